package art.library.model.devices.vehicle;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.vehicle.information.VehicleInformationHeadquarters;

import java.util.ArrayList;
import java.util.List;

/**
 * Static data of a fleet vehicle: its radio terminal (ISSI), the vehicle itself, and the
 * headquarters where it is parked when off duty.
 */
public class VehicleInformation extends DeviceInformation {

    public String ISSI;
    public String type;
    public String plate;
    public String mark;
    public String model;
    public String color;
    public String year;
    public String mnemonic;
    public String driver;
    /** Seconds between positions. */
    public int polling;
    /**
     * Starts empty, not null, so callers can iterate or add to it without a null check unless it
     * is replaced.
     */
    public List<VehicleInformationHeadquarters> headquarters = new ArrayList<>();

    public VehicleInformation() {
    }

    /**
     * Sets the identifier inherited from DeviceInformation and makes no check for null or
     * duplicates.
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
