/*
 * A Swing panel for configuring how each GIS layer's lines are drawn at each map zoom level. A
 * combo box picks the layer, a list on the left shows one zoom scale per row with a preview icon,
 * and an edit panel on the right shows the line settings for the selected layer and zoom.
 * Selecting a zoom loads that layer's lines (a fill line and an optional border line) through the
 * transactions controller and caches them by layer name plus zoom. The edit panel reports changes
 * back through MyImageListener into the same cache. The save button runs a background thread that
 * sends each cached entry as a create, delete or update, regenerates the feature styles, and then
 * reloads the panel on the event thread.
 */
package art.client.GUI.components.window.gismanager.configurationLayers;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.gismanager.externalLayers.PanelExternalLayers;
import art.client.GUI.listener.FilterListener;
import art.client.controllers.ControllerGIS;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatList;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.transactions.gis.GeoComplexLine;
import art.library.model.transactions.gis.GeoLine;
import art.library.osm.OSM;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PanelConfigurationLayersV2 extends ArticPanel {

    /**
     * Written only by grants(), from the session's permission feature for this panel.
     */
    public boolean hasUserPermission = false;
    private boolean editable = false;
    private GeoComplexLine geoComplexLine = null;
    /**
     * The line treated as the fill; after a two-line load it is the narrower of the two, and it is
     * null when a load finds no lines.
     */
    private GeoLine currentFillGeoLine = null;
    /**
     * The wider line of a two-line load; null whenever only a fill line (or none) is present.
     */
    private GeoLine currentBorderGeoLine = null;
    private FlatSplitPane split1 = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private FlatSplitPane split2 = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
    private FlatPanel panelEste = null;
    private FlatPanel panelOeste = new FlatPanel();
    private FlatPanel panelSur = new FlatPanel();
    private FlatPanel gridPanel = new FlatPanel();
    private FlatPanel windowPanel = new FlatPanel();
    private FlatList zoomList = null;
    private FlatComboBox comboLayer = new FlatComboBox();
    /**
     * Stays null after the one-argument constructor until the first reloadPanelLineComponent()
     * call builds it; every later reload replaces it with a new instance.
     */
    private PanelConfigurationLayersLayerEdit panelConfigurationLayerEdit = null;
    private FlatButton buttonSend = new FlatButton();
    /**
     * Cache of line configurations keyed by layer name joined directly to the zoom number, so
     * layer "Primary" at zoom 14 becomes "Primary14". It is synchronized because the event thread
     * writes to it while the sender thread copies it.
     */
    private Map<String, GeoComplexLine> mapGeoLines = Collections.synchronizedMap(new HashMap<String, GeoComplexLine>());
    /**
     * Looked up once, when the class is first used, from the shared model; every instance shares
     * this controller.
     */
    static ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());

    public PanelConfigurationLayersV2(ArticWindow window) {
        super(window);
        this.currentFillGeoLine = new GeoLine();
        initialise();
    }
    
    public PanelConfigurationLayersV2(ArticWindow window, GeoLine geoline) {
        super(window);
        // The given line is only used to seed the first edit panel, which
        // reloadPanelLineComponent() replaces during initialise().
        this.currentFillGeoLine = geoline;
        panelConfigurationLayerEdit = new PanelConfigurationLayersLayerEdit(currentFillGeoLine);
        panelConfigurationLayerEdit.setImageListener(new MyImageListener());
        initialise();
    }

    private void initialise() {
        split1.setOneTouchExpandable();
        split1.setDividerLocation(0.2);
        panelEste = new FlatPanel();
        split1.setRightComponent(panelEste);
        split1.setLeftComponent(panelOeste);
        panelEste.setPreferredSize(new java.awt.Dimension(500, 0));
        panelEste.setLayout(new BorderLayout());
        panelOeste.setPreferredSize(new java.awt.Dimension(100, 0));
        panelOeste.setLayout(new BorderLayout());
        panelSur.setPreferredSize(new java.awt.Dimension(0, 200));
        // These fixed names are used only if asking the GIS controller for its server layers
        // throws; otherwise the server list replaces them.
        Object[] o = {"Motorway", "Primary", "Secondary", "Tertiary", "Trunk"};
        try {
            o = ((ControllerGIS) Shared.model.getController("gis")).getGeoServerLayers().toArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        comboLayer.setModel(new DefaultComboBoxModel<>(o));
        panelSur.setLayout(new BorderLayout());
        comboLayer.setPreferredSize(new java.awt.Dimension(0, 28));
        windowPanel.setPreferredSize(new java.awt.Dimension(200, 200));
        windowPanel.setLayout(new BorderLayout());
        windowPanel.add(comboLayer, BorderLayout.NORTH);
        windowPanel.add(split1, BorderLayout.CENTER);
        this.setLayout(new BorderLayout());
        this.add(windowPanel, BorderLayout.CENTER);
        split1.changeDividerSize(0);
        gridPanel.setLayout(new GridLayout(2, 5));
        gridPanel.setPreferredSize(new java.awt.Dimension(50, 50));
        comboLayer.addItemListener(new MyComboListener());
        comboLayer.setSelectedItem(0);
        // The zoom entries are built after the combo box has its model because each ZoomEntry
        // builds its first preview from the currently selected layer name.
        List<ZoomEntry> zooms = new ArrayList<>();
        for (int zoom : (List<Integer>) (List) OSM.getlZooms()) {
            // The label is the scale text from OSM for that zoom, so a zoom whose scale is 5000 is
            // shown as "1 : 5000".
            zooms.add(new ZoomEntry(String.valueOf(OSM.getZoomScale(zoom)), zoom));
        }
        zoomList = new FlatList(zooms.toArray());
        zoomList.setCellRenderer(new ZoomCellRenderer());
        panelOeste.add(zoomList, BorderLayout.CENTER);
        zoomList.addListSelectionListener(new MyListSelectionListener());
        // Selecting each row in turn fires MyListSelectionListener, so every zoom of the current
        // layer is loaded and its preview redrawn. The last row is left selected, which
        // reloadPanelLineComponent() needs because it reads the selected value.
        refreshAllImages();
        panelSur.add(gridPanel, BorderLayout.CENTER);
        split1.changeDividerSize(16);
        // This call builds the edit panel when the one-argument constructor left it null; the
        // listener on the next lines must be attached after it exists.
        reloadPanelLineComponent();
        panelEste.add(panelConfigurationLayerEdit, BorderLayout.CENTER);
        panelConfigurationLayerEdit.addListener(new MyFilterListener());
        buttonSend = new FlatButton(Shared.getMessage("&Save Configuration"));
        buttonSend.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonSend.setMnemonic('S');
        buttonSend.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveConfig();
            }
        });
    }
    
    /**
     * Redraws every preview by moving the list selection through all rows, which calls
     * reloadPanelLineComponent() once per zoom. The selection ends on the last row.
     */
    public void refreshAllImages() {
        for (int i = 0; i < zoomList.getModel().getSize(); i++) {
            zoomList.setSelectedIndex(i);
            panelOeste.repaint();
            zoomList.revalidate();
            zoomList.repaint();
        }
    }

    /**
     * The save runs on its own thread so the controller calls in sendLayerConfiguration() do not
     * block the event thread.
     */
    private void saveConfig() {
        Thread tSend = new Thread(new MySenderThread());
        tSend.start();
    }

    /**
     * Loads the lines for the selected layer and zoom and rebuilds the edit panel from them. It
     * needs a selected zoom, because the selected value is unwrapped without a null check. On a
     * cache miss it asks the controller and caches whatever comes back. On a hit it reads the
     * cached border (when its layer name is not empty) and then the fill. If the zoom is not
     * positive, the previous geoComplexLine is reused.
     */
    public void reloadPanelLineComponent() {
        ZoomEntry currentZoomSelected = (ZoomEntry) zoomList.getSelectedValue();
        int selectedZoom = (currentZoomSelected).getZoomValue();
        if (selectedZoom > 0) {
            List<GeoLine> lGeoLine = new ArrayList<>();
            try {
                // The cache key is the layer name followed by the zoom, for example "Primary" and
                // 14 give "Primary14"; the same form is used by checkDataBaseOperation() and
                // ZoomEntry.
                if (!mapGeoLines.containsKey((String) comboLayer.getSelectedItem() + selectedZoom)) {
                    GeoLine gl = new GeoLine();
                    gl.setLayer((String) comboLayer.getSelectedItem());
                    gl.setZoom(selectedZoom);
                    lGeoLine = controller.getLayerConfigurationByLayerAndZoom(gl);
                    // A null result skips caching and the preview refresh, and further down it
                    // yields an empty GeoComplexLine. An empty list is not cached but still
                    // produces an empty preview.
                    if (lGeoLine != null) {
                        if (lGeoLine.size() > 0) {
                            GeoComplexLine currentGeoComplexLine = new GeoComplexLine();
                            // With two or more lines the first two are combined; with one line a
                            // blank GeoLine is paired with it.
                            if (lGeoLine.size() > 1) {
                                currentGeoComplexLine = new GeoComplexLine(lGeoLine.get(1), lGeoLine.get(0));
                            } else {
                                currentGeoComplexLine = new GeoComplexLine(new GeoLine(), lGeoLine.get(0));
                            }
                            saveGeoComplexLine((String) comboLayer.getSelectedItem() + selectedZoom, currentGeoComplexLine);
                        }
                        ZoomEntry currentZoomSelected1 = (ZoomEntry) zoomList.getSelectedValue();
                        currentZoomSelected1.refreshImageLayer(lGeoLine);
                        for (GeoLine geoLine : lGeoLine) {
                            // The stored integer colour is turned into a Color object for each
                            // line only after the preview has been drawn from them.
                            geoLine.setColorLine(new java.awt.Color(geoLine.getColorLineInt()));
                        }
                    }
                } else {
                    GeoComplexLine gcl = mapGeoLines.get((String) comboLayer.getSelectedItem() + selectedZoom);
                    // An empty layer name on the cached border line means that entry has no
                    // border, so only the fill is passed on.
                    if (!"".equals(gcl.getGeoBorderLine().getLayer())) {
                        lGeoLine.add(gcl.getGeoBorderLine());
                    }
                    lGeoLine.add(gcl.getGeoFillLine());
                }
                if (lGeoLine != null) {
                    // The preview image is regenerated under the same layer-plus-zoom key from the
                    // lines found, and the selected zoom entry's icon is replaced with it.
                    ConfigurationLayerUtils.savePreviewBufferedImage((String) comboLayer.getSelectedItem() + selectedZoom, lGeoLine);
                    ZoomEntry currentZoomSelected1 = (ZoomEntry) zoomList.getSelectedValue();
                    currentZoomSelected1.refreshImageLayer(lGeoLine);
                }
                zoomList.repaint();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (lGeoLine != null) {
                // With exactly two lines the narrower one becomes the fill and the wider one the
                // border. For example, widths 3 and 6 give a fill of width 3 and a border of width
                // 6. With equal widths the first line is the fill.
                if (lGeoLine.size() == 2) {
                    if (lGeoLine.get(0).getWidth() <= lGeoLine.get(1).getWidth()) {
                        currentFillGeoLine = lGeoLine.get(0);
                        currentBorderGeoLine = lGeoLine.get(1);

                    } else {
                        currentFillGeoLine = lGeoLine.get(1);
                        currentBorderGeoLine = lGeoLine.get(0);
                    }
                    geoComplexLine = new GeoComplexLine(currentFillGeoLine, currentBorderGeoLine);
                    geoComplexLine.setBorder(true);
                } else {
                    try {
                        // With one line it is the fill and no border is set. With an empty list
                        // get(0) throws, and the catch falls back to an empty GeoComplexLine with
                        // no border; with more than two lines only the first is used.
                        currentFillGeoLine = lGeoLine.get(0);
                        currentBorderGeoLine = null;
                        geoComplexLine = new GeoComplexLine(currentFillGeoLine);
                        geoComplexLine.setBorder(false);
                    } catch (Exception e) {
                        currentFillGeoLine = null;
                        currentBorderGeoLine = null;
                        geoComplexLine = new GeoComplexLine();
                        geoComplexLine.setBorder(false);
                    }
                }
            } else {
                geoComplexLine = new GeoComplexLine();
            }
        }
        // The old edit panel is removed first so that only the new one occupies the CENTER slot of
        // panelEste.
        if (panelConfigurationLayerEdit != null) {
            panelEste.remove(panelConfigurationLayerEdit);
        }
        panelConfigurationLayerEdit = new PanelConfigurationLayersLayerEdit(geoComplexLine, (String) comboLayer.getSelectedItem(), Integer.toString(selectedZoom));
        panelConfigurationLayerEdit.setImageListener(new MyImageListener());
        panelEste.add(panelConfigurationLayerEdit, BorderLayout.CENTER);
        panelEste.revalidate();
        panelEste.repaint();
        panelConfigurationLayerEdit.reload();
        // The new panel takes the current edit mode, so switching zoom or layer does not drop out
        // of editing.
        panelConfigurationLayerEdit.setEditable(editable);
    }

    /**
     * Interface method
     */
    @Override
    public void reload() {
    }

    /**
     * Check user permissions on this panel
     */
    @Override
    public void grants() {
        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.GisManagerWindow", "Show art.client.GUI.components.configurationLayers.PanelConfigurationLayersV2")) {
            hasUserPermission = false;
        } else {
            hasUserPermission = true;
        }
    }

    /**
     * Interface method
     */
    @Override
    public void print() {
    }

    /**
     * Interface method
     */
    @Override
    public void help() {

    }

    /**
     * Interface method
     */
    @Override
    public void timer() {

    }

    /**
     * Interface method
     */
    @Override
    public void edit(boolean value) {
        // Both branches put the divider at 20% of the width; entering edit mode also gives the
        // divider back a 16-pixel size. The edit panel must already exist, which holds once the
        // constructor has finished.
        editable = value;
        if (!editable) {
            split1.setDividerLocation(0.2);
        } else {
            split1.changeDividerSize(16);
            split1.setDividerLocation(0.2);
        }
        panelConfigurationLayerEdit.setEditable(value);
    }

    @Override
    public void selection() {
        seleccion(buttonSend);
    }

    @Override
    public void deselection() {
        deseleccion(buttonSend);
    }

    /**
     * Buttons are added to the window menu only while the panel is editable, so the save button is
     * hidden outside edit mode. Any exception is ignored.
     */
    public void seleccion(FlatButton... buttons) {
        try {
            if (editable) {
                this.window.addButtonMenu(buttons);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes the given buttons from the window menu; a null or empty array does nothing, and
     * failures are logged at INFO level.
     */
    public void deseleccion(FlatButton... buttons) {
        try {
            if (buttons != null && buttons.length > 0) {
                this.window.removeComponentMenu(buttons);
            }
        } catch (Exception e) {
            Logger.getLogger(PanelExternalLayers.class.getName()).log(Level.INFO, "", e);
        }
    }

    public FlatComboBox getComboLayer() {
        return comboLayer;
    }

    public void setComboLayer(FlatComboBox comboLayer) {
        this.comboLayer = comboLayer;
    }

    /**
     * A later put with the same key replaces the earlier entry, so only the last configuration per
     * layer and zoom is sent.
     */
    public void saveGeoComplexLine(String key, GeoComplexLine geoLine) {
        this.mapGeoLines.put(key, geoLine);
    }

    private class MyFilterListener extends FilterListener {

        public MyFilterListener() {
            super();
        }

        @Override
        public void filter(Object object) {
        }
    }

    /**
     * Dispatches on the line's operation code: 'C' creates, 'D' deletes by id, 'U' updates, and
     * any other code does nothing and returns false. After a create or delete, the cache entry for
     * that layer and zoom is dropped, so the next reload reads the stored state from the
     * controller. Any exception returns false, which the retry loops in sendLayerConfiguration()
     * count as a failed attempt.
     */
    public boolean checkDataBaseOperation(GeoLine geoLine) {
        boolean returnOperation = false;
        try {
            switch (geoLine.getDatabaseOperation()) {
                case ('C'):
                    returnOperation = controller.createConfigurationGeoline(geoLine);
                    if (mapGeoLines.containsKey(geoLine.getLayer() + geoLine.getZoom())) {
                        mapGeoLines.remove(geoLine.getLayer() + geoLine.getZoom());
                    }
                    break;
                case ('D'):
                    returnOperation = controller.deleteConfigurationGeoline(geoLine.getId());
                    if (mapGeoLines.containsKey(geoLine.getLayer() + geoLine.getZoom())) {
                        mapGeoLines.remove(geoLine.getLayer() + geoLine.getZoom());
                    }
                    break;
                case ('U'):
                    returnOperation = controller.updateConfigurationGeoline(geoLine);
                    break;
                default:
                    break;
            }
            return returnOperation;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs on the sender thread. For each cached entry it sends the border line (when its layer
     * name is not empty) and then the fill line, retrying each while checkDataBaseOperation()
     * returns false. It collects the layers involved, asks the GIS controller to rebuild their
     * style lists, and then schedules a reload.
     */
    public void sendLayerConfiguration() {
        try {
            int countRetry = 0;
            Map<String, GeoComplexLine> auxMapGeoLines;
            // Copying a synchronized map iterates over it, so the copy must hold the map's lock;
            // the loop below then works on the copy while the event thread may keep editing the
            // original.
            synchronized (this.mapGeoLines) {
                auxMapGeoLines = new HashMap<>(this.mapGeoLines);
            }
            Set<String> layers = new HashSet<>();
            layers.add((String) comboLayer.getSelectedItem());
            boolean insertStatus = false;
            if (auxMapGeoLines.size() != 0) {
                for (GeoComplexLine geoComplexLine : auxMapGeoLines.values()) {
                    if (!"".equals(geoComplexLine.getGeoBorderLine().getLayer())) {

                        // Starting from a counter of zero, this makes at most 11 calls: ten
                        // failures raise the counter to 10, and the eleventh call ends the loop
                        // whatever its result.
                        while (!checkDataBaseOperation(geoComplexLine.getGeoBorderLine()) && countRetry < 10) {
                            insertStatus = false;
                            countRetry++;
                        }
                        countRetry = 0;
                        layers.add(geoComplexLine.getGeoBorderLine().getLayer());
                        insertStatus = true;
                    }
                    while (!checkDataBaseOperation(geoComplexLine.getGeoFillLine()) && countRetry < 10) {
                        insertStatus = false;
                        countRetry++;
                    }
                    layers.add(geoComplexLine.getGeoFillLine().getLayer());

                    insertStatus = true;
                }
            } else {
                insertStatus = true;
            }
            // The style list is regenerated for the layer currently shown in the combo box and
            // for every layer whose lines were sent.
            if (insertStatus) {
                for (String layer : layers) {
                    ((ControllerGIS) Shared.model.getController("gis")).createListFeatureStyle(layer);
                }
            }
            // The reload touches Swing components, so it is handed to the event thread instead of
            // running on this background thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    reloadPanelLineComponent();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MyComboListener implements java.awt.event.ItemListener {
        @Override
        public void itemStateChanged(java.awt.event.ItemEvent e) {
            // A layer change redraws every zoom's preview and reloads its lines for the new layer;
            // it waits until the list has a selection.
            if (zoomList.getSelectedValue() != null) {
                refreshAllImages();
            }
        }
    }

    private class MyMouseListener implements java.awt.event.MouseListener {

        @Override
        public void mouseClicked(java.awt.event.MouseEvent mouseEvent) {
            Integer.parseInt((String) zoomList.getSelectedValue());
            panelConfigurationLayerEdit = new PanelConfigurationLayersLayerEdit(currentFillGeoLine);
        }

        @Override
        public void mousePressed(java.awt.event.MouseEvent e) {

        }

        @Override
        public void mouseReleased(java.awt.event.MouseEvent e) {

        }

        @Override
        public void mouseEntered(java.awt.event.MouseEvent e) {
        }

        @Override
        public void mouseExited(java.awt.event.MouseEvent e) {
        }

    }

    /**
     * Key listener method
     */
    private class MyKeyListener implements java.awt.event.KeyListener {

        @Override
        public void keyTyped(KeyEvent e) {

        }

        @Override
        public void keyPressed(KeyEvent e) {

            int id = e.getID();
            String keyString;
            if (id == KeyEvent.KEY_TYPED) {
                char c = e.getKeyChar();
                keyString = "key character = '" + c + "'";
            } else {
                int keyCode = e.getKeyCode();
                if (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_UP) {
                    keyString = "key code = " + keyCode
                            + " (" + KeyEvent.getKeyText(keyCode) + ")";
                    panelConfigurationLayerEdit = new PanelConfigurationLayersLayerEdit(currentFillGeoLine);
                }
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
        }

        protected void displayInfo(KeyEvent e, String s) {
            int id = e.getID();
            String keyString;
            if (id == KeyEvent.KEY_TYPED) {
                char c = e.getKeyChar();
                keyString = "key character = '" + c + "'";
            } else {
                int keyCode = e.getKeyCode();
                keyString = "key code = " + keyCode
                        + " (" + KeyEvent.getKeyText(keyCode) + ")";
            }

            int modifiersEx = e.getModifiersEx();
            String modString = "modifiers = " + modifiersEx;
            String tmpString
                    = KeyEvent.getModifiersExText(modifiersEx);
            if (tmpString.length() > 0) {
                modString += " (" + tmpString + ")";
            } else {
                modString += " (no modifiers)";
            }

            String actionString = "action key? ";
            if (e.isActionKey()) {
                actionString += "YES";
            } else {
                actionString += "NO";
            }

            String locationString = "key location: ";
            int location = e.getKeyLocation();
            if (location == KeyEvent.KEY_LOCATION_STANDARD) {
                locationString += "standard";
            } else if (location == KeyEvent.KEY_LOCATION_LEFT) {
                locationString += "left";
            } else if (location == KeyEvent.KEY_LOCATION_RIGHT) {
                locationString += "right";
            } else if (location == KeyEvent.KEY_LOCATION_NUMPAD) {
                locationString += "numpad";
            } else {
                locationString += "unknown";
            }
        }
    }

    private class MyListSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Each selection change, including the ones made by refreshAllImages(), reloads the
            // lines and rebuilds the edit panel.
            reloadPanelLineComponent();
        }
        
    }

    /**
     * One row of the zoom list, holding the scale label, the zoom number and a preview icon. Each
     * preview is drawn under the key formed from the combo's current layer and this zoom.
     */
    class ZoomEntry {

        private final String zoomLabel;
        private final int zoomValue;
        private ImageIcon image;

        public ZoomEntry(String zoomLabel, int zoomValue) {
            this.zoomLabel = "1 : " + zoomLabel;
            this.zoomValue = zoomValue;
            try {
                // The empty string forces string joining, so a null selection becomes "null" in
                // the key; the first preview is drawn with no lines, and on an exception the same
                // call is tried once more.
                this.image = new ImageIcon(ConfigurationLayerUtils.savePreviewBufferedImage("" + comboLayer.getSelectedItem() + zoomValue, new ArrayList<GeoLine>()));
            } catch (Exception e) {
                e.printStackTrace();
                this.image = new ImageIcon(ConfigurationLayerUtils.savePreviewBufferedImage("" + comboLayer.getSelectedItem() + zoomValue, new ArrayList<GeoLine>()));
            }

        }

        public String getZoomLabel() {
            return zoomLabel;
        }

        public int getZoomValue() {
            return zoomValue;
        }

        public ImageIcon getImage() {
            // Draws an empty preview on demand if no icon has been set yet.
            if (this.image == null) {
                this.image = new ImageIcon(ConfigurationLayerUtils.savePreviewBufferedImage("" + comboLayer.getSelectedItem() + zoomValue, new ArrayList<GeoLine>()));
            }
            return this.image;
        }

        public void setImage(ImageIcon image) {
            this.image = image;
        }

        @Override
        public String toString() {
            return zoomLabel;
        }

        public void refreshImageLayer() {
            // Flushing releases the pixel data held by the old image before it is replaced.
            image.getImage().flush();
            try {
                this.setImage(new ImageIcon(ConfigurationLayerUtils.savePreviewBufferedImage("" + comboLayer.getSelectedItem() + zoomValue, new ArrayList<GeoLine>())));
            } catch (Exception e) {
                System.err.println("imagen no encontrada");
                // getImage() returns the current icon here because it is not null, so on failure
                // the old preview stays in place.
                this.setImage(getImage());
            }
        }

        /**
         * Same as the no-argument version, but the preview is drawn from the given lines.
         */
        public void refreshImageLayer(List<GeoLine> lGeolines) {
            image.getImage().flush();
            try {
                this.setImage(new ImageIcon(ConfigurationLayerUtils.savePreviewBufferedImage("" + comboLayer.getSelectedItem() + zoomValue, lGeolines)));
            } catch (Exception e) {
                System.err.println("imagen no encontrada");
                this.setImage(getImage());
            }
        }

    }

    /**
     * One label is reused to paint every row, so each call must reset text, icon, font and colours
     * for the row being painted.
     */
    class ZoomCellRenderer extends JLabel implements ListCellRenderer {

        protected DefaultListCellRenderer defaultRenderer
                = new DefaultListCellRenderer();
        private final Color SELECTED_BACKGROUND = new Color(223, 235, 255);
        private final Color SELECTED_FOREGROUND = new Color(45, 102, 187);
        public boolean opaque;
        public Font font, fontSelected;
        public Color colorBackground, colorForeground, colorBackgroundSelected, colorForegroundSelected;
        public Insets marginRow;

        public ZoomCellRenderer() {
            initStyles();
            setOpaque(true);
            setIconTextGap(12);
        }

        public void initStyles() {
            // Fonts, colours and row margins come from the look design keys of the flat GUI, so
            // the rows match the library's lists.
            font = FlatGUI.lookDesign.getFont("list.font");
            opaque = FlatGUI.lookDesign.getBoolean("list.opaque");
            fontSelected = FlatGUI.lookDesign.getFont("list.font.selected");
            marginRow = FlatGUI.lookDesign.getInsets("list.margin.row");
            colorBackground = FlatGUI.lookDesign.getColor("list.color.background");
            colorForeground = FlatGUI.lookDesign.getColor("list.color.foreground");
            colorBackgroundSelected = FlatGUI.lookDesign.getColor("list.color.selected.background");
            colorForegroundSelected = FlatGUI.lookDesign.getColor("list.color.selected.foreground");

        }

        @Override
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {

            ZoomEntry entry = (ZoomEntry) value;
            setText(entry.getZoomLabel());
            setIcon(entry.getImage());
            if (isSelected) {
                setFont(fontSelected);
                setBackground(colorBackgroundSelected);
                setForeground(colorForegroundSelected);
            } else {
                setFont(font);
                setBackground(colorBackground);
                setForeground(colorForeground);
            }
            setBorder(new EmptyBorder(marginRow));
            return this;
        }
    }

    /**
     * The callback set given to each edit panel, so that edits there redraw the selected zoom's
     * preview and update the cache that the save button sends.
     */
    private class MyImageListener extends ImageListener {

        @Override
        public void refreshImage() {
            // Redraws the selected zoom's preview with no lines.
            ZoomEntry currentZoomSelected = (ZoomEntry) zoomList.getSelectedValue();
            currentZoomSelected.refreshImageLayer();
            panelOeste.repaint();
            zoomList.revalidate();
            zoomList.repaint();
        }

        @Override
        public void refreshImageLayer(List<GeoLine> lGeolines) {
            ZoomEntry currentZoomSelected = (ZoomEntry) zoomList.getSelectedValue();
            currentZoomSelected.refreshImageLayer(lGeolines);
            panelOeste.repaint();
            zoomList.revalidate();
            zoomList.repaint();
        }

        /**
         * Unlike the outer refreshAllImages(), this one redraws each entry directly without
         * changing the list selection, so no reload is triggered.
         */
        public void refreshAllImages() {
            for (int i = 0; i < zoomList.getModel().getSize(); i++) {
                ZoomEntry zoomEntry = (ZoomEntry) zoomList.getModel().getElementAt(i);
                zoomEntry.refreshImageLayer();
            }
            panelOeste.repaint();
            zoomList.revalidate();
            zoomList.repaint();
        }

        @Override
        public void saveGeoComplexLine(String key, GeoComplexLine geoLine) {
            // Writes into the same cache as the outer saveGeoComplexLine(), so edits made in the
            // edit panel are sent on the next save.
            mapGeoLines.put(key, geoLine);
        }

        @Override
        public void deleteGeoComplexLine(String key) {
            if (mapGeoLines.containsKey(key)) {
                mapGeoLines.remove(key);
            }
        }
    }

    /**
     * Wraps sendLayerConfiguration() so saveConfig() can run it on a new thread.
     */
    class MySenderThread implements Runnable {

        public MySenderThread() {
            super();
        }

        @Override
        public void run() {
            sendLayerConfiguration();
        }
    }

}
