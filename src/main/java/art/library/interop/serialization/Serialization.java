package art.library.interop.serialization;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;
import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGUniverse;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The wire protocol between the client and its servers, and the one encoding of objects (JSON
 * with class names) that clone, equals and toString reuse.
 *
 * A request is the method name (writeUTF) and the encoded argument; the reply is a boolean (true:
 * a result follows, false: an error follows) and the encoded result, or the error's message and
 * stack text. Every encoded block is an int length and that many UTF-8 bytes.
 */
public class Serialization {

    /**
     * One shared mapper for the whole process; its configuration must stay inside createMapper.
     */
    private static final ObjectMapper mapper = createMapper();

    private static ObjectMapper createMapper() {
        // JSON without a class name reads as the declared class, unknown properties are skipped,
        // and field-less objects such as DeviceConfiguration still encode.
        ObjectMapper mapper = JsonMapper.builder()
                .enable(MapperFeature.USE_BASE_TYPE_AS_DEFAULT_IMPL)
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
                .build();
        // Only fields, of any visibility, make up the encoding; getters such as getIdentifier are
        // never written, and transient fields are left out.
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

        // Class names go with every non-final value (objects and arrays), so concrete classes
        // survive in Object and abstract fields. Fields declared as collections or maps carry no
        // wrapper of their own (their elements are typed), so hand-written JSON files can hold
        // plain lists; an object without its class name is read as the declared class. Only
        // arrays and classes of this library and client and of java.lang, java.util and java.awt
        // (colours, points) are read by name.
        BasicPolymorphicTypeValidator validator = BasicPolymorphicTypeValidator.builder()
                .allowIfSubTypeIsArray()
                .allowIfSubType("art.library.")
                .allowIfSubType("art.client.")
                .allowIfSubType("java.lang.")
                .allowIfSubType("java.util.")
                .allowIfSubType("java.awt.")
                .build();
        ObjectMapper.DefaultTypeResolverBuilder typer = new ObjectMapper.DefaultTypeResolverBuilder(
                ObjectMapper.DefaultTyping.NON_FINAL, validator) {
            @Override
            public boolean useForType(JavaType type) {
                if (type.isCollectionLikeType() || type.isMapLikeType()) return false;
                return super.useForType(type);
            }
        };
        // Class names are written as a property inside each JSON object, under their fully
        // qualified name.
        typer.init(JsonTypeInfo.Id.CLASS, null);
        typer.inclusion(JsonTypeInfo.As.PROPERTY);
        mapper.setDefaultTyping(typer);
        return mapper;
    }

    //#region ENCODING

    private static byte[] encode(Object object) throws IOException {
        // Written as Object so the top-level value carries its class name and decode can rebuild
        // it without being told the type.
        return mapper.writerFor(Object.class).writeValueAsBytes(object);
    }

    private static Object decode(byte[] data) throws IOException {
        return mapper.readerFor(Object.class).readValue(data);
    }

