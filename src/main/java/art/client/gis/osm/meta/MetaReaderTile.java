/*
 * A background thread per tile server queues tile requests, sends each one to the server and hands
 * the decoded tiles to that request's listener. Callers enqueue work with addTiles, which wakes
 * the thread through the mutex. The thread then drains the queue in order, opening a fresh socket
 * for every request. cancel and cancelTiles drop requests that are still pending, and close ends
 * the loop. The static nextWriter spreads requests round-robin over the model's list of readers.
 */
package art.client.gis.osm.meta;

import art.client.GUI.components.window.map.view.maps.MapTile;
import art.client.models.Shared;
import art.library.interop.serialization.Serialization;
import art.library.utils.synchro.Mutex;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MetaReaderTile extends Thread {

    private TileServer server;
    /**
     * Set by close; checked by both the outer wait loop and the inner drain loop, so a pending
     * queue stops draining after the current request.
     */
    private boolean salir = false;
    private Mutex mutex = new Mutex();
    private List<Tiles> lTiles = Collections.synchronizedList(new ArrayList<>());

    public MetaReaderTile(TileServer server) {
        setName("MetaReaderTile " + server.port);
        this.server = server;
        // The thread starts as soon as the object is built, so the worker is already waiting when
        // the first addTiles arrives.
        start();
    }

    public void close() {
        salir = true;
        mutex.signal();
    }

    public void addTiles(Tiles tiles) {
        try {
            // The list is shared with the worker thread through a synchronized list, and the
            // signal wakes the worker to drain it.
            lTiles.add(tiles);
            mutex.signal();
        } catch (Exception ex) {
        }
    }

    public void cancel() {
        lTiles.clear();
    }

    /**
     * Only drops requests that are still queued; a request the worker has already taken keeps
     * running and still reaches its listener. Requests are matched by comparing their map field
     * with the string form of the map's listener.
     */
    protected void cancel(MapTile map) {
        List<Tiles> deletions = new ArrayList<>();
        // Holding the list lock makes the scan and removeAll atomic, so the worker cannot remove
        // an entry in between.
        synchronized (lTiles) {
            for (int i = 0; i < lTiles.size(); i++) {
                Tiles tiles = lTiles.get(i);
                if (tiles.map.equals(map.metaReaderListener.toString())) {
                    deletions.add(tiles);
                }
            }
            lTiles.removeAll(deletions);
        }
    }

    @Override
    public void run() {

        while (!salir) {
            try {
                // Blocks until addTiles or close signals; a single signal can cover several queued
                // requests because the loop below drains everything.
                mutex.esperar();
            } catch (Exception ex) {
            }

            try {
                while (lTiles.size() > 0 && !salir) {
                    Tiles tiles;
                    // Taking and removing the head under the lock keeps this consistent with
                    // cancel(MapTile), which also locks the list.
                    synchronized (lTiles) {
                        tiles = lTiles.get(0);
                        lTiles.remove(tiles);
                    }
                    request(tiles);
                }
            } catch (Exception ex) {
            }

        }
    }

    public void request(Tiles tiles)
    {
        Socket socket = null;
        try {
            // The listener is kept aside because it is not serialized, so the deserialized reply
            // arrives without it.
            MetaReaderListener listener = tiles.listener;

            // The trailing newline ends the request line; the reply is likewise expected as a
            // single line, read with readLine.
            String json = Serialization.toString(tiles) + "\n";

            //transmiión bloqueante
            if (Shared.isConnectionExternal == true) {
                socket = new Socket(server.addressExternal, server.portExternal);
            } else {
                socket = new Socket(server.address, server.port);
            }
            // The server's timeout bounds the blocking read; a timeout throws and the request is
            // silently dropped.
            socket.setSoTimeout(server.getTimeout());
            socket.getOutputStream().write(json.getBytes());
            socket.getOutputStream().flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String line = reader.readLine();

            // The reply replaces the request object, and its tile list carries the image bytes.
            tiles = (Tiles) Serialization.deserialize(Tiles.class, line);

            tiles.listener = listener;

            // Each tile copies the batch's zoom, size, layers and map, and gets a pixel position
            // from its index. For example, X=3 with width 256 gives x=768.
            for (Tile tile : tiles.ltiles) {
                tile.zoom = tiles.zoom;
                tile.width = tiles.width;
                tile.height = tiles.height;
                tile.layers = tiles.layers;
                tile.map = tiles.map;
                tile.x = tile.X * tile.width;
                tile.y = tile.Y * tile.height;
                tile.generateImage();
            }

            // The listener runs on this worker thread, not on any UI thread.
            tiles.listener.tile(tiles.ltiles);
        } catch (Exception ex) {
        } finally {
            try {
                // If the connect failed, socket is null; the resulting exception is swallowed
                // here.
                socket.close();
            } catch (Exception ex) {
            }
        }
    }

    private static int writerNumber = 0;

    /**
     * Returns readers in turn and wraps after the last one, so three readers yield indexes 0, 1,
     * 2, 0, and so on. The counter is static and shared by all callers.
     */
    public static MetaReaderTile nextWriter() {
        MetaReaderTile reader = Shared.model.modelOsm.getListMetaReaderTile().get(writerNumber++);
        if (writerNumber >= Shared.model.modelOsm.getListMetaReaderTile().size()) {
            writerNumber = 0;
        }

        return reader;
    }

    /**
     * Asks every reader to drop its queued requests for this map, because nextWriter may have
     * spread them over several readers.
     */
    public static void cancelTiles(MapTile mapTile) {
        for (int i = 0; i < Shared.model.modelOsm.getListMetaReaderTile().size(); i++) {
            MetaReaderTile metaReaderTile = Shared.model.modelOsm.getListMetaReaderTile().get(i);
            metaReaderTile.cancel(mapTile);
        }
    }
}
