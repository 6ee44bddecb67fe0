package app.net;

import sf.core.Flags;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlSource implements DataSource {

    private URL url;
    private URLConnection connection;

    public UrlSource(URL url) {
        this.url = url;
    }

    public String getContentType() {
        int net = NetFlags.flag;
        String ct = null;
        try {
            URLConnection conn = connection;
            if (Flags.mode == 0 && net == 0 && conn == null) {
                connection = url.openConnection();
            }
        } catch (IOException ex) {
            // no connection; the fallback type applies below
        }
        if (net != 0) {
            ct = connection.getContentType();
        } else if (connection != null) {
            ct = connection.getContentType();
        }
        if (net == 0 && ct == null) {
            ct = unscramble(fallbackType);
        }
        return ct;
    }

    private static String unscramble(String s) {
        int mode = Flags.mode;
        char[] chars = s.toCharArray();
        int i = 0;
        // outside mode 0 the first character is processed before the length check
        boolean checkLength = mode == 0;
        while (true) {
            if (checkLength && i >= chars.length) {
                return new String(chars);
            }
            int key = i % 5;
            if (mode == 0) {
                switch (key) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 116;
                        break;
                    default:
                        key = 91;
                        break;
                }
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
            checkLength = true;
        }
    }

    public String getFile() {
        return url.getFile();
    }

    public InputStream openStream() throws IOException {
        return url.openStream();
    }

    public OutputStream openOutputStream() throws IOException {
        connection = url.openConnection();
        connection.setDoOutput(true);
        return (NetFlags.flag != 0 || connection != null) ? connection.getOutputStream() : null;
    }

    public URL getUrl() {
        return this.url;
    }

    private static String fallbackType;

    // decoded once at class load; getContentType decodes it a second time
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        fallbackType = new String(chars).intern();
    }
}
