package com.gui;

/**
 * A list (same as ListWidget).
 */
public class ListView extends ListWidget {
}
