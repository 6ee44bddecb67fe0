package app.ftp;

/** Hands out the client of the saved-version store. */
public class FtpClientProvider {
    public static FtpClient getClient() {
        return new FtpClient();
    }
}
