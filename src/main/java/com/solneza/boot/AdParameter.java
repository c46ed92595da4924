/*
 * Copies values from the activity's adEvents into static fields by matching each event's name.
 * Unknown names are ignored, and a later duplicate overwrites an earlier one.
 */
package com.solneza.boot;

/**
 * The values the custom data sets, each under the name its event carries.
 */
public class AdParameter {

    /**
     * Both stay zero until getData finds their event.
     */
    public static int isShowLevel = 0;
    public static int isExitRewardAdShow = 0;

    public static void getData() {
        // adEvents is null when the answer had no customEvents: the values keep their defaults.
        if (null == GgActivity.mGameMainActivity.adEvents) {
            return;
        }
        for (AdEvent event : GgActivity.mGameMainActivity.adEvents) {
            if ("isShowLevel".equals(event.name)) {
                isShowLevel = event.value;
            } else if ("isExitRewardAdShow".equals(event.name)) {
                isExitRewardAdShow = event.value;
            }
        }
    }
}
