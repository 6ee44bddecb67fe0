/*
 * Interface for a viewer window built on BaseView. init gives it a help set and broker; it can
 * show, hide and refresh itself. It exposes its settings model and content and lets callers add,
 * create and set entries. It holds no code, so all behaviour lies with implementers.
 */
package app.ui.listeners;

import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;

import app.settings.Node;
import app.settings.Selection;
import app.settings.SettingsProxy;
import sf.widgets.base.BaseView;

/**
 * Contract for the application's viewer window, including its help setup.
 */
public interface HelpViewer extends BaseView {

    void init(final HelpSet set, final HelpBroker broker);

    void show();

    void hide();

    String getTitle();

    String getLabel();

    void refresh();

    SettingsProxy getModel();

    void addEntries(final Vector entries, final String title);

    Selection createEntry(final String name, final String value, final boolean addToPSet);

    void refreshView();

    void setEntry(final Node entry);

    ViewContent getContent();
}
