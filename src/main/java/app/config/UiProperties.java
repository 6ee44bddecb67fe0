package app.config;

import java.awt.print.PageFormat;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import app.state.Controller;
import app.i18n.Messages;
import app.log.ErrorLogger;
import sf.settings.UiConfig;
import sf.ui.options.ItemException;
import sf.ui.options.UiPropertiesSource;
import app.ui4.b.PropertyProvider;

public class UiProperties extends Controller implements UiConfig, UiPropertiesSource, PropertyProvider
{
    //	Instance Variables
    //----------------------------------------------------------
    protected UISystemProperties uiProps = null;
    //    Constructors
    //----------------------------------------------------------
    public UiProperties()
    {
        store = Services.getInstance().getUiStore();
        if (store == null) ErrorLogger.error(Messages.getInstance().getMessage(messages[0]));
        model = Services.getInstance().getUiModel();
        if (model == null) ErrorLogger.error(Messages.getInstance().getMessage(messages[1]));
        uiProps = (UISystemProperties)model;
    }

    //    Instance Methods
    //----------------------------------------------------------

    public void setTheme(String pathName)
    {
        uiProps.setTheme(pathName);
    }

    public void addListener(PropertyChangeListener l)
    {
        uiProps.addListener(l);
    }

    /**
     * Gets the uiProps attribute of the UiProperties object
     */
    public UISystemProperties getUiProps()
    {
        if (!BuildFlags2.skipChecks)
            if (uiProps == null) uiProps = (UISystemProperties)store.load(false);
        return uiProps;
    }

