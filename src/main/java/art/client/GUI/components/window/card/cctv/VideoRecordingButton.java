/*
 * Records the camera's live stream to an MP4 file and then asks the user where to keep it.
 * Pressing the button on restarts the player on the camera's media URL with a VLC output option
 * that both displays the stream and writes it to a timestamped file in the system temporary
 * folder. Pressing it off resets the overlay, stops the player, resumes plain playback and opens a
 * folder chooser that moves or deletes the file. tempFileStringRecorded carries the path from the
 * start step to the save step.
 */
package art.client.GUI.components.window.card.cctv;

import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.model.devices.cctv.camera.Camera;
import art.library.utils.common.FileUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

public class VideoRecordingButton extends OverlayButton {

    /**
     * Recordings are written here first and moved only once the user picks a destination in
     * showSaveDialog.
     */
    private String tmpRecordingfolderPath = new File(System.getProperty("java.io.tmpdir")).getPath();
    private String defaultRecordingFolderPath = null;
    /**
     * Full path of the file being recorded; set by recordMedia and read by showSaveDialog, so a
     * save depends on a recording having started.
     */
    private String tempFileStringRecorded = null;

    public VideoRecordingButton(BufferedImage image, PanelCameraVideoRender panelCameraVideoRender) {
        super(image, panelCameraVideoRender);
        this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Each press flips the selection, so the first press starts recording and the next
                // stops it.
                setSelected(!isSelected());
                if (isSelected()) {
                    startVideoRecording();
                } else {
                    stopVideoRecording();
                }
            }
        });
    }

    public void startVideoRecording() {
        try {
            // The recording goes first to the system's temporary folder, created if missing.
            new File(tmpRecordingfolderPath).mkdirs();
            recordMedia(panelCameraVideoRender.camera);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recordMedia(Camera camera) {
        try {
            // The player is stopped first so the same stream can be played again with the
            // recording option.
            stopMediaPlayer();
            String mediaURL = camera.getMediaURL(Shared.isConnectionExternal);
            // The name joins the temporary folder, the camera's device number and the start time,
            // so camera number 7 gives "CCTV 7 yyyy-MM-dd HH.mm.ss.mp4" with the time filled in.
            tempFileStringRecorded = tmpRecordingfolderPath + "\\" + "CCTV " + camera.getDeviceInformation().number + " " + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH.mm.ss")) + ".mp4";
            // Show the stream and write it to an MP4 file at the same time
            panelCameraVideoRender.mediaPlayer.media().play(mediaURL, new String[]{":sout=#duplicate{dst=display,dst=standard{access=file,mux=mp4,dst=\"" + tempFileStringRecorded + " \"}}"});
            panelCameraVideoRender.overlay.componentPlaybackStatus.setStatus(3);
            panelCameraVideoRender.overlay.componentVideoRecording.setSelected(true);
            panelCameraVideoRender.reloadOverlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopVideoRecording() {
        panelCameraVideoRender.overlay.componentPlaybackStatus.setStatus(0);
        panelCameraVideoRender.overlay.componentVideoRecording.setSelected(false);
        panelCameraVideoRender.reloadOverlay();
        // Stopping the player ends the file output before playback restarts without it, and the
        // file is moved only afterwards in showSaveDialog.
        stopMediaPlayer();
        continuePlayingCamera();
        showSaveDialog();
    }

    private void continuePlayingCamera() {
        try {
            panelCameraVideoRender.play(panelCameraVideoRender.camera);
        } catch (Exception ex) {
            Logger.getLogger(VideoRecordingButton.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void stopMediaPlayer() {
        // Only a playing player is stopped, so calling this while nothing plays does nothing.
        if (panelCameraVideoRender.mediaPlayer.status().isPlaying()) {
            panelCameraVideoRender.mediaPlayer.controls().stop();
        }
    }

    private void showSaveDialog() {
        try {
            if (defaultRecordingFolderPath == null) {
            }
        } catch (Exception e) {
        }
        JFrame parent = null;
        try {
            parent = (JFrame) SwingUtilities.getRoot(panelCameraVideoRender);
            // A fresh destination is moved atomically; REPLACE_EXISTING is used only after a
            // confirmed overwrite, once the old file has been deleted.
            StandardCopyOption standardCopyOption = StandardCopyOption.ATOMIC_MOVE;
            JFileChooser jFileChooser = initialiseFileChooserSaveRecording(defaultRecordingFolderPath);
            int answer = JOptionPane.CANCEL_OPTION;
            // Ask again until the user saves or confirms discarding the recording
            do {
                File tempFileRecord = new File(tempFileStringRecorded);
                File destination = null;
                File destinationFile = null;
                if (jFileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
                    destination = jFileChooser.getSelectedFile();
                    // The recording keeps its temporary name inside the chosen folder, which is
                    // created if it does not exist yet.
                    destinationFile = new File(destination.getAbsolutePath() + "\\" + tempFileRecord.getName());
                    System.out.println(destination.exists());
                    if (!destination.exists()) {
                        new File(destination.getAbsolutePath()).mkdir();
                    }
                    if (destinationFile.exists()) {
                        answer = FlatDialog.showDialog(parent, Shared.getMessage("Confirm save"), destinationFile.getName() + " " + Shared.getMessage("already exists") + "\n" + Shared.getMessage("Do you want to replace it?"), true, (byte) 1);
                        // Any answer other than Yes or Cancel ends the loop without moving,
                        // leaving the recording in the temporary folder.
                        if (answer == JOptionPane.YES_OPTION) {
                            FileUtils.delete(destinationFile);
                            standardCopyOption = StandardCopyOption.REPLACE_EXISTING;
                            Files.move(Paths.get(tempFileRecord.getAbsolutePath()), Paths.get(destinationFile.getAbsolutePath() + "\\"), standardCopyOption);
                        }
                    } else {
                        answer = JOptionPane.YES_OPTION;
                        Files.move(Paths.get(tempFileRecord.getAbsolutePath()), Paths.get(destinationFile.getAbsolutePath() + "\\"), standardCopyOption);
                    }
                } else {
                    // Cancelling the chooser asks whether to discard; Yes deletes the temporary
                    // file and Cancel reopens the chooser.
                    answer = FlatDialog.showDialog(parent, Shared.getMessage("Confirm close"), Shared.getMessage("Are you sure, that you don't want to save the file?"), true, (byte) 1);
                    if (answer == JOptionPane.YES_OPTION) {
                        FileUtils.delete(tempFileRecord);
                    }
                }
            } while (answer == JOptionPane.CANCEL_OPTION);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a move that cannot be done, is printed and reported in one
            // dialog, and the chooser is not shown again.
            FlatDialog.showDialog(parent, Shared.getMessage("Wrong destination"), Shared.getMessage("It has not been possible save the file"), true, (byte) 3);
        }
    }

    private JFileChooser initialiseFileChooserSaveRecording(String defaultFolderName) {
        // The proposed selection is the folder argument plus a subfolder named by the current time
        // in yyyy_MM_dd HH.mm.ss form.
        String fileName = defaultFolderName + "/" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy_MM_dd HH.mm.ss")) + "/";
        JFileChooser jFileChooser = new JFileChooser();
        jFileChooser.setDialogTitle(Shared.getMessage("Export to directory"));
        jFileChooser.setCurrentDirectory(FileSystemView.getFileSystemView().getHomeDirectory());
        jFileChooser.setSelectedFile(new File(fileName));
        // This last setCurrentDirectory decides where the chooser opens, the Videos folder in the
        // user's home, overriding the earlier home-directory call.
        jFileChooser.setCurrentDirectory(new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Videos"));
        // Only directories can be chosen, since the file name comes from the recording.
        jFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        return jFileChooser;
    }
}
