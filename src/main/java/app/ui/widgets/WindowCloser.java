/*
 * Runnable that dismisses, then disposes, the window that DialogHost.windowOf returns for its
 * host.
 */
package app.ui.widgets;

class WindowCloser
implements Runnable {
    private final DialogHost dialog;

    WindowCloser(DialogHost dialogHost) {
        this.dialog = dialogHost;
    }

    @Override
    public void run() {
        DialogHost.windowOf(this.dialog).dismiss();
        DialogHost.windowOf(this.dialog).dispose();
    }
}
