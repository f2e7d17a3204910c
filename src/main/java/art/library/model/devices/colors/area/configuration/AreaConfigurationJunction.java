package art.library.model.devices.colors.area.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A junction of the area: one subcontroller of an M controller, placed on a node (x, y) of the
 * network grid, with its accesses (numbered by the direction the traffic comes from) and its
 * structures.
 */
public class AreaConfigurationJunction {

    public String identifier;
    public String name;
    public String group;
    public String description;
    /** Identifier of the controller device. */
    public String controller;
    public int subcontroller;
    public double x;
    public double y;

    public boolean usedForCycleCalculation;
    public int splitCalculation;
    public String masterJunction;
    public int semiactuatedType;
    public int operationMode;
    public int trafficLoadLimit;
    public int permittedSaturationIndex;
    public int calculationCoefficient;
    public boolean splitsDependency;
    public boolean offsetDependency;
    public int maximumSplitChange;
    public int offsetDependencyParameter;

    public List<AreaConfigurationAccess> laccess = new ArrayList<>();
    public List<AreaConfigurationStructure> lstructure = new ArrayList<>();

    public AreaConfigurationJunction() {
    }

    /**
     * Returns the first access with that number, or null.
     */
    public AreaConfigurationAccess getAccess(int number) {
        for (AreaConfigurationAccess access : laccess) {
            if (access.number == number) {
                return access;
            }
        }
        return null;
    }

    /**
     * True when the junction has an access from the point (x, y).
     */
    public boolean existsAccess(double x, double y) {
        // The offset from this junction decides the access: a point 200 above gives direction 1.
        return getAccess(AreaConfigurationAccess.getDirection(x - this.x, y - this.y)) != null;
    }

    /**
     * Adds an access from the free point (x, y) of the grid.
     */
    public void addAccess(double x, double y) {
        // The access number comes from the point's direction, and a point on the junction itself
        // gives 0.
        AreaConfigurationAccess access = new AreaConfigurationAccess(AreaConfigurationAccess.getDirection(x - this.x, y - this.y));
        access.x = x;
        access.y = y;
        laccess.add(access);
    }

    public void removeAccess(double x, double y) {
        // Removes only the access in the point's direction, whatever point it stores.
        AreaConfigurationAccess access = getAccess(AreaConfigurationAccess.getDirection(x - this.x, y - this.y));
        if (access != null) {
            laccess.remove(access);
        }
    }

    /**
     * True when the junction has an access coming from the given junction.
     */
    public boolean existsAccess(AreaConfigurationJunction source) {
        return getAccess(source) != null;
    }

    /**
     * Links the given junction into this one: the access in its direction comes from it (the
     * access is added when missing).
     */
    public void addAccess(AreaConfigurationJunction source) {
        int number = AreaConfigurationAccess.getDirection(source.x - x, source.y - y);
        // Reuses the access in that direction, so linking overwrites its point and its source.
        AreaConfigurationAccess access = getAccess(number);
        if (access == null) {
            access = new AreaConfigurationAccess(number);
            laccess.add(access);
        }
        access.x = source.x;
        access.y = source.y;
        // Matched later, without regard to case, by getAccess(source) and by isLinked.
        access.junctionFrom = source.identifier;
    }

    public void removeAccess(AreaConfigurationJunction source) {
        // Found by the source identifier rather than by direction, so it works after the source
        // moved.
        AreaConfigurationAccess access = getAccess(source);
        if (access != null) {
            laccess.remove(access);
        }
    }

    private AreaConfigurationAccess getAccess(AreaConfigurationJunction source) {
        for (AreaConfigurationAccess access : laccess) {
            // Accesses with a null junctionFrom never match.
            if (access.junctionFrom != null && access.junctionFrom.equalsIgnoreCase(source.identifier)) {
                return access;
            }
        }
        return null;
    }

    /**
     * Movements of every access that belong to the given traffic group.
     */
    public List<AreaConfigurationMovement> getMovementsGroup(int group) {
        // Looks through every access. The list is empty when no movement has that group.
        List<AreaConfigurationMovement> result = new ArrayList<>();
        for (AreaConfigurationAccess access : laccess) {
            for (AreaConfigurationMovement movement : access.lmovement) {
                if (movement.group == group) {
                    result.add(movement);
                }
            }
        }
        return result;
    }
}
