/*
 * Manages saved workspaces, each a named layout of open windows stored in folders on the server.
 * The left side is a folder tree of workspace summaries, and the right side
 * (PanelWorkspaceSelected) shows and edits the current workspace's folder, name, description,
 * user, modification date and window list. To capture a layout, setCurrentWorkspaceWindowsList
 * turns every open window except WindowsWorkSpace into a ParametersWindow. Saving, deleting and
 * renaming go through InvokesTransactions. Loading fetches the full workspace, closes the other
 * windows and reopens each saved one on a background thread. Both panels share currentWorkSpace
 * and isEditing, and selection() rebuilds the host window's toolbar after deselection() has
 * cleared it.
 */
package art.client.GUI.components.window.windowScenariosManager;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.PanelTreeFolders;
import art.client.GUI.components.alarms.AlarmsCustomFilter;
import art.client.GUI.components.alarms.AlarmsMainPanel;
import art.client.GUI.components.devices.list.DevicesListWindow;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.vehiclemanualregister.WindowVehicleManualRegistration;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.MapWindow;
import art.client.GUI.components.window.map.schema.PanelMapSchema;
import art.client.GUI.components.window.map.view.maps.ListMap;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatTreePicker;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.general.ModelFile;
import art.library.model.transactions.client.AlarmsFilterConfigurationTransaction;
import art.library.model.transactions.client.ParametersMapWindowDistribution;
import art.library.model.transactions.client.ParametersMapWindowDistributionSchema;
import art.library.model.transactions.client.ParametersWindow;
import art.library.model.transactions.workspace.Workspace;
import art.library.osm.Layer;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A tab-style panel: the host FlatWindow calls the selection and deselection hooks, and the panel
 * uses them to add or remove its toolbar buttons.
 */
public class PanelWorkSpace extends ArticPanel {

    /**
     * The default openSource used by the one-argument static loadSelectedWorkspace; MAP_WINDOW is
     * the other value that callers may pass.
     */
    private static int WORKSPACE_WINDOW = 1;
    public static int MAP_WINDOW = 2;

    /**
     * One toast serves every status message here; the code passes 0 after a success and 2 after a
     * failure.
     */
    protected FlatToast toast = new FlatToast();

    private FlatButton buttonWorkspace;
    private FlatButton buttonWindow;
    private FlatMenuItem buttonDeleteWindowSelected;
    private FlatMenuItem buttonDeleteWorkspaceSelected;
    private FlatMenuItem buttonLoadWorkspace;
    private FlatMenuItem buttonNewWorkspace;
    private FlatMenuItem buttonSaveWorkspace;
    private FlatMenuItem buttonUpdateWorkspace;
    private FlatPopupMenu popUpCommands;
    private FlatPopupMenu popUpWorkspaces;
    private FlatSplitPane flatSplitPane1;
    private FlatToggleButton buttonEdit;
    private PanelTreeFolderObjects panelTreeFolderObjects;
    private PanelWorkspaceSelected panelWorkspaceSelected;
    /**
     * The workspace shown on the right and changed by edits, new, update and load. The inner panel
     * first sets it to an empty Workspace, and the detail fields write their values straight into
     * it.
     */
    private Workspace currentWorkSpace;
    /**
     * The path of the tree folder seen at the last selection() call, or "" when a workspace or
     * nothing was selected. The rename listener uses it as the old path.
     */
    private String selectedFolder;
    /**
     * Written by both setEditMode methods. It gates folder renaming, the folder picker and the
     * toggle state after newWorkspace.
     */
    private boolean isEditing;

    /**
     * The order matters: initialise creates panelTreeFolderObjects (through setPanelLeft), and
     * events() then registers listeners on it, so swapping the two calls would dereference null.
     */
    public PanelWorkSpace() {
        initialise();
        events();
    }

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

    @Override
    public void edit(boolean value) {
    }

    /**
     * Refetches the workspace summaries from the server and rebuilds the tree, then repaints.
     * setPanelLeft calls it during construction, and so does the Save menu action.
     */
    @Override
    public void reload() {
        reloadTreeFolders();
        repaint();
        revalidate();
    }

