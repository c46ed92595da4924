// Stand-in for the union SDK (not rebuilt): the player's answer in the quit dialog.
package com.hn.union.hnu.spg.intface;

public interface IHNQuitResultListener {

    void onQuit();

    void onCancel();
}
