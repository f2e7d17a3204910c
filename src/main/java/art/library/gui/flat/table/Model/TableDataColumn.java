package art.library.gui.flat.table.Model;

import art.library.gui.flat.FlatBinding;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.text.MaskFormatter;

/**
 * One column of a flat table: its title, the path read from each row object, its width and how
 * the value is shown (renderType) and edited (editorType).
 *
 * The field path is a chain of names separated by dots; each name is a no-argument method or a
 * field of the previous value ("getDeviceInformation.name", "alarm.timestampActivation"), and
 * "name@3" takes element 3 of that array or list. When an object is given, the value is
 * object.field(row) instead.
 */
public class TableDataColumn {

    public static final int RENDER_ALPHANUMERIC = 0;
    public static final int RENDER_NUMERIC = 2;
    public static final int RENDER_COLOR = 3;
    public static final int RENDER_BUTTON_COLOR = 4;
    public static final int RENDER_DATETIME = 5;
    public static final int RENDER_BOOLEAN = 7;
    public static final int RENDER_DURATION = 8;

    public static final int EDITOR_NONE = 0;
    public static final int EDITOR_TEXT = 1;
    public static final int EDITOR_BOOLEAN = 7;

    public String name;
    public String tooltip;
    /** Path read from each row (see the class comment). */
    public String field;
    /** Width: a fraction of the table width (up to 1), or pixels above 1. */
    public float widht;
    public int minWidth = 0;
    public int maxWidth = 9999;
    public boolean visibility = true;
    public boolean editable = false;
    public int renderType = RENDER_ALPHANUMERIC;
    public int editorType = EDITOR_TEXT;
    public int horizontalAlingment;
    public SimpleDateFormat formatDate;
    public MaskFormatter formatMask;
    public NumberFormat formatNumber;
    /** When set, the value of a row is object.field(row). */
    public Object object;

    public TableDataColumn() {
    }

    private static TableDataColumn column(String name, Object object, String field, float width, boolean editable,
            boolean visibility, int alignment, int renderType, int editorType) {
        TableDataColumn column = new TableDataColumn();
        column.name = name;
        column.tooltip = name;
        column.object = object;
        column.field = field;
        column.widht = width;
        column.editable = editable;
        column.visibility = visibility;
        column.horizontalAlingment = alignment;
        column.renderType = renderType;
        column.editorType = editorType;
        return column;
    }

    private static TableDataColumn fixed(TableDataColumn column, int minWidth, int maxWidth) {
        column.minWidth = minWidth;
        column.maxWidth = maxWidth;
        // widht takes the maximum, which above 1 means pixels: minimum 40 and maximum 120 give 120
        // pixels.
        column.widht = maxWidth;
        return column;
    }

    public static TableDataColumn newTableDataColumnAlphanumeric(String name, String field, float width,
            boolean editable, boolean visibility, int alignment) {
        return column(name, null, field, width, editable, visibility, alignment, RENDER_ALPHANUMERIC, EDITOR_TEXT);
    }

    /**
     * method names a one-argument method of object, called with the row.
     */
    public static TableDataColumn newTableDataColumnAlphanumeric(String name, Object object, String method,
            float width, boolean editable, boolean visibility, int alignment) {
        return column(name, object, method, width, editable, visibility, alignment, RENDER_ALPHANUMERIC, EDITOR_TEXT);
    }

    public static TableDataColumn newTableDataColumnAlphanumeric(String name, String field, int minWidth,
            int maxWidth, boolean editable, boolean visibility, int alignment) {
        return fixed(newTableDataColumnAlphanumeric(name, field, 0f, editable, visibility, alignment), minWidth, maxWidth);
    }

    public static TableDataColumn newTableDataColumnNumeric(String name, String field, float width,
            boolean editable, boolean visibility, int alignment) {
        return column(name, null, field, width, editable, visibility, alignment, RENDER_NUMERIC, EDITOR_TEXT);
    }

    public static TableDataColumn newTableDataColumnNumeric(String name, Object object, String method, float width,
            boolean editable, boolean visibility, int alignment) {
        return column(name, object, method, width, editable, visibility, alignment, RENDER_NUMERIC, EDITOR_TEXT);
    }

