package app.page.load;

import app.log.ChannelBase;
import app.model2.PageEvent;
import app.model2.PageLoader;

/**
 * The page loader of the worker pool: each visited item goes into the active loader.
 */
public class DefaultPageLoader extends PageLoader {

    public DefaultPageLoader(ChannelBase channelbase) {
        super(channelbase);
    }

    public void execute() {
        // the visits do the loading; there is nothing more to run
    }

    public void visit(TextPage textpage) {
        getActiveLoader().loadBytes(textpage.toBytes());
    }

    public void visit(PageEvent pageevent) {
        getActiveLoader().loadBytes(pageevent.getContent());
    }
}
