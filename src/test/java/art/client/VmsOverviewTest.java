package art.client;

import art.client.GUI.components.window.vms.overview.PanelVmsOverviewCell;
import art.client.GUI.components.window.vms.overview.WindowVmsOverview;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.VmsGeneralStatus;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;
import art.library.vmsboard.BoardDocument;
import art.library.vmsboard.BoardText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The VMS overview shows a cell per sign of the stand-in, drawing the message it shows; a
 * sequence is stepped through, each message for its own time.
 */
class VmsOverviewTest {

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
    }

    @Test
    void overviewListsSignsWithTheirCurrentMessage() throws Exception {
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("VMS-001") != null
                && Shared.model.modelDevices.getDevice("VMS-002") != null));

        List<String> lidentifier = new ArrayList<>();
        int[] lit = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            WindowVmsOverview window = new WindowVmsOverview();
            for (VmsGeneral vms : window.getSigns()) lidentifier.add(vms.getIdentifier());
            window.dispose();
            // VMS-002 shows ROADWORKS in amber (stand-in data)
            lit[0] = count(paint(new PanelVmsOverviewCell((VmsGeneral) Shared.model.modelDevices.getDevice("VMS-002"), false)), 0, 400);
        });
        assertTrue(lidentifier.containsAll(List.of("VMS-001", "VMS-002")), lidentifier.toString());
        // More than 100 amber pixels means the message was drawn, not just the dark board.
        assertTrue(lit[0] > 100, "amber dots of the message: " + lit[0]);
    }

    @Test
    void sequenceShowsEachMessageForItsTime() throws Exception {
        VmsGeneral vms = new VmsGeneral();
        VmsGeneralInformation information = new VmsGeneralInformation();
        information.width = 96;
        information.height = 32;
        vms.information = information;
        VmsGeneralStatus status = new VmsGeneralStatus();
        // On a 96-dot-wide board, x 2 falls in the left half and x 84 in the right.
        status.lmessage.add(message(2, 2));     // lit at the left, 2 s
        status.lmessage.add(message(84, 3));    // lit at the right, 3 s
        vms.status = status;

        List<String> sides = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            PanelVmsOverviewCell cell = new PanelVmsOverviewCell(vms, false);
            // Each timer() call is taken as one second. 2 s of the first message gives L, L, 3 s
            // of the second gives R, R, R, and then the sequence starts over with L.
            for (int second = 0; second < 6; second++) {
                BufferedImage image = paint(cell);
                // Each image's left half (columns 0–199) is compared with its right half
                // (200–399).
                sides.add(count(image, 0, 200) > count(image, 200, 400) ? "L" : "R");
                cell.timer();
            }
        });
        assertEquals(List.of("L", "L", "R", "R", "R", "L"), sides);
    }

    private static VmsGeneralStatusMessage message(int x, float time) {
        BoardDocument document = new BoardDocument(96, 32);
        BoardText text = BoardDocument.createText(x, 8, Color.orange, new Font("Dialog", Font.BOLD, 12), true, 0, 0, 2);
        text.setText("II");
        document.lobject.add(text);
        VmsGeneralStatusMessage message = new VmsGeneralStatusMessage();
        message.document = document;
        message.time = time;
        return message;
    }

    /** The cell drawn at 400 x 200 pixels */
    private static BufferedImage paint(PanelVmsOverviewCell cell) {
        // Sized and laid out by hand because the cell is never shown. Without layout, its children
        // keep a zero size and draw nothing.
        cell.setSize(400, 200);
        layout(cell);
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        cell.paint(g);
        g.dispose();
        return image;
    }

    private static void layout(Container container) {
        // The parent is laid out before its children, so the children already have their sizes
        // when their own layout runs.
        container.doLayout();
        for (Component component : container.getComponents()) {
            if (component instanceof Container) layout((Container) component);
        }
    }

    /** Amber (lit) pixels between the columns from and to */
    private static int count(BufferedImage image, int from, int to) {
        int count = 0;
        for (int x = from; x < to; x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                Color color = new Color(image.getRGB(x, y));
                // Amber here means red above 150, green above 80 and blue below 80, which
                // Color.orange (255, 200, 0) passes.
                if (color.getRed() > 150 && color.getGreen() > 80 && color.getBlue() < 80) count++;
            }
        }
        return count;
    }
}
