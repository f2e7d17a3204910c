package art.library.model.devices.eru.configuration;

import art.library.model.devices.eru.configuration.etd.EruConfigurationEtdDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a traffic detector (ETD) connected to a remote unit. operationMode: 0 unknown,
 * 1 demand, 2 indication. algorithmType: 0 unknown, 1 none, 2 HIOCC, 3 occupation, 4 density.
 */
public class EruConfigurationEtd {

    /** Seconds. */
    public int period;
    public int operationMode;
    /**
     * The codes are in the class comment. filteringConstant goes with HIOCC, occupationThreshold
     * with occupation and vehicleDensity with density.
     */
    public int algorithmType;
    /** HIOCC algorithm. */
    public int filteringConstant;
    /** Percentage. */
    public int activationThreshold;
    /** Seconds. */
    public int alarmTime;
    /** Percentage. */
    public int deactivationThreshold;
    /** Occupation algorithm, percentage. */
    public int occupationThreshold;
    /** Density algorithm, vehicles per km. */
    public int vehicleDensity;
    /** Metres. */
    public double loopLength;
    /** Metres. */
    public double loopSeparation;
    /**
     * Starts empty, with one entry per loop detector.
     */
    public List<EruConfigurationEtdDetector> ldetector = new ArrayList<>();

    public EruConfigurationEtd() {
    }
}
