/*
 * Runs one scripted session to be read by eye, with no assertions. The main looper is drained
 * after every word, so each call's posted answers appear in the output before the next word.
 * Nothing advances time except the wait word.
 */
package com.solneza.boot;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: Robolectric hosts GgActivity as Android would, and this plays the game's part from the
 * setting game.words, each word a Unity method name sent through onJniCall, back (the back key) or
 * wait (60 s pass). The app's log goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        GgActivity activity = Robolectric.buildActivity(GgActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Splitting on whitespace leaves an empty first word when the setting is unset or starts
        // with a blank; the isEmpty check skips it.
        for (String word : System.getProperty("game.words", "").split("\\s+")) {
            System.out.println("> " + word);
            if ("back".equals(word)) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else if ("wait".equals(word)) {
                // 60 s is past both forced ad delays, 30 s and 45 s, and past the random ad's 30 s
                // pause.
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
            } else if (!word.isEmpty()) {
                activity.onJniCall(word);
            }
            shadowOf(getMainLooper()).idle();
        }
    }
}
