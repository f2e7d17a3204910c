/*
 * Lays out a ticket machine's general status as a horizontal split. The left side stacks the
 * shared device-state table above an SVG view, and the right side stacks a paper and ticket detail
 * table above the alarms list, each inside a vertically scrolling pane. initialise builds every
 * child and adds the detail rows with zero values. reload then refreshes the shared sub-panels and
 * writes the device's realtime paper figures into those rows, finding each row by the same
 * translated label used when it was added. A resize listener keeps the divider at the middle.
 */
package art.client.GUI.components.devices.window.ticketmachine.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.ticketmachine.TicketMachine;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

public class PanelTicketMachineStatusGeneral extends FlatPanel {

	private TicketMachine device = null;
	private FlatSplitPane flatSplitPane1 = null;
	private Dimension symmetricalWidthDimension;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	private FlatTableInput tableStatusDetail;

	/**
	 * initialise must come first, because reload writes to tableStatusDetail without a null check.
	 */
	public PanelTicketMachineStatusGeneral(TicketMachine device) {
		this.device = device;
		this.initialise();
		this.reload();
	}

	public void timer() {}

	public void edit(boolean value) {}

	@Override
	public void selection() {}

	@Override
	public void deselection() {}

	/**
	 * The three shared sub-panels are guarded separately. The paper rows are updated only when the
	 * device, its realtime data and its paper record are all present; otherwise the rows keep
	 * their last values, or the 0.0 values they started with.
	 */
	public void reload(){
		if (this.panelDeviceStatusGeneral != null) this.panelDeviceStatusGeneral.reload();
		if (this.panelDeviceStatusGeneralAlarms != null) this.panelDeviceStatusGeneralAlarms.reload();
		if (this.panelDeviceStatusGeneralSvg != null) this.panelDeviceStatusGeneralSvg.reload();
		if (this.device != null && this.device.getDeviceRealtime() != null && this.device.getDeviceRealtime().paper != null){
			// Each key passed to setValue must match a label added in initialise. For example, the
			// "Paper available" row receives getPaperAvailableLength() and the "Ticket available"
			// row receives getAvailableTickets().
			this.tableStatusDetail.setValue(Shared.getMessage("Current paper"), this.device.getDeviceRealtime().paper.timestampLastChange);
			this.tableStatusDetail.setValue(Shared.getMessage("Paper length"), this.device.getDeviceRealtime().paper.totalLength);
			this.tableStatusDetail.setValue(Shared.getMessage("Paper used"), this.device.getDeviceRealtime().paper.printedLength);
			this.tableStatusDetail.setValue(Shared.getMessage("Paper available"), this.device.getDeviceRealtime().paper.getPaperAvailableLength());
			this.tableStatusDetail.setValue(Shared.getMessage("Ticket length"), this.device.getDeviceRealtime().paper.ticketLength);
			this.tableStatusDetail.setValue(Shared.getMessage("Total tickets"), this.device.getDeviceRealtime().paper.totalTickets);
			this.tableStatusDetail.setValue(Shared.getMessage("Printed tickets"), this.device.getDeviceRealtime().paper.printedTickets);
			this.tableStatusDetail.setValue(Shared.getMessage("Ticket available"), this.device.getDeviceRealtime().paper.getAvailableTickets());
		}
	}

