/*
 * Displays a map image centred on a device, fetched as one WMS GetMap picture whose extent follows
 * a distance picked or typed in an editable combo box. Changing the combo runs reload, which turns
 * the distance into a zoom level, works out the pixel window around the device, builds the request
 * URL and hands the download to a single background thread. The zoom and the window's top-left
 * corner (x0, y0) are kept in fields that the inner Map panel reads to draw the device marker, the
 * cursor coordinates and a scale ruler, and to turn mouse positions back into latitude and
 * longitude.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.map.view.maps.MapTileApproach;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.Device;
import art.library.osm.Layer;
import art.library.osm.OSM;
import art.library.osm.Zoom;
import art.library.osm.geom.MeasureGEO;
import art.library.osm.geom.PointGEO;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Shows the map around a device for a chosen visualization distance.
 */
public class PanelEffectiveView extends ArticPanel {

    private Device device;
    private FlatTableInput tabla1 = new FlatTableInput(175);
    private FlatComboBox comboboxDistance = new FlatComboBox();
    /**
     * Last downloaded map picture. The background task writes it and Map.paint reads it on the
     * Swing thread. It is null before the first download and after clearCache.
     */
    private BufferedImage image = null;
    private Map map = null;
    /**
     * Set by reload: x0 and y0 are the world-pixel coordinates, at that zoom, of the panel's
     * top-left corner, and screenToGEOM adds them back to mouse positions.
     */
    private int zoom = 0, x0, y0 = 0;
    /**
     * Single worker thread, so downloads run one after another in the order reload submits them.
     */
    private ExecutorService executor = null;

    public PanelEffectiveView(Device device) {
        this.device = device;
        // The map must exist before initialise, which places it in the centre panel; the executor
        // is only created afterwards.
        map = new Map();
        initialise();
        executor = Executors.newSingleThreadExecutor();
    }

