package art.library.model.devices.parking;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.parking.information.ParkingInformationEtdCustomsLpr;
import art.library.model.devices.parking.information.ParkingInformationInfopark;

/**
 * Static data of a parking. type: 0 counted by LPR cameras, 1 counted by a manager (both use
 * etdCustomsLpr, which a new one holds empty), 2 an Infopark parking (uses infopark).
 */
public class ParkingInformation extends DeviceInformation {

    /**
     * Only the Infopark type has a named constant; types 0 and 1 have none.
     */
    public static final int TYPE_INFOPARK = 2;

    public int type;
    public ParkingInformationEtdCustomsLpr etdCustomsLpr = new ParkingInformationEtdCustomsLpr();
    /**
     * Null on a new instance; set it for type 2.
     */
    public ParkingInformationInfopark infopark;

    public ParkingInformation() {
    }
}
