package art.client.GUI.components.window.card.cctv;

import art.library.model.devices.cctv.camera.Camera;
import art.library.utils.ArticImages;
import art.library.utils.resources.Resources;

import com.sun.jna.platform.WindowUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Transparent window that libVLC lays over the video of a PanelCameraVideoRender: the preset list
 * at the left, the playback status at the top left and the buttons (presets, save preset,
 * snapshot, recording) at the top right.
 */
public class OverlayClient extends Window {

    /** Colour of the overlay buttons and of the tint behind the preset list */
    public static Color color = new Color(64, 128, 255);

    public PresetComponent componentPreset;
    public PlaybackStatusComponent componentPlaybackStatus;
    public VideoRecordingButton componentVideoRecording;
    private final PresetEditButton componentPresetEdit;
    private final PresetSaveButton componentPresetSave;
    private final SnapshotButton componentSnapshot;

    public OverlayClient(JFrame frame, PanelCameraVideoRender panelCameraVideoRender) {
        super(frame, WindowUtils.getAlphaCompatibleGraphicsConfiguration());
        this.setBackground(new Color(0, 0, 0, 0));
        this.setLayout(null);
        componentPreset = new PresetComponent(panelCameraVideoRender, frame);
        componentPlaybackStatus = new PlaybackStatusComponent();
        componentVideoRecording = new VideoRecordingButton(getImage("data/art.client/icons/32x32/video-camera.png"), panelCameraVideoRender);
        componentPresetEdit = new PresetEditButton(getImage("data/art.client/icons/32x32/list.png"), panelCameraVideoRender);
        componentPresetSave = new PresetSaveButton(getImage("data/art.client/icons/32x32/save.png"), panelCameraVideoRender, frame, componentPreset);
        componentSnapshot = new SnapshotButton(getImage("data/art.client/icons/32x32/photo-camera.png"), panelCameraVideoRender);
        this.add(componentPreset);
        this.add(componentPlaybackStatus);
        this.add(componentVideoRecording);
        this.add(componentPresetEdit);
        this.add(componentPresetSave);
        this.add(componentSnapshot);
        setCamera(panelCameraVideoRender.camera);
    }

    /** The camera whose presets the save button stores */
    void setCamera(Camera camera) {
        componentPresetSave.setCamera(camera);
    }

    @Override
    public void paint(Graphics g) {
        int w = getWidth();
        componentPreset.setBounds(0, 48, 256, Math.max(0, getHeight() - 48));
        componentPlaybackStatus.setBounds(16, 16, 96, 24);
        componentPresetEdit.setBounds(w - 176, 16, 32, 32);
        componentPresetSave.setBounds(w - 136, 16, 32, 32);
        componentSnapshot.setBounds(w - 88, 16, 32, 32);
        componentVideoRecording.setBounds(w - 48, 16, 32, 32);
        super.paint(g);
    }

    /** An icon in the overlay colour, or null when it is not shipped */
    private static BufferedImage getImage(String path) {
        try {
            return ArticImages.transformImage(Color.black, color, 25, ImageIO.read(Resources.getResourceURL(path)));
        } catch (Exception ex) {
            return null;
        }
    }

    /** Shows what the player does: 0 playing (nothing shown), 3 recording ("REC" with a red dot) */
    public static class PlaybackStatusComponent extends JComponent {

        private int status = 0;

        public void setStatus(int status) {
            this.status = status;
            repaint();
        }

        @Override
        public void paint(Graphics g) {
            if (status != 3) {
                return;
            }
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(Color.red);
            g2.fillOval(2, 4, 16, 16);
            g2.setColor(Color.white);
            g2.drawString("REC", 24, 18);
        }
    }
}
