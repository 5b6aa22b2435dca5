package com.gui;

/**
 * Shared UI flags; dirty is raised when a dialog opens.
 */
public class UiState {
    public boolean dirty;
}
