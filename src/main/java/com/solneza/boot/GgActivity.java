/*
 * Hosts the Unity game and connects it to an ad and login SDK and to a native library. On create
 * it binds the SDK to the activity and asks it for custom data, whose JSON "customEvents" array
 * becomes adEvents. Whatever the reply, it then starts AdHelper and registers the native callback.
 * In the same method it builds eight HNAd instances, starts loading five of them and logs in.
 * Unity calls reach Java through onJniCall or callJavaLayer, which post messages to a main-looper
 * Handler; methodForward and callJava then dispatch them. The static ad methods all go through
 * mGameMainActivity, so onCreate must run before any of them, and lifecycle callbacks are passed
 * on to the SDK and to every non-null ad.
 */
package com.solneza.boot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JniBridge supplies the two entry points, onJniCall and callJavaLayer, that native or Unity code
 * uses to send work to this activity.
 */
public class GgActivity extends UnityPlayerActivity implements JniBridge {

    /**
     * Every Log.i call in this class logs under this tag.
     */
    public static final String TAG = "zyLog";
    /**
     * Assigned in onCreate and never cleared. The static ad methods dereference it without a null
     * check, so calling any of them before onCreate throws a NullPointerException.
     */
    public static GgActivity mGameMainActivity;
    /**
     * The handler's dispatch codes: MSG_CALL_JAVA carries a method name, and MSG_SHOW_TOAST
     * carries the object to display.
     */
    private static final int MSG_CALL_JAVA = 1000;
    private static final int MSG_SHOW_TOAST = 1001;
    /**
     * Time in milliseconds of the last reward video request that passed the 3000 ms gate in
     * showRewardVideoAd. Zero means no request has passed yet.
     */
    private static long mRewardVideoTime = 0L;
    /**
     * The same gate timestamp for showFullVideoAd. It is static, so it is shared across activity
     * instances.
     */
    private static long mFullVideoTime = 0L;
    /**
     * Set from the manifest's debuggable flag as the last step of onCreate, so code that runs
     * earlier in onCreate sees false.
     */
    public static boolean isDebuggable = false;
    /**
     * Filled only when the custom-data request succeeds. It stays null if the request fails or the
     * reply has no "customEvents" array.
     */
    public List<AdEvent> adEvents;
    /**
     * Visibility the game last asked for, kept even when the ad is not ready. Each onAdReady
     * listener re-applies it, so a show request made before loading finished takes effect once the
     * ad is ready.
     */
    public boolean mBannerIsShow;
    public boolean mInfeedIsShow;
    /**
     * Like mBannerIsShow, but private and used only for feedAd.
     */
    private boolean mFeedIsShow;

    /**
     * Each ad is created once in initAd behind a null check. Every lifecycle forwarder below skips
     * any ad that is still null.
     */
    private HNAd bannerAd;
    private HNAd interstitialAd;
    private HNAd interstitialAd2;
    private HNAd interstitialAd3;
    private HNAd rewardVideoAd;
    private HNAd fullVideoAd;
    private HNAd feedAd;
    private HNAd infeedAd;

    /**
     * Implemented in native-lib. It receives this activity, its AssetManager and
     * AdParameter.isShowLevel, and is called from both custom-data callbacks.
     */
    public native void registerCallBack(Object act, AssetManager am, int showlevel);

    public native void rewardEnd();

