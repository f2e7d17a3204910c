/*
 * Shows the camera's configured presets as a one-column list of buttons over the video, and moves
 * the camera when one is clicked. Making the panel visible calls reload, which clears it, reads
 * lpreset from the camera's configuration, copies each entry into a CameraInformationPreset and
 * adds one InputButtonVideoPreset per entry. Each button reports clicks to
 * PresetInputClickListener, which calls InvokesCamera.gotoPreset by preset name and then hides the
 * panel. paint lays a translucent tint over the list when the video panel is wide.
 */
package art.client.GUI.components.window.card.cctv;

import art.client.invokes.InvokesCamera;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationPreset;
import art.library.model.devices.cctv.camera.information.CameraInformationPreset;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.camera.information.CameraInformationTour;
import art.library.model.devices.user.User;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class PresetComponent extends JPanel {

    private PanelCameraVideoRender panelCameraVideoRender;
    private User[] luser;
    /**
     * Each row gets textFieldSize plus gapSize pixels of preferred height, and each button is
     * width minus 18, so 238 pixels wide.
     */
    int gapSize = 5;
    int textFieldSize = 32;
    int width = 256;
    JFrame frame;

    public PresetComponent(PanelCameraVideoRender panelCameraVideoRender, JFrame frame) {
        setOpaque(true);
        // Passing false keeps the overridden setVisible from calling reload before
        // panelCameraVideoRender is assigned on the next line.
        setVisible(false);
        this.panelCameraVideoRender = panelCameraVideoRender;
        this.frame = frame;
    }

    protected class MyButtonTest extends JButton {

        private String text;

        public MyButtonTest(String text) {
            this.text = text;
        }

        /**
         * Whatever colour is requested, the background is set to white.
         */
        @Override
        public void setBackground(Color bg) {
            super.setBackground(Color.white);
        }
    }

    public void reload() {
        try {
            clear();
            List<CameraConfigurationPreset> listPresetsCamera = panelCameraVideoRender.camera.getDeviceConfiguration().lpreset;
            // The height is 37 pixels per preset plus 10, so four presets ask for 158. An empty
            // list gives 10 and a GridLayout of zero rows and one column, which holds no buttons.
            // A null lpreset throws here after clear and is only printed.
            this.setPreferredSize(new Dimension(this.getWidth(), (textFieldSize + gapSize) * listPresetsCamera.size() + 10));
            this.setLayout(new GridLayout(listPresetsCamera.size(), 1));
            for (int i = 0; i < listPresetsCamera.size(); i++) {
                CameraInformationPreset preset = setPresetInformation(listPresetsCamera.get(i));
                InputButtonVideoPreset inputButtonVideoPreset = new InputButtonVideoPreset(preset, panelCameraVideoRender.camera, frame, this);
                inputButtonVideoPreset.setEdit(false);
                inputButtonVideoPreset.addVideoSelectionListener(new PresetInputClickListener());
                inputButtonVideoPreset.setPreferredSize(new Dimension(width - 18, textFieldSize));
                this.add(inputButtonVideoPreset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the name and the x, y and z position from the configuration entry into the
     * information type that the preset buttons take.
     */
    private CameraInformationPreset setPresetInformation(CameraConfigurationPreset preset) {
        CameraInformationPreset pres = new CameraInformationPreset();
        pres.name = preset.name;
        pres.x = preset.x;
        pres.y = preset.y;
        pres.z = preset.z;

        return pres;
    }

    public void clear() {
        // revalidate and repaint make the layout and the screen drop the removed buttons at once.
        this.removeAll();
        this.revalidate();
        this.repaint();
    }

    /**
     * Every show rebuilds the list from the camera configuration, so presets added since the last
     * show appear; hiding only hides.
     */
    @Override
    public void setVisible(boolean value) {
        super.setVisible(value);

        if (value) {
            reload();
        }
    }

    @Override
    public void paint(Graphics g) {
        try {
            super.paint(g);
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            // The tint is the overlay colour at alpha 96 of 255, drawn over the children, and only
            // while the video panel is wider than 460 pixels.
            if (panelCameraVideoRender.getWidth() > 460) {
                g2.setColor(new Color(OverlayClient.color.getRed(), OverlayClient.color.getGreen(), OverlayClient.color.getBlue(), 96));
                g2.fill(new Rectangle2D.Double(0, 0, this.getWidth(), this.getHeight()));
            }
        } catch (Exception e) {
        }
    }

    private class PresetInputClickListener implements VideoSelectionListener {

        @Override
        public void selected(CameraInformationSequence cameraInformationSequence) {
            System.out.println("load " + cameraInformationSequence.name);
        }

        /**
         * The panel hides after a preset is chosen whether gotoPreset returns true or false. An
         * exception skips the hide and is shown in a dialog.
         */
        @Override
        public void selected(CameraInformationPreset cameraInformationPreset) {
            try {
                if (InvokesCamera.gotoPreset(panelCameraVideoRender.camera, cameraInformationPreset.name)) {

                }
                setVisible(false);
            } catch (Exception e) {
                FlatDialog.showDialog(frame, Shared.getMessage("Preset"), e, true, (byte) 3);
            }
        }

        @Override
        public void selected(CameraInformationTour cameraInformationTour) {
            System.out.println("load " + cameraInformationTour.name);
        }
    }
}
