package art.client.GUI.components.window.map;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.FlatTreeDeviceListener;
import art.client.GUI.components.MainMenu;
import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.listener.LayoutMapListener;
import art.client.GUI.components.window.map.model.maps.MapWindowData;
import art.client.GUI.components.window.map.view.maps.ListMap;
import art.client.GUI.components.window.map.view.maps.Map;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.GUI.listener.DeviceListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.osm.OSM;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JSplitPane;

/**
 * The devices map: the maps in the middle, laid out as one, two (stacked or side by side) or four
 * panes of map tabs, and option panels at the sides (north, south, west, east), several in a side
 * as tabs. The west side holds the device trees (all devices, VMS, cameras). The devices are drawn
 * on the maps and in the trees with the colour of their status, and repainted every second, so a
 * change of status shows after the next poll; new devices reload the trees.
 */
public class MapWindow extends ArticWindow {

    /** Sides of the option panels, indexes of lflatTabbedPaneMenuOptions and lmenuOptionsPanel */
    public static final int NORTH = 0;
    /**
     * Values of the side constants index both arrays below, so they must stay 0 to 3.
     */
    public static final int SOUTH = 1;
    public static final int WEST = 2;
    public static final int EAST = 3;

    /** Maps, their panes and the panels of the window */
    public MapWindowData data;
    /** Tabs of the option panels of each side */
    public FlatTabbedPane[] lflatTabbedPaneMenuOptions = new FlatTabbedPane[4];
    /** Option panels of each side, in the order of their tabs */
    @SuppressWarnings("unchecked")
    public List<Component>[] lmenuOptionsPanel = new List[4];

    /**
     * The listener is kept in a field so that dispose can remove this same instance.
     */
    private final MyLayoutMapListener layoutMapListener = new MyLayoutMapListener();
    private final MyDeviceListener deviceListener = new MyDeviceListener();

    public MapWindow(OSM osm) {
        super(Shared.configuration.getLocale());
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map49.png"));
        setTitle(Shared.getMessage("Devices Map"));

        setMenu(new MainMenu(this));
        data = new MapWindowData();
        data.osm = osm;
        // Every side gets its tab pane and an empty list before content() lays them out and
        // layoutMenuOptions reads the lists.
        for (int i = 0; i < 4; i++) {
            lflatTabbedPaneMenuOptions[i] = new FlatTabbedPane();
            lflatTabbedPaneMenuOptions[i].allowTitleChange(false);
            lmenuOptionsPanel[i] = new ArrayList<>();
        }
        // Order matters. content() must run before trees(), because addMenuOption lays out
        // data.eastPanel and the split panes. reloadDevices needs the trees.
        // changeMapsDistribution needs data.mapPanel and the map tab panes.
        createTabbedPanes();
        content();
        menuButtons();
        trees();
        // Registered here and removed in dispose.
        Shared.model.modelDevices.addDeviceListener(deviceListener);
        // data.maps is still empty here, so the maps made next get their devices in createMap.
        reloadDevices();
        changeMapsDistribution((byte) 0);
    }

    /**
     * West | (north / maps / south) | east. Sides without panels take no space.
     */
    private void content() {
        data.panel = new FlatPanel();
        data.panel.setLayout(new BorderLayout());

        data.mapPanel = new FlatPanel();
        data.mapPanel.setLayout(new BorderLayout());
        // A minimum size of 0 lets the split panes shrink the maps fully.
        data.mapPanel.setMinimumSize(new Dimension(0, 0));
        data.mapPanel.setPreferredSize(new Dimension(0, 0));

        data.splitPaneBottom = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
        data.splitPaneBottom.setTopComponent(data.mapPanel);
        data.splitPaneBottom.setBottomComponent(lflatTabbedPaneMenuOptions[SOUTH]);
        // A weight of 1.0 gives extra height to the maps, so the south panel keeps its size when
        // the window resizes.
        data.splitPaneBottom.setResizeWeight(1.0);

        data.splitPaneTop = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
        data.splitPaneTop.setTopComponent(lflatTabbedPaneMenuOptions[NORTH]);
        data.splitPaneTop.setBottomComponent(data.splitPaneBottom);

        data.eastPanel = new FlatPanel();
        data.eastPanel.setLayout(new BorderLayout());
        data.eastPanel.add(lflatTabbedPaneMenuOptions[EAST], BorderLayout.CENTER);

        data.splitPaneEast = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        data.splitPaneEast.setLeftComponent(data.splitPaneTop);
        data.splitPaneEast.setRightComponent(data.eastPanel);
        // A weight of 1.0 gives extra width to the left side, so the east panel keeps its width.
        data.splitPaneEast.setResizeWeight(1.0);

        data.splitPaneWest = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        data.splitPaneWest.setLeftComponent(lflatTabbedPaneMenuOptions[WEST]);
        data.splitPaneWest.setRightComponent(data.splitPaneEast);

        for (FlatTabbedPane tabbedPane : lflatTabbedPaneMenuOptions) {
            tabbedPane.setMinimumSize(new Dimension(0, 0));
        }
        data.panel.add(data.splitPaneWest, BorderLayout.CENTER);
        setContent(data.panel);
        // At this point all four lists are empty, so every side starts hidden.
        layoutMenuOptions();
    }

