/*
 * Wraps one ad object of any type with a name and an optional attached value. Subclasses supply
 * readiness and cleanup.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class ViewWrapper<AD> {
    AD ad;
    private String tag;
    Object data = null;

    public ViewWrapper(AD ad) {
        this.ad = ad;
    }

    abstract public boolean isReady();

    /**
     * This value is what getAdName returns, and the setters return this so calls can be chained.
     */
    public ViewWrapper<AD> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ViewWrapper<AD> setData(Object obj) {
        this.data = obj;
        return this;
    }

    public Object getData() {
        return data;
    }

    public String getAdName() {
        return tag;
    }

    /**
     * Only tests for a null ad and does not consult isReady.
     */
    public boolean isNotReady() {
        return ad == null;
    }

    /**
     * By default this never asks for a refresh, and show and showIn show nothing and return false.
     */
    public boolean needsRefresh() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public boolean showIn(ViewGroup parent) {
        return false;
    }

    abstract public void destroy();
}
