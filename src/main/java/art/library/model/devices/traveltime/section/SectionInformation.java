package art.library.model.devices.traveltime.section;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.traveltime.section.information.SectionInformationNode;
import art.library.model.devices.traveltime.section.information.SectionInformationServiceLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Static data of a travel-time section: its source (type 0 none, 1 Inrix), its length, its base
 * travel time and the thresholds (percentage over the base time) of its warning and alarm, its
 * nodes and its service levels.
 */
public class SectionInformation extends DeviceInformation {

    public int type;
    /** Metres. */
    public double length;
    /** Seconds. */
    public int period;
    /** Seconds. */
    public double baseTravelTime;
    /**
     * Percentages over baseTravelTime. For example, a base of 600 s and an activation of 20 give a
     * warning above 720 s. Separate deactivation values let a state clear at a different point
     * than where it starts.
     */
    public double percentageWarningThresholdActivation;
    public double percentageWarningThresholdDeactivation;
    public double percentageAlarmThresholdActivation;
    public double percentageAlarmThresholdDeactivation;
    public List<SectionInformationNode> nodes = new ArrayList<>();
    public List<SectionInformationServiceLevel> levels = new ArrayList<>();

    public SectionInformation() {
    }
}
