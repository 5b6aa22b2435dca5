package com.norrivex.risk.army;

/**
 * One save entry (also called DataEntry): a named object saved as JSON in the preferences. A
 * dirty entry is written by DataManager once interval seconds have passed since it was flagged.
 */
public class DataStore {
    public String name;
    public Class dataClass;
    public Object data;
    public Object result;
    public float interval = 1.0f;
    public float elapsed;
    /** The dirty flag. */
    public boolean running;

    public Object getData() {
        return data;
    }

    public Object load() {
        return getData();
    }

    public Object loadData() {
        return getData();
    }

    public void setDirty(boolean dirty) {
        this.running = dirty;
    }

    public void markDirty() {
        setDirty(true);
    }

    public void markDirty(boolean dirty) {
        setDirty(dirty);
    }

    public void save(boolean dirty) {
        setDirty(dirty);
    }

    public void setChanged(boolean dirty) {
        setDirty(dirty);
    }

    public void sendMessage(boolean dirty) {
        setDirty(dirty);
    }

    public void flush() {
        markDirty();
    }
}
