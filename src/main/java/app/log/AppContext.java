package app.log;

import java.util.Locale;
import java.util.Random;

import app.config.DeferredRunner;
import sf.config.RepositoryFactory;
import sf.config.RepositoryLoader;

/**
 * Singleton controller class that holds application configuration information.<br>
 * It's a singleton class since there can only be one true config available.<br>
 * Whenever the config is replaced, a config update is submitted so that <br>
 * the objects using the config can be "notified" of the update.
 */
public class AppContext 
{
    private String language = null;
    private RepositoryFactory config = null;
    
    private static AppContext instance = null;
    public static Random random = new  Random(System.currentTimeMillis());
    public static String defaultTitle = decodeConst(0);
    public static String defaultName = decodeConst(1);
    public static String defaultKey = decodeConst(2);
    public static String defaultHost = decodeConst(3);
    public static String defaultPath = decodeConst(4);
    public static final String systemProperty = System.getProperty(decodeConst(10));
    
    public static final long TIMEOUT_MS = 550;
    private static String[] names = null;
    
    // Names used for the locks, the config loading and the language selection.
    static 
    {
    	AppContext.names = new String[] {      	    	
             AppContext.decodeConst(5),
             AppContext.decodeConst(6),
             AppContext.decodeConst(7),
             AppContext.decodeConst(8),
             AppContext.decodeConst(9)
        };
    }
    static Class configLockClass;
    static Class contextLockClass;
    
    public static boolean debugEnabled = false;
    
    /**
     * Creates a new instance if none exists, else re-uses the same config instance.
     * @return the shared instance
     */
    public static AppContext getInstance()
    {
    	if (instance == null)
        {
            synchronized (contextLockClass != null ? contextLockClass : (contextLockClass = loadClass(AppContext.names[0])))
            {
                if (instance == null)
                    instance = new AppContext();
            }
        }
        
        return instance;
    }

    /**
     * Returns the language used by this application, loading the config if needed.
     * @return the application language
     */
    public final String getLanguage()
    {
        if (language == null)
            loadConfig();
            
        return language;
    }
    
    /**
     * Loads the app config once and sets the default locale from its language.
     * @return the config info
     */
    public final RepositoryFactory loadConfig()
    {
        if (config == null || language == null)
        {
            synchronized (configLockClass != null ? configLockClass : (configLockClass = loadClass(AppContext.names[4])))
            {
                if (config == null)
                {
	                config = RepositoryLoader.load(AppContext.names[2]);
	                if (config != null)
	                    language = config.language;
	                
                    if (language == null || language.equals(""))
                        language = AppContext.names[3];
                
	                if (!language.toLowerCase().equals(AppContext.names[1]))
	                    Locale.setDefault(Locale.ITALY);
	                else
	                    Locale.setDefault(Locale.ENGLISH);
	                
                }
            }
        }
        
        return config;
    }
    
    /**
     * Sets the app config presumably because of a config update
     * @param config the config info
     */
    public final void setConfig(RepositoryFactory config)
    {
        this.language = (config != null && config.language != null && !config.language.equals("")) ? config.language : AppContext.names[3];
        this.config = config;
        //Update listeners of config change.
        DeferredRunner.submit(new ConfigUpdate(config));
    }

    static Class loadClass(final String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
    private static String decodeConst(final int index)
    {
    	char[][] patterns = new char[][] {
	    	( "" + "").toCharArray(),
	        ( "" + "").toCharArray(),
	        ( "" + "").toCharArray(),
	        ( "" + "").toCharArray(),
	        ( "" + "").toCharArray(),
	        ( "" + "").toCharArray(),
	        ( "" + "").toCharArray(),
	        ( "" + "").toCharArray(),
	        ( "" + "").toCharArray(),
	        ( "" + "").toCharArray(),
	        ( "" + "").toCharArray()
    	};
   	
    	return buildString(patterns[index]);
    }
    
    // A single character is pre-masked before the main decoding.
    private static char[] cast2(String inb)
    {
        char[] buf = inb.toCharArray();
        if (buf.length == 1)
        {
            buf[0] ^= 0x60;
        }
        
        return buf;
    }
    
    private static String buildString(char[] str)
    {
        str = cast2(new String(str));
        char[] chars = str;
        int length = str.length;
        for (int start = 0; start < length; start += length)
        {
            for (int pos = start; pos < length; ++pos)
            {
            	 
                {
                	chars[pos] = (char)(chars[pos] ^ (
                		(pos % 5 == 0) ? 44 :
                			(pos % 5 == 1) ?  59 :
                				(pos % 5 == 2) ? 104 :
                					(pos % 5 == 3) ? 56 :
                						96));
                }
            }           
        }
    	
    	return new String(chars).intern();
    }
}
