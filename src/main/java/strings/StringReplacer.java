package strings;

/** Text replacement that the Java and Kotlin callers share. */
public final class StringReplacer {
    private StringReplacer() {
    }

    /** Every occurrence of [oldText] in [text] replaced by [newText]. */
    public static String replace(String text, String oldText, String newText) {
        return text.replace(oldText, newText);
    }

    public static String replace(String text, char oldChar, char newChar) {
        return text.replace(oldChar, newChar);
    }
}
