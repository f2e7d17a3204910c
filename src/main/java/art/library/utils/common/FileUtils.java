package art.library.utils.common;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(File file) {
        // Null for a plain file or an unreadable folder; any child left behind makes the final
        // delete return false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return file.delete();
    }

    /**
     * True when the file name ends with "." and the extension (case ignored).
     */
    public static boolean isValidExtension(File file, String extension) {
        return file.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    /**
     * The same file when its name has an extension, otherwise the file with ".extension" added.
     */
    public static File addExtensionIfNoAny(File file, String extension) {
        if (file == null) return null;
        // > 0: a leading dot is not an extension, so ".profile" gets one added.
        if (file.getName().lastIndexOf('.') > 0) return file;
        return new File(file.getPath() + "." + extension);
    }
}
