/*
 * Shows a checkable, filterable tree of devices whose levels can be regrouped by type and group. A
 * custom renderer draws each row as a check box beside an expand arrow. The constructor builds the
 * filter tree and icons first and then loads it, so treeFilter exists before any reload call.
 * Callers refill the tree through reload, either with a list of records or by asking the filter to
 * reload itself. The two private group helpers read a named getter from each record to list the
 * distinct groups and the records in one group, both sorted by text.
 */
package art.client.GUI.components;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTree;
import art.library.gui.flat.FlatTreeFilter;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultTreeCellRenderer;

public class PanelTreeSelection extends FlatPanel {

    /**
     * Public so outside code can reach the filter and its inner JTree; it is null until initialise
     * runs in the constructor.
     */
    public FlatTreeFilter treeFilter = null;
    //icons
    protected ImageIcon iconNodeRight;
    protected ImageIcon iconNodeDown;

    public PanelTreeSelection() {
        // Order matters: reload uses treeFilter, which initialise creates.
        initialise();
        reload();
    }

    public void grants() {
    }

    public void print() {
    }

    public void help() {
    }

    public void timer() {
        // Repaint failures are swallowed so this call never throws.
        try {
            repaint();
        } catch (Exception exception) {
        }
    }

    public void edit(boolean value) {
    }

