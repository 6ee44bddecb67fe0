package sf.settings;

/**
 * The client's user-interface settings.
 */
public interface UiConfig
{
}
