/*
 * Base Swing panel that shows vehicles in one filterable flat table placed in the center of the
 * panel. Subclasses build and configure that table by overriding inicializar, which the
 * constructor calls first. The reload, selection and listener methods all act on that one table,
 * and the window hooks such as grants and print do nothing here.
 */
package art.client.GUI.components.devices.management.vehicles;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.vehicle.Vehicle;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

public class PanelTablaVehiculos extends ArticPanel {

	/**
	 * These icons are loaded once per class and shared by the subclass cell renderers, which map
	 * cell values to colored squares.
	 */
	protected static final ImageIcon iconMagenta = Resources.getResourceIcon("data/art.client/icons/8x8/square-magenta.png");
	protected static final ImageIcon iconOrange = Resources.getResourceIcon("data/art.client/icons/8x8/square-orange.png");
	protected static final ImageIcon iconGreen = Resources.getResourceIcon("data/art.client/icons/8x8/square-green.png");
	protected static final ImageIcon iconRed = Resources.getResourceIcon("data/art.client/icons/8x8/square-red.png");
	protected static final ImageIcon iconGray = Resources.getResourceIcon("data/art.client/icons/8x8/square-gray.png");
	protected static final ImageIcon iconBlue = Resources.getResourceIcon("data/art.client/icons/8x8/square-blue.png");
	protected static final ImageIcon iconBrown = Resources.getResourceIcon("data/art.client/icons/8x8/square-brown.png");

	protected FlatTableVerticalFilter tabla = null;

	protected String name;

	/**
	 * inicializar runs before name is assigned, so an override cannot read name. An override must
	 * leave tabla set, because the table is added to the center right after.
	 */
	public PanelTablaVehiculos(ArticWindow window, String treeName) {
		super(window);
		inicializar();
		name = treeName;

		setLayout(new BorderLayout());

		add(tabla, BorderLayout.CENTER);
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
	public void edit(boolean status) {

	}

	@Override
	public void selection() {

	}

	@Override
	public void deselection() {

	}

	protected void inicializar() {

	}

	public void setListener(PanelVehiculos.VehiclesTableListener listener) {
		tabla.addFlatTableListener(listener);
	}

	/**
	 * Clearing the selection first stops any selection from carrying over onto the rows of the new
	 * array.
	 */
	public void reload(Vehicle[] lvehicle) {
		tabla.table.clearSelection();
		tabla.tableData.setData(lvehicle);
		tabla.repaint();
	}

	public void reload() {
		tabla.table.clearSelection();
		tabla.tableData.clearData();
		tabla.repaint();
	}

	public Object[] getSelected() {
		return tabla.getSelectedData();
	}

	public void setSelected(Object[] data) {
		tabla.setSelectedObjects(data);
	}

}
