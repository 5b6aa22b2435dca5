package com.gui;

/**
 * The gold pile on the carriage (layout node m_goldStack); CarriageScene sizes its child "icon"
 * to the load.
 */
public class GoldStack extends Node {
}
