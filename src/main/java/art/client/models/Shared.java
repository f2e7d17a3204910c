/*
 * Holds process-wide static state for the client (configuration, model, application code and name,
 * a lock object and flags) and helpers that windows call. Message and locale lookups fall back to
 * the identifier or the default locale while configuration is unset. Argument helpers scan args
 * case-insensitively, the version helpers read key=value lines at fixed positions from a resource,
 * and licence code generation ends the process.
 */
package art.client.models;

import art.client.configuration.Configuration;
import art.library.gui.flat.FlatDialog;
import art.library.utils.licence.Licence;
import art.library.utils.resources.Resources;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class contains the methods shared to all windows.
 */
public class Shared {

    private static String applicationCode = "APPLICATION_CODE_PLACEHOLDER";
    public static String applicationName = "art.client";
    /**
     * Starts null; getMessage catches and getLocale checks that case, so both work before a
     * configuration is assigned.
     */
    public static Configuration configuration = null;
    public static Model model = null;
    public static Object lockClient = new Object();
    public static Cursor cursorDragging = null;
    public static boolean isMura = false;
    public static boolean isConnectionExternal = false;

    /**
     * Any failure, including a null configuration, returns the identifier itself, so a key such as
     * "&New" is shown unchanged.
     */
    public static String getMessage(String identifier) {
        try {
            return configuration.getMessage(identifier);
        } catch (Exception e) {
            return identifier;
        }
    }

    public static Locale getLocale() {
        if (configuration == null) {
            return Locale.getDefault();
        }
        return configuration.getLocale();
    }

    /**
     * Returns the argument after the first case-insensitive match, e.g. {"-port","80"} with
     * "-PORT" gives "80". If the match is the last argument, the out-of-range read is caught and
     * null is returned, as it is when nothing matches or args is null.
     */
    public static String getParameter(String args[], String parameter) {
        try {
            for (int i = 0; i < args.length; i++) {
                if (args[i].equalsIgnoreCase(parameter)) {
                    return args[i + 1];
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * A null args array is caught and gives false.
     */
    public static boolean existParameter(String args[], String parameter) {
        try {
            for (int i = 0; i < args.length; i++) {
                if (args[i].equalsIgnoreCase(parameter)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void setApplicationCode(String code) {
        applicationCode = code;
    }

    public static void setApplicationName(String name) {
        applicationName = name; 
    }

    public static String getApplicationName() {
        return applicationName;
    }

    public static String getApplicationCode() {
        return applicationCode;
    }

    public static void printVersion(String applicationName, String fileName) {
        try {
            String data = new String(Resources.getResourceData(fileName));
            // Drops blank lines and the final line break so the fixed indexes below count only
            // lines with content.
            data = data.replaceAll("(?m)^\\s*\\r?\\n|\\r?\\n\\s*(?!.*\\r?\\n)", "");
            String lines[] = data.split("\\r?\\n");
            System.out.println(applicationName
                    + ", version: "
                    + lines[2].replace("major=", "") + "."
                    + lines[3].replace("minor=", "") + "."
                    + lines[4].replace("revision=", "") + " "
                    + lines[5].replace("build=", " ") + ", "
                    + lines[1].replace("date=", ""));

        } catch (Exception ex) {
        }
    }

    /**
     * Prints the same line as printVersion and returns the values by key. The println reads every
     * index before any put, so with no resource or fewer than six lines the map comes back empty,
     * never partial.
     */
    public static Map<String, String> getVersion(String applicationName, String fileName) {
        /* variables */
        Map<String, String> mProperties = new HashMap<>();
        
        try {
            String data = new String(Resources.getResourceData(fileName));
            data = data.replaceAll("(?m)^\\s*\\r?\\n|\\r?\\n\\s*(?!.*\\r?\\n)", "");
            String lines[] = data.split("\\r?\\n");
            System.out.println(applicationName
                    + ", version: "
                    + lines[2].replace("major=", "") + "."
                    + lines[3].replace("minor=", "") + "."
                    + lines[4].replace("revision=", "") + " "
                    + lines[5].replace("=", " ") + ", "
                    + lines[1].replace("date=", ""));
            
            mProperties.put("date", lines[1].replace("date=", ""));
            mProperties.put("major", lines[2].replace("major=", ""));
            mProperties.put("minor", lines[3].replace("minor=", ""));
            mProperties.put("revision", lines[4].replace("revision=", ""));
            // The build value keeps a leading space because its key text is replaced with a space.
            mProperties.put("build", lines[5].replace("build=", " "));
           
        } catch (Exception ex) {
        }
        
        return mProperties;
    }

    /**
     * Copies the licence code for the current application code to the system clipboard, prints it
     * and shows it in a dialog. If that fails, an error dialog is tried. Either way the JVM then
     * exits with status 0.
     */
    public static void codeGeneration() {
        try {
            String code = Licence.codeGeneration(Shared.getApplicationCode());
            StringSelection stringSelection = new StringSelection(code);
            Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
            clpbrd.setContents(stringSelection, null);

            String message = Shared.getMessage("Copy below code and send to provider to activate product");
            message += "\n\n" + code + "\n\n";
            System.out.println(message);
            FlatDialog.showDialog(null, Shared.getMessage("License code"), message, true, (byte) 0);
        } catch (Exception e) {
            try {
                String message = Shared.getMessage("Error in licence generation");
                message += "\n";
                message += Shared.getMessage("Contact provider to solve the problem");
                System.out.println(message);
                FlatDialog.showDialog(null, Shared.getMessage("Error"), message, true, (byte) 3);
            } catch (Exception e1) {
            }
        }
        System.exit(0);
    }

}
