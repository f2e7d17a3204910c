package art.library.model.transactions.messages;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The messages of every language, by language key (e.g. "en_GB").
 */
public class ConfigurationLanguage {

    /**
     * LinkedHashMap keeps the languages in the order they were added.
     */
    public Map<String, ConfigurationMessages> messages = new LinkedHashMap<>();

    public ConfigurationLanguage() {
    }
}
