/*
 * Formats strings, doubles and ints to a fixed width for console output.
 */
package aquilo.util;

import java.util.Locale;

/**
 * Fixed width formatting for the console printouts.
 */
public final class Fmt {

    public static String fmt(String s, int width) {
        // Longer strings are cut to width, shorter ones padded with spaces on the right.
        return s.length() > width ? s.substring(0, width) : String.format("%-" + width + "s", s);
    }

    public static String fmt(double d, int width) {
        // Locale.ROOT keeps the decimal point a dot whatever the default locale is; width is a
        // minimum.
        return String.format(Locale.ROOT, "%" + width + ".2f", d);
    }

    public static String fmt(int i, int width) {
        return String.format("%" + width + "d", i);
    }

} // Fmt
