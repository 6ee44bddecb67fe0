package app.state;

import java.beans.PropertyChangeListener;
import java.util.Vector;

import sf.core.locator.Locator;
import sf.log.CallbackWorker;
import app.log.ErrorLogger;

/**
 * Base Controller object that isolates Java Bean references.
 */

public class Controller {

    /** Looks up the messages used for logging */
    private Locator locator = Locator.getInstance();

    /** Saves domain model */
    protected Store store = null;

    /** Domain model to save through controller */
    protected Model model = null;

    /** Enable/disable state */
    protected boolean enabled = true;
    
    /** Runs store operations as queued tasks */
    private CallbackWorker executor = new CallbackWorker(1);
    
    public static boolean verbose = false;

    /** Message key logged when no store is set */
    private static String noStoreKey = decode("");

    public Controller() {
    }

    /**
     * Releases the executor, the model and the store.
     */
    public void dispose() {
        executor.shutdown();
        executor = null;
        model = null;
        store = null;
    }

    public void setStatus(String message) {
        if (model != null) {
        	model.setStatus( message );
        }
    }
    
    public void setEnabled(boolean enabled) {
    	this.enabled = enabled;
    	if (enabled) {
    		store.save( model );
    	}
    }
    
    public void addListener(PropertyChangeListener listener) {
        if (model != null) {
            model.addPropertyChangeListener(listener);
        }
    }

    /**
     * This default implementation does not execute immediately, rather
     * schedules a save of the model on the executor.
     * 
     * @see app.state.Model
     */
   
	public void scheduleSave() {
		if (store != null)
            executor.execute(
                new SaveTask( this )
			);
    }
	
    public void saveVector(Vector v) {
        if (store != null)
            executor.execute(
                new SaveVectorTask( this, v )
            );
        else
            ErrorLogger.logMessage( locator.lookup( noStoreKey ) );
    }

    public void saveObject(Object object) {
        if (store != null)
            executor.execute(
                new SaveObjectTask( this, object )
            );
        else
            ErrorLogger.logMessage( locator.lookup( noStoreKey ) );
    }
    
    public Object[] loadValues(String[] keys, boolean useDefaultValues) {
        if (store == null) return null;
        return store.loadValues(keys, useDefaultValues);
    }
    
    public Object loadValue(String key, boolean useDefaultValue) {
        if (store == null) return null;
        return store.loadValue(key, useDefaultValue);
    }
    
    public void removeVector(Vector v) {
        if (store != null)
            executor.execute(
                new RemoveVectorTask( this, v )
            );
    }
    
    public void removeObject(Object object) {
        if (store != null)
            executor.execute(
                new RemoveObjectTask( this, object )
            );
    }

    /**
     * Decodes a stored string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 0) return encoded;
        int i = 0;
        do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 91;
                    break;
                default:
                    mask = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}
