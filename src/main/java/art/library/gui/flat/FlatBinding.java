package art.library.gui.flat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Binding of an input component to an object: each edit is written to the object's attribute of
 * the given name. The name is a one-parameter method of the object (public or not, declared in its
 * class or a superclass), which is called with the value, or else a field, which is set. The value
 * is converted to the parameter's or field's type (String, numbers, boolean). A name with dots is
 * a path ("printer.name", "getDeviceInformation.latitude"): each name before the last is a field
 * or a method without parameters leading to the object that holds the attribute.
 */
public class FlatBinding {

    private final Object object;
    private final String name;

    public FlatBinding(Object object, String name) {
        this.object = object;
        this.name = name;
    }

    /**
     * Writes a value; a value that cannot be converted (text that is not a number for a number
     * field) is not written.
     */
    public void write(Object value) {
        // Every failure is swallowed: a broken path, an exception inside the setter, or
        // NumberFormatException from convert. The object is left unchanged and nothing is
        // reported.
        try {
            Object object = holder();
            // Last segment of the path; with no dot, lastIndexOf gives -1 and the whole name is
            // used.
            String name = this.name.substring(this.name.lastIndexOf('.') + 1);
            // Methods are tried before fields, from the object's class upwards. The first
            // one-parameter method of that name wins whatever its parameter type, in
            // getDeclaredMethods order.
            for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    if (method.getName().equals(name) && method.getParameterCount() == 1) {
                        method.setAccessible(true);
                        method.invoke(object, convert(value, method.getParameterTypes()[0]));
                        return;
                    }
                }
            }
            // A missing field moves the search on to the superclass.
            for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(object, convert(value, field.getType()));
                    return;
                } catch (NoSuchFieldException e) {
                }
            }
        } catch (Exception e) {
        }
    }

    /** Value of the attribute, when it is a field or a method without parameters. */
    public Object read() throws Exception {
        return get(holder(), name.substring(name.lastIndexOf('.') + 1));
    }

    /** The object holding the attribute: the end of the path before its last name. */
    private Object holder() throws Exception {
        Object holder = object;
        // An empty segment, from a leading or doubled dot, is skipped.
        String[] names = name.split("\\.");
        for (int i = 0; i < names.length - 1; i++) {
            if (!names[i].isEmpty()) {
                // A null link makes the next get throw NullPointerException; write drops it, read
                // passes it on.
                holder = get(holder, names[i]);
            }
        }
        return holder;
    }

    /** Value of a field or of a method without parameters of an object. */
    private static Object get(Object object, String name) throws Exception {
        // In each class a no-parameter method beats a field of the same name, and a subclass
        // member beats a superclass one.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == 0) {
                    method.setAccessible(true);
                    return method.invoke(object);
                }
            }
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field.get(object);
                }
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** A value as the given type: text for String, parsed numbers (rounded for integers), booleans. */
    static Object convert(Object value, Class<?> type) {
        // null passes through; for a primitive type, invoke or set then throws and write drops the
        // value.
        if (value == null || type.isInstance(value)) {
            return value;
        }
        String text = String.valueOf(value).trim();
        if (type == String.class) {
            return text;
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(text);
        }
        // Other types need a number: "2.6" gives 3 for an int. Out-of-range values wrap, so 300 as
        // a byte is 44.
        double number = Double.parseDouble(text);
        if (type == int.class || type == Integer.class) {
            return (int) Math.round(number);
        }
        if (type == long.class || type == Long.class) {
            return Math.round(number);
        }
        if (type == short.class || type == Short.class) {
            return (short) Math.round(number);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) Math.round(number);
        }
        if (type == float.class || type == Float.class) {
            return (float) number;
        }
        if (type == double.class || type == Double.class) {
            return number;
        }
        return value;
    }
}
