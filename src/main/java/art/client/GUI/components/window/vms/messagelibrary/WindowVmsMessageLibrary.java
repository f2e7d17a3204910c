package art.client.GUI.components.window.vms.messagelibrary;

import art.client.GUI.components.devices.window.vms.general.actions.messages.board.BoardListener;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.PanelVmsEditorBoard;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.vms.VmsLibrary;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.utils.resources.Resources;
import art.library.vmsboard.BoardDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * The message library: the messages stored on the transactions server for the signs of one
 * resolution type at a time, listed by folder and name. The selected message is edited on the
 * board of the message editor and saved (under the folder given) from its save button; New starts
 * an empty message, Delete takes the selected ones out. The signs' message editors offer these
 * messages.
 */
public class WindowVmsMessageLibrary extends ArticWindow {

    /**
     * This is the feature key checked under "General" in grants. It is the class's full name.
     */
    private static final String PERMISSION = "art.client.GUI.components.window.vms.messagelibrary.WindowVmsMessageLibrary";

    private final FlatTableInput tableInput = new FlatTableInput(90);
    private final FlatTable table = new FlatTable();
    private final FlatPanel panelEditor = new FlatPanel();
    private PanelVmsEditorBoard editor = null;

    /** One sign's information per resolution type, as the type combo lists them */
    private List<VmsGeneralInformation> linformation = new ArrayList<>();
    private VmsGeneralInformation information = null;
    /** The stored message being edited; null for a new one */
    private VmsGeneralCommandsMessage original = null;
    private boolean loading = false;

    public WindowVmsMessageLibrary() {
        super(Shared.configuration.getLocale());
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/maps-and-flags.png"));
        setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/maps-and-flags.png"));
        setTitle(Shared.getMessage("Message library"));
        menuButtons();
        content();
        reload();
    }

    @Override
    public void grants() {
        // Without the permission the window is removed, and the usual grants are not applied.
        if (!Shared.model.currentSession.getPermissionFeature("General", PERMISSION)) {
            GuiManager.removeWindowFromPermissions(this);
        } else {
            super.grants();
        }
    }

    /** Reads the resolution types of the signs and the stored messages of the type chosen */
    @Override
    public void reload() {
        linformation = new ArrayList<>(Shared.model.modelLibraryVMS.getVmsGeneralInformationTypes());
        // The combo lists the types in this order, and its selected index is used to index
        // linformation. Both must keep the same order.
        linformation.sort(Comparator.comparing(VmsGeneralInformation::getResolutionType));
        List<String> ltype = new ArrayList<>();
        int index = -1;
        for (VmsGeneralInformation next : linformation) {
            // The objects are fetched again, so the earlier choice is found by resolution type.
            if (information != null && next.getResolutionType().equals(information.getResolutionType())) {
                index = ltype.size();
            }
            ltype.add(next.getResolutionType());
        }
        // If the earlier type is gone, the first type is used. With no types at all, the index
        // stays -1, nothing is selected and there is no editor.
        if (index < 0 && !linformation.isEmpty()) {
            index = 0;
        }
        VmsGeneralInformation chosen = index < 0 ? null : linformation.get(index);
        // While the items are replaced, loading makes the item listener ignore the selection
        // events. The finally block resets it even if filling the combo throws.
        loading = true;
        try {
            FlatComboBox comboBox = (FlatComboBox) tableInput.getComponentValue(Shared.getMessage("Type"));
            comboBox.setItems(ltype.toArray());
            comboBox.setSelectedIndex(index);
        } finally {
            loading = false;
        }
        // The editor is rebuilt only when the type changes, so a reload with the same type keeps
        // the message being edited.
        if (chosen == null || information == null || !chosen.getResolutionType().equals(information.getResolutionType())) {
            setType(chosen);
        }
        reloadMessages();
    }

