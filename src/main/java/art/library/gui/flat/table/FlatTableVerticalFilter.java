package art.library.gui.flat.table;

import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Flat table with a filter field under each column title. A row is shown only when, for every
 * field with text, the text shown in that column contains it (ignoring case); clearing the
 * fields shows every row again. Filter listeners hear each change of the filter.
 */
public class FlatTableVerticalFilter extends FlatTable {

    /** Hears the filter of a table: applied() runs after each change of the rows shown. */
    public abstract class FlatTableFilterListener {
        public abstract void applied();
    }

    /** One filter field per column, in column order. */
    final List<FlatTextField> filterFields = new ArrayList<FlatTextField>();
    private final List<FlatTableFilterListener> filterListeners = new ArrayList<FlatTableFilterListener>();
    private final FlatPanel panelFilters = new FlatPanel() {
        @Override
        public void doLayout() {
            // Fields start with zero bounds, so a field whose column is not in the view takes no
            // space.
            int x = 0;
            for (FlatTextField field : filterFields) {
                field.setBounds(0, 0, 0, 0);
            }
            // Walks the columns in view order but picks fields by model index, so a dragged column
            // keeps its own field; x sums the widths, so widths 100 and 60 put the second field at
            // x 100.
            for (int i = 0; i < table.getColumnCount(); i++) {
                int width = table.getColumnModel().getColumn(i).getWidth();
                int model = table.convertColumnIndexToModel(i);
                // A column with no field of its model index gets none but still moves x on.
                if (model >= 0 && model < filterFields.size()) {
                    filterFields.get(model).setBounds(x, 0, width, getHeight());
                }
                x += width;
            }
        }
    };
    private final FlatPanel header = new FlatPanel();
    private JSpinner spinnerRows;

    public FlatTableVerticalFilter() {
        this(null);
    }

    public FlatTableVerticalFilter(String name) {
        super(name);
        panelFilters.setLayout(null);
        // Only the height counts, because BorderLayout stretches the panel to the header's width.
        panelFilters.setPreferredSize(new Dimension(0, 24));
        header.setLayout(new BorderLayout());
        // The table header and the filter row share one column header view, so the fields scroll
        // sideways with the columns.
        header.add(table.getTableHeader(), BorderLayout.NORTH);
        header.add(panelFilters, BorderLayout.SOUTH);
        scrollPane.setColumnHeaderView(header);
        table.getColumnModel().addColumnModelListener(new ColumnListener());
    }

    /** Builds the columns and one filter field per column. */
    @Override
    public void initialise() {
        super.initialise();
        // Dropping the old fields first keeps exactly one field per column, at the column's model
        // index.
        panelFilters.removeAll();
        filterFields.clear();
        for (TableDataColumn column : tableData.columns) {
            FlatTextField field = new FlatTextField();
            field.setToolTipText(column.name);
            // Every insert or removal passes the whole text again; an empty field clears that
            // column's filter.
            field.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    filter(column, field.getText());
                }

                public void removeUpdate(DocumentEvent e) {
                    filter(column, field.getText());
                }

                public void changedUpdate(DocumentEvent e) {
                    filter(column, field.getText());
                }
            });
            filterFields.add(field);
            panelFilters.add(field);
        }
        // The panel has no layout manager, so revalidate is what brings doLayout to place the new
        // fields.
        panelFilters.revalidate();
        panelFilters.repaint();
    }

    /** The JTable puts its bare header back in the scroll pane when shown; keep the filters. */
    @Override
    public void addNotify() {
        super.addNotify();
        // Adding the header again takes it out of whatever parent it had.
        if (table.getTableHeader() != null) {
            header.add(table.getTableHeader(), BorderLayout.NORTH);
        }
        scrollPane.setColumnHeaderView(header);
    }

    public void addFlatFilterListener(FlatTableFilterListener listener) {
        filterListeners.add(listener);
    }

    /**
     * Lets the user choose how many rows the table keeps, from minimum to maximum; rows starts
     * as the number kept (tableData.setMaximumRows).
     */
    public void setNumberOfRows(int minimum, int rows, int maximum) {
        // Applied before the spinner exists, so the rows kept match its starting value.
        tableData.setMaximumRows(rows);
        if (spinnerRows == null) {
            spinnerRows = new JSpinner();
            spinnerRows.setPreferredSize(new Dimension(80, 22));
            // The listener sits on the spinner, not on its model, so it keeps working when a later
            // call swaps the model.
            spinnerRows.addChangeListener((ChangeEvent e) ->
                    tableData.setMaximumRows(((Number) spinnerRows.getValue()).intValue()));
            FlatPanel panelRows = new FlatPanel();
            panelRows.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 2));
            panelRows.add(new FlatLabel("Rows"));
            panelRows.add(spinnerRows);
            add(panelRows, BorderLayout.SOUTH);
        }
        // SpinnerNumberModel throws unless minimum <= rows <= maximum; by then the row limit is
        // already set.
        spinnerRows.setModel(new SpinnerNumberModel(rows, minimum, maximum, 1));
        revalidate();
    }

    private void filter(TableDataColumn column, String text) {
        tableData.setFilter(column, text);
    }

    @Override
    protected void filtered() {
        // A copy, so a listener may add listeners while it is being told.
        for (FlatTableFilterListener listener : new ArrayList<FlatTableFilterListener>(filterListeners)) {
            listener.applied();
        }
    }

    /** Keeps the filter fields under their columns when columns are resized or rebuilt. */
    private class ColumnListener implements TableColumnModelListener {
        public void columnAdded(TableColumnModelEvent e) {
            panelFilters.revalidate();
        }

        public void columnRemoved(TableColumnModelEvent e) {
            panelFilters.revalidate();
        }

        public void columnMoved(TableColumnModelEvent e) {
            // Moves and resizes redo the positions at once, so the fields follow a column while it
            // is dragged.
            panelFilters.doLayout();
        }

        public void columnMarginChanged(ChangeEvent e) {
            panelFilters.doLayout();
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }
    }
}
