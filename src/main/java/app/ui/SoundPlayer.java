/*
 * Plays audio clips through a task queue. load enqueues a FileClipTask that reads a file into
 * loopClip or streamClip, and start enqueues a ClipPlayTask that plays the selected clip through
 * playClipLoop. The clip fields and the stopped flag are shared with those tasks, and rewind sets
 * stopped so the polling loop ends its current pass. start plays whatever clip the field holds
 * when its task runs, so it belongs after the matching load. release rewinds, shuts the queue down
 * and drops both clips.
 */
package app.ui;

import java.io.File;

import javax.sound.sampled.Clip;

import app.config.Config;
import app.log.ErrorLogger;
import app.log.TaskQueue;
import app.log.TaskWorker;

public class SoundPlayer {
    /**
     * Clip for looping sounds in mode 0; FileClipTask writes it and ClipPlayTask reads it.
     */
    Clip loopClip = null;
    Clip streamClip = null;
    private int loopCount = 0;
    /**
     * True while no playback run is active. ClipPlayTask clears and resets it, and rewind sets it
     * to end a pass early.
     */
    boolean stopped = true;
    private TaskQueue taskQueue = new TaskWorker(2);
    static Class  classRef;
    private static String [] resourceKeys;

    public void release() {
        this.rewind();
        this.taskQueue.shutdown();
        this.loopClip = null;
        this.streamClip = null;
    }

    public void load(String filename, boolean loop) {
        int mode = Config.mode;
        if(mode != 0) {
            if(filename.equals("")) return;

        } else {
            // In mode 0 a null or empty name is ignored and no task is queued.
            if(filename == null) {
                return;
            }
            if(filename.equals("")) {
                return;
            }
        }

        this.taskQueue.enqueue(new FileClipTask(this, loop, filename));
    }

    public void start(boolean loop) {
        this.taskQueue.enqueue(new ClipPlayTask(this, loop));
    }

    /**
     * In mode 0 it stops both clips and moves them back to frame 0. It sets stopped first so that
     * a running playClipLoop ends its pass on the next poll.
     */
    public void rewind() {
        int mode = Config.mode;
        this.stopped = true;
        Clip clip = this.loopClip;
        if(mode == 0) {
            if(clip != null) {
                this.loopClip.stop();
                this.loopClip.setFramePosition(0);
            }
            clip = this.streamClip;
            if(clip == null) {
                return;
            }
            this.streamClip.stop();
            clip = this.streamClip;
        }
        clip.setFramePosition(0);
    }

    /**
     * In mode 0 this reports true while a playback run is active, the inverse of stopped.
     */
    public boolean isPlaying() {
        int mode = Config.mode;
        boolean stopped = this.stopped;
        return mode == 0 ? !stopped : stopped;
    }

    /**
     * Stores count minus one because playClipLoop keeps playing while its counter is at most this
     * value. setLoopCount(3) stores 2, which gives passes 0, 1 and 2. It is synchronized with the
     * getter because a queued task reads the value.
     */
    public synchronized void setLoopCount(int count) {
        this.loopCount = count - 1;
    }

    private synchronized int getLoopCount() {
        return this.loopCount;
    }

    /**
     * In mode 0 it returns at once if stopped is set; otherwise it plays the clip getLoopCount()+1
     * times. Each pass restarts at frame 0 and polls isRunning every 120 ms. A pass ends when the
     * clip finishes or stopped turns true, and the outer loop resumes from played.
     */
    void playClipLoop(Thread thread, Clip clip) {
        int mode = Config.mode;
        int iterations = this.stopped ? 1 : 0;
        if(mode == 0) {
            if(this.stopped) return;
            iterations = this.getLoopCount();
        }

        int played = 0;
        outer:
        while(true) {
            int current = played;
            while(current <= iterations) {
                clip.setFramePosition(0);
                // loop(0) makes each pass play the clip once with no extra repeats.
                clip.loop(0);
                clip.start();
                while(true) {
                    if(clip.isRunning()) {
                        current = this.stopped ? 1 : 0;
                        if(mode != 0) break;
                        if(current == 0) {
                            // Poll until the clip ends or playback is stopped
                            try {
                                Thread.sleep(120L);
                                continue;
                            }
                            catch(InterruptedException e) {
                                // In mode 0 an interrupt does not end the pass; polling simply
                                // resumes.
                                if(mode == 0) continue;
                            }
                        }
                    }
                    clip.stop();
                    ++played;
                    if(mode != 0) return;
                    continue outer;
                }
            }
            return;
        }
    }

    /**
     * Builds the path by joining the value of the system property named by resourceKeys[0], the
     * string resourceKeys[1] and the file name. Any exception is logged and gives null.
     */
    File resolveFile(String filename) {
        try {
            return new File(System.getProperty(SoundPlayer.resourceKeys[0]) + SoundPlayer.resourceKeys[1] + filename);
        }
        catch(Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Wraps Class.forName so that a missing class surfaces as an unchecked NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException nf) {
            throw new NoClassDefFoundError(nf.getMessage());
        }
    }

    /**
     * Fills resourceKeys once at class load, XOR-ing each character with a mask chosen by its
     * index modulo 5.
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
                        mask = 115;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 72;
                        break;
                    default:
                        mask = 119;
                        break;
                }
                chArray[i] = (char) (chArray[i] ^ mask);
            }
            decoded[n] = new String(chArray).intern();
        }
        SoundPlayer.resourceKeys = decoded;
    }
}
