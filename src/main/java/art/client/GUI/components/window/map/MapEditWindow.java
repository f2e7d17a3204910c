/*
 * Builds a Swing window for editing the map, with an options stack on the left (device tree and
 * macro picker), a centre area with one, two or four tabbed groups of map tiles, and an east panel
 * showing a chosen macro. The map tiles live in data.maps as ListMap groups, and each group is
 * shown by the FlatTabbedPane at the same index in data.tabbedPaneMaps. changeMapsDistribution
 * rebuilds the split panes for a layout type and drops the groups it no longer shows. Map events
 * return through MyLayoutMapListener and tree events through MyFlatTreeListenerDevices. While
 * editing, selecting devices opens a command popup bound to the shown macro, and Save stores that
 * macro through InvokesTransactions.
 */
package art.client.GUI.components.window.map;

import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.PanelTreeEtds;
import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.layersList.LayersController;
import art.client.GUI.components.window.map.listener.LayoutMapListener;
import art.client.GUI.components.window.map.macroCommands.PanelMacroSelected;
import art.client.GUI.components.window.map.model.maps.MapTileGeneralData;
import art.client.GUI.components.window.map.model.maps.MapWindowData;
import art.client.GUI.components.window.map.view.maps.ListMap;
import art.client.GUI.components.window.map.view.maps.Map;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatStack;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceMacro;
import art.library.model.transactions.client.ConfigurationTabMaps;
import art.library.model.transactions.client.MapTileGeneralConfigurationData;
import art.library.osm.OSM;
import art.library.tutor.gui.components.PanelPickerMacroSelection;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Window to edit the map
 *
 */
public class MapEditWindow extends ArticWindow{

    /**
     * Graphic parameters. It includes maps, list of components, and other
     * general graphic elements
     */
    public MapWindowData data;
    /**
     * Listener to manage the map layout changes
     */
    private MyLayoutMapListener layoutMapListener = new MyLayoutMapListener();

    /**
     * Reload button
     */
    private FlatButton buttonReload = null;
    /**
     * Reload menu button
     */
    private FlatMenuItem menuReload = null;

    /**
     * Edit button
     */
    private FlatToggleButton buttonEdit = null;
    /**
     * Edit menu button
     */
    private FlatMenuItemCheck menuEdit = null;

    /**
     * Options button
     */
    private FlatToggleButton buttonOptions = null;
    /**
     * Options menu button
     */
    private FlatMenuItemCheck menuOptions = null;

    /**
     * Save button, shown while editing: stores the macro shown
     */
    private FlatButton buttonSave = null;
    /**
     * The macro chosen in the options' macros, shown on the east split
     */
    private PanelMacroSelected panelMacroSelected = null;

    /**
     * Side stack with the options panels
     */
    private FlatStack stackOpciones = null;
    PanelTreeEtds panelTreeDevices;

    /**
     * Constructor of the map edit window. It creates all elements on
     * the window and prepares its buttons and menus
     *
     * @param osm OSM instance
     */
    public MapEditWindow(OSM osm) {
        super(Shared.configuration.getLocale());
        // Layers are loaded and saved before any map is built; a failure here is logged and does
        // not stop construction.
        setUserLayers();
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-edit.png"));
        setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/map-edit.png"));
        setTitle(Shared.getMessage("Edit map"));

        // The constructor fills data before createTabbedPanes and createFlatStack run, because
        // both write into it.
        data = new MapWindowData();

        data.osm = osm;
        data.panel = new FlatPanel();
        data.panel.setBorder(new EmptyBorder(0, 0, 0, 0));
        data.panel.setOpaque(false);
        data.panel.setLayout(new BorderLayout());

        // The west split holds the options stack on its left; options(false, -1) at the end of the
        // constructor collapses it until Options is pressed.
        data.splitPaneWest = new FlatSplitPane(FlatSplitPane.HORIZONTAL_SPLIT);
        data.splitPaneWest.setOneTouchExpandable();
        data.splitPaneWest.setBorder(new EmptyBorder(0, 0, 0, 0));

        // The east split keeps maps on the left and the macro panel on the right; its divider has
        // size 0 until showMacro widens it to 16 and moves it to 0.4.
        data.splitPaneEast = new FlatSplitPane(FlatSplitPane.HORIZONTAL_SPLIT);
        data.splitPaneEast.setOneTouchExpandable(false);
        data.splitPaneEast.setBorder(new EmptyBorder(0, 0, 0, 0));
        data.splitPaneEast.changeDividerSize(0);
        data.splitPaneEast.setDividerLocation(100.0);

        // The vertical split only ever gets a bottom component; divider size 0 at location 0.0
        // gives all of its height to the east split.
        data.splitPane4 = new FlatSplitPane(FlatSplitPane.VERTICAL_SPLIT);
        data.splitPane4.setOneTouchExpandable();
        data.splitPane4.setBorder(new EmptyBorder(0, 0, 0, 0));
        data.splitPane4.setBorder(new EmptyBorder(0, 0, 0, 0));
        data.splitPane4.changeDividerSize(0);
        data.splitPane4.setDividerLocation(0.0);
        data.splitPane4.setPreferredSize(new Dimension(0, 0));
        
        // Must run before the first changeMapsDistribution, which reads tabbed panes 0 to 3 from
        // data.tabbedPaneMaps.
        createTabbedPanes(); // creamos los paneles que corresponden con los FlatTabbedPane

        // mapPanel is the container whose content changeMapsDistribution replaces on each layout
        // change.
        data.mapPanel = new FlatPanel();
        data.mapPanel.setMinimumSize(new Dimension(0, 0));
        data.mapPanel.setOpaque(false);
        data.mapPanel.setLayout(new BorderLayout());

        // stackOpciones
        stackOpciones = createFlatStack();
        // createFlatStack also sets data.panelTreeDevices, which reload and grants dereference.
        stackOpciones.setPreferredSize(new Dimension(350, 350));

        // Zero preferred sizes keep the children from pushing the dividers, while the east split
        // keeps a 350 by 350 minimum.
        data.splitPaneEast.setPreferredSize(new Dimension(0, 0));
        data.splitPaneEast.setMinimumSize(new Dimension(350, 350));
        data.mapPanel.setPreferredSize(new Dimension(0, 0));

        data.eastPanel = new FlatPanel();
        data.eastPanel.setLayout(new BorderLayout());
        data.eastPanel.setPreferredSize(new Dimension(400, 400));
        data.eastPanel.setMinimumSize(new Dimension(0, 0));

        // Resulting nesting: west split [options stack | vertical split [east split [mapPanel |
        // eastPanel]]], all inside data.panel.
        data.splitPaneEast.setLeftComponent(data.mapPanel);
        data.splitPaneEast.setRightComponent(data.eastPanel);

        data.splitPane4.setBottomComponent(data.splitPaneEast);

        data.splitPaneWest.setRightComponent(data.splitPane4);
        data.splitPaneWest.setLeftComponent(stackOpciones);

        data.panel.add(data.splitPaneWest, BorderLayout.CENTER);

        // Menus and buttons are created here before grants or setLayoutCamera can reference them;
        // only the Reload controls are added now.
        menuBar();
        menuButtons();

        // Installs the assembled panel as the window content.
        content();

        // options and preferences
        options(false, -1);

        // single map layout
        layoutMapListener.newMapLayout((byte) 0);
    }

