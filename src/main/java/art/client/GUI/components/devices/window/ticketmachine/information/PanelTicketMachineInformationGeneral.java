/*
 * Splits a ticket machine's General tab into two side-by-side halves: the shared device
 * information panel on the left and the ticket-machine detail panel on the right. It keeps the
 * latest information, configuration, edit flag and selection flag. Each reload passes the
 * information to both halves and the configuration to the detail half. Editing is forwarded to
 * both halves and then followed by a selection refresh and a reload; the timer refreshes only the
 * left half. The divider returns to the middle whenever the panel is resized.
 */
package art.client.GUI.components.devices.window.ticketmachine.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.ticketmachine.TicketMachine;
import art.library.model.devices.ticketmachine.TicketMachineConfiguration;
import art.library.model.devices.ticketmachine.TicketMachineInformation;
import art.library.model.devices.ticketmachine.information.TicketMachineInformationPrinter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelTicketMachineInformationGeneral extends FlatPanel {

	// vars
	private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
	private PanelTicketMachineInformationGeneralDetail panelTicketMachineInformationGeneralDetail;

	/**
	 * Class name of the machine, handed to the left information panel when it is built.
	 */
	private String classname;

	private TicketMachineInformation information = null;
	private TicketMachineConfiguration configuration = null;
	private FlatSplitPane flatSplitPane = null;
	private boolean editing = false;
	private boolean selected = false;
	private TicketMachine ticketMachine;

	public PanelTicketMachineInformationGeneral(TicketMachine ticketMachine) {
		super();
		this.ticketMachine = ticketMachine;
		// Information, configuration and class name must be read before initialise(), which hands
		// the information and class name to the left panel.
		this.information = ticketMachine.getDeviceInformation();
		this.configuration = ticketMachine.getDeviceConfiguration();
		this.classname = ticketMachine.getClassName();
		initialise();
		// The detail panel's constructor already loads its own data; this reload also fills in the
		// left half and replaces a null information with an empty one.
		reload(information, configuration);
	}

	// (edit)
	public void edit(boolean state) {
		editing = state;
		panelDeviceInformationGeneral.edit(editing);
		panelTicketMachineInformationGeneralDetail.edit(editing);
		// Re-applies the stored selection state so the selection hooks run again under the new
		// edit mode, then reloads with the stored objects.
		selection(selected);
		reload(information, configuration);
	}

	// (timer)
	public void timer() {
		// Only the left half refreshes on the timer; the detail half is refreshed through reload
		// or edit.
		panelDeviceInformationGeneral.reload(information);
	}

	// selection
	public void selection(boolean state) {
		// The flag is stored so edit() can apply it again later.
		selected = state;
		if (state) {
			selectionInternal();
		} else {
			deselectionInternal();
		}
	}

	// (selection)
	public void selection() {
		selection(true);
	}

	// (deselection)
	public void deselection() {
		selection(false);
	}

	// selectionInternal
	private void selectionInternal() {
	}

	// deselectionInternal
	private void deselectionInternal() {
	}

	// reload
	public void reload(TicketMachineInformation ticketMachineInformation, TicketMachineConfiguration ticketMachineConfiguration) {
		// A null information or printer is replaced by an empty one, so the child panels and the
		// printer rows always get an object.
		this.information = ticketMachineInformation;
		this.configuration = ticketMachineConfiguration;
		if (this.information == null) {
			this.information = new TicketMachineInformation();
		}
		if (this.information != null && this.information.printer == null) {
			this.information.printer = new TicketMachineInformationPrinter();
		}
		panelDeviceInformationGeneral.reload(information);
		// The detail half receives the information after the null replacements above.
		panelTicketMachineInformationGeneralDetail.reload(information, configuration);
		repaint();

	}

	// initialise
	private void initialise() {
		// panel general
		FlatPanel panelGeneralHeader = new FlatPanel();
		panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, classname);
		panelGeneralHeader.setLayout(new BorderLayout());
		panelGeneralHeader.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
		panelGeneralHeader.setRaisedBorder(0, 0, 0, 1);
		// Each half asks for half of this panel's width at the time it is built.
		panelGeneralHeader.setPreferredSize(new Dimension(getWidth() / 2, 0));

		// panel detail
		FlatPanel panelGeneralDetail = new FlatPanel();
		panelTicketMachineInformationGeneralDetail = new PanelTicketMachineInformationGeneralDetail(ticketMachine);
		panelGeneralDetail.setLayout(new BorderLayout());
		panelGeneralDetail.setPreferredSize(new Dimension(getWidth() / 2, 0));
		panelGeneralDetail.add(panelTicketMachineInformationGeneralDetail, BorderLayout.CENTER);
		// A zero minimum size lets the divider be dragged fully over the detail half.
		panelGeneralDetail.setMinimumSize(new Dimension(0, 0));

		// (splitpane)
		flatSplitPane = new FlatSplitPane();
		flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane.setOneTouchExpandable();
		flatSplitPane.changeDividerSize(16);
		flatSplitPane.setLeftComponent(panelGeneralHeader);
		flatSplitPane.setRightComponent(panelGeneralDetail);
		// A proportional divider location only takes effect once the split pane has a size, so the
		// resize listener below sets it again; each resize also moves a dragged divider back to
		// the middle.
		flatSplitPane.setDividerLocation(0.5);
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				if (flatSplitPane != null) {
					flatSplitPane.setDividerLocation(0.5);
				}
			}
		});

		// panel
		setLayout(new BorderLayout());
		add(flatSplitPane, BorderLayout.CENTER);
	}

}
