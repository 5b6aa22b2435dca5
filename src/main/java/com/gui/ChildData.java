/*
 * Holds per-child fields: a name, target, enabled flag, layout, user data, value and index.
 */
package com.gui;

class ChildData
{
    String childName;
    unnamed.Ease target;
    boolean enabled;
    unnamed.Layout layout;
    Object userData;
    Object value;
    int index;
}
