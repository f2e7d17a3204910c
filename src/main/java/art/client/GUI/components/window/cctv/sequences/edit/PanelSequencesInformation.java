/*
 * Lays out a vertical split with a tree of camera sequences on top. Below it sit a table of the
 * selected sequence's camera steps and a read-only detail form. reload(List) fills the tree.
 * Selecting a tree node makes MyFlatTreeSequenceListener rebuild the table rows as SequenceItems,
 * and selecting a row makes MyFlatTableSequenceOrderListener copy that step into the form and show
 * it. The listeners share the table, the form and its panels as fields set in initialise, so
 * initialise must finish before any reload or selection.
 */
package art.client.GUI.components.window.cctv.sequences.edit;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.camera.information.CameraInformationSequenceCamera;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

public class PanelSequencesInformation extends ArticPanel {

	/**
	 * Step table for the selected sequence; its rows are SequenceItems objects set by the tree
	 * listener.
	 */
	private FlatTable tableSequenceOrder = null;
	/**
	 * Read-only detail form. Its fields are keyed by the localized labels passed to addTextField,
	 * and the table listener writes them using the same labels, so the two sets of labels must
	 * stay equal.
	 */
	private FlatTableInput tableInput = null;

	/**
	 * Built in initialise and read by MyTreeCellRenderer: the right arrow marks a collapsed
	 * folder, the down arrow an expanded one, and the square a leaf.
	 */
	private ImageIcon iconNodeRight = null;
	private ImageIcon iconNodeDown = null;
	private ImageIcon iconNodeSquare = null;

	private PanelTreeFolderObjects flatTreeFolderObjects = null;
	private FlatPanel orderPanel = null;
	/**
	 * Holds the detail form. It stays hidden until a table row is selected and is hidden again
	 * when the selection cannot be read.
	 */
	private FlatPanel inputPanel = null;

//GeneralOperations-------------------------------------------------------------
	public PanelSequencesInformation(){
		// Any failure in initialise is swallowed, so later methods may meet null fields;
		// addFlatTreeListener has no catch of its own.
		try {
			initialise();
		}catch (Exception ex) {}
	}

//Specific---------------------------------------------------------------------
	public void addFlatTreeListener(FlatTreeListener listener){
		flatTreeFolderObjects.tree.addListener(listener);
	}
	/**
	 * Returns null when nothing is selected, when the selected object has another type, or when
	 * the tree is missing.
	 */
	public CameraInformationSequence getSelected() {
		try {
			return (CameraInformationSequence) flatTreeFolderObjects.tree.getLastUserObjectSelected();
		}catch (Exception ex) {}
		return null;
	}
//------------------------------------------------------------------------------
    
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
	}

	@Override
	public void selection() {
		
	}

	@Override
	public void deselection() {
		
	}

	@Override
	public void reload() {
		
	}
