package com.norrivex.risk.army;

/**
 * One save entry (also called DataEntry): a named object saved as JSON in the preferences. A
 * dirty entry is written by DataManager once interval seconds have passed since it was flagged.
 */
public class DataStore {
    public String name;
    public Class dataClass;
    public Object data;
    public Object raw;
    public float interval = 1.0f;
    public float elapsed;
    public boolean dirty;

    public Object getData() {
        return data;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void markDirty() {
        setDirty(true);
    }
}
