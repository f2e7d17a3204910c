package art.library.tutor.gui.components;

import java.awt.BorderLayout;

/**
 * The macro selection shown like a popup under a button.
 */
public class PanelPickerMacro extends PanePicker {

    public PanelPickerMacro(PanelPickerMacroSelection panelPickerMacroSelection) {
        // The given selection panel fills the whole picker.
        getContentPane().add(panelPickerMacroSelection, BorderLayout.CENTER);
    }
}
