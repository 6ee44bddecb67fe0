/*
 * Writes a Model to one file by Java serialization and reads it back as a Snapshot. save replaces
 * the file's contents with the whole model while holding the model's monitor. load reads a single
 * object and casts it to Snapshot, so the file must hold an object of a Snapshot-compatible type.
 * Neither method throws I/O or class-loading errors: both log a message looked up through the
 * Locator, so load returns null and save returns normally.
 */
package app.state;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import sf.core.locator.Locator;
import app.log.ErrorLogger;

/**
 * Implementation of Store interface for disk storage. Saves the data model to
 * a file by serialization.
 */
public class FileStore implements Store {
    
    /** Looks up the messages used for logging */
    Locator locator = Locator.getInstance();

    /** Local file reference for external storage of data model */
    private File file = null;
    
    /**
     * Message keys for the log lines below: index 0 for save failures, 1 for a missing file on
     * load, 2 for read I/O errors and 3 for unknown classes during deserialization.
     */
    private static String[] names = {
                /*[0]*/ decode(""),
                /*[1]*/ decode(""),
                /*[2]*/ decode(""),
                /*[3]*/ decode("")
                };

    /**
     * Public 1-arg constructor of class.
     * 
     * @param f
     *            File to save data model
     */
    public FileStore(File f) {
        file = f;
    }
    
    public Object[] loadValues(String[] keys, boolean useDefaultValues) {
        return null;
    }
    
    public Object loadValue(String key, boolean useDefaultValue) {
        return null;
    }
    
    public void saveVector(Vector v) {

    }
    
    public void saveObject(Object object) {

    }
    
    public void removeVector(Vector v) {
    }
    
    public void removeObject(Object object) {
    }

    /**
     * Loads file to restore data model. Returns model as snapshot.
     */
    public Snapshot load(boolean useDefaultValues) {
        // Stays null unless readObject succeeds, so every caught failure returns null.
        Snapshot snapshot = null;
        ObjectInputStream oin = null;
        try {
            FileInputStream is = new FileInputStream(file);
            oin = new ObjectInputStream(is);
            // Only the first object in the stream is read; a non-Snapshot object raises
            // ClassCastException, which none of the catch blocks below handles.
            snapshot = (Snapshot) oin.readObject();
        } catch (FileNotFoundException e) {
            // The file's path is appended to this message rather than the exception text.
            ErrorLogger
                    .logMessage( locator.lookup( names[1] )
                                    + file
                            );
        } catch (IOException e) {
            ErrorLogger
                    .logMessage( Locator.getInstance().lookup( names[2] )
                                    + e.getMessage()
                            );
        } catch (ClassNotFoundException e) {
            ErrorLogger
                    .logMessage( Locator.getInstance().lookup( names[3] )
                                    + e.getMessage()
                            );
        } finally {
            // Closing the object stream also closes the file stream under it; close errors are
            // ignored so they cannot replace the result.
            try {
                if (oin != null) {
                    oin.close();
                }
            } catch (Exception e) {
            }
        }
        return snapshot;
    }

    /**
     * Writes to file to back up data model. Method is synchronized on the data
     * model.
     */
    public void save(Model model) {

        // Holding the model's lock keeps other code that synchronizes on the same model from
        // changing it while writeObject walks its fields.
        synchronized (model) {
            ObjectOutputStream outstream = null;

            try {
                // Opening the output stream truncates any existing file before anything is
                // written.
                FileOutputStream fos = new FileOutputStream(file);
                outstream = new ObjectOutputStream(fos);

                // Every non-transient field reachable from the model must be serializable,
                // otherwise writeObject throws NotSerializableException, an IOException handled
                // below.
                outstream.writeObject(model);
                outstream.flush();
                outstream.close();
            } catch (IOException e) {
                // The partly written stream is flushed and closed on a best-effort basis; errors
                // here are swallowed so the original exception is the one logged.
                try {
                    if (outstream != null) {
                        outstream.flush();
                        outstream.close();
                    }
                } catch (Exception e2) {
                }

				ErrorLogger
						.logMessage( Locator.getInstance().lookup( names[0] )
								+ e.getMessage()
								);
				// Logs a message carrying the exception text and then the exception itself.
				ErrorLogger.logException(e);

            }
        }
    }

    /**
     * Decodes a stored string constant.
     */
    private static String decode(String encoded) {
        // Each char is XORed with a mask chosen by its position modulo 5, so the same five masks
        // repeat along the string.
        char[] chars = encoded.toCharArray();
        // The do-while reads chars[0] before testing the bound, so zero-length input must return
        // here first.
        if (chars.length == 0) return encoded;
        int i = 0;
        do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 24;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 123;
                    break;
                default:
                    mask = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        // Interning returns the pooled instance shared by all equal strings.
        return new String(chars).intern();
    }
    
}
