/*
 * Holds one page's state: an id and timestamp from a StampedId, a label that starts as that id in
 * decimal, a text buffer, a finished flag, an active flag, a time value, and an Options entry that
 * also serves as the page's link. PageLoader.processTasks reads isFinished on its current page to
 * decide how its enabled flag is set around the first item it runs. toString joins the id, the
 * label, two formatted times and six fields of the entry, each followed by one space.
 */
package app.model2;

import app.crypto.core.SafeBag;
import app.io.sorted.Asn1Value;
import app.log.ErrorLogger;
import sf.log.Options;
import app.log.StampedId;

public class PageItem extends PageBase {
    private StampedId clock = null;
    private String label = null;
    private StringBuffer buffer = new StringBuffer(1);
    private long time = 0;
    private boolean finished = false;
    Options entry = null;
    boolean active = false;
    /**
     * A fresh StampedId is created here, so the label defaults to that new id.
     */
    public PageItem() {
        super();
        boolean f = SafeBag.flag;
        clock = new StampedId();
        label = String.valueOf(clock.getId());
        if (Asn1Value.count != 0) {
            SafeBag.flag = !f;
        }
    }

    /**
     * The given StampedId is used directly; a null argument throws NullPointerException at the
     * label line, because getId is called on it.
     */
    public PageItem(StampedId stampedID) {
        clock = stampedID;
        label = String.valueOf(clock.getId());
    }

    public void markFinished() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public final int getTicks() {
        return clock.getId();
    }

    public final long getElapsed() {
        return clock.getTimestamp();
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(final String str) {
        synchronized (label) {
            label = str;
        }
    }

    public final String getText() {
        return buffer.toString();
    }

    /**
     * setText swaps in a new buffer instead of clearing the old one, so a later appendText extends
     * the new text.
     */
    public final void setText(final String str) {
        synchronized (buffer) {
            buffer = new StringBuffer(str);
        }
    }

    public final void appendText(final String str) {
        synchronized (buffer) {
            buffer.append(str);
        }
    }

    public int getId() {
        return getTicks();
    }

    public String getName() {
        return getLabel();
    }

    /** The page's link: its entry's type and target. */
    public final Options getLink() {
        return entry;
    }

    /**
     * True only when an entry is set and its target is non-null; getLink and getEntry return the
     * entry even when this is false.
     */
    public final boolean hasLink() {
        return entry != null && entry.target != null;
    }

    public final Options getEntry() {
        return entry;
    }

    public final void setEntry(final Options option) {
        entry = option;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(final boolean flag) {
        active = flag;
    }

    public final void setTime(final long l) {
        time = l;
    }

    public final long getTime() {
        return time;
    }

    /**
     * Every field, including the last, is followed by one space, so the result always ends with a
     * space; an id of 7 with its default label "7" starts as "7 7 ", and null entry fields print
     * as the text null.
     */
    public final String toString() {
        boolean f = SafeBag.flag;
        String s = " ";
        // A page with no entry still prints, using the field values of a newly made Options.
        final Options option = getEntry() != null ? getEntry() : new Options();
        final StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(getTicks());
        stringbuffer.append(s);
        stringbuffer.append(getLabel());
        stringbuffer.append(s);
        stringbuffer.append(ErrorLogger.formatTime(getElapsed()));
        stringbuffer.append(s);
        stringbuffer.append(ErrorLogger.formatTime(getStartTime()));
        stringbuffer.append(s);
        stringbuffer.append(option.type);
        stringbuffer.append(s);
        stringbuffer.append(option.source);
        stringbuffer.append(s);
        stringbuffer.append(option.target);
        stringbuffer.append(s);

        stringbuffer.append(option.status);
        stringbuffer.append(s);

        stringbuffer.append(option.name);
        stringbuffer.append(s);

        stringbuffer.append(option.value);
        stringbuffer.append(s);
        String out = stringbuffer.toString();
        if (f) {
            Asn1Value.count++;
        }
        return out;
    }
}
