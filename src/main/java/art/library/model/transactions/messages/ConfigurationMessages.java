package art.library.model.transactions.messages;

import java.util.HashMap;
import java.util.Map;

/**
 * The messages of one language: each identifier (the text as written in the code) with its
 * translation, and the language's name and locale.
 */
public class ConfigurationMessages {

    public String name;
    public String localeLanguage;
    public String localeCountry;
    public Map<String, String> messages = new HashMap<>();

    public ConfigurationMessages() {
    }

    /**
     * Translation of the identifier; the identifier itself when it has none.
     */
    public String getMessage(String identifier) {
        // A null identifier returns null. A null map falls back to the identifier.
        if (identifier == null || messages == null) return identifier;
        String message = messages.get(identifier);
        // A missing key, or one mapped to null, returns the identifier, so untranslated text shows
        // as written in the code.
        return (message != null) ? message : identifier;
    }
}
