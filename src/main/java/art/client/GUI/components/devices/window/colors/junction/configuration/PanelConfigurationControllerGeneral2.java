/*
 * Builds and runs a form that assigns controller inputs to four button guards, four subcontroller
 * synchronization outputs, four synchronization inputs and seven programmed alarms. Every row is a
 * combo over the same 101-entry list of blank, hardware units, hardware videos and red groups, and
 * every combo is tied to setInputs. reload converts the stored input codes to combo positions
 * while initialising is set. setInputs converts all nineteen positions back to codes whenever one
 * changes. initialise must run before reload, since reload writes into table2.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

public class PanelConfigurationControllerGeneral2 extends PanelConfigurationGeneric {

    private M_ControllerConfiguration m_controllerConfiguration = null;

    private FlatTableInput table2 = null;

    /**
     * True only during reload, so combos being filled there are not written back to the model by
     * setInputs.
     */
    private boolean initialising = false;

    public PanelConfigurationControllerGeneral2(M_ControllerConfiguration m_controllerConfiguration) {
        this.m_controllerConfiguration = m_controllerConfiguration;
        initialise();
        reload();
    }

    @Override
    public void editable(boolean value) {
        super.editable(value);
        grants();
    }

    @Override
    public void selection() {
        // Reloads on each selection so that changes made to the shared model elsewhere are shown.
        reload();
    }

    @Override
    public void deselection() {
    }

    @Override
    public void grants() {
        try {
            // An exception, for example when table2 is null after a failed initialise, is
            // swallowed.
            table2.setEditable(isEditable());
        } catch (Exception ex) {
        }
    }

    public void reload() {
        initialising = true;
        try {
            // The buttonGuard slots are fixed: 0 Black, 1 Yellow, 2 Manual, 3 Phase shift;
            // setInputs writes them back in the same order.
            table2.setValueIndex(Shared.getMessage("Black"), toComboIndex(m_controllerConfiguration.propietary.buttonGuard[0]));
            table2.setValueIndex(Shared.getMessage("Yellow"), toComboIndex(m_controllerConfiguration.propietary.buttonGuard[1]));
            table2.setValueIndex(Shared.getMessage("Manual"), toComboIndex(m_controllerConfiguration.propietary.buttonGuard[2]));
            table2.setValueIndex(Shared.getMessage("Phase shift"), toComboIndex(m_controllerConfiguration.propietary.buttonGuard[3]));
            for (int i = 0; i < 4; i++) {
                table2.setValueIndex(Shared.getMessage("Subcontroller") + " " + (i + 1), toComboIndex(m_controllerConfiguration.propietary.synchronizationOutput[i]));
                // The input rows carry a trailing space so their labels differ from the output
                // rows; without it both calls would address the same four rows.
                table2.setValueIndex(Shared.getMessage("Subcontroller") + " " + (i + 1) + " ", toComboIndex(m_controllerConfiguration.propietary.synchronizationInput[i]));
            }
            for (int i = 0; i < 7; i++) {
                // Seven alarm rows, matching programmedAlarms[0] to [6].
                table2.setValueIndex(Shared.getMessage("Programmed ") + (i + 1), toComboIndex(m_controllerConfiguration.propietary.programmedAlarms[i]));
            }
        } catch (Exception ex) {
        }
        grants();
        initialising = false;
    }

    private void initialise() {
        try {

            // Must match the list in PanelConfigurationControllerGeneral1 and the ranges in
            // toInputCode: blank, 4 units, 48 videos, 48 red groups, 101 entries.
            List<String> listInputs = new ArrayList<>();
            listInputs.add(" ");
            for (int i = 1; i <= 4; i++) {
                listInputs.add(Shared.getMessage("Hardware unit ") + i);
            }
            for (int i = 1; i <= 48; i++) {
                listInputs.add(Shared.getMessage("Hardware video ") + i);
            }
            for (int i = 1; i <= 48; i++) {
                listInputs.add(Shared.getMessage("Red group ") + i);
            }
            final Object[] textInputs = listInputs.toArray();

            FlatPanel panel2 = new FlatPanel();

            table2 = new FlatTableInput(150);
            table2.addTitle(Shared.getMessage("Button guard inputs"), 22);
            table2.addComboBox(Shared.getMessage("Black"), textInputs, 22);
            table2.addComboBox(Shared.getMessage("Yellow"), textInputs, 22);
            table2.addComboBox(Shared.getMessage("Manual"), textInputs, 22);
            table2.addComboBox(Shared.getMessage("Phase shift"), textInputs, 22);
            table2.addTitle(Shared.getMessage("Synchronization outputs"), 22);
            for (int i = 0; i < 4; i++) {
                table2.addComboBox(Shared.getMessage("Subcontroller") + " " + (i + 1), textInputs, 22);
                // Each combo is tied to the same setInputs, which rewrites every slot, not only
                // the row that changed.
                table2.setFieldIndex(Shared.getMessage("Subcontroller") + " " + (i + 1), this, "setInputs");
            }
            table2.addTitle(Shared.getMessage("Synchronization inputs"), 22);
            for (int i = 0; i < 4; i++) {
                table2.addComboBox(Shared.getMessage("Subcontroller") + " " + (i + 1) + " ", textInputs, 22);
                table2.setFieldIndex(Shared.getMessage("Subcontroller") + " " + (i + 1) + " ", this, "setInputs");
            }
            table2.addTitle(Shared.getMessage("Alarms inputs"), 22);
            for (int i = 0; i < 7; i++) {
                table2.addComboBox(Shared.getMessage("Programmed ") + (i + 1), textInputs, 22);
                table2.setFieldIndex(Shared.getMessage("Programmed ") + (i + 1), this, "setInputs");
            }

            // The button guard rows are bound last but share the same handler as the others.
            table2.setFieldIndex(Shared.getMessage("Black"), this, "setInputs");
            table2.setFieldIndex(Shared.getMessage("Yellow"), this, "setInputs");
            table2.setFieldIndex(Shared.getMessage("Manual"), this, "setInputs");
            table2.setFieldIndex(Shared.getMessage("Phase shift"), this, "setInputs");

            panel2.setLayout(new BorderLayout());
            panel2.add(table2.getScrollPane(), BorderLayout.CENTER);

            setLayout(new BorderLayout());
            add(panel2, BorderLayout.CENTER);

        } catch (Exception ex) {
        }
    }

    /**
     * The index argument is not used; for example, choosing Hardware unit 2 for Yellow stores 2+64
     * = 66 in buttonGuard[1].
     */
    private void setInputs(int index) {
        if (initialising) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            m_controllerConfiguration.propietary.synchronizationOutput[i] = toInputCode(table2.getValueIndex(Shared.getMessage("Subcontroller") + " " + (i + 1)));
            m_controllerConfiguration.propietary.synchronizationInput[i] = toInputCode(table2.getValueIndex(Shared.getMessage("Subcontroller") + " " + (i + 1) + " "));
        }
        for (int i = 0; i < 7; i++) {
            m_controllerConfiguration.propietary.programmedAlarms[i] = toInputCode(table2.getValueIndex(Shared.getMessage("Programmed ") + (i + 1)));
        }
        m_controllerConfiguration.propietary.buttonGuard[0] = toInputCode(table2.getValueIndex(Shared.getMessage("Black")));
        m_controllerConfiguration.propietary.buttonGuard[1] = toInputCode(table2.getValueIndex(Shared.getMessage("Yellow")));
        m_controllerConfiguration.propietary.buttonGuard[2] = toInputCode(table2.getValueIndex(Shared.getMessage("Manual")));
        m_controllerConfiguration.propietary.buttonGuard[3] = toInputCode(table2.getValueIndex(Shared.getMessage("Phase shift")));
    }

    // Combo index to input code: units 65-68, videos 101-148, red groups 201-248
    private int toInputCode(int index) {
        // Same mapping as in PanelConfigurationControllerGeneral1: index 0 gives 0, 3 gives 67, 10
        // gives 106 and 60 gives 208.
        if (index == 0) {
            return 0;
        } else if (index <= 4) {
            return index + 64;
        } else if (index <= 52) {
            return 100 + index - 4;
        } else {
            return 200 + index - 4 - 48;
        }
    }

    // Input code back to combo index
    private int toComboIndex(int value) {
        // The inverse of toInputCode: 67 gives 3, 106 gives 10 and 208 gives 60.
        if (value == 0) {
            return 0;
        } else if (value < 69) {
            return value - 64;
        } else if (value < 149) {
            return value - 100 + 4;
        } else {
            return value - 200 + 4 + 48;
        }
    }
}
