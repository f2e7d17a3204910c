package art.library.utils.resources;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import javax.swing.ImageIcon;

/**
 * Finds the application's files by their path ("data/art.client/..."): on the class path first,
 * then under the working folder.
 *
 * Icons are not shipped: a missing file gives null, and the flat components show no icon.
 */
public class Resources {

    /**
     * The URL of the file, or null when there is no such file.
     */
    public static URL getResourceURL(String path) {
        return find(path);
    }

    public static ImageIcon getResourceIcon(String path) {
        URL url = getResourceURL(path);
        return url == null ? null : new ImageIcon(url);
    }

    public static ImageIcon getResourceImageIcon(String path) {
        return getResourceIcon(path);
    }

    public static Image getResourceImage(String path) {
        ImageIcon icon = getResourceIcon(path);
        return icon == null ? null : icon.getImage();
    }

    /**
     * The file's stream, or null when there is no such file.
     */
    public static InputStream getResourceStream(String path) throws IOException {
        URL url = find(path);
        return url == null ? null : url.openStream();
    }

    /**
     * The file's bytes, or null when there is no such file.
     */
    public static byte[] getResourceData(String path) throws IOException {
        try (InputStream stream = getResourceStream(path)) {
            // try-with-resources skips close on a null stream, so a missing file returns null
            // without error.
            return stream == null ? null : stream.readAllBytes();
        }
    }

    /**
     * The file of that path: the class path's copy when it is a plain file, otherwise the path
     * under the working folder (which may not exist yet, for writing).
     */
    public static File getResourceFile(String path) {
        URL url = find(path);
        // Only file: URLs map to a File; a copy inside a jar falls through to the working folder
        // path.
        if (url != null && "file".equals(url.getProtocol())) {
            try {
                return new File(url.toURI());
            } catch (Exception e) {
            }
        }
        return new File(path);
    }

    private static URL find(String path) {
        // The context loader comes first and can be null on some threads, hence the fallback to
        // this class's loader.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = loader == null ? null : loader.getResource(path);
        if (url == null) url = Resources.class.getClassLoader().getResource(path);
        if (url != null) return url;
        File file = new File(path);
        // isFile: a folder under the working folder is never returned, though a class path folder
        // can be.
        if (file.isFile()) {
            try {
                return file.toURI().toURL();
            } catch (MalformedURLException e) {
            }
        }
        return null;
    }
}
