package app.config;

import java.awt.print.PageFormat;
import java.io.File;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Vector;

import app.state.Model;
import app.state.ObservableModel;
import app.state.Snapshot;
import sf.ui.options.ItemException;

/**
 * The client's user-interface settings, saved by the UI store. The settings
 * that have no setter of their own are named options (setOption).
 */
public class UISystemProperties extends ObservableModel implements Model, Snapshot
{
    private Hashtable options = new Hashtable();
    /** PageFormat is not serializable: it lasts for the session only */
    private transient PageFormat pageFormat;
    private String theme;
    private String fontName;
    private int fontSize = 12;
    private Integer windowWidth;
    private Vector recentFiles = new Vector();
    private int maxRecent = 10;
    private boolean autoSave;
    private boolean compact;
    private int historySize = 20;
    private int timeoutSeconds = 30;
    private String homeDir;
    private Vector bookmarks = new Vector();
    private boolean showTips;
    private boolean checkUpdates;
    private String proxyHost;
    private Vector pluginList = new Vector();
    private boolean soundEnabled;
    private String skinName;
    private boolean maximized;
    private boolean fullscreen;
    private boolean darkMode;
    private int lineSpacing;
    private String encoding;
    private String profileName;
    private String customTag;
    private String helpUrl;
    private String updateUrl;
    private String reportUrl;

    public void setOption(String name, Object value)
    {
        Object old = options.put(name, value);
        fireChange(name, old, value);
    }

    public String getLanguage()
    {
        return (String) options.get("language");
    }

    public String getIconPath()
    {
        return (String) options.get("iconPath");
    }

    public String getStartupScript()
    {
        return (String) options.get("startupScript");
    }

    public String getShellCommand()
    {
        return (String) options.get("shellCommand");
    }

    public String getWorkingDir()
    {
        return (String) options.get("workingDir");
    }

    public String getDataPath()
    {
        return (String) options.get("dataPath");
    }

    public boolean isDebugMode()
    {
        return Boolean.TRUE.equals(options.get("debugMode"));
    }

    /** The proxy is in use while a proxy host is set */
    public boolean isProxyEnabled()
    {
        return proxyHost != null && proxyHost.length() > 0;
    }

    public PageFormat getPageFormat()
    {
        return pageFormat;
    }

    public void setPageFormat(PageFormat f)
    {
        PageFormat old = pageFormat;
        pageFormat = f;
        fireChange("pageFormat", old, f);
    }

    public void setTheme(String p)
    {
        Object old = theme;
        theme = p;
        fireChange("theme", old, theme);
    }

    public void setFontName(String p)
    {
        Object old = fontName;
        fontName = p;
        fireChange("fontName", old, fontName);
    }

    public void setFontSize(int p)
    {
        Object old = fontSize;
        fontSize = p;
        fireChange("fontSize", old, fontSize);
    }

    public Integer getWindowWidth()
    {
        return windowWidth;
    }

    public void setWindowWidth(int p)
    {
        Object old = windowWidth;
        windowWidth = p;
        fireChange("windowWidth", old, windowWidth);
    }

    public Vector getRecentFiles()
    {
        return recentFiles;
    }

    public int getMaxRecent()
    {
        return maxRecent;
    }

    public boolean isAutoSave()
    {
        return autoSave;
    }

    public void setAutoSave(boolean p)
    {
        Object old = autoSave;
        autoSave = p;
        fireChange("autoSave", old, autoSave);
    }

    public void setCompact(boolean p)
    {
        Object old = compact;
        compact = p;
        fireChange("compact", old, compact);
    }

    public int getHistorySize()
    {
        return historySize;
    }

    public void setHistorySize(int p)
    {
        Object old = historySize;
        historySize = p;
        fireChange("historySize", old, historySize);
    }

    public int getTimeoutSeconds()
    {
        return timeoutSeconds;
    }

    public void setTimeoutSeconds(int p)
    {
        Object old = timeoutSeconds;
        timeoutSeconds = p;
        fireChange("timeoutSeconds", old, timeoutSeconds);
    }

