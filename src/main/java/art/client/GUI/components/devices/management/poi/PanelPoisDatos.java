/*
 * Wraps the POI information editor in a one-tab container and passes reload, group, edit-mode and
 * getPoi calls on to it. The ArticPanel lifecycle hooks do nothing except timer. It refreshes the
 * editor only while not editable, so periodic updates are skipped during editing.
 */
package art.client.GUI.components.devices.management.poi;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.poi.Poi;
import art.library.model.devices.poi.PoiInformation;

import java.awt.BorderLayout;

public class PanelPoisDatos  extends ArticPanel{
	
	private FlatTabbedPane flatTabbedPane1 = null;
	public PanelPoisDatosInformacion panelPoiInformacion = null;
	private boolean editable = false;
	

	/**
	 * Constructor
	 * @param window
	 */
	public PanelPoisDatos(ArticWindow window){
		super(window);
		inicializar();
	}

	/**
	 * Inicializa los componentes
	 */
	private void inicializar(){
		flatTabbedPane1 = new FlatTabbedPane();
		flatTabbedPane1.allowTitleChange(false);
		panelPoiInformacion = new PanelPoisDatosInformacion(this.window);
		flatTabbedPane1.addTab(Shared.getMessage("Information"), panelPoiInformacion);
		
		setLayout(new BorderLayout());
		add(flatTabbedPane1,BorderLayout.CENTER);
	}

	@Override
	public void reload() {
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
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

	@Override
	public void timer(){
		// Skipped in edit mode so a refresh cannot overwrite fields being typed.
		if(!editable){
			panelPoiInformacion.timer();
		}
	}
	
	public void editable(boolean value) {
		this.editable = value;
		panelPoiInformacion.editable(value);
	}
	
	public void reload(Poi poi) {
		panelPoiInformacion.reload(poi);
	}
	
	public void selectedGroup(String group) {
		// The editor is cleared first so that fields from the earlier POI are gone before the
		// group is applied.
		this.reload(null);
		panelPoiInformacion.selectedGroup(group);
	}
	
	/**
	 * Any exception from the editor passes to the caller; PanelPois.save shows it in a dialog.
	 */
	public PoiInformation getPoi() throws Exception {
		return panelPoiInformacion.getPoi();
	}

}
