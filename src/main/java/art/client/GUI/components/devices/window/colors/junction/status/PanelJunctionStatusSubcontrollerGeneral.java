/*
 * Provides side-by-side comparison widgets for a status panel, each showing two disabled values
 * next to each other. When the right-hand value is present and differs from the left-hand one, the
 * left component's disabled background is painted yellow. DoubleTextField compares strings, and an
 * empty right-hand string means there is no second value. DoubleCheckBox compares integer flags,
 * where -1 means there is no second value and any value other than 0 or 1 hides the box.
 * getPhasesDuration turns a plan's fixed phases into a comma-separated list that such a field can
 * show.
 */
package art.client.GUI.components.devices.window.colors.junction.status;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextField;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.List;

public class PanelJunctionStatusSubcontrollerGeneral extends FlatPanel {

    // *********************************************************************************************
    // METHODS
    //
    // *********************************************************************************************
    String getPhasesDuration(ALUVISA_Plan plan) {
        // Joins the maximumTime of each fixed phase with ", ", so phases of 20, 30 and 15 give
        // "20, 30, 15". An empty list gives "", and a null plan or any failure while reading it
        // also yields "", so callers may pass a plan that could not be resolved.
        try {
            String result = "";
            List<ALUVISA_Phase> lphase = plan.getFixedPhases();
            for (int i = 0; i < lphase.size(); i++) {
                result = result + lphase.get(i).maximumTime;
                if (i < lphase.size() - 1) {
                    result = result + ", ";
                }
            }
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    // *********************************************************************************************
    // INNER CLASSES
    //
    // *********************************************************************************************
    class DoubleTextField extends FlatPanel {

        private FlatTextField flatTextField1 = new FlatTextField();
        private FlatTextField flatTextField2 = new FlatTextField();

        public DoubleTextField() {
            flatTextField1.getLook().border = false;
            flatTextField2.getLook().border = false;
            // Both fields are disabled so they act as read-only displays, which is why setValues
            // changes colorBackgroundDisabled rather than the normal background.
            flatTextField1.setEnabled(false);
            flatTextField2.setEnabled(false);
            flatTextField1.revalidate();
            flatTextField2.revalidate();

            FlatPanel panel1 = new FlatPanel();
            panel1.setLayout(new BorderLayout());
            panel1.setRaisedBorder(0, 0, 0, 1);
            panel1.add(flatTextField1, BorderLayout.CENTER);

            FlatPanel panel2 = new FlatPanel();
            panel2.setLayout(new BorderLayout());
            panel2.setRaisedBorder(0, 1, 0, 0);
            panel2.add(flatTextField2, BorderLayout.CENTER);

            // One row with two equal cells: the left cell holds the first value and the right cell
            // holds the second.
            this.setLayout(new GridLayout(1, 2));
            this.add(panel1);
            this.add(panel2);
        }

        public void setValues(String text1, String text2) {
            this.flatTextField1.setText(text1);
            this.flatTextField2.setText(text2);
            // Only the left field is highlighted. For example, "Auto" against "Manual" turns it
            // yellow, while "Auto" against "" or two equal strings copy the right field's disabled
            // background back, clearing any earlier highlight.
            if (text2.length() > 0 && !text1.equals(text2)) {
                this.flatTextField1.getLook().colorBackgroundDisabled = Color.yellow;
            } else {
                this.flatTextField1.getLook().colorBackgroundDisabled = flatTextField2.getLook().colorBackgroundDisabled;
            }
        }
    }

    class DoubleCheckBox extends FlatPanel {

        private FlatCheckBox flatCheckBox1 = new FlatCheckBox(Shared.getMessage("Yes"), Shared.getMessage("No"));
        private FlatCheckBox flatCheckBox2 = new FlatCheckBox(Shared.getMessage("Yes"), Shared.getMessage("No"));

        public DoubleCheckBox() {
            flatCheckBox1.setEnabled(false);
            flatCheckBox2.setEnabled(false);
            flatCheckBox1.getLook().opaque = true;
            flatCheckBox2.getLook().opaque = true;
            flatCheckBox1.revalidate();
            flatCheckBox2.revalidate();

            FlatPanel panel1 = new FlatPanel();
            panel1.setLayout(new BorderLayout());
            panel1.setRaisedBorder(0, 0, 0, 1);
            panel1.add(flatCheckBox1, BorderLayout.CENTER);
            // The cell panels are opaque and use the inputtable background colour, so that colour
            // still fills the cell when setValue hides the box.
            panel1.getLook().background = FlatGUI.lookDesign.getColor("inputtable.color.components.background");
            panel1.setOpaque(true);
            panel1.revalidate();

            FlatPanel panel2 = new FlatPanel();
            panel2.setLayout(new BorderLayout());
            panel2.setRaisedBorder(0, 1, 0, 0);
            panel2.add(flatCheckBox2, BorderLayout.CENTER);
            panel2.getLook().background = FlatGUI.lookDesign.getColor("inputtable.color.components.background");
            panel2.setOpaque(true);
            panel2.revalidate();

            this.setLayout(new GridLayout(1, 2));
            this.add(panel1);
            this.add(panel2);
        }

        public void setValues(int value1, int value2) {
            setValue(this.flatCheckBox1, value1);
            setValue(this.flatCheckBox2, value2);

            // For example, (1, 0) turns the left box yellow, while (1, -1) or (1, 1) copy the
            // right box's disabled background back and clear the highlight.
            if (value2 != -1 && value1 != value2) {
                this.flatCheckBox1.getLook().colorBackgroundDisabled = Color.yellow;
            } else {
                this.flatCheckBox1.getLook().colorBackgroundDisabled = flatCheckBox2.getLook().colorBackgroundDisabled;
            }
            this.flatCheckBox1.revalidate();
        }

        /**
         * Maps a flag onto a box. 0 shows it unchecked and 1 shows it checked. Any other value,
         * including the -1 used for a missing second value, unchecks the box and hides it.
         */
        private void setValue(FlatCheckBox flatCheckBox, int value) {
            switch (value) {
                case (0):
                    flatCheckBox.setSelected(false);
                    flatCheckBox.setVisible(true);
                    break;
                case (1):
                    flatCheckBox.setSelected(true);
                    flatCheckBox.setVisible(true);
                    break;
                default:
                    flatCheckBox.setSelected(false);
                    flatCheckBox.setVisible(false);
                    break;
            }
        }
    }
}
