package sf.config;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

import app.log.ErrorLogger;

/**
 * Reads a stored application config.
 */
public class RepositoryLoader
{
	/**
	 * Reads the config serialized in the named file.
	 * @return the config, or null when it cannot be read
	 */
	public static RepositoryFactory load(String name)
	{
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(name)))
		{
			return (RepositoryFactory) in.readObject();
		}
		catch (Exception e)
		{
			ErrorLogger.logException(e);
			return null;
		}
	}
}
