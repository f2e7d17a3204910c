/*
 * Builds a scrollable property table of general on-screen-display settings for a video transcoder.
 * It has a Marquee section (an enabled yes/no box, x, y, a position choice, size and two opacity
 * rows) followed by a Logo heading. The constructor stores the transcoder information and builds
 * the table once. edit switches whether the table accepts input. reload replaces the stored
 * information and repaints, but writes no values into the rows.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.GUI.components.devices.window.camera.PanelCameraInformation;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;

import java.awt.BorderLayout;
import java.awt.Component;

public class PanelTranscoderInformationOSDDataGeneral extends FlatPanel{

    /**
     * Replaced on each reload call; no code in this panel reads it back into the table rows.
     */
    private VideoTranscoderInformation videoTranscoderInformation = null;

    private FlatTableInput table = null;

    public PanelTranscoderInformationOSDDataGeneral(VideoTranscoderInformation videoTranscoderInformation){
        this.videoTranscoderInformation = videoTranscoderInformation;

        initialise();
    }

    public void edit(boolean value) {
        // The table exists from construction onward, because the constructor always runs
        // initialise first.
        table.setEditable(value);
    }

    public void reload(VideoTranscoderInformation videoTranscoderInformation) {
        try {
            this.videoTranscoderInformation = videoTranscoderInformation;
        }catch(Exception ex) {
            
        }

        repaint();
    }

    private void initialise() {
		FlatPanel panel = new FlatPanel();

		// Rows are appended in call order below, each with the height 22 that is passed to every
		// add call.
		table = new FlatTableInput(175);

        table.addTitle(Shared.getMessage("Marquee"), 22);
        table.addCheckBox(Shared.getMessage("Enabled"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        table.addNumericTextField(Shared.getMessage("x"), 0.0, 10000.0, 22);
        table.addNumericTextField(Shared.getMessage("y"), 0.0, 10000.0, 22);
        // The empty first entry lets the combo show no position. The other entries are plain
        // lower-case words that, unlike the row labels, are not passed through Shared.getMessage.
        String[] position = new String[]{"", "centre", "left", "right", "top", "top_left", "top_right", "bottom", "bottom_left", "bottom_right"};
        table.addComboBox(Shared.getMessage("Position"), position, 22);
        table.addNumericTextField(Shared.getMessage("Size"), 0.0, 10000.0, 22);
        // This opacity row is limited to 0.0 to 1.0, a fraction rather than the 0 to 100 percent
        // used on the picture panel.
        table.addNumericTextField(Shared.getMessage("Foreground opacity"), 0.0, 1.0, 22);
        table.addTextField(Shared.getMessage("Foreground opacity"), 22);

        table.addTitle(Shared.getMessage("Logo"), 22);

		// Revalidated only after every row has been added, so the layout covers the final row set.
		table.revalidate();

		panel.setLayout(new BorderLayout());
		panel.add(table.getScrollPane());

		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
	}

    /**
     * Walks up the parent chain recursively. It returns the device of the first
     * PanelCameraInformation ancestor, cast to Camera, or null once the top of the hierarchy is
     * passed without a match.
     */
    private Camera getCamera(Component component) {
        if (component == null) return null;
        if (component instanceof PanelCameraInformation) {
            PanelCameraInformation panelInformationCamera = (PanelCameraInformation) component;
            return (Camera)panelInformationCamera.getDevice();
        }
        return getCamera(component.getParent());
    }
}
