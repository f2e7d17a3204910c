package art.library.gui.flat.table;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.Model.TableData;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Flat table: a JTable (table) over the rows and columns of tableData, in a scroll pane. Columns
 * are added to tableData, then initialise() builds them. Listeners hear selection, double
 * clicks, edits, the Delete key (when deletable), the Insert key (when newable) and clicks on
 * button columns. Cells are edited only while the table allows editing, is in edit mode
 * (setEditable) and the column is editable.
 */
public class FlatTable extends FlatPanel {

    /** Look of the table: the panel look plus the look of its cells. */
    public static class Look extends FlatPanel.Look {
        public Font cellFont = FlatGUI.lookDesign.getFont("list.font");
        public Font cellFontSelected = FlatGUI.lookDesign.getFont("list.font.selected");
        public boolean cellOpaque = FlatGUI.lookDesign.getBoolean("list.opaque");
        public boolean cellOpaqueSelected = true;
        public Color cellColorBackground = FlatGUI.lookDesign.getColor("list.color.background");
        public Color cellColorForeground = FlatGUI.lookDesign.getColor("list.color.foreground");
        public Color cellColorBackgroundSelected = FlatGUI.lookDesign.getColor("list.color.selected.background");
        public Color cellColorForegroundSelected = FlatGUI.lookDesign.getColor("list.color.selected.foreground");
    }

    public JTable table;
    public TableData tableData = new TableData();

    protected JScrollPane scrollPane;
    private final List<FlatTableListener> listeners = new ArrayList<FlatTableListener>();
    private Look look;
    private final Map<String, FlatCellRender> renders = new HashMap<String, FlatCellRender>();
    private final TableModel model = new TableModel();
    private boolean allowEditing = true;
    private boolean deletable = true;
    private boolean newable = true;
    /** True while rows are being replaced: selection events are not passed on then. */
    private boolean refreshing = false;
    /** Rows the JTable shows: tableData.dataFiltered as of the last repaint on the event thread. */
    private List<Object> shown = new ArrayList<Object>();
    private JTable index;

    public FlatTable() {
        this(null);
    }