    /**
         * Sets the uiProps attribute of the UiProperties object * @param u The new
         * uiProps value
         */
    public void setUiProps(UISystemProperties u)
    {
        uiProps = u;
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    // Writes the options back through the store
    public void save()
    {
        store.save(uiProps);
    }

    /**
         * Sets the fontName attribute of the UiProperties object * @param f The
         * new fontName value
         */
    public void setFontName(String f)
    {
        uiProps.setFontName(f);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /**
         * Sets the fontSize attribute of the UiProperties object * @param s The
         * new fontSize value
         */
    public void setFontSize(int s)
    {
        uiProps.setFontSize(s);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /**
         * Gets the windowWidth attribute of the UiProperties object * @return The
         * windowWidth value
         */
    public Integer getWindowWidth()
    {
        return uiProps.getWindowWidth();
    }

    /* Gets the language attribute of the UiProperties object */
    public String getLanguage()
    {
        return uiProps.getLanguage();
    }

    /* Gets the iconPath attribute of the UiProperties object */
    public String getIconPath()
    {
        return uiProps.getIconPath();
    }

    /* Gets the recentFiles attribute of the UiProperties object */
    public Vector getRecentFiles()
    {
        return uiProps.getRecentFiles();
    }

    /**
         * Gets the maxRecent attribute of the UiProperties object * @return The
         * maxRecent value
         */
    public int getMaxRecent()
    {
        return uiProps.getMaxRecent();
    }

    /**
         * Sets the windowWidth attribute of the UiProperties object * @param w The
         * new windowWidth value
         */
    public void setWindowWidth(int w)
    {
        uiProps.setWindowWidth(w);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /**
         * Sets the autoSave attribute of the UiProperties object * @param a The
         * new autoSave value
         */
    public void setAutoSave(boolean a)
    {
        uiProps.setAutoSave(a);
    }

    /**
         * Gets the autoSave attribute of the UiProperties object * @return The
         * autoSave value
         */
    public boolean isAutoSave()
    {
        return uiProps.isAutoSave();
    }

    /* Gets the debugMode attribute of the UiProperties object */
    public boolean isDebugMode()
    {
        return uiProps.isDebugMode();
    }

    /**
         * Sets the compact attribute of the UiProperties object * @param c The new
         * compact value
         */
    public void setCompact(boolean c)
    {
        uiProps.setCompact(c);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /**
         * Gets the historySize attribute of the UiProperties object * @return The
         * historySize value
         */
    public int getHistorySize()
    {
        return uiProps.getHistorySize();
    }

    /**
         * Sets the historySize attribute of the UiProperties object * @param s The
         * new historySize value
         */
    public void setHistorySize(int s)
    {
        uiProps.setHistorySize(s);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /**
         * Gets the timeoutSeconds attribute of the UiProperties object * @return
         * The timeoutSeconds value
         */
    public int getTimeoutSeconds()
    {
        return uiProps.getTimeoutSeconds();
    }

    /**
         * Sets the timeoutSeconds attribute of the UiProperties object * @param s
         * The new timeoutSeconds value
         */
    public void setTimeoutSeconds(int s)
    {
        uiProps.setTimeoutSeconds(s);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /* Gets the homeDir attribute of the UiProperties object */
    public String getHomeDir()
    {
        return uiProps.getHomeDir();
    }

    /* Sets the homeDir attribute of the UiProperties object */
    public void setHomeDir(String p) throws ItemException
    {
        uiProps.setHomeDir(p);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /* Gets the bookmarks attribute of the UiProperties object */
    public Vector getBookmarks()
    {
        return uiProps.getBookmarks();
    }

    /**
         * Sets the showTips attribute of the UiProperties object * @param s The new
         * showTips value
         */
    public void setShowTips(boolean s)
    {
        uiProps.setShowTips(s);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /* Gets the showTips attribute of the UiProperties object */
    public boolean isShowTips()
    {
        return uiProps.isShowTips();
    }

    /**
         * Sets the checkUpdates attribute of the UiProperties object * @param c The
         * new checkUpdates value
         */
    public void setCheckUpdates(boolean c)
    {
        uiProps.setCheckUpdates(c);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /* Gets the proxyHost attribute of the UiProperties object */
    public String getProxyHost()
    {
        return uiProps.getProxyHost();
    }

    /**
         * Sets the proxyHost attribute of the UiProperties object * @param h The
         * new proxyHost value
         */
    public void setProxyHost(String h) throws ItemException
    {
        uiProps.setProxyHost(h);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /**
         * Gets the proxyEnabled attribute of the UiProperties object * @return The
         * proxyEnabled value
         */
    public boolean isProxyEnabled()
    {
        return uiProps.isProxyEnabled();
    }

    /* Gets the pluginList attribute of the UiProperties object */
    public Vector getPluginList()
    {
        return uiProps.getPluginList();
    }

    /**
         * Gets the soundEnabled attribute of the UiProperties object * @return The
         * soundEnabled value
         */
    public boolean isSoundEnabled()
    {
        return uiProps.isSoundEnabled();
    }

    public void setSoundEnabled(boolean s)
    {
        uiProps.setSoundEnabled(s);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /**
         * Gets the skinName attribute of the UiProperties object * @return The
         * skinName value
         */
    public String getSkinName()
    {
        return uiProps.getSkinName();
    }

    /**
         * Sets the skinName attribute of the UiProperties object * @param s The new
         * skinName value
         */
    public void setSkinName(String s)
    {
        uiProps.setSkinName(s);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /* Gets the maximized attribute of the UiProperties object */
    public boolean isMaximized()
    {
        return uiProps.isMaximized();
    }

    /**
         * Sets the maximized attribute of the UiProperties object * @param m The
         * new maximized value
         */
    public void setMaximized(boolean m)
    {
        uiProps.setMaximized(m);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /**
         * Gets the fullscreen attribute of the UiProperties object * @return The
         * fullscreen value
         */
    public boolean isFullscreen()
    {
        return uiProps.isFullscreen();
    }

    /**
         * Sets the fullscreen attribute of the UiProperties object * @param f The
         * new fullscreen value
         */
    public void setFullscreen(boolean f)
    {
        uiProps.setFullscreen(f);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /**
         * Sets the darkMode attribute of the UiProperties object * @param d The new
         * darkMode value
         */
    public void setDarkMode(boolean d)
    {
        uiProps.setDarkMode(d);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /**
         * Gets the darkMode attribute of the UiProperties object * @return The
         * darkMode value
         */
    public boolean isDarkMode()
    {
        return uiProps.isDarkMode();
    }

    /**
         * Sets the lineSpacing attribute of the UiProperties object * @param s The
         * new lineSpacing value
         */
    public void setLineSpacing(int s)
    {
        uiProps.setLineSpacing(s);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /**
         * Gets the lineSpacing attribute of the UiProperties object * @return The
         * lineSpacing value
         */
    public int getLineSpacing()
    {
        return uiProps.getLineSpacing();
    }

    /**
         * Gets the encoding attribute of the UiProperties object * @return The
         * encoding value
         */
    public String getEncoding()
    {
        return uiProps.getEncoding();
    }

    /**
         * Sets the encoding attribute of the UiProperties object * @param e The new
         * encoding value
         */
    public void setEncoding(String e) throws ItemException
    {
        uiProps.setEncoding(e);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /* Sets the profileName attribute of the UiProperties object */
    public void setProfileName(String n) throws ItemException
    {
        uiProps.setProfileName(n);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /* Gets the profileName attribute of the UiProperties object */
    public String getProfileName()
    {
        return uiProps.getProfileName();
    }

    /**
         * Gets the pageFormat attribute of the UiProperties object * @return The
         * pageFormat value
         */
    public PageFormat getPageFormat()
    {
        return uiProps.getPageFormat();
    }

    /* Sets the pageFormat attribute of the UiProperties object */
    public void setPageFormat(PageFormat f)
    {
        uiProps.setPageFormat(f);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /**
         * Sets a named option on the properties object
         */
    public void setOption(String s, Object o)
    {
        uiProps.setOption(s, o);
    }

    /* Gets the startupScript attribute of the UiProperties object */
    public String getStartupScript()
    {
        return uiProps.getStartupScript();
    }

    /* Gets the shellCommand attribute of the UiProperties object */
    public String getShellCommand()
    {
        return uiProps.getShellCommand();
    }

    /* Gets the workingDir attribute of the UiProperties object */
    public String getWorkingDir()
    {
        return uiProps.getWorkingDir();
    }

    /* Gets the dataPath attribute of the UiProperties object */
    public String getDataPath()
    {
        return uiProps.getDataPath();
    }

    /* Sets the customTag attribute of the UiProperties object */
    public void setCustomTag(String t)
    {
        uiProps.setCustomTag(t);
    }

    /* Sets the helpUrl attribute of the UiProperties object */
    public void setHelpUrl(String u)
    {
        uiProps.setHelpUrl(u);
    }

    /**
         * Sets the updateUrl attribute of the UiProperties object * @param u The
         * new updateUrl value
         */
    public void setUpdateUrl(String u)
    {
        uiProps.setUpdateUrl(u);
    }

    /**
         * Sets the reportUrl attribute of the UiProperties object * @param u The
         * new reportUrl value
         */
    public void setReportUrl(String u)
    {
        uiProps.setReportUrl(u);
    }
    //    Class Variables
    //----------------------------------------------------------
    private static String[] messages;
    // Decodes the message lookup keys
    static {
      int n;
      char[] chars1 = "".toCharArray();
      n = chars1.length;
      for (int i = 0; n > i; i++)
        chars1[i] ^= (char)(i % 5 == 0 ? 17 : (i % 5 == 1 ? 12 : (i % 5 == 2 ? 89 : (i % 5 == 3 ? 27 : 2))));
      String s = new String(chars1);
      s = s.intern();
      String first = s;

      char[] chars2 = "".toCharArray();
      n = chars2.length;
      for (int i = 0; n > i; i++)
        chars2[i] ^= (char)(i % 5 == 0 ? 17 : (i % 5 == 1 ? 12 : (i % 5 == 2 ? 89 : (i % 5 == 3 ? 27 : 2))));
      s = new String(chars2);
      s = s.intern();
      String second = s;
      messages = new String[] { first, second };
    }	
}