    public static TableDataColumn newTableDataColumnNumeric(String name, String field, int minWidth, int maxWidth,
            boolean editable, boolean visibility, int alignment) {
        return fixed(newTableDataColumnNumeric(name, field, 0f, editable, visibility, alignment), minWidth, maxWidth);
    }

    public static TableDataColumn newTableDataColumnBoolean(String name, String field, float width,
            boolean editable, boolean visibility, int alignment) {
        return column(name, null, field, width, editable, visibility, alignment, RENDER_BOOLEAN, EDITOR_BOOLEAN);
    }

    public static TableDataColumn newTableDataColumnBoolean(String name, Object object, String method, float width,
            boolean editable, boolean visibility, int alignment) {
        return column(name, object, method, width, editable, visibility, alignment, RENDER_BOOLEAN, EDITOR_BOOLEAN);
    }

    public static TableDataColumn newTableDataColumnBoolean(String name, String field, int minWidth, int maxWidth,
            boolean editable, boolean visibility, int alignment) {
        return fixed(newTableDataColumnBoolean(name, field, 0f, editable, visibility, alignment), minWidth, maxWidth);
    }

    /** Date and time of a millisecond timestamp, as dd/MM/yyyy HH:mm:ss. */
    public static TableDataColumn newTableDataColumnDateTime(String name, String field, float width,
            boolean editable, boolean visibility, int alignment) {
        return newTableDataColumnDateTime(name, field, "dd/MM/yyyy HH:mm:ss", width, editable, visibility, alignment);
    }

    public static TableDataColumn newTableDataColumnDateTime(String name, String field, String format, float width,
            boolean editable, boolean visibility, int alignment) {
        // Date columns get no editor, whatever editable says.
        TableDataColumn column = column(name, null, field, width, editable, visibility, alignment, RENDER_DATETIME,
                EDITOR_NONE);
        // An invalid pattern makes SimpleDateFormat throw here.
        column.formatDate = new SimpleDateFormat(format);
        return column;
    }

    /** A duration in milliseconds, shown as [d d ]HH:mm:ss. */
    public static TableDataColumn newTableDataColumnDuration(String name, String field, float width,
            boolean editable, boolean visibility, int alignment) {
        return column(name, null, field, width, editable, visibility, alignment, RENDER_DURATION, EDITOR_NONE);
    }

    /** An RGB integer (or a Color) shown as a coloured cell. */
    public static TableDataColumn newTableDataColumnColor(String name, String field, float width, boolean editable,
            boolean visibility, int alignment) {
        return column(name, null, field, width, editable, visibility, alignment, RENDER_COLOR, EDITOR_NONE);
    }

    /** A coloured button; a click on it calls the listeners' button(row, selection). */
    public static TableDataColumn newTableDataColumnButtonColor(String name, String field, float width,
            boolean editable, boolean visibility, int alignment) {
        return column(name, null, field, width, editable, visibility, alignment, RENDER_BUTTON_COLOR, EDITOR_NONE);
    }

    /** Value of this column for a row object; null when the path cannot be read. */
    public Object getValue(Object row) {
        if (object == null) {
            return getValue(row, field);
        }
        try {
            // The first one-parameter method by that name; none found, or a failing call, gives
            // null.
            Method method = findMethod(object.getClass(), field, 1, false);
            // Lets non-public methods be called; when refused, the call fails and the value is
            // null.
            method.trySetAccessible();
            return method.invoke(object, row);
        } catch (Exception e) {
            return null;
        }
    }

