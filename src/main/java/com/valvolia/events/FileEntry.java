package com.valvolia.events;

import app.crypto.BigEndianCodec;

import java.io.Serializable;

public class FileEntry implements Serializable {
	/**
	 * FileEntry type constants 
	 */
	public final static int FORMAT_FULL = 0;
	public final static int FORMAT_SHORT = 1;
	
	private String name;
	private long size;
	private String group;
	private String owner;
	private String permissions;
	private String date;
	private String time;
	private boolean directory;

	private boolean symlink;
	private String link;
	
	private int type = FORMAT_FULL;
    private static String[] separators = { 
                                    unmaskSeparator(""), 
                                    unmaskSeparator(""), 
                                };
                                    
	protected FileEntry(String name) {
		this.name = name;
	}

	protected void setName(String name) {
		this.name = name;
	}

    /**
     * Retrieves the name of the file.
     *@return The name of the file.
     */
    public String getName() {
        return name;
    }

	protected void setSize(String size) {
		try {
			this.size = Long.parseLong(size);
		} catch (NumberFormatException nfe) {
			this.size = 0;
		}
	}

    /**
     * Retrieves the size of the file.
     *@return The size in bytes of the file.
     */
    public long getSize() {
        return size;
    }

	protected void setGroup(String group) {
		this.group = group;
	}

    /**
     * Retrieves the group.
     *@return The group for the file.
     */
    public String getGroup() {
        return group;
    }

	protected void setOwner(String owner) {
		this.owner = owner;
	}

    /**
     * Retrieves the owner.
     *@return The owner for the file.
     */
    public String getOwner() {
    	return owner;
    }

	protected void setPermissions(String permissions) {
		int index = permissions.indexOf('d');
		if (!BaseFtpException.altMode) {
			if (index != -1) {
				directory = true;
			}
			index = permissions.indexOf('l');
		}
		if (index != -1) {
			symlink = true;
        }
		this.permissions = permissions;
	}

    /**
     * Retrieves the permissions in unix format.
     *@return The permissions string.
     */
    public String getPermissions() {
        return permissions;
    }

    /**
     * Identifies if the file is a directory.
     *@return <code>true</code> If the file is a directory.
     */
    public boolean isDirectory() {
        return directory;
    }
	protected void setDirectory(boolean directory) {
		this.directory = directory;
	}

    /**
     * Identifies if the file is a symbolic link.
     *@return <code>true</code> If the file is a symbolic link.
     */
    public boolean isSymlink() {
        return symlink;
    }

	protected void setLink(String link) {
		this.link = new String(link);
	}

    /**
     * Retrieves the linked file if the file is a symbolic link.
     *@return The linked file of the file if the file is a symbolic link, <code>null</code> otherwise.
     */
    public String getLink() {
        return link;
    }

	protected void setDate(String date) {
		this.date = date;
	}

    /**
     * Retrieves the last modified date of the file
     *@return The last modified date of the file
     */
    public String getDate() {
        return date;
    }

	protected void setTime(String time) {
		this.time = time;
	}

    /**
     * Retrieves the last modified time of the file
     *@return The last modified time of the file
     */
    public String getTime() {
        return time;
    }

	protected void setType(int type) {
		this.type = type;
	}

    /**
     * Retrieves the type of the set
     *@return The format type of the entry
     */
    public int getType() {
        return type;
    }

    public String toString() {
        int type = this.type;
        
        if (!BaseFtpException.altMode) {
            if (type == FORMAT_FULL) {
                StringBuffer sb = new StringBuffer();
                
                sb.append(getPermissions());
                
                sb.append("\t");
                sb.append(getGroup());
                
                sb.append("\t");
                sb.append(getOwner());
                
                sb.append("\t");
                sb.append(getSize());
                
                sb.append("\t");
                sb.append(getDate());
                
                sb.append("\t");
                sb.append(getTime());
                
                sb.append("\t");
                sb.append(getName());
                
                return sb.toString();
            }
            type = isDirectory() ? 1 : 0;
        }

        if (type != 0) {
            StringBuffer sb = new StringBuffer();
            
            sb.append(getDate());
            
            sb.append("\t");
            sb.append(getTime());
            
            sb.append("\t");
            sb.append(decode(separators[1]));
            
            sb.append(decode(separators[0]));
            sb.append(getName());
            
            return sb.toString();
        } else {
            StringBuffer sb = new StringBuffer();
            
            sb.append(getDate());
            
            sb.append("\t");
            sb.append(getTime());
            
            sb.append(decode(separators[0]));
            sb.append(getSize());
            
            sb.append("\t");
            sb.append(getName());
            
            return sb.toString();
        }
    }

    private static String unmaskSeparator(String s) {
        char cstr[] = s.toCharArray();
        int length = cstr.length;
        
        int i = 0;
        if (length == 0) {
            return s;
        }
        do {
            cstr[i] = (char) (cstr[i] ^ (
                            (int) (
                                i % 5 == 0 ? 107 :
                                i % 5 == 1 ? 115 :
                                i % 5 == 2 ? 15 :
                                i % 5 == 3 ? 76 : 53)));
            i++;
        } while (i < length);
        return new String(cstr).intern();
    }

    private static String decode(String s) {
        boolean altKey = BigEndianCodec.altMode;
        char cstr[] = s.toCharArray();
        int length = cstr.length;
        
        // with the alternate key the first character is decoded before the length is checked
        boolean checked = !altKey;
        for (int i=0; !checked || i<length; i++) {
            int key = i % 5;
            if (!altKey) {
                key = i % 5 == 0 ? ('\u0020') :
                      i % 5 == 1 ? 'M' :
                      i % 5 == 2 ? '<' :
                      i % 5 == 3 ? ',' : 'R';
            }
			cstr[i] = (char) (cstr[i] ^ key);
            checked = true;
		}
        return new String(cstr);
    }
}
