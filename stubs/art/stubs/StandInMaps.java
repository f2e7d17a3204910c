// STAND-IN (test scope), not the real server: replaces the object store (macros) and the file store (schematic maps) of the transactions server.
package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.general.ModelFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * STAND-IN (test scope) for the map operations of the transactions server:
 * - the objects store (the macros of the macros map and of the procedures), kept in
 *   StandInData.objects: an object is identified by its class, folder and name (its public
 *   fields "folder" and "name"), and storing one replaces the one identified the same way;
 * - the files store of the schematic maps (folder "svg": the drawings, folder "java": the code
 *   that colours them), read from the folders of stubs/files.
 */
final class StandInMaps {

    static final String FILES = "stubs/files";

    private StandInMaps() {
    }

    /** getObjectsSummary: the objects of the class, in the folder (or below it, with folder_like) */
    static Object[] getObjectsSummary(StandInData data, InteropParameters parameters) {
        String classname = (String) parameters.getParameterValue("classname");
        String folder = (String) parameters.getParameterValue("folder");
        boolean folderLike = Boolean.parseBoolean(String.valueOf(parameters.getParameterValue("folder_like")));
        List<Object> result = new ArrayList<>();
        for (Object object : data.objects) {
            if (!object.getClass().getName().equals(classname)) continue;
            String objectFolder = String.valueOf(field(object, "folder"));
            if (folder == null || (folderLike ? objectFolder.startsWith(folder) : objectFolder.equals(folder))) result.add(object);
        }
        return result.toArray();
    }

    /**
     * getObjects: the object of the class with the folder and name asked (an error when there is
     * none), or all those of the class (in the folder, when asked) when no name is given.
     */
    static InteropResponse getObjects(StandInData data, InteropParameters parameters) throws SerializationException {
        String classname = (String) parameters.getParameterValue("classname");
        String folder = (String) parameters.getParameterValue("folder");
        String name = (String) parameters.getParameterValue("name");
        List<Object> result = new ArrayList<>();
        for (Object object : data.objects) {
            if (!object.getClass().getName().equals(classname)) continue;
            if (folder != null && !folder.equals(field(object, "folder"))) continue;
            if (name != null && !name.equals(field(object, "name"))) continue;
            result.add(object);
        }
        if (name == null) return new InteropResponse(result.toArray());
        if (result.isEmpty()) throw new SerializationException("No " + classname + " " + folder + "/" + name);
        return new InteropResponse(result.get(0));
    }

    /** addObject: stores the object (or the objects) of the body, each replacing its namesake */
    static boolean addObject(StandInData data, InteropParameters parameters) throws SerializationException {
        Object body = parameters.getBodyContentValue(Object.class);
        Object[] lobject = body instanceof Object[] ? (Object[]) body : new Object[] { body };
        for (Object object : lobject) {
            if (field(object, "name") == null) throw new SerializationException("An object of the store needs a name");
            data.objects.removeIf(stored -> stored.getClass().equals(object.getClass())
                    && Objects.equals(field(stored, "folder"), field(object, "folder"))
                    && Objects.equals(field(stored, "name"), field(object, "name")));
            data.objects.add(object);
        }
        return true;
    }

    /** listFiles: the files of a folder of the store (its name without extension, and the extension) */
    static ModelFile[] listFiles(InteropParameters parameters) throws SerializationException {
        String folder = (String) parameters.getParameterValue("folder");
        File[] lfile = new File(FILES, folder == null ? "" : folder).listFiles(File::isFile);
        List<ModelFile> result = new ArrayList<>();
        for (File file : lfile == null ? new File[0] : lfile) {
            int dot = file.getName().lastIndexOf('.');
            ModelFile modelFile = new ModelFile();
            modelFile.folder = folder;
            modelFile.name = dot < 0 ? file.getName() : file.getName().substring(0, dot);
            modelFile.extension = dot < 0 ? "" : file.getName().substring(dot + 1);
            result.add(modelFile);
        }
        result.sort((a, b) -> a.name.compareTo(b.name));
        return result.toArray(new ModelFile[0]);
    }

    /** getFile: the content of the file named by folder, name and extension */
    static byte[] getFile(InteropParameters parameters) throws SerializationException {
        String folder = (String) parameters.getParameterValue("folder");
        String name = (String) parameters.getParameterValue("name");
        String extension = (String) parameters.getParameterValue("extension");
        File file = new File(new File(FILES, String.valueOf(folder)), name + (extension == null || extension.isEmpty() ? "" : "." + extension));
        try {
            if (name == null || name.contains("..") || !file.isFile()) throw new IOException("no such file");
            return Files.readAllBytes(file.toPath());
        } catch (IOException ex) {
            throw new SerializationException("File not found: " + folder + "/" + name + "." + extension);
        }
    }

    private static Object field(Object object, String name) {
        try {
            return object.getClass().getField(name).get(object);
        } catch (Exception ex) {
            return null;
        }
    }
}
