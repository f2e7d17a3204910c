package art.client.GUI.components.window.card.cctv;

import art.client.models.ModelVLC;
import art.client.models.Shared;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationConnection;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import uk.co.caprica.vlcj.factory.MediaPlayerFactory;
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery;
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer;

/**
 * Video of a camera of a card, drawn by libVLC on a canvas, with its overlay over it: what the
 * card's overlay buttons (presets, snapshot, recording) act on; nothing in the client makes one.
 * The media player is only made when a stream is played and libVLC is found.
 */
public class PanelCameraVideoRender extends JPanel {

    /** libVLC found (null: not looked for yet) */
    private static Boolean vlcFound = null;

    public Camera camera = null;
    public EmbeddedMediaPlayer mediaPlayer = null;
    public OverlayClient overlay;
    private MediaPlayerFactory mediaPlayerFactory = null;
    private final Canvas canvas = new Canvas();

    /** The canvas fills the panel: libVLC draws on its native window once the panel is shown */
    public PanelCameraVideoRender() {
        setLayout(new BorderLayout());
        add(canvas, BorderLayout.CENTER);
    }

    /**
     * Plays the camera's stream (its session description, else its media URL), on the external connection when the
     * client runs outside. The player of the camera played before is released first, so without a
     * camera, a stream or libVLC the panel keeps the camera and plays nothing.
     */
    public void play(Camera camera) {
        this.camera = camera;
        destroy();
        if (camera == null) {
            return;
        }
        CameraInformationConnection connection = Shared.isConnectionExternal ? camera.getDeviceInformation().connectionExternal : camera.getDeviceInformation().connection;
        String mrl = camera.getMediaURL(Shared.isConnectionExternal);
        if (connection == null || mrl == null || !isVlcFound()) {
            return;
        }
        try {
            mediaPlayerFactory = new MediaPlayerFactory(ModelVLC.getVlcArgs(connection));
            mediaPlayer = mediaPlayerFactory.mediaPlayers().newEmbeddedMediaPlayer();
            mediaPlayer.videoSurface().set(mediaPlayerFactory.videoSurfaces().newVideoSurface(canvas));
            mediaPlayer.overlay().set(overlay);
            mediaPlayer.input().enableMouseInputHandling(false);
            mediaPlayer.input().enableKeyInputHandling(false);
            mediaPlayer.media().play(mrl);
            mediaPlayer.overlay().enable(true);
        } catch (Exception ex) {
            Logger.getLogger(PanelCameraVideoRender.class.getName()).log(Level.INFO, "", ex);
        }
    }

    /** Shows the overlay again, so that it repaints its buttons over the video */
    public void reloadOverlay() {
        if (mediaPlayer != null) {
            mediaPlayer.overlay().enable(false);
            mediaPlayer.overlay().enable(true);
        }
        overlay.repaint();
        canvas.requestFocus();
    }

    /** Stops and releases the media player */
    public void destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.controls().stop();
            mediaPlayer.release();
        }
        if (mediaPlayerFactory != null) {
            mediaPlayerFactory.release();
        }
        mediaPlayer = null;
        mediaPlayerFactory = null;
    }

    /** Looks for libVLC once; unlike ModelVLC.initializeVLC() a missing library ends nothing */
    private static synchronized boolean isVlcFound() {
        if (vlcFound == null) {
            try {
                vlcFound = new NativeDiscovery().discover();
            } catch (Throwable ex) {
                vlcFound = false;
            }
        }
        return vlcFound;
    }
}
