/*
 * Base for sound players: subclasses supply play, stop and release, and share loadClip, which
 * reads a classpath audio resource into an opened Clip. loadClip gets the line class lazily
 * through loadClass, using a name from the keys table built by the static initializer, and caches
 * it in clipClass. On any exception it logs a localized warning with the filename and returns
 * null, so callers must check for null.
 */
package app.ui;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

import app.i18n.LocalizedMessages;
import app.log.ErrorLogger;

public abstract class AbstractSoundBase {
    /**
     * Cached Class used as the line type for DataLine.Info; it stays null until the first loadClip
     * call fills it.
     */
    static Class  clipClass;
    private static String [] keys;

    /**
     * Builds keys once at class load by XOR-ing each character with a mask chosen by its index
     * modulo 5. keys[0] is the warning message key and keys[1] the class name that loadClip uses.
     */
    static
    {
        // Decodes the obfuscated lookup strings
        String [] encoded = { "", "" };
        String [] decoded = new String [2];
        for (int n = 0; n < encoded.length; n++) {
            char [] chArray = encoded[n].toCharArray();
            for (int i = 0; i < chArray.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 2;
                        break;
                    case 2:
                        mask = 66;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chArray[i] = (char) (chArray[i] ^ mask);
            }
            decoded[n] = new String(chArray).intern();
        }
        AbstractSoundBase.keys = decoded;
    }

    public abstract void play(String fileName, int loops);

    public abstract void stop();

    public abstract void release();

    protected Clip loadClip(String filename) {
        try {
            AudioInputStream inputStream = AudioSystem.getAudioInputStream(this.getClass().getResource(filename));
            AudioFormat format = inputStream.getFormat();
            // The buffer size in bytes is the frame count times the bytes per frame, so 44100
            // frames of 4 bytes give 176400. The int cast applies to the frame count before the
            // multiply.
            int size = (int)inputStream.getFrameLength() * format.getFrameSize();
            Clip clip = (Clip)AudioSystem.getLine(new DataLine.Info(clipClass == null ? (clipClass = AbstractSoundBase.loadClass(
                    AbstractSoundBase.keys[1])) : clipClass, inputStream.getFormat(), size));
            clip.open(inputStream);
            return clip;
        }
        catch(Exception e) {
            LocalizedMessages messages = LocalizedMessages.getInstance();
            ErrorLogger.logWarning(messages.get(AbstractSoundBase.keys[0]) + " " + filename);
            return null;
        }
    }

    /**
     * Wraps Class.forName so that a missing class surfaces as an unchecked NoClassDefFoundError
     * instead of a checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException nf) {
            throw new NoClassDefFoundError(nf.getMessage());
        }
    }
}
