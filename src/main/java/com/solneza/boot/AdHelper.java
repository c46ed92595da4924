/*
 * Schedules ads on the main looper and decides whether the random and reward ones go ahead. init
 * queues the banner at 30 s and the infeed at 45 s, and each start call cancels its pending
 * runnable before queueing it again, so at most one of each waits. The singleton keeps only the
 * handler. The sandbox flag, the exit-reward flag and the uptime of the last full-screen ad are
 * static and shared with callers. updateVideoAdTime sets the uptime that showRandomAd measures its
 * pause from, and every show goes through static GgActivity calls.
 */
package com.solneza.boot;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Random;

/**
 * Decides when ads show: the forced banner and infeed, the random ad with its pause after a
 * full-screen ad, and whether a watched reward video grants its reward.
 */
public class AdHelper {

    public static boolean isExitReward = false;
    public static boolean isInSandBox = false;
    private static AdHelper mInstance;
    private static long mVideoAdTime = 0L;
    private static final Random mRandom = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable forceBanner = () -> GgActivity.setBannerShow(true);
    private final Runnable forceInFeed = () -> GgActivity.setInfeedShow(true);

    public static AdHelper getInstance() {
        if (null == mInstance) {
            mInstance = new AdHelper();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        startForceBanner(activity, 30);
        startForceInFeed(activity, 45);
    }

    public void startForceBanner(Activity activity, int seconds) {
        handler.removeCallbacks(forceBanner);
        handler.postDelayed(forceBanner, seconds * 1000L);
    }

    public void startForceInFeed(Activity activity, int seconds) {
        handler.removeCallbacks(forceInFeed);
        handler.postDelayed(forceInFeed, seconds * 1000L);
    }

    public void updateVideoAdTime() {
        mVideoAdTime = SystemClock.uptimeMillis();
    }

    /**
     * Nothing in the sandbox or within 30 s of the last full-screen ad ending; zero means none
     * ended yet.
     */
    public void showRandomAd() {
        long time = SystemClock.uptimeMillis();
        // For example, an ad that ends at uptime 100000 blocks calls up to 129999. At 130000 the
        // difference is exactly 30000, which is not below the limit, so the ad shows.
        if (isInSandBox || (0 != mVideoAdTime && time - mVideoAdTime < 30000)) {
            return;
        }
        if (mRandom.nextBoolean()) {
            GgActivity.showInterstitialAd();
        } else {
            GgActivity.showFullVideoAd();
        }
    }

    public void showInter2() {
        GgActivity.showInterstitialAd2();
    }

    public void showInter3() {
        GgActivity.showInterstitialAd3();
    }

    public void showRewardVideo() {
        GgActivity.showRewardVideoAd();
    }

    public void showExitRewardVideo() {
        isExitReward = true;
        GgActivity.showRewardVideoAd();
    }

    /**
     * The exit video grants nothing.
     */
    public static void reward() {
        if (!isExitReward) {
            GgActivity.mGameMainActivity.rewardEnd();
        }
    }

    public static boolean randomMath(int percent) {
        // nextInt(100) gives 0 to 99. So 0 never passes, 100 or more always passes, and 30 passes
        // on about three calls in ten.
        return mRandom.nextInt(100) < percent;
    }
}
