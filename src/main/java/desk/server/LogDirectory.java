/*
 * Resolves the folder that log files go into. The root is the configured log path, or a default
 * root when none is set, followed by the year and month and then the day of month. getDirectory
 * rebuilds this path from the current configuration and clock on every call, creates any missing
 * folders and appends a system property value. The month path is kept in a static field that
 * initDirectory writes and getDirectory reads.
 */
package desk.server;

import app.config.ServerConfig;
import sf.f.messages.LocalizedMessages;
import app.log.Constants;
import app.log.ErrorLogger;
import java.io.File;
import java.util.Calendar;

public class LogDirectory
  implements Constants
{
  public static LogDirectory getInstance(){
    // The first call builds the instance and its month path from the configured log path, and
    // later calls return the same object.
    if(instance == null){
      instance = new LogDirectory();
      ServerConfig serverConfig = ServerRegistry.instance().config();
      instance.initDirectory(serverConfig.getLogPath());
    }
    return instance;
  }

  private void initDirectory(String configuredPath){
    String rootPath = configuredPath;
    // A null or empty configured path falls back to the default root.
    if(rootPath == null || rootPath.equals("")){
      rootPath = defaultDirectory();
    }
    StringBuffer monthPath = new StringBuffer(rootPath).append(SEPARATOR);
    Calendar calendar = Calendar.getInstance();
    monthPath.append(calendar.get(Calendar.YEAR));
    // Calendar months count from zero, so one is added: a MONTH value of 0 becomes 1.
    String monthString = String.valueOf(calendar.get(Calendar.MONTH) + 1);
    if(monthString.length() == 1) monthString = "".concat(monthString);
    monthPath.append(monthString);
    directory = monthPath.toString();
    // Only the day folder is created here; the stored path leaves out the day so that getDirectory
    // can append it.
    ensureDirectory(directory.concat(dayString()));
  }

  public String getDirectory(){
    // Rebuilding on each call keeps the year, month and day current when the process runs across a
    // date change.
    initDirectory(ServerRegistry.instance().config().getLogPath());
    String path = directory.concat(dayString());
    File directoryFile = new File(path);
    if(!directoryFile.exists()) directoryFile.mkdirs();
    // String.valueOf turns a missing property into the text null instead of throwing.
    return path.concat(String.valueOf(System.getProperty(strings[0])));
  }

  public String dayString(){
    String dayStr = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    if(dayStr.length() == 1) dayStr = "".concat(dayStr);
    return dayStr;
  }

  public void ensureDirectory(String path){
    try
    {
      File directoryFile = new File(path);
      if(!directoryFile.exists()) directoryFile.mkdirs();
    }
    catch(Exception exception)
    {
      // A failure to create the folder is reported as a localized message and not rethrown, so
      // callers go on with a path that may not exist.
      ErrorLogger.logMessage(LocalizedMessages.getInstance().getString(strings[1]));
    }
  }

  private String defaultDirectory(){
    // The default root is a system property value, then the separator, then a constant name
    // segment.
    return new StringBuffer(System.getProperty(strings[2])).append(SEPARATOR).append(strings[3]).toString();
  }

  // Reverses the XOR cipher applied to the string literals of this class.
  private static String decode(String encoded){
    char[] chars = encoded.toCharArray();
    for(int i = 0; i < chars.length; i++){
      int key;
      switch(i % 5){
        case 0: key = 48; break;
        case 1: key = 28; break;
        case 2: key = 123; break;
        case 3: key = 86; break;
        default: key = 104; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static LogDirectory instance = null;
  private static String directory = null;

  private static String strings[];

  static {
    strings = new String[4];
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
    strings[3] = decode("");
    instance = null;
  }
}