    static {
        // Loaded in the static initializer, so the native methods are bound before any instance
        // exists. If the library is missing, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which lays out the Unity player view. Android rejects
        // window feature requests made after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Stored before the SDK calls and initAd because the listeners and static helpers below
        // read the static field rather than this.
        mGameMainActivity = this;
        //生命周期绑定
        HNCUnionSDK.onMainActivityCreate(this);
        //请求公共参数信息
        requestCustomData(this, new IHNCustomListener() {
            @Override
            public void onSuccess(String responseInfo) {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // Expects a JSON object at the top level. A non-object reply makes getAsJsonObject
                // throw, and malformed text makes the parser throw. Either exception leaves the
                // callback before AdHelper is initialised or the native callback is registered.
                JsonObject responseJson = parser.parse(responseInfo).getAsJsonObject();
                JsonArray customEvents = responseJson.getAsJsonArray("customEvents");
                // A TypeToken is used because List<AdEvent>.class cannot carry its element type.
                // Without it, Gson would build a list of generic maps instead of AdEvent objects.
                Type listType = new TypeToken<List<AdEvent>>() {
                }.getType();
                // If "customEvents" is absent, getAsJsonArray returns null and Gson returns null
                // for a null element, so adEvents ends up null.
                adEvents = gson.fromJson(customEvents, listType);
                // Runs after adEvents is assigned, and registerCallBack reads
                // AdParameter.isShowLevel only after this call, so the native side gets the value
                // as it stands once getData has run.
                AdParameter.getData();
                AdHelper.getInstance().init(mGameMainActivity);
                registerCallBack(mGameMainActivity, mGameMainActivity.getAssets(), AdParameter.isShowLevel);

            }

            @Override
            public void onFail(String errorMsg) {
                // On failure, adEvents and AdParameter.getData are skipped, but AdHelper is still
                // initialised and the native callback still registered. The native side receives
                // isShowLevel with whatever value it already held.
                AdHelper.getInstance().init(mGameMainActivity);
                registerCallBack(mGameMainActivity, mGameMainActivity.getAssets(), AdParameter.isShowLevel);
            }
        });
        // Creates the ads and starts the login request.
        initAd();
        login();
        isDebuggable = isApkInDebug(this);
    }

    /**
     * 请求公共参数信息
     */
    public static void requestCustomData(Activity activity, IHNCustomListener listener) {
        HNCUnionSDK.requestCustomData(activity, listener);
    }

