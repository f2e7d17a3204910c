/*
 * Turns mouse, wheel, key and resize events on a Swing map tile into panning, zooming, rotation,
 * geometry drawing, device selection and device relocation. The handlers share the fields of data:
 * operation picks the behaviour and suboperation the step inside it. A press stores an anchor
 * point (mousePressedX/Y) and the part of the geometry that was hit. Drags turn the offset from
 * that anchor into a pan offset (tmx/tmy), a rectangle or a device move, and the release commits
 * the result and resets the anchor to -1. In edit mode a drag rewrites the coordinates of the
 * marked devices, and offsetMode and specificMode decide which coordinate pair and which zoom
 * entry get the new values.
 */
package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.listener.MapTileListener;
import art.client.GUI.components.window.map.model.maps.MapTileGeneralData;
import art.client.GUI.components.window.vms.overview.PanelVmsOverviewCell;
import art.client.controllers.ControllerGIS;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPopup;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformationCoordinates;
import art.library.model.devices.DeviceSymbol;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.osm.OSM;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;
import art.library.osm.model.NodeRoute;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Editable map tile: keeps the parent's view and painting and adds the three switches that control
 * how a drag moves marked devices.
 */
public class MapTileGeneralEdition extends MapTileGeneral {

    private int TEST_INT = 0;

    /**
     * When true, a drag moves every marked device by the geographic distance the cursor has
     * travelled (see mouseDragged).
     */
    private boolean editMode = false;
    /**
     * Chooses the pair a device drag writes: true writes latitudeOffset/longitudeOffset, false
     * writes latitude/longitude.
     */
    private boolean offsetMode = false;
    /**
     * When true, a drag writes only the device's coordinates entry for the current zoom, creating
     * it if absent, and leaves the general coordinates alone; when false, it also rewrites the
     * general ones.
     */
    private boolean specificMode = false;

    /**
     * Set by a drag in specific mode; the next mouse release sees it, forces operation 1, commits
     * the pan offset, reloads and then clears it.
     */
    private boolean layerModified = false;

    public MapTileGeneralEdition(ArticWindow window, OSM osm) {
        super(window, osm);
    }

    public MapTileGeneralEdition(ArticWindow window, OSM osm, MapTileGeneralData mapTileData) {
        super(window, osm, mapTileData);
    }

