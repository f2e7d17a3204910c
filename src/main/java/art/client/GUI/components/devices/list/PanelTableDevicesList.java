/*
 * Lists a fixed set of devices in a filterable, read-only, single-selection table. Each Device is
 * wrapped in a DeviceBean whose getters the columns name as strings. Status and alarm cells are
 * drawn with icons by two renderers, and table selections are mapped back to devices and passed to
 * an optional listener. The constructor stores the list, builds the columns in initialise, then
 * fills the rows with reload, and a double click opens the properties window of the first selected
 * device.
 */
package art.client.GUI.components.devices.list;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.GuiManager;
import art.client.models.ModelGUI;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.vms.general.VmsGeneral;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelTableDevicesList extends ArticPanel{
	
	public FlatTableVerticalFilter tableDevices=null;
	
	/**
	 * Kept by reference for the panel's whole life: reload rebuilds the rows from it and
	 * getLdevice returns it.
	 */
	private List<Device> ldevice=null;
	
	private PanelTableDevicesListListener listener;
	
	public PanelTableDevicesList(List<Device> ldevice){
		
		this.ldevice = ldevice;
		
		// initialise must run first because reload uses the table it creates. The column set
		// depends on the list, which must not be null because isEmpty is called on it.
		initialise();
		
		reload();
		
	}
	
	public void setPanelTableDevicesListListener(PanelTableDevicesListListener listener) {
		this.listener = listener;
	}
	
	private void initialise(){
		
		FlatPanel panelTable;
		panelTable=new FlatPanel();
		tableDevices=new FlatTableVerticalFilter();

		FlatLabel labelStatus=new FlatLabel(Shared.getMessage("Status"));
		// Fixed widths come from text plus padding: the Status text plus 16 pixels, and the Alarm
		// status text plus 24. Each width is passed as both width arguments of its column.
		int statusWidth = labelStatus.getStringWidth()+16;
		
		FlatLabel labelAlarmStatus=new FlatLabel(Shared.getMessage("Alarm status"));
		int alarmStatusWidth = labelAlarmStatus.getStringWidth()+24;
		
		// Headers are translated messages, and the renderers are attached later by the same
		// translated Status and Alarms texts, so header and renderer lookups must use identical
		// strings.
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Status"), "getStatus", statusWidth, statusWidth, false, true, SwingConstants.CENTER));
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Type"), "getType", 0.1f, false, true, SwingConstants.LEFT));
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"), "getNumber", 0.1f, false, true, SwingConstants.CENTER));
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "getGroup", 0.1f, false, true, SwingConstants.LEFT));
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device"), "getName", 0.3f, false, true, SwingConstants.LEFT));
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Location"), "getLocation", 0.3f, false, true, SwingConstants.LEFT));
		// The alarms renderer ignores this cell's value and reads the bean of the row directly.
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Alarms"), "getAlarmsStatus", alarmStatusWidth, alarmStatusWidth, false, true, SwingConstants.CENTER));
		
		// Extra column depending on the kind of the listed devices
		if(!ldevice.isEmpty() && ldevice.get(0) instanceof VmsGeneral){
			// Only the first device decides the extra column for the whole table. For the Blocked
			// column, isBlocked casts each row's device to VmsGeneral, and the Owner column is 50
			// pixels wider than the alarm column.
			tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Blocked"), "isBlocked", alarmStatusWidth, alarmStatusWidth, false, true, SwingConstants.CENTER));
		}
		else if(!ldevice.isEmpty() && ldevice.get(0) instanceof Camera){
			 tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Owner"), "getOwner", alarmStatusWidth+50, alarmStatusWidth+50, false, true, SwingConstants.CENTER));
		}
		
		// Every column is registered before the table is initialised, and sort, selection mode and
		// renderers are configured after it.
		tableDevices.initialise();
		
		tableDevices.tableData.properties.sortNameColumn=Shared.getMessage("Name");
		tableDevices.tableData.properties.sortAscendent=true;
		
		// Single selection means the listener receives a list of zero or one device.
		tableDevices.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		tableDevices.setFlatCellRender(Shared.getMessage("Status"), new MyTableCellRenderStatus(tableDevices));
		tableDevices.setFlatCellRender(Shared.getMessage("Alarms"), new MyTableCellRenderAlarms(tableDevices));

		tableDevices.addFlatTableListener(new MyFlatTableListener());
		tableDevices.setMinimumSize(new Dimension(0,0));
		
		tableDevices.setEditable(false);
		tableDevices.allowEditing(false);
		
		panelTable.setLayout(new BorderLayout());
		panelTable.add(tableDevices,BorderLayout.CENTER);
		panelTable.setMinimumSize(new Dimension(0,0));
		panelTable.setPreferredSize(new Dimension(0,0));
		
		this.setLayout(new BorderLayout());
		this.add(new FlatTitle(Shared.getMessage("Devices"),24),BorderLayout.NORTH);
		this.add(tableDevices,BorderLayout.CENTER);
		this.setRaisedBorder(0, 0, 1, 0);
		
	}
	
	@Override
	public void reload() {
		
		 try {
            // The selection is cleared before the rows are replaced. If building the beans throws,
            // the exception is swallowed and setData is not reached.
            tableDevices.table.clearSelection();
	         ArrayList<DeviceBean> lbeans=new ArrayList<DeviceBean>();
	         for(Device device : ldevice){
	        	 lbeans.add(new DeviceBean(device));
	         }
	         
	         tableDevices.tableData.setData(lbeans.toArray());
		 }
		 catch(Exception e){}
		
	}

	@Override
	public void grants() {}

	@Override
	public void help() {}

	@Override
	public void timer() {}

	@Override
	public void print() {}

	@Override
	public void edit(boolean value) {}

	@Override
	public void selection() {}

	@Override
	public void deselection() {}
	
	/**
	 * Adapter whose getter names match the method names given to the columns. It keeps a reference
	 * to the device, so each getter reads the device's fields when called.
	 */
	private static class DeviceBean{
		Device device;
		public DeviceBean(Device device){
			this.device = device;
		}
		public int getStatus() {
			// Integer status code, turned into an icon by MyTableCellRenderStatus.
			return device.status.status;
		}
		public String getType() {
			return Shared.getMessage(device.getClassName());
		}
		public int getNumber() {
			return device.information.number;
		}
		public String getGroup() {
			return device.information.group;
		}
		public String getName() {
			return device.information.name;
		}
		public String getLocation() {
			return device.information.location;
		}
		/**
		 * Not bound to any column; the alarms renderer calls it to get the count shown in the
		 * cell.
		 */
		public  int getTotalAlarms(){
			return device.getDeviceAlarms().getTotalAlarms();
		}
		public String getOwner() {
			return device.getDeviceInformation().owner;
		}
		public boolean isBlocked() {
			// Valid only for VmsGeneral devices; initialise adds the column that uses it only when
			// the first device is one.
			return ((VmsGeneral)device).isBlocked();
		}
	}
	
	/**
	 * Reuses two prebuilt labels for every status cell, one styled with the table's normal cell
	 * look and one with its selected-cell look.
	 */
	private class MyTableCellRenderStatus extends FlatCellRender{
		
		private FlatLabel flatLabel=new FlatLabel();
		private FlatLabel flatLabelSelected=new FlatLabel();
		
		public MyTableCellRenderStatus(FlatTable flatTable){
			super(flatTable);
			
			flatLabel.getLook().font=flatTable.getLook().cellFont;
			flatLabel.getLook().opaque=flatTable.getLook().cellOpaque;
			flatLabel.getLook().colorBackground=flatTable.getLook().cellColorBackground;
			flatLabel.getLook().colorForeground=flatTable.getLook().cellColorForeground;
			flatLabel.getLook().horizontalAlignment=SwingConstants.CENTER;
			
			flatLabelSelected.getLook().font=flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque=flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground=flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground=flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment=SwingConstants.CENTER;
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			try{
				if(isSelected){
					// The value comes from getStatus. If it is not an Integer or the icon lookup
					// fails, the catch shows the icon for status -1 on the unselected label.
					flatLabelSelected.setIcon(ModelGUI.getIconDeviceStatus(((Integer)value).intValue()));
					return flatLabelSelected;
				}
				else{
					flatLabel.setIcon(ModelGUI.getIconDeviceStatus(((Integer)value).intValue()));
					return flatLabel;
				}
			}
			catch(Exception e){
				flatLabel.setIcon(ModelGUI.getIconDeviceStatus(-1));
				return flatLabel;
			}
		}
		
	}
	
	private class MyTableCellRenderAlarms extends FlatCellRender{
		public MyTableCellRenderAlarms(FlatTable flatTable){
			super(flatTable);
			
			flatLabel.getLook().font=flatTable.getLook().cellFont;
			flatLabel.getLook().opaque=flatTable.getLook().cellOpaque;
			flatLabel.getLook().colorBackground=flatTable.getLook().cellColorBackground;
			flatLabel.getLook().colorForeground=flatTable.getLook().cellColorForeground;
			flatLabel.getLook().horizontalAlignment=SwingConstants.CENTER;
			
			flatLabelSelected.getLook().font=flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque=flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground=flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground=flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment=SwingConstants.CENTER;
		}
		@Override
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			
			// Reads the bean by the row index passed in, rather than using the cell value.
			DeviceBean deviceBean = ((DeviceBean)tableDevices.tableData.getData(row));
			Device device=deviceBean.device;
			
			// Computed outside the try, so an exception from the alarm lookup is not caught here.
			int totalAlarms=deviceBean.getTotalAlarms();
			
			try{
				
				if(isSelected){
					// Three alarms show the text 3, while zero alarms show a single space, so no 0
					// appears.
					if(totalAlarms>0){
						flatLabelSelected.setText(totalAlarms+"");
					}else flatLabelSelected.setText(" ");
					
					// The icon comes from the device's alarm severity, independent of the count.
					flatLabelSelected.setIcon(ModelGUI.getIconDeviceAlarms(device.getServerityAlarm()));
					
					return flatLabelSelected;	
				}
				else{
					if(totalAlarms>0){
						flatLabel.setText(totalAlarms+"");
					}else flatLabel.setText(" ");
					
					flatLabel.setIcon(ModelGUI.getIconDeviceAlarms(device.getServerityAlarm()));
					
					return flatLabel;
				}	
			}
			catch(Exception e){
				// On failure the unselected label is returned even for a selected row, with the
				// count and the icon for severity -1.
				flatLabel.setText(totalAlarms+"");
				flatLabel.setIcon(ModelGUI.getIconDeviceAlarms(-1));
			
				flatLabel.setText(totalAlarms+"");
				return flatLabel;
			}
		}
		
	}
	
	/**
	 * Receives the devices of the current table selection each time it changes.
	 */
	public interface PanelTableDevicesListListener{
		public void selection(List<Device> ldevice);
	}
	
	private class MyFlatTableListener extends  FlatTableListener{
		@Override
		public void modified(Object obj){
		}
		@Override
		public void selection(Object [] object){
			// The listener is optional; PanelDevicesList sets it only on its first tab.
			if(listener!=null) {
				listener.selection(getSelectedDevices(object));
			}
		}
		@Override
		public void delete(Object [] object,KeyEvent evt){	
		}
		@Override
		public void add(int number){
		}
		@Override
		public void doubleClick(Object [] object){
			// Only the first selected device is opened, and any failure while opening is
			// swallowed.
			try{
				List<Device> ldevice=getSelectedDevices(object);
				if(ldevice.size()>0){
					GuiManager.openDeviceWindowProperties(ldevice.get(0));
				}
			}
			catch(Exception e){
				
			}
		}
			
		@Override
		public void button (Object button, Object [] object){
		}
		
		private List<Device> getSelectedDevices(Object[] object){
			try {
				// Maps selected row objects back to their devices. A null array, or any row that
				// is not a DeviceBean, makes the whole result an empty list.
				return Arrays.stream(object).map(o -> ((DeviceBean)o).device).collect(Collectors.toList());
			} catch(Exception e){
				return new ArrayList<Device> ();
			}
		}
	}

	public List<Device> getLdevice() {
		return ldevice;
	}
}
