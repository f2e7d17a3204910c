package art.library.interop;

/**
 * A named value sent to a server inside {@link InteropParameters}.
 */
public class InteropParameter {

    private String name;
    private Object value;

    /**
     * No-argument constructor so the JSON mapper can build the object before filling its fields.
     */
    public InteropParameter() {
    }

    public InteropParameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
