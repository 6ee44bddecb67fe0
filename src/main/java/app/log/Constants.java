package app.log;

import java.io.File;

/**
 * Constants shared by the classes that build file paths.
 */
public interface Constants
{
	public static final String SEPARATOR = File.separator;
}