    /**
     * Builds each ad only if its field is null, so calling this again neither recreates nor
     * reloads an existing ad. The three interstitials, the reward video and the full video call
     * loadAd here; banner, feed and infeed are loaded later, through showAd, when the game first
     * asks to show them.
     */
    public void initAd() {

        if (bannerAd == null) {
            bannerAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "banner onAdFailed: " + error.toString());
                    // On banner failure, AdHelper.startForceBanner is called with the activity and
                    // 30. The same call follows a dismissal.
                    AdHelper.getInstance().startForceBanner(mGameMainActivity, 30);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    // Re-applies the visibility the game last requested, so setBannerShow(true)
                    // issued while the banner was loading now makes it visible.
                    setBannerShow(mBannerIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    // The flag is cleared before loadBanner, which calls showAd again. The banner
                    // is re-requested but stays hidden until the game calls setBannerShow(true).
                    mBannerIsShow = false;
                    loadBanner();
                    AdHelper.getInstance().startForceBanner(mGameMainActivity, 30);
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }

        if (interstitialAd == null) {
            interstitialAd = new HNAd(GgActivity.this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "interstitial onAdFailed: " + error.toString());
                    // Both failure and dismissal of every interstitial call updateVideoAdTime. A
                    // failed show therefore updates AdHelper's timer just as a watched one does.
                    AdHelper.getInstance().updateVideoAdTime();
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                    // The null check guards against the field being cleared by the time the
                    // dismissal arrives. The reload uses the same ad id as the show, so the next
                    // showInterstitialAd can find a ready ad.
                    if (interstitialAd != null) {
                        interstitialAd.loadAd("YOUR_INTERSTITIAL_AD_ID");
                    }
                    AdHelper.getInstance().updateVideoAdTime();
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");

                }
            }, HNAdType.INTERSTITIAL);
            // The first load starts as soon as the listener is attached, so the ad may be ready
            // before the game first asks for it.
            interstitialAd.loadAd("YOUR_INTERSTITIAL_AD_ID");
        }

        if (interstitialAd2 == null) {
            interstitialAd2 = new HNAd(GgActivity.this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial2 onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "interstitial2 onAdFailed: " + error.toString());
                    AdHelper.getInstance().updateVideoAdTime();
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial2 onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial2 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial2 onAdDismissed");
                    if (interstitialAd2 != null) {
                        interstitialAd2.loadAd("YOUR_INTERSTITIAL2_AD_ID");
                    }
                    AdHelper.getInstance().updateVideoAdTime();
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial2 onAdReward");

                }
            }, HNAdType.INTERSTITIAL);
            // Each interstitial has its own instance, listener and ad id. A load or show on one
            // does not affect the others.
            interstitialAd2.loadAd("YOUR_INTERSTITIAL2_AD_ID");
        }

        if (interstitialAd3 == null) {
            interstitialAd3 = new HNAd(GgActivity.this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial3 onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "interstitial3 onAdFailed: " + error.toString());
                    AdHelper.getInstance().updateVideoAdTime();
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial3 onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial3 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial3 onAdDismissed");
                    if (interstitialAd3 != null) {
                        interstitialAd3.loadAd("YOUR_INTERSTITIAL3_AD_ID");
                    }
                    AdHelper.getInstance().updateVideoAdTime();
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial3 onAdReward");

                }
            }, HNAdType.INTERSTITIAL);
            interstitialAd3.loadAd("YOUR_INTERSTITIAL3_AD_ID");
        }

        if (rewardVideoAd == null) {
            rewardVideoAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    // AdHelper.isExitReward is cleared on both failure and dismissal, so a failed
                    // exit video does not leave the flag set.
                    if (AdHelper.isExitReward) {
                        AdHelper.isExitReward = false;
                    }
                    Log.i(TAG, "rewardVideo onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    if (rewardVideoAd != null) {
                        // Reload after each dismissal keeps one reward video queued for the next
                        // request.
                        rewardVideoAd.loadAd("YOUR_REWARD_VIDEO_AD_ID");
                    }
                    if (AdHelper.isExitReward) {
                        AdHelper.isExitReward = false;
                    }
                    // Only dismissal updates AdHelper's timer here. A reward video failure does
                    // not call updateVideoAdTime.
                    AdHelper.getInstance().updateVideoAdTime();
                }

                @Override
                public void onAdReward() {
                    // AdHelper.reward is called only from this callback. In this file, closing the
                    // video without the SDK reporting a reward grants nothing.
                    AdHelper.reward();
                    Log.i(TAG, "rewardVideo onAdReward");
                }
            }, HNAdType.REWARDVIDEO);
            // 拉取激励视频广告
            loadRewardVideoAd();
        }

        if (fullVideoAd == null) {
            fullVideoAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "fullVideo onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");
                    if (fullVideoAd != null) {
                        fullVideoAd.loadAd("YOUR_FULL_VIDEO_AD_ID");
                    }
                    // A full video's dismissal reloads it and updates AdHelper's timer, like the
                    // reward video.
                    AdHelper.getInstance().updateVideoAdTime();
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");

                }
            }, HNAdType.FULLVIDEO);

            // 拉取全屏视频广告
            fullVideoAd.loadAd("YOUR_FULL_VIDEO_AD_ID");
        }

        // The feed ad is not loaded here. The first setFeedShow(true) starts it through
        // loadFeedAd, and onAdReady then re-applies mFeedIsShow.
        if (feedAd == null) {
            feedAd = new HNAd(GgActivity.this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "feed onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    setFeedShow(mFeedIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                    // Dismissal only clears the flag. Unlike banner and infeed, nothing is
                    // reloaded or restarted.
                    mFeedIsShow = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, HNAdType.FEED);
        }


        if (infeedAd == null) {
            // A second FEED-type instance with its own listener. Its failure, click and dismissal
            // each call AdHelper.startForceInFeed with 45.
            infeedAd = new HNAd(GgActivity.this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "infeed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    AdHelper.getInstance().startForceInFeed(mGameMainActivity, 45);
                    Log.i(TAG, "infeed onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "infeed onAdReady");
                    setInfeedShow(mInfeedIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "infeed onAdClick");
                    // A click hides the ad at once through setInfeedShow(false), which also clears
                    // mInfeedIsShow, before startForceInFeed runs.
                    setInfeedShow(false);
                    AdHelper.getInstance().startForceInFeed(mGameMainActivity, 45);
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "infeed onAdDismissed");
                    mInfeedIsShow = false;
                    AdHelper.getInstance().startForceInFeed(mGameMainActivity, 45);
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "infeed onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    /**
     * Calls showAd rather than loadAd. It is reached when the game asks to show a feed ad that is
     * not ready.
     */
    public static void loadFeedAd() {
        Log.i(TAG, "加载feed广告---->");
        if (null != mGameMainActivity.feedAd) {
            mGameMainActivity.feedAd.showAd("YOUR_FEED_AD_ID");
        }
    }

    /**
     * The desired state is recorded first, so it survives a null or unready ad. Showing a ready ad
     * makes it visible. Showing an unready ad triggers showAd through loadFeedAd. Hiding sets it
     * invisible whether or not it is ready.
     */
    public static void setFeedShow(boolean isShow) {
        mGameMainActivity.mFeedIsShow = isShow;
        if (null != mGameMainActivity.feedAd) {
            Log.i(TAG, "设置feed广告Visibility：" + isShow);
            if (isShow) {
                if (mGameMainActivity.feedAd.isReady()) {
                    mGameMainActivity.feedAd.setVisibility(true);
                } else {
                    loadFeedAd();
                }
            } else {
                mGameMainActivity.feedAd.setVisibility(false);
            }
        }
    }

    /**
     * Starts a load only. It does not show the ad afterwards.
     */
    public static void loadFullVideoAd() {
        if (null != mGameMainActivity.fullVideoAd) {
            Log.i(TAG, "加载全屏视频广告---->");
            mGameMainActivity.fullVideoAd.loadAd("YOUR_FULL_VIDEO_AD_ID");
        }
    }

    public static void showFullVideoAd() {
        long time = System.currentTimeMillis();
        // Example: a request at 10000 ms passes and is stored. One at 12000 ms (2000 ms later) is
        // dropped. One at 13001 ms (3001 ms later) passes. The timestamp is stored even if the ad
        // is null or not ready, so an unready attempt also starts the 3 s window.
        boolean isShow = (0 == mFullVideoTime || time - mFullVideoTime > 3000);
        if (isShow) {
            mFullVideoTime = time;
            if (null != mGameMainActivity.fullVideoAd) {
                // 广告准备好后展示全屏视频广告
                if (mGameMainActivity.fullVideoAd.isReady()) {
                    Log.i(TAG, "展示全屏视频广告...");
                    mGameMainActivity.fullVideoAd.showAd("YOUR_FULL_VIDEO_AD_ID");
                } else {
                    // When the ad is not ready, this request only starts a load. The game must ask
                    // again after the ad becomes ready.
                    Log.i(TAG, "full video ad is not ready");
                    //重新加载一下视频
                    mGameMainActivity.fullVideoAd.loadAd("YOUR_FULL_VIDEO_AD_ID");
                }
            }
        }
    }

    public static void loadRewardVideoAd() {
        if (null != mGameMainActivity.rewardVideoAd) {
            Log.i(TAG, "加载激励视频广告---->");
            mGameMainActivity.rewardVideoAd.loadAd("YOUR_REWARD_VIDEO_AD_ID");
        }
    }

    public static void showRewardVideoAd() {

        long time = System.currentTimeMillis();
        // Same 3000 ms gate as showFullVideoAd, with its own timestamp, so a full video and a
        // reward video can be requested back to back.
        boolean isShow = (0 == mRewardVideoTime || time - mRewardVideoTime > 3000);
        if (isShow) {
            mRewardVideoTime = time;
            if (null != mGameMainActivity.rewardVideoAd) {
                // 广告准备好后展示激励视频广告
                if (mGameMainActivity.rewardVideoAd.isReady()) {
                    Log.i(TAG, "展示激励视频广告...");
                    mGameMainActivity.rewardVideoAd.showAd("YOUR_REWARD_VIDEO_AD_ID");
                } else {
                    Log.i(TAG, "reward video ad is not ready");
                    //重新加载一下视频
                    mGameMainActivity.rewardVideoAd.loadAd("YOUR_REWARD_VIDEO_AD_ID");
                }
            }
        }
    }

    /**
     * Interstitials have no time gate. Each call either shows a ready ad or starts a load without
     * showing.
     */
    public static void showInterstitialAd() {
        if (null != mGameMainActivity.interstitialAd) {
            if (mGameMainActivity.interstitialAd.isReady()) {
                Log.i(TAG, "展示插屏---->");
                mGameMainActivity.interstitialAd.showAd("YOUR_INTERSTITIAL_AD_ID");
            } else {
                Log.i(TAG, "加载插屏---->");
                mGameMainActivity.interstitialAd.loadAd("YOUR_INTERSTITIAL_AD_ID");
            }
        }
    }

    public static void showInterstitialAd2() {
        if (null != mGameMainActivity.interstitialAd2) {
            if (mGameMainActivity.interstitialAd2.isReady()) {
                Log.i(TAG, "展示插屏---->");
                mGameMainActivity.interstitialAd2.showAd("YOUR_INTERSTITIAL2_AD_ID");
            } else {
                Log.i(TAG, "加载插屏---->");
                mGameMainActivity.interstitialAd2.loadAd("YOUR_INTERSTITIAL2_AD_ID");
            }
        }
    }

    public static void showInterstitialAd3() {
        if (null != mGameMainActivity.interstitialAd3) {
            if (mGameMainActivity.interstitialAd3.isReady()) {
                Log.i(TAG, "展示插屏---->");
                mGameMainActivity.interstitialAd3.showAd("YOUR_INTERSTITIAL3_AD_ID");
            } else {
                Log.i(TAG, "加载插屏---->");
                mGameMainActivity.interstitialAd3.loadAd("YOUR_INTERSTITIAL3_AD_ID");
            }
        }
    }

    /**
     * Calls showAd. It is used both when the game asks for an unready banner and after each banner
     * dismissal.
     */
    public static void loadBanner() {
        if (null != mGameMainActivity.bannerAd) {
            Log.i(TAG, "展示banner---->");
            mGameMainActivity.bannerAd.showAd("YOUR_BANNER_AD_ID");
        }
    }

    /**
     * Same pattern as setFeedShow: record the flag, then show if ready, request through loadBanner
     * if not, or hide.
     */
    public static void setBannerShow(boolean isShow) {
        mGameMainActivity.mBannerIsShow = isShow;
        if (null != mGameMainActivity.bannerAd) {
            Log.i(TAG, "设置banner广告Visibility：" + isShow);
            if (isShow) {
                if (mGameMainActivity.bannerAd.isReady()) {
                    mGameMainActivity.bannerAd.setVisibility(true);
                } else {
                    loadBanner();
                }
            } else {
                mGameMainActivity.bannerAd.setVisibility(false);
            }
        }
    }

    /**
     * Calls showAd on the infeed instance. It is reached from setInfeedShow(true) when that ad is
     * not ready.
     */
    public static void loadInfeedAd() {
        if (null != mGameMainActivity.infeedAd) {
            Log.i(TAG, "展示贴片广告---->");
            mGameMainActivity.infeedAd.showAd("YOUR_INFEED_AD_ID");
        }
    }

    /**
     * Same pattern as setBannerShow, applied to infeedAd and mInfeedIsShow.
     */
    public static void setInfeedShow(boolean isShow) {
        mGameMainActivity.mInfeedIsShow = isShow;
        if (null != mGameMainActivity.infeedAd) {
            Log.i(TAG, "设置infeed广告Visibility：" + isShow);
            if (isShow) {
                if (mGameMainActivity.infeedAd.isReady()) {
                    mGameMainActivity.infeedAd.setVisibility(true);
                } else {
                    loadInfeedAd();
                }
            } else {
                mGameMainActivity.infeedAd.setVisibility(false);
            }
        }
    }

    /**
     * Uses the static activity, so it must follow onCreate. A success or failure is logged, and a
     * failure is not retried.
     */
    public static void login() {
        HNCUnionSDK.login(mGameMainActivity, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "login onSuccess ");
                if (null != userInfo) {
                    Log.i(TAG, userInfo.toString());
                    String uid = "";
                    String unick = "";
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        uid = userInfo.getUserId();
                    }
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        unick = userInfo.getUserName();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.i(TAG, "login onFailure errMsg=" + msg);
            }
        });
    }

    /**
     * unity调用Android的回调
     */
    @Override
    public void onJniCall(String methodName) {
        // Unity's method name is queued as MSG_CALL_JAVA, so callJava runs later on the main
        // thread, not inside this call.
        Message message = new Message();
        message.what = MSG_CALL_JAVA;
        message.obj = methodName;
        handler.sendMessage(message);
    }

    @Override
    public void callJavaLayer(int what, Object obj) {

        // The caller's code goes straight into what, so it must equal MSG_CALL_JAVA (1000) or
        // MSG_SHOW_TOAST (1001). Any other value is only logged by methodForward.
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * MSG_CALL_JAVA carries a method name for callJava. MSG_SHOW_TOAST carries any object shown as
     * a toast.
     */
    private void methodForward(int what, Object obj) {
        // A non-String object sent with MSG_CALL_JAVA throws ClassCastException on the main
        // thread. MSG_SHOW_TOAST accepts any object.
        switch (what) {
            case MSG_CALL_JAVA:
                callJava((String) obj);
                break;
            case MSG_SHOW_TOAST:
                showToast(obj);
                break;
            default:
                Logger.logErr("An unknown Java method : " + what);
                break;
        }
    }

    /**
     * Bound to the main looper, so ad calls and toasts run on the UI thread whatever thread Unity
     * called from. It is created during construction, before onCreate runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each message is handled in the order it was posted, one at a time.
            methodForward(msg.what, msg.obj);
        }
    };

    /**
     * Tests the FLAG_DEBUGGABLE bit of the installed application's flags. Any exception yields
     * false, as for a release build.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of the back key is consumed. Its ACTION_UP and all other keys go to
        // super.dispatchKeyEvent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // AdHelper.randomMath, given AdParameter.isExitRewardAdShow, decides whether the
                // exit reward video is requested. The quit request below goes ahead either way.
                if (AdHelper.randomMath(AdParameter.isExitRewardAdShow)) {
                    AdHelper.getInstance().showExitRewardVideo();
                }
                // onQuit finishes the activity, kills this process by its own pid and then calls
                // System.exit. onCancel does nothing, so the game keeps running.
                HNCUnionSDK.quit(mGameMainActivity, new IHNQuitResultListener() {
                    @Override
                    public void onQuit() {
                        GgActivity.this.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Returning true stops the back press from reaching Unity or the default activity
                // handling.
                return true;

            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 生命周期回调，转发给SDK和各广告
     */
    @Override
    protected void onStart() {
        // Each forwarder below calls super first, then the SDK, then the ads in a fixed order:
        // banner, three interstitials, reward video, full video, feed, infeed.
        super.onStart();
        HNCUnionSDK.onStart(this);
        if (null != bannerAd) {
            bannerAd.onStart();
        }
        if (null != interstitialAd) {
            interstitialAd.onStart();
        }
        if (null != interstitialAd2) {
            interstitialAd2.onStart();
        }

        if (null != interstitialAd3) {
            interstitialAd3.onStart();
        }
        if (null != rewardVideoAd) {
            rewardVideoAd.onStart();
        }
        if (null != fullVideoAd) {
            fullVideoAd.onStart();
        }
        if (null != feedAd) {
            feedAd.onStart();
        }
        if (null != infeedAd) {
            infeedAd.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HNCUnionSDK.onRestart(this);
        if (null != bannerAd) {
            bannerAd.onRestart();
        }
        if (null != interstitialAd) {
            interstitialAd.onRestart();
        }
        if (null != interstitialAd2) {
            interstitialAd2.onRestart();
        }

        if (null != interstitialAd3) {
            interstitialAd3.onRestart();
        }
        if (null != rewardVideoAd) {
            rewardVideoAd.onRestart();
        }
        if (null != fullVideoAd) {
            fullVideoAd.onRestart();
        }
        if (null != feedAd) {
            feedAd.onRestart();
        }
        if (null != infeedAd) {
            infeedAd.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HNCUnionSDK.onResume(this);
        if (null != bannerAd) {
            bannerAd.onResume();
        }
        if (null != interstitialAd) {
            interstitialAd.onResume();
        }
        if (null != interstitialAd2) {
            interstitialAd2.onResume();
        }

        if (null != interstitialAd3) {
            interstitialAd3.onResume();
        }
        if (null != rewardVideoAd) {
            rewardVideoAd.onResume();
        }
        if (null != fullVideoAd) {
            fullVideoAd.onResume();
        }
        if (null != feedAd) {
            feedAd.onResume();
        }
        if (null != infeedAd) {
            infeedAd.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        HNCUnionSDK.onPause(this);
        if (null != bannerAd) {
            bannerAd.onPause();
        }
        if (null != interstitialAd) {
            interstitialAd.onPause();
        }
        if (null != interstitialAd2) {
            interstitialAd2.onPause();
        }

        if (null != interstitialAd3) {
            interstitialAd3.onPause();
        }
        if (null != rewardVideoAd) {
            rewardVideoAd.onPause();
        }
        if (null != fullVideoAd) {
            fullVideoAd.onPause();
        }
        if (null != feedAd) {
            feedAd.onPause();
        }
        if (null != infeedAd) {
            infeedAd.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        HNCUnionSDK.onStop(this);
        if (null != bannerAd) {
            bannerAd.onStop();
        }
        if (null != interstitialAd) {
            interstitialAd.onStop();
        }
        if (null != interstitialAd2) {
            interstitialAd2.onStop();
        }

        if (null != interstitialAd3) {
            interstitialAd3.onStop();
        }
        if (null != rewardVideoAd) {
            rewardVideoAd.onStop();
        }
        if (null != fullVideoAd) {
            fullVideoAd.onStop();
        }
        if (null != feedAd) {
            feedAd.onStop();
        }
        if (null != infeedAd) {
            infeedAd.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs the other way round: the SDK and every ad are destroyed first, and
        // super.onDestroy comes last.
        HNCUnionSDK.onDestroy(this);
        if (null != bannerAd) {
            bannerAd.onDestroy();
        }
        if (null != interstitialAd) {
            interstitialAd.onDestroy();
        }
        if (null != interstitialAd2) {
            interstitialAd2.onDestroy();
        }

        if (null != interstitialAd3) {
            interstitialAd3.onDestroy();
        }
        if (null != rewardVideoAd) {
            rewardVideoAd.onDestroy();
        }
        if (null != fullVideoAd) {
            fullVideoAd.onDestroy();
        }
        if (null != feedAd) {
            feedAd.onDestroy();
        }
        if (null != infeedAd) {
            infeedAd.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HNCUnionSDK.onNewIntent(this, intent);
        if (null != bannerAd) {
            bannerAd.onNewIntent(intent);
        }
        if (null != interstitialAd) {
            interstitialAd.onNewIntent(intent);
        }
        if (null != interstitialAd2) {
            interstitialAd2.onNewIntent(intent);
        }

        if (null != interstitialAd3) {
            interstitialAd3.onNewIntent(intent);
        }
        if (null != rewardVideoAd) {
            rewardVideoAd.onNewIntent(intent);
        }
        if (null != fullVideoAd) {
            fullVideoAd.onNewIntent(intent);
        }
        if (null != feedAd) {
            feedAd.onNewIntent(intent);
        }
        if (null != infeedAd) {
            infeedAd.onNewIntent(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The ads may add their own entries to the same Bundle after the activity has saved its
        // state. The SDK is not called here.
        super.onSaveInstanceState(outState);
        if (null != bannerAd) {
            bannerAd.onSaveInstanceState(outState);
        }
        if (null != interstitialAd) {
            interstitialAd.onSaveInstanceState(outState);
        }
        if (null != interstitialAd2) {
            interstitialAd2.onSaveInstanceState(outState);
        }

        if (null != interstitialAd3) {
            interstitialAd3.onSaveInstanceState(outState);
        }
        if (null != rewardVideoAd) {
            rewardVideoAd.onSaveInstanceState(outState);
        }
        if (null != fullVideoAd) {
            fullVideoAd.onSaveInstanceState(outState);
        }
        if (null != feedAd) {
            feedAd.onSaveInstanceState(outState);
        }
        if (null != infeedAd) {
            infeedAd.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HNCUnionSDK.onConfigurationChanged(this, newConfig);
        if (null != bannerAd) {
            bannerAd.onConfigurationChanged(newConfig);
        }
        if (null != interstitialAd) {
            interstitialAd.onConfigurationChanged(newConfig);
        }
        if (null != interstitialAd2) {
            interstitialAd2.onConfigurationChanged(newConfig);
        }

        if (null != interstitialAd3) {
            interstitialAd3.onConfigurationChanged(newConfig);
        }
        if (null != rewardVideoAd) {
            rewardVideoAd.onConfigurationChanged(newConfig);
        }
        if (null != fullVideoAd) {
            fullVideoAd.onConfigurationChanged(newConfig);
        }
        if (null != feedAd) {
            feedAd.onConfigurationChanged(newConfig);
        }
        if (null != infeedAd) {
            infeedAd.onConfigurationChanged(newConfig);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the SDK only; the ads do not receive them.
        HNCUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results also go to the SDK only.
        HNCUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs on the main thread through the handler. Names match exactly and are case-sensitive, and
     * an unknown name is ignored with no log. "showFeedAd" and "hideFeedAd" use setFeedShow
     * directly; the sandbox names only flip the static AdHelper.isInSandBox flag; the rest go
     * through AdHelper.
     */
    private void callJava(String methodName) {
        if ("showRandom".equals(methodName)) {
            AdHelper.getInstance().showRandomAd();
        } else if ("showInter2".equals(methodName)) {
            AdHelper.getInstance().showInter2();
        } else if ("showInter3".equals(methodName)) {
            AdHelper.getInstance().showInter3();
        } else if ("showFeedAd".equals(methodName)) {
            setFeedShow(true);
        } else if ("hideFeedAd".equals(methodName)) {
            setFeedShow(false);
        } else if ("inSandBox".equals(methodName)) {
            AdHelper.isInSandBox = true;
        } else if ("outSandBox".equals(methodName)) {
            AdHelper.isInSandBox = false;
        } else if ("showReward".equals(methodName)) {
            AdHelper.getInstance().showRewardVideo();
        }
    }

    private void showToast(Object text) {
        // String.valueOf turns a null message into the text "null" instead of throwing. Toasts
        // need a looper thread, and the main-looper handler provides one.
        Toast.makeText(GgActivity.this, String.valueOf(text), Toast.LENGTH_SHORT).show();
    }

}
