package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * One layout of the configuration: its group and name at the top, the diagram of its windows, and
 * the settings of the window selected in the diagram at the right. The diagram edits the layout
 * itself; sources and sequences chosen in the source panel go to the selected window.
 */
public class PanelMuraConfigurationLayout extends FlatPanel {

    private MuraConfiguration muraConfiguration = null;
    /**
     * This layout object is edited in place by the table, the diagram and the window settings.
     */
    private MuraConfigurationLayout layoutConfiguration = null;
    /** Components that show the layout's group and name (the layouts table, the layout tabs). */
    private Component[] lcomponent = null;
    private boolean editing = false;
    private boolean selected = false;
    private FlatTableInput table = null;
    private PanelMuraConfigurationLayoutDiagram panelMuraConfigurationLayoutDiagram = null;
    private PanelMuraConfigurationWindow panelMuraConfigurationWindow = null;
    private FlatPanel panelWindow = null;

    public PanelMuraConfigurationLayout(Mura mura, MuraConfiguration muraConfiguration, MuraConfigurationLayout layoutConfiguration, PanelMuraConfigurationSourceSelection panelMuraConfigurationSourceSelection, Component[] lcomponent, int windowSize, boolean windowAddition, boolean editing, boolean selected) throws Exception {
        this.muraConfiguration = muraConfiguration;
        this.layoutConfiguration = layoutConfiguration;
        this.lcomponent = lcomponent;
        this.editing = editing;
        this.selected = selected;
        // The diagram must exist before initialise, which places it in the centre.
        panelMuraConfigurationLayoutDiagram = new PanelMuraConfigurationLayoutDiagram(layoutConfiguration, this, panelMuraConfigurationSourceSelection, windowSize, windowAddition, editing, selected);
        panelMuraConfigurationLayoutDiagram.setWindowAddition(windowAddition);
        initialise();
    }

    public void setWindowSize(int windowSize) {
        panelMuraConfigurationLayoutDiagram.setWindowSize(windowSize);
    }

    public void setWindowAddition(boolean windowAddition) {
        panelMuraConfigurationLayoutDiagram.setWindowAddition(windowAddition);
        // Switching the window-addition mode drops the settings of the selected window.
        setSelectedWindow(null);
    }

    /** A source or a camera sequence for the selected window. */
    public void sourceSelection(Object object) {
        // The diagram applies the source first, then the settings panel reloads to show it.
        panelMuraConfigurationLayoutDiagram.sourceSelection(object);
        reloadSelectedWindow();
    }

    public void sourceDragDrop(Object object) {
        panelMuraConfigurationLayoutDiagram.sourceDragDrop(object);
    }

    public void sourceDragging(Object object) {
        panelMuraConfigurationLayoutDiagram.sourceDragging(object);
    }

    /** Shows the settings of the window (none for null). */
    public void setSelectedWindow(MuraConfigurationLayoutWindow window) {
        // A new settings panel is built for every selection, so nothing carries over from the
        // previous window.
        panelWindow.removeAll();
        panelMuraConfigurationWindow = null;
        if (window != null) {
            panelMuraConfigurationWindow = new PanelMuraConfigurationWindow(muraConfiguration, window, panelMuraConfigurationLayoutDiagram, editing, selected);
            panelWindow.add(panelMuraConfigurationWindow, BorderLayout.CENTER);
        }
        panelWindow.revalidate();
        panelWindow.repaint();
    }

    public void reloadSelectedWindow() {
        if (panelMuraConfigurationWindow != null) {
            panelMuraConfigurationWindow.reload();
        }
    }

    private void initialise() {
        table = new FlatTableInput(125);
        table.addTextField(Shared.getMessage("Group"), 22);
        table.addTextField(Shared.getMessage("Name"), 22);
        table.setValue(Shared.getMessage("Group"), layoutConfiguration.group);
        table.setValue(Shared.getMessage("Name"), layoutConfiguration.name);
        // setValue only shows the value. setField makes later edits in the table write into the
        // layout's group and name fields.
        table.setField(Shared.getMessage("Group"), layoutConfiguration, "group");
        table.setField(Shared.getMessage("Name"), layoutConfiguration, "name");
        // Editability is fixed by the editing flag given at construction.
        table.setEditable(editing);
        ((JTextComponent) table.getComponentValue(Shared.getMessage("Group"))).getDocument().addDocumentListener(new MyDocumentListener());
        ((JTextComponent) table.getComponentValue(Shared.getMessage("Name"))).getDocument().addDocumentListener(new MyDocumentListener());
        table.revalidate();

        FlatPanel panelTop = new FlatPanel();
        panelTop.setLayout(new BorderLayout());
        panelTop.add(table.getScrollPane(), BorderLayout.CENTER);
        // Table height plus one pixel for the raised bottom border.
        panelTop.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
        panelTop.setRaisedBorder(0, 0, 1, 0);

        FlatPanel panelDiagram = new FlatPanel();
        panelDiagram.setMinimumSize(new Dimension(0, 0));
        // Zero minimum and preferred sizes keep the diagram from setting the panel's size. It
        // takes whatever space the top and right panels leave.
        panelDiagram.setPreferredSize(new Dimension(0, 0));
        panelDiagram.setLayout(new BorderLayout());
        panelDiagram.add(panelMuraConfigurationLayoutDiagram, BorderLayout.CENTER);
        panelDiagram.setBorder(new EmptyBorder(12, 12, 12, 12));
        panelDiagram.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
        panelDiagram.getLook().opaque = true;
        panelDiagram.revalidate();

        panelWindow = new FlatPanel();
        panelWindow.setLayout(new BorderLayout());
        // The settings column asks for a width of 400, whether or not a window is selected.
        panelWindow.setPreferredSize(new Dimension(400, 0));
        panelWindow.setRaisedBorder(0, 1, 0, 0);

        setLayout(new BorderLayout());
        add(panelTop, BorderLayout.NORTH);
        add(panelDiagram, BorderLayout.CENTER);
        add(panelWindow, BorderLayout.EAST);
    }

    /**
     * An edit of the group or the name (written to the layout by the table) shows in the layouts
     * table and in the title of this layout's tab.
     */
    private class MyDocumentListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            changed();
        }

        public void removeUpdate(DocumentEvent e) {
            changed();
        }

        /**
         * Only attribute changes arrive here, and they leave the text as it is, so nothing needs
         * updating.
         */
        public void changedUpdate(DocumentEvent e) {
        }

        /**
         * Only the tab title takes the name. Other components just repaint to pick up the new
         * group and name.
         */
        private void changed() {
            if (lcomponent == null) return;
            for (Component component : lcomponent) {
                if (component instanceof JTabbedPane) {
                    JTabbedPane tabbedPane = (JTabbedPane) component;
                    int index = tabbedPane.indexOfComponent(PanelMuraConfigurationLayout.this);
                    // The index is -1 when this panel is not a tab of that pane, and then the
                    // title is left alone.
                    if (index >= 0) tabbedPane.setTitleAt(index, layoutConfiguration.name);
                }
                // Null entries in the array are skipped.
                if (component != null) component.repaint();
            }
        }
    }
}
