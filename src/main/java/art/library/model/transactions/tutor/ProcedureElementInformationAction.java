package art.library.model.transactions.tutor;

import art.library.model.devices.DeviceMacro;

/**
 * A step that runs a device macro (found by folder and name). mode: 0 automatic, 1 manual,
 * 2 validation.
 */
public class ProcedureElementInformationAction extends ProcedureElementInformation {

    public String description;
    public String comments;
    public int mode;
    public String macroFolder;
    public String macroName;
    /**
     * Holds the macro object; macroFolder and macroName are separate fields and must be kept
     * matching it.
     */
    public DeviceMacro macro;

    public ProcedureElementInformationAction() {
    }
}
