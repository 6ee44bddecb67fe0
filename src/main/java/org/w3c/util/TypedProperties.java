package org.w3c.util;

import java.io.File;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * A wrapper for Properties with type-safe accessor methods and
 * alteration event notification.
 */
public class TypedProperties extends java.util.Properties {

    private static String[] s;
    // decode the string constants
    static {
        String[] strings = new String[2];
        char[] cs = "".toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i%5) {
            case 0  : k = 0x26 ^ 0x22; break;
            case 1  : k = 0x1A; break;
            case 2  : k = 0xD6 ^ 0xBA; break;
            case 3  : k = 0x1E; break;
            default : k = 0x7E ^ 0x4E; break;
            }
            cs[i] ^= k;
        }
        strings[0] = new String(cs).intern();
        cs = "".toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i%5) {
            case 0  : k = 0x26 ^ 0x22; break;
            case 1  : k = 0x1A; break;
            case 2  : k = 0xD6 ^ 0xBA; break;
            case 3  : k = 0x1E; break;
            default : k = 0x7E ^ 0x4E; break;
            }
            cs[i] ^= k;
        }
        strings[1] = new String(cs).intern();
        s = strings;
    }
    
    private static final boolean DEBUG_FLAG = false;

    PropertyFilter[] listeners = new PropertyFilter[5];
    int size = 0;

    public synchronized void addListener(PropertyFilter listener) {
        
        for (int i = 0 ; i < listeners.length ; i ++) {
            if (listeners[i] == null) {
                listeners[i] = listener;
                return;
            }
        }
        size = listeners.length;
        if (size + 1 >= listeners.length) {
            PropertyFilter[] new_listeners = 
                new PropertyFilter[2 * listeners.length];
            System.arraycopy(listeners, 0, new_listeners, 0, listeners.length);
            listeners = new_listeners;
        }
        listeners[size++] = listener;
    }
    
    public synchronized boolean removeListener(PropertyFilter listener) {

        for (int i = 0 ; i < listeners.length; i ++) {
            if (listeners[i] == listener) {
                listeners[i] = null;
                return true;
	    }
	}
	return false;
    }
    
    public synchronized boolean storeFiltered(String key, String value) {
        
        if (value == null) {
            super.remove(key);
            return true;
        }
            
        String old_str = (String) get(key);
        
        if (old_str != null 
            && old_str.equals(value)) {
            return true;
        }
        super.put(key, value);
            
        for (int i = 0 ; i < listeners.length ; i ++) {
            if (listeners[i] != null
                && !listeners[i].propertyChanged(key)) {
                // vetoed !
                if (old_str != null) {
                    super.put(key, old_str);
                } else {
                    super.remove(key);
                }

                return false;
            } 
        }
        return true;
    }
    
    /**** TYPED ACCESS ****/
    
    
    /**
     * Retreive the <em>String[]</em> value of property <code>key</code>.
     * @param key the attribute to get.
     * @param dflt the default value.
     */
    public String[] getStringArray(String key, String[] dflt) {
        String sval = getProperty(key, null);
        
        if (sval == null) {
            return dflt;
        } else {
            StringTokenizer st = new StringTokenizer(sval, "");
            String[] vals = new String[st.countTokens()];
            for (int i = 0 ; i < vals.length ; i++) {
                vals[i] = st.nextToken();
            }
            
            return vals;
        }
    }
    
    /**
     * Retreive the <em>String</em> value of property <code>key</code>.
     * @param key the attribute to get.
     * @param dflt the default value.
     */
    public String getString(String key, String dflt) {
        String sval = getProperty(key, null);
        
        if (sval == null) {
            return dflt;
        } 
        return sval;
    }
    
    /**
     * Retreive the <em>long</em> value of property <code>key</code>.
     * @param key the attribute to get.
     * @param dflt the default value.
     */
    public long getLong(String key, long dflt) {
        String sval = getProperty(key, null);
        
        if (sval == null) {
            return dflt;
        } else {
            try {
                return Long.valueOf(sval).longValue();
            } catch (NumberFormatException nfe) {
                return dflt;
            }   
        }
    }
    
    
    /**
     * Retreive the <em>int</em> value of property <code>key</code>.
     * @param key the attribute to get.
     * @param dflt the default value.
     */
    public int getInt(String key, int dflt) {
        String sval = getProperty(key, null);
        
        if (sval == null) {
            return dflt;
        } else {
            try {
                if (sval.startsWith(s[1])) {
		      return Integer.valueOf(sval.substring(2), 0x10).intValue();
                } 
                if (sval.startsWith("")) {
                    return Integer.valueOf(sval.substring(1), 0x10).intValue();
                }            
                return Integer.valueOf(sval).intValue();
            } catch (NumberFormatException nfe) {
                return dflt;
            }   
        }
    }
    
    public File getFile(String key, File dflt) {
        String sval = getProperty(key, null);
        
        if (sval != null) {
            return new File(sval);
        }
        return dflt;
    }
    
    /**
     * Retreive the <em>double</em> value of property <code>key</code>.
     * @param key the attribute to get.
     * @param dflt the default value.
     */
    public double getDouble(String key, double dflt) {
        String sval = getProperty(key, null);
        
        if (sval == null) {
            return dflt;
        } else {
            try {
                return Double.valueOf(sval).doubleValue();
            } catch (NumberFormatException nfe) {
                return dflt;
            }   
        }
    }
    
    /**
     * Retreive the <em>boolean</em> value of property <code>key</code>.
     * @param key the attribute to get.
     * @param dflt the default value.
     */
    public boolean getBoolean(String key, boolean dflt) {
        String sval = getProperty(key, null);
        
        if (sval == null) {
            return dflt;
        } else {
            return s[0].equalsIgnoreCase(sval);
        }
    }

    /**
     * Construct a new <code>TypedProperties</code> instance.
     * @param defaults the default attribute set.
     */
    public TypedProperties(Properties defaults) {
        super(defaults);
    }
}
