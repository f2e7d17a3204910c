package art.client.GUI.components.window;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

/**
 * The layouts of a videowall as previews, so many in a row, scrolled down.
 */
public class PanelVideowallLayouts extends FlatPanel {

    private FlatPanel panelLayouts = null;

    public PanelVideowallLayouts(Mura mura, int columns) {
        panelLayouts = new FlatPanel();
        // With zero rows, the grid adds a row for every `columns` previews. `columns` must not be
        // zero, since GridLayout rejects both being zero.
        panelLayouts.setLayout(new GridLayout(0, columns));
        for (MuraConfigurationLayout layoutConfiguration : mura.getDeviceConfiguration().llayout) {
            // A layout whose preview can't be built is skipped, and the rest still show.
            try {
                PanelVideowallLayout panelLayout = new PanelVideowallLayout(mura, layoutConfiguration);
                // All grid cells share one size, so the grid asks for 120 px per column and 100 px
                // per row.
                panelLayout.setPreferredSize(new Dimension(120, 100));
                panelLayouts.add(panelLayout);
            } catch (Exception ex) {
            }
        }
        setLayout(new BorderLayout());
        add(new FlatScrollPane(panelLayouts), BorderLayout.CENTER);
    }
}
