package art.library.model.devices.parking.status;

import java.util.ArrayList;
import java.util.List;

/**
 * Occupation of a parking counted by detectors and LPR cameras. state: 1 complete, 2 almost
 * complete, 3 spaces. signalState (its sign): 1 off, 2 spaces, 3 almost complete, 4 complete.
 */
public class ParkingStatusEtdCustomsLpr {

    /**
     * The two codings run opposite: complete is state 1 but signalState 4, so don't copy one into
     * the other.
     */
    public int state;
    public int signalState;
    /** Free spaces. */
    public int carSpaces;
    public int truckSpaces;
    /**
     * Occupied counts are kept beside the free ones.
     */
    public int occupiedCarSpaces;
    public int occupiedTruckSpaces;
    /** Last detection of each input and output device. */
    public List<ParkingStatusLpr> linputLpr = new ArrayList<>();
    public List<ParkingStatusLpr> loutputLpr = new ArrayList<>();
    public List<ParkingStatusEtd> linputEtd = new ArrayList<>();
    public List<ParkingStatusEtd> loutputEtd = new ArrayList<>();

    public ParkingStatusEtdCustomsLpr() {
    }
}