    /** @param name name of the table (identifies it, for example in saved settings). */
    public FlatTable(String name) {
        setName(name);
        table = new JTable(model);
        table.setFillsViewportHeight(true);
        // The row-number column copies this height so that its numbers line up with the rows.
        table.setRowHeight(22);
        table.setShowVerticalLines(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Columns cannot be reordered, so a view column index always equals its index in
        // tableData.columns; initialise, clicked, the header click and setFlatCellRender rely on
        // this.
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setBackground(getLook().cellColorBackground);
        table.getSelectionModel().addListSelectionListener(e -> {
            // Adjusting events are skipped, and so are events during dataChanged, which sends its
            // own selection event only when the selection really changed.
            if (!e.getValueIsAdjusting() && !refreshing) {
                Object[] selection = getSelectedData();
                for (FlatTableListener listener : listeners()) {
                    listener.selection(selection);
                }
            }
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                clicked(e);
            }
        });
        table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_DELETE && deletable) {
                    Object[] selection = getSelectedData();
                    for (FlatTableListener listener : listeners()) {
                        listener.delete(selection, e);
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_INSERT && newable) {
                    for (FlatTableListener listener : listeners()) {
                        // The row is -1 when nothing is selected.
                        listener.add(table.getSelectedRow());
                    }
                }
            }
        });
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // columnAtPoint gives -1 outside the columns.
                int column = table.columnAtPoint(e.getPoint());
                if (column >= 0) {
                    sortBy(tableData.columns.get(column).name);
                }
            }
        });
        // tableData calls this on every change, possibly off the event thread; dataChanged moves
        // the work onto it.
        tableData.setChangeListener(this::dataChanged);
        scrollPane = new JScrollPane(table);
        scrollPane.setBorder(null);
        scrollPane.getViewport().setBackground(getLook().cellColorBackground);
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }

    @Override
    public Look getLook() {
        if (look == null) {
            look = new Look();
        }
        return look;
    }

    /** Builds the table columns from tableData.columns; call it after adding them. */
    public void initialise() {
        // A structure change makes the JTable rebuild its TableColumns, dropping earlier widths,
        // renderers and editors, so these are set afterwards.
        model.fireTableStructureChanged();
        for (int i = 0; i < tableData.columns.size(); i++) {
            TableDataColumn data = tableData.columns.get(i);
            TableColumn column = table.getColumnModel().getColumn(i);
            // Hidden columns keep their place with zero width, so the indexes still match
            // tableData.columns.
            if (!data.visibility) {
                column.setMinWidth(0);
                column.setMaxWidth(0);
                column.setPreferredWidth(0);
            } else if (data.widht > 1) {
                column.setMinWidth(data.minWidth);
                // The maximum is never below the minimum.
                column.setMaxWidth(Math.max(data.minWidth, data.maxWidth));
                column.setPreferredWidth((int) data.widht);
            } else {
                column.setMinWidth(data.minWidth);
                column.setMaxWidth(data.maxWidth);
                column.setPreferredWidth(Math.max(1, (int) (data.widht * 1000)));
            }
            FlatCellRender render = renders.get(data.name);
            // Each column without a registered renderer gets its own FlatCellRender.
            column.setCellRenderer(render != null ? render : new FlatCellRender(this));
            if (data.editorType == TableDataColumn.EDITOR_BOOLEAN) {
                column.setCellEditor(new DefaultCellEditor(new JCheckBox()));
            }
            column.setHeaderValue(data.name);
        }
        // The refresh fills the rows through dataChanged.
        tableData.refresh();
        revalidate();
    }

    /** Renderer of the column with this title (after initialise). */
    public void setFlatCellRender(String columnName, FlatCellRender render) {
        // The renderer is kept so that a later initialise uses it too; before initialise the loop
        // finds no columns and only stores it.
        renders.put(columnName, render);
        for (int i = 0; i < tableData.columns.size() && i < table.getColumnCount(); i++) {
            if (tableData.columns.get(i).name.equals(columnName)) {
                table.getColumnModel().getColumn(i).setCellRenderer(render);
            }
        }
        table.repaint();
    }

    public void addFlatTableListener(FlatTableListener listener) {
        // The list is locked because listeners may be added or removed from other threads; events
        // always go to a copy.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeFlatTableListener(FlatTableListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private List<FlatTableListener> listeners() {
        synchronized (listeners) {
            // A copy, so a listener may add or remove listeners during a callback.
            return new ArrayList<FlatTableListener>(listeners);
        }
    }

    /** Edit mode: editable columns can be edited while it is on (and editing is allowed). */
    public void setEditable(boolean editable) {
        tableData.properties.editable = editable;
        if (!editable && table.isEditing()) {
            // Cancelling throws away the value being typed instead of storing it.
            table.getCellEditor().cancelCellEditing();
        }
    }

    /** Whether cells may be edited at all. */
    public void allowEditing(boolean allow) {
        allowEditing = allow;
    }

    /** Whether the Delete key is passed to the listeners. */
    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    /** Whether the Insert key is passed to the listeners. */
    public void setNewable(boolean newable) {
        this.newable = newable;
    }

    /** Shows the row numbers (1, 2, ...) beside the rows. */
    public void setIndexable(boolean indexable) {
        if (!indexable) {
            scrollPane.setRowHeaderView(null);
            index = null;
            return;
        }
        // The numbers are view positions from 1; dataChanged refreshes this model whenever the
        // rows change.
        index = new JTable(new AbstractTableModel() {
            public int getRowCount() {
                return table.getRowCount();
            }

            public int getColumnCount() {
                return 1;
            }

            public Object getValueAt(int row, int column) {
                return row + 1;
            }
        });
        index.setRowHeight(table.getRowHeight());
        // Disabled and not focusable, so clicks on the numbers neither select nor edit.
        index.setEnabled(false);
        index.setFocusable(false);
        index.setShowGrid(false);
        DefaultTableCellRenderer render = new DefaultTableCellRenderer();
        render.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        render.setForeground(Color.gray);
        index.setDefaultRenderer(Object.class, render);
        index.setPreferredScrollableViewportSize(new java.awt.Dimension(45, 0));
        scrollPane.setRowHeaderView(index);
    }

    /** Rows selected, as row objects. */
    public Object[] getSelectedData() {
        // This reads shown, not tableData, so row indexes match what the JTable shows even after
        // dataFiltered changes and before the event thread catches up.
        List<Object> rows = shown;
        List<Object> result = new ArrayList<Object>();
        for (int row : table.getSelectedRows()) {
            // Rows beyond shown are skipped.
            if (row < rows.size()) {
                result.add(rows.get(row));
            }
        }
        return result.toArray();
    }

    /** Every row (tableData.getData()). */
    public Object[] getData() {
        return tableData.getData();
    }

    public void clearSelection() {
        table.clearSelection();
    }

    public void setSelectedRow(int row) {
        if (row >= 0 && row < table.getRowCount()) {
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }

    public void setSelectedRows(int[] rows) {
        table.clearSelection();
        for (int row : rows) {
            if (row >= 0 && row < table.getRowCount()) {
                table.addRowSelectionInterval(row, row);
            }
        }
    }

    /** Selects the rows holding these objects (equal objects). */
    public void setSelectedObjects(Object[] objects) {
        List<Object> wanted = Arrays.asList(objects);
        List<Object> rows = shown;
        // The selection is cleared first, so objects not found leave nothing selected; rows are
        // matched with equals.
        table.clearSelection();
        for (int row = 0; row < rows.size() && row < table.getRowCount(); row++) {
            if (wanted.contains(rows.get(row))) {
                table.addRowSelectionInterval(row, row);
            }
        }
    }

    /** Part of the rows in view, to restore it with setScrollPosition. */
    public Rectangle getScrollPosition() {
        return table.getVisibleRect();
    }

    public void setScrollPosition(Rectangle rectangle) {
        if (rectangle != null) {
            // Run later, so the scroll takes effect after pending row updates and layout.
            SwingUtilities.invokeLater(() -> table.scrollRectToVisible(rectangle));
        }
    }

    /** Sorts by a column; a second click on the same column reverses the order. */
    private void sortBy(String name) {
        if (name == null) {
            return;
        }
        if (name.equals(tableData.properties.sortNameColumn)) {
            tableData.properties.sortAscendent = !tableData.properties.sortAscendent;
        } else {
            tableData.properties.sortNameColumn = name;
            tableData.properties.sortAscendent = true;
        }
        tableData.refresh();
    }

    private void clicked(MouseEvent e) {
        // A double-click sends the selection rather than the clicked row; the first click of the
        // pair has already selected it.
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
            Object[] selection = getSelectedData();
            for (FlatTableListener listener : listeners()) {
                listener.doubleClick(selection);
            }
            return;
        }
        int row = table.rowAtPoint(e.getPoint());
        int column = table.columnAtPoint(e.getPoint());
        // A click on a colour button column sends the clicked row's object together with the
        // current selection.
        if (row >= 0 && column >= 0
                && tableData.columns.get(column).renderType == TableDataColumn.RENDER_BUTTON_COLOR) {
            Object object = shown.get(row);
            Object[] selection = getSelectedData();
            for (FlatTableListener listener : listeners()) {
                listener.button(object, selection);
            }
        }
    }

    /** Rows changed: repaint them on the event thread, keeping the selected objects selected. */
    private void dataChanged() {
        Runnable update = () -> {
            // The selected objects are read from the old rows before shown is replaced.
            Object[] selected = getSelectedData();
            // This silences the selection events fired while the model clears the selection and
            // the old objects are selected again.
            refreshing = true;
            try {
                // shown is only replaced on the event thread, so the model and the JTable always
                // agree on the rows.
                shown = tableData.dataFiltered;
                model.fireTableDataChanged();
                if (selected.length > 0) {
                    setSelectedObjects(selected);
                }
                if (index != null) {
                    ((AbstractTableModel) index.getModel()).fireTableDataChanged();
                }
            } finally {
                // In finally, so an exception cannot leave selection events silenced.
                refreshing = false;
            }
            Object[] now = getSelectedData();
            // Elements are compared in order with equals. Listeners hear once if the selection
            // changed, for example when a selected row was filtered out.
            if (!Arrays.equals(selected, now)) {
                for (FlatTableListener listener : listeners()) {
                    listener.selection(now);
                }
            }
            filtered();
        };
        // Swing models and components are only touched on the event dispatch thread.
        if (SwingUtilities.isEventDispatchThread()) {
            update.run();
        } else {
            SwingUtilities.invokeLater(update);
        }
    }

    /** Called after the rows shown change. */
    protected void filtered() {
    }

    /** The table model: one row per row shown, one column per tableData column. */
    private class TableModel extends AbstractTableModel {
        public int getRowCount() {
            return shown.size();
        }

        public int getColumnCount() {
            return tableData.columns.size();
        }

        @Override
        public String getColumnName(int column) {
            return tableData.columns.get(column).name;
        }

        public Object getValueAt(int row, int column) {
            List<Object> rows = shown;
            // Rows beyond shown give null.
            return row < rows.size() ? tableData.columns.get(column).getValue(rows.get(row)) : null;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // A cell is editable only when editing is allowed, edit mode is on and the column is
            // editable.
            return allowEditing && tableData.properties.editable && tableData.columns.get(column).editable;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            Object object = shown.get(row);
            try {
                // If setValue throws, the exception skips the listeners, so they hear only of
                // successful edits.
                tableData.columns.get(column).setValue(object, value);
                for (FlatTableListener listener : listeners()) {
                    listener.modified(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The table is repainted even after a failure, so it shows whatever value the object
            // now holds.
            table.repaint();
        }
    }
}
