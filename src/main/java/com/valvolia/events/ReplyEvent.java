/*
 * Event object recording one command and its reply: the command text, argument, numeric reply
 * code, and start and end timestamps, passed to ConnectionListener.onReply.
 */
package com.valvolia.events;

import java.util.EventObject;

/**
 * A wrapper containing reply information.
 */
public class ReplyEvent extends EventObject {
    private int status;

    public final static int TYPE_ASCII = 0;
    public final static int TYPE_BINARY = 1;
    
    private String command;
    private String argument;
    private int replyCode;
    /**
     * Both times are stored as given. Their difference is the command's duration, in whatever unit
     * the caller used.
     */
    private long startTime;
    private long endTime;
    
    public ReplyEvent(
            Object source, 
            String command, 
            String argument,
            int replyCode,
            long startTime,
            long endTime) {
    		super(source);
    		this.command = command;
    		this.argument = argument;
    		this.replyCode = replyCode;
    		this.startTime = startTime;
    		this.endTime = endTime;
    }

    public int getReplyCode() {
		return replyCode;
    }
    
    public String getCommand() {
        return command;
    }

    public String getArgument() {
        return argument;
    }
    
    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
