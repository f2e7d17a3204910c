package art.client.GUI.components.window.vms.overview;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.VmsGeneralStatus;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;
import art.library.vmsboard.BoardDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.Timer;

/**
 * One sign as the overview shows it: its current message drawn as the sign's lit dots (a sign
 * without messages shows its dots off) over a small table (name, message of the sequence,
 * priority). A sequence of several messages is stepped through, each for its own time. The cell
 * reads the sign again on each timer(): the overview window calls it every second, or, with
 * ownTimer (a popup), the cell runs its own one-second timer while it is shown.
 */
public class PanelVmsOverviewCell extends FlatPanel {

    /**
     * Null when the overview window calls timer(); then the cell never steps on its own.
     */
    private final VmsGeneral vmsGeneral;
    private final FlatTableInput table;
    private final PanelImage panelImage;
    private Timer ownTimer = null;

    /** Index in the sequence of the message shown, and seconds it has been shown */
    private int index = 0;
    private int seconds = 0;

    public PanelVmsOverviewCell(VmsGeneral vmsGeneral, boolean ownTimer) {
        this.vmsGeneral = vmsGeneral;
        setLayout(new BorderLayout());
        panelImage = new PanelImage();
        table = new FlatTableInput(90);
        table.addTextField(Shared.getMessage("Name"));
        table.addTextField(Shared.getMessage("Message"));
        table.addTextField(Shared.getMessage("Priority"));
        table.setEditable(false);
        table.setPreferredSize(new Dimension(0, table.getDimensionHeight()));
        add(panelImage, BorderLayout.CENTER);
        add(table, BorderLayout.SOUTH);
        if (ownTimer) {
            // Only built here; it runs from addNotify to removeNotify, so a cell not on screen
            // does not step.
            this.ownTimer = new Timer(1000, e -> timer());
        }
        refresh();
    }

    public VmsGeneral getVmsGeneral() {
        return vmsGeneral;
    }

    /** Height of the table under the image */
    public int getDimensionHeightTable() {
        return table.getDimensionHeight();
    }

    /** One second more: the next message of the sequence when the current one has had its time */
    public void timer() {
        List<VmsGeneralStatusMessage> lmessage = getMessages();
        // The second is counted before the check, so a message with time 2 is shown for two calls.
        seconds++;
        // The time is rounded and kept at least 1, so a message with time 0 or 0.3 still gets one
        // second. Example: time 2.6 rounds to 3.
        if (index < lmessage.size() && seconds >= Math.max(1, Math.round(lmessage.get(index).time))) {
            index++;
            seconds = 0;
        }
        refresh();
    }

    /** Reads the sign again: the message to show and the table */
    private void refresh() {
        List<VmsGeneralStatusMessage> lmessage = getMessages();
        // Past the last message, or when the sequence got shorter, the first message is shown
        // again.
        if (index >= lmessage.size()) {
            index = 0;
        }
        VmsGeneralStatus status = vmsGeneral.getDeviceStatus();
        table.setValue(Shared.getMessage("Name"), vmsGeneral.toString());
        // Position in the sequence: the second of three reads "2 / 3".
        table.setValue(Shared.getMessage("Message"), lmessage.isEmpty() ? "" : (index + 1) + " / " + lmessage.size());
        table.setValue(Shared.getMessage("Priority"), lmessage.isEmpty() || status == null ? "" : String.valueOf(status.priority));
        panelImage.setDocument(lmessage.isEmpty() ? null : lmessage.get(index).document);
    }

    private List<VmsGeneralStatusMessage> getMessages() {
        VmsGeneralStatus status = vmsGeneral.getDeviceStatus();
        return status != null && status.hasMessages() ? status.lmessage : List.of();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (ownTimer != null) {
            ownTimer.start();
        }
    }

    @Override
    public void removeNotify() {
        // Stopped before the panel leaves the screen, so a closed popup does not keep a timer
        // running.
        if (ownTimer != null) {
            ownTimer.stop();
        }
        super.removeNotify();
    }

    /** The face of the sign, drawn again when the message or the size changes */
    private class PanelImage extends FlatPanel {

        private BoardDocument document = null;
        private boolean changed = true;
        private BufferedImage image = null;

        void setDocument(BoardDocument document) {
            // Compared by reference: the same document object set again is not drawn again. A null
            // image forces the first drawing.
            if (document != this.document || image == null) {
                this.document = document;
                changed = true;
                repaint();
            }
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // A 4 pixel margin on each side; the image is drawn at 4, 4.
            int width = getWidth() - 8;
            int height = getHeight() - 8;
            if (width <= 0 || height <= 0) {
                return;
            }
            // The image is kept between paints and drawn again only when the document changed or
            // the size did.
            if (changed || image == null || image.getWidth() != width || image.getHeight() != height) {
                VmsGeneralInformation information = vmsGeneral.getDeviceInformation();
                // A sign without messages shows its dots off.
                BoardDocument face = document != null ? document : new BoardDocument(information.width, information.height);
                image = face.getRealisticImage(information, width, height, document == null);
                changed = false;
            }
            g.drawImage(image, 4, 4, null);
        }
    }
}
