/*
 * Mutable holder for a title, a description and an enabled flag, defaulting to enabled.
 */
package app.ui.widgets;

public class TextOptions {
    public String title = "";
    public boolean enabled = true;
    public String description = "";
}
