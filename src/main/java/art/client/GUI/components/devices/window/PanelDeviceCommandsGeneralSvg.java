/*
 * Shows a device's action graphic in a scalable vector panel and keeps a script object from the
 * graphic ticking. With a device, the constructor asks the device for its "action" SVG and loads
 * the bytes into the viewer. Without one, loadedSVG starts true, so no fetch is made. reload()
 * binds the current diagram to the device and commands through DeviceGraphics.revalidate and keeps
 * the returned object; each timer call invokes its no-argument timer method, if declared, before
 * repainting.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceGraphics;
import art.library.model.devices.vms.general.VmsGeneral;

import com.kitfox.svg.SVGDiagram;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.lang.reflect.Method;

public class PanelDeviceCommandsGeneralSvg extends FlatPanel {
	private DeviceCommands deviceCommands;
	private PanelScaleVectorGraphics panelScaleVectorGraphics;
	private Device device = null;
	private int dimensionHeight;
	private int dimensionWidth;
	private boolean loadedSVG = false;
	private Object scriptClassInstance = null;

	public PanelDeviceCommandsGeneralSvg(DeviceCommands deviceCommands) {
		this.deviceCommands = deviceCommands;
		this.dimensionHeight = 0;
		this.dimensionWidth = 0;
		// Marking the graphic as loaded means loadSVG never calls invoke on the null device.
		this.loadedSVG = true;
		initialise();
	}

	public PanelDeviceCommandsGeneralSvg(Device device, DeviceCommands deviceCommands) {
		this.deviceCommands = deviceCommands;
		this.device = device;
		this.dimensionHeight = 0;
		this.dimensionWidth = 0;
		initialise();
		loadSVG();
	}

	public void reload(byte[] dataSVG) {
		if (panelScaleVectorGraphics != null)
			panelScaleVectorGraphics.reload(dataSVG);
	}

	public void reload() {
		// Loading bytes through reload(byte[]) does not rebind; scriptClassInstance changes only
		// here, and only when a diagram is present.
		SVGDiagram diagram = panelScaleVectorGraphics.getDiagram();
		if (diagram != null) {
			scriptClassInstance = DeviceGraphics.revalidate(diagram, device, deviceCommands);
		}
		this.repaint();
	}

	public void timer() {
		try {
			// Let the graphics script run its own periodic update, if it defines one
			if (scriptClassInstance != null) {
				// getDeclaredMethod finds only a parameterless timer declared on the script's own
				// class. When there is none, the exception is swallowed and the repaint below
				// still runs.
				Method method = scriptClassInstance.getClass().getDeclaredMethod("timer");
				method.invoke(scriptClassInstance);
			}
		} catch (Exception e) {
		}
		if (this.panelScaleVectorGraphics != null)
			this.panelScaleVectorGraphics.repaint();
	}

	private void initialise() {
		try {
			if (this.panelScaleVectorGraphics == null) {
				this.panelScaleVectorGraphics = new PanelScaleVectorGraphics();
				this.panelScaleVectorGraphics.disableOptionLayers();
				this.panelScaleVectorGraphics.disableOptionDevices();
				this.panelScaleVectorGraphics.repaint();
			}
			// Uses the dimension fields as they are at construction, 0 by 0, so later calls to the
			// setters do not change the minimum size.
			setMinimumSize(new Dimension(dimensionWidth, dimensionHeight));
			setLayout(new BorderLayout());
			add(this.panelScaleVectorGraphics, BorderLayout.CENTER);
		} catch (Exception e) {
		}
	}

	public int getDimensionHeight() {
		return dimensionHeight;
	}

	public void setDimensionHeight(int dimensionHeight) {
		this.dimensionHeight = dimensionHeight;
	}

	public int getDimensionWidth() {
		return dimensionWidth;
	}

	public void setDimensionWidth(int dimensionWidth) {
		this.dimensionWidth = dimensionWidth;
	}

	public void setDeviceCommands(DeviceCommands commands) {
		this.deviceCommands = commands;
	}

	public void loadSVG() {
		// loadedSVG turns true only after a non-empty download, so an empty reply or a failed call
		// leaves it false and a later call retries.
		if (!loadedSVG) {
			try {
				// 5000 ms by default, 120000 ms for a VmsGeneral whose device information has
				// dgtmat set.
				int timeout = 5000;
				// VMS devices with dgtmat information get a longer timeout
				if (this.device instanceof VmsGeneral) {
					VmsGeneral vms = (VmsGeneral) this.device;
					if (vms.getDeviceInformation().dgtmat != null) {
						timeout = 120000;
					}
				}
				InteropParameters parameters = Invokes.getParameters("unknown", "getScalableVectorGraphics",
						new InteropParameter("name", "action"));
				InteropResponse response = device.invoke("get", parameters, timeout, Shared.isConnectionExternal);
				// The first value of the response must be a byte array; anything else throws and
				// is swallowed.
				byte[] dataSVG = (byte[]) response.getValue()[0];
				if (dataSVG.length > 0) {
					reload(dataSVG);
					loadedSVG = true;
				}
			} catch (Exception e) {
			}
		}
	}
}
