package art.client.GUI.components.alarms;

import art.client.models.ModelGUI;
import art.library.utils.resources.Resources;

import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Plays the alarm notification sound (a WAV). A call while it is still playing does nothing; with
 * no sound file or no sound device it stays silent.
 */
public class AlarmSoundController {

    private Clip clip;

    public AlarmSoundController() {
    }

    public synchronized void play() {
        try {
            // The clip is loaded once and reused; when loading fails it stays null and is tried
            // again on the next call.
            if (clip == null) {
                URL url = Resources.getResourceURL(ModelGUI.Sounds.ALARM_NOTIFICATION);
                if (url == null) {
                    return;
                }
                try (AudioInputStream stream = AudioSystem.getAudioInputStream(url)) {
                    Clip newClip = AudioSystem.getClip();
                    newClip.open(stream);
                    clip = newClip;
                }
            }
            // A sound that is still playing is neither restarted nor overlapped.
            if (clip.isRunning()) {
                return;
            }
            // Rewinds, because a finished clip stays at its end.
            clip.setFramePosition(0);
            clip.start();
        } catch (Exception ex) {
        }
    }
}
