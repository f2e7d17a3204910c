/*
 * Hosts one filterable table in the center of a BorderLayout and gives it shared reload, selection
 * and listener operations. Subclasses build the table by overriding inicializar, which the
 * constructor calls first; the remaining ArticPanel hooks are empty here.
 */
package art.client.GUI.components.devices.management.camera;

import art.client.GUI.components.ArticPanel;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.cctv.camera.Camera;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

public class PanelTableCameras extends ArticPanel{
	
	/**
	 * Static, so the seven 8x8 squares are loaded once and shared by every panel and by subclass
	 * renderers.
	 */
	protected static final ImageIcon iconMagenta=Resources.getResourceIcon("data/art.client/icons/8x8/square-magenta.png");
	protected static final ImageIcon iconOrange=Resources.getResourceIcon("data/art.client/icons/8x8/square-orange.png");
	protected static final ImageIcon iconGreen=Resources.getResourceIcon("data/art.client/icons/8x8/square-green.png");
	protected static final ImageIcon iconRed=Resources.getResourceIcon("data/art.client/icons/8x8/square-red.png");
	protected static final ImageIcon iconGray=Resources.getResourceIcon("data/art.client/icons/8x8/square-gray.png");
	protected static final ImageIcon iconBlue=Resources.getResourceIcon("data/art.client/icons/8x8/square-blue.png");
	protected static final ImageIcon iconBrown=Resources.getResourceIcon("data/art.client/icons/8x8/square-brown.png");
	
	protected FlatTableVerticalFilter tabla=null;
	protected String name;

	/**
	 * inicializar runs before name is stored and before tabla is added, so an override must assign
	 * tabla and cannot rely on name.
	 */
	public PanelTableCameras(String name) {
		inicializar();
		this.name=name;
		this.setLayout(new BorderLayout());
		this.add(tabla,BorderLayout.CENTER);		
	}
	
	protected void inicializar(){
	}
	
	/**
	 * This and the next six hooks are empty, so calls to them do nothing unless a subclass
	 * overrides them.
	 */
	@Override
	public void grants(){
		
	}
	
	@Override
	public void help(){
		
	}
	
	@Override
	public void timer(){
		
	}
	
	@Override
	public void print(){
		
	}
	
	@Override
	public void edit(boolean lock){
		
	}
	
	@Override
	public void selection(){
		
	}
	
	@Override
	public void deselection(){
		
	}
	
	public void setListener(FlatTableListener list){
		tabla.addFlatTableListener(list);
	}

	/**
	 * Clears the selection first so old row indices do not mark different cameras in the new data.
	 */
	public void reload(Camera[] lcamera){
		this.tabla.table.clearSelection();
		this.tabla.tableData.setData(lcamera);
		this.tabla.repaint();
	}
	
	/**
	 * Eliminamos todos los elementos de la tabla
	 */
	@Override
	public void reload(){
		this.tabla.table.clearSelection();
		this.tabla.tableData.clearData();
		this.tabla.repaint();
	}
	
	/**
	 * Devolvemos los valores seleccionados de la tabla 
	 * @return Object[] con los objetos seleccionados
	 */
	public Object[] getSelected(){
		return tabla.getSelectedData();	
	}
	
	/**
	 * Seleccionamos una lista de objetos
	 * @param lobject ---> lista de objetos a seleccionar
	 */
	public void setSelected(Object[] lobject){
		this.tabla.setSelectedObjects(lobject);
	}
	
}
