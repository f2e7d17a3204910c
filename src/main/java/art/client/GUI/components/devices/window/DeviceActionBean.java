/*
 * Wraps the reply to a device command send. The DeviceAction entries of the response array are
 * kept as a list, the first one backs the single-action getters, and the highest result code among
 * them, with its message, is tracked as the overall outcome. Both constructors follow the same
 * steps: store the commands, reset the list and code, collect the actions, then fold the codes. A
 * bean can also be refilled in place through updateDeviceActionBean.
 */
package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceActionBean {
	private List<DeviceAction> ldeviceAction;
	private DeviceAction deviceAction;
	private DeviceCommands deviceCommands;
	private byte resultCode;
	private String resultMessage;

	public DeviceActionBean(DeviceCommands deviceCommands, Object[] response) {
		updateDeviceActionBean(deviceCommands, response);
	}

	public DeviceActionBean(DeviceCommands deviceCommands, DeviceAction deviceAction) {
		this.deviceCommands = deviceCommands;
		this.deviceAction = deviceAction;
		ldeviceAction = new ArrayList<>();
		resultCode = 0;
		setDeviceActions(new Object[] { deviceAction });
		getResultCode();
	}

	public void updateDeviceActionBean(DeviceCommands deviceCommands, Object[] response) {
		this.deviceCommands = deviceCommands;
		this.ldeviceAction = new ArrayList<>();
		// Resetting to 0 before getResultCode matters because that method only ever raises
		// resultCode; without it a refill would keep the previous bean's maximum.
		this.resultCode = 0;
		// The first element must be a DeviceAction or the cast throws; a null or empty response
		// leaves deviceAction null.
		this.deviceAction = (response != null && response.length > 0) ? (DeviceAction) response[0] : null;
		setDeviceActions(response);
		getResultCode();
	}

	public List<DeviceAction> getDeviceActions() {
		return ldeviceAction;
	}

	public DeviceCommands getDeviceCommands() {
		return deviceCommands;
	}

	public String getActionName() {
		if (this.deviceAction.actionName != null)
			return Shared.getMessage(this.deviceAction.actionName);
		return Shared.getMessage("Not found");
	}

	public String getActionClassType() {
		return this.deviceAction.actionClassType;
	}

	public String getComputer() {
		return this.deviceAction.computer;
	}

	public String getUsername() {
		return this.deviceAction.username;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public long getRequestTimestamp() {
		return this.deviceAction.requestTimestamp;
	}

	public long getResultTimestamp() {
		return this.deviceAction.resultTimestamp;
	}

	public String getType() {
		if (deviceAction.deviceInformation != null && deviceAction.deviceInformation.getIdentifier() != null) {
			return Shared.getMessage(Shared.model.modelDevices
					.getDevice(this.deviceAction.deviceInformation.getIdentifier()).getClassName());
		} else {
			return Shared.getMessage("not found");
		}
	}

	public DeviceInformation getDeviceInformation() {
		return this.deviceAction.deviceInformation;
	}

	public List<String> getResultMessages() {
		List<String> resultMessages = new ArrayList<>();
		for (DeviceAction action : ldeviceAction)
			resultMessages.add(action.resultMessage);
		return resultMessages;
	}

	/**
	 * Raises resultCode to the largest action code and takes the message of the first action that
	 * reaches it. For codes 1, 3, 3 it returns 3 with the first 3's message. Codes at or below the
	 * current value, such as -1 against a starting 0, change nothing, and repeated calls return
	 * the same value.
	 */
	public byte getResultCode() {
		for (DeviceAction action : ldeviceAction) {
			if (resultCode < action.resultCode) {
				resultCode = action.resultCode;
				resultMessage = action.resultMessage;
			}
		}
		return resultCode;
	}

	public void setDeviceCommands(DeviceCommands deviceCommands) {
		this.deviceCommands = deviceCommands;
	}

	public void setResultCode(byte resultCode) {
		this.resultCode = resultCode;
	}

	private void setDeviceActions(Object[] response) {
		if (response == null)
			return;
		// Entries that are not DeviceAction instances, including nulls, are skipped rather than
		// failing.
		Arrays.asList(response).forEach(r -> {
			if (r instanceof DeviceAction)
				ldeviceAction.add((DeviceAction) r);
		});
	}

}
