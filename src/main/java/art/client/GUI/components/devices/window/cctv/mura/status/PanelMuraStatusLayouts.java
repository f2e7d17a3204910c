/*
 * Shows the Mura device's configured layouts in a filterable tree. The construct-time call to
 * reload fills the tree from the device configuration's layout list, and the tree groups entries
 * by their getGroup value. An inner renderer draws each row with an icon chosen by the row's kind
 * and state. Callers attach a listener to react to tree events and read the chosen layout back
 * through getSelected.
 */
package art.client.GUI.components.devices.window.cctv.mura.status;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTreeFilter;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class PanelMuraStatusLayouts extends FlatPanel {
	private Mura mura = null;
	private ImageIcon iconNodeRight = null;
	private ImageIcon iconNodeDown = null;
	private ImageIcon iconNodeSquare = null;
	private FlatTreeFilter flatTree = null;
	private boolean editing = false;
	private boolean selected = false;
	
	public PanelMuraStatusLayouts(Mura mura, boolean editing, boolean selected) {
		this.mura = mura;
		this.editing = editing;
		this.selected = selected;
		// initialise must run before reload, because reload dereferences flatTree. If it did not,
		// the resulting exception would be swallowed and the tree never built.
		initialise();
		reload();
	}

	/**
	 * A listener passed before the tree exists is dropped rather than queued.
	 */
	public void setListener(FlatTreeListener listener) {
		if (flatTree != null) {
			flatTree.setListener(listener);
		}
	}
	/**
	 * Any failure, such as a missing device configuration, is swallowed and leaves the tree with
	 * its previous contents.
	 */
	public void reload() {
		try {
			flatTree.reload(mura.getDeviceConfiguration().llayout);
		} catch (Exception e) { }
	}
	/**
	 * Returns the user object of the last selected tree node, cast to a layout.
	 */
	public MuraConfigurationLayout getSelected() {
		return (MuraConfigurationLayout) flatTree.tree.getLastUserObjectSelected();
	}
	private void initialise() {
		// The three icons are built the same way, each from a different resource image and tinted
		// with the look's selected-foreground colour.
		iconNodeRight = new ImageIcon(FlatGUI.getImage22url(Color.black,FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"),15,Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));
		iconNodeDown = new ImageIcon(FlatGUI.getImage22url(Color.black,FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"),15,Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")));
		iconNodeSquare = new ImageIcon(FlatGUI.getImage22url(Color.black,FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"),15,Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));
		
		flatTree = new FlatTreeFilter(Shared.getMessage("Layouts"));
		// The sort criterion pairs a displayed label with the method name "getGroup", so layouts
		// are grouped by that method's result.
		flatTree.addSortCriteria(new String[]{Shared.getMessage("Group")},new String[]{"getGroup"});
		flatTree.tree.setCellRenderer(new MyTreeCellRenderer());
		setLayout(new BorderLayout());
		add(flatTree,BorderLayout.CENTER);
		
	}
	
	/**
	 * Reuses four labels instead of creating one per row. Each call therefore resets both the text
	 * and the icon, so that no value carries over from the previously painted row.
	 */
	private class MyTreeCellRenderer extends DefaultTreeCellRenderer {
		private FlatLabel leaf = new FlatLabel();
		private FlatLabel leafSelected = new FlatLabel();
		private FlatLabel node;
		private FlatLabel nodeSelected;
		public MyTreeCellRenderer() {
			leafSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			leafSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			leafSelected.revalidate();

			node = new FlatLabel();

			nodeSelected = new FlatLabel();
			nodeSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			nodeSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			nodeSelected.revalidate();
		}
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
			FlatLabel component = null;
			// Leaves always get the square icon. Inner nodes get the down arrow when expanded and
			// the right arrow when collapsed.
			if (isLeaf) {
				component = (selected) ? leafSelected : leaf;
				component.setIcon(iconNodeSquare);
				component.setText(value.toString() + "  ");
				
			} else {
				component = (selected) ? nodeSelected : node;
				component.setText(value.toString() + "  ");
				component.setIcon((expanded) ? iconNodeDown : iconNodeRight);
			}
			return component;
		}
	}
}
