/*
 * Keeps an editable polyline of geographic points, derives one segment per consecutive pair, and
 * paints both at a given map zoom. Callers hit-test a map position against points and segments
 * within a pixel tolerance, which records selected or hovered indexes. The move methods then shift
 * the selected point, or both ends of a grabbed segment, and paint reads the same indexes to
 * colour items and place distance labels. Most edits rebuild the segment list through
 * regenerateLines; setPoints and setLines replace a list without rebuilding. The shape is also
 * painted as a closed, filled path.
 */
package art.client.GUI.components.window.map.model.geometry;

import art.library.osm.OSM;
import art.library.osm.geom.LineGEO;
import art.library.osm.geom.PointGEO;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GeometryPolyLine {

	/**
	 * Chooses between the full editing view (segments, points and distance labels) and only the
	 * closed, filled path.
	 */
	private boolean drawPolyLine = false;

	private List<PointGEO> points = new ArrayList<PointGEO>();
	private List<LineGEO> lines = new ArrayList<LineGEO>();

	/**
	 * -1 means no point is selected; addPoint inserts directly after this index, so it also acts
	 * as the insertion position.
	 */
	private int selectedPointIndex = -1;
	private int selectedLineIndex = -1;

	/**
	 * Grab state from setLineSelected: the clicked position and clones of the segment ends at grab
	 * time, so each move is measured from the original positions instead of piling up.
	 */
	private PointGEO selectedLinePoint = null;
	private PointGEO selectedLinePointA = null;
	private PointGEO selectedLinePointB = null;

	/**
	 * Set by currentCursorPosition, which leaves at most one of the two non-negative.
	 */
	private int cursorPointIndex = -1;
	private int cursorLineIndex = -1;

	private static DecimalFormat format1 = new DecimalFormat("###,###,###");
	private static DecimalFormat format2 = new DecimalFormat("###,###,###.00");

	/**
	 * selectedLineIndex and the grab points are not reset here.
	 */
	public void clear() {
		points.clear();
		lines.clear();
		selectedPointIndex = -1;
		cursorPointIndex = -1;
		cursorLineIndex = -1;
	}

	/**
	 * Inserts after the selected point and selects the new one; with nothing selected (-1) it goes
	 * to index 0. With points [a,b,c] and index 1 selected, the new point lands at index 2 between
	 * b and c and becomes selected.
	 */
	public void addPoint(PointGEO P) {
		selectedPointIndex++;
		points.add(selectedPointIndex, P);
		cursorPointIndex = -1;
		regenerateLines();
	}

	/**
	 * After removal the point before the removed one becomes selected; if the first point was
	 * removed and others remain, selection falls back to index 0. With nothing selected (-1) no
	 * point is removed, and the first point becomes selected.
	 */
	public void removeSelectedPoint() {
		if (points.size() > 0 && selectedPointIndex >= 0) {
			points.remove(selectedPointIndex);
			selectedPointIndex--;
			regenerateLines();
		}

		if (points.size() > 0 && selectedPointIndex < 0) {
			selectedPointIndex = 0;
		}
	}

	/**
	 * Uses Euclidean distance in pixel coordinates at this zoom, inclusive of the tolerance.
	 */
	public boolean isPointSelected(PointGEO P, double distance, int zoom) {
		double x1 = P.getX(zoom);
		double y1 = P.getY(zoom);

		for (int i = 0; i < points.size(); i++) {
			PointGEO B = points.get(i);
			double x2 = B.getX(zoom);
			double y2 = B.getY(zoom);

			double d = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
			if (d <= distance) {
				return true;
			}
		}

		return false;
	}

	public boolean isLineSelected(PointGEO P, double distance, int zoom) {
		double x = P.getX(zoom);
		double y = P.getY(zoom);

		for (int i = 0; i < lines.size(); i++) {
			Line2D linea = lines.get(i).getLine2D(zoom);
			// The test square spans from (x - distance, y - distance) with side distance, so it
			// sits up and left of P: for P at (100,100) and distance 5 it covers 95..100 on both
			// axes.
			if (linea.intersects(x - distance, y - distance, distance, distance)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The first match in list order wins, so overlapping points resolve to the lower index; on a
	 * miss the previous selection is kept.
	 */
	public boolean setPointSelected(PointGEO P, double distance, int zoom) {
		double x1 = P.getX(zoom);
		double y1 = P.getY(zoom);

		for (int i = 0; i < points.size(); i++) {
			PointGEO B = points.get(i);
			double x2 = B.getX(zoom);
			double y2 = B.getY(zoom);

			double d = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
			if (d <= distance) {
				selectedPointIndex = i;
				return true;
			}
		}

		return false;
	}

	/**
	 * Unlike setPointSelected, a miss clears selectedLineIndex to -1.
	 */
	public boolean setLineSelected(PointGEO P, double distance, int zoom) {
		double x = P.getX(zoom);
		double y = P.getY(zoom);

		for (int i = 0; i < lines.size(); i++) {
			Line2D linea = lines.get(i).getLine2D(zoom);
			if (linea.intersects(x - distance, y - distance, distance, distance)) {
				selectedLineIndex = i;
				selectedLinePoint = P;

				selectedLinePointA = lines.get(selectedLineIndex).getPointA().clone();
				selectedLinePointB = lines.get(selectedLineIndex).getPointB().clone();

				return true;
			}
		}

		selectedLineIndex = -1;
		return false;
	}

	public void moveSelectedPoint(PointGEO P, int zoom) {
		try {
			// With no selection (-1) get throws and the catch turns the call into a no-op.
			PointGEO B = points.get(selectedPointIndex);
			B.setLocation(P);
			regenerateLines();
		} catch (Exception e) {
		}
	}

	/**
	 * The pixel offset runs from the grab point to P: a grab at (200,150) and P at (210,140) give
	 * tx=10, ty=-10, applied to both segment ends.
	 */
	public void moveSelectedLine(PointGEO P, int zoom) {
		double x1 = selectedLinePoint.getX(zoom);
		double y1 = selectedLinePoint.getY(zoom);
		double x2 = P.getX(zoom);
		double y2 = P.getY(zoom);

		double tx = x2 - x1;
		double ty = y2 - y1;

		moveSelectedLine(tx, ty, zoom);
	}

	public void moveSelectedLine(double tx, double ty, int zoom) {
		// Needs a prior successful setLineSelected; with selectedLineIndex at -1 this get throws.
		LineGEO line = lines.get(selectedLineIndex);
		PointGEO A = line.getPointA();
		PointGEO B = line.getPointB();

		A.setLocation(new Point2D.Double(selectedLinePointA.getX(zoom) + tx, selectedLinePointA.getY(zoom) + ty), zoom);
		B.setLocation(new Point2D.Double(selectedLinePointB.getX(zoom) + tx, selectedLinePointB.getY(zoom) + ty), zoom);

		regenerateLines();
	}

	/**
	 * Both hover indexes are cleared first, and points are checked before segments, so a point
	 * near a segment end takes priority.
	 */
	public boolean currentCursorPosition(PointGEO A, double distance, int zoom) {
		cursorPointIndex = -1;
		cursorLineIndex = -1;

		for (int i = 0; i < points.size(); i++) {
			PointGEO B = points.get(i);
			double x1 = A.getX(zoom);
			double y1 = A.getY(zoom);
			double x2 = B.getX(zoom);
			double y2 = B.getY(zoom);

			double d = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
			if (d <= distance) {
				cursorPointIndex = i;
				return true;
			}
		}

		double x = A.getX(zoom);
		double y = A.getY(zoom);
		for (int i = 0; i < lines.size(); i++) {
			Line2D linea = lines.get(i).getLine2D(zoom);
			if (linea.intersects(x - distance, y - distance, distance, distance)) {
				cursorLineIndex = i;
				return true;
			}
		}

		return false;
	}

	/**
	 * Sums consecutive pairs only, so the closing edge drawn by paintPath2D is not counted.
	 */
	public double getDistance() {
		double distance = 0.0;
		for (int i = 0; i < points.size() - 1; i++) {
			PointGEO A = points.get(i);
			PointGEO B = points.get(i + 1);
			distance += OSM.mercator.getDistance(A, B);
		}

		return distance;
	}

	public void paintPath2D(Graphics2D g2, int zoom) {
		List<Point2D> lpoints = new ArrayList<Point2D>();
		lpoints = transformCoords2XY(points, zoom);

		g2.setStroke(new BasicStroke(4.0F));
		g2.setPaint(Color.BLUE);

		Path2D path = new Path2D.Double(Path2D.WIND_NON_ZERO);

		// With fewer than two points the path stays empty, and the draw and fill below paint
		// nothing.
		if (lpoints.size() > 1) {
			path.moveTo(lpoints.get(0).getX(), lpoints.get(0).getY());
			for (int i = 1; i < lpoints.size(); i++) {
				Point2D point = lpoints.get(i);
				path.lineTo(point.getX(), point.getY());
			}
			path.closePath();
		}

		g2.draw(path);

		g2.setStroke(new BasicStroke(2.0F));
		// The fill is drawn at 30% opacity over the map. The composite stays set on g2 after
		// return.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3F));
		g2.setColor(Color.BLUE);
		g2.fill(path);
	}

	public static List<Point2D> transformCoords2XY(List<PointGEO> lPointsGEO, int zoom) {
		List<Point2D> lPoints = new ArrayList<Point2D>();
		for (PointGEO p : lPointsGEO) {
			double x1 = OSM.mercator.longitudeToX(p.getLongitude(), zoom);
			double y1 = OSM.mercator.latitudeToY(p.getLatitude(), zoom);
			lPoints.add(new Point2D.Double(x1, y1));
		}
		return lPoints;
	}

	/**
	 * Expects x to hold longitude and y latitude, the layout produced by convertPointGEO2Point2D.
	 */
	public List<Point2D> transformCoords2XY_(List<Point2D> lPoints2D, int zoom) {
		List<Point2D> lPoints = new ArrayList<Point2D>();
		for (Point2D p : lPoints2D) {
			double x1 = OSM.mercator.longitudeToX(p.getX(), zoom);
			double y1 = OSM.mercator.latitudeToY(p.getY(), zoom);
			lPoints.add(new Point2D.Double(x1, y1));
		}
		return lPoints;
	}

	public void paint(Graphics2D g2, int zoom) {
		if (drawPolyLine) {
			// draw lines
			g2.setStroke(new BasicStroke(2.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			double totalDistance = 0.0;
			double partialDistance = 0.0;
			double cursorDistance = 0.0;

			// cursorDistance is built the same way, ending as the length up to the hovered point.
			for (int i = 0; i < points.size() - 1; i++) {
				PointGEO A = points.get(i);
				PointGEO B = points.get(i + 1);
				totalDistance += OSM.mercator.getDistance(A, B);
				// partialDistance ends as the length from the first point to the selected point.
				// For four points with segments of 100, 200 and 300 m and point 1 selected, it is
				// 100.
				if (selectedPointIndex > i) {
					partialDistance = totalDistance;
				}

				if (cursorPointIndex > i) {
					cursorDistance = totalDistance;
				}
			}

			paintPath2D(g2, zoom);

			g2.setStroke(new BasicStroke(5.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			for (int i = 0; i < lines.size(); i++) {
				if (cursorLineIndex == i) {
					g2.setColor(Color.GREEN);
				} else {
					g2.setColor(new Color(0, 179, 253));
				}
				Line2D line = lines.get(i).getLine2D(zoom);
				g2.draw(line);
			}

			// The segments above are still drawn under the 30% composite left by paintPath2D;
			// points and labels from here on are opaque.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
			// draw points
			g2.setStroke(new BasicStroke(6.5F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			for (int i = 0; i < points.size(); i++) {
				PointGEO P = points.get(i);

				if (cursorPointIndex == i) {
					g2.setColor(Color.GREEN);
				} else if (selectedPointIndex == i) {
					g2.setColor(Color.RED);
				} else {
					g2.setColor(Color.BLUE);
				}

				double x = P.getX(zoom);
				double y = P.getY(zoom);

				g2.setStroke(new BasicStroke(7.5F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				// A zero-length line with a round cap renders as a dot the width of the stroke set
				// just above.
				g2.draw(new Line2D.Double(x, y, x, y));
			}
			// distances
			for (int i = 0; i < points.size(); i++) {
				// At most two labels appear, and the hovered point takes precedence when it is
				// also the selected one.
				if (cursorPointIndex == i) {
					PointGEO P = points.get(i);
					paintDistance(g2, P.getX(zoom), P.getY(zoom), cursorDistance, zoom, false, Color.BLACK, Color.GREEN);
				} else if (selectedPointIndex == i) {
					PointGEO P = points.get(i);
					paintDistance(g2, P.getX(zoom), P.getY(zoom), partialDistance, zoom, true, Color.BLACK, new Color(0, 179, 253));
				}
			}
			// distance cursor
			for (int i = 0; i < lines.size(); i++) {
				if (cursorLineIndex == i) {
					Line2D line = lines.get(i).getLine2D(zoom);
					g2.setColor(Color.GREEN);

					double length = OSM.mercator.getDistance(lines.get(i));
					// The label for a hovered segment sits at its midpoint in pixel space.
					paintDistance(g2, (line.getX1() + line.getX2()) / 2.0D, (line.getY1() + line.getY2()) / 2.0D, length, zoom, false, Color.BLACK, Color.GREEN);
				}
			}
		} else {
			// just path2D
			paintPath2D(g2, zoom);
		}
	}

	/**
	 * Values under 1000 show as whole metres, for example "850 m"; larger ones show as kilometres
	 * with two decimals, so 1234.5 gives "1.23 km" in an English locale. The label goes in the
	 * first box among right, left and top that crosses no segment; the bottom box is tried only
	 * when ignoreMouse is true, and the right box is the fallback.
	 */
	private void paintDistance(Graphics2D g2, double x, double y, double partialDistance, int zoom, boolean ignoreMouse, Color foregroundColor, Color backgroundColor) {
		String text = format1.format(partialDistance) + " m";
		if (partialDistance >= 1000.0D) {
			text = format2.format(partialDistance / 1000.0D) + " km";
		}
		FontMetrics metrics = g2.getFontMetrics();

		Rectangle2D r = metrics.getStringBounds(text, g2);
		double w = r.getWidth();
		double h = r.getHeight();
		// getStringBounds puts y at minus the ascent, so a is the descent; with ascent 12 and
		// descent 3, y=-12, h=15, a=3.
		double a = r.getHeight() + r.getY();

		// right
		Rectangle2D r1 = new Rectangle2D.Double(r.getX() + x + 10.0D, r.getY() + y, r.getWidth() + 6.0D, r.getHeight());
		// left
		Rectangle2D r2 = new Rectangle2D.Double(r.getX() + x - 16.0D - w, r.getY() + y, r.getWidth() + 6.0D, r.getHeight());
		// top
		Rectangle2D r3 = new Rectangle2D.Double(r.getX() + x - w / 2.0D, r.getY() + y - h, r.getWidth() + 6.0D, r.getHeight());
		// bottom
		Rectangle2D r4 = new Rectangle2D.Double(r.getX() + x - w / 2.0D, r.getY() + y + h + 5.0D, r.getWidth() + 6.0D, r.getHeight());

		Rectangle2D rtext;
		if (!collision(r1, zoom)) {
			rtext = r1;
		} else if (!collision(r2, zoom)) {
			rtext = r2;
		} else if (!collision(r3, zoom)) {
			rtext = r3;
		} else if (!collision(r4, zoom) && ignoreMouse) {
			rtext = r4;
		} else {
			rtext = r1;
		}

		g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		g2.setColor(backgroundColor);
		g2.fill(rtext);
		g2.setColor(foregroundColor);
		g2.draw(rtext);

		// The baseline falls at the box top plus h - a, which is the ascent, so the text sits
		// inside the box 3 px from its left edge.
		g2.drawString(text, (float) rtext.getX() + 3.0F, (float) (rtext.getY() + h - a));
	}

	private boolean collision(Rectangle2D r, int zoom) {
		// Only consecutive pairs are tested, so labels may cover the closing edge of the filled
		// path.
		for (int i = 0; i < points.size() - 1; i++) {
			PointGEO A = points.get(i);
			PointGEO B = points.get(i + 1);
			double x1 = A.getX(zoom);
			double y1 = A.getY(zoom);
			double x2 = B.getX(zoom);
			double y2 = B.getY(zoom);

			Line2D line = new Line2D.Double(x1, y1, x2, y2);
			if (r.intersectsLine(line)) {
				return true;
			}
		}
		return false;
	}

	private void regenerateLines() {
		lines.clear();
		// n points give n-1 segments; zero or one point leaves the list empty.
		for (int i = 0; i < points.size() - 1; i++) {
			PointGEO A = points.get(i);
			PointGEO B = points.get(i + 1);
			LineGEO line = new LineGEO(A, B);
			lines.add(line);
		}
	}

	/**
	 * Returns the live list, so changes made by a caller do not rebuild lines.
	 */
	public List<PointGEO> getPoints() {
		return this.points;
	}

	public List<PointGEO> getPointsGEO() {
		return this.points;
	}

	public List<Point2D.Double> getPoints2D() {
		return convertPointGEO2Point2D(this.points);
	}

	/**
	 * Stores longitude as x and latitude as y.
	 */
	public List<Point2D.Double> convertPointGEO2Point2D(List<PointGEO> lPoints) {
		List<Point2D.Double> lPoints2D = new ArrayList<Point2D.Double>();
		for (PointGEO pointGEO : lPoints) {
			lPoints2D.add(new Point2D.Double(pointGEO.getLongitude(), pointGEO.getLatitude()));
		}
		return lPoints2D;
	}

	public void setPoints(List<PointGEO> points) {
		// Neither rebuilds lines nor resets indexes; setPoints2D does both.
		this.points = points;
	}

	public void setPoints2D(List<Point2D.Double> points) {
		List<PointGEO> lPointsGEO = new ArrayList<PointGEO>();
		for (Point2D.Double p : points) {
			// Passes the y value before the x value, the reverse of the order used in
			// convertPointGEO2Point2D.
			lPointsGEO.add(new PointGEO(p.getY(), p.getX()));
		}
		this.points = lPointsGEO;
		selectedPointIndex = -1;
		cursorPointIndex = -1;
		cursorLineIndex = -1;
		regenerateLines();
	}

	public List<LineGEO> getLines() {
		return this.lines;
	}

	public void setLines(List<LineGEO> lines) {
		this.lines = lines;
	}

	public boolean isDrawPolyLine() {
		return this.drawPolyLine;
	}

	public void setDrawPolyLine(boolean drawPolyLine) {
		this.drawPolyLine = drawPolyLine;
	}

}
