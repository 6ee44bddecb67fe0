package app.config;

/** Program-wide switches, and the program's normal end. */
public class Switches {

    /** Obfuscator switches that the code reads; they start at their Java defaults. */
    public static int mode;
    public static boolean skipChecks;

    /** The note that a newly activated selection starts with. */
    public static String getDefaultNote() {
        return "";
    }

    /** Ends the program normally. */
    public static void apply() throws Exception {
        System.exit(0);
    }
}
