package art.library.model.devices.eru.configuration;

/**
 * A device connected to a remote unit. type: 0 unknown, 1 eru, 2 etd, 3 vms, 4 meteo; the part of
 * that type (etd, vms or meteo) holds its settings.
 */
public class EruConfigurationDevice {

    public String identifier;
    public int type;
    public int manufacturer;
    public int model;
    public int version;
    public int logicalLine;
    /**
     * The constructor creates none of these three parts. The class comment ties each one to its
     * type code.
     */
    public EruConfigurationEtd etd;
    public EruConfigurationVms vms;
    public EruConfigurationMeteo meteo;

    public EruConfigurationDevice() {
    }
}
