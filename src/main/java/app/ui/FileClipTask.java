/*
 * Queued task that loads an audio file from disk into a new Clip for a SoundPlayer, after first
 * closing the clip it replaces. The path comes from the player's resolveFile. The new clip goes
 * into loopClip in mode 0 when loop is set, and into streamClip otherwise. On any exception it
 * logs a localized warning naming the file, then the exception itself, and stores no new clip.
 */
package app.ui;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

import app.config.Config;
import app.i18n.LocalizedMessages;
import app.log.CompletionCallback;
import app.log.ErrorLogger;

class FileClipTask
implements CompletionCallback {
    private final String fileName;
    private final boolean loop;
    private final SoundPlayer player;
    /**
     * Two strings filled by the static initializer: [0] is the warning message key and [1] the
     * class name for the line type.
     */
    private static String [] decodeKeys;

    FileClipTask(SoundPlayer player, boolean loop, String fileName) {
        this.player = player;
        this.loop = loop;
        this.fileName = fileName;
    }

    public void run(Thread thread) {
        Clip target;
        int mode = Config.mode;
        try {
            // This uses the same selection rule as ClipPlayTask, so a load and a later start with
            // the same loop flag address the same field.
            target = mode == 0 && this.loop ? this.player.loopClip : this.player.streamClip;
            // In mode 0 the null check skips closing when nothing has been loaded yet. Closing
            // releases the old clip's line before a new one is opened.
            if(mode != 0 || target != null) {
                target.close();
            }
            File file = this.player.resolveFile(this.fileName);
            if(mode != 0 || file != null) {
                AudioInputStream audioIn = AudioSystem.getAudioInputStream(file);
                AudioFormat format = audioIn.getFormat();
                // The line type comes from SoundPlayer.classRef, which is loaded on first use and
                // shared with the player. The buffer size is the frame count times the frame size
                // in bytes.
                Clip clip = (Clip)AudioSystem.getLine(new DataLine.Info(SoundPlayer.classRef == null ? (SoundPlayer.classRef = SoundPlayer.loadClass(
                        FileClipTask.decodeKeys[1])) : SoundPlayer.classRef, audioIn.getFormat(), (int)audioIn.getFrameLength() * format.getFrameSize()));
                clip.open(audioIn);
                // Returning here skips the streamClip assignment, so a run replaces only one
                // field.
                if(mode == 0 && this.loop) {
                    this.player.loopClip = clip;
                    return;
                }
                this.player.streamClip = clip;
            }
        }
        catch(Exception e) {
            LocalizedMessages messages = LocalizedMessages.getInstance();
            ErrorLogger.logWarning(messages.get(FileClipTask.decodeKeys[0]) + " " + this.fileName);
            ErrorLogger.log(e);
        }
    }

    /**
     * Runs once at class load and fills decodeKeys before any run call reads it, XOR-ing each
     * character with a mask chosen by its index modulo 5.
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
                        mask = 124;
                        break;
                    case 2:
                        mask = 35;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chArray[i] = (char) (chArray[i] ^ mask);
            }
            decoded[n] = new String(chArray).intern();
        }
        FileClipTask.decodeKeys = decoded;
    }
}
