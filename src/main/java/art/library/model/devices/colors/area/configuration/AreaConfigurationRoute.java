package art.library.model.devices.colors.area.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A route (arterial) of the area: an ordered chain of junctions coordinated as a green band.
 */
public class AreaConfigurationRoute {

    private static final String[] SPEED_CALCULATIONS = {"Undefined", "Constant speed x capacity", "Detectors", "Forced speed"};

    public String identifier;
    public String name;
    public String description;
    public String group;
    public int directions;
    public int defaultAlgorithm;
    public int directDirectionSpeedCalculation;
    public int reverseDirectionSpeedCalculation;
    public int directDirectionForcedSpeed;
    public int reverseDirectionForcedSpeed;
    public int cycleOptimizationSteps;
    public int speedxCycle;
    public int minimumCycleOptimization;
    public int maximumCycleOptimization;
    public int minimumSpeedOptimization;
    public int maximumSpeedOptimization;
    public int speedOptimizationSteps;
    public double directDirectionPlatoonTimeCoeffient;
    public double reverseDirectionPlatoonTimeCoeffient;
    /** Identifier of the junction the route starts at. */
    public String initialJunction;
    /** Identifiers of the junctions, in route order. */
    public List<String> ljunction = new ArrayList<>();

    public AreaConfigurationRoute() {
    }

    /**
     * Name of a speed calculation method, to be translated.
     */
    public static String getSpeedCalculationName(int speedCalculation) {
        // Codes that are negative or past the table fall back to the first name instead of
        // throwing.
        if (speedCalculation < 0 || speedCalculation >= SPEED_CALCULATIONS.length) {
            return SPEED_CALCULATIONS[0];
        }
        return SPEED_CALCULATIONS[speedCalculation];
    }

    public boolean existsJunction(String identifier) {
        for (String junction : ljunction) {
            // Identifiers match ignoring case, so two identifiers that differ only in case name
            // the same junction.
            if (junction.equalsIgnoreCase(identifier)) {
                return true;
            }
        }
        return false;
    }

    public void addJunction(String identifier) {
        // An identifier already present, in any case, is not added again, so the list keeps route
        // order without duplicates.
        if (!existsJunction(identifier)) {
            ljunction.add(identifier);
        }
    }

    public void removeJunction(String identifier) {
        // Every entry matching ignoring case is removed, not only the first.
        ljunction.removeIf(junction -> junction.equalsIgnoreCase(identifier));
    }

    public void initialJunction(String identifier) {
        initialJunction = identifier;
    }

    @Override
    public String toString() {
        // Falls back to the identifier when the name is null or empty.
        return (name != null && !name.isEmpty()) ? name : identifier;
    }
}
