package art.library.tutor.gui.components;

import art.library.gui.flat.FlatPanel;

/**
 * Base of the panels that show and edit one element of a procedure in the options side of the
 * procedure editor.
 */
public abstract class PanelProcedureElementInformation extends FlatPanel {

    /**
     * Nothing to set up here; subclasses lay out their own content.
     */
    public PanelProcedureElementInformation() {
    }
}
