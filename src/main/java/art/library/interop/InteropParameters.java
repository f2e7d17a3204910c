package art.library.interop;

import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;

import java.util.ArrayList;
import java.util.List;

/**
 * The request sent to a server: name/value pairs plus a body. The "service" and "operation"
 * parameters pick the handler on the server; the body travels encoded by {@link Serialization}
 * in the "body-content" parameter.
 */
public class InteropParameters {

    private static final String BODY_CONTENT = "body-content";

    /**
     * Insertion order is kept, and lookups return the first match, so a name added twice keeps
     * answering with its earlier value.
     */
    private List<InteropParameter> lparameter = new ArrayList<>();

    public InteropParameters() {
    }

    public void addParameter(InteropParameter parameter) {
        lparameter.add(parameter);
    }

    public void addParameter(String name, Object value) {
        addParameter(new InteropParameter(name, value));
    }

    /**
     * Appends every element; parameters already present under the same names are not replaced.
     */
    public void addParameters(List<InteropParameter> lparameter) {
        this.lparameter.addAll(lparameter);
    }

    /**
     * Replaces the parameters of the same name, or adds it when there is none.
     */
    public void setParameter(InteropParameter parameter) {
        // A parameter with a null name matches nothing, so it is only appended, never replaces
        // another.
        lparameter.removeIf(p -> p.getName() != null && p.getName().equals(parameter.getName()));
        lparameter.add(parameter);
    }

    /**
     * The value of the first parameter of that name, or null.
     */
    public Object getParameterValue(String name) {
        for (InteropParameter parameter : lparameter) {
            if (parameter.getName() != null && parameter.getName().equals(name)) {
                return parameter.getValue();
            }
        }
        return null;
    }

    public void addBodycontent(Object object) {
        // The body is stored as JSON text, so a reader must name the class to decode it as; a
        // second call replaces the first body.
        setParameter(new InteropParameter(BODY_CONTENT, Serialization.toString(object)));
    }

    /**
     * Decodes the body as the given class; null when there is no body.
     */
    public Object getBodyContentValue(Class<?> type) throws SerializationException {
        Object body = getParameterValue(BODY_CONTENT);
        if (body == null) return null;
        // Expects the String written by addBodycontent; any other value under this name fails the
        // cast.
        return Serialization.deserialize(type, (String) body);
    }
}
