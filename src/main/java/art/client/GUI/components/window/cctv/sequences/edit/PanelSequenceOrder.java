/*
 * Shows the camera steps of one sequence in a table that starts non-editable. reload turns each
 * step into a SequenceOrderBean, which looks up the step's source device to fill its display
 * strings, and hands the beans to the table that the constructor builds once through initialise.
 * edit switches table editing on or off, and the other panel hooks do nothing.
 */
package art.client.GUI.components.window.cctv.sequences.edit;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.cctv.camera.information.CameraInformationSequenceCamera;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelSequenceOrder extends ArticPanel{

	/**
	 * Built in initialise, so it is non-null once the constructor returns; reload and edit both
	 * rely on that.
	 */
	public FlatTableVerticalFilter tableSequenceOrder = null;
	/**
	 * Rows currently shown, in the same order as the steps given to reload; each reload replaces
	 * it with a new list.
	 */
	public List<SequenceOrderBean> lsequenceOrderBean = null;

//GeneralOperations-------------------------------------------------------------
	public PanelSequenceOrder(){
		initialise();
	} @Override public void reload() { }

	//Specific---------------------------------------------------------------------
	public void reload(List<CameraInformationSequenceCamera> lcameraInformationSequenceCamera){
		// A null list throws at forEach and the exception is swallowed. lsequenceOrderBean is then
		// already an empty list while the table keeps its previous rows.
		try {
			lsequenceOrderBean = new ArrayList<SequenceOrderBean>();
			lcameraInformationSequenceCamera.forEach(c->lsequenceOrderBean.add(new SequenceOrderBean(c)));
			// Selection is cleared before the data swap so that a selected index from the old rows
			// is not carried onto the new ones.
			tableSequenceOrder.table.clearSelection();
			tableSequenceOrder.tableData.setData(lsequenceOrderBean.toArray());
			tableSequenceOrder.repaint();
		}catch (Exception ex){

		}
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
		tableSequenceOrder.setEditable(value);
	}

	@Override
	public void selection() {

	}

	@Override
	public void deselection() {

	}
//------------------------------------------------------------------------------
	
	private void initialise() {
		//Table-------------
		tableSequenceOrder = new FlatTableVerticalFilter("table.sequenceorder");

		// Each column key names a field of SequenceOrderBean. Only the Seconds key is a dotted
		// path, going through the public cameraInformationSequenceCamera field.
		tableSequenceOrder.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
	    		Shared.getMessage("Group"),"group",0.2f,false,true,SwingConstants.LEFT));

		tableSequenceOrder.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
	    		Shared.getMessage("Number"),"number",0.2f,false,true,SwingConstants.CENTER));

		tableSequenceOrder.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
	    		Shared.getMessage("Device"),"device",0.4f,false,true,SwingConstants.LEFT));

		tableSequenceOrder.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
	    		Shared.getMessage("Preset"),"preset",0.4f,false,true,SwingConstants.LEFT));

		tableSequenceOrder.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
	    		Shared.getMessage("Tour"),"tour",0.4f,false,true,SwingConstants.LEFT));

		tableSequenceOrder.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(
	    		Shared.getMessage("Seconds"),"cameraInformationSequenceCamera.seconds",0.2f,true,true,SwingConstants.CENTER));

		tableSequenceOrder.initialise();
		// Users may select one contiguous range of rows, but not scattered rows.
		tableSequenceOrder.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// A zero minimum size lets the enclosing layout shrink the table freely.
		tableSequenceOrder.setMinimumSize(new Dimension(0,0));
		tableSequenceOrder.allowEditing(false);
		tableSequenceOrder.setDeletable(false);
		tableSequenceOrder.setNewable(false);
		//----------------

		this.setLayout(new BorderLayout());
		setMatteBorder(1,0,0,0);
		// 350 is the preferred width; the zero height leaves the height to the parent layout.
		this.setPreferredSize(new Dimension(350,0));
		this.add(tableSequenceOrder, BorderLayout.CENTER);
	}
	
	/**
	 * Flattens one sequence step into display strings for the table. A null step leaves every
	 * field null. On any lookup failure only group and device are reset to empty, while number,
	 * preset and tour keep null or whatever was set before the throw.
	 */
	public class SequenceOrderBean {
		public CameraInformationSequenceCamera cameraInformationSequenceCamera;
		String group;
		String number;
		String device;
		String preset;
		String tour;
		public SequenceOrderBean(CameraInformationSequenceCamera cameraInformationSequenceCamera) {
			if (cameraInformationSequenceCamera != null) {
				this.cameraInformationSequenceCamera = cameraInformationSequenceCamera;
				try {
					DeviceInformation information =  Shared.model.modelDevices.getDevice(
							cameraInformationSequenceCamera.source).getDeviceInformation();
					group = information.group;
					// The pattern zero-pads to four digits under java.util.Formatter rules, so 7
					// becomes 0007.
					number = information.getNumberFormatted("%1$04d");
					device = information.toString();
					// A step without a preset or tour shows an empty string instead of failing.
					preset = (this.cameraInformationSequenceCamera.preset != null ? this.cameraInformationSequenceCamera.preset.name : "");
					tour = (this.cameraInformationSequenceCamera.tour != null ? this.cameraInformationSequenceCamera.tour.name : "");
				}catch (Exception ex) {
					group = "";
					device = "";
				}
					
			}
		}
	}
}
