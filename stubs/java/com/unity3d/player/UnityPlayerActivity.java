// Stand-in for the Unity engine's activity (the engine is not rebuilt): a plain view stands where
// the game would draw.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unity's activity makes a UnityPlayer its content view instead; this blank View draws
        // nothing.
        setContentView(new View(this));
    }
}
