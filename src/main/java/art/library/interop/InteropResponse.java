package art.library.interop;

import java.util.Arrays;

/**
 * The answer of a server: one or more values, and an optional message for the operator.
 */
public class InteropResponse {

    /**
     * Starts empty rather than null so getValue and getResponse work on a response built with no
     * value.
     */
    private Object[] value = new Object[0];
    private String message;

    public InteropResponse() {
    }

    /**
     * The values of an answer: the elements of an array (of objects), else the one value.
     */
    public InteropResponse(Object value) {
        // A primitive array such as int[] is not an Object[] and becomes one value; a null value
        // becomes a single null element.
        this.value = (value instanceof Object[]) ? (Object[]) value : new Object[] { value };
    }

    public Object[] getValue() {
        return value;
    }

    /**
     * The values as an array of the given type (for instance Device[].class).
     */
    public Object[] getValue(Class<? extends Object[]> type) {
        // Every element must fit the requested component type, or an ArrayStoreException is
        // thrown.
        return Arrays.copyOf(value, value.length, type);
    }

    /**
     * The single value of the response (the first one), or null when there is none.
     */
    public Object getResponse() {
        return value != null && value.length > 0 ? value[0] : null;
    }

    public String getMessage() {
        return message;
    }
}
