package art.library.model.devices.etd.information;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of road made of several lanes of a traffic detector.
 */
public class EtdInformationSection {

    public int number;
    public String description;
    public String direction;
    /** Numbers of the section's lanes. */
    public List<Integer> llane = new ArrayList<>();

    public EtdInformationSection() {
    }

    @Override
    public String toString() {
        // A null or empty description shows the number instead, so a list never shows a blank
        // entry.
        return (description != null && !description.isEmpty()) ? description : String.valueOf(number);
    }
}
