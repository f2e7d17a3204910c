/*
 * An overlay button that shows a pressed look while held and, on release, toggles the overlay's
 * preset panel; showing the panel makes it reload its presets from the camera configuration.
 */
package art.client.GUI.components.window.card.cctv;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

public class PresetEditButton extends OverlayButton {

    public PresetEditButton(BufferedImage image, PanelCameraVideoRender panelCameraVideoRender) {
        super(image, panelCameraVideoRender);
        this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                setSelected(true);
            }

            public void mouseReleased(MouseEvent e) {
                // Toggling by current visibility means one click opens the panel and the next
                // closes it.
                if (!panelCameraVideoRender.overlay.componentPreset.isVisible()) {
                    panelCameraVideoRender.overlay.componentPreset.setVisible(true);
                } else {
                    panelCameraVideoRender.overlay.componentPreset.setVisible(false);
                }
                setSelected(false);
            }
        });
    }
}
