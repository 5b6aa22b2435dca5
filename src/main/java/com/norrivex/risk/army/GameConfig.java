package com.norrivex.risk.army;

/**
 * The type under which the app keeps its config; the data itself is ConfigData.
 */
public class GameConfig {
}
