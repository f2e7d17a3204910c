/*
 * Shows and edits the input settings of a Mura source: two on/off switches and three choice lists.
 * Stored values are text. reload turns them into checkbox ticks and combo-box indexes through the
 * get...Index methods, then binds each row to a change method that turns a new tick or index back
 * into text. Each index method, its change method and the matching label array in initialise must
 * keep the same order, so that one list position maps to one stored word and back again.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceInput;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelMuraConfigurationSourceInput extends FlatPanel {
    
    private MuraConfiguration muraConfiguration = null;
    private MuraConfigurationSourceInput sourceConfiguration = null;
    private FlatTableInput table = null;
    private boolean editing = false;
    private boolean selected = false;
    
    /**
     * initialise must run before reload, since reload fills the table that initialise creates.
     */
    public PanelMuraConfigurationSourceInput(MuraConfiguration muraConfiguration, MuraConfigurationSourceInput sourceConfiguration, boolean editing, boolean selected) {
        this.muraConfiguration = muraConfiguration;
        this.sourceConfiguration = sourceConfiguration;
        this.editing = editing;
        this.selected = selected;
        initialise();
        reload();
    }
    
    /**
     * Records the flag and dispatches to the matching internal hook; selection() and deselection()
     * both come through here.
     */
    public void selection(boolean value)     {
        this.selected = value;
        if (value) {
            selectionInternal();
        }
        else {
            deselectionInternal();
        }
    }
    
    @Override
    public void selection()   {
        selection(true);
    }
    
    @Override
    public void deselection()     {
        selection(false);
    }
    
    private void selectionInternal() {}
    
    private void deselectionInternal() {}
    
    /**
     * Values are set before bindings. Any exception is caught and dropped, so a failure such as a
     * null source leaves this row and every later row unfilled and unbound.
     */
    private void reload()     {
        try {
            table.setEditable(editing);
            // Each checkbox is ticked only when its stored text is "On" in any letter case. A null
            // value leaves it unticked.
            table.setValue(Shared.getMessage("Color decimation"), "On".equalsIgnoreCase(sourceConfiguration.colorDecimation));
            table.setValue(Shared.getMessage("Auto detection"), "On".equalsIgnoreCase(sourceConfiguration.autoDetection));
            // Unknown or null stored text maps to index 0, so such a source shows the first entry
            // of each list (Bob, Default, Inactivity).
            table.setValueIndex(Shared.getMessage("Filtering"), getFilteringIndex(sourceConfiguration.streamFiltering));
            table.setValueIndex(Shared.getMessage("Inactive action"), getInactiveActionIndex(sourceConfiguration.inactiveStreamActionType));
            table.setValueIndex(Shared.getMessage("Inactive trigger"), getInactiveTriggerIndex(sourceConfiguration.inactiveStreamActionTrigger));
            // Checkbox rows bind with setField, and the list rows bind with setFieldIndex, whose
            // change methods take the chosen Integer position rather than its label.
            table.setField(Shared.getMessage("Color decimation"), this, "changeDecimation");
            table.setField(Shared.getMessage("Auto detection"), this, "changeDetection");
            table.setFieldIndex(Shared.getMessage("Filtering"), this, "changeFiltering");
            table.setFieldIndex(Shared.getMessage("Inactive action"), this, "changeInactiveAction");
            table.setFieldIndex(Shared.getMessage("Inactive trigger"), this, "changeInactiveTrigger");
        }
        catch (Exception exception){}
    }
    
    private void initialise() {

        FlatPanel panel = new FlatPanel();

        table = new FlatTableInput(200);

        // This label order fixes the indexes used by changeFiltering and getFilteringIndex. The
        // labels pass through Shared.getMessage, but the stored words are fixed text; for example,
        // the label "Single top field" is stored as "SingleFieldTop".
        String[] filtering = new String[] {
            Shared.getMessage("Bob"),
            Shared.getMessage("Weave"),
            Shared.getMessage("Single top field"),
            Shared.getMessage("Single field bottom"),
            Shared.getMessage("Adaptive")
        };

        // The positions here line up with changeInactiveAction and getInactiveActionIndex, from 0
        // "Default" to 4 "None".
        String[] inactiveAction = new String[] {
            Shared.getMessage("Default"),
            Shared.getMessage("Default image"),
            Shared.getMessage("Custom image"),
            Shared.getMessage("Color fill"),
            Shared.getMessage("None")
        };

        // Position 0 is Inactivity and 1 is Detection, matching changeInactiveTrigger and
        // getInactiveTriggerIndex.
        String[] inactiveTrigger = new String[] {
            Shared.getMessage("Inactivity"),
            Shared.getMessage("Detection")
        };

        table.addTitle(Shared.getMessage("Input settings"), 24);
        table.addCheckBox(Shared.getMessage("Color decimation"), Shared.getMessage("On"), Shared.getMessage("Off"), 22);
        table.addCheckBox(Shared.getMessage("Auto detection"), Shared.getMessage("On"), Shared.getMessage("Off"), 22);
        table.addComboBox(Shared.getMessage("Filtering"), filtering, 22);
        table.addComboBox(Shared.getMessage("Inactive action"), inactiveAction, 22);
        table.addComboBox(Shared.getMessage("Inactive trigger"), inactiveTrigger, 22);
        // Rows start read-only; reload applies the editing flag afterwards.
        table.setEditable(false);
        table.revalidate();


        panel.setLayout(new BorderLayout());
        panel.add(table.getScrollPane(), BorderLayout.CENTER);
        // The height follows the table's own height plus one, and the width is left to the parent
        // layout.
        panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    /**
     * Writes "On" or "Off", which reload reads back ignoring case.
     */
    private void changeDecimation(Boolean value) {
        if (value) {
            sourceConfiguration.colorDecimation = "On";
        }
        else {
            sourceConfiguration.colorDecimation = "Off";
        }
    }

    /**
     * Same text scheme as changeDecimation, applied to the auto-detection field.
     */
    private void changeDetection(Boolean value) {
        if (value) {
            sourceConfiguration.autoDetection = "On";
        }
        else {
            sourceConfiguration.autoDetection = "Off";
        }
    }

    /**
     * Maps a list position to a stored word. Any position outside 0 to 4 falls back to "Adaptive",
     * so a position of 7 stores "Adaptive".
     */
    private void changeFiltering(Integer value) {
        switch(value) {
            case 0:
                sourceConfiguration.streamFiltering = "Bob";
                break;

            case 1:
                sourceConfiguration.streamFiltering = "Weave";
                break;

            case 2:
                sourceConfiguration.streamFiltering = "SingleFieldTop";
                break;

            case 3:
                sourceConfiguration.streamFiltering = "SingleFieldBottom";
                break;

            case 4:
                sourceConfiguration.streamFiltering = "Adaptive";
                break;

            default:
                sourceConfiguration.streamFiltering = "Adaptive";
        }
    }

    /**
     * Out-of-range positions store "Default", the same word as position 0.
     */
    private void changeInactiveAction(Integer value) {
        switch(value) {
            case 0:
                sourceConfiguration.inactiveStreamActionType = "Default";
                break;

            case 1:
                sourceConfiguration.inactiveStreamActionType = "DefaultImage";
                break;

            case 2:
                sourceConfiguration.inactiveStreamActionType = "CustomImage";
                break;

            case 3:
                sourceConfiguration.inactiveStreamActionType = "ColorFill";
                break;

            case 4:
                sourceConfiguration.inactiveStreamActionType = "None";
                break;

            default:
                sourceConfiguration.inactiveStreamActionType = "Default";
        }
    }

    /**
     * Only positions 0 and 1 exist; any other position stores "Inactivity", as position 0 does.
     */
    private void changeInactiveTrigger(Integer value) {
        switch(value) {
            case 0:
                sourceConfiguration.inactiveStreamActionTrigger = "Inactivity";
                break;

            case 1:
                sourceConfiguration.inactiveStreamActionTrigger = "Detection";
                break;

            default:
                sourceConfiguration.inactiveStreamActionTrigger = "Inactivity";
        }
    }

    /**
     * Matching ignores case, so "weave" gives 1. Unknown text gives 0, and a null value throws
     * inside equalsIgnoreCase, which the catch also turns into 0. That 0 shows Bob, while
     * changeFiltering's fallback word is "Adaptive".
     */
    private int getFilteringIndex(String value) {
        try {
            if (value.equalsIgnoreCase("Bob")) {
                return 0;
            }
            if (value.equalsIgnoreCase("Weave")) {
                return 1;
            }
            if (value.equalsIgnoreCase("SingleFieldTop")) {
                return 2;
            }
            if (value.equalsIgnoreCase("SingleFieldBottom")) {
                return 3;
            }
            if (value.equalsIgnoreCase("Adaptive")) {
                return 4;
            }
            return 0;
        }
        catch (Exception exception) {
            return 0;
        }
    }

    /**
     * Reverse of changeInactiveAction, ignoring case. For example, "colorfill" gives 3, while
     * unknown or null text gives 0 ("Default").
     */
    private int getInactiveActionIndex(String value) {
        try {
            if (value.equalsIgnoreCase("Default")) {
                return 0;
            }
            if (value.equalsIgnoreCase("DefaultImage")) {
                return 1;
            }
            if (value.equalsIgnoreCase("CustomImage")) {
                return 2;
            }
            if (value.equalsIgnoreCase("ColorFill")) {
                return 3;
            }
            if (value.equalsIgnoreCase("None")) {
                return 4;
            }
            return 0;
        }
        catch (Exception exception) {
            return 0;
        }
    }

    /**
     * Reverse of changeInactiveTrigger: "Detection" in any case gives 1, and anything else,
     * including null, gives 0.
     */
    private int getInactiveTriggerIndex(String value) {
        try {
            if (value.equalsIgnoreCase("Inactivity")) {
                return 0;
            }
            if (value.equalsIgnoreCase("Detection")) {
                return 1;
            }
            return 0;
        }
        catch (Exception exception) {
            return 0;
        }
    }
}
