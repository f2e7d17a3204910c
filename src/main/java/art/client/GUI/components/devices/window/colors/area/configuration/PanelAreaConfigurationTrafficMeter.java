/*
 * Edits one traffic measurement point. An input table at the top binds its identifier, name,
 * group, description, type and three numeric values, and a tabbed pane below holds one
 * PanelAreaConfigurationTrafficMeterDetector per entry in its detector list. Adding or removing a
 * detector changes meterConfiguration.ldetector and calls reload, which refills the table and
 * rebuilds the detector tabs. Identifier, name and group edits pass through this panel so that the
 * sibling components handed in can be repainted or retitled. While the panel is selected with
 * editing on, Add and Remove detector buttons sit in the enclosing FlatWindow's menu.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationMeasurementPoint;
import art.library.model.devices.colors.area.configuration.AreaConfigurationMeasurementPointDetector;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class PanelAreaConfigurationTrafficMeter extends FlatPanel {

	private AreaConfigurationArea areaConfiguration = null;
	private AreaConfigurationMeasurementPoint meterConfiguration = null;
	/**
	 * Sibling components from the owner. Identifier changes retitle tabs in any FlatTabbedPane
	 * among them, and every one is repainted after a name, group or identifier edit.
	 */
	private Component[] components = null;

	private FlatPanel panel2 = null;
	private FlatTableInput table1 = null;
	private FlatButton buttonAdd = null;
	private FlatButton buttonRemove = null;

	private boolean editing = false;
	private boolean selected = false;

	/**
	 * Replaced on each reload; removeDetector uses its selected tab index as the position in
	 * ldetector.
	 */
	private FlatTabbedPane flatTabbedPane1 = null;

	/**
	 * Constructor
	 * @param areaConfiguration Area configuration
	 * @param meterConfiguration Meter configuration
	 * @param components Components
	 * @param editing True if editing
	 * @param selected True if selected
	 */
	public PanelAreaConfigurationTrafficMeter(
		AreaConfigurationArea areaConfiguration,
		AreaConfigurationMeasurementPoint meterConfiguration,
		Component[] components,
		boolean editing,
		boolean selected
	) {

		this.areaConfiguration = areaConfiguration;
		this.meterConfiguration = meterConfiguration;
		this.components = components;
		this.editing = editing;
		// The starting selected flag decides whether reload, through selectionInternal, puts the
		// buttons into the menu straight away.
		this.selected = selected;

		initialise();
		reload();

	}

	/**
	 * Notify this component of a change of selection
	 * @param value True if selected
	 */
	public void selection(
		boolean value
	) {

		selected = value;

		if( value == true ) {

			selectionInternal();

		} else {

			deselectionInternal();

		}

	}

	/**
	 * Notify this component of a change of selection
	 */
	public void selection() {

		selection(true);

	}

	/**
	 * Notify this component of a change of selection
	 */
	public void deselection() {

		selection(false);

	}

	/**
	 * Notify this component of a change of selection
	 */
	private void selectionInternal() {

		// Removing first keeps repeated selection from stacking duplicate buttons. Remove is added
		// whenever editing is on, with no check for a selected tab.
		deselectionInternal();

		try {

			if( 
				selected == true &&
				editing == true
			) {

				// Before a FlatWindow is the root, this cast or the next call throws and no
				// buttons are added.
				FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);

				window.addButtonSeparator();
				window.addButtonMenu(new FlatButton[]{buttonAdd});
				window.addButtonMenu(new FlatButton[]{buttonRemove});

				window.revalidate();

			}

		} catch(Exception e) {}

	}

	/**
	 * Notify this component of a change of selection
	 */
	private void deselectionInternal() {

		try {

			FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);

			window.removeComponentMenu(new Component[]{buttonAdd});
			window.removeComponentMenu(new Component[]{buttonRemove});

			window.revalidate();

		} catch(Exception e) {}

	}

	/**
	 * Reload this component
	 */
	private void reload() {

		// While this is true, changeIdentifier returns at once, so any call it receives during the
		// refill leaves identifiers and tab titles unchanged.
		reloading = true;

		deselectionInternal();

		try {

			// The table is editable only in editing mode; initialise leaves it read-only.
			table1.setEditable(editing);
			table1.setValue(Shared.getMessage("Meter"),meterConfiguration.identifier);
			table1.setValue(Shared.getMessage("Name"),meterConfiguration.name);
			table1.setValue(Shared.getMessage("Group"),meterConfiguration.group);
			table1.setValue(Shared.getMessage("Description"),meterConfiguration.description);
			// Type uses the index form of setter and binding, matching the combo box built from
			// ltype in initialise.
			table1.setValueIndex(Shared.getMessage("Type"),meterConfiguration.type);
			table1.setValue(Shared.getMessage("Maximum intensity"),""+meterConfiguration.maximumIntensity);
			table1.setValue(Shared.getMessage("Occupation time coefficient in load calculation"),""+meterConfiguration.occupationTimeLoadCoefficient);
			table1.setValue(Shared.getMessage("Occupancy time for congestion"),""+meterConfiguration.occupancyCongestion);

			// Meter, Name and Group are bound to this panel's change methods so that edits also
			// reach the siblings. The other rows write straight to the named model fields.
			table1.setField(Shared.getMessage("Meter"),this,"changeIdentifier");
			table1.setField(Shared.getMessage("Name"),this,"changeName");
			table1.setField(Shared.getMessage("Group"),this,"changeGroup");
			table1.setField(Shared.getMessage("Description"),meterConfiguration,"description");
			table1.setFieldIndex(Shared.getMessage("Type"),meterConfiguration,"type");
			table1.setField(Shared.getMessage("Maximum intensity"),meterConfiguration,"maximumIntensity");
			table1.setField(Shared.getMessage("Occupation time coefficient in load calculation"),meterConfiguration,"occupationTimeLoadCoefficient");
			table1.setField(Shared.getMessage("Occupancy time for congestion"),meterConfiguration,"occupancyCongestion");

			// A new tabbed pane each time keeps tab positions equal to ldetector positions. Tabs
			// are numbered from 1, so the detector at index 0 gets the title 1.
			flatTabbedPane1 = new FlatTabbedPane();
			for( int i=0; i<meterConfiguration.ldetector.size(); i++ ) {

				// Create detector panel
				PanelAreaConfigurationTrafficMeterDetector panelAreaConfigurationTrafficMeterDetector = new PanelAreaConfigurationTrafficMeterDetector(
					areaConfiguration,meterConfiguration.ldetector.get(i),
					editing
				);
				flatTabbedPane1.addTab(""+(i+1),panelAreaConfigurationTrafficMeterDetector);
				flatTabbedPane1.allowTitleChange(false);
			}

			// The old tabs are dropped before the new pane and the Detectors title are added.
			panel2.removeAll();
			panel2.add(flatTabbedPane1,BorderLayout.CENTER);
			panel2.add(getPanelTitle(Shared.getMessage("Detectors")),BorderLayout.NORTH);

		} catch(Exception e) {}

		// Puts back the buttons removed at the start, if the panel is selected and editing is on.
		selectionInternal();

		reloading = false;

	}

	/**
	 * Initialises this component
	 */
	private void initialise() {

		// Create instances
		buttonAdd = new FlatButton(Shared.getMessage("Add &detector"));
		buttonAdd.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-music.png"));
		buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(),0));
		buttonAdd.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					addDetector();
				}
			}
		);

		buttonRemove = new FlatButton(Shared.getMessage("Remove d&etector"));
		buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
		buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(),0));
		buttonRemove.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					removeDetector();
				}
			}
		);

		FlatPanel panel1 = new FlatPanel();

		table1 = new FlatTableInput(350);
		// The labels offered by the Type combo box, which reload sets and binds by index.
		String[] ltype = new String[]{Shared.getMessage("Not defined"),Shared.getMessage("Real"),Shared.getMessage("Virtual"),Shared.getMessage("Logical")};
		table1.addTextField(Shared.getMessage("Meter"),24);
		table1.addTextField(Shared.getMessage("Name"),24);
		table1.addTextField(Shared.getMessage("Group"),24);
		table1.addTextField(Shared.getMessage("Description"),24);
		table1.addComboBox(Shared.getMessage("Type"),ltype,24);
		table1.addNumericTextField(Shared.getMessage("Maximum intensity"),0d,0d,24);
		table1.addNumericTextField(Shared.getMessage("Occupation time coefficient in load calculation"),0d,100d,24);
		table1.addNumericTextField(Shared.getMessage("Occupancy time for congestion"),0d,100d,24);
		// Both occupancy rows show the translated % sign as their unit.
		table1.setMeasurementUnits(Shared.getMessage("Occupation time coefficient in load calculation"),Shared.getMessage("%"),100,0);
		table1.setMeasurementUnits(Shared.getMessage("Occupancy time for congestion"),Shared.getMessage("%"),100,0);
		table1.setEditable(false);
		table1.revalidate();

		panel1.setLayout(new BorderLayout());
		panel1.add(table1.getScrollPane(),BorderLayout.CENTER);
		// In the NORTH slot only the preferred height counts, so the detector tabs in the centre
		// get the rest of the space.
		panel1.setPreferredSize(new Dimension(0,table1.getDimensionHeight() + 1));

		panel2 = new FlatPanel();
		panel2.setLayout(new BorderLayout());

		// Set layout
		setLayout(new BorderLayout());
		add(panel1, BorderLayout.NORTH);
		add(panel2, BorderLayout.CENTER);

	}

	/**
	 * Guard set by reload; it is read only by changeIdentifier.
	 */
	boolean reloading = false;

	/**
	 * Change meter identifier
	 * @param value Identifier
	 */
	private void changeIdentifier(
		String value
	) {

		try {
			if( reloading == true) { return; }
			// The old identifier is kept to find tabs that still carry it. Matching ignores case,
			// so with an old value of M1 and a new value of M2, a tab titled m1 becomes M2.
			String previousIdentifier = meterConfiguration.identifier;
			meterConfiguration.identifier = value;
			for( Component component : components ) { 
				if( component instanceof FlatTabbedPane ) {
					FlatTabbedPane flatTabbedPane = (FlatTabbedPane)component;
					for( int i=0; i<flatTabbedPane.getComponentCount(); i++ ) {
						if( flatTabbedPane.getTitleAt(i).equalsIgnoreCase(previousIdentifier) ) {
							flatTabbedPane.setTitleAt(i,value);
						}
					}
				}
				// Every sibling is repainted, whether or not it is a tabbed pane.
				component.repaint();
			}
		} catch(Exception e) {}

	}

	/**
	 * Change meter name
	 * @param value Name
	 */
	private void changeName(
		String value
	) {

		try {
			meterConfiguration.name = value;
			// Repainting the siblings lets any of them that show the name draw the new value.
			for( Component component : components ) { component.repaint(); }
		} catch(Exception e) {}

	}

	/**
	 * Change meter group
	 * @param value Group
	 */
	private void changeGroup(
		String value
	) {

		try {
			meterConfiguration.group = value;
			for( Component component : components ) { component.repaint(); }
		} catch(Exception e) {}

	}

	/**
	 * Add detector
	 */
	private void addDetector() {

		try {

			AreaConfigurationMeasurementPointDetector detectorConfiguration = new AreaConfigurationMeasurementPointDetector();
			// A default detector is appended, so after reload it appears as the last tab.
			meterConfiguration.ldetector.add(detectorConfiguration);

			reload();

		} catch(Exception e) {}

	}

	/**
	 * Remove detector
	 */
	private void removeDetector() {

		try {

			// The selected tab index serves as the position in ldetector, which holds because
			// reload builds one tab per detector in list order.
			meterConfiguration.ldetector.remove(flatTabbedPane1.getSelectedIndex());

			reload();

		} catch(Exception e) {}

	}

	/**
	 * Get panel title
	 * @param message Message
	 * @return Panel
	 */
	private FlatPanel getPanelTitle(
		String message
	) {

		FlatPanel panel = new FlatPanel();

		// Same title builder as in the subarea list panel: a single title row, with the panel
		// sized to the table height plus one pixel.
		FlatTableInput table = new FlatTableInput(200);
		table.addTitle(message,24);
		table.revalidate();

		panel.setLayout(new BorderLayout());
		panel.setPreferredSize(new Dimension(0,table.getDimensionHeight() + 1));
		panel.add(table.getScrollPane(),BorderLayout.NORTH);
		panel.setRaisedBorder(0,0,1,0);

		return(panel);

	}

}
