/*
 * Shows a camera's lanes in a vertical split, with a sortable read-only lane list on top and a
 * form with the selected lane's fields below. reload replaces the lane list and refills the top
 * table from it. A table listener copies the first selected lane into the form, or blanks the form
 * when nothing is selected. A resize listener places the divider so the form keeps its preferred
 * height plus a fixed margin. Among the panel's overrides only edit and
 * reload(NeuralCameraInformation) do work.
 */
package art.client.GUI.components.devices.window.lpr.information;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.lpr.neural.NeuralCameraInformation;
import art.library.model.devices.lpr.neural.NeuralCameraInformationLane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelLprInformationGeneralLanes extends ArticPanel {

	private FlatSplitPane verticalFlatSplitPane;
	private FlatTable table1;
	private FlatTableInput tableInfo;
	/**
	 * Extra pixels added below the divider, used both for panelB's preferred height and for the
	 * divider position set on resize.
	 */
	private final int SPLIT_ADDED_PIXELS = 17;
	private NeuralCameraInformation lprInformation;
	private List<NeuralCameraInformationLane> lLprInformationLanes;
	private boolean editing;
	
	
	/**
	 * lprInformation must not be null here, as its lane list is read before any guard.
	 */
	public PanelLprInformationGeneralLanes(NeuralCameraInformation lprInformation) {
		super();
		this.lprInformation = lprInformation;
		// The lane list is captured here; each reload replaces it with the lane list of its
		// argument.
		this.lLprInformationLanes = lprInformation.llane;
		
		// initialise must come first; otherwise reload would fail on the null tables and only
		// print the exception.
		initialise();
		reload( this.lprInformation );
		
	}

	private void initialise() {
		
		verticalFlatSplitPane = new FlatSplitPane();
		
		// Lanes table on top
		FlatPanel panelA = new FlatPanel();
		table1 = getTableVerticalFilter( new MyFlatTableListener() );
		panelA.setLayout(new BorderLayout());
		panelA.add( new FlatTitle(Shared.getMessage("Lanes"), 26),BorderLayout.NORTH);
		panelA.add(table1, BorderLayout.CENTER);
		
		FlatPanel panelB=new FlatPanel();
		tableInfo=getTableInput();
		panelB.setLayout(new BorderLayout());
		panelB.add(tableInfo.getScrollPane(),BorderLayout.CENTER);
		panelB.setPreferredSize( new Dimension(0,tableInfo.getDimensionHeight()+SPLIT_ADDED_PIXELS));
		
		verticalFlatSplitPane = new FlatSplitPane( JSplitPane.VERTICAL_SPLIT );
		verticalFlatSplitPane.setOneTouchExpandable();
		verticalFlatSplitPane.setTopComponent(panelA);
		verticalFlatSplitPane.setBottomComponent(panelB);
		
		// Add a component listener to keep the divider location at its proper place
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				try {
					// Example: a panel 400 pixels tall whose form prefers 150 pixels puts the
					// divider at 400 - 150 - 17 = 233, leaving 167 pixels below it however tall
					// the panel grows.
					verticalFlatSplitPane.setDividerLocation( (int) (getHeight() - tableInfo.getPreferredSize().getHeight() - SPLIT_ADDED_PIXELS) );
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	    
		// Build panel
		this.setLayout(new BorderLayout());
		this.add(this.verticalFlatSplitPane, BorderLayout.CENTER);
		this.setRaisedBorder(0, 0, 1, 0);
	}
	
	public void reload( NeuralCameraInformation lprInformation) {
		
		// A null argument or null lane list throws inside the try and is only printed; the table
		// then keeps its previous rows.
		try {
			// The references are updated before the editable check, so a reload during editing
			// still swaps the model but leaves the table rows as they were.
			this.lLprInformationLanes = lprInformation.llane;
			this.lprInformation = lprInformation;
			if (tableInfo.isEditable()) {
				return;
			}
			
			table1.table.clearSelection();
			// toArray gives a new array, so later changes to the list reach the table only on the
			// next reload.
			table1.tableData.setData(lLprInformationLanes.toArray());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	private void reloadLprInformation(NeuralCameraInformationLane llane) {
		setValueTableInput (llane);
	}

	/**
	 * Data arrives only through reload(NeuralCameraInformation); this no-argument reload and the
	 * empty overrides below do nothing.
	 */
	@Override
	public void reload() {
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
		this.editing=value;
		// Editability is switched first so that reload sees the new state and refills the lane
		// table only when editing ends; the form itself is refilled only by the selection
		// listener.
		this.tableInfo.setEditable( this.editing );
		this.reload( lprInformation );
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}
	
	@SuppressWarnings("serial")
	private class MyFlatTableListener extends FlatTableListener {

		@Override
		public void selection(Object[] objects) {
			// With several rows selected only the first reported lane fills the form; an empty
			// selection clears it.
			if (objects.length>0) {
				reloadLprInformation((NeuralCameraInformationLane) objects[0]);
			} else if (objects.length==0) {
				reloadLprInformation(null);
			}
		}
		
		@Override
		public void doubleClick(Object[] objects) {}

		@Override
		public void modified(Object object) {}

		@Override
		public void add(int clickedColumn) {}

		@Override
		public void delete(Object[] objects, KeyEvent evt) {}

		@Override
		public void button(Object source, Object[] objects) {}
	}
	
	private FlatTable getTableVerticalFilter(FlatTableListener tableListener) {
		FlatTable tableVertical = new FlatTable();
		
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnNumeric(
						Shared.getMessage("Number"), 
						"number", 
						0.3f, 
						false, 
						true, 
						SwingConstants.CENTER
						)
				);
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(
						Shared.getMessage("Description"), 
						"description", 
						0.3f, 
						false, 
						true, 
						SwingConstants.LEFT
						)
				);
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(
						Shared.getMessage("Direction"), 
						"direction", 
						0.4f, 
						false, 
						true, 
						SwingConstants.LEFT
						)
				);
		
		tableVertical.initialise();
		// The sort column is named by its translated title, so it must use the same message as the
		// Number column above.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Number");
		tableVertical.tableData.properties.sortAscendent = true;
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.addFlatTableListener(tableListener);
		tableVertical.setMinimumSize( new Dimension(0,0) );
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		
		return tableVertical;
	}
	
	private FlatTableInput getTableInput() {

		FlatTableInput tableResult = new FlatTableInput(125);

		// These labels must match the ones setValueTableInput writes to.
		tableResult.addNumericTextField(Shared.getMessage("Number"), 0.0, 0.0,22);
		tableResult.addTextField(Shared.getMessage("Name"),22);
		tableResult.addTextField(Shared.getMessage("Location"),22);
		tableResult.addTextField(Shared.getMessage("Description"),22);
		tableResult.addTextField(Shared.getMessage("Direction"),22);
		tableResult.addNumericTextField(Shared.getMessage("Latitude"), 0.0, 0.0,22);
		tableResult.addNumericTextField(Shared.getMessage("Longitude"), 0.0, 0.0,22);
        tableResult.setEditable(false);
		tableResult.revalidate();

		return tableResult;
	}
	
	private void setValueTableInput(NeuralCameraInformationLane llane) {
		if (llane != null) {
			tableInfo.setValue(Shared.getMessage("Number"), llane.number);
			tableInfo.setValue(Shared.getMessage("Name"), llane.name);
			tableInfo.setValue(Shared.getMessage("Location"), llane.location);
			tableInfo.setValue(Shared.getMessage("Description"), llane.description);
			tableInfo.setValue(Shared.getMessage("Direction"), llane.direction);
			tableInfo.setValue(Shared.getMessage("Latitude"), llane.latitude);
			tableInfo.setValue(Shared.getMessage("Longitude"), llane.longitude);
		} else {
			tableInfo.setValue(Shared.getMessage("Number"),"");
			tableInfo.setValue(Shared.getMessage("Name"), "");
			tableInfo.setValue(Shared.getMessage("Location"), "");
			tableInfo.setValue(Shared.getMessage("Description"), "");
			tableInfo.setValue(Shared.getMessage("Direction"),"");
			tableInfo.setValue(Shared.getMessage("Latitude"),"");
			tableInfo.setValue(Shared.getMessage("Longitude"), "");
		}
	}

}
