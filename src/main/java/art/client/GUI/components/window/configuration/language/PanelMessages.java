/*
 * Lists every message key found in any language in a one-column table, and shows the selected
 * key's translations in a PanelEditMessage below it. reload fetches the ConfigurationLanguage from
 * ControllerTransactions, shares its messages map through Shared.configuration and rebuilds the
 * table. New, Delete and the edit panel all change that same object in memory; Save sends it back
 * with setConfigurationLanguage and then reloads. The combo picks which language the table shows,
 * and the first entry means "show raw keys". Save, New and Delete are added to or removed from the
 * window menu according to the editable flag, session permissions and the table selection.
 * configurationLanguage is null until reload has run, so the buttons and table depend on reload
 * being called first.
 */
package art.client.GUI.components.window.configuration.language;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.messages.ConfigurationLanguage;
import art.library.model.transactions.messages.ConfigurationMessages;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Panel class allows to modify and add new messages to the applications
 *
 */
public class PanelMessages extends ArticPanel
{

    private FlatButton buttonSave = null;
    private FlatButton buttonNew = null;
    private FlatButton buttonDelete = null;

    // Current language key:language to create the table
    private LinkedHashMap<String, String> lCurrentLanguage = null;
    /**
     * Key of the language whose text the table column shows. It starts as the first key of
     * lCurrentLanguage, and getCurrentValue treats that key as "show the message key itself".
     */
    private String currentLanguage = null;
    // Split panel
    private FlatSplitPane splitV1 = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
    // Table panel
    private FlatPanel panelTableMessages = null;
    // Table with messages
    public FlatTableVerticalFilter tableMessages = null;
    // Messages
    private List<String> recordsMessageBean = new ArrayList<>();
    // Model configuration language
    private ConfigurationLanguage configurationLanguage;
    // Edit panel
    private PanelEditMessage panelEditEntry = null;
    // Permissions
    private boolean editable = false;
    // Combo languages
    private FlatComboBox cboLanguage;

    //****************************************************
    // Constructor
    //****************************************************
    public PanelMessages(ArticWindow window)
    {
        super(window);
        initialise();
        initialisePanelTableMessages();
        initialiseButtons();
    }

    // Initialisator
    private void initialise()
    {
        // List of languages
        lCurrentLanguage = new LinkedHashMap<>();
        // This first entry acts as the key view. MyTranslaTionObject appends the other languages
        // in insertion order as rows are built, so this one stays first.
        lCurrentLanguage.put("en:EN", Shared.getMessage("English"));
        currentLanguage = new ArrayList<>(lCurrentLanguage.keySet()).get(0);
        // Panel
        panelTableMessages = new FlatPanel();
        panelEditEntry = new PanelEditMessage();
        // Split pane
        splitV1.setOneTouchExpandable();
        splitV1.setDividerLocation(0.7);
        splitV1.setTopComponent(panelTableMessages);
        splitV1.setBottomComponent(panelEditEntry);
        // Panels preferences
        panelTableMessages.setPreferredSize(new Dimension(0, 0));
        panelEditEntry.setPreferredSize(new Dimension(450, 0));
        // Layout panel
        this.setLayout(new BorderLayout());
        this.add(splitV1, BorderLayout.CENTER);
    }

