// Stand-in for the union SDK (not rebuilt): the answer to sign-in.
package com.hn.union.hnu.spg.intface;

import com.hn.union.hnu.spg.model.UserInfo;

public interface IHNELoginResultListener {

    void onSuccess(UserInfo userInfo);

    void onFailure(String msg);
}
