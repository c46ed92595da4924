// Stand-in for the union ad SDK (not rebuilt): what an ad tells the app.
package com.hn.union.ad.sdk.platform;

public interface IHNAdListener {

    void onAdShow();

    void onAdFailed(HNAdError error);

    void onAdReady();

    void onAdClick();

    void onAdDismissed();

    void onAdReward();
}
