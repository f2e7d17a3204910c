/*
 * Tracks the single map point of one Device being placed or moved, and copies each committed
 * position into the latitude and longitude of device.information. Points can be snapped to the
 * nearest vertex of the "gis" controller, and hit tests compare pixel distances at a given zoom
 * against currentPoint. After any clear(), device must be assigned again before addPoint is
 * called. currentPoint must be non-null before isPointSelected or setPointSelected.
 */
package art.client.GUI.components.window.map.model.geometry;

import art.client.controllers.ControllerGIS;
import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;
import art.library.osm.model.NodeRoute;

import java.awt.Graphics2D;

public class GeometryDevice {
	
	private boolean 				drawPOI 							= false;	
	private int 					selectedPointIndex 					= -1;	
	private PointGEO   				selectedLinePoint					= null;
	private PointGEO   				selectedLinePointA					= null;
	private PointGEO   				selectedLinePointB					= null;
	private int 					cursorPointIndex 					= -1;
	private PointGEO 				currentPoint						= null;

	public Device 					device								= null;
	
	public void initPOI(String id) {
		
	}
	
	public void clear() {
		
		device 				= null;		
		currentPoint 		= new PointGEO();
		selectedPointIndex 	= -1;
		cursorPointIndex 	= -1;
	}
	
	public void addPointWithApprox(PointGEO point) {
		
		// Only snaps and stores the point, using node id 0; unlike addPoint it leaves the indices
		// and device.information unchanged.
		currentPoint = getNearestPoint(point, 0); // main point index 0
		
	}
	
	public void addPoint(PointGEO point) {
		
		currentPoint = point;
		// Counts up from -1, so the first add after clear gives 0.
		selectedPointIndex++;
		cursorPointIndex = -1;
		device.information.latitude = point.getLatitude();
		device.information.longitude = point.getLongitude();
	}
	
	public void removeSelectedPoint() {
		clear();
	}
	
	public boolean isPointSelected(PointGEO point, double distance, int zoom) {
	
	    double x1 = point.getX(zoom);
	    double y1 = point.getY(zoom);
	    PointGEO p = currentPoint;
    	
    	double x2 = p.getX(zoom);
    	double y2 = p.getY(zoom);
    	double d = Math.sqrt(Math.pow(x2-x1, 2) + Math.pow(y2-y1, 2));

	    if (d <= distance) {
	    	return true;
	    }
		return false;
	}

	public boolean setPointSelected(PointGEO point, double distance, int zoom) {
	    double x1 = point.getX(zoom);
	    double y1 = point.getY(zoom);
	    PointGEO p = currentPoint;
    	
    	double x2 = p.getX(zoom);
    	double y2 = p.getY(zoom);
    	double d = Math.sqrt(Math.pow(x2-x1, 2) + Math.pow(y2-y1, 2));

	    if (d <= distance) {
	    	// A hit always records index 1 for the single point.
	    	selectedPointIndex = 1;
	    	return true;
	    }
		return false;
	}
	
	public void moveSelectedPoint(PointGEO point, int zoom) {
		try {		
    
			PointGEO p = currentPoint;
			// The point moves in place before device is read, so with a null device the point
			// still moves and the exception is swallowed.
			p.setLocation(point);

			device.information.latitude = point.getLatitude();
			device.information.longitude = point.getLongitude();

		} catch (Exception e) {}
	}

	public void releaseSelectedPoint(PointGEO point, int zoom) {
		try {
			PointGEO p = point;
			// Snaps the passed point itself, not currentPoint, to the nearest vertex with node id
			// 1. If the lookup fails, the point gets its own location back and stays where it is.
			p.setLocation( getNearestPoint(point, 1) );	// main point index 1		
      
			device.information.latitude = point.getLatitude();
			device.information.longitude = point.getLongitude();
		
		} catch (Exception e) {}
	}
	
	public boolean currentCursorPosition(PointGEO point, double distance, int zoom) {
		cursorPointIndex = -1;	
		PointGEO p = currentPoint;
		if (currentPoint != null) {
	    	double 	x1 	= point.getX(zoom);
	    	double 	y1 	= point.getY(zoom);	    	
	    	double 	x2 	= p.getX(zoom);
	    	double 	y2 	= p.getY(zoom);		    		    	
	    	double 	d 	= Math.sqrt(Math.pow(x2-x1, 2) + Math.pow(y2-y1, 2));
	
	    	if (d <= distance) {
	    		cursorPointIndex = 1;
	    		return true;
	    	}
		}
		return false;		
	}
	
	
	/** devices */
	public void paint(Graphics2D g2, RectangleGEO bbox, int zoom) {	}
	
	public void paint(Graphics2D g2, int zoom) {
	}
	

	// Snaps the point to the nearest GIS vertex; returns the point unchanged on failure
	private PointGEO getNearestPoint(PointGEO point, int id) {
		try {
			
			ControllerGIS controllerGIS = ((ControllerGIS)Shared.model.getController("gis"));
			NodeRoute node =  controllerGIS.getVertex(point.getLatitude(), point.getLongitude());

			// The id is 0 when called from addPointWithApprox and 1 when called from
			// releaseSelectedPoint. The returned point also carries the node's lNodes and nearest
			// vertex.
			node.setId(id);
			
			point = new PointGEO(node.getLat(), node.getLon());
			point.setlNodes(node.getlNodes());
			point.setNearestVertex(node.getNearestVertex());
			
			return point;
			
		} catch (Exception e) {
		}
		
		return point;
		
	}

	public PointGEO getCurrentPoint() {
		return this.currentPoint;
	}

	public void setCurrentPoint(PointGEO currentPoint) {
		this.currentPoint = currentPoint;
	}
	
}
