package art.library.model.devices.colors.area.configuration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The network of an area: its junctions (laid out on a square grid), subareas, routes, strategies,
 * measurement points and the strategy calendar. Junctions, subareas and routes are referred to by
 * identifier, compared without regard to case.
 */
public class AreaConfigurationArea {

    /** Distance between two adjacent nodes of the network grid. */
    private static final double JUNCTION_SEPARATION = 200;
    /** Nodes per row used when placing a junction that was just added. */
    private static final int NODES_PER_ROW = 10;

    public List<AreaConfigurationJunction> ljunction = new ArrayList<>();
    public List<AreaConfigurationSubarea> lsubarea = new ArrayList<>();
    public List<AreaConfigurationRoute> lroute = new ArrayList<>();
    public List<AreaConfigurationStrategy> lstrategy = new ArrayList<>();
    public List<AreaConfigurationMeasurementPoint> lmeasurementPoint = new ArrayList<>();
    public List<AreaConfigurationCalendarStrategy> lcalendarStrategy = new ArrayList<>();

    public AreaConfigurationArea() {
    }

    // Junctions ---------------------------------------------------------------------------------

    public AreaConfigurationJunction getJunction(String identifier) {
        for (AreaConfigurationJunction junction : ljunction) {
            // equalsIgnoreCase(null) is false, so a null identifier finds nothing.
            if (junction.identifier != null && junction.identifier.equalsIgnoreCase(identifier)) {
                return junction;
            }
        }
        return null;
    }

    public boolean existsJunction(String identifier) {
        return getJunction(identifier) != null;
    }

    /**
     * The junction placed on the grid node (x, y), or null when the node is free.
     */
    public AreaConfigurationJunction getJunction(double x, double y) {
        for (AreaConfigurationJunction junction : ljunction) {
            // Exact double comparison: a junction off the node by any amount does not occupy it.
            if (junction.x == x && junction.y == y) {
                return junction;
            }
        }
        return null;
    }

    public boolean existsJunction(double x, double y) {
        return getJunction(x, y) != null;
    }

    /**
     * Identifiers of the junctions, in list order (a new list the caller may change).
     */
    public List<String> getJunctionsIdentifiers() {
        // Builds a new list on each call. Null identifiers are kept in it.
        List<String> result = new ArrayList<>();
        for (AreaConfigurationJunction junction : ljunction) {
            result.add(junction.identifier);
        }
        return result;
    }

    /**
     * Adds the junction of a controller's subcontroller, placed on the first free grid node (rows
     * of ten nodes). Nothing changes when the identifier is already in the area.
     */
    public void addJunction(String identifier, String controller, int subcontroller) {
        // Keeps identifiers unique without regard to case.
        if (existsJunction(identifier)) {
            return;
        }
        AreaConfigurationJunction junction = new AreaConfigurationJunction();
        junction.identifier = identifier;
        junction.controller = controller;
        junction.subcontroller = subcontroller;
        // The loop ends because only finitely many nodes are taken. With nodes 0 to 12 taken, node
        // 13 gives x 600, y 200.
        for (int node = 0;; node++) {
            double x = (node % NODES_PER_ROW) * JUNCTION_SEPARATION;
            double y = (node / NODES_PER_ROW) * JUNCTION_SEPARATION;
            if (!existsJunction(x, y)) {
                junction.x = x;
                junction.y = y;
                break;
            }
        }
        ljunction.add(junction);
    }

    /**
     * Removes the junction and every reference to it: links into other junctions, subareas and
     * routes.
     */
    public void removeJunction(String identifier) {
        AreaConfigurationJunction junction = getJunction(identifier);
        if (junction == null) {
            return;
        }
        // Links are dropped while the junction is still listed, so its own accesses are cleared
        // too.
        removeAccessesOfJunction(identifier);
        ljunction.remove(junction);
        for (AreaConfigurationSubarea subarea : lsubarea) {
            subarea.removeJunction(identifier);
        }
        for (AreaConfigurationRoute route : lroute) {
            route.removeJunction(identifier);
            // identifier is not null here, because getJunction found a match for it.
            if (identifier.equalsIgnoreCase(route.initialJunction)) {
                route.initialJunction = null;
            }
            // Reordered because the removed junction may have been a link in the route's chain.
            sortRoute(route);
        }
    }

