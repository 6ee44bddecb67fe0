/*
 * Callbacks that IconAnimator fires when an animation run begins and ends.
 */
package app.ui.widgets;

public interface AnimationListener {
    public void onStop();

    public void onStart();
}
