/*
 * Drives the card editor window and the CCTV video panel on the Swing event thread, with
 * StandInFixture started once for the whole class. The card tests find the tree and tabbed pane by
 * type, double-click a row by posting a raw mouse event, and check that the tab title and the card
 * object change together. The preset tests point a camera at port 1 and answer, through
 * StandInFixture.shownDialog, the dialogs that a click opens. The playback tests share
 * shownPlaying and closed, which must be used as a pair around each check so the player is
 * destroyed before its frame goes.
 */
package art.client;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.window.card.cctv.InputButtonVideoPreset;
import art.client.GUI.components.window.card.cctv.OverlayClient;
import art.client.GUI.components.window.card.cctv.PanelCameraVideoRender;
import art.client.GUI.components.window.card.cctv.PresetComponent;
import art.client.GUI.components.window.card.cctv.PresetSaveButton;
import art.client.GUI.components.window.card.edition.WindowCardEdition;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTree;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.transactions.card.CardEvent;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static art.client.StandInFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The cards window lists its cards; a card double-clicked opens in a tab, and the name typed
 * on its first page renames the card and its tab (an empty name is ignored). The client
 * keeps cards in the window only (no server operation for cards exists in it).
 */
class CardsTest {

    /**
     * Runs once before any test, so every window built below talks to the same servers and shares
     * their data.
     */
    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
    }

    @Test
    void cardOpensInTabAndTypedNameRenamesIt() throws Exception {
        // invokeAndWait rethrows a failure raised on the event thread, wrapped in an
        // InvocationTargetException, so an assertEquals that fails inside the lambda still fails
        // the test.
        SwingUtilities.invokeAndWait(() -> {
            WindowCardEdition window = new WindowCardEdition();
            FlatTree tree = find(window, FlatTree.class).get(0);
            // Six visible rows are expected, and the card named Test1 is at row 2. The index used
            // below depends on that tree shape.
            assertEquals(6, tree.getRowCount());
            // The tree node at row 2 wraps a MyTreePathObject, and its getObject gives the
            // CardEvent that the window edits. Holding that object lets the test see the rename on
            // the card itself, not only on the tab.
            Object node = ((DefaultMutableTreeNode) tree.getPathForRow(2).getLastPathComponent()).getUserObject();
            CardEvent card = (CardEvent) ((PanelTreeFolderObjects.MyTreePathObject) node).getObject();
            assertEquals("Test1", card.name);

            // The row's bounds place the click 5 pixels in from its left edge and at its vertical
            // middle. For example, a row at y=40 with height 20 is hit at y=50.
            Rectangle row = tree.getRowBounds(2);
            // A single MOUSE_PRESSED event with clickCount 2 is what the tree treats as the
            // double-click here. No release or click events follow it.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                    row.x + 5, row.y + row.height / 2, 2, false, MouseEvent.BUTTON1));
            FlatTabbedPane tabs = find(window, FlatTabbedPane.class).get(0);
            // The tab pane was empty before, so exactly one tab means the double-click opened the
            // card once.
            assertEquals(1, tabs.getTabCount());
            assertEquals("Test1", tabs.getTab(0).getTitle());

            // The first FlatTextField inside the tabs is the name field on the card's first page.
            FlatTextField name = find(tabs, FlatTextField.class).get(0);
            // setText fires the field's listeners synchronously on this thread, so the very next
            // lines already see the new title and card name.
            name.setText("Tunnel fire");
            assertEquals("Tunnel fire", tabs.getTab(0).getTitle());
            assertEquals("Tunnel fire", card.name);
            // Clearing the field must leave both the title and card.name at the last non-empty
            // name, which is "Tunnel fire".
            name.setText("");
            assertEquals("Tunnel fire", tabs.getTab(0).getTitle());
            assertEquals("Tunnel fire", card.name);
            // Disposing inside the same event-thread call keeps windows from piling up across
            // tests.
            window.dispose();
        });
    }

    @Test
    void cardOpenedTwiceKeepsOneBlankMap() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            WindowCardEdition window = new WindowCardEdition();
            FlatTree tree = find(window, FlatTree.class).get(0);
            Object node = ((DefaultMutableTreeNode) tree.getPathForRow(2).getLastPathComponent()).getUserObject();
            CardEvent card = (CardEvent) ((PanelTreeFolderObjects.MyTreePathObject) node).getObject();
            Rectangle row = tree.getRowBounds(2);
            // The same double-click is posted twice on the same row of the same card.
            for (int i = 0; i < 2; i++) {
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        row.x + 5, row.y + row.height / 2, 2, false, MouseEvent.BUTTON1));
            }
            // Each double-click adds its own tab, so two tabs exist, but the card's overview list
            // must still hold a single entry after both openings.
            assertEquals(2, find(window, FlatTabbedPane.class).get(0).getTabCount());
            assertEquals(1, card.overview.size());
            window.dispose();
        });
    }

    @Test
    @Timeout(60)
    void presetSavedOnUnreachableCameraShowsTheError() throws Exception {
        // The panel is built on the test thread, and only its overlay and the button are wired on
        // the event thread below.
        PanelCameraVideoRender render = new PanelCameraVideoRender();
        // A one-element array lets the lambda hand the button back, because a local captured by a
        // lambda must be effectively final.
        PresetSaveButton[] button = new PresetSaveButton[1];
        SwingUtilities.invokeAndWait(() -> {
            // The overlay and its preset component are set before the button is made, because the
            // button is given that component.
            render.overlay = new OverlayClient();
            render.overlay.componentPreset = new PresetComponent(render, null);
            button[0] = new PresetSaveButton(null, render, new JFrame(), render.overlay.componentPreset);
        });
        // setCamera is reached by reflection via getDeclaredMethod and setAccessible, and it is
        // given the camera whose server port is 1.
        Method setCamera = PresetSaveButton.class.getDeclaredMethod("setCamera", Camera.class);
        setCamera.setAccessible(true);
        setCamera.invoke(button[0], unreachable());
        // The release is queued with invokeLater and not waited for, so the test thread can go on
        // to find and close the dialog that the release opens. Waiting on the click would wait on
        // that dialog. Its MouseEvent arguments are when 0, modifiers 0, x 1, y 1 and clickCount
        // 1.
        SwingUtilities.invokeLater(() -> button[0].dispatchEvent(new MouseEvent(button[0], MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false)));

        // Waits for the dialog opened by the button, the one asking for the preset name.
        FlatDialog input = StandInFixture.shownDialog(null);
        SwingUtilities.invokeAndWait(() -> {
            // The name "Behind" goes into the dialog's first text field, and its first button
            // confirms it. Confirming sends the save to the unreachable camera.
            find(input, FlatTextField.class).get(0).setText("Behind");
            find(input, FlatButton.class).get(0).doClick();
        });
        // This time the input dialog is passed in, and the call waits for the dialog that follows
        // it, the error.
        FlatDialog error = StandInFixture.shownDialog(input);
        // Clicking the error dialog's first button closes it. Any dialog not found in time ends
        // the test through its 60-second timeout.
        SwingUtilities.invokeAndWait(() -> find(error, FlatButton.class).get(0).doClick());
    }

    @Test
    @Timeout(60)
    void presetChosenOnUnreachableCameraShowsTheError() throws Exception {
        PanelCameraVideoRender render = new PanelCameraVideoRender();
        // The camera is set straight on the panel's field before the preset component reads it.
        render.camera = unreachable();
        PresetComponent[] presets = new PresetComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            presets[0] = new PresetComponent(render, null);
            presets[0].setVisible(true);
        });
        // Clicking the first preset button is queued for the same reason as the release above: the
        // error dialog it leads to is closed from the test thread.
        SwingUtilities.invokeLater(() -> find(presets[0], InputButtonVideoPreset.class).get(0).doClick());
        FlatDialog error = StandInFixture.shownDialog(null);
        SwingUtilities.invokeAndWait(() -> find(error, FlatButton.class).get(0).doClick());
    }

    /** A copy of the stand-in's camera whose server does not answer */
    private static Camera unreachable() {
        // Serialization.clone makes a separate copy, so changing its port leaves the object
        // returned by standIn untouched for the other tests.
        Camera camera = Serialization.clone(StandInFixture.standIn("CAM-001"));
        // With port 1 on its device information, requests go to a port where nothing answers.
        camera.getDeviceInformation().serverPort = 1;
        return camera;
    }

    @Test
    @Timeout(60)
    void cameraPlayedInThePanelIsDrawnOnItsCanvas() throws Exception {
        PanelCameraVideoRender render = new PanelCameraVideoRender();
        Camera camera = Serialization.clone(StandInFixture.standIn("CAM-001"));
        // shownPlaying returns only after the frame is shown and play has run, so the assertion
        // reads the player as play left it.
        JFrame frame = shownPlaying(render, camera);
        try {
            // libVLC took the canvas as its video surface and laid the overlay over it
            assertEquals(true, render.mediaPlayer.overlay().enabled());
        } finally {
            // closed runs in finally, so the media player is destroyed and the frame disposed even
            // when the assertion fails.
            closed(render, frame);
        }
    }

    @Test
    @Timeout(60)
    void cameraWithoutStreamPlayedAfterAnotherStopsTheVideoOfTheOther() throws Exception {
        PanelCameraVideoRender render = new PanelCameraVideoRender();
        Camera withoutStream = Serialization.clone(StandInFixture.standIn("CAM-001"));
        // A null connection in the device information gives this camera no stream to play.
        withoutStream.getDeviceInformation().connection = null;
        Camera withStream = Serialization.clone(StandInFixture.standIn("CAM-001"));
        // The camera with a stream plays first and the one without plays second, in the order of
        // the varargs.
        JFrame frame = shownPlaying(render, withStream, withoutStream);
        try {
            // The panel now holds the second camera, and it has no media player left. This is how
            // the test shows that the first camera's video stopped.
            assertEquals(withoutStream, render.camera);
            assertEquals(null, render.mediaPlayer);
        } finally {
            closed(render, frame);
        }
    }

    /** Shows the panel, with its overlay, in a frame and plays the cameras in turn */
    private static JFrame shownPlaying(PanelCameraVideoRender render, Camera... cameras) throws Exception {
        // The frame is created on the test thread, while its content, size and visibility are set
        // on the event thread.
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            render.overlay = new OverlayClient();
            frame.add(render);
            frame.setSize(640, 360);
            // The frame is made visible before any play call, so the panel and its canvas are
            // already on screen when playback starts.
            frame.setVisible(true);
            // The cameras play one after another in the same event-thread call, so only the last
            // one stays current in the panel.
            for (Camera camera : cameras) render.play(camera);
        });
        return frame;
    }

    private static void closed(PanelCameraVideoRender render, JFrame frame) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // render.destroy runs before frame.dispose, so the media player is released while its
            // canvas still exists.
            render.destroy();
            frame.dispose();
        });
    }
}
