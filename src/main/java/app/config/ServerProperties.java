package app.config;

import java.beans.PropertyChangeListener;

import app.state.Controller;
import app.i18n.Messages;
import app.log.ErrorLogger;

public class ServerProperties extends Controller implements ServerConfig
{
    //	Instance Variables
    //----------------------------------------------------------
    protected ServerSystemProperties serverProps = null;

    //    Constructors
    //----------------------------------------------------------
    public ServerProperties()
    {
        store = Services.getInstance().getServerStore();
        if (store == null) ErrorLogger.error(Messages.getInstance().getMessage(messages[0]));
        model = Services.getInstance().getServerModel();
        if (model == null) ErrorLogger.error(Messages.getInstance().getMessage(messages[1]));
        serverProps = (ServerSystemProperties)model;
    }

    //    Instance Methods
    //----------------------------------------------------------

    public void setLogPath(String pathName)
    {
        serverProps.setLogPath(pathName);
    }

    public void addListener(PropertyChangeListener l)
    {
        serverProps.addListener(l);
    }

    public void removeListener(PropertyChangeListener l)
    {
        serverProps.removeListener(l);
    }

    /* Gets the serverProps attribute of the ServerProperties object */
    public ServerSystemProperties getServerProps()
    {
        if (!BuildFlags2.skipChecks)
            if (serverProps == null) serverProps = (ServerSystemProperties)store.load(false);
        return serverProps;
    }

    /**
         * Sets the serverProps attribute of the ServerProperties object
         * @param s The new serverProps value
         */
    public void setServerProps(ServerSystemProperties s)
    {
        serverProps = s;
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    // Writes the options back through the store
    public void save()
    {
        store.save(serverProps);
    }

    public String getHostName()
    {
        return serverProps.getHostName();
    }

    public String getLogPath()
    {
        return serverProps.getLogPath();
    }

    /* Sets the hostName attribute of the ServerProperties object */
    public void setHostName(String h)
    {
        serverProps.setHostName(h);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /* Gets the userName attribute of the ServerProperties object */
    public String getUserName()
    {
        return serverProps.getUserName();
    }

    /* Sets the userName attribute of the ServerProperties object */
    public void setUserName(String u)
    {
        serverProps.setUserName(u);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /* Gets the timeout attribute of the ServerProperties object */
    public long getTimeout()
    {
        return serverProps.getTimeout();
    }

    /* Sets the timeout attribute of the ServerProperties object */
    public void setTimeout(long t)
    {
        serverProps.setTimeout(t);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /* Gets the interval attribute of the ServerProperties object */
    public long getInterval()
    {
        return serverProps.getInterval();
    }

    /* Sets the interval attribute of the ServerProperties object */
    public void setInterval(long i)
    {
        serverProps.setInterval(i);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /**
         * Sets the port attribute of the ServerProperties object * @param p The
         * new port value
         */
    public void setPort(Integer p) throws InvalidValueException
    {	
        serverProps.setPort(p);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
    }

    /* Gets the port attribute of the ServerProperties object */
    public Integer getPort()
    {
        return serverProps.getPort();
    }

    /**
         * Gets the enabled attribute of the ServerProperties object * @return The
         * enabled value
         */
    public Boolean getEnabled()
    {
        return serverProps.getEnabled();
    }

    /**
         * Sets the enabled attribute of the ServerProperties object * @param e The
         * new enabled value
         */
    public void setServerEnabled(boolean e)
    {
        serverProps.setServerEnabled(e);
        if (!BuildFlags2.skipChecks) if(!enabled) return;
        save();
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
        chars1[i] ^= (char)(i % 5 == 0 ? 53 : (i % 5 == 1 ? 58 : (i % 5 == 2 ? 5 : (i % 5 == 3 ? 17 : 111))));
      String s = new String(chars1);
      s = s.intern();
      String first = s;

      char[] chars2 = "".toCharArray();
      n = chars2.length;
      for (int i = 0; n > i; i++)
        chars2[i] ^= (char)(i % 5 == 0 ? 53 : (i % 5 == 1 ? 58 : (i % 5 == 2 ? 5 : (i % 5 == 3 ? 17 : 111))));
      s = new String(chars2);
      s = s.intern();
      String second = s;
      messages = new String[] { first, second };
    }
}
