package com.valvolia.api.event;

import core.state.Flags;

import com.valvolia.api.TransferNotice;
import com.valvolia.events.ConnectEvent;
import com.valvolia.events.DirectoryEvent;
import com.valvolia.events.FileEntry;
import com.valvolia.events.ListingEvent;
import com.valvolia.events.LoginEvent;
import com.valvolia.events.MessageEvent;
import com.valvolia.events.ProgressEvent;
import com.valvolia.events.ReplyEvent;
import com.valvolia.events.StatusEvent;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.List;

public class TransferEvent extends EventObject implements TransferNotice {

    EventObject event;

    /**
     * Constructor for <code>TransferEvent</code>.
     *
     * @param event
     */
    public TransferEvent(EventObject event) {
        super(event.getSource());
        this.event = event;
    }

    /**
     *
     * @return a value indicating whether this event occurred in response to
     * ReplyEvent
     */
    public boolean isStatusEvent() {
        return event instanceof ReplyEvent;
    }

    /**
     *
     * @return a value indicating whether this event occurred in response to
     * StatusEvent
     */
    public boolean isDataEvent() {
        return event instanceof StatusEvent;
    }

    /**
     *
     * @return a value indicating whether this event occurred in response to
     * LoginEvent
     */
    public boolean isListingEvent() {
        return event instanceof LoginEvent;
    }

    /**
     *
     * @return a value indicating whether this event occurred in response to
     * ConnectEvent or DirectoryEvent
     */
    public boolean isErrorEvent() {
        int flag = Flags.flag;
        boolean errorEvent = event instanceof ConnectEvent;
        if (flag == 0) {
            errorEvent = errorEvent || event instanceof DirectoryEvent;
        }
        return errorEvent;
    }

    /**
     *
     * @return a value indicating whether this event occurred in response to
     * MessageEvent
     */
    public boolean isCompletionEvent() {
        return event instanceof MessageEvent;
    }

    /**
     *
     * @return true for a ReplyEvent whose reply code is 0, or for a
     * ProgressEvent.
     */
    public boolean isSuccess() {
        int flag = Flags.flag;
        boolean success = event instanceof ReplyEvent;
        if (flag == 0) {
            if (success) {
                return ((ReplyEvent) event).getReplyCode() == 0;
            }
            success = event instanceof ProgressEvent;
        }
        return success;
    }

    /**
     *
     * @return true for a ReplyEvent whose reply code is 1, or for a
     * com.valvolia.events.TransferEvent.
     */
    public boolean isFailure() {
        int flag = Flags.flag;
        boolean success = event instanceof ReplyEvent;
        if (flag == 0) {
            if (success) {
                return ((ReplyEvent) event).getReplyCode() == 1;
            }
            success = event instanceof com.valvolia.events.TransferEvent;
        }
        return success;
    }

    /**
     *
     * @return , the status message if this is a StatusEvent
     */
    public String getMessage() {
        String message = TransferEvent.fallback;
        if (Flags.flag != 0 || (event instanceof StatusEvent)) {
            message = ((StatusEvent) event).getStatus();
        }
        return message;
    }

    /**
     *
     * @return , the user if this is a LoginEvent, the directory if this is a
     * DirectoryEvent or ConnectEvent
     */
    public String getFileName() {
        int flag = Flags.flag;
        String name = TransferEvent.fallback;
        boolean matched = event instanceof LoginEvent;
        if (flag == 0) {
            if (matched) {
                return ((LoginEvent) event).getUser();
            }
            if (event instanceof DirectoryEvent) {
                return ((DirectoryEvent) event).getDirectory();
            }
            matched = event instanceof ConnectEvent;
        }
        if (!matched) {
            return name;
        }
        return ((ConnectEvent) event).getHost();
    }

    /**
     *
     * @return , the file if this is a ProgressEvent or com.valvolia.events.TransferEvent
     */
    public String getPath() {
        int flag = Flags.flag;
        String name = TransferEvent.fallback;
        boolean matched = event instanceof ProgressEvent;
        if (flag == 0) {
            if (matched) {
                return ((ProgressEvent) event).getFile();
            }
            matched = event instanceof com.valvolia.events.TransferEvent;
        }
        if (!matched) {
            return name;
        }
        return ((com.valvolia.events.TransferEvent) event).getFile();
    }

    /**
     *
     * @return , the files if this is a ListingEvent, an empty list otherwise.
     */
    public List getEntries() {
        List list = new ArrayList();
        if (Flags.flag != 0 || (event instanceof ListingEvent)) {
            FileEntry entry;
            for (Enumeration e = ((ListingEvent) event).getEntries(); e.hasMoreElements(); list.add(new FileInfoAdapter(entry))) {
                entry = (FileEntry) e.nextElement();
                if (Flags.flag != 0) {
                    break;
                }
            }

        }
        return list;
    }

    /**
     *
     * @return , the start time if this is a ReplyEvent, -1 otherwise
     */
    public long getSize() {
        long startTime = -1L;
        if (Flags.flag != 0 || (event instanceof ReplyEvent)) {
            startTime = ((ReplyEvent) event).getStartTime();
        }
        return startTime;
    }

    /**
     *
     * @return , the bytes transferred if this is a ProgressEvent, -1 otherwise
     */
    public long getCount() {
        long count = -1L;
        if (Flags.flag != 0 || (event instanceof ProgressEvent)) {
            count = ((ProgressEvent) event).getTransferred();
        }
        return count;
    }

    /**
     *
     * @return, the message if this is a MessageEvent.
     */
    public String getDirectory() {
        String name = TransferEvent.fallback;
        if (Flags.flag != 0 || (event instanceof MessageEvent)) {
            name = ((MessageEvent) event).getMessage();
        }
        return name;
    }

    public static String fallback;

    // Decodes the default string value.
    static {
        char fallback2[] = "".toCharArray();
        for (int i = 0; i < fallback2.length; i++) {
            char c = fallback2[i];
            int temp = 31;
            switch (i % 5) {
                case 0:
                    temp = 31;
                    break;

                case 1:
                    temp = 84;
                    break;

                case 2:
                    temp = 90;
                    break;

                case 3:
                    temp = 36;
                    break;

                default:
                    temp = 34;
                    break;
            }
            fallback2[i] = (char) (c ^ temp);
        }

        TransferEvent.fallback = (new String(fallback2)).intern();
    }
}
