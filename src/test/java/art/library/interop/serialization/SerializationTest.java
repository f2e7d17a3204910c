package art.library.interop.serialization;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A request and its response, and a thrown SerializationException, crossing a loopback socket.
 */
class SerializationTest {

    /** A value of an abstract type, so only the class name on the wire can bring back Circle. */
    public abstract static class Shape {
        public String name;
    }

    public static class Circle extends Shape {
        public double radius;
        public Object extra;
    }

    /** The serving side: answers "get", refuses "set". */
    public static class Implementation {
        public InteropResponse get(InteropParameters parameters) {
            Circle circle = new Circle();
            circle.name = (String) parameters.getParameterValue("name");
            // The radius comes back doubled: 1.5 sent gives 3.0.
            circle.radius = 2 * (double) parameters.getParameterValue("radius");
            circle.extra = parameters.getParameterValue("timestamp");
            return new InteropResponse(new Object[] { circle });
        }

        public InteropResponse set(InteropParameters parameters) throws SerializationException {
            throw new SerializationException("Not allowed: " + parameters.getParameterValue("operation"), "server stack");
        }
    }

    private ServerSocket server;
    private Thread thread;

    @BeforeEach
    void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back with getLocalPort.
        server = new ServerSocket(0);
        thread = new Thread(() -> {
            while (!server.isClosed()) {
                // One connection at a time, each served to its end. Errors are dropped, including
                // the one accept throws once the socket is closed, so the loop can test isClosed
                // and stop.
                try (Socket socket = server.accept()) {
                    Serialization.listen(new Implementation(), new DataInputStream(socket.getInputStream()), new DataOutputStream(socket.getOutputStream()));
                } catch (Exception e) {
                }
            }
        });
        thread.start();
    }

    @AfterEach
    void stopServer() throws Exception {
        server.close();
        // A bounded wait, so a server thread stuck in a connection cannot hang the tests.
        thread.join(5000);
    }

    @Test
    void responseKeepsConcreteClasses() throws Exception {
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter("operation", "getShapes");
        parameters.addParameter("name", "c1");
        parameters.addParameter("radius", 1.5);
        parameters.addParameter("timestamp", 1700000000000L);

        // "get" names the Implementation method that answers.
        InteropResponse response = (InteropResponse) Serialization.invoke("get", parameters, "127.0.0.1", server.getLocalPort(), 5000);

        // Copying into a Shape[] throws ArrayStoreException if any element did not come back as a
        // Shape.
        Shape[] shapes = Arrays.copyOf(response.getValue(), response.getValue().length, Shape[].class);
        assertEquals(1, shapes.length);
        Circle circle = (Circle) shapes[0];
        assertEquals("c1", circle.name);
        assertEquals(3.0, circle.radius);
        // A long in an Object field must come back as a Long, not as another number type.
        assertEquals(Long.valueOf(1700000000000L), circle.extra);
    }

    @Test
    void thrownExceptionIsRethrownByTheClient() {
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter("operation", "removeAll");

        SerializationException e = assertThrows(SerializationException.class,
                () -> Serialization.invoke("set", parameters, "127.0.0.1", server.getLocalPort(), 5000));
        assertEquals("Not allowed: removeAll", e.getMessage());
        // The stack message given on the serving side is carried over to the client.
        assertEquals("server stack", e.getStackMessage());
    }

    @Test
    void bodyContentKeepsArrayOfSubclasses() throws Exception {
        Circle circle = new Circle();
        // An int[] held in an Object field must keep its element type after the copy.
        circle.extra = new int[] { 1, 2 };
        InteropParameters parameters = new InteropParameters();
        parameters.addBodycontent(new Shape[] { circle });

        InteropParameters copy = Serialization.clone(parameters);
        Object[] body = (Object[]) copy.getBodyContentValue(Shape[].class);
        assertTrue(body[0] instanceof Circle);
        assertArrayEquals(new int[] { 1, 2 }, (int[]) ((Circle) body[0]).extra);
    }
}
