/*
 * Tracks which page of a controller is selected, both by index and by name, using lookup tables
 * shared with its ControllerData. Both apply methods return early when the value is already
 * selected. Otherwise they update the index and the name together and notify the host's
 * baselineMode through onPageChanged, passing the suppressEvent flag. The public setters always
 * pass true.
 */
package com.gui;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.ObjectIntMap;

public class Controller
{
    int controllerIndex;
    String name;
    String selectedName;
    int selectedIndex;
    NodeTable parent;
    IntIntMap idToIndex;
    String[] pageNames;
    ObjectIntMap<String> nameToIndex;

    Controller(final NodeTable owner, final ControllerData source, final int slot) {
        this.idToIndex = source.idToIndex;
        this.pageNames = source.pageNames;
        this.nameToIndex = source.nameToIndex;
        this.selectedIndex = -1;
        this.controllerIndex = slot;
        this.name = source.name;
        this.parent = owner;
        // ControllerData leaves defaultIndex at -1 when it has no pages, so nothing is selected
        // and selectedIndex stays -1.
        if (source.defaultIndex != -1) {
            this.setSelectedIndex(source.defaultIndex);
        }
    }

    public int indexOfName(final String name) {
        return this.nameToIndex.get(name, -1);
    }

    public void setSelectedName(final String name) {
        this.applySelectedName(name, true);
    }

    public void applySelectedName(final String name, final boolean suppressEvent) {
        // name must not be null, because equals is called on it. A name with no page is ignored
        // and does not throw.
        if (name.equals(this.selectedName)) {
            return;
        }
        final int idx = this.indexOfName(name);
        if (idx == -1) {
            return;
        }
        this.selectedIndex = idx;
        this.selectedName = name;
        this.parent.host.baselineMode.onPageChanged(this, idx, suppressEvent);
    }

    public String getSelectedName() {
        return this.selectedName;
    }

    public void applySelectedIndex(final int index, final boolean suppressEvent) {
        if (this.selectedIndex == index) {
            return;
        }
        // A bad index throws, unlike a bad name. When nothing is selected, -1 matches
        // selectedIndex first and returns quietly.
        if (index == -1 || index >= this.pageNames.length) {
            throw new FuiException("could not found page index:" + index);
        }
        this.selectedIndex = index;
        this.selectedName = this.pageNames[index];
        this.parent.host.baselineMode.onPageChanged(this, index, suppressEvent);
    }

    public void setSelectedIndex(final int value) {
        this.applySelectedIndex(value, true);
    }

    public int indexOfId(final int id) {
        return this.idToIndex.get(id, -1);
    }
}
