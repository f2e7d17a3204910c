package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Flat text area: wrapped lines in the text-area colours; each change can be written to a bound
 * object (setField).
 */
public class FlatTextArea extends JTextArea {

    private FlatBinding binding = null;

    public FlatTextArea() {
        super();
        setLineWrap(true);
        setWrapStyleWord(true);
        setBackground(FlatGUI.lookDesign.getColor("textarea.color.background"));
        setForeground(FlatGUI.lookDesign.getColor("textarea.color.foreground"));
        setFont(FlatGUI.lookDesign.getFont("textfield.font"));
        setMargin(new Insets(4, 4, 4, 4));
        // Only inserts and removes alter the text; attribute changes leave it as it is, so
        // changedUpdate writes nothing.
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /**
     * Nothing is written until setField is called. The whole text is written on each change, so a
     * setText that replaces text can write twice, first with the old text removed.
     */
    private void changed() {
        if (binding != null) {
            binding.write(getText());
        }
    }

    /** Each change of the text is written to the attribute "name" of object (see FlatBinding). */
    public void setField(Object object, String name) {
        binding = new FlatBinding(object, name);
    }
}
