/*
 * Detail panel that keeps the selected detection and repaints when it changes. Both constructors
 * build one inner panel with a raised bottom border and then reload with the given detection or
 * null. Any exception during reload falls back to clear.
 */
package art.client.GUI.components.devices.window.lpr.realtime;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.lpr.neural.types.NeuralCameraDetection;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;

public class PanelLprRealTimeDetail extends FlatPanel {
	private NeuralCameraDetection lprDetection;

	public PanelLprRealTimeDetail () {
		super();

		initialise();
		reload(null);
	}

	public PanelLprRealTimeDetail (NeuralCameraDetection lprdetection) {
		super();

		initialise();
		reload(lprdetection);
	}

	/**
	 * The realtime panel uses this value as the preferred height of the top split area.
	 */
	public int getDimensionHeight () {
		return 1;
	}

	public void reload (NeuralCameraDetection lprdetection) {
		lprDetection = lprdetection;

		reload();
	}

	private void reload () {
		try {
			SimpleDateFormat sdateFormat = new SimpleDateFormat(Shared.getMessage("dd/MM/yyyy HH:mm:ss"));

			repaint();
		}

		catch (Exception exception) {
			clear();
		}
	}

	private void initialise () {
		FlatPanel panel1;

		panel1 = new FlatPanel();
		panel1.setLayout(new BorderLayout());
		panel1.setRaisedBorder(0, 0, 1, 0);

		setLayout(new BorderLayout());
		add(panel1, BorderLayout.CENTER);
	}

	public void clear () {
		repaint();
	}
}
