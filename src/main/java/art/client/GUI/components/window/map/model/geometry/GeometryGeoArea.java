/*
 * Editable map area built from an ordered list of geographic points, with lines rebuilt from each
 * consecutive pair whenever the list changes. Mouse handling calls the hit tests with a cursor
 * point, a pixel tolerance and a zoom. They project points to pixels at that zoom and record which
 * point or segment is selected or under the cursor. Inserts and moves act at the selected index,
 * and regenerateLines keeps lines in step with points. paint draws the closed, translucent filled
 * area, and when drawPolyLine is set it also draws the segments and colour-coded vertices.
 */
package art.client.GUI.components.window.map.model.geometry;

import art.library.osm.OSM;
import art.library.osm.geom.LineGEO;
import art.library.osm.geom.PointGEO;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Estructura que maneja líneas GEO
 */
public class GeometryGeoArea extends GeometryPolyLine
{
	
	/**
	 * When true, paint draws the segments and vertex dots over the filled area; when false it
	 * draws only the area.
	 */
	private boolean drawPolyLine = false;
	
	private List<PointGEO>	points			= new ArrayList<>();	
	private List<LineGEO>	lines			= new ArrayList<>();	
	/**
	 * Index in points after which addPoint inserts; -1 means nothing is selected, so the next add
	 * goes to the front.
	 */
	private int 			selectedPointIndex	= -1;		
	private int				selectedLineIndex	= -1;	
	/**
	 * Cursor position where a line drag began; moveSelectedLine measures its offset from here.
	 */
	private PointGEO		selectedLinePoint	= null;
	/**
	 * Copies of the selected line's endpoints, taken at selection, so each drag step starts from
	 * the original positions and offsets never add up.
	 */
	private PointGEO		selectedLinePointA	= null;
	private PointGEO		selectedLinePointB	= null;
	/**
	 * Point or segment under the cursor, set by currentCursorPosition; after it runs, at most one
	 * of the two is not -1.
	 */
	private int 			cursorPointIndex	= -1;	
	private int 			cursorLineIndex		= -1;
	private static DecimalFormat format1 = new DecimalFormat("###,###,###"); 
	private static DecimalFormat format2 = new DecimalFormat("###,###,###.00");
	
	/**
	 * @see art.client.GUI.components.window.map.model.geometry.GeometryPolyLine#clear()
	 */
	@Override
	public void clear()
	{
		points.clear();
		lines.clear();
		selectedPointIndex	= -1;
		cursorPointIndex = -1;
		cursorLineIndex = -1;
	}
	
	/**
	 * @see art.client.GUI.components.window.map.model.geometry.GeometryPolyLine#addPoint(art.library.osm.geom.PointGEO)
	 */
	@Override
	public void addPoint(PointGEO P)
	{
		// Inserts right after the selected point and selects the new one. With [A,B,C] and index
		// 0, P goes to index 1, giving [A,P,B,C]. After clear the index is -1, so the first point
		// lands at 0.
		selectedPointIndex++;
		points.add(selectedPointIndex, P);
		
		//Limpiamos el índice del cursor y regeneramos líneas
		cursorPointIndex = -1;
		regenerateLines();
	}
	
	/**
	 * @see art.client.GUI.components.window.map.model.geometry.GeometryPolyLine#removeSelectedPoint()
	 */
	@Override
	public void removeSelectedPoint()
	{
		// On an empty list or with nothing selected (-1), as when a stored area is loaded,
		// nothing is removed; otherwise the selection moves back one. It is clamped to 0 when it
		// would be left at -1 with points still present.
		if ( points.size() > 0 && selectedPointIndex >= 0 )
		{
			points.remove(selectedPointIndex);
			selectedPointIndex--;
			regenerateLines();
		}
		if ( points.size() > 0 && selectedPointIndex < 0 )
			selectedPointIndex = 0;
	}
	
	/**
	 * @see art.client.GUI.components.window.map.model.geometry.GeometryPolyLine#isPointSelected(art.library.osm.geom.PointGEO, double, int)
	 */
	@Override
	public boolean isPointSelected(PointGEO P, double distance, int zoom)
	{
		double x1 = P.getX(zoom);
		double y1 = P.getY(zoom);
		// Returns true on the first point within distance pixels at this zoom, using straight-line
		// distance between projected positions.
		for ( int i = 0; i < points.size(); ++i )
		{
			PointGEO B = points.get(i);
			double x2 = B.getX(zoom);
			double y2 = B.getY(zoom);
			double d = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
			if ( d <= distance ) {
				return true;
			}
		}
		return false;
	}