    private void initialise() {
        setLayout(new BorderLayout());

        for (Zoom zoom : OSM.getZooms()) {
            //Add the view distances in meters for a particular scale;
            Double distanceOnePixel = OSM.mercator.distanceOnePixel(getWidth(), getHeight(), zoom.zoom);
            int distanceMaxZoom = OSM.mercator.getMaxPixels(zoom.zoom);
            // Rounds the value down to one hundredth of it, minus the remainder of a tenth of it
            // modulo 100, then casts to int. For 123456 that is 1234.56 - 45.6 = 1188.96, listed
            // as 1188; for 100000 it is 1000 - 0 = 1000.
            distanceMaxZoom = (int) (distanceMaxZoom * 0.01 - (distanceMaxZoom * 0.1) % 100);
            // A zoom whose one-pixel distance is zero gets no entry, so the list can hold fewer
            // items than OSM.getZooms returns.
            if (distanceOnePixel != 0) {
                comboboxDistance.addItem(String.valueOf(distanceMaxZoom));
            }
        }
        // Editable so any whole number of meters can be typed; reload parses the text with
        // Integer.parseInt.
        comboboxDistance.setEditable(true);
        tabla1.addComponent(Shared.getMessage("Distance"), comboboxDistance);
        tabla1.setMeasurementUnits(Shared.getMessage("Visualization distance"), Shared.getMessage("meters"), 100, 0);
        tabla1.setEditable(true);

        // The listener is registered after the items are added, so filling the list does not call
        // reload before the executor exists.
        comboboxDistance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });

        // North
        FlatPanel panelNorth = new FlatPanel();
        panelNorth.setLayout(new BorderLayout());
        tabla1.revalidate();
        panelNorth.add(tabla1.getScrollPane(), BorderLayout.CENTER);
        // Height is the table's own height plus one pixel; the NORTH slot of BorderLayout
        // stretches the width, so the 0 has no effect.
        panelNorth.setPreferredSize(new Dimension(0, tabla1.getDimensionHeight() + 1));

        // Center
        FlatPanel panelCenter = new FlatPanel();
        panelCenter.setLayout(new BorderLayout());
        panelCenter.add(map);

        // Container
        setLayout(new BorderLayout());
        add(panelNorth, BorderLayout.NORTH);
        add(panelCenter, BorderLayout.CENTER);
    }

    @Override
    public void reload() {
        // Any failure while parsing the distance or building the URL, such as non-numeric text, is
        // swallowed. The old image is kept because clearCache runs only once the URL is complete,
        // and the panel repaints either way.
        try {
            int w = getWidth();
            int h = getHeight();
            // The distance, the device longitude (X), its latitude (Y) and the panel size pick the
            // zoom level at which that distance fits the panel.
            zoom = OSM.mercator.zoom(Integer.parseInt(comboboxDistance.getText()), device.getLocationCoordinates().getX(), device.getLocationCoordinates().getY(), w, h);

            int x = (int) OSM.mercator.longitudeToX(device.getLocationCoordinates().getX(), zoom);
            int y = (int) OSM.mercator.latitudeToY(device.getLocationCoordinates().getY(), zoom);

            // The window is centred on the device pixel, and integer halves drop an odd pixel:
            // with w = 501, x0 = x - 250 and x1 = x + 250, so the requested width is 500.
            x0 = x - w / 2;
            y0 = y - h / 2;
            int x1 = x + w / 2;
            int y1 = y + h / 2;

            // Every OSM layer identifier is joined with commas for the layers parameter;
            // identifiers a, b and c give "a,b,c".
            List<Layer> lLayer = OSM.getLayers();
            String[] capas = new String[lLayer.size()];
            StringBuilder capasBuilder = new StringBuilder();
            for (int i = 0; i < lLayer.size(); i++) {
                capas[i] = lLayer.get(i).getIdentifier();
                capasBuilder.append(capas[i]);
                if (i < lLayer.size() - 1) {
                    capasBuilder.append(",");
                }
            }
            // Address and port come from the external pair of settings when the connection is
            // external, otherwise from the internal pair.
            String address = Shared.isConnectionExternal ? Shared.configuration.gis.approachMap.addressExternal : Shared.configuration.gis.approachMap.address;
            int port = Shared.isConnectionExternal ? Shared.configuration.gis.approachMap.portExternal
                    : Shared.configuration.gis.approachMap.port;
            // Each %d is a placeholder that replaceFirst fills in order, not a format specifier.
            // The order is address, port, map name, layers, width, height, then the four bbox
            // values. The %2F in the format parameter does not match %d and stays as written.
            String urlTile = "http://%d:%d/%d?service=WMS&request=GetMap&layers=%d&styles=&format=image%2Fpng&transparent=true&version=1.1.1&srs=EPSG:4326&width=%d&height=%d&bbox=%d,%d,%d,%d";
            urlTile = urlTile.replaceFirst("%d", address);
            urlTile = urlTile.replaceFirst("%d", String.valueOf(port));
            urlTile = urlTile.replaceFirst("%d", Shared.configuration.gis.approachMap.name);
            urlTile = urlTile.replaceFirst("%d", capasBuilder.toString());
            urlTile = urlTile.replaceFirst("%d", String.valueOf(x1 - x0));
            urlTile = urlTile.replaceFirst("%d", String.valueOf(y1 - y0));
            // The bbox order is minimum longitude, minimum latitude, maximum longitude, maximum
            // latitude. Pixel Y grows downward, so the bottom edge y1 gives the minimum latitude
            // and the top edge y0 the maximum.
            urlTile = urlTile.replaceFirst("%d", String.valueOf(OSM.mercator.XToLongitude(x0, zoom)));
            urlTile = urlTile.replaceFirst("%d", String.valueOf(OSM.mercator.YToLatitude(y1, zoom)));
            urlTile = urlTile.replaceFirst("%d", String.valueOf(OSM.mercator.XToLongitude(x1, zoom)));
            urlTile = urlTile.replaceFirst("%d", String.valueOf(OSM.mercator.YToLatitude(y0, zoom)));

            // Copied into a final local so the lambda can capture it.
            final String _urlTile = urlTile;
            // The previous image is dropped before the download starts, so the map draws only the
            // info strip until the new picture arrives.
            clearCache();
            executor.submit(() -> {
                try {
                    Thread.currentThread().setName("PanelEffectiveView - Reading Tile");
                    // ImageIO.read returns null when no registered reader understands the
                    // response, which leaves the map blank.
                    image = ImageIO.read(new URL(_urlTile));
                } catch (MalformedURLException ex) {
                    Logger.getLogger(MapTileApproach.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(MapTileApproach.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Repaints after success or failure, so the panel shows the new image or its
                // absence.
                repaint();
            });

        } catch (Exception e) {
        }
        repaint();
    }

    /**
     * Disposes a graphics context obtained from the image, flushes its cached resources and clears
     * the field. It does nothing when no image is held.
     */
    public void clearCache() {
        if (image != null) {
            image.getGraphics().dispose();
            image.flush();
            image = null;
        }
    }

    @Override
    public void grants() {
    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void timer() {
    }

    @Override
    public void help() {
    }

    @Override
    public void print() {
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    /**
     * Drawing surface that reads the outer panel's image, zoom, x0 and y0.
     */
    public class Map extends FlatPanel {

        /**
         * Geographic position under the mouse, or null once the pointer leaves, in which case no
         * coordinates are drawn.
         */
        private PointGEO cursorGEO = null;

        public Map() {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseMoved(MouseEvent e) {
                    cursorGEO = screenToGEOM(e.getX(), e.getY());
                    repaint();
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                    cursorGEO = screenToGEOM(e.getX(), e.getY());
                    repaint();
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    cursorGEO = null;
                    repaint();
                }
            });
            // Tracks cursor movement: each move converts the position and repaints so the
            // displayed coordinates follow the pointer.
            addMouseMotionListener(new MouseMotionAdapter() {
                @Override
                public void mouseMoved(MouseEvent e) {
                    cursorGEO = screenToGEOM(e.getX(), e.getY());
                    repaint();
                }
            });
        }

        @Override
        public void paint(Graphics graphics) {
            super.paint(graphics);
            Graphics2D g2 = ((Graphics2D) graphics);
            RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            renderingHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
            renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

            g2.setRenderingHints(renderingHints);

            // Marker radius: a 14-pixel blue disc with a 2-pixel white ring goes at the image
            // centre, which is the device's pixel because reload centred the request on it. For a
            // 500x400 image the disc's box starts at (243, 193).
            int r = 7;
            if (image != null) {
                g2.drawImage(image, 0, 0, null);

                g2.setColor(Color.blue);
                g2.fill(new Ellipse2D.Double(image.getWidth() / 2 - r, image.getHeight() / 2 - r, r * 2, r * 2));
                g2.setColor(Color.white);
                g2.setStroke(new BasicStroke(2f));
                g2.draw(new Ellipse2D.Double(image.getWidth() / 2 - r, image.getHeight() / 2 - r, r * 2, r * 2));
            }
            // The info strip is drawn even with no image, so the scale stays visible while a
            // download is pending.
            paintInformation(g2);
        }

        /**
         * Draws a 24-pixel strip across the bottom at 75% opacity. Each text is drawn twice, in
         * light grey shifted one pixel down and right and then in dark grey, giving a shadow. The
         * texts are the centred cursor coordinates, the scale at the right and a distance label
         * with a ruler at the left.
         */
        private void paintInformation(Graphics graphics) {
            Graphics2D g2 = ((Graphics2D) graphics);

            g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));

            g2.setColor(Color.WHITE);
            Composite composite = g2.getComposite();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75F));
            g2.fill(new Rectangle2D.Double(0, getHeight() - 24, getWidth(), 24));
            // The saved composite is restored so the text and ruler are drawn fully opaque.
            g2.setComposite(composite);
            g2.setFont(FlatGUI.lookDesign.getFont("label.font"));
            FontMetrics metrics = g2.getFontMetrics();
            // Baseline offset inside the 24-pixel strip; every text is placed at getHeight() - 24
            // + y.
            float y = FlatGUI.getBaselineText(metrics, 24);

            // Information 1. Latitude
            if (cursorGEO != null) {
                String textCoordinates = OSM.mercator.latitudeToString(cursorGEO.getLatitude()) + "   " //$NON-NLS-1$
                        + OSM.mercator.longitudeToString(cursorGEO.getLongitude()); //$NON-NLS-1$
                // Centres the coordinates: on a 600-pixel panel a 200-pixel-wide text starts at x
                // = 200.
                float x = (getWidth() - metrics.stringWidth(textCoordinates)) / 2f;
                g2.setColor(new Color(200, 200, 200));
                g2.drawString(textCoordinates, x + 1, getHeight() - 24 + y + 1);
                g2.setColor(new Color(50, 50, 50));
                g2.drawString(textCoordinates, x, getHeight() - 24 + y);
            }
            // Information 2. Escala
            MeasureGEO measure = OSM.mercator.getMeasurement(device.getLocationCoordinates().getY(), zoom);
            // The measurement is taken at the device's latitude and the current zoom. Its pixel
            // length is made positive so the ruler extends rightwards.
            measure.pixels = Math.abs(measure.pixels);
            String textScale = measure.getScale();
            // Right-aligned with a 16-pixel margin.
            float x = getWidth() - metrics.stringWidth(textScale) - 16;
            g2.setColor(new Color(200, 200, 200));
            g2.drawString(textScale, x + 1, getHeight() - 24 + y + 1);
            g2.setColor(new Color(50, 50, 50));
            g2.drawString(textScale, x, getHeight() - 24 + y);
            // Information 2. Ruler
            String textRuler = measure.getDistance();
            x = 16;
            g2.setColor(new Color(200, 200, 200));
            g2.drawString(textRuler, x + 1, getHeight() - 24 + y + 1);
            g2.setColor(new Color(50, 50, 50));
            g2.drawString(textRuler, x, getHeight() - 24 + y);
            // The ruler starts 16 pixels after the distance text and sits 12 pixels above the
            // bottom edge; y is reused for that line.
            x += metrics.stringWidth(textRuler) + 16;
            y = getHeight() - 12;
            // Two parallel lines make a 2-pixel bar, and each end gets a 2-pixel-wide tick rising
            // 3 pixels.
            g2.draw(new Line2D.Double(x, y, x + measure.pixels, y));
            g2.draw(new Line2D.Double(x, y + 1, x + measure.pixels, y + 1));
            g2.draw(new Line2D.Double(x, y, x, y - 3));
            g2.draw(new Line2D.Double(x + 1, y, x + 1, y - 3));
            g2.draw(new Line2D.Double(x + measure.pixels, y, x + measure.pixels, y - 3));
            g2.draw(new Line2D.Double(x + measure.pixels - 1, y, x + measure.pixels - 1, y - 3));
        }

        /**
         * Converts panel coordinates to latitude and longitude by adding the window's top-left
         * world pixel (x0, y0) at the current zoom.
         */
        private PointGEO screenToGEOM(int x, int y) {
            double latitude = OSM.mercator.YToLatitude(y + y0, zoom);
            double longitude = OSM.mercator.XToLongitude(x + x0, zoom);
            return new PointGEO(latitude, longitude);
        }

    }
}
