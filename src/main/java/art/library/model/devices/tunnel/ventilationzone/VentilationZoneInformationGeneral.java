package art.library.model.devices.tunnel.ventilationzone;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the general ventilation algorithm: the sensors it reads and the ventilation level
 * each kind of measure asks for.
 */
public class VentilationZoneInformationGeneral {

    public double windMaximumSpeed;
    /**
     * For each kind of measure, a range and the level it asks for. For example, a CO reading
     * between 50 and 100 could ask for level 2.
     */
    public VentilationZoneInformationLevels opacimeterLevels;
    public VentilationZoneInformationLevels coDetectorLevels;
    public VentilationZoneInformationLevels noDetectorLevels;
    /** Identifiers of the sensor devices. */
    public List<String> anemometers = new ArrayList<>();
    public List<String> opacimeters = new ArrayList<>();
    public List<String> coDetectors = new ArrayList<>();
    public List<String> noDetectors = new ArrayList<>();

    public VentilationZoneInformationGeneral() {
    }
}
