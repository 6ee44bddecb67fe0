/*
 * Animates a JButton by cycling its icon through a frame array, sleeping frameDelay milliseconds
 * between frames. start queues an AnimatorCallback, which clears stopped, runs animate, then sets
 * stopped again, so stopped is the state shared by the calling thread and the run. requestStop
 * only raises that flag, which the frame loops check after each sleep. setFrames waits for the run
 * to end before swapping frames, and release must be the last call because it shuts down and drops
 * the queue.
 */
package app.ui.widgets;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import app.log.TaskQueue;
import app.log.TaskWorker;
import security.digest.AppFlags;

public class IconAnimator {
    /**
     * -1 loops until stopped; other values count full passes through the frames.
     */
    int repeatCount = -1;
    private long frameDelay = 120;
    private ImageIcon[] frames = null;
    /**
     * True between runs, and set early by requestStop to end a run.
     */
    private boolean stopped = true;
    private ImageIcon currentIcon = null;
    private JButton button = null;
    private TaskQueue pendingTasks = new TaskWorker(1);
    AnimationListener listener = null;

    public IconAnimator(JButton animated) {
        this.button = animated;
    }

    public void setListener(AnimationListener animationListener) {
        this.listener = animationListener;
    }

    public void release() {
        boolean bl = AppFlags.LEGACY_MODE;
        this.requestStop();
        this.pendingTasks.shutdown();
        this.pendingTasks = null;
        clearFrames: {
            for (int i = 0; this.frames != null && i < this.frames.length; ++i) {
                this.frames[i] = null;
                if (bl) break clearFrames;
            }
            this.currentIcon = null;
        }
        if (bl || this.listener != null) {
            this.listener = null;
        }
    }

    public void start() {
        boolean bl = AppFlags.LEGACY_MODE;
        // Queues a run only if the queue reports no pending task or, outside legacy mode, exactly
        // one while stopped, so repeated calls do not pile up runs.
        int pending = this.pendingTasks.pendingCount();
        if (bl || pending != 1 || !this.stopped) {
            if (!bl) {
                pending = this.pendingTasks.pendingCount();
            }
            if (pending != 0) {
                return;
            }
        }
        this.pendingTasks.enqueue(new AnimatorCallback(this));
    }

    public void requestStop() {
        this.stopped = true;
    }

    public boolean isRunning() {
        // Outside legacy mode this is the inverse of stopped.
        boolean bl = this.stopped;
        if (!AppFlags.LEGACY_MODE) {
            bl = !bl;
        }
        return bl;
    }

    public void setFrameDelay(long duration) {
        this.frameDelay = duration;
    }

    public synchronized void setRepeatCount(int n) {
        this.repeatCount = n;
    }

    private synchronized int getRepeatCount() {
        return this.repeatCount;
    }

    public void setFrames(Vector frames, int current) throws Exception {
        boolean bl = AppFlags.LEGACY_MODE;
        if (frames == null) {
            return;
        }
        // Outside legacy mode a running animation is told to stop, and this thread spins until the
        // callback marks it stopped.
        boolean busy = this.isRunning();
        if (!bl) {
            if (busy) {
                this.requestStop();
            }
            busy = this.isRunning();
        }
        while (busy) {
            busy = this.isRunning();
        }
        ImageIcon[] imageIconArray = new ImageIcon[frames.size()];
        // A non-ImageIcon element throws ClassCastException, and if current is out of range the
        // previous resting icon stays. Legacy mode returns after the first copy with frames
        // unchanged.
        for (int j = 0; j < frames.size(); ++j) {
            imageIconArray[j] = (ImageIcon)frames.elementAt(j);
            if (bl) {
                return;
            }
            if (j == current) {
                this.currentIcon = imageIconArray[j];
            }
        }
        this.button.setIcon(this.currentIcon);
        this.frames = imageIconArray;
    }

    public void setCurrentIcon(ImageIcon imageIcon) {
        this.currentIcon = imageIcon;
        // While running, the icon is only stored; animate shows it when the run ends.
        if (AppFlags.LEGACY_MODE || !this.isRunning()) {
            this.button.setIcon(this.currentIcon);
        }
    }

    private void animate(Thread thread) {
        boolean bl = AppFlags.LEGACY_MODE;
        if (!bl && this.stopped) {
            return;
        }
        if (bl || this.listener != null) {
            this.listener.onStart();
        }
        int frameIndex = 0;
        int frameCount = this.frames != null ? this.frames.length : 0;
        // Read once, so a new repeat count takes effect on the next run.
        int repeatsLeft = this.getRepeatCount();
        if (this.frames != null) {
            if (!bl && repeatsLeft == -1) {
                // -1 repeats until a stop is requested
                while (!this.stopped) {
                    this.button.setIcon(this.frames[frameIndex % frameCount]);
                    ++frameIndex;
                    try {
                        Thread.sleep(this.frameDelay);
                    }
                    catch (InterruptedException interruptedException) {
                        // the stop flag alone ends the loop
                    }
                }
            } else {
                // one repetition is used up each time the frame index wraps around
                boolean halted = bl ? repeatsLeft != 0 : this.stopped;
                while (!halted) {
                    // With 3 frames and repeatCount 2, frames 0,1,2 show and frameIndex 3 wraps to
                    // leave 1, the next pass leaves 0, and this check ends the run after six
                    // frames; any other count at or below 0 shows none.
                    int position = repeatsLeft;
                    if (!bl) {
                        if (position <= 0) {
                            break;
                        }
                        this.button.setIcon(this.frames[frameIndex % frameCount]);
                        ++frameIndex;
                        position = frameIndex % frameCount;
                    }
                    if (position == 0) {
                        --repeatsLeft;
                    }
                    try {
                        Thread.sleep(this.frameDelay);
                    }
                    catch (InterruptedException interruptedException) {
                        if (bl) break;
                    }
                    halted = this.stopped;
                }
            }
            // Only reached with frames set, so onStop is skipped when there are none.
            this.button.setIcon(this.currentIcon);
            if (bl || this.listener != null) {
                this.listener.onStop();
            }
        }
    }

    static void runAnimation(IconAnimator iconAnimator, Thread thread) {
        iconAnimator.animate(thread);
    }

    static boolean setStopped(IconAnimator iconAnimator, boolean bl) {
        iconAnimator.stopped = bl;
        return bl;
    }
}