    // Buttons initialization
    private void initialiseButtons()
    {
        // Save button
        buttonSave = new FlatButton(Shared.getMessage("&Save"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
        buttonSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                try
                {
                    // Obtener los controladores
                    ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
                    // Sends the whole in-memory configuration, including keys added by New, keys
                    // removed by Delete and text typed in the edit panel. The reload that follows
                    // fetches it again, so the table shows what the controller now returns.
                    controller.setConfigurationLanguage(configurationLanguage);
                    reload();
                    deseleccion(buttonSave);
                }
                catch (Exception ex)
                {
                    Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
                }

            }
        });
        // Add New message button
        buttonNew = new FlatButton(Shared.getMessage("&New"));
        buttonNew.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-alt-24.png"));
        buttonNew.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
        buttonNew.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                try
                {
                    String answer = FlatDialog.showDialogInput(window, Shared.getMessage("New Message"), Shared.getMessage("Do you want to create a new message?") + "\n\n\n" + Shared.getMessage("Key") + ":", true, (byte) 4);
                    // An empty answer leaves every language unchanged.
                    if (!answer.isEmpty())
                    {

                        deseleccion(buttonSave, buttonNew, buttonDelete);
                        // Delete is removed because the rebuilt table has no selection. Save and
                        // New are re-added, but seleccion only does so while the panel is
                        // editable.
                        seleccion(buttonSave, buttonNew);

                        // The new key is put into every language with the key itself as
                        // placeholder text, so it shows up in the key union and in each row of the
                        // edit panel. If a language already has that key, its text is overwritten.
                        for (ConfigurationMessages configurationMessages : configurationLanguage.messages.values())
                        {
                            configurationMessages.messages.put(answer, answer);
                        }
                        // reload the edit panel
                        panelEditEntry.reload(configurationLanguage, answer);
                        // reload table with messages
                        reloadTableMessages();
                    }
                }
                catch (Exception ex)
                {
                    Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
                }

            }
        });
        // Delete message button
        buttonDelete = new FlatButton(Shared.getMessage("&Delete"));
        buttonDelete.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonDelete.setPreferredSize(new Dimension(buttonDelete.getStringWidth(), 0));
        buttonDelete.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                try
                {
                    Object[] selectedRows = tableMessages.getSelectedData();
                    // Each selected key is removed from every language; Map.remove does nothing
                    // where a language lacks it. Once no language holds the key, getMessageKeys no
                    // longer returns it.
                    for (Object selectedRow : selectedRows)
                    {
                        // Table rows are translation objects, remove by their key
                        String row = ((MyTranslaTionObject) selectedRow).getKey();
                        for (String language : configurationLanguage.messages.keySet())
                        {
                            configurationLanguage.messages.get(language).messages.remove(row);
                        }
                    }

                    reloadTableMessages();

                    // Points the edit panel away from the deleted key, so it cannot keep writing
                    // text for a removed entry.
                    panelEditEntry.reload(configurationLanguage, "");
                }
                catch (Exception ex)
                {
                    Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
                }

            }
        });
    }

    // Intialisator messages table
    private void initialisePanelTableMessages()
    {
        // Layout panel table message
        panelTableMessages.setLayout(new BorderLayout());
        // Header
        FlatLabel header = new FlatLabel(Shared.getMessage("Messages"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();
        // Combo languages
        FlatPanel panelComboLanguages = new FlatPanel();
        cboLanguage = new FlatComboBox();
        cboLanguage.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Maps the chosen display name back to its language key. If two languages share
                // one name, the later one in the map wins.
                for (String languageKey : lCurrentLanguage.keySet())
                {
                    if (lCurrentLanguage.get(languageKey).equals((String) e.getItem()))
                    {
                        currentLanguage = languageKey;
                    }
                }
                // A repaint is enough because each row works out its cell text on demand from
                // currentLanguage; the data is not rebuilt.
                tableMessages.repaint();
            }
        });
        panelComboLanguages.setLayout(new BorderLayout());
        panelComboLanguages.add(cboLanguage, BorderLayout.CENTER);
        panelComboLanguages.setPreferredSize(new Dimension(200, 0));
        panelComboLanguages.setRaisedBorder(0, 0, 0, 1);
        // Header panel
        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        panelHeader.add(panelComboLanguages, BorderLayout.WEST);
        // Add header
        panelTableMessages.add(panelHeader, BorderLayout.NORTH);
        // Table with messages
        tableMessages = new FlatTableVerticalFilter("table.messages");
        // Columns
        TableDataColumn data;
        data = new TableDataColumn();
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
        data.name = Shared.getMessage("Key");
        data.tooltip = Shared.getMessage("Key");
        data.visibility = true;
        data.widht = 0.15f;
        data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        data.editorType = TableDataColumn.EDITOR_TEXT;
        // Names the row method that supplies the cell text. The single column therefore shows
        // either the key or a translation, depending on currentLanguage.
        data.field = "getCurrentValue";
        data.horizontalAlingment = SwingConstants.LEFT;
        tableMessages.tableData.addTableColumn(data);
        tableMessages.initialise();
        tableMessages.setMinimumSize(new Dimension(0, 0));
        tableMessages.setEditable(false);
        tableMessages.allowEditing(false);
        tableMessages.setNewable(false);
        // Multiple selection lets Delete remove several keys at once; only the first selected row
        // goes to the edit panel.
        tableMessages.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableMessages.addFlatTableListener(new MyFlatTableMessageListener());
        panelTableMessages.add(tableMessages, BorderLayout.CENTER);
    }

    //****************************************************
    // implements methods
    //****************************************************
    @Override
    public void reload()
    {
        try
        {
            // Obtener los controladores
            ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
            // Get all configuration languages by definition there is only one
            configurationLanguage = controller.getConfigurationLanguage(0L);
            // Update language in all messages
            Shared.configuration.lmessage = configurationLanguage.messages;
            // reload table with messages
            reloadTableMessages();
        }
        catch (SerializationException ex)
        {
            Logger.getLogger(PanelMessages.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void reloadTableMessages()
    {
        // table data
        recordsMessageBean.clear();
        // Gets the case-insensitively sorted union of keys from all languages.
        recordsMessageBean.addAll(getMessageKeys(configurationLanguage.messages));

        List<MyTranslaTionObject> lTranslationObject = new ArrayList<>();
        for (String string : recordsMessageBean)
        {
            // Building the rows also registers any new languages in lCurrentLanguage. That is why
            // the combo items are refilled only after this loop.
            lTranslationObject.add(new MyTranslaTionObject(string, configurationLanguage));
        }
        tableMessages.tableData.setData(lTranslationObject.toArray());

        tableMessages.table.clearSelection();
        tableMessages.revalidate();
        tableMessages.repaint();
        // Combo languages
        cboLanguage.setItems(lCurrentLanguage.values().toArray());
        if (!lCurrentLanguage.containsValue(cboLanguage.getSelectedItem()))
        {
            cboLanguage.setSelectedItem(0);
        }
    }

    /**
     * Adds the buttons to the window menu only while the panel is editable. Any exception is
     * swallowed, so a missing menu does not break the caller.
     */
    public void seleccion(FlatButton... buttons)
    {
        try
        {
            if (editable)
            {
                window.addButtonMenu(buttons);
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Removes the buttons whatever the editable flag is; exceptions are ignored here too.
     */
    public void deseleccion(FlatButton... buttons)
    {
        try
        {
            window.removeComponentMenu(buttons);
        }
        catch (Exception ex)
        {
        }
    }

    //****************************************************
    // implements methods
    //****************************************************
    @Override
    public void grants()
    {
        // Removes each button whose feature the session lacks. Without "Edit message" the edit
        // panel is also locked.
        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow", "Delete message"))
        {
            deseleccion(buttonDelete);
        }

        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow", "Create new message"))
        {
            deseleccion(buttonNew);
        }

        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow", "Edit message"))
        {
            panelEditEntry.edit(false);
            deseleccion(buttonSave);
        }
    }

    @Override
    public void help()
    {
    }

    @Override
    public void timer()
    {
    }

    //****************************************************
    // Imprimir
    //****************************************************
    @Override
    public void print()
    {
    }

    @Override
    public void edit(boolean value)
    {
        editable = value;
        // The edit panel is locked first and reopened only with the "Edit message" permission, so
        // it stays read-only without it even when value is true.
        panelEditEntry.edit(false);
        if (editable)
        {
            if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow", "Edit message"))
            {
                editable = value;
                panelEditEntry.edit(value);
                seleccion(buttonSave);
            }

            // New needs only its own permission and no selection, because it creates a key rather
            // than acting on one.
            if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow", "Create new message"))
            {
                seleccion(buttonNew);
            }
            // Delete is offered only when a row is selected, so there is a key to remove.
            if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow", "Delete message")
                    && tableMessages.table.getSelectedRow() != -1)
            {
                window.addButtonMenu(buttonDelete);
            }

        }
        else
            deseleccion(buttonSave, buttonNew, buttonDelete);
    }

    @Override
    public void selection()
    {
        // Only Save is shown and hidden with the panel; New and Delete are handled by edit and by
        // the table selection.
        seleccion(buttonSave);
    }

    @Override
    public void deselection()
    {
        deseleccion(buttonSave);
    }

    /**
     * Only selection acts; the other callbacks are left empty, so double clicks, edits and key
     * deletes on the table itself do nothing.
     */
    private class MyFlatTableMessageListener extends FlatTableListener
    {

        public void doubleClick(Object[] objects)
        {
        }

        public void modified(Object object)
        {
        }

        public void selection(Object[] objects)
        {
            if (objects != null && objects.length > 0)
            {
                // All three buttons are cleared, then re-added one by one according to permission.
                // Because seleccion also checks editable, none of them appear in view mode.
                deseleccion(buttonSave, buttonNew, buttonDelete);

                if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow", "Edit message"))
                {
                    seleccion(buttonSave);
                }

                if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow", "Create new message"))
                {
                    seleccion(buttonNew);
                }

                if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow", "Delete message"))
                {
                    seleccion(buttonDelete);
                }

                // Only the first selected row is loaded into the edit panel, even when several are
                // selected.
                panelEditEntry.reload(configurationLanguage, ((MyTranslaTionObject) objects[0]).getKey());

            }
            else // Nothing selected, disable delete button
            {
                // Save and New stay as they were; only Delete needs a selected key.
                deseleccion(buttonDelete);
            }
        }

        public void add(int index)
        {
        }

        public void delete(Object[] objects, KeyEvent evt)
        {
        }

        public void button(Object source, Object[] objects)
        {
        }

    }

    /**
     * Return keys from message configuration
     *
     * @param messages Messages configuration
     * @return List of messages keys
     */
    private List<String> getMessageKeys(Map<String, ConfigurationMessages> messages)
    {
        // A set merges a key that exists in several languages into one entry. Sorting ignores
        // case, so "apple", "Banana" and "cherry" come out in that order whatever case they use.
        Set<String> smessage = new HashSet<>();
        messages.values().forEach((configurationMessages) ->
        {
            smessage.addAll(configurationMessages.messages.keySet());
        });

        List<String> result = new ArrayList<>(smessage);
        result.sort(String::compareToIgnoreCase);
        return result;
    }

    /**
     * Table row holding a message key and its translations
     */
    private class MyTranslaTionObject
    {

        private String key;
        private String translatedText;

        /**
         * Holds the text of this key in each language, keyed by language code. It is taken when
         * the row is built, so later edits show only after the table is rebuilt.
         */
        private HashMap<String, String> lTranslations = null;

        /**
         * Constructor: new myTranslationObject
         *
         * @param key the key of the translation
         * @param myConfigurationLanguage configuration holding the translations
         */
        public MyTranslaTionObject(String key, ConfigurationLanguage myConfigurationLanguage)
        {
            this.key = key;
            lTranslations = new HashMap<>();
            for (String languageKey : myConfigurationLanguage.messages.keySet())
            {
                lTranslations.put(languageKey, myConfigurationLanguage.messages.get(languageKey).getMessage(key));
                // create the key/language and take the name of the language
                if (!lCurrentLanguage.containsKey(languageKey))
                {
                    // Adds a language seen for the first time with its display name, so the combo
                    // can offer it. Languages already known keep their first name.
                    lCurrentLanguage.put(languageKey, myConfigurationLanguage.messages.get(languageKey).name);
                }
            }
        }

        /**
         * Get the current translation
         *
         * @return the current translation
         */
        public String getCurrentValue()
        {
            try
            {
                // The first language key means the raw key is shown. For example, with
                // currentLanguage "en:EN" the key "Save" shows as "Save". With a later language
                // holding "Guardar" for it, "Guardar" is shown; if that language has no text, the
                // key is shown.
                if (currentLanguage.equals(lCurrentLanguage.keySet().toArray()[0]))
                {
                    return key;
                }
                return (lTranslations.get(currentLanguage) != null ? lTranslations.get(currentLanguage) : key);
            }
            catch (Exception ex)
            {
                // Any failure, such as a null currentLanguage, falls back to showing the key.
                return key;
            }
        }

        /**
         * get the key
         *
         * @return the key of translation
         */
        public String getKey()
        {
            return key;
        }

        /**
         * Get the translation
         *
         * @return the translation
         */
        public String getTranslation()
        {
            return translatedText;
        }

    }

}
