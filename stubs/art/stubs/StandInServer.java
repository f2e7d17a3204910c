// STAND-IN (test scope), not the real server: replaces the transactions server and the device servers (serves the client's configured services on loopback).
package art.stubs;

import art.client.Start;
import art.client.configuration.Configuration;
import art.client.configuration.ConfigurationServer;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * STAND-IN (test scope) for the servers of the system: the transactions server and the device
 * servers, which the client reaches over TCP. It serves, on the loopback ports of the client's
 * shipped configuration, each service the configuration lists, with the state of
 * stubs/standin-data.json; it commands no field device.
 *
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=art.stubs.StandInServer
 */
public class StandInServer {

    public static final String DATA = "stubs/standin-data.json";

    public static void main(String[] args) throws Exception {
        StandInData data = readData(args.length > 0 ? args[0] : DATA);
        Configuration configuration = Start.readConfiguration();
        start(configuration, data);
        for (ConfigurationServer server : configuration.lserver) {
            System.out.println("Stand-in " + server.serverServiceName + " on " + server.address + ":" + server.port);
        }
        Thread.currentThread().join();
    }

    public static StandInData readData(String path) throws Exception {
        try (InputStream stream = new FileInputStream(new File(path))) {
            StandInData data = (StandInData) Serialization.deserialize(StandInData.class, stream);
            data.timestampLoad = System.currentTimeMillis();
            for (Device device : data.devices) device.setLastTimestampUpdate(data.timestampLoad);
            for (Device device : data.applications) device.setLastTimestampUpdate(data.timestampLoad);
            for (Device device : data.users) device.setLastTimestampUpdate(data.timestampLoad);
            StandInColors.decode(data);
            StandInWorkspaces.startConfigurationLanguage(data);
            StandInDevices.symbols(data);
            return data;
        }
    }

    /**
     * Listens on the port of every configured server (port 0: a free one, written back into the
     * configuration) and tells the devices and applications of each service where it listens.
     */
    public static StandInServer start(Configuration configuration, StandInData data) throws IOException {
        StandInServer standIn = new StandInServer();
        for (ConfigurationServer server : configuration.lserver) {
            ServerSocket serverSocket = new ServerSocket(server.port, 50, InetAddress.getByName(server.address));
            server.port = serverSocket.getLocalPort();
            server.portExternal = server.port;
            for (Device device : data.devices) locate(device, server);
            for (Device device : data.applications) locate(device, server);
            Object implementation = server.serverServiceName.equals("transactions")
                    ? new StandInTransactions(data)
                    : server.serverServiceName.equals("report") ? new StandInReports(data)
                    : server.serverServiceName.equals("gis") ? new StandInGis(data)
                    : new StandInDevices(data, server.serverServiceName);
            daemon("Stand-in " + server.serverServiceName, () -> accept(serverSocket, implementation));
        }
        return standIn;
    }

    private static void locate(Device device, ConfigurationServer server) {
        if (!server.serverServiceName.equals(device.information.serverServiceName)) return;
        device.information.serverAddress = server.address;
        device.information.serverPort = server.port;
        device.information.serverAddressExternal = server.address;
        device.information.serverPortExternal = server.port;
    }

    /** One thread per connection, serving its requests until the client closes it. */
    static void accept(ServerSocket serverSocket, Object implementation) {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                daemon("Stand-in connection " + socket.getPort(), () -> {
                    try (Socket s = socket) {
                        DataInputStream dis = new DataInputStream(s.getInputStream());
                        DataOutputStream dos = new DataOutputStream(s.getOutputStream());
                        while (true) Serialization.listen(implementation, dis, dos);
                    } catch (IOException ex) {
                    }
                });
            } catch (IOException ex) {
            }
        }
    }

    private static void daemon(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }
}
