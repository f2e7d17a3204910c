/*
 * Draws ETD lanes on an OSM map tile and turns a mouse press into a lane data request. setEtds
 * stores a clone of each given Etd, moves every lane to its device's coordinates and repaints;
 * paintDevices then asks each Etd's graphics to draw its lanes. A press records the screen point
 * in screenX and screenY, which both painting and selection read. It then finds the Etds under
 * that point within the visible geographic rectangle and hands the first hit lane of each one,
 * with its Etd, to PanelEtdMap.getData.
 */
package art.client.GUI.components.window.etd.map;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceSymbol;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.EtdGraphics;
import art.library.model.devices.etd.information.EtdInformationLane;
import art.library.osm.OSM;
import art.library.osm.geom.RectangleGEO;

import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MapTileGeneralLanes extends MapTileGeneral {

    /**
     * Refilled by setEtds and read by painting and selection.
     */
    private List<Etd> letd = new ArrayList<>();
    /**
     * Last pressed point in pixels. Both are 0 until the first press.
     */
    int screenX, screenY;

    //##################################################################################################
    public MapTileGeneralLanes(final ArticWindow window, final OSM osm, PanelEtdMap panelEtdMap) {
        super(window, osm);
        addEvents(panelEtdMap);
    }

    //##################################################################################################
    public void setEtds(List<Etd> letd) {
        // Clearing first makes each call replace the shown Etds instead of adding to them.
        this.letd.clear();
        letd.stream().forEach((e) -> {
            this.letd.add(Serialization.clone(e));
        });
        // Lanes are drawn at the position of their device
        for (Etd etd : this.letd) {
            for (EtdInformationLane lane : etd.getDeviceInformation().lLane) {
                // Example: an Etd with three lanes gets all three set to its own latitude and
                // longitude, so they are drawn at one spot.
                lane.latitude = etd.getDeviceInformation().latitude;
                lane.longitude = etd.getDeviceInformation().longitude;
            }
        }
        repaint();
    }
    
    //##################################################################################################
    @Override
    public void paintDevices(Graphics2D g2) {
        // The last pressed point goes to paintLanes as an OSM point, with a timestamp of 0.
        letd.stream().forEach((t) -> {
            ((EtdGraphics)t.graphics).paintLanes(g2, 
                    getRectangleGEO(), 
                    data.screenToOSM(screenX, screenY, data.zoom), 
                    data.zoom, 
                    0L
            );
        });
    }
    
    //##################################################################################
    private void addEvents(PanelEtdMap panelEtdMap) {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                screenX = e.getX();
                screenY = e.getY();
                getSelectedLanes(panelEtdMap);
            }
        });
        
    }

    //##################################################################################################
    public ArrayList<Device> getSelectedDevices(RectangleGEO R, int screenx, int screeny, boolean select) {
        ArrayList<Device> listDevices = new ArrayList<>();
        // The press point is converted once and reused for every device test.
        Point2D POSM = data.screenToOSM(screenx, screeny, data.zoom);
        // One timestamp for the whole pass, so every device is tested against the same time.
        long timestamp = System.currentTimeMillis();
        for (Device device : letd) {
            // A failure for one device is printed and skipped, so the remaining devices are still
            // tested.
            try {
                DeviceSymbol deviceSymbol = Shared.model.modelDevices.getSymbol(
                        device.getClassName(), device.getDeviceInformation().symbol, data.zoom);
                if (device.graphics.isSelected(deviceSymbol, R, POSM, data.zoom, timestamp)) {
                    listDevices.add(device);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return listDevices;
    }
    
    public List<Device> getSelectedDevices(RectangleGEO R, int screenx, int screeny, boolean select, Class clazz) {
        List<Device> ldevice = getSelectedDevices(R, screenx, screeny, select);
        // Keeps a device only when clazz is assignable to its runtime class. With Etd.class, a
        // device whose class is exactly Etd passes.
        ldevice = ldevice.stream().
                filter((d) -> d.getClass().isAssignableFrom(clazz)).
                collect(Collectors.toList()); 
        return ldevice;
    }
    
    //##############################################################################
    private void getSelectedLanes(PanelEtdMap panelEtdMap) {
        RectangleGEO R = getRectangleGEO();
        Point2D point = data.screenToOSM(screenX, screenY, data.zoom);
        List<Device> ldevice =  getSelectedDevices(R, screenX, screenY, true, Etd.class);
        for (Device device : ldevice) {
            // Asks the device's graphics which of its lanes lie under the press point.
            List<EtdInformationLane> lselectedLane = ((EtdGraphics)device.getDeviceGraphics()).getSelectedLanes( R, point, data.zoom, 0L);
            if ( lselectedLane == null || lselectedLane.size() < 1 ) {
                continue;
            }
            // Only the first hit lane of each device is requested, so two Etds under the press
            // give two getData calls.
            panelEtdMap.getData(lselectedLane.get(0), (Etd)device);
        }
    }
    
    private RectangleGEO getRectangleGEO() {
        // The corners (0,0) and (width,height) span the whole tile. Recomputing them on each call
        // picks up the current size.
        return new RectangleGEO(data.screenToGEOM(0, 0), 
            data.screenToGEOM(getWidth(), getHeight()));
    }
}
