/*
 * Abstract base tying a ViewHost to subclass logic: each public query forwards to a differently
 * named protected hook (isEnabled to canClose, isSelected to isModified, isLocked to isBusy,
 * getTitle to getLabel, translate to localize). After detach the view field is null, so subclass
 * code running later must not rely on it.
 */
package app.ui2;

import app.settings.Node;

public abstract class Presenter {
    protected ViewHost view = null;

    public Presenter(ViewHost view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }

    public boolean isEnabled() {
        return canClose();
    }

    public boolean isSelected() {
        return isModified();
    }

    public boolean isLocked() {
        return isBusy();
    }

    public String getTitle() {
        return getLabel();
    }

    public String translate(String key) {
        return localize(key);
    }

    public abstract boolean handle(Node event);

    public abstract boolean isDone();

    protected abstract boolean canClose();

    protected abstract boolean isModified();

    protected abstract String getLabel();

    protected abstract String localize(String key);

    protected abstract boolean isBusy();
}