    /** The stored messages of the type chosen, by folder and name */
    private void reloadMessages() {
        List<VmsGeneralCommandsMessage> lmessage = new ArrayList<>();
        if (information != null) {
            try {
                for (VmsGeneralCommandsMessage message : VmsLibrary.getMessages()) {
                    // The server returns the messages of every type, so they are filtered here by
                    // the chosen resolution type.
                    if (information.getResolutionType().equals(message.type)) {
                        lmessage.add(message);
                    }
                }
            } catch (Exception ex) {
                // If the read fails, the table is emptied after the dialog.
                FlatDialog.showDialog(this, Shared.getMessage("Message library"), ex, true, (byte) 3);
            }
        }
        // String.valueOf lets a null folder or name sort without throwing.
        lmessage.sort(Comparator.comparing((VmsGeneralCommandsMessage m) -> String.valueOf(m.folder)).thenComparing(m -> String.valueOf(m.name)));
        table.tableData.setData(lmessage);
    }

    /** A new editor for the signs of this type, with a new message */
    private void setType(VmsGeneralInformation information) {
        this.information = information;
        // After a type change there is no stored message to replace. A save then adds a new one
        // and deletes nothing.
        original = null;
        panelEditor.removeAll();
        editor = null;
        if (information != null) {
            editor = new PanelVmsEditorBoard(information, new VmsGeneralCommandsMessage(), true);
            editor.setBoardListener(new BoardListener() {
                @Override
                public void save(String name, VmsGeneralCommandsMessage message, BoardDocument newDocument) {
                    WindowVmsMessageLibrary.this.save(name, message, newDocument);
                }
            });
            panelEditor.add(editor, BorderLayout.CENTER);
        }
        panelEditor.revalidate();
        panelEditor.repaint();
    }

    /** Edits a copy of the stored message */
    private void open(VmsGeneralCommandsMessage message) {
        original = message;
        // save takes the folder from this field, so changing it before saving moves the message.
        tableInput.setValue(Shared.getMessage("Folder"), message.folder);
        // The editor works on a clone, so the table row and original keep the stored folder and
        // name until a save.
        editor.setVmsGeneralCommandsMessage(information, Serialization.clone(message));
        editor.revalidate();
        editor.repaint();
    }

    /** An empty message, in the folder given */
    private void newMessage() {
        if (editor != null) {
            original = null;
            table.clearSelection();
            VmsGeneralCommandsMessage message = new VmsGeneralCommandsMessage();
            message.folder = String.valueOf(tableInput.getValue(Shared.getMessage("Folder"))).trim();
            editor.setVmsGeneralCommandsMessage(information, message);
            editor.revalidate();
            editor.repaint();
        }
    }

    /**
     * Stores the message of the editor, of the type chosen, in the folder given; the stored one
     * it was opened from goes when it is now known by another folder or name.
     */
    private void save(String name, VmsGeneralCommandsMessage message, BoardDocument document) {
        // A blank name stops the save before anything is sent.
        if (name == null || name.trim().isEmpty()) {
            FlatDialog.showDialog(this, Shared.getMessage("Message library"), Shared.getMessage("The message needs a name"), true, (byte) 2);
            return;
        }
        // A clone is stored, so setting type, folder and name does not change the editor's
        // message.
        VmsGeneralCommandsMessage stored = Serialization.clone(message);
        stored.type = information.getResolutionType();
        stored.folder = String.valueOf(tableInput.getValue(Shared.getMessage("Folder"))).trim();
        stored.name = name.trim();
        stored.document = Serialization.clone(document);
        try {
            // Storing under the same folder and name already replaces the old entry, so it is
            // deleted only when either one changes. The delete runs before the store.
            if (original != null && !(Objects.equals(original.folder, stored.folder) && Objects.equals(original.name, stored.name))) {
                VmsLibrary.deleteMessage(original);
            }
            VmsLibrary.storeMessage(stored);
            // The stored copy becomes the original, so renaming again later deletes this entry.
            original = stored;
        } catch (Exception ex) {
            FlatDialog.showDialog(this, Shared.getMessage("Message library"), ex, true, (byte) 3);
        }
        reloadMessages();
    }

