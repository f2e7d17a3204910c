/*
 * Builds a filterable Swing folder tree from slash-separated path strings and lets the user
 * create, rename, expand and collapse folders through a popup menu. reload() saves the selected
 * rows and expanded rows, lets the superclass reload, rebuilds the nodes from lfolder through
 * fill() and folders(), then restores expansion and the first selected row. Each node wraps a
 * MyFolder holding a display name and a path; the New action and the cell editor recompute that
 * path from the node's ancestors with getFolder(). A custom renderer draws each cell with one of
 * four reused labels, showing folder or arrow icons depending on isFolderIcon.
 */
package art.client.GUI.components;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTreeFilter;
import art.library.utils.common.StringUtils;
import art.library.utils.resources.Resources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class PanelTreeFolders extends FlatTreeFilter {
	/**
	 * Full folder paths such as "a/b/c" that the tree is built from; it starts as a single entry
	 * holding the header name and is replaced by reload(String[]).
	 */
	public String[] lfolder = null;
	private ImageIcon iconFolderClose = null;
	private ImageIcon iconFolderOpen = null;
	private ImageIcon iconFoldersOpen = null;
	private ImageIcon iconFoldersClose = null;
	private ImageIcon iconArrowDown = null;
	private ImageIcon iconArrowRight = null;
	private String headerName = null;
	private PanelTreeFolders.TreeExpansionUtil treeExpansionUtil;
	/**
	 * When true the renderer uses folder images, otherwise arrow images; the one-argument
	 * constructor leaves it false.
	 */
	private boolean isFolderIcon;

	public String getRootName() {
		return headerName;
	}

	public String[] getFolders() {
		return lfolder;
	}

	public String getFolderName() {
		return headerName;
	}

	public PanelTreeFolders(String headerName) {
		// The superclass gets the translated title, while headerName keeps the raw value used for
		// the root node and the menu labels.
		super(Shared.getMessage(headerName));
		this.headerName = headerName;
		lfolder = new String[] { headerName };
		// Must run after headerName is set, because initialise() reads it for the root's MyFolder
		// and the menu texts.
		initialise();
	}

	public PanelTreeFolders(String headerName, boolean isFolderIcon) {
		super(Shared.getMessage(headerName));
		this.isFolderIcon = isFolderIcon;
		this.headerName = headerName;
		lfolder = new String[] { headerName };
		initialise();
	}

	/**
	 * Keeps only paths containing the current filter text (a case-sensitive substring match),
	 * splits each on "/", and adds one node per distinct cumulative prefix. For example, "a/b" and
	 * "a/c" give a single "a" node with children "b" and "c", with map keys "a", "a/b" and "a/c".
	 */
	public void folders(DefaultMutableTreeNode root) {
		String[] lfolderFiltered = Arrays.stream(lfolder).filter(f -> f.contains(getFilter())).toArray(String[]::new);
		Map map = new HashMap();
		for (String folder : lfolderFiltered) {
			DefaultMutableTreeNode parent = root;
			String[] lsubFolder = StringUtils.getStringTokens(folder, "/");
			String path = null;
			for (int i = 0; i < lsubFolder.length; i++) {
				if (i == 0) {
					path = lsubFolder[i];
				} else {
					path += "/" + lsubFolder[i];
				}
				// The map is local to this call, so prefixes are shared only among the paths built
				// in one pass.
				if (map.get(path) == null) {
					MyFolder myFolder = new MyFolder(lsubFolder[i]);
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(myFolder);
					parent.add(node);
					parent = node;
					// The stored path is the cumulative prefix without the root name, the same
					// form getFolder() produces.
					myFolder.setPath(path);
					map.put(path, node);
				} else {
					parent = (DefaultMutableTreeNode) map.get(path);
				}
			}
		}
	}

	public void grants() {
	}

	public void print() {
	}

	public void help() {
	}

	/**
	 * Repaints and swallows any exception.
	 */
	public void timer() {
		try {
			repaint();
		} catch (Exception e) {
		}
	}

	/**
	 * Tree node user object; toString() returns the name, which the tree displays and findFolder()
	 * compares.
	 */
	public class MyFolder {
		private String name = null;
		private String path = null;

		public MyFolder(String name) {
			this.name = name;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getName() {
			return name;
		}

		public String getPath() {
			return path;
		}

		public String toString() {
			if (name != null) {
				return name;
			} else {
				return "";
			}
		}
	}

	/**
	 * Toggles editability only; isCellEditable() still refuses mouse events.
	 */
	public void edit(boolean value) {
		tree.setEditable(value);
	}

	private FlatMenuItem menuItemRename;
	private FlatMenuItem menuItemNew;
	private FlatMenuItem menuItemExpandAll;
	private FlatMenuItem menuItemCollapseAll;
	private FlatPopupMenu popup;

	private void initialise() {

		treeExpansionUtil = new TreeExpansionUtil(tree);
		iconFoldersClose = new ImageIcon(FlatGUI.getImage22url(Color.black,
				FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15,
				Resources.getResourceURL("data/art.client/icons/16x16/folders_close.png")));
		iconFolderClose = new ImageIcon(FlatGUI.getImage22url(Color.black,
				FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15,
				Resources.getResourceURL("data/art.client/icons/16x16/folder_close.png")));
		iconFolderOpen = new ImageIcon(FlatGUI.getImage22url(Color.black,
				FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15,
				Resources.getResourceURL("data/art.client/icons/16x16/folder_open.png")));
		iconFoldersOpen = new ImageIcon(FlatGUI.getImage22url(Color.black,
				FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15,
				Resources.getResourceURL("data/art.client/icons/16x16/folders_open.png")));
		iconArrowDown = new ImageIcon(FlatGUI.getImage22url(Color.black,
				FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15,
				Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")));
		iconArrowRight = new ImageIcon(FlatGUI.getImage22url(Color.black,
				FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15,
				Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));

		DefaultTreeCellRenderer renderer = new MyTreeCellRenderer();
		// The root's user object is replaced so that the renderer, editor and getSelected() all
		// see a MyFolder.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		root.setUserObject(new MyFolder(getRootName()));
		MyTreeCellEditor editor = new MyTreeCellEditor();
		tree.setCellRenderer(renderer);
		tree.setCellEditor(editor);
		tree.setEditable(true);
		popup = new FlatPopupMenu();
		menuItemNew = new FlatMenuItem();
		menuItemNew.setText(Shared.getMessage("New") + " " + getFolderName());
		menuItemNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// With no selection, parent is null and the exception is swallowed, so nothing
					// happens.
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
					MyFolder myFolder = new MyFolder(Shared.getMessage("New") + " " + getFolderName());
					DefaultMutableTreeNode child = new DefaultMutableTreeNode(myFolder);
					// The child has no parent yet, so getFolder() returns "" here;
					// getCellEditorValue() recomputes the path once editing ends.
					myFolder.setPath(getFolder(child));
					((DefaultTreeModel) tree.getModel()).insertNodeInto(child, parent, parent.getChildCount());
					tree.expandAll(tree.getSelectionPath());
					tree.setSelectionPath(new TreePath(child.getPath()));
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
					// Selecting first and reading the selection back means editing starts on the
					// row just inserted.
					tree.startEditingAtPath(new TreePath(node.getPath()));
				} catch (Exception e1) {
				}
			}
		});

		menuItemRename = new FlatMenuItem();
		menuItemRename.setText(Shared.getMessage("Rename") + " " + getFolderName());
		menuItemRename.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Opens the editor on the selected node; with no selection the exception is
					// swallowed.
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
					tree.startEditingAtPath(new TreePath(node.getPath()));
				} catch (Exception e1) {
				}
			}
		});

		menuItemRemove = new FlatMenuItem();
		menuItemRemove.setText(Shared.getMessage("Remove") + " " + getFolderName());
		menuItemRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
					tree.removeSelectionPath(new TreePath(node.getPath()));
				} catch (Exception e1) {
				}
			}
		});

		menuItemExpandAll = new FlatMenuItem();
		menuItemExpandAll.setText(Shared.getMessage("Expand all"));
		menuItemExpandAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tree.expandAll(tree.getSelectionPath());
			}
		});
		menuItemCollapseAll = new FlatMenuItem();
		menuItemCollapseAll.setText(Shared.getMessage("Collapse all"));
		menuItemCollapseAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tree.collapseAll(tree.getSelectionPath());
			}
		});

		popup.add(menuItemNew);
		popup.add(menuItemRename);
		popup.addSeparator();
		popup.add(menuItemExpandAll);
		popup.add(menuItemCollapseAll);
		// The same popup serves inner nodes and leaves whose user object is a MyFolder.
		tree.setPopupNode(popup);
		tree.setPopupLeaf(popup, MyFolder.class);
		// Registers one sort criterion, labelled with the translated "Name" and keyed "name".
		addSortCriteria(new String [] {Shared.getMessage("Name")}, new String [] {"name"}, false, true);
	}

	private FlatMenuItem menuItemRemove;

	/**
	 * Rebuilds the popup from scratch: Expand all and Collapse all always, Rename and New only
	 * when enable is true.
	 */
	public void enableEditOptions(boolean enable) {
		popup.removeAll();
		popup.add(menuItemExpandAll);
		popup.add(menuItemCollapseAll);
		if (enable) {
			popup.addSeparator();
			popup.add(menuItemRename);
			popup.add(menuItemNew);
		}
	}

	/**
	 * Rebuilds the popup without the New item.
	 */
	public void removeNewOptions() {
		popup.removeAll();
		popup.add(menuItemRename);
		popup.addSeparator();
		popup.add(menuItemExpandAll);
		popup.add(menuItemCollapseAll);
		menuItemNew.setVisible(true);
	}

	/**
	 * Rebuilds the popup without the Rename item and also hides that item.
	 */
	public void removeRenameOptions() {
		popup.removeAll();
		popup.add(menuItemNew);
		popup.addSeparator();
		popup.add(menuItemExpandAll);
		popup.add(menuItemCollapseAll);
		menuItemRename.setVisible(false);
	}

	public MyFolder getSelected() {
		// The cast to MyFolder assumes every node's user object is one, which initialise() and
		// folders() arrange.
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		if (selectedNode == null) {
			return null;
		} else {
			return (MyFolder) selectedNode.getUserObject();
		}
	}

	public String getSelectedPath() {
		MyFolder myFolder = getSelected();
		if (myFolder != null) {
			// Returns null when nothing is selected but "" for a selected node with no path, such
			// as the root.
			return myFolder.getPath() != null ? myFolder.getPath() : "";
		} else {
			return null;
		}
	}

	@Override
	public void reload(List<Object> lfolder) {
		try {
			// A non-String element throws ArrayStoreException here; it is swallowed and the tree
			// is left as it was.
			reload(lfolder.toArray(new String[] {}));
		} catch (Exception e) {
		}
	}

	public void reload(String[] lfolder) {
		this.lfolder = lfolder;
		reload();
	}

	@Override
	public void reload() {
		// Selection and expansion are saved as row indexes, not paths, so after the rebuild they
		// apply to whatever rows sit at those positions.
		int[] selectionRows = tree.getSelectionRows();
		String state = treeExpansionUtil.getExpansionState();
		super.reload();
		fill();
		// Indexes are replayed in ascending order, which lines them up. For example, with state
		// "0,2,", expanding row 0 first shows its children again, so row 2 is the same row it was
		// before.
		treeExpansionUtil.setExpansionState(state);
		if (selectionRows != null && selectionRows.length > 0) {
			// Only the first selected row is restored.
			tree.setSelectionRow(selectionRows[0]);
		}
	}

	public void filter(String value) {
		// Reloading makes folders() reapply getFilter().
		reload();
	}

	public void filter() {
		reload();
	}

	// Saves and restores expanded rows as a comma-separated list of row indexes
	private class TreeExpansionUtil {
		private final JTree tree;

		public TreeExpansionUtil(JTree tree) {
			this.tree = tree;
		}

		/**
		 * Builds a string like "0,2," with a trailing comma, listing each expanded visible row
		 * from top to bottom.
		 */
		public String getExpansionState() {
			StringBuilder indexesAppended = new StringBuilder();
			for (int i = 0; i < tree.getRowCount(); ++i) {
				if (tree.isExpanded(i)) {
					indexesAppended.append(i).append(",");
				}
			}
			return indexesAppended.toString();
		}

		public void setExpansionState(String indexesString) {
			// split() drops the trailing empty piece, but an empty state yields [""], which the
			// isEmpty() check skips.
			String[] lindexes = indexesString.split(",");
			for (String index : lindexes) {
				if (!index.isEmpty()) {
					int row = Integer.parseInt(index);
					tree.expandRow(row);
				}
			}
		}
	}

	private void fill() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		folders(root);
	}

	/**
	 * Reuses one label per combination of leaf/inner and selected/unselected, mutating its text
	 * and icon on each call.
	 */
	private class MyTreeCellRenderer extends DefaultTreeCellRenderer {
		private FlatLabel leaf = new FlatLabel();
		private FlatLabel leafSelected;
		private FlatLabel node;
		private FlatLabel nodeSelected;

		public MyTreeCellRenderer() {
			leaf.getLook().margin = new Insets(0, 0, 0, 0);
			// Leaves are drawn in bold, one point smaller than the label's default font.
			leaf.getLook().font = new Font(leaf.getLook().font.getName(), Font.BOLD, leaf.getLook().font.getSize() - 1);
			leaf.revalidate();

			leafSelected = new FlatLabel();
			leafSelected.getLook().colorBackground = FlatGUI.lookDesign
					.getColor("textfield.color.selected.background");
			leafSelected.getLook().colorForeground = FlatGUI.lookDesign
					.getColor("textfield.color.selected.foreground");
			leafSelected.getLook().font = new Font(leafSelected.getLook().font.getName(), Font.BOLD,
					leafSelected.getLook().font.getSize() - 1);
			leafSelected.getLook().opaque = true;
			leafSelected.revalidate();

			node = new FlatLabel();
			nodeSelected = new FlatLabel();
			nodeSelected.getLook().colorBackground = FlatGUI.lookDesign
					.getColor("textfield.color.selected.background");
			nodeSelected.getLook().colorForeground = FlatGUI.lookDesign
					.getColor("textfield.color.selected.foreground");
			nodeSelected.getLook().opaque = true;
			nodeSelected.revalidate();
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean isLeaf, int row, boolean hasFocus) {
			FlatLabel component = null;
			if (isLeaf) {
				component = selected ? leafSelected : leaf;
			} else {
				component = selected ? nodeSelected : node;
			}

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

			// The two trailing spaces pad the text after the icon.
			component.setText(value.toString() + "  ");
			// A selected leaf always gets the open or down icon, whatever its expanded state.
			if (selected && isLeaf) {
				component.setIcon(isFolderIcon ? iconFolderOpen : iconArrowDown);
			} else {
				if (isLeaf) {
					component.setIcon(expanded ? isFolderIcon ? iconFolderOpen : iconArrowDown
							: isFolderIcon ? iconFolderClose : iconArrowRight);
				} else {
					component.setIcon(expanded ? isFolderIcon ? iconFoldersOpen : iconArrowDown
							: isFolderIcon ? iconFoldersClose : iconArrowRight);
				}
			}

			return component;
		}
	}

	private class MyTreeCellEditor extends AbstractCellEditor implements TreeCellEditor {
		private FlatTextField textField = new FlatTextField();
		private MyFolder myFolder = null;
		private DefaultMutableTreeNode treeNode = null;

		public MyTreeCellEditor() {
		}

		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
				boolean leaf, int row) {
			try {
				treeNode = (DefaultMutableTreeNode) value;
				// The root has no parent; returning null gives it no editor.
				if (treeNode.getParent() == null) {
					return null;
				}
				myFolder = (MyFolder) treeNode.getUserObject();
				textField.setText(myFolder.toString());
				// The width follows the text's string width, with a floor of 25.
				textField.setPreferredSize(new Dimension(getCellWidth(textField), 0));
				textField.revalidate();

				textField.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Pressing Enter stops editing, which makes the tree call
						// getCellEditorValue().
						MyTreeCellEditor.this.fireEditingStopped();
					}
				});
				return textField;
			} catch (Exception e) {
				return null;
			}

		}

		private int getCellWidth(FlatTextField textField) {
			return textField != null && textField.getStringWidth() > 25 ? textField.getStringWidth() : 25;
		}

		/**
		 * Writes the typed text straight into the same MyFolder and recomputes its path from the
		 * node's current ancestors; the model then stores this object back as the node's user
		 * object.
		 */
		public Object getCellEditorValue() {
			myFolder.name = textField.getText();
			myFolder.setPath(getFolder(treeNode));
			return myFolder;
		}

		public boolean isCellEditable(EventObject anEvent) {
			// Clicks never start editing, so editing comes only from startEditingAtPath() or
			// non-mouse triggers.
			if (anEvent instanceof MouseEvent) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Joins the names of the nodes below the root with "/": root > a > b gives "a/b", and the root
	 * itself gives "".
	 */
	protected String getFolder(DefaultMutableTreeNode node) {
		String folder = "";
		TreeNode[] treeNode = node.getPath();
		for (int i = 1; i < treeNode.length; i++) {
			if (i > 1) {
				folder = folder + "/" + treeNode[i].toString();
			} else {
				folder += treeNode[i].toString();
			}
		}
		return folder;
	}

	/**
	 * Walks depth-first (children before parents, root last) and returns the first node whose
	 * display name equals s, ignoring case. It matches names, not paths, so with duplicate names
	 * the first one visited wins.
	 */
	protected DefaultMutableTreeNode findFolder(DefaultMutableTreeNode root, String s) {
		DefaultMutableTreeNode node = null;
		Enumeration<DefaultMutableTreeNode> e = (Enumeration) root.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			node = e.nextElement();
			if (node.toString().equalsIgnoreCase(s)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Uses the same search as findFolder() but returns the matched node's TreePath, or null when
	 * no name matches.
	 */
	protected TreePath findFolderTreePath(DefaultMutableTreeNode root, String s) {
		DefaultMutableTreeNode node = null;
		Enumeration<DefaultMutableTreeNode> e = (Enumeration) root.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			node = e.nextElement();
			if (node.toString().equalsIgnoreCase(s)) {
				return new TreePath(node.getPath());
			}
		}
		return null;
	}

}
