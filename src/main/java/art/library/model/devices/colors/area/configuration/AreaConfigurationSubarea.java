package art.library.model.devices.colors.area.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A subarea: junctions and routes that share a cycle.
 */
public class AreaConfigurationSubarea {

    public String identifier;
    public String name;
    public String description;
    public String group;
    public int minimumCycle;
    public int maximumCycle;
    public int dampingCycleCalculation;
    public int minimalStep;
    public int maximumNumberBrokenDetectors;
    public int ascendingBrake;
    public int descendingBrake;
    public int cycleCalculationIntegrationPeriods;
    public int offsetCalculationIntegrationPeriods;
    public int splitCalculationIntegrationPeriods;
    /** Identifiers of the junctions. */
    public List<String> ljunction = new ArrayList<>();
    /** Identifiers of the routes. */
    public List<String> lroute = new ArrayList<>();

    public AreaConfigurationSubarea() {
    }

    public boolean existsJunction(String identifier) {
        // Matches ignore case, as removals do, so identifiers that differ only in case are one
        // entry.
        return contains(ljunction, identifier);
    }

    public void addJunction(String identifier) {
        // A junction already present, in any case, is not added again.
        if (!existsJunction(identifier)) {
            ljunction.add(identifier);
        }
    }

    public void removeJunction(String identifier) {
        // Every matching entry is removed, not only the first.
        ljunction.removeIf(junction -> junction.equalsIgnoreCase(identifier));
    }

    public boolean existsRoute(String identifier) {
        return contains(lroute, identifier);
    }

    public void addRoute(String identifier) {
        // A route already present, in any case, is not added again.
        if (!existsRoute(identifier)) {
            lroute.add(identifier);
        }
    }

    private static boolean contains(List<String> lidentifier, String identifier) {
        for (String value : lidentifier) {
            if (value.equalsIgnoreCase(identifier)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Falls back to the identifier when the name is null or empty.
        return (name != null && !name.isEmpty()) ? name : identifier;
    }
}
