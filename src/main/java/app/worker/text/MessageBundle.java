/*
 * Holds a single shared resource bundle, created when the class loads, and looks up message
 * strings by key.
 */
package app.worker.text;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageBundle
{
    private ResourceBundle bundle;
    private static MessageBundle instance = null;
    private static String bundleName = "".intern();
    static
      {
        // A MissingResourceException thrown here fails class initialization.
        instance = new MessageBundle();
      }
    public static MessageBundle getInstance()
      {
        return instance;
      }
    public final String getMessage(String key)
      {
        if (bundle == null)
          {
            return null;
          }
        // getString throws MissingResourceException for an unknown key; null is returned only when
        // no bundle is held.
        return bundle.getString(key);
      }
    public MessageBundle()
      throws MissingResourceException
      {
        loadBundle();
      }
    private void loadBundle()
      throws MissingResourceException
      {
        try
          {
            bundle = ResourceBundle.getBundle(bundleName);
          }
        catch (MissingResourceException e)
          {
            // The trace is printed before the exception is rethrown to the constructor's caller.
            e.printStackTrace();
            throw e;
          }
      }
}
