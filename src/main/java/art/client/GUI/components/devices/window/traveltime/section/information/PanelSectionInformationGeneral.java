/*
 * Shows a travel-time section's information as a Swing panel. The left half holds a general
 * device-information panel, and the right half holds a "General" tab and a "Nodes" tab. The
 * "General" tab has a detailed-field table above a service-level table, and the "Nodes" tab has
 * one table per node. The constructor stores the section's information and configuration, builds
 * every component in initialise, then fills them through reload. edit switches editability and
 * re-runs reload with the stored objects. reload rebuilds the node tabs each time, but replaces
 * the service-level rows only when levels is not null.
 */
package art.client.GUI.components.devices.window.traveltime.section.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.traveltime.section.Section;
import art.library.model.devices.traveltime.section.SectionConfiguration;
import art.library.model.devices.traveltime.section.SectionInformation;
import art.library.model.devices.traveltime.section.information.SectionInformationNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Split pane whose divider is forced back to the middle on each resize of the panel.
 */
public class PanelSectionInformationGeneral extends FlatPanel {

	/**
	 * Replaced on each reload call, with an empty SectionInformation when reload receives null.
	 */
	private SectionInformation information = null;
	/**
	 * Set only by the constructor; edit passes it back into reload.
	 */
	private SectionConfiguration configuracion = null;

	private FlatSplitPane flatSplitPane1 = null;
	private FlatTabbedPane tabbedPaneGeneral = null;
	private FlatTable tableServiceLevels;
	private FlatTableInput tableDetailed = null;
	private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;
	private FlatTabbedPane tabbedPaneNodes;
	private FlatTableInput tableNodeStart = null;
	private FlatTableInput tableNodeEnd = null;

	/**
	 * Holds the last value given to edit.
	 */
	private boolean editing = false;
	private boolean selected = false;
	private FlatPanel panelTop;

	/**
	 * Row heights in pixels for input rows and title rows in the generated tables.
	 */
	private final int TABLE_FIELD_HEIGTH = 22;
	private final int TABLE_TITLE_HEIGTH = 26;

	/**
	 * initialise must run before reload, which dereferences the tables and panels it creates.
	 * information is assigned first because initialise hands it to the device panel.
	 */
	public PanelSectionInformationGeneral(Section section) {
		super();
		information = section.getDeviceInformation();
		configuracion = section.getDeviceConfiguration();
		initialise();
		reload(information, configuracion);
	}

	/**
	 * Forwards the flag to the device panel and the detailed table. It then refills every field
	 * from the stored information, so what is shown matches that object after the switch.
	 */
	public void edit(boolean value) {
		editing = value;
		panelDeviceInformationGeneral.edit(editing);
		tableDetailed.setEditable(value);
		reload(information, configuracion);
	}

