/*
 * Writes log entries to System.err, one line each. Every public method passes into write with a
 * level prefix: empty, DEBUG, INFO, WARN or ERROR. write stamps the current time of day and, for a
 * Throwable, also prints its stack trace.
 */
package app.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The program's log: each entry is one time-stamped line on System.err. */
public class ErrorLogger
{
    public static boolean verbose = false;

    public static void log(Object o)          { write("", o); }
    public static void debug(Object o)        { write("DEBUG ", o); }
    public static void info(Object o)         { write("INFO ", o); }
    public static void warn(Object o)         { write("WARN ", o); }
    public static void logWarning(Object o)   { write("WARN ", o); }
    public static void error(Object o)        { write("ERROR ", o); }
    public static void logError(String s)     { write("ERROR ", s); }
    public static void report(Exception e)    { write("ERROR ", e); }
    public static void logException(Throwable t) { write("ERROR ", t); }
    public static void logMessage(String s)   { write("", s); }
    public static void logValue(Object o)     { write("", o); }

    /** A millisecond time of day as HH:mm:ss.SSS. */
    public static String formatTime(long millis)
    {
        // A new SimpleDateFormat is made per call, so none is shared between threads. It formats
        // in the default time zone, so 0 ms shows as 00:00:00.000 only under UTC.
        return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(millis));
    }

    /** A millisecond time as text, as formatTime writes it. */
    public static String toText(long millis)
    {
        return formatTime(millis);
    }

    /**
     * Synchronized so that one entry's line and its stack trace are not split by another thread's
     * call to write.
     */
    private static synchronized void write(String level, Object o)
    {
        // For example, warn("x") at 1.5 s past midnight prints "00:00:01.500 WARN x", and log("x")
        // prints "00:00:01.500 x".
        System.err.println(formatTime(System.currentTimeMillis()) + " " + level + o);
        if (o instanceof Throwable)
            ((Throwable) o).printStackTrace();
    }
}
