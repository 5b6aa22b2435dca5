package com.norrivex.risk.army;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The Android start: libGDX's activity, running the game with the SDK bridge as its SdkApi.
 */
public class AndroidLauncher extends AndroidApplication {
    private SdkBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bridge = new SdkBridge(this);
        initialize(new GameContext(this.bridge), new AndroidApplicationConfiguration());
    }

    @Override
    protected void onDestroy() {
        this.bridge.release();
        super.onDestroy();
    }
}