    private void menuButtons() {
        FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(e -> reload());
        FlatMenuItem menuReload = new FlatMenuItem();
        menuReload.setText(Shared.getMessage("&Reload"));
        menuReload.addActionListener(e -> reload());
        menu.add(menuReload);
        addButtonMenu(buttonReload);
        addButtonSeparator();
    }

    /** The device trees at the west: all devices, the VMS and the cameras */
    private void trees() {
        data.panelTreeDevices = new PanelTreeDevices(Shared.getMessage("Devices"));
        data.panelTreeVmsGeneral = new PanelTreeDevices(Shared.getMessage("VMS"));
        data.panelTreeCameras = new PanelTreeDevices(Shared.getMessage("Cameras"));
        for (PanelTreeDevices tree : new PanelTreeDevices[]{data.panelTreeDevices, data.panelTreeVmsGeneral, data.panelTreeCameras}) {
            tree.treeFilter.addListener(new MyFlatTreeDeviceListener());
        }
        addMenuOption(WEST, Shared.getMessage("Devices"), data.panelTreeDevices);
        addMenuOption(WEST, Shared.getMessage("VMS"), data.panelTreeVmsGeneral);
        addMenuOption(WEST, Shared.getMessage("Cameras"), data.panelTreeCameras);
    }

    /** Adds an option panel, with its title, to a side */
    public void addMenuOption(int side, String title, Component panel) {
        // The component's name is set to its tab title.
        panel.setName(title);
        lmenuOptionsPanel[side].add(panel);
        lflatTabbedPaneMenuOptions[side].addTab(title, panel);
        layoutMenuOptions();
    }

    /** Shows the sides that have panels and hides the others */
    private void layoutMenuOptions() {
        boolean north = !lmenuOptionsPanel[NORTH].isEmpty();
        boolean south = !lmenuOptionsPanel[SOUTH].isEmpty();
        boolean west = !lmenuOptionsPanel[WEST].isEmpty();
        boolean east = !lmenuOptionsPanel[EAST].isEmpty();
        lflatTabbedPaneMenuOptions[NORTH].setVisible(north);
        lflatTabbedPaneMenuOptions[SOUTH].setVisible(south);
        lflatTabbedPaneMenuOptions[WEST].setVisible(west);
        data.eastPanel.setVisible(east);
        // A divider of size 0 hides the divider of an empty side. A side with panels gets 8.
        data.splitPaneTop.changeDividerSize(north ? 8 : 0);
        data.splitPaneBottom.changeDividerSize(south ? 8 : 0);
        data.splitPaneWest.changeDividerSize(west ? 8 : 0);
        data.splitPaneEast.changeDividerSize(east ? 8 : 0);
        // Shown sides get 200 pixels of height (north and south) or 320 of width (west and east).
        lflatTabbedPaneMenuOptions[NORTH].setPreferredSize(new Dimension(0, north ? 200 : 0));
        lflatTabbedPaneMenuOptions[SOUTH].setPreferredSize(new Dimension(0, south ? 200 : 0));
        lflatTabbedPaneMenuOptions[WEST].setPreferredSize(new Dimension(west ? 320 : 0, 0));
        data.eastPanel.setPreferredSize(new Dimension(east ? 320 : 0, 0));
        data.panel.revalidate();
    }