    /**
     * Registers all input listeners of this map. They share state through data, so the order
     * press, drag, release matters: the press records the anchor and suboperation, drags read
     * them, and the release commits and clears them.
     */
    @Override
    protected void events() {

        // Resizes to a zero width or height are ignored, so reload() only runs for an area with
        // pixels in it.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                if ((getWidth() > 0) && (getHeight() > 0)) {
                    reload();
                }
            }
        });

        // The dispatcher is installed on the global KeyboardFocusManager, so it receives key
        // events from the whole application, not only from this panel; the instance is also stored
        // in keyEventDispacher.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispacher = new KeyEventDispatcher() {

            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {

                Window aWindow = SwingUtilities.getWindowAncestor(MapTileGeneralEdition.this);
                // Events are ignored when the panel has no window ancestor or that window has no
                // focused component.
                if (aWindow != null) {
                    if (aWindow.getFocusOwner() != null) {

                        // Holding Shift switches to operation 5, the rectangle multi-selection.
                        // A key event without Shift during operation 5 drops the drawn geometry
                        // and the zoom window, and returns to operation 1 before the
                        // per-operation handling below runs.
                        if (e.isShiftDown()) {
                            setOperation((byte) 5);
                        } else if (data.operation == 5) {
                            geometryCircle.clear();
                            getGeometrySection().clear();
                            getGeometryPolyline().clear();
                            setOperation((byte) 1);
                            data.zoomWindow = new Rectangle(0, 0, 0, 0);
                            repaint();
                        }

                        if (e.getID() == KeyEvent.KEY_PRESSED) {
                            // Polyline (101): Escape drops both the section and polyline geometry,
                            // stops drawing the polyline and returns to operation 1; Delete
                            // removes only the selected polyline point.
                            if (data.operation == 101) {
                                switch (e.getKeyCode()) {
                                    case KeyEvent.VK_ESCAPE:
                                        getGeometrySection().clear();
                                        getGeometryPolyline().clear();
                                        getGeometryPolyline().setDrawPolyLine(false);
                                        mapTileGeneral.setOperation((byte) 1);
                                        repaint();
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
                                    case KeyEvent.VK_ESCAPE:
                                        geometryCircle.clear();
                                        mapTileGeneral.setOperation((byte) 1);
                                        repaint();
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
                                    case KeyEvent.VK_ESCAPE:
                                        getGeometrySection().clear();
                                        getGeometryPolyline().clear();
                                        getGeometryPolyline().setDrawPolyLine(false);
                                        getGeometrySection().setDrawSectionLine(false);
                                        mapTileGeneral.setOperation((byte) 1);
                                        repaint();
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
                                    case KeyEvent.VK_ESCAPE:
                                        getGeometrySection().clear();
                                        getGeometryPolyline().clear();
                                        repaint();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else if (e.getID() == KeyEvent.KEY_RELEASED) {

                        }
                        // Every path returns false, so the key event still reaches its normal
                        // target; this dispatcher only reacts to keys and never consumes them.
                        return false;
                    }
                }
                return false;
            }
        });

        // A single listener instance serves all eight navigation buttons.
        MyButtonMapListener myButtonListener = new MyButtonMapListener();

        buttonTop.addMouseListener(myButtonListener);
        buttonLeft.addMouseListener(myButtonListener);
        buttonBottom.addMouseListener(myButtonListener);
        buttonRight.addMouseListener(myButtonListener);
        buttonMenu.addMouseListener(myButtonListener);
        buttonCenter.addMouseListener(myButtonListener);
        buttonMinus.addMouseListener(myButtonListener);
        buttonPlus.addMouseListener(myButtonListener);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {

                data.pointMouseZoomSelector = null;
                // The layout is told this map was selected, with the Ctrl state, before anything
                // else, even for presses that return early below.
                if (layoutMapListener != null) {
                    layoutMapListener.selectedMap(mapTileGeneral, e.isControlDown());
                }

                // The press stops timer; mouseMoved restarts it on the next move.
                timer.stop();

                // Over the approach tile (flag set by mouseMoved), the press goes only to that
                // tile, in its own coordinates; e.g. a press at (300, 220) with the tile at (250,
                // 200) becomes (50, 20).
                if (data.operationApproach) {
                    int x = e.getX() - data.xMapApproach;
                    int y = e.getY() - data.yMapApproach;
                    data.mapTileApproach.mousePressed(x, y);
                    return;
                }

                // showMenu sees every press; right-button presses stop right after it, so they
                // neither draw, pan nor select.
                showMenu(e);

                if (SwingUtilities.isRightMouseButton(e)) {
                    return;
                }

                // Records which pan/tilt/zoom control lies under the press; mouseReleased acts on
                // value 6 and then resets it to 0.
                data.panTiltZoomMapOperation = data.getSelectedPanTiltZoomButtonMap(e.getX(), e.getY());

                // Anchor of the gesture: mouseDragged measures pan offsets, rectangles and device
                // moves from here, and mouseReleased sets it back to -1.
                data.mousePressedX = e.getX();
                data.mousePressedY = e.getY();

                //POLYLINE
                if (data.operation == 101) {

                    // The hit test uses a tolerance of 7.5 at the current zoom: a vertex hit gives
                    // suboperation 1, a segment hit 2, and a miss 0. mouseReleased adds a new
                    // point only for 0.
                    PointGEO P = data.screenToGEOM(e.getX(), e.getY());

                    if (getGeometryPolyline().setPointSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 1;
                    } else if (getGeometryPolyline().setLineSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 2;
                    } else {
                        data.suboperation = 0;
                    }
                }

                // For the circle, only a hit on an existing point sets suboperation 1; a miss
                // leaves the current value.
                if (data.operation == 102) {

                    PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());

                    if (geometryCircle.setPointSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 1;
                    }
                }

                // For the section, a vertex hit gives 1 and a segment hit 2; otherwise the value
                // is kept, and mouseDragged can turn 0 into a pan (3).
                if (data.operation == 103) {

                    PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());

                    if (getGeometrySection().setPointSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 1;
                    } else if (getGeometrySection().setLineSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 2;
                    }
                }

                // Operation 4 re-centres the map on the pressed point at the current zoom and
                // skips all selection; its release only returns to operation 1.
                if (data.operation == 4) {
                    PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                    setLocationCenter(P.getLatitude(), P.getLongitude(), data.zoom);
                    return;
                }

                if (data.operation == 104) {
                    if (data.suboperation != 1) {
                        mapTileGeneralEditing.mousePressed(e);
                    }
                }

                // The editing helper handles the press first. Only when it returns false does a
                // left press look up the objects under the cursor inside R, the visible area built
                // from the two screen corners.
                if (data.operation == 1 || data.operation == 104) {
                    if (!mapTileGeneralEditing.mousePressed(e)) {
                        if (SwingUtilities.isLeftMouseButton(e)) {

                            PointGEO PA = data.screenToGEOM(0, 0);
                            PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
                            RectangleGEO R = new RectangleGEO(PA, PB);

                            List<Object> lobjects = data.getSelectedDevices(R, e.getX(), e.getY(), false);

                            // Pressing button 1 on a merged group zooms the map to that group's
                            // area at the current zoom.
                            for (Object object : lobjects) {
                                if (object instanceof MapDeviceMerge) {
                                    if (e.getButton() == MouseEvent.BUTTON1) {
                                        MapDeviceMerge merge = (MapDeviceMerge) object;
                                        setZoomWindow(merge.getAreaGEO(data.zoom));
                                    }
                                }
                            }

                            // With Ctrl, only the first hit is marked. Without it, the hits
                            // replace the marking only when hasOnlyDevices returns true; otherwise
                            // the previous marking stays.
                            if (e.isControlDown() && !lobjects.isEmpty()) {

                                data.listMarkedDevices.clear();
                                data.listMarkedDevices.add(lobjects.get(0));

                            } else {
                                if (Shared.model.modelDevices.hasOnlyDevices(lobjects)) {
                                    data.listMarkedDevices = lobjects;
                                }
                            }
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                            repaint();
                        }
                    }
                }

                if (data.operation == 2) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.rotation"));
                }

                if (data.operation == 3) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.zoom"));
                }

                // Runs for every single press and for any Ctrl+left press whatever its click
                // count, because && binds tighter than ||.
                if (e.getClickCount() == 1 || e.isControlDown() && SwingUtilities.isLeftMouseButton(e)) {

                    PointGEO PA = data.screenToGEOM(0, 0);
                    PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
                    RectangleGEO R = new RectangleGEO(PA, PB);

                    List<Object> lobjects = data.getSelectedDevices(R, e.getX(), e.getY(), false);

                    // Ctrl toggles each hit in listClickedDevices through addDevicesIfNotExists;
                    // without Ctrl the hits replace the list under the same hasOnlyDevices check.
                    if (e.isControlDown()) {

                        addDevicesIfNotExists(data.listClickedDevices, lobjects);
                    } else {
                        if (Shared.model.modelDevices.hasOnlyDevices(lobjects)) {
                            data.listClickedDevices = lobjects;
                        }
                    }

                    // An empty marking makes the layout deselect; otherwise the layout receives
                    // the marking with mode 4. With Ctrl the marking is first cut to its first
                    // element, e.g. [A, B, C] becomes [A].
                    if (data.listMarkedDevices.size() == 0) {
                        if (layoutMapListener != null) {
                            layoutMapListener.deselectDevices();
                        }
                    } else {
                        if (layoutMapListener != null) {
                            if (e.isControlDown()) {
                                Object firstMarked = data.listMarkedDevices.get(0);
                                data.listMarkedDevices.clear();
                                data.listMarkedDevices.add(firstMarked);
                                layoutMapListener.selectedDevices(data.listMarkedDevices, (byte) 4);
                            } else {
                                layoutMapListener.selectedDevices(data.listMarkedDevices, (byte) 4);
                            }
                        }
                    } 
                }
            }
            
            // Toggles membership: a source object already in the target is removed, and a new one
            // is added only if it is a Device. E.g. target [A] and source [A, B, X], where X is
            // not a Device, gives [B].
            public void addDevicesIfNotExists(List<Object> targetList, List<Object> sourceList) {
                for (Object object : sourceList) {
                    if (!targetList.contains(object)) {
                        // Solo devices se puede poner en la lista
                        if (object instanceof Device) {
                            targetList.add(object);
                        }
                    } else {
                        targetList.remove(object);
                    }
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {

                // As in mousePressed, clicks over the approach tile go only to that tile, shifted
                // into its coordinates.
                if (data.operationApproach) {
                    int x = e.getX() - data.xMapApproach;
                    int y = e.getY() - data.yMapApproach;
                    data.mapTileApproach.mouseClicked(e, x, y);
                    return;
                }

                showMenu(e);

                if (SwingUtilities.isRightMouseButton(e)) {
                    return;
                }

                // In 104 or 103, a single click that hits no section vertex is snapped to the
                // nearest routing vertex from the gis controller, which also copies that vertex's
                // node list and nearest vertex into P. On an exception the error is logged and P
                // keeps the raw position.
                if (e.getClickCount() == 1 && (data.operation == 104 || data.operation == 103)) {

                    PointGEO P_ = data.screenToGEOM(e.getX(), e.getY());
                    PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());

                    if (!getGeometrySection().setPointSelected(P, 7.5, data.zoom)) {

                        try {

                            ControllerGIS controller = (ControllerGIS) Shared.model.getController("gis");
                            NodeRoute nodeRoute = controller.getVertex(P.getLatitude(), P.getLongitude());
                            P = new PointGEO(nodeRoute.getLat(), nodeRoute.getLon());
                            P.setlNodes(nodeRoute.getlNodes());
                            P.setNearestVertex(nodeRoute.getNearestVertex());

                        } catch (Exception ex) {
                            Logger.getLogger(MapTileGeneral.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }

                    // Listeners receive P_, the raw click position, not the snapped P.
                    for (MapTileListener listener : listeners) {
                        listener.position(P_);
                    }
                }

                if (e.getClickCount() == 1) {

                    PointGEO PA = data.screenToGEOM(0, 0);
                    PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
                    RectangleGEO R = new RectangleGEO(PA, PB);

                    // A single click queries the objects under the cursor again, this time with
                    // the last argument true instead of the press's false, and replaces
                    // listClickedDevices.
                    data.listClickedDevices = data.getSelectedDevices(R, e.getX(), e.getY(), true);

                    // Popups are placed 50 pixels to the right of the last mouse-moved position,
                    // not at the click event's own point.
                    Point2D P = new Point2D.Double(data.mouseMoved.getX(), data.mouseMoved.getY());
                    for (Object object : data.listClickedDevices) {
                        // Each clicked VmsGeneral with a status opens its own popup. The size is
                        // four times its resolution plus the table height, with a minimum of 500
                        // by 300; e.g. 96x48 with a 100-pixel table gives 384 wide, raised to 500,
                        // and 292 high, raised to 300.
                        if (object instanceof Device && object instanceof VmsGeneral) {
                            VmsGeneral vmsGeneral = (VmsGeneral) object;
                            if (vmsGeneral.getDeviceStatus() != null) {
                                FlatPopup popupVms = new FlatPopup();
                                PanelVmsOverviewCell panel = new PanelVmsOverviewCell(vmsGeneral, true);

                                int width = vmsGeneral.getDeviceInformation().getResolutionWidth() * 4;
                                int height = vmsGeneral.getDeviceInformation().getResolutionHeight() * 4 + panel.getDimensionHeightTable();

                                if (width < 500) {
                                    width = 500;
                                }
                                if (height < 300) {
                                    height = 300;
                                }

                                popupVms.setLayout(new BorderLayout());
                                popupVms.add(panel, BorderLayout.CENTER);
                                popupVms.setPreferredSize(new Dimension(width, height));
                                popupVms.show(MapTileGeneralEdition.this, (int) P.getX() + 50, (int) P.getY());
                            }
                        }
                    }

                    // Modifiers choose the mode sent to the layout: Ctrl 1, Shift 2, Alt 3, none
                    // 0. Ctrl is tested first, so Ctrl+Shift gives 1.
                    if (data.listMarkedDevices.size() > 0 && layoutMapListener != null) {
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
                }

                if (e.getClickCount() == 2 && !e.isControlDown()) {
                    doubleClick(e);
                }

                // listClickedDevices is emptied after every click, so nothing in it carries over
                // to the next click.
                data.listClickedDevices.clear();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // Commits what the press and drags started: per operation it adds geometry points,
                // folds the pan offset into the centre, or applies the zoom or selection
                // rectangle. The finally block clears the anchor even on the early returns.
                try {

                    if (data.panTiltZoomMapOperation != 0) {
                        // Control 6 converts the release height to the nearest zoom step, counted
                        // from zoomMax downwards, e.g. zoomMax 18 and step 3 set zoom 15.
                        if (data.panTiltZoomMapOperation == 6) {
                            int zoom = data.getNearestYZoom(e.getY());
                            setZoom(data.zoomMax - zoom);
                        }
                        data.panTiltZoomMapOperation = 0;
                    }

                    // Over the approach tile the release is passed to it in its own coordinates,
                    // timerMovement is restarted, and nothing else runs.
                    if (data.operationApproach) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                        int x = e.getX() - data.xMapApproach;
                        int y = e.getY() - data.yMapApproach;
                        data.mapTileApproach.mouseReleased(x, y);
                        timerMovement.restart();
                        return;
                    }

                    showMenu(e);

                    // The editing helper sees every release that gets this far, before the
                    // per-operation handling.
                    mapTileGeneralEditing.mouseReleased(e);

                    //POLYLINE
                    if (data.operation == 101) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                        // Suboperation 0 (the press hit nothing): unless the release now lands on
                        // an existing vertex, it becomes a new polyline vertex and polyline
                        // drawing is turned on. Popup-trigger releases add nothing.
                        if (data.suboperation == 0) {
                            if (!e.isPopupTrigger()) {
                                PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                                if (!getGeometryPolyline().setPointSelected(P, 7.5, data.zoom)) {
                                    getGeometryPolyline().addPoint(P);
                                    getGeometryPolyline().setDrawPolyLine(true);
                                }
                            }
                            repaint();
                        }
                        // After a vertex (1) or segment (2) gesture the suboperation returns to 0,
                        // so the next release adds points again.
                        if (data.suboperation == 1) {
                            data.suboperation = 0;
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.screenToGEOMscope"));
                            repaint();
                        } else if (data.suboperation == 2) {
                            data.suboperation = 0;
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                            repaint();
                        } else if (data.suboperation == 3) {
                            // Pan commit: the centre pixel minus the drag offset is turned back
                            // into latitude and longitude at the current zoom, then the offset is
                            // zeroed and the tiles reloaded; e.g. centerx 1000 and tmx 40 put the
                            // new centre longitude at pixel 960.
                            data.latitude = OSM.mercator.YToLatitude((int) data.centery - data.tmy, data.zoom);
                            data.longitude = OSM.mercator.XToLongitude((int) data.centerx - data.tmx, data.zoom);
                            data.suboperation = 0;
                            data.tmx = 0;
                            data.tmy = 0;
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));;
                            reload();
                        }
                    }

                    //CIRCLE
                    if (data.operation == 102) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                        // A circle point is added only when the release misses every existing
                        // point; suboperation 2 commits a pan as in 101.
                        if (data.suboperation == 0) {
                            if (!e.isPopupTrigger()) {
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
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));;
                            reload();
                        }
                    }

                    //POINT
                    if (data.operation == 69) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                        // Each non-popup release adds the released position through
                        // addPointWithApprox, and then movePoint is called on the point geometry.
                        if (data.suboperation == 0) {
                            if (!e.isPopupTrigger()) {
                                PointGEO P = new PointGEO();
                                PointGEO wrapPoint = data.screenToGEOM(e.getX(), e.getY());
                                P.setLongitude(wrapPoint.getLongitude());
                                P.setLatitude(wrapPoint.getLatitude());
                                geometryPoint.addPointWithApprox(P);
                                P = new PointGEO(geometryPoint.getCurrentPoint());
                                geometryPoint.movePoint();
                            }
                            repaint();
                        }
                    }

                    //SECTION
                    if (data.operation == 103) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                        // For the section, a miss adds a point. A vertex gesture (1) drops the
                        // vertex at the release position through releaseSelectedPoint, a segment
                        // gesture (2) just ends, and 3 commits a pan.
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

                    // Operation 4 already centred the map on press, so the release only returns to
                    // 1 and restarts timerMovement, skipping the pan commit below.
                    if (data.operation == 4) {
                        setOperation((byte) 1);
                        timerMovement.restart();
                        return;
                    }

                    // A release in operation 1, or any release after a specific-mode device drag
                    // (layerModified), commits the pan offset, forces operation 1 and reloads.
                    if (data.operation == 1 || layerModified) {
                        data.operation = 1;
                        layerModified = false;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                        data.latitude = OSM.mercator.YToLatitude((int) data.centery - data.tmy, data.zoom);
                        data.longitude = OSM.mercator.XToLongitude((int) data.centerx - data.tmx, data.zoom);
                        data.tmx = 0;
                        data.tmy = 0;
                        data.operation = 1;
                        reload();
                        timerMovement.restart();
                    }

                    // Rotation ends on release, and the angle built up while dragging is kept.
                    if (data.operation == 2) {
                        setOperation((byte) 1);
                    }

                    if (data.operation == 3) {
                        setOperation((byte) 1);
                        // The dragged screen rectangle is converted corner by corner into
                        // geographic points, and the map zooms to that area.
                        PointGEO PA = data.screenToGEOM(data.zoomWindow.x, data.zoomWindow.y);
                        PointGEO PB = data.screenToGEOM(data.zoomWindow.x + data.zoomWindow.width, data.zoomWindow.y + data.zoomWindow.height);
                        setZoomWindow(new RectangleGEO(PA, PB));
                    }

                    if (data.operation == 5) {
                        setOperation((byte) 1);
                        // Operation 5 turns the same rectangle into a multi-selection area instead
                        // of a zoom.
                        PointGEO PA = data.screenToGEOM(data.zoomWindow.x, data.zoomWindow.y);
                        PointGEO PB = data.screenToGEOM(data.zoomWindow.x + data.zoomWindow.width, data.zoomWindow.y + data.zoomWindow.height);
                        setMultiSelectionWindow(new RectangleGEO(PA, PB));
                    }

                    if (data.operation == 104) {
                        // 104 stays active with suboperation 1 and commits the pan offset the same
                        // way as operation 1.
                        setOperation((byte) 104);
                        data.suboperation = 1;
                        data.latitude = OSM.mercator.YToLatitude((int) data.centery - data.tmy, data.zoom);
                        data.longitude = OSM.mercator.XToLongitude((int) data.centerx - data.tmx, data.zoom);
                        data.tmx = 0;
                        data.tmy = 0;
                        reload();
                        timerMovement.restart();
                    }

                } finally {
                    // Because this is in finally, no path leaves a stale anchor; mouseDragged
                    // reads a negative anchor as no press recorded.
                    data.mousePressedX = -1;
                    data.mousePressedY = -1;
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }

        });

        addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {

                // Wheel steps add up in newZoom; when it is negative, the first step starts from
                // the current zoom. A positive rotation lowers the zoom, the result is clamped to
                // [zoomMin, zoomMax], and every step restarts timerWheelZoom; e.g. zoom 12 and
                // three steps of -1 give 15.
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

        addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseMoved(MouseEvent e) {

                // Keeps the last cursor position, which mouseClicked uses to place VMS popups, and
                // restarts timer, which mousePressed stops.
                data.mouseMoved = e.getPoint();
                timer.restart();
                mapTileGeneralEditing.mouseMoved(e);

                // Recomputed on every move: true only while the cursor is inside the visible
                // approach tile, and then press, click, release and drag all go to that tile.
                data.operationApproach = false;
                if (data.visibleTileApproach && data.rectangleTileApproach != null) {
                    if (data.rectangleTileApproach.contains(e.getX(), e.getY())) {
                        data.operationApproach = true;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                        return;
                    }
                }

                data.cursorGEO = data.screenToGEOM(e.getX(), e.getY());

                // In drawing operations the 7.5 hit test chooses the cursor: rollover over an
                // existing point or segment, otherwise the operation's drawing cursor.
                if (data.operation == 101) {

                    PointGEO P = data.screenToGEOM(e.getX(), e.getY());

                    boolean matching = getGeometryPolyline().currentCursorPosition(P, 7.5, data.zoom);
                    if (matching) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                    } else {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                    }
                    repaint();

                } else if (data.operation == 102) {

                    data.screenToGEOM(e.getX(), e.getY());
                    PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());

                    boolean matching = geometryCircle.currentCursorPosition(P, 7.5, data.zoom);
                    if (matching) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                    } else {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                    }
                    repaint();

                } else if (data.operation == 103) {

                    PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());

                    boolean matching = getGeometrySection().currentCursorPosition(P, 7.5, data.zoom);
                    if (matching) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                    } else {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                    }
                    repaint();

                } else {
                    repaint();
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {

                // A negative anchor means no press was recorded since the last release, so the
                // first drag position becomes the anchor and the offsets start at zero.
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

                // For the section, a drag that started on empty map without Ctrl becomes a pan
                // (3); a dragged vertex follows the cursor, and a dragged segment moves by the
                // pixel offset from the press. Each case returns, so nothing below runs.
                if (data.operation == 103) {
                    if (data.suboperation == 0 && !e.isControlDown()) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                        data.suboperation = 3;
                    }
                    if (data.suboperation == 1) {
                        data.screenToGEOM(e.getX(), e.getY());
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

                // The geographic difference between the anchor and the cursor at the current zoom
                // is added to each marked device; e.g. anchor longitude 2.100 and cursor 2.103 add
                // 0.003 to every device's longitude.
                if (editMode) {

                    PointGEO PA = data.screenToGEOM(0, 0);
                    PointGEO PB = data.screenToGEOM(getWidth(), getHeight());

                    RectangleGEO R = new RectangleGEO(PA, PB);
                    data.getSelectedDevices(R, e.getX(), e.getY(), false);

                    PointGEO P1 = data.screenToGEOM(data.mousePressedX, data.mousePressedY, data.zoom);
                    PointGEO P2 = data.screenToGEOM(e.getX(), e.getY(), data.zoom);

                    double tx = P2.getLongitude() - P1.getLongitude();
                    double ty = P2.getLatitude() - P1.getLatitude();

                    // Runs only when the marking is not empty and hasOnlyDevices accepts it, which
                    // the cast to Device relies on. The anchor then moves to the cursor, so each
                    // event applies only the step since the previous one.
                    if (Shared.model.modelDevices.hasOnlyDevices(data.listMarkedDevices) && data.listMarkedDevices.size() >= 1) {

                        data.mousePressedX = e.getX();
                        data.mousePressedY = e.getY();

                        for (Object object : data.listMarkedDevices) {
                            Device device = (Device) object;
                            // The starting values come from the device's location at the current
                            // zoom, and each new value is that value plus the delta.
                            DeviceInformationCoordinates locationCoordinates = device.getLocationCoordinates(data.zoom);
                            if (specificMode) {

                                // Flagged so the next release reloads the map with the per-zoom
                                // values that were just written.
                                layerModified = true;

                                // Se procede a guardar las coordenadas modificadas en base al modo de modificación
                                boolean isZoomLevelContained = false;
                                if (device.information.coordinates == null) {
                                    device.information.coordinates = new ArrayList<DeviceInformationCoordinates>();
                                }

                                for (DeviceInformationCoordinates deviceInformationCoordinates : device.information.coordinates) {
                                    if (deviceInformationCoordinates.zoom == data.zoom) {
                                        if (offsetMode) {
                                            // En caso de que el device ya se haya modificado se modifica su offset normalmente
                                            if (locationCoordinates.latitudeOffset != 0 && locationCoordinates.longitudeOffset != 0) {
                                                deviceInformationCoordinates.latitudeOffset = locationCoordinates.latitudeOffset + ty;
                                                deviceInformationCoordinates.longitudeOffset = locationCoordinates.longitudeOffset + tx;
                                            } else {
                                                deviceInformationCoordinates.latitudeOffset = locationCoordinates.latitude + ty;
                                                deviceInformationCoordinates.longitudeOffset = locationCoordinates.longitude + tx;
                                            }
                                        } else {
                                            deviceInformationCoordinates.latitude = locationCoordinates.latitude + ty;
                                            deviceInformationCoordinates.longitude = locationCoordinates.longitude + tx;
                                        }

                                        isZoomLevelContained = true;
                                    }
                                }

                                // En caso de que no haya coordenadas guardadas para este nivel de zoom
                                if (!isZoomLevelContained) {
                                    // A new entry for this zoom gets the moved pair and copies the
                                    // other pair from the device's general values, so both pairs
                                    // are filled.
                                    DeviceInformationCoordinates deviceInformationCoordinates = new DeviceInformationCoordinates();
                                    deviceInformationCoordinates.zoom = data.zoom;

                                    if (offsetMode) {
                                        // En caso de que el device ya se haya modificado se modifica su offset normalmente
                                        if (locationCoordinates.latitudeOffset != 0 && locationCoordinates.longitudeOffset != 0) {
                                            deviceInformationCoordinates.latitudeOffset = locationCoordinates.latitudeOffset + ty;
                                            deviceInformationCoordinates.longitudeOffset = locationCoordinates.longitudeOffset + tx;
                                        } else {
                                            deviceInformationCoordinates.latitudeOffset = locationCoordinates.latitude + ty;
                                            deviceInformationCoordinates.longitudeOffset = locationCoordinates.longitude + tx;
                                        }
                                        // En caso de que se mueva por primera vez de zoom un device sin offsets se le pone el mismo valor a la latitude y longitude
                                        deviceInformationCoordinates.latitude = device.information.latitude;
                                        deviceInformationCoordinates.longitude = device.information.longitude;
                                    } else {
                                        deviceInformationCoordinates.latitude = locationCoordinates.latitude + ty;
                                        deviceInformationCoordinates.longitude = locationCoordinates.longitude + tx;
                                        // En caso de que se mueva por primera vez de zoom un device con offsets se le pone el mismo valor al offset
                                        deviceInformationCoordinates.latitudeOffset = device.information.latitudeOffset;
                                        deviceInformationCoordinates.longitudeOffset = device.information.longitudeOffset;
                                    }
                                    // Se guarda el nuevo nivel
                                    device.information.coordinates.add(deviceInformationCoordinates);
                                }
                            } else {
                                // En caso de desactivar el specific mode y haberse modificado el zoom anteriormente se debe modificar sus parámetros correspondientes
                                if (device.information.coordinates != null) {
                                    // Outside specific mode, an entry for the current zoom, if
                                    // there is one, is moved as well, and a pair in it that is 0,0
                                    // is filled from the device's general values when those are
                                    // non-zero.
                                    for (DeviceInformationCoordinates deviceInformationCoordinates : device.information.coordinates) {
                                        if (deviceInformationCoordinates.zoom == data.zoom) {
                                            if (offsetMode) {
                                                // En caso de que el device ya se haya modificado se modifica su offset normalmente
                                                if (locationCoordinates.latitudeOffset != 0 && locationCoordinates.longitudeOffset != 0) {
                                                    deviceInformationCoordinates.latitudeOffset = locationCoordinates.latitudeOffset + ty;
                                                    deviceInformationCoordinates.longitudeOffset = locationCoordinates.longitudeOffset + tx;
                                                } else {
                                                    deviceInformationCoordinates.latitudeOffset = locationCoordinates.latitude + ty;
                                                    deviceInformationCoordinates.longitudeOffset = locationCoordinates.longitude + tx;
                                                }
                                                // Si el nivel no tiene latitude y longitude se toman las del device
                                                if (deviceInformationCoordinates.latitude == 0 && deviceInformationCoordinates.longitude == 0 && device.information.longitude != 0 && device.information.latitude != 0) {
                                                    deviceInformationCoordinates.latitude = device.information.latitude;
                                                    deviceInformationCoordinates.longitude = device.information.longitude;
                                                }
                                            } else {
                                                deviceInformationCoordinates.latitude = locationCoordinates.latitude + ty;
                                                deviceInformationCoordinates.longitude = locationCoordinates.longitude + tx;
                                                // Si el nivel no tiene offsets se toman los del device
                                                if (deviceInformationCoordinates.latitudeOffset == 0 && deviceInformationCoordinates.longitudeOffset == 0 && device.information.longitudeOffset != 0 && device.information.latitudeOffset != 0) {
                                                    deviceInformationCoordinates.latitudeOffset = device.information.latitudeOffset;
                                                    deviceInformationCoordinates.longitudeOffset = device.information.longitudeOffset;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Fuera del specific mode se modifican también las coordenadas generales del device
                                if (offsetMode) {
                                    // The general pair is set from the location at the current
                                    // zoom plus the delta, so a value taken from a zoom entry
                                    // becomes the device's general value.
                                    device.information.longitudeOffset = locationCoordinates.longitudeOffset + tx;
                                    device.information.latitudeOffset = locationCoordinates.latitudeOffset + ty;
                                } else {
                                    device.information.longitude = locationCoordinates.longitude + tx;
                                    device.information.latitude = locationCoordinates.latitude + ty;
                                }
                            }
                        }
                    }
                    repaint();
                }

                if (data.operation == 103) {
                    if (data.suboperation == 0 && !e.isControlDown()) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                        data.suboperation = 3;
                    }
                    if (data.suboperation == 1) {
                        data.screenToGEOM(e.getX(), e.getY());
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

                // In operation 1 (or with suboperation 1) and with nothing marked, the drag offset
                // from the anchor becomes tmx/tmy, is checked by checkMapBounds and is committed
                // on release; while devices are marked the map does not pan.
                if ((data.operation == 1 || data.suboperation == 1) && data.listMarkedDevices != null && data.listMarkedDevices.isEmpty()) {
                    data.tmx = e.getX() - data.mousePressedX;
                    data.tmy = e.getY() - data.mousePressedY;
                    checkMapBounds();
                    repaint();
                }

                if (data.operation == 2) {
                    // Each horizontal pixel since the last event adds one degree in radians, e.g.
                    // 10 pixels right add 10*PI/180, about 0.1745; the anchor x then moves to the
                    // cursor.
                    data.rotationAngle = data.rotationAngle + ((e.getX() - data.mousePressedX) * Math.PI / 180);
                    data.mousePressedX = e.getX();
                    data.operation = 2;
                    repaint();
                }

                if (data.operation == 3) {
                    data.operation = 3;
                    // The rectangle is normalised so width and height are never negative: dragging
                    // from (200,150) to (120,180) gives x 120, y 150, w 80, h 30.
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

                if (data.operation == 5) {
                    data.operation = 5;
                    // Same normalised rectangle, which the release turns into the multi-selection
                    // area.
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
     * The devices this map shows and edits (the copies the edition works on), in place of the
     * model's; the marking is dropped, since it held the previous objects. The first time, every
     * device type is shown.
     */
    public void setDevicesAllowed(List<Device> ldevice) {
        data.ldeviceAllowed = ldevice;
        refreshDeviceLayers(data.visibleDevicesTypes.isEmpty());
        data.listMarkedDevices = new ArrayList<Object>();
        repaint();
    }

    /** Marks these devices (those a drag moves) and shows them */
    public void selectDevices(List<Device> ldevice) {
        // The list is copied, so later changes to the caller's list do not change the marking.
        data.listMarkedDevices = new ArrayList<Object>(ldevice);
        repaint();
    }

    public void deselectDevices() {
        // Swaps in a new empty list; an empty marking lets mouseDragged pan the map again.
        data.listMarkedDevices = new ArrayList<Object>();
        repaint();
    }

    @Override
    public void setZoom(int zoom) {
        super.setZoom(zoom);
    }

    /** Paints the devices of the map (ldeviceAllowed) of the types shown, marked ones highlighted */
    @Override
    protected void paintDevices(Graphics2D graphics) {
        // R is the visible geographic area between the two screen corners; one timestamp is taken
        // for the whole pass, so all devices paint against the same time.
        RectangleGEO R = new RectangleGEO(data.screenToGEOM(0, 0), data.screenToGEOM(getWidth(), getHeight()));
        long currentTimestamp = System.currentTimeMillis();
        for (Device device : data.ldeviceAllowed) {
            // Marked devices are painted even when their type is not among the visible types.
            boolean marked = data.listMarkedDevices.contains(device);
            if (marked || data.visibleDevicesTypes.containsKey(device.getClassName())) {
                // A device whose symbol lookup or painting throws is skipped, and the remaining
                // devices still paint.
                try {
                    DeviceSymbol deviceSymbol = Shared.model.modelDevices.getSymbol(device.getClassName(), device.getDeviceInformation().symbol, data.zoom);
                    device.graphics.paint(deviceSymbol, graphics, R, data.zoom, marked, currentTimestamp);
                } catch (Exception ex) {
                }
            }
        }
    }

    public void setEditMode(boolean selected) {
        // Read on every drag event, so the change affects the next drag without touching the
        // current operation.
        this.editMode = selected;
    }

    public void setOffsetMode(boolean selected) {
        // Only affects later drags; values already written keep the pair they went into.
        this.offsetMode = selected;
    }

    public void setSpecificMode(boolean selected) {
        // Also decides whether a drag sets layerModified, and with it whether the next release
        // reloads the map.
        this.specificMode = selected;
    }

    public boolean getSpecificMode() {
        return specificMode;
    }

    public boolean getOffsetMode() {
        return offsetMode;
    }

    public boolean getEditMode() {
        return editMode;
    }
}
