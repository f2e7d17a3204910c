/*
 * Read-only POI table listing group, name, phone number, radio number, a description hidden by
 * default and the time of the last information update. inicializar() defines the columns in
 * display order, then initialises the table and sets sorting and multi-row selection. reload(List)
 * replaces the rows, while reload() and timer() keep the rows and only redraw.
 */
package art.client.GUI.components.devices.management.poi;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.poi.Poi;

import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

public class PanelTablaPoisInformacion extends PanelTablaPois 
{
	//------------------------------------------------------------------------------------
	public PanelTablaPoisInformacion(ArticWindow window, String name) 
	{
		// The base constructor calls the inicializar() below, which creates tabla before the base
		// adds it to the panel.
		super(window, name);
	}

	//------------------------------------------------------------------------------------
	protected void inicializar()
	{
		// tabla 
	    tabla = new FlatTableVerticalFilter("POI table information");

///////// 1 grupo /////////	    
	    TableDataColumn data = new TableDataColumn();
	    // Each column is a TableDataColumn filled field by field and appended with addTableColumn,
	    // and the order of the appends is the column order.
	    data.editable	 = false;
	    data.maxWidth	 = 9999;
	    data.minWidth	 = 0;
	    data.name 		 = Shared.getMessage("Group");
	    data.tooltip	 = "";
	    data.visibility	 = true;
	    // This column's share of the table width, 0.15.
	    data.widht		 = 0.15f;
	    data.renderType  = TableDataColumn.RENDER_ALPHANUMERIC;
	    data.editorType  = TableDataColumn.EDITOR_TEXT;
	    // Path from each Poi row to the shown value: getDeviceInformation(), then its group.
	    data.field 		 = "getDeviceInformation.group";
	    data.horizontalAlingment = SwingConstants.LEFT;
	    tabla.tableData.addTableColumn(data);

///////// 2 nombre /////////	    
	    data = new TableDataColumn();
	    data.editable	 = false;
	    data.maxWidth	 = 9999;
	    data.minWidth	 = 0;
	    data.name 		 = Shared.getMessage("Name");
	    data.tooltip	 = "";
	    data.visibility	 = true;
	    data.widht		 = 0.20f;
	    data.renderType  = TableDataColumn.RENDER_ALPHANUMERIC;
	    data.editorType  = TableDataColumn.EDITOR_TEXT;
	    data.field 		 = "getDeviceInformation.name";
	    data.horizontalAlingment = SwingConstants.LEFT;
	    tabla.tableData.addTableColumn(data);

///////// 3 phone number /////////	    
	    data = new TableDataColumn();
	    data.editable	 = false;
	    data.maxWidth	 = 9999;
	    data.minWidth	 = 0;
	    data.name 		 = Shared.getMessage("Phone Number");
	    data.tooltip	 = "";
	    data.visibility	 = true;
	    data.widht		 = 0.15f;
	    data.renderType  = TableDataColumn.RENDER_ALPHANUMERIC;
	    data.editorType  = TableDataColumn.EDITOR_TEXT;
	    data.field 		 = "getDeviceInformation.phoneNumber";
	    data.horizontalAlingment = SwingConstants.LEFT;
	    tabla.tableData.addTableColumn(data);

///////// 4 radio number /////////	    
	    data = new TableDataColumn();
	    data.editable	 = false;
	    data.maxWidth	 = 9999;
	    data.minWidth	 = 0;
	    data.name 		 = Shared.getMessage("Radio Number");
	    data.tooltip	 = "";
	    data.visibility	 = true;
	    data.widht		 = 0.15f;
	    data.renderType  = TableDataColumn.RENDER_ALPHANUMERIC;
	    data.editorType  = TableDataColumn.EDITOR_TEXT;
	    data.field 		 = "getDeviceInformation.radioNumber";
	    data.horizontalAlingment = SwingConstants.LEFT;
	    tabla.tableData.addTableColumn(data);

///////// 5 description /////////	    
	    data = new TableDataColumn();
	    data.editable	 = false;
	    data.maxWidth	 = 9999;
	    data.minWidth	 = 0;
	    data.name 		 = Shared.getMessage("Description");
	    data.tooltip	 = "";
	    // Hidden by default, unlike the other columns.
	    data.visibility	 = false;
	    data.widht		 = 0.20f;
	    data.renderType  = TableDataColumn.RENDER_ALPHANUMERIC;
	    data.editorType  = TableDataColumn.EDITOR_TEXT;
	    data.field 		 = "getDeviceInformation.description";
	    data.horizontalAlingment = SwingConstants.LEFT;
	    tabla.tableData.addTableColumn(data);  

//////////////////last update///////////////////////////////////////
	    data = new TableDataColumn();		
		data.editable	 = false;
		data.maxWidth	 = 9999;
		data.minWidth	 = 0;
		data.name 		 = Shared.getMessage("Last update");
		data.tooltip	 = "";
		data.visibility	 	= true;
		data.widht		 	= 0.30f;
		// Shown as a date-time through formatDate, using the same pattern the information panel
		// uses.
		data.renderType  	= TableDataColumn.RENDER_DATETIME;
		data.editorType  	= 2;
		data.formatDate	 	= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Shared.configuration.getLocale());
		// MaskFormatter declares ParseException; if it is thrown, no mask is set for this column.
		try {data.formatMask = new MaskFormatter("##/##/#### ##:##:##");} catch (Exception e) {}
		// Read from the Poi itself rather than from its information object.
		data.field 		 	= "getLastTimestampInformationUpdate";	
		data.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(data);
		
		// Called after all columns are added and before the sort properties are set.
		tabla.initialise();
		
		tabla.tableData.properties.sortNameColumn	= Shared.getMessage("Mnemonic");	
		tabla.tableData.properties.sortAscendent	= false;	
		
		// Several rows can be selected at once, for example rows 1 to 3 together with row 5.
		tabla.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    tabla.setMinimumSize(new Dimension(0,0));
	    // Both this call and allowEditing(false) keep the table read-only, matching its
	    // non-editable columns.
	    tabla.setEditable(false);
	    tabla.allowEditing(false);
		tabla.revalidate();
	}
	
	//-------------------------------------------------------------------------
	@Override
	public void setListener(PanelPois.PoisTableListener listener)
	{
		tabla.addFlatTableListener(listener);
	}
		
	//------------------------------------------------------------------------------------
	public void reload(List<Poi> lpoi)
	{
		tabla.table.clearSelection();
		// Takes a List, whereas the inherited reload takes an array.
		tabla.tableData.setData(lpoi);
		tabla.repaint();			
	}

	//------------------------------------------------------------------------------------
	@Override
	public void reload()
	{
		// Keeps the current rows, unlike the base reload(), which empties them.
		tabla.table.clearSelection();		
		tabla.repaint();		
	}
	
	//------------------------------------------------------------------------------------
	@Override
	public void timer()
	{
		// Each timer tick redraws, so the rows show the current values of their Poi objects.
		tabla.repaint();		
	}

}
