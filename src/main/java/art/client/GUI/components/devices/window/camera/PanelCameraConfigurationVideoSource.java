/*
 * Shows one camera video source's settings as two read-only tables side by side: image and
 * exposure values on the left, and focus, white balance and wide dynamic range on the right.
 * initialise builds every row once, keyed by its translated label. refresh then copies the current
 * CameraConfigurationVideoSource into those rows through the same labels. reload swaps in a new
 * source object and timer repeats refresh, while edit switches only the image table, which also
 * pauses refreshing.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextFieldMultiple;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationVideoSource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

public class PanelCameraConfigurationVideoSource extends FlatPanel {

    /**
     * The source whose values refresh copies into the tables; reload replaces it and every timer
     * tick reads it again.
     */
    private CameraConfigurationVideoSource cameraConfigurationVideoSource = null;
    private FlatTableInput tableImage = null;
    private FlatTableInput tableOptics = null;

    /**
     * The rows must exist before any refresh, so the tables are built here, but their values stay
     * empty until the first refresh, timer tick or reload.
     */
    public PanelCameraConfigurationVideoSource(CameraConfigurationVideoSource cameraConfigurationVideoSource) {
	this.cameraConfigurationVideoSource = cameraConfigurationVideoSource;
	initialise();
    }

    public void timer() {
	refresh();
    }

    /**
     * Only the image table's editability changes, and the optics table stays read-only. Because
     * refresh tests the image table alone, edit(true) also stops the optics table from updating
     * until edit(false) is called.
     */
    public void edit(boolean value) {
	tableImage.setEditable(value);
    }

    /**
     * The new source takes effect at once, and the null checks in refresh cover a source with no
     * exposure, focus, white balance or wide dynamic range data.
     */
    public void reload(CameraConfigurationVideoSource cameraConfigurationVideoSource) {
	this.cameraConfigurationVideoSource = cameraConfigurationVideoSource;
	refresh();
    }

    public void refresh() {
	/*
	 * Skip refreshing while the table is being edited
	 */
	if (tableImage.isEditable()) {
	    return;
	}
	// Rows are found by the same translated label strings used in initialise, so a label changed
	// in only one place breaks that lookup. The int casts on slider values drop any fractional
	// part. Any exception is caught below, which leaves the rows filled so far and still reaches
	// repaint.
	try {
	    // Width and height are joined as text, so 1920 and 1080 become "1920 x 1080".
	    tableImage.setValue(Shared.getMessage("Resolution"), cameraConfigurationVideoSource.resolution.width + " x " + cameraConfigurationVideoSource.resolution.height);
	    ((FlatSlider2) tableImage.getComponentValue(Shared.getMessage("Frame rate"))).setValue((int) cameraConfigurationVideoSource.frameRate);
	    ((FlatSlider2) tableImage.getComponentValue(Shared.getMessage("Brightness"))).setValue((int) cameraConfigurationVideoSource.brightness);
	    ((FlatSlider2) tableImage.getComponentValue(Shared.getMessage("Color saturation"))).setValue((int) cameraConfigurationVideoSource.colorSaturation);
	    ((FlatSlider2) tableImage.getComponentValue(Shared.getMessage("Contrast"))).setValue((int) cameraConfigurationVideoSource.constrast);
	    ((FlatSlider2) tableImage.getComponentValue(Shared.getMessage("Sharpness"))).setValue((int) cameraConfigurationVideoSource.sharpness);
	    tableImage.setValue(Shared.getMessage("IR cut filter"), cameraConfigurationVideoSource.getIrCutFilterMessage());
	    // The exposure sliders were created with a 0..0 range. Each one gets the device's minimum,
	    // current and maximum, in that order. The rectangle field is filled as top, left, bottom,
	    // right.
	    if (cameraConfigurationVideoSource.exposure != null) {
		tableImage.setValue(Shared.getMessage("Exposure mode"), Shared.getMessage(cameraConfigurationVideoSource.exposure.getExposureModeMessage()));
		tableImage.setValue(Shared.getMessage("Exposure priority"), Shared.getMessage(cameraConfigurationVideoSource.exposure.getExposurePrioriyMessage()));
		((FlatSlider2) tableImage.getComponentValue(Shared.getMessage("Exposure time"))).setValue((int) cameraConfigurationVideoSource.exposure.minTime, (int) cameraConfigurationVideoSource.exposure.time, (int) cameraConfigurationVideoSource.exposure.maxTime);
		((FlatSlider2) tableImage.getComponentValue(Shared.getMessage("Exposure gain"))).setValue(cameraConfigurationVideoSource.exposure.minGain, cameraConfigurationVideoSource.exposure.gain, cameraConfigurationVideoSource.exposure.maxGain);
		((FlatSlider2) tableImage.getComponentValue(Shared.getMessage("Exposure iris"))).setValue(cameraConfigurationVideoSource.exposure.minIris, cameraConfigurationVideoSource.exposure.iris, cameraConfigurationVideoSource.exposure.maxIris);
		((FlatTextFieldMultiple) tableImage.getComponentValue(Shared.getMessage("Exposure rectangle"))).setValues(new double[]{cameraConfigurationVideoSource.exposure.top, cameraConfigurationVideoSource.exposure.left, cameraConfigurationVideoSource.exposure.bootom, cameraConfigurationVideoSource.exposure.right});
	    } else {
		// Without exposure data the mode texts are blanked, each slider gets 0 for minimum, value
		// and maximum, and the rectangle gets no values, so nothing from an earlier source stays
		// on screen.
		tableImage.setValue(Shared.getMessage("Exposure mode"), "");
		tableImage.setValue(Shared.getMessage("Exposure priority"), "");
		((FlatSlider2) tableImage.getComponentValue(Shared.getMessage("Exposure time"))).setValue(0, 0, 0);
		((FlatSlider2) tableImage.getComponentValue(Shared.getMessage("Exposure gain"))).setValue(0, 0, 0);
		((FlatSlider2) tableImage.getComponentValue(Shared.getMessage("Exposure iris"))).setValue(0, 0, 0);
		((FlatTextFieldMultiple) tableImage.getComponentValue(Shared.getMessage("Exposure rectangle"))).setValues(new double[]{});
	    }
	    // Focus speed shows on a 0..1 slider and the two limits on 0..1000 sliders, as built in
	    // initialise. When focus data is missing, all three are zeroed the same way exposure is.
	    if (cameraConfigurationVideoSource.focus != null) {
		tableOptics.setValue(Shared.getMessage("Focus mode"), Shared.getMessage(cameraConfigurationVideoSource.focus.getFocusModeMessage()));
		((FlatSlider2) tableOptics.getComponentValue(Shared.getMessage("Focus speed"))).setValue(cameraConfigurationVideoSource.focus.speed);
		((FlatSlider2) tableOptics.getComponentValue(Shared.getMessage("Focus far limit"))).setValue(cameraConfigurationVideoSource.focus.farLimit);
		((FlatSlider2) tableOptics.getComponentValue(Shared.getMessage("Focus near limit"))).setValue((int) cameraConfigurationVideoSource.focus.nearLimit);
	    } else {
		tableOptics.setValue(Shared.getMessage("Focus mode"), "");
		((FlatSlider2) tableOptics.getComponentValue(Shared.getMessage("Focus speed"))).setValue(0, 0, 0);
		((FlatSlider2) tableOptics.getComponentValue(Shared.getMessage("Focus far limit"))).setValue(0, 0, 0);
		((FlatSlider2) tableOptics.getComponentValue(Shared.getMessage("Focus near limit"))).setValue(0, 0, 0);
	    }
	    // The white balance gains use 0..1 sliders. Without data the mode is blanked and both
	    // gains go to 0.
	    if (cameraConfigurationVideoSource.whiteBalance != null) {
		tableOptics.setValue(Shared.getMessage("White balance mode"), Shared.getMessage(cameraConfigurationVideoSource.whiteBalance.getWhiteBalanceModeMessage()));
		((FlatSlider2) tableOptics.getComponentValue(Shared.getMessage("White balance CR gain"))).setValue(cameraConfigurationVideoSource.whiteBalance.crGain);
		((FlatSlider2) tableOptics.getComponentValue(Shared.getMessage("White balance CB gain"))).setValue(cameraConfigurationVideoSource.whiteBalance.cbGain);
	    } else {
		tableOptics.setValue(Shared.getMessage("White balance mode"), Shared.getMessage(""));
		((FlatSlider2) tableOptics.getComponentValue(Shared.getMessage("White balance CR gain"))).setValue(0);
		((FlatSlider2) tableOptics.getComponentValue(Shared.getMessage("White balance CB gain"))).setValue(0);
	    }
	    // The wide dynamic range level sits on a 0..100 slider and falls back to 0 when the source
	    // has no such data.
	    if (cameraConfigurationVideoSource.wideDynamicRange != null) {
		tableOptics.setValue(Shared.getMessage("Wide range mode"), Shared.getMessage(cameraConfigurationVideoSource.wideDynamicRange.getWhiteWideDynamicRangeModeMessage()));
		((FlatSlider2) tableOptics.getComponentValue(Shared.getMessage("Wide range level"))).setValue(cameraConfigurationVideoSource.wideDynamicRange.level);
	    } else {
		tableOptics.setValue(Shared.getMessage("Wide range mode"), "");
		((FlatSlider2) tableOptics.getComponentValue(Shared.getMessage("Wide range level"))).setValue(0);
	    }
	} catch (Exception exception) {
	}
	repaint();
    }

    /**
     * refresh relies on every label added here and on each row's component type, FlatSlider2 or
     * FlatTextFieldMultiple, matching the cast refresh applies to it.
     */
    private void initialise() {
	FlatPanel panelImage = new FlatPanel();
	tableImage = new FlatTableInput(175);
	tableImage.addTitle(Shared.getMessage("Image settings"), 22);
	tableImage.addTextField(Shared.getMessage("Resolution"), 22);
	tableImage.addComponent(Shared.getMessage("Frame rate"), new FlatSlider2(0, 60), 22);
	tableImage.addComponent(Shared.getMessage("Brightness"), new FlatSlider2(0, 100), 22);
	tableImage.addComponent(Shared.getMessage("Color saturation"), new FlatSlider2(0, 100), 22);
	tableImage.addComponent(Shared.getMessage("Contrast"), new FlatSlider2(0, 100), 22);
	tableImage.addComponent(Shared.getMessage("Sharpness"), new FlatSlider2(0, 100), 22);
	tableImage.addTextField(Shared.getMessage("IR cut filter"), 22);
	tableImage.addTitle(Shared.getMessage("Exposure"), 22);
	tableImage.addTextField(Shared.getMessage("Exposure mode"), 22);
	tableImage.addTextField(Shared.getMessage("Exposure priority"), 22);
	tableImage.addComponent(Shared.getMessage("Exposure rectangle"), new FlatTextFieldMultiple(4), 22);
	tableImage.addComponent(Shared.getMessage("Exposure time"), new FlatSlider2(0, 0), 22);
	tableImage.addComponent(Shared.getMessage("Exposure gain"), new FlatSlider2(0, 0), 22);
	tableImage.addComponent(Shared.getMessage("Exposure iris"), new FlatSlider2(0, 0), 22);
	// Both tables start read-only, so refresh updates them from the first tick until edit(true) is
	// called.
	tableImage.setEditable(false);
	tableImage.revalidate();
	tableImage.repaint();
	// The preferred height is the table's own height plus one, and the zero width leaves the
	// column width to the GridLayout.
	panelImage.setPreferredSize(new Dimension(0, tableImage.getDimensionHeight() + 1));
	panelImage.setLayout(new BorderLayout());
	panelImage.add(tableImage.getScrollPane(), BorderLayout.CENTER);
	panelImage.setRaisedBorder(0, 0, 0, 1);
	FlatPanel panelOptics = new FlatPanel();
	tableOptics = new FlatTableInput(175);
	tableOptics.addTitle(Shared.getMessage("Focus"), 22);
	tableOptics.addTextField(Shared.getMessage("Focus mode"), 22);
	tableOptics.addComponent(Shared.getMessage("Focus speed"), new FlatSlider2(0, 1), 22);
	tableOptics.addComponent(Shared.getMessage("Focus far limit"), new FlatSlider2(0, 1000), 22);
	tableOptics.addComponent(Shared.getMessage("Focus near limit"), new FlatSlider2(0, 1000), 22);
	tableOptics.addTitle(Shared.getMessage("White balance"), 22);
	tableOptics.addTextField(Shared.getMessage("White balance mode"), 22);
	tableOptics.addComponent(Shared.getMessage("White balance CR gain"), new FlatSlider2(0, 1), 22);
	tableOptics.addComponent(Shared.getMessage("White balance CB gain"), new FlatSlider2(0, 1), 22);
	tableOptics.addTitle(Shared.getMessage("Wide dynamic range"), 22);
	tableOptics.addTextField(Shared.getMessage("Wide range mode"), 22);
	tableOptics.addComponent(Shared.getMessage("Wide range level"), new FlatSlider2(0, 100), 22);
	tableOptics.setEditable(false);
	tableOptics.revalidate();
	tableOptics.repaint();
	panelOptics.setPreferredSize(new Dimension(0, tableOptics.getDimensionHeight() + 1));
	panelOptics.setLayout(new BorderLayout());
	panelOptics.add(tableOptics.getScrollPane(), BorderLayout.CENTER);
	// GridLayout ignores the BorderLayout constraint passed to add, so the two panels take equal
	// columns in add order: image on the left, optics on the right.
	setLayout(new GridLayout(1, 2));
	add(panelImage, BorderLayout.CENTER);
	add(panelOptics, BorderLayout.CENTER);
    }
}
