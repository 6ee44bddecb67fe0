package app.config;

import app.state.Model;
import app.state.ObservableModel;
import app.state.Snapshot;

/**
 * The service-desk server's settings, saved by the server store.
 */
public class ServerSystemProperties extends ObservableModel implements Model, Snapshot
{
    private String hostName = "localhost";
    private String userName;
    private String logPath;
    private long timeout;
    private long interval;
    private Integer port;
    private Boolean enabled = Boolean.TRUE;

    public String getHostName()
    {
        return hostName;
    }

    public void setHostName(String h)
    {
        String old = hostName;
        hostName = h;
        fireChange("hostName", old, h);
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String u)
    {
        String old = userName;
        userName = u;
        fireChange("userName", old, u);
    }

    public String getLogPath()
    {
        return logPath;
    }

    public void setLogPath(String p)
    {
        String old = logPath;
        logPath = p;
        fireChange("logPath", old, p);
    }

    public long getTimeout()
    {
        return timeout;
    }

    public void setTimeout(long t)
    {
        long old = timeout;
        timeout = t;
        fireChange("timeout", Long.valueOf(old), Long.valueOf(t));
    }

    public long getInterval()
    {
        return interval;
    }

    public void setInterval(long i)
    {
        long old = interval;
        interval = i;
        fireChange("interval", Long.valueOf(old), Long.valueOf(i));
    }

    public Integer getPort()
    {
        return port;
    }

    public void setPort(Integer p) throws InvalidValueException
    {
        if (p == null || p.intValue() < 0 || p.intValue() > 65535)
            throw new InvalidValueException(String.valueOf(p));
        Integer old = port;
        port = p;
        fireChange("port", old, p);
    }

    public Boolean getEnabled()
    {
        return enabled;
    }

    public void setServerEnabled(boolean e)
    {
        Boolean old = enabled;
        enabled = Boolean.valueOf(e);
        fireChange("enabled", old, enabled);
    }
}
