package app.archive;

import java.util.Vector;

import app.log.ErrorLogger;
import app.log.Range;
import app.log.StringSorter;

/**
 *
 *   Common and static version functions.
 */
public class VersionUtils implements CacheConstants {

	/**
	 * Minimum folder version
	 */
	public static final int MIN_VERSION = 10010101;

	/**
	 * Maximum folder version
	 */
	public static final int MAX_VERSION = 30010101;


	public final static int MODE_NONE = 0;

	public final static int MODE_ONE = 1;

	public final static int MODE_TWO = 2;

	/**
	 * Length that hasMinLength must exceed
	 */
	public static final int MIN_LENGTH;


    /**
     * Length that hasExactLength requires
     */
    public static final int EXACT_LENGTH;

	private static volatile CacheService instance;

    public static final int DATE_LENGTH = 8;

    public static final int DATETIME_LENGTH = 17;

	static Class loaderClass;

	private static String className = decode(toChars(""));

	static {
		MIN_LENGTH = decode(toChars("")).length();
		EXACT_LENGTH = decode(toChars("")).length();
		instance = null;
	}

    /**
     * Instantiate
     */
    public final static CacheService getInstance() {
        if (instance == null) {
            Class lock = loaderClass;
            if (lock == null) {
                lock = loadClass(className);
                loaderClass = lock;
            }
            synchronized(lock) {
                if (instance == null) {
                    instance = new ZipArchiver();
                }
            }
        }
        return instance;
    }
    
