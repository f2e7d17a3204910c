/*
 * Lists the lanes of an Aid device in a table with Status, Number and Direction columns, sorted
 * ascending by Number. reload clears the table and fills it from status.citilog.llane when that
 * data is present. The Status column uses an inner renderer that draws a coloured square icon in
 * place of the number.
 */
package art.client.GUI.components.devices.window.aid.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.aid.AidStatus;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelAidStatusLanes extends FlatPanel{
	
	private AidStatus status;
	private FlatTable lanesTable;
	
	/**
	 * A null status is allowed, and the table then starts empty.
	 */
	public PanelAidStatusLanes(AidStatus status){
		if(status != null){
			this.status = status;
		}
		
		initialise();
		reload(status);
	}

	public void edit(boolean editable) {}
	
	/**
	 * Selection and rows are cleared first, so a null status or a missing citilog leaves an empty
	 * table instead of stale rows. The stored status changes only when a usable one arrives.
	 */
	public void reload(AidStatus status){
		try{
			lanesTable.table.clearSelection();
			lanesTable.tableData.clearData();
			if(status != null && status.citilog != null){
				this.status = status;
				// Each element of llane becomes one row of the table.
				lanesTable.tableData.setData(status.citilog.llane.toArray());
			}
			lanesTable.table.repaint();
        }
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void initialise(){
		try{			
			lanesTable = new FlatTable();
			// The localized header text is also the name used later for sorting and for attaching
			// the renderer, so those lookups must use the same message keys.
			lanesTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Status"),"status", 0.1f, false, true, SwingConstants.CENTER));
			lanesTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"),"number", 0.1f, false, true, SwingConstants.CENTER));
			lanesTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Direction"),"direction", 0.1f, false, true, SwingConstants.CENTER));
			
			// Columns are added before initialise is called, and the sort settings are applied
			// afterwards.
			lanesTable.initialise();
			lanesTable.tableData.properties.sortNameColumn = Shared.getMessage("Number");
			lanesTable.tableData.properties.sortAscendent = true;
			
			// Users can select one contiguous block of rows.
			lanesTable.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			
			// Only the Status column gets the custom icon renderer.
			lanesTable.setFlatCellRender(Shared.getMessage("Status"), new MyTableCellRender(lanesTable));
			
			lanesTable.setMinimumSize(new Dimension(0,0));
			
			lanesTable.setEditable(false);
			lanesTable.allowEditing(true);
			
			this.setLayout(new BorderLayout());
			this.add(new FlatTitle(Shared.getMessage("Lanes"), 26),BorderLayout.NORTH);
			this.add(lanesTable,BorderLayout.CENTER);
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// MyTableCellRender
	private class MyTableCellRender extends FlatCellRender{
		
		/**
		 * Two labels are reused for every cell, one styled for normal rows and one for selected
		 * rows, instead of creating a label per cell.
		 */
		private FlatLabel flatLabel;
		private FlatLabel flatLabelSelected;
		
		/**
		 * The table's cell font, opacity and colours are copied once here, so later changes to the
		 * table look do not reach these labels.
		 */
		public MyTableCellRender(FlatTable flatTable){
			super(flatTable);
			flatLabel = new FlatLabel();
			flatLabel.getLook().font = flatTable.getLook().cellFont;
			flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
			flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
			flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
			flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
			
			flatLabelSelected = new FlatLabel();
			flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,int row, int column) {
			// image stays null for any value other than 0. For example, 0 shows the magenta square
			// and 1 shows no icon.
			ImageIcon image = null;
			try{
				// Unboxing requires an Integer. A null or a non-Integer value throws, and the
				// catch below renders the cell without an icon.
				switch((int)value){
			    	case 0:
			    		image = iconMagenta;
			    	break;
				}
		    	
		    	// Selected rows get the label styled with the table's selected-cell look.
		    	if(isSelected){
		    		flatLabelSelected.setIcon(image);
		    		return flatLabelSelected;
		    	}
		    	flatLabel.setIcon(image);
		    	return flatLabel;
			}
			catch(Exception e){
				e.printStackTrace();
			}
			// After an exception the normal label is returned, even for a selected row.
			flatLabel.setIcon(image);
			return flatLabel;
		}
	}
	
	/**
	 * The icons are loaded once as class-level constants and shared by every instance of the
	 * panel.
	 */
	protected final static ImageIcon iconMagenta = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-magenta.png");
	protected final static ImageIcon iconGreen = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-green.png");
	protected final static ImageIcon iconRed = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-red.png");
	protected final static ImageIcon iconBlue = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-blue.png");
}
