package app.config;

/**
 * The service-desk server's settings as its parts read them.
 */
public interface ServerConfig
{
    /** Server states */
    int TYPE_FIRST = 0;
    int TYPE_SECOND = 1;
    int TYPE_THIRD = 2;

    String getHostName();

    String getLogPath();
}
