package app.log;

import java.util.Locale;

import sf.config.RepositoryFactory;

/**
 * Applies a replaced config: its language becomes the default locale.
 */
public class ConfigUpdate implements Runnable
{
	private final RepositoryFactory config;

	public ConfigUpdate(RepositoryFactory config)
	{
		this.config = config;
	}

	public void run()
	{
		if (config != null && config.language != null && !config.language.equals(""))
			Locale.setDefault(new Locale(config.language));
	}
}
