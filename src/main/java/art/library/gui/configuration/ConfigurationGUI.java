package art.library.gui.configuration;

/**
 * Settings of the flat toolkit that callers read: the language in use and the translation hook.
 */
public class ConfigurationGUI {

    /** Language code set through FlatGUI.seLanguage. */
    public String language = null;

    /**
     * Text of a message key in the current language. The toolkit ships no message sets, so a
     * key is shown as written.
     */
    public String getMessage(String identifier) {
        // Returns the key itself, null included, so callers get their own text back unchanged.
        return identifier;
    }
}
