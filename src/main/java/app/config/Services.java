package app.config;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import app.log.ErrorLogger;
import app.state.FileStore;
import app.state.Model;
import app.state.Store;

/**
 * Builds the client's and the server's stores and loads their models.
 * The files sit in the directory named by the system property "app.home"
 * (by default ".desk" in the user's home): ui.ser and server.ser hold the
 * saved models; server.properties, when present, sets the server's values
 * (host, user, logPath, timeout, interval, port, enabled) at start.
 */
public class Services
{
    static Services instance = null;

    private final File directory;
    private Store uiStore;
    private Store serverStore;
    private Model uiModel;
    private Model serverModel;

    public static synchronized Services getInstance()
    {
        if (instance == null)
        {
            String home = System.getProperty("user.home") + File.separator + ".desk";
            instance = new Services(new File(System.getProperty("app.home", home)));
        }
        return instance;
    }

    Services(File directory)
    {
        this.directory = directory;
        directory.mkdirs();
        File uiFile = new File(directory, "ui.ser");
        File serverFile = new File(directory, "server.ser");
        uiStore = new FileStore(uiFile);
        serverStore = new FileStore(serverFile);
        if (uiFile.exists()) uiModel = (Model) uiStore.load(false);
        if (uiModel == null) uiModel = new UISystemProperties();
        if (serverFile.exists()) serverModel = (Model) serverStore.load(false);
        if (serverModel == null) serverModel = new ServerSystemProperties();
        File properties = new File(directory, "server.properties");
        if (properties.exists()) read((ServerSystemProperties) serverModel, properties);
    }

    /** The directory of the settings files. */
    public File getDirectory()
    {
        return directory;
    }

    public Store getUiStore()
    {
        return uiStore;
    }

    public Store getServerStore()
    {
        return serverStore;
    }

    public Model getUiModel()
    {
        return uiModel;
    }

    public Model getServerModel()
    {
        return serverModel;
    }

    private static void read(ServerSystemProperties server, File file)
    {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(file))
        {
            p.load(in);
            server.setHostName(p.getProperty("host", server.getHostName()));
            server.setUserName(p.getProperty("user", server.getUserName()));
            server.setLogPath(p.getProperty("logPath", server.getLogPath()));
            server.setTimeout(Long.parseLong(p.getProperty("timeout", String.valueOf(server.getTimeout())).trim()));
            server.setInterval(Long.parseLong(p.getProperty("interval", String.valueOf(server.getInterval())).trim()));
            if (p.getProperty("port") != null) server.setPort(Integer.valueOf(p.getProperty("port").trim()));
            server.setServerEnabled(Boolean.valueOf(p.getProperty("enabled", String.valueOf(server.getEnabled())).trim()).booleanValue());
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }
    }
}