    /**
     * Rebuilds the toolbar from scratch, starting with deselection() so that buttons are never
     * added twice and every menu item starts disabled. Edit mode enables New and Save, Update when
     * currentWorkSpace exists, and the Window button when a table row holds data. A Workspace
     * chosen in the tree enables Load and Delete whatever the mode. The Workspace button itself
     * always appears.
     */
    @Override
    public void selection() {
        deselection();
        try {
            // Records the selected tree folder path for a later rename; any other selection resets
            // it to "".
            if (panelTreeFolderObjects.getSelected() != null && panelTreeFolderObjects.getSelected().getObject() instanceof PanelTreeFolderObjects.MyFolder) {
                selectedFolder = ((PanelTreeFolderObjects.MyFolder) panelTreeFolderObjects.getSelected().getObject()).getPath();
            } else {
                selectedFolder = "";
            }
            // getRoot returns null until the panel sits in a window, and then nothing is added. A
            // root that is not a FlatWindow fails the cast, and the catch below handles it.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            if (window != null) {
                window.addButtonSeparator();
                window.addButtonMenu(new FlatToggleButton[]{buttonEdit});
                window.addButtonSeparator();
                window.addButtonMenu(new FlatButton[]{buttonWorkspace});
                if (buttonEdit.isSelected()) {
                    buttonNewWorkspace.setEnabled(true);
                    buttonSaveWorkspace.setEnabled(true);
                    if (currentWorkSpace != null) {
                        buttonUpdateWorkspace.setEnabled(true);
                    }
                    // Both checks are needed: a selected row index alone is not enough, because
                    // the row must also map to a data object before Delete window is offered.
                    if (panelWorkspaceSelected.tableOpenWindows.table.getSelectedRow() != -1 && panelWorkspaceSelected.tableOpenWindows.tableData.getData(panelWorkspaceSelected.tableOpenWindows.table.getSelectedRow()) != null) {
                        buttonDeleteWindowSelected.setEnabled(true);
                        window.addButtonSeparator();
                        window.addButtonMenu(new FlatButton[]{buttonWindow});
                    }
                }

                // Load and Delete workspace depend only on the tree holding a Workspace, so they
                // are enabled even outside edit mode.
                if (panelTreeFolderObjects.getSelected() != null && panelTreeFolderObjects.getSelected().getObject() instanceof Workspace) {
                    buttonLoadWorkspace.setEnabled(true);
                    buttonDeleteWorkspaceSelected.setEnabled(true);
                }
                window.revalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the three toolbar buttons and disables every popup item. If the panel has no root
     * window, the first call on window throws and the catch only prints it, so the items keep
     * their previous states.
     */
    @Override
    public void deselection() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonEdit});
            window.removeComponentMenu(new Component[]{buttonWorkspace});
            window.removeComponentMenu(new Component[]{buttonWindow});
            buttonNewWorkspace.setEnabled(false);
            buttonUpdateWorkspace.setEnabled(false);
            buttonLoadWorkspace.setEnabled(false);
            buttonDeleteWorkspaceSelected.setEnabled(false);
            buttonSaveWorkspace.setEnabled(false);
            buttonDeleteWindowSelected.setEnabled(false);
            buttonWindow.repaint();
            buttonWorkspace.repaint();
            window.revalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Edit toggle, the Workspace popup (load, delete, create, update, save) and the
     * Window popup (delete window), then the split pane with the tree on the left and the detail
     * panel on the right.
     */
    private void initialise() {
        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(), 0));
        buttonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Switches the mode first, then calls selection() so that the enabled menu items
                // and the Window button follow the new mode at once.
                setEditMode(buttonEdit.isSelected());
                selection();
            }
        });

        popUpWorkspaces = new FlatPopupMenu();

        buttonLoadWorkspace = new FlatMenuItem(Shared.getMessage("&Load selected workspace"));
        buttonLoadWorkspace.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/load-web-page.png"));
        buttonLoadWorkspace.setToolTipText(Shared.getMessage("Workspace: creates a new layout"));
        buttonLoadWorkspace.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                loadSelectedWorkspace();
            }
        });
        popUpWorkspaces.add(buttonLoadWorkspace);

        buttonDeleteWorkspaceSelected = new FlatMenuItem(Shared.getMessage("&Delete selected workspace"));
        buttonDeleteWorkspaceSelected.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/delete-web-page.png"));
        buttonDeleteWorkspaceSelected.setToolTipText(Shared.getMessage("Delete selected workspace"));
        buttonDeleteWorkspaceSelected.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // After a delete, every ArticWindow refreshes its menu so that the removed
                // workspace disappears from it.
                deleteWorkspace();
                reloadRecentWorkspaces();
            }
        });
        popUpWorkspaces.add(buttonDeleteWorkspaceSelected);
        
        popUpWorkspaces.addSeparator();

        buttonNewWorkspace = new FlatMenuItem(Shared.getMessage("&Create workspace with current configuration"));
        buttonNewWorkspace.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-web-page.png"));
        buttonNewWorkspace.setToolTipText(Shared.getMessage("Workspace: creates a new layout"));
        buttonNewWorkspace.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                newWorkspace();
            }
        });
        popUpWorkspaces.add(buttonNewWorkspace);
        buttonUpdateWorkspace = new FlatMenuItem(Shared.getMessage("&Update current workspace with current configuration"));
        buttonUpdateWorkspace.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/updatepage.png"));
        buttonUpdateWorkspace.setToolTipText(Shared.getMessage("Workspace: creates a new layout"));
        buttonUpdateWorkspace.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                updateWorkspace();
            }
        });
        popUpWorkspaces.add(buttonUpdateWorkspace);
        buttonSaveWorkspace = new FlatMenuItem(Shared.getMessage("&Save current workspace"));
        buttonSaveWorkspace.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/save-web-page.png"));
        buttonSaveWorkspace.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The same order is kept after saving: the window menus refresh first, then the
                // tree is refetched so the saved workspace shows in its folder.
                saveWorkspace();
                reloadRecentWorkspaces();
                reload();
            }
        });
        popUpWorkspaces.add(buttonSaveWorkspace);

        buttonWorkspace = new FlatButton(Shared.getMessage("&Workspace"));
        buttonWorkspace.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/workspace.png"));
        buttonWorkspace.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonWorkspace.setPreferredSize(new Dimension(buttonWorkspace.getStringWidth(), 0));
        buttonWorkspace.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelWorkSpace.this);
                // Converts the button's origin into window coordinates so that the popup opens
                // just below the button, shifted down by its height.
                Point pointMacros = SwingUtilities.convertPoint(buttonWorkspace, 0, buttonWorkspace.getY(), window);
                popUpWorkspaces.show(window, pointMacros.x, pointMacros.y + buttonWorkspace.getHeight());
            }
        });

        popUpCommands = new FlatPopupMenu();

        buttonDeleteWindowSelected = new FlatMenuItem(Shared.getMessage("&Delete window"));
        buttonDeleteWindowSelected.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonDeleteWindowSelected.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                panelWorkspaceSelected.deleteWindowSelected();
            }
        });
        popUpCommands.add(buttonDeleteWindowSelected);

        buttonWindow = new FlatButton(Shared.getMessage("&Window"));
        buttonWindow.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/windows.png"));
        buttonWindow.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonWindow.setPreferredSize(new Dimension(buttonWindow.getStringWidth(), 0));
        buttonWindow.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelWorkSpace.this);
                Point pointCommands = SwingUtilities.convertPoint(buttonWindow, 0, buttonWindow.getY(), window);
                popUpCommands.show(window, pointCommands.x, pointCommands.y + buttonWindow.getHeight());
            }
        });

        flatSplitPane1 = new FlatSplitPane();
        FlatPanel panelRight = new FlatPanel();
        panelRight.setLayout(new BorderLayout());

        panelWorkspaceSelected = new PanelWorkspaceSelected();
        panelRight.add(panelWorkspaceSelected, BorderLayout.CENTER);
        // A zero preferred size makes the right side take whatever width the divider leaves it.
        panelRight.setPreferredSize(new Dimension(0, 0));

        FlatPanel panelLeft = new FlatPanel();
        setPanelLeft(panelLeft);
        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setLeftComponent(panelLeft);
        flatSplitPane1.setRightComponent(panelRight);
        flatSplitPane1.setDividerLocation(400);
        // Every resize puts the divider back at 400 px, so a divider the user has dragged returns
        // to 400 whenever the panel changes size.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (flatSplitPane1 != null) {
                    flatSplitPane1.setDividerLocation(400);
                }
            }
        });

        setLayout(new BorderLayout());
        add(flatSplitPane1, BorderLayout.CENTER);

    }

    /**
     * Runs on a new single-thread executor so that the fetch and the reopening run off the calling
     * thread. The tree holds only summaries, so the full workspace is fetched by name and folder.
     * It becomes currentWorkSpace, and every window other than WindowsWorkSpace is closed along
     * with the video viewer applications. Each saved window is reopened, the workspace window gets
     * focus back, and the toolbar is rebuilt. Any failure shows the "couldn't be loaded" toast.
     */
    private void loadSelectedWorkspace() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            try {
                // Casts the tree selection to Workspace; the Load item is enabled only when the
                // selection is a Workspace, and any other case ends in the catch with a toast.
                Workspace selectedWorkspace = (Workspace) panelTreeFolderObjects.getSelected().getObject();
                Workspace workspace = (Workspace) InvokesTransactions.getObject(Workspace.class.getName(), selectedWorkspace.name, selectedWorkspace.folder);
                // A null result skips the whole swap, so the open windows stay as they are, but
                // selection() below still runs.
                if (workspace != null) {
                    currentWorkSpace = workspace;
                    panelWorkspaceSelected.reload();
                    WindowsWorkSpace windowWorkSpace = null;
                    // The windows to close are gathered first and closed in a second loop, so the
                    // collection from getWindows is not changed while it is being iterated.
                    ArrayList<FlatWindow> lremoveWindows = new ArrayList<>();
                    for (FlatWindow flatWindow : GuiManager.getWindows()) {
                        if (!(flatWindow instanceof WindowsWorkSpace)) {
                            lremoveWindows.add(flatWindow);
                        } else {
                            windowWorkSpace = (WindowsWorkSpace) flatWindow;
                        }
                    }
                    for (FlatWindow flatWindow : lremoveWindows) {
                        GuiManager.removeWindowFromWorkSpaces(flatWindow);
                    }
                    Shared.model.modelVideoViewer.closeAllApplications();
                    if (currentWorkSpace.lparametersWindow != null) {
                        for (ParametersWindow parametersWindow : currentWorkSpace.lparametersWindow) {
                            // Waits 5 ms before each window opens, so the windows are created one
                            // after another with a short gap instead of in one burst.
                            Thread.sleep(5);
                            GuiManager.openWindowWithParameters(parametersWindow);
                        }
                    }
                    if (windowWorkSpace != null) {
                        windowWorkSpace.requestFocus();
                    }
                }
                selection();
            } catch (Exception e) {
                toast.show(getWindow(this), Shared.getMessage("Workspace couldn't be loaded") + ". ", (byte) 2);
                e.printStackTrace();
            }
        });
    }

    /**
     * A static entry point for code that only holds a Workspace reference, such as a workspace
     * summary; it uses WORKSPACE_WINDOW as the source.
     */
    public static void loadSelectedWorkspace(Workspace selectedWorkspace) {
        loadSelectedWorkspace(selectedWorkspace, WORKSPACE_WINDOW);
    }

    /**
     * Does the same window swap as the instance method but touches no panel state:
     * currentWorkSpace, the detail fields and the toolbar stay unchanged, and failures are only
     * printed, with no toast.
     */
    public static void loadSelectedWorkspace(Workspace selectedWorkspace, int openSource) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            try {
                Workspace workspace = (Workspace) InvokesTransactions.getObject(Workspace.class.getName(), selectedWorkspace.name, selectedWorkspace.folder);
                if (workspace != null) {
                    WindowsWorkSpace windowWorkSpace = null;
                    ArrayList<FlatWindow> lremoveWindows = new ArrayList<>();
                    for (FlatWindow flatWindow : GuiManager.getWindows()) {
                        if (!(flatWindow instanceof WindowsWorkSpace)) {
                            lremoveWindows.add(flatWindow);
                        } else {
                            windowWorkSpace = (WindowsWorkSpace) flatWindow;
                        }
                    }
                    for (FlatWindow flatWindow : lremoveWindows) {
                        GuiManager.removeWindowFromWorkSpaces(flatWindow);
                    }
                    Shared.model.modelVideoViewer.closeAllApplications();
                    for (ParametersWindow parametersWindow : workspace.lparametersWindow) {
                        Thread.sleep(5);
                        GuiManager.openWindowWithParameters(parametersWindow);
                    }
                    if (windowWorkSpace != null) {
                        windowWorkSpace.requestFocus();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Recaptures the currently open windows into currentWorkSpace and keeps its folder, name and
     * description, then refreshes the count and the table. Nothing is sent to the server until
     * Save.
     */
    public void updateWorkspace() {
        List<FlatWindow> lwindow = new ArrayList<>();
        for (FlatWindow flatWindow : GuiManager.getWindows()) {
            if (!(flatWindow instanceof WindowsWorkSpace)) {
                lwindow.add(flatWindow);
            }
        }
        setCurrentWorkspaceWindowsList(lwindow);
        panelWorkspaceSelected.tableWorkspaceDetail.setValue(Shared.getMessage("Open windows"), currentWorkSpace.lparametersWindow.size());
        panelWorkspaceSelected.tableWorkspaceDetail.repaint();
        panelWorkspaceSelected.tableOpenWindows.tableData.setData(currentWorkSpace.lparametersWindow.toArray());
        panelWorkspaceSelected.tableOpenWindows.repaint();
    }

    /**
     * Starts a new workspace from the windows that are currently open. It clears the identity
     * fields and replaces currentWorkSpace with a fresh object, so the old folder, name and
     * description are not carried over and must be set through editing or changeFolder.
     */
    private void newWorkspace() {
        try {
            currentWorkSpace = new Workspace();
            panelWorkspaceSelected.tableFolder.setValue(Shared.getMessage("Folder"), "");
            panelWorkspaceSelected.tableWorkspaceDetail.setValue(Shared.getMessage("Name"), "");
            panelWorkspaceSelected.tableWorkspaceDetail.setValue(Shared.getMessage("Modification date"), "");
            panelWorkspaceSelected.tableWorkspaceDetail.setValue(Shared.getMessage("Description"), "");
            List<FlatWindow> lwindow = new ArrayList<>();
            for (FlatWindow flatWindow : GuiManager.getWindows()) {
                if (!(flatWindow instanceof WindowsWorkSpace)) {
                    lwindow.add(flatWindow);
                }
            }
            setCurrentWorkspaceWindowsList(lwindow);
            panelWorkspaceSelected.tableWorkspaceDetail.setValue(Shared.getMessage("Open windows"), currentWorkSpace.lparametersWindow.size());
            panelWorkspaceSelected.tableOpenWindows.tableData.setData(currentWorkSpace.lparametersWindow.toArray());
            setEditMode(true);
            if (isEditing) {
                buttonEdit.setSelected(true);
            } else {
                buttonEdit.setSelected(false);
            }
        } catch (Exception exception) {
            toast.show(getWindow(this), Shared.getMessage("Workspace couldn't be created") + ". ", (byte) 2);
            exception.printStackTrace();
        }
        selection();
        repaint();
    }

    /**
     * Builds a fresh ParametersWindow list from the given windows, storing the class name,
     * identifier and bounds of each, plus extra state for some window types. The result replaces
     * currentWorkSpace.lparametersWindow, so entries removed earlier with Delete window do not
     * survive a recapture.
     */
    protected void setCurrentWorkspaceWindowsList(List<FlatWindow> lwindow) {
        List<ParametersWindow> lparametersWindow = new ArrayList<ParametersWindow>();
        for (int i = 0; i < lwindow.size(); i++) {
            ParametersWindow parametersWindow = new ParametersWindow();
            parametersWindow.className = lwindow.get(i).getClass().getName();
            parametersWindow.identifier = lwindow.get(i).identifier;
            parametersWindow.x = lwindow.get(i).getX();
            parametersWindow.y = lwindow.get(i).getY();
            parametersWindow.w = lwindow.get(i).getWidth();
            parametersWindow.h = lwindow.get(i).getHeight();

            lparametersWindow.add(parametersWindow);
            // Device list windows keep their contents as map key to device identifiers, so only
            // the identifiers are stored, not the Device objects.
            if (lwindow.get(i) instanceof DevicesListWindow) {
                HashMap<String, List<String>> mNodeSelectedListDevices = new HashMap<>();
                DevicesListWindow devicesListWindow = (DevicesListWindow) lwindow.get(i);
                HashMap<String, List<Device>> mapDevicesList = devicesListWindow.getMapDevicesList();
                mapDevicesList.keySet();
                for (String keyValue : mapDevicesList.keySet()) {
                    List<String> lDeviceIdentifier = new ArrayList<>();
                    for (Device device : mapDevicesList.get(keyValue)) {
                        lDeviceIdentifier.add(device.getIdentifier());
                    }
                    mNodeSelectedListDevices.put(keyValue, lDeviceIdentifier);
                }
                parametersWindow.mNodeSelectedListDevices = mNodeSelectedListDevices;
            }
            // A single device window is restored from its device identifier.
            if (lwindow.get(i) instanceof DeviceWindow) {
                parametersWindow.deviceId = ((DeviceWindow) lwindow.get(i)).getDevice().getIdentifier();
            }
            
            // The vehicle registration window reuses deviceId and stores the identifier of the
            // object that getCustoms returns.
            if(lwindow.get(i) instanceof WindowVehicleManualRegistration){
                parametersWindow.deviceId = ((WindowVehicleManualRegistration) lwindow.get(i)).getCustoms().getIdentifier();
            }
            
            // For map windows, each side area is saved separately. In the code, index 3 is
            // labelled East, 2 West, 1 South and 0 North. When an area has tabs, each tab title is
            // stored, except the Alarms tab, whose filters are stored instead. When it has no
            // tabs, only its first panel is recorded.
            if (lwindow.get(i) instanceof MapWindow) {
                if (parametersWindow.lEast == null) {
                    parametersWindow.lEast = new ArrayList<>();
                }
                // The Alarms branch relies on panel j of lmenuOptionsPanel[3] being the one in tab
                // j; the cast to AlarmsMainPanel fails if the two lists are out of step.
                if (((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[3].getTabCount() != 0) {
                    for (int j = 0; j < ((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[3].getTabCount(); j++) {
                        String title = ((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[3].getTab(j).getTitle();
                        if (!title.equals(Shared.getMessage("Alarms"))) {
                            parametersWindow.lEast.add(((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[3].getTab(j).getTitle());

                        } else {
                            AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) ((MapWindow) lwindow.get(i)).lmenuOptionsPanel[3].get(j);
                            setAlarmsFilterParameters(parametersWindow, Shared.getMessage("East"), panelTableAlarms.getlAlarmsFilterConfiguration());
                        }
                    }
                } else {
                    // With no tabs, the single panel in the area is saved by its component name,
                    // or by its alarm filters if it is an alarms panel.
                    if (((MapWindow) lwindow.get(i)).lmenuOptionsPanel.length > 0 && ((MapWindow) lwindow.get(i)).lmenuOptionsPanel[3].size() > 0) {
                        if (((MapWindow) lwindow.get(i)).lmenuOptionsPanel[3].get(0) instanceof AlarmsMainPanel) {
                            AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) ((MapWindow) lwindow.get(i)).lmenuOptionsPanel[3].get(0);
                            setAlarmsFilterParameters(parametersWindow, Shared.getMessage("East"), panelTableAlarms.getlAlarmsFilterConfiguration());
                        } else {
                            parametersWindow.lEast.add(((MapWindow) lwindow.get(i)).lmenuOptionsPanel[3].get(0).getName());
                        }
                    }
                }
                if (parametersWindow.lWest == null) {
                    parametersWindow.lWest = new ArrayList<>();
                }
                if (((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[2].getTabCount() != 0) {
                    for (int j = 0; j < ((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[2].getTabCount(); j++) {
                        String title = ((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[2].getTab(j).getTitle();
                        if (!title.equals(Shared.getMessage("Alarms"))) {
                            parametersWindow.lWest.add(((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[2].getTab(j).getTitle());
                        } else {
                            AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) ((MapWindow) lwindow.get(i)).lmenuOptionsPanel[2].get(j);
                            setAlarmsFilterParameters(parametersWindow, Shared.getMessage("West"), panelTableAlarms.getlAlarmsFilterConfiguration());
                        }
                    }
                } else {
                    if (((MapWindow) lwindow.get(i)).lmenuOptionsPanel.length > 0 && ((MapWindow) lwindow.get(i)).lmenuOptionsPanel[2].size() > 0) {
                        if (((MapWindow) lwindow.get(i)).lmenuOptionsPanel[2].get(0) instanceof AlarmsMainPanel) {
                            AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) ((MapWindow) lwindow.get(i)).lmenuOptionsPanel[2].get(0);
                            setAlarmsFilterParameters(parametersWindow, Shared.getMessage("West"), panelTableAlarms.getlAlarmsFilterConfiguration());
                        } else {
                            parametersWindow.lWest.add(((MapWindow) lwindow.get(i)).lmenuOptionsPanel[2].get(0).getName());
                        }
                    }
                }
                if (parametersWindow.lSouth == null) {
                    parametersWindow.lSouth = new ArrayList<>();
                }
                if (((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[1].getTabCount() != 0) {
                    for (int j = 0; j < ((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[1].getTabCount(); j++) {
                        String title = ((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[1].getTab(j).getTitle();
                        if (!title.equals(Shared.getMessage("Alarms"))) {
                            parametersWindow.lSouth.add(((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[1].getTab(j).getTitle());
                        } else {
                            AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) ((MapWindow) lwindow.get(i)).lmenuOptionsPanel[1].get(j);
                            setAlarmsFilterParameters(parametersWindow, Shared.getMessage("South"), panelTableAlarms.getlAlarmsFilterConfiguration());
                        }
                    }
                } else {
                    if (((MapWindow) lwindow.get(i)).lmenuOptionsPanel.length > 0 && ((MapWindow) lwindow.get(i)).lmenuOptionsPanel[1].size() > 0) {
                        if (((MapWindow) lwindow.get(i)).lmenuOptionsPanel[1].get(0) instanceof AlarmsMainPanel) {
                            AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) ((MapWindow) lwindow.get(i)).lmenuOptionsPanel[1].get(0);
                            setAlarmsFilterParameters(parametersWindow, Shared.getMessage("South"), panelTableAlarms.getlAlarmsFilterConfiguration());
                        } else {
                            parametersWindow.lSouth.add(((MapWindow) lwindow.get(i)).lmenuOptionsPanel[1].get(0).getName());
                        }
                    }
                }
                if (parametersWindow.lNorth == null) {
                    parametersWindow.lNorth = new ArrayList<>();
                }
                if (((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[0].getTabCount() != 0) {
                    for (int j = 0; j < ((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[0].getTabCount(); j++) {
                        String title = ((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[0].getTab(j).getTitle();
                        if (!title.equals(Shared.getMessage("Alarms"))) {
                            parametersWindow.lNorth.add(((MapWindow) lwindow.get(i)).lflatTabbedPaneMenuOptions[0].getTab(j).getTitle());
                        } else {
                            AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) ((MapWindow) lwindow.get(i)).lmenuOptionsPanel[0].get(j);
                            setAlarmsFilterParameters(parametersWindow, Shared.getMessage("North"), panelTableAlarms.getlAlarmsFilterConfiguration());
                        }
                    }
                } else {
                    if (((MapWindow) lwindow.get(i)).lmenuOptionsPanel.length > 0 && ((MapWindow) lwindow.get(i)).lmenuOptionsPanel[0].size() > 0) {
                        if (((MapWindow) lwindow.get(i)).lmenuOptionsPanel[0].get(0) instanceof AlarmsMainPanel) {
                            AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) ((MapWindow) lwindow.get(i)).lmenuOptionsPanel[0].get(0);
                            setAlarmsFilterParameters(parametersWindow, Shared.getMessage("North"), panelTableAlarms.getlAlarmsFilterConfiguration());
                        } else {
                            parametersWindow.lNorth.add(((MapWindow) lwindow.get(i)).lmenuOptionsPanel[0].get(0).getName());
                        }
                    }
                }
                parametersWindow.distribution = ((MapWindow) lwindow.get(i)).data.type;
                // Number of map divisions for each layout distribution type
                int layoutDivisions = 0;
                // Picks how many map divisions to walk. For example, type 3 gives 4 divisions, and
                // j runs from 0 to 3. A type outside 0 to 3 leaves 0, so no maps, schemas or
                // centre counts are recorded.
                switch (parametersWindow.distribution) {
                    case 0:
                        layoutDivisions = 1;
                        break;
                    case 1:
                        layoutDivisions = 2;
                        break;
                    case 2:
                        layoutDivisions = 2;
                        break;
                    case 3:
                        layoutDivisions = 4;
                        break;
                }
                if (parametersWindow.mCenter == null) {
                    parametersWindow.mCenter = new HashMap<>();
                }
                // For each division j, mCenter[j] records its tab count, and each tab k is matched
                // against the division's maps and schemas.
                for (int j = 0; j < layoutDivisions; j++) {
                    FlatTabbedPane flatTabbedPane = ((MapWindow) lwindow.get(i)).data.tabbedPaneMaps.get(j);
                    int tabsOpen = flatTabbedPane.getTabCount();
                    parametersWindow.mCenter.put(j, tabsOpen);
                    if (parametersWindow.lMaps == null) {
                        parametersWindow.lMaps = new ArrayList<>();
                    }
                    if (parametersWindow.lSchemas == null) {
                        parametersWindow.lSchemas = new ArrayList<>();
                    }
                    // These cursors walk listMap.maps and listMap.schemas in order, moving forward
                    // only when the next entry's tabIndex equals k, so both lists must be sorted
                    // by tab. Example: maps with tabIndex 0 and 2 and a schema with tabIndex 1
                    // give map 0 at k=0, the schema at k=1 and map 1 at k=2.
                    int mapIndex = 0;
                    int schemaIndex = 0;
                    for (int k = 0; k < tabsOpen; k++) {
                        ListMap listMap = ((MapWindow) lwindow.get(i)).data.maps.get(j);

                        // The bounds check stops the cursor once every map of the division has
                        // been matched; later tabs then only try schemas.
                        if (listMap.maps != null && listMap.maps.size() > 0 && mapIndex <= listMap.maps.size() - 1 && listMap.maps.get(mapIndex) != null) {
                            if (listMap.maps.get(mapIndex).tabIndex == k) {
                                MapTileGeneral map = listMap.maps.get(mapIndex);
                                ParametersMapWindowDistribution parametersMapWindowDistribution = new ParametersMapWindowDistribution();
                                parametersMapWindowDistribution.latitude = map.data.latitude;
                                parametersMapWindowDistribution.longitude = map.data.longitude;
                                parametersMapWindowDistribution.zoom = map.data.zoom;
                                parametersMapWindowDistribution.divisionIndex = j;
                                parametersMapWindowDistribution.tabIndex = k;
                                Map<String, Boolean> mMenuMapLayersChecked = new HashMap<>();
                                Map<String, Boolean> mMenuDevicesChecked = new HashMap<>();
                                // Layer visibility is keyed by layer identifier, and items without
                                // an attached Layer are skipped. Every menu component must be a
                                // FlatMenuItemCheck, because each one is cast without a check.
                                for (Component component : map.data.menuMapLayers.getMenuComponents()) {
                                    FlatMenuItemCheck flatMenuItemCheck = (FlatMenuItemCheck) component;
                                    if (flatMenuItemCheck.getObject() != null) {
                                        mMenuMapLayersChecked.put(((Layer) flatMenuItemCheck.getObject()).getIdentifier(), flatMenuItemCheck.getState());
                                    }
                                }
                                // Device visibility is keyed by the menu item's component name
                                // rather than by an attached object.
                                for (Component component : map.data.menuDevices.getMenuComponents()) {
                                    FlatMenuItemCheck flatMenuItemCheck = (FlatMenuItemCheck) component;
                                    if (flatMenuItemCheck != null) {
                                        mMenuDevicesChecked.put(flatMenuItemCheck.getName(), flatMenuItemCheck.getState());
                                    }
                                }
                                // A state map is attached only when it holds entries, so a map
                                // with empty menus keeps the field's default.
                                if (mMenuMapLayersChecked != null && mMenuMapLayersChecked.size() > 0) {
                                    if (parametersMapWindowDistribution.mMenuMapLayersChecked == null) {
                                        parametersMapWindowDistribution.mMenuMapLayersChecked = new HashMap<>();
                                    }
                                    parametersMapWindowDistribution.mMenuMapLayersChecked = mMenuMapLayersChecked;
                                }
                                if (mMenuDevicesChecked != null && mMenuDevicesChecked.size() > 0) {
                                    if (parametersMapWindowDistribution.mMenuDevicesChecked == null) {
                                        parametersMapWindowDistribution.mMenuDevicesChecked = new HashMap<>();
                                    }
                                    parametersMapWindowDistribution.mMenuDevicesChecked = mMenuDevicesChecked;
                                }
                                parametersWindow.lMaps.add(parametersMapWindowDistribution);
                                mapIndex++;
                            }
                        }
                        if (listMap.schemas != null && listMap.schemas.size() > 0) {
                            if (schemaIndex <= listMap.schemas.size() - 1 && listMap.schemas.get(schemaIndex) != null) {
                                if (listMap.schemas.get(schemaIndex).tabIndex == k) {
                                    // A schema tab is saved as the model file list from
                                    // getLmodelFile, together with its division and tab position.
                                    PanelMapSchema panelMapSchema = listMap.schemas.get(schemaIndex);
                                    List<ModelFile> lmodelFile = panelMapSchema.getLmodelFile();
                                    ParametersMapWindowDistributionSchema parametersMapWindowDistributionSchema = new ParametersMapWindowDistributionSchema();
                                    parametersMapWindowDistributionSchema.lModelFile = lmodelFile;
                                    parametersMapWindowDistributionSchema.divisionIndex = j;
                                    parametersMapWindowDistributionSchema.tabIndex = k;
                                    parametersWindow.lSchemas.add(parametersMapWindowDistributionSchema);
                                    schemaIndex++;
                                }
                            }
                        }
                    }

                }
            }
        }
        // Video viewer parameters are appended after every window, so on load they are reopened
        // last.
        lparametersWindow.addAll(Arrays.asList(Shared.model.modelVideoViewer.getVideoViewerParameters()));
        currentWorkSpace.lparametersWindow = lparametersWindow;
    }

    /**
     * Acts only when the tree selection is a Workspace. The code goes ahead only when the dialog
     * returns 0, and then removes the workspace on the server and refetches the tree.
     * currentWorkSpace and the detail panel are left unchanged. A serialization failure shows an
     * error dialog.
     */
    private void deleteWorkspace() {
        if (panelTreeFolderObjects.getSelected() != null && panelTreeFolderObjects.getSelected().getObject() instanceof Workspace) {
            int answer;
            try {
                Workspace selectedWorkspace = (Workspace) panelTreeFolderObjects.getSelected().getObject();
                answer = FlatDialog.showDialog(null, Shared.getMessage("Confirmation"), Shared.getMessage("Do you want to delete the workspace: ") + selectedWorkspace.name, true, (byte) 1);
                if (answer == 0) {
                    InvokesTransactions.removeObject(Workspace[].class.getName(), new Workspace[]{selectedWorkspace});
                    toast.show(getWindow(this), Shared.getMessage("Workspace") + " " + selectedWorkspace.name + " " + Shared.getMessage("was successfully deleted") + ".", (byte) 0);
                    reloadTreeFolders();
                }
            } catch (SerializationException ex) {
                ex.printStackTrace();
                FlatDialog.showDialog(getWindow(this), Shared.getMessage("Error"), Shared.getMessage("Delete operation fail"), true, (byte) 3);
            }

        }
    }

    /**
     * Stamps the workspace with the current time and the session user before sending it, because
     * those values go to the server with the object. A folder is required. If addObject reports
     * false, the previous date is restored and the user name cleared. On success, the tree and the
     * details are refreshed and the Folder field is set again.
     */
    private void saveWorkspace() {
        if (currentWorkSpace != null) {
            long currentModificationDate = currentWorkSpace.modificationDate;
            currentWorkSpace.modificationDate = new Date().getTime();
            currentWorkSpace.username = Shared.model.currentSession.getIdentifier();
            try {
                if (currentWorkSpace.folder != null && !currentWorkSpace.folder.isEmpty()) {
                    if (InvokesTransactions.addObject(Workspace.class.getName(), currentWorkSpace)) {
                        toast.show(getWindow(this), Shared.getMessage("Workspace successfully saved") + ". ", (byte) 0);
                        reloadTreeFolders();
                        panelWorkspaceSelected.reload();
                        panelWorkspaceSelected.getTableFolder().setValue(Shared.getMessage("Folder"), currentWorkSpace.folder);
                    } else {
                        currentWorkSpace.modificationDate = currentModificationDate;
                        currentWorkSpace.username = "";
                        toast.show(getWindow(this), Shared.getMessage("Workspace couldn't be saved") + ". ", (byte) 2);
                    }
                } else {
                    toast.show(getWindow(this), Shared.getMessage("Workspace couldn't be saved please select folder") + ". ", (byte) 2);
                }
            } catch (SerializationException ex) {
                toast.show(getWindow(this), Shared.getMessage("Workspace couldn't be saved") + ". ", (byte) 2);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Each ArticWindow reloads its window menu on its own new executor, so one slow reload does
     * not hold up the others.
     */
    private void reloadRecentWorkspaces() {
        for (FlatWindow window : GuiManager.getWindows()) {
            if (window instanceof ArticWindow) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(() -> {
                    ((ArticWindow) window).reloadMenuWindow();
                });
            }

        }

    }

    /**
     * Fetches the summaries of all Workspace objects and copies them into a Workspace array.
     * Arrays.copyOf throws ArrayStoreException if any element is not a Workspace. Each summary is
     * placed in the tree under its folder with its name as the leaf. On any failure the stack
     * trace is printed and the tree keeps its old contents.
     */
    private void reloadTreeFolders() {
        try {
            Object[] lobjects = InvokesTransactions.getObjectsSummary(Workspace.class.getName(), "", true);
            Workspace[] lworkspaces = Arrays.copyOf(lobjects, lobjects.length, Workspace[].class);

            List<PanelTreeFolderObjects.MyTreePathObject> lPathObjects = new ArrayList<>();
            for (Workspace workspace : lworkspaces) {
                lPathObjects.add(new PanelTreeFolderObjects.MyTreePathObject(workspace, workspace.folder, workspace.name));
            }
            panelTreeFolderObjects.reload(lPathObjects.toArray(new PanelTreeFolderObjects.MyTreePathObject[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the mode on both panels; the inner panel also writes isEditing and switches the Name,
     * Description and folder controls. The tree gets removeNewOptions in edit mode and
     * enableEditOptions(false) otherwise.
     */
    public void setEditMode(boolean isEditing) {
        this.isEditing = isEditing;
        panelWorkspaceSelected.setEditMode(isEditing);
        if (isEditing) {
            panelTreeFolderObjects.removeNewOptions();
        } else {
            panelTreeFolderObjects.enableEditOptions(false);
        }
    }

    /**
     * Creates the workspace tree and fills it at once through reload(), so constructing the panel
     * already fetches the workspace summaries from the server.
     */
    public void setPanelLeft(FlatPanel panelLeft) {
        FlatPanel panelLeftTop = new FlatPanel();
        panelTreeFolderObjects = new PanelTreeFolderObjects(Shared.getMessage("Workspaces"));
        panelTreeFolderObjects.enableEditOptions(false);
        reload();
        panelLeftTop.setLayout(new BorderLayout());
        panelLeftTop.add(panelTreeFolderObjects);
        panelLeftTop.setRaisedBorder(0, 0, 1, 0);
        panelLeftTop.setPreferredSize(new Dimension(500, 300));
        panelLeft.setLayout(new BorderLayout());
        panelLeft.setPreferredSize(new Dimension(400, 0));
        panelLeft.add(panelLeftTop, BorderLayout.CENTER);
    }

    /**
     * Wires the tree: a selection rebuilds the toolbar, the Delete key deletes while editing, and
     * renaming a folder renames it on the server.
     */
    private void events() {
        panelTreeFolderObjects.addListener(new FlatTreeListener() {

            @Override
            public void selected(List<Object> listObjects) {
                selection();
            }

            @Override
            public void doubleClick(Object object) {
            }

            public void tooltip(Object object, Component component, MouseEvent event) {
            }

            // The Delete key in the tree triggers a delete attempt while editing, and
            // deleteWorkspace still asks for confirmation first.
            public void keyPressed(KeyEvent event) {
                if (buttonEdit.isSelected() && event.getKeyCode() == KeyEvent.VK_DELETE) {
                    deleteWorkspace();
                }
            }

            public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
            }

            public void dragDrop(Object object) {
            }

            public void dragging(Object object) {
            }

            public void checked() {
            }
        });

        // Renames happen only in edit mode and only when the tree has folders. The server moves
        // every workspace from selectedFolder to the new path, and on success selectedFolder
        // follows the new path so that a second rename starts from it.
        panelTreeFolderObjects.addNodeRenamedListener(new PanelTreeFolderObjects.NodeRenamedListener() {
            @Override
            public void nodeRenamed(Object object) {
                if (isEditing) {
                    if (panelTreeFolderObjects.getFolders() != null && panelTreeFolderObjects.getFolders().length > 0) {
                        PanelTreeFolderObjects.MyFolder newFolder = (PanelTreeFolderObjects.MyFolder) object;
                        try {
                            if (!InvokesTransactions.renameObjectFolder(Workspace.class.getName(), selectedFolder, newFolder.getPath())) {
                                toast.show(getWindow(PanelWorkSpace.this), Shared.getMessage("Error renaming folder") + ". ", (byte) 2);
                            } else {
                                // The toast shows only the last path segment of each path; for
                                // example, renaming "a/b" to "a/c" reports "b folder renamed to
                                // c".
                                String[] oldFolderNames = selectedFolder.split("/");
                                String oldFolderName = oldFolderNames[oldFolderNames.length -1];
                                String[] newFolderNames = newFolder.getPath().split("/");
                                String newFolderName = newFolderNames[newFolderNames.length -1];
                                toast.show(getWindow(PanelWorkSpace.this), oldFolderName + " " + Shared.getMessage("folder renamed to") + " " + newFolderName + ". ", (byte) 0);
                                selectedFolder = newFolder.getPath();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }
            }
        });
    }

    /**
     * Detail view of currentWorkSpace. Its field setters and folder picker write straight into the
     * outer panel's workspace, and its window table drives the Window toolbar button.
     */
    private class PanelWorkspaceSelected extends FlatPanel {

        private FlatTableVerticalFilter tableOpenWindows;
        private FlatTableInput tableWorkspaceDetail;
        private FlatTableInput tableFolder;
        private PanelTreeFolders treeFoldersSelection;
        private FlatTreePicker picker;
        private FlatButton buttonSelectFolder;

        /**
         * Formats the modification date in milliseconds as day/month/year with a 24-hour time.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        /**
         * Replaces the rows of the window table with the given ParametersWindow list.
         */
        private void reload(List<ParametersWindow> lwindow) {
            tableOpenWindows.tableData.setData(lwindow.toArray());
            tableOpenWindows.revalidate();
            tableOpenWindows.repaint();
        }

        /**
         * Starts with an empty window table; the rows are filled later by reload(), newWorkspace
         * or updateWorkspace.
         */
        public PanelWorkspaceSelected() {
            initilise();
            reload(new ArrayList<ParametersWindow>());
        }

        private void initilise() {
            // Gives the outer panel a non-null workspace before anything else runs, because this
            // panel is built during the outer initialise and every detail setter writes into
            // currentWorkSpace.
            currentWorkSpace = new Workspace();
            FlatPanel panelWorkspaceInformation = new FlatPanel();

            FlatPanel panelWorkspaceDetail = new FlatPanel();
            FlatPanel panelselectFolder = new FlatPanel();
            FlatPanel panelTableFolder = new FlatPanel();

            // The Folder field cannot be typed into; it changes only through the picker
            // (changeFolder), a load or newWorkspace.
            tableFolder = new FlatTableInput(200);
            tableFolder.addTextField(Shared.getMessage("Folder"), 24);
            tableFolder.setEditable(Shared.getMessage("Folder"), false);
            if (currentWorkSpace != null && currentWorkSpace.folder != null && !currentWorkSpace.folder.isEmpty()) {
                tableFolder.setValue(Shared.getMessage("Folder"), currentWorkSpace.folder);
            } else {
                tableFolder.setValue(Shared.getMessage(""), currentWorkSpace.folder);
            }

            panelTableFolder.setLayout(new BorderLayout());
            panelTableFolder.add(tableFolder.getScrollPane(), BorderLayout.CENTER);
            panelTableFolder.setPreferredSize(new Dimension(0, tableFolder.getDimensionHeight() + 1));
            panelTableFolder.setRaisedBorder(0, 0, 0, 1);

            treeFoldersSelection = new PanelTreeFolders("Workspace");
            treeFoldersSelection.addListener(new MyFlatTreeListener());
            picker = new FlatTreePicker(treeFoldersSelection);

            buttonSelectFolder = new FlatButton(Shared.getMessage("Select Folder"));
            buttonSelectFolder.setEnabled(isEditing);
            buttonSelectFolder.setPreferredSize(new Dimension(200, 22));
            buttonSelectFolder.addMouseListener(new MouseListener() {
                @Override
                public void mouseClicked(MouseEvent e
                ) {
                    // The click acts only while isEditing is true. It fills the picker tree and
                    // opens it under the Folder field, 480 px wide.
                    if (isEditing) {
                        // When a folder is already chosen, the picker lists the tree's folder
                        // paths, leaving null for the root, and puts the current Folder value in
                        // the last slot. Otherwise it uses the tree's own path list.
                        if (tableFolder.getValue(Shared.getMessage("Folder")) != null && !tableFolder.getValue(Shared.getMessage("Folder")).toString().isEmpty()) {
                            String[] ltemporalFolders = new String[panelTreeFolderObjects.getFolders().length];
                            for (int i = 0; i < panelTreeFolderObjects.getFolders().length; i++) {
                                if (!panelTreeFolderObjects.getFolders()[i].equals(panelTreeFolderObjects.getRootName())) {
                                    ltemporalFolders[i] = panelTreeFolderObjects.getFolders()[i].getPath();
                                }

                            }
                            ltemporalFolders[ltemporalFolders.length - 1] = (String) tableFolder.getValue(Shared.getMessage("Folder"));
                            treeFoldersSelection.reload(ltemporalFolders);
                        } else {
                            treeFoldersSelection.reload(panelTreeFolderObjects.getPaths());
                        }
                        picker.showPopup(tableFolder, 480);
                    }
                }

                @Override
                public void mousePressed(MouseEvent e
                ) {
                }

                @Override
                public void mouseReleased(MouseEvent e
                ) {
                }

                @Override
                public void mouseEntered(MouseEvent e
                ) {
                }

                @Override
                public void mouseExited(MouseEvent e
                ) {
                }
            });
            panelselectFolder.setLayout(new BorderLayout());
            panelselectFolder.add(buttonSelectFolder, BorderLayout.EAST);
            panelselectFolder.add(panelTableFolder, BorderLayout.CENTER);
            panelselectFolder.setPreferredSize(new Dimension(0, (int) panelTableFolder.getPreferredSize().getHeight()));
            panelselectFolder.setRaisedBorder(0, 0, 1, 0);

            tableWorkspaceDetail = new FlatTableInput(200);

            tableWorkspaceDetail.addTextField(Shared.getMessage("Name"), 21);
            tableWorkspaceDetail.setEditable(Shared.getMessage("Name"), false);
            // Hands the Name field the setter name "setWorkspaceName" on this panel, so the method
            // name must stay in step with the string for edits to reach currentWorkSpace.
            tableWorkspaceDetail.setField(Shared.getMessage("Name"), this, "setWorkspaceName");
            tableWorkspaceDetail.setValue(Shared.getMessage("Name"), "");
            tableWorkspaceDetail.addTextField(Shared.getMessage("Description"), 21);
            tableWorkspaceDetail.setEditable(Shared.getMessage("Description"), false);
            // Edits to Description are routed the same way, to setWorkspaceDescription.
            tableWorkspaceDetail.setField(Shared.getMessage("Description"), this, "setWorkspaceDescription");
            tableWorkspaceDetail.setValue(Shared.getMessage("Description"), "");
            tableWorkspaceDetail.addTextField(Shared.getMessage("User"), 21);
            tableWorkspaceDetail.setEditable(Shared.getMessage("User"), false);
            tableWorkspaceDetail.setField(Shared.getMessage("User"), this, "");
            tableWorkspaceDetail.setValue(Shared.getMessage("User"), "");
            tableWorkspaceDetail.addTextField(Shared.getMessage("Open windows"), 21);
            tableWorkspaceDetail.setEditable(Shared.getMessage("Open windows"), false);
            tableWorkspaceDetail.setValue(Shared.getMessage("Open windows"), "");
            tableWorkspaceDetail.addTextField(Shared.getMessage("Modification date"), 21);
            tableWorkspaceDetail.setEditable(Shared.getMessage("Modification date"), false);
            tableWorkspaceDetail.setValue(Shared.getMessage("Modification date"), "");

            panelWorkspaceDetail.setLayout(new BorderLayout());
            panelWorkspaceDetail.setRaisedBorder(0, 0, 1, 0);
            // Sizes the detail area to hold every detail row plus the Folder row above it, with
            // one pixel for the border.
            panelWorkspaceDetail.setPreferredSize(new Dimension(500, (int) (tableWorkspaceDetail.getDimensionHeight() + 1 + panelselectFolder.getPreferredSize().getHeight()
            )));
            panelWorkspaceDetail.add(panelselectFolder, BorderLayout.NORTH);
            panelWorkspaceDetail.add(tableWorkspaceDetail.getScrollPane(), BorderLayout.CENTER);

            tableOpenWindows = new FlatTableVerticalFilter();
            // The table has one column, filled from each ParametersWindow's className field.
            tableOpenWindows.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Window type"), "className", 0.33F, false, true, SwingConstants.LEFT));
            tableOpenWindows.initialise();
            tableOpenWindows.tableData.properties.sortNameColumn = Shared.getMessage("Name");
            tableOpenWindows.tableData.properties.sortAscendent = true;
            // Single selection means deleteWindowSelected only ever needs the first selected
            // object.
            tableOpenWindows.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tableOpenWindows.setMinimumSize(new Dimension(0, 0));
            // Row selection and the Delete key in this table go to the listener class defined
            // below, which calls back into the outer panel.
            tableOpenWindows.addFlatTableListener(new MyFlatTableListener());
            tableOpenWindows.setEditable(false);
            tableOpenWindows.allowEditing(false);
            tableOpenWindows.repaint();
            tableOpenWindows.revalidate();

            panelWorkspaceInformation.setLayout(new BorderLayout());
            panelWorkspaceInformation.setPreferredSize(new Dimension(500, 0));
            panelWorkspaceInformation.add(new FlatTitle(Shared.getMessage("Open windows"), 22), BorderLayout.NORTH);
            panelWorkspaceInformation.add(panelWorkspaceDetail, BorderLayout.NORTH);
            panelWorkspaceInformation.add(tableOpenWindows, BorderLayout.CENTER);
            setLayout(new BorderLayout());
            add(panelWorkspaceInformation, BorderLayout.CENTER);
        }

        public FlatTableInput getTableFolder() {
            return tableFolder;
        }

        /**
         * Name, Description and the folder button are editable only in edit mode; User, Open
         * windows and Modification date are never editable.
         */
        public void setEditMode(boolean value) {
            isEditing = value;
            buttonSelectFolder.setEnabled(value);
            tableWorkspaceDetail.setEditable(Shared.getMessage("Name"), value);
            tableWorkspaceDetail.setEditable(Shared.getMessage("Description"), value);
            tableWorkspaceDetail.revalidate();
            tableWorkspaceDetail.repaint();
        }

        /**
         * Copies every field of currentWorkSpace into the view. The window table and count change
         * only when the workspace has a window list, so a workspace without one leaves the
         * previous rows showing.
         */
        private void reload() {
            tableFolder.setValue(Shared.getMessage("Folder"), currentWorkSpace.folder);
            tableWorkspaceDetail.setValue(Shared.getMessage("Name"), currentWorkSpace.name);
            tableWorkspaceDetail.setValue(Shared.getMessage("User"), currentWorkSpace.username);
            tableWorkspaceDetail.setValue(Shared.getMessage("Description"), currentWorkSpace.description);
            // modificationDate is epoch milliseconds, and SimpleDateFormat.format accepts it as a
            // Number.
            tableWorkspaceDetail.setValue(Shared.getMessage("Modification date"), dateFormat.format(currentWorkSpace.modificationDate));
            if (currentWorkSpace.lparametersWindow != null) {
                tableWorkspaceDetail.setValue(Shared.getMessage("Open windows"), currentWorkSpace.lparametersWindow.size());
                reload(currentWorkSpace.lparametersWindow);
            }
            repaint();
        }

        /**
         * Removes the first selected ParametersWindow from currentWorkSpace's list and refreshes
         * the count and the table. The change is kept only in memory until the workspace is saved.
         */
        private void deleteWindowSelected() {
            if (tableOpenWindows != null && tableOpenWindows.getSelectedData() != null) {
                currentWorkSpace.lparametersWindow.remove(tableOpenWindows.getSelectedData()[0]);
                panelWorkspaceSelected.tableWorkspaceDetail.setValue(Shared.getMessage("Open windows"), currentWorkSpace.lparametersWindow.size());
                panelWorkspaceSelected.repaint();
                reload(currentWorkSpace.lparametersWindow);
            }
        }

        /**
         * Listener for the folder picker: only a double-click on a folder does anything, and it
         * sets the workspace folder and closes the popup.
         */
        protected class MyFlatTreeListener extends FlatTreeListener {

            @Override
            public void selected(List<Object> list) {
            }

            @Override
            public void doubleClick(Object object) {
                if (object instanceof PanelTreeFolders.MyFolder) {
                    changeFolder(((PanelTreeFolders.MyFolder) object).getPath());
                    if (picker != null) {
                        picker.hidePopup();
                    }
                }
            }

            public void tooltip(Object object, Component component, MouseEvent event) {
            }

            public void keyPressed(KeyEvent event) {
            }

            public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
            }

            public void dragDrop(Object object) {
            }

            public void dragging(Object object) {
            }

            public void checked() {
            }

        }

        /**
         * Writes the folder into the workspace and into the Folder field together, so the field
         * always shows what Save will send.
         */
        private void changeFolder(String folder) {
            currentWorkSpace.folder = folder;
            tableFolder.setValue(Shared.getMessage("Folder"), folder);
            tableFolder.repaint();
        }

        /**
         * Target of the Name field binding; the value goes straight into the shared workspace.
         */
        private void setWorkspaceName(String workSpaceName) {
            currentWorkSpace.name = workSpaceName;
        }

        /**
         * Target of the Description field binding.
         */
        private void setWorkspaceDescription(String workSpaceDescription) {
            currentWorkSpace.description = workSpaceDescription;
        }

        /**
         * Keeps the toolbar in step with the window table: a row selection reruns the outer
         * selection(), and the Delete key removes the row, but only when the Edit toggle is on.
         */
        private class MyFlatTableListener extends FlatTableListener {

            public void selection(Object[] objects) {
                PanelWorkSpace.this.selection();
            }

            public void doubleClick(Object[] objects) {
            }

            public void modified(Object objects) {
            }

            public void delete(Object[] list, KeyEvent evt) {
                if (buttonEdit.isSelected()) {
                    deleteWindowSelected();
                }
            }

            public void add(int index) {
            }

            public void button(Object source, Object[] list) {
            }

        }

    }

    /**
     * Converts each alarms filter of one side area into an AlarmsFilterConfigurationTransaction
     * tagged with the orientation label. The Pending, Total and Disabled alarms filters are
     * skipped, compared by translated name without regard to case. If nothing is left, one entry
     * carrying only the orientation is added so that the area is still recorded. Example: Pending
     * plus one custom filter on East gives one custom entry; only Total alarms gives one blank
     * East entry.
     */
    private void setAlarmsFilterParameters(ParametersWindow parametersWindow, String orientation, List<AlarmsCustomFilter> lAlarmsConfiguration) {
        if (parametersWindow.lAlarmFilters == null) {
            parametersWindow.lAlarmFilters = new ArrayList<>();
        }
        boolean notFilterPresent = true;
        for (AlarmsCustomFilter alarmsFilterConfiguration : lAlarmsConfiguration) {
            if (!(alarmsFilterConfiguration.filterName.equalsIgnoreCase(Shared.getMessage("Pending alarms"))
                    || alarmsFilterConfiguration.filterName.equalsIgnoreCase(Shared.getMessage("Total alarms"))
                    || alarmsFilterConfiguration.filterName.equalsIgnoreCase(Shared.getMessage("Disabled alarms")))) {
                AlarmsFilterConfigurationTransaction alarmsFilterConfigurationParameter = new AlarmsFilterConfigurationTransaction();
                // Optional fields are copied only when set, so the transaction keeps its own
                // defaults for any that are null.
                if (orientation != null) {
                    alarmsFilterConfigurationParameter.layoutDistributionOrientation = orientation;
                }
                if (alarmsFilterConfiguration.filterName != null) {
                    alarmsFilterConfigurationParameter.filterName = alarmsFilterConfiguration.filterName;
                }
                if (alarmsFilterConfiguration.lDeviceGroupsFilter != null) {
                    alarmsFilterConfigurationParameter.lDeviceGroupsFilter = alarmsFilterConfiguration.lDeviceGroupsFilter;
                }
                if (alarmsFilterConfiguration.lDeviceNameFilter != null) {
                    alarmsFilterConfigurationParameter.lDeviceNameFilter = alarmsFilterConfiguration.lDeviceNameFilter;
                }
                if (alarmsFilterConfiguration.lDeviceTypesFilter != null) {
                    alarmsFilterConfigurationParameter.lDeviceTypesFilter = alarmsFilterConfiguration.lDeviceTypesFilter;
                }
                if (alarmsFilterConfiguration.lAlarmNameFilter != null) {
                    alarmsFilterConfigurationParameter.lAlarmNameFilter = alarmsFilterConfiguration.lAlarmNameFilter;
                }
                if (alarmsFilterConfiguration.tableFilters != null) {
                    alarmsFilterConfigurationParameter.tableFilters = alarmsFilterConfiguration.tableFilters;
                }
                // The activation timestamps are copied as they are, without a null check.
                alarmsFilterConfigurationParameter.timestampActivationInitial = (alarmsFilterConfiguration.timestampActivationInitial);
                alarmsFilterConfigurationParameter.timestampActivationEnd = (alarmsFilterConfiguration.timestampActivationEnd);
                parametersWindow.lAlarmFilters.add(alarmsFilterConfigurationParameter);
                // Any copied filter means no placeholder entry is needed for this side.
                notFilterPresent = false;
            }
        }
        if (notFilterPresent) {
            AlarmsFilterConfigurationTransaction alarmsFilterConfigurationParameter = new AlarmsFilterConfigurationTransaction();
            if (orientation != null) {
                alarmsFilterConfigurationParameter.layoutDistributionOrientation = orientation;
            }
            parametersWindow.lAlarmFilters.add(alarmsFilterConfigurationParameter);
        }
    }

    /**
     * A table listener for workspace rows: a selection reruns selection(), and the Delete key
     * deletes the selected tree workspace while the Edit toggle is on, still after the
     * confirmation dialog.
     */
    private class MyFlatTableListener extends FlatTableListener {

        public void selection(Object[] objects) {
            PanelWorkSpace.this.selection();
        }

        public void doubleClick(Object[] objects) {
        }

        public void modified(Object objects) {
        }

        public void delete(Object[] list, KeyEvent evt) {
            if (buttonEdit.isSelected()) {
                deleteWorkspace();
            }
        }

        public void add(int index) {
        }

        public void button(Object source, Object[] list) {
        }

    }

}
