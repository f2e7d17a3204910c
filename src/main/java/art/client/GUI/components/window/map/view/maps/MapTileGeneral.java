/*
 * Shows an OpenStreetMap-style raster map in a Swing component. Tiles are requested for the area
 * around a stored latitude, longitude and zoom, then painted with device symbols, measurement
 * geometries, an inset location map, a coordinate and scale bar, and a pan and zoom pad on top.
 * All view state sits in one MapTileGeneralData object (data) that the menu builders, paint steps,
 * timers and input handlers read and write. A numeric operation chosen by setOperation, together
 * with a suboperation set on mouse press, decides what a drag and a release do. Dragging only
 * shifts the picture by the pixel offset tmx/tmy; a release folds that offset back into latitude
 * and longitude and calls reload, which works out the visible tile range and requests it. Swing
 * timers debounce wheel zoom and record view history some seconds after movement, and a separate
 * thread repeats panning while a pad arrow is held.
 */
package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.layersList.LayersController;
import art.client.GUI.components.window.map.listener.MapTileListener;
import art.client.GUI.components.window.map.model.geometry.GeometryCircle;
import art.client.GUI.components.window.map.model.geometry.GeometryDevice;
import art.client.GUI.components.window.map.model.geometry.GeometryGeoArea;
import art.client.GUI.components.window.map.model.geometry.GeometryPoint;
import art.client.GUI.components.window.map.model.geometry.GeometryPolyLine;
import art.client.GUI.components.window.map.model.geometry.GeometrySection;
import art.client.GUI.components.window.map.model.maps.MapTileGeneralData;
import art.client.controllers.ControllerGIS;
import art.client.gis.osm.meta.MetaReaderTile;
import art.client.gis.osm.meta.Tile;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.configuration.LookDesign;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatMenuItemRadio;
import art.library.gui.flat.FlatPopupMenu;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformationCoordinates;
import art.library.model.devices.DeviceSymbol;
import art.library.model.transactions.client.MapTileGeneralConfigurationData;
import art.library.osm.Layer;
import art.library.osm.OSM;
import art.library.osm.Zoom;
import art.library.osm.externalLayers.ExternalLayer;
import art.library.osm.geom.MeasureGEO;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;
import art.library.osm.model.NodeRoute;
import art.library.utils.resources.Resources;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Inherits the tile lists vtiles and htiles, requestTile and layoutMapListener. Subclasses change
 * behaviour by overriding the create...MenuModule builders, createPopupMenu, events or eventos,
 * and the separate paint steps that paint calls in turn.
 */
public class MapTileGeneral extends MapTile {

    protected boolean sharedGeometry = true;
    public MapTileGeneral me = null;
    public MapTileGeneralData data = null;
    protected MapTileListener myMapTileListener = null;
    /**
     * Receivers of position callbacks. mouseClicked reports the clicked point in operations 103,
     * 104 and 106, and a release in operation 106 with a selected point reports the release point.
     * They are called in the order they were added.
     */
    protected ArrayList<MapTileListener> listeners = new ArrayList();

    /**
     * Builds a tile with a fresh MapTileGeneralData and registers it in the model's list of map
     * tiles before building any UI. The order of the later calls matters. events wires the
     * handlers. createMapTileApproach needs data.layers and creates the inset that clearCache and
     * reload use. createPopupMenu reads icons, permissions and the zoom list into menu items
     * stored on data.
     */
    public MapTileGeneral(ArticWindow window, OSM osm) {
        super(window);
        me = this;
        mapTileGeneral = this;
        data = new MapTileGeneralData();
        data.osm = osm;
        // The model's list gains this tile on each construction; no method here takes it out
        // again.
        Shared.model.modelOsm.getListMapTile().add(this);
        initComponents();
        events();
        createMapTileApproach();
        createPopupMenu();
        if (isSharedGeometry()) {

        }
    }

    /**
     * Variant that adopts an existing data object and only overwrites its osm reference. The rest
     * of the stored view state (position, zoom, limits, visibility flags) is kept, and the same
     * build sequence as the first constructor runs on it.
     */
    public MapTileGeneral(ArticWindow window, OSM osm, MapTileGeneralData data) {
        super(window);
        mapTileGeneral = this;
        this.data = data;
        data.osm = osm;
        Shared.model.modelOsm.getListMapTile().add(this);
        this.metaReaderListener = metaReaderListener;
        initComponents();
        events();
        createMapTileApproach();
        createPopupMenu();
    }

    /**
     * Ticks the Map distribution item for layout 0 to 3 (1 x 1, 2 x 1, 1 x 2, 2 x 2). The catch
     * makes two cases a silent no-op: any other index, and a tile whose menu was built without the
     * Map distribution permission, where itemMapLayout is not created.
     */
    @Override
    public void newMapLayout(byte type) {
        try {
            data.itemMapLayout[type].setSelected(true);
        } catch (Exception ex) {
        }
    }

    /**
     * Repaints so paintSelected adds or removes the three-pixel border that marks the tile chosen
     * by the user.
     */
    @Override
    public void setUserSelected(boolean value) {
        data.userSelected = value;
        repaint();
    }

    public boolean isUserSelected() {
        return data.userSelected;
    }

    /**
     * Creates the inset location map on the same data and layers, and places it at the bounds and
     * offset held in its approachData. MyMapTileListener is subscribed so that moving the inset
     * recentres this map. The last step allocates an RGB buffer the size of the inset;
     * paintApproach renders the inset into it on every paint and draws the buffer over the tiles.
     */
    protected void createMapTileApproach() {
        data.mapTileApproach = new MapTileApproach(getWindow(), data);
        data.mapTileApproach.setLayers(data.layers);
        data.mapTileApproach.setBounds(data.mapTileApproach.approachData.bounds);
        data.mapTileApproach.translate(data.mapTileApproach.approachData.tx, data.mapTileApproach.approachData.ty);
        myMapTileListener = new MyMapTileListener();
        data.mapTileApproach.addListener(myMapTileListener);
        Rectangle r = data.mapTileApproach.getBounds();
        // BufferedImage rejects a zero or negative width or height, so approachData.bounds must
        // have a positive size before this runs.
        data.mapTileApproach.approachData.imageTileApproach = new BufferedImage((int) r.getWidth(), (int) r.getHeight(), BufferedImage.TYPE_INT_RGB);

    }

