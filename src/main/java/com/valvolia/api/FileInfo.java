package com.valvolia.api;

public interface FileInfo {

    /**
     *
     * @return, the name
     */
    String getName();

    /**
     *
     * @return true, if it is a directory
     */
    boolean isDirectory();
}