	/**
	 * Reload information and configuration
	 * 
	 * @param sectionInformation
	 * @param sectionConfiguration
	 */
	public void reload(SectionInformation sectionInformation, SectionConfiguration sectionConfiguration) {

		// A null argument is swapped for a new empty SectionInformation, so the field reads below
		// never see null. That empty object becomes the stored information.
		information = sectionInformation;
		if (information == null)
			information = new SectionInformation();

		panelDeviceInformationGeneral.reload(information);

		// Detailed
		tableDetailed.setValueIndex(Shared.getMessage("Type"), information.type);
		// Each label here must match exactly the label used when the row was added in initialise;
		// both come from Shared.getMessage with the same key.
		tableDetailed.setValue(Shared.getMessage("Length"), information.length);
		tableDetailed.setValue(Shared.getMessage("Period"), information.period);
		tableDetailed.setValue(Shared.getMessage("Base travel time"), information.baseTravelTime);
		tableDetailed.setValue(Shared.getMessage("Warning threshold (activation)"), information.percentageWarningThresholdActivation);
		tableDetailed.setValue(Shared.getMessage("Warning threshold (deactivation)"), information.percentageWarningThresholdDeactivation);
		tableDetailed.setValue(Shared.getMessage("Alarm threshold (activation)"), information.percentageAlarmThresholdActivation);
		tableDetailed.setValue(Shared.getMessage("Alarm threshold (deactivation)"), information.percentageAlarmThresholdDeactivation);

		// Nodes
		tabbedPaneNodes.removeAll();
		// With null or empty nodes, the Nodes tab is left with no tabs after removeAll.
		if (information.nodes != null && !information.nodes.isEmpty()) {
			for (SectionInformationNode node : information.nodes) {
				// A new table is built for every node on every reload, so stale node tables never
				// survive a reload.
				FlatTableInput tableNode = getNodeTable(node.name);
				fillNodeTable(tableNode, node);
				// A node without a name gets the "Unknown" message as its tab title, while its
				// Name row shows an empty string.
				tabbedPaneNodes.addTab(node.name != null ? node.name : Shared.getMessage("Unknown"), tableNode.getScrollPane());
			}
		}
		// Gives the node tabs 200 pixels of height when there is at least one node and 0 when
		// there are none. The top panel height below adds this to the detailed table height plus
		// one pixel. For example, a detailed height of 250 gives 451 with nodes and 251 without.
		tabbedPaneNodes.setPreferredSize(new Dimension(0, tabbedPaneNodes.getTabCount() > 0 ? 200 : 0));

		// Top
		panelTop.setPreferredSize(new Dimension(0, tableDetailed.getDimensionHeight() + tabbedPaneNodes.getPreferredSize().height + 1));
		// Tabs were removed and added after the pane may already be showing, so layout and
		// painting are requested again.
		tabbedPaneNodes.revalidate();
		tabbedPaneNodes.repaint();

		// Service levels
		if (information.levels != null)
			tableServiceLevels.tableData.setData(information.levels.toArray());

	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialise() {

		// Any exception while building is printed and swallowed, and construction carries on to
		// reload.
		try {

			flatSplitPane1 = new FlatSplitPane();

			FlatPanel panelDevice = new FlatPanel();
			// Receives the information assigned by the constructor together with the Section class
			// name.
			panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information,Section.class.getName());

			panelDevice.setLayout(new BorderLayout());
			panelDevice.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
			panelDevice.setRaisedBorder(0, 0, 0, 1);
			// Before the panel has been sized, getWidth returns 0, so this preferred width starts
			// at 0. The divider location set further down decides the split.
			panelDevice.setPreferredSize(new Dimension(getWidth() / 2, 0));

			tabbedPaneGeneral = new FlatTabbedPane();
			panelTop = new FlatPanel();

			// Panel detailed
			FlatPanel panelDetailed = new FlatPanel();
			tableDetailed = new FlatTableInput(300);
			// Order of the combo entries; reload selects among them by the stored type.
			List<String> typeSection=new ArrayList<String>();
			typeSection.add(Shared.getMessage("None"));
			typeSection.add(Shared.getMessage("Inrix"));

			// Row labels added here are the keys reload uses to write values.
			tableDetailed.addTitle(Shared.getMessage("Detailed information"), TABLE_TITLE_HEIGTH);
			tableDetailed.addComboBox(Shared.getMessage("Type"), typeSection);
			tableDetailed.addNumericTextField(Shared.getMessage("Length"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			tableDetailed.addNumericTextField(Shared.getMessage("Period"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			tableDetailed.addNumericTextField(Shared.getMessage("Base travel time"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			tableDetailed.addTitle(Shared.getMessage("Thresholds"), TABLE_TITLE_HEIGTH);
			tableDetailed.addNumericTextField(Shared.getMessage("Warning threshold (activation)"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			tableDetailed.addNumericTextField(Shared.getMessage("Warning threshold (deactivation)"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			tableDetailed.addNumericTextField(Shared.getMessage("Alarm threshold (activation)"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			tableDetailed.addNumericTextField(Shared.getMessage("Alarm threshold (deactivation)"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			tableDetailed.setMeasurementUnits(Shared.getMessage("Length"), Shared.getMessage("meters"), 100, 0);
			tableDetailed.setMeasurementUnits(Shared.getMessage("Period"), Shared.getMessage("seconds"), 100, 0);
			tableDetailed.setMeasurementUnits(Shared.getMessage("Base travel time"), Shared.getMessage("seconds"), 100, 0);
			tableDetailed.setMeasurementUnits(Shared.getMessage("Warning threshold (activation)"), Shared.getMessage("%"), 100, 0);
			tableDetailed.setMeasurementUnits(Shared.getMessage("Warning threshold (deactivation)"), Shared.getMessage("%"), 100, 0);
			tableDetailed.setMeasurementUnits(Shared.getMessage("Alarm threshold (activation)"), Shared.getMessage("%"), 100, 0);
			tableDetailed.setMeasurementUnits(Shared.getMessage("Alarm threshold (deactivation)"), Shared.getMessage("%"), 100, 0);
			// The detailed table stays read-only until edit(true) is called.
			tableDetailed.setEditable(false);
			tableDetailed.revalidate();

			panelDetailed.setLayout(new BorderLayout());
			panelDetailed.setRaisedBorder(0, 0, 1, 0);
			panelDetailed.add(tableDetailed.getScrollPane(), BorderLayout.CENTER);

			// Panel nodes
			tabbedPaneNodes = new FlatTabbedPane();
			// Tab titles in both tab panes are fixed.
			tabbedPaneNodes.allowTitleChange(false);
			tabbedPaneNodes.setBackground(getBackground());
			tabbedPaneNodes.setOpaque(true);

			panelTop.setLayout(new BorderLayout());
			panelTop.setRaisedBorder(0, 0, 1, 0);
			// The detailed table sits at the top, and the service-level table added later at the
			// center takes the remaining height.
			panelTop.add(panelDetailed, BorderLayout.NORTH);

			// Panel tabla 
			FlatPanel panelTable = new FlatPanel();
			FlatTitle panelTitle = new FlatTitle(Shared.getMessage("Service levels"),TABLE_TITLE_HEIGTH);

			tableServiceLevels = new FlatTable();
			// The second string of each column names the property read from each service-level row
			// object.
			tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Level"), "level", 0.13f, false, true, SwingConstants.LEFT));
			tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Level name"), "levelName", 0.13f, false, true, SwingConstants.LEFT));
			tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Percentage"), "percentage", 0.13f, false, true, SwingConstants.LEFT));
			tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnButtonColor(Shared.getMessage("Color"), "color", 0.13f, false, true, SwingConstants.LEFT));
			// Called after all four columns are added. The sort settings that follow make the rows
			// order by the Level column, ascending.
			tableServiceLevels.initialise();
			tableServiceLevels.tableData.properties.sortNameColumn = Shared.getMessage("Level");
			tableServiceLevels.tableData.properties.sortAscendent = true;
			// Only one service level can be selected at a time, and the table is made non-editable
			// below.
			tableServiceLevels.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tableServiceLevels.setMinimumSize(new Dimension(0, 0));
			tableServiceLevels.setEditable(false);
			tableServiceLevels.allowEditing(false);

			panelTable.setLayout(new BorderLayout());
			panelTable.setRaisedBorder(1, 0, 0, 0);
			panelTable.add(panelTitle, BorderLayout.NORTH);
			panelTable.add(tableServiceLevels, BorderLayout.CENTER);

			panelTop.add(panelTable, BorderLayout.CENTER);

			// TabbedGeneral
			tabbedPaneGeneral.allowTitleChange(false);
			tabbedPaneGeneral.addTab(Shared.getMessage("General"), panelTop);
			tabbedPaneGeneral.addTab(Shared.getMessage("Nodes"), tabbedPaneNodes);
			tabbedPaneGeneral.setPreferredSize(new Dimension(getWidth() / 2, 0));

			// FlatSplitPane
			flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			// The divider gets a one-touch expand control and a width of 16.
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panelDevice);
			flatSplitPane1.setRightComponent(tabbedPaneGeneral);
			// A proportional location, so it applies once the pane has a real size.
			flatSplitPane1.setDividerLocation(0.5);
			// Resets the divider to the middle on each resize, so a divider the user dragged jumps
			// back to the centre when the panel is resized.
			this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					// Guards against a resize event arriving before the split pane exists.
					if (flatSplitPane1 != null)
						flatSplitPane1.setDividerLocation(0.5);
				}
			});

			this.setLayout(new BorderLayout());
			this.add(flatSplitPane1, BorderLayout.CENTER);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fill node table
	 * 
	 * @param tableInput
	 * @param node
	 */
	private void fillNodeTable(FlatTableInput tableInput, SectionInformationNode node) {
		// Null table or node is skipped, and any exception while setting values is silently
		// ignored.
		try {
			if (tableInput != null && node != null) {

				// Null strings are shown as empty text, while coordinates and road position values
				// are passed through unchanged.
				tableInput.setValue(Shared.getMessage("Identifier"), node.identifier != null ? node.identifier : "");
				tableInput.setValue(Shared.getMessage("Name"), node.name != null ? node.name : "");
				tableInput.setValue(Shared.getMessage("Description"), node.description != null ? node.description : "");
				tableInput.setValue(Shared.getMessage("Longitude"), node.longitude);
				tableInput.setValue(Shared.getMessage("Latitude"), node.latitude);
				tableInput.setValue(Shared.getMessage("Road"), node.road != null ? node.road : "");
				tableInput.setValue(Shared.getMessage("Road kilometer"), node.roadKilometer);
				tableInput.setValue(Shared.getMessage("Road meter"), node.roadMeters);

			}
		} catch (Exception e) {

		}
	}

	/**
	 * Get node table
	 * 
	 * @param title
	 * @return
	 */
	private FlatTableInput getNodeTable(String title) {
		// Builds a new table with the same eight labels that fillNodeTable writes, so the two
		// methods must change together.
		FlatTableInput tableInput = new FlatTableInput(200);
		tableInput.addTextField(Shared.getMessage("Identifier"), TABLE_FIELD_HEIGTH);
		tableInput.addTextField(Shared.getMessage("Name"), TABLE_FIELD_HEIGTH);
		tableInput.addTextField(Shared.getMessage("Description"), TABLE_FIELD_HEIGTH);
		tableInput.addNumericTextField(Shared.getMessage("Longitude"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
		tableInput.addNumericTextField(Shared.getMessage("Latitude"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
		tableInput.addTextField(Shared.getMessage("Road"), TABLE_FIELD_HEIGTH);
		tableInput.addNumericTextField(Shared.getMessage("Road kilometer"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
		tableInput.addNumericTextField(Shared.getMessage("Road meter"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
		// Only the road kilometer and road meter rows get units.
		tableInput.setMeasurementUnits(Shared.getMessage("Road kilometer"), Shared.getMessage("kilometers"), 100, 0);
		tableInput.setMeasurementUnits(Shared.getMessage("Road meter"), Shared.getMessage("meters"), 100, 0);
		return tableInput;
	}

}
