package art.library.gui.flat.filechooser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * File view of a file chooser showing an icon per file extension; files of other extensions, or
 * whose icon is null (not shipped), keep the default icon.
 */
public class FlatFileView extends FileView {

    private final Map<String, ImageIcon> icons = new HashMap<String, ImageIcon>();

    /** Icon of the files with this extension. */
    public void putIcon(String extension, ImageIcon icon) {
        // Keys are stored in lower case so that getIcon ignores case.
        icons.put(extension.toLowerCase(), icon);
    }

    @Override
    public Icon getIcon(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A null result makes the chooser keep its default icon; this also covers folders and
        // names without a dot. Only the text after the last dot is looked up, so "a.tar.gz" looks
        // up "gz".
        return dot < 0 || file.isDirectory() ? null : icons.get(name.substring(dot + 1).toLowerCase());
    }
}
