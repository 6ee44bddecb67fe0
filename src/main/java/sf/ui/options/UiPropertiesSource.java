package sf.ui.options;

/**
 * A source of the client's user-interface options.
 */
public interface UiPropertiesSource
{
}
