package art.library.gui.flat;

import art.library.gui.FlatGUI;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;

/**
 * Flat progress bar: the selection colour on the text-field background, with a one-pixel line.
 */
public class FlatProgressBar extends JProgressBar {

    public FlatProgressBar() {
        super();
        // Colours are read once here; a later lookDesign change does not reach bars already made.
        setForeground(FlatGUI.lookDesign.getColor("general.selection.color"));
        setBackground(FlatGUI.lookDesign.getColor("textfield.color.background"));
        setBorder(BorderFactory.createLineBorder(FlatGUI.lookDesign.getColor("textfield.color.border")));
    }
}
