package sf.config;

import java.io.Serializable;

/**
 * The application config as it is stored on disk.
 */
public class RepositoryFactory implements Serializable
{
	public String language = null;
}
