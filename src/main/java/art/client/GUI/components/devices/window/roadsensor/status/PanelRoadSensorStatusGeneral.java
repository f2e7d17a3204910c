/*
 * Lays out a road sensor's general status in a horizontal split pane: the left half stacks the
 * device's general table above its SVG view, and the right half holds its alarm table. reload
 * refreshes all three sub-panels, each behind a null check so that an initialise which failed part
 * way does not cause a further error. Selection, deselection, timer and edit do nothing here.
 */
package art.client.GUI.components.devices.window.roadsensor.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.weather.roadsensor.RoadSensor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelRoadSensorStatusGeneral extends FlatPanel {

	private RoadSensor device = null;

	private FlatSplitPane flatSplitPane1 = null;

	private Dimension symmetricalWidthDimension;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;

	public PanelRoadSensorStatusGeneral(RoadSensor device) {
		this.device = device;
		initialise();
		reload();
	}

	/**
	 * Timer callback.
	 */
	public void timer() {
	}

	/**
	 * Edits device.
	 */
	public void edit(boolean value) {		
	}

	/**
	 * Component gain selection.
	 */
	@Override
	public void selection() {
	
	}

	/**
	 * Component loss selection.
	 */
	@Override
	public void deselection() {
	}

	/**
	 * Reloads all device data from client.
	 */
	public void reload() {
		if(panelDeviceStatusGeneral!=null) {
			panelDeviceStatusGeneral.reload();
		}
		if(panelDeviceStatusGeneralAlarms!=null) {
			panelDeviceStatusGeneralAlarms.reload();
		}
		if(panelDeviceStatusGeneralSvg!=null) {
			panelDeviceStatusGeneralSvg.reload();
		}

	}
	

	private void initialise() {

		try {

			// Creates content panel and adds it to panel.
			flatSplitPane1 = new FlatSplitPane();
			
			//left
			FlatPanel panel1 = new FlatPanel(); 
			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
			panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
			panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
			// A zero minimum size lets the split pane's divider shrink this half all the way.
			panel1.setMinimumSize(new Dimension(0, 0));
			panel1.setPreferredSize(symmetricalWidthDimension);
			panel1.setRaisedBorder(0, 1, 0, 0);
			panel1.setLayout(new BorderLayout());
			panel1.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
			panel1.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);		
			// This later call is the one that takes effect: the left half's preferred size comes
			// from the general table.
			panel1.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
			
			
			
			//alarms
			FlatPanel panel2 = new FlatPanel();
			panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device);
			panelDeviceStatusGeneralAlarms.setPreferredSize(panelDeviceStatusGeneralAlarms.getTableDimensionWith());
			panel2.setMinimumSize(new Dimension(0, 0));
			panel2.setPreferredSize(symmetricalWidthDimension);
			panel2.setLayout(new BorderLayout());
			panel2.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);		
			// The right half also takes its preferred size from the general table rather than the
			// alarm table, so both halves ask for the same size.
			panel2.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());			
			
			flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panel1);
			flatSplitPane1.setRightComponent(panel2);
				// On every resize the divider is put back at the proportion 0.5, splitting the
				// width equally; a pane about 1000 pixels wide gets the divider near 500, and a
				// manual drag lasts only until the next resize.
				addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					if (flatSplitPane1 != null) {
						flatSplitPane1.setDividerLocation(0.5);
					}
				}
			});
			setLayout(new BorderLayout());
			add(flatSplitPane1, BorderLayout.CENTER);

		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}


}