    /**
     * Loads the user's layers and stores their configuration, only when the session has an
     * identified user.
     */
    public void setUserLayers() {
        try {
            // Reading the first user's identifier acts as a check: an empty list or missing
            // session throws, and the layer loading below is skipped.
            Shared.model.currentSession.identification.luser.get(0).getIdentifier();
            // load layers from the client
            LayersController.loadUserDefinitiveLayers();
            // save layers configuration
            LayersController.saveUserLayersConfiguration(OSM.getLayers());
        } catch (Exception ex) {
            // Logged at INFO level with an empty message, so a session without a user is not
            // reported as an error.
            Logger.getLogger(MapEditWindow.class.getName()).log(Level.INFO, "", ex);
        }
    }

    /**
     * Hides the edit controls and opens the stack at index 1, the second entry added to it in
     * createFlatStack.
     */
    public void setLayoutCamera() {
        buttonEdit.setVisible(false);
        menuEdit.setVisible(false);
        stackOpciones.setSelectedIndex(1);
    }

    @Override
    public void reload() {
        // Guards calls made before the constructor has assigned data.
        if (data == null) {
            return;
        }
        super.reload();
        // The tree gets a new list holding the read devices, and each map gets the same read list
        // as its allowed devices before it reloads.
        data.panelTreeDevices.reload(new ArrayList<Object>(Shared.model.modelDevices.getDevicesListRead()));
        List<Device> ldeviceRead = Shared.model.modelDevices.getDevicesListRead();
        for (ListMap listMap : data.maps) {
            for (MapTileGeneral mapa : listMap.maps) {
                mapa.data.ldeviceAllowed = ldeviceRead;
                mapa.reload();
            }
        }
    }

    @Override
    public void grants() {
        // Without the general feature the window is removed and no other grant is applied.
        if (!Shared.model.currentSession.getPermissionFeature("General", "art.client.Windows.Map.MapEditWindow")) {
            GuiManager.removeWindowFromPermissions(this);
            return;
        }

        // With the Edit feature the Edit menu item and toggle are shown; without it both are
        // removed, so the two stay paired.
        if (Shared.model.currentSession.getPermissionFeature("art.client.Windows.Map.MapEditWindow", "Edit")) {
            
            menu.add(menuEdit);
            
            addButtonMenu(buttonEdit);
        } else {
            
            menu.remove(menuEdit);
            
            removeComponentMenu(buttonEdit);
        }

        // With the Options feature its toggle is added between two transparent separators of 4;
        // each call that grants it adds them again.
        if (Shared.model.currentSession.getPermissionFeature("art.client.Windows.Map.MapEditWindow", "Options")) {
            menu.add(menuOptions);
            addTransparentSeparator(4);
            addButtonMenu(buttonOptions);
            addTransparentSeparator(4);
        } else {
            menu.remove(menuOptions);
            removeComponentMenu(buttonOptions);
        }

        // The base grants run after this window's controls are placed, and the per-map grants
        // after that.
        super.grants();

        for (ListMap listMap : data.maps) {
            for (MapTileGeneral mapa : listMap.maps) {
                mapa.grants();
            }
        }
        // The tree is reloaded with the read device list once grants are applied.
        data.panelTreeDevices.reload(new ArrayList<Object>(Shared.model.modelDevices.getDevicesListRead()));

    }