	/**
	 * Version should be yyyymmdd or yyyymmdd-yyyymmdd or yyyymmdd-yyyymmddmm
	 */
	public final static boolean isValidVersion(final String version) {
		try {
			final int p1 = version.indexOf("");
			if (p1 > 0 && p1 < 16) {
				return false;
			}
			final int v1 = Integer.parseInt(version.substring(0, 8));
			final int v2 = version.length() > VersionUtils.DATETIME_LENGTH?
                Integer.parseInt(version.substring(9, 17)) : 
                Integer.parseInt(version.substring(9));
			return (v1 >= MIN_VERSION) && (v1 <= MAX_VERSION) && (v2 >= MIN_VERSION) && (v2 <= MAX_VERSION) && (v1 <= v2);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Extracts, date yyyymmdd
	 */
	public final static String getDatePart(final String nodeName) {
		try {
			return nodeName.substring(0, 8);
		} catch (Exception e) {
			return nodeName;
		}
	}

	/**
	 * Returns time portion of a DateRange
	 */
	public final static String getTimePart(final String dir) {
		try {
			return dir.length() > DATETIME_LENGTH ? dir.substring(9, DATETIME_LENGTH) : dir.substring(9);
		} catch (Exception e) {
			return dir;
		}
	}

	/**
	 * Sorts version strings
	 */
	public final static Vector sortStrings(final Vector set) {
		if (set != null && set.size() > 0) {
            final StringSorter sorter = new VersionSorter((String[])set.toArray(new String[set.size()]));
            sorter.sort();
            final String[] sArray = sorter.getItems();
            final Vector sDir = new Vector(sArray.length);
            for (int i=0; i<sArray.length; i++) {
                sDir.add(sArray[i]);
            }
            return (sDir);

		}
		return set;
	}


	/**
	 * Extracts min/max
	 */
	public final static Range parseVersion(final String dir) {
		if (dir.length() <= 8) {
            return null;
        }
		try {
			final int lowVal = Integer.parseInt(dir.substring(0, 8));
			final int highVal =  dir.length() > 17 ? Integer.parseInt(dir.substring(9, 17)) : Integer.parseInt(dir.substring(9));
			final Range range = new Range();
			range.low = lowVal;
			range.high = highVal;
			return range;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}

    /**
     * Compares version numbers by their date parts.
     *
     * @return negative number if version a < version b;<br/> 
     * positive number if version a > version b, ; <br/> 
     * zero if equal
     */
    public final static int compareVersions(final String s1, final String s2){
        return VersionUtils.compareVersionParts(s1, s2, true);
    }

    /**
     * Compares version numbers by their time parts.
     *
     * @return negative number if version a < version b;<br/>
     * positive number if version a > version b, ; <br/>
     * zero if equal
     */
    public final static int compareBuilds(final String s1, final String s2){
        return VersionUtils.compareVersionParts(s1, s2, false);
    }

	/**
	 * Compares version numbers.
	 *
     * @param byDate - if true, the date parts are compared first, otherwise the time parts
	 *
	 * @return negative number if version1 < version2;<br/>
	 * positive number if version1 > version2, ; <br/>
	 * zero if equal
	 */
	public final static int compareVersionParts(final String s1, final String s2, final boolean byDate) {
		try {
			if (!s1.equals(s2)) {
                String a1 = VersionUtils.getBeforeSeparator(s1);
                String a2 = VersionUtils.getBeforeSeparator(s2);
                if ((a1 == DASH)) {
                    a1 = s1;
                }
                if ((a2 == DASH)) {
                    a2 = s2;
                }

				int c = 0;

                if (byDate) {
                    c = VersionUtils.getDatePart(a1).compareTo(VersionUtils.getDatePart(a2));
                } else {
                    c = VersionUtils.getTimePart(a1).compareTo(VersionUtils.getTimePart(a2));
                }

                if (c != 0) {
                    return c;
                }

                if (VersionUtils.isValidVersion(a1)) {

                    if (s1.length() == VersionUtils.DATETIME_LENGTH
                        || s2.length() == VersionUtils.DATETIME_LENGTH) {
                        return 0;
                    }

					final String after1 = VersionUtils.getAfterSeparator(s1);
					final String after2 = VersionUtils.getAfterSeparator(s2);

                    a1 = VersionUtils.getBeforeSeparator(after1);
				    a2 = VersionUtils.getBeforeSeparator(after2);

                    if ((a1 == DASH)) {
                        a1 = after1;
                    }
                    if ((a2 == DASH)) {
                        a2 = after2;
                    }

                    c = a1.compareTo(a2);

                    if (c != 0) {
                        return c;
                    }

                    if (after1.length() == DATE_LENGTH || after2.length() == DATE_LENGTH) {
                        return 0;
                    }

                    return VersionUtils.getLastSegment(s1).compareTo(VersionUtils.getLastSegment(s2));

                } else {

					a1 = VersionUtils.getBeforeSeparator(s1);
					a2 = VersionUtils.getBeforeSeparator(s2);

                    if ((a1 == DASH)) {
                        a1 = s1;
                    }
                    if ((a2 == DASH)) {
                        a2 = s2;
                    }
					
					c = a1.compareTo(a2);
					if (c != 0) {
                        return c;
                    }

					if (s1.length() == DATE_LENGTH
						|| s2.length() == DATE_LENGTH) {

						return 0;
                    }

                    return VersionUtils.getLastSegment(s1).compareTo(VersionUtils.getLastSegment(s2));
				}
            }

			return 0;

		} catch (Exception e) {
			ErrorLogger.log(e);
            return 0;
		}
	}

	/**
	 * Returns string before the separator, or DASH if there is none
	 */
	public final static String getBeforeSeparator(final String version) {
		try {
			return version.substring(0, version.indexOf(""));
		} catch (Exception e) {
			return DASH;
		}
	}

    /**
     *
     * Returns string before the separator, or the whole string if there is none
     */
    public final static String getPrefix(final String version) {
        try {
            return version.substring(0, version.indexOf(""));
        } catch (Exception e) {
            return version;
        }
    }

	/**
	 * Returns string after the separator
	 */
	public final static String getAfterSeparator(final String version) {
		try {
			return version.substring(version.indexOf("")+1);
		} catch (Exception e) {
			return DASH;
		}
	}

	/**
	 * Returns true if the length of version is exactly EXACT_LENGTH
	 */
	public final static boolean hasExactLength(final String version) {
		return version.length() == EXACT_LENGTH;
	}

	/**
	 * Returns true if version is longer than MIN_LENGTH
	 */
	public final static boolean hasMinLength(final String version) {
	    final int len = version.length();
		return (len > MIN_LENGTH) && len > 0;
	}

	/**
	 * Extracts string between the first and the last separator
	 */
	public final static String getBetweenSeparators(final String version) {
		try {
			return version.substring(version.indexOf("")+1, version.lastIndexOf(""));
		} catch (Exception e) {
			return DASH;
		}
	}

	/**
	 * Returns the rest of version after the given prefix and one separator char
	 */
	public final static String stripPrefix(final String prefix, final String version) {
		try {
		    String prefixSpeciman = version.substring(0, prefix.length());
		    if (!prefixSpeciman.equals(prefix)) {
                return DASH;
            }
			return version.substring(prefix.length()+1);
		} catch (Exception e) {
			return DASH;
		}
	}

	/**
	 * Returns the string after the last separator
	 */
	public final static String getLastSegment(final String version) {
		try {
			return version.substring(version.lastIndexOf("")+1);
		} catch (Exception e) {
			return DASH;
		}
	}


	/**
	 * Returns substring of string before the first separator
	 */
	public final static String getFirstSegment(final String version) {
		if (version == null) {
            return null;
        }
        final int p = version.indexOf("");
        if (p < 0) {
            return version;
        }
		return version.substring(0, p);
	}
	
	/**
	 * Splits version into an array of three parts.
	 */
	public final static String[] splitVersion(final String version) {
		try {
			String first = DASH;
			String second = DASH;
			String third = DASH;
			
			if (isValidVersion(version)) {
				final boolean exactLength = hasExactLength(version);			
				final boolean hasMinLength = exactLength ? false : hasMinLength(version);
				
				if (!exactLength && !hasMinLength) {
					return new String[]{version, DASH, DASH};
				}
				first = VersionUtils.getBeforeSeparator(version);
				if (exactLength) {
                    second = VersionUtils.getLastSegment(version);
                } else {
				    second = VersionUtils.getBetweenSeparators(version);
				    third = VersionUtils.getLastSegment(version);
                }
				return new String[]{first, second, third};
			}
            final boolean hasSeparator =  version.length() > 8;
            
			second = hasSeparator? VersionUtils.getBeforeSeparator(version) : version;
			third = hasSeparator? VersionUtils.getLastSegment(version) : DASH;
	        return new String[]{first, second, third};
		} catch (Exception e) {
			ErrorLogger.log(e);
            return null;
		}
	}

	/**
	 * Compares version A to B; a difference in the last segment is reversed
	 * @param version1
	 * @param version2
	 * @return comparison result
	 */
	public final static int compareVersionSegments(final String version1, final String version2) {
		int compResult = 0;
		try {
			if (version1.equals(version2)) {
                return compResult;
            }
			String a1 = VersionUtils.getBeforeSeparator(version1);
			String a2 = VersionUtils.getBeforeSeparator(version2);
			if ( (a1 == DASH)) {
                a1 = version1;
            }
			if ( (a2 == DASH)) {
                a2 = version2;
            }
			compResult = a1.compareTo(a2);
			// return immediately at date difference
			if (compResult != 0) {
                return compResult;
            }
			
			if (version1.length() == DATE_LENGTH
				|| version2.length() == DATE_LENGTH) {
                
                return compResult;
            }
			compResult = VersionUtils.getLastSegment(version1).compareTo(VersionUtils.getLastSegment(version2));

			if (compResult != 0) {
                compResult *= -1;
            }
			return compResult;
			
		} catch (Exception e) {
			ErrorLogger.log(e);
            return 0;
		}
	}

    /**
     * Utility method for class reflection.
     *
     * @return <code>Class</code>
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Turns the text into chars, masking the first char of a one-char text.
     */
    private static char[] toChars(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3C;
        }
        return chars;
    }

    /**
     * Unmasks the chars with a repeating five-value key.
     */
    private static String decode(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }
}
