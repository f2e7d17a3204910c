/*
 * Pairs a macro identifier and a numeric value with the macro, sign and device objects, which are
 * left out of JSON. isValid uses the macro type to decide whether the value can be used. Type 1
 * needs a value above 0, type 3 accepts any value except -99999, type 2 defers to meteoValid, and
 * every other type passes.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board.model;

import art.library.model.devices.Device;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.transactions.vms.macro.VmsMacro;
import art.library.model.transactions.vms.macro.VmsMacroMeteo;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

public class VMSDeviceMacro
{

    public String macroIdentifier="";
    public double value=0;
    @JsonIgnore
    public VmsGeneral vms=null;
    @JsonIgnore
    public VmsMacro macro=null;
    @JsonIgnore
    public Device device=null;

    public boolean isValid()
    {
        try
        {
            // 1: tiempo, 2: meteo, 3: variable
            switch(macro.type)
            {
                case 1:
                    return (value>0);
                case 2:
                    return meteoValid();
                case 3:
                    return (value!=-99999);
                default:
                    return true;
            }
        }
        catch(Exception e)
        {
            // A null macro ends up here and counts as valid.
            e.printStackTrace();
            return true;
        }
    }

    private boolean meteoValid()
    {
        // Returns false only when reading meteoMacros throws, for example on a null list.
        // Otherwise it returns true, whatever the entries are.
        try
        {
            int index = 0;
            for (VmsMacroMeteo meteo : (List<VmsMacroMeteo>) (List) macro.meteoMacros)
            {

            }
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

}