    @Override
    public void timer() {
        // The try wraps the whole loop, so an exception in one map is printed and skips the
        // remaining maps for this tick only.
        try {
            super.timer();

            for (ListMap listMap : data.maps) {
                for (MapTileGeneral mapa : listMap.maps) {
                    mapa.timer();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No help is offered by this window.
     */
    @Override
    public void help() {
    }

    @Override
    public void edit(boolean value) {
        // Delegates with a divider location of -1.
        edit(value, -1);
    }

    public void edit(boolean value, double dividerLocation) {
        // data.editing gates the tree selection handler and selectionDevices; the Save button
        // exists on the bar only while it is true.
        data.editing = value;
        if (value) {
            addButtonMenu(buttonSave);
        } else {
            removeComponentMenu(buttonSave);
        }
    }

    /** Whether the window is in editing mode (the Edit button pressed) */
    public boolean isEditing() {
        return data.editing;
    }

    /**
     * Shows or hides the options stack through the west split divider.
     */
    public void options(boolean value, double dividerLocation) {
        if (!value) {
            // Hiding sets divider size 0 at location 0.0, so the stack takes no width.
            data.splitPaneWest.changeDividerSize(0);
            data.splitPaneWest.setDividerLocation(0.0);
        } else {
            data.splitPaneWest.changeDividerSize(16);
            // A location of zero or below falls back to 0.25; for example options(true, -1) gives
            // the stack a quarter of the width, as the menu and button do.
            if (dividerLocation > 0) {
                data.splitPaneWest.setDividerLocation(dividerLocation);
            } else {
                data.splitPaneWest.setDividerLocation(0.25);
            }
        }
    }

    /**
     * Creates the Reload, Edit and Options menu items; only Reload is added here, the other two
     * are added or removed by grants.
     */
    private void menuBar() {
        menuReload = new FlatMenuItem();
        menuReload.setText(Shared.getMessage("&Reload"));
        menuReload.addActionListener(
                new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reload();
            }
                });
        menuEdit = new FlatMenuItemCheck();
        menuEdit.setText(Shared.getMessage("&Edit"));
        menuEdit.addActionListener(
                new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The paired toggle button is set first so both controls agree before edit runs.
                buttonEdit.setSelected(menuEdit.isSelected());
                edit(menuEdit.isSelected());
            }
                });
        menuOptions = new FlatMenuItemCheck();
        menuOptions.setText(Shared.getMessage("&Options"));
        menuOptions.addActionListener(
                new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Same pairing for Options, always with the default divider location.
                buttonOptions.setSelected(menuOptions.isSelected());
                options(menuOptions.isSelected(), -1);
            }
                });
        menu.add(menuReload);
    }

    /**
     * Creates the toolbar buttons; only Reload is placed here, Edit and Options are placed by
     * grants and Save by edit(true).
     */
    private void menuButtons() {
        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(
                new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reload();
            }
                });
        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(
                new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuEdit.setSelected(buttonEdit.isSelected());
                // The menu item was just copied from the button, so either one gives the new
                // state.
                edit(menuEdit.isSelected());
            }
                });
        buttonOptions = new FlatToggleButton(Shared.getMessage("&Options"));
        buttonOptions.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/sort44.png"));
        buttonOptions.addActionListener(
                new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuOptions.setSelected(buttonOptions.isSelected());
                options(menuOptions.isSelected(), -1);
            }
                });
        buttonSave = new FlatButton(Shared.getMessage("&Save"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonSave.addActionListener(
                new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Saving only acts on the macro currently shown in the east panel.
                saveMacro();
            }
                });
        addButtonMenu(buttonReload);
    }

    /** Shows the macro east of the maps, in place of the one shown before */
    private void showMacro(DeviceMacro macro) {
        // The previous panel's command map cache is cleared before the panel is dropped; on the
        // first call there is none.
        if (panelMacroSelected != null) {
            panelMacroSelected.mapTileGeneralCommands.clearCache();
        }
        panelMacroSelected = new PanelMacroSelected(this, macro);
        // The east panel holds one macro at a time, so its content is replaced rather than added
        // to.
        data.eastPanel.removeAll();
        data.eastPanel.add(panelMacroSelected, BorderLayout.CENTER);
        // Opens the hidden east split so the macro takes the right 60 percent of the maps area.
        data.splitPaneEast.changeDividerSize(16);
        data.splitPaneEast.setDividerLocation(0.4);
        // Revalidate before repaint so the new component is laid out before drawing.
        revalidate();
        repaint();
    }

    /** Stores the macro shown in the transactions server */
    private void saveMacro() {
        // With no macro shown there is nothing to store.
        if (panelMacroSelected == null) {
            return;
        }
        try {
            // A false return and an exception are reported differently: a toast for false, a
            // dialog with the exception message for a failure.
            if (InvokesTransactions.addMacro(panelMacroSelected.getMacro())) {
                FlatToast.showToast(this, Shared.getMessage("Macro saved") + ". ", (byte) 0);
            } else {
                FlatToast.showToast(this, Shared.getMessage("Macro couldn't be saved") + ". ", (byte) 2);
            }
        } catch (Exception ex) {
            FlatDialog.showDialog(this, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
        }
    }

    private void content() {
        
        
        // data.panel is the root built by the constructor.
        this.setContent(data.panel);
    }

    @Override
    public void dispose() {
        // An index of -1 makes every group eligible, so every map clears its cache and data.maps
        // ends up empty.
        removeListMapAfterIndex(-1);
        if (panelMacroSelected != null) {
            // The macro panel's command map owns its own cache, which removeListMapAfterIndex does
            // not reach.
            panelMacroSelected.mapTileGeneralCommands.clearCache();
        }
        super.dispose();
    }

    /**
     * Builds the left stack with a Devices entry (device tree) and a Macros entry (macro picker),
     * then a blank separator button.
     */
    public FlatStack createFlatStack() {
        FlatStack flatStack = new FlatStack();

        // A lighter line on the top and left and a darker line on the right give the stack a
        // raised edge.
        Border outerBorder = BorderFactory.createMatteBorder(1, 1, 0, 0, FlatGUI.lookDesign.getColor("panel.color.background").brighter());
        Border innerBorder = BorderFactory.createMatteBorder(0, 0, 0, 1, FlatGUI.lookDesign.getColor("panel.color.background").darker());
        flatStack.setBorder(new CompoundBorder(outerBorder, innerBorder));

        flatStack.setMinimumSize(new Dimension(0, 0));

        FlatButton buttonDevices = new FlatButton(Shared.getMessage("Devices"));
        buttonDevices.getLook().tresd = true;
        buttonDevices.getLook().horizontalAlignment = SwingConstants.CENTER;

        // The tree goes into data so reload and grants can refill it; its filter listener routes
        // double clicks and selections back to this window.
        data.panelTreeDevices = new PanelTreeDevices(null, Shared.getMessage("Devices"));
        data.panelTreeDevices.treeFilter.addListener(new MyFlatTreeListenerDevices());
        buttonDevices.revalidate();

        FlatButton buttonSeparator = new FlatButton("");
        buttonSeparator.getLook().tresd = true;
        buttonSeparator.getLook().horizontalAlignment = SwingConstants.RIGHT;
        buttonSeparator.revalidate();

        // Entry order sets stack indexes: devices first, macros second.
        flatStack.addButton(buttonDevices, data.panelTreeDevices);

        FlatButton buttonMacros = new FlatButton(Shared.getMessage("Macros"));
        buttonMacros.getLook().tresd = true;
        buttonMacros.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonMacros.revalidate();
        PanelPickerMacroSelection panelMacros = new PanelPickerMacroSelection();
        // The picker's event source is cast to DeviceMacro and shown in the east panel.
        panelMacros.setActionListener(e -> showMacro((DeviceMacro) e.getSource()));
        flatStack.addButton(buttonMacros, panelMacros);
        flatStack.addSeparator(buttonSeparator);

        return flatStack;
    }

    /**
     * Rebuilds the centre for a layout type: 0 one tab group, 1 two stacked, 2 two side by side, 3
     * a 2 by 2 grid; other values keep the current content.
     */
    public void changeMapsDistribution(byte type) {
        // The type is stored so newMap and removeMap can rebuild the same layout later.
        data.type = type;
        // Old split panes are dropped first; only the ones the chosen layout needs are created
        // again.
        data.splitPaneMaps1 = null;
        data.splitPaneMaps2 = null;
        data.splitPaneMaps3 = null;
        switch (type) {
            case 0: // single map
                // getListMap(0) creates group 0 with one default map if it is missing, so the
                // first layout always has a map to show.
                FlatTabbedPane flatTabbedPane = data.tabbedPaneMaps.get(0);
                setMapTabs(flatTabbedPane, getListMap(0));
                // The selected index is raised to 0 when it is -1, so a tab is always selected
                // after tabs are rebuilt.
                flatTabbedPane.setSelectedIndex(Math.max(flatTabbedPane.getSelectedIndex(), 0));
                // Groups past the one shown are cleared and removed; switching from the grid to
                // one map drops groups 1 to 3, and switching back later gives them one fresh
                // default map each.
                removeListMapAfterIndex(0); // eliminamos todos los mapas excepto los que se muestran con el componente flatTabbedPane
                data.mapPanel.removeAll();
                data.mapPanel.add(flatTabbedPane, java.awt.BorderLayout.CENTER);
                break;
            case 1: // two maps, one above the other
                data.splitPaneMaps1 = new FlatSplitPane();
                data.splitPaneMaps1.setOrientation(JSplitPane.VERTICAL_SPLIT);
                data.splitPaneMaps1.setOneTouchExpandable();
                // Groups are requested in index order 0 then 1, which getListMap requires because
                // it appends at most one group per call.
                FlatTabbedPane topTabs = data.tabbedPaneMaps.get(0);
                setMapTabs(topTabs, getListMap(0));
                topTabs.setSelectedIndex(Math.max(topTabs.getSelectedIndex(), 0));
                FlatTabbedPane bottomTabs = data.tabbedPaneMaps.get(1);
                setMapTabs(bottomTabs, getListMap(1));
                bottomTabs.setSelectedIndex(Math.max(bottomTabs.getSelectedIndex(), 0));
                // Keeps groups 0 and 1 only.
                removeListMapAfterIndex(1); // eliminamos todos los mapas excepto los que se muestran con los componentes topTabs y bottomTabs
                data.splitPaneMaps1.setTopComponent(topTabs);
                data.splitPaneMaps1.setBottomComponent(bottomTabs);
                data.mapPanel.removeAll();
                data.mapPanel.add(data.splitPaneMaps1, java.awt.BorderLayout.CENTER);
                // The proportional divider is set after the split is added to the panel, splitting
                // the height in half.
                data.splitPaneMaps1.setDividerLocation(0.5);
                // Zero preferred and minimum sizes let the divider move freely in both directions.
                topTabs.setPreferredSize(new Dimension(0,0));
                topTabs.setMinimumSize(new Dimension(0,0));
                bottomTabs.setPreferredSize(new Dimension(0,0));
                bottomTabs.setMinimumSize(new Dimension(0,0));
                break;
            case 2: // two maps, side by side
                // Same as case 1 but with a horizontal split, so the two groups sit side by side.
                data.splitPaneMaps1 = new FlatSplitPane();
                data.splitPaneMaps1.setOneTouchExpandable();
                data.splitPaneMaps1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                FlatTabbedPane topTabs2 = data.tabbedPaneMaps.get(0);
                setMapTabs(topTabs2, getListMap(0));
                topTabs2.setSelectedIndex(Math.max(topTabs2.getSelectedIndex(), 0));
                FlatTabbedPane bottomTabs2 = data.tabbedPaneMaps.get(1);
                setMapTabs(bottomTabs2, getListMap(1));
                bottomTabs2.setSelectedIndex(Math.max(bottomTabs2.getSelectedIndex(), 0));
                removeListMapAfterIndex(1); // eliminamos todos los mapas excepto los que se muestran con los componentes topTabs2 y bottomTabs2
                data.splitPaneMaps1.setTopComponent(topTabs2);
                data.splitPaneMaps1.setBottomComponent(bottomTabs2);
                data.mapPanel.removeAll();
                data.mapPanel.add(data.splitPaneMaps1, java.awt.BorderLayout.CENTER);
                data.splitPaneMaps1.setDividerLocation(0.5);
                topTabs2.setPreferredSize(new Dimension(0,0));
                topTabs2.setMinimumSize(new Dimension(0,0));
                bottomTabs2.setPreferredSize(new Dimension(0,0));
                bottomTabs2.setMinimumSize(new Dimension(0,0));
                break;
            case 3: // four maps in a grid
                // Grid: split 1 is vertical and holds split 2 (top row) and split 3 (bottom row),
                // each a horizontal split of two groups.
                data.splitPaneMaps1 = new FlatSplitPane();
                data.splitPaneMaps1.setOrientation(JSplitPane.VERTICAL_SPLIT);
                data.splitPaneMaps1.setOneTouchExpandable();
                data.splitPaneMaps2 = new FlatSplitPane();
                data.splitPaneMaps2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                data.splitPaneMaps2.setOneTouchExpandable();
                data.splitPaneMaps3 = new FlatSplitPane();
                data.splitPaneMaps3.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                data.splitPaneMaps3.setOneTouchExpandable();
                // All four tabbed panes are used, so no group is removed; groups 0 to 3 are
                // requested in order and created as needed.
                FlatTabbedPane topLeftTabs = data.tabbedPaneMaps.get(0);
                topLeftTabs.removeAll();
                setMapTabs(topLeftTabs, getListMap(0));
                topLeftTabs.setSelectedIndex(Math.max(topLeftTabs.getSelectedIndex(), 0));
                FlatTabbedPane topRightTabs = data.tabbedPaneMaps.get(1);
                topRightTabs.removeAll();
                setMapTabs(topRightTabs, getListMap(1));
                topRightTabs.setSelectedIndex(Math.max(topRightTabs.getSelectedIndex(), 0));
                FlatTabbedPane bottomLeftTabs = data.tabbedPaneMaps.get(2);
                bottomLeftTabs.removeAll();
                setMapTabs(bottomLeftTabs, getListMap(2));
                bottomLeftTabs.setSelectedIndex(Math.max(bottomLeftTabs.getSelectedIndex(), 0));
                FlatTabbedPane bottomRightTabs = data.tabbedPaneMaps.get(3);
                bottomRightTabs.removeAll();
                setMapTabs(bottomRightTabs, getListMap(3));
                bottomRightTabs.setSelectedIndex(Math.max(bottomRightTabs.getSelectedIndex(), 0));
                data.splitPaneMaps1.setTopComponent(data.splitPaneMaps2);
                data.splitPaneMaps1.setBottomComponent(data.splitPaneMaps3);
                data.splitPaneMaps2.setLeftComponent(topLeftTabs);
                data.splitPaneMaps2.setRightComponent(topRightTabs);
                data.splitPaneMaps3.setLeftComponent(bottomLeftTabs);
                data.splitPaneMaps3.setRightComponent(bottomRightTabs);
                data.mapPanel.removeAll();
                data.mapPanel.add(data.splitPaneMaps1, java.awt.BorderLayout.CENTER);
                // Each of the three dividers is set to half, giving four equal quarters.
                data.splitPaneMaps1.setDividerLocation(0.5);
                data.splitPaneMaps2.setDividerLocation(0.5);
                data.splitPaneMaps3.setDividerLocation(0.5);
                data.splitPaneMaps2.setPreferredSize(new Dimension(0,0));
                data.splitPaneMaps2.setMinimumSize(new Dimension(0,0));
                data.splitPaneMaps3.setPreferredSize(new Dimension(0,0));
                data.splitPaneMaps3.setMinimumSize(new Dimension(0,0));
                topLeftTabs.setPreferredSize(new Dimension(0,0));
                topLeftTabs.setMinimumSize(new Dimension(0,0));
                topRightTabs.setPreferredSize(new Dimension(0,0));
                bottomLeftTabs.setMinimumSize(new Dimension(0,0));
                bottomLeftTabs.setPreferredSize(new Dimension(0,0));
                bottomLeftTabs.setMinimumSize(new Dimension(0,0));
                bottomRightTabs.setPreferredSize(new Dimension(0,0));
                bottomRightTabs.setMinimumSize(new Dimension(0,0));
                
                break;
        }
        // notificamos el nuevo layout a los mapas; revalidate() tiene que hacerse antes que repaint()
        for (int i = 0; i < data.maps.size(); i++) {
            // After trimming, data.maps holds only the groups on screen, so only those are told
            // the new layout type.
            data.maps.get(i).newMapLayout(type);
        }
        revalidate();
        repaint();
    }

    /**
     * Create a MapTileGeneral and set the common parameters
     *
     * @return MapTileGeneral
     */
    private MapTileGeneral createMap() {
        // New maps take their name, centre, bounds, zoom limits and zoom time from the shared GIS
        // configuration.
        MapTileGeneral map = new MapTileGeneral(this, data.osm);
        map.data.name = Shared.configuration.gis.map.name;
        map.setOperation((byte) 1);
        map.setDefaultLocationCenter(Shared.configuration.gis.map.defaultLatitude, Shared.configuration.gis.map.defaultLongitude, Shared.configuration.gis.map.defaultZoom);
        map.setLocationMin(Shared.configuration.gis.map.latitudeMin, Shared.configuration.gis.map.longitudeMin);
        map.setLocationMax(Shared.configuration.gis.map.latitudeMax, Shared.configuration.gis.map.longitudeMax);
        map.setZoomMin(Shared.configuration.gis.map.zoomMin);
        map.setZoomMax(Shared.configuration.gis.map.zoomMax);
        map.setTimeZoom(Shared.configuration.gis.map.zoomTime);
        map.setMinimumSize(new Dimension(0, 0));
        // Every map shares the window's layout listener, which is how its layout, add, remove and
        // selection events reach this window.
        map.setLayoutMapListener(layoutMapListener);
        // reload later replaces this list with the current read list.
        map.data.ldeviceAllowed = Shared.model.modelDevices.getDevicesListRead();

        return map;
    }

    /**
     * Create a MapTileGeneral from the previous configuration
     *
     * @param mapConfigurationData Configuration of the previous map instance
     *
     * @return MapTileGeneral
     */
    private MapTileGeneral createMap(MapTileGeneralConfigurationData mapConfigurationData) {
        // Builds a map from stored configuration instead of from the shared GIS defaults.
        MapTileGeneralData mapTileGeneralData = new MapTileGeneralData(mapConfigurationData);
        MapTileGeneral map = new MapTileGeneral(this, data.osm, mapTileGeneralData);
        map.data.name = mapConfigurationData.name;
        map.setOperation((byte) 1);
        double latitude = mapConfigurationData.latitude;
        double longitude = mapConfigurationData.longitude;
        // The centre is given with zoom 9; the data fields set below come later, so the stored
        // default centre, zoom and other values are what data keeps.
        int zoom = 9;
        map.setDefaultLocationCenter(latitude, longitude, zoom);
        map.setLocationMin(mapConfigurationData.latitudeMin, mapConfigurationData.longitudeMin);
        map.setLocationMax(mapConfigurationData.latitudeMax, mapConfigurationData.longitudeMax);
        map.setZoomMin(mapConfigurationData.zoomMin);
        map.setZoomMax(mapConfigurationData.zoomMax);
        map.setTimeZoom(mapConfigurationData.zoomTime);

        map.data.defaultLatitude = mapConfigurationData.defaultLatitude;
        map.data.defaultLongitude = mapConfigurationData.defaultLongitude;
        map.data.defaultZoom = mapConfigurationData.defaultZoom;
        map.data.tileSecurity = mapConfigurationData.tileSecurity;
        map.data.zoom = mapConfigurationData.zoom;
        map.data.rotationAngle = mapConfigurationData.rotationAngle;
        map.data.visibleTileApproach = mapConfigurationData.visibleTileApproach;
        map.data.visibleLocationInformation = mapConfigurationData.visibleLocationInformation;
        map.data.userSelected = mapConfigurationData.userSelected;

        map.setMinimumSize(new Dimension(0, 0));
        map.setLayoutMapListener(layoutMapListener);

        return map;
    }

    /**
     * A new group always holds one map, so setMapTabs always has a first tab to show.
     */
    private ListMap createListMap() {
        ListMap listMap = new ListMap();
        listMap.maps.add(createMap()); // creamos una lista de mapas con un map en su interior
        return listMap;
    }

    /**
     * One map per stored entry, in stored order; an empty stored list gives an empty group.
     */
    private ListMap createListMap(ConfigurationTabMaps listMapConfiguration) {
        ListMap listMap = new ListMap();
        for (Object mapConfig : listMapConfiguration.maps) {
            listMap.maps.add(createMap((MapTileGeneralConfigurationData) mapConfig));
        }
        return listMap;
    }

    /**
     * Returns group index, appending a new one-map group when data.maps is one short. Callers must
     * request indexes in order: with one group, getListMap(1) creates group 1, but getListMap(3)
     * would append at index 1 and return that group.
     */
    private ListMap getListMap(int index) {
        if (data.maps.size() >= index + 1) { // entonces ya existe la lista con ese índice
            return data.maps.get(index); // si existe obtenemos dicha lista
        } else {
            // la lista no existe por lo que la creamos añadiendo un mapa
            ListMap listMap = createListMap(); // creamos una lista de mapas con un map en su interior
            data.maps.add(listMap); // añadimos dicha lista de mapas a la lista de listas
            return listMap; // devolvemos la nueva lista de mapas
        }
    }

    private void removeListMapAfterIndex(int index) {
        // Borramos todas las listas de mapas posteriores al índice

        List<ListMap> listMapToClear = data.maps.subList(index + 1, data.maps.size());

        // Caches are cleared while the maps are still reachable, then the same range is removed
        // from data.maps.
        for (ListMap listMap : listMapToClear) {
            for (MapTileGeneral map : listMap.maps) {
                map.clearCache(); // limpiamos la caché
            }
        }
        // Después de limpiar la caché de todos los mapas se eliminan de la lista
        data.maps.subList(index + 1, data.maps.size()).clear();
    }

    private void createTabbedPanes() {
        // Four panes, one per slot of the largest layout; each listener finds its slot j by
        // comparing the pane by identity.
        for (int i = 0; i < 4; i++) {
            final FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
            data.tabbedPaneMaps.add(flatTabbedPane);

            flatTabbedPane.setFlatTabbedPaneListener(new FlatTabbedPaneListener() {
                public void open(FlatTabbedPane pane, int i, Component c) {
                    for (int j = 0; j < data.tabbedPaneMaps.size(); j++) {
                        if (data.tabbedPaneMaps.get(j) == pane) {
                            // Opening adds a default map to slot j's group, as a closable tab
                            // titled with the name of the group's first map; the group must
                            // already exist.
                            MapTileGeneral newmap = createMap();
                            data.maps.get(j).maps.add(newmap);
                            pane.addTabClose(data.maps.get(j).maps.get(0).data.name, newmap);
                        }
                    }
                }

                public void close(FlatTabbedPane pane, int i, Component c) {
                    for (int j = 0; j < data.tabbedPaneMaps.size(); j++) {
                        if (data.tabbedPaneMaps.get(j) == pane) {
                            // Tab i and map i are removed together, which relies on setMapTabs
                            // keeping tab order equal to group order.
                            data.tabbedPaneMaps.get(j).remove(i);
                            getListMap(j).maps.remove(i);
                        }
                    }
                }

                public void name(FlatTabbedPane pane, int i, Component c, String name) {
                    for (int j = 0; j < data.tabbedPaneMaps.size(); j++) {
                        if (data.tabbedPaneMaps.get(j) == pane) {

                            // A renamed tab renames the map at the same index in its group.
                            getListMap(j).maps.get(i).data.name = name;
                        }
                    }
                }
            });
        }
    }

    private void setMapTabs(FlatTabbedPane flatTabbedPane, ListMap listMap) {
        // Tabs are rebuilt from scratch, one per map in group order, so tab index i is always map
        // i of the group.
        flatTabbedPane.removeAll();
        for (int i = 0; i < listMap.maps.size(); i++) {
            // The first map goes in through addTabOpen and every other map through addTabClose.
            if (i == 0) {
                flatTabbedPane.addTabOpen(listMap.maps.get(i).data.name, listMap.maps.get(i));
            } else {
                flatTabbedPane.addTabClose(listMap.maps.get(i).data.name, listMap.maps.get(i));
            }
        }
    }

    /**
     * Receives events from every map through the listener given in createMap.
     */
    private class MyLayoutMapListener extends LayoutMapListener {

        @Override
        public void newMapLayout(byte type) {
            // A layout request from any map rebuilds the whole centre area.
            changeMapsDistribution(type);
        }

        @Override
        public void newMap(Map map) {
            for (int i = 0; i < data.maps.size(); i++) {
                for (int j = 0; j < data.maps.get(i).maps.size(); j++) {
                    // The new default map joins the group of the map that asked for it, and the
                    // current layout is rebuilt to show its tab.
                    if (data.maps.get(i).maps.get(j) == map) {
                        MapTileGeneral newmap = createMap();
                        data.maps.get(i).maps.add(newmap);
                        changeMapsDistribution(data.type);
                    }
                }
            }
        }

        @Override
        public void removeMap(Map map) {
            for (int i = 0; i < data.maps.size(); i++) {
                for (int j = 0; j < data.maps.get(i).maps.size(); j++) {
                    // The first map of a group (j == 0) is never removed, so each group keeps at
                    // least one map.
                    if ((data.maps.get(i).maps.get(j) == map) && (j > 0)) {
                        data.maps.get(i).maps.remove(map);
                        changeMapsDistribution(data.type);
                    }
                }
            }
        }

        @Override
        public void selectedMap(Map selected, boolean isControlDown) {
            for (ListMap listMap : data.maps) {
                for (MapTileGeneral map : listMap.maps) {
                    if (map == selected) {
                        // A control click toggles only the clicked map; a plain click selects it
                        // and clears every other map in all groups.
                        if (isControlDown) {
                            map.setUserSelected(!map.isUserSelected());
                        } else {
                            map.setUserSelected(true);
                        }
                    } else {
                        if (!isControlDown) {
                            map.setUserSelected(false);
                        }
                    }
                }
            }
        }
        
        @Override
        public void selectedDevices(List listDevices, byte selectedMode) {
            // Devices selected on a map take the same path as devices selected in the tree.
            selectionDevices(listDevices);
        }

        @Override
        public void deselectDevices() {
            
        }

        @Override
        public void selectedMap(PanelScaleVectorGraphics selected, boolean isControlDown) {
            
        }
    }
    
    /**
     * Connects the device tree to the selected maps and to macro editing.
     */
    private class MyFlatTreeListenerDevices extends FlatTreeListener {

        public void checked() {
        }

        @Override
        public void doubleClick(Object object) {
            // Double clicking an entry centres every selected map, or the first map when none is
            // selected, on that device and reloads it; the entry is cast to Device.
            List<MapTileGeneral> listMaps = getSelectedMaps();
            for(MapTileGeneral map : listMaps){
                map.setLocation((Device) object);
                map.reload();
            }
        }

        public void tooltip(Object object, Component c, MouseEvent e) {
        }

        public void dragDrop(Object object) {
        }

        public void dragging(Object object) {
        }

        public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
        }

        @Override
        public void selected(List<Object> listObjects) {
            
            // Tree selections are ignored outside editing mode.
            if (!data.editing) {
                return;
            }
            
            ArrayList<Device> listDevices = new ArrayList<Device>();
            // Only Device entries are passed on; anything else in the selection is dropped.
            for (Object object:listObjects) {
              if (object instanceof Device) {
                  listDevices.add((Device) object);
              }
            }
            selectionDevices(listDevices);
        }

        public void keyPressed(KeyEvent keyEvent) {
        }
    }
    
    /**
     * While editing, the devices selected get the commands menu of the macro shown: the command
     * chosen is stored in the macro for each of them.
     */
    private void selectionDevices(List listDevices) {
      
      // This check also covers selections coming from the maps, which are not filtered before this
      // call.
      if (data.editing) {
          // The popup needs a macro on screen and at least one device, since its commands are
          // stored into that macro.
          if (panelMacroSelected != null && !listDevices.isEmpty()) {
              FlatPopupMenu popup = new FlatPopupMenu();
              Shared.model.modelCommands.addDropdownCommands(popup, new ArrayList<Object>(listDevices), this, panelMacroSelected.getMacro());
              // The position counts children of data.panel; it is null when the mouse is outside
              // the panel, and then no popup is shown, nor when no command was added.
              Point point = data.panel.getMousePosition(true);
              if (point != null && popup.getComponentCount() > 0) {
                  popup.show(data.panel, point.x, point.y);
              }
          }
        }
      
    }
        
    /**
     * Collects the maps the user marked as selected, across every group.
     */
    private ArrayList<MapTileGeneral> getSelectedMaps() {
        ArrayList<MapTileGeneral> listMaps = new ArrayList<MapTileGeneral>();

        for (ListMap listMap : data.maps) {
            for (MapTileGeneral map : listMap.maps) {
                if (map.isUserSelected()) {
                    listMaps.add(map);
                }
            }
        }

        // without a selection, the first map is used
        if (listMaps.size() == 0) {
            // Falls back to the first map of group 0, which the constructor's first layout
            // creates; it throws once dispose has emptied data.maps.
            listMaps.add(data.maps.get(0).maps.get(0));
        }

        return listMaps;
    }
}
