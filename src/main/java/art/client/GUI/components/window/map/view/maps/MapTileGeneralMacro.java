/*
 * A map view whose paintDevices only builds the geographic rectangle between the component's
 * top-left and bottom-right screen corners, and draws nothing.
 */
package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.ArticWindow;
import art.library.osm.OSM;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;

import java.awt.Graphics2D;

public class MapTileGeneralMacro extends MapTileGeneral
{   
	
	public MapTileGeneralMacro(ArticWindow window, OSM osm)
	{
		super(window, osm);
	}
	
	@Override
	protected void paintDevices(Graphics2D graphics)
	{
		PointGEO PA = data.screenToGEOM(0, 0);
		PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
		
		RectangleGEO viewport = new RectangleGEO(PA, PB);
	}
}
