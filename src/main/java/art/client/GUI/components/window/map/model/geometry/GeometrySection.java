/*
 * Keeps an editable route section on a map: an ordered list of waypoints (points), each snapped to
 * the road graph when the lookup succeeds, and the road segments (lines) that the GIS controller
 * generates between them. Adding, removing or releasing a waypoint changes points first and then
 * rebuilds lines from all of them, so lines always follow the current waypoint order.
 * selectedPointIndex marks the waypoint that remove and move act on and the position after which
 * the next waypoint is inserted. The cursor indices set by currentCursorPosition only affect
 * highlighting. paint draws either the cached per-zoom lines in mapLines or the live lines,
 * optionally merging short segments by a zoom-dependent length in meters, then the waypoints and a
 * distance label for the hovered segment.
 */
package art.client.GUI.components.window.map.model.geometry;

import art.client.controllers.ControllerGIS;
import art.client.models.Shared;
import art.library.osm.OSM;
import art.library.osm.geom.LineGEO;
import art.library.osm.geom.LineGEOList;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.PointGEOList;
import art.library.osm.geom.RectangleGEO;
import art.library.osm.model.Node;
import art.library.osm.model.NodeRoute;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeometrySection {

    /**
     * paint draws nothing while this is false, and it starts false.
     */
    private boolean drawSectionLine = false;

    /**
     * When true, paint uses pintarCustom, which merges short connected segments, instead of
     * pintarFullSection.
     */
    private boolean sectionSimplify = false;
    /**
     * -1 means keep the Graphics2D's current color; in this class only pintarSecciones applies it.
     */
    private int sectionRGB = -1;
    /**
     * -1 acts as a sentinel: paint falls back to a width of 5 for any value not above 0, and
     * pintarSecciones keeps the current stroke when it is -1.
     */
    private float sectionLineWidth = -1;

    /**
     * Waypoint order is the route order handed to generateRoute, so inserting at a position
     * changes which legs the route contains.
     */
    private List<PointGEO> points = new ArrayList<>();
    /**
     * Only the _v2 add methods record into this list, and clear() does not empty it.
     */
    private List<PointGEO> newSelectedPoints = new ArrayList<>();

    /**
     * Replaced as a whole on each route rebuild, so endpoint moves made by moveSelectedLine last
     * only until the next rebuild.
     */
    private List<LineGEO> lines = new ArrayList<>();
    private List<LineGEO> road1 = new ArrayList<>();

    /**
     * Route segments cached per zoom level. When the map is non-empty paint draws from it instead
     * of lines; in this class only clear() changes it.
     */
    private Map<Integer, LineGEOList> mapLines = new HashMap<>();


    /**
     * -1 means no waypoint is selected. The add methods insert at selectedPointIndex + 1 and then
     * select the new point: with [A,B,C] and index 0, adding X gives [A,X,B,C] with index 1.
     */
    private int selectedPointIndex = -1;
    /**
     * Set by setLineSelected, and reset to -1 there when no segment is hit.
     */
    private int selectedLineIndex = -1;

    /**
     * The grab position and clones of the segment endpoints taken at grab time, so each drag step
     * offsets from the original positions instead of adding up.
     */
    private PointGEO selectedLinePoint = null;
    private PointGEO selectedLinePointA = null;
    private PointGEO selectedLinePointB = null;

    /**
     * Only addPoint(PointGEO) sets this.
     */
    private PointGEO lastPointAdded = null;


    /**
     * Hover state from currentCursorPosition; at most one of the two is set at a time, and a point
     * takes precedence over a line.
     */
    private int cursorPointIndex = -1;
    private int cursorLineIndex = -1;

    /**
     * format1 gives whole meters with grouping separators; format2 gives two decimals for
     * kilometers.
     */
    private static DecimalFormat format1 = new DecimalFormat("###,###,###");
    private static DecimalFormat format2 = new DecimalFormat("###,###,###.00");


    public GeometrySection() {
    }

    /**
     * The new lists hold the same PointGEO and LineGEO objects as the source, so moving a point in
     * one section also moves it in the other. Selection, cursor, mapLines and newSelectedPoints
     * start empty.
     */
    public GeometrySection(GeometrySection geometrySection) {
        this.drawSectionLine = geometrySection.drawSectionLine;
        this.sectionSimplify = geometrySection.sectionSimplify;
        this.sectionRGB = geometrySection.sectionRGB;
        this.sectionLineWidth = geometrySection.sectionLineWidth;
        this.points = new ArrayList<>(geometrySection.points);
        this.lines = new ArrayList<>(geometrySection.lines);
    }

    /**
     * Uses the given lists directly, so later edits change the caller's lists too.
     */
    public GeometrySection(List<PointGEO> points, List<LineGEO> lines) {
        this.points = points;
        this.lines = lines;
    }

    public List<LineGEO> getLines(){
        return lines;
    }

    public List<PointGEO> getPoints(){
        return points;
    }

    /**
     * With selectedPointIndex at -1, the next add inserts at index 0. selectedLineIndex,
     * newSelectedPoints and lastPointAdded keep their values.
     */
    public void clear() {
        points.clear();
        lines.clear();
        mapLines.clear();
        selectedPointIndex = -1;
        cursorPointIndex = -1;
        cursorLineIndex = -1;
    }

    /**
     * Inserts the snapped point right after the current selection, selects it, clears the hovered
     * point and rebuilds the whole route from every waypoint.
     */
    public void addPoint(PointGEO P, double tolerance) {
        selectedPointIndex++;
        points.add(selectedPointIndex, getNearestPoint(P, selectedPointIndex));
        cursorPointIndex = -1;
        lines = getRoute(points);
    }

    /**
     * Like addPoint, but also records the snapped point in newSelectedPoints. The route comes from
     * getRoute_v2, which returns an empty list without printing anything when generation throws.
     */
    public void addPoint_v2(PointGEO P) {
        selectedPointIndex++;

        PointGEO nearestPoint = getNearestPoint(P, selectedPointIndex);

        points.add(selectedPointIndex, nearestPoint);
        cursorPointIndex = -1;

        newSelectedPoints.add(nearestPoint);
        lines = getRoute_v2(points);
    }

    /**
     * Inserts and records the snapped point like addPoint_v2 but leaves lines unchanged.
     */
    public void addPoint_v2_(PointGEO P) {
        selectedPointIndex++;

        PointGEO nearestPoint = getNearestPoint(P, selectedPointIndex);

        points.add(selectedPointIndex, nearestPoint);
        cursorPointIndex = -1;

        newSelectedPoints.add(nearestPoint);

        // On the first recorded point, the second-to-last waypoint is prepended so the list holds
        // a pair. Example: points [A,B], add C at index 2, giving points [A,B,C] and record [C];
        // prepending points.get(1) = B gives [B,C]. This is the new point's predecessor only when
        // it was inserted at the end.
        if(newSelectedPoints.size() == 1 && points.size() > 1) newSelectedPoints.add(0, points.get(points.size() - 2));
    }

    /**
     * Same insert and rebuild as the other addPoint, and also keeps the snapped point in
     * lastPointAdded.
     */
    public void addPoint(PointGEO P) {
        selectedPointIndex++;
        lastPointAdded = getNearestPoint(P, selectedPointIndex);
        points.add(selectedPointIndex, lastPointAdded);
        cursorPointIndex = -1;
        lines = getRoute(points);
    }

    /**
     * Precondition: when points is non-empty, selectedPointIndex must be a valid index, or remove
     * throws. After removal the selection moves back one place. If the first point was removed and
     * others remain, the selection is clamped to 0: [A,B,C] with index 0 becomes [B,C] with index
     * 0.
     */
    public void removeSelectedPoint() {
        if (points.size() > 0) {
            points.remove(selectedPointIndex);
            selectedPointIndex--;
        }
        if (points.size() > 0 && selectedPointIndex < 0)
            selectedPointIndex = 0;
        // With fewer than two waypoints left, getRoute returns an empty list, so no segments
        // remain.
        lines = getRoute(points);
    }

    /**
     * Distance is Euclidean between the projected coordinates at the given zoom, so the tolerance
     * is in those units and not in meters. The method returns on the first hit.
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

    /**
     * A segment counts as hit when its projected Line2D intersects the rectangle with corner (x -
     * distance, y - distance) and width and height distance.
     */
    public boolean isLineSelected(PointGEO P, double distance, int zoom) {
        double x = P.getX(zoom);
        double y = P.getY(zoom);
        for (int i = 0; i < lines.size(); i++) {
            Line2D linea = lines.get(i).getLine2D(zoom);
            if (linea.intersects(x - distance, y - distance, distance, distance)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test against a list supplied by the caller; the parameter hides the lines field.
     */
    public boolean isLineSelected(PointGEO P, double distance, int zoom, List<LineGEO> lines) {
        double x = P.getX(zoom);
        double y = P.getY(zoom);
        for (int i = 0; i < lines.size(); i++) {
            Line2D linea = lines.get(i).getLine2D(zoom);
            if (linea.intersects(x - distance, y - distance, distance, distance)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Segments are tested before waypoints, and the || skips the point test when a segment already
     * hits.
     */
    public boolean isSelected(PointGEO P, double distance, int zoom) {
        return (isLineSelected(P, distance, zoom) || isPointSelected(P, distance, zoom));
    }

    public boolean isSelected(PointGEO P, double distance, int zoom, List<LineGEO> lines) {
        return (isLineSelected(P, distance, zoom, lines) || isPointSelected(P, distance, zoom));
    }

    /**
     * POSM must be a Point2D.Double or the cast throws; it is turned into a PointGEO at the given
     * zoom before testing.
     */
    public boolean isSelected(Point2D POSM, double distance, int zoom) {
        PointGEO P = new PointGEO((Point2D.Double) POSM, zoom);

        return isSelected(P, distance, zoom);
    }

    public boolean isSelected(Point2D POSM, double distance, int zoom, List<LineGEO> lines) {
        PointGEO P = new PointGEO((Point2D.Double) POSM, zoom);

        return isSelected(P, distance, zoom, lines);
    }

    /**
     * Selects the first waypoint within distance. On a miss the previous selection is kept, unlike
     * setLineSelected, which resets its index.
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
     * Must succeed before moveSelectedLine, which reads the stored index, grab point and cloned
     * endpoints.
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

    /**
     * Moves the selected waypoint in place for live dragging, with no snapping and no route
     * rebuild. An invalid index such as -1 makes get throw, and that is ignored.
     */
    public void moveSelectedPoint(PointGEO P, int zoom) {
        try {
            PointGEO B = points.get(selectedPointIndex);
            B.setLocation(P);
        } catch (Exception e) {
        }
    }

    /**
     * On drop, the waypoint is snapped to the road graph and the route is rebuilt. Any exception
     * leaves the state as it was before the failing step.
     */
    public void releaseSelectedPoint(PointGEO P, int zoom) {
        try {
            PointGEO B = points.get(selectedPointIndex);
            B.setLocation(getNearestPoint(P, selectedPointIndex));
            lines = getRoute(points);
        } catch (Exception e) {
        }
    }

    /**
     * The offset is taken from the grab point to P in projected coordinates. Example: grabbed at
     * (100,50), P at (130,40) gives tx = 30, ty = -10. An endpoint captured at (200,80) goes to
     * (230,70), no matter how many drag events came before.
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

    /**
     * Moves both endpoints of the selected LineGEO in lines. It throws if selectedLineIndex is -1
     * or the endpoint clones were never set.
     */
    public void moveSelectedLine(double tx, double ty, int zoom) {
        LineGEO line = lines.get(selectedLineIndex);
        PointGEO A = line.getPointA();
        PointGEO B = line.getPointB();

        A.setLocation(new Point2D.Double(selectedLinePointA.getX(zoom) + tx, selectedLinePointA.getY(zoom) + ty), zoom);
        B.setLocation(new Point2D.Double(selectedLinePointB.getX(zoom) + tx, selectedLinePointB.getY(zoom) + ty), zoom);
    }

    /**
     * Both indices are reset first, so a miss clears the hover highlight. Waypoints are checked
     * before segments, and the first hit wins.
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
     * Sums the mercator distances of the straight legs between consecutive waypoints, not the
     * lengths of the routed segments; with fewer than two points it returns 0.
     */
    public double getDistance() {
        double distance = 0;
        for (int i = 0; i < points.size() - 1; i++) {
            PointGEO A = points.get(i);
            PointGEO B = points.get(i + 1);
            distance += OSM.mercator.getDistance(A, B);

        }


        return distance;
    }

    public void paint(Graphics2D g2, RectangleGEO R, int zoom) throws InterruptedException {
        if (drawSectionLine) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            // Uses the configured width when it is above 0, otherwise 5, with round caps and
            // joins.
            if (getSectionLineWidth() > 0) g2.setStroke(new BasicStroke(getSectionLineWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            else g2.setStroke(new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            double totalDistance = 0;
            double totalDistance2 = 0;
            double partialDistance = 0;
            double cursorDistance = 0;
            PointGEO A, B;

            for (int i = 0; i < points.size() - 1; i++) {
                A = points.get(i);
                B = points.get(i + 1);
                totalDistance += OSM.mercator.getDistance(A, B);
                if (selectedPointIndex >= i) partialDistance = totalDistance;
                if (cursorPointIndex >= i) cursorDistance = totalDistance;
            }

            for (int i = 0; i < lines.size() - 1; i++) {
                totalDistance2 += lines.get(i).getLength();
            }

            // Font and color used for the route segments; the waypoint loop below sets its own
            // colors.
            g2.setFont(new Font("Segoe UI", Font.PLAIN, 14));
            g2.setColor(new Color(0, 179, 253));

            // Cached per-zoom lines take priority. If the map has no entry for this zoom, get
            // returns null, reading lLines throws, the exception is printed and no segments are
            // drawn.
            if (mapLines.size() != 0) {
                try {
                    if (sectionSimplify)
                        pintarCustom(mapLines.get(zoom).lLines, g2, R, zoom);
                    else {
                        pintarFullSection(mapLines.get(zoom).lLines, g2, R, zoom);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                if (sectionSimplify)
                    pintarCustom(lines, g2, R, zoom);
                else
                    pintarFullSection(lines, g2, R, zoom);

            }

            // Each waypoint is a zero-length line, which the round-capped stroke shows as a dot.
            // Color priority: hovered is green, selected is red, all others are blue.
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
                g2.draw(new Line2D.Double(x, y, x, y));
            }

            // Only the hovered segment gets a label: its mercator length, placed at the midpoint
            // of its projected line.
            for (int i = 0; i < lines.size(); i++) {
                if (cursorLineIndex == i) {
                    Line2D line = lines.get(i).getLine2D(zoom);
                    g2.setColor(Color.GREEN);
                    double length = OSM.mercator.getDistance(lines.get(i));
                    paintDistance(g2, (line.getX1() + line.getX2()) / 2, (line.getY1() + line.getY2()) / 2, length, zoom, false, Color.BLACK, Color.GREEN);
                }
            }

        }
    }

    /**
     * Draws every given segment with no viewport test, applying sectionRGB and sectionLineWidth
     * only when they are not -1.
     */
    public void pintarSecciones(List<LineGEO> linesAux, Graphics2D g2, int zoom) {
        List<LineGEO> drawableLines = new ArrayList<>();
        LineGEO lineGEO = null;
        for (int i = 0; i < linesAux.size(); i++) {
            lineGEO = linesAux.get(i);
            drawableLines.add(lineGEO);
        }

        if(sectionRGB != -1) g2.setColor(new Color(sectionRGB));

        if(sectionLineWidth != -1) g2.setStroke(new BasicStroke(sectionLineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

        for (LineGEO l : drawableLines) {
            Line2D line = l.getLine2D(zoom);
            g2.draw(line);
        }

        drawableLines.clear();
    }

    /**
     * Keeps a segment when either endpoint lies inside R, tested as (latitude, longitude). A
     * segment that crosses R with both ends outside is not drawn.
     */
    private void pintarFullSection(List<LineGEO> linesAux, Graphics2D g2, RectangleGEO R, int zoom) {
        List<LineGEO> drawableLines = new ArrayList<>();
        LineGEO lineGEO = null;
        if (linesAux.size() > 0) {
            for (int i = 0; i < linesAux.size(); i++) {
                lineGEO = linesAux.get(i);
                if (R.contains(lineGEO.getPointA().getLatitude(), lineGEO.getPointA().getLongitude()) ||
                        R.contains(lineGEO.getPointB().getLatitude(), lineGEO.getPointB().getLongitude())) {
                    drawableLines.add(lineGEO);
                }
            }

            for (LineGEO l : drawableLines) {
                Line2D line = l.getLine2D(zoom);
                g2.draw(line);
            }
            drawableLines.clear();
        }
    }

    // Short visible segments are merged into the previous drawn segment when they connect to it
    private void pintarCustom(List<LineGEO> linesAux, Graphics2D g2, RectangleGEO R, int zoom) {
        int total = 0, ignorados = 0, dibujados = 0;
        // Zoom levels outside 9 to 18 give 0, so no segment is below the threshold.
        double minimumLength = minimumVisibleLength(zoom);
        List<LineGEO> drawableLines = new ArrayList<>();
        List<LineGEO> unsortedLines = new ArrayList<>();
        if (linesAux.size() > 0) {

            for (int i = 0; i < linesAux.size(); i++) {
                LineGEO lineGEO = linesAux.get(i);

                if (R.contains(lineGEO.getPointA().getLatitude(), lineGEO.getPointA().getLongitude()) ||
                        R.contains(lineGEO.getPointB().getLatitude(), lineGEO.getPointB().getLongitude())) {

                    // The first and last segments of the full list, and any segment at least
                    // minimumLength meters long, are kept as copies, so merging with setPointB
                    // never changes the source lines. Example at zoom 14 (30 m) with connected
                    // lengths 50, 10, 12, 40: 50 is kept, 10 merges into it, 12 sits at index
                    // size-2 and is kept on its own, and 40 is last and kept.
                    if (total == 0 || lineGEO.getLenghtMeters() >= minimumLength || total == (linesAux.size() - 1)) {
                        drawableLines.add(new LineGEO(lineGEO));
                        dibujados++;
                    } else {
                        // A short segment merges only if it starts exactly, by double equality,
                        // where the last kept segment ends. Otherwise it goes into unsortedLines,
                        // which is never drawn.
                        if (total < linesAux.size() - 2 && drawableLines.size() > 0) {
                            if (drawableLines.get(drawableLines.size() - 1).getPointB().getLatitude() == lineGEO.getPointA().getLatitude() && drawableLines.get(drawableLines.size() - 1).getPointB().getLongitude() == lineGEO.getPointA().getLongitude()) {
                                drawableLines.get(drawableLines.size() - 1).setPointB(lineGEO.getPointB());
                                ignorados++;
                            } else {
                                unsortedLines.add(lineGEO);
                            }

                        } else {
                            // Short segments near the end of the list, or with nothing drawn
                            // before them, are added as a copy because a later merge may extend them.
                            drawableLines.add(new LineGEO(lineGEO));
                            dibujados++;
                        }
                    }


                }
                // Counts every input segment, including those outside R, so the first, last and
                // near-end tests refer to positions in the full list and not among visible
                // segments.
                total++;
            }

            for (LineGEO l : drawableLines) {
                Line2D line = l.getLine2D(zoom);
                g2.draw(line);
            }
            drawableLines.clear();
        }
    }

    /**
     * Applies pintarCustom's keep-or-merge rule with no viewport test and returns the result; an
     * empty input gives an empty list. Kept segments are copies, except a short segment in the
     * near-end branch, which is added as the original object.
     */
    public List<LineGEO> simplifySection(List<LineGEO> linesAux, int zoom) {
        int total = 0, ignorados = 0, dibujados = 0;
        double minimumLength = minimumVisibleLength(zoom);
        List<LineGEO> drawableLines = new ArrayList<>();
        List<LineGEO> unsortedLines = new ArrayList<>();
        if (linesAux.size() > 0) {

            for (int i = 0; i < linesAux.size(); i++) {
                LineGEO lineGEO = linesAux.get(i);

                if (total == 0 || lineGEO.getLenghtMeters() >= minimumLength || total == (linesAux.size() - 1)) {
                    drawableLines.add(new LineGEO(lineGEO));
                    dibujados++;
                } else {
                    if (total < linesAux.size() - 2 && drawableLines.size() > 0) {
                        if (drawableLines.get(drawableLines.size() - 1).getPointB().getLatitude() == lineGEO.getPointA().getLatitude() && drawableLines.get(drawableLines.size() - 1).getPointB().getLongitude() == lineGEO.getPointA().getLongitude()) {
                            drawableLines.get(drawableLines.size() - 1).setPointB(lineGEO.getPointB());
                            ignorados++;
                        } else {
                            unsortedLines.add(lineGEO);
                        }
                    } else {
                        drawableLines.add(lineGEO);
                        dibujados++;
                    }
                }

                total++;
            }

        }

        return drawableLines;
    }

    /**
     * The same keep-or-merge drawing as pintarCustom, without the empty-list guard. Short segments
     * in the near-end branch are added as the original objects.
     */
    private void pintarCustom_(List<LineGEO> linesAux, Graphics2D g2, RectangleGEO R, int zoom) {
        int total = 0, ignorados = 0, dibujados = 0;
        double minimumLength = minimumVisibleLength(zoom);
        List<LineGEO> drawableLines = new ArrayList<>();
        List<LineGEO> unsortedLines = new ArrayList<>();
        for (int i = 0; i < linesAux.size(); i++) {
            LineGEO lineGEO = linesAux.get(i);

            if (R.contains(lineGEO.getPointA().getLatitude(), lineGEO.getPointA().getLongitude()) ||
                    R.contains(lineGEO.getPointB().getLatitude(), lineGEO.getPointB().getLongitude())) {

                if (total == 0 || lineGEO.getLenghtMeters() >= minimumLength || total == (linesAux.size() - 1)) {
                    drawableLines.add(new LineGEO(lineGEO));
                    dibujados++;
                } else {
                    if (total < linesAux.size() - 2 && drawableLines.size() > 0) {
                        if (drawableLines.get(drawableLines.size() - 1).getPointB().getLatitude() == lineGEO.getPointA().getLatitude() && drawableLines.get(drawableLines.size() - 1).getPointB().getLongitude() == lineGEO.getPointA().getLongitude()) {
                            drawableLines.get(drawableLines.size() - 1).setPointB(lineGEO.getPointB());
                            ignorados++;
                        } else {
                            unsortedLines.add(lineGEO);
                        }
                    } else {
                        drawableLines.add(lineGEO);
                        dibujados++;
                    }
                }


            }
            total++;
        }

        for (LineGEO l : drawableLines) {
            Line2D line = l.getLine2D(zoom);
            g2.draw(line);
        }
        drawableLines.clear();
    }

    /**
     * True when the Euclidean distance between the two points is at least thickness.
     */
    private boolean isGreater(double x1, double y1, double x2, double y2, double thickness) {
        if (Point2D.distance(x1, y1, x2, y2) >= thickness) {
            return true;
        }
        return false;
    }

    // Minimum segment length in meters that is drawn on its own at each zoom level
    private int minimumVisibleLength(int zoom) {
        // Example: zoom 13 gives 60, so shorter segments are candidates for merging; any zoom not
        // listed leaves 0.
        int vt = 0;

        switch (zoom) {
            case 9:
                vt = 300;
                break;
            case 10:
                vt = 200;
                break;
            case 11:
                vt = 150;
                break;
            case 12:
                vt = 100;
                break;
            case 13:
                vt = 60;
                break;
            case 14:
                vt = 30;
                break;
            case 15:
                vt = 10;
                break;
            case 16:
                vt = 7;
                break;
            case 17:
                vt = 3;
                break;
            case 18:
                vt = 0;
                break;
        }
        return vt;

    }

    /**
     * Below 1000 it gives whole meters, for example 850.4 becomes "850 m"; from 1000 up it gives
     * kilometers with two decimals, for example 12340 becomes "12.34 km". Rounding happens after
     * the test, so 999.6 becomes "1,000 m".
     */
    private String getTextDistance(double distance) {
        String result = format1.format(distance) + " m";

        if (distance >= 1000) {
            result = format2.format(distance / 1000) + " km";
        }

        return result;
    }

    /**
     * Formats like getTextDistance, then hands the text to paintText for placement.
     */
    private void paintDistance(Graphics2D g2, double x, double y, double partialDistance, int zoom, boolean ignoreMouse, Color foregroundColor, Color backgroundColor) {
        String text = format1.format(partialDistance) + " m";

        if (partialDistance >= 1000) {
            text = format2.format(partialDistance / 1000) + " km";

        }
        paintText(g2, x, y, text, zoom, ignoreMouse, foregroundColor, backgroundColor);
    }

    /**
     * Builds four candidate boxes around (x, y): to the right (+10), to the left (-16 - w), above
     * (-h) and below (+h + 5). Each is 6 units wider than the text so it has padding.
     */
    private void paintText(Graphics2D g2, double x, double y, String text, int zoom, boolean ignoreMouse, Color foregroundColor, Color backgroundColor) {
        FontMetrics metrics = g2.getFontMetrics();
        Rectangle2D r = metrics.getStringBounds(text, g2);
        double w = r.getWidth(), h = r.getHeight(), a = r.getHeight() + r.getY();
        Rectangle2D r1 = new Rectangle2D.Double(r.getX() + x + 10, r.getY() + y, r.getWidth() + 6, r.getHeight());
        Rectangle2D r2 = new Rectangle2D.Double(r.getX() + x - 16 - w, r.getY() + y, r.getWidth() + 6, r.getHeight());
        Rectangle2D r3 = new Rectangle2D.Double(r.getX() + x - w / 2, r.getY() + y - h, r.getWidth() + 6, r.getHeight());
        Rectangle2D r4 = new Rectangle2D.Double(r.getX() + x - w / 2, r.getY() + y + h + 5, r.getWidth() + 6, r.getHeight());

        // Pick the first label position that does not overlap the section
        Rectangle2D rtext = r1;
        // If every candidate collides, or only the lower one is free and ignoreMouse is false, the
        // label stays at r1.
        if (!collision(r1, zoom)) rtext = r1;
        else if (!collision(r2, zoom)) rtext = r2;
        else if (!collision(r3, zoom)) rtext = r3;
        else if (!collision(r4, zoom)) {
            if (ignoreMouse) rtext = r4;
        }

        // A 1-unit stroke for the box outline: the fill uses the background color and the border
        // uses the foreground color.
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.setColor(backgroundColor);
        g2.fill(rtext);

        g2.setColor(foregroundColor);
        g2.draw(rtext);

        // h - a equals -r.getY(), the ascent, so the baseline sits one ascent below the box top
        // and the text fits inside the box; the +3 is half of the extra width.
        g2.drawString(text, (float) rtext.getX() + 3, (float) (rtext.getY() + h - a));
    }

    /**
     * Checks the box against the straight legs between waypoints at this zoom, not against the
     * routed segments.
     */
    private boolean collision(Rectangle2D r, int zoom) {
        for (int i = 0; i < points.size() - 1; i++) {
            PointGEO A = points.get(i);
            PointGEO B = points.get(i + 1);
            double x1 = A.getX(zoom);
            double y1 = A.getY(zoom);
            double x2 = B.getX(zoom);
            double y2 = B.getY(zoom);
            Line2D line = new Line2D.Double(x1, y1, x2, y2);
            if (r.intersectsLine(line)) return true;
        }
        return false;
    }

    private void regenerateLines() {
        lines.clear();

        for (int i = 0; i < points.size() - 1; i++) {
            PointGEO A = points.get(i);
            PointGEO B = points.get(i + 1);
        }
    }

    /**
     * Asks the controller registered as "gis" for the road vertex nearest P and builds a new
     * PointGEO at that vertex, carrying its node list and nearest vertex. On any exception the
     * trace is printed and P is returned unchanged, so the waypoint stays unsnapped.
     */
    private PointGEO getNearestPoint(PointGEO P, int index) {
        try {
            Node n = new Node(index, P.getLatitude(), P.getLongitude());
            NodeRoute nodeRoute = ((ControllerGIS) Shared.model.getController("gis")).getVertex(P.getLatitude(), P.getLongitude());
            nodeRoute.setId(index);
            P = new PointGEO(nodeRoute.getLat(), nodeRoute.getLon());
            P.setlNodes(nodeRoute.getlNodes());
            P.setNearestVertex(nodeRoute.getNearestVertex());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return P;
    }

    /**
     * Needs at least two waypoints; otherwise, or when generation throws, it returns a new empty
     * list.
     */
    private List<LineGEO> getRoute_v2(List<PointGEO> points) {
        System.out.println("IN ::  getRoute_v2()");
        System.out.println("" + points.size());
        if (points.size() > 1) {
            try {
                PointGEOList pgl = new PointGEOList();
                LineGEOList lgl = new LineGEOList();
                pgl.lPoints = points;
                lgl = ((ControllerGIS) Shared.model.getController("gis")).generateRoute(pgl);
                List<LineGEO> lines = lgl.lLines;

                return sortRoadLines(lines);

            } catch (Exception e) {
            }
        }
        return new ArrayList<>();
    }

    /**
     * Appends the generated route to the current lines instead of replacing them. On failure, or
     * with fewer than two points, lines is left as it was.
     */
    public void getRoute_v2_(List<PointGEO> points) {
        System.out.println("IN ::  getRoute_v2()");
        System.out.println("" + points.size());
        if (points.size() > 1) {
            try {
                PointGEOList pgl = new PointGEOList();
                LineGEOList lgl = new LineGEOList();
                pgl.lPoints = points;
                lgl = ((ControllerGIS) Shared.model.getController("gis")).generateRoute(pgl);
                List<LineGEO> lines = lgl.lLines;

                this.lines.addAll(sortRoadLines(lines));

            } catch (Exception e) {
            }
        }
    }

    /**
     * Needs at least two waypoints; otherwise, or on a printed exception, it returns a new empty
     * list, which the callers assign to lines.
     */
    private List<LineGEO> getRoute(List<PointGEO> points) {
        System.out.println("IN ::  getRoute()");
        if (points.size() > 1) {
            try {
                PointGEOList pgl = new PointGEOList();
                LineGEOList lgl = new LineGEOList();
                // The controller receives the live points list itself, not a copy.
                pgl.lPoints = points;
                lgl = ((ControllerGIS) Shared.model.getController("gis")).generateRoute(pgl);
                List<LineGEO> lines = lgl.lLines;

                return sortRoadLines(lines);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Tallies consecutive pairs whose end and start coordinates match exactly, and returns the
     * given list itself in its original order.
     */
    public List<LineGEO> sortRoadLines(List<LineGEO> lines) {
        int nodosOk = 0, nodosKo = 0;
        for (int i = 0; i < lines.size() - 1; i++) {

            LineGEO currentLine = lines.get(i);
            LineGEO nextLine = lines.get(i + 1);
            if (currentLine.getPointB().getLatitude() == nextLine.getPointA().getLatitude() && currentLine.getPointB().getLongitude() == nextLine.getPointA().getLongitude()) {
                nodosOk++;
            } else {
                nodosKo++;
            }

        }

        return lines;
    }

    public int getSectionRGB() {
        return sectionRGB;
    }

    public void setSectionRGB(int sectionRGB) {
        this.sectionRGB = sectionRGB;
    }

    public float getSectionLineWidth() {
        return sectionLineWidth;
    }

    public void setSectionLineWidth(float sectionLineWidth) {
        this.sectionLineWidth = sectionLineWidth;
    }

    public boolean isDrawSectionLine() {
        return drawSectionLine;
    }

    public void setDrawSectionLine(boolean drawSectionLine) {
        this.drawSectionLine = drawSectionLine;
    }

    public boolean isSimplifySection() {
        return sectionSimplify;
    }

    public void setSimplifySection(boolean simplifySection) {
        this.sectionSimplify = simplifySection;
    }

    public List<PointGEO> getNewSelectedPoints() {
        return newSelectedPoints;
    }

    /**
     * Stores the given list as is; the _v2 add methods then append to the caller's list.
     */
    public void setNewSelectedPoints(List<PointGEO> newSelectedPoints) {
        this.newSelectedPoints = newSelectedPoints;
    }

    public PointGEO getLastPointAdded() {
        return lastPointAdded;
    }

    public void setLastPointAdded(PointGEO lastPointAdded) {
        this.lastPointAdded = lastPointAdded;
    }

}
