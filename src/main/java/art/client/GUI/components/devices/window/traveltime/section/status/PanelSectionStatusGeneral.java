/*
 * Shows the live status of one travel-time section as two halves of a split pane kept at equal
 * widths. The left half holds a general device status panel. The right half holds a read-only
 * table of the section's current measurements and a nested tab for each prediction entry.
 * initialise builds every component once; reload then refills the current-data table from the
 * section's status and throws away and rebuilds all prediction tabs. MyServiceComponent pairs a
 * service level number with the color that the section's information gives that level.
 */
package art.client.GUI.components.devices.window.traveltime.section.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.traveltime.section.Section;
import art.library.model.devices.traveltime.section.SectionInformation;
import art.library.model.devices.traveltime.section.SectionRealtime;
import art.library.model.devices.traveltime.section.SectionStatus;
import art.library.model.devices.traveltime.section.information.SectionInformationServiceLevel;
import art.library.model.devices.traveltime.section.status.SectionStatusData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;

import javax.swing.JSplitPane;

public class PanelSectionStatusGeneral extends FlatPanel {
	private Section device = null;
	private FlatSplitPane flatSplitPane = null;
	private FlatTableInput tableDetailedState = null;
	/**
	 * Row heights passed to every table field and title, in the current-data table and in each
	 * prediction table alike.
	 */
	private final int TABLE_FIELD_HEIGTH = 22;
	private final int TABLE_TITLE_HEIGTH = 26;
	private Dimension symmetricalWidthDimension;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private SectionRealtime deviceRealtime;
	private FlatTableVerticalFilter tablePredictions;
	private SimpleDateFormat dateFormat = null;
	private FlatTabbedPane tabbedPanePrediction;

	public PanelSectionStatusGeneral(final Section device) {
		this.device = device;
		this.deviceRealtime = device.getDeviceRealtime();
		// initialise must run first, because reload writes into tableDetailedState and
		// tabbedPanePrediction and formats with dateFormat, all of which are created there.
		initialise();
		reload();
	}

	public void timer() {
	}

	public void edit(final boolean b) {
	}

