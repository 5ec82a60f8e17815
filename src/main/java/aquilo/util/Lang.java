package aquilo.util;

import java.util.Map;

/**
 * Translates the texts passed to t(): language 0 is English, 1 is German.
 */
public final class Lang {

    /**
     * Keys must match the passed text exactly, trailing space included.
     */
    private static final Map<String, String> GERMAN = Map.of(
            "Missing Drawing Slips: ", "Fehlende Loszettel: ");

    private static int language = 0;

    public static void set(int lang) {
        language = lang;
    }

    public static String t(String text) {
        // Any language other than 1, and any text without an entry, return the text unchanged.
        return language == 1 ? GERMAN.getOrDefault(text, text) : text;
    }

} // Lang
