package app.archive;

import java.io.File;

/**
 * Names shared by the version cache: path separators and the "no value" sentinel,
 * which callers compare by reference.
 */
public interface CacheConstants {

	/** Separator of absolute file paths. */
	String SEPARATOR = File.separator;

	/** Separator between a cache folder and a file name in it. */
	String PATH_SEPARATOR = File.separator;

	/** Returned where a name has no such part. */
	String DASH = "-";

	/** The same object as DASH: list filters compare with it by reference. */
	String NONE = DASH;

	/** A value not set yet; the same object as DASH. */
	String DEFAULT_VALUE = DASH;
}
