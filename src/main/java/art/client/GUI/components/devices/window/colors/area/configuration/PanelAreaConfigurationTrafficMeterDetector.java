package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationMeasurementPointDetector;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * A detector of a measurement point: the junction of the area whose controller has it and the
 * number of its logical detector. Edits are written straight into the detector.
 */
public class PanelAreaConfigurationTrafficMeterDetector extends FlatPanel {

	private static final String JUNCTION = "Junction";
	private static final String DETECTOR = "Detector";

	private AreaConfigurationMeasurementPointDetector detectorConfiguration = null;
	private FlatTableInput table1 = null;

	public PanelAreaConfigurationTrafficMeterDetector(AreaConfigurationArea areaConfiguration, AreaConfigurationMeasurementPointDetector detectorConfiguration, boolean editing) {
		this.detectorConfiguration = detectorConfiguration;
		List<String> ljunction = new ArrayList<>();
		// The blank first entry stands for no junction, so a detector without a junction can be
		// shown and chosen.
		ljunction.add(" ");
		ljunction.addAll(areaConfiguration.getJunctionsIdentifiers());

		table1 = new FlatTableInput(200);
		table1.addComboBox(Shared.getMessage(JUNCTION), ljunction, 24);
		// Detector numbers are limited to the range 0 to 255.
		table1.addNumericTextField(Shared.getMessage(DETECTOR), 0, 255, 24);
		table1.setValue(Shared.getMessage(JUNCTION), (detectorConfiguration.junction != null) ? detectorConfiguration.junction : " ");
		table1.setValue(Shared.getMessage(DETECTOR), "" + detectorConfiguration.detector);
		// Only the detector number is bound to the field. The junction is written by
		// changeJunction, because the blank entry has to become null.
		table1.setField(Shared.getMessage(DETECTOR), detectorConfiguration, "detector");
		((FlatComboBox) table1.getComponentValue(Shared.getMessage(JUNCTION))).addActionListener(e -> changeJunction());
		table1.setEditable(editing);
		table1.revalidate();

		setLayout(new BorderLayout());
		add(table1.getScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * The blank entry is no junction.
	 */
	private void changeJunction() {
		// Trimming turns the blank entry " " into an empty string, which is stored as null.
		String junction = String.valueOf(table1.getValue(Shared.getMessage(JUNCTION))).trim();
		detectorConfiguration.junction = junction.isEmpty() ? null : junction;
	}
}
