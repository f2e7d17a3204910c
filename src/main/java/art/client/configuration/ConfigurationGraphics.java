/*
 * Holds the RGB colors for device status and alarm levels as int triples, with defaults that JSON
 * values can replace. initialise turns them into java.awt.Color objects and writes them into the
 * static DeviceGraphics.COLOR_STATUS and COLOR_ALARM arrays. It reads from
 * Shared.configuration.graphics rather than from this instance, so the shared configuration
 * decides the result whichever instance it is called on.
 */
package art.client.configuration;

import art.client.models.Shared;
import art.library.model.devices.DeviceGraphics;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;

/**
 * Configuration graphics.
 */
@JsonRootName(value = "Configuration graphics")
public class ConfigurationGraphics {

    /**
     * Each color is red, green and blue in that order. An array shorter than three throws on
     * indexing, and any component outside 0 to 255 makes the Color constructor throw
     * IllegalArgumentException.
     */
    @JsonProperty("Color status null")
    public int[] colorStatusNull;

    @JsonProperty("Color status online")
    public int[] colorStatusOnline;

    @JsonProperty("Color status alarm")
    public int[] colorStatusAlarm;

    @JsonProperty("Color status invalid")
    public int[] colorStatusInvalid;

    @JsonProperty("Color status disable")
    public int[] colorStatusDisable;

    @JsonProperty("Color status simulation")
    public int[] colorStatusSimulation;

    @JsonProperty("Color status offline")
    public int[] colorStatusOffline;

    @JsonProperty("Color status unknown")
    public int[] colorStatusUnknown;

    @JsonProperty("Color alarm null")
    public int[] colorAlarmNull;

    @JsonProperty("Color alarm unknown")
    public int[] colorAlarmUnknown;

    @JsonProperty("Color alarm low")
    public int[] colorAlarmLow;

    @JsonProperty("Color alarm middle")
    public int[] colorAlarmMiddle;

    @JsonProperty("Color alarm high")
    public int[] colorAlarmHigh;

    @JsonProperty("Color alarm critical")
    public int[] colorAlarmCritical;

    public ConfigurationGraphics() {

        //red,green,blue
        this.colorStatusNull = new int[]{255, 0, 255};
        // Online defaults to green (0,178,0) and alarm to red (255,0,0); the other statuses
        // default to magenta (255,0,255).
        this.colorStatusOnline = new int[]{0, 178, 0};
        this.colorStatusAlarm = new int[]{255, 0, 0};
        this.colorStatusInvalid = new int[]{255, 0, 255};
        this.colorStatusDisable = new int[]{255, 0, 255};
        this.colorStatusSimulation = new int[]{255, 0, 255};
        this.colorStatusOffline = new int[]{255, 0, 255};
        this.colorStatusUnknown= new int[]{255, 0, 255};


        // Red stays at 255 while green and blue drop through 192, 168, 128, 64, 32 and 0, so
        // rising severity gives a deeper red.
        this.colorAlarmNull = new int[]{255, 192, 192};
        this.colorAlarmUnknown = new int[]{255, 168, 168};
        this.colorAlarmLow = new int[]{255, 128, 128};
        this.colorAlarmMiddle = new int[]{255, 64, 64};
        this.colorAlarmHigh = new int[]{255, 32, 32};
        this.colorAlarmCritical = new int[]{255, 0, 0};
    }

    @JsonIgnore
    public void initialise() {

        // Only slots 0, 1, 3, 4, 5, 7 and 8 of COLOR_STATUS are assigned here; any other slot
        // keeps whatever DeviceGraphics already holds.
        DeviceGraphics.COLOR_STATUS[0] = new Color(Shared.configuration.graphics.colorStatusNull[0], Shared.configuration.graphics.colorStatusNull[1], Shared.configuration.graphics.colorStatusNull[2]);
        DeviceGraphics.COLOR_STATUS[1] = new Color(Shared.configuration.graphics.colorStatusOnline[0], Shared.configuration.graphics.colorStatusOnline[1], Shared.configuration.graphics.colorStatusOnline[2]);
        DeviceGraphics.COLOR_STATUS[3] = new Color(Shared.configuration.graphics.colorStatusAlarm[0], Shared.configuration.graphics.colorStatusAlarm[1], Shared.configuration.graphics.colorStatusAlarm[2]);
        DeviceGraphics.COLOR_STATUS[4] = new Color(Shared.configuration.graphics.colorStatusInvalid[0], Shared.configuration.graphics.colorStatusInvalid[1], Shared.configuration.graphics.colorStatusInvalid[2]);
        DeviceGraphics.COLOR_STATUS[5] = new Color(Shared.configuration.graphics.colorStatusDisable[0], Shared.configuration.graphics.colorStatusDisable[1], Shared.configuration.graphics.colorStatusDisable[2]);
        DeviceGraphics.COLOR_STATUS[7] = new Color(Shared.configuration.graphics.colorStatusOffline[0], Shared.configuration.graphics.colorStatusOffline[1], Shared.configuration.graphics.colorStatusOffline[2]);
        DeviceGraphics.COLOR_STATUS[8] = new Color(Shared.configuration.graphics.colorStatusUnknown[0], Shared.configuration.graphics.colorStatusUnknown[1], Shared.configuration.graphics.colorStatusUnknown[2]);

        // Alarm slots 0 to 5 go in the order null, unknown, low, middle, high, critical; for
        // example, the default colorAlarmLow {255,128,128} becomes Color(255,128,128) at index 2.
        DeviceGraphics.COLOR_ALARM[0] = new Color(Shared.configuration.graphics.colorAlarmNull[0], Shared.configuration.graphics.colorAlarmNull[1], Shared.configuration.graphics.colorAlarmNull[2]);
        DeviceGraphics.COLOR_ALARM[1] = new Color(Shared.configuration.graphics.colorAlarmUnknown[0], Shared.configuration.graphics.colorAlarmUnknown[1], Shared.configuration.graphics.colorAlarmUnknown[2]);
        DeviceGraphics.COLOR_ALARM[2] = new Color(Shared.configuration.graphics.colorAlarmLow[0], Shared.configuration.graphics.colorAlarmLow[1], Shared.configuration.graphics.colorAlarmLow[2]);
        DeviceGraphics.COLOR_ALARM[3] = new Color(Shared.configuration.graphics.colorAlarmMiddle[0], Shared.configuration.graphics.colorAlarmMiddle[1], Shared.configuration.graphics.colorAlarmMiddle[2]);
        DeviceGraphics.COLOR_ALARM[4] = new Color(Shared.configuration.graphics.colorAlarmHigh[0], Shared.configuration.graphics.colorAlarmHigh[1], Shared.configuration.graphics.colorAlarmHigh[2]);
        DeviceGraphics.COLOR_ALARM[5] = new Color(Shared.configuration.graphics.colorAlarmCritical[0], Shared.configuration.graphics.colorAlarmCritical[1], Shared.configuration.graphics.colorAlarmCritical[2]);

    }

}
