/*
 * Shows a read-only, single-column table of GeoLine records inside a border-layout panel. Both
 * constructors build the table in initialise() before calling reload(), because reload() writes
 * into the table. reload() empties the records list, pushes that empty array into the table data,
 * then clears the selection and repaints.
 */
package art.client.GUI.components.window.gismanager.configurationLayers;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.osm.configurationLayers.GeoLine;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

public class PanelTablaConfigurationLayers extends ArticPanel {

	/**
	 * Set only by the second constructor, before the table is built; the first constructor leaves
	 * it null.
	 */
	public GeoLine currentGeoLine=null;

	public FlatTableVerticalFilter table;
	public List<GeoLine> records=new ArrayList<GeoLine>();
	  
/**
 * Constructor.
 *
 */
public PanelTablaConfigurationLayers(ArticWindow window) {
	
	super(window);
	setMinimumSize(new Dimension(0,0));
	// Must come before reload(): table stays null until initialise() assigns it, and reload()'s
	// catch would silently swallow the resulting exception.
	initialise();
	reload();
	grants();
  }

public PanelTablaConfigurationLayers(ArticWindow window,GeoLine currentGeoLine) {
	
	super(window);
	this.currentGeoLine=currentGeoLine;
	setMinimumSize(new Dimension(0,0));
	initialise();
	reload();
	grants();
  }
/**
 * Reload.
 *
 */
@Override
public void reload () {
		try {
			// Records are cleared and nothing is added back, so every reload leaves zero rows; any
			// exception is swallowed and leaves the table as it was.
			records.clear();
			/* Los agrego a la tabla */
				table.tableData.setData(records.toArray());
			
			table.table.clearSelection();
			table.revalidate();
			table.repaint();
		}
		catch (Exception e) { }
	}
	
/**
 * Grants.
 *
 */
@Override
public void grants () {
	}

@Override
public void print() {		
}

@Override
public void help() { }

@Override
public void timer() {
	}

@Override
public void edit(boolean value) {
	}
			
@Override
public void selection () { }

@Override
public void deselection () {
}

/**
 * Initialise.
 *
 */
private void initialise () {
		
	// The single column added below maps each row's externalLayerName field to a left-aligned text
	// cell, with header and tooltip taken from the message lookup.
	table= new FlatTableVerticalFilter ("table.externalLayers");
	
	 TableDataColumn data=new TableDataColumn ();
		data.editable=false;
		data.maxWidth=9999;
		data.minWidth=0;
		data.name=Shared.getMessage("External Layer Name");
		data.tooltip=Shared.getMessage("External Layer Name");
		data.visibility=true;
		data.widht=(float)0.15;
		data.renderType=TableDataColumn.RENDER_ALPHANUMERIC;
		data.editorType=TableDataColumn.EDITOR_TEXT;
		data.field="externalLayerName";
		data.horizontalAlingment=SwingConstants.LEFT;
	  table.tableData.addTableColumn(data);
	
	  
	 setLayout(new BorderLayout());  
	 
	 table.initialise();
	 table.setMinimumSize(new Dimension(0,0));
	 // Editing and row creation are switched off, so the table only displays records.
	 table.setEditable(false);
	 table.allowEditing(false);
	 table.setNewable(false);
	 setLayout(new BorderLayout());
	 add(table, BorderLayout.CENTER);
 }

  }