    /** Shows the devices the session may read in the trees and on the location maps */
    private void reloadDevices() {
        List<Device> ldevice = Shared.model.modelDevices.getDevicesListRead();
        List<Object> lall = new ArrayList<>();
        List<Object> lvms = new ArrayList<>();
        List<Object> lcamera = new ArrayList<>();
        for (Device device : ldevice) {
            lall.add(device);
            // The checks are independent, so a device of both types lands in both trees.
            if (device instanceof VmsGeneral) {
                lvms.add(device);
            }
            if (device instanceof Camera) {
                lcamera.add(device);
            }
        }
        data.panelTreeDevices.reload(lall);
        data.panelTreeVmsGeneral.reload(lvms);
        data.panelTreeCameras.reload(lcamera);
        for (ListMap listMap : data.maps) {
            for (MapTileGeneral map : listMap.maps) {
                // Every map gets the same list object.
                map.data.ldeviceAllowed = ldevice;
            }
        }
    }

    @Override
    public void reload() {
        // The devices are refreshed first, so each map reloads with the current allowed list.
        reloadDevices();
        for (ListMap listMap : data.maps) {
            for (MapTileGeneral map : listMap.maps) {
                map.reload();
            }
        }
    }

    @Override
    public void grants() {
        if (!Shared.model.currentSession.getPermissionFeature("General", "art.client.Windows.Map.MapWindow")) {
            GuiManager.removeWindowFromPermissions(this);
            return;
        }
        super.grants();
        ((MainMenu) menu).grants();
        for (ListMap listMap : data.maps) {
            for (MapTileGeneral map : listMap.maps) {
                grants(map);
            }
        }
    }

    /** The menus of a map follow the permissions; every device type starts shown */
    private void grants(MapTileGeneral map) {
        // A failure in one map is logged at INFO, and the other maps still get their grants.
        try {
            map.grants();
        } catch (Exception ex) {
            Logger.getLogger(MapWindow.class.getName()).log(Level.INFO, "", ex);
        }
    }

