/*
 * Holds a circle drawn on the map as at most two points, the center and a point on the rim,
 * together with a CircleGEO built from them. addPoint creates the circle from the first point and
 * sets its radius point from the second; later clicks replace the radius point. The hit-testing
 * methods compare screen-pixel distances at a given zoom and record which point is selected or
 * under the cursor. paint uses those indices to colour the points and then labels the radius in
 * metres or kilometres.
 */
package art.client.GUI.components.window.map.model.geometry;

import art.library.osm.OSM;
import art.library.osm.geom.CircleGEO;
import art.library.osm.geom.PointGEO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GeometryCircle {
		
	private List<PointGEO> 	listPoints 								= new ArrayList<PointGEO>();	
	private CircleGEO		circleGEO								= null;
	/**
	 * selectedPointIndex and cursorPointIndex index listPoints: 0 is the center, 1 the radius
	 * point and -1 none. In paint the cursor colour takes precedence over the selected colour.
	 */
	private int 				selectedPointIndex 						= -1;
	private int 				cursorPointIndex 						= -1;
	
	private static DecimalFormat format = new DecimalFormat("###,###,###");
	private static DecimalFormat format2 = new DecimalFormat("###,###,###.00");
	
	/**
	 * circleGEO is left as it was, but paint stops on an empty list and the next addPoint builds a
	 * new circle.
	 */
	public void clear() {
		listPoints.clear();
		selectedPointIndex 		= -1;	
		cursorPointIndex 		= -1;
	}
	
	public void addPoint(PointGEO point) {
		if (listPoints.size() == 0) {
			listPoints.add(point);
			selectedPointIndex = 0;		
			// A single point gives a circle whose center and radius point coincide, so its radius
			// is zero.
			circleGEO = new CircleGEO(point, point);
		} else if (listPoints.size() == 1) {
			listPoints.add(point);
			selectedPointIndex = 1;
			circleGEO.setPointRadius(point);
		} else if (listPoints.size() == 2) {
			// A third click replaces the radius point, so the list never grows beyond two points.
			listPoints.remove(1);
			listPoints.add(point);
			selectedPointIndex = 1;
			circleGEO.setPointRadius(point);		
		}
	}
	
	public void removeSelectedPoint() {
		clear();
	}
	
	/**
	 * distance is a pick tolerance in pixels at the given zoom, compared with the Mercator pixel
	 * distance to each point.
	 */
	public boolean isPointSelected(PointGEO point, double distance, int zoom) {
		double x1 	= OSM.mercator.longitudeToX(point.getLongitude(), zoom);
		double y1 	= OSM.mercator.latitudeToY(point.getLatitude(), zoom);		
		for (int i=0; i<listPoints.size(); i++) {	    			
			PointGEO p = listPoints.get(i);	    		
			double x2 = OSM.mercator.longitudeToX(p.getLongitude(), zoom);
			double y2 = OSM.mercator.latitudeToY(p.getLatitude(), zoom);
			// Euclidean distance in Mercator pixels. With a tolerance of 10, a point 6 px to the
			// right and 8 px down gives d = 10 and still counts as a hit, because the test is
			// inclusive.
			double d = Math.sqrt(Math.pow(x2-x1, 2) + Math.pow(y2-y1, 2));
		    if (d <= distance) {
		    	return true;
		    }
		}
		return false;
	}

	public boolean setPointSelected(PointGEO point, double distance, int zoom) {
	    double x1 = OSM.mercator.longitudeToX(point.getLongitude(), zoom);
	    double y1 = OSM.mercator.latitudeToY(point.getLatitude(), zoom);		
		for (int i=0; i<listPoints.size(); i++) {	    			
			PointGEO p = listPoints.get(i);	    		
			double x2 = OSM.mercator.longitudeToX(p.getLongitude(), zoom);
			double y2 = OSM.mercator.latitudeToY(p.getLatitude(), zoom);
			double d = Math.sqrt(Math.pow(x2-x1, 2) + Math.pow(y2-y1, 2));
		    if (d <= distance) {
		    	// The first point within tolerance wins, so where the two overlap the center is
		    	// chosen over the radius point.
		    	selectedPointIndex = i;
		    	return true;
		    }
		}
		return false;
	}
	
	public void moveSelected(PointGEO point, int zoom) {
		try {
			// Moving the center shifts the radius point by the same latitude and longitude
			// offsets, so the circle is translated rather than resized; moving the radius point
			// changes only the radius. With one point get(1) throws before anything moves, and
			// with no selection get(-1) throws; the empty catch ignores both.
			if (selectedPointIndex == 0) {
				PointGEO origin = listPoints.get(0);
				PointGEO pointradius = listPoints.get(1);
				double longitudeDiff = point.getLongitude() - origin.getLongitude();
				double latitudeDiff = point.getLatitude() - origin.getLatitude();
				
				origin.setLocation(point);
								
				pointradius.setLocation(pointradius.getLatitude() + latitudeDiff, pointradius.getLongitude() + longitudeDiff);
			} else {
				PointGEO p = listPoints.get(selectedPointIndex);
				p.setLocation(point);
			}
		} catch (Exception e) {}
	}
	
	public boolean currentCursorPosition(PointGEO point, double distance, int zoom) {
		// The index is reset first, so a miss clears a highlight left by an earlier hit.
		cursorPointIndex = -1;		
			for (int i=0; i<listPoints.size(); i++) {
		    	PointGEO p = listPoints.get(i);
		    	
		    	double 	x1 	= OSM.mercator.longitudeToX(point.getLongitude(), zoom);
		    	double 	y1 	= OSM.mercator.latitudeToY(point.getLatitude(), zoom);
		    	double 	x2 	= OSM.mercator.longitudeToX(p.getLongitude(), zoom);
		    	double 	y2 	= OSM.mercator.latitudeToY(p.getLatitude(), zoom);		    	
		    	double 	d = Math.sqrt(Math.pow(x2-x1, 2) + Math.pow(y2-y1, 2));
	
		    	if (d <= distance) {
		    		cursorPointIndex = i;
		    		return true;
		    	}
			}
		return false;		
	}
	
	public double getRadiusLength() {
		double distance = 0;
	    // Sums the distances between consecutive points. With the two points kept here that is the
	    // center-to-rim distance, and with fewer points it is 0. The perimeter multiplies it by
	    // 2π, so 100 gives about 628.3.
	    for (int i=0; i<listPoints.size()-1; i++) {
	    	PointGEO p1 = listPoints.get(i);
	    	PointGEO p2 = listPoints.get(i+1);	    	
	    	distance = distance + OSM.mercator.getDistance(p1, p2);
	    }		
		return distance;
	}
	
	public double getPerimeterRadiusLength() {
		return this.getRadiusLength() * 2 * Math.PI;
	}
	
	public void paint(Graphics2D g2, int zoom) {
									
		if (circleGEO == null) return;
		if (listPoints.size() == 0) return;
		
		// Draw Line	
		g2.setStroke(new BasicStroke(5.f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				
		g2.setStroke(new BasicStroke(5.f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		Color color = new Color(0,179,253);
		g2.setColor(color);
		
		// Draw circle
		Ellipse2D c = circleGEO.getCircle(zoom);
		g2.draw( c );
		
		// Draw closed point
		g2.setStroke(new BasicStroke(6.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		for (int i=0; i<listPoints.size(); i++) {
	    	PointGEO p = listPoints.get(i);
	    	
	    	if (cursorPointIndex == i) {
	    		g2.setColor(Color.GREEN);
	    	} else if (selectedPointIndex == i) {
	    		g2.setColor(Color.RED);
	    	} else {
	    		g2.setColor(Color.BLUE);
	    	}    	
	    	
	    	double x = OSM.mercator.longitudeToX(p.getLongitude(), zoom);
	    	double y = OSM.mercator.latitudeToY(p.getLatitude(), zoom);
	    	g2.setStroke(new BasicStroke(7.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	    	// A zero-length line drawn with a round cap of width 7.5 paints a round dot of that
	    	// diameter at the point.
	    	g2.draw(new Line2D.Double(x, y, x, y));
	    }
		
	    if (listPoints.size() ==2) {
	    	PointGEO p1 = listPoints.get(0);
	    	
	    	// The label is anchored at the center's pixel position and shows CircleGEO's radius,
	    	// not getRadiusLength.
	    	paintDistance( g2, p1.getX(zoom), p1.getY(zoom), circleGEO.getRadiusMeters(), zoom, false, Color.BLACK, new Color(0,179,253));
	    }
	}

	
	private void paintDistance(Graphics2D g2, double x, double y, double partialDistance, int zoom, boolean ignoreMouse, Color foreground, Color background) {		
		
		// Below 1000 the value is shown in whole metres, e.g. 250.4 gives 250 m. From 1000 it is
		// shown in kilometres with two decimals, e.g. 1500 gives 1.50 km. Separators follow the
		// default locale.
		String sdistance = format.format(partialDistance)+" m";
		if (partialDistance >= 1000) {
			sdistance = format2.format(partialDistance/1000)+" km";
		}
		
		FontMetrics fm = g2.getFontMetrics();
		Rectangle2D r = fm.getStringBounds(sdistance, g2);
		double w = r.getWidth();
		double h = r.getHeight(); 
		double off = r.getHeight() + r.getY();
				
		Rectangle2D re 	= null;
	
		Rectangle2D re1 = new Rectangle2D.Double(r.getX()+x+10, r.getY()+y, r.getWidth()+6, r.getHeight());
		Rectangle2D re2 = new Rectangle2D.Double(r.getX()+x-16-w, r.getY()+y, r.getWidth()+6, r.getHeight());
		Rectangle2D re3 = new Rectangle2D.Double(r.getX()+x-w/2, r.getY()+y-h, r.getWidth()+6, r.getHeight());
		Rectangle2D re4 = new Rectangle2D.Double(r.getX()+x-w/2, r.getY()+y+h+5, r.getWidth()+6, r.getHeight());
		
		
		// Tries the label to the right of the anchor, then to the left, then above. The place
		// below is used only when ignoreMouse is true. If every tried place crosses the
		// center-to-rim segment, the label falls back to the right.
		if (!collision(re1, zoom)) {
			re = re1;
		} else if (!collision(re2, zoom)) {
			re = re2;
		} else if (!collision(re3, zoom)) {
			re = re3;
		} else if (!collision(re4, zoom) && ignoreMouse) {					
			re = re4;
		} else {				
			re = re1;
		}
		
		g2.setStroke(new BasicStroke(1.f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));					
		g2.setColor(background);
		g2.fill(re);			
		g2.setColor(foreground);
		g2.draw(re);			
		// Since off = h + r.getY(), the baseline re.getY() + h - off equals re.getY() - r.getY(),
		// which for the right and left boxes is the anchor y.
		g2.drawString(sdistance, (float)re.getX()+3, (float)(re.getY() + h - off));		
	}
	
	private boolean collision(Rectangle2D r, int zoom) {
	    // Each box is tested against the pixel segments between consecutive points; with two
	    // points that is the radius line.
	    for (int i=0; i<listPoints.size()-1; i++) {
	    	PointGEO p1 = listPoints.get(i);
	    	PointGEO p2 = listPoints.get(i+1);
	    	
	    	double x1 = OSM.mercator.longitudeToX(p1.getLongitude(), zoom);
	    	double y1 = OSM.mercator.latitudeToY(p1.getLatitude(), zoom);
	    	double x2 = OSM.mercator.longitudeToX(p2.getLongitude(), zoom);
	    	double y2 = OSM.mercator.latitudeToY(p2.getLatitude(), zoom);	    	
	    	
	    	Line2D l = new Line2D.Double(x1, y1, x2, y2);	    			    	
	    	
	    	if (r.intersectsLine(l)) {
	    		return true;
	    	}
	    }
		return false;
	}	
}
