package art.library.gui.flat;

import javax.swing.JFileChooser;

/**
 * File chooser opening in a given folder.
 */
public class FlatFileChooser extends JFileChooser {

    /**
     * JFileChooser opens a null directory at the user's default folder.
     */
    public FlatFileChooser(String directory) {
        super(directory);
    }
}
