/*
 * Lays out the general status tab as a horizontal split. The left side is a scroll pane that only
 * scrolls vertically and holds the device's general state table above the Etd detail panel. The
 * right side holds the alarms panel. reload refreshes the three sub-panels. Each resize moves the
 * divider back to the middle. timer, edit, selection and deselection do nothing here.
 */
package art.client.GUI.components.devices.window.etd.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.etd.Etd;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class PanelEtdStatusGeneral extends FlatPanel {
	
	protected FlatPanel panelSelected = null;
	private Etd device = null;
	
	private FlatSplitPane flatSplitPane = null;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private FlatPanel panelLeft;
	private FlatPanel panelRight;
	private PanelEtdStatusGeneralDetail panelEtdStatusGeneralDetail;

	public PanelEtdStatusGeneral(Etd device) {
		this.device = device;
		this.initialise();
		this.reload();
	}
	
	public void timer() {}
	public void edit(boolean value) {}
	public void selection() {}
	public void deselection() {}

	public void reload() {
		if(panelDeviceStatusGeneral != null)
			this.panelDeviceStatusGeneral.reload();
		if(panelDeviceStatusGeneralAlarms != null)
			this.panelDeviceStatusGeneralAlarms.reload();
		if(panelEtdStatusGeneralDetail != null)
			this.panelEtdStatusGeneralDetail.reload();
	}

	private void initialise() {
		flatSplitPane = new FlatSplitPane();
		
		panelLeft = new FlatPanel();
		panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(this.device);
		panelEtdStatusGeneralDetail = new PanelEtdStatusGeneralDetail(this.device);
		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
		panelLeft.add(panelEtdStatusGeneralDetail, BorderLayout.CENTER);
		// A width of 0 leaves the width to the split pane; the height is the general table's
		// height plus 150 pixels, which the scroll pane takes as the content height when deciding
		// whether to show its vertical bar.
		panelLeft.setPreferredSize(new Dimension(0, panelDeviceStatusGeneral.getTableDimensionHeight() + 150));
		
		panelRight = new FlatPanel();
		panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(this.device);
		panelRight.setLayout(new BorderLayout());
		panelRight.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);
		// The alarms side takes its preferred size from the general table's dimension.
		panelRight.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
		
		FlatScrollPane scroll = new FlatScrollPane(panelLeft);
		// No horizontal bar is ever shown, so the left content is fitted to the width the split
		// pane gives it.
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Wheel scrolling is switched off in both inner tables so that the mouse wheel moves the
		// outer left-hand scroll pane instead of being taken by a table.
		panelDeviceStatusGeneral.getGeneralStateTable().getScrollPane().setWheelScrollingEnabled(false);
		panelEtdStatusGeneralDetail.getTable().getScrollPane().setWheelScrollingEnabled(false);
		flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane.setOneTouchExpandable();
		flatSplitPane.changeDividerSize(16);
		flatSplitPane.setLeftComponent(scroll);
		flatSplitPane.setRightComponent(panelRight);
		// Runs on every resize, so a divider the user has dragged goes back to the halfway point
		// whenever the panel changes size.
		addComponentListener(new ComponentAdapter() {
	        public void componentResized(ComponentEvent e) {
	    		if (flatSplitPane != null) {
	    			flatSplitPane.setDividerLocation(0.5d);
	    		}
	        }
		});
		
		this.setLayout(new BorderLayout());
		this.add(this.flatSplitPane, BorderLayout.CENTER);
	}
}
