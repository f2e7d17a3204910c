package art.client.GUI.components.devices.management.geographicarea;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.geographicarea.GeographicArea;
import art.library.model.devices.vehicle.Vehicle;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

/**
 * Panel de tablas.
 */
@SuppressWarnings("serial")
public class PanelTablaGeographicArea extends ArticPanel {
	
	/** Icono Iconmagenta. */
	protected static final ImageIcon iconMagenta = Resources.getResourceIcon("data/art.client/icons/8x8/square-magenta.png");

	/** Icono orange. */
	protected static final ImageIcon iconOrange = Resources.getResourceIcon("data/art.client/icons/8x8/square-orange.png");

	/** Icono Verde. */
	protected static final ImageIcon iconGreen = Resources.getResourceIcon("data/art.client/icons/8x8/square-green.png");
	
	/** Icono rojo. */
	protected static final ImageIcon iconRed = Resources.getResourceIcon("data/art.client/icons/8x8/square-red.png");
	
	/** Icono gray. */
	protected static final ImageIcon iconGray = Resources.getResourceIcon("data/art.client/icons/8x8/square-gray.png");
	
	/** Icono azul. */
	protected static final ImageIcon iconBlue = Resources.getResourceIcon("data/art.client/icons/8x8/square-blue.png");

	/** Tabla. */
	protected FlatTableVerticalFilter tabla = null;

	/** Nombre de la tabla. */
	protected String name;

	/**
	 * Constructor.
	 * 
	 * @param window Ventana principal
	 * @param name Nombre de la tabla
	 */
	public PanelTablaGeographicArea(ArticWindow window, String name) {
		
		super(window);

		// inicializar must create tabla in subclasses; the base version does nothing, so add here
		// would then get a null table.
		inicializar();
		
		// name is set after inicializar runs, so subclass setup code still sees it as null.
		this.name = name;
		
		this.setLayout(new BorderLayout());
		this.add(this.tabla, BorderLayout.CENTER);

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

	}
	
	@Override
	public void selection() {
		
	}
	
	@Override
	public void deselection() {
		
	}

	/**
	 * Iniciar tabla.
	 */
	protected void inicializar() {

	}

	/**
	 * Configurar listener de eventos de tabla.
	 */
	public void setListener(PanelGeographicArea.GeographicAreaTableListener listener) {

		tabla.addFlatTableListener(listener);

	}

	/**
	 * Actualizar form.
	 * 
	 * @param lGeographicArea Array de geographicArea
	 */
	public void reload(GeographicArea[] lGeographicArea) {

		// Selection is cleared before the data is replaced so no selected row index points past
		// the new data.
		tabla.table.clearSelection();
		tabla.tableData.setData(lGeographicArea);
		tabla.repaint();

	}
	
	/**
	 * Actualizar form vehículos.
	 * 
	 * @param lVehicle Array de vehículos
	 */
	public void reload(Vehicle[] lVehicle) {

		tabla.table.clearSelection();
		// The same table model also accepts vehicles; the columns defined by the subclass must fit
		// whichever type is loaded.
		tabla.tableData.setData(lVehicle);
		tabla.repaint();

	}

	/**
	 * Actualizar.
	 */
	@Override
	public void reload() {

		tabla.table.clearSelection();
		// The no-argument reload empties the table instead of refetching data.
		tabla.tableData.clearData();
		tabla.repaint();

	}

	/**
	 * Obtener objetos seleccionados.
	 * 
	 * @return Array de objetos seleccionados
	 */
	public Object[] getSelected() {

		return tabla.getSelectedData();

	}

	/**
	 * Configurar selección
	 * @param lobject Array object de selección
	 */
	public void setSelected(Object[] lobject) {

		// Rows are selected by object; objects that are not in the current data cannot be
		// selected.
		tabla.setSelectedObjects(lobject);

	}

}
