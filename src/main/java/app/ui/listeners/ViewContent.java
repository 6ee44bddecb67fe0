package app.ui.listeners;

/**
 * What a HelpViewer shows.
 */
public interface ViewContent {
}
