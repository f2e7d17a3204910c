package art.client.GUI.components.window.vms.pictogramlibrary;

import art.library.gui.flat.FlatList;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;
import art.library.utils.ArticImages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

/**
 * The pictograms of one size, side by side with their names. Double-clicking one accepts it: the
 * listener (a message editor picking a pictogram) gets it.
 */
public class PanelVmsPictograms extends FlatPanel {

    /** Side of the square each pictogram is drawn in, in pixels */
    private static final int ICON_SIZE = 72;

    private final FlatList<VmsGeneralCommandsPictogram> list = new FlatList<>();
    /**
     * Icons are built once per pictogram; emptied when the list is replaced so icons of a former
     * list are not kept.
     */
    private final Map<VmsGeneralCommandsPictogram, ImageIcon> micon = new HashMap<>();
    private PanelVmsPictogramsListener listener = null;

    public PanelVmsPictograms() {
        setLayout(new BorderLayout());
        // With HORIZONTAL_WRAP and -1 visible rows, each row holds as many pictograms as the width
        // allows.
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        list.setVisibleRowCount(-1);
        // The extra width and height leave room for the name under the icon.
        list.setFixedCellWidth(ICON_SIZE + 40);
        list.setFixedCellHeight(ICON_SIZE + 30);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> jlist, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(jlist, value, index, isSelected, cellHasFocus);
                VmsGeneralCommandsPictogram pictogram = (VmsGeneralCommandsPictogram) value;
                label.setText(pictogram.name);
                label.setIcon(PanelVmsPictograms.this.getIcon(pictogram));
                label.setHorizontalTextPosition(SwingConstants.CENTER);
                label.setVerticalTextPosition(SwingConstants.BOTTOM);
                label.setHorizontalAlignment(SwingConstants.CENTER);
                return label;
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The first click of a double-click selects the pictogram that is then accepted.
                if (e.getClickCount() == 2) {
                    accept();
                }
            }
        });
        add(new FlatScrollPane(list), BorderLayout.CENTER);
    }

    public void setListener(PanelVmsPictogramsListener listener) {
        this.listener = listener;
    }

    public void setPictograms(List<VmsGeneralCommandsPictogram> lpictogram) {
        micon.clear();
        list.setValues(lpictogram.toArray(new VmsGeneralCommandsPictogram[0]));
    }

    /** The pictogram selected, or null */
    public VmsGeneralCommandsPictogram getSelectedPictogram() {
        return list.getSelectedValue();
    }

    /** Hands the selected pictogram to the listener */
    public void accept() {
        VmsGeneralCommandsPictogram pictogram = getSelectedPictogram();
        if (listener != null && pictogram != null) {
            listener.acceptVmsPictograms(pictogram);
        }
    }

    /** The pictogram enlarged to the icon size, keeping its proportions */
    private ImageIcon getIcon(VmsGeneralCommandsPictogram pictogram) {
        return micon.computeIfAbsent(pictogram, p -> {
            try {
                // Kept at least 1 so the scale never divides by zero.
                int width = Math.max(1, p.width);
                int height = Math.max(1, p.height);
                // The smaller ratio fits both sides. Example: a 16x8 pictogram scales by min(4.5,
                // 9) = 4.5, to 72x36.
                double scale = Math.min((double) ICON_SIZE / width, (double) ICON_SIZE / height);
                return new ImageIcon(ArticImages.getBufferedImage((int) Math.max(1, width * scale), (int) Math.max(1, height * scale), p.data));
            } catch (Exception ex) {
                // An image that cannot be built shows as a blank square. It stays cached and is
                // not tried again until the list is replaced.
                return new ImageIcon(new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_RGB));
            }
        });
    }
}
