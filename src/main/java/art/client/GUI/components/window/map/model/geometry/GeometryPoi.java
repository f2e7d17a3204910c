/*
 * Edits one point of interest. currentPoint holds the marker, and every add, move or release
 * copies its latitude and longitude into poi.information. A point can be snapped to the nearest
 * routing vertex returned by the "gis" controller; the raw point is kept when that lookup fails.
 * poi starts null, so initPOI or clear must run before any add or move writes to it. The hit tests
 * compare the cursor with currentPoint in pixels at the given zoom and record 1 in the selection
 * or cursor index on a hit.
 */
package art.client.GUI.components.window.map.model.geometry;

import art.client.controllers.ControllerGIS;
import art.client.models.Shared;
import art.library.model.devices.poi.Poi;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;
import art.library.osm.model.NodeRoute;

import java.awt.Graphics2D;

public class GeometryPoi {
	
	private boolean drawPOI = false;
	private int 			selectedPointIndex		= -1;		
	private PointGEO		selectedLinePoint	= null;
	private PointGEO		selectedLinePointA	= null;
	private PointGEO		selectedLinePointB	= null;
	private int 			cursorPointIndex	= -1;
	private PointGEO currentPoint = null;
	
	public Poi poi = null;
	
	public void initPOI(String identifier) {
		poi = new Poi(identifier);
	}
	
	public void clear() {
		// Replaces poi with a new one and currentPoint with a default PointGEO rather than null,
		// so later hit tests still have a point to measure.
		poi =  new  Poi("null");
		currentPoint = new PointGEO();
		selectedPointIndex	= -1;
		cursorPointIndex = -1;
	}
	
	public void addPointWithApprox(PointGEO P) {
		// Snaps to the nearest vertex from the "gis" controller and mirrors the snapped point into
		// poi; unlike addPoint, the selection index does not move.
		currentPoint = getNearestPoint(P,0);
		poi.information.latitude = currentPoint.getLatitude();
		poi.information.longitude = currentPoint.getLongitude();
	}
	
	public void addPoint(PointGEO P) {
		currentPoint = P;
		// The first add after clear moves the index from -1 to 0; each later add raises it by one
		// even though only one point is kept.
		selectedPointIndex++;
		//Limpiamos el índice del cursor
		cursorPointIndex = -1;
		poi.information.latitude = P.getLatitude();
		poi.information.longitude = P.getLongitude();
	}
	
	public void removeSelectedPoint()
	{
		clear();
	}
	
	public boolean isPointSelected(PointGEO P, double distance, int zoom)
	{
		double x1 = P.getX(zoom);
		double y1 = P.getY(zoom);
		PointGEO B = currentPoint;
		double x2 = B.getX(zoom);
		double y2 = B.getY(zoom);
		double d = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
		if ( d <= distance ) {
			return true;
		}
		return false;
	}

	public boolean setPointSelected(PointGEO P, double distance, int zoom)
	{
		double x1 = P.getX(zoom);
		double y1 = P.getY(zoom);
		PointGEO B = currentPoint;
		double x2 = B.getX(zoom);
		double y2 = B.getY(zoom);
		double d = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
		if ( d <= distance ) {
			selectedPointIndex = 1;
			return true;
		}
		return false;
	}
	
	public void moveSelectedPoint(PointGEO P, int zoom)
	{
		try
		{
			PointGEO B = currentPoint;
			// Changes the currentPoint object in place, so anything holding it sees the move. A
			// null currentPoint throws, the exception is swallowed, and poi is left unchanged.
			B.setLocation(P);
			poi.information.latitude = P.getLatitude();
			poi.information.longitude = P.getLongitude();
		}
		catch (Exception e) { }
	}
	
	public void releaseSelectedPoint(PointGEO P, int zoom) {
		try
		{
			PointGEO B = P;
			// Snaps the passed point itself to the nearest vertex, then writes the snapped
			// coordinates into poi and currentPoint.
			B.setLocation(getNearestPoint(P,1));
			poi.information.latitude = P.getLatitude();
			poi.information.longitude = P.getLongitude();
			currentPoint.setLocation(P);
		}
		catch (Exception e) { }
	}

	
	public boolean currentCursorPosition(PointGEO A, double distance, int zoom)
	{
		cursorPointIndex = -1;
		PointGEO B = currentPoint;
		// Unlike the other hit tests, this one checks for a null currentPoint and returns false.
		if(currentPoint != null) {
			double x1 = A.getX(zoom);
			double y1 = A.getY(zoom);
			double x2 = B.getX(zoom);
			double y2 = B.getY(zoom);
			double d = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
			if ( d <= distance ) {
				cursorPointIndex = 1;
				return true;
			}
		}
		return false;
	}
	
	
	public void paint(Graphics2D g2,RectangleGEO R, int zoom)
	{
		
	}
	
	public void paint(Graphics2D g2,int zoom)
	{
		
	}
	
	/**
	 * Asks the "gis" controller for the vertex nearest P, tags it with index via setId, and copies
	 * its position, node list and nearest vertex into a new point; on any exception it returns P
	 * itself.
	 */
	private PointGEO getNearestPoint(PointGEO P, int index) {
		PointGEO p = P;
		try {
			NodeRoute nodeRoute = ((ControllerGIS) Shared.model
					.getController("gis")).getVertex(P.getLatitude(), P.getLongitude());
			nodeRoute.setId(index);
			p = new PointGEO(nodeRoute.getLat(), nodeRoute.getLon());
			p.setlNodes(nodeRoute.getlNodes());
			p.setNearestVertex(nodeRoute.getNearestVertex());
		} catch (Exception e) {

		}
		return p;
	}

	public PointGEO getCurrentPoint() {
		return currentPoint;
	}

	public void setCurrentPoint(PointGEO currentPoint) {
		this.currentPoint = currentPoint;
	}


	
}
