/*
 * Shows the sources of a Mura configuration as a single-selection tree inside a
 * PanelTreeFolderObjects, grouped into folders by each source's group and sortable by type and
 * group. The constructor stores the configuration, builds the tree panel in initialise and then
 * fills it in reload. That order is required because reload writes into the tree panel that
 * initialise creates. Callers attach a FlatTreeListener through setListener, read the chosen
 * source with getSelected, and can call reload again to rebuild the tree after the source list
 * changes. A nested cell renderer draws leaves with a square icon and folders with arrows that
 * follow their expanded state.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

public class PanelMuraConfigurationSourceSelection extends FlatPanel {

	/**
	 * Source of the tree contents; reload walks its lsource list each time it runs, so a null list
	 * would make reload throw.
	 */
	private MuraConfiguration muraConfiguration=null;
	
	private boolean editing=false;
	private boolean selected=false;
	
	/**
	 * Built once in initialise and shared with every cell the nested renderer draws.
	 */
	private ImageIcon iconNodeRight=null;
	private ImageIcon iconNodeDown=null;
	private ImageIcon iconNodeSquare=null;
	
	/**
	 * Created in initialise, so from the end of the constructor on it is never null.
	 */
	private PanelTreeFolderObjects flatTreeObjects=null;
	
	public PanelMuraConfigurationSourceSelection(MuraConfiguration muraConfiguration,boolean editing,boolean selected) {
		
		super();
		
		this.muraConfiguration=muraConfiguration;
		
		this.editing=editing;
		this.selected=selected;
		
		initialise();
		reload();
		
	}
	
	public void setListener(FlatTreeListener listener) {
		if(flatTreeObjects!=null) flatTreeObjects.addListener(listener);
	}
	
	public MuraConfigurationSource getSelected() {
		// The cast relies on reload passing only MuraConfigurationSource instances as the user
		// objects of the tree.
		return (MuraConfigurationSource)flatTreeObjects.tree.getLastUserObjectSelected();
	}

	public void reload() {
		// Each source becomes one path entry holding the object itself, its group as the folder
		// and its toString text as the label, so sources with the same group share a folder. An
		// empty lsource list gives an empty array and so an empty tree.
		List<PanelTreeFolderObjects.MyTreePathObject> lTreePaths=new ArrayList<PanelTreeFolderObjects.MyTreePathObject>();
		for(MuraConfigurationSource muraSource:this.muraConfiguration.lsource) {
			lTreePaths.add(new PanelTreeFolderObjects.MyTreePathObject(muraSource,muraSource.group,muraSource.toString()));
		}
		flatTreeObjects.reload(lTreePaths.toArray(new PanelTreeFolderObjects.MyTreePathObject[0]));
	}
	
	private void initialise() {
		
		// All three icons come from 16x16 resources with the same colour arguments, black and the
		// look design's selected-text foreground, so they match the selection colours.
		iconNodeRight=new ImageIcon(FlatGUI.getImage22url(Color.black, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));
		iconNodeDown=new ImageIcon(FlatGUI.getImage22url(Color.black, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")));
		iconNodeSquare=new ImageIcon(FlatGUI.getImage22url(Color.black, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));
		
		this.flatTreeObjects=new PanelTreeFolderObjects(Shared.getMessage("Sources"));
		// Edit options are turned off, so the tree only offers choosing a source, not changing the
		// tree.
		this.flatTreeObjects.enableEditOptions(false);
		// Each label array pairs index by index with a getter-name array of the same length; this
		// first criterion orders by getClassName and then getGroup, shown as Type then Group.
		this.flatTreeObjects.addSortCriteria(new String[]{Shared.getMessage("Type"),Shared.getMessage("Group")}, new String[]{"getClassName","getGroup"});
		this.flatTreeObjects.addSortCriteria(new String[]{Shared.getMessage("Group"),Shared.getMessage("Type")}, new String[]{"getGroup","getClassName"});
		this.flatTreeObjects.addSortCriteria(new String[]{Shared.getMessage("Type")}, new String[]{"getClassName"});
		// Single selection matches getSelected, which returns only the last selected user object.
		this.flatTreeObjects.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		this.setLayout(new BorderLayout());
		this.add(this.flatTreeObjects,BorderLayout.CENTER);
		
	}
	
	/**
	 * Reuses four prebuilt labels instead of creating one per cell; each call restyles and returns
	 * the shared instance for that state. This works because Swing uses a renderer component to
	 * paint only one cell at a time.
	 */
	private class MyTreeCellRenderer extends DefaultTreeCellRenderer {

		private FlatLabel leaf,leafSelected;
		private FlatLabel node,nodeSelected;
		
		public MyTreeCellRenderer() {
			
			this.leaf=new FlatLabel();
			this.leafSelected=new FlatLabel();
			// Only the selected leaf label is made opaque, so its background colour is painted
			// behind the text.
			this.leafSelected.getLook().opaque=true;
			this.leafSelected.getLook().colorBackground=FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			this.leafSelected.getLook().colorForeground=FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			this.leafSelected.revalidate();
			this.node=new FlatLabel();
			this.nodeSelected=new FlatLabel();
			this.nodeSelected.getLook().colorBackground=FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			this.nodeSelected.getLook().colorForeground=FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			this.nodeSelected.revalidate();

		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,boolean selected, boolean expanded,boolean isLeaf, int row, boolean hasFocus) {
			
			FlatLabel component=null;
			
			if(isLeaf) {

				component=selected ? this.leafSelected : this.leaf;
				
				component.setIcon(iconNodeSquare);
				// Two trailing spaces add room after the text.
				component.setText(value.toString()+"  ");

			}
			else {
				
				component=selected ? this.nodeSelected : this.node;

				component.setText(value.toString()+"  ");
				// Folders show the down arrow when expanded and the right arrow when collapsed.
				component.setIcon(expanded ? iconNodeDown : iconNodeRight);
				
			}

			return component;
		}
		
		
	}
	
}
