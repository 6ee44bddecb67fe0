/*
 * Brings the frame's page list and audio player in line with its pageState, applying only what
 * changed since the last run. The last page, sub-index, track names and loop count cached on
 * MainFrame are compared with the current values, and each cache entry is updated after its change
 * is applied. The playMusic flag picks whether the pending music or the pending effect is loaded,
 * and which loop mode start receives. Any exception is logged and ends the run.
 */
package app.ui;

import java.util.Vector;

import app.config.Config;
import app.log.ErrorLogger;

class StateSyncTask implements Runnable {
    public void run() {
        int n = Config.mode;
        try {
            int loopCount = frame.pageState.getLoopCount();
            int subIndex = frame.pageState.getSubIndex();
            boolean flag = frame.pageState.isPageActive();
            if(n == 0) {
                if(flag) {
                    String page = frame.pageState.getPage();
                    // A new page reloads the list through loadPages and resets its selection to 0
                    // before the sub-index check.
                    flag = frame.lastPage.equals(page);
                    if(n == 0) {
                        if(!flag) {
                            Vector vector = frame.loadPages(page);
                            frame.pageList.setPages(vector, 0);
                            frame.lastPage = page;
                        }
                        flag = frame.lastSubIndex != subIndex;
                    }
                    if(flag) {
                        frame.pageList.setSubIndex(subIndex);
                        frame.lastSubIndex = subIndex;
                    }
                    frame.pageList.refresh();
                }
                // With sound inactive the run stops here, after the page updates have been
                // applied.
                flag = frame.pageState.isSoundActive();
                if(!flag) {
                    return;
                }
                flag = playMusic;
            }
            int value;
            if(flag) {
                String music = frame.pendingMusic;
                // currentMusic and currentEffect must be non-null for these equals calls; a null
                // value throws, and the exception is caught and logged.
                value = frame.currentMusic.equals(music) ? 1 : 0;
                if(n == 0 && value == 0) {
                    frame.player.load(music, false);
                    frame.currentMusic = music;
                }
            } else {
                String effect = frame.pendingEffect;
                value = frame.currentEffect.equals(effect) ? 1 : 0;
                if(n == 0 && value == 0) {
                    frame.player.load(effect, true);
                    frame.currentEffect = effect;
                }
            }
            if(n == 0) {
                // value is reused to hold the cached loop count, so the player is told the count
                // only when it has changed.
                value = frame.lastLoopCount;
            }
            if(value != loopCount) {
                frame.player.setLoopCount(loopCount);
                frame.lastLoopCount = loopCount;
            }
            boolean loop = playMusic;
            if(n == 0) {
                // Music starts with false and effects start with true, the reverse of playMusic.
                loop = !playMusic;
            }
            frame.player.start(loop);
        }
        catch(Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    /**
     * playMusic is fixed for each task, so music syncing and effect syncing use separate
     * instances.
     */
    StateSyncTask(MainFrame mainframe, boolean playMusic) {
        super();
        frame = mainframe;
        this.playMusic = playMusic;
    }

    private final MainFrame frame;
    private final boolean playMusic;
}