    /**
     * Drops the accesses of the junction and the links from it into other junctions (after the
     * junction moved, they no longer fit its position).
     */
    public void removeAccessesOfJunction(String identifier) {
        for (AreaConfigurationJunction junction : ljunction) {
            if (junction.identifier != null && junction.identifier.equalsIgnoreCase(identifier)) {
                junction.laccess.clear();
            } else {
                junction.laccess.removeIf(access -> access.junctionFrom != null && access.junctionFrom.equalsIgnoreCase(identifier));
            }
        }
    }

    /**
     * The subarea that holds the junction, or null.
     */
    public AreaConfigurationSubarea getSubareaJunction(String junction) {
        // Returns the first subarea found. A junction held by several subareas gives the first
        // one.
        for (AreaConfigurationSubarea subarea : lsubarea) {
            if (subarea.existsJunction(junction)) {
                return subarea;
            }
        }
        return null;
    }

    // Routes ------------------------------------------------------------------------------------

    /**
     * Orders the junctions of the route along the network links, starting at its initial junction
     * (the first junction when none is set): each next junction is one linked with the current
     * one, in either direction. Junctions that cannot be reached this way keep their order at the
     * end.
     */
    public void sortRoute(AreaConfigurationRoute route) {
        // Works on a copy, because route.ljunction is rebuilt from the result at the end.
        List<String> remaining = new ArrayList<>(route.ljunction);
        if (remaining.isEmpty()) {
            return;
        }
        String current = remaining.get(0);
        // Case-insensitive. A null initialJunction matches nothing, which leaves the first
        // junction as the start.
        for (String junction : remaining) {
            if (junction.equalsIgnoreCase(route.initialJunction)) {
                current = junction;
            }
        }
        List<String> result = new ArrayList<>();
        // Greedy walk that takes the first remaining linked junction. With [A, C, B], links A-B
        // and B-C, and start A, it gives [A, B, C].
        while (current != null) {
            result.add(current);
            // Removes by exact string, which works because current was taken from this same list.
            remaining.remove(current);
            String next = null;
            for (String junction : remaining) {
                if (isLinked(current, junction) || isLinked(junction, current)) {
                    next = junction;
                    break;
                }
            }
            current = next;
        }
        // Unreached junctions are appended, so the route never loses members here.
        result.addAll(remaining);
        route.ljunction.clear();
        route.ljunction.addAll(result);
    }

    /**
     * True when the destination junction has an access coming from the source junction.
     */
    private boolean isLinked(String source, String destination) {
        // Reads only the destination's accesses. Direction matters, so callers test both ways.
        AreaConfigurationJunction junction = getJunction(destination);
        if (junction == null) {
            return false;
        }
        for (AreaConfigurationAccess access : junction.laccess) {
            if (access.junctionFrom != null && access.junctionFrom.equalsIgnoreCase(source)) {
                return true;
            }
        }
        return false;
    }

    // Strategies --------------------------------------------------------------------------------

    public AreaConfigurationStrategy getStrategy(int number) {
        for (AreaConfigurationStrategy strategy : lstrategy) {
            if (strategy.number == number) {
                return strategy;
            }
        }
        return null;
    }

    /**
     * Calendar days of the given year that have a strategy.
     */
    public List<AreaConfigurationCalendarStrategy> getCalendarsStrategies(int year) {
        List<AreaConfigurationCalendarStrategy> result = new ArrayList<>();
        // Years are judged in the default time zone. One Calendar is reused for all entries.
        Calendar calendar = Calendar.getInstance();
        for (AreaConfigurationCalendarStrategy calendarStrategy : lcalendarStrategy) {
            calendar.setTimeInMillis(calendarStrategy.timestamp);
            if (calendar.get(Calendar.YEAR) == year) {
                result.add(calendarStrategy);
            }
        }
        return result;
    }

    /**
     * Gives the day (timestamp of its midnight) its strategy, replacing the one it had.
     */
    public void addCalendarStrategy(AreaConfigurationCalendarStrategy calendarStrategy) {
        // Matching is by exact timestamp, so one entry per midnight; any other time counts as
        // another day.
        removeCalendarStrategy(calendarStrategy.timestamp);
        lcalendarStrategy.add(calendarStrategy);
    }

    public void removeCalendarStrategy(long timestamp) {
        lcalendarStrategy.removeIf(calendarStrategy -> calendarStrategy.timestamp == timestamp);
    }
}
