/*
 * Abstract base for device management screens: it lays out a horizontal split pane that holds a
 * vertical split of a group table above a tabbed pane. It also creates Save and Delete buttons
 * that call the abstract save and delete methods. The constructor runs initialise and then
 * initialiseButtons. Because initialise calls the overridable initialiseTableGroups, and
 * initialiseButtons is itself overridable, overrides run before the subclass's own field
 * initialisers. A resize listener keeps a right-hand area 450 pixels wide and places the group
 * table in the top quarter of the height.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Panel to show all {@link art.library.model.devices.Device} and allow its
 * modification
 */
public abstract class PanelDevices extends ArticPanel {

    /**
     * Single-column table of groups, built by initialiseTableGroups during construction and placed
     * in panelGroups.
     */
    protected FlatTableVerticalFilter tableGroups;

    // Panels
    /**
     * Panel which contains the {@link #tableGroups}
     */
    protected FlatPanel panelGroups;

    /**
     * flatSplitPane1 splits the panel left and right, and is the only component added directly to
     * this panel; flatSplitPane2 splits groups on top from flatTabbedPane1 below.
     */
    protected FlatSplitPane flatSplitPane1;
    protected FlatSplitPane flatSplitPane2;

    /**
     * First {@link FlatTabbedPane}
     */
    protected FlatTabbedPane flatTabbedPane1;
    /**
     * Not assigned here, yet the resize listener sets its preferred size, so a subclass must
     * assign it before the panel is first resized.
     */
    protected FlatPanel panelDeviceDataContainer;

    // global buttons
    protected FlatButton buttonSave;
    /**
     * Both buttons are created here but not added to any container in this class.
     */
    protected FlatButton buttonDelete;
    protected boolean editable = false;

    /**
     * Constructor of the class
     */
    public PanelDevices() {
        initialise();
        initialiseButtons();
    }

    /**
     * Builds the nested split panes and the group panel; the preferred and minimum sizes of zero
     * let the split dividers push these components down to nothing.
     */
    private void initialise() {

        // flat split panes
        flatSplitPane1 = new FlatSplitPane();
        flatSplitPane2 = new FlatSplitPane();

        // flat tabbed pane
        flatTabbedPane1 = new FlatTabbedPane();
        // Disallows changing tab titles, and the zero sizes let the vertical divider collapse the
        // tabs completely.
        flatTabbedPane1.allowTitleChange(false);
        flatTabbedPane1.setPreferredSize(new Dimension(0, 0));
        flatTabbedPane1.setMinimumSize(new Dimension(0, 0));

        // groups
        panelGroups = new FlatPanel();
        tableGroups = initialiseTableGroups();
        panelGroups.setLayout(new BorderLayout());
        panelGroups.add(tableGroups, BorderLayout.CENTER);
        // Raised border only on the top edge of the group panel.
        panelGroups.setRaisedBorder(1, 0, 0, 0);

        // flat split pane 2
        flatSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        flatSplitPane2.setOneTouchExpandable();
        flatSplitPane2.changeDividerSize(16);
        flatSplitPane2.setPreferredSize(new Dimension(0, 0));
        flatSplitPane2.setMinimumSize(new Dimension(0, 0));
        flatSplitPane2.setTopComponent(panelGroups);
        // The groups sit above the tabs, with a 16-pixel one-touch divider between them.
        flatSplitPane2.setBottomComponent(flatTabbedPane1);

        // flat split pane 1
        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setMinimumSize(new Dimension(0, 0));

        // This panel gets a raised border on every side except the top, and flatSplitPane1 fills
        // it.
        setRaisedBorder(0, 1, 1, 1);
        setLayout(new java.awt.BorderLayout());
        add(flatSplitPane1, BorderLayout.CENTER);

        // component listeners
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // For example, with a 1200 by 800 panel: the data container prefers 450 by 400,
                // groups prefer a height of 200, the horizontal divider moves to 750 so 450 pixels
                // stay on the right, and the vertical divider moves to 200.
                panelDeviceDataContainer.setPreferredSize(new Dimension(450, getHeight() / 2));
                panelGroups.setPreferredSize(new Dimension(0, getHeight() / 4));
                flatSplitPane1.setDividerLocation(PanelDevices.this.getWidth() - 450);
                flatSplitPane2.setDividerLocation(PanelDevices.this.getHeight() / 4);
            }
        });

    }

    /**
     * Initialisation of main general buttons
     */
    protected void initialiseButtons() {
        // The preferred width comes from the label's string width; the height of 0 is the value
        // given to setPreferredSize.
        buttonSave = new FlatButton(Shared.getMessage("&Save"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
        buttonSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                save();
            }
        });

        buttonDelete = new FlatButton(Shared.getMessage("&Delete"));
        buttonDelete.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonDelete.setPreferredSize(new Dimension(buttonDelete.getStringWidth(), 0));
        buttonDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Passes true as removeQuestion to the subclass's delete.
                delete(true);
            }
        });
    }

    /**
     * Implemented by subclasses; the Save button calls it on every click.
     */
    protected abstract void save();

    protected abstract void delete(boolean removeQuestion);

    /**
     * Returns the {@link FlatTableVerticalFilter} to show device groups
     *
     * @return {@link FlatTableVerticalFilter}
     */
    protected FlatTableVerticalFilter initialiseTableGroups() {
        // create table
        FlatTableVerticalFilter tabla = new FlatTableVerticalFilter("Tabla grupos");

        // name column
        TableDataColumn data = new TableDataColumn();
        // The single Group column is read-only and takes the full relative width of 1.0 with no
        // practical maximum; its field is set to toString.
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
        data.name = Shared.getMessage("Group");
        data.tooltip = "";
        data.visibility = true;
        data.widht = 1.0F;
        data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        data.editorType = TableDataColumn.EDITOR_TEXT;
        data.field = "toString";
        data.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(data);

        // configure table
        tabla.initialise();
        tabla.tableData.properties.sortNameColumn = Shared.getMessage("Group");
        tabla.tableData.properties.sortAscendent = false;
        tabla.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tabla.setMinimumSize(new Dimension(0, 0));
        tabla.setEnabled(false);
        tabla.allowEditing(false);

        // return table
        return tabla;

    }

}
