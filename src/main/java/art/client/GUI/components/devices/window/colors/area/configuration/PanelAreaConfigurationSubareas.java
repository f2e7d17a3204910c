/*
 * Edits the list of subareas of one area configuration, with a sortable table of subareas on the
 * left and, on the right, a tabbed pane holding one PanelAreaConfigurationSubarea editor per
 * selected row. Each change of row selection rebuilds the right side and makes its first tab the
 * active panelSelected, and changing tabs moves selection between editors. The Add and Remove
 * buttons change areaConfiguration.lsubarea in place and then call reload, which refills the table
 * from that list. When this panel is selected and editing is on, those buttons go into the
 * enclosing FlatWindow's menu, and deselection takes them out again.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationSubarea;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelAreaConfigurationSubareas extends FlatPanel {

	/**
	 * Handed to every subarea editor built in the table listener; reload replaces it, while add
	 * and remove change its lsubarea list in place.
	 */
	private AreaConfigurationArea areaConfiguration = null;

	private FlatSplitPane flatSplitPane1 = null;
	private FlatTableVerticalFilter table1 = null;
	private FlatPanel panel2 = null;
	private FlatButton buttonAdd = null;
	private FlatButton buttonRemove = null;
	/**
	 * Editor of the active tab, which is told of selection and deselection of this panel. It is
	 * null until a row is first selected, and calls on it before then end in the empty catch
	 * blocks.
	 */
	private PanelAreaConfigurationSubarea panelSelected = null;

	/**
	 * Both flags must be true for the menu buttons to appear; selected is also handed to each new
	 * subarea editor as its starting state.
	 */
	private boolean editing = false;
	private boolean selected = false;

	/**
	 * Constructor
	 * @param areaConfiguration Area configuration
	 * @param editing True if editing
	 */
	public PanelAreaConfigurationSubareas(
		AreaConfigurationArea areaConfiguration,
		boolean editing
	) {

		this.areaConfiguration = areaConfiguration;

		initialise();
		// reload does the first table fill and stores the editing flag.
		reload(areaConfiguration, editing);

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

		// Clearing the buttons first keeps repeated selection calls from adding them twice.
		deselectionInternal();

		try {

			if( 
				selected == true &&
				editing == true
			) {

				// If the root is not a FlatWindow, this cast or the next call throws, no buttons
				// are added and panelSelected is not notified.
				FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);

				window.addButtonSeparator();
				window.addButtonMenu(new FlatButton[]{buttonAdd});

				// Remove is offered only while at least one row is selected; the listener calls
				// selection after each row change, so this is checked again each time.
				if( table1.getSelectedData().length > 0 ) {

					window.addButtonMenu(new FlatButton[]{buttonRemove});

				}

			}

			// Runs whether or not editing is on, passing the selection on to the active subarea
			// editor.
			panelSelected.selection();

		} catch(Exception e) {}

	}

	/**
	 * Notify this component of a change of selection
	 */
	private void deselectionInternal() {

		try {

			FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);

			// Each button is removed separately, and Remove is attempted even when only Add was
			// added.
			window.removeComponentMenu(new Component[]{buttonAdd});
			window.removeComponentMenu(new Component[]{buttonRemove});

			// If the window lookup above fails, this call is skipped as well.
			panelSelected.deselection();

		} catch(Exception e) {}

	}

	/**
	 * Reload this component
	 * @param areaConfiguration Area configuration
	 * @param editing True if editing
	 */
	public void reload(
		AreaConfigurationArea areaConfiguration,
		boolean editing
	) {

		this.areaConfiguration = areaConfiguration;

		this.editing = editing;

		// The buttons are withdrawn before the table changes and put back by selectionInternal
		// afterwards, which decides again whether Remove is shown.
		deselectionInternal();

		try {

			table1.table.clearSelection();
			// The rows are the AreaConfigurationSubarea objects themselves, which the listener
			// casts back and removeSubarea removes by object.
			table1.tableData.setData(areaConfiguration.lsubarea.toArray());

		} catch(Exception e) {}

		selectionInternal();

		revalidate();
		repaint();

	}

	/**
	 * Initialises this component
	 */
	private void initialise() {

		try {

			buttonAdd = new FlatButton(Shared.getMessage("&Add subarea"));
			buttonAdd.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-music.png"));
			buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(),0));
			buttonAdd.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						addSubarea();
					}
				}
			);

			buttonRemove = new FlatButton(Shared.getMessage("&Remove subarea"));
			buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
			buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(),0));
			buttonRemove.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						removeSubarea();
					}
				}
			);

			flatSplitPane1 = new FlatSplitPane();

			FlatPanel panel1 = new FlatPanel();

			table1 = new FlatTableVerticalFilter("Table subareas");
			// The second argument names the model field shown in each column; the width weights
			// 0.3, 0.2 and 0.5 add up to 1.0.
			table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"),"group",0.3f,false,true,SwingConstants.LEFT));
			table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Subarea"),"identifier",0.2f,false,true,SwingConstants.CENTER));
			table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"),"name",0.5f,false,true,SwingConstants.LEFT));
			table1.initialise();
			// Sorting is keyed on the translated Subarea title, so it must match the title given
			// to the second column above.
			table1.tableData.properties.sortNameColumn = Shared.getMessage("Subarea");
			table1.tableData.properties.sortAscendent = true;
			// Multiple selection lets one Remove drop several subareas and opens one editor tab
			// per selected row.
			table1.table.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			table1.addFlatTableListener(new MyFlatTableListener());
			table1.setMinimumSize(new Dimension(0,0));
			table1.setEditable(true);
			table1.allowEditing(false);

			panel1.setLayout(new BorderLayout());
			panel1.add(table1,BorderLayout.CENTER);
			panel1.add(getPanelTitle(Shared.getMessage("Subareas")),BorderLayout.NORTH);
			panel1.setMinimumSize(new Dimension(0,0));
			// This 640 width matches the divider position that is set again on every resize below.
			panel1.setPreferredSize(new Dimension(640,0));

			panel2 = new FlatPanel();
			panel2.setLayout(new BorderLayout());
			panel2.setMinimumSize(new Dimension(0,0));
			panel2.setPreferredSize(new Dimension(0,0));
			panel2.setLayout(new BorderLayout());
			panel2.setDoubleBuffered(true);

			flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panel1);
			flatSplitPane1.setRightComponent(panel2);

			this.addComponentListener(
				new ComponentAdapter() {
					public void componentResized(ComponentEvent e) {
						if( flatSplitPane1 != null ) {
							// Each resize moves the divider back to 640 pixels, so a divider
							// dragged by the user stays only until the next resize.
							flatSplitPane1.setDividerLocation(640);
						}
					}
				}
			);

			// Set layout
			setLayout(new BorderLayout());
			add(flatSplitPane1, BorderLayout.CENTER);

		} catch(Exception e) {}

	}

	/**
	 * Add subarea
	 */
	private void addSubarea() {

		try {

			// New subareas start with the translated word Subarea as their identifier, so several
			// additions give rows with the same identifier until they are renamed.
			AreaConfigurationSubarea areaConfigurationSubarea = new AreaConfigurationSubarea();
			areaConfigurationSubarea.identifier = Shared.getMessage("Subarea");
			areaConfiguration.lsubarea.add(areaConfigurationSubarea);

			// Reload
			reload(areaConfiguration,editing);

		} catch(Exception e) {}

	}

	/**
	 * Remove subarea
	 */
	public void removeSubarea() {

		try {

			// The selected rows are model objects, so each one is removed from lsubarea by object
			// rather than by position. The reload below sits outside the try, so it runs even if a
			// removal throws.
			Object[] objects = table1.getSelectedData();
			for( Object object : objects ) {
				areaConfiguration.lsubarea.remove(object);
			}
			
		} catch(Exception e) {}

		// Reload
		reload(areaConfiguration,editing);

	}

	/**
	 * Get panel title
	 * @param message Message
	 * @return Panel
	 */
	private FlatPanel getPanelTitle(
		String message
	) {

		// Builds a one-row FlatTableInput that holds only the title, and sizes the panel to that
		// table's height plus one pixel.
		FlatPanel panel = new FlatPanel();

		FlatTableInput table = new FlatTableInput(200);
		table.addTitle(message,24);
		table.revalidate();

		panel.setLayout(new BorderLayout());
		panel.setPreferredSize(new Dimension(0,table.getDimensionHeight() + 1));
		panel.add(table.getScrollPane(),BorderLayout.NORTH);
		panel.setRaisedBorder(0,0,1,0);

		return(panel);

	}

	/**
	 * Internal flat table listener class
	 */
	private class MyFlatTableListener extends FlatTableListener {

		/**
		 * Selection
		 * @param objects Selected objects
		 */
		public void selection(
			Object[] objects
		) {

			// Deselecting first removes the menu buttons and tells the old active editor it has
			// lost selection before new editors are built.
			PanelAreaConfigurationSubareas.this.deselection();

			try {

				// A new tabbed pane is built on every selection change, so editors never outlive
				// the row selection that created them.
				FlatTabbedPane flatTabbedPane1 = new FlatTabbedPane();
				flatTabbedPane1.setDoubleBuffered(true);
				flatTabbedPane1.allowTitleChange(false); 

				for( Object object : objects ) {
					AreaConfigurationSubarea subareaConfiguration = (AreaConfigurationSubarea)object;

					// Create subarea panel
					PanelAreaConfigurationSubarea panelAreaConfigurationSubarea = new PanelAreaConfigurationSubarea(
						areaConfiguration,
						subareaConfiguration,
						new Component[]{table1,flatTabbedPane1},
						editing,
						selected
					);
					// Each editor is given the table and this tabbed pane to repaint and retitle,
					// along with the current editing and selected flags; its tab title is the
					// subarea identifier.
					flatTabbedPane1.addTab(subareaConfiguration.identifier,panelAreaConfigurationSubarea);

				}

				flatTabbedPane1.addChangeListener(
					new ChangeListener() {
						public void stateChanged(ChangeEvent e) {
							FlatTabbedPane flatTabbedPane = (FlatTabbedPane)e.getSource();
							if( panelSelected != null ) { panelSelected.deselection(); }
							// On a tab change the old editor is deselected, and the newly shown
							// one becomes panelSelected and is selected.
							panelSelected = (PanelAreaConfigurationSubarea)flatTabbedPane.getComponentAt(flatTabbedPane1.getSelectedIndex());
							panelSelected.selection();
						}
					}
				);

				// Select first
				panelSelected = (PanelAreaConfigurationSubarea)flatTabbedPane1.getComponentAt(0);

				panel2.removeAll();
				panel2.add(getPanelTitle(Shared.getMessage("Selected subareas")),BorderLayout.NORTH);
				panel2.add(flatTabbedPane1,BorderLayout.CENTER);
				panel2.revalidate();
				panel2.repaint();

			} catch(Exception e) {

				// Reached when no row is selected, because getComponentAt(0) then finds no tab.
				// The right side shows only the title, and panelSelected keeps the previous
				// editor.
				panel2.removeAll();
				panel2.add(getPanelTitle(Shared.getMessage("Selected subareas")),BorderLayout.NORTH);
				panel2.revalidate();
				panel2.repaint();

			}

			// This sets selected to true whatever its earlier value, then adds the buttons again,
			// with Remove if rows are selected, and selects the first editor.
			PanelAreaConfigurationSubareas.this.selection();

		}

		/**
		 * Double-click
		 * @param objects Selected objects
		 */
		public void doubleClick(
			Object[] objects
		) {
		}

		/**
		 * Table data modification
		 * @param object Object to modify
		 */
		public void modified(
			Object object
		) {
		}

		/**
		 * User request to add an object
		 * @param row Row
		 */
		public void add(
			int row
		) {
		}

		/**
		 * User request to delete objects
		 * @param objects Objects
		 * @param evt Key event
		 */
		public void delete(
			Object[] objects,
			KeyEvent evt
		) {
		}

		/**
		 * Button pressed
		 * @param source Source
		 * @param objects Objects
		 */
		public void button(
			Object source,
			Object[] objects
		) {
		}

	}

}
