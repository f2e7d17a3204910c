/*
 * Shows annotations in a top table with group and message columns, and the fields of the selected
 * one in a read-only form below, in a vertical split. Selecting a row calls
 * MyFlatTableListener.selection. That casts the first selected object to Annotation and copies its
 * timestamp, group, message, stack trace, exception message and value into the form. The
 * constructor keeps the application status and calls reload, which only clears the table
 * selection. On every resize the divider is moved so the bottom form keeps its preferred height
 * plus a fixed margin.
 */
package art.client.GUI.components.devices.window.application.status;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.application.ApplicationStatus;
import art.library.utils.log.Annotation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * Panel application status annotations
 */
public class PanelApplicationStatusGeneralAnnotations extends ArticPanel {
    private FlatSplitPane verticalFlatSplitPane;
    private FlatTable tableGroup;
    private FlatTableInput tableInfo;
    /**
     * Extra height in pixels given to the bottom form beyond its content. Both the preferred size
     * and the resize handler add it, so the two agree on where the divider goes.
     */
    private int SPLIT_ADDED_PIXELS = 17;
    private ApplicationStatus applicationStatus;
    /**
     * Format used to show the annotation timestamp in the detail form.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");


    /**
     * Constructor
     *
     * @param applicationStatus application status
     */
    public PanelApplicationStatusGeneralAnnotations(ApplicationStatus applicationStatus) {
        this.applicationStatus = applicationStatus;
        initialise();
        reload(this.applicationStatus);
    }