	/**
	 * Selection and deselection do nothing here, so the calls that PanelSectionStatus passes on to
	 * this tab change nothing beyond its own window revalidate.
	 */
	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}

	public void reload() {
		try {
			// Child panels are refreshed only if they exist. Any exception in reload is printed
			// and can leave the tables partly updated.
			if (panelDeviceStatusGeneral != null) {
				panelDeviceStatusGeneral.reload();
			}

			if (panelDeviceStatusGeneralAlarms != null) {
				panelDeviceStatusGeneralAlarms.reload();
			}

			if (panelDeviceStatusGeneralSvg != null) {
				panelDeviceStatusGeneralSvg.reload();
			}

			final SectionStatus deviceStatus = device.getDeviceStatus();

			// Prediction tabs are rebuilt from scratch on each reload, so after a full pass the
			// tab count equals the number of prediction entries in the latest status, or zero when
			// there are none.
			tabbedPanePrediction.removeAll();

			// The table is filled only when both the status and its current data exist. Otherwise
			// every row is reset to Unknown or zero, so values from an earlier status don't
			// linger.
			if (deviceStatus != null && deviceStatus.currentData != null) {
				tableDetailedState.setValue(Shared.getMessage("Expired"),
						deviceStatus.currentData.expired ? Shared.getMessage("Yes") : Shared.getMessage("No"));

				tableDetailedState.setValue(Shared.getMessage("Measurement timestamp"),
						dateFormat.format(deviceStatus.currentData.measurementTimestamp));

				tableDetailedState.setValue(Shared.getMessage("Travel time"), deviceStatus.currentData.travelTime);

				tableDetailedState.setValue(Shared.getMessage("Period intensity"), deviceStatus.currentData.intensity);

				tableDetailedState.setValue(Shared.getMessage("Current vehicles inside"),
						deviceStatus.currentData.vehicles);

				tableDetailedState.setValue(Shared.getMessage("Period"), deviceStatus.period);

				// The Service level row holds a custom component rather than a text field, so its
				// value goes through MyServiceComponent, which also recolors the swatch.
				final MyServiceComponent component = (MyServiceComponent) tableDetailedState.getComponentValue(Shared
						.getMessage("Service level"));
				component.setValue(deviceStatus.currentData.levelService.level);
			} else {
				tableDetailedState.setValue(Shared.getMessage("Expired"), Shared.getMessage("Unknown"));
				tableDetailedState.setValue(Shared.getMessage("Measurement timestamp"), 0);
				tableDetailedState.setValue(Shared.getMessage("Travel time"), 0);
				tableDetailedState.setValue(Shared.getMessage("Service level"), 0);
				tableDetailedState.setValue(Shared.getMessage("Period intensity"), 0);
				tableDetailedState.setValue(Shared.getMessage("Current vehicles inside"), 0);
				tableDetailedState.setValue(Shared.getMessage("Period"), 0);
			}

			// Each prediction entry becomes one tab, titled by its formatted measurement timestamp
			// and holding its own read-only table built by getPanelPredictions.
			if (deviceStatus != null && deviceStatus.predictionData != null) {
				for (final SectionStatusData sectionStatusData : deviceStatus.predictionData) {
					tabbedPanePrediction.addTab(dateFormat.format(sectionStatusData.measurementTimestamp),
							getPanelPredictions(sectionStatusData));
				}
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private void initialise() {
		try {
			// Timestamps are shown as day/month/year followed by 24-hour time, using the
			// configured locale.
			dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());

			flatSplitPane = new FlatSplitPane();

			final FlatPanel panelGeneral = new FlatPanel();
			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device, true);
			panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);

			// A zero minimum size lets the one-touch divider collapse this half completely,
			// because JSplitPane will not shrink a side below its minimum size.
			panelGeneral.setMinimumSize(new Dimension(0, 0));
			panelGeneral.setLayout(new BorderLayout());
			panelGeneral.add(panelDeviceStatusGeneral, BorderLayout.CENTER);

			// The same dimension is given as the preferred size of the left panel and of the right
			// side's details pane, so neither half starts out wider than the other.
			symmetricalWidthDimension = new Dimension(panelDeviceStatusGeneral.getWidth(), 0);

			final FlatPanel panelDetailedStatus = new FlatPanel();

			final FlatPanel panelTop = new FlatPanel();
			final FlatTitle title = new FlatTitle(Shared.getMessage("Detailed status"), TABLE_TITLE_HEIGTH);
			panelTop.setLayout(new BorderLayout());
			panelTop.add(title, BorderLayout.CENTER);

			final FlatTabbedPane tabbedPaneDetails = new FlatTabbedPane();

			final FlatPanel panelCurrentData = new FlatPanel();

			// Rows are looked up later by their translated label, so reload and this setup must
			// use exactly the same message keys.
			tableDetailedState = new FlatTableInput(260);
			tableDetailedState.addTitle(Shared.getMessage("Detailed State"), TABLE_TITLE_HEIGTH);
			tableDetailedState.addTextField(Shared.getMessage("Expired"), TABLE_FIELD_HEIGTH);
			tableDetailedState.addTextField(Shared.getMessage("Measurement timestamp"), TABLE_FIELD_HEIGTH);
			tableDetailedState.addNumericTextField(Shared.getMessage("Period intensity"), 0d, 0d, TABLE_FIELD_HEIGTH);
			tableDetailedState
					.addNumericTextField(Shared.getMessage("Current vehicles inside"), 0d, 0d, TABLE_FIELD_HEIGTH);
			tableDetailedState.addNumericTextField(Shared.getMessage("Period"), 0d, 0d, TABLE_FIELD_HEIGTH);
			tableDetailedState.addNumericTextField(Shared.getMessage("Travel time"), 0d, 0d, TABLE_FIELD_HEIGTH);
			tableDetailedState.addComponent(Shared.getMessage("Service level"), new MyServiceComponent(device));
			tableDetailedState.setMeasurementUnits(Shared.getMessage("Period"), Shared.getMessage("seconds"), 100, 0);
			tableDetailedState
					.setMeasurementUnits(Shared.getMessage("Travel time"), Shared.getMessage("seconds"), 100, 0);
			tableDetailedState.setEditable(false);
			tableDetailedState.revalidate();

			panelCurrentData.setLayout(new BorderLayout());
			panelCurrentData.setRaisedBorder(0, 0, 1, 0);
			panelCurrentData.add(tableDetailedState.getScrollPane(), BorderLayout.CENTER);

			// Holds one tab per prediction entry. Only reload fills it, so it starts empty.
			tabbedPanePrediction = new FlatTabbedPane();
			tabbedPanePrediction.setBackground(getBackground());
			tabbedPanePrediction.setOpaque(true);
			tabbedPanePrediction.setMinimumSize(new Dimension(0, 0));
			tabbedPanePrediction.allowTitleChange(false);

			tabbedPaneDetails.setMinimumSize(new Dimension(0, 0));
			tabbedPaneDetails.setBackground(getBackground());
			tabbedPaneDetails.setOpaque(true);
			tabbedPaneDetails.allowTitleChange(false);
			tabbedPaneDetails.setPreferredSize(symmetricalWidthDimension);
			tabbedPaneDetails.addTab(Shared.getMessage("Current data"), panelCurrentData);
			tabbedPaneDetails.addTab(Shared.getMessage("Prediction data"), tabbedPanePrediction);

			panelDetailedStatus.setLayout(new BorderLayout());
			panelDetailedStatus.add(panelTop, BorderLayout.NORTH);
			panelDetailedStatus.add(tabbedPaneDetails, BorderLayout.CENTER);

			panelGeneral.setPreferredSize(symmetricalWidthDimension);

			flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane.setOneTouchExpandable();
			flatSplitPane.changeDividerSize(16);
			flatSplitPane.setLeftComponent(panelGeneral);
			flatSplitPane.setRightComponent(panelDetailedStatus);

			// Re-centers the divider on every resize so the two halves stay equal, which overrides
			// any position the user dragged it to.
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(final ComponentEvent e) {
					if (flatSplitPane != null) {
						flatSplitPane.setDividerLocation(0.5);
					}
				}
			});

			setLayout(new BorderLayout());
			add(flatSplitPane, BorderLayout.CENTER);

		} catch (final Exception e) {
		}
	}

	/**
	 * Builds a read-only table for one prediction entry. It has no Expired or Period rows, and its
	 * service level is passed to the component's constructor rather than set later.
	 */
	private FlatPanel getPanelPredictions(final SectionStatusData sectionStatusData) {
		final FlatPanel panelPredictions = new FlatPanel();

		final FlatTableInput tablePrediction = new FlatTableInput(260);
		tablePrediction.addTextField(Shared.getMessage("Measurement timestamp"), TABLE_FIELD_HEIGTH);
		tablePrediction.addNumericTextField(Shared.getMessage("Period intensity"), 0d, 0d, TABLE_FIELD_HEIGTH);
		tablePrediction.addNumericTextField(Shared.getMessage("Current vehicles inside"), 0d, 0d, TABLE_FIELD_HEIGTH);
		tablePrediction.addNumericTextField(Shared.getMessage("Travel time"), 0d, 0d, TABLE_FIELD_HEIGTH);
		tablePrediction.addComponent(Shared.getMessage("Service level"), new MyServiceComponent(device,
				sectionStatusData.levelService.level));
		tablePrediction.setMeasurementUnits(Shared.getMessage("Travel time"), Shared.getMessage("seconds"), 100, 0);

		tablePrediction.setValue(Shared.getMessage("Measurement timestamp"),
				dateFormat.format(sectionStatusData.measurementTimestamp));

		tablePrediction.setValue(Shared.getMessage("Travel time"), sectionStatusData.travelTime);

		tablePrediction.setValue(Shared.getMessage("Period intensity"), sectionStatusData.intensity);

		tablePrediction.setValue(Shared.getMessage("Current vehicles inside"), sectionStatusData.vehicles);

		tablePrediction.setEditable(false);
		tablePrediction.revalidate();

		panelPredictions.setLayout(new BorderLayout());
		panelPredictions.add(tablePrediction.getScrollPane(), BorderLayout.CENTER);

		return panelPredictions;
	}

	/**
	 * Formats the measurement timestamp of a SectionStatusData passed in as an Object; any other
	 * type throws ClassCastException.
	 */
	public String getMeasurementDate(final Object obj) {
		return dateFormat.format(((SectionStatusData) obj).measurementTimestamp);
	}

	/**
	 * Row widget for a service level: a disabled text field with the level number on the left and
	 * a swatch 99 wide on the right, colored from the section information's level list.
	 */
	private class MyServiceComponent extends FlatPanel {

		private FlatLabel labelColor;
		private FlatTextField textField;
		private SectionInformation information;

		public MyServiceComponent(final Section device) {
			super();

			// The section information is captured once here, and setValue searches its levels on
			// every call.
			this.information = device.getDeviceInformation();

			initialise();
		}

		public MyServiceComponent(final Section device, final int measurementLevel) {
			// Delegating first builds the text field and captures the information, both of which
			// setValue relies on.
			this(device);

			setValue(measurementLevel);
		}

		private void initialise() {
			final FlatPanel panelLeft = new FlatPanel();
			textField = new FlatTextField();
			textField.setEnabled(false);
			textField.getLook().border = false;
			panelLeft.setRaisedBorder(0, 0, 0, 1);
			panelLeft.setLayout(new BorderLayout());
			panelLeft.add(textField, BorderLayout.CENTER);

			final FlatPanel panelRight = new FlatPanel();
			labelColor = new FlatLabel();
			labelColor.getLook().opaque = true;
			labelColor.revalidate();

			panelRight.setPreferredSize(new Dimension(99, 0));
			panelRight.setLayout(new BorderLayout());
			panelRight.add(labelColor, BorderLayout.CENTER);

			setLayout(new BorderLayout());
			add(panelLeft, BorderLayout.CENTER);
			add(panelRight, BorderLayout.EAST);

			revalidate();
			repaint();
		}

		public void setValue(final int measurementLevel) {
			textField.setText(String.valueOf(measurementLevel));

			// The first level whose number matches wins. Its color int is read as packed RGB, so
			// for example 0xFF0000 gives red.
			for (final SectionInformationServiceLevel level : information.levels) {
				if (level.level == measurementLevel) {
					labelColor.getLook().colorBackground = new Color(level.color);
					labelColor.revalidate();
					return;
				}
			}
			// When no level matches, including when the list is empty, the label's background is
			// set to light grey instead.
			labelColor.setBackground(new Color(245, 245, 245));
		}
	}
}
