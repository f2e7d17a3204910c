/*
 * Merges devices whose screen shapes overlap into one cluster marker on an OSM map. It keeps the
 * first shape for hit tests and marker position, and grows a pixel area as shapes are added;
 * getAreaGEO turns that area back into coordinates. Painting draws two translucent circles and a
 * count, coloured either by device status or, when a macro is given, by how many devices have
 * commands in it. Vehicles in status 7 or 8 are left out when inside a headquarters radius or when
 * their status is stale.
 */
package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.devices.list.PanelTableDevicesList;
import art.library.gui.flat.FlatPopup;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceGraphics;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vehicle.information.VehicleInformationHeadquarters;
import art.library.osm.OSM;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;
import art.library.utils.ArticGraphics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class MapDeviceMerge {
    /**
     * Marker size in pixels. It is used both for drawing and for the isSelected hit tests.
     */
    private static final double diameter = 40.0;
    private static final double radius = diameter / 2;

    public List<Device> ldevice = new ArrayList<Device>();
    private double latitudeMin = 0.0;
    private double latitudeMax = 0.0;
    private double longitudeMin = 0.0;
    private double longitudeMax = 0.0;
    /**
     * Set only by the constructors and never replaced by add. The marker centre and intersects
     * both use this first shape.
     */
    private Shape shape = null;
    /**
     * Union of the integer bounds of every shape passed in, including shapes whose device
     * addDevice rejected.
     */
    private Rectangle2D area = null;
    /**
     * Non-null only through the macro constructor. It switches colouring to command counts and
     * makes getPopup return null.
     */
    private DeviceMacro macro = null;

    public MapDeviceMerge(Device device, Shape shape, int zoom) {
        this.shape = shape;
        area = new Rectangle2D.Double(shape.getBounds().getMinX(),
                shape.getBounds().getMinY(),
                shape.getBounds().getWidth(),
                shape.getBounds().getHeight());
        // If the device is filtered out the cluster starts empty, which isEmpty reports.
        if(addDevice(device)) ldevice.add(device);
    }

    public MapDeviceMerge(Device device, DeviceMacro macro, Shape shape, int zoom) {
        this.shape = shape;
        area = new Rectangle2D.Double(shape.getBounds().getMinX(),
                shape.getBounds().getMinY(),
                shape.getBounds().getWidth(),
                shape.getBounds().getHeight());
        // The macro constructor adds the device without the vehicle filter.
        ldevice.add(device);
        this.macro = macro;
    }

    public void add(Device device, Shape shape, int zoom) {
        // Grows the area to the union with the new bounds. For example, area (0,0,40,40) joined
        // with bounds (30,10,40,40) gives (0,0,70,50).
        double minx = Math.min(area.getMinX(), shape.getBounds().getMinX());
        double miny = Math.min(area.getMinY(), shape.getBounds().getMinY());
        double maxx = Math.max(area.getMaxX(), shape.getBounds().getMaxX());
        double maxy = Math.max(area.getMaxY(), shape.getBounds().getMaxY());
        area = new Rectangle2D.Double(minx, miny, maxx - minx, maxy - miny);
        if(addDevice(device)) ldevice.add(device);
    }

    public boolean intersects(Shape shape) {
        // Compares only the first shape against the other shape's bounding box, not the grown
        // area.
        return this.shape.intersects(shape.getBounds());
    }

    public boolean isSingleDevice() {
        return ldevice.size() == 1;
    }

    public boolean isEmpty() {
        return ldevice.size() == 0;
    }

    public boolean isSelected(RectangleGEO R, int zoom){
        try{
            Rectangle2D rectangle= shape.getBounds2D();
            double x= rectangle.getCenterX();
            double y= rectangle.getCenterY();

            // The 40-pixel marker circle around the first shape's centre. It counts as selected
            // only when the rectangle, projected at zoom, fully contains the circle's frame. Any
            // exception counts as not selected.
            Ellipse2D ellipse = new Ellipse2D.Double(x-radius,y-radius ,diameter,diameter);

            return R.getRectangle2D(zoom).contains(ellipse.getFrame());
        }catch(Exception e){
            return false;
        }
    }

    /**
     * R and zoom are not used. This is a point hit test against the marker circle.
     */
    public boolean isSelected(RectangleGEO R,Point2D point, int zoom){
        try{
            Rectangle2D rectangle= shape.getBounds2D();
            double x= rectangle.getCenterX();
            double y= rectangle.getCenterY();

            Ellipse2D ellipse = new Ellipse2D.Double(x-radius,y-radius ,diameter,diameter);

            return ellipse.contains(point);
        }catch(Exception e){
            return false;
        }
    }


    /**
     * Truncates the area corners to int, projects them through Mercator at zoom, and also stores
     * the results in the four fields.
     */
    public RectangleGEO getAreaGEO(int zoom) {
        latitudeMin = OSM.mercator.YToLatitude((int) area.getBounds().getMinY(), zoom);
        longitudeMin = OSM.mercator.XToLongitude((int) area.getBounds().getMinX(), zoom);
        latitudeMax = OSM.mercator.YToLatitude((int) area.getBounds().getMaxY(), zoom);
        longitudeMax = OSM.mercator.XToLongitude((int) area.getBounds().getMaxX(), zoom);
        return new RectangleGEO(new PointGEO(latitudeMin, longitudeMin),
                new PointGEO(latitudeMax, longitudeMax)
        );
    }

    /**
     * A colour plus the number of devices counted for it.
     */
    protected class StatusColor{
        public Color color= null;
        public int  total= 0;
    }

    /**
     * Without a macro, it counts devices per status and then searches forward from status+1,
     * wrapping around, for the next status that has devices. Example: 4 statuses, status 1, totals
     * [0,3,0,2]: index 2 is empty, so index 3 is returned. If every total is 0, the search comes
     * back to status and returns it with total 0.
     */
    protected StatusColor getColor(int status) {
        if(macro==null){
            int[] lstatus= DeviceStatus.getStatus();
            List<StatusColor> lstatusColors= new ArrayList<>();
            for(Integer value: lstatus){
                StatusColor color= new StatusColor();
                color.color= DeviceGraphics.getColorStatus(value);
                lstatusColors.add(color);
            }

            for (Device device : ldevice ) {
                try {
                    // The device status is used as a list index. A status outside the list is
                    // skipped by the catch.
                    lstatusColors.get(device.getStatus()).total++;
                }catch(Exception e){}
            }

            // Siguiente estado con dispositivos, empezando tras el estado actual
            int currentStatus= (status+1)%lstatus.length;
            while(lstatusColors.get(currentStatus).total==0){
                if(status==currentStatus){
                    break;
                }
                currentStatus= (currentStatus+1)%lstatus.length;
            }
            return lstatusColors.get(currentStatus);
        }

        // In macro mode it counts devices that have a non-empty command. If no device has one, the
        // no-action colour is used.
        StatusColor statusColor= new StatusColor();
        statusColor.color= DeviceCommands.COLOR_ACTION;

        for (Device device : ldevice ) {
            DeviceCommands command= macro.getDeviceCommand(device.getIdentifier());
            if(command!=null && !command.isEmpty()){
                statusColor.total++;
            }
        }

        if(statusColor.total==0) statusColor.color= DeviceCommands.COLOR_NO_ACTION;

        return statusColor;
    }

    /**
     * R is ignored; this paints the same as the three-argument version.
     */
    public void paint(Graphics2D g2, RectangleGEO R, int zoom, int status){
        paint(g2, zoom, status);
    }

    public void paint(Graphics2D g2, int zoom,int status) {
        g2.setFont(new Font("Dialog", Font.BOLD, 18));

        Rectangle2D rectangle= shape.getBounds2D();
        double x= rectangle.getCenterX();
        double y= rectangle.getCenterY();

        StatusColor statusColor= this.getColor(status);

        // Outer disc at alpha 32, then an inner disc inset 6 pixels per side at alpha 96.
        g2.setColor(new Color(statusColor.color.getRed(),
                statusColor.color.getGreen(),
                statusColor.color.getBlue(),
                32));
        g2.fill(new Ellipse2D.Double(x-radius,y-radius ,diameter,diameter));

        g2.setColor(new Color(statusColor.color.getRed(),
                statusColor.color.getGreen(),
                statusColor.color.getBlue(),
                96));
        g2.fill(new Ellipse2D.Double(x - radius + 6, y - radius + 6, diameter - 12, diameter - 12));

        String text= statusColor.total+"";

        // The font shrinks with the number of digits: 20 points for one digit, 17 for two, 14 for
        // three or more.
        switch(text.length()){
            case 1: g2.setFont(new Font("Dialog", Font.BOLD, 20)); break;
            case 2: g2.setFont(new Font("Dialog", Font.BOLD, 17)); break;
            default : g2.setFont(new Font("Dialog", Font.BOLD, 14)); break;
        }

        // getStringPosition places the count within the marker's 40-pixel bounding box.
        Point2D point= ArticGraphics.getStringPosition(g2,text,
                new Rectangle2D.Double(x-radius,y-radius,diameter,diameter),0,0);

        g2.setColor(Color.black);
        g2.drawString(text, (float) point.getX(), (float) point.getY());
    }

    public void paintSmall(Graphics2D g2,int zoom, int status) {
        // These locals shadow the class constants, so only drawing uses 24 pixels. The isSelected
        // hit tests still use the 40-pixel circle.
        int diameter = 24;
        int radius = diameter / 2;

        g2.setFont(new Font("Dialog", Font.BOLD, 8));

        Rectangle2D rectangle= shape.getBounds2D();
        double x= rectangle.getCenterX();
        double y= rectangle.getCenterY();

        StatusColor statusColor= this.getColor(status);

        g2.setColor(new Color(statusColor.color.getRed(),
                statusColor.color.getGreen(),
                statusColor.color.getBlue(),
                32));
        g2.fill(new Ellipse2D.Double(x-radius,y-radius ,diameter,diameter));

        g2.setColor(new Color(statusColor.color.getRed(),
                statusColor.color.getGreen(),
                statusColor.color.getBlue(),
                96));
        // Inner disc inset 3 pixels per side. The fonts follow the same digit rule at 11, 9 and 8
        // points.
        g2.fill(new Ellipse2D.Double(x - radius + 3, y - radius + 3, diameter - 6, diameter - 6));

        String text= statusColor.total+"";

        switch(text.length()){
            case 1: g2.setFont(new Font("Dialog", Font.BOLD, 11)); break;
            case 2: g2.setFont(new Font("Dialog", Font.BOLD, 9)); break;
            default : g2.setFont(new Font("Dialog", Font.BOLD, 8)); break;
        }

        Point2D point= ArticGraphics.getStringPosition(g2,text,
                new Rectangle2D.Double(x-radius,y-radius,diameter,diameter),0,0);

        g2.setColor(Color.black);
        g2.drawString(text, (float) point.getX(), (float) point.getY());
    }

    /**
     * Lists the cluster's devices in a table. In macro mode it returns null.
     */
    public FlatPopup getPopup(){
        if(macro==null){
            FlatPopup popup= new FlatPopup();

            PanelTableDevicesList panel= new PanelTableDevicesList(ldevice);

            popup.setLayout(new BorderLayout());
            popup.add(panel, BorderLayout.CENTER);
            return popup;
        }
        return null;
    }

    /**
     * Builds a width×height rectangle whose bottom centre is the device's projected pixel
     * position. Example: x=100, y=200, 20×30 gives (90,170,20,30). width/2 is integer division, so
     * a width of 21 shifts by 10.
     */
    public static Shape getAreaGraphics(Device device,int width,int height, int zoom) {
        double latitude = device.getLocationCoordinates(zoom).latitude;
        double longitude = device.getLocationCoordinates(zoom).longitude;

        double x = OSM.mercator.longitudeToX(longitude, zoom);
        double y = OSM.mercator.latitudeToY(latitude, zoom);

        double tx = x - width / 2;
        double ty = y - height;

        return new Rectangle2D.Double(tx, ty, width, height);
    }

    /**
     * Non-vehicles, vehicles whose status is not 7 or 8, and vehicles with no headquarters are
     * accepted. Otherwise a vehicle is rejected if it lies within a headquarters radius in metres,
     * or if its last status update is older than three polling periods (polling 10 gives 30000
     * ms). An error for one headquarters skips only that headquarters; any other error rejects the
     * device.
     */
    private boolean addDevice(Device device) {
        if(device instanceof Vehicle == false) return true;

        try{
            Vehicle vehicle= (Vehicle)device;

            if(vehicle.getStatus() != 7 &&
               vehicle.getStatus() != 8){
                return true;
            }

            if(vehicle.getDeviceInformation().headquarters==null) return true;
            for(VehicleInformationHeadquarters headquarter: vehicle.getDeviceInformation().headquarters){
                try{
                    // Latitude comes from getY and longitude from getX of the location.
                    PointGEO A= new PointGEO(
                            vehicle.getLocationCoordinates().getY(),
                            vehicle.getLocationCoordinates().getX());
                    PointGEO B= new PointGEO(
                            headquarter.latitude,
                            headquarter.longitude);

                    double meters= Math.abs(OSM.mercator.getDistance(A, B));
                    if(meters<headquarter.radius) return false;

                    // This age check runs only inside the headquarters loop, after the distance
                    // test has passed.
                    if(System.currentTimeMillis() - vehicle.getLastTimestampStatusUpdate() >
                            vehicle.getDeviceInformation().polling*1000*3) return false;
                }catch(Exception e){
                }
            }
            return true;
        }catch(Exception e){
            return false;
        }
    }
}
