package art.library.utils.common;

import java.util.StringTokenizer;

public class StringUtils {

    /**
     * The non-empty tokens of the text between the delimiter characters ("a//b/" gives a, b).
     */
    public static String[] getStringTokens(String text, String delimiters) {
        StringTokenizer st = new StringTokenizer(text, delimiters);
        // countTokens sizes the array exactly; empty or delimiter-only text gives an empty array,
        // never null.
        String[] tokens = new String[st.countTokens()];
        for (int i = 0; i < tokens.length; i++) tokens[i] = st.nextToken();
        return tokens;
    }
}
