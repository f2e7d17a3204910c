package art.library.model.devices.colors.area.status;

import java.util.ArrayList;
import java.util.List;

/**
 * Green-band state of a route: speeds, platoons and bandwidths of both directions, and the green
 * window of each junction in each direction.
 */
public class AreaStatusRoute {

    public String route;
    public int controlMode;
    /** 2 direct band optimal, 4 reverse band optimal, 3 both. */
    public int optimalTypeBand;
    public String criticalJunctionType1;
    public String criticalJunctionType2;

    public double directDirectionPlatoonTimeCoeffient;
    public int directDirectionPlatton;
    public int directBandWidth;
    /** Speed of the direct band, in m/s. */
    public double directDirectionSpeed;
    public int directDirectionSpeedCalculation;
    public List<AreaStatusBandRecord> ldirectRecord = new ArrayList<>();

    public double reverseDirectionPlatoonTimeCoeffient;
    public int reverseDirectionPlatton;
    public int reverseBandWidth;
    /** Speed of the reverse band, in m/s. */
    public double reverseDirectionSpeed;
    public int reverseDirectionSpeedCalculation;
    public List<AreaStatusBandRecord> lreverseRecord = new ArrayList<>();

    public AreaStatusRoute() {
    }

    /**
     * Cycle of the route (seconds): the green plus red time of its junctions, which share it.
     */
    public double getCycleTime() {
        // Uses the direct records, or the reverse ones when there are none. Only the first
        // junction is read, because all junctions share the cycle.
        List<AreaStatusBandRecord> lrecord = ldirectRecord.isEmpty() ? lreverseRecord : ldirectRecord;
        if (lrecord.isEmpty()) {
            // 0 when neither direction has records.
            return 0;
        }
        AreaStatusBandRecord record = lrecord.get(0);
        // For example, 40 s of green and 50 s of red give a 90 s cycle.
        return record.secondsGreenDuration + record.secondsRedDuration;
    }

    /**
     * Length (metres) of the route in the direct direction, from its first to its last junction.
     */
    public double getDirectDistance() {
        return getDistance(ldirectRecord);
    }

    /**
     * Length (metres) of the route in the reverse direction.
     */
    public double getReverseDistance() {
        return getDistance(lreverseRecord);
    }

    private static double getDistance(List<AreaStatusBandRecord> lrecord) {
        // 0 for an empty direction. A single record also gives 0.
        if (lrecord.isEmpty()) {
            return 0;
        }
        // The length is the spread between the nearest and the farthest junction, whatever the
        // list order. For example, records at 120, 0 and 850 m give 850 m.
        double minimum = Double.MAX_VALUE;
        double maximum = -Double.MAX_VALUE;
        for (AreaStatusBandRecord record : lrecord) {
            minimum = Math.min(minimum, record.distance);
            maximum = Math.max(maximum, record.distance);
        }
        return maximum - minimum;
    }
}
