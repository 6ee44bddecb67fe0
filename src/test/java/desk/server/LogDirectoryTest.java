/*
 * Checks that creating the log directory singleton makes a folder for the current day under the
 * configured log path. The server configuration is replaced by an override that points the log
 * path at a temporary folder.
 */
package desk.server;

import static org.junit.Assert.assertTrue;

import app.config.ServerConfig;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import org.junit.Test;

public class LogDirectoryTest
{
  @Test
  public void makesTheFolderOfTheDayUnderTheConfiguredRoot() throws Exception
  {
    final File root = Files.createTempDirectory("desklog").toFile();
    // the settings as the server reads them, without the program's settings folder
    ServerRegistry.instance().config = new ServerConfig()
    {
      public String getHostName() { return "127.0.0.1"; }
      public String getLogPath() { return root.getPath(); }
    };
    // Called only to trigger the folder creation.
    LogDirectory.getInstance();
    Calendar now = Calendar.getInstance();
    // Calendar months are zero-based, hence the +1, and nothing is zero-padded, so a fifth day of
    // the third month appends 3 then 5 after the year.
    String day = "" + now.get(Calendar.YEAR) + (now.get(Calendar.MONTH) + 1) + now.get(Calendar.DAY_OF_MONTH);
    assertTrue(new File(root, day).isDirectory());
  }
}
