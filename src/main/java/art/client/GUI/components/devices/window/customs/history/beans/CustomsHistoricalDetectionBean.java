/*
 * Wraps one historical customs detection record for display, giving its plate, timestamp, a
 * translated type label and a location resolved to a device name. getTypeString classifies the
 * record by the first non-null of access, ticket and vms, falling back to ANPR detection. It also
 * stores the matching type code and payload, which getType and getDetails return, so it has to run
 * before those two give anything but 0 and null.
 */
package art.client.GUI.components.devices.window.customs.history.beans;

import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.rzeszow.customs.types.historical.CustomsHistoricalDetection;

public class CustomsHistoricalDetectionBean {
    private CustomsHistoricalDetection customsHistorical;
    private int type;
    private Object details;

    public CustomsHistoricalDetectionBean(CustomsHistoricalDetection customsHistorical){
        this.customsHistorical=customsHistorical;
    }

    /**
     * Access is checked first, so a record holding both access and ticket is reported as Access
     * with type 2; the English label is then passed through Shared.getMessage for translation.
     */
    public String getTypeString(){
        String result = "";
        if(customsHistorical.access!= null){
            result="Access";
            this.type=2;
            this.details=customsHistorical.access;
        }else if(customsHistorical.ticket!=null){
            result="Ticket";
            this.type=1;
            this.details=customsHistorical.ticket;
        }else if(customsHistorical.vms!=null){
            result="Vms";
            this.type=3;
            this.details=customsHistorical.vms;
        }else{
            result="ANPR detection";
            this.type = 0;
        }
        return Shared.getMessage(result);
    }

    public int getType() {
        return this.type;
    }

    public Object getDetails(){
        return details;
    }

    public String getPlate() {
        return customsHistorical.plate;
    }

    public long getTimestamp(){
        return customsHistorical.timestamp;
    }

    /**
     * Resolves the location identifier through the device model and returns the device's name only
     * when both the device and its information exist; an identifier with no matching device comes
     * back unchanged.
     */
    public String getLocation() {
        DeviceInformation information=null;
        Device device=Shared.model.modelDevices.getDevice(customsHistorical.location);
        if(device!=null){
            information=device.getDeviceInformation();
        }
        if(information!=null){
            return information.name;
        }
        return customsHistorical.location;
    }
}
