/*
 * Edits four rendering settings of the board's document through a popup table of check lists:
 * general antialiasing, text antialiasing, fractional metrics and image interpolation. Each list
 * is preset from the document's current string. Each change runs a handler that stores the first
 * selected string back in the document and repaints the board so the effect shows at once. The
 * constructor builds the table and then shows the popup at x, y relative to the given component.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups;

import art.client.GUI.components.devices.window.vms.general.actions.messages.board.views.PanelBoard;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTableInput;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

public class PopupRenderingHints
        extends FlatPopupMenu {

    private PanelBoard board;

    private FlatTableInput table1 = null;

    public PopupRenderingHints(PanelBoard board, Component raiz, int x, int y) {
        this.board = board;
        initialise();
        super.show(raiz, x, y);
    }

    private void initialise() {
        FlatPanel panel1 = new FlatPanel();
        table1 = new FlatTableInput(175);

        // These strings are the values written into the document fields, so changing one changes
        // what the document holds.
        String[] generalAntialiasingValues = new String[]{
                "Antialias DEFAULT",
                "Antialias OFF",
                "Antialias ON"
        };
        String[] textAntialiasingValues = new String[]{
                "Antialias DEFAULT",
                "Antialias GASP",
                "Antialias LCD HBGR",
                "Antialias LCD HRGB",
                "Antialias LCD VBGR",
                "Antialias LCD VRGB",
                "Antialias OFF",
                "Antialias ON"
        };
        String[] textFtractionalMetrics = new String[]{
                "Fractional DEFAULT",
                "Fractional OFF",
                "Fractional ON"
        };
        String[] imageIterpolation = new String[]{
                "Interpolation BILINIAR",
                "Interpolation BICUBIC",
                "Interpolation NEAREST"
        };

        // Each list is 24 pixels high per option, e.g. text antialiasing with 8 options is 192
        // pixels and general antialiasing with 3 is 72.
        table1.addCheckList(Shared.getMessage("General antialiasing"), generalAntialiasingValues, 24 * generalAntialiasingValues.length);
        table1.addCheckList(Shared.getMessage("Text antialiasing"), textAntialiasingValues, 24 * textAntialiasingValues.length);
        table1.addCheckList(Shared.getMessage("Fractional metrics"), textFtractionalMetrics, 24 * textFtractionalMetrics.length);
        table1.addCheckList(Shared.getMessage("Image interpolation"), imageIterpolation, 24 * imageIterpolation.length);

        table1.setValue(Shared.getMessage("General antialiasing"), board.modelo.document.generalAntiliasing);
        table1.setValue(Shared.getMessage("Text antialiasing"), board.modelo.document.textAntiliasing);
        table1.setValue(Shared.getMessage("Fractional metrics"), board.modelo.document.fractionaMetrics);
        table1.setValue(Shared.getMessage("Image interpolation"), board.modelo.document.imageInterpolation);

        // The third argument names a handler method below, so each string must match that method's
        // name exactly.
        table1.setField(Shared.getMessage("General antialiasing"), this, "generalAntiliasing");
        table1.setField(Shared.getMessage("Text antialiasing"), this, "textAntiliasing");
        table1.setField(Shared.getMessage("Fractional metrics"), this, "fractionaMetrics");
        table1.setField(Shared.getMessage("Image interpolation"), this, "imageInterpolation");

        table1.setEditable(true);
        table1.revalidate();

        panel1.setLayout(new BorderLayout());
        panel1.add(table1.getScrollPane(), BorderLayout.CENTER);
        // Width is fixed at 375, while the height comes from the table's total row heights.
        panel1.setPreferredSize(new Dimension(375, table1.getDimensionHeight()));

        setLayout(new BorderLayout());
        add(panel1, BorderLayout.CENTER);
    }

    private void generalAntiliasing(List values) {
        try {
            // Only the first selected value is used; an empty list makes get(0) throw, which is
            // swallowed, leaving the document value and the board unchanged.
            board.modelo.document.generalAntiliasing = (String) values.get(0);
            board.repaint();
        } catch (Exception e) {
        }
    }

    private void textAntiliasing(List values) {
        try {
            board.modelo.document.textAntiliasing = (String) values.get(0);
            board.repaint();
        } catch (Exception e) {
        }
    }

    private void fractionaMetrics(List values) {
        try {
            board.modelo.document.fractionaMetrics = (String) values.get(0);
            board.repaint();
        } catch (Exception e) {
        }
    }

    private void imageInterpolation(List values) {
        try {
            board.modelo.document.imageInterpolation = (String) values.get(0);
            board.repaint();
        } catch (Exception e) {
        }
    }
}
