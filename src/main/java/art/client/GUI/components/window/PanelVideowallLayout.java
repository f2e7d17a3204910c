package art.client.GUI.components.window;

import art.client.GUI.components.devices.window.cctv.mura.layouts.PanelMuraActionsLayoutDiagram;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Preview of one layout of a videowall: its name above its diagram.
 */
public class PanelVideowallLayout extends FlatPanel {

    private PanelMuraActionsLayoutDiagram layoutDiagram = null;

    /**
     * Throws whatever building the diagram throws; PanelVideowallLayouts then leaves this layout
     * out.
     */
    public PanelVideowallLayout(Mura mura, MuraConfigurationLayout layoutConfiguration) throws Exception {
        layoutDiagram = new PanelMuraActionsLayoutDiagram(mura, layoutConfiguration);

        FlatLabel label = new FlatLabel(layoutConfiguration.name);
        // 0 = centred
        label.getLook().horizontalAlignment = SwingConstants.CENTER;
        // Only the 22 px height counts, because in the north of a BorderLayout the label is
        // stretched to the panel's width.
        label.setPreferredSize(new Dimension(0, 22));
        label.revalidate();

        FlatPanel panelDiagram = new FlatPanel();
        panelDiagram.setLayout(new BorderLayout());
        panelDiagram.add(layoutDiagram, BorderLayout.CENTER);
        // 4 px margin on every side of the diagram.
        panelDiagram.setBorder(new EmptyBorder(4, 4, 4, 4));
        panelDiagram.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
        panelDiagram.getLook().opaque = true;
        panelDiagram.revalidate();

        setLayout(new BorderLayout());
        add(label, BorderLayout.NORTH);
        add(panelDiagram, BorderLayout.CENTER);
        setRaisedBorder(1, 1, 1, 1);
    }

    public PanelMuraActionsLayoutDiagram getLayoutDiagram() {
        return layoutDiagram;
    }
}
