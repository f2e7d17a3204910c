/*
 * Shows the map layers of one user in a scrollable, disabled list. initialise seeds the list with
 * every layer from OSM.getLayers; reload then clears it and, when userId is non-empty, fetches
 * that user through ControllerTransactions and shows the layers in its user-layers object. records
 * and listModel are always refilled together, in the same order.
 */
package art.client.GUI.components.window.layersList;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatList;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.user.User;
import art.library.osm.Layer;
import art.library.osm.OSM;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public	class		PanelTablaLayersList
extends 	ArticPanel 
implements ListSelectionListener  {

	public FlatTableVerticalFilter table = new FlatTableVerticalFilter();
	public List<Layer> records = new ArrayList<Layer>();
	public List<Layer> selectedRecords = new ArrayList<Layer>();
	/**
	 * Not read or written anywhere in this panel.
	 */
	public List<Integer> toMoveIndexes = new ArrayList<Integer>();
	public DefaultListModel<Layer> listModel = new DefaultListModel<Layer>();
	public FlatList list = new FlatList();

	/**
	 * Static, so it is resolved once when the class first loads; the controller must already be
	 * registered in Shared.model by then.
	 */
	static ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
	/**
	 * While empty, reload fetches no user.
	 */
	public String userId = "";

	public PanelTablaLayersList(ArticWindow window) {
		super(window);
		setMinimumSize(new Dimension(0,0));
		initialise();
		// With userId still empty, this reload clears the OSM layers just added by initialise and
		// leaves the list empty.
		reload();

		grants();

	}

	public void reload() {

		User[] lUser = null;
		
		try {
			records.clear();
			if(!userId.isEmpty()) {
				lUser = controller.getUsers(new String[]{userId},0);
			}
			
			// Any missing link, whether no user, an empty result, or no user-layers object, leaves
			// records empty instead of failing.
			if(lUser != null && lUser.length > 0 && lUser[0].getUserLayers() != null) {
				records.addAll(lUser[0].getUserLayers().lLayers);
			}

			listModel.clear();
			// The model is rebuilt from records so the list shows the same layers in the same
			// order.
			for(Layer layer : records)listModel.addElement(layer);
			table.revalidate();
			table.repaint();

		}
		catch(Exception e) {
			// Errors are printed to standard error and the list keeps whatever it held when the
			// failure happened.
			System.err.println("PanelTablaLayerList.reload()");
			e.printStackTrace();
		}

	}

	public void grants() {
	}

	public void print() {
	}

	public void help() {
	}

	public void timer() {
	}

	public void edit(boolean enabled) {
	}

	public void selection() {
	}

	public void deselection() {
		
	}

	private void initialise() {
		records.addAll(OSM.getLayers());
		for(Layer layer : records) {
			listModel.addElement(layer);
		}
		list = new FlatList();
		list.setModel(listModel);
		// Only one contiguous run of layers can be selected at a time.
		list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		list.addListSelectionListener(this);
		FlatScrollPane scrollPane = new FlatScrollPane();
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.getViewport().add(list);
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		// The list is disabled, so it displays the layers but takes no user selection.
		list.setEnabled(false);
	}

	public void  valueChanged(ListSelectionEvent e) {

	}

}
