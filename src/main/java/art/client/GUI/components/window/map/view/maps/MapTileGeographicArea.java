/*
 * Shows a geographic area outline over OSM tiles and lets the user edit it. paint clears to white,
 * then draws tiles, zoom, selection, pan-tilt-zoom and devices, in that order. paintTiles shifts
 * the graphics so the map center falls at the component center, draws the tiles, and paints the
 * area geometry in that frame before shifting back. edit toggles data.editing and the operation
 * code, and the popup menu appears only while editing.
 */
package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.ArticWindow;
import art.client.gis.osm.meta.Tile;
import art.library.model.devices.geographicarea.GeographicArea;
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

public class MapTileGeographicArea extends MapTileGeneral
{
	/**
	 * Only element 0 is read, so an empty list makes createGeometryGeoArea throw
	 * IndexOutOfBoundsException.
	 */
	public List<GeographicArea> lVisibleGeographicArea = new ArrayList<GeographicArea>();
	
	public MapTileGeographicArea(ArticWindow window, OSM osm)
	{
		super(window, osm);
	}
	
	@Override
	protected void createPopupMenu()
	{
		createPopupMenu(createNavigationMenuModule(), createInformationMenuModule(), createGisFeaturesMenuModule(createGeographicAreaMenuItem()), createLayersMenuModule());
	}
	
	protected void showMenu(int x, int y)
	{
		// Outside editing, or while listSelectedDevicesPopup holds entries, no menu is shown;
		// otherwise the menu is rebuilt on every call.
		if(data.editing && data.listSelectedDevicesPopup.isEmpty())
		{
			createPopupMenu();
			refreshDeviceLayers(false);
			showMenuNavigation(x,y);
		}
	}
	
	//windows map
	public void paint(Graphics graphics)
	{
		Graphics2D g2 = (Graphics2D)graphics;
		g2.setBackground(Color.white);
		g2.clearRect(0, 0, this.getWidth(), this.getHeight());
		
		paintTiles(graphics);
		paintZoom(graphics);
		paintSelected(graphics);
		paintPanTiltZoom(graphics);
		paintDevices(g2);
		
	}
	
	
	@Override
	protected  void paintTiles(Graphics graphics)
	{
		Graphics2D g2 = (Graphics2D) graphics;
    	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setBackground(Color.white);
		g2.clearRect(0, 0, this.getWidth(), this.getHeight());
		
    
		double W2 = this.getWidth()/2;
		double H2 = this.getHeight()/2;
		
		double centerx =  OSM.mercator.longitudeToX(data.longitude, data.zoom);
		double centery =  OSM.mercator.latitudeToY(data.latitude, data.zoom);
	
		// The cast truncates the offset to whole pixels. The offset is rotated by the map angle, so
		// with angle 0 the offset equals tmx (and tmy).
		double tmx = (int)(data.tmx*Math.cos(data.rotationAngle) - data.tmy*Math.sin(data.rotationAngle));
		double tmy = (int)(data.tmx*Math.sin(data.rotationAngle) + data.tmy*Math.cos(data.rotationAngle));
		
		// This places the center's Mercator pixel at the component center: width 800 and centerx
		// 1000 give tx = -600 plus the pan offset, so world pixel 1000 lands at screen x 400.
		double tx = -centerx+W2 + tmx;
		double ty = -centery+H2 + tmy;
		
		g2.translate(tx , ty);
		
		// Rotation about the map center wraps only the tile loop and is reversed after it. The
		// geometry is therefore drawn translated but unrotated, and an angle of 0 or less skips
		// rotation.
		if(data.rotationAngle > 0)
			g2.rotate(data.rotationAngle, centerx, centery);
		
		for(int i=0;i<vtiles.size();i++)
		{
			Tile tile = vtiles.elementAt(i);
					
			// Tiles of other zoom levels in vtiles are skipped, and a failed draw of one tile is
			// ignored, so the others still paint.
			if(tile.zoom == data.zoom)
			{
				try {
					g2.drawImage(tile.image, tile.x, tile.y, null);
				} catch (Exception e) {}
			}
		}
		
		if(data.rotationAngle > 0)
			g2.rotate(-data.rotationAngle, centerx, centery);      
		
		RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		renderingHints.put(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
		renderingHints.put(RenderingHints.KEY_DITHERING,RenderingHints.VALUE_DITHER_DEFAULT);
		renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
		renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		renderingHints.put(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_DEFAULT);
		renderingHints.put(RenderingHints.KEY_COLOR_RENDERING,RenderingHints.VALUE_COLOR_RENDER_DEFAULT);
		renderingHints.put(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_DEFAULT);
		g2.setRenderingHints(renderingHints);
					
		g2.setFont(new Font(data.fontName, data.fontType, data.fontSize));
		
	
		PointGEO PA = data.screenToGEOM(0, 0);
		PointGEO PB = data.screenToGEOM(this.getWidth(), this.getHeight());
		
		
		RectangleGEO viewport = new RectangleGEO(PA, PB);
		
		
		PointGEO PA_ = new PointGEO(data.screenToGEOM( 0, 0).getLatitude(),data.screenToGEOM( 0, 0).getLongitude());
		PointGEO PB_ = new PointGEO(data.screenToGEOM( this.getWidth(), this.getHeight()).getLatitude(), data.screenToGEOM(this.getWidth(), this.getHeight()).getLongitude());
		
		
		
		RectangleGEO viewportGeo = new RectangleGEO(PA_, PB_);
		
		//----------------------------------------------------------------------------
		if(geometryGeoarea != null)
		{
			// This is painted while the translation is active, so its coordinates get the same
			// offset as the tiles.
			geometryGeoarea.paint(g2, data.zoom);
		}
		
		 paintDevices(g2);
		//-----------------------------------------------------------
		
		
		//translate device
		g2.translate(-tx , -ty);
		
	}
	
	
	@Override
	protected void paintDevices(Graphics2D graphics)
	{
		
	}
	
	//edit the geographic area
	public void edit(boolean value)
	{
		data.editing = value;
		
		if(value == false)
		{
			this.mapTileGeneral.setOperation((byte) 1);
		}
		else
		{
			data.operation = 105;
		}
	}

	public void createGeometryGeoArea() 
	{
		// Clearing first makes repeated calls replace the outline instead of appending to it;
		// lines are regenerated from the newly set points.
		getGeometryGeoarea().clear();
		getGeometryGeoarea().setPoints2D(lVisibleGeographicArea.get(0).getDeviceInformation().lpoints);
		getGeometryGeoarea().regenerateLines();		
	}

}
