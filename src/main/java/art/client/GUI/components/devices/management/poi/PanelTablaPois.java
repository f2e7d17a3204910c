/*
 * Base panel for POI tables: it holds a FlatTableVerticalFilter that a subclass builds in
 * inicializar(), lays that table out to fill the panel, and passes reload, selection and listener
 * calls on to it. The other ArticPanel callbacks are left empty here for subclasses to override.
 */
package art.client.GUI.components.devices.management.poi;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.poi.Poi;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

public class PanelTablaPois extends ArticPanel
{
	/**
	 * Shared 8x8 square icons, loaded once per class and open to subclasses.
	 */
	protected static final ImageIcon			iconMagenta 		= Resources.getResourceIcon("data/art.client/icons/8x8/square-magenta.png");
	protected static final ImageIcon			iconOrange 			= Resources.getResourceIcon("data/art.client/icons/8x8/square-orange.png");
	protected static final ImageIcon			iconGreen 			= Resources.getResourceIcon("data/art.client/icons/8x8/square-green.png");
	protected static final ImageIcon			iconRed 			= Resources.getResourceIcon("data/art.client/icons/8x8/square-red.png");
	protected static final ImageIcon			iconGray 			= Resources.getResourceIcon("data/art.client/icons/8x8/square-gray.png");
	protected static final ImageIcon			iconBlue 			= Resources.getResourceIcon("data/art.client/icons/8x8/square-blue.png");
	protected static final ImageIcon			iconBrown 			= Resources.getResourceIcon("data/art.client/icons/8x8/square-brown.png");
	
	/**
	 * Stays null unless a subclass's inicializar() creates it; every method below uses it.
	 */
	protected FlatTableVerticalFilter 			tabla 				= null;
	protected String 							name;
	
	//------------------------------------------------------------------------------------
	public PanelTablaPois(ArticWindow window,String name)
	{
		super(window);
		// inicializar() runs inside the constructor, before name is set and before any subclass
		// field initializers run, so an override must create tabla by itself and must not read
		// name.
		inicializar();		
	    this.name = name;
	    
	    setLayout(new BorderLayout());
	    // The table fills the whole panel.
	    add(tabla,BorderLayout.CENTER);	    
	}
	
	//-------------------------------------------------------------------------
	@Override
    public void grants()
    {
    }

	//-------------------------------------------------------------------------
    @Override
    public void help()
    {
    }

	//-------------------------------------------------------------------------
    @Override
    public void timer()
    {
    }

	//-------------------------------------------------------------------------
    @Override
    public void print()
    {
    }

	//-------------------------------------------------------------------------
    @Override
    public void edit(boolean value)
    {
    }

	//-------------------------------------------------------------------------
    @Override
    public void selection()
    {
    }

	//-------------------------------------------------------------------------
    @Override
    public void deselection()
    {
    }
	
	//------------------------------------------------------------------------------------
	protected void inicializar()
	{
	}
	
	//-------------------------------------------------------------------------
	public void setListener(PanelPois.PoisTableListener listener)
	{
		// Passes table events on to the given listener.
		tabla.addFlatTableListener(listener);
	}
	
	//------------------------------------------------------------------------------------
	public void reload(Poi[] lpoi)
	{
		// Selection is cleared before the rows are replaced, so selected indices from the old data
		// do not carry over to the new rows.
		tabla.table.clearSelection();
		
		tabla.tableData.setData(lpoi);
		tabla.repaint();		
	}
	
	//------------------------------------------------------------------------------------
	@Override
	public void reload()
	{
		tabla.table.clearSelection();
		
		// Unlike reload(Poi[]), this empties the table.
		tabla.tableData.clearData();
		tabla.repaint();		
	}
	
	//------------------------------------------------------------------------------------
	public Object[] getSelected()
	{
		// Returns the selected row objects.
		return tabla.getSelectedData();
	}
	
	//------------------------------------------------------------------------------------
	public void setSelected(Object[] lobject)
	{
		// Selects the rows that hold the given objects.
		tabla.setSelectedObjects(lobject);
	}
}