    /** Value of a path (see the class comment) read from an object; null when it cannot be read. */
    public static Object getValue(Object object, String path) {
        try {
            Object value = object;
            // The dot is escaped because split takes a regular expression. A null value part way
            // gives null instead of failing.
            for (String part : path.split("\\.")) {
                if (value == null) {
                    return null;
                }
                int at = part.indexOf('@');
                if (at >= 0) {
                    // A bad index, an index that is not a number, or a value that is neither list
                    // nor array throws and ends as null.
                    value = element(read(value, part.substring(0, at)), Integer.parseInt(part.substring(at + 1)));
                } else {
                    value = read(value, part);
                }
            }
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    /** Text shown (and filtered on) for a value of this column. */
    public String getText(Object value) {
        if (value == null) {
            return "";
        }
        try {
            switch (renderType) {
                case RENDER_DATETIME:
                    // Needs a Number of milliseconds; any other type fails and shows its toString.
                    // Zero or less shows nothing.
                    long timestamp = ((Number) value).longValue();
                    // DateFormat.format(Object) takes a Number as milliseconds.
                    return timestamp <= 0 ? "" : formatDate().format(timestamp);
                case RENDER_DURATION:
                    return duration(((Number) value).longValue());
                case RENDER_NUMERIC:
                    // Only Numbers use formatNumber; other values in a numeric column show as they
                    // are.
                    if (formatNumber != null && value instanceof Number) {
                        return formatNumber.format(value);
                    }
                    return value.toString();
                default:
                    return value.toString();
            }
        } catch (Exception e) {
            return value.toString();
        }
    }

    /**
     * Same default as the factory, for columns set up by hand without a format.
     */
    private SimpleDateFormat formatDate() {
        if (formatDate == null) {
            formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        }
        return formatDate;
    }

    /** Milliseconds as "[d d ]HH:mm:ss"; 90061000 gives "1 d 01:01:01". Negative gives "". */
    private static String duration(long milliseconds) {
        if (milliseconds < 0) {
            return "";
        }
        // Fractions of a second are dropped: 1999 gives "00:00:01".
        long seconds = milliseconds / 1000;
        long days = seconds / 86400;
        // Hours come from the seconds within the day, so they stay below 24; whole days go in
        // front.
        String text = String.format("%02d:%02d:%02d", (seconds % 86400) / 3600, (seconds % 3600) / 60, seconds % 60);
        return days > 0 ? days + " d " + text : text;
    }

    /**
     * Writes a value edited in the table back to the row: the last name of the path is a
     * one-argument method or a field of the value the rest of the path leads to (see FlatBinding).
     */
    public void setValue(Object row, Object value) {
        Object target = row;
        String last = field;
        // For "alarm.state" the target is the value of "alarm" and "state" is written on it; with
        // no dot it is written on the row itself.
        int dot = field.lastIndexOf('.');
        if (dot >= 0) {
            target = getValue(row, field.substring(0, dot));
            last = field.substring(dot + 1);
        }
        // When the path to the target cannot be read, the edit is dropped.
        if (target != null) {
            new FlatBinding(target, last).write(value);
        }
    }

    /** A no-argument method or a field of that name: exact names first, then ignoring case. */
    private static Object read(Object value, String name) throws Exception {
        // The whole exact pass runs before the case-blind one, and in each a method wins over a
        // field of the same name. Names are used as written, so a getter needs its full name.
        for (boolean ignoreCase : new boolean[] { false, true }) {
            Method method = findMethod(value.getClass(), name, 0, ignoreCase);
            if (method != null) {
                method.trySetAccessible();
                return method.invoke(value);
            }
            Field f = findField(value.getClass(), name, ignoreCase);
            if (f != null) {
                f.trySetAccessible();
                return f.get(value);
            }
        }
        // getValue turns this into null.
        throw new NoSuchFieldException(name);
    }

    private static Object element(Object value, int index) {
        if (value instanceof List) {
            return ((List<?>) value).get(index);
        }
        // Array.get wraps primitives: an int[] element comes back as an Integer.
        return Array.get(value, index);
    }

    /** Method of a class or its superclasses by name and number of parameters. */
    private static Method findMethod(Class<?> type, String name, int parameters, boolean ignoreCase) {
        // Declared methods are walked from the class up, so non-public ones are found and an
        // override comes before the method it overrides. Among overloads with the same count the
        // first listed wins, and that order is not fixed.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getParameterCount() == parameters
                        && (ignoreCase ? method.getName().equalsIgnoreCase(name) : method.getName().equals(name))) {
                    return method;
                }
            }
        }
        // getMethods adds public methods inherited from interfaces, such as default methods, which
        // the walk above does not reach.
        for (Method method : type.getMethods()) {
            if (method.getParameterCount() == parameters
                    && (ignoreCase ? method.getName().equalsIgnoreCase(name) : method.getName().equals(name))) {
                return method;
            }
        }
        return null;
    }

    /** Field of a class or its superclasses by name. */
    private static Field findField(Class<?> type, String name, boolean ignoreCase) {
        // A subclass field hides a superclass field of the same name.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (ignoreCase ? f.getName().equalsIgnoreCase(name) : f.getName().equals(name)) {
                    return f;
                }
            }
        }
        return null;
    }
}
