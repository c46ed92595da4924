// Stand-in for the union SDK (not rebuilt): the answer to the custom data request.
package com.hn.union.ad.sdk.platform;

public interface IHNCustomListener {

    void onSuccess(String responseInfo);

    void onFail(String errorMsg);
}
