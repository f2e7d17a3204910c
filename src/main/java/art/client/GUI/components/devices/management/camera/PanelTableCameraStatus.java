/*
 * Shows cameras as a read-only, multi-select table of status, identity, position and last-update
 * columns, built when the base panel's constructor calls the inicializar override. Rows arrive
 * through reload(List) and are cleared by reload(), while timer() only repaints so values that
 * change over time are drawn again. The first column draws a colored square picked from the status
 * number by the inner renderer, using the icons held by the base panel.
 */
package art.client.GUI.components.devices.management.camera;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.camera.Camera;

import java.awt.Component;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

public class PanelTableCameraStatus extends PanelTableCameras {

	/**
	 * window is not used; only name reaches the base panel, which runs inicializar before it
	 * stores name, so name is still null while the table is built.
	 */
	public PanelTableCameraStatus(ArticWindow window,String name) {
		super(name);
	}

	@Override
	protected void inicializar(){
		// Five fixed decimals for coordinates, e.g. -3.7037902 shows as -3.70379.
		DecimalFormat dformat2=new DecimalFormat("0.00000");
		// No decimals for accuracy, speed and direction; DecimalFormat rounds half-even by
		// default, so 12.5 shows as 12 and 13.5 as 14.
		DecimalFormat dformat3=new DecimalFormat("0");
		tabla=new FlatTableVerticalFilter("Camera table status");
		TableDataColumn col=null;
		
		col=new TableDataColumn();
		col.editable=false;
		col.maxWidth=9999;
		col.minWidth=0;
		// The renderer is attached later by this same translated name, so both places must keep
		// the same message key.
		col.name=Shared.getMessage("Status");
		col.tooltip="";
		col.visibility=true;
		col.widht=(float)0.055;
		col.renderType=TableDataColumn.RENDER_NUMERIC;
		col.editorType=TableDataColumn.EDITOR_NONE;
		col.field="getStatus";
		col.horizontalAlingment=SwingConstants.CENTER;
		tabla.tableData.addTableColumn(col);

		col=new TableDataColumn();
		col.editable=false;
		col.maxWidth=9999;
		col.minWidth=0;
		col.name=Shared.getMessage("Group");
		col.tooltip="";
		col.visibility=true;
		col.widht=(float)0.075;
		col.renderType=TableDataColumn.RENDER_ALPHANUMERIC;
		col.editorType=TableDataColumn.EDITOR_TEXT;
		col.field="getDeviceInformation.group";
		col.horizontalAlingment=SwingConstants.LEFT;
		tabla.tableData.addTableColumn(col);

		col=new TableDataColumn();
		col.editable=false;
		col.maxWidth=9999;
		col.minWidth=0;
		col.name=Shared.getMessage("ISSI");
		col.tooltip="";
		col.visibility=true;
		col.widht=(float)0.075;
		col.renderType=TableDataColumn.RENDER_ALPHANUMERIC;
		col.editorType=TableDataColumn.EDITOR_TEXT;
		col.field="getDeviceInformation.ISSI";
		col.horizontalAlingment=SwingConstants.LEFT;
		tabla.tableData.addTableColumn(col);

		col=new TableDataColumn();
		col.editable=false;
		col.maxWidth=9999;
		col.minWidth=0;
		col.name=Shared.getMessage("Type");
		col.tooltip="";
		col.visibility=true;
		col.widht=(float)0.1;
		col.renderType=TableDataColumn.RENDER_ALPHANUMERIC;
		col.editorType=TableDataColumn.EDITOR_TEXT;
		col.field="getDeviceInformation.type";
		col.horizontalAlingment=SwingConstants.LEFT;
		tabla.tableData.addTableColumn(col);

		col=new TableDataColumn();
		col.editable=false;
		col.maxWidth=9999;
		col.minWidth=0;
		col.name=Shared.getMessage("Plate");
		col.tooltip="";
		col.visibility=true;
		col.widht=(float)0.1;
		col.renderType=TableDataColumn.RENDER_ALPHANUMERIC;
		col.editorType=TableDataColumn.EDITOR_TEXT;
		col.field="getDeviceInformation.plate";
		col.horizontalAlingment=SwingConstants.LEFT;
		tabla.tableData.addTableColumn(col);

		col=new TableDataColumn();
		col.editable=false;
		col.maxWidth=9999;
		col.minWidth=0;
		col.name=Shared.getMessage("Mnemonic");
		col.tooltip="";
		col.visibility=true;
		col.widht=(float)0.075;
		col.renderType=TableDataColumn.RENDER_ALPHANUMERIC;
		col.editorType=TableDataColumn.EDITOR_TEXT;
		col.field="getDeviceInformation.mnemonic";
		col.horizontalAlingment=SwingConstants.LEFT;
		tabla.tableData.addTableColumn(col);

		col=new TableDataColumn();
		col.editable=false;
		col.maxWidth=9999;
		col.minWidth=0;
		col.name=Shared.getMessage("Longitude");
		col.tooltip="";
		col.visibility=true;
		col.widht=(float)0.1;
		col.renderType=TableDataColumn.RENDER_NUMERIC;
		col.editorType=TableDataColumn.EDITOR_NONE;
		col.formatNumber=dformat2;
		col.field="getDeviceStatus.position.longitude";
		col.horizontalAlingment=SwingConstants.LEFT;
		tabla.tableData.addTableColumn(col);

		col=new TableDataColumn();
		col.editable=false;
		col.maxWidth=9999;
		col.minWidth=0;
		col.name=Shared.getMessage("Latitude");
		col.tooltip="";
		col.visibility=true;
		col.widht=(float)0.1;
		col.renderType=TableDataColumn.RENDER_NUMERIC;
		col.editorType=TableDataColumn.EDITOR_NONE;
		col.formatNumber=dformat2;
		col.field="getDeviceStatus.position.latitude";
		col.horizontalAlingment=SwingConstants.LEFT;
		tabla.tableData.addTableColumn(col);

		col=new TableDataColumn();
		col.editable=false;
		col.maxWidth=9999;
		col.minWidth=0;
		col.name=Shared.getMessage("Accuracy");
		col.tooltip="";
		col.visibility=true;
		col.widht=(float)0.05;
		col.renderType=TableDataColumn.RENDER_NUMERIC;
		col.editorType=TableDataColumn.EDITOR_NONE;
		col.formatNumber=dformat3;
		col.field="getDeviceStatus.position.accuracy";
		col.horizontalAlingment=SwingConstants.LEFT;
		tabla.tableData.addTableColumn(col);

		col=new TableDataColumn();
		col.editable=false;
		col.maxWidth=9999;
		col.minWidth=0;
		col.name=Shared.getMessage("Speed");
		col.tooltip="";
		col.visibility=true;
		col.widht=(float)0.05;
		col.renderType=TableDataColumn.RENDER_NUMERIC;
		col.editorType=TableDataColumn.EDITOR_NONE;
		col.formatNumber=dformat3;
		col.field="getDeviceStatus.position.speed";
		col.horizontalAlingment=SwingConstants.LEFT;
		tabla.tableData.addTableColumn(col);

		col=new TableDataColumn();
		col.editable=false;
		col.maxWidth=9999;
		col.minWidth=0;
		col.name=Shared.getMessage("Direction");
		col.tooltip="";
		col.visibility=true;
		col.widht=(float)0.05;
		col.renderType=TableDataColumn.RENDER_NUMERIC;
		col.editorType=TableDataColumn.EDITOR_NONE;
		col.formatNumber=dformat3;
		col.field="getDeviceStatus.position.direction";
		col.horizontalAlingment=SwingConstants.LEFT;
		tabla.tableData.addTableColumn(col);

		col=new TableDataColumn();
		col.editable=false;
		col.maxWidth=9999;
		col.minWidth=0;
		col.name=Shared.getMessage("Time");
		col.tooltip="";
		col.visibility=true;
		col.widht=(float)0.05;
		col.renderType=TableDataColumn.RENDER_ALPHANUMERIC;
		col.editorType=TableDataColumn.EDITOR_TEXT;
		col.field="getDeviceStatus.position.timeElapsed";
		col.horizontalAlingment=SwingConstants.LEFT;
		tabla.tableData.addTableColumn(col);

		col=new TableDataColumn();
		col.editable=false;
		col.maxWidth=9999;
		col.minWidth=0;
		col.name=Shared.getMessage("Last update");
		col.tooltip="";
		col.visibility=true;
		col.widht=(float)0.12;
		col.renderType=TableDataColumn.RENDER_DATETIME;
		col.editorType=2;
		// The date pattern, using the configured locale, is 19 characters long, matching the 19
		// positions of the mask below: 14 digits (#) plus separators.
		col.formatDate=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Shared.configuration.getLocale());
		try{
			// MaskFormatter throws ParseException only for a malformed mask; it is swallowed, so
			// on failure the column just has no formatMask.
			col.formatMask=new MaskFormatter("##/##/#### ##:##:##");
		}catch(Exception ex){
		}
		col.field="getLastTimestampStatusUpdate";
		col.horizontalAlingment=SwingConstants.LEFT;
		tabla.tableData.addTableColumn(col);
		
