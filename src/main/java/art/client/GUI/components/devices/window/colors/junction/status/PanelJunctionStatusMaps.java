/*
 * Shows the vector-graphic maps stored for one subcontroller of a controller, one tab per file.
 * While the panel is selected it places an edit toggle, plus add and remove buttons, in the menu
 * of the enclosing FlatWindow. reload clears the tabs and refetches each map by name on a
 * background thread, passing every Swing change to the event thread. timer asks each map panel to
 * revalidate against the controller's status. The one-argument constructor uses subcontroller 0.
 */
package art.client.GUI.components.devices.window.colors.junction.status;

import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.invokes.InvokesColors;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class PanelJunctionStatusMaps extends FlatPanel {

	// Componentes
	private FlatTabbedPane flatTabbedPane = null;

	private FlatToggleButton buttonEdit = null;
	private FlatButton buttonMapAdd = null;
	private FlatButton buttonMapRemove = null;

	// Modelos
	private M_Controller controller = null;
	/**
	 * This number is sent with every InvokesColors call, so it picks which subcontroller's maps
	 * are listed, fetched and deleted.
	 */
	private int subcontrollerNumber = 0;

	// Construtores
	public PanelJunctionStatusMaps(M_Controller controller) {
		super();
		this.controller = controller;
		this.subcontrollerNumber = 0;
		initialise();
		reload();
	}
	public PanelJunctionStatusMaps(M_Controller controller, int subcontrollerNumber) {
		super();
		this.controller = controller;
		this.subcontrollerNumber = subcontrollerNumber;
		initialise();
		reload();
	}

	// Activacção
	@Override
	public void selection() {
		try {
			// The cast needs the root to be a FlatWindow. Any exception here, including one raised
			// before the panel is attached to a window, is swallowed.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			window.addButtonSeparator();
			window.addButtonMenu(buttonEdit);
			// The add and remove buttons are taken out first and put back only while edit is
			// selected. Calling selection again after toggling edit therefore shows or hides them.
			window.removeComponentMenu(buttonMapAdd);
			window.removeComponentMenu(buttonMapRemove);
			if (buttonEdit.isSelected()) {
				window.addButtonSeparator();
				window.addButtonMenu(buttonMapAdd);
				window.addButtonMenu(buttonMapRemove);
			}
			window.revalidate();
		}
		catch(Exception e) {};
	}

	// Desactivacção
	@Override
	public void deselection() {
		// Takes out all three buttons that selection may have added.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.removeComponentMenu(buttonEdit);
		window.removeComponentMenu(buttonMapAdd);
		window.removeComponentMenu(buttonMapRemove);
		window.revalidate();
	}

	// Actualizações periodicas
	public void timer() {
		revalidateMaps();
	}

	// Reload
	public void reload() {
		reloadMaps();
	}

	//----------------------------------------------------------------------
	// Inicializações
	//----------------------------------------------------------------------

	//
	// Inicialização da interface
	//
	private void initialise() {
		try {

			// Botão para editar os mapas
			buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
			buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
			// The preferred width follows the caption's text width, and the height is left at 0.
			buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(),0));
			buttonEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// selection reads the toggle's new state to show or hide the add and remove
					// buttons. Leaving edit mode also reloads the maps.
					selection();
					if (!buttonEdit.isSelected()) reload();
				}
			});

			// Botão de adicionar
			buttonMapAdd = new FlatButton(Shared.getMessage("&Add map"));
			buttonMapAdd.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-add.png"));
			buttonMapAdd.setPreferredSize(new Dimension(buttonMapAdd.getStringWidth(),0));
			buttonMapAdd.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					addMap();
				}
			});

			// Botão de eliminar
			buttonMapRemove = new FlatButton(Shared.getMessage("&Remove map"));
			buttonMapRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-remove.png"));
			buttonMapRemove.setPreferredSize(new Dimension(buttonMapRemove.getStringWidth(),0));
			buttonMapRemove.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					deleteMap();
				}
			});

			// Separadores dos mapas
			flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.allowTitleChange(false);

			// Dispor separadores
			setLayout(new BorderLayout());
			add(flatTabbedPane,BorderLayout.CENTER);

		}
		catch(Exception e) {
		}
	}

	//----------------------------------------------------------------------
	// Carregar dados
	//----------------------------------------------------------------------

	// Mapas -----------------------------------------------------

	// Actualização de todos os mapas
	private boolean loading = false;
	/**
	 * The loading flag drops a reload that arrives while another is still running; it is not
	 * queued. The flag is cleared in the task's finally block.
	 */
	private void reloadMaps() {

		if (loading) return;
		loading = true;
		// A single-thread executor is made for each load and shut down in finally once its one
		// task ends.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(()-> {

			// Remover todos os mapas
			SwingUtilities.invokeLater(() -> flatTabbedPane.removeAll());

			// Recarregar todos os mapas e adicionar os respectivos separadores
			try {
				// invokeLater runs tasks in the order they are posted, so the removeAll posted
				// above runs before any of these addTab calls. Each file name becomes its tab
				// title.
				for (String filename : InvokesColors.listMaps(controller,subcontrollerNumber)){
					byte[] data = InvokesColors.getMap(controller,subcontrollerNumber,filename);
					PanelScaleVectorGraphics panelMap = new PanelScaleVectorGraphics(data);
					SwingUtilities.invokeLater(() -> flatTabbedPane.addTab(filename,panelMap));
				};
			}
			catch (Exception e) {return;}
			finally {
				// finally also runs after the catch returns. A failed load still clears loading
				// and stops the executor, but the tabs added before the failure stay.
				executor.shutdown();
				loading = false;
			}

		});

	}

	// Adicionar mapa
	private void addMap() {
	}

	// Remover mapa
	private void deleteMap() {
		try {
			// The selected tab's title is used as the map name. This works because reloadMaps
			// titles each tab with its file name. Any exception is swallowed.
			String name = flatTabbedPane.getTitleAt(flatTabbedPane.getSelectedIndex());
			InvokesColors.deleteMap(controller,subcontrollerNumber,name);
		}
		catch (Exception e) {}
	}

	// Actualização do estado
	private void revalidateMaps() {
		// Each tab has its own try, so one map that fails to revalidate does not stop the rest.
		for(int i=0;i<flatTabbedPane.getTabCount();i++) {
			try {
				PanelScaleVectorGraphics panelMap = (PanelScaleVectorGraphics)flatTabbedPane.getComponentAt(i);
				panelMap.revalidate(controller,"timer","status");
			}
			catch(Exception e) {}
		}
	}

}