    //<editor-fold defaultstate="collapsed" desc="INTERNAL WORKING METHODS">
    private void initialise() {
        //layouts
        setLayout(new BorderLayout());
        //icons
        iconNodeRight = new ImageIcon(FlatGUI.getImage22url(Color.black, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));
        iconNodeDown = new ImageIcon(FlatGUI.getImage22url(Color.black, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")));
        //panel options tree		
        treeFilter = new FlatTreeFilter(Shared.getMessage("Devices"), FlatTreeFilter.TYPE_CHECK);
        // Each criterion passes two parallel arrays: translated level labels and the getter names
        // for those levels, in the same order. This one is type then group, the next is group then
        // type, and the last is type only.
        treeFilter.addSortCriteria(new String[]{Shared.getMessage("Type"), Shared.getMessage("Group")}, new String[]{"getClassName", "getGroup"});
        treeFilter.addSortCriteria(new String[]{Shared.getMessage("Group"), Shared.getMessage("Type")}, new String[]{"getGroup", "getClassName"});
        treeFilter.addSortCriteria(new String[]{Shared.getMessage("Type")}, new String[]{"getClassName"});
        // Replaces the default renderer so every row is drawn as a check box.
        treeFilter.tree.setCellRenderer(new MyTreeCellRenderer());
        //add
        add(treeFilter, BorderLayout.CENTER);
    }

    public void reload(List<Object> lobject) {
        treeFilter.reload(lobject);
    }

    public void reload() {
        try {
            // Exceptions from the filter's own reload are swallowed, so the constructor still
            // completes.
            treeFilter.reload();
        } catch (Exception exception) {
        }
    }

    /**
     * Gets the sorted distinct group names of the records
     *
     * @param lrecord Records to inspect
     * @param name Name of the getter that returns the group
     * @return Sorted list of group names, "" for records without group
     */
    private List<String> getGroupNames(List<Object> lrecord, String name) {
        // A set drops duplicate names before sorting; records with groups A, B, A and one without
        // a group give "", A, B.
        Set<String> groups = new HashSet<>();
        String value;
        for (Object record : lrecord) {
            value = null;
            try {
                // A failing getter is logged, and because value stays null the record is filed
                // under the empty group.
                value = (String) FlatGUI.getValue(record, name);
            } catch (Exception ex) {
                Logger.getLogger(PanelTreeSelection.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (value != null) {
                groups.add(value);
            } else {
                groups.add("");
            }
        }
        //do lists
        List<String> result = new ArrayList<>(groups);
        // Natural String order, which is case-sensitive, so the empty group comes first and "B"
        // precedes "a".
        Collections.sort(result, (o1, o2) -> {
            return o1.toString().compareTo(o2.toString());
        });
        return result;
    }

    /**
     * Gets the records that belong to a group
     *
     * @param lrecord Records to inspect
     * @param name Name of the getter that returns the group
     * @param value Group to match
     * @return List of records
     */
    private List<Object> getGroupRecords(List<Object> lrecord, String name, String value) {
        //find records in list with "group" attribute equal to "value"
        List<Object> result = new ArrayList<>();
        String valueGetted = null;
        for (Object record : lrecord) {
            valueGetted = null;
            try {
                valueGetted = (String) FlatGUI.getValue(record, name);
            } catch (Exception ex) {
                // When the getter fails, the class name stands in as the value, so such a record
                // matches only a group equal to that name.
                valueGetted = record.getClass().getName();
            }
            // A null group matches nothing; the empty group matches records whose getter returned
            // null, mirroring how getGroupNames files them.
            if (value != null && (value.equals(valueGetted) || ("".equals(value) && valueGetted == null))) {
                result.add(record);
            }
        }

        //sort records by text
        try {
            // Sorts by toString; any exception here is printed and the list is returned in its
            // found order.
            Collections.sort(result, (o1, o2) -> {
                return o1.toString().compareTo(o2.toString());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    //</editor-fold>

    private class MyTreeCellRenderer extends DefaultTreeCellRenderer {

        /**
         * Plain font of the leaf box, used to measure text width for every row, bold nodes
         * included.
         */
        Font font;
        /**
         * Four prebuilt boxes, one for each leaf/node and selected/unselected pair, are reused for
         * every row, so each render call must reset text, size and check state.
         */
        private FlatCheckBox leaf;
        private FlatCheckBox leafSelected;
        private FlatCheckBox node;
        private FlatCheckBox nodeSelected;

        public MyTreeCellRenderer() {
            leaf = new FlatCheckBox();
            leaf.getLook().horizontalAlignment = SwingConstants.LEFT;
            leaf.getLook().horizontalTextPosition = SwingConstants.TRAILING;
            // Same face as the default, one point smaller.
            leaf.getLook().font = new Font(leaf.getLook().font.getName(), Font.PLAIN, leaf.getLook().font.getSize() - 1);
            font = leaf.getLook().font;
            leaf.revalidate();
            leafSelected = new FlatCheckBox();
            leafSelected.setSelected(true);
            leafSelected.getLook().horizontalAlignment = SwingConstants.LEFT;
            leafSelected.getLook().horizontalTextPosition = SwingConstants.TRAILING;
            leafSelected.getLook().font = new Font(leafSelected.getLook().font.getName(), Font.PLAIN, leafSelected.getLook().font.getSize() - 1);
            // Selected variants take the selected background and foreground colours from the look
            // design.
            leafSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
            leafSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
            leafSelected.revalidate();
            node = new FlatCheckBox();
            node.getLook().horizontalAlignment = SwingConstants.LEFT;
            node.getLook().horizontalTextPosition = SwingConstants.TRAILING;
            // Node boxes use a bold version of the leaf font.
            node.getLook().font = new Font(leaf.getLook().font.getName(), Font.BOLD, leaf.getLook().font.getSize() - 1);
            node.revalidate();
            nodeSelected = new FlatCheckBox();
            nodeSelected.getLook().font = new Font(leafSelected.getLook().font.getName(), Font.BOLD, leafSelected.getLook().font.getSize() - 1);
            nodeSelected.getLook().horizontalAlignment = SwingConstants.LEFT;
            nodeSelected.getLook().horizontalTextPosition = SwingConstants.TRAILING;
            nodeSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
            nodeSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
            nodeSelected.setSelected(true);
            nodeSelected.revalidate();
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

            // Called for the superclass state it sets; its returned component is discarded and a
            // new panel is returned instead.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            // Precondition: every tree node is a FlatTree.DefaultMutableTreeCheckNode, otherwise
            // this cast throws.
            FlatTree.DefaultMutableTreeCheckNode defaultMutableTreeCheckNode = (FlatTree.DefaultMutableTreeCheckNode) value;

            FlatCheckBox component = null;
            if (leaf) {
                component = selected ? leafSelected : this.leaf;
            } else {
                component = selected ? nodeSelected : node;
            }

            //apply colors
            component.setEnabled(tree.isEnabled());
            //apply text
            try {
                // Node text is translated; if the lookup throws, the shared box keeps the text of
                // the row it drew last.
                component.setText(Shared.getMessage(value.toString()));
            } catch (Exception exception) {
            }
            //calculate width
            component.setPreferredSize(new Dimension(component.getFontMetrics(font).stringWidth(component.getText()) + 40, component.getPreferredSize().height));
            component.revalidate();
            //selection
            component.setSelected(defaultMutableTreeCheckNode.isChecked());

            // A fresh wrapper is built on every call, with the arrow label in the west and the
            // check box in the centre.
            FlatPanel panel = new FlatPanel();
            FlatPanel panelLabel = new FlatPanel();
            JLabel label = new JLabel();
            // Only non-leaf rows get an arrow, 19 pixels wide; leaf rows keep an empty label.
            if (!leaf) {
                label.setIcon(expanded ? iconNodeDown : iconNodeRight);
                label.setPreferredSize(new Dimension(19, 0));
            }
            label.revalidate();
            label.repaint();
            panelLabel.setLayout(new BorderLayout());
            panelLabel.add(label, BorderLayout.CENTER);
            // The arrow area follows row selection, so it shares the selected background with the
            // check box.
            if (selected) {
                panelLabel.getLook().background = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
            } else {
                panelLabel.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
            }
            panelLabel.revalidate();
            panel.setLayout(new BorderLayout());
            panel.add(panelLabel, BorderLayout.WEST);
            panel.add(component, BorderLayout.CENTER);
            panel.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
            panel.revalidate();
            return panel;
        }
    }
}
