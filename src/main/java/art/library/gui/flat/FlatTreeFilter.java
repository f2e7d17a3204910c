package art.library.gui.flat;

import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree of objects with a filter field and a choice of sort criteria. reload(list) shows the
 * objects whose text contains the filter (ignoring case); a criterion groups them under one level
 * of nodes per getter (for example by type, then by group) and orders the leaves by their text.
 * A criterion without grouping only orders the leaves, by its getter. The expanded nodes, the
 * selection and, in a check tree, the checked objects are kept across reloads.
 */
public class FlatTreeFilter extends FlatPanel {

    /** Type of a check tree, whose nodes show check boxes. */
    public static final byte TYPE_CHECK = 1;

    /** A sort criterion: captions and getters of each level. */
    private static class Criteria {
        String[] captions;
        String[] getters;
        boolean grouping;
        boolean ascending;
    }

    public FlatTree tree;

    /** True while reload builds the nodes: their changes are then not reported one by one. */
    private boolean filling = false;

    private final boolean check;
    private final FlatTextField textFilter = new FlatTextField();
    private final FlatComboBox comboCriteria = new FlatComboBox();
    private final List<Criteria> lcriteria = new ArrayList<Criteria>();
    private List<Object> lobject = new ArrayList<Object>();

    /** A tree whose root is named name. */
    public FlatTreeFilter(String name) {
        this(name, name, (byte) 0);
    }

    /** type TYPE_CHECK gives a check tree. */
    public FlatTreeFilter(String name, byte type) {
        this(name, name, type);
    }

    /** A tree whose root is named rootName; an empty root name hides the root. */
    public FlatTreeFilter(String headerName, String rootName) {
        this(headerName, rootName, (byte) 0);
    }

    private FlatTreeFilter(String headerName, String rootName, byte type) {
        check = type == TYPE_CHECK;
        // newTree runs inside this constructor, so a subclass override runs before the subclass's
        // own fields are set.
        tree = newTree(node(rootName == null ? "" : rootName), check);
        // A null root name hides the root too.
        tree.setRootVisible(rootName != null && !rootName.isEmpty());
        tree.setShowsRootHandles(true);
        textFilter.setDefaultText(headerName);
        textFilter.setPreferredSize(new Dimension(0, 24));
        textFilter.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                // Every edit of the filter rebuilds the tree.
                reload();
            }

            public void removeUpdate(DocumentEvent e) {
                reload();
            }