    /** Repaints the maps and the trees, so they show the status the last poll brought */
    @Override
    public void timer() {
        super.timer();
        // A hidden window skips the repaint; only super.timer runs.
        if (!isShowing()) {
            return;
        }
        for (ListMap listMap : data.maps) {
            for (MapTileGeneral map : listMap.maps) {
                map.timer();
                map.repaint();
            }
        }
        data.panelTreeDevices.timer();
        data.panelTreeVmsGeneral.timer();
        data.panelTreeCameras.timer();
        // The other option panels (the alarms...) refresh on the window's timer too
        for (List<Component> lpanel : lmenuOptionsPanel) {
            for (Component panel : lpanel) {
                if (panel instanceof ArticPanel) {
                    ((ArticPanel) panel).timer();
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Device callbacks stop before the maps go. An index of -1 drops and clears every pane.
        Shared.model.modelDevices.removeDeviceListener(deviceListener);
        removeListMapAfterIndex(-1);
        super.dispose();
    }

    /**
     * Lays the maps out: 0 one pane, 1 two panes stacked, 2 two panes side by side, 3 a two by two
     * grid. Panes that are no longer shown lose their maps.
     */
    public void changeMapsDistribution(byte type) {
        data.type = type;
        // Split panes are rebuilt on every call. The map tab panes are reused.
        data.splitPaneMaps1 = null;
        data.splitPaneMaps2 = null;
        data.splitPaneMaps3 = null;
        Component content;
        switch (type) {
            case 1:
            case 2:
                data.splitPaneMaps1 = new FlatSplitPane(type == 1 ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
                // getMapTabs creates the pane's list, with one map, when the pane has none.
                data.splitPaneMaps1.setTopComponent(getMapTabs(0));
                data.splitPaneMaps1.setBottomComponent(getMapTabs(1));
                data.splitPaneMaps1.setResizeWeight(0.5);
                // Keeps panes 0 and 1, so going from four panes to two drops the maps of panes 2
                // and 3.
                removeListMapAfterIndex(1);
                content = data.splitPaneMaps1;
                break;
            case 3:
                data.splitPaneMaps1 = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
                data.splitPaneMaps2 = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                data.splitPaneMaps3 = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                data.splitPaneMaps2.setLeftComponent(getMapTabs(0));
                data.splitPaneMaps2.setRightComponent(getMapTabs(1));
                data.splitPaneMaps3.setLeftComponent(getMapTabs(2));
                data.splitPaneMaps3.setRightComponent(getMapTabs(3));
                data.splitPaneMaps1.setTopComponent(data.splitPaneMaps2);
                data.splitPaneMaps1.setBottomComponent(data.splitPaneMaps3);
                data.splitPaneMaps1.setResizeWeight(0.5);
                data.splitPaneMaps2.setResizeWeight(0.5);
                data.splitPaneMaps3.setResizeWeight(0.5);
                // All four panes are in use, so none is dropped.
                content = data.splitPaneMaps1;
                break;
            default:
                // Any other value, negative ones included, falls back to one pane and is stored as
                // 0.
                data.type = 0;
                content = getMapTabs(0);
                removeListMapAfterIndex(0);
                break;
        }
        data.mapPanel.removeAll();
        data.mapPanel.add(content, BorderLayout.CENTER);
        for (ListMap listMap : data.maps) {
            // Each pane is told the layout actually applied, which is 0 for an unknown type.
            listMap.newMapLayout(data.type);
        }
        data.mapPanel.revalidate();
        data.mapPanel.repaint();
    }

    /** The tabs of the maps of a pane, made with one map when the pane has none */
    private FlatTabbedPane getMapTabs(int index) {
        FlatTabbedPane flatTabbedPane = data.tabbedPaneMaps.get(index);
        ListMap listMap = getListMap(index);
        // Tabs are rebuilt from the list, so tab i always shows map i. Tab 0 is the open tab, and
        // the others can be closed.
        flatTabbedPane.removeAll();
        for (int i = 0; i < listMap.maps.size(); i++) {
            MapTileGeneral map = listMap.maps.get(i);
            map.tabIndex = i;
            if (i == 0) {
                flatTabbedPane.addTabOpen(map.data.name, map);
            } else {
                flatTabbedPane.addTabClose(map.data.name, map);
            }
        }
        flatTabbedPane.setMinimumSize(new Dimension(0, 0));
        flatTabbedPane.setPreferredSize(new Dimension(0, 0));
        return flatTabbedPane;
    }

    private ListMap getListMap(int index) {
        // Fills every missing pane up to index, each with one new map.
        while (data.maps.size() <= index) {
            ListMap listMap = new ListMap();
            listMap.maps.add(createMap());
            data.maps.add(listMap);
        }
        return data.maps.get(index);
    }

    /** Drops the maps of the panes after index (all with -1), emptying their tile caches */
    private void removeListMapAfterIndex(int index) {
        // subList is a view, so clearing it removes these panes from data.maps. index + 1 must not
        // exceed the number of panes; callers create panes up to index first.
        List<ListMap> lremove = data.maps.subList(index + 1, data.maps.size());
        for (ListMap listMap : lremove) {
            for (MapTileGeneral map : listMap.maps) {
                map.clearCache();
            }
        }
        lremove.clear();
    }

    /**
     * One tab pane per pane of the largest layout; the first tab opens another map, closing a tab
     * drops its map, renaming it renames the map
     */
    private void createTabbedPanes() {
        for (int i = 0; i < 4; i++) {
            FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
            flatTabbedPane.allowTitleChange(true);
            data.tabbedPaneMaps.add(flatTabbedPane);
            flatTabbedPane.setFlatTabbedPaneListener(new FlatTabbedPaneListener() {
                public void open(FlatTabbedPane pane, int index, Component component) {
                    // The pane's position in tabbedPaneMaps is the index of its map list.
                    int j = data.tabbedPaneMaps.indexOf(pane);
                    if (j >= 0) {
                        List<MapTileGeneral> lmap = getListMap(j).maps;
                        MapTileGeneral map = createMap();
                        // The new map goes last, so its tabIndex is its position.
                        map.tabIndex = lmap.size();
                        lmap.add(map);
                        pane.addTabClose(map.data.name, map);
                    }
                }

                public void close(FlatTabbedPane pane, int index, Component component) {
                    int j = data.tabbedPaneMaps.indexOf(pane);
                    // The map is removed only when index > 0, because tab 0 is the open tab. Later
                    // maps shift down one place, and their tabIndex is renumbered from index.
                    if (j >= 0 && j < data.maps.size() && index > 0) {
                        List<MapTileGeneral> lmap = data.maps.get(j).maps;
                        lmap.remove(index).clearCache();
                        pane.removeTabAt(index);
                        for (int i = index; i < lmap.size(); i++) {
                            lmap.get(i).tabIndex = i;
                        }
                    }
                }

                public void name(FlatTabbedPane pane, int index, Component component, String name) {
                    int j = data.tabbedPaneMaps.indexOf(pane);
                    if (j >= 0 && j < data.maps.size()) {
                        // Tab positions mirror the list, so the tab index is the map's index.
                        data.maps.get(j).maps.get(index).data.name = name;
                    }
                }
            });
        }
    }

    /** A map with the view of the configuration, showing the devices the session may read */
    private MapTileGeneral createMap() {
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
        map.setLayoutMapListener(layoutMapListener);
        map.data.ldeviceAllowed = Shared.model.modelDevices.getDevicesListRead();
        // Before login there is no session, so grants are skipped; grants() later applies them to
        // every map.
        if (Shared.model.currentSession != null) {
            grants(map);
        }
        return map;
    }

    /** The maps of the user's selection, or the first map when none is selected */
    private List<MapTileGeneral> getSelectedMaps() {
        List<MapTileGeneral> lmap = new ArrayList<>();
        for (ListMap listMap : data.maps) {
            for (MapTileGeneral map : listMap.maps) {
                if (map.isUserSelected()) {
                    lmap.add(map);
                }
            }
        }
        // Pane 0 always keeps its first map, because tab 0 never closes, so get(0) holds whenever
        // a pane exists.
        if (lmap.isEmpty() && !data.maps.isEmpty()) {
            lmap.add(data.maps.get(0).maps.get(0));
        }
        return lmap;
    }

    /** Centres the selected maps on a device */
    private void center(Device device) {
        for (MapTileGeneral map : getSelectedMaps()) {
            map.setLocation(device);
            map.reload();
        }
    }

    private class MyLayoutMapListener extends LayoutMapListener {

        @Override
        public void newMapLayout(byte type) {
            changeMapsDistribution(type);
        }

        @Override
        public void selectedMap(Map selected, boolean isControlDown) {
            for (ListMap listMap : data.maps) {
                for (MapTileGeneral map : listMap.maps) {
                    if (map == selected) {
                        // A control-click toggles this map and leaves the others as they are. A
                        // plain click selects only this map.
                        map.setUserSelected(isControlDown ? !map.isUserSelected() : true);
                    } else if (!isControlDown) {
                        map.setUserSelected(false);
                    }
                }
            }
        }

        @Override
        public void selectedMap(PanelScaleVectorGraphics selected, boolean isControlDown) {
        }

        /** Devices selected on a map are selected in the device tree */
        @Override
        public void selectedDevices(List listDevices, byte selectedMode) {
            // Objects that are not devices are ignored, and only the all-devices tree takes the
            // selection.
            List<Device> ldevice = new ArrayList<>();
            for (Object object : listDevices) {
                if (object instanceof Device) {
                    ldevice.add((Device) object);
                }
            }
            data.panelTreeDevices.selectDevices(ldevice);
        }
    }

    /** Double click or "Center" on devices of the trees centres the maps on them */
    private class MyFlatTreeDeviceListener extends FlatTreeDeviceListener {

        @Override
        public void doubleClick(Object object) {
            if (object instanceof Device) {
                MapWindow.this.center((Device) object);
            }
        }

        @Override
        public void center(List<Object> lobjects) {
            // Only the first object is centred on, and only when it is a device.
            if (!lobjects.isEmpty() && lobjects.get(0) instanceof Device) {
                MapWindow.this.center((Device) lobjects.get(0));
            }
        }
    }

    /** New devices from the polls reload the trees, and their types show on the maps */
    private class MyDeviceListener extends DeviceListener {

        @Override
        public void newDevice(Device device) {
            // A single new device reloads everything, just as a batch does.
            newDevices();
        }

        @Override
        public void newDevices() {
            // The reload runs on the event thread, whatever thread the callback comes on.
            EventQueue.invokeLater(() -> {
                reloadDevices();
                // Grants are applied again so that the maps and the menu follow the reloaded
                // devices.
                grants();
            });
        }
    }
}