    private void initialise() {
        FlatPanel panelA;
        FlatPanel panelB;

        //Split pane with filters
        verticalFlatSplitPane = new FlatSplitPane();

        //Panel a. Table group
        panelA = new FlatPanel();
        // The listener is attached inside getTableVerticalFilter, so row selection drives the
        // detail form from the start.
        tableGroup = this.getTableVerticalFilter(new MyFlatTableListener());
        panelA.setLayout(new BorderLayout());
        panelA.add(new FlatTitle(Shared.getMessage("Annotations"), 26), BorderLayout.NORTH);
        panelA.add(tableGroup, BorderLayout.CENTER);

        //Panel b. Table info
        panelB = new FlatPanel();
        tableInfo = getTableInput();
        panelB.setLayout(new BorderLayout());
        panelB.add(tableInfo.getScrollPane(), BorderLayout.CENTER);
        // A width of 0 leaves the width to the split pane. The height is the form's own height
        // plus 17, so a 150-pixel form asks for 167.
        panelB.setPreferredSize(new Dimension(0, tableInfo.getDimensionHeight() + this.SPLIT_ADDED_PIXELS));

        verticalFlatSplitPane = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
        verticalFlatSplitPane.setOneTouchExpandable();
        verticalFlatSplitPane.setTopComponent(panelA);
        verticalFlatSplitPane.setBottomComponent(panelB);

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent componentEvent) {
                if (verticalFlatSplitPane != null && tableInfo != null && tableInfo.getPreferredSize() != null) {
                    // The divider sits at the panel height minus the form height and margin. For
                    // example, 600 − 150 − 17 = 433, so the table gets the rest of the space. The
                    // cast to int drops any fraction.
                    verticalFlatSplitPane.setDividerLocation((int) (getHeight() - tableInfo.getPreferredSize().getHeight() - SPLIT_ADDED_PIXELS));
                }
            }
        });

        setLayout(new BorderLayout());
        add(verticalFlatSplitPane, BorderLayout.CENTER);
        setRaisedBorder(0,0,1,0);
    }

    /**
     * Reset the table selection
     *
     * @param applicationStatus Application status
     */
    public void reload(ApplicationStatus applicationStatus) {
        //Reset selection
        if (tableGroup != null && tableGroup.table != null && tableGroup.tableData != null) {
            // The detail form is not emptied here. If clearing fires the listener with an empty
            // array, the length check there leaves the form as it was.
            tableGroup.table.clearSelection();
        }
    }

    /**
     * Reload the information table
     *
     * @param annotation annotation
     */
    private void reloadEtdInformation(Annotation annotation) {
        // Only entry point from row selection to the form.
        setValueTableInput(annotation);
    }

    @Override
    public void reload() {

    }

    @Override
    public void grants() {

    }

    @Override
    public void help() {

    }

    @Override
    public void timer() {
        //Not implemented
    }

    @Override
    public void print() {
        //Not implemented
    }

    @Override
    public void edit(boolean isEdit) {

    }

    @Override
    public void selection() {

    }

    @Override
    public void deselection() {

    }

    /**
     * Get FlatTable with vertical filters
     *
     * @param tableListener flat table listener
     * @return FlatTable FlatTable with vertical filters
     */
    private FlatTable getTableVerticalFilter(FlatTableListener tableListener) {
        FlatTable tableVertical;

        tableVertical = new FlatTable();
        // Columns are bound to the annotation properties "group" and "message" and take 0.3 and
        // 0.4 of the width.
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "group", 0.3f, false, true, 2));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Message"), "message", 0.4f, false, true, 2));
        tableVertical.initialise();
        // Sorting is matched by column title, so it must use the same translated "Group" text as
        // the column created above.
        tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Group");
        tableVertical.tableData.properties.sortAscendent = true;
        // A contiguous range of rows can be selected, but the listener shows only the first one.
        tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        tableVertical.addFlatTableListener(tableListener);
        tableVertical.setMinimumSize(new Dimension(0, 0));
        tableVertical.setEditable(false);
        tableVertical.allowEditing(false);

        return tableVertical;
    }

    /**
     * Get table input
     *
     * @return tableInput table input
     */
    private FlatTableInput getTableInput() {
        FlatTableInput tableResult = new FlatTableInput(125);

        // Each label is the key that setValueTableInput later writes to, so the texts here and
        // there must match exactly.
        tableResult.addTextField(Shared.getMessage("Timestamp"), 22);
        tableResult.addTextField(Shared.getMessage("Group"), 22);
        tableResult.addTextField(Shared.getMessage("Message"), 22);
        tableResult.addTextField(Shared.getMessage("Stack trace"), 22);
        tableResult.addTextField(Shared.getMessage("Exception message"), 22);
        tableResult.addTextField(Shared.getMessage("Value"), 22);

        // The form only displays values; users cannot change annotation fields through it.
        tableResult.setEditable(false);
        tableResult.revalidate();

        return tableResult;
    }

    /**
     * Set value table input
     */
    private void setValueTableInput(Annotation annotation) {
        // Throws if the annotation timestamp is unsuitable for the format.
        tableInfo.setValue(Shared.getMessage("Timestamp"), dateFormat.format(annotation.timestamp));
        // The remaining fields are copied straight from the annotation without conversion.
        tableInfo.setValue(Shared.getMessage("Group"), annotation.group);
        tableInfo.setValue(Shared.getMessage("Message"), annotation.message);
        tableInfo.setValue(Shared.getMessage("Stack trace"), annotation.stackTrace);
        tableInfo.setValue(Shared.getMessage("Exception message"), annotation.exceptionMessage);
        tableInfo.setValue(Shared.getMessage("Value"), annotation.value);
    }


    /**
     * Turns table events into form updates. Only selection does anything; the other callbacks are
     * left empty.
     */
    private class MyFlatTableListener extends FlatTableListener {
        public void selection(Object[] objects) {
            // An empty or null selection leaves the form showing the last annotation.
            if (objects != null && objects.length > 0) {
                reloadEtdInformation((Annotation) objects[0]);
            }
        }

        public void modified(Object object) {
            //Not implemented
        }

        public void add(int i) {

        }

        public void doubleClick(Object[] objects) {
            //Not implemented
        }

        public void delete(Object[] objects, KeyEvent keyEvent) {
            //Not implemented
        }

        public void button(Object o, Object[] objects) {
            //Not implemented
        }
    }
}
