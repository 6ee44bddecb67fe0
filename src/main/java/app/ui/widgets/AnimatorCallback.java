/*
 * Queued task that performs one IconAnimator run.
 */
package app.ui.widgets;

import app.log.CompletionCallback;

class AnimatorCallback
implements CompletionCallback {
    private final IconAnimator animator;

    AnimatorCallback(IconAnimator iconAnimator) {
        this.animator = iconAnimator;
    }

    /**
     * Marks the animator running, animates, then marks it stopped, so isRunning and start see the
     * run as finished.
     */
    @Override
    public void run(Thread thread) {
        IconAnimator.setStopped(this.animator, false);
        IconAnimator.runAnimation(this.animator, thread);
        IconAnimator.setStopped(this.animator, true);
    }
}
