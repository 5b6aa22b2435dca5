/*
 * Declares callbacks taking a UiItem for added, removed and changed, plus a check that returns a
 * boolean.
 */
package com.calrivio;

public interface ItemEventListener {
    public void onAdded(UiItem item);
    public void onRemoved(UiItem item);
    public boolean onCheck(UiItem src);
    public void onChanged(UiItem item);

}
