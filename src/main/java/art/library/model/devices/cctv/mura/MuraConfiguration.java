package art.library.model.devices.cctv.mura;

import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Layouts and sources of a videowall.
 */
public class MuraConfiguration extends DeviceConfiguration {

    /**
     * Names are not checked for duplicates; the lookups return the first match.
     */
    public List<MuraConfigurationLayout> llayout = new ArrayList<>();
    public List<MuraConfigurationSource> lsource = new ArrayList<>();

    public MuraConfiguration() {
    }

    /**
     * The layout with this name, or null.
     */
    public MuraConfigurationLayout getLayout(String name) {
        for (MuraConfigurationLayout layout : llayout) {
            // A null name never matches, and layouts without a name are skipped.
            if (layout.name != null && layout.name.equals(name)) return layout;
        }
        return null;
    }

    /**
     * The source with this name, or null.
     */
    public MuraConfigurationSource getSource(String name) {
        for (MuraConfigurationSource source : lsource) {
            if (source.name != null && source.name.equals(name)) return source;
        }
        return null;
    }

    /**
     * The source after this one in the list, the first after the last; the first when the
     * source is not in the list, null when there are no sources.
     */
    public MuraConfigurationSource getNextSource(MuraConfigurationSource source) {
        if (lsource.isEmpty()) return null;
        // indexOf gives -1 when the source is absent, so the result is the first; with 3 sources,
        // index 2 wraps to (2 + 1) % 3 = 0.
        int index = lsource.indexOf(source);
        return lsource.get((index + 1) % lsource.size());
    }

    /**
     * The source before this one in the list, the last before the first; the last when the
     * source is not in the list, null when there are no sources.
     */
    public MuraConfigurationSource getPreviousSource(MuraConfigurationSource source) {
        if (lsource.isEmpty()) return null;
        int index = lsource.indexOf(source);
        // Index 0 and absent (-1) both give the last, e.g. with 3 sources index 2.
        return lsource.get((index <= 0) ? lsource.size() - 1 : index - 1);
    }

    /**
     * Adds a source, numbered after the highest number in use.
     */
    public void addSource(MuraConfigurationSource source) {
        int number = 0;
        for (MuraConfigurationSource s : lsource) {
            // Gaps are not reused: numbers 1, 2 and 5 give 6; an empty list gives 1. The number of
            // the passed source is overwritten.
            number = Math.max(number, s.number);
        }
        source.number = number + 1;
        lsource.add(source);
    }

    /**
     * Removes the source with this name.
     */
    public void deleteSource(String name) {
        // Removes every source with this name; a null name removes none.
        lsource.removeIf(source -> source.name != null && source.name.equals(name));
    }
}
