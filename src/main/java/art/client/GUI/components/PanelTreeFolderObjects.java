package art.client.GUI.components;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTree;
import art.library.gui.flat.FlatTreeFilter;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphics;
import art.library.utils.resources.Resources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Tree of objects kept in folders. Each object comes in a MyTreePathObject with its folder path
 * ("a/b", empty for the root) and its name; the folders of the paths become nodes (holding a
 * MyTreePathObject of a MyFolder) and the objects their leaves. The listeners hear the
 * MyTreePathObjects of the nodes (or the objects handed to reload(List) without one; a drag, the
 * object itself: the tree's last user object selected is the object of the node). With the edit
 * options on, folders can be added and renamed; a renamed folder is reported to the
 * NodeRenamedListeners.
 */
public class PanelTreeFolderObjects extends FlatTreeFilter {

    /** An object of the tree with its folder path and its name */
    public static class MyTreePathObject {
        private Object innerObject;
        private String path;
        private String name;

        public MyTreePathObject(Object innerObject, String path, String name) {
            this.innerObject = innerObject;
            this.path = path == null ? "" : path;
            this.name = name;
        }

        /** An object in the root folder */
        public MyTreePathObject(Object innerObject, String name) {
            this(innerObject, "", name);
        }

        public Object getObject() {
            return innerObject;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path == null ? "" : path;
        }

        public String getName() {
            return name;
        }

        /** True while the object has changes to show; the pulse of the tree blinks these nodes */
        public boolean hasChanges() {
            return false;
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof MyTreePathObject)) {
                return false;
            }
            MyTreePathObject other = (MyTreePathObject) object;
            // Folders are equal by path alone, other objects by their inner object, and a folder
            // never equals an object, so a rebuilt folder node still matches a remembered
            // selection.
            if (innerObject instanceof MyFolder || other.innerObject instanceof MyFolder) {
                return innerObject instanceof MyFolder && other.innerObject instanceof MyFolder && path.equals(other.path);
            }
            return innerObject == null ? other.innerObject == null : innerObject.equals(other.innerObject);
        }

        @Override
        public int hashCode() {
            // Folders hash by path, matching the path-based equality used for them.
            return innerObject instanceof MyFolder || innerObject == null ? path.hashCode() : innerObject.hashCode();
        }

        @Override
        public String toString() {
            return name == null ? "" : name;
        }
    }

    /** An object handed to reload(List) without a folder: its leaf holds the object itself */
    private static class MyBareObject extends MyTreePathObject {
        MyBareObject(Object innerObject) {
            // The leaf text is String.valueOf of the object, so a null object shows as "null".
            super(innerObject, String.valueOf(innerObject));
        }
    }

    /** A folder of the tree; its path is the names of the folders from the root, "/" separated */
    public static class MyFolder {
        private String name;
        private String path;

        public MyFolder(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        @Override
        public String toString() {
            return name == null ? "" : name;
        }
    }

    /** Told of a folder renamed in the tree, with its MyFolder (new name and path) */
    public interface NodeRenamedListener {
        void nodeRenamed(Object object);
    }

    private final String rootName;
    private MyTreePathObject[] lobject = new MyTreePathObject[0];
    private final List<NodeRenamedListener> lrenamedListener = new ArrayList<>();
    private boolean dynamicLabelResize = false;
    private boolean tooltip = false;
    private boolean pulse = false;
    private boolean pulseOn = false;
    /**
     * Toggles every 500 ms, so a changed node is highlighted for half of each one-second cycle.
     */
    private final Timer timerPulse = new Timer(500, e -> {
        pulseOn = !pulseOn;
        tree.repaint();
    });

    private final ImageIcon iconFolderOpen;
    private final ImageIcon iconFolderClose;
    private final ImageIcon iconLeaf;
    private final ImageIcon[] iconDeviceState;

    private final FlatPopupMenu popup = new FlatPopupMenu();
    private final FlatMenuItem menuItemNew = new FlatMenuItem();
    private final FlatMenuItem menuItemRename = new FlatMenuItem();
    private final FlatMenuItem menuItemExpandAll = new FlatMenuItem();
    private final FlatMenuItem menuItemCollapseAll = new FlatMenuItem();

    public PanelTreeFolderObjects(String rootName) {
        super(rootName);
        this.rootName = rootName;
        Color color = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
        iconFolderOpen = icon(color, "data/art.client/icons/16x16/downarrow54.png");
        iconFolderClose = icon(color, "data/art.client/icons/16x16/rightarrow54.png");
        iconLeaf = icon(color, "data/art.client/icons/16x16/stop4.png");
        // One icon per status colour, indexed by the device status.
        iconDeviceState = new ImageIcon[DeviceGraphics.COLOR_STATUS.length];
        for (int i = 0; i < iconDeviceState.length; i++) {
            iconDeviceState[i] = icon(DeviceGraphics.COLOR_STATUS[i], "data/art.client/icons/16x16/stop4.png");
        }
        ((DefaultMutableTreeNode) tree.getModel().getRoot()).setUserObject(new MyTreePathObject(new MyFolder(rootName, ""), "", rootName));
        tree.setCellRenderer(new MyTreeCellRenderer());
        tree.setCellEditor(new MyTreeCellEditor());
        tree.setEditable(true);

        menuItemNew.setText(Shared.getMessage("New folder"));
        menuItemNew.addActionListener(e -> newFolder());
        menuItemRename.setText(Shared.getMessage("Rename folder"));
        menuItemRename.addActionListener(e -> {
            TreePath path = tree.getSelectionPath();
            // Only folder nodes are renamed; leaves are never edited.
            if (path != null && getUserObject(path.getLastPathComponent()).getObject() instanceof MyFolder) {
                tree.startEditingAtPath(path);
            }
        });
        menuItemExpandAll.setText(Shared.getMessage("Expand all"));
        menuItemExpandAll.addActionListener(e -> tree.expandAll(tree.getSelectionPath()));
        menuItemCollapseAll.setText(Shared.getMessage("Collapse all"));
        menuItemCollapseAll.addActionListener(e -> tree.collapseAll(tree.getSelectionPath()));
        // Edit options start enabled, which also makes the tree editable.
        enableEditOptions(true);
        tree.setPopupNode(popup);
    }

    /** A tree whose last user object selected is the object of the node (a MyFolder for a folder) */
    @Override
    protected FlatTree newTree(DefaultMutableTreeNode root, boolean check) {
        return new FlatTree(root, check) {
            @Override
            public Object getLastUserObjectSelected() {
                Object node = getLastSelectedPathComponent();
                MyTreePathObject object = node == null ? null : getUserObject(node);
                // Without a MyTreePathObject, the node's own user object is used, for example the
                // object of a bare leaf.
                return object == null ? super.getLastUserObjectSelected() : object.getObject();
            }
        };
    }

    private static ImageIcon icon(Color color, String path) {
        return new ImageIcon(FlatGUI.getImage22url(Color.black, color, 15, Resources.getResourceURL(path)));
    }

    public String getRootName() {
        return rootName;
    }

    /** The objects shown */
    public MyTreePathObject[] getFolders() {
        // Returns the array held, not a copy.
        return lobject;
    }

    /** The folder paths of the objects shown, each once */
    public String[] getPaths() {
        Set<String> paths = new java.util.LinkedHashSet<>();
        for (MyTreePathObject object : lobject) {
            // Objects in the root folder have no path and are left out; paths keep the order in
            // which they first appear.
            if (!object.getPath().isEmpty()) {
                paths.add(object.getPath());
            }
        }
        return paths.toArray(new String[0]);
    }

    /** The MyTreePathObject of the last node selected, or null */
    public MyTreePathObject getSelected() {
        TreePath path = tree.getSelectionPath();
        return path == null ? null : getUserObject(path.getLastPathComponent());
    }

    /** Selects the leaves holding these objects */
    public void selectObjects(List<Object> lselect) {
        List<TreePath> paths = new ArrayList<>();
        collect((DefaultMutableTreeNode) tree.getModel().getRoot(), lselect, paths);
        tree.setSelectionPaths(paths.toArray(new TreePath[0]));
        if (!paths.isEmpty()) {
            tree.scrollPathToVisible(paths.get(0));
        }
    }

    private void collect(DefaultMutableTreeNode node, List<Object> lselect, List<TreePath> paths) {
        MyTreePathObject object = getUserObject(node);
        // Bare leaves hold the object itself, so it is compared directly.
        if (lselect.contains(object != null ? object.getObject() : node.getUserObject())) {
            paths.add(new TreePath(node.getPath()));
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            collect((DefaultMutableTreeNode) node.getChildAt(i), lselect, paths);
        }
    }

    /** Takes one object out of the tree */
    public void remove(MyTreePathObject object) {
        List<MyTreePathObject> list = new ArrayList<>(Arrays.asList(lobject));
        // Removes the first equal object; for folders, any object with the same path counts as
        // equal.
        list.remove(object);
        reload(list.toArray(new MyTreePathObject[0]));
    }

    /** Shows these objects */
    public void reload(MyTreePathObject[] lobject) {
        this.lobject = lobject == null ? new MyTreePathObject[0] : lobject;
        reload();
    }

    /** Shows this object too, in place of the one equal to it when that is shown */
    public void reload(MyTreePathObject object) {
        List<MyTreePathObject> list = new ArrayList<>(Arrays.asList(lobject));
        // Removing first keeps a single copy of an equal object; the tree order comes from the
        // sort in reload, not from this list.
        list.remove(object);
        list.add(object);
        reload(list.toArray(new MyTreePathObject[0]));
    }

    /**
     * Shows these objects (MyTreePathObjects; any other object is a leaf of the root holding the
     * object itself, so the listeners hear that object)
     */
    @Override
    public void reload(List<Object> lobject) {
        List<MyTreePathObject> list = new ArrayList<>();
        if (lobject != null) {
            for (Object object : lobject) {
                list.add(object instanceof MyTreePathObject ? (MyTreePathObject) object : new MyBareObject(object));
            }
        }
        reload(list.toArray(new MyTreePathObject[0]));
    }

    /** Shows the objects of a list handed over as one Object (as reload(List)) */
    @SuppressWarnings("unchecked")
    public void reload(Object lobject) {
        reload((List<Object>) lobject);
    }

    /**
     * Rebuilds the folders and leaves from the objects whose name or path holds the filter text,
     * keeping the folders expanded and the objects selected.
     */
    @Override
    public void reload() {
        // Field initialisers run only after the super constructor returns, so lobject is null if
        // FlatTreeFilter calls reload during construction.
        if (lobject == null) {
            return; // still being built by FlatTreeFilter
        }
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // Nodes are rebuilt, so the expanded folders are remembered by path and the selection by
        // user object, then matched again by equals.
        Set<String> expanded = new HashSet<>();
        java.util.Enumeration<TreePath> e = tree.getExpandedDescendants(new TreePath(root));
        while (e != null && e.hasMoreElements()) {
            MyTreePathObject object = getUserObject(e.nextElement().getLastPathComponent());
            if (object != null) {
                expanded.add(object.getPath());
            }
        }
        List<Object> selected = new ArrayList<>();
        TreePath[] selection = tree.getSelectionPaths();
        if (selection != null) {
            for (TreePath path : selection) {
                selected.add(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
            }
        }

        // Expansion and selection must be read before the children are removed, because they are
        // lost afterwards.
        root.removeAllChildren();
        String filter = getFilter().toLowerCase();
        Map<String, DefaultMutableTreeNode> folders = new LinkedHashMap<>();
        folders.put("", root);
        List<MyTreePathObject> lsorted = new ArrayList<>(Arrays.asList(lobject));
        // Sorts case-insensitively on path + "/" + name. A root object named "b" has the key "/b",
        // so it sorts before "a/x", since '/' sorts before letters.
        lsorted.sort((a, b) -> (a.getPath() + "/" + a).compareToIgnoreCase(b.getPath() + "/" + b));
        for (MyTreePathObject object : lsorted) {
            // The filter matches the name or the folder path, case-insensitively, so a matching
            // path shows every object in that folder.
            if (!filter.isEmpty() && !object.toString().toLowerCase().contains(filter)
                    && !object.getPath().toLowerCase().contains(filter)) {
                continue;
            }
            // Folder nodes are created in the sorted order, the first time one of their objects is
            // added.
            getFolderNode(folders, object.getPath()).add(new DefaultMutableTreeNode(object instanceof MyBareObject ? object.getObject() : object));
        }
        ((DefaultTreeModel) tree.getModel()).reload();

        List<TreePath> lselection = new ArrayList<>();
        java.util.Enumeration<?> nodes = root.breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            MyTreePathObject object = getUserObject(node);
            TreePath path = new TreePath(node.getPath());
            // With a filter set, every folder is expanded so that the matches show; without one,
            // only folders that were open before are expanded.
            if (object != null && object.getObject() instanceof MyFolder && (!filter.isEmpty() || expanded.contains(object.getPath()))) {
                tree.expandPath(path);
            }
            if (selected.contains(node.getUserObject())) {
                lselection.add(path);
            }
        }
        // When nothing remembered is found, the model reload has already cleared the selection.
        if (!lselection.isEmpty()) {
            tree.setSelectionPaths(lselection.toArray(new TreePath[0]));
        }
        // The root is always expanded last, so the first level shows even if it was not
        // remembered.
        tree.expandPath(new TreePath(root));
    }

    /** Node of a folder path, made (with its parents) when missing */
    private DefaultMutableTreeNode getFolderNode(Map<String, DefaultMutableTreeNode> folders, String path) {
        DefaultMutableTreeNode node = folders.get(path);
        if (node == null) {
            // For "a/b/c", the name is "c" and the parent "a/b" is made recursively, which in turn
            // puts "a" under the root "".
            int index = path.lastIndexOf('/');
            String name = index < 0 ? path : path.substring(index + 1);
            DefaultMutableTreeNode parent = getFolderNode(folders, index < 0 ? "" : path.substring(0, index));
            node = new DefaultMutableTreeNode(new MyTreePathObject(new MyFolder(name, path), path, name));
            parent.add(node);
            folders.put(path, node);
        }
        return node;
    }

    private static MyTreePathObject getUserObject(Object node) {
        Object object = ((DefaultMutableTreeNode) node).getUserObject();
        return object instanceof MyTreePathObject ? (MyTreePathObject) object : null;
    }

    /** Adds a folder under the selected one and starts editing its name */
    private void newFolder() {
        TreePath selection = tree.getSelectionPath();
        // With nothing selected, the new folder goes under the root.
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) (selection == null ? tree.getModel().getRoot() : selection.getLastPathComponent());
        MyTreePathObject parentObject = getUserObject(parent);
        // When a leaf is selected, its parent folder is used instead.
        if (parentObject == null || !(parentObject.getObject() instanceof MyFolder)) {
            parent = (DefaultMutableTreeNode) parent.getParent();
            parentObject = getUserObject(parent);
        }
        String name = Shared.getMessage("New folder");
        // Folders come only from object paths, so this empty folder is gone at the next reload
        // unless an object takes its path.
        String path = parentObject.getPath().isEmpty() ? name : parentObject.getPath() + "/" + name;
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(new MyTreePathObject(new MyFolder(name, path), path, name));
        ((DefaultTreeModel) tree.getModel()).insertNodeInto(child, parent, parent.getChildCount());
        TreePath childPath = new TreePath(child.getPath());
        tree.setSelectionPath(childPath);
        tree.startEditingAtPath(childPath);
    }

    /** Shows the options to add and rename folders in the popup menu, or only expand and collapse */
    public void enableEditOptions(boolean enable) {
        popup.removeAll();
        if (enable) {
            popup.add(menuItemNew);
            popup.add(menuItemRename);
            popup.addSeparator();
        }
        popup.add(menuItemExpandAll);
        popup.add(menuItemCollapseAll);
        // Editability follows the menu, so renaming is impossible when the edit options are off.
        tree.setEditable(enable);
    }

    /** Leaves the popup menu without the option to add folders */
    public void removeNewOptions() {
        // Only New is removed; Rename and the other items stay.
        popup.remove(menuItemNew);
    }

    /** Labels as wide as their text (long names are not cut) */
    public void enableDynamicLabelResize(boolean enable) {
        dynamicLabelResize = enable;
        // A row height of 0 lets each row take its renderer's preferred height.
        tree.setRowHeight(enable ? 0 : tree.getRowHeight());
        tree.repaint();
    }

    /** Blinks the nodes whose objects have changes (MyTreePathObject.hasChanges) */
    public void enablePulseOnChanges(boolean enable) {
        pulse = enable;
        if (enable) {
            timerPulse.start();
        } else {
            timerPulse.stop();
            // Resets the blink, so nodes do not stay highlighted after the timer stops.
            pulseOn = false;
        }
    }

    /** Shows the folder path and name of a node as its tooltip */
    public void enableTooltip(boolean enable) {
        tooltip = enable;
    }

    public void addNodeRenamedListener(NodeRenamedListener listener) {
        lrenamedListener.add(listener);
    }

    /** Icon of a device leaf: a square of its status colour */
    protected ImageIcon getIconDevice(Device device) {
        // A null device or a status outside the colour table falls back to the plain leaf icon.
        try {
            return iconDeviceState[device.getStatus()];
        } catch (Exception ex) {
            return iconLeaf;
        }
    }

    /** Text of a folder node */
    protected void setDevicesLabelText(FlatLabel label, String text, DefaultMutableTreeNode node) {
        label.setText(text);
    }

    protected class MyTreeCellRenderer extends DefaultTreeCellRenderer {
        private final FlatLabel label = new FlatLabel();
        private final Font fontLeaf;
        private final Font fontNode;

        public MyTreeCellRenderer() {
            label.getLook().margin = new Insets(0, 0, 0, 4);
            fontNode = label.getLook().font;
            // Leaves use a bold font one point smaller than folders.
            fontLeaf = new Font(fontNode.getName(), Font.BOLD, fontNode.getSize() - 1);
        }

        /** Icon of a node from the object it holds */
        protected ImageIcon getNodeIcon(Component component, Object innerObject) {
            if (innerObject instanceof Device) {
                return getIconDevice((Device) innerObject);
            }
            return iconLeaf;
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            MyTreePathObject object = getUserObject(node);
            Object innerObject = object == null ? node.getUserObject() : object.getObject();
            boolean folder = innerObject instanceof MyFolder;
            // A node is highlighted when selected or, with pulse on, during the on half of the
            // blink when its object has changes.
            boolean highlight = selected || (pulse && pulseOn && object != null && object.hasChanges());
            label.getLook().opaque = highlight;
            label.getLook().colorBackground = FlatGUI.lookDesign.getColor(highlight ? "textfield.color.selected.background" : "label.color.background");
            label.getLook().colorForeground = FlatGUI.lookDesign.getColor(highlight ? "textfield.color.selected.foreground" : "label.color.foreground");
            label.getLook().font = folder ? fontNode : fontLeaf;
            // The node text is its user object's toString, passed through the translations.
            String text = Shared.getMessage(String.valueOf(value));
            if (folder) {
                setDevicesLabelText(label, text, node);
                label.setIcon(expanded ? iconFolderOpen : iconFolderClose);
            } else {
                label.setText(text);
                label.setIcon(getNodeIcon(label, innerObject));
            }
            label.setToolTipText(tooltip && object != null ? (object.getPath().isEmpty() ? text : object.getPath() + "/" + text) : null);
            // A null preferred size leaves the size to the tree; otherwise the label takes the
            // text size plus room for the icon.
            label.setPreferredSize(dynamicLabelResize ? new Dimension(label.getStringWidth() + 24, label.getStringHeight() + 4) : null);
            // A single label paints every row, so every property is set again on each call.
            label.revalidate();
            return label;
        }
    }

    /** Edits the name of a folder; the new name and path are reported to the NodeRenamedListeners */
    private class MyTreeCellEditor extends AbstractCellEditor implements TreeCellEditor {
        private final FlatTextField textField = new FlatTextField();
        private DefaultMutableTreeNode node;

        public MyTreeCellEditor() {
            textField.addActionListener(e -> stopCellEditing());
        }

        @Override
        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row) {
            node = (DefaultMutableTreeNode) value;
            textField.setText(String.valueOf(getUserObject(node)));
            // The field is at least 80 pixels wide.
            textField.setPreferredSize(new Dimension(Math.max(textField.getStringWidth() + 16, 80), 0));
            return textField;
        }

        @Override
        public Object getCellEditorValue() {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
            String parentPath = getUserObject(parent).getPath();
            String oldPath = getUserObject(node).getPath();
            String name = textField.getText();
            // For example, parent "a" and the typed name "c" give "a/c".
            String path = parentPath.isEmpty() ? name : parentPath + "/" + name;
            MyFolder folder = new MyFolder(name, path);
            MyTreePathObject object = new MyTreePathObject(folder, path, name);
            node.setUserObject(object);
            // Paths are moved before the listeners run, so they see the updated objects.
            renamePaths(oldPath, path);
            for (NodeRenamedListener listener : new ArrayList<>(lrenamedListener)) {
                listener.nodeRenamed(folder);
            }
            return object;
        }

        /** Moves the objects and subfolders under the old folder path to the new one */
        private void renamePaths(String oldPath, String path) {
            for (MyTreePathObject item : lobject) {
                String p = item.getPath();
                // The "/" check keeps "ab" unchanged when "a" is renamed; with "a" renamed to "x",
                // "a/b" becomes "x/b".
                if (p.equals(oldPath) || p.startsWith(oldPath + "/")) {
                    item.setPath(path + p.substring(oldPath.length()));
                }
            }
            // Subfolder nodes get new MyFolders because a MyFolder's path cannot be changed;
            // leaves share the objects already moved above.
            java.util.Enumeration<?> nodes = node.breadthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) nodes.nextElement();
                MyTreePathObject item = getUserObject(child);
                if (child != node && item != null && item.getObject() instanceof MyFolder && item.getPath().startsWith(oldPath + "/")) {
                    String p = path + item.getPath().substring(oldPath.length());
                    child.setUserObject(new MyTreePathObject(new MyFolder(item.getName(), p), p, item.getName()));
                }
            }
        }

        /** Only folders below the root are renamed, and only from the popup menu (not by clicks) */
        @Override
        public boolean isCellEditable(EventObject event) {
            // Clicks never start editing; renaming starts from the popup through
            // startEditingAtPath.
            if (event instanceof MouseEvent) {
                return false;
            }
            TreePath path = tree.getSelectionPath();
            // A path of fewer than two nodes is the root, which keeps its name.
            if (path == null || path.getPathCount() < 2) {
                return false;
            }
            MyTreePathObject object = getUserObject(path.getLastPathComponent());
            return object != null && object.getObject() instanceof MyFolder;
        }
    }
}