	/**
	 * @see art.client.GUI.components.window.map.model.geometry.GeometryPolyLine#isLineSelected(art.library.osm.geom.PointGEO, double, int)
	 */
	@Override
	public boolean isLineSelected(PointGEO P, double distance, int zoom)
	{
		double x = P.getX(zoom);
		double y = P.getY(zoom);
		for ( int i = 0; i < lines.size(); ++i )
		{
			Line2D linea = lines.get(i).getLine2D(zoom);
			// The test box starts at (x-distance, y-distance) and its sides are distance long, so
			// distance 5 at (100,100) covers (95,95) to (100,100).
			if ( linea.intersects(x-distance,y-distance,distance,distance) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @see art.client.GUI.components.window.map.model.geometry.GeometryPolyLine#setPointSelected(art.library.osm.geom.PointGEO, double, int)
	 */
	@Override
	public boolean setPointSelected(PointGEO P, double distance, int zoom)
	{
		double x1 = P.getX(zoom);
		double y1 = P.getY(zoom);
		// The first point in list order that is within range is selected, not the nearest one; on
		// a miss the old selection is kept.
		for ( int i = 0; i < points.size(); ++i )
		{
			PointGEO B = points.get(i);
			double x2 = B.getX(zoom);
			double y2 = B.getY(zoom);
			double d = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
			if ( d <= distance ) {
				selectedPointIndex = i;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @see art.client.GUI.components.window.map.model.geometry.GeometryPolyLine#setLineSelected(art.library.osm.geom.PointGEO, double, int)
	 */
	@Override
	public boolean setLineSelected(PointGEO P, double distance, int zoom)
	{
		double x = P.getX(zoom);
		double y = P.getY(zoom);
		for ( int i = 0; i < lines.size(); ++i )
		{
			Line2D linea = lines.get(i).getLine2D(zoom);
			if ( linea.intersects(x-distance,y-distance,distance,distance) ) {
				selectedLineIndex = i;
				// Stores the grab point and copies of both endpoints so moveSelectedLine can
				// offset from where the drag began.
				selectedLinePoint = P;
				selectedLinePointA = (lines.get(selectedLineIndex).getPointA()).clone();
				selectedLinePointB = (lines.get(selectedLineIndex).getPointB()).clone();
				
				return true;
			}
		}
		// A miss clears the line selection, unlike setPointSelected.
		selectedLineIndex = -1;
		return false;
	}
	
	/**
	 * @see art.client.GUI.components.window.map.model.geometry.GeometryPolyLine#moveSelectedPoint(art.library.osm.geom.PointGEO, int)
	 */
	@Override
	public void moveSelectedPoint(PointGEO P, int zoom)
	{
		// Any exception is swallowed and nothing moves, for example points.get(-1) when nothing is
		// selected.
		try
		{
			PointGEO B = points.get(selectedPointIndex);
			B.setLocation(P);
			regenerateLines();
		}
		catch (Exception e) { }
	}
	
	/**
	 * @see art.client.GUI.components.window.map.model.geometry.GeometryPolyLine#moveSelectedLine(art.library.osm.geom.PointGEO, int)
	 */
	@Override
	public void moveSelectedLine(PointGEO P, int zoom)
	{
		// Needs an earlier successful setLineSelected, which sets selectedLinePoint. The offset is
		// in pixels: a grab at (200,150) and a cursor at (210,140) give tx 10 and ty -10.
		double x1 = selectedLinePoint.getX(zoom);
		double y1 = selectedLinePoint.getY(zoom);
		double x2 = P.getX(zoom);
		double y2 = P.getY(zoom);
		double tx = x2 - x1;
		double ty = y2 - y1;
		moveSelectedLine(tx, ty, zoom);
	}
	
	/**
	 * @see art.client.GUI.components.window.map.model.geometry.GeometryPolyLine#moveSelectedLine(double, double, int)
	 */
	@Override
	public void moveSelectedLine(double tx, double ty, int zoom)
	{
		LineGEO line = lines.get(selectedLineIndex);
		PointGEO A = line.getPointA();
		PointGEO B = line.getPointB();
		// Each endpoint is placed at its copied start position plus the offset and converted back
		// at this zoom, then the lines are rebuilt from points.
		A.setLocation(new Point2D.Double(selectedLinePointA.getX(zoom)+tx, selectedLinePointA.getY(zoom)+ty), zoom);
		B.setLocation(new Point2D.Double(selectedLinePointB.getX(zoom)+tx, selectedLinePointB.getY(zoom)+ty), zoom);
		regenerateLines();
	}
	
	/**
	 * @see art.client.GUI.components.window.map.model.geometry.GeometryPolyLine#currentCursorPosition(art.library.osm.geom.PointGEO, double, int)
	 */
	@Override
	public boolean currentCursorPosition(PointGEO A, double distance, int zoom)
	{
		// Both indices are cleared first, and points are tried before segments, so a vertex wins
		// when the cursor is near both.
		cursorPointIndex = -1;
		cursorLineIndex = -1;
		for ( int i = 0; i < points.size(); ++i )
		{
			PointGEO B = points.get(i);
			double x1 = A.getX(zoom);
			double y1 = A.getY(zoom);
			double x2 = B.getX(zoom);
			double y2 = B.getY(zoom);
			double d = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
			if ( d <= distance ) {
				cursorPointIndex = i;
				return true;
			}
		}
		double x = A.getX(zoom);
		double y = A.getY(zoom);
		for ( int i = 0; i < lines.size(); ++i )
		{
			Line2D line = lines.get(i).getLine2D(zoom);
			if ( line.intersects(x-distance,y-distance,distance,distance) ) {
				cursorLineIndex = i;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @see art.client.GUI.components.window.map.model.geometry.GeometryPolyLine#getDistance()
	 */
	@Override
	public double getDistance()
	{
		double distance = 0; 
		// Adds the OSM.mercator distances between consecutive points; the edge from the last point
		// back to the first is not counted. An empty or one-point list gives 0.
		for ( int i = 0; i < points.size() - 1; ++i )
		{
			PointGEO A = points.get(i);
			PointGEO B = points.get(i+1);
			distance += OSM.mercator.getDistance(A, B);
		}
		return distance;
	}
	
	/**
	 * @see art.client.GUI.components.window.map.model.geometry.GeometryPolyLine#paintPath2D(java.awt.Graphics2D, int)
	 */
	@Override
	public void paintPath2D (Graphics2D g2, int zoom) {
		
		List<Point2D> lpoints = new ArrayList<Point2D>();

		lpoints = transformCoords2XY(points,zoom);
		
		BasicStroke bs = new BasicStroke(4);
		g2.setStroke(bs);
		
		g2.setPaint(new Color(0,179,253));
		
		Path2D path = new Path2D.Double(Path2D.WIND_NON_ZERO);
        // With fewer than two points the path stays empty, so nothing is drawn or filled.
        if (lpoints.size() > 1) {
          path.moveTo(lpoints.get(0).getX(),  lpoints.get(0).getY());
          for (int i = 1; i < lpoints.size(); i++) {
              Point2D point = lpoints.get(i);
              path.lineTo(point.getX(), point.getY());
          }
          path.closePath();
        }

        g2.draw(path);
        bs = new BasicStroke(2);
        g2.setStroke(bs);
        // The outline is drawn opaque first, then the same path is filled at 30% opacity; this
        // composite stays on g2 after the method returns.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
        g2.setColor(new Color(0,179,253));
        g2.fill(path);
	}
	
	
	/**
	 * Transforma las coordenadas lat,lon a x,y
	 * @param lPointsGEO
	 * @param zoom
	 * @return
	 */
	public static List<Point2D> transformCoords2XY(List<PointGEO> lPointsGEO, int zoom)
	{
		List<Point2D> lPoints = new ArrayList<Point2D>();
		for(PointGEO p: lPointsGEO)
		{
			// Static, so it works on any list: x comes from longitude and y from latitude at the
			// given zoom.
			double x1 = OSM.mercator.longitudeToX( p.getLongitude(), zoom); 
			double y1 = OSM.mercator.latitudeToY( p.getLatitude(), zoom);
			lPoints.add(new Point2D.Double(x1,y1));
		}
		
		return lPoints;
	}


	/**
	 * @see art.client.GUI.components.window.map.model.geometry.GeometryPolyLine#transformCoords2XY_(java.util.List, int)
	 */
	@Override
	public List<Point2D> transformCoords2XY_(List<Point2D> lPoints2D, int zoom)
	{
		List<Point2D> lPoints = new ArrayList<Point2D>();
		for(Point2D p: lPoints2D)
		{
			// Reads each Point2D as x = longitude and y = latitude, the layout that
			// convertPointGEO2Point2D produces.
			double x1 = OSM.mercator.longitudeToX( p.getX(), zoom); 
			double y1 = OSM.mercator.latitudeToY(p.getY(), zoom);
			lPoints.add(new Point2D.Double(x1,y1));
		}
		
		return lPoints;
	}

	
		
	/**
	 * @see art.client.GUI.components.window.map.model.geometry.GeometryPolyLine#paint(java.awt.Graphics2D, int)
	 */
	@Override
	public void paint(Graphics2D g2, int zoom)
	{
		if (drawPolyLine) {

			g2.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			double totalDistance	= 0;
			double partialDistance	= 0;
			double cursorDistance	= 0;
			for ( int i = 0; i < points.size() - 1; ++i )
			{
				PointGEO A = points.get(i);
				PointGEO B = points.get(i+1);
				totalDistance += OSM.mercator.getDistance(A, B);	
				if ( selectedPointIndex >= i )
					partialDistance = totalDistance;				
				if ( cursorPointIndex >= i )
					cursorDistance = totalDistance;			
			}
			
			// paintPath2D leaves the 0.3 alpha composite on g2, so the segments below are drawn
			// translucent until opacity is restored before the vertices.
			paintPath2D(g2, zoom);
			
			//Estilo líneas
			g2.setStroke(new BasicStroke(5.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			for ( int i = 0; i < lines.size(); ++i )
			{
				if (cursorLineIndex == i) {
					g2.setColor(new Color(0,179,253));
				}
				else {
					g2.setColor(new Color(0,179,253));
				}
				Line2D line = lines.get(i).getLine2D(zoom);

				g2.draw(line);
			}

			//Puntos
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
			g2.setStroke(new BasicStroke(6.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			for ( int i = 0; i < points.size(); ++i )
			{
				PointGEO P = points.get(i);
				// Each vertex is a zero-length line with round caps, which gives a 7.5-pixel dot.
				// It is green under the cursor, otherwise red if selected, otherwise black.
				if ( cursorPointIndex == i )
				{
					g2.setColor(Color.GREEN);
				}
				else if ( selectedPointIndex == i )
				{
					g2.setColor(Color.RED);
				}
				else
				{
					g2.setColor(Color.BLACK);
				}
				double x = P.getX(zoom);
				double y = P.getY(zoom);
				g2.setStroke(new BasicStroke(7.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g2.draw(new Line2D.Double(x, y, x, y));
			}
			
		}else {
			paintPath2D(g2, zoom);
		}
	}
	
	/**
	 * @param r
	 * @param zoom
	 * @return
	 */
	@SuppressWarnings("unused")
	private boolean collision(Rectangle2D r, int zoom)
	{
		// Tests the rectangle against each segment between consecutive points, in pixels at this
		// zoom; the closing edge is not tested.
		for ( int i = 0; i < points.size() - 1; ++i )
		{
			PointGEO A = points.get(i);
			PointGEO B = points.get(i+1);
			double x1 = A.getX(zoom);
			double y1 = A.getY(zoom);
			double x2 = B.getX(zoom);
			double y2 = B.getY(zoom);
			Line2D line = new Line2D.Double(x1, y1, x2, y2);
			if ( r.intersectsLine(line) )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Regenera las líneas entre puntos consecutivos
	 */
	public void regenerateLines()
	{
		// Builds size-1 segments, so zero or one point leaves lines empty. Run this after any
		// change to points so the hit tests and paint see it.
		lines.clear();
		for ( int i = 0; i < points.size() - 1; ++i )
		{
			PointGEO A = points.get(i);
			PointGEO B = points.get(i+1);
			LineGEO line = new LineGEO(A, B);
			lines.add(line);
		}
	}
	
	
	
	@Override
	public List<PointGEO> getPoints() {
		// Returns the internal list itself, so any change the caller makes goes straight into this
		// area.
		return points;
	}

	@Override
	public List<PointGEO> getPointsGEO() {
		return points;
	}

	@Override
	public List<Point2D.Double> getPoints2D() {
		return convertPointGEO2Point2D(points);
	}
	
	
	@Override
	public List<Point2D.Double> convertPointGEO2Point2D(List<PointGEO> lPoints) {
		List<Point2D.Double> lPoints2D = new ArrayList<>();
		for(PointGEO pointGEO: lPoints) {
			// Packs each point as x = longitude, y = latitude.
			lPoints2D.add(new Point2D.Double(pointGEO.getLongitude(),pointGEO.getLatitude()));
		}
		return lPoints2D;
	}
	
	@Override
	public void setPoints(List<PointGEO> points) {
		// Takes the list as given; it neither rebuilds lines nor resets the indices, so call
		// regenerateLines afterwards.
		this.points = points;
	}

	@Override
	public void setPoints2D(List<Point2D.Double> points) {
		
		List<PointGEO> lPointsGEO = new ArrayList<>();
		
		for(Point2D.Double p: points) {
			// Reverses convertPointGEO2Point2D: y is read as latitude and x as longitude.
			lPointsGEO.add(new PointGEO(p.getY(), p.getX()));
		};
		this.points = lPointsGEO;
		
	}
	

	@Override
	public List<LineGEO> getLines() {
		return lines;
	}

	@Override
	public void setLines(List<LineGEO> lines) {
		this.lines = lines;
	}
	

	@Override
	public boolean isDrawPolyLine() {
		return drawPolyLine;
	}

	@Override
	public void setDrawPolyLine(boolean drawPolyLine) {
		this.drawPolyLine = drawPolyLine;
	}
	
	

}
