/*
 * Variant of the general tile map that draws a set of devices. paint clears the background, draws
 * the cached tiles for the current zoom around the centre with the pan offset and rotation, then
 * device symbols, the zoom control and the pan/tilt/zoom control. Every device in ldevice is drawn
 * from a cloned symbol, and marked devices are then drawn over them with the highlight flag set.
 * The popup menu appears only while editing, and edit switches that mode along with the operation
 * code.
 */
package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.ArticWindow;
import art.client.gis.osm.meta.Tile;
import art.client.models.Shared;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceSymbol;
import art.library.osm.OSM;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

public class MapTileGeneralDevices extends MapTileGeneral {

	/**
	 * Devices drawn by paintDevices, in list order.
	 */
	public List<Device> ldevice = new ArrayList<Device>();
	public boolean checkDevicePermissions = false;

	public MapTileGeneralDevices(ArticWindow window, OSM osm) {
		super(window, osm);
	}

	@Override
	protected void createPopupMenu() {
		this.createPopupMenu(this.createNavigationMenuModule(), this.createInformationMenuModule(), this.createLayersMenuModule(), this.createPOIsMenuModule());
	}

	@Override
	protected void showMenu(int x, int y) {
		// The menu is rebuilt on each request, and only while editing with no devices selected for
		// the popup.
		if (this.data.editing && this.data.listSelectedDevicesPopup.isEmpty()) {
			createPopupMenu();
			this.refreshDeviceLayers(false);
			this.showMenuNavigation(x, y);
		}
	}

	@Override
	public void paint(Graphics graphics) {
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setBackground(Color.white);
		g2.clearRect(0, 0, this.getWidth(), this.getHeight());
		this.paintTiles(graphics);
		this.paintZoom(graphics);
		this.paintPanTiltZoom(graphics);
	}

	@Override
	protected void paintTiles(Graphics graphics) {
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setBackground(Color.white);
		g2.clearRect(0, 0, this.getWidth(), this.getHeight());
		// Integer division happens before widening, so a width of 301 gives 150.
		double W2 = this.getWidth() / 2;
		double H2 = this.getHeight() / 2;
		double centerx = OSM.mercator.longitudeToX(this.data.longitude, this.data.zoom);
		double centery = OSM.mercator.latitudeToY(this.data.latitude, this.data.zoom);
		// The offset is rotated by the map angle, and the result is truncated to int. For example,
		// tmx=10 at angle 0 gives 10.
		double tmx = (int) ((this.data.tmx) * Math.cos(this.data.rotationAngle) - (this.data.tmy) * Math.sin(this.data.rotationAngle));
		double tmy = (int) ((this.data.tmx) * Math.sin(this.data.rotationAngle) + (this.data.tmy) * Math.cos(this.data.rotationAngle));
		// Places the centre pixel at the component's middle plus the rotated pan offset, e.g.
		// centerx 5000, width 800 and no pan give tx=-4600.
		double tx = -centerx + W2 + tmx;
		double ty = -centery + H2 + tmy;
		g2. translate(tx, ty);
		// Only a positive angle rotates the tiles, about the centre. The rotation is undone before
		// devices are drawn, so devices are not rotated.
		if (this.data.rotationAngle > 0) {
			g2. rotate(data.rotationAngle, centerx, centery);
		}
		for (int i = 0; i < this.vtiles.size(); i++) {
			Tile tile = vtiles.elementAt(i);
			// Tiles cached for other zooms are ignored, and a tile that fails to draw is skipped.
			if (tile.zoom == this.data.zoom) {
				try {
					g2. drawImage(tile.image, tile.x, tile.y, null);
				} catch (Exception e) {
				}
			}
		}
		if (this.data.rotationAngle > 0) {
			g2. rotate(-data.rotationAngle, centerx, centery);
		}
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
		g2. setFont(new Font(data.fontName, data.fontType, data.fontSize));
		// R is the on-screen geographic rectangle passed to the geometry device and to every
		// device painter.
		PointGEO PA = data.screenToGEOM(0, 0);
		PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
		RectangleGEO R = new RectangleGEO(PA, PB);
		PointGEO PA_ = new PointGEO(data.screenToGEOM(0, 0).getLatitude(), data.screenToGEOM(0, 0).getLongitude());
		PointGEO PB_ = new PointGEO(data.screenToGEOM(getWidth(), getHeight()).getLatitude(), data.screenToGEOM(getWidth(), getHeight()).getLongitude());
		RectangleGEO R_ = new RectangleGEO(PA_, PB_);
		if (geometryDevice != null && geometryDevice.device != null) {
			geometryDevice.paint(g2, R, this.data.zoom);
		}
		paintDevices(g2);
		// Undoes the translation so the controls painted next use screen coordinates.
		g2. translate(-tx, -ty);
	}

	@Override
	protected void paintDevices(Graphics2D graphics) {
		PointGEO PA = data.screenToGEOM(0, 0);
		PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
		RectangleGEO R = new RectangleGEO(PA, PB);
		long currentTimestamp = System.currentTimeMillis();
		try {
			// A device that throws is skipped and the rest are still drawn.
			for (Device device : this.ldevice) {
				try {
					DeviceSymbol deviceSymbol = Shared.model.modelDevices.getSymbol(device.getClassName(), device.getDeviceInformation().symbol, this.data.zoom);
					// The device is painted from the object returned by Serialization.clone, and
					// the diagram is assigned on that clone rather than on the symbol from
					// getSymbol.
					DeviceSymbol deviceSymbol2 = (DeviceSymbol) Serialization.clone(deviceSymbol);
					deviceSymbol2.diagram = Serialization.clone(deviceSymbol2.dataSVG);
					device.graphics.paint(deviceSymbol2, graphics, R, this.data.zoom, false, currentTimestamp);
				} catch (Exception e) {
				}
			}
			// Marked devices are drawn last so they sit on top. Only Device entries are drawn,
			// using the symbol from getSymbol directly and the highlight flag true.
			for (Object object : this.data.listMarkedDevices) {
				if (object instanceof Device) {
					Device device = (Device) object;
					try {
						DeviceSymbol deviceSymbol = Shared.model.modelDevices.getSymbol(device.getClassName(), device.getDeviceInformation().symbol, this.data.zoom);
						device.graphics.paint(deviceSymbol, graphics, R, this.data.zoom, true, currentTimestamp);
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void edit(boolean value) {
		this.data.editing = value;
		// Leaving edit mode sets operation 1 on mapTileGeneral; entering it sets this map's
		// operation to 106.
		if (!value) {
			this.mapTileGeneral.setOperation((byte) 1);
		} else {
			this.data.operation = 106;
		}
	}

}