    /**
     * The JSON text of an object, read back with {@link #deserialize(Class, String)}.
     */
    public static String toString(Object object) {
        try {
            // Guard needed because null has no class to write for; the literal "null" reads back
            // as null.
            if (object == null) return "null";
            // Written for the object's own class, so deserialize must be given that class or a
            // supertype when a class name is included.
            return mapper.writerFor(object.getClass()).writeValueAsString(object);
        } catch (IOException e) {
            // Unchecked so callers such as addBodycontent need no throws clause.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static Object deserialize(Class<?> type, String text) throws SerializationException {
        try {
            return mapper.readerFor(type).readValue(text);
        } catch (IOException e) {
            throw new SerializationException(e.getMessage(), e);
        }
    }

    public static Object deserialize(Class<?> type, InputStream stream) throws SerializationException {
        try {
            return mapper.readerFor(type).readValue(stream);
        } catch (IOException e) {
            throw new SerializationException(e.getMessage(), e);
        }
    }

    /**
     * A deep copy made by encoding and decoding the object.
     */
    @SuppressWarnings("unchecked")
    public static <T> T clone(Object object) {
        try {
            // Only encoded fields survive; transient ones are rebuilt by the constructor, so a
            // cloned Device gets its own new DeviceGraphics.
            return (T) decode(encode(object));
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * A new diagram read from SVG data (as the client loads a device symbol's), so that whoever
     * draws with it does not touch the diagram of the data's owner; null for no data.
     */
    public static SVGDiagram clone(byte[] dataSVG) {
        // An empty array gives null; a null array throws NullPointerException.
        if (dataSVG.length == 0) return null;
        try (ByteArrayInputStream bis = new ByteArrayInputStream(dataSVG)) {
            // A fresh universe per call, so the returned diagram shares no state with other loads
            // of the same data.
            SVGUniverse svgUniverse = new SVGUniverse();
            return svgUniverse.getDiagram(svgUniverse.loadSVG(bis, "diagram", true));
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * True when both objects have the same encoding (the order of object properties aside).
     */
    public static boolean equals(Object a, Object b) throws SerializationException {
        try {
            // Compares JSON trees: object properties compare regardless of order, arrays in order,
            // and class names take part, so equal fields in different classes are unequal.
            return mapper.readTree(encode(a)).equals(mapper.readTree(encode(b)));
        } catch (IOException e) {
            throw new SerializationException(e.getMessage(), e);
        }
    }

    //#endregion

    //#region CLIENT

    /**
     * Sends a request with no argument over an open stream pair and returns the result.
     */
    public static Object invoke(String method, DataInputStream dis, DataOutputStream dos) throws SerializationException {
        // The argument is sent as JSON null; the server then picks a no-parameter method of that
        // name or a one-parameter method with a reference type.
        return invoke(method, null, dis, dos);
    }

    /**
     * Sends a request over an open stream pair and returns the result; an error raised by the
     * server is rethrown here, a broken exchange becomes a SerializationException.
     */
    public static Object invoke(String method, Object object, DataInputStream dis, DataOutputStream dos) throws SerializationException {
        boolean ok;
        byte[] data;
        String stackMessage = null;
        try {
            // writeUTF limits the method name to 65535 encoded bytes.
            dos.writeUTF(method);
            writeBlock(dos, encode(object));
            // Flush before waiting for the reply, or a buffered stream underneath could hold the
            // request while both ends wait.
            dos.flush();
            ok = dis.readBoolean();
            // On success this block is the encoded result, on failure the error's message, in the
            // order listen and writeError write them.
            data = readBlock(dis);
            // The stack text is sent only on failure and must be read before the stream pair is
            // used again.
            if (!ok) stackMessage = new String(readBlock(dis), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SerializationException(e.getMessage(), e);
        }
        // Carries the server's message and stack text but no cause.
        if (!ok) throw new SerializationException(new String(data, StandardCharsets.UTF_8), stackMessage);
        try {
            return decode(data);
        } catch (IOException e) {
            throw new SerializationException(e.getMessage(), e);
        }
    }

    /**
     * Sends a request over a new socket, waiting at most timeout milliseconds to connect and for
     * the reply.
     */
    public static Object invoke(String method, Object object, String address, int port, int timeout) throws IOException, SerializationException {
        // The socket is closed after one exchange, so every call opens a new connection.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), timeout);
            // A read timeout while waiting for the reply surfaces as a SerializationException from
            // the inner invoke; a failed connect stays an IOException.
            socket.setSoTimeout(timeout);
            DataInputStream dis = new DataInputStream(socket.getInputStream());
            DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
            return invoke(method, object, dis, dos);
        }
    }

    //#endregion

    //#region SERVER

    /**
     * Serves one request: reads it, calls the implementation's public method of that name with
     * the decoded argument, and writes back its result or the error it raised. Throws when the
     * stream breaks (for instance when the other end closes it).
     */
    public static void listen(Object implementation, DataInputStream dis, DataOutputStream dos) throws IOException {
        // Reads must mirror invoke's writes: method name, then one block.
        String methodName = dis.readUTF();
        byte[] data = readBlock(dis);

        byte[] result;
        try {
            // Decoding errors, missing methods and argument mismatches all go back as error
            // replies; only write failures escape as IOException.
            Object argument = decode(data);
            Method method = findMethod(implementation.getClass(), methodName, argument);
            // A null argument goes to a no-parameter method when that is the one found; otherwise
            // it is passed as the single argument.
            Object value = argument == null && method.getParameterCount() == 0
                    ? method.invoke(implementation)
                    : method.invoke(implementation, argument);
            result = encode(value);
        } catch (InvocationTargetException e) {
            writeError(dos, e.getCause());
            return;
        } catch (Exception e) {
            writeError(dos, e);
            return;
        }
        // The result is encoded in full before anything is written, so an encoding failure can
        // still be sent as an error reply.
        dos.writeBoolean(true);
        writeBlock(dos, result);
        dos.flush();
    }

    private static Method findMethod(Class<?> type, String name, Object argument) throws NoSuchMethodException {
        // getMethods lists public methods, inherited ones included, in no fixed order, so among
        // overloads that all accept the argument, the first listed wins.
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name)) continue;
            if (argument == null && method.getParameterCount() == 0) return method;
            if (method.getParameterCount() == 1) {
                Class<?> parameter = method.getParameterTypes()[0];
                // A null argument matches any reference parameter; otherwise the boxed type must
                // accept it, e.g. JSON 5 decodes to Integer and matches int or Number but not
                // long.
                if (argument == null ? !parameter.isPrimitive() : box(parameter).isInstance(argument)) return method;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    /**
     * Maps a primitive parameter to its wrapper so isInstance can test a decoded argument; the
     * last case is char.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private static void writeError(DataOutputStream dos, Throwable error) throws IOException {
        String stackMessage;
        // A SerializationException that already carries stack text, such as one received from a
        // further server, passes that text on unchanged.
        if (error instanceof SerializationException && ((SerializationException) error).getStackMessage() != null) {
            stackMessage = ((SerializationException) error).getStackMessage();
        } else {
            StringWriter sw = new StringWriter();
            error.printStackTrace(new PrintWriter(sw));
            stackMessage = sw.toString();
        }
        // An exception without a message sends its toString, so the client always gets a message.
        String message = error.getMessage() != null ? error.getMessage() : error.toString();
        dos.writeBoolean(false);
        writeBlock(dos, message.getBytes(StandardCharsets.UTF_8));
        // After false come two blocks: the message, then the stack text.
        writeBlock(dos, stackMessage.getBytes(StandardCharsets.UTF_8));
        dos.flush();
    }

    //#endregion

    //#region FRAMING

    private static void writeBlock(DataOutputStream dos, byte[] data) throws IOException {
        // The length is a 4-byte big-endian int, so a block holds at most Integer.MAX_VALUE bytes.
        dos.writeInt(data.length);
        dos.write(data);
    }

    private static byte[] readBlock(DataInputStream dis) throws IOException {
        int length = dis.readInt();
        // A negative length means the stream is out of step; the exchange stops here.
        if (length < 0) throw new IOException("Bad block length " + length);
        byte[] data = new byte[length];
        // Blocks until every byte arrives, or throws EOFException if the stream ends first.
        dis.readFully(data);
        return data;
    }

    //#endregion
}
