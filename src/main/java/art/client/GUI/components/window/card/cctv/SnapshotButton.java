/*
 * An overlay button that, on press, takes a snapshot of the current video frame and opens it in a
 * PictureWindow titled with the camera; release only clears the pressed look.
 */
package art.client.GUI.components.window.card.cctv;

import art.client.models.Shared;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

public class SnapshotButton extends OverlayButton {

    public SnapshotButton(BufferedImage image, PanelCameraVideoRender panelCameraVideoRender) {
        super(image, panelCameraVideoRender);
        this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                setSelected(true);
                doSnapshot();
            }

            public void mouseReleased(MouseEvent e) {
                setSelected(false);
            }
        });
    }

    public void doSnapshot() {
        // invokeLater runs the capture on the event thread after the press event finishes; with no
        // media player nothing happens, and other errors are printed.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    if (panelCameraVideoRender.mediaPlayer != null) {
                        BufferedImage snapshot = panelCameraVideoRender.mediaPlayer.snapshots().get();
                        PictureWindow pictureWindow = new PictureWindow(snapshot, Shared.getMessage("Snapshot") + " " + panelCameraVideoRender.camera.toString());
                        // The window opens at half the frame size but prefers full size, so a 1920
                        // by 1080 frame opens at 960 by 540.
                        pictureWindow.setSize(new Dimension(snapshot.getWidth() / 2, snapshot.getHeight() / 2));
                        pictureWindow.setPreferredSize(new Dimension(snapshot.getWidth(), snapshot.getHeight()));
                        pictureWindow.setVisible(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
