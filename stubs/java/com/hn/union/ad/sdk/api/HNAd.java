// Stand-in for the union ad SDK's ad (not rebuilt). Answers come later on the main thread, as
// from a network: a load makes the ad ready, or fails with the setting hn.noFill=true. Each load,
// show and visibility change is logged under the tag HNAd with the ad's id; lifecycle calls are
// only logged. click and close act as the player on a shown banner or feed.
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import java.util.HashMap;
import java.util.Map;

public class HNAd {

    private static final String TAG = "HNAd";
    private static final Map<String, HNAd> ads = new HashMap<>();
    private final IHNAdListener listener;
    private final HNAdType type;
    private String adId;
    private boolean ready;
    private boolean visible;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.listener = listener;
        this.type = type;
    }

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private void setAdId(String adId) {
        this.adId = adId;
        ads.put(adId, this);
    }

    public void loadAd(String adId) {
        setAdId(adId);
        Log.i(TAG, "load " + adId);
        later(() -> {
            if (Boolean.getBoolean("hn.noFill")) {
                listener.onAdFailed(new HNAdError("no fill for " + adId));
            } else {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    /**
     * A banner or feed stays on screen; a full-screen ad plays to its end and is used up.
     */
    public void showAd(String adId) {
        if (!ready) {
            loadAd(adId);
            return;
        }
        setAdId(adId);
        Log.i(TAG, "show " + adId);
        if (HNAdType.BANNER == type || HNAdType.FEED == type) {
            visible = true;
            later(listener::onAdShow);
            return;
        }
        ready = false;
        later(() -> {
            listener.onAdShow();
            if (HNAdType.REWARDVIDEO == type) {
                listener.onAdReward();
            }
            listener.onAdDismissed();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
        Log.i(TAG, (visible ? "visible " : "hidden ") + adId);
    }

    /**
     * The shown banner or feed with this id, or null when none is on screen.
     */
    private static HNAd shown(String adId) {
        HNAd ad = ads.get(adId);
        return null != ad && ad.visible ? ad : null;
    }

    public static void click(String adId) {
        HNAd ad = shown(adId);
        if (null != ad) {
            Log.i(TAG, "click " + adId);
            ad.listener.onAdClick();
        }
    }

    public static void close(String adId) {
        HNAd ad = shown(adId);
        if (null != ad) {
            ad.ready = false;
            ad.setVisibility(false);
            ad.listener.onAdDismissed();
        }
    }

    private void lifecycle(String name) {
        Log.d(TAG, type + " " + name);
    }

    public void onStart() {
        lifecycle("onStart");
    }

    public void onRestart() {
        lifecycle("onRestart");
    }

    public void onResume() {
        lifecycle("onResume");
    }

    public void onPause() {
        lifecycle("onPause");
    }

    public void onStop() {
        lifecycle("onStop");
    }

    public void onDestroy() {
        lifecycle("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        lifecycle("onNewIntent");
    }

    public void onSaveInstanceState(Bundle outState) {
        lifecycle("onSaveInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        lifecycle("onConfigurationChanged");
    }
}
