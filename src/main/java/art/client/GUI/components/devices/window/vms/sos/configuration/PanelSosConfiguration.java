/*
 * Builds a two-column panel whose left half holds a scrollable input table with a raised right
 * edge and whose right half is an empty panel with a raised left edge; timer and edit do nothing,
 * and reload only repaints and revalidates.
 */
package art.client.GUI.components.devices.window.vms.sos.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;

import java.awt.BorderLayout;
import java.awt.GridLayout;

public class PanelSosConfiguration extends FlatPanel {

	private FlatTableInput tableInput;
	
	public PanelSosConfiguration() {
		initialise();
	}
	
	public void timer() {
		
	}
	
	public void edit(boolean value) {}

	public void reload() {
		this.repaint();
		this.revalidate();
	}
	
	protected void initialise() {
		FlatPanel panelLeft = new FlatPanel();
		tableInput = new FlatTableInput(200);
		
		panelLeft.setRaisedBorder(0, 0, 0, 1);
		
		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(tableInput.getScrollPane(), BorderLayout.CENTER);
		
		FlatPanel panelRight = new FlatPanel();
		panelRight.setRaisedBorder(0, 1, 0, 0);
		
		// A one-row, two-column grid gives each half the same width.
		this.setLayout(new GridLayout(1, 2));
		this.add(panelLeft);
		this.add(panelRight);
		
		this.revalidate();
		this.repaint();
	}
	
	/**
	 * The switch has only a default branch, so every mode maps to the translated "Unknown"
	 * message.
	 */
	private String getBrightnessModeString(int brightnessMode) {
		switch (brightnessMode) {
			default:
				return Shared.getMessage("Unknown");
		}
	}
}
