package art.library.model.devices.rzeszow.customs;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.rzeszow.customs.information.CustomsInformationArea;
import art.library.model.devices.rzeszow.customs.information.ttl.CustomsInformationTimeToLeave;

import java.util.ArrayList;
import java.util.List;

/**
 * Static data of a customs terminal: its areas (border input, transit, parkings) with their
 * devices, and the devices and messages of its time-to-leave service.
 */
public class CustomsInformation extends DeviceInformation {

    /**
     * Areas in list order; the list starts empty.
     */
    public List<CustomsInformationArea> larea = new ArrayList<>();
    /**
     * Null on a new instance, unlike larea.
     */
    public CustomsInformationTimeToLeave ttl;

    public CustomsInformation() {
    }
}
