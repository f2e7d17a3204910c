/*
 * Holds a single marker point for the map and draws it as a blue dot. A point is set directly or
 * snapped to the nearest routing vertex from the "gis" controller, and the raw point is kept when
 * that lookup fails. The hit tests compare the cursor with currentPoint in pixels at the given
 * zoom and change no state.
 */
package art.client.GUI.components.window.map.model.geometry;

import art.client.controllers.ControllerGIS;
import art.client.models.Shared;
import art.library.model.devices.poi.Poi;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;
import art.library.osm.model.NodeRoute;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

public class GeometryPoint {
	
	private PointGEO				currentPoint	= null;
	private Poi poi	= null;
	
	public void clear() {
		
	}
	
	public void addPointWithApprox(PointGEO P) {
		currentPoint = getNearestPoint(P,0);
	}
	
	public void addPoint(PointGEO P) {
		currentPoint = P;
	}
	
	public void removeSelectedPoint()
	{
		// Replaces the marker with a default PointGEO instead of null, so paint's null check still
		// passes.
		currentPoint = new PointGEO();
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

	/**
	 * Same test as isPointSelected; there is no selection state to record.
	 */
	public boolean setPointSelected(PointGEO P, double distance, int zoom)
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
	
	public void moveSelectedPoint(PointGEO P, int zoom)
	{
		try
		{
			// B is currentPoint, so this moves the marker to P's location.
			PointGEO B = currentPoint;
			B.setLocation(P);
		}
		catch (Exception e) { }
	}
	
	public void releaseSelectedPoint(PointGEO P, int zoom) {
		try
		{
			PointGEO B = P;
			// Snaps the caller's P in place; currentPoint changes only when P is that same object.
			B.setLocation(getNearestPoint(P,1));
		}
		catch (Exception e) { }
	}

	
	public boolean currentCursorPosition(PointGEO A, double distance, int zoom)
	{
		// Always reports that nothing is under the cursor.
		return false;
	}
	
	public void movePoint() {
		System.err.println("TODO IMPLEMENTATION");
	}
	
	/**
	 * R is not read; this draws exactly as the two-argument overload does.
	 */
	public void paint(Graphics2D g2,RectangleGEO R, int zoom)
	{
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		
		g2.setStroke(new BasicStroke(10.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2.setColor(Color.BLUE);
		if(currentPoint != null) {
			double x = currentPoint.getX(zoom);
			double y = currentPoint.getY(zoom);
			// The 10-pixel stroke replaces the 5-pixel one, and a zero-length line with round caps
			// renders as a dot of that width centred on the projected point.
			g2.draw(new Line2D.Double(x, y, x, y));
		}
	}
	
	public void paint(Graphics2D g2,int zoom)
	{
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		
		g2.setStroke(new BasicStroke(10.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2.setColor(Color.BLUE);
		if(currentPoint != null) {
			double x = currentPoint.getX(zoom);
			double y = currentPoint.getY(zoom);
			g2.draw(new Line2D.Double(x, y, x, y));
		}
	}
	
	/**
	 * Same lookup as in GeometryPoi: a new point at the nearest vertex with its node list, or P
	 * unchanged on any exception.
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
