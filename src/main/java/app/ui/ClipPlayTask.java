/*
 * Queued task that plays one of a SoundPlayer's clips through playClipLoop. It picks loopClip in
 * mode 0 when loopFlag is set and streamClip otherwise, and it brackets the run by clearing and
 * then setting stopped.
 */
package app.ui;

import javax.sound.sampled.Clip;

import app.config.Config;
import app.log.CompletionCallback;

class ClipPlayTask
implements CompletionCallback {
    private final SoundPlayer player;
    private final boolean loopFlag;

    ClipPlayTask(SoundPlayer player, boolean loopFlag) {
        this.player = player;
        this.loopFlag = loopFlag;
    }

    public void run(Thread thread) {
        this.player.stopped = false;
        Clip clip = Config.mode == 0 && this.loopFlag ? this.player.loopClip : this.player.streamClip;
        this.player.playClipLoop(thread, clip);
        this.player.stopped = true;
    }
}