		// Sorting and the status renderer are set after initialise, once all columns are in place;
		// the sort column is named with the same translated Mnemonic text as that column.
		tabla.initialise();
		tabla.tableData.properties.sortNameColumn=Shared.getMessage("Mnemonic");
		tabla.tableData.properties.sortAscendent=false;
		// Multiple-interval selection lets getSelected return several non-adjacent cameras at
		// once.
		tabla.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	
		//Asignacion de un rendedor al campo estado
		tabla.setFlatCellRender(Shared.getMessage("Status"), new MyTableCellRender(tabla));
		
		// A zero minimum size lets layouts that honor minimum sizes shrink the table fully; the
		// next two calls keep cells read-only beyond the per-column editable=false.
		tabla.setMinimumSize(new Dimension(0,0));
		tabla.setEditable(false);
		tabla.allowEditing(false);
	}
	
	public void setListener(FlatTableListener list){
		tabla.addFlatTableListener(list);
	}
	
	/**
	 * Selection is cleared before the new rows are set, because JTable keeps selection by row
	 * index and would otherwise mark whichever cameras now sit at those indices.
	 */
	public void reload(List<Camera> lcamera){
		this.tabla.table.clearSelection();
		this.tabla.tableData.setData(lcamera);
		this.tabla.repaint();
	}
	
	/**
	 * Empties the table with the same clear-then-repaint order as the list version.
	 */
	public void reload(){
		this.tabla.table.clearSelection();
		this.tabla.tableData.clearData();
		this.tabla.repaint();
	}
	
	/**
	 * Refrescamos con el tiempo el componente
	 */
	public void timer(){
		// A repaint asks the renderers for every visible cell again, so changing values such as
		// elapsed time and status are redrawn without new data.
		tabla.repaint();
	}

	//Render del campo estado
	private class MyTableCellRender extends FlatCellRender {
		
		/**
		 * Both labels are reused for every status cell, the usual Swing renderer pattern; the icon
		 * is set on each call so no cell keeps another cell's square.
		 */
		private FlatLabel flatLabel=new FlatLabel();
		private FlatLabel flatLabelSelected=new FlatLabel();
		
    /**
     * Copies the table's normal and selected cell look into the two labels once, so each paint
     * only picks a label and sets its icon.
     */
    public MyTableCellRender(FlatTable tabla) {
    	super(tabla);
      //Label normal
      flatLabel.getLook().font=tabla.getLook().cellFont;
      flatLabel.getLook().opaque=tabla.getLook().cellOpaque;  
      flatLabel.getLook().colorBackground=tabla.getLook().cellColorBackground;
      flatLabel.getLook().colorForeground=tabla.getLook().cellColorForeground;
      flatLabel.getLook().horizontalAlignment=SwingConstants.CENTER;
      flatLabel.revalidate();
      //Label seleccionado
      flatLabelSelected.getLook().font=tabla.getLook().cellFontSelected;
      flatLabelSelected.getLook().opaque=tabla.getLook().cellOpaqueSelected;  
      flatLabelSelected.getLook().colorBackground=tabla.getLook().cellColorBackgroundSelected;
      flatLabelSelected.getLook().colorForeground=tabla.getLook().cellColorForegroundSelected;
      flatLabelSelected.getLook().horizontalAlignment=SwingConstants.CENTER;
      flatLabelSelected.revalidate();
    }
    
    @Override
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean selected,
        boolean hasFocus, int row, int column) {
    		ImageIcon image=null;
    		try{
		      	// Unboxing null throws NullPointerException and a non-Integer throws
		      	// ClassCastException, both caught below. Codes map 1 green, 3 red, 4 brown, 5
		      	// gray, 6 blue, 7 and 8 magenta; any other code, such as 2 or 0, takes the default
		      	// and shows green like 1.
		      	switch((Integer)value){
		      		case 1 : image=iconGreen;
		      			break;
		      		case 3 : image=iconRed;
		      			break;
		      		case 4 : image=iconBrown;
	      			break;
		      		case 5 : image=iconGray;
	      			break;
		      		case 6 : image=iconBlue;
	      			break;
		      		case 7 : image=iconMagenta;
	      			break;
		      		case 8 : image=iconMagenta;
	      			break;
		      		default : image=iconGreen;
	      			break;
		      	}
		      if (selected!=false){
		      	flatLabelSelected.setIcon(image);
		      	return flatLabelSelected;
		      }else{
		      	flatLabel.setIcon(image);
		      	return flatLabel;
		      }      	
    		}catch(Exception ex){
    			// After a failed read the stack trace is printed and the plain label is returned
    			// with no icon, since image is still null, even when the row is selected.
    			ex.printStackTrace();
    			flatLabel.setIcon(image);
  	      return flatLabel;
    		}
    }

	}	

}
