package art.client.GUI.components.devices.window.vms.general.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralStatus;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;
import art.library.vmsboard.BoardDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JSplitPane;

/**
 * Status tab of a sign: on the left its general status and alarms, on the right what it shows
 * (priority, brightness, timeout, messages) and its face: the messages of its sequence drawn as
 * its dots light them, each for its time, one after the other.
 */
public class PanelVmsGeneralStatus extends PanelDeviceStatus {

	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private FlatTableInput tableInputDetail;
	private PanelFace panelFace;

	/** Message of the sequence on the face, and the seconds it has been there */
	private int messageIndex = 0;
	private int messageSeconds = 0;

	public PanelVmsGeneralStatus(VmsGeneral device) {
		super(device);
		initialise();
		reload();
	}

	/** Every second: the next message of the sequence once the current one had its time */
	@Override
	public void timer() {
		// The list is read again from the device status on each tick, so its size can change
		// between ticks.
		List<VmsGeneralStatusMessage> lmessage = getMessages();
		// With one message or none the face never changes, so the counter does not run.
		if (lmessage.size() > 1) {
			messageSeconds++;
			// The current message stays for its time rounded to whole seconds, and never less than
			// one tick. For example, a time of 2.4 gives 2 ticks and 0.3 gives 1. The modulo keeps
			// the index inside the list if the list shrank since the last reload.
			if (messageSeconds >= Math.max(1, Math.round(lmessage.get(messageIndex % lmessage.size()).time))) {
				messageIndex = (messageIndex + 1) % lmessage.size();
				messageSeconds = 0;
				panelFace.repaint();
			}
		}
	}

	@Override
	public void reload() {
		if (panelDeviceStatusGeneral != null) panelDeviceStatusGeneral.reload();
		if (panelDeviceStatusGeneralAlarms != null) panelDeviceStatusGeneralAlarms.reload();
		VmsGeneralStatus status = ((VmsGeneral) device).getDeviceStatus();
		if (status != null && tableInputDetail != null) {
			tableInputDetail.setValue(Shared.getMessage("Priority"), status.priority);
			tableInputDetail.setValue(Shared.getMessage("Blocked"), Shared.getMessage(((VmsGeneral) device).isBlocked() ? "Yes" : "No"));
			// Only brightnessMode 2 shows the level as a percent; every other mode shows
			// Automatic.
			tableInputDetail.setValue(Shared.getMessage("Brightness"), status.brightnessMode == 2 ? status.brightnessLevel + " %" : Shared.getMessage("Automatic"));
			// A negative timeout shows None; zero or more shows that many minutes.
			tableInputDetail.setValue(Shared.getMessage("Timeout"), status.timeout < 0 ? Shared.getMessage("None") : status.timeout + " " + Shared.getMessage("minutes"));
			// A status without messages shows Off rather than a count of 0.
			tableInputDetail.setValue(Shared.getMessage("Messages"), status.hasMessages() ? String.valueOf(status.lmessage.size()) : Shared.getMessage("Off"));
		}
		// A new sequence starts from its first message.
		messageIndex = 0;
		messageSeconds = 0;
		if (panelFace != null) panelFace.repaint();
	}

	/** The messages the sign shows, none when it is off */
	private List<VmsGeneralStatusMessage> getMessages() {
		VmsGeneralStatus status = ((VmsGeneral) device).getDeviceStatus();
		return (status != null && status.hasMessages()) ? status.lmessage : List.of();
	}

	@Override
	protected void initialise() {
		super.initialise();
		try {
			FlatPanel panelLeft = new FlatPanel();
			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
			panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
			panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device);
			// A minimum size of 0 lets the split pane's divider move all the way to either side.
			panelLeft.setMinimumSize(new Dimension(0, 0));
			panelLeft.setRaisedBorder(0, 1, 0, 0);
			panelLeft.setLayout(new BorderLayout());
			panelLeft.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
			panelLeft.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);
			panelLeft.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());

			tableInputDetail = new FlatTableInput(200);
			tableInputDetail.addTitle(Shared.getMessage("Detail status"), 26);
			// The priority field accepts values from 0 to 256.
			tableInputDetail.addNumericTextField(Shared.getMessage("Priority"), 0d, 256d, 22);
			tableInputDetail.addTextField(Shared.getMessage("Blocked"), 22);
			tableInputDetail.addTextField(Shared.getMessage("Brightness"), 22);
			tableInputDetail.addTextField(Shared.getMessage("Timeout"), 22);
			tableInputDetail.addTextField(Shared.getMessage("Messages"), 22);
			FlatPanel panelDetail = new FlatPanel();
			panelDetail.setLayout(new BorderLayout());
			panelDetail.add(tableInputDetail.getScrollPane(), BorderLayout.CENTER);
			panelDetail.setPreferredSize(new Dimension(0, tableInputDetail.getDimensionHeight() + 1));
			panelDetail.setRaisedBorder(0, 0, 1, 0);

			panelFace = new PanelFace();
			FlatPanel panelAspect = new FlatPanel();
			panelAspect.setLayout(new BorderLayout());
			panelAspect.add(new FlatTitle(Shared.getMessage("Aspect"), 26), BorderLayout.NORTH);
			panelAspect.add(panelFace, BorderLayout.CENTER);

			FlatPanel panelRight = new FlatPanel();
			panelRight.setMinimumSize(new Dimension(0, 0));
			panelRight.setLayout(new BorderLayout());
			panelRight.add(panelDetail, BorderLayout.NORTH);
			panelRight.add(panelAspect, BorderLayout.CENTER);

			FlatSplitPane flatSplitPane = new FlatSplitPane();
			flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane.setOneTouchExpandable();
			flatSplitPane.changeDividerSize(16);
			flatSplitPane.setLeftComponent(panelLeft);
			flatSplitPane.setRightComponent(panelRight);
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					// At every resize the divider goes back to 40% of the width, so a divider the
					// user dragged is moved back.
					flatSplitPane.setDividerLocation(0.4d);
				}
			});

			setLayout(new BorderLayout());
			add(flatSplitPane, BorderLayout.CENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The face of the sign: the current message of the sequence, or its dots unlit when it is off */
	private class PanelFace extends FlatPanel {

		PanelFace() {
			setPreferredSize(new Dimension(0, 160));
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			int width = getWidth() - 16;
			int height = getHeight() - 16;
			VmsGeneral vmsGeneral = (VmsGeneral) device;
			// A margin of 8 pixels is kept on each side, hence the 16. Nothing is drawn when the
			// panel is smaller than that, or when there is no device information to size the face.
			if (width <= 0 || height <= 0 || vmsGeneral.getDeviceInformation() == null) return;
			try {
				List<VmsGeneralStatusMessage> lmessage = getMessages();
				// This uses the same modulo as timer(), so a list that shrank before reload still
				// gives a valid index.
				BoardDocument document = lmessage.isEmpty() ? null : lmessage.get(messageIndex % lmessage.size()).document;
				if (document == null) {
					// When the sign is off, or the message has no document, a blank document of
					// the sign's size draws its dots unlit.
					document = new BoardDocument(vmsGeneral.getDeviceInformation().width, vmsGeneral.getDeviceInformation().height);
				}
				// The whole panel is painted black first, so the 8-pixel margin around the image
				// is black.
				g.setColor(Color.black);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.drawImage(document.getRealisticImage(vmsGeneral.getDeviceInformation(), width, height, true), 8, 8, null);
			} catch (Exception e) {
			}
		}
	}
}
