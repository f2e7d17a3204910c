package art.library.model.devices.colors.area.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * An access of a junction. Its number is the direction of the traffic: 1 north to south, 2 south
 * to north, 3 east to west, 4 west to east, 5 north-east to south-west, 6 south-west to north-east,
 * 7 north-west to south-east, 8 south-east to north-west. Traffic comes from (x, y), or from the
 * junction junctionFrom when the access links two junctions.
 */
public class AreaConfigurationAccess {

    /** Angle (degrees, screen axes with y downwards) of the side each direction enters by. */
    private static final double[] ANGLES = {0, 270, 90, 0, 180, 315, 135, 225, 45};

    public int number;
    public String name;
    public String descripcion;
    public int length;
    public int internalLength;
    public int occupancyThreshold;
    public int distanceToStopLine;
    public int group;
    public double x;
    public double y;
    public String junctionFrom;
    public List<AreaConfigurationMovement> lmovement = new ArrayList<>();

    public AreaConfigurationAccess() {
    }

    public AreaConfigurationAccess(int number) {
        this.number = number;
    }

    /**
     * Angle in degrees of the side of the junction the traffic enters by.
     */
    public double getAngle() {
        // Index 0 of ANGLES is unused. Numbers outside 1 to 8 give 0, and access 7 gives 225.
        return (number >= 1 && number < ANGLES.length) ? ANGLES[number] : 0;
    }

    /**
     * Returns the first movement with that number, or null. Duplicate numbers are not rejected.
     */
    public AreaConfigurationMovement getMovement(int number) {
        for (AreaConfigurationMovement movement : lmovement) {
            if (movement.number == number) {
                return movement;
            }
        }
        return null;
    }

    /**
     * Direction number of traffic coming from the offset (dx, dy) relative to the junction (y grows
     * southwards); 0 for no offset.
     */
    static int getDirection(double dx, double dy) {
        // Only the signs count, so (200, -400) and (1, -1) both give 5.
        int sx = (int) Math.signum(dx);
        int sy = (int) Math.signum(dy);
        if (sx == 0 && sy < 0) return 1;
        if (sx == 0 && sy > 0) return 2;
        if (sx > 0 && sy == 0) return 3;
        if (sx < 0 && sy == 0) return 4;
        if (sx > 0 && sy < 0) return 5;
        if (sx < 0 && sy > 0) return 6;
        if (sx < 0 && sy < 0) return 7;
        if (sx > 0 && sy > 0) return 8;
        // A zero offset matches no direction, so callers end up with access number 0.
        return 0;
    }
}
