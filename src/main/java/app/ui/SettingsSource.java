package app.ui;

import java.beans.PropertyChangeListener;

/** The settings a tree/tab view follows: the current page's title and index. */
public interface SettingsSource {

    void addListener(PropertyChangeListener listener);

    String getTitle();

    int getIndex();
}
