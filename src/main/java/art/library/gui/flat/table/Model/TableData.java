package art.library.gui.flat.table.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows and columns of a flat table. data holds every row in the order it was given;
 * dataFiltered holds the rows shown: those that pass the column filters, sorted by the column
 * named in properties.sortNameColumn. Row indexes (getData(int)) are indexes into dataFiltered.
 */
public class TableData {

    /** Sorting and editing state of a table. */
    public static class Properties {
        /** Title of the column the rows are sorted by; null keeps the given order. */
        public String sortNameColumn;
        public boolean sortAscendent = true;
        /** The table is in edit mode (FlatTable.setEditable). */
        public boolean editable = false;
    }

    public List<TableDataColumn> columns = new ArrayList<TableDataColumn>();
    /**
     * Both lists are only ever replaced, never changed in place: readers take one reference
     * without the lock and get a whole list.
     */
    public volatile List<Object> data = new ArrayList<Object>();
    public volatile List<Object> dataFiltered = new ArrayList<Object>();
    public Properties properties = new Properties();

    /** Most rows kept; adding beyond it drops the oldest rows. */
    private int maximumRows = Integer.MAX_VALUE;
    /** Filter text by column; a row is shown when each column's text contains its filter. */
    private final Map<TableDataColumn, String> filters = new HashMap<TableDataColumn, String>();
    /** Told after every change of the rows (the table repaints). */
    private Runnable changeListener;

    public void addTableColumn(TableDataColumn column) {
        columns.add(column);
    }

    public TableDataColumn getTableDataColumn(int column) {
        return columns.get(column);
    }

    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    public synchronized void setData(Object[] rows) {
        // Copied, so later changes to the caller's array do not reach data; null gives no rows.
        data = new ArrayList<Object>(rows == null ? new ArrayList<Object>() : Arrays.asList(rows));
        trim();
        refresh();
    }

    public void setData(List<?> rows) {
        setData(rows == null ? null : rows.toArray());
    }

    public synchronized void addData(Object row) {
        addData(new Object[] { row });
    }

    public synchronized void addData(Object[] rows) {
        List<Object> list = new ArrayList<Object>(data);
        list.addAll(Arrays.asList(rows));
        data = list;
        trim();
        refresh();
    }

    /** Adds a row keeping at most maximumRows rows (the oldest go first). */
    public synchronized void addData(Object row, int maximumRows) {
        // The limit stays for later calls too; the oldest rows go when the new one passes it.
        setMaximumRows(maximumRows);
        addData(row);
    }

    public synchronized void removeData(Object row) {
        List<Object> list = new ArrayList<Object>(data);
        // Removes only the first row equal to this one.
        list.remove(row);
        data = list;
        refresh();
    }

    public synchronized void clearData() {
        data = new ArrayList<Object>();
        refresh();
    }

    /** Every row, shown or not. */
    public Object[] getData() {
        return data.toArray();
    }

    /** Row shown at an index. */
    public Object getData(int row) {
        List<Object> rows = dataFiltered;
        // One reference, so the bounds check and get see the same list; out of range gives null.
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    public Object[] getData(int[] rows) {
        List<Object> result = new ArrayList<Object>();
        for (int row : rows) {
            // Indexes out of range are skipped, so the result can be shorter than rows.
            Object object = getData(row);
            if (object != null) {
                result.add(object);
            }
        }
        return result.toArray();
    }

    public synchronized void setMaximumRows(int maximumRows) {
        this.maximumRows = maximumRows;
        // Raising the limit never brings back rows already dropped.
        if (trim()) {
            refresh();
        }
    }

    /** Sets (or clears, with null or "") the filter of a column and applies it. */
    public synchronized void setFilter(TableDataColumn column, String text) {
        if (text == null || text.isEmpty()) {
            filters.remove(column);
        } else {
            filters.put(column, text.toLowerCase());
        }
        refresh();
    }

    /**
     * Keeps the newest rows at the end: 7 rows with a limit of 5 keep the last 5. A negative limit
     * makes subList throw.
     */
    private boolean trim() {
        if (data.size() <= maximumRows) {
            return false;
        }
        data = new ArrayList<Object>(data.subList(data.size() - maximumRows, data.size()));
        return true;
    }

    /** Recomputes the rows shown (filter, then sort) and tells the table. */
    public synchronized void refresh() {
        List<Object> rows = new ArrayList<Object>();
        for (Object row : data) {
            if (matches(row)) {
                rows.add(row);
            }
        }
        TableDataColumn sortColumn = null;
        // When two columns share the title, the last one sorts.
        for (TableDataColumn column : columns) {
            if (column.name != null && column.name.equals(properties.sortNameColumn)) {
                sortColumn = column;
            }
        }
        if (sortColumn != null) {
            final TableDataColumn column = sortColumn;
            Comparator<Object> comparator = (a, b) -> compare(column.getValue(a), column.getValue(b));
            // List.sort is stable, so rows that compare equal keep the order of data in either
            // direction.
            rows.sort(properties.sortAscendent ? comparator : comparator.reversed());
        }
        dataFiltered = rows;
        if (changeListener != null) {
            changeListener.run();
        }
    }

    private boolean matches(Object row) {
        for (Map.Entry<TableDataColumn, String> filter : filters.entrySet()) {
            // A missing value reads as "", so a set filter hides that row; every filter must
            // match.
            String text = filter.getKey().getText(filter.getKey().getValue(row)).toLowerCase();
            if (!text.contains(filter.getValue())) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            // Nulls come first when ascending.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Two Strings compare by case here, so "B" sorts before "a"; mixed types fall to text
        // ignoring case.
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }
}
