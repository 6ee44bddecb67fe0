/*
 * Declares what a page loader needs from a request: readiness, security flag, connection and URL.
 */
package app.log;

import java.net.URLConnection;

public interface FetchRequest
{
    public boolean isReady();
    public boolean isSecure();
    public URLConnection openConnection();
    public String getUrl();
}
