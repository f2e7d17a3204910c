package art.library.gui.flat;

/**
 * A FlatTextArea in a FlatScrollPane; text and editability are those of the area.
 */
public class FlatTextAreaScrollable extends FlatScrollPane {

    private final FlatTextArea textArea;

    public FlatTextAreaScrollable() {
        super(new FlatTextArea());
        // The cast holds because the area given to super is the view read back from the viewport.
        textArea = (FlatTextArea) getViewport().getView();
    }

    public String getText() {
        return textArea.getText();
    }

    public void setText(String text) {
        textArea.setText(text);
    }

    /**
     * Editability belongs to the area, not to the pane around it.
     */
    public void setEditable(boolean editable) {
        textArea.setEditable(editable);
    }
}
