package art.library.utils;

public class ArticStrings {

    /**
     * Replaces the last occurrence of the text (taken literally); the text is returned unchanged
     * when it does not occur.
     */
    public static String replaceLast(String text, String target, String replacement) {
        // An empty target matches at the end, so the replacement is appended.
        int index = text.lastIndexOf(target);
        if (index < 0) return text;
        return text.substring(0, index) + replacement + text.substring(index + target.length());
    }
}
