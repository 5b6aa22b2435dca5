package com.gui;

/**
 * A progress bar (same as ProgressBar).
 */
public class ProgressWidget extends ProgressBar {
}
