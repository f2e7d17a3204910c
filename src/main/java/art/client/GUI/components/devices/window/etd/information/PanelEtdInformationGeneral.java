/*
 * Lays out the General view for an Etd as a horizontal split. The left half holds the generic
 * PanelDeviceInformationGeneral, and the right half is a tab pane. The tab pane always has a
 * Detail tab. It adds Lanes, Length, Sections and Speed tabs only when the matching list in the
 * information is non-null at construction. edit and reload pass on to every child that exists,
 * which is why the optional children are null-checked and the left panel is not. Tabs are fixed
 * once initialise runs, so a later reload with a list that was null at construction adds no tab.
 */
package art.client.GUI.components.devices.window.etd.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.EtdInformation;
import art.library.model.devices.etd.information.EtdInformationConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelEtdInformationGeneral extends FlatPanel {

	private EtdInformation information;
	private FlatSplitPane flatSplitPane1;
	private FlatPanel panelRight;
	private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
	private boolean editing = false;
	private FlatPanel panelLeft;
	private PanelEtdInformationGeneralDetail panelEtdInformationGeneralDetail;
	private PanelEtdInformationGeneralLanes panelEtdInformationGeneralLanes;
	private PanelEtdInformationGeneralLengthClassification panelEtdInformationGeneralLengthClassification;
	private PanelEtdInformationGeneralSections panelEtdInformationGeneralSections;
	private PanelEtdInformationGeneralSpeedClassification panelEtdInformationGeneralSpeedClassification;

	public PanelEtdInformationGeneral(Etd etd) {
		// initialise reads information.lLane and the other lists before reload's null fallback
		// runs, so the Etd must already carry non-null device information.
		information = etd.getDeviceInformation();
		initialise();
		reload(information);
	}

	public void edit(boolean value) {
		// panelDeviceInformationGeneral is always created in initialise, so it needs no null
		// check.
		editing = value;
		panelDeviceInformationGeneral.edit(editing);

		if (panelEtdInformationGeneralDetail != null) {
			panelEtdInformationGeneralDetail.edit(value);
		}

		if (panelEtdInformationGeneralLanes != null) {
			panelEtdInformationGeneralLanes.edit(value);
		}

		if (panelEtdInformationGeneralLengthClassification != null) {
			panelEtdInformationGeneralLengthClassification.edit(value);
		}

		if (panelEtdInformationGeneralSections != null) {
			panelEtdInformationGeneralSections.edit(value);
		}

		if (panelEtdInformationGeneralSpeedClassification != null) {
			panelEtdInformationGeneralSpeedClassification.edit(value);
		}

		// Reloads after the mode change. After edit(false) the Detail tab rereads the stored
		// information. After edit(true) it ignores the call, because its table is then editable.
		reload(information);
	}

	public void reload(EtdInformation etdInformation) {
		information = etdInformation;

		if (information == null) {
			// Children are always given a non-null object; a null argument becomes a fresh, empty
			// EtdInformation held in the shared field.
			information = new EtdInformation();
		}

		panelDeviceInformationGeneral.reload(information);

		if (information.connection == null) {
			// A missing connection is filled in before the children reload, so the Detail tab can
			// read connection fields on this object.
			information.connection = new EtdInformationConnection();
		}

		// These children exist only if their list was non-null when initialise ran; Detail is
		// always built, but is checked the same way.
		if (panelEtdInformationGeneralDetail != null) {
			panelEtdInformationGeneralDetail.reload(information);
		}

		if (panelEtdInformationGeneralLanes != null) {
			panelEtdInformationGeneralLanes.reload(information);
		}

		if (panelEtdInformationGeneralLengthClassification != null) {
			panelEtdInformationGeneralLengthClassification.reload(information);
		}

		if (panelEtdInformationGeneralSections != null) {
			panelEtdInformationGeneralSections.reload(information);
		}

		if (panelEtdInformationGeneralSpeedClassification != null) {
			panelEtdInformationGeneralSpeedClassification.reload(information);
		}
	}

	private void initialise() {
		flatSplitPane1 = new FlatSplitPane();
		panelLeft = new FlatPanel();
		panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, Etd.class.getName());

		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
		panelLeft.setRaisedBorder(0, 0, 0, 1);
		// The panel has not been laid out yet, so getWidth() is 0 here; the half split comes from
		// setDividerLocation(0.5) below and the resize listener.
		panelLeft.setPreferredSize(new Dimension(getWidth() / 2, 0));

		panelRight = new FlatPanel();

		panelRight.setLayout(new BorderLayout());
		panelRight.setRaisedBorder(0, 0, 1, 0);

		FlatTabbedPane flatTabbedPane = new FlatTabbedPane();

		flatTabbedPane.allowTitleChange(false);

		panelEtdInformationGeneralDetail = new PanelEtdInformationGeneralDetail(information);

		flatTabbedPane.addTab(Shared.getMessage("Detail"), panelEtdInformationGeneralDetail);

		// Each optional tab is created only when its list exists, leaving the matching field null
		// otherwise.
		if (information.lLane != null) {
			panelEtdInformationGeneralLanes = new PanelEtdInformationGeneralLanes(information);

			flatTabbedPane.addTab(Shared.getMessage("Lanes"), panelEtdInformationGeneralLanes);
		}

		if (information.lLengthClassification != null) {
			panelEtdInformationGeneralLengthClassification = new PanelEtdInformationGeneralLengthClassification(information);

			flatTabbedPane.addTab(Shared.getMessage("Length Classif."), panelEtdInformationGeneralLengthClassification);
		}

		if (information.lSection != null) {
			panelEtdInformationGeneralSections = new PanelEtdInformationGeneralSections(information);

			flatTabbedPane.addTab(Shared.getMessage("Sections"), panelEtdInformationGeneralSections);
		}

		if (information.lSpeedClassification != null) {
			panelEtdInformationGeneralSpeedClassification = new PanelEtdInformationGeneralSpeedClassification(information);

			flatTabbedPane.addTab(Shared.getMessage("Speed Classif."), panelEtdInformationGeneralSpeedClassification);
		}

		// removeAll runs on a freshly created panel, so the tab pane is its only child.
		panelRight.removeAll();
		panelRight.add(flatTabbedPane, BorderLayout.CENTER);

		flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane1.setOneTouchExpandable();
		flatSplitPane1.changeDividerSize(16);
		flatSplitPane1.setLeftComponent(panelLeft);
		flatSplitPane1.setRightComponent(panelRight);
		// A proportional divider location has no effect before the split pane is sized on screen,
		// so the resize listener below applies it again.
		flatSplitPane1.setDividerLocation(0.5);

		// Every resize puts the divider back at half width, so a divider dragged by the user moves
		// back whenever the panel changes size.
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if (flatSplitPane1 != null) {
					flatSplitPane1.setDividerLocation(0.5);
				}
			}
		});

		setLayout(new BorderLayout());
		add(flatSplitPane1, BorderLayout.CENTER);
	}
}