            // Attribute changes leave the text as it is, so there is no reload.
            public void changedUpdate(DocumentEvent e) {
            }
        });
        comboCriteria.setVisible(false);
        comboCriteria.setPreferredSize(new Dimension(0, 24));
        comboCriteria.addActionListener(e -> reload());
        FlatPanel header = new FlatPanel();
        header.setLayout(new BorderLayout());
        header.add(textFilter, BorderLayout.CENTER);
        header.add(comboCriteria, BorderLayout.SOUTH);
        JScrollPane scroll = new JScrollPane(tree);
        scroll.setBorder(null);
        setLayout(new BorderLayout());
        add(header, BorderLayout.NORTH);
        add(scroll, BorderLayout.CENTER);
    }

    public FlatTree getTree() {
        return tree;
    }

    /** The tree shown, made while this panel is built; a subclass may give a tree of its own. */
    protected FlatTree newTree(DefaultMutableTreeNode root, boolean check) {
        return new FlatTree(root, check);
    }

    /** Text typed in the filter field. */
    public String getFilter() {
        return textFilter.getText();
    }

    /** A criterion grouping by each getter in turn, leaves in ascending order. */
    public void addSortCriteria(String[] captions, String[] getters) {
        addSortCriteria(captions, getters, true, true);
    }

    /**
     * A criterion: with grouping, one level of nodes per getter; without, the leaves ordered by
     * the first getter. Several criteria can be chosen from under the filter field.
     */
    public void addSortCriteria(String[] captions, String[] getters, boolean grouping, boolean ascending) {
        Criteria criteria = new Criteria();
        criteria.captions = captions;
        criteria.getters = getters;
        criteria.grouping = grouping;
        criteria.ascending = ascending;
        lcriteria.add(criteria);
        comboCriteria.addItem(String.join(" / ", captions));
        // The choice is shown only when there are two or more criteria.
        comboCriteria.setVisible(lcriteria.size() > 1);
    }

    public void addListener(FlatTreeListener listener) {
        tree.addListener(listener);
    }

    public void setListener(FlatTreeListener listener) {
        tree.setListener(listener);
    }

    /** The listeners of the tree, in the order they were added. */
    public List<FlatTreeListener> getListeners() {
        return tree.getListeners();
    }

    /** Shows these objects. */
    public void reload(List<Object> lobject) {
        // A copy, so later changes to the caller's list show only after the next reload.
        this.lobject = lobject == null ? new ArrayList<Object>() : new ArrayList<Object>(lobject);
        reload();
    }

    /** Shows these objects. */
    public void reload(Collection<?> lobject) {
        reload(lobject == null ? null : new ArrayList<Object>(lobject));
    }

    /** Rebuilds the tree from the objects, the filter and the criterion chosen. */
    public void reload() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        Set<String> expanded = new HashSet<String>();
        // Expanded nodes are remembered by text path, because the rebuilt nodes are new objects.
        // The enumeration is null when nothing is expanded.
        Enumeration<TreePath> e = tree.getExpandedDescendants(new TreePath(root));
        while (e != null && e.hasMoreElements()) {
            expanded.add(key(e.nextElement()));
        }
        // The selection and checks are remembered by user object and matched with equals.
        List<Object> selected = tree.getSelectedObjects();
        Set<Object> checked = new HashSet<Object>(getCheckedChildrens());

        // filling stops Node from reporting each insert and removal; silent keeps selection
        // listeners quiet while the rebuild clears the selection.
        filling = true;
        tree.silent = true;
        try {
            root.removeAllChildren();
            String filter = getFilter().toLowerCase();
            List<Object> lshown = new ArrayList<Object>();
            for (Object object : lobject) {
                if (filter.isEmpty() || String.valueOf(object).toLowerCase().contains(filter)) {
                    lshown.add(object);
                }
            }
            Criteria criteria = lcriteria.isEmpty() ? null
                    : lcriteria.get(Math.max(0, comboCriteria.getSelectedIndex()));
            fill(root, lshown, criteria, 0, checked);
            // From here, node changes are reported again; the model reload announces the whole new
            // structure at once.
            filling = false;
            ((DefaultTreeModel) tree.getModel()).reload();

            Enumeration<?> nodes = root.breadthFirstEnumeration();
            List<TreePath> selection = new ArrayList<TreePath>();
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                TreePath path = new TreePath(node.getPath());
                // A non-empty filter expands everything so every match shows; otherwise only the
                // paths expanded before are opened.
                if (!filter.isEmpty() || expanded.contains(key(path))) {
                    tree.expandPath(path);
                }
                // Group nodes hold their name, so a selected group name selects its group again.
                if (node != root && selected.contains(node.getUserObject())) {
                    selection.add(path);
                }
            }
            if (!selection.isEmpty()) {
                tree.setSelectionPaths(selection.toArray(new TreePath[0]));
            }
            // A visible root is always left expanded.
            if (tree.isRootVisible()) {
                tree.expandPath(new TreePath(root));
            }
        } finally {
            // Reset here too, so an exception from a getter does not leave node changes
            // unreported.
            filling = false;
            tree.silent = false;
        }
    }

    /** User objects of the checked leaves of a check tree. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getCheckedChildrens() {
        List<T> result = new ArrayList<T>();
        Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            // Only check leaves with a parent count, which excludes group nodes and a root with no
            // children.
            if (node instanceof FlatTree.DefaultMutableTreeCheckNode && ((DefaultMutableTreeNode) node).isLeaf()
                    && ((FlatTree.DefaultMutableTreeCheckNode) node).isChecked()
                    && ((DefaultMutableTreeNode) node).getParent() != null) {
                result.add((T) ((DefaultMutableTreeNode) node).getUserObject());
            }
        }
        return result;
    }

    /** Adds the objects under parent: a group level per getter, then the leaves. */
    private void fill(DefaultMutableTreeNode parent, List<Object> lshown, Criteria criteria, int level,
            Set<Object> checked) {
        // One level per getter. Once the getters are used up, or without grouping, the objects
        // become leaves.
        if (criteria != null && criteria.grouping && level < criteria.getters.length) {
            Map<String, List<Object>> groups = new LinkedHashMap<String, List<Object>>();
            List<String> names = new ArrayList<String>();
            for (Object object : lshown) {
                Object value = TableDataColumn.getValue(object, criteria.getters[level]);
                // Objects whose value is null share the group named by the empty string.
                String name = value == null ? "" : value.toString();
                if (!groups.containsKey(name)) {
                    groups.put(name, new ArrayList<Object>());
                    names.add(name);
                }
                groups.get(name).add(object);
            }
            // Names are ordered ignoring case: b, A, c gives A, b, c, and descending reverses it.
            names.sort(String::compareToIgnoreCase);
            if (!criteria.ascending) {
                java.util.Collections.reverse(names);
            }
            for (String name : names) {
                DefaultMutableTreeNode group = node(name);
                parent.add(group);
                fill(group, groups.get(name), criteria, level + 1, checked);
            }
            return;
        }
        List<Object> leaves = new ArrayList<Object>(lshown);
        // Without grouping, the first getter orders the leaves. With grouping, the leaves under
        // the last level are ordered by their own text.
        String getter = criteria != null && !criteria.grouping && criteria.getters.length > 0 ? criteria.getters[0] : null;
        leaves.sort((a, b) -> text(a, getter).compareToIgnoreCase(text(b, getter)));
        if (criteria != null && !criteria.ascending) {
            java.util.Collections.reverse(leaves);
        }
        for (Object object : leaves) {
            DefaultMutableTreeNode leaf = node(object);
            // A leaf is checked again only if its object was checked before; setChecked on a leaf
            // sets that leaf alone.
            if (leaf instanceof FlatTree.DefaultMutableTreeCheckNode && checked.contains(object)) {
                ((FlatTree.DefaultMutableTreeCheckNode) leaf).setChecked(true);
            }
            parent.add(leaf);
        }
    }

    private static String text(Object object, String getter) {
        Object value = getter == null ? object : TableDataColumn.getValue(object, getter);
        return value == null ? "" : value.toString();
    }

    private DefaultMutableTreeNode node(Object userObject) {
        // Every node is a check node; FlatTree shows its box only in a check tree.
        return new Node(userObject);
    }

    /**
     * Node of this tree (a check node, whose box shows only in a check tree). Children added or
     * removed later by a subclass or a caller are reported to the tree, so it shows them.
     */
    private class Node extends FlatTree.DefaultMutableTreeCheckNode {
        Node(Object userObject) {
            super(userObject);
        }

        @Override
        public void insert(MutableTreeNode child, int index) {
            super.insert(child, index);
            // tree is null while the constructor builds the root, before newTree returns.
            if (!filling && tree != null) {
                ((DefaultTreeModel) tree.getModel()).nodesWereInserted(this, new int[] { index });
            }
        }

        @Override
        public void remove(int index) {
            // Read before removal, since the event needs the removed child.
            TreeNode child = getChildAt(index);
            super.remove(index);
            if (!filling && tree != null) {
                ((DefaultTreeModel) tree.getModel()).nodesWereRemoved(this, new int[] { index }, new Object[] { child });
            }
        }
    }

    /** Text path of a node, to find it again after a reload. */
    private static String key(TreePath path) {
        StringBuilder key = new StringBuilder();
        for (Object node : path.getPath()) {
            // Nodes are joined by their toString: root, group A and leaf x give "/root/A/x".
            // Siblings with the same text share a key.
            key.append('/').append(node);
        }
        return key.toString();
    }
}
