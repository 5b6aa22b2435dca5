package com.norrivex.risk.army;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** The desktop example: the game in a 720x1280 design shown at 540x960, with {@link DesktopSdk}. */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Idle Mining");
        config.setWindowedMode(540, 960);
        new Lwjgl3Application(new GameContext(new DesktopSdk()), config);
    }
}
