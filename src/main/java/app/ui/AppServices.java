/*
 * Process-wide holder that builds the UI's shared services once, eagerly at class load, and hands
 * them out through getters. The constructor order matters: the options model is bound to the store
 * before the TabHost dispatcher receives the store, model and provider.
 */
package app.ui;

import app.config.UiProperties;
import app.ui4.b.Options;
import app.ui4.b.PropertyProvider;

public class AppServices {
    private static AppServices instance = new AppServices();
    private TreeTabController dispatcher = null;
    private PropertyProvider provider = null;
    private Options model = null;
    private DataStore store = null;

    private AppServices() {
        this.provider = new UiProperties();
        this.model = new OptionsModel();
        this.store = new DataStore();
        ((OptionsModel)this.model).bindStore(this.store);
        this.dispatcher = new TabHost(this.store, this.model, this.provider);
    }

    public static AppServices getInstance() {
        return instance;
    }

    public TreeTabController getDispatcher() {
        return this.dispatcher;
    }

    public PropertyProvider getProvider() {
        return this.provider;
    }

    public Options getModel() {
        return this.model;
    }

    public DataStore getStore() {
        return this.store;
    }
}
