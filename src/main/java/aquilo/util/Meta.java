/*
 * Holds the program's version and issue date as constants and builds the texts shown with them,
 * such as the page foot written by HtmlOutput.
 */
package aquilo.util;

/**
 * Name, version and issue date of the program.
 */
public final class Meta {

    public static final class Version {
        private final String version;

        Version(String version) { this.version = version; }

        public String getVersion() { return version; }

        /**
         * toString returns the plain version text, so concatenating programVersion yields only
         * that text, such as 1.0.
         */
        @Override public String toString() { return version; }
    } // Version

    public static final Version programVersion = new Version("1.0");
    private static final String issueDate = "2026-12-11";

    public static String promotion() {
        return " Written by Aquilo " + programVersion + " ";
    }

    public static String nameVersionIssueDate() {
        return "Aquilo " + programVersion + ", " + issueDate;
    }

} // Meta
