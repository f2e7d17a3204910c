package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.listeners.FlatTreeListener;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Flat tree of DefaultMutableTreeNode. Its listeners hear the user objects of the nodes the user
 * selects, double-clicks, right-clicks (popup), points at (tooltip), drags and drops, the keys
 * pressed, and, in a check tree, the check boxes clicked. On a right click the popup menu of the
 * node is shown unless a listener showed one: the leaf popup for nodes holding objects of the leaf
 * class, the node popup for the others.
 */
public class FlatTree extends JTree {

    /** A node with a check box; checking a node checks (or unchecks) its descendants too. */
    public static class DefaultMutableTreeCheckNode extends DefaultMutableTreeNode {
        private boolean checked = false;

        public DefaultMutableTreeCheckNode(Object userObject) {
            super(userObject);
        }

        public boolean isChecked() {
            return checked;
        }

        /** Sets this node and all its descendants. */
        void setChecked(boolean checked) {
            this.checked = checked;
            // Recurses through check node children only; a child of another type ends the
            // recursion on its branch.
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof DefaultMutableTreeCheckNode) {
                    ((DefaultMutableTreeCheckNode) getChildAt(i)).setChecked(checked);
                }
            }
        }
    }

    private final List<FlatTreeListener> listeners = new ArrayList<FlatTreeListener>();
    private JPopupMenu popupNode;
    private JPopupMenu popupLeaf;
    private Class<?> popupLeafClass;
    /** Check tree: a click on the check box area of a node toggles it. */
    private final boolean check;
    private Object dragged;
    /** True while FlatTreeFilter rebuilds the nodes: selection changes are not the user's then. */
    boolean silent = false;

    /** @param root root node; check: the nodes are DefaultMutableTreeCheckNode with check boxes. */
    public FlatTree(DefaultMutableTreeNode root, boolean check) {
        super(new DefaultTreeModel(root));
        this.check = check;
        setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
        // A non-null tooltip registers the tree with the ToolTipManager, so
        // getToolTipText(MouseEvent) is asked on every hover.
        setToolTipText("");
        addTreeSelectionListener(e -> {
            if (silent) {
                return;
            }
            List<Object> selection = getSelectedObjects();
            for (FlatTreeListener listener : getListeners()) {
                listener.selected(selection);
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                for (FlatTreeListener listener : getListeners()) {
                    listener.keyPressed(e);
                }
            }
        });
        MouseAdapter mouse = new Mouse();
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public void addListener(FlatTreeListener listener) {
        listeners.add(listener);
    }

    /** Replaces the listeners by this one. */
    public void setListener(FlatTreeListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    public List<FlatTreeListener> getListeners() {
        // Listeners are called on this copy, so a listener may add or remove listeners while it
        // runs.
        return new ArrayList<FlatTreeListener>(listeners);
    }

    /** Popup of the nodes that are not leaves of the leaf class. */
    public void setPopupNode(JPopupMenu popup) {
        popupNode = popup;
    }

    /** Popup of the nodes whose user object is a leafClass. */
    public void setPopupLeaf(JPopupMenu popup, Class<?> leafClass) {
        popupLeaf = popup;
        popupLeafClass = leafClass;
    }

    public JPopupMenu getPopupLeaf() {
        return popupLeaf;
    }

    /** User object of the last node selected, or null. */
    public Object getLastUserObjectSelected() {
        Object node = getLastSelectedPathComponent();
        return node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : null;
    }

    /** User objects of the selected nodes. */
    List<Object> getSelectedObjects() {
        List<Object> result = new ArrayList<Object>();
        TreePath[] paths = getSelectionPaths();
        if (paths != null) {
            for (TreePath path : paths) {
                // Every node must be a DefaultMutableTreeNode, or the cast throws.
                result.add(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
            }
        }
        return result;
    }

    public void expandAll() {
        expandAll(new TreePath(getModel().getRoot()));
    }

    /** Expands the node of path and all below it (the whole tree for null). */
    public void expandAll(TreePath path) {
        if (path == null) {
            path = new TreePath(getModel().getRoot());
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        // Breadth first, so each parent is expanded before its children.
        Enumeration<?> e = node.breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            if (!child.isLeaf()) {
                expandPath(new TreePath(child.getPath()));
            }
        }
    }

    /** Collapses the node of path and all below it (the whole tree for null). */
    public void collapseAll(TreePath path) {
        if (path == null) {
            path = new TreePath(getModel().getRoot());
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        // Depth first collapses the children before their parent, so no descendant stays expanded
        // for the next time the parent opens.
        Enumeration<?> e = node.depthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            if (!child.isLeaf()) {
                collapsePath(new TreePath(child.getPath()));
            }
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        TreePath path = getPathForLocation(event.getX(), event.getY());
        if (path != null) {
            Object object = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
            for (FlatTreeListener listener : getListeners()) {
                listener.tooltip(object, this, event);
            }
        }
        // Called after the listeners, so a tooltip text they set on the tree is the one shown.
        return super.getToolTipText(event);
    }

    private class Mouse extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            TreePath path = getPathForLocation(e.getX(), e.getY());
            if (SwingUtilities.isRightMouseButton(e)) {
                // A right click on an unselected node selects only it; on a selected node it keeps
                // the whole selection.
                if (path != null && !isPathSelected(path)) {
                    setSelectionPath(path);
                }
                // path may be null: a right click on empty space still offers the node popup.
                popup(path, e);
            } else if (path != null && check && e.getClickCount() == 1) {
                // The check box is drawn first on a leaf, after the 19 pixel expand arrow on a node.
                java.awt.Rectangle bounds = getPathBounds(path);
                Object node = path.getLastPathComponent();
                // On a node whose bounds start at x 40, the box spans 59 to 78; on a leaf, 40 to
                // 59.
                int x = bounds == null ? 0 : bounds.x + (((DefaultMutableTreeNode) node).isLeaf() ? 0 : 19);
                // Only a single press on a check node's box toggles it; the second press of a
                // double click goes to doubleClick instead.
                if (bounds != null && e.getX() >= x && e.getX() < x + 20 && node instanceof DefaultMutableTreeCheckNode) {
                    DefaultMutableTreeCheckNode checkNode = (DefaultMutableTreeCheckNode) node;
                    checkNode.setChecked(!checkNode.isChecked());
                    repaint();
                    for (FlatTreeListener listener : getListeners()) {
                        listener.checked();
                    }
                }
            } else if (path != null && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                Object object = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                for (FlatTreeListener listener : getListeners()) {
                    listener.doubleClick(object);
                }
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            if (dragged == null) {
                // The object is taken when the drag starts and kept until release, even if the
                // selection changes meanwhile.
                dragged = getLastUserObjectSelected();
            }
            if (dragged != null) {
                for (FlatTreeListener listener : getListeners()) {
                    listener.dragging(dragged);
                }
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (dragged != null) {
                // Cleared first. A release outside any node ends the drag without a drop.
                dragged = null;
                TreePath path = getPathForLocation(e.getX(), e.getY());
                if (path != null) {
                    Object object = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                    for (FlatTreeListener listener : getListeners()) {
                        listener.dragDrop(object);
                    }
                }
            }
        }
    }

    private void popup(TreePath path, MouseEvent e) {
        for (FlatTreeListener listener : getListeners()) {
            listener.popup(getSelectedObjects(), this, e);
        }
        // Only the tree's own two popups are checked; if a listener showed either, the tree shows
        // nothing more.
        if ((popupLeaf != null && popupLeaf.isVisible()) || (popupNode != null && popupNode.isVisible())) {
            return;
        }
        Object object = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        // A null object, or one that is not of the leaf class, gets the node popup.
        JPopupMenu popup = popupLeafClass != null && popupLeafClass.isInstance(object) ? popupLeaf : popupNode;
        // An empty popup is never shown.
        if (popup != null && popup.getComponentCount() > 0) {
            popup.show(this, e.getX(), e.getY());
        }
    }
}