    /**
     * Builds the Navigation submenu. Items that switch mode first clear the circle, polyline and
     * section measurements, so no half-drawn geometry from the previous mode stays on screen. The
     * Zoom layer submenu holds one radio item per zoom from OSM.getZooms. The Zoom object is
     * stored on each item so the handler needs no index lookup, and refreshDeviceLayers ticks the
     * item whose zoom equals data.zoom.
     */
    protected FlatMenu createNavigationMenuModule() {
        FlatMenu menuNavigation = new FlatMenu();
        menuNavigation.setText(Shared.getMessage("Navigation"));
        menuNavigation.setIcon(Resources.getResourceURL(data.locationMapIcon));
        FlatMenuItem item = new FlatMenuItem();
        item.setText(Shared.getMessage("Default location"));
        item.setIcon(Resources.getResourceURL(data.restoreIcon));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometryPolyline().clear();
                getGeometrySection().clear();
                // setLocationCenter only stores the values. reloadCache is what drops the tiles of
                // the old view and requests the ones for the default location and zoom.
                setLocationCenter(data.defaultLatitude, data.defaultLongitude, data.defaultZoom);
                reloadCache();
            }
        });
        menuNavigation.add(item);

        item = new FlatMenuItem();
        item.setText(Shared.getMessage("Center map"));
        item.setIcon(Resources.getResourceURL(data.centerIcon));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Operation 4: the next press recentres the map on the pressed point, and the
                // release then returns to panning (operation 1).
                setOperation((byte) 4);
            }
        });
        menuNavigation.add(item);

        menuNavigation.addSeparator();

        item = new FlatMenuItem();
        item.setText(Shared.getMessage("Pan"));
        item.setIcon(Resources.getResourceURL(data.navigationMapIcon));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometryPolyline().clear();
                getGeometrySection().clear();
                mapTileGeneral.setOperation((byte) 1);
            }
        });
        menuNavigation.add(item);
        item = new FlatMenuItem();
        item.setText(Shared.getMessage("Zoom window"));
        item.setIcon(Resources.getResourceURL(data.zoomWindowIcon));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometryPolyline().clear();
                getGeometrySection().clear();
                mapTileGeneral.setOperation((byte) 3);
            }
        });
        menuNavigation.add(item);
        FlatMenu menuZoom = new FlatMenu();
        menuZoom.setText(Shared.getMessage("Zoom layer"));
        menuZoom.setIcon(Resources.getResourceURL(data.zoomWindowIcon));
        // The button group lets at most one zoom item be ticked at a time.
        ButtonGroup grupo = new ButtonGroup();
        List<Zoom> zooms = OSM.getZooms();
        data.itemZooms = new FlatMenuItemRadio[zooms.size()];
        for (int i = 0; i < data.itemZooms.length; i++) {
            data.itemZooms[i] = new FlatMenuItemRadio();
            data.itemZooms[i].setText(zooms.get(i).getScale());
            data.itemZooms[i].setObject(zooms.get(i));
            data.itemZooms[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    FlatMenuItemRadio itemcheck = (FlatMenuItemRadio) e.getSource();
                    Zoom zoom = (Zoom) itemcheck.getObject();
                    // setZoom clamps to zoomMin..zoomMax, so a listed zoom outside this tile's
                    // limits selects the nearest limit instead.
                    setZoom(zoom.zoom);
                }
            });
            grupo.add(data.itemZooms[i]);
            menuZoom.add(data.itemZooms[i]);
        }
        menuNavigation.add(menuZoom);
        return menuNavigation;
    }

    /**
     * Builds the Layers submenu, or returns null when the session has neither the Layers nor the
     * Device Layers feature of the map window; createPopupMenu skips null modules. The Map layers
     * part loads the current user's saved layer list and installs it as OSM's layer list. It adds
     * a check item per layer that toggles visibility and saves the full list again. The Devices
     * types part is added empty here and filled by refreshDeviceLayers.
     */
    protected FlatMenu createLayersMenuModule() {
        boolean isMapLayers = Shared.model.currentSession.getPermissionFeature("art.client.Windows.Map.MapWindow", "Layers");
        boolean isMapDevices = Shared.model.currentSession.getPermissionFeature("art.client.Windows.Map.MapWindow", "Device Layers");
        if (!isMapLayers && !isMapDevices) {
            return null;
        }
        data.menuLayers = new FlatMenu();
        data.menuLayers.setText(Shared.getMessage("Layers"));
        data.menuLayers.setIcon(Resources.getResourceURL(data.layersIcon));
        if (isMapLayers) {
            data.menuMapLayers = new FlatMenu();
            data.menuMapLayers.setText(Shared.getMessage("Map layers"));
            // The layer configuration is looked up by the identifier of the first entry in the
            // session's user list.
            String userId = Shared.model.currentSession.identification.luser.get(0).getIdentifier();
            List<Layer> lCurrentUserLayers = new ArrayList(LayersController.getUserLayersConfiguration(userId));
            // The copy is handed to the static OSM.setLayers. The layer list and its visibility
            // flags are then reached through OSM rather than through this tile, and the handlers
            // below look layers up there by name.
            OSM.setLayers(lCurrentUserLayers);
            for (int i = 0; i < lCurrentUserLayers.size(); i++) {
                FlatMenuItemCheck itemcheck = new FlatMenuItemCheck();
                itemcheck.setText(lCurrentUserLayers.get(i).getName());
                itemcheck.setObject(lCurrentUserLayers.get(i));
                itemcheck.setStayOpen(true);
                itemcheck.setSelected(lCurrentUserLayers.get(i).isVisible());
                itemcheck.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        FlatMenuItemCheck itemcheck = (FlatMenuItemCheck) e.getSource();
                        // The layer is found again by the item's text, which is the layer name set
                        // above. Both visibleLayersHash and OSM.getLayer are keyed by that name,
                        // so two layers with the same name would share one entry.
                        String name = itemcheck.getText();
                        if (!itemcheck.isSelected()) {
                            data.visibleLayersHash.remove(name);
                            OSM.getLayer(name).setVisible(false);
                        } else {
                            data.visibleLayersHash.put(name, OSM.getLayer(name));
                            OSM.getLayer(name).setVisible(true);
                        }
                        // Each toggle saves the whole OSM layer list, not just the layer that
                        // changed.
                        LayersController.saveUserLayersConfiguration(OSM.getLayers());
                    }
                });
                data.menuMapLayers.add(itemcheck);
            }
            data.menuLayers.add(data.menuMapLayers);
        }

        FlatMenu menuExternal = new FlatMenu();
        menuExternal.setText(Shared.getMessage("External layers"));

        List<ExternalLayer> layers = new ArrayList();
        for (int i = 0; i < layers.size(); i++) {
            FlatMenuItemCheck itemcheck = new FlatMenuItemCheck();
            itemcheck.setText(Shared.getMessage(layers.get(i).getExternalLayerName()));
            itemcheck.setObject(layers.get(i));
            itemcheck.setStayOpen(true);
            itemcheck.setSelected(data.externalLayers.containsKey(layers.get(i).getExternalLayerName()));
            itemcheck.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    FlatMenuItemCheck itemcheck = (FlatMenuItemCheck) e.getSource();
                    String name = ((ExternalLayer) itemcheck.getObject()).getExternalLayerName();
                    if (!itemcheck.isSelected()) {
                        data.externalLayers.remove(name);
                    } else {
                        if (!data.externalLayers.containsKey(name)) {
                        }
                    }
                }
            });
            menuExternal.add(itemcheck);
        }

        // Only the submenu shell is made here, with a fixed margin, icon gap and empty icon so its
        // entry lines up with the others. refreshDeviceLayers removes and re-adds its check items
        // each time it runs.
        if (isMapDevices) {
            data.menuDevices = new FlatMenu();
            data.menuDevices.setText(Shared.getMessage("Devices types"));
            data.menuDevices.getLook().margin = new Insets(4, 8, 4, 8);
            data.menuDevices.getLook().iconTextGap = 4;
            data.menuDevices.setIcon(Resources.getResourceURL(data.emptyIcon));
            data.menuDevices.revalidate();
            data.menuLayers.add(data.menuDevices);
        }
        return data.menuLayers;
    }

    /**
     * Builds the Map distribution submenu when the session has that feature, else returns null.
     * Each of the four items sends its index to layoutMapListener.newMapLayout: 0 for 1 x 1, 1 for
     * 2 x 1, 2 for 1 x 2, 3 for 2 x 2. The same index ticks the item again through this class's
     * newMapLayout. Without a layout listener the items do nothing.
     */
    protected FlatMenu createMapDistributionMenuModule() {
        if (Shared.model.currentSession.getPermissionFeature("art.client.Windows.Map.MapWindow", "Map distribution")) {
            data.menuMapDistribution = new FlatMenu();
            data.menuMapDistribution.setText(Shared.getMessage("Map Distribution"));
            data.menuMapDistribution.setIcon(Resources.getResourceURL(data.mapTabIcon));
            // The index order here is the layout code; newMapLayout(type) relies on it to find the
            // matching item.
            data.itemMapLayout = new FlatMenuItem[4];
            ButtonGroup grupo = new ButtonGroup();
            data.itemMapLayout[0] = new FlatMenuItem();
            data.itemMapLayout[0].setText(Shared.getMessage("Maps 1 x 1"));
            data.itemMapLayout[0].setIcon(Resources.getResourceURL(data.window1x1Icon));
            grupo.add(data.itemMapLayout[0]);
            data.itemMapLayout[0].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (layoutMapListener != null) {
                        layoutMapListener.newMapLayout((byte) 0);
                    }
                }
            });
            data.menuMapDistribution.add(data.itemMapLayout[0]);
            data.itemMapLayout[1] = new FlatMenuItem();
            data.itemMapLayout[1].setText(Shared.getMessage("Maps 2 x 1"));
            data.itemMapLayout[1].setIcon(Resources.getResourceURL(data.window2x1Icon));
            data.itemMapLayout[1].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (layoutMapListener != null) {
                        layoutMapListener.newMapLayout((byte) 1);
                    }
                }
            });
            grupo.add(data.itemMapLayout[1]);
            data.menuMapDistribution.add(data.itemMapLayout[1]);
            data.itemMapLayout[2] = new FlatMenuItem();
            data.itemMapLayout[2].setText(Shared.getMessage("Maps 1 x 2"));
            data.itemMapLayout[2].setIcon(Resources.getResourceURL(data.window1x2Icon));
            data.itemMapLayout[2].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (layoutMapListener != null) {
                        layoutMapListener.newMapLayout((byte) 2);
                    }
                }
            });
            grupo.add(data.itemMapLayout[2]);
            data.menuMapDistribution.add(data.itemMapLayout[2]);
            data.itemMapLayout[3] = new FlatMenuItem();
            data.itemMapLayout[3].setText(Shared.getMessage("Maps 2 x 2"));
            data.itemMapLayout[3].setIcon(Resources.getResourceURL(data.window2x2Icon));
            data.itemMapLayout[3].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (layoutMapListener != null) {
                        layoutMapListener.newMapLayout((byte) 3);
                    }
                }
            });
            grupo.add(data.itemMapLayout[3]);
            data.menuMapDistribution.add(data.itemMapLayout[3]);
            return data.menuMapDistribution;
        }
        return null;
    }

    /**
     * Builds the Information submenu when the session has the Map information feature, else
     * returns null. Its two check items stay open on click and toggle the inset location map and
     * the bottom information bar. Each change is recorded with data.addHistory and repainted.
     */
    protected FlatMenu createInformationMenuModule() {
        if (Shared.model.currentSession.getPermissionFeature("art.client.Windows.Map.MapWindow", "Map information")) {
            data.menuMapInformation = new FlatMenu();
            data.menuMapInformation.setText(Shared.getMessage("Information"));
            data.menuMapInformation.setIcon(Resources.getResourceURL(data.informationIcon));
            data.itemLocationMap = new FlatMenuItemCheck();
            data.itemLocationMap.setText(Shared.getMessage("Location map"));
            data.itemLocationMap.setStayOpen(true);
            data.itemLocationMap.setSelected(data.visibleTileApproach);
            data.itemLocationMap.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    boolean isVisibleTileApproach = data.itemLocationMap.isSelected();
                    // The comparison must run before visibleTileApproach is overwritten below. The
                    // inset is reloaded or its cache cleared only when the state really changes,
                    // so ticking an item that already matches does no extra work.
                    if (isVisibleTileApproach != data.visibleTileApproach)
                    {
                        if (isVisibleTileApproach) {
                            data.mapTileApproach.reload();
                        } else {
                            data.mapTileApproach.clearCache();
                        }
                    }
                    data.visibleTileApproach = isVisibleTileApproach;
                    data.addHistory();
                    repaint();
                }
            });
            data.menuMapInformation.add(data.itemLocationMap);
            data.itemLocationInformation = new FlatMenuItemCheck();
            data.itemLocationInformation.setText(Shared.getMessage("Map information"));
            data.itemLocationInformation.setStayOpen(true);
            data.itemLocationInformation.setSelected(data.visibleLocationInformation);
            data.itemLocationInformation.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    data.visibleLocationInformation = data.itemLocationInformation.isSelected();
                    data.addHistory();
                    repaint();
                }
            });
            data.menuMapInformation.add(data.itemLocationInformation);
            return data.menuMapInformation;
        }
        return null;
    }

    /**
     * Builds the Measurement submenu. Each item clears the circle and selects an operation code:
     * 102 circle, 101 polyline, 103 travel section, 69 for both test items, and 105 geographic
     * area. The draw flags of the polyline, section and geographic area are set alongside, so only
     * the geometry of the chosen mode is drawn as its points are added.
     */
    protected FlatMenu createGisFeaturesMenuModule() {
        FlatMenu menu = new FlatMenu();
        menu.setText(Shared.getMessage("Measurement"));
        menu.setIcon(Resources.getResourceURL(data.measureIcon));
        FlatMenuItem item = new FlatMenuItem();
        item.setText(Shared.getMessage("Circle measurement"));
        item.setIcon(Resources.getResourceURL(data.measureCircleIcon));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometryPolyline().clear();
                getGeometrySection().clear();
                mapTileGeneral.setOperation((byte) 102);
            }
        });
        menu.add(item);
        item = new FlatMenuItem();
        item.setText(Shared.getMessage("Polyline measurement"));
        item.setIcon(Resources.getResourceURL(data.measurePolilineIcon));
        // The polyline keeps its existing points here, unlike the circle, which is cleared.
        // setDrawPolyLine(true) follows setOperation so the line shows once the mode is active.
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometrySection().setDrawSectionLine(false);
                mapTileGeneral.setOperation((byte) 101);
                getGeometryPolyline().setDrawPolyLine(true);
            }
        });
        menu.add(item);
        item = new FlatMenuItem();
        item.setText(Shared.getMessage("Travel section"));
        item.setIcon(Resources.getResourceURL(data.travelIcon));
        // Travel section mode hides the polyline and shows the section line. Single clicks in this
        // mode also query the GIS controller for the nearest routing vertex in mouseClicked.
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometryPolyline().setDrawPolyLine(false);
                getGeometrySection().setDrawSectionLine(true);
                mapTileGeneral.setOperation((byte) 103);
            }
        });
        menu.add(item);
        item = new FlatMenuItem();
        item.setText(Shared.getMessage("TEST VEHICLE-TRACKING"));
        item.setIcon(Resources.getResourceURL(data.navigationIcon));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometrySection().setDrawSectionLine(false);
                mapTileGeneral.setOperation((byte) 69);
                getGeometryPolyline().setDrawPolyLine(false);
            }
        });
        menu.add(item);
        item = new FlatMenuItem();
        item.setText(Shared.getMessage("TEST TRAVEL-SECTION"));
        item.setIcon(Resources.getResourceURL(data.travelIcon));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometryPolyline().setDrawPolyLine(false);
                getGeometrySection().setDrawSectionLine(true);
                mapTileGeneral.setOperation((byte) 69);
            }
        });
        menu.add(item);
        item = new FlatMenuItem();
        item.setText(Shared.getMessage("Create Geographic Area"));
        item.setIcon(Resources.getResourceURL(data.measurePolilineIcon));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometrySection().setDrawSectionLine(false);
                mapTileGeneral.setOperation((byte) 105);
                getGeometryPolyline().setDrawPolyLine(false);
                getGeometryGeoarea().setDrawPolyLine(true);
            }
        });
        menu.add(item);
        return menu;
    }

    /**
     * Builds the POIs submenu with a single Create POI item. It clears the circle, device,
     * polyline and section geometries and enters operation 106, in which presses and releases add
     * points to the device geometry and report positions to the listeners.
     */
    protected FlatMenu createPOIsMenuModule() {
        FlatMenu menu = new FlatMenu();
        menu.setText(Shared.getMessage("POIs"));
        menu.setIcon(Resources.getResourceURL(data.measureIcon));
        FlatMenuItem item = new FlatMenuItem();
        item.setText(Shared.getMessage("Create POI"));
        item.setIcon(Resources.getResourceURL(data.measureCircleIcon));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometryDevice().clear();
                getGeometryPolyline().clear();
                getGeometrySection().clear();
                mapTileGeneral.setOperation((byte) 106);
            }
        });
        menu.add(item);
        return menu;
    }

    /**
     * A standalone Geographic Area item that can be passed to the varargs builder below. It clears
     * the circle and polyline, stops section drawing and enters polyline mode 101.
     */
    protected FlatMenuItem createGeographicAreaMenuItem() {
        FlatMenuItem item = new FlatMenuItem();
        item = new FlatMenuItem();
        item.setText(Shared.getMessage("#TEST# Geographic Area"));
        item.setIcon(Resources.getResourceURL(data.measurePolilineIcon));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometryPolyline().clear();
                getGeometrySection().setDrawSectionLine(false);
                mapTileGeneral.setOperation((byte) 101);
            }
        });
        return item;
    }

    /**
     * Varargs variant: a Measurement submenu made of the given items in the given order, so a
     * subclass can choose which measurement tools to offer.
     */
    protected FlatMenu createGisFeaturesMenuModule(FlatMenuItem... menuItem) {
        FlatMenu menu = new FlatMenu();
        menu.setText(Shared.getMessage("Measurement"));
        menu.setIcon(Resources.getResourceURL(data.measureIcon));
        for (FlatMenuItem mi : menuItem) {
            menu.add(mi);
        }
        return menu;
    }

    /**
     * Builds the undo item. Its label shows the number of earlier history states when there are
     * any, for example "(3)", and it is enabled only while data reports a previous state. The
     * count is read once, so the label reflects the history at build time.
     */
    protected FlatMenuItem createBackHistoryMenuModule() {
        data.menuDeshacer = new FlatMenuItem();
        if (data.getTotalPreviousHistory() > 0) {
            data.menuDeshacer.setText(Shared.getMessage("Deshacer") + " (" + data.getTotalPreviousHistory() + ")");
        } else {
            data.menuDeshacer.setText(Shared.getMessage("Deshacer"));
        }
        data.menuDeshacer.setIcon(Resources.getResourceURL(data.deshacerIcon));
        data.menuDeshacer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });
        data.menuDeshacer.setEnabled(data.hasPreviousHistory());
        return data.menuDeshacer;
    }

    /**
     * Redo counterpart of the undo item. The label count comes from getTotalNextHistory and the
     * enabled state from hasNextHistory, both fixed at build time.
     */
    protected FlatMenuItem createForwardHistoryMenuModule() {
        data.menuRehacer = new FlatMenuItem();
        if (data.getTotalNextHistory() > 0) {
            data.menuRehacer.setText(Shared.getMessage("Rehacer") + " (" + data.getTotalNextHistory() + ")");
        } else {
            data.menuRehacer.setText(Shared.getMessage("Rehacer"));
        }
        data.menuRehacer.setIcon(Resources.getResourceURL(data.rehacerIcon));
        data.menuRehacer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });
        data.menuRehacer.setEnabled(data.hasNextHistory());
        return data.menuRehacer;
    }

    /**
     * Replaces data.popupMenu with a new popup made from the given submenus in order. Null
     * modules, which the builders return when a permission is missing, are skipped. A failure
     * adding one module is swallowed so the rest still appear.
     */
    protected void createPopupMenu(FlatMenu... menuElement) {
        data.popupMenu = new FlatPopupMenu();
        for (FlatMenu me : menuElement) {
            try {
                if (me != null) {
                    data.popupMenu.add(me);
                }
            } catch (Exception ex) {
            }
        }
        // The listener snapshots the layer and device type selections when the menu opens and
        // compares them when it closes.
        data.popupMenu.addPopupMenuListener(new MyPopupMenuListener());
        // pack sizes the popup to its submenus before it is first shown.
        data.popupMenu.pack();
    }

    /**
     * Default menu: Navigation, Layers, Map distribution, Information and Measurement. It runs at
     * construction, in grants and before every navigation menu shown by showMenu. The menus are
     * therefore rebuilt from current permissions and data each time.
     */
    protected void createPopupMenu() {
        createPopupMenu(createNavigationMenuModule(),
                createLayersMenuModule(),
                createMapDistributionMenuModule(),
                createInformationMenuModule(),
                createGisFeaturesMenuModule());
    }

    /**
     * Returns an empty new section for a null polyline. Otherwise addPoint_v2 is called once per
     * polyline point and polyline drawing is switched off. An exception from that switch is
     * printed, and the section is still returned.
     */
    protected GeometrySection validatePolyline(GeometryPolyLine geometryPolyLine) {
        GeometrySection geometrySection = new GeometrySection();
        if (geometryPolyLine != null) {
            geometrySection.clear();
            for (PointGEO pointGEO : geometryPolyLine.getPoints()) {
                geometrySection.addPoint_v2(null);
            }
            try {
                geometryPolyLine.setDrawPolyLine(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return geometrySection;
    }

    /**
     * Stores the home location used by Default location, the home pad button and buttonCenter,
     * moves the view there and records a history state. No tiles are requested here, so a caller
     * that wants the new view drawn follows this with reload.
     */
    public void setDefaultLocationCenter(double latitude, double longitude, int zoom) {
        data.defaultLatitude = latitude;
        data.defaultLongitude = longitude;
        data.defaultZoom = zoom;
        setLocationCenter(latitude, longitude, zoom);
        data.addHistory();
    }

    /**
     * Only assigns latitude, longitude and zoom; nothing is reloaded or repainted. Callers such as
     * moveCenter, setZoomWindow and the default location handlers pair it with reload or
     * reloadCache and repaint.
     */
    public void setLocationCenter(double latitude, double longitude, int zoom) {
        data.latitude = latitude;
        data.longitude = longitude;
        data.zoom = zoom;

    }

    /**
     * Centres on the device's coordinates for the current zoom, keeping the zoom. The movement
     * timer is restarted so a history state is recorded when it next fires. clearCache drops the
     * old tiles; new ones are requested by the next reload.
     */
    public void setLocation(Device device) {
        data.latitude = device.getLocationCoordinates(data.zoom).latitude;
        data.longitude = device.getLocationCoordinates(data.zoom).longitude;
        timerMovement.restart();
        clearCache();
    }

    /**
     * Lower corner of the area that checkMapBounds keeps the view inside while dragging;
     * setLocationMax sets the upper corner.
     */
    public void setLocationMin(double latitude, double longitude) {
        data.latitudeMin = latitude;
        data.longitudeMin = longitude;
    }

    public void setLocationMax(double latitude, double longitude) {
        data.latitudeMax = latitude;
        data.longitudeMax = longitude;
    }

    /**
     * Lower zoom limit used by setZoom, the wheel handler and the zoom slider, which draws one
     * tick per level between this limit and zoomMax.
     */
    public void setZoomMin(int zoom) {
        data.zoomMin = zoom;
    }

    public void setZoomMax(int zoom) {
        data.zoomMax = zoom;
    }

    /**
     * Stored in data, copied out by getMapTileConfigurationData and back in by
     * setMapTileConfigurationData.
     */
    public void setTimeZoom(long time) {
        data.zoomTime = time;
    }

    /**
     * An empty GroupLayout whose gaps give the tile a preferred size of 511 by 290 pixels and let
     * it grow without limit; no child components are laid out.
     */
    private void initComponents() {

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 511, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 290, Short.MAX_VALUE)
        );
    }

    @Override
    public void reload() {
        reload(getWidth(), getHeight());
    }

    /**
     * Requests the tiles covering a view of the given size. The centre is converted to world pixel
     * coordinates at the current zoom. The screen corners (0, 0) and (width, height) are converted
     * to latitude and longitude by data.screenToGEOM, and then to tile column and row numbers.
     * requestTile then asks for that tile range with the visible layer names and the tile security
     * setting; the inset map reloads too when it is shown.
     */
    public void reload(int width, int height) {
        if (data.visibleTileApproach) {
            data.mapTileApproach.reload();
        }
        // The integer division happens before widening, so a width of 511 gives W2 = 255.0, not
        // 255.5.
        double W2 = width / 2;
        double H2 = height / 2;
        data.centerx = OSM.mercator.longitudeToX(data.longitude, data.zoom);
        data.centery = OSM.mercator.latitudeToY(data.latitude, data.zoom);
        data.x1 = data.centerx - W2;
        data.y1 = data.centery - H2;
        data.x2 = data.x1 + W2;
        data.y2 = data.y1 + H2;
        PointGEO P1 = data.screenToGEOM(0, 0);
        PointGEO P2 = data.screenToGEOM(width, height);
        // The top-left corner gives the first tile column and row, and the bottom-right corner the
        // last.
        int X1 = OSM.mercator.longitudeToTileX(P1.getLongitude(), data.zoom);
        int Y1 = OSM.mercator.latitudeToTileY(P1.getLatitude(), data.zoom);
        int X2 = OSM.mercator.longitudeToTileX(P2.getLongitude(), data.zoom);
        int Y2 = OSM.mercator.latitudeToTileY(P2.getLatitude(), data.zoom);
        data.centery = OSM.mercator.latitudeToY(data.latitude, data.zoom);
        // The layer and sublayer names go to requestTile so that tiles are fetched for the visible
        // layers.
        String[] capas = data.geVisibleLayersSublayers();
        requestTile(X1, Y1, X2, Y2, data.zoom, capas, data.tileSecurity);
    }

    /**
     * Brings the menu in line with data. It ticks the zoom item for data.zoom and the two
     * Information items, and rebuilds the Devices types submenu with a check item per device group
     * of the model. With first set to true, every group is ticked and added to
     * visibleDevicesTypes; grants uses this to show all devices. With false, as from showMenu, the
     * user's current choice is kept. data.itemZooms must already exist, so a navigation module has
     * to be built first.
     */
    protected void refreshDeviceLayers(boolean first) {
        for (int i = 0; i < data.itemZooms.length; i++) {
            Zoom zoom = (Zoom) data.itemZooms[i].getObject();
            if (zoom.zoom == data.zoom) {
                data.itemZooms[i].setSelected(true);
            }
        }
        // Both Information items are created together, so one null check covers both. They are
        // absent when the Map information permission is missing.
        if (data.itemLocationMap != null) {
            data.itemLocationMap.setSelected(data.visibleTileApproach);
            data.itemLocationInformation.setSelected(data.visibleLocationInformation);
        }
        // The submenu exists only with the Device Layers permission. Without it the loop still
        // runs and, when first is true, still fills visibleDevicesTypes, so devices are shown even
        // though no menu lists their groups.
        if (data.menuDevices != null) {
            data.menuDevices.removeAll();
        }
        try {
            for (Class<?> deviceGroup : Shared.model.modelDevices.getGroups()) {
                FlatMenuItemCheck itemcheck = new FlatMenuItemCheck();
                itemcheck.setText(Shared.getMessage(deviceGroup.getCanonicalName()));
                itemcheck.setName(deviceGroup.getCanonicalName());
                // Keys are canonical class names, and paintDevices looks devices up by
                // device.getClassName(). Both must produce the same string for a device to be
                // drawn.
                itemcheck.setSelected(data.visibleDevicesTypes.containsKey(deviceGroup.getCanonicalName()));
                itemcheck.setStayOpen(true);
                itemcheck.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        FlatMenuItemCheck item = (FlatMenuItemCheck) e.getSource();
                        if (item.isSelected()) {
                            data.visibleDevicesTypes.put(item.getName(), item);
                        } else {
                            data.visibleDevicesTypes.remove(item.getName());
                        }
                    }
                });
                if (first) {
                    itemcheck.setSelected(true);
                    data.visibleDevicesTypes.put(itemcheck.getName(), itemcheck);
                }
                if (data.menuDevices != null) {
                    data.menuDevices.add(itemcheck);
                }
            }
            first = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called when permissions are granted. Menus are rebuilt so permission-gated modules appear or
     * vanish, and all device groups are made visible before the inherited grants runs.
     */
    @Override
    public void grants() {
        createPopupMenu();
        refreshDeviceLayers(true);
        super.grants();
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void edit(boolean value) {
        data.editing = value;
    }

    /**
     * Asks MetaReaderTile to drop the tile requests queued for this tile.
     */
    public void cancelTiles() {
        MetaReaderTile.cancelTiles(this);
    }

    /**
     * Empties every tile cache in turn: the inset's cache, the pending requests, and each loaded
     * tile, which is destroyed before the list is cleared. The htiles collection is cleared too
     * when it exists. Nothing is requested afterwards; reloadCache pairs this with reload.
     */
    public void clearCache() {
        data.mapTileApproach.clearCache();
        cancelTiles();
        for (Tile vtile : vtiles) {
            vtile.destroy();
        }
        if (htiles != null) {
            htiles.clear();
        }
        vtiles.clear();
    }

    /**
     * Used after a zoom change in setZoom, a change of visible layers in the popup listener, and a
     * return to the default location, cases where the old tiles no longer match the view.
     */
    public void reloadCache() {
        clearCache();
        reload();
    }

    /**
     * Paints the whole tile by hand in layers, each step drawing over the last. The order is:
     * tiles with devices and geometries, the information bar, the inset map when shown, the zoom
     * rectangle, the selection border, and finally the pan and zoom pad. super.paint is not
     * called, so Swing's own painting of the border and child components does not happen in this
     * method.
     */
    @Override
    public void paint(Graphics graphics) {
        Graphics2D g2 = (Graphics2D) graphics;
        g2.setBackground(Color.white);
        g2.clearRect(0, 0, getWidth(), getHeight());
        paintTiles(graphics);
        paintInformation(graphics);
        if (data.visibleTileApproach) {
            paintApproach(graphics);
        }
        paintZoom(graphics);
        paintSelected(graphics);
        paintPanTiltZoom(graphics);
    }

    /**
     * Draws the map in world pixel space. The graphics are translated so the centre's world pixel
     * lands in the middle of the component, plus the current drag offset, and tiles draw at their
     * own world pixel coordinates. Example: centre x 1000, width 600 (W2 300) and tmx 20 give tx =
     * -1000 + 300 + 20 = -680, so a tile at x 1024 appears at 344. Only tiles of the current zoom
     * are drawn; tiles of another zoom still in vtiles are passed over.
     */
    protected void paintTiles(Graphics graphics) {
        Graphics2D g2 = (Graphics2D) graphics;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setBackground(Color.white);
        g2.clearRect(0, 0, getWidth(), getHeight());
        double W2 = getWidth() / 2;
        double H2 = getHeight() / 2;
        double centerx = OSM.mercator.longitudeToX(data.longitude, data.zoom);
        double centery = OSM.mercator.latitudeToY(data.latitude, data.zoom);
        // The drag offset is rotated by rotationAngle so a drag on a rotated map moves it along
        // the rotated axes. The cast truncates each part to whole pixels. With an angle of 0 the
        // offset passes through unchanged.
        double tmx = (int) (data.tmx * Math.cos(data.rotationAngle)
                - data.tmy * Math.sin(data.rotationAngle));
        double tmy = (int) (data.tmx * Math.sin(data.rotationAngle)
                + data.tmy * Math.cos(data.rotationAngle));
        double tx = -centerx + W2 + tmx;
        double ty = -centery + H2 + tmy;
        g2.translate(tx, ty);
        // The tiles rotate about the centre pixel only for a positive angle. The rotation is
        // undone right after the tiles, so devices and geometries are drawn unrotated.
        if (data.rotationAngle > 0) {
            g2.rotate(data.rotationAngle, centerx, centery);
        }
        for (int i = 0; i < vtiles.size(); i++) {
            Tile tile = vtiles.elementAt(i);
            if (tile.zoom == data.zoom) {
                try {
                    // A failure drawing one tile is swallowed so the remaining tiles still draw.
                    g2.drawImage(tile.image, tile.x, tile.y, null);
                } catch (Exception ex) {
                }
            }
        }
        if (data.rotationAngle > 0) {
            g2.rotate(-data.rotationAngle, centerx, centery);
        }
        // These hints replace the ones set above for the device and geometry drawing that follows.
        // Nearest-neighbour interpolation keeps scaled images pixel-exact.
        RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        renderingHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
        renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
        renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_DEFAULT);
        renderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_DEFAULT);
        renderingHints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
        g2.setRenderingHints(renderingHints);
        paintDevices(g2);
        g2.setFont(new Font(data.fontName, data.fontType, data.fontSize));
        try {
            // The visible area in latitude and longitude, taken from the screen corners, is handed
            // to the section and device painters. The section gets a rectangle built from freshly
            // copied points.
            PointGEO PA = data.screenToGEOM(0, 0);
            PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
            RectangleGEO R = new RectangleGEO(PA, PB);
            PointGEO PA_ = new PointGEO(data.screenToGEOM(0, 0).getLatitude(), data.screenToGEOM(0, 0).getLongitude());
            PointGEO PB_ = new PointGEO(data.screenToGEOM(getWidth(), getHeight()).getLatitude(), data.screenToGEOM(getWidth(), getHeight()).getLongitude());
            RectangleGEO R_ = new RectangleGEO(PA_, PB_);
            if (geometrySection != null) {
                geometrySection.paint(g2, R_, data.zoom);
            }
            if (geometryPolyline != null) {
                geometryPolyline.paint(g2, data.zoom);
            }

            if (geometryDevice != null) {
                geometryDevice.paint(g2, R, data.zoom);
            }
            // The circle is painted without a null check. Its field is set once and, unlike the
            // other geometries, has no setter.
            geometryCircle.paint(g2, data.zoom);

        } catch (InterruptedException ex) {
            Logger.getLogger(MapTileGeneral.class.getName()).log(Level.SEVERE, null, ex);
        }


        // Undoes the translation so the later paint steps (information bar, inset, zoom window,
        // border and pad) work in plain component coordinates.
        g2.translate(-tx, -ty);
    }

    /**
     * Draws the bottom information bar when it is enabled. It is a 24-pixel translucent white
     * strip showing the cursor's latitude and longitude centred and the map scale right-aligned 16
     * pixels from the edge. On the left are a distance label and a ruler line measure.pixels long.
     * Each text is drawn twice, light grey one pixel down and right and then dark grey, to give a
     * drop shadow.
     */
    protected void paintInformation(Graphics g) {
        if (!data.visibleLocationInformation) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
        g2.setColor(Color.WHITE);
        Composite composite = g2.getComposite();
        // The previous composite is saved and restored right after the fill, so the texts are
        // drawn with it rather than with the translucent one.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN, 0.75f));
        g2.fill(new Rectangle2D.Double(0, getHeight() - 24, getWidth(), 24));
        g2.setComposite(composite);
        g2.setFont(new Font(data.fontName, data.fontType, data.fontSize));
        String textCoordinates = OSM.mercator.latitudeToString(data.cursorGEO.getLatitude()) + "   " + OSM.mercator.longitudeToString(data.cursorGEO.getLongitude());
        FontMetrics metrics = g2.getFontMetrics();
        // Centres the text: for a width of 800 and a text 200 pixels wide, x = 300. The baseline
        // offset y comes from FlatGUI for a 24-pixel line and is added to the strip's top,
        // getHeight() - 24.
        float x = (getWidth() - metrics.stringWidth(textCoordinates)) / 2.0f;
        float y = FlatGUI.getBaselineText(metrics, 24);
        g2.setColor(new Color(200, 200, 200));
        g2.drawString(textCoordinates, x + 1, getHeight() - 24 + y + 1);
        g2.setColor(new Color(50, 50, 50));
        g2.drawString(textCoordinates, x, getHeight() - 24 + y);
        // Mercator scale depends on latitude, so the measurement is taken for one world pixel, the
        // one under the component's top-left corner, at the current zoom.
        Point2D.Double P = data.screenToSCREEN(0, 0);
        MeasureGEO measure = OSM.mercator.getMeasurement((int) P.getX(), (int) P.getY(), data.zoom);
        String textScale = measure.getScale();
        x = getWidth() - metrics.stringWidth(textScale) - 16;
        g2.setColor(new Color(200, 200, 200));
        g2.drawString(textScale, x + 1, getHeight() - 24 + y + 1);
        g2.setColor(new Color(50, 50, 50));
        g2.drawString(textScale, x, getHeight() - 24 + y);
        String textRuler = measure.getDistance();
        x = 16;
        g2.setColor(new Color(200, 200, 200));
        g2.drawString(textRuler, x + 1, getHeight() - 24 + y + 1);
        g2.setColor(new Color(50, 50, 50));
        g2.drawString(textRuler, x, getHeight() - 24 + y);
        // The ruler starts 16 pixels after the distance label and sits 12 pixels above the bottom
        // edge. It is two pixels thick with three-pixel end ticks, each also two pixels wide.
        x = x + metrics.stringWidth(textRuler) + 16;
        y = getHeight() - 12;
        g2.draw(new Line2D.Double(x, y, x + measure.pixels, y));
        g2.draw(new Line2D.Double(x, y + 1, x + measure.pixels, y + 1));
        g2.draw(new Line2D.Double(x, y, x, y - 3));
        g2.draw(new Line2D.Double(x + 1, y, x + 1, y - 3));
        g2.draw(new Line2D.Double(x + measure.pixels, y, x + measure.pixels, y - 3));
        g2.draw(new Line2D.Double(x + measure.pixels - 1, y, x + measure.pixels - 1, y - 3));
    }

    /**
     * Draws the inset location map at (xMapApproach, yMapApproach). The screen corners are
     * converted to world pixels and then to latitude and longitude at the current zoom, telling
     * the inset which area the main map shows. The inset is painted into its own buffer and the
     * buffer is drawn onto the tile. A border follows, sized from the inset bounds and its scale
     * factors.
     */
    protected void paintApproach(Graphics graphics) {
        if (data.mapTileApproach != null) {
            Graphics2D g2 = (Graphics2D) graphics;
            Point2D.Double PA = data.screenToSCREEN(0, 0);
            Point2D.Double PB = data.screenToSCREEN(getWidth(), getHeight());
            PointGEO A = new PointGEO(PA, data.zoom);
            PointGEO B = new PointGEO(PB, data.zoom);
            int x = data.xMapApproach;
            int y = data.yMapApproach;
            int w = data.mapTileApproach.getWidth();
            int h = data.mapTileApproach.getHeight();
            // The inset's on-screen rectangle is recomputed on every paint, scaled by scalex and
            // scaley. mouseMoved tests it to decide whether mouse input goes to the inset; it
            // stays null until the first paint with the inset visible.
            data.rectangleTileApproach = new Rectangle(x, y, (int) (w * data.mapTileApproach.approachData.scalex), (int) (h * data.mapTileApproach.approachData.scaley));
            data.mapTileApproach.setVisibleArea(A, B);
            data.mapTileApproach.paint((Graphics2D) data.mapTileApproach.approachData.imageTileApproach.getGraphics());
            g2.drawImage(data.mapTileApproach.approachData.imageTileApproach, data.xMapApproach, data.yMapApproach, null);
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
            g2.setColor(FlatGUI.lookDesign.getColor("textfield.color.border"));
            g2.draw(new Rectangle2D.Double(-1, -1, data.mapTileApproach.approachData.bounds.width * data.mapTileApproach.approachData.scalex, data.mapTileApproach.approachData.bounds.height * data.mapTileApproach.approachData.scaley));
        }
    }

    /**
     * Draws the rubber-band rectangle of zoom window mode: filled blue at 25% opacity, then
     * outlined at full opacity. The composite is left at full SRC_OVER for the later steps. The
     * rectangle is reset to 0 by 0 once a zoom window or a multi-selection window has been
     * applied.
     */
    protected void paintZoom(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.BLUE);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
        g2.fill(data.zoomWindow);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
        g2.draw(data.zoomWindow);
    }

    /**
     * Paints device symbols in two passes so marked devices end up on top. The first pass draws
     * each device of a visible type that is not marked, with the flag argument false; the second
     * draws each marked device with it true. Marked devices are drawn in the second pass even when
     * their type is hidden. Symbols are looked up per class, symbol id and zoom, and a failure on
     * one device is swallowed so the rest still draw.
     */
    protected void paintDevices(Graphics2D graphics) {
        PointGEO PA = data.screenToGEOM(0, 0);
        PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
        RectangleGEO R = new RectangleGEO(PA, PB);
        // One timestamp serves the whole pass, so every symbol that depends on time is drawn
        // against the same instant.
        long currentTimestamp = System.currentTimeMillis();
        try {
            for (Device device : Shared.model.modelDevices.getDevicesList()) {
                if (data.visibleDevicesTypes.containsKey(device.getClassName())) {
                    if (!data.listMarkedDevices.contains(device)) {
                        try {
                            DeviceSymbol deviceSymbol = Shared.model.modelDevices.getSymbol(device.getClassName(), device.getDeviceInformation().symbol, data.zoom);
                            device.graphics.paint(deviceSymbol, graphics, R, data.zoom, false, currentTimestamp);
                        } catch (Exception ex) {
                        }
                    }
                }
            }
            for (Object object : data.listMarkedDevices) {
                try {
                    if (object instanceof Device) {
                        Device device = (Device) object;
                        DeviceSymbol deviceSymbol = Shared.model.modelDevices.getSymbol(device.getClassName(), device.getDeviceInformation().symbol, data.zoom);
                        device.graphics.paint(deviceSymbol, graphics, R, data.zoom, true, currentTimestamp);
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Three nested one-pixel rectangles, each inset by one pixel, form a three-pixel border in the
     * selected-map colour.
     */
    public void paintSelected(Graphics g) {
        if (data.userSelected) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
            g2.setColor(FlatGUI.lookDesign.getColor("map.background.selected"));
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
            g2.draw(new Rectangle2D.Double(0, 0, getWidth() - 1, getHeight() - 1));
            g2.draw(new Rectangle2D.Double(1, 1, getWidth() - 2, getHeight() - 2));
            g2.draw(new Rectangle2D.Double(2, 2, getWidth() - 3, getHeight() - 3));
        }
    }

    /**
     * Draws the pan and zoom pad in the top-right corner and stores the hit rectangles that
     * data.getSelectedPanTiltZoomButtonMap tests on press. The 53-pixel circle is centred 10
     * pixels in from the top and right edges. For a width of 800, cx = 800 - 26.5 - 10 = 763.5 and
     * cy = 36.5, so the pad's top-left (x0, y0) is (737, 10). A panTiltZoomMapOperation code from
     * 1 to 5 (up, down, left, right, home) or 6 (zoom slider) draws the pressed part in the
     * selected colour.
     */
    public void paintPanTiltZoom(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        int widht = mapTileGeneral.getWidth();
        final float w = 53;
        final float h = 53;
        final float w2 = w / 2.0f;
        final float h2 = h / 2.0f;
        final double cx = widht - w / 2.0f - 10;
        final double cy = h / 2.0f + 10;
        final double x0 = cx - w2;
        final double y0 = cy - h2;
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
        g2.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
        g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.background"));
        g2.fill(new Ellipse2D.Double(cx - w2, cy - h2, w, h));
        g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground"));
        g2.draw(new Ellipse2D.Double(cx - w2, cy - h2, w, h));

        GeneralPath upGeneralPath = new GeneralPath();
        upGeneralPath.moveTo(x0 + 27, y0 + 5);
        upGeneralPath.lineTo(x0 + 27 + 7, y0 + 5 + 7);
        upGeneralPath.lineTo(x0 + 20, y0 + 5 + 7);
        upGeneralPath.closePath();
        if (data.panTiltZoomMapOperation == 1) {
            g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground.selected"));
        } else {
            g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground"));
        }
        g2.fill(upGeneralPath);
        // The hit rectangle, 26 by 14 pixels, is larger than the small triangle it surrounds, so a
        // press near the arrow still counts.
        data.upRectangle = new Rectangle2D.Double(x0 + 14, y0 + 2, 26, 14);

        GeneralPath downGeneralPath = new GeneralPath();
        downGeneralPath.moveTo(x0 + 20, y0 + 42);
        downGeneralPath.lineTo(x0 + 27 + 7, y0 + 42);
        downGeneralPath.lineTo(x0 + 27, y0 + 42 + 7);
        downGeneralPath.closePath();
        if (data.panTiltZoomMapOperation == 2) {
            g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground.selected"));
        } else {
            g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground"));
        }
        g2.fill(downGeneralPath);
        data.downRectangle = new Rectangle2D.Double(x0 + 14, y0 + 38, 26, 14);

        GeneralPath leftGeneralPath = new GeneralPath();
        leftGeneralPath.moveTo(x0 + 4, y0 + 27);
        leftGeneralPath.lineTo(x0 + 11, y0 + 27 - 7);
        leftGeneralPath.lineTo(x0 + 11, y0 + 34);
        leftGeneralPath.closePath();
        if (data.panTiltZoomMapOperation == 3) {
            g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground.selected"));
        } else {
            g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground"));
        }
        g2.fill(leftGeneralPath);
        data.leftRectangle = new Rectangle2D.Double(x0 + 1, y0 + 15, 14, 24);

        GeneralPath rightGeneralPath = new GeneralPath();
        rightGeneralPath.moveTo(x0 + 42, y0 + 20);
        rightGeneralPath.lineTo(x0 + 42 + 7, y0 + 20 + 7);
        rightGeneralPath.lineTo(x0 + 42, y0 + 20 + 7 + 7);
        rightGeneralPath.closePath();
        if (data.panTiltZoomMapOperation == 4) {
            g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground.selected"));
        } else {
            g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground"));
        }
        g2.fill(rightGeneralPath);
        data.rightRectangle = new Rectangle2D.Double(x0 + 39, y0 + 15, 14, 24);

        GeneralPath homeGeneralPath = new GeneralPath();
        homeGeneralPath.moveTo(x0 + 21, y0 + 21);
        homeGeneralPath.lineTo(x0 + 33, y0 + 21);
        homeGeneralPath.lineTo(x0 + 33, y0 + 33);
        homeGeneralPath.lineTo(x0 + 21, y0 + 33);
        homeGeneralPath.closePath();
        if (data.panTiltZoomMapOperation == 5) {
            g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground.selected"));
        } else {
            g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground"));
        }
        g2.fill(homeGeneralPath);
        data.homeRectangle = new Rectangle2D.Double(x0 + 14, y0 + 15, 26, 24);
        // The zoom slider is a 12 by 150 pixel track below the pad, starting 64 pixels under the
        // pad's top.
        double xZoom = x0 + 21;
        double yZoom = y0 + 64;
        double hZoom = 150;
        double wZoom = 12;
        data.zoomArea = new Rectangle2D.Double(xZoom, yZoom, wZoom, hZoom);
        g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.background"));
        g2.fill(data.zoomArea);
        g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground"));
        g2.draw(data.zoomArea);
        // There is one tick per zoom level, from zoomMax at the top to zoomMin at the bottom. With
        // zoomMin 5 and zoomMax 19 there are 14 intervals of about 10.7 pixels and 15 tick
        // positions, stored in data.yzoom for getNearestYZoom.
        int numeroZooms = data.zoomMax - data.zoomMin;
        double dyZoom = hZoom / (double) numeroZooms;
        g2.setStroke(new BasicStroke(0.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
        data.yzoom = new double[numeroZooms + 1];
        for (int i = 0; i <= numeroZooms; i++) {
            data.yzoom[i] = yZoom + i * dyZoom;
            g2.draw(new Line2D.Double(xZoom, data.yzoom[i], xZoom + wZoom, data.yzoom[i]));
        }
        if (data.panTiltZoomMapOperation == 6) {
            g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground.selected"));
        } else {
            g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground"));
        }
        // Without a slider drag the thumb sits at the current zoom, counted down from zoomMax:
        // zoom 15 with zoomMax 19 puts it 4 intervals below the top. During a drag it snaps to the
        // tick nearest the mouse, and mouseReleased turns that tick index i into the zoom zoomMax
        // - i.
        if (data.pointMouseZoomSelector == null) {
            data.zoomSelector = new Rectangle2D.Double(xZoom - 3, yZoom + (data.zoomMax - data.zoom) * dyZoom - 5, wZoom + 6, 10);
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
            g2.fill(data.zoomSelector);
        } else {
            double y = data.pointMouseZoomSelector.getY();
            int zoom = data.getNearestYZoom(y);
            y = yZoom + zoom * dyZoom;
            data.zoomSelector = new Rectangle2D.Double(xZoom - 3, y - 5, wZoom + 6, 10);
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
            g2.fill(data.zoomSelector);
        }

    }

    public void paintSelectedPoint(Graphics g) {
    }

    /**
     * Switches the interaction mode and sets the matching cursor from the look design. Codes: 0
     * default, 1 pan, 2 rotate, 3 zoom window, 4 centre on click, 69 test tracking, 101 polyline,
     * 102 circle, 103 travel section, 104, 105 geographic area, 106 POI. The measurement modes
     * reset suboperation to 0, so a selection or drag state from an earlier mode is not carried
     * over. An unknown code is stored and the cursor is left as it was.
     */
    public void setOperation(byte operation) {
        data.operation = operation;
        switch (operation) {
            case 0:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.default"));
                break;

            case 1:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                break;

            case 2:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.rotation"));
                break;

            case 3:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.zoom"));
                break;

            case 4:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                break;

            // Entered from both test items of the Measurement menu. Among the handlers here it
            // acts only on release, adding a point to the device geometry through
            // addPointWithApprox.
            case 69:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                data.suboperation = 0;
                break;
            case 101:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                data.suboperation = 0;
                break;
            case 102:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                data.suboperation = 0;
                break;
            case 103:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                data.suboperation = 0;
                break;

            // No menu item selects 104. It begins with suboperation 1, a right press in this mode
            // does not open the menu, and its release commits the pan offset while staying in 104.
            case 104:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                data.suboperation = 1;
                break;

            case 105:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                data.suboperation = 0;
                break;

            case 106:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                data.suboperation = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Registers the resize, key, mouse, wheel and motion handlers. Mouse input follows a press,
     * drag and release cycle driven by data.suboperation. The press hit-tests the current
     * geometry: 1 for a point hit, 2 for a line hit, 0 for nothing. A drag from 0 without Ctrl
     * turns into panning (3, or 2 in circle mode). The release then adds a point, ends the move,
     * or commits the pan offset into latitude and longitude and reloads.
     */
    protected void eventos() {
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                // A hidden or not yet laid out component has zero size, and reload computes the
                // tile range from the size, so the reload waits until the tile has an area.
                if (getWidth() > 0 && getHeight() > 0) {
                    reload();
                }
            }
        });
        // Keys reach this tile once mousePressed has requested focus. Escape clears the geometry
        // in polyline, circle and section modes and returns to pan; Delete removes the selected
        // point of the active geometry. In pan, geographic area and POI modes, Escape clears
        // geometry but keeps the mode.
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getID() == KeyEvent.KEY_PRESSED) {
                    if (data.operation == 101) {
                        switch (e.getKeyCode()) {
                            case KeyEvent.VK_ESCAPE: {
                                getGeometrySection().clear();
                                getGeometryPolyline().clear();
                                getGeometryPolyline().setDrawPolyLine(false);
                                mapTileGeneral.setOperation((byte) 1);
                                repaint();
                            }
                            break;
                            case KeyEvent.VK_DELETE:
                                getGeometryPolyline().removeSelectedPoint();
                                repaint();
                                break;
                            default:
                                break;
                        }
                    } else if (data.operation == 102) {
                        switch (e.getKeyCode()) {
                            case KeyEvent.VK_ESCAPE: {
                                geometryCircle.clear();
                                mapTileGeneral.setOperation((byte) 1);
                                repaint();
                            }
                            break;
                            case KeyEvent.VK_DELETE:
                                geometryCircle.removeSelectedPoint();
                                repaint();
                                break;
                            default:
                                break;
                        }
                    } else if (data.operation == 103) {
                        switch (e.getKeyCode()) {
                            case KeyEvent.VK_ESCAPE: {
                                getGeometrySection().clear();
                                getGeometryPolyline().clear();
                                getGeometryPolyline().setDrawPolyLine(false);
                                getGeometrySection().setDrawSectionLine(false);
                                mapTileGeneral.setOperation((byte) 1);
                                repaint();
                            }
                            break;
                            case KeyEvent.VK_DELETE:
                                getGeometrySection().removeSelectedPoint();
                                repaint();
                                break;
                            default:
                                break;
                        }
                    } else if (data.operation == 1) {
                        switch (e.getKeyCode()) {
                            case KeyEvent.VK_ESCAPE: {
                                getGeometryDevice().clear();
                                getGeometrySection().clear();
                                getGeometryPolyline().clear();
                                repaint();
                            }
                            break;
                            default:
                                break;
                        }

                    } else if (data.operation == 105) {
                        switch (e.getKeyCode()) {
                            case KeyEvent.VK_ESCAPE: {
                                getGeometryDevice().clear();
                                getGeometryGeoarea().clear();
                                getGeometryPolyline().clear();
                                repaint();
                            }
                            break;
                            case KeyEvent.VK_DELETE:
                                getGeometryGeoarea().removeSelectedPoint();
                                repaint();
                                break;
                            default:
                                break;
                        }
                    } else if (data.operation == 106) {
                        switch (e.getKeyCode()) {
                            case KeyEvent.VK_ESCAPE: {
                                getGeometryDevice().clear();
                                repaint();
                            }
                            break;
                            case KeyEvent.VK_DELETE:
                                getGeometryDevice().clear();
                                getGeometryDevice().removeSelectedPoint();
                                repaint();
                                break;
                            default:
                                break;
                        }
                    }
                } else if (e.getID() == KeyEvent.KEY_RELEASED) {
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Focus is requested first so Escape and Delete reach this tile after a click. The
                // slider drag point is then reset, the layout listener learns that this tile was
                // clicked (with Ctrl for multiple selection), and the hover timer stops.
                mapTileGeneral.requestFocusInWindow();
                data.pointMouseZoomSelector = null;
                if (layoutMapListener != null) {
                    layoutMapListener.selectedMap(mapTileGeneral, e.isControlDown());
                }
                timer.stop();
                // While the mouse is over the inset, the press goes to the inset in its own
                // coordinates and the main map ignores it.
                if (data.operationApproach) {
                    int x = e.getX() - data.xMapApproach;
                    int y = e.getY() - data.yMapApproach;
                    data.mapTileApproach.mousePressed(x, y);
                    return;
                }
                // A right press opens the context menu, except in operation 104. operationMenu
                // makes the matching release return at once, so the right click neither adds a
                // point nor commits a pan.
                if (SwingUtilities.isRightMouseButton(e) && (data.operation != 104)) {
                    data.operationMenu = true;
                    showMenu(e);
                    return;
                }
                // A press on the pad starts MyPanTiltZoomMapController, which keeps acting until
                // mouseReleased sets the code back to 0.
                data.panTiltZoomMapOperation = data.getSelectedPanTiltZoomButtonMap(e.getX(), e.getY());
                if (data.panTiltZoomMapOperation != 0) {
                    myPanTiltZoomMapController = new MyPanTiltZoomMapController();
                }
                // The press point is the origin for drags, and tmx and tmy are the current mouse
                // position minus it. Example: a press at (200, 150) and a drag to (260, 140) give
                // tmx 60 and tmy -10.
                data.mousePressedX = e.getX();
                data.mousePressedY = e.getY();
                // Hit tests use a tolerance of 7.5 at the current zoom, and a point takes
                // precedence over a line segment. The suboperation chosen here decides what the
                // following drag and release do.
                if (data.operation == 101) {
                    PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                    if (getGeometryPolyline().setPointSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 1;
                    } else if (getGeometryPolyline().setLineSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 2;
                    } else {
                        data.suboperation = 0;
                    }
                }
                if (data.operation == 105) {
                    PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                    if (getGeometryGeoarea().setPointSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 1;
                    } else if (getGeometryGeoarea().setLineSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 2;
                    } else {
                        data.suboperation = 0;
                    }
                }
                // The pressed point is added to the device geometry before the hit test, so the
                // test runs against a set that already holds it.
                if (data.operation == 106) {
                    PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                    getGeometryDevice().addPoint(P);
                    if (getGeometryDevice().setPointSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 1;
                    } else {
                        data.suboperation = 0;
                    }
                }
                if (data.operation == 102) {
                    PointGEO P_ = data.screenToGEOM(e.getX(), e.getY());
                    PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                    if (geometryCircle.setPointSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 1;
                    }

                }
                // Unlike polyline mode, a miss here leaves suboperation as it was rather than
                // resetting it to 0.
                if (data.operation == 103) {
                    PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                    if (getGeometrySection().setPointSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 1;
                    } else if (getGeometrySection().setLineSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 2;
                    }
                }
                // Centre-on-click mode recentres and returns before device selection; the release
                // switches back to pan.
                if (data.operation == 4) {
                    PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                    setLocationCenter(P.getLatitude(), P.getLongitude(), data.zoom);
                    return;
                }
                if (data.operation == 104 && data.suboperation != 1) {
                }
                if (data.operation != 1 && data.operation == 104) {
                }
                if (data.operation == 2) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.rotation"));
                }
                if (data.operation == 3) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.zoom"));
                }
                // Modifier keys map to a selection code for the listener: Ctrl 1, Shift 2, Alt 3,
                // none 0. The clicked list is emptied afterwards so a later press on empty map
                // does not report the same devices again.
                if (data.listClickedDevices.size() > 0) {
                    if (layoutMapListener != null) {
                        if (e.isControlDown()) {
                            layoutMapListener.selectedDevices(data.listMarkedDevices, (byte) 1);
                        } else if (e.isShiftDown()) {
                            layoutMapListener.selectedDevices(data.listMarkedDevices, (byte) 2);
                        } else if (e.isAltDown()) {
                            layoutMapListener.selectedDevices(data.listMarkedDevices, (byte) 3);
                        } else {
                            layoutMapListener.selectedDevices(data.listMarkedDevices, (byte) 0);
                        }
                    }
                    data.listClickedDevices.clear();
                }
            }

            // Single clicks in operations 103 and 104 that hit no section point query the GIS
            // controller for the nearest routing vertex, and its node list and nearest vertex are
            // copied onto the point. Failures there are logged. The listeners receive the point as
            // converted from the screen. A double click opens the windows of the devices under the
            // mouse. In POI mode the click position goes to the listeners and becomes the device
            // geometry's current point.
            @Override
            public void mouseClicked(MouseEvent e) {
                if (data.operationApproach) {
                    int x = e.getX() - data.xMapApproach;
                    int y = e.getY() - data.yMapApproach;
                    data.mapTileApproach.mouseClicked(e, x, y);
                    return;
                }
                if (e.getClickCount() == 1) {
                    if (data.operation == 104 || data.operation == 103) {
                        PointGEO P_ = data.screenToGEOM(e.getX(), e.getY());
                        PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                        if (!getGeometrySection().setPointSelected(P, 7.5, data.zoom)) {
                            try {
                                NodeRoute nodeRoute = ((ControllerGIS) Shared.model.getController("gis")).getVertex(P.getLatitude(), P.getLongitude());
                                P = new PointGEO(nodeRoute.getLat(), nodeRoute.getLon());
                                P.setlNodes(nodeRoute.getlNodes());
                                P.setNearestVertex(nodeRoute.getNearestVertex());
                            } catch (Exception ex) {
                                Logger.getLogger(MapTileGeneral.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }

                        for (MapTileListener listener : listeners) {
                            listener.position(P_);
                        }

                    }
                }

                if (e.getClickCount() == 2) {
                    doubleClick(e);
                }
                if (data.operation == 106) {
                    PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                    for (MapTileListener listener : listeners) {
                        listener.position(P);
                    }
                    geometryDevice.setCurrentPoint(P);
                }
            }

            // Release handling runs in this order: end a pad action (the slider sets the zoom),
            // hand over to the inset, swallow the release that follows a context-menu press, then
            // finish the gesture of the current operation.
            @Override
            public void mouseReleased(MouseEvent e) {
                // On a slider release, the tick nearest the mouse has index i counted from the
                // top, so the zoom becomes zoomMax - i. With zoomMax 19 and i 4, the zoom becomes
                // 15.
                if (data.panTiltZoomMapOperation != 0) {
                    if (data.panTiltZoomMapOperation == 6) {
                        int zoom = data.getNearestYZoom(e.getY());
                        setZoom(data.zoomMax - zoom);
                    }
                    data.panTiltZoomMapOperation = 0;
                }
                // The inset may have moved on an inset release, so the movement timer is restarted
                // to record history later.
                if (data.operationApproach) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                    int x = e.getX() - data.xMapApproach;
                    int y = e.getY() - data.yMapApproach;
                    data.mapTileApproach.mouseReleased(x, y);
                    timerMovement.restart();
                    return;
                }
                if (data.operationMenu) {
                    data.operationMenu = false;
                    return;
                }

                // Polyline mode. A plain release with nothing selected adds a point unless it
                // lands on an existing one. A release after a point move returns at once. A
                // release after panning (suboperation 3) commits the offset and reloads.
                if (data.operation == 101) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                    if (data.suboperation == 0) {
                        if (!e.isPopupTrigger()) {
                            PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                            if (!getGeometryPolyline().setPointSelected(P, 7.5, data.zoom)) {
                                getGeometryPolyline().addPoint(P);
                            }
                        }
                        repaint();
                    }
                    if (data.suboperation == 1) {
                        repaint();
                        return;
                    }
                    if (data.suboperation == 1) {
                        data.suboperation = 0;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.screenToGEOMscope"));
                        repaint();
                    } else if (data.suboperation == 2) {
                        data.suboperation = 0;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                        repaint();
                    } else if (data.suboperation == 3) {
                        // Committing a pan: the new centre is the old centre pixel minus the drag
                        // offset. With centre x 1000, dragging right by 40 pixels moves the centre
                        // to x 960, so the map follows the mouse. tmx and tmy go back to 0 before
                        // the reload.
                        data.latitude = OSM.mercator.YToLatitude((int) data.centery - data.tmy, data.zoom);
                        data.longitude = OSM.mercator.XToLongitude((int) data.centerx - data.tmx, data.zoom);
                        data.suboperation = 0;
                        data.tmx = 0;
                        data.tmy = 0;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                        reload();
                    }

                }
                // Geographic area mode mirrors polyline mode on the area geometry.
                if (data.operation == 105) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                    if (data.suboperation == 0) {
                        if (!e.isPopupTrigger()) {
                            PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                            if (!getGeometryGeoarea().setPointSelected(P, 7.5, data.zoom)) {
                                getGeometryGeoarea().addPoint(P);
                            }
                        }
                        repaint();
                    }
                    if (data.suboperation == 1) {
                        repaint();
                        return;
                    }
                    if (data.suboperation == 1) {
                        data.suboperation = 0;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.screenToGEOMscope"));
                        repaint();
                    } else if (data.suboperation == 2) {
                        data.suboperation = 0;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                        repaint();
                    } else if (data.suboperation == 3) {
                        data.latitude = OSM.mercator.YToLatitude((int) data.centery - data.tmy, data.zoom);
                        data.longitude = OSM.mercator.XToLongitude((int) data.centerx - data.tmx, data.zoom);
                        data.suboperation = 0;
                        data.tmx = 0;
                        data.tmy = 0;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                        reload();
                    }

                }
                // POI mode. With nothing selected, a release adds a point unless it hits an
                // existing one. After a point move, the release point is reported to the listeners
                // and becomes the current point.
                if (data.operation == 106) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                    if (data.suboperation == 0) {
                        if (!e.isPopupTrigger()) {
                            PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                            if (!getGeometryDevice().setPointSelected(P, 7.5, data.zoom)) {
                                getGeometryDevice().addPoint(P);
                            }
                        }
                        repaint();
                    }
                    if (data.suboperation == 1) {
                        PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                        for (MapTileListener listener : listeners) {
                            listener.position(P);
                        }
                        geometryDevice.setCurrentPoint(P);
                        repaint();
                        return;
                    }
                    if (data.suboperation == 1) {
                        data.suboperation = 0;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.screenToGEOMscope"));
                        PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                        for (MapTileListener listener : listeners) {
                            listener.position(P);
                        }
                        geometryDevice.setCurrentPoint(P);
                        repaint();
                    } else if (data.suboperation == 3) {
                        data.latitude = OSM.mercator.YToLatitude((int) data.centery - data.tmy, data.zoom);
                        data.longitude = OSM.mercator.XToLongitude((int) data.centerx - data.tmx, data.zoom);
                        data.suboperation = 0;
                        data.tmx = 0;
                        data.tmy = 0;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                        reload();
                    }

                }
                // Circle mode. Here suboperation 2 means panning, as set by the drag handler, and
                // the release commits the offset.
                if (data.operation == 102) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                    if (data.suboperation == 0) {
                        if (!e.isPopupTrigger()) {
                            PointGEO P_ = data.screenToGEOM(e.getX(), e.getY());
                            PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                            if (!geometryCircle.setPointSelected(P, 7.5, data.zoom)) {
                                geometryCircle.addPoint(P);
                            }
                        }
                        repaint();
                    } else if (data.suboperation == 1) {
                        data.suboperation = 0;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                        repaint();
                    } else if (data.suboperation == 2) {
                        data.latitude = OSM.mercator.YToLatitude((int) data.centery - data.tmy, data.zoom);
                        data.longitude = OSM.mercator.XToLongitude((int) data.centerx - data.tmx, data.zoom);
                        data.suboperation = 0;
                        data.tmx = 0;
                        data.tmy = 0;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                        reload();
                    }

                }
                // Test mode: each plain release adds a point to the device geometry through
                // addPointWithApprox.
                if (data.operation == 69) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                    if (data.suboperation == 0) {
                        if (!e.isPopupTrigger()) {
                            PointGEO P = new PointGEO();
                            PointGEO wrapPoint = data.screenToGEOM(e.getX(), e.getY());
                            P.setLongitude(wrapPoint.getLongitude());
                            P.setLatitude(wrapPoint.getLatitude());
                            getGeometryDevice().addPointWithApprox(P);
                            P = new PointGEO(getGeometryDevice().getCurrentPoint());
                        }
                        repaint();
                    }
                }
                // Travel section mode. A plain release adds a section point unless it lands on an
                // existing one. After a point drag, the new place goes to releaseSelectedPoint.
                // After panning, the offset is committed.
                if (data.operation == 103) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                    if (data.suboperation == 0) {
                        if (!e.isPopupTrigger()) {
                            PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                            if (!getGeometrySection().setPointSelected(P, 7.5, data.zoom)) {
                                geometrySection.addPoint(P);
                                P = geometrySection.getLastPointAdded();
                            }
                        }
                        repaint();
                    } else if (data.suboperation == 1) {
                        PointGEO P_ = data.screenToGEOM(e.getX(), e.getY());
                        PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                        getGeometrySection().releaseSelectedPoint(P, data.zoom);
                        data.suboperation = 0;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                        repaint();
                    } else if (data.suboperation == 2) {
                        data.suboperation = 0;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                        repaint();
                    } else if (data.suboperation == 3) {
                        data.latitude = OSM.mercator.YToLatitude((int) data.centery - data.tmy, data.zoom);
                        data.longitude = OSM.mercator.XToLongitude((int) data.centerx - data.tmx, data.zoom);
                        data.suboperation = 0;
                        data.tmx = 0;
                        data.tmy = 0;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                        reload();
                    }

                }
                // Centre-on-click ends on release: the mode returns to pan, and the movement timer
                // records the new centre later.
                if (data.operation == 4) {
                    setOperation((byte) 1);

                    timerMovement.restart();
                    return;
                }
                // Pan mode commits the drag offset into latitude and longitude, requests tiles for
                // the new centre, and restarts the history timer.
                if (data.operation == 1) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                    data.latitude = OSM.mercator.YToLatitude((int) data.centery - data.tmy, data.zoom);
                    data.longitude = OSM.mercator.XToLongitude((int) data.centerx - data.tmx, data.zoom);
                    data.tmx = 0;
                    data.tmy = 0;
                    data.operation = 1;
                    reload();
                    timerMovement.restart();
                }
                // A rotation lasts one drag; the release returns to pan and keeps the angle.
                if (data.operation == 2) {
                    setOperation((byte) 1);
                }
                // Zoom window: tries each zoom from one above the current one up to, but not
                // including, zoomMax, keeping the last at which the dragged rectangle still fits
                // the tile, then centres on the rectangle's middle. Each step doubles the size. A
                // 200 by 100 window at zoom 12 on an 800 by 600 tile becomes 400 by 200 at zoom 13
                // and 800 by 400 at zoom 14, which is not narrower than 800, so zoom 13 is chosen.
                // If no level fits, the zoom stays.
                if (data.operation == 3) {
                    setOperation((byte) 1);
                    PointGEO P1 = data.screenToGEOM(data.zoomWindow.x, data.zoomWindow.y);
                    PointGEO P2 = data.screenToGEOM(data.zoomWindow.x + data.zoomWindow.width, data.zoomWindow.y + data.zoomWindow.height);
                    PointGEO center = data.screenToGEOM(data.zoomWindow.x + data.zoomWindow.width / 2, data.zoomWindow.y + data.zoomWindow.height / 2);
                    int newzoom = data.zoom;
                    for (int i = data.zoom + 1; i < data.zoomMax; i++) {
                        int x1 = (int) OSM.mercator.longitudeToX(P1.getLongitude(), i);
                        int y1 = (int) OSM.mercator.latitudeToY(P1.getLatitude(), i);
                        int x2 = (int) OSM.mercator.longitudeToX(P2.getLongitude(), i);
                        int y2 = (int) OSM.mercator.latitudeToY(P2.getLatitude(), i);
                        int w = x2 - x1;
                        int h = y2 - y1;
                        if (w < getWidth() && h < getHeight()) {
                            newzoom = i;
                        }
                    }
                    // The rectangle is then emptied so paintZoom no longer shows it.
                    setLocationCenter(center.getLatitude(), center.getLongitude(), newzoom);
                    data.zoomWindow = new Rectangle(0, 0, 0, 0);
                    timerMovement.restart();
                    reload();
                }
                // Operation 104 stays active after a release, with suboperation 1; the release
                // commits the pan offset and reloads.
                if (data.operation == 104) {
                    setOperation((byte) 104);
                    data.suboperation = 1;

                    data.latitude = OSM.mercator.YToLatitude((int) data.centery - data.tmy, data.zoom);
                    data.longitude = OSM.mercator.XToLongitude((int) data.centerx - data.tmx, data.zoom);
                    data.tmx = 0;
                    data.tmy = 0;
                    reload();

                    timerMovement.restart();
                    return;
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }

        });
        // Wheel zoom is collected rather than applied at once. Each notch moves data.newZoom by
        // the negated rotation, starting from the current zoom when nothing is pending (newZoom
        // below 0). Example: zoom 12 and three notches away from the user (rotation -1 each) give
        // 15. The value is clamped to the zoom limits and applied 200 ms after the last notch, so
        // a fast scroll costs a single reload.
        addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                if (data.newZoom < 0) {
                    data.newZoom = data.zoom - e.getWheelRotation();
                } else {
                    data.newZoom = data.newZoom - e.getWheelRotation();
                }
                if (data.newZoom < data.zoomMin) {
                    data.newZoom = data.zoomMin;
                }
                if (data.newZoom > data.zoomMax) {
                    data.newZoom = data.zoomMax;
                }
                timerWheelZoom.restart();
                repaint();
            }
        });
        // mouseMoved records the position for the hover timer, decides whether the mouse is over
        // the inset, and updates the coordinates shown in the information bar. In the measurement
        // modes it also changes the cursor when it is over a point or line. mouseDragged drives
        // the pad slider, the inset, geometry moves, panning, rotation and the zoom rectangle.
        addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseMoved(MouseEvent e) {
                data.mouseMoved = e.getPoint();
                timer.restart();
                data.operationApproach = false;
                // operationApproach is reset on every move and set only inside the inset
                // rectangle. Press, drag, click and release all check it first, so this handler
                // decides whether the inset or the map gets the gesture.
                if (data.visibleTileApproach && data.rectangleTileApproach != null && data.rectangleTileApproach.contains(e.getX(), e.getY())) {
                    data.operationApproach = true;
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                    return;
                }
                // cursorGEO is updated only outside the inset, so the information bar keeps the
                // last map position while the mouse is over the inset.
                data.cursorGEO = data.screenToGEOM(e.getX(), e.getY());
                if (data.operation == 101) {
                    PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                    boolean matching = getGeometryPolyline().currentCursorPosition(P, 7.5, data.zoom);
                    if (matching) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                    } else {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                    }
                    repaint();
                    return;
                }
                if (data.operation == 105) {
                    PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                    boolean matching = getGeometryGeoarea().currentCursorPosition(P, 7.5, data.zoom);
                    if (matching) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                    } else {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                    }
                    repaint();
                    return;
                }
                if (data.operation == 106) {
                    PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                    boolean matching = getGeometryDevice().currentCursorPosition(P, 7.5, data.zoom);
                    if (matching) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                    } else {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                    }
                    repaint();
                    return;
                }
                if (data.operation == 102) {
                    PointGEO P_ = data.screenToGEOM(e.getX(), e.getY());
                    PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                    boolean matching = geometryCircle.currentCursorPosition(P, 7.5, data.zoom);
                    if (matching) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                    } else {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                    }
                    repaint();
                    return;
                }
                if (data.operation == 103) {
                    PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                    boolean matching = getGeometrySection().currentCursorPosition(P, 7.5, data.zoom);
                    if (matching) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                    } else {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                    }
                    repaint();
                    return;
                }
                repaint();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                timer.stop();
                // While a pad part is held the drag does not pan the map. Only the slider follows
                // the mouse, storing the point that paintPanTiltZoom snaps to a tick.
                if (data.panTiltZoomMapOperation != 0) {
                    if (data.panTiltZoomMapOperation == 6) {
                        data.pointMouseZoomSelector = e.getPoint();
                        repaint();
                    }
                    return;
                }
                // A negative press position is taken as unset, and the first drag event becomes
                // the origin.
                if (data.mousePressedX < 0 || data.mousePressedY < 0) {
                    data.mousePressedX = e.getX();
                    data.mousePressedY = e.getY();
                }
                if (data.operationApproach) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                    int x = e.getX() - data.xMapApproach;
                    int y = e.getY() - data.yMapApproach;
                    data.mapTileApproach.mouseDragged(x, y);
                    return;
                }
                // Polyline drags. From suboperation 0 the drag turns into panning unless Ctrl is
                // held, in which case nothing moves. A selected point follows the mouse. A
                // selected line moves by the total offset from the press point, not by the step
                // since the last event. Panning stores the offset and lets checkMapBounds pull it
                // back inside the allowed area.
                if (data.operation == 101) {
                    if (data.suboperation == 0) {
                        if (e.isControlDown()) {
                        } else {
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                            data.suboperation = 3;
                        }
                    }
                    if (data.suboperation == 1) {
                        PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                        getGeometryPolyline().moveSelectedPoint(P, data.zoom);
                        repaint();
                        return;
                    } else if (data.suboperation == 2) {
                        int tx = e.getX() - data.mousePressedX;
                        int ty = e.getY() - data.mousePressedY;
                        getGeometryPolyline().moveSelectedLine(tx, ty, data.zoom);
                        repaint();
                        return;
                    } else if (data.suboperation == 3) {
                        data.tmx = e.getX() - data.mousePressedX;
                        data.tmy = e.getY() - data.mousePressedY;
                        checkMapBounds();
                        repaint();
                        return;
                    }

                }
                if (data.operation == 105) {
                    if (data.suboperation == 0) {
                        if (e.isControlDown()) {
                        } else {
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                            data.suboperation = 3;
                        }
                    }
                    if (data.suboperation == 1) {
                        PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                        getGeometryGeoarea().moveSelectedPoint(P, data.zoom);
                        repaint();
                        return;
                    } else if (data.suboperation == 2) {
                        int tx = e.getX() - data.mousePressedX;
                        int ty = e.getY() - data.mousePressedY;
                        getGeometryGeoarea().moveSelectedLine(tx, ty, data.zoom);
                        repaint();
                        return;
                    } else if (data.suboperation == 3) {
                        data.tmx = e.getX() - data.mousePressedX;
                        data.tmy = e.getY() - data.mousePressedY;
                        checkMapBounds();
                        repaint();
                        return;
                    }

                }
                if (data.operation == 106) {
                    if (data.suboperation == 0) {
                        if (e.isControlDown()) {
                        } else {
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                            data.suboperation = 3;
                        }
                    }
                    if (data.suboperation == 1) {
                        PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                        getGeometryDevice().moveSelectedPoint(P, data.zoom);
                        repaint();
                        return;

                    } else if (data.suboperation == 3) {
                        data.tmx = e.getX() - data.mousePressedX;
                        data.tmy = e.getY() - data.mousePressedY;
                        checkMapBounds();
                        repaint();
                        return;
                    }
                }
                // Circle drags use suboperation 2 for panning instead of 3 and move the selected
                // part through moveSelected.
                if (data.operation == 102) {
                    if (data.suboperation == 0) {
                        if (e.isControlDown()) {

                        } else {
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                            data.suboperation = 2;
                        }
                    }
                    if (data.suboperation == 1) {
                        data.suboperation = 1;
                        PointGEO P_ = data.screenToGEOM(e.getX(), e.getY());
                        PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                        geometryCircle.moveSelected(P, data.zoom);
                        repaint();
                        return;
                    } else if (data.suboperation == 2) {
                        data.tmx = e.getX() - data.mousePressedX;
                        data.tmy = e.getY() - data.mousePressedY;
                        checkMapBounds();
                        repaint();
                        return;
                    }
                }
                if (data.operation == 103) {
                    if (data.suboperation == 0) {
                        if (e.isControlDown()) {

                        } else {
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                            data.suboperation = 3;
                        }
                    }
                    if (data.suboperation == 1) {
                        PointGEO P_ = data.screenToGEOM(e.getX(), e.getY());
                        PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                        getGeometrySection().moveSelectedPoint(P, data.zoom);
                        repaint();
                        return;
                    } else if (data.suboperation == 2) {
                        int tx = e.getX() - data.mousePressedX;
                        int ty = e.getY() - data.mousePressedY;
                        getGeometrySection().moveSelectedLine(tx, ty, data.zoom);
                        repaint();
                        return;
                    } else if (data.suboperation == 3) {
                        data.tmx = e.getX() - data.mousePressedX;
                        data.tmy = e.getY() - data.mousePressedY;
                        checkMapBounds();
                        repaint();
                        return;
                    }
                }
                // Pan mode, and any mode still at suboperation 1 here, sets the drag offset. The
                // picture moves in paintTiles; latitude and longitude change only on release.
                if (data.operation == 1 || data.suboperation == 1) {
                    data.tmx = e.getX() - data.mousePressedX;
                    data.tmy = e.getY() - data.mousePressedY;
                    checkMapBounds();
                    repaint();
                }
                // Each pixel of horizontal drag adds one degree, in radians. The press x is moved
                // to the current x, so each event adds only its own step: 30 pixels to the right
                // add pi/6. Vertical movement is ignored.
                if (data.operation == 2) {
                    data.rotationAngle = data.rotationAngle + ((e.getX() - data.mousePressedX) * Math.PI / 180);
                    data.mousePressedX = e.getX();
                    data.operation = 2;
                    repaint();
                }
                // The rubber band keeps a positive width and height whatever the drag direction. A
                // press at (300, 200) dragged to (100, 250) gives x 100, y 200, width 200 and
                // height 50.
                if (data.operation == 3) {
                    data.operation = 3;
                    int x = data.mousePressedX;
                    int y = data.mousePressedY;
                    int w = e.getX() - data.mousePressedX;
                    int h = e.getY() - data.mousePressedY;
                    if (w < 0) {
                        x = e.getX();
                        w = data.mousePressedX - e.getX();
                    }
                    if (h < 0) {
                        y = e.getY();
                        h = data.mousePressedY - e.getY();
                    }
                    data.zoomWindow = new Rectangle(x, y, w, h);
                    repaint();
                }

            }
        });

    }

    /**
     * Clamps the request to zoomMin..zoomMax. A request equal to the current zoom only clears the
     * pending wheel value. Otherwise the zoom changes about the current centre, the history timer
     * restarts, and the tile cache is dropped and requested again at the new zoom.
     */
    protected void setZoom(int zoom) {
        if (zoom > data.zoomMax) {
            zoom = data.zoomMax;
        }
        if (zoom < data.zoomMin) {
            zoom = data.zoomMin;
        }
        // Setting newZoom back to -1 matters to the wheel handler, which starts counting from
        // data.zoom only while newZoom is negative.
        if (zoom == data.zoom) {
            data.newZoom = -1;
            return;
        }
        data.zoom = zoom;
        data.newZoom = -1;
        timerMovement.restart();
        reloadCache();
    }

    /**
     * Keeps a drag inside the allowed area by correcting tmx and tmy. The view's world pixel
     * edges, shifted by the offset, are compared with the pixel positions of the stored minimum
     * and maximum corners. Example: minimum x 1000, centre x 1300, width 800 and tmx 50 give a
     * left edge of 1300 - 400 - 50 = 850. That is 150 short, so tmx becomes -100 and the left edge
     * lands on 1000.
     */
    protected void checkMapBounds() {
        int MINX = (int) OSM.mercator.longitudeToX(data.longitudeMin, data.zoom);
        int MINY = (int) OSM.mercator.latitudeToY(data.latitudeMin, data.zoom);
        int MAXX = (int) OSM.mercator.longitudeToX(data.longitudeMax, data.zoom);
        int MAXY = (int) OSM.mercator.latitudeToY(data.latitudeMax, data.zoom);
        int centerx = (int) OSM.mercator.longitudeToX(data.longitude, data.zoom);
        int centery = (int) OSM.mercator.latitudeToY(data.latitude, data.zoom);
        // The offset is subtracted because dragging right brings into view what lies to the left.
        int currentMinX = centerx - getWidth() / 2 - data.tmx;
        int currentMinY = centery - getHeight() / 2 - data.tmy;
        int currentMaxX = centerx + getWidth() / 2 - data.tmx;
        int currentMaxY = centery + getHeight() / 2 - data.tmy;
        if (currentMinX < MINX) {
            data.tmx = data.tmx - (MINX - currentMinX);
        }
        if (currentMinY < MINY) {
            data.tmy = data.tmy - (MINY - currentMinY);
        }
        if (currentMaxX > MAXX) {
            data.tmx = data.tmx + (currentMaxX - MAXX);
        }
        if (currentMaxY > MAXY) {
            data.tmy = data.tmy + (currentMaxY - MAXY);
        }
    }
    protected boolean first = true;

    /**
     * With no devices picked under the mouse on that press, the navigation menu is rebuilt, its
     * device group items are refreshed without changing the user's choice, and it is shown.
     * Otherwise the device menu is built for the picked devices.
     */
    protected void showMenu(int x, int y) {
        if (data.listSelectedDevicesPopup.size() == 0) {
            createPopupMenu();
            refreshDeviceLayers(false);
            showMenuNavigation(x, y);
        } else {
            showMenuDevice(x, y);
        }
    }

    /**
     * The context menu for a mouse event; it opens on the press of the right button, so callers
     * may pass every press, click and release.
     */
    protected void showMenu(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isRightMouseButton(e)) {
            showMenu(e.getX(), e.getY());
        }
    }

    /**
     * The menu of the devices picked under the mouse, as the schematic map's: Select opens their
     * windows, then the commands of their type.
     */
    protected void showMenuDevice(int x, int y) {
        List<Object> ldevices = data.listSelectedDevicesPopup;
        FlatPopupMenu popupMenu = new FlatPopupMenu();
        FlatMenuItem menuItem = new FlatMenuItem();
        menuItem.setText(Shared.getMessage("Select"));
        menuItem.addActionListener(e -> openDeviceWindows(ldevices));
        popupMenu.add(menuItem);
        Shared.model.modelCommands.addDropdownCommands(popupMenu, ldevices, getWindow());
        popupMenu.show(this, x, y);
    }

    /** A double click opens the window of each device drawn under the mouse */
    protected void doubleClick(MouseEvent e) {
        openDeviceWindows(getDevicesAt(e.getX(), e.getY()));
    }

    /**
     * Each entry is cast to Device, so a list passed here must hold only devices; any other object
     * stops the loop with a ClassCastException.
     */
    private void openDeviceWindows(List<Object> ldevices) {
        for (Object device : ldevices) {
            GuiManager.openDeviceWindowProperties((Device) device);
        }
    }

    /** The devices of the map drawn under a point of the tile, one by one */
    private List<Object> getDevicesAt(int x, int y) {
        RectangleGEO R = new RectangleGEO(data.screenToGEOM(0, 0), data.screenToGEOM(getWidth(), getHeight()));
        return data.getSelectedDevices(R, x, y, true);
    }

    /**
     * Shows the popup last built by createPopupMenu, at the given point in this tile's
     * coordinates.
     */
    protected void showMenuNavigation(int x, int y) {
        data.popupMenu.show(this, x, y);
    }

    public boolean isSharedGeometry() {
        return sharedGeometry;
    }

    public void setSharedGeometry(boolean sharedGeometry) {
        this.sharedGeometry = sharedGeometry;
    }

    /**
     * Geometry accessors. The setters let a caller replace a tile's geometry objects; handlers,
     * key actions and paint steps use whichever instance is stored at the time.
     */
    public GeometryPolyLine getGeometryPolyline() {
        return geometryPolyline;
    }

    public void setGeometryPolyline(GeometryPolyLine geometryPolyline) {
        this.geometryPolyline = geometryPolyline;
    }

    public GeometrySection getGeometrySection() {
        return geometrySection;
    }

    public void setGeometrySection(GeometrySection geometrySection) {
        this.geometrySection = geometrySection;
    }

    public GeometryGeoArea getGeometryGeoarea() {
        return geometryGeoarea;
    }

    public void setGeometryGeoarea(GeometryGeoArea geometryGeoarea) {
        this.geometryGeoarea = geometryGeoarea;
    }

    public GeometryPoint getGeometryPoint() {
        return geometryPoint;
    }

    public void setGeometryPoint(GeometryPoint geometryPoint) {
        this.geometryPoint = geometryPoint;
    }

    public GeometryDevice getGeometryDevice() {
        return geometryDevice;
    }

    public void setGeometryDevice(GeometryDevice geometryDevice) {
        this.geometryDevice = geometryDevice;
    }

    /**
     * One instance of each geometry per tile, created with the tile. Each mode works on its own
     * instance, and the menu items clear them when switching modes.
     */
    protected GeometryGeoArea geometryGeoarea = new GeometryGeoArea();
    protected GeometryPolyLine geometryPolyline = new GeometryPolyLine();
    protected GeometryCircle geometryCircle = new GeometryCircle();
    protected GeometrySection geometrySection = new GeometrySection();
    protected GeometryPoint geometryPoint = new GeometryPoint();
    protected GeometryDevice geometryDevice = new GeometryDevice();

    /**
     * Detects changes made through the menu. On open it snapshots the visible map and external
     * layers and the device types as text; on close it compares them. Any change records a history
     * state. A layer change also drops and re-requests the tiles, while a device type change does
     * not reload them.
     */
    private class MyPopupMenuListener implements PopupMenuListener {

        @Override
        public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
        }

        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            data.selectedLayers = data.getTextVisibleLayers() + data.getTextExternalVisibleLayers();
            data.selectedDevicesTypes = data.getTextSelectedDevicesTypes();
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            String selectedLayers = data.getTextVisibleLayers() + data.getTextExternalVisibleLayers();
            String selectedDevicesTypes = data.getTextSelectedDevicesTypes();
            if (!data.selectedLayers.equals(selectedLayers) || !data.selectedDevicesTypes.equals(selectedDevicesTypes)) {
                data.addHistory();
            }
            // The stored layer snapshot is updated here, so a later close with no further change
            // does not reload again.
            if (!data.selectedLayers.equals(selectedLayers)) {
                data.selectedLayers = selectedLayers;
                reloadCache();
            }
        }
    }

    /**
     * When the tile loses focus, the wait cursor reference is dropped and the current operation's
     * cursor is restored through setOperation.
     */
    private class MyWaitCursorListener implements FocusListener {

        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent e) {
            // setOperation also resets suboperation in the measurement modes, so losing focus in
            // the middle of a gesture clears that state.
            waitcursor = null;
            setOperation(data.operation);
        }
    }
    protected MapTileGeneral mapTileGeneral = null;
    protected LookDesign.WaitCursor waitcursor = null;
    protected FocusListener waitcursorListener = new MyWaitCursorListener();
    /**
     * Hover poll every 500 ms; it is restarted on each mouse move and stopped by presses and
     * drags.
     */
    protected Timer timer = new Timer(500, new MyTimerActionListener());
    /**
     * Wheel debounce, restarted by each notch; it fires 200 ms after the last one and stops
     * itself.
     */
    protected Timer timerWheelZoom = new Timer(200, new MyTimerWheelZoomActionListener());
    /**
     * History delay, restarted after each view change. It fires once, ten seconds after the last
     * restart, and stops itself, so a burst of moves records a single history state.
     */
    protected Timer timerMovement = new Timer(10000, new MyTimerMovement());
    /**
     * Thread for a held pad part; each pad press replaces it with a new one.
     */
    protected MyPanTiltZoomMapController myPanTiltZoomMapController = null;
    /** Editing layer of the map (the rotation dial); it acts only while data.editing is true */
    protected MapTileGeneralEditing mapTileGeneralEditing = new MapTileGeneralEditing(this);
    /** Key dispatcher a map registers with the focus manager; taken out when the map leaves its window */
    protected KeyEventDispatcher keyEventDispacher = null;
    /** Index of the map's tab in its pane, -1 while it is in none */
    public int tabIndex = -1;

    /*
     * Navigation buttons: pan a quarter of the view up, left, down or right, back to the default
     * location, the map menu, and zoom out or in. This map paints its own pan and zoom pad
     * (paintPanTiltZoom) and lays none of them out; a map that shows them adds them where it
     * wants, and they act on this map.
     */
    protected FlatButton buttonTop = createButtonMap("\u25B2", e -> moveCenter(0, -1));
    protected FlatButton buttonLeft = createButtonMap("\u25C0", e -> moveCenter(-1, 0));
    protected FlatButton buttonBottom = createButtonMap("\u25BC", e -> moveCenter(0, 1));
    protected FlatButton buttonRight = createButtonMap("\u25B6", e -> moveCenter(1, 0));
    protected FlatButton buttonCenter = createButtonMap("\u2302", e -> {
        setLocationCenter(data.defaultLatitude, data.defaultLongitude, data.defaultZoom);
        reload();
        repaint();
    });
    protected FlatButton buttonMenu = createButtonMap("\u2261", e -> showMenu(((Component) e.getSource()).getX(), ((Component) e.getSource()).getY()));
    protected FlatButton buttonMinus = createButtonMap("-", e -> setZoom(data.zoom - 1));
    protected FlatButton buttonPlus = createButtonMap("+", e -> setZoom(data.zoom + 1));

    /**
     * The map buttons share this setup: a centred label and the given action.
     */
    private FlatButton createButtonMap(String text, ActionListener listener) {
        FlatButton button = new FlatButton(text);
        button.getLook().horizontalAlignment = SwingConstants.CENTER;
        button.addActionListener(listener);
        return button;
    }

    /** Moves the centre a quarter of the view in each direction given (-1, 0 or 1) */
    private void moveCenter(int dx, int dy) {
        // Example: for an 800 by 600 tile, dx 1 and dy 0 pick the screen point (600, 300), 200
        // pixels right of the centre, which becomes the new centre at the same zoom.
        PointGEO P = data.screenToGEOM(getWidth() / 2 + dx * getWidth() / 4, getHeight() / 2 + dy * getHeight() / 4);
        setLocationCenter(P.getLatitude(), P.getLongitude(), data.zoom);
        reload();
        repaint();
    }

    /**
     * Wires the map's event handlers (eventos); a map with handlers of its own overrides it. A press
     * outside the location map first picks the devices under the mouse, which eventos then reads:
     * a right press's for the device menu, a left press's clicked and marked.
     */
    protected void events() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Presses over the inset leave the device lists as they were.
                if (data.operationApproach) {
                    return;
                }
                List<Object> ldevices = getDevicesAt(e.getX(), e.getY());
                if (SwingUtilities.isRightMouseButton(e)) {
                    data.listSelectedDevicesPopup = ldevices;
                } else {
                    data.listClickedDevices = ldevices;
                    // The marks are a copy because eventos clears listClickedDevices after
                    // reporting it; sharing one list would wipe the marks as well.
                    data.listMarkedDevices = new ArrayList<>(ldevices);
                }
            }
        });
        eventos();
    }

    @Override
    public void removeNotify() {
        // The dispatcher is held by the global focus manager, so it is removed here before
        // super.removeNotify releases the component.
        if (keyEventDispacher != null) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispacher);
        }
        super.removeNotify();
    }

    /**
     * Shows the area: the deepest zoom (up to zoomMax) at which it fits the map, centred on it. A
     * map with no size yet keeps its zoom.
     */
    public void setZoomWindow(RectangleGEO R) {
        int zoom = data.zoom;
        if (getWidth() > 0 && getHeight() > 0) {
            zoom = data.zoomMin;
            // Sizes grow with zoom, so the last level that fits is the deepest, and if none fits
            // the zoom falls back to zoomMin. Example: an area 300 by 150 pixels at zoom 10 on an
            // 800 by 600 tile is 600 by 300 at zoom 11 and 1200 by 600 at zoom 12, so zoom 11 is
            // chosen.
            for (int i = data.zoomMin; i <= data.zoomMax; i++) {
                Rectangle2D r = R.getRectangle2D(i);
                if (r.getWidth() < getWidth() && r.getHeight() < getHeight()) {
                    zoom = i;
                }
            }
        }
        Rectangle2D r = R.getRectangle2D(zoom);
        PointGEO center = new PointGEO(new Point2D.Double(r.getCenterX(), r.getCenterY()), zoom);
        setLocationCenter(center.getLatitude(), center.getLongitude(), zoom);
        // Any leftover drag offset is cleared so the new centre is not shifted.
        data.tmx = 0;
        data.tmy = 0;
        timerMovement.restart();
        reload();
        repaint();
    }

    /**
     * Marks the devices of the map (ldeviceAllowed) of the types shown that lie inside the area,
     * at their location for the current zoom, and tells the layout listener.
     */
    public void setMultiSelectionWindow(RectangleGEO R) {
        List<Object> lselected = new ArrayList<>();
        // Devices whose type test or coordinates throw are skipped.
        for (Device device : data.ldeviceAllowed) {
            try {
                if (data.visibleDevicesTypes.containsKey(device.getClassName())) {
                    DeviceInformationCoordinates coordinates = device.getLocationCoordinates(data.zoom);
                    if (R.contains(coordinates.latitude, coordinates.longitude)) {
                        lselected.add(device);
                    }
                }
            } catch (Exception ex) {
            }
        }
        // The zoom rectangle is emptied after use. An empty result deselects through the listener
        // instead of sending an empty selection.
        data.listMarkedDevices = lselected;
        data.zoomWindow = new Rectangle(0, 0, 0, 0);
        if (layoutMapListener != null) {
            if (lselected.isEmpty()) {
                layoutMapListener.deselectDevices();
            } else {
                layoutMapListener.selectedDevices(lselected, (byte) 0);
            }
        }
        repaint();
    }

    /**
     * Marks the devices and brings them into view: centred on a single device at the current
     * zoom, or the area that holds them all.
     */
    public void focusDevices(List<? extends Device> ldevice) {
        if (ldevice.isEmpty()) {
            return;
        }
        data.listMarkedDevices = new ArrayList<Object>(ldevice);
        PointGEO PA = null;
        PointGEO PB = null;
        // The bounding box grows to the smallest and largest latitude and longitude over all
        // devices, with the first device seeding both corners.
        for (Device device : ldevice) {
            DeviceInformationCoordinates coordinates = device.getLocationCoordinates(data.zoom);
            if (PA == null) {
                PA = new PointGEO(coordinates.latitude, coordinates.longitude);
                PB = new PointGEO(coordinates.latitude, coordinates.longitude);
            }
            PA.setLocation(Math.min(PA.getLatitude(), coordinates.latitude), Math.min(PA.getLongitude(), coordinates.longitude));
            PB.setLocation(Math.max(PB.getLatitude(), coordinates.latitude), Math.max(PB.getLongitude(), coordinates.longitude));
        }
        // A single device is centred at the current zoom; several go to setZoomWindow, which also
        // picks the zoom.
        if (ldevice.size() == 1) {
            setLocationCenter(PA.getLatitude(), PA.getLongitude(), data.zoom);
            reload();
            repaint();
        } else {
            setZoomWindow(new RectangleGEO(PA, PB));
        }
    }

    /**
     * Hover timer action: it returns when the pointer is where it was at the previous tick,
     * otherwise it stores the new position. The remembered point starts at (-1, -1).
     */
    private class MyTimerActionListener implements ActionListener {

        private Point2D.Double P = new Point2D.Double(-1, -1);

        @Override
        public void actionPerformed(ActionEvent e) {
            if (P.getX() == data.mouseMoved.getX() && P.getY() == data.mouseMoved.getY()) {
                return;
            }
            P = new Point2D.Double(data.mouseMoved.getX(), data.mouseMoved.getY());
        }

    }

    /**
     * Receives events from the inset map. A new position recentres this map at the same zoom and
     * reloads tiles; repaintApproach repaints the tile so the inset's buffer is redrawn.
     */
    private class MyMapTileListener extends MapTileListener {

        @Override
        public void position(PointGEO center) {
            data.latitude = center.getLatitude();
            data.longitude = center.getLongitude();
            reload();
        }

        public void selected(ArrayList<Device> devices) {
        }

        @Override
        public void repaintApproach() {
            repaint();
        }

        @Override
        public void selected(List<Device> devices) {

        }

    }

    private class MyTimerWheelZoomActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Stopping first keeps the repeating Swing timer from firing again, so the collected
            // wheel zoom is applied once.
            timerWheelZoom.stop();
            setZoom(data.newZoom);
        }

    }

    /**
     * Records a history state when the centre or zoom differs from what it saw at its previous
     * firing, then stops. The remembered values start at 0, so the first firing records a state
     * unless the view is at latitude 0, longitude 0 and zoom 0.
     */
    private class MyTimerMovement implements ActionListener {

        private double latitude = 0;
        private double longitude = 0;
        private double zoom = 0;

        @Override
        public void actionPerformed(ActionEvent evt) {
            try {
                if (data.latitude != latitude
                        || data.longitude != longitude
                        || data.zoom != zoom) {
                    data.addHistory();
                }
                latitude = data.latitude;
                longitude = data.longitude;
                zoom = data.zoom;
            } catch (Exception e) {
            }
            // Swing timers repeat by default; stopping here turns each restart into a single
            // delayed check.
            timerMovement.stop();
        }
    }

    /**
     * Repeats a pad action while its part is held. Every 100 ms an arrow adds 50 pixels to the
     * drag offset, about 500 pixels per second held, and repaints. It runs on its own thread and
     * writes data.tmx and data.tmy, which the Swing thread reads while painting. Up raises tmy and
     * left raises tmx, moving the picture down or right to show what lies north or west; the other
     * axis is reset to 0.
     */
    private class MyPanTiltZoomMapController extends Thread {

        /**
         * The constructor starts the thread, so creating the controller begins the loop at once.
         */
        public MyPanTiltZoomMapController() {
            setName("MyPanTiltZoomMapController_v2");
            start();
        }

        @Override
        public void run() {
            while (data.panTiltZoomMapOperation != 0) {
                switch (data.panTiltZoomMapOperation) {
                    case 1:
                        data.tmx = 0;
                        data.tmy = data.tmy + 50;
                        break;
                    case 2:
                        data.tmx = 0;
                        data.tmy = data.tmy - 50;
                        break;
                    case 3:
                        data.tmx = data.tmx + 50;
                        data.tmy = 0;
                        break;
                    case 4:
                        data.tmx = data.tmx - 50;
                        data.tmy = 0;
                        break;
                    // Home resets the offset, returns to the default location and reloads. It ends
                    // the loop without waiting for the release.
                    case 5:
                        data.tmx = 0;
                        data.tmy = 0;
                        setLocationCenter(data.defaultLatitude, data.defaultLongitude, data.defaultZoom);
                        reload();
                        timerMovement.restart();
                        return;
                    default:
                        return;
                }
                repaint();
                try {
                    sleep(100);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Copies the view settings into a configuration object for saving. Visible layers are taken
     * from OSM's layer list and written, each with the value "1", into the configuration. They are
     * also written into this tile's visibleLayersHash, which is emptied first, so the tile's own
     * hash is rebuilt as a side effect.
     */
    public MapTileGeneralConfigurationData getMapTileConfigurationData() {
        MapTileGeneralConfigurationData dataConfiguration = new MapTileGeneralConfigurationData();
        dataConfiguration.name = data.name;
        dataConfiguration.defaultLatitude = data.defaultLatitude;
        dataConfiguration.defaultLongitude = data.defaultLongitude;
        dataConfiguration.defaultZoom = data.defaultZoom;
        dataConfiguration.latitude = data.latitude;
        dataConfiguration.longitude = data.longitude;
        dataConfiguration.zoom = data.zoom;
        dataConfiguration.tileSecurity = data.tileSecurity;
        dataConfiguration.latitudeMin = data.latitudeMin;
        dataConfiguration.longitudeMin = data.longitudeMin;
        dataConfiguration.latitudeMax = data.latitudeMax;
        dataConfiguration.longitudeMax = data.longitudeMax;
        dataConfiguration.zoomMin = data.zoomMin;
        dataConfiguration.zoomMax = data.zoomMax;
        dataConfiguration.zoomTime = data.zoomTime;
        dataConfiguration.rotationAngle = data.rotationAngle;
        dataConfiguration.visibleTileApproach = data.visibleTileApproach;
        dataConfiguration.visibleLocationInformation = data.visibleLocationInformation;
        dataConfiguration.userSelected = data.userSelected;
        data.visibleLayersHash.clear();
        dataConfiguration.visibleLayersHash.clear();
        for (Layer layer : OSM.getLayers()) {
            if (layer.isVisible()) {
                dataConfiguration.visibleLayersHash.put(layer.getName(), "1");
                data.visibleLayersHash.put(layer.getName(), "1");
            }
        }
        return dataConfiguration;
    }

    /**
     * Replaces data with a new object filled from the configuration. Anything held only on the
     * previous object, such as menu items, the inset map and the popup, is not carried over, and
     * the view is not reloaded here. An exception while copying is logged at INFO and leaves the
     * partly filled object in place.
     */
    public void setMapTileConfigurationData(MapTileGeneralConfigurationData dataConfiguration) {
        try {
            data = new MapTileGeneralData();
            data.name = dataConfiguration.name;
            data.defaultLatitude = dataConfiguration.defaultLatitude;
            data.defaultLongitude = dataConfiguration.defaultLongitude;
            data.defaultZoom = dataConfiguration.defaultZoom;
            data.latitude = dataConfiguration.latitude;
            data.longitude = dataConfiguration.longitude;
            data.zoom = dataConfiguration.zoom;
            data.tileSecurity = dataConfiguration.tileSecurity;
            data.latitudeMin = dataConfiguration.latitudeMin;
            data.longitudeMin = dataConfiguration.longitudeMin;
            data.latitudeMax = dataConfiguration.latitudeMax;
            data.longitudeMax = dataConfiguration.longitudeMax;
            data.zoomMin = dataConfiguration.zoomMin;
            data.zoomMax = dataConfiguration.zoomMax;
            data.zoomTime = dataConfiguration.zoomTime;
            data.rotationAngle = dataConfiguration.rotationAngle;
            data.visibleTileApproach = dataConfiguration.visibleTileApproach;
            data.visibleLocationInformation = dataConfiguration.visibleLocationInformation;
            data.userSelected = dataConfiguration.userSelected;

        } catch (Exception ex) {
            Logger.getLogger(MapTileGeneral.class.getName()).log(Level.INFO, "", ex);
        }
    }

    /**
     * Listeners are kept in a list, so adding one twice makes it receive each event twice.
     */
    public void addListener(MapTileListener mapTileListener) {
        listeners.add(mapTileListener);
    }

    public void removeListener(MapTileListener mapTileListener) {
        listeners.remove(mapTileListener);
    }

    /**
     * Empties the whole listener list.
     */
    public void clearListener(MapTileListener mapTileListener) {
        listeners.clear();
    }
}