	private void initialise() {
		try {
			//****************************************
			//split vertical
			//****************************************
			this.flatSplitPane1 = new FlatSplitPane();

			//****************************************
			//panel left
			//****************************************
			FlatPanel panelLeft = new FlatPanel();
				this.panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(this.device);
				// A zero preferred width with the table's own height lets the NORTH slot take
				// exactly the table's height while its width follows the container.
				this.panelDeviceStatusGeneral.getGeneralStateTable().setPreferredSize(new Dimension(0, this.panelDeviceStatusGeneral.getGeneralStateTable().getDimensionHeight()));
				// With wheel scrolling turned off on the inner scrollers, the mouse wheel is left
				// to the outer scroll pane of each side.
				this.panelDeviceStatusGeneral.setWheelScrollingEnabled(false);
				this.panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(this.device);
				//****************************************
				//left container
				//****************************************
				panelLeft.setMinimumSize(new Dimension(0, 0));
				panelLeft.setRaisedBorder(0, 1, 0, 0);
				panelLeft.setLayout(new BorderLayout());
				panelLeft.add(this.panelDeviceStatusGeneral, BorderLayout.NORTH);
				panelLeft.add(this.panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
				panelLeft.setPreferredSize(this.panelDeviceStatusGeneral.getTableDimensionWith());
				// The preferred height is the state table's height plus 200, which leaves room for
				// the SVG view in the CENTER slot. For a 300-pixel table, the left side asks for
				// 500 pixels and scrolls once the window is shorter than that.
				panelLeft.setPreferredSize(new Dimension(0, this.panelDeviceStatusGeneral.getTableDimensionHeight() + 200));
				//****************************************
				//left scroller
				//****************************************
				FlatScrollPane scrollLeft = new FlatScrollPane(panelLeft);
				// Horizontal scrolling is never shown, so the content always takes the viewport's
				// width; vertical scrolling appears only when the preferred height does not fit.
				scrollLeft.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				scrollLeft.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

			//****************************************
			//panel right
			//****************************************
			FlatPanel panelRight = new FlatPanel();
				FlatPanel tablePanel = new FlatPanel();
					this.tableStatusDetail = new FlatTableInput(200);
					this.tableStatusDetail.addTitle(Shared.getMessage("Detail"),26);
					// The rows appear in this order, each starting at 0.0 until reload fills it.
					this.tableStatusDetail.addNumericTextField(Shared.getMessage("Current paper"), 0.0, 0.0, 22);
					this.tableStatusDetail.addNumericTextField(Shared.getMessage("Paper length"), 0.0, 0.0, 22);
					this.tableStatusDetail.addNumericTextField(Shared.getMessage("Paper used"), 0.0, 0.0, 22);
					this.tableStatusDetail.addNumericTextField(Shared.getMessage("Paper available"), 0.0, 0.0, 22);
					this.tableStatusDetail.addNumericTextField(Shared.getMessage("Ticket length"), 0.0, 0.0, 22);
					this.tableStatusDetail.addNumericTextField(Shared.getMessage("Total tickets"), 0.0, 0.0, 22);
					this.tableStatusDetail.addNumericTextField(Shared.getMessage("Printed tickets"), 0.0, 0.0, 22);
					this.tableStatusDetail.addNumericTextField(Shared.getMessage("Ticket available"), 0.0, 0.0, 22);
					this.tableStatusDetail.getScrollPane().setWheelScrollingEnabled(false);
					//****************************************
					//table container
					//****************************************
					tablePanel.setRaisedBorder(0, 0, 1, 0);
					tablePanel.setLayout(new BorderLayout());
					tablePanel.add(this.tableStatusDetail.getScrollPane(), BorderLayout.CENTER);
					// The preferred height comes from the table's height, so the NORTH slot fits
					// all of the detail rows.
					tablePanel.setPreferredSize(new Dimension(0, this.tableStatusDetail.getDimensionHeight() + 1));
					//****************************************
					//alarms panel
					//****************************************
					this.panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(this.device);
					this.panelDeviceStatusGeneralAlarms.setWheelScrollingEnabled(false);
				//****************************************
				//right container
				//****************************************
				panelRight.setLayout(new BorderLayout());
				panelRight.add(tablePanel, BorderLayout.NORTH);
				panelRight.add(this.panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);
				panelRight.setPreferredSize(this.panelDeviceStatusGeneralAlarms.getTableDimensionWith());
				// The right side asks for the detail table's height plus the alarms table's height
				// plus 1, and scrolls vertically when the window is shorter.
				panelRight.setPreferredSize(new Dimension(0, this.tableStatusDetail.getDimensionHeight() + this.panelDeviceStatusGeneralAlarms.getTableDimensionHeight() + 1));
				//****************************************
				//right scroller
				//****************************************
				FlatScrollPane scrollRight = new FlatScrollPane(panelRight);
				scrollRight.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				scrollRight.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

			//****************************************
			//split config
			//****************************************
			this.flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			this.flatSplitPane1.setOneTouchExpandable();
			this.flatSplitPane1.changeDividerSize(16);
			this.flatSplitPane1.setLeftComponent(scrollLeft);
			this.flatSplitPane1.setRightComponent(scrollRight);

			//****************************************
			//dimensions
			//****************************************
			this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					// Every resize puts the divider back at half the width, which undoes any
					// position the user dragged it to.
					if (flatSplitPane1 != null) flatSplitPane1.setDividerLocation(0.5);
				}
			});


			//****************************************
			//this
			//****************************************
			this.setLayout(new BorderLayout());
			this.add(this.flatSplitPane1, BorderLayout.CENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
