package art.library.gui.flat.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter of a file chooser: folders and the files with one of the extensions (ignoring case).
 */
public class FlatFileFilter extends FileFilter {

    private final String[] extensions;
    private final String description;

    public FlatFileFilter(String[] extensions, String description) {
        this.extensions = extensions;
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
        // Folders are always accepted, so the user can still browse into them.
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (String extension : extensions) {
            // Extensions are given without the dot. For example, "png" matches "a.PNG" but not
            // "apng".
            if (name.endsWith("." + extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
