package art.library.model.transactions.vms.macro;

import java.util.ArrayList;
import java.util.List;

/**
 * A macro of a sign message: the "%n" token a text of the message shows, filled at send time from a
 * device. type 1 is a travel time (seconds) of the section device, 2 meteo conditions and 3 a meteo
 * value, both checked against meteoMacros.
 */
public class VmsMacro {

    /**
     * With these defaults a new macro is a travel-time macro with no device.
     */
    public String identifier = "";
    public int type = 1;
    /** Identifier of the device the macro reads. */
    public String device = "";
    public List<VmsMacroMeteo> meteoMacros = new ArrayList<>();

    public VmsMacro() {
    }
}
