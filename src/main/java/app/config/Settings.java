package app.config;

import app.ftp.FtpClientProvider;

/**
 * Where the saved versions are: the current directory of the version store.
 */
public class Settings {

    public static String getCurrentDir() {
        return FtpClientProvider.getClient().getCurrentDir();
    }
}
