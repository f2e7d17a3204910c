/*
 * Shows a small approach map and the area a larger map is viewing. reload builds a WMS GetMap
 * request from the configured server, layer identifiers, tile indices and zoom, then reads the
 * image on a background thread and repaints. paint(Graphics2D) draws that image scaled, then the
 * merged device symbols and the A–B area, all in Mercator pixel coordinates with the configured
 * latitude/longitude at the image's top-left. Dragging shifts the area by txarea/tyarea, kept
 * inside the component extent, and releasing reports the shifted centre to listeners. A double
 * click reports the clicked position. mousePressed must come before mouseDragged, and A and B must
 * be set before dragging or releasing.
 */
package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.listener.MapTileListener;
import art.client.GUI.components.window.map.model.maps.MapTileApproachData;
import art.client.GUI.components.window.map.model.maps.MapTileGeneralData;
import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceStatus;
import art.library.osm.Layer;
import art.library.osm.OSM;
import art.library.osm.geom.PointGEO;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class MapTileApproach extends Map {

	/**
	 * Shared state read by painting, URL building and the mouse handlers: position, zoom, scale,
	 * the visible area corners and the live drag offset.
	 */
	protected MapTileApproachData approachData = null;
	protected MapTileGeneralData generalData = null;
	private ArrayList<MapTileListener> listeners = new ArrayList<MapTileListener>();
	private boolean initialised = false;

	public MapTileApproach(ArticWindow window, MapTileGeneralData generalData) {
		super(window);
		// Registers this map in the shared model's tile-map list as soon as it is built.
		Shared.model.modelOsm.getListMapTile().add(this);
		this.approachData = new MapTileApproachData();
		this.generalData = generalData;
		this.approachData.latitude = Shared.configuration.gis.approachMap.defaultLatitude;
		this.approachData.longitude = Shared.configuration.gis.approachMap.defaultLongitude;
		this.approachData.zoom = Shared.configuration.gis.approachMap.defaultZoom;
		// The same configured width and height are sent as the WMS image size in getURLTile.
		this.approachData.bounds = new Rectangle(0, 0, Shared.configuration.gis.approachMap.width, Shared.configuration.gis.approachMap.height);
		this.setLayout(null);
	}

	@Override
	public Rectangle getBounds() {
		int x = 0;
		int y = 0;
		// Component size multiplied by the scale, e.g. 200x100 at scalex 0.5 gives 100x50.
		int w = (int) (this.getWidth() * this.approachData.scalex);
		int h = (int) (this.getHeight() * this.approachData.scalex);
		return new Rectangle(x, y, w, h);
	}

	public void setLayers(List<Layer> layers) {
		this.approachData.layers = layers;
	}

	public void addListener(MapTileListener mapTileListener) {
		this.listeners.add(mapTileListener);
	}

	public void removeListener(MapTileListener mapTileListener) {
		this.listeners.remove(mapTileListener);
	}

	public void clearListener(MapTileListener mapTileListener) {
		this.listeners.clear();
	}

	public void setVisibleArea(PointGEO A, PointGEO B) {
		this.approachData.A = A;
		this.approachData.B = B;
		this.repaint();
	}

	@Override
	public void reload() {
		try {
			// The centre is converted to Mercator pixels at the current zoom and divided by the
			// tile size, truncating, so x=1000 with a tile size of 256 gives X=3.
			double x = OSM.mercator.longitudeToX(approachData.longitude, approachData.zoom);
			double y = OSM.mercator.latitudeToY(approachData.latitude, approachData.zoom);
			int X = (int) (x / OSM.tileSize);
			int Y = (int) (y / OSM.tileSize);

			String[] layers = new String[this.approachData.layers.size()];
			StringBuilder layersBuilder = new StringBuilder();
			// Every identifier is followed by a comma, including the last, so layers a and b give
			// "a,b,". If layers was never set, the outer catch swallows the exception and nothing
			// is fetched.
			for (int i = 0; i < this.approachData.layers.size(); i++) {
				layers[i] = this.approachData.layers.get(i).getIdentifier();
				if (i < this.approachData.layers.size()) {
					layersBuilder.append(layers[i]).append(",");
				}
			}

			String urlTile = this.getURLTile(layersBuilder, X, Y);
			// The old image is dropped before the fetch starts, so paint draws no image until the
			// new one arrives.
			this.clearCache();
			// A new executor is made for each reload, and the task shuts it down in finally, so
			// its thread ends after this one download.
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.submit(() -> {
				try {
					// ImageIO.read returns null when no reader recognises the data, so initialised
					// is set only for a real image.
					this.approachData.imageTileApproachRaw = ImageIO.read(new URL(urlTile));
					if (this.approachData.imageTileApproachRaw != null) {
						this.initialised = true;
					}
				} catch (Exception e1) {
					return;
				} finally {
					// Runs on success and on failure, so the view refreshes either way.
					this.repaint();
					executor.shutdown();
				}
			});
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Placeholders are filled strictly in order by replaceFirst: address, port, map name, layer
	 * list, width, height, X, Y, zoom. The external or internal address and port are chosen by
	 * Shared.isConnectionExternal.
	 */
	private String getURLTile(StringBuilder capasBuilder, int X, int Y) {
		String address = (Shared.isConnectionExternal) ? Shared.configuration.gis.approachMap.addressExternal : Shared.configuration.gis.approachMap.address;
		int port = (Shared.isConnectionExternal) ? Shared.configuration.gis.approachMap.portExternal : Shared.configuration.gis.approachMap.port;
		final String MAP = "http://%d:%d/%d?service=WMS&request=GetMap&layers=%d&styles=&format=image%2Fpng&transparent=true&version=1.1.1&srs=OSGEO&width=%d&height=%d&bbox=%d,%d,%d";
		return MAP.replaceFirst("%d", address).replaceFirst("%d", String.valueOf(port)).replaceFirst("%d", Shared.configuration.gis.approachMap.name).replaceFirst("%d", capasBuilder.toString()).replaceFirst("%d", String.valueOf(Shared.configuration.gis.approachMap.width)).replaceFirst("%d", String.valueOf(Shared.configuration.gis.approachMap.height)).replaceFirst("%d", String.valueOf(X)).replaceFirst("%d", String.valueOf(Y)).replaceFirst("%d", String.valueOf(this.approachData.zoom));
	}

	/**
	 * Does nothing when no image is held; otherwise it releases the image's resources and clears
	 * the reference.
	 */
	public void clearCache() {
		if (this.approachData.imageTileApproachRaw != null) {
			this.approachData.imageTileApproachRaw.getGraphics().dispose();
			this.approachData.imageTileApproachRaw.flush();
			this.approachData.imageTileApproachRaw = null;
		}
	}

	public void reloadCache() {
		this.clearCache();
		this.reload();
	}

	/**
	 * Stores the offset that mouseDragged adds to the A and B pixel positions before clamping.
	 */
	public void translate(int tx, int ty) {
		this.approachData.tx0 = tx;
		this.approachData.ty0 = ty;
	}

	/**
	 * Swing painting draws nothing here; rendering happens only when a caller invokes
	 * paint(Graphics2D).
	 */
	@Override
	public void paint(Graphics graphics) {
	}

	public void paint(Graphics2D graphics) {
		try {
			Graphics2D g2 = graphics;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2.setBackground(Color.white);
			g2.clearRect(0, 0, this.getWidth(), this.getHeight());
			// Scaling first lets the image, devices and area all be drawn in unscaled map pixels.
			g2.scale(this.approachData.scalex, this.approachData.scaley);
			g2.drawImage(this.approachData.imageTileApproachRaw, 0, 0, null);
			double tx = OSM.mercator.longitudeToX(this.approachData.longitude, this.approachData.zoom);
			double ty = OSM.mercator.latitudeToY(this.approachData.latitude, this.approachData.zoom);

			// Devices and area use absolute Mercator pixels; shifting by minus the origin's pixel
			// places them relative to the image's top-left.
			g2.translate(-tx, -ty);
			this.paintDevices(g2);
			// The area is shifted by the live drag offset so it follows the mouse. The
			// translations and scale are then undone in reverse order to restore the caller's
			// transform.
			g2.translate(-this.approachData.txarea, -this.approachData.tyarea);
			this.paintArea(graphics);
			g2.translate(this.approachData.txarea, this.approachData.tyarea);
			g2.translate(tx, ty);
			g2.scale(1d / this.approachData.scalex, 1d / this.approachData.scaley);
		} catch (Exception e) {
			return;
		}
	}

	public void paintArea(Graphics graphics) {
		// Nothing is drawn until both corners are set.
		if (this.approachData.A == null || this.approachData.B == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setColor(Color.BLUE);
		double x1 = this.approachData.A.getX(this.approachData.zoom);
		double y1 = this.approachData.A.getY(this.approachData.zoom);
		double x2 = this.approachData.B.getX(this.approachData.zoom);
		double y2 = this.approachData.B.getY(this.approachData.zoom);
		double w = x2 - x1;
		double h = y2 - y1;
		double minSize = 15;
		// If both sides are at least 15 map pixels, a translucent rectangle is drawn. Otherwise a
		// 15-pixel circle is drawn at the midpoint, e.g. x1=100 and w=4 give a left edge of
		// 100-7.5+2=94.5. If B lies left of or above A, w or h is negative, which also selects the
		// circle.
		if (Math.min(w, h) >= minSize) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
			g2.fill(new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1));
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
			// The width 1/max(scale) keeps the outline near one screen pixel, e.g. scale 0.5 gives
			// 2 map pixels.
			g2.setStroke(new BasicStroke((float) (1d / Math.max(this.approachData.scalex, this.approachData.scaley)), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
			g2.draw(new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1));
		} else {
			// Area too small to see: draw a fixed-size circle at its center instead
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
			g2.fill(new Ellipse2D.Double(x1 - minSize / 2.0 + w / 2.0, y1 - minSize / 2.0 + h / 2.0, minSize, minSize));
			g2.setStroke(new BasicStroke((float) 2, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
			g2.draw(new Ellipse2D.Double(x1 - minSize / 2.0 + w / 2.0, y1 - minSize / 2.0 + h / 2.0, minSize, minSize));
		}
	}

	/**
	 * Index into DeviceStatus.getStatus() used for the painted state. It advances only on a
	 * paintDevices call made more than 1000 ms after the last advance, so its pace depends on how
	 * often painting happens.
	 */
	private int status = 0;
	private long lastTimestampStatusMergePaint = System.currentTimeMillis();

	public void paintDevices(Graphics2D graphics) {
		long currentTimestamp = System.currentTimeMillis();
		if (currentTimestamp - this.lastTimestampStatusMergePaint > 1000) {
			this.status = (this.status + 1) % DeviceStatus.getStatus().length;
			lastTimestampStatusMergePaint = currentTimestamp;
		}
		// Groups devices greedily: each device's 24x24 area joins the first group it intersects,
		// or starts a new group. A device that throws is skipped, and list order decides the
		// grouping.
		List<MapDeviceMerge> lmerge = new ArrayList<MapDeviceMerge>();
		for (Device device : this.generalData.ldeviceAllowed) {
			try {
				Shape shape = MapDeviceMerge.getAreaGraphics(device, 24, 24, approachData.zoom);
				MapDeviceMerge merge = this.getDeviceMerge(lmerge, shape);
				if (merge == null) {
					lmerge.add(new MapDeviceMerge(device, shape, approachData.zoom));
				} else {
					merge.add(device, shape, approachData.zoom);
				}
			} catch (Exception e) {
			}
		}
		List<MapDeviceMerge> lremove = new ArrayList<MapDeviceMerge>();
		for (MapDeviceMerge merge : lmerge) {
			// Groups that report empty are not painted.
			if (!merge.isEmpty()) {
				merge.paintSmall(graphics, approachData.zoom, this.status);
			} else {
				lremove.add(merge);
			}
		}
		lmerge.removeAll(lremove);
	}

	public void mouseClicked(MouseEvent e, int x, int y) {
		// Only double clicks count. The click goes to Mercator pixels through getPointOSM and is
		// truncated to int before conversion to latitude/longitude.
		if (e.getClickCount() == 2) {
			Point2D.Double POSM = getPointOSM(x, y);
			double longitude = OSM.mercator.XToLongitude((int) POSM.getX(), this.approachData.zoom);
			double latitude = OSM.mercator.YToLatitude((int) POSM.getY(), this.approachData.zoom);
			PointGEO PGEO = new PointGEO(latitude, longitude);
			for (MapTileListener listener : this.listeners) {
				listener.position(PGEO);
			}
		}
	}

	/**
	 * mouseDragged measures its offset from this point.
	 */
	public void mousePressed(int x, int y) {
		this.approachData.mousePressedX = x;
		this.approachData.mousePressedY = y;
	}

	public void mouseReleased(int x, int y) {
		// Throws if A or B is unset.
		double x1 = this.approachData.A.getX(this.approachData.zoom);
		double y1 = this.approachData.A.getY(this.approachData.zoom);
		double x2 = this.approachData.B.getX(this.approachData.zoom);
		double y2 = this.approachData.B.getY(this.approachData.zoom);
		x1 -= this.approachData.txarea;
		y1 -= this.approachData.tyarea;
		x2 -= this.approachData.txarea;
		y2 -= this.approachData.tyarea;
		// The final drag offset is taken off both corners before the midpoint is found, e.g.
		// x1=100, x2=140, txarea=-10 give 110 and 150, centre 130.
		PointGEO center = new PointGEO(new Point2D.Double((x1 + x2) / 2d, (y1 + y2) / 2d), approachData.zoom);
		for (MapTileListener listener : this.listeners) {
			listener.position(center);
		}
		// The offset is reset, so the area is drawn at A–B again until a listener sets a new one.
		this.approachData.txarea = 0;
		this.approachData.tyarea = 0;
	}

	public void mouseDragged(int x, int y) {
		// The allowed region runs from the map origin for the component's width and height in
		// Mercator pixels.
		double minx = OSM.mercator.longitudeToX(this.approachData.longitude, this.approachData.zoom);
		double miny = OSM.mercator.latitudeToY(this.approachData.latitude, this.approachData.zoom);
		double maxx = minx + this.getWidth();
		double maxy = miny + this.getHeight();
		double x1 = this.approachData.A.getX(this.approachData.zoom) + this.approachData.tx0;
		double y1 = this.approachData.A.getY(this.approachData.zoom) + this.approachData.ty0;
		double x2 = this.approachData.B.getX(this.approachData.zoom) + this.approachData.tx0;
		double y2 = this.approachData.B.getY(this.approachData.zoom) + this.approachData.ty0;
		// Offset in map pixels; dragging 20 screen pixels right at scale 2 gives -10, and
		// subtracting it moves the area 10 to the right.
		this.approachData.txarea = (this.approachData.mousePressedX - x) / this.approachData.scalex;
		this.approachData.tyarea = (this.approachData.mousePressedY - y) / this.approachData.scaley;
		// Each edge that would leave the region is pulled back exactly onto its border. For
		// example, x1=105, txarea=10 and minx=100 give 95, so txarea becomes 5 and the edge lands
		// on 100. For an area wider than the region, the right and bottom checks run last and win.
		if (x1 - this.approachData.txarea < minx) {
			this.approachData.txarea -= (minx - (x1 - this.approachData.txarea));
		}
		if (y1 - this.approachData.tyarea < miny) {
			this.approachData.tyarea -= (miny - (y1 - this.approachData.tyarea));
		}
		if (x2 - this.approachData.txarea > maxx) {
			this.approachData.txarea += ((x2 - this.approachData.txarea) - maxx);
		}
		if (y2 - this.approachData.tyarea > maxy) {
			this.approachData.tyarea += ((y2 - this.approachData.tyarea) - maxy);
		}
		// The component does not repaint itself here; listeners are asked to redraw it.
		for (MapTileListener listener : this.listeners) {
			listener.repaintApproach();
		}
	}

	private Point2D.Double getPointOSM(int x, int y) {
		double xosm = OSM.mercator.longitudeToX(this.approachData.longitude, this.approachData.zoom);
		double yosm = OSM.mercator.latitudeToY(this.approachData.latitude, this.approachData.zoom);
		// Screen offsets are divided by the scale, so x=50 at scalex 0.5 adds 100 map pixels.
		xosm += x / this.approachData.scalex;
		yosm += y / this.approachData.scaley;
		return new Point2D.Double(xosm, yosm);
	}

	private MapDeviceMerge getDeviceMerge(List<MapDeviceMerge> lmerge, Shape shape) {
		for (MapDeviceMerge merge : lmerge) {
			// Returns the first group whose area intersects the shape, or null when none does.
			if (merge.intersects(shape)) {
				return merge;
			}
		}
		return null;
	}

}
