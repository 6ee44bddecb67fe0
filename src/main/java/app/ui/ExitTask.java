/*
 * Applies the Switches settings when run, and exits the JVM with status 1 if that throws.
 */
package app.ui;

import app.config.Switches;

class ExitTask implements Runnable {
    public void run() {
        try {
            Switches.apply();
        }
        catch(Exception exception) {
            System.exit(1);
        }
    }
}
