/*
 * Base panel for composing a device's commands and sending them. Selecting the panel puts a Send
 * button on the root window's menu unless macro mode is on, and deselecting removes it; initialise
 * must have built that button first. Send first compares the commands with the device's empty set.
 * It then performs a "set" invoke on a fresh background thread, folds the reply into a
 * DeviceActionBean, writes that bean into the results table and reports the outcome through a
 * toast. Timer ticks and command updates are passed on to the optional SVG panel.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.utils.resources.Resources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

public abstract class PanelDeviceCommands extends ArticPanel {
	protected Device device;
	private DeviceCommands deviceCommands;
	private FlatButton buttonSend;
	protected FlatPanel panelSelected;
	protected FlatTabbedPane flatTabbedPane;
	protected FlatTableVerticalFilter tableResults;
	protected FlatToast toast;
	private boolean isMacroCommands = false;
	protected PanelDeviceCommandsGeneralSvg panelDeviceCommandsGeneralSvg;

	public PanelDeviceCommands(Device device, DeviceCommands commands) {
		this.device = device;
		this.deviceCommands = commands;
		this.toast = new FlatToast();
	}

	/**
	 * Unlike the two-argument constructor, this one also supplies the results table that
	 * sendActions fills and the tabbed pane.
	 */
	public PanelDeviceCommands(Device device, DeviceCommands commands, FlatTableVerticalFilter tableResults,
			FlatTabbedPane flatTabbedPane) {
		this.tableResults = tableResults;
		this.device = device;
		this.deviceCommands = commands;
		this.flatTabbedPane = flatTabbedPane;
		this.toast = new FlatToast();
	}

	public Device getDevice() {
		return this.device;
	}

	public DeviceCommands getDeviceCommands() {
		return this.deviceCommands;
	}

	public void setDeviceCommands(DeviceCommands deviceCommands) {
		this.deviceCommands = deviceCommands;
		// Keeps the SVG panel working from the same commands object this panel sends.
		if (this.panelDeviceCommandsGeneralSvg != null) {
			this.panelDeviceCommandsGeneralSvg.setDeviceCommands(deviceCommands);
		}
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
		if (this.panelDeviceCommandsGeneralSvg != null) {
			this.panelDeviceCommandsGeneralSvg.timer();
		}
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
	}

	public void isMacroCommands(boolean value) {
		this.isMacroCommands = value;
	}

	@Override
	public void selection() {
		deselection();
		try {
			// The root must be a FlatWindow; any other root throws on the cast and the exception
			// is only printed.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			if (window != null) {
				window.addButtonSeparator();
				// Macro mode still adds the separator but leaves the Send button off the menu.
				if (!isMacroCommands)
					window.addButtonMenu(new FlatButton[] { this.buttonSend });
				window.revalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deselection() {
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			if (window != null) {
				window.removeComponentMenu(new Component[] { this.buttonSend });
				window.revalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void reload() {
	}

	protected void initialise() {
		this.buttonSend = new FlatButton(Shared.getMessage("&Send"));
		this.buttonSend.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/turn3.png"));
		this.buttonSend.setPreferredSize(new Dimension(this.buttonSend.getStringWidth(), 0));
		this.buttonSend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				sendActions();
			}
		});
	}

	abstract public void fillCommands();

	protected void sendActions() {
		try {
			// Commands equal to the device's empty command set mean nothing was selected, so a
			// warning is shown instead of sending. If the comparison itself throws, the send is
			// dropped without a message.
			if (Serialization.equals(this.deviceCommands, this.device.getDeviceCommandsEmpty())) {
				showWarningNoSelectedCommands();
				return;
			}
		} catch (Exception e) {
			return;
		}
		// A single-thread executor per click keeps the network call off the event thread; shutdown
		// at the end of the task lets that thread finish.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(() -> {
			try {
				Thread.currentThread().setName("Device Send Action");
				InteropParameters parameters = Invokes.getParametersWithBodyContent("unknown", "sendCommands",
						getDeviceCommands());
				InteropResponse response = null;
				DeviceActionBean deviceActionBean = null;
				String error = "";
				try {
					// 15000 ms by default, raised to 120000 ms for a VmsGeneral whose device
					// information has dgtmat set.
					int timeout = 15000;
					// VMS devices with dgtmat information get a longer timeout
					if (this.device instanceof VmsGeneral) {
						VmsGeneral vms = (VmsGeneral) this.device;
						if (vms.getDeviceInformation().dgtmat != null) {
							timeout = 120000;
						}
					}
					response = device.invoke("set", parameters, timeout, Shared.isConnectionExternal);
					deviceActionBean = new DeviceActionBean((DeviceCommands) Serialization.clone(getDeviceCommands()),
							response.getValue());
					// Any overall code other than 1 makes the bean's message the error. With an
					// empty reply the code stays 0 and the message null, so error becomes null and
					// the branch below reports that no results were received.
					if (deviceActionBean.getResultCode() != 1) {
						error = deviceActionBean.getResultMessage();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the bean holds one action with code -1, and the error text is the
					// localized message plus the exception's toString. getResultCode starts from
					// 0, so this bean still reports 0.
					DeviceAction deviceAction = new DeviceAction();
					deviceAction.resultCode = -1;
					deviceActionBean = new DeviceActionBean(getDeviceCommands(), new DeviceAction[] { deviceAction });
					error = Shared.getMessage("Action not sended") + ". " + Shared.getMessage("Error:") + "\n";
					error += e.toString();
				}
				// Success needs a response and a null or empty error; otherwise the error text
				// goes to the toast.
				if (response != null && (error == null || error.length() <= 0)) {
					if (response.getValue().length == 0) {
						toast.show(getWindow(this), Shared.getMessage("No results received") + ".",
								(byte) 2, true);
					} else {
						try {
							this.tableResults.table.clearSelection();
							// The table data is replaced with this single bean, so only the latest
							// send's result is listed.
							this.tableResults.tableData.setData(new Object[] { deviceActionBean });
							this.tableResults.revalidate();
							this.tableResults.repaint();
							toast.show(getWindow(this), Shared.getMessage("Actions sent successfully") + ". "
									+ Shared.getMessage("Go to tab 'Results' for more information") + ".",
									(byte) 0);
						} catch (Exception e) {
						}
					}
				} else {
					toast.show(getWindow(this), error, (byte) 2, true);
				}
			} catch (Exception e) {
			}
			executor.shutdown();
		});
	}

	/**
	 * Subclasses call these to reject a send before it starts; the overloads that take a message
	 * run that key through Shared.getMessage.
	 */
	protected void showWarningEmptyField() {
		toast.show(getWindow(this),
				Shared.getMessage("Actions not sent") + ". " + Shared.getMessage("Fields cannot be empty") + ". ",
				(byte) 1);
	}

	protected void showWarningEmptyField(String message) {
		toast.show(getWindow(this), Shared.getMessage(message), (byte) 1);
	}

	protected void showWarningNoSelectedCommands() {
		toast.show(getWindow(this),
				Shared.getMessage("Actions not sent") + ". " + Shared.getMessage("Select at least one command") + ". ",
				(byte) 1);
	}

	protected void showWarningNoSelectedCommands(String message) {
		toast.show(getWindow(this), Shared.getMessage(message), (byte) 1);
	}
}
