package art.library.model.devices.traveltime.section.status;

import art.library.model.devices.traveltime.section.information.SectionInformationServiceLevel;

/**
 * Traffic of a section in one period: travel time (seconds), vehicles of the period and inside
 * the section, and its service level; expired when the data is too old.
 */
public class SectionStatusData {

    public long measurementTimestamp;
    public boolean expired;
    /**
     * Seconds. Compare with SectionInformation.baseTravelTime to find the service level
     * percentage. For example, 900 against 600 is 50.
     */
    public double travelTime;
    public int intensity;
    public int vehicles;
    public SectionInformationServiceLevel levelService;

    public SectionStatusData() {
    }
}
