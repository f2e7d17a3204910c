/*
 * Shows one message key and its text in every language as rows of an input table, and writes each
 * edit straight back into the ConfigurationLanguage object handed to reload. Each reload call
 * rebuilds the rows and the field-to-language map from scratch. edit switches editability and also
 * remembers it, so the next reload applies the same state to the new rows. In both paths the key
 * row is set read-only after the general flag.
 */
package art.client.GUI.components.window.configuration.language;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.model.transactions.messages.ConfigurationLanguage;
import art.library.model.transactions.messages.ConfigurationMessages;

import java.awt.BorderLayout;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.HashMap;
import java.util.Map;

public class PanelEditMessage extends FlatPanel
{

    // Messages field
    private FlatTableInput tableEditMessage;
    /**
     * Links each language text field to its language code, so the one shared listener body knows
     * which translation to update. It is cleared on every reload, together with the table rows.
     */
    private Map<FlatTextField, String> map = new HashMap<>();
    // Key editing
    private String key = null;

    /**
     * reload applies this value to the rows it rebuilds, so an edit(true) made earlier stays in
     * force after the panel switches to another key.
     */
    private boolean editable = false;

    /**
     * Constructor, initialise()
     */
    public PanelEditMessage()
    {
        initialise();
    }
    /**
     * Initialise panel
     */
    private void initialise()
    {
        // Message table
        tableEditMessage = new FlatTableInput(150);
        // Center panel
        FlatPanel panelCenter = new FlatPanel();
        panelCenter.setMatteBorder(1, 0, 0, 0);
        panelCenter.setLayout(new BorderLayout());
        panelCenter.add(tableEditMessage.getScrollPane(), BorderLayout.CENTER);
        // Input parameters
        tableEditMessage.addTitle(Shared.getMessage("Edit message"));
        // Layout
        setLayout(new BorderLayout());
        add(panelCenter, BorderLayout.CENTER);
    }

    /**
     * Reload
     *
     * @param configurationLanguage
     * @param key
     */
    public void reload(ConfigurationLanguage configurationLanguage, String key)
    {
        this.key = key;

        // The old rows and the map are emptied first, so fields for the previously shown key do
        // not remain next to the new ones.
        tableEditMessage.removeAll();
        map.clear();

        // Input parameters
        tableEditMessage.addTitle(Shared.getMessage("Edit message"));

        // Add row
        tableEditMessage.addTextField(Shared.getMessage("Key"));
        tableEditMessage.setValue(Shared.getMessage("Key"), key);

        for (String language : configurationLanguage.messages.keySet())
        {
            tableEditMessage.addTextField(language);
            // If a language has no text for this key, the map lookup gives null and that null is
            // what the row receives.
            tableEditMessage.setValue(language, configurationLanguage.messages.get(language).messages.get(key));
            FlatTextField flatTextField = (FlatTextField) tableEditMessage.getComponentValue(language);
            // Add only editable fields
            map.put(flatTextField, language);
            flatTextField.setTextListener(new TextListener() {
                @Override
                public void textValueChanged(TextEvent e) {
                    FlatTextField flatTextField = (FlatTextField) e.getSource();
                    String language = map.get(flatTextField);
                    // Each text change is written into the ConfigurationLanguage object that was
                    // passed in, not into a copy. The caller's model therefore changes as the user
                    // types, before any save, and the key used is the one captured from this
                    // reload call.
                    configurationLanguage.messages.get(language).messages.put(key, flatTextField.getText());
                }
            });
        }

        tableEditMessage.setEditable(editable);
        // Applied after the general flag, so the key can be shown but never renamed from this
        // panel.
        tableEditMessage.setEditable(Shared.getMessage("Key"), false);

        tableEditMessage.revalidate();
        this.repaint();
    }

    public void edit(boolean value)
    {
        this.editable = value;
        tableEditMessage.setEditable(value);
        tableEditMessage.setEditable(Shared.getMessage("Key"), false);
    }

}
