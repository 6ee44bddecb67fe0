package com.valvolia.api.event;

import com.valvolia.api.FileInfo;
import com.valvolia.events.FileEntry;

public class FileInfoAdapter implements FileInfo {

    private FileEntry info;

    public FileInfoAdapter(FileEntry info) {
        this.info = info;
    }

    /**
     *
     * @return, the name
     */
    public String getName() {
        return info.getName();
    }

    /**
     *
     * @return true, if it is a directory
     */
    public boolean isDirectory() {
        return info.isDirectory();
    }
}
