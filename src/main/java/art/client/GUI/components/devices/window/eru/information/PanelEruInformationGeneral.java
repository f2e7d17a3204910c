/*
 * Lays out the General tab for an Eru device as a horizontal split: the shared device information
 * panel on the left and the Eru detail panel on the right, each taking half the width. The
 * constructor captures the device's information, configuration and class name before initialise,
 * because initialise hands them to the child panels; it then pushes them through reload. The
 * editing and selected flags are kept so that edit can re-apply the current selection state before
 * reloading both children.
 */
package art.client.GUI.components.devices.window.eru.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.eru.Eru;
import art.library.model.devices.eru.EruConfiguration;
import art.library.model.devices.eru.EruInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class PanelEruInformationGeneral extends FlatPanel {

	private PanelDeviceInformationGeneral				panelDeviceInformationGeneral;
	private PanelEruInformationGeneralDetail			panelEruInformationGeneralDetail;

	private String										classname;

	private EruInformation								information						= null;
	private EruConfiguration							configuration					= null;

	private FlatSplitPane									flatSplitPane1					= null;

	private boolean												editing								= false;
	private boolean												selected							= false;

	private Eru device;

	/*
	 * CLASS CONSTRUCTOR
	 */

	public PanelEruInformationGeneral(Eru device) {

		this.device = device;
		this.information = device.getDeviceInformation();
		this.configuration = device.getDeviceConfiguration();
		classname = device.getClassName();

		initialise();

		reload(information, configuration);

	}

	/*
	 * PUBLIC METHODS
	 */

	public void edit(boolean value) {

		editing = value;

		// Both children get the new flag before the reload, so the detail form is already editable
		// or read-only when its values are refilled.
		panelDeviceInformationGeneral.edit(editing);
		panelEruInformationGeneralDetail.edit(editing);

		selection(selected);

		reload(information, configuration);

	}

	public void timer() {

		// Refreshes only the left-hand panel from the stored information. The detail panel is not
		// touched here.
		panelDeviceInformationGeneral.reload(information);

	}
	
	/*
	 * EVENTS
	 */

	public void selection(boolean value) {

		selected = value;

		if (value)
			selectionInternal();
		else
			deselectionInternal();

	}

	@Override
	public void selection() {
		selection(true);
	}

	@Override
	public void deselection() {
		selection(false);
	}

	private void selectionInternal() {

	}

	private void deselectionInternal() {

	}

	/*
	 * LOAD / RELOAD
	 */

	public void reload(EruInformation eruInformation, EruConfiguration eruConfiguration) {

		this.information = eruInformation;
		this.configuration = eruConfiguration;

		// A null information is replaced by an empty EruInformation, so both children always
		// receive an object. The configuration is passed on as given, even when it is null.
		if (this.information == null)
			this.information = new EruInformation();

		panelDeviceInformationGeneral.reload(information);
		panelEruInformationGeneralDetail.reload(information, configuration);

		repaint();

	}

	/*
	 * GUI DEFINITION
	 */

	private void initialise() {

		FlatPanel panelLeft = new FlatPanel();
		panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, classname);
		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
		panelLeft.setRaisedBorder(0, 0, 0, 1);
		// getWidth is still 0 while the constructor runs, so both preferred widths come out as 0
		// and the halves come from the divider location instead.
		panelLeft.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

		FlatPanel panelRight = new FlatPanel();
		this.panelEruInformationGeneralDetail = new PanelEruInformationGeneralDetail(device);
		panelRight.setLayout(new BorderLayout());
		panelRight.setPreferredSize(new Dimension(this.getWidth() / 2, 0));
		panelRight.add(this.panelEruInformationGeneralDetail, BorderLayout.CENTER);
		panelRight.setMinimumSize(new Dimension(0, 0));

		flatSplitPane1 = new FlatSplitPane();
		flatSplitPane1.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane1.setOneTouchExpandable();
		flatSplitPane1.changeDividerSize(16);
		flatSplitPane1.setLeftComponent(panelLeft);
		flatSplitPane1.setRightComponent(panelRight);
		flatSplitPane1.setDividerLocation(0.5);
		// Reapplies the half-way divider on every resize, so the two panels stay equal as the
		// window changes size and any dragged divider position is reset.
		addComponentListener(new ComponentAdapter() {

			public void componentResized(ComponentEvent e) {
				if(flatSplitPane1!=null) {
					flatSplitPane1.setDividerLocation(0.5);
				}
			}

		});
		
		setLayout(new BorderLayout());
		add(flatSplitPane1, BorderLayout.CENTER);

	}

}