//------------------------------------------------------------------------------

	public void reload(List<CameraInformationSequence> sessionListCameraSequence){
		try {
			// Each sequence is wrapped together with its group and name for
			// PanelTreeFolderObjects. A null list throws in the loop and is swallowed, leaving the
			// tree as it was.
			List<Object> lMyTreePathObject = new ArrayList<Object>();
			for (CameraInformationSequence cameraInformationSequence :sessionListCameraSequence) {
				lMyTreePathObject.add(new PanelTreeFolderObjects.MyTreePathObject(
						cameraInformationSequence,cameraInformationSequence.group,cameraInformationSequence.name
				));
			}
			flatTreeFolderObjects.reload(lMyTreePathObject);
			// After reloading, the selection is cleared and every node is expanded, so all groups
			// start open with nothing chosen.
			flatTreeFolderObjects.tree.clearSelection();
			flatTreeFolderObjects.repaint();
			flatTreeFolderObjects.tree.expandAll();
        }catch(Exception ex) {
        } 
	}
	
	private void initialise() {
        // All three icons use the same colour pair from the look design and differ only in the
        // image file they load.
        iconNodeRight = new ImageIcon(FlatGUI.getImage22url(
                Color.black,FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, 
                Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")
        ));

        //Load open node icon
        iconNodeDown = new ImageIcon(FlatGUI.getImage22url(
        	Color.black,FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, 
            Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")
        ));
        iconNodeSquare = new ImageIcon(FlatGUI.getImage22url(
        	Color.black,FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, 
            Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")
        ));
        
		this.setLayout(new BorderLayout());
		
		// The top half holds the sequence tree and the bottom half the step table with its form.
		// Zero preferred and minimum sizes let the divider move to either end.
		FlatSplitPane splitPane = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setOneTouchExpandable();
		splitPane.changeDividerSize(16);
		splitPane.setPreferredSize(new Dimension(0, 0));
		splitPane.setMinimumSize(new Dimension(0, 0));
		  //Tree-------
		  FlatPanel treePanel = new FlatPanel();
		  flatTreeFolderObjects = new PanelTreeFolderObjects(Shared.getMessage("Sequences"));
		  // Sort option that pairs the localized Group label with the key group.
		  flatTreeFolderObjects.addSortCriteria(
				new String[]{Shared.getMessage("Group")},
				new String[]{"group"});
		  flatTreeFolderObjects.tree.addListener(new MyFlatTreeSequenceListener());
		  // Single selection matches MyFlatTreeSequenceListener, which only reads the first selected
		  // object.
		  flatTreeFolderObjects.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		  //-----------
		treePanel.setPreferredSize(new Dimension(0,0));
		treePanel.setLayout(new BorderLayout());
		treePanel.add(flatTreeFolderObjects,BorderLayout.CENTER);
		  //--Table-------
		  orderPanel = new PanelSequenceOrder();
		    FlatPanel tablePanel = new FlatPanel();
		    tableSequenceOrder = new FlatTable("Table sequence order");
			// The Group, Number and Device keys name SequenceItems fields. Preset, Tour and
			// Seconds are dotted paths through its cameraInformationSequenceCamera field, because
			// SequenceItems has no fields of its own for them.
			tableSequenceOrder.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
		    		Shared.getMessage("Group"),"group",0.2f,false,false,SwingConstants.LEFT));
			tableSequenceOrder.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
		    		Shared.getMessage("Number"),"number",0.25f,false,true,SwingConstants.CENTER));
			tableSequenceOrder.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
		    		Shared.getMessage("Device"),"device",0.75f,false,true,SwingConstants.LEFT));
			tableSequenceOrder.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
		    		Shared.getMessage("Preset"),"cameraInformationSequenceCamera.preset.name",0.4f,false,false,SwingConstants.LEFT));
			tableSequenceOrder.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
		    		Shared.getMessage("Tour"),"cameraInformationSequenceCamera.tour.name",0.4f,false,false,SwingConstants.LEFT));
			tableSequenceOrder.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(
		    		Shared.getMessage("Seconds"),"cameraInformationSequenceCamera.seconds",0.2f,true,false,SwingConstants.CENTER));
			// The listener is attached before initialise; it fills the detail form from the
			// selected row.
			tableSequenceOrder.addFlatTableListener(new MyFlatTableSequenceOrderListener());
			tableSequenceOrder.initialise();
			tableSequenceOrder.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			tableSequenceOrder.setMinimumSize(new Dimension(0,0));
			// Editing, deleting and adding rows are all turned off, so the table only views the
			// sequence.
			tableSequenceOrder.allowEditing(false);
			tableSequenceOrder.setDeletable(false);
			tableSequenceOrder.setNewable(false);
			tablePanel.setLayout(new BorderLayout());
			tablePanel.add(tableSequenceOrder, BorderLayout.CENTER);
			tablePanel.setPreferredSize(new Dimension(0,0));
			tablePanel.setRaisedBorder(0,0,1,0);
		    //-----------------------
			inputPanel = new FlatPanel();
			// Each label here is the key that setValue uses later; Seconds is the only numeric
			// field.
			tableInput = new FlatTableInput(150);
			tableInput.addTextField(Shared.getMessage("Group"), 22);
			tableInput.addTextField(Shared.getMessage("Number"), 22);
			tableInput.addTextField(Shared.getMessage("Device"), 22);
			tableInput.addTextField(Shared.getMessage("Preset"), 22);
			tableInput.addTextField(Shared.getMessage("Tour"), 22);
			tableInput.addNumericTextField(Shared.getMessage("Seconds"),0.0,0.0,22);
			tableInput.setEditable(false);
	        tableInput.revalidate();
	        // The preferred height is the form's own height plus one pixel, so the bottom region
	        // is sized to fit the form.
	        inputPanel.setPreferredSize(new Dimension(0, tableInput.getDimensionHeight()+1));
	        inputPanel.setRaisedBorder(1, 0, 0, 0);
	        inputPanel.setLayout(new BorderLayout());
	        inputPanel.add(tableInput.getScrollPane(), BorderLayout.CENTER);
	        // Stays hidden until the table listener has a row to show.
	        inputPanel.setVisible(false);
		    
		 orderPanel.setBorder(null);
		 orderPanel.setLayout(new BorderLayout());
		 orderPanel.add(tablePanel, BorderLayout.CENTER);
		 orderPanel.add(inputPanel, BorderLayout.SOUTH);
		 orderPanel.setPreferredSize(new Dimension(0,0));
		 //-------------
		splitPane.setTopComponent(treePanel);
		splitPane.setBottomComponent(orderPanel);
		// The divider starts at the midpoint, giving the tree and the table equal height.
		splitPane.setDividerLocation(0.5);
		this.add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Draws leaves with the square icon and folders with a down or right arrow, depending on
	 * whether they are expanded. It keeps one label per kind and selection state and reconfigures
	 * that label on each call, so callers must not hold on to a returned label. Two trailing
	 * spaces pad the text.
	 */
	private class MyTreeCellRenderer extends DefaultTreeCellRenderer {
        private FlatLabel leaf = new FlatLabel();
        private FlatLabel leafSelected = new FlatLabel();
        private FlatLabel node = null;
        private FlatLabel nodeSelected = null;
        public MyTreeCellRenderer() {
            leafSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
            leafSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
            leafSelected.revalidate();
            node = new FlatLabel();
            nodeSelected = new FlatLabel();
            nodeSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
            nodeSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
            nodeSelected.revalidate();
        }
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
            FlatLabel component = null;
            if(isLeaf) {
                component = sel ? leafSelected : leaf;
                component.setIcon(iconNodeSquare);
                component.setText(value.toString()+"  ");
            }else {
                component = sel ? nodeSelected : node;
                component.setText(value.toString()+"  ");
                component.setIcon(expanded ? iconNodeDown : iconNodeRight);
            }
            return component;
        }
	}
	
	private class MyFlatTreeSequenceListener extends FlatTreeListener {
		public void keyPressed(KeyEvent evt) {
		}

		@Override
		public void selected(List<Object> listObjects) {
			// Only the first selected object is read. It must be a MyTreePathObject wrapping a
			// CameraInformationSequence.
			try {
				CameraInformationSequence sequence = (CameraInformationSequence)
						((PanelTreeFolderObjects.MyTreePathObject)listObjects.get(0)).getObject();
				List<SequenceItems> lsequenceOrderBean = new ArrayList<SequenceItems>();
				// One row per camera step, in the sequence's own order.
				sequence.lcamera.forEach(c->lsequenceOrderBean.add(new SequenceItems(c)));
				// Selection is cleared before the swap so that an old row index is not applied to
				// the new rows.
				tableSequenceOrder.table.clearSelection();
				tableSequenceOrder.tableData.setData(lsequenceOrderBean.toArray());

			} catch (Exception e1) {
				// Any failure empties the table, such as an empty selection, an object that is not
				// a sequence, or a null step list. The detail form is not touched here and keeps
				// the last row shown.
				tableSequenceOrder.table.clearSelection();
				tableSequenceOrder.tableData.setData(new Object[]{});
			}
			// Revalidate and repaint run on both paths, so the table redraws after either.
			tableSequenceOrder.table.revalidate();
			tableSequenceOrder.repaint();
		}

		@Override
		public void doubleClick(Object object) {

		}

		public void tooltip(Object object, Component componentSelected, MouseEvent event) {
			
		}

		public void popup(List<Object> listObjectSelect, Component componentSelected, MouseEvent event) {
		}

		public void dragDrop(Object targetObject) {
		}

		public void dragging(Object targetObject) {
		}

		public void checked() {
			
		}
	}
	
	private class MyFlatTableSequenceOrderListener extends FlatTableListener{

		public void doubleClick(Object[] rowSelected) { }

		/**
		 * Only rowSelected[0] is shown, even when a range of rows is selected.
		 */
		public void selection(Object[] rowSelected) {
			try {
				SequenceItems sequenceOrderBean = (SequenceItems)rowSelected[0];
				tableInput.setValue(Shared.getMessage("Group"),sequenceOrderBean.group);
				tableInput.setValue(Shared.getMessage("Number"),sequenceOrderBean.number);
				tableInput.setValue(Shared.getMessage("Device"),sequenceOrderBean.device);
				// Preset and tour are written when present, and blanked for a step without them.
				if (sequenceOrderBean.cameraInformationSequenceCamera.preset != null) {
					tableInput.setValue(Shared.getMessage("Preset"),sequenceOrderBean.cameraInformationSequenceCamera.preset.name);
				} else {
					tableInput.setValue(Shared.getMessage("Preset"),"");
				}
				if (sequenceOrderBean.cameraInformationSequenceCamera.tour != null) {
					tableInput.setValue(Shared.getMessage("Tour"),sequenceOrderBean.cameraInformationSequenceCamera.tour.name);
				} else {
					tableInput.setValue(Shared.getMessage("Tour"),"");
				}

				// Seconds is written from the step itself; the failure path resets it with an
				// empty string instead.
				tableInput.setValue(Shared.getMessage("Seconds"),sequenceOrderBean.cameraInformationSequenceCamera.seconds);
				inputPanel.setVisible(true);
			}catch (Exception ex) {
				// Reached for an empty row array or a row without a step. Every field is blanked,
				// including any already written above, and the form is hidden.
				tableInput.setValue(Shared.getMessage("Group"),"");
				tableInput.setValue(Shared.getMessage("Number"),"");
				tableInput.setValue(Shared.getMessage("Device"),"");
				tableInput.setValue(Shared.getMessage("Preset"),"");
				tableInput.setValue(Shared.getMessage("Tour"),"");
				tableInput.setValue(Shared.getMessage("Seconds"),"");
				inputPanel.setVisible(false);
			}
			// orderPanel contains both the table and the form, whose visibility may have just
			// changed.
			orderPanel.repaint();
		}

		public void modified(Object rowModified) {
		}

		public void add(int type) {
		}

		public void delete(Object[] rowSelected,KeyEvent keyEvent) {
		}

		public void button(Object objectModified, Object[] rowModified) {
			
		}
		
	}
	
	/**
	 * Table row for one camera step. The fields start empty, so a null step or a failed device
	 * lookup leaves empty strings rather than null. A null step also leaves
	 * cameraInformationSequenceCamera null, which sends the table listener to its catch.
	 */
	private class SequenceItems{
		public CameraInformationSequenceCamera cameraInformationSequenceCamera;
		String group = "";
		String number = "";
		String device = "";
		public SequenceItems(CameraInformationSequenceCamera cameraInformationSequenceCamera) {
			if (cameraInformationSequenceCamera != null) {
				this.cameraInformationSequenceCamera = cameraInformationSequenceCamera;
				try {
					// The device is found through the step's source; a missing device or a failing
					// call lands in the catch.
					DeviceInformation information =  Shared.model.modelDevices.getDevice(
							cameraInformationSequenceCamera.source).getDeviceInformation();
					group = information.group;
					// Zero-pads to four digits under java.util.Formatter rules, so 42 becomes
					// 0042.
					number = information.getNumberFormatted("%1$04d");
					device = information.toString();
				}catch (Exception ex) {
					group = "";
					number = "";
					device = "";
				}
					
			}
		}
	}
	
}
