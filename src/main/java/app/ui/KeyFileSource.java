package app.ui;

import java.io.File;

import app.log.ErrorLogger;

/** Where KeyPairLoader finds the program's key file: a serialized sf.serial.CertKeyStore. */
class KeyFileSource {
    final String directory;
    final String fileName;

    KeyFileSource(String directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;
    }

    /** There is no key file: says so; the program goes on without a key pair. */
    static void handleMissing(KeyFileSource source) {
        ErrorLogger.logWarning("no key file " + new File(source.directory, source.fileName));
    }
}
