package desk.server;

import static org.junit.Assert.assertTrue;

import app.config.ServerProperties;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import org.junit.Test;

public class LogDirectoryTest
{
  @Test
  public void makesTheFolderOfTheDayUnderTheConfiguredRoot() throws Exception
  {
    File root = Files.createTempDirectory("desklog").toFile();
    ((ServerProperties)ServerRegistry.instance().config()).setLogPath(root.getPath());
    LogDirectory.getInstance();
    Calendar now = Calendar.getInstance();
    String day = "" + now.get(Calendar.YEAR) + (now.get(Calendar.MONTH) + 1) + now.get(Calendar.DAY_OF_MONTH);
    assertTrue(new File(root, day).isDirectory());
  }
}