    public String getHomeDir()
    {
        return homeDir;
    }

    public void setHomeDir(String p) throws ItemException
    {
        if (p == null || !new File(p).isDirectory()) throw new ItemException(String.valueOf(p));
        Object old = homeDir;
        homeDir = p;
        fireChange("homeDir", old, homeDir);
    }

    public Vector getBookmarks()
    {
        return bookmarks;
    }

    public boolean isShowTips()
    {
        return showTips;
    }

    public void setShowTips(boolean p)
    {
        Object old = showTips;
        showTips = p;
        fireChange("showTips", old, showTips);
    }

    public void setCheckUpdates(boolean p)
    {
        Object old = checkUpdates;
        checkUpdates = p;
        fireChange("checkUpdates", old, checkUpdates);
    }

    public String getProxyHost()
    {
        return proxyHost;
    }

    public void setProxyHost(String p) throws ItemException
    {
        if (p != null && p.matches(".*\\s.*")) throw new ItemException(p);
        Object old = proxyHost;
        proxyHost = p;
        fireChange("proxyHost", old, proxyHost);
    }

    public Vector getPluginList()
    {
        return pluginList;
    }

    public boolean isSoundEnabled()
    {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean p)
    {
        Object old = soundEnabled;
        soundEnabled = p;
        fireChange("soundEnabled", old, soundEnabled);
    }

    public String getSkinName()
    {
        return skinName;
    }

    public void setSkinName(String p)
    {
        Object old = skinName;
        skinName = p;
        fireChange("skinName", old, skinName);
    }

    public boolean isMaximized()
    {
        return maximized;
    }

    public void setMaximized(boolean p)
    {
        Object old = maximized;
        maximized = p;
        fireChange("maximized", old, maximized);
    }

    public boolean isFullscreen()
    {
        return fullscreen;
    }

    public void setFullscreen(boolean p)
    {
        Object old = fullscreen;
        fullscreen = p;
        fireChange("fullscreen", old, fullscreen);
    }

    public boolean isDarkMode()
    {
        return darkMode;
    }

    public void setDarkMode(boolean p)
    {
        Object old = darkMode;
        darkMode = p;
        fireChange("darkMode", old, darkMode);
    }

    public int getLineSpacing()
    {
        return lineSpacing;
    }

    public void setLineSpacing(int p)
    {
        Object old = lineSpacing;
        lineSpacing = p;
        fireChange("lineSpacing", old, lineSpacing);
    }

    public String getEncoding()
    {
        return encoding;
    }

    public void setEncoding(String p) throws ItemException
    {
        if (!isSupportedEncoding(p)) throw new ItemException(String.valueOf(p));
        Object old = encoding;
        encoding = p;
        fireChange("encoding", old, encoding);
    }

    public String getProfileName()
    {
        return profileName;
    }

    public void setProfileName(String p) throws ItemException
    {
        if (p == null || p.trim().length() == 0) throw new ItemException(String.valueOf(p));
        Object old = profileName;
        profileName = p;
        fireChange("profileName", old, profileName);
    }

    public void setCustomTag(String p)
    {
        Object old = customTag;
        customTag = p;
        fireChange("customTag", old, customTag);
    }

    public void setHelpUrl(String p)
    {
        Object old = helpUrl;
        helpUrl = p;
        fireChange("helpUrl", old, helpUrl);
    }

    public void setUpdateUrl(String p)
    {
        Object old = updateUrl;
        updateUrl = p;
        fireChange("updateUrl", old, updateUrl);
    }

    public void setReportUrl(String p)
    {
        Object old = reportUrl;
        reportUrl = p;
        fireChange("reportUrl", old, reportUrl);
    }

    private static boolean isSupportedEncoding(String name)
    {
        try
        {
            return Charset.isSupported(name);
        }
        catch (RuntimeException e)
        {
            return false;
        }
    }
}
