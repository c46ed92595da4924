/*
 * Drives GgActivity under Robolectric and checks it through the log lines that the ad and union
 * SDK classes write under their own tags. Each test sets system properties first; start() then
 * builds the activity and drains the main thread's queued work, because SDK answers and Unity
 * calls arrive as posted messages. Time moves only when idle advances the main looper's clock,
 * which is how the tests reach the 30 s and 45 s forced ads and the random ad's pause.
 * resetStatics runs before each test because ad times and flags are static and would carry over
 * from one test into the next.
 */
package com.solneza.boot;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.hn.union.ad.sdk.api.HNAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GgActivityTest {

    private ActivityController<GgActivity> controller;
    private GgActivity activity;

    @Before
    public void resetStatics() throws Exception {
        // Statics outlive a test in Robolectric's sandbox.
        System.clearProperty("hn.customData");
        System.clearProperty("hn.userId");
        System.clearProperty("hn.noFill");
        // Zero is the value the activity starts from. The tests below reset these same fields
        // partway through so that a later show is not held back by them.
        setStatic(GgActivity.class, "mRewardVideoTime", 0L);
        setStatic(GgActivity.class, "mFullVideoTime", 0L);
        setStatic(AdHelper.class, "mVideoAdTime", 0L);
        AdHelper.isExitReward = false;
        AdHelper.isInSandBox = false;
        AdParameter.isShowLevel = 0;
        AdParameter.isExitRewardAdShow = 0;
    }

    /**
     * Works on static fields only: setLong with a null receiver needs a static field, and a field
     * that cannot take a long throws.
     */
    private static void setStatic(Class<?> owner, String name, long value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.setLong(null, value);
    }

    private void start() {
        // setup() runs create, start, postCreate, resume and visible, so the activity is on screen
        // before any test step.
        controller = Robolectric.buildActivity(GgActivity.class).setup();
        activity = controller.get();
        // Runs the posted answers to the custom data request, sign-in and ad loads without moving
        // the clock.
        idle(0);
    }

    private static void idle(int seconds) {
        // Advances the clock by the given time and runs every message that falls due by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static long count(String tag, String msg) {
        return logs(tag).stream().filter(msg::equals).count();
    }

    private static String last(String tag, String suffix) {
        List<String> lines = logs(tag).stream().filter(l -> l.endsWith(suffix)).collect(Collectors.toList());
        // Null when no line matches, which assertForcedAfter reads as "the ad has not logged yet".
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    @Test
    public void startUpRegistersShowLevelAndSignsIn() {
        // The assertions below expect this file to give isShowLevel 3 and isExitRewardAdShow 100.
        System.setProperty("hn.customData", "stubs/custom-data.json");
        System.setProperty("hn.userId", "42");
        start();
        // Exactly one registerCallBack appears, so registration waits for the custom data answer
        // rather than first running with the defaults.
        assertEquals(List.of("registerCallBack showlevel=3"), logs("native-lib"));
        assertEquals(100, AdParameter.isExitRewardAdShow);
        assertTrue(logs("HNCUnionSDK").contains("onMainActivityCreate"));
        for (String id : new String[]{"INTERSTITIAL", "INTERSTITIAL2", "INTERSTITIAL3", "REWARD_VIDEO", "FULL_VIDEO"}) {
            // Each full-screen ad loads exactly once at start while nothing has been shown.
            assertEquals(1, count("HNAd", "load YOUR_" + id + "_AD_ID"));
        }
        assertTrue(logs(GgActivity.TAG).contains("login onSuccess "));
    }

    @Test
    public void startUpWithoutCustomDataRegistersLevelZero() {
        // A path that does not exist makes the custom data request fail, so the level stays at its
        // default of 0.
        System.setProperty("hn.customData", "missing.json");
        start();
        assertEquals(List.of("registerCallBack showlevel=0"), logs("native-lib"));
        // With hn.userId cleared, sign-in reports failure.
        assertTrue(logs(GgActivity.TAG).stream().anyMatch(l -> l.startsWith("login onFailure")));
        // The forced banner still shows at 30 s even though both startup requests failed.
        idle(30);
        assertEquals("visible YOUR_BANNER_AD_ID", last("HNAd", "BANNER_AD_ID"));
    }

    @Test
    public void unityCallsRunLaterOnTheMainThread() throws Exception {
        start();
        // Calling from another thread shows that onJniCall only posts the work: the flag is still
        // false right after join and changes only once the main looper runs.
        Thread unity = new Thread(() -> activity.onJniCall("inSandBox"));
        unity.start();
        unity.join();
        assertFalse(AdHelper.isInSandBox);
        idle(0);
        assertTrue(AdHelper.isInSandBox);
        activity.onJniCall("outSandBox");
        idle(0);
        assertFalse(AdHelper.isInSandBox);

        int before = logs("HNAd").size();
        // An unknown method name posts work that does nothing visible: no ad log is added.
        activity.onJniCall("noSuchMethod");
        idle(0);
        assertEquals(before, logs("HNAd").size());
    }

    @Test
    public void nativeCallsRunToastOrLogAnError() {
        start();
        // Code 1000 runs its String payload as a Unity method. Code 1001 toasts the payload's
        // text, here the Integer 7 as "7". Any other code logs an error that names the code.
        activity.callJavaLayer(1000, "showInter3");
        activity.callJavaLayer(1001, 7);
        activity.callJavaLayer(1002, "showInter3");
        idle(0);
        assertEquals(1, count("HNAd", "show YOUR_INTERSTITIAL3_AD_ID"));
        assertEquals("7", ShadowToast.getTextOfLatestToast());
        assertTrue(logs(GgActivity.TAG).contains("An unknown Java method : 1002"));
    }

    @Test
    public void rewardVideoRewardsOnceAndReloads() {
        start();
        // In the test build a reward video shows, rewards and is dismissed in one posted step. The
        // activity then loads it again, which is the second load.
        activity.onJniCall("showReward");
        idle(0);
        assertEquals(1, count("native-lib", "rewardEnd"));
        assertEquals(2, count("HNAd", "load YOUR_REWARD_VIDEO_AD_ID"));

        // This second call shows and rewards nothing, because the activity holds reward videos
        // back by its reward video time; the back-key test zeroes that time to allow another show.
        activity.onJniCall("showReward");
        idle(0);
        assertEquals(1, count("HNAd", "show YOUR_REWARD_VIDEO_AD_ID"));
        assertEquals(1, count("native-lib", "rewardEnd"));
    }

    private long randomShows() {
        // Counts both kinds, since showRandomAd picks either one by a coin flip.
        return count("HNAd", "show YOUR_INTERSTITIAL_AD_ID") + count("HNAd", "show YOUR_FULL_VIDEO_AD_ID");
    }

    @Test
    public void randomAdWaitsThirtySecondsAndSkipsTheSandBox() throws Exception {
        start();
        // The first call shows at once because AdHelper's last full-screen time is still zero.
        activity.onJniCall("showRandom");
        idle(0);
        assertEquals(1, randomShows());
        // Zeroing the activity's own full video time leaves only AdHelper's 30 s pause. That pause
        // blocks this call, and nothing retries it during the next 29 s.
        setStatic(GgActivity.class, "mFullVideoTime", 0L);
        activity.onJniCall("showRandom");
        idle(29);
        assertEquals(1, randomShows());

        // By now 31 s have passed, beyond the pause, yet inSandBox still blocks the call.
        idle(2);
        activity.onJniCall("inSandBox");
        activity.onJniCall("showRandom");
        idle(0);
        assertEquals(1, randomShows());

        // With the sandbox off and the pause over, this call shows the second ad.
        setStatic(GgActivity.class, "mFullVideoTime", 0L);
        activity.onJniCall("outSandBox");
        activity.onJniCall("showRandom");
        idle(0);
        assertEquals(2, randomShows());
    }

    @Test
    public void secondAndThirdInterstitialsShowOrLoad() {
        start();
        activity.onJniCall("showInter2");
        activity.onJniCall("showInter3");
        // showInter3 is called twice in one step. The first show leaves the third interstitial not
        // ready, so the second call loads it instead of showing it.
        activity.onJniCall("showInter3");
        idle(0);
        assertEquals(1, count("HNAd", "show YOUR_INTERSTITIAL2_AD_ID"));
        assertEquals(1, count("HNAd", "show YOUR_INTERSTITIAL3_AD_ID"));
        // The second showInter3 found the third interstitial used up and loaded it; closing
        // loaded it again.
        assertEquals(3, count("HNAd", "load YOUR_INTERSTITIAL3_AD_ID"));
        // Interstitial 2 loads at start and again after it is dismissed, which makes two loads.
        assertEquals(2, count("HNAd", "load YOUR_INTERSTITIAL2_AD_ID"));
    }

    @Test
    public void feedShowsOnceReadyAndHides() {
        start();
        // Checks only the last feed log, so any loads logged before the show do not matter.
        activity.onJniCall("showFeedAd");
        idle(0);
        assertEquals("visible YOUR_FEED_AD_ID", last("HNAd", "YOUR_FEED_AD_ID"));
        activity.onJniCall("hideFeedAd");
        idle(0);
        assertEquals("hidden YOUR_FEED_AD_ID", last("HNAd", "YOUR_FEED_AD_ID"));
    }

    /**
     * One second before the forced ad is due its last log is {@code before}; when due, it is visible.
     */
    private static void assertForcedAfter(int seconds, String id, String before) {
        // For 30 s this idles 29 s, checks, then idles 1 s more, so a schedule that is off by one
        // second fails one of the two checks.
        idle(seconds - 1);
        assertEquals(before, last("HNAd", id));
        idle(1);
        assertEquals("visible " + id, last("HNAd", id));
    }

    @Test
    public void forcedBannerShowsAfterThirtySecondsAndAgainAfterClosing() {
        start();
        assertForcedAfter(30, "YOUR_BANNER_AD_ID", null);
        // Closing the shown banner hides and dismisses it, and the next check expects the forced
        // banner again 30 s later.
        HNAd.close("YOUR_BANNER_AD_ID");
        assertForcedAfter(30, "YOUR_BANNER_AD_ID", "hidden YOUR_BANNER_AD_ID");
    }

    @Test
    public void forcedBannerRetriesAFailedLoad() {
        // With no fill every load fails. The forced banner loads and fails at 30 s, and the
        // failure schedules another try 30 s later, which gives the second load at 60 s.
        System.setProperty("hn.noFill", "true");
        start();
        idle(30);
        assertEquals(1, count("HNAd", "load YOUR_BANNER_AD_ID"));
        idle(30);
        assertEquals(2, count("HNAd", "load YOUR_BANNER_AD_ID"));
    }

    @Test
    public void forcedInfeedShowsAfterFortyFiveSecondsAndAgainAfterClickOrClose() {
        start();
        assertForcedAfter(45, "YOUR_INFEED_AD_ID", null);
        // A click on the shown infeed hides it, as the next check expects its last log to read
        // hidden, and it restarts the 45 s wait.
        HNAd.click("YOUR_INFEED_AD_ID");
        assertForcedAfter(45, "YOUR_INFEED_AD_ID", "hidden YOUR_INFEED_AD_ID");
        HNAd.close("YOUR_INFEED_AD_ID");
        assertForcedAfter(45, "YOUR_INFEED_AD_ID", "hidden YOUR_INFEED_AD_ID");
    }

    private AlertDialog pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(0);
        // Returns the latest dialog shown in this test, which here is the quit dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void backKeyPlaysTheExitVideoWithoutRewardThenAsksToQuit() throws Exception {
        start();
        // At 100 the back key always plays the exit video. At 0, as in the last step, it plays
        // none, so the show count stays at the 2 from the two earlier shows.
        AdParameter.isExitRewardAdShow = 100;
        AlertDialog dialog = pressBack();
        assertEquals(1, count("HNAd", "show YOUR_REWARD_VIDEO_AD_ID"));
        // The exit video still goes through onAdReward, but reward() skips rewardEnd while
        // isExitReward is set.
        assertEquals(0, count("native-lib", "rewardEnd"));
        assertTrue(dialog.isShowing());
        // Cancel keeps the game running, so the activity is not finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(activity.isFinishing());

        // The exit video's flag is cleared, so the next reward video rewards again.
        setStatic(GgActivity.class, "mRewardVideoTime", 0L);
        activity.onJniCall("showReward");
        idle(0);
        assertEquals(1, count("native-lib", "rewardEnd"));

        AdParameter.isExitRewardAdShow = 0;
        setStatic(GgActivity.class, "mRewardVideoTime", 0L);
        assertTrue(pressBack().isShowing());
        assertEquals(2, count("HNAd", "show YOUR_REWARD_VIDEO_AD_ID"));
    }

    @Test
    public void lifecycleReachesTheSdkAndEveryAd() {
        start();
        // Covers each lifecycle step once, then a second pause and stop before destroy.
        controller.pause().stop().restart().start().resume().newIntent(new Intent())
                .saveInstanceState(new Bundle());
        activity.onConfigurationChanged(new Configuration());
        activity.onActivityResult(1, 0, null);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        controller.pause().stop().destroy();
        for (String call : new String[]{"onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy",
                "onNewIntent", "onConfigurationChanged", "onActivityResult", "onRequestPermissionsResult"}) {
            assertTrue(call, logs("HNCUnionSDK").contains(call));
        }
        // The two lists differ: only the ads expect onSaveInstanceState, and only the SDK expects
        // onActivityResult and the permissions result.
        for (String call : new String[]{"onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy",
                "onNewIntent", "onSaveInstanceState", "onConfigurationChanged"}) {
            // At least 8 ad objects must log each call, one per ad id the tests use: three
            // interstitials, reward video, full video, banner, infeed and feed.
            assertTrue(call, logs("HNAd").stream().filter(l -> l.endsWith(" " + call)).count() >= 8);
        }
    }
}
