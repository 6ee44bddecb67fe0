/*
 * Draws a looping ten-frame image animation on a button, moving one frame per Swing timer tick.
 * The constructor loads the frame images from paths built from the static path parts and a system
 * property, then creates a timer whose ticks call actionPerformed. startAnimation and
 * stopAnimation switch that timer on and off. Each tick bumps the frame counter and repaints, and
 * paintComponent draws the frame the counter selects. The counter is static, so every instance
 * shares it and every running timer advances it.
 */
package app.ui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.Timer;

import app.config.Config;

public class AnimatedButton
extends JButton
implements ActionListener {
    /**
     * The ten frame images; frame number n is stored at index n - 1.
     */
    Image[] frames = new Image[10];
    /**
     * Shared by all instances; starts at -1 and is reduced modulo 10 when painting.
     */
    static int frameIndex;
    static boolean running;
    Timer timer;
    /**
     * Timer period in milliseconds, set once by the constructor.
     */
    int delay;
    /**
     * Three path parts: a prefix, the name of a system property whose value follows the prefix,
     * and a suffix placed after the frame number.
     */
    private static String[] framePaths;

    public AnimatedButton() {
        ImageIcon imageIcon;
        int cfgMode = Config.mode;
        // Frame numbers run 1 to 10, and each path is prefix + property value + frame number +
        // suffix.
        int frame = 1;
        while (true) {
            if (frame <= 10) {
                imageIcon = new ImageIcon(new StringBuffer(framePaths[0]).append(System.getProperty(framePaths[1])).append("").append(frame).append(framePaths[2]).toString());
                this.frames[frame - 1] = imageIcon.getImage();
                ++frame;
                // With a non-zero Config.mode the loop exits after loading only frame 1, leaving
                // frame at 2, and that value becomes the delay unchanged.
                if (cfgMode != 0) break;
                if (cfgMode == 0) continue;
            }
            // After all ten loads frame is 11; resetting it to 10 makes the interval below come
            // from the real frame count.
            frame = 10;
            break;
        }
        int interval = frame;
        if (cfgMode == 0) {
            // With frame 10 the interval is 1000 / 10 = 100 ms, so all ten frames play once per
            // second; the 100 fallback only applies if frame is not positive.
            interval = interval > 0 ? 1000 / frame : 100;
        }
        this.delay = interval;
        this.timer = new Timer(this.delay, this);
        // A zero initial delay fires the first tick as soon as the timer starts; coalescing merges
        // queued ticks when painting falls behind, so the counter is not advanced in a burst.
        this.timer.setInitialDelay(0);
        this.timer.setCoalesce(true);
    }

    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        try {
            // Before the first tick the counter is -1, and -1 % 10 is -1 in Java, which throws;
            // the catch then skips the frame so only the plain button is painted.
            graphics.drawImage(this.frames[frameIndex % 10], 0, 0, this);
        }
        catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            return;
        }
    }

    /**
     * Synchronized on the instance; in mode 0 a timer that is already running is left alone.
     */
    public synchronized void startAnimation() {
        Timer timer = this.timer;
        if (Config.mode == 0) {
            if (timer.isRunning()) {
                return;
            }
            timer = this.timer;
        }
        timer.start();
    }

    /**
     * In mode 0 this returns early when the timer is not running.
     */
    public synchronized void stopAnimation() {
        Timer timer = this.timer;
        if (Config.mode == 0) {
            if (!timer.isRunning()) return;
            timer = this.timer;
        }
        timer.stop();
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // The counter is static, so with several buttons running each of their timers advances the
        // frames of all of them; repaint queues a call to paintComponent.
        ++frameIndex;
        this.repaint();
    }

    // Decodes the frame path constants.
    static {
        // Each part is built from a char array by a small state loop: state 1 stores the result
        // once index reaches the length, and state 0 XORs the char at index with a key picked by
        // index % 5, then moves on by one. For example, index 7 gives 7 % 5 = 2 and uses the case
        // 2 key.
        String[] paths = new String[3];
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int state = length <= 1 ? 0 : 1;
        while (true) {
            if (state == 0) {
                char[] target = buffer;
                int pos = index;
                while (true) {
                    char ch = target[pos];
                    int key;
                    switch (index % 5) {
                        case 0: {
                            key = 104;
                            break;
                        }
                        case 1: {
                            key = 103;
                            break;
                        }
                        case 2: {
                            key = 59;
                            break;
                        }
                        case 3: {
                            key = 85;
                            break;
                        }
                        default: {
                            key = 65;
                        }
                    }
                    target[pos] = (char)(ch ^ key);
                    ++index;
                    // For any non-empty array the inner loop handles exactly one char before
                    // control returns to the length check.
                    if (limit != 0) break;
                    target = buffer;
                    pos = limit;
                }
                state = 1;
                continue;
            }
            if (limit <= index) {
                paths[0] = new String(buffer).intern();
                break;
            }
            state = 0;
        }
        // Same routine for the second part, the system property name.
        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        limit = length;
        buffer = chars;
        state = length <= 1 ? 0 : 1;
        while (true) {
            if (state == 0) {
                char[] target = buffer;
                int pos = index;
                while (true) {
                    char ch = target[pos];
                    int key;
                    switch (index % 5) {
                        case 0: {
                            key = 104;
                            break;
                        }
                        case 1: {
                            key = 103;
                            break;
                        }
                        case 2: {
                            key = 59;
                            break;
                        }
                        case 3: {
                            key = 85;
                            break;
                        }
                        default: {
                            key = 65;
                        }
                    }
                    target[pos] = (char)(ch ^ key);
                    ++index;
                    if (limit != 0) break;
                    target = buffer;
                    pos = limit;
                }
                state = 1;
                continue;
            }
            if (limit <= index) {
                paths[1] = new String(buffer).intern();
                break;
            }
            state = 0;
        }
        // Same routine for the third part, the suffix.
        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        limit = length;
        buffer = chars;
        state = length <= 1 ? 0 : 1;
        while (true) {
            if (state == 0) {
                char[] target = buffer;
                int pos = index;
                while (true) {
                    char ch = target[pos];
                    int key;
                    switch (index % 5) {
                        case 0: {
                            key = 104;
                            break;
                        }
                        case 1: {
                            key = 103;
                            break;
                        }
                        case 2: {
                            key = 59;
                            break;
                        }
                        case 3: {
                            key = 85;
                            break;
                        }
                        default: {
                            key = 65;
                        }
                    }
                    target[pos] = (char)(ch ^ key);
                    ++index;
                    if (limit != 0) break;
                    target = buffer;
                    pos = limit;
                }
                state = 1;
                continue;
            }
            if (limit <= index) {
                paths[2] = new String(buffer).intern();
                break;
            }
            state = 0;
        }
        // The array is published only after all three parts exist; the counter starts at -1 so the
        // first tick moves it to 0 and shows frames[0].
        framePaths = paths;
        frameIndex = -1;
        running = false;
    }
}
