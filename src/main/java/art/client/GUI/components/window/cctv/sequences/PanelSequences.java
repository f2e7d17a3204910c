/*
 * Edits the camera sequences stored in a chosen user's video configuration. Picking a row in the
 * users table fetches that user through ControllerTransactions. reloadUser then puts a list of its
 * sequences, taken from a cloned configuration, into lcameraSequence, the working list that the
 * sequences table shows. Picking a sequence passes it to reloadSequenceSelected, which fills the
 * info fields and the camera order table; the add, remove and arrow buttons then change that
 * sequence's entries in place, and save and removeSequence send a cloned user carrying the working
 * list through addUsers. Four selection flags plus editable decide which buttons selection() puts
 * on the window menu, and initialiseButtons must run before initialise because the order panel
 * places the arrow buttons.
 */
package art.client.GUI.components.window.cctv.sequences;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.cctv.sequences.edit.PanelSequenceOrder;
import art.client.GUI.components.window.cctv.sequences.sources.PanelSources;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.camera.information.CameraInformationSequenceCamera;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserConfiguration;
import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.user.configuration.UserConfigurationVideo;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class PanelSequences extends ArticPanel {

    private FlatSplitPane splitPaneSequencesUser;
    private FlatTableVerticalFilter tableUsers;

    private FlatSplitPane splitPaneSelectedSequenceEdit;
    private FlatPanel panelSequenceSelectedCameraOrder;

    private FlatSplitPane splitPaneSequences;
    private FlatTableInput tableSequenceSelected;

    private PanelSources panelSources;
    private PanelTableSequences panelTableSequences;

    /**
     * Menu buttons are placed on the window by selection(), except the Up and Down buttons, which
     * sit inside the order panel and are only shown or hidden.
     */
    private FlatButton buttonSave;
    private FlatButton buttonNewSequence;
    private FlatButton buttonRemoveSequence;
    private FlatButton buttonArrowUp;
    private FlatButton buttonArrowDown;
    private FlatButton buttonAddSource;
    private FlatButton buttonRemoveSource;

    /**
     * Set by edit; while it is false, selection() only removes the menu buttons and adds none.
     */
    private boolean editable = false;
    /**
     * True while a sequence is open in the editor; it gates Remove Sequence and, together with
     * selectedSource, Add source.
     */
    private boolean selectedSequence = false;
    /**
     * True while rows are selected in the camera order table; it gates Remove camera and the Up
     * and Down buttons.
     */
    private boolean selectedOrderSource = false;
    /**
     * True while cameras are selected in the sources table.
     */
    private boolean selectedSource = false;

    /**
     * User whose sequences are being edited; its stored sequence list is the baseline that save
     * and reloadUser compare the working list against.
     */
    private User userSelected = null;
    /**
     * Working list of sequences for userSelected, taken from a cloned configuration so that edits
     * stay off the user object until a save.
     */
    private List<CameraInformationSequence> lcameraSequence;
    /**
     * Sequence currently open in the editor; the add, remove and arrow actions change its lcamera
     * list directly.
     */
    private CameraInformationSequence cameraInformationSequence;

    private PanelSequenceOrder panelSequenceCameraOrder;

    public PanelSequences() {
        initialiseButtons();
        initialise();
        reload();
    }

    private void initialiseButtons() {
        buttonNewSequence = new FlatButton(Shared.getMessage("&New Sequence"));
        buttonNewSequence.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-music.png"));
        buttonNewSequence.setPreferredSize(new Dimension(buttonNewSequence.getStringWidth(), 0));
        // Creates a sequence with localized default group and name, appends it to the working list
        // and opens it in the editor; it reaches the server only when save or removeSequence sends
        // the list.
        buttonNewSequence.addActionListener((ActionEvent evt) -> {
            selectedSequence = true;
            CameraInformationSequence sequence = new CameraInformationSequence();
            sequence.group = Shared.getMessage("Sequence");
            sequence.name = Shared.getMessage("New Sequence");
            // lcameraSequence is set to null after a failed user selection, so the list is created
            // again here.
            if (lcameraSequence == null) {
                lcameraSequence = new ArrayList<>();
            }
            lcameraSequence.add(sequence);
            reloadSequenceSelected(sequence);
            selection();
            splitPaneSelectedSequenceEdit.setVisible(true);
        });

        buttonRemoveSequence = new FlatButton(Shared.getMessage("&Remove Sequence"));
        buttonRemoveSequence.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
        buttonRemoveSequence.setPreferredSize(new Dimension(buttonRemoveSequence.getStringWidth(), 0));
        buttonRemoveSequence.addActionListener((ActionEvent evt) -> {
            removeSequence();
        });

        buttonSave = new FlatButton(Shared.getMessage("&Save"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
        buttonSave.addActionListener((ActionEvent evt) -> {
            save();
        });

        buttonAddSource = new FlatButton(Shared.getMessage("&Add source"));
        buttonAddSource.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/plug-silhouette.png"));
        buttonAddSource.setPreferredSize(new Dimension(buttonAddSource.getStringWidth(), 0));
        // Each selected camera becomes an entry with its identifier as source and a default of 10
        // seconds, appended after the existing entries in selection order.
        buttonAddSource.addActionListener((ActionEvent evt) -> {
            Camera camera;
            CameraInformationSequenceCamera cameraInformationSequenceCamera;
            // Arrays.copyOf with Camera[].class turns the table's Object[] into a typed array; a
            // selected object that is not a Camera makes it throw ArrayStoreException.
            Camera[] lcameraSelected = Arrays.copyOf(panelSources.panelCameraSources.tableCameraSource.getSelectedData(), panelSources.panelCameraSources.tableCameraSource.getSelectedData().length, Camera[].class);
            for (int i = 0; i < lcameraSelected.length; i++) {
                camera = lcameraSelected[i];
                cameraInformationSequenceCamera = new CameraInformationSequenceCamera();
                cameraInformationSequenceCamera.source = camera.getIdentifier();
                cameraInformationSequenceCamera.seconds = 10;
                cameraInformationSequence.lcamera.add(cameraInformationSequenceCamera);
            }
            // Redraws the order table so that the new entries show.
            reloadSequenceSelected(cameraInformationSequence);
        });

        buttonRemoveSource = new FlatButton(Shared.getMessage("&Remove camera"));
        buttonRemoveSource.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
        buttonRemoveSource.setPreferredSize(new Dimension(buttonRemoveSource.getStringWidth(), 0));
        buttonRemoveSource.addActionListener((ActionEvent evt) -> {
            // Each selected row bean holds the entry object that removeCameraOrder takes out of
            // the sequence.
            PanelSequenceOrder.SequenceOrderBean[] lselected = Arrays.copyOf(panelSequenceCameraOrder.tableSequenceOrder.getSelectedData(), panelSequenceCameraOrder.tableSequenceOrder.getSelectedData().length, PanelSequenceOrder.SequenceOrderBean[].class);
            removeCameraOrder(lselected);
        });

        buttonArrowUp = new FlatButton(Shared.getMessage("&Up"));
        buttonArrowUp.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonArrowUp.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/009-drop-up-arrow.png"));
        buttonArrowUp.setPreferredSize(new Dimension(buttonArrowUp.getStringWidth(), 0));
        buttonArrowUp.addActionListener(evt -> {
            try {
                // getSelectedRow gives the lowest selected index, so the moved block is the
                // selected rows plus the row just above. With the first row selected the start is
                // -1, subList throws before anything changes, and the catch prints the trace.
                int selectedRowIndex = panelSequenceCameraOrder.tableSequenceOrder.table.getSelectedRow() - 1;
                int sizeGroup = panelSequenceCameraOrder.tableSequenceOrder.table.getSelectedRowCount();
                // Rotating left by one moves the block up and drops the row above to below it; for
                // example, with rows 2 and 3 selected, subList(1, 4) = [r1, r2, r3] becomes [r2,
                // r3, r1], and rows 1 to 2 are reselected.
                Collections.rotate(cameraInformationSequence.lcamera.subList(selectedRowIndex, selectedRowIndex + sizeGroup + 1), -1);
                reloadSequenceSelected(cameraInformationSequence);
                // The reload rebuilt the table, so the selection is set again to follow the moved
                // block.
                panelSequenceCameraOrder.tableSequenceOrder.table.setRowSelectionInterval(selectedRowIndex, (selectedRowIndex + sizeGroup) - 1);
                selection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        buttonArrowDown = new FlatButton(Shared.getMessage("&Down"));
        buttonArrowDown.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonArrowDown.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/007-arrow-point-to-down.png"));
        buttonArrowDown.setPreferredSize(new Dimension(buttonArrowDown.getStringWidth(), 0));
        buttonArrowDown.addActionListener(evt -> {
            try {
                // The block is the selected rows plus the row just below; when it includes the
                // last row, the end index passes the list size, subList throws and nothing moves.
                int selectedRowIndex = panelSequenceCameraOrder.tableSequenceOrder.table.getSelectedRow();
                int sizeGroup = panelSequenceCameraOrder.tableSequenceOrder.table.getSelectedRowCount();
                // Rotating right by one moves the block down and the row below it up; for example,
                // with rows 2 and 3 selected, subList(2, 5) = [r2, r3, r4] becomes [r4, r2, r3],
                // and rows 3 to 4 are reselected.
                Collections.rotate(cameraInformationSequence.lcamera.subList(selectedRowIndex, selectedRowIndex + sizeGroup + 1), 1);
                reloadSequenceSelected(cameraInformationSequence);
                panelSequenceCameraOrder.tableSequenceOrder.table.setRowSelectionInterval(selectedRowIndex + 1, selectedRowIndex + sizeGroup);
                selection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Fills in any missing configuration, video section or sequence list on userSelected so the
     * comparison has a list to use, then sends the working list only when it differs; a null
     * userSelected throws on the first line and the exception is only printed.
     */
    private void save() {
        try {
            if (userSelected.getDeviceConfiguration() == null) {
                userSelected.configuration = new UserConfiguration();
            }
            if (userSelected.getDeviceConfiguration().video == null) {
                userSelected.getDeviceConfiguration().video = new UserConfigurationVideo();
            }
            if (userSelected.getDeviceConfiguration().video.lcameraSequence == null) {
                userSelected.getDeviceConfiguration().video.lcameraSequence = new ArrayList<>();
            }
            // When Serialization.equals reports the lists equal, nothing is sent and the view is
            // not reloaded.
            if (!Serialization.equals(userSelected.getDeviceConfiguration().video.lcameraSequence, lcameraSequence)) {
                ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
                // The user is cloned, and only the clone carries the new list. userSelected then
                // takes a separate copy of the saved user.
                User newUser = (User) Serialization.clone(userSelected);
                newUser.getDeviceConfiguration().video.lcameraSequence = lcameraSequence;
                controller.addUsers(new User[]{newUser});
                userSelected = (User) Serialization.clone(newUser);
                // reload clears the users table selection and refills its rows.
                reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the first selected sequence after a confirmation and sends the change at once,
     * unlike New Sequence; the whole working list goes with it, so any other unsaved edits are
     * sent too.
     */
    private void removeSequence() {
        try {
            Object[] lobject = panelTableSequences.tableSequences.getSelectedData();
            if (lobject.length > 0) {
                CameraInformationSequence cameraInformationSequence = (CameraInformationSequence) lobject[0];
                String message = Shared.getMessage("Do you want to remove") + " \"" + cameraInformationSequence.name + "\" " + Shared.getMessage("sequence") + "?";
                int response = FlatDialog.showDialog((FlatWindow) SwingUtilities.getRoot(this), Shared.getMessage("Remove"), message, true, (byte) 1);
                // A response of 0 is taken as the confirming choice, as in reloadUser.
                if (response == 0) {
                    lcameraSequence.remove(cameraInformationSequence);
                    ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
                    User newUser = (User) Serialization.clone(userSelected);
                    newUser.getDeviceConfiguration().video.lcameraSequence = lcameraSequence;
                    controller.addUsers(new User[]{newUser});
                    userSelected = (User) Serialization.clone(newUser);
                    reload();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes each selected entry from the current sequence using the entry object held in its row
     * bean, then redraws; a null array still redraws.
     */
    private void removeCameraOrder(PanelSequenceOrder.SequenceOrderBean[] lselected) {
        if (lselected != null) {
            for (PanelSequenceOrder.SequenceOrderBean cameraSequenceOrderBean : lselected) {
                cameraInformationSequence.lcamera.remove(cameraSequenceOrderBean.cameraInformationSequenceCamera);
            }
        }
        reloadSequenceSelected(cameraInformationSequence);
    }

    /**
     * The left side holds users above sequences and the right side holds the editor; both are
     * built before they go into the outer horizontal split.
     */
    private void initialise() {

        splitPaneSequences = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPaneSequences.setOneTouchExpandable();
        splitPaneSequences.setBorder(new EmptyBorder(0, 0, 0, 0));

        this.splitPaneSequencesUser = createSplitPaneSequencesUser();

        FlatPanel panelSelectedSequenceEdit = createPanelSelectedSequenceEdit();

        splitPaneSequences.setLeftComponent(splitPaneSequencesUser);
        splitPaneSequences.setRightComponent(panelSelectedSequenceEdit);

        setLayout(new BorderLayout());
        add(splitPaneSequences, BorderLayout.CENTER);
    }

    private FlatSplitPane createSplitPaneSequencesUser() {
        splitPaneSequencesUser = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPaneSequencesUser.setOneTouchExpandable();
        splitPaneSequencesUser.setBorder(new EmptyBorder(0, 0, 0, 0));
        // A minimum width of 426 stops the divider from shrinking the user and sequence tables
        // below that.
        splitPaneSequencesUser.setMinimumSize(new Dimension(426, 0));
        splitPaneSequencesUser.setPreferredSize(new Dimension(426, 0));
        splitPaneSequencesUser.setDividerLocation(0.5d);

        FlatPanel panelTableUsers = new FlatPanel();
        panelTableUsers.setMinimumSize(new Dimension(0, 200));
        panelTableUsers.setPreferredSize(new Dimension(0, 0));

        // The users table is single-selection, read-only and sorted by name; its listener calls
        // reloadUser for the chosen row.
        this.tableUsers = new FlatTableVerticalFilter("table.users");
        this.tableUsers.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Group"), "group", 0.3f, false, true, SwingConstants.LEFT));
        this.tableUsers.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Name"), "username", 0.7f, false, true, SwingConstants.LEFT));
        this.tableUsers.addFlatTableListener(new MyFlatTableUserListener());
        this.tableUsers.initialise();
        this.tableUsers.tableData.properties.sortNameColumn = Shared.getMessage("Name");
        this.tableUsers.tableData.properties.sortAscendent = true;
        this.tableUsers.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.tableUsers.setEditable(false);
        this.tableUsers.allowEditing(false);

        panelTableUsers.setLayout(new BorderLayout());
        panelTableUsers.add(new FlatTitle(Shared.getMessage("Users"), 26), BorderLayout.NORTH);
        panelTableUsers.add(tableUsers, BorderLayout.CENTER);

        panelTableSequences = new PanelTableSequences();
        panelTableSequences.setMinimumSize(new Dimension(0, 200));
        panelTableSequences.setPreferredSize(new Dimension(0, 0));
        panelTableSequences.add(new FlatTitle(Shared.getMessage("Sequences"), 24), BorderLayout.NORTH);
        // Sequence row selections open the editor, and the Delete key removes a sequence, through
        // MyFlatTableSequencesListener.
        panelTableSequences.tableSequences.addFlatTableListener(new MyFlatTableSequencesListener());

        splitPaneSequencesUser.setTopComponent(panelTableUsers);
        splitPaneSequencesUser.setBottomComponent(panelTableSequences);
        return splitPaneSequencesUser;
    }

    /**
     * Builds the editor side, with the order panel on the left and the camera sources on the
     * right; it stays hidden until a sequence is picked or created.
     */
    private FlatPanel createPanelSelectedSequenceEdit() {
        FlatPanel panelSelectedSequenceEdit = new FlatPanel();
        panelSelectedSequenceEdit.setLayout(new BorderLayout());
        panelSelectedSequenceEdit.setPreferredSize(new Dimension(0, 0));

        splitPaneSelectedSequenceEdit = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPaneSelectedSequenceEdit.setOneTouchExpandable();
        splitPaneSelectedSequenceEdit.setBorder(new EmptyBorder(0, 0, 0, 0));
        // A resize weight of 1 gives all extra width to the order side, so the sources panel keeps
        // its 275-pixel width.
        splitPaneSelectedSequenceEdit.setResizeWeight(1d);

        this.panelSequenceSelectedCameraOrder = createPanelSequenceSelectedCameraOrder();
        panelSequenceSelectedCameraOrder.setPreferredSize(new Dimension(0, 0));

        panelSources = new PanelSources();
        panelSources.setPreferredSize(new Dimension(275, 0));
        // Source selections only set selectedSource, which, together with an open sequence, shows
        // Add source.
        panelSources.panelCameraSources.tableCameraSource.addFlatTableListener(new MyFlatTableCameraSourceListener());

        splitPaneSelectedSequenceEdit.setLeftComponent(panelSequenceSelectedCameraOrder);
        splitPaneSelectedSequenceEdit.setRightComponent(panelSources);
        splitPaneSelectedSequenceEdit.setVisible(false);

        panelSelectedSequenceEdit.add(splitPaneSelectedSequenceEdit, BorderLayout.CENTER);
        return panelSelectedSequenceEdit;
    }

    /**
     * Needs buttonArrowUp and buttonArrowDown to exist already, which is why the constructor calls
     * initialiseButtons first.
     */
    public FlatPanel createPanelSequenceSelectedCameraOrder() {
        panelSequenceSelectedCameraOrder = new FlatPanel();
        panelSequenceSelectedCameraOrder.setLayout(new BorderLayout());
        panelSequenceSelectedCameraOrder.setBorder(new EmptyBorder(0, 0, 0, 0));
        panelSequenceSelectedCameraOrder.setPreferredSize(new Dimension(551, 0));

        FlatPanel panelSequenceSelectedInformation = new FlatPanel();
        tableSequenceSelected = new FlatTableInput(150);
        tableSequenceSelected.addTitle("Sequence selected", 22);
        // The Username, Group and Name labels are the keys that reloadSequenceSelected passes to
        // setField and setValue, so they must stay the same localized strings.
        tableSequenceSelected.addTextField(Shared.getMessage("Username"), 22);
        tableSequenceSelected.addTextField(Shared.getMessage("Group"), 22);
        tableSequenceSelected.addTextField(Shared.getMessage("Name"), 22);
        panelSequenceSelectedInformation.setLayout(new BorderLayout());
        panelSequenceSelectedInformation.add(tableSequenceSelected.getScrollPane());

        panelSequenceCameraOrder = new PanelSequenceOrder();
        panelSequenceCameraOrder.setPreferredSize(new Dimension(275, 0));
        // Order row selections set selectedOrderSource, and Delete removes the selected entries.
        panelSequenceCameraOrder.tableSequenceOrder.addFlatTableListener(new MyFlatTableCameraOrderListener());

        FlatPanel panelSequenceCameraOrderSortButtons = new FlatPanel();
        panelSequenceCameraOrderSortButtons.setMatteBorder(1, 0, 0, 0);
        panelSequenceCameraOrderSortButtons.setPreferredSize(new Dimension(0, 32));
        panelSequenceCameraOrderSortButtons.setLayout(new GridLayout(1, 2));
        panelSequenceCameraOrderSortButtons.add(buttonArrowUp);
        panelSequenceCameraOrderSortButtons.add(buttonArrowDown);

        panelSequenceSelectedCameraOrder.add(panelSequenceSelectedInformation, BorderLayout.NORTH);
        panelSequenceSelectedCameraOrder.add(panelSequenceCameraOrder, BorderLayout.CENTER);
        panelSequenceSelectedCameraOrder.add(panelSequenceCameraOrderSortButtons, BorderLayout.SOUTH);
        return panelSequenceSelectedCameraOrder;
    }

    @Override
    public void reload() {
        try {
            this.tableUsers.table.clearSelection();
            this.tableUsers.tableData.setData(Shared.model.currentSession.getUsersIdentificationLogged());
            this.tableUsers.repaint();
        } catch (Exception e) {
        }
        this.panelSources.reload();
    }

    /**
     * Switches the editor to another user, first offering to save the previous user's working list
     * when it is non-empty and differs from that user's stored list; an empty working list skips
     * the prompt. The save runs while userSelected still points at the previous user, so it must
     * come before the switch, and with null only this prompt step runs.
     */
    public void reloadUser(User user) {
        int answer = -1;
        if (this.userSelected != null && this.lcameraSequence != null && !this.lcameraSequence.isEmpty()) {
            try {
                // A null configuration, video section or sequence list counts as changed, so the
                // prompt appears.
                if (this.userSelected.getDeviceConfiguration() == null
                        || this.userSelected.getDeviceConfiguration().video == null
                        || this.userSelected.getDeviceConfiguration().video.lcameraSequence == null
                        || !Serialization.equals(this.userSelected.getDeviceConfiguration().video.lcameraSequence, this.lcameraSequence)) {
                    String message = Shared.getMessage("Are you sure you want to save this sequences for user") + "\n" + this.userSelected.username + "?";
                    answer = FlatDialog.showDialog((FlatWindow) SwingUtilities.getRoot(this), Shared.getMessage("Save"), Shared.getMessage(message), true, (byte) 1);
                    if (answer == 0) {
                        save();
                    }
                }
            } catch (SerializationException ex) {
                Logger.getLogger(PanelSequences.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // A missing configuration is created on the passed user itself, so that its video section
        // can be read below.
        if (user != null) {
            this.userSelected = user;
            UserConfiguration configuration = user.getDeviceConfiguration();
            if (configuration == null) {
                user.configuration = new UserConfiguration();
                configuration = user.getDeviceConfiguration();
            }
            if (configuration.video != null && configuration.video.lcameraSequence != null) {
                // Taking the list from a clone keeps edits off the user's stored list, which is
                // the baseline for the comparison above.
                UserConfiguration newConfiguration = (UserConfiguration) Serialization.clone(configuration);
                lcameraSequence = newConfiguration.video.lcameraSequence;
            } else {
                lcameraSequence = new ArrayList<>();
            }
            panelTableSequences.reloadSequence(this.lcameraSequence);
        }
    }

    /**
     * Redraws the sequences table from the working list without touching the editor.
     */
    public void reloadSequencesPanel() {
        panelTableSequences.reloadSequence(this.lcameraSequence);
    }

    /**
     * Makes the given sequence the current one and refreshes the info fields and order table from
     * it; userSelected must be set, because its username is read. A null lcamera is replaced with
     * an empty list so that the add and reorder actions have a list to change.
     */
    public void reloadSequenceSelected(CameraInformationSequence cameraInformationSequence) {
        this.cameraInformationSequence = cameraInformationSequence;
        tableSequenceSelected.setField(Shared.getMessage("Group"), cameraInformationSequence, "group");
        tableSequenceSelected.setField(Shared.getMessage("Name"), cameraInformationSequence, "name");
        tableSequenceSelected.setValue(Shared.getMessage("Username"), this.userSelected.username);
        tableSequenceSelected.setValue(Shared.getMessage("Group"), cameraInformationSequence.group);
        tableSequenceSelected.setValue(Shared.getMessage("Name"), cameraInformationSequence.name);
        if (cameraInformationSequence.lcamera == null) {
            cameraInformationSequence.lcamera = new ArrayList<>();
        }
        panelSequenceCameraOrder.reload(cameraInformationSequence.lcamera);
    }

    /**
     * ArticPanel hook that this panel leaves empty, as are help, timer and print.
     */
    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    /**
     * Turns editing on or off for the info fields and the order panel, then adds or removes the
     * menu buttons to match.
     */
    @Override
    public void edit(boolean value) {
        this.editable = value;
        this.tableSequenceSelected.setEditable(value);
        this.panelSequenceCameraOrder.edit(value);
        if (value) {
            selection();
        } else {
            deselection();
        }
    }

    /**
     * Rebuilds the window menu from the current flags, starting from no buttons on each call. Save
     * and New Sequence need a user, Remove Sequence needs an open sequence, Add source needs a
     * sequence plus chosen sources, and Remove camera with the arrows needs a chosen order row.
     */
    @Override
    public void selection() {
        deselection();
        if (this.editable) {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            if (this.userSelected != null) {
                window.addButtonSeparator();
                window.addButtonMenu(new FlatButton[]{buttonSave});
                window.addButtonSeparator();
                window.addButtonMenu(new FlatButton[]{buttonNewSequence});
            }
            if (selectedSequence) {
                window.addButtonMenu(new FlatButton[]{buttonRemoveSequence});
                window.addButtonSeparator();
            }
            if (this.selectedSequence && this.selectedSource) {
                window.addButtonMenu(new FlatButton[]{buttonAddSource});
            }
            if (this.selectedOrderSource) {
                window.addButtonMenu(new FlatButton[]{buttonRemoveSource});
                window.addButtonSeparator();
                buttonArrowUp.setVisible(true);
                buttonArrowDown.setVisible(true);
            }
            window.revalidate();
            window.repaint();
        }
    }

    /**
     * Removes all five menu buttons and hides the arrows, whatever the flags.
     */
    @Override
    public void deselection() {
        deselection(buttonSave, buttonNewSequence, buttonRemoveSequence, buttonAddSource, buttonRemoveSource);
        buttonArrowUp.setVisible(false);
        buttonArrowDown.setVisible(false);
    }

    public void dispose() {

    }

    /**
     * Puts the given buttons on the window menu after clearing the panel's own, but only while
     * editing with a user row selected; any failure is ignored.
     */
    public void selection(FlatButton... buttons) {
        deselection();
        try {
            if (editable && this.tableUsers.getSelectedData().length > 0) {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
                window.addButtonMenu(buttons);
                window.revalidate();
                window.repaint();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes the given buttons from the window menu; null or empty input does nothing, and
     * failures such as the panel having no FlatWindow root are ignored.
     */
    public void deselection(FlatButton... buttons) {
        if (buttons != null && buttons.length > 0) {
            try {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
                window.removeComponentMenu(buttons);
                window.revalidate();
                window.repaint();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the picked user in full and shows its sequences; on failure or an empty selection it
     * resets the panel to no user.
     */
    private class MyFlatTableUserListener extends FlatTableListener {

        @Override
        public void selection(Object[] objects) {
            try {
                // An empty selection makes objects[0] throw, which takes the catch path below.
                UserIdentification userIdentification = (UserIdentification) objects[0];
                // Fetches the full user by its identifier and uses the first result.
                User[] luser = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getUsers(new String[]{userIdentification.getIdentifier()}, 0L);
                reloadUser(luser[0]);
                PanelSequences.this.selection();
            } catch (Exception e) {
                // Runs before the fields are cleared so that the previous user's unsaved sequences
                // can still be offered for saving.
                reloadUser(null);
                splitPaneSelectedSequenceEdit.setVisible(false);
                lcameraSequence = null;
                userSelected = null;
                panelTableSequences.reloadSequence(new ArrayList<>());
                PanelSequences.this.deselection();
            }
        }

        @Override
        public void doubleClick(Object[] objects) {
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {

        }

        @Override
        public void button(Object source, Object[] objects) {
        }
    }

    /**
     * Opens or hides the editor as sequence rows are picked, then rebuilds the menu for the new
     * state.
     */
    private class MyFlatTableSequencesListener extends FlatTableListener {

        @Override
        public void selection(Object[] objects) {
            try {
                // An empty selection hides the editor; a failed cast or a null array only clears
                // the flag, and the menu is rebuilt in every case.
                if (objects.length > 0) {
                    splitPaneSelectedSequenceEdit.setVisible(true);
                    selectedSequence = true;
                    reloadSequenceSelected((CameraInformationSequence) objects[0]);
                } else {
                    selectedSequence = false;
                    splitPaneSelectedSequenceEdit.setVisible(false);
                }
            } catch (Exception e) {
                selectedSequence = false;
            }
            PanelSequences.this.selection();
        }

        @Override
        public void doubleClick(Object[] objects) {
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {
            // The Delete key removes the first selected sequence after the same confirmation as
            // the button.
            removeSequence();
        }

        @Override
        public void button(Object source, Object[] objects) {
        }
    }

    /**
     * Tracks whether order rows are selected and lets Delete remove them, as Remove camera does.
     */
    private class MyFlatTableCameraOrderListener extends FlatTableListener {

        @Override
        public void selection(Object[] objects) {
            try {
                if (objects.length > 0) {
                    selectedOrderSource = true;
                } else {
                    selectedOrderSource = false;
                }
            } catch (Exception e) {
                selectedOrderSource = false;
            }
            PanelSequences.this.selection();
        }

        @Override
        public void doubleClick(Object[] objects) {
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {
            PanelSequenceOrder.SequenceOrderBean[] lselected = Arrays.copyOf(panelSequenceCameraOrder.tableSequenceOrder.getSelectedData(), panelSequenceCameraOrder.tableSequenceOrder.getSelectedData().length, PanelSequenceOrder.SequenceOrderBean[].class);
            removeCameraOrder(lselected);
        }

        @Override
        public void button(Object source, Object[] objects) {
        }
    }

    /**
     * Only tracks whether sources are selected; Add source reads the table selection itself when
     * pressed.
     */
    private class MyFlatTableCameraSourceListener extends FlatTableListener {

        @Override
        public void selection(Object[] objects) {
            try {
                if (objects.length > 0) {
                    selectedSource = true;
                } else {
                    selectedSource = false;
                }
            } catch (Exception e) {
                selectedSource = false;
            }
            PanelSequences.this.selection();
        }

        @Override
        public void doubleClick(Object[] objects) {
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {
        }

        @Override
        public void button(Object source, Object[] objects) {
        }
    }
}
