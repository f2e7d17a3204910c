/*
 * Holds one row of the customs Devices table: an area name, a device identifier and an optional
 * last-detection time. At construction the identifier is looked up in the shared device model, and
 * that device supplies the row's translated type. The area and identifier getters return an empty
 * string in place of null.
 */
package art.client.GUI.components.devices.window.customs.status.beans;

import art.client.models.Shared;
import art.library.model.devices.Device;

public class CustomsStatusBean
{

    private String area;

    private String identifier;

    private Long lastDetection;

    /**
     * Resolved only in the constructor; setIdentifier does not repeat the lookup, so the type
     * keeps following the original identifier.
     */
    private Device device;

    public CustomsStatusBean()
    {

    }

    public CustomsStatusBean(String area, String identifier, Long lastDetection)
    {
        this.area = area;
        this.identifier = identifier;
        this.lastDetection = lastDetection;
        this.device = Shared.model.modelDevices.getDevice(identifier);
    }

    public String getArea()
    {
        if (area != null)
        {
            return area;
        }
        return "";
    }

    public void setArea(String area)
    {
        this.area = area;
    }

    public String getIdentifier()
    {
        if (identifier != null)
        {
            return identifier;
        }
        return "";
    }

    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    public String getDeviceType() {
        // Returns an empty string if the identifier did not resolve to a device at construction.
        if (device == null)
        {
            return "";
        }
        // The type shown is the device's class name passed through the message translation.
        return Shared.getMessage(device.getClassName());
    }

    public Long getLastDetection() {
        return lastDetection;
    }

    public void setLastDetection(Long lastDetection) {
        this.lastDetection = lastDetection;
    }
}
