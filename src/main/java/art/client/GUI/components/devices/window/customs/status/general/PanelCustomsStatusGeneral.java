/*
 * Shows a customs device's general status as a horizontal split view: the device's general status
 * panel on the left, and on the right a detailed-status table above an SVG representation, inside
 * one vertical scroll pane. The constructor must build every table row in initialise before reload
 * fills them, because reload writes each value by its row label. reload copies the device status
 * into the table: enable flags, time-to-leave values for the priority and no-priority groups, and
 * queue lengths taken from an area's border input. Minute counts are turned into milliseconds and
 * then formatted as days, hours and minutes by getTimeddHHMM.
 */
package art.client.GUI.components.devices.window.customs.status.general;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsStatus;
import art.library.model.devices.rzeszow.customs.status.CustomsStatusAreaBorderInput;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.DecimalFormat;

import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class PanelCustomsStatusGeneral extends FlatPanel {

	/**
	 * Device whose status is shown; the subpanels are built from it in initialise.
	 */
	private Customs device = null;

	/**
	 * Split pane whose divider the resize listener resets to the middle.
	 */
	private FlatSplitPane flatSplitPane1 = null;

	/**
	 * Preferred size of the left panel, built from the general panel's width when initialise runs.
	 */
	private Dimension symmetricalWidthDimension;

	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;

	/**
	 * Holds the detailed-status rows; reload finds each row by the label it was added under.
	 */
	private FlatTableInput detailedStatus;

	/**
	 * Replaced on every reload, with either a default instance or the border input of one area.
	 */
	private CustomsStatusAreaBorderInput borderStatus;

	/**
	 * Runs initialise before reload so that the table rows and subpanels exist when their values
	 * are set.
	 */
	public PanelCustomsStatusGeneral(art.library.model.devices.rzeszow.customs.Customs device) {

		// Inicialização
		this.device = device;

		// Inicializa os componentes do formulário
		initialise();

		// Recarrega as informações no formulário
		reload(device);

	}

	public void timer(Customs device) {

	}

	@Override
	public void selection() { }

	@Override
	public void deselection() { }

	public void edit(boolean value) { }

	/**
	 * Any exception, such as a status with no area list, is printed and the rows not yet written
	 * keep their old values.
	 */
	public void reload(Customs device) {

		try {

			if (panelDeviceStatusGeneral != null) panelDeviceStatusGeneral.reload();

			if (panelDeviceStatusGeneralAlarms != null) panelDeviceStatusGeneralAlarms.reload();

			if (panelDeviceStatusGeneralSvg != null) panelDeviceStatusGeneralSvg.reload();

			// Recarrega o estado das áreas
			CustomsStatus status = device.getDeviceStatus();

			// Starts from a default so the queue-length rows still get a value when no area has a
			// border input.
			borderStatus = new CustomsStatusAreaBorderInput();

			// Each area with a border input overwrites the previous one, so the last such area in
			// the list supplies both queue lengths.
			status.larea.forEach(area -> {

				if (area.borderInput != null) {

					borderStatus = area.borderInput;

				}

			});

			detailedStatus.setValue(Shared.getMessage("Algorithm"), status.enabled);
			detailedStatus.setValue(Shared.getMessage("Showing time to leave on border vms"), status.ttl.enabledBorder);
			detailedStatus.setValue(Shared.getMessage("Showing time to leave on parking vms"), status.ttl.enabledParking);
			detailedStatus.setValue(Shared.getMessage("Check plates in ticket generation"), status.checkPlatesTicketGeneration);
			// The priority time is a minute count: 90 becomes 5,400,000 ms and is shown as "01h
			// 30'". The long cast keeps the multiplication from overflowing int.
			detailedStatus.setValue(Shared.getMessage("Time to leave border"), getTimeddHHMM((long)status.ttl.timeToLeaveBorderPriority * 60 * 1000));
			detailedStatus.setValue(Shared.getMessage("Time to leave parking"), getTimeddHHMM((long)status.ttl.timeToLeaveParkingPriority * 60 * 1000));
			detailedStatus.setValue(Shared.getMessage("Forced time to leave border"), status.ttl.forcedTimeToLeaveBorderPriority);
			detailedStatus.setValue(Shared.getMessage("Forced time to leave parking"), status.ttl.forcedTimeToLeaveParkingPriority);
			detailedStatus.setValue(Shared.getMessage("Queue length"), Math.round(borderStatus.priorityQueueLength));

			// The trailing space makes a second key with the same visible label, so the
			// no-priority rows stay apart from the priority rows added under the bare label.
			detailedStatus.setValue(Shared.getMessage("Time to leave border") + " ", getTimeddHHMM((long)status.ttl.timeToLeaveBorderNoPriority * 60 * 1000));
			detailedStatus.setValue(Shared.getMessage("Time to leave parking") + " ", getTimeddHHMM((long)status.ttl.timeToLeaveParkingNoPriority * 60 * 1000));
			detailedStatus.setValue(Shared.getMessage("Forced time to leave border") + " ", status.ttl.forcedTimeToLeaveBorderNoPriority);
			detailedStatus.setValue(Shared.getMessage("Forced time to leave parking") + " ", status.ttl.forcedTimeToLeaveParkingNoPriority);
			// The queue length is rounded to a whole number before it is shown in the meters
			// field.
			detailedStatus.setValue(Shared.getMessage("Queue length") + " ", Math.round(borderStatus.noPriorityQueueLength));

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Every failure is printed and ends construction early, so later components may be left
	 * unbuilt.
	 */
	private void initialise() {

		try {

			// Inicialização do splitPane
			flatSplitPane1 = new FlatSplitPane();

			// Painel do lado esquerdo
			FlatPanel panelLeft = new FlatPanel();

			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device, true);

			panelLeft.setMinimumSize(new Dimension(0, 0));
			panelLeft.setLayout(new BorderLayout());
			panelLeft.add(panelDeviceStatusGeneral, BorderLayout.CENTER);

			symmetricalWidthDimension = new Dimension(panelDeviceStatusGeneral.getWidth(), 0);
			panelLeft.setPreferredSize(symmetricalWidthDimension);

			// Flatpanel do lado direito
			FlatPanel panelRight = new FlatPanel();

			FlatPanel panelDetailedStatus = new FlatPanel();
			// Rows are added in display order: a title, then the four enable check boxes, then the
			// Priority and None priority groups, which have the same labels apart from a trailing
			// space.
			detailedStatus = new FlatTableInput(280);

			detailedStatus.addTitle(Shared.getMessage("Detailed status"), 26);

			detailedStatus.addCheckBox(Shared.getMessage("Algorithm"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"), 22);
			detailedStatus.addCheckBox(Shared.getMessage("Showing time to leave on border vms"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"), 22);
			detailedStatus.addCheckBox(Shared.getMessage("Showing time to leave on parking vms"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"), 22);
			detailedStatus.addCheckBox(Shared.getMessage("Check plates in ticket generation"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"), 22);

			detailedStatus.addTitle(Shared.getMessage("Priority"), 26);
			detailedStatus.addTextField(Shared.getMessage("Time to leave border"), 22);
			detailedStatus.addTextField(Shared.getMessage("Time to leave parking"), 22);

			detailedStatus.addNumericTextField(Shared.getMessage("Forced time to leave border"), 0.0, 0.0, 22);
			detailedStatus.setMeasurementUnits(Shared.getMessage("Forced time to leave border"), Shared.getMessage("minutes"), 100, SwingConstants.CENTER);
			detailedStatus.addNumericTextField(Shared.getMessage("Forced time to leave parking"), 0.0, 0.0, 22);
			detailedStatus.setMeasurementUnits(Shared.getMessage("Forced time to leave parking"), Shared.getMessage("minutes"), 100, SwingConstants.CENTER);
			detailedStatus.addNumericTextField(Shared.getMessage("Queue length"), 0.0, 0.0, 22);
			detailedStatus.setMeasurementUnits(Shared.getMessage("Queue length"), Shared.getMessage("meters"), 100, SwingConstants.CENTER);

			detailedStatus.addTitle(Shared.getMessage("None priority"), 26);

			detailedStatus.addTextField(Shared.getMessage("Time to leave border") + " ", 22);
			detailedStatus.addTextField(Shared.getMessage("Time to leave parking") + " ", 22);

			detailedStatus.addNumericTextField(Shared.getMessage("Forced time to leave border") + " ", 0.0, 0.0, 22);
			detailedStatus.setMeasurementUnits(Shared.getMessage("Forced time to leave border") + " ", Shared.getMessage("minutes"), 100, SwingConstants.CENTER);
			detailedStatus.addNumericTextField(Shared.getMessage("Forced time to leave parking") + " ", 0.0, 0.0, 22);
			detailedStatus.setMeasurementUnits(Shared.getMessage("Forced time to leave parking") + " ", Shared.getMessage("minutes"), 100, SwingConstants.CENTER);
			detailedStatus.addNumericTextField(Shared.getMessage("Queue length") + " ", 0.0, 0.0, 22);
			detailedStatus.setMeasurementUnits(Shared.getMessage("Queue length") + " ", Shared.getMessage("meters"), 100, SwingConstants.CENTER);

			panelDetailedStatus.setLayout(new BorderLayout());
			panelDetailedStatus.add(detailedStatus.getScrollPane(), BorderLayout.CENTER);
			panelDetailedStatus.setRaisedBorder(0, 0, 1, 0);
			panelDetailedStatus.setMinimumSize(new Dimension(0, 0));

			panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
			panelDeviceStatusGeneralSvg.setTitleString(Shared.getMessage("Representation"));

			panelRight.setLayout(new BorderLayout());
			panelRight.add(panelDetailedStatus, BorderLayout.NORTH);
			panelRight.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
			panelRight.setMinimumSize(new Dimension(0, 0));
			// The preferred height follows the table's total row height, so the outer scroll pane
			// scrolls once the view is shorter than the table.
			panelRight.setPreferredSize(new Dimension(0, detailedStatus.getDimensionHeight()));

			// Painel de rolagem
			FlatScrollPane scroll = new FlatScrollPane(panelRight);
			// Content only scrolls vertically; width follows the split pane.
			scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			// With wheel scrolling off, the inner table's scroll pane passes wheel events up to
			// the outer scroll pane, so the wheel moves the whole right side.
			detailedStatus.getScrollPane().setWheelScrollingEnabled(false);

			// Inicialização do splitPane
			flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);

			flatSplitPane1.setLeftComponent(panelLeft);
			flatSplitPane1.setRightComponent(scroll);

			// On every resize the divider goes back to the midpoint, so both sides keep equal
			// widths whatever was dragged before.
			addComponentListener(new ComponentAdapter() {

				@Override
				public void componentResized(ComponentEvent e) {

					if (flatSplitPane1 != null) flatSplitPane1.setDividerLocation(0.5);

				}

			});

			setLayout(new BorderLayout());
			add(flatSplitPane1, BorderLayout.CENTER);

		} catch (Exception e) { e.printStackTrace(); }

	}

	/**
	 * Splits a millisecond count into whole days, hours and minutes and drops seconds. Days and
	 * hours appear only when positive, and minutes always appear with two digits: 90,000,000 ms
	 * gives "1 d 01h 00'" and 2,700,000 ms gives "45'".
	 */
	private String getTimeddHHMM(long timestamp) {

		DecimalFormat decimalFormat = new DecimalFormat("00");

		long difference = timestamp;

		int dias = (int)(difference / 86400000L);
		int horas =  (int)((difference - (dias * 86400000L)) / 3600000L);
		int minutos = (int)((difference - (dias * 86400000L) - (horas * 3600000L)) / 60000L);

		String result = "";

		if (dias > 0) result += dias + " d ";
		if (horas > 0) result += decimalFormat.format(horas) + "h ";

		result += decimalFormat.format(minutos) + "' ";

		// trim removes the space that the minutes part always leaves at the end.
		return result.trim();

	}

}
