package art.client.GUI.components.window.card.cctv;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JWindow;

/**
 * Window that libVLC lays over the video of a PanelCameraVideoRender: the preset list,
 * the playback status and the recording button that the card's overlay buttons act on.
 */
public class OverlayClient extends JWindow {

    /** Colour of the overlay buttons and of the tint behind the preset list */
    public static Color color = new Color(64, 128, 255);

    public PresetComponent componentPreset;
    public PlaybackStatusComponent componentPlaybackStatus;
    public VideoRecordingButton componentVideoRecording;

    /** Shows what the player does: 0 playing (nothing shown), 3 recording ("REC" with a red dot) */
    public static class PlaybackStatusComponent extends JComponent {

        private int status = 0;

        public void setStatus(int status) {
            this.status = status;
            // Repaints right away, since paint() reads the status on every pass.
            repaint();
        }

        @Override
        public void paint(Graphics g) {
            // Any status other than 3 draws nothing at all, so the component stays see-through
            // over the video.
            if (status != 3) {
                return;
            }
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(Color.red);
            // The dot spans x 2–18 and y 4–20, and the text baseline is at y 18, 6 px right of the
            // dot. The component needs about 20 px of height to show both.
            g2.fillOval(2, 4, 16, 16);
            g2.setColor(Color.white);
            g2.drawString("REC", 24, 18);
        }
    }
}