    private void delete() {
        Object[] lselected = table.getSelectedData();
        // With no selection, no question is asked.
        if (lselected.length == 0) {
            return;
        }
        // Only answer 0 goes ahead with the delete.
        if (FlatDialog.showDialog(this, Shared.getMessage("Message library"), Shared.getMessage("Delete the selected messages?"), true, (byte) 1) != 0) {
            return;
        }
        try {
            // The deletes stop at the first failure. The messages deleted before it stay deleted,
            // and the reload shows what is left.
            for (Object selected : lselected) {
                VmsLibrary.deleteMessage((VmsGeneralCommandsMessage) selected);
            }
        } catch (Exception ex) {
            FlatDialog.showDialog(this, Shared.getMessage("Message library"), ex, true, (byte) 3);
        }
        // The editor is reset to an empty message, with no original and no table selection,
        // because the open message may have just been deleted.
        newMessage();
        reloadMessages();
    }

    private void content() {
        tableInput.setEditable(true);
        tableInput.addComboBox(Shared.getMessage("Type"), new Object[0]);
        tableInput.addTextField(Shared.getMessage("Folder"));
        FlatComboBox comboBox = (FlatComboBox) tableInput.getComponentValue(Shared.getMessage("Type"));
        comboBox.addItemListener(e -> {
            // Deselection events and selections made while loading are ignored. A negative index
            // means nothing is selected.
            if (!loading && e.getStateChange() == ItemEvent.SELECTED && comboBox.getSelectedIndex() >= 0) {
                setType(linformation.get(comboBox.getSelectedIndex()));
                reloadMessages();
            }
        });
        // A width of 0 leaves the width to the layout. Only the height of the rows matters.
        tableInput.setPreferredSize(new Dimension(0, tableInput.getDimensionHeight()));

        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Folder"), "folder", 0.5f, false, true, SwingConstants.LEFT));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.5f, false, true, SwingConstants.LEFT));
        table.initialise();
        // New messages are started only from the New button.
        table.setNewable(false);
        table.addFlatTableListener(new FlatTableListener() {
            @Override
            public void selection(Object[] objects) {
                // A multiple selection opens nothing, so the editor keeps its message while
                // several rows are picked for deletion.
                if (objects.length == 1) {
                    open((VmsGeneralCommandsMessage) objects[0]);
                }
            }

            @Override
            public void delete(Object[] objects, java.awt.event.KeyEvent evt) {
                WindowVmsMessageLibrary.this.delete();
            }
        });

        FlatPanel panelList = new FlatPanel();
        panelList.setLayout(new BorderLayout());
        panelList.add(tableInput, BorderLayout.NORTH);
        panelList.add(table, BorderLayout.CENTER);
        // The list starts 300 pixels wide and the editor takes the rest of the split.
        panelList.setPreferredSize(new Dimension(300, 0));
        panelEditor.setLayout(new BorderLayout());

        FlatSplitPane splitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent(panelList);
        splitPane.setRightComponent(panelEditor);
        setContent(splitPane);
    }

    private void menuButtons() {
        FlatButton buttonReload = button("&Reload", "arrows.png");
        buttonReload.addActionListener(e -> reload());
        FlatButton buttonNew = button("&New", "add199.png");
        buttonNew.addActionListener(e -> newMessage());
        FlatButton buttonDelete = button("&Delete", "001-garbage-bin.png");
        buttonDelete.addActionListener(e -> delete());
        FlatMenuItem menuReload = new FlatMenuItem();
        menuReload.setText(Shared.getMessage("&Reload"));
        menuReload.addActionListener(e -> reload());
        menu.add(menuReload);
        addButtonMenu(buttonReload);
        addButtonSeparator();
        addButtonMenu(buttonNew, buttonDelete);
    }

    private static FlatButton button(String text, String icon) {
        FlatButton button = new FlatButton(Shared.getMessage(text));
        button.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/" + icon));
        return button;
    }
}
