/*
 * Lays out a meteo device's general status as a horizontal split: on the left a status table above
 * an SVG view, on the right an alarms table, all three created from the same device. timer and
 * reload fan out to those three sub-panels, skipping any that is null because initialise stopped
 * early after an exception. A resize listener puts the divider back at the middle every time this
 * panel changes size. selection, deselection and edit do nothing here.
 */
package art.client.GUI.components.devices.window.meteo.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.meteo.Meteo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelMeteoStatusGeneral extends FlatPanel {

	private Meteo device = null;
	private FlatSplitPane flatSplitPane1 = null;
	private Dimension symmetricalWidthDimension;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;

	public PanelMeteoStatusGeneral(Meteo device) {
		this.device = device;
		initialise();
		reload();
	}

	/**
	 * Each child is checked for null because initialise catches exceptions and may leave later
	 * children unbuilt.
	 */
	public void timer() {
		if (panelDeviceStatusGeneral != null)
			panelDeviceStatusGeneral.timer();
		if (panelDeviceStatusGeneralAlarms != null)
			panelDeviceStatusGeneralAlarms.timer();
		if (panelDeviceStatusGeneralSvg != null)
			panelDeviceStatusGeneralSvg.timer();
	}

	public void edit(boolean value) {

	}

	public void selection() {

	}

	public void deselection() {

	}

	public void reload() {
		if (panelDeviceStatusGeneral != null)
			panelDeviceStatusGeneral.reload();
		if (panelDeviceStatusGeneralAlarms != null)
			panelDeviceStatusGeneralAlarms.reload();
		if (panelDeviceStatusGeneralSvg != null)
			panelDeviceStatusGeneralSvg.reload();
	}

	private void initialise() {
		try {
			flatSplitPane1 = new FlatSplitPane();

			// LEFT
			FlatPanel panelLeft = new FlatPanel();
			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
			panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
			panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
			// A zero minimum size lets the divider move right up to either edge, since a split
			// pane will not shrink a side below its minimum.
			panelLeft.setMinimumSize(new Dimension(0, 0));
			panelLeft.setPreferredSize(symmetricalWidthDimension);
			panelLeft.setRaisedBorder(0, 1, 0, 0);
			panelLeft.setLayout(new BorderLayout());
			panelLeft.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
			panelLeft.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
			// This later call decides the left side's preferred size, which is the general status
			// table's dimension.
			panelLeft.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
			

			// RIGHT
			FlatPanel panelRight = new FlatPanel();
			panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device);
			// The alarms panel prefers its own table's dimension inside the right side.
			panelDeviceStatusGeneralAlarms.setPreferredSize(panelDeviceStatusGeneralAlarms.getTableDimensionWith());
			panelRight.setMinimumSize(new Dimension(0, 0));
			panelRight.setPreferredSize(symmetricalWidthDimension);
			panelRight.setLayout(new BorderLayout());
			panelRight.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);
			// The right side also takes the general table's dimension, so both halves ask for the
			// same size, matching the centred divider.
			panelRight.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());

			// DIMENSION
			flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			// Adds one-touch arrows so either side can be collapsed with a click; the divider size
			// is then set to 16.
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panelLeft);
			flatSplitPane1.setRightComponent(panelRight);
			// Keep the divider centred whenever the panel is resized
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					if (flatSplitPane1 != null) {
						// A proportional location only takes effect once the split pane has a real
						// size, so it is reapplied on each resize. As JSplitPane computes it, a
						// 1000-pixel-wide pane with the 16 divider gives (1000 - 16) * 0.5 = 492.
						flatSplitPane1.setDividerLocation(0.5d);
					}
				}
			});
			// THIS
			setLayout(new BorderLayout());
			add(flatSplitPane1, BorderLayout.CENTER);
		} catch (Exception e) {
			// The trace is printed and construction carries on, so a partly built panel stays in
			// place.
			e.printStackTrace();
		}
	}

}
