/*
 * Renders the map off-screen into JPEG bytes at a fixed width and height. An inner MapTileGeneral
 * subclass draws the current-zoom tiles centered on the map position. Its zoom fits the view to a
 * latitude/longitude box and reloads tiles, and its getImage paints into a BufferedImage and
 * stores the encoded bytes in the outer imageData. The outer getImage polls each second, rendering
 * once every tile has a valid image or the timeout passes. run only sleeps fifteen seconds.
 */
package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.ArticWindow;
import art.client.gis.osm.meta.Tile;
import art.library.model.devices.Device;
import art.library.osm.OSM;
import art.library.osm.geom.PointGEO;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class MapTilePrintScreen extends Thread
{
	private MyMapTilePrintScreen myMapTilePrintScreen = null;
	private int width=0;
	private int height=0;
	/**
	 * This stays empty until a render succeeds; a non-empty array is what ends the polling loop.
	 */
	private byte[] imageData=new byte[0];

	// ------------------------------------------------------------------------------------------
	public MapTilePrintScreen(ArticWindow window, OSM osm, int width, int height)
	{
		setName("MapTilePrintScreen");
		this.width = width;
		this.height = height;
		myMapTilePrintScreen = new MyMapTilePrintScreen(window, osm);
	}

	private byte[] getImage(long timeout_milis)
	{
		long t=System.currentTimeMillis();
		
		// The condition is checked before the sleep, so any positive timeout runs at least one
		// full pass, including one second of waiting.
		while((System.currentTimeMillis()-t)<timeout_milis && imageData.length == 0)
		{
			try {sleep(1000);} catch (Exception e) {}

			int tilesTotal = 0;
			int tilesCorrectos = 0;
			for (int i = this.myMapTilePrintScreen.vtiles.size() - 1; i >= 0; i--)
				{
					tilesTotal++;
					Tile tile = this.myMapTilePrintScreen.vtiles.elementAt(i);
					
					if ( ! tile.hasInvalidImage()) 
					{
						tilesCorrectos++;
					}
				}
			// Rendering happens only when the list is non-empty and no tile reports an invalid
			// image: 12 of 12 valid renders, while 11 of 12 waits for the next pass.
			if ( tilesTotal > 0 && tilesCorrectos == tilesTotal)
			{
				myMapTilePrintScreen.getImage();
			}					
		}
		
		// After the timeout, the map renders with whatever tiles exist, leaving areas without an
		// image white from clearRect; with no tiles, the empty array is returned.
		if(imageData.length == 0 && myMapTilePrintScreen.vtiles.size() > 0)
		{
			myMapTilePrintScreen.getImage();
		}
		
		return imageData;
	}

	// ------------------------------------------------------------------------------------------
	public void run()
	{
		try {
			sleep(15000); 
		} catch (Exception e) {}
	}
	// ------------------------------------------------------------------------------------------
	private class MyMapTilePrintScreen extends MapTileGeneral
	{
		private java.util.List<Device> listDevices=new ArrayList<Device>();
		private Color color;
		//----------------------------------------------------------
	    private double minLatitud=9999, minLongitud=9999, maxLatitud=-9999, maxLongitud=-9999;
	    //----------------------------------------------------------
		public MyMapTilePrintScreen(ArticWindow window, OSM osm)
		{
			super(window, osm);
		}
		
		public void paint(Graphics graphics)
		{
			Graphics2D g2 = (Graphics2D) graphics;
			g2.setBackground(Color.white);
			g2.clearRect(0, 0, this.getWidth(), this.getHeight());
			
			paintTiles(graphics);
		}
		//----------------------------------------------------------
		protected void paintTiles(Graphics graphics)
		{
			Graphics2D g2 = (Graphics2D) graphics;
	    	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setBackground(Color.white);
			g2.clearRect(0, 0, this.getWidth(), this.getHeight());
					
			// Centering uses the requested output size rather than the component size, so the map
			// center lands in the middle of the image.
			double W2 = MapTilePrintScreen.this.width/2;
			double H2 = MapTilePrintScreen.this.height/2;
			
			double centerx =  OSM.mercator.longitudeToX(this.data.longitude, this.data.zoom);
			double centery =  OSM.mercator.latitudeToY(this.data.latitude, this.data.zoom);
			
			double tmx = (int)(this.data.tmx*Math.cos(this.data.rotationAngle) - data.tmy*Math.sin(this.data.rotationAngle));
			double tmy = (int)(this.data.tmx*Math.sin(this.data.rotationAngle) + data.tmy*Math.cos(this.data.rotationAngle));
			
			double tx = -centerx+W2 + tmx;
			double ty = -centery+H2 + tmy;
			
			g2.translate(tx , ty);
			
			if(this.data.rotationAngle > 0)
				g2.rotate(this.data.rotationAngle , centerx, centery);
			
			for(int i=0;i<vtiles.size();i++)
			{
				Tile tile = vtiles.elementAt(i);
						
				if(tile.zoom == this.data.zoom)
				{
					try {
						g2.drawImage(tile.image, tile.x, tile.y, null);
					} catch (Exception e) {}
				}
			}
			
			if(this.data.rotationAngle > 0)
				g2.rotate(-this.data.rotationAngle , centerx, centery);      
			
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

			paintDevices(g2);
			g2.translate(-tx , -ty);
			
		}

		protected void paintDevices(Graphics2D graphics)
		{
			
		}
		//-----------------------------------------------
		//		Actualizamos DATA.
		//-----------------------------------------------
		private void zoom() {
			// P1 pairs the largest latitude with the smallest longitude, and P2 the reverse, so
			// they are opposite corners of the box.
			PointGEO P1=new PointGEO(maxLatitud, minLongitud);
			PointGEO P2=new PointGEO(minLatitud, maxLongitud);
			//--------------------------------
		    int newzoom=this.data.zoom;
		    //--------------------------------
			for(int i=this.data.zoom+1;i<this.data.zoomMax;i++) {
				int x1 = (int)OSM.mercator.longitudeToX(P1.getLongitude(), i);
				int y1 = (int)OSM.mercator.latitudeToY(P1.getLatitude(), i);
				//-----------------------------------------------------------
				int x2 = (int)OSM.mercator.longitudeToX(P2.getLongitude(), i);
				int y2 = (int)OSM.mercator.latitudeToY(P2.getLatitude(), i);
				//-----------------------------------------------------------			
				int w=x2-x1;
				int h=y2-y1;
				//----------
				if(w<MapTilePrintScreen.this.width && h<MapTilePrintScreen.this.height)
					newzoom=i;
				}
			//----------------------
			double centerLatitude=(P1.getLatitude()+P2.getLatitude())/2;
			double centerLongitude=(P1.getLongitude()+P2.getLongitude())/2;
			//-------------------------------------------------------------
			this.setLocationCenter(centerLatitude, centerLongitude, Math.max(this.data.zoomMin, newzoom-1));
	        this.data.zoomWindow=new Rectangle(0, 0, 0, 0);
	        this.reload(MapTilePrintScreen.this.width, MapTilePrintScreen.this.height);
		}
		//-----------------------------------------------------------------
		private void getImage()
		 {
		 	try
			{
		 		// The image has the size given to the constructor; paint clears it to white
		 		// through paintTiles before the tiles are drawn.
		 		BufferedImage image=new BufferedImage(MapTilePrintScreen.this.width, MapTilePrintScreen.this.height, BufferedImage.TYPE_INT_RGB);
		 		Graphics graphics=image.getGraphics();
		 		
		 		paint(graphics);

		 		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		 		ImageIO.write(image, "jpg", bos);

		 		bos.flush();

		 		// Storing the bytes makes the outer loop stop at its next condition check.
		 		MapTilePrintScreen.this.imageData=bos.toByteArray();

				bos.close();
		 	}
		 	catch(Exception e)
		 	{
		 		// On failure imageData keeps its earlier value, so the outer loop goes on polling
		 		// until the timeout.
		 		e.printStackTrace();
		 	}
		 }
	}
}
