package art.library.model.devices.etd.status;

/**
 * Traffic data of a lane (or section, or the total) in one period. lengths and speeds count the
 * vehicles of each class of the detector's length and speed classifications;
 * speedxlength[speed][length] counts them by both.
 */
public class EtdStatusLane {

    public int number;
    public int totalMeasurements;
    public int correctMeasurements;
    /** Vehicles counted. */
    public int counting;
    /** Vehicles that fell in no class. */
    public int unclassified;
    /** Mean speed, km/h. */
    public double speed;
    /** Occupancy, percentage. */
    public double occupancy;
    /** Mean length, metres. */
    public double length;
    /** Mean distance between vehicles, metres. */
    public double distance;
    /** 0 unknown, 1 direct, 2 reverse. */
    public int direction;
    public boolean congestionDetection;
    public boolean wrongWayVehicleDetection;
    /**
     * These start empty. lengths has one count per length class and speeds one per speed class.
     */
    public int[] lengths = new int[0];
    public int[] speeds = new int[0];
    /**
     * Indexed speed class first, then length class: [2][0] counts vehicles of the third speed
     * class and the first length class.
     */
    public int[][] speedxlength = new int[0][0];

    public EtdStatusLane() {
    }
}
