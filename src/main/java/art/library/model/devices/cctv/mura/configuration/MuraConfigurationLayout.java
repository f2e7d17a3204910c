package art.library.model.devices.cctv.mura.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of a videowall: its windows.
 */
public class MuraConfigurationLayout {

    public String group;
    public String name;
    /** "#RRGGBB". */
    public String backgroundColor;
    public List<MuraConfigurationLayoutWindow> lwindow = new ArrayList<>();

    public MuraConfigurationLayout() {
    }

    /**
     * The window with this number, or null.
     */
    public MuraConfigurationLayoutWindow getWindowNumber(int number) {
        for (MuraConfigurationLayoutWindow window : lwindow) {
            // Windows whose number is not a number count as 0, so asking for 0 can return one.
            if (window.getNumber() == number) return window;
        }
        return null;
    }

    /**
     * Highest window number, 0 when there are no windows.
     */
    public int getLastWindowNumber() {
        // Starts at 0, so negative numbers never raise it; one more than the result is above every
        // number in use.
        int result = 0;
        for (MuraConfigurationLayoutWindow window : lwindow) {
            result = Math.max(result, window.getNumber());
        }
        return result;
    }

    /**
     * Puts the window in place of the one with its caption, or adds it.
     */
    public void updateWindow(MuraConfigurationLayoutWindow window) {
        for (int i = 0; i < lwindow.size(); i++) {
            // Replaces only the first window with the caption, keeping its place in the list; a
            // null caption is always added.
            if (lwindow.get(i).caption != null && lwindow.get(i).caption.equals(window.caption)) {
                lwindow.set(i, window);
                return;
            }
        }
        lwindow.add(window);
    }

    public void removeWindow(String caption) {
        // Removes every window with this caption; null removes none.
        lwindow.removeIf(window -> window.caption != null && window.caption.equals(caption));
    }
}
