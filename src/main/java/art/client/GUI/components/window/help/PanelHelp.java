/*
 * Shows a web page inside a Swing panel by embedding a JavaFX WebView in a JFXPanel, which sits in
 * a scroll pane above a status bar holding a text label and a progress bar. The constructor
 * creates the JFXPanel and lays out the Swing parts. The WebView, its engine and all listeners are
 * built later on the JavaFX thread, which then loads the page. Engine events travel back to Swing
 * through EventQueue.invokeLater to update the status text, the progress and the panel height, and
 * a failed load opens an error dialog. reload and closeWindow hand their JavaFX work to the JavaFX
 * thread, so callers on other threads are served too.
 */
package art.client.GUI.components.window.help;

import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatProgressBar;
import art.library.gui.flat.FlatScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.w3c.dom.Document;

/**
 * Embedded web view that shows the help pages inside a gui element.
 */
public class PanelHelp extends FlatPanel {

    private JButton btnGo = new JButton(Shared.getMessage("Go"));
    private JTextField txtURL = new JTextField();
    private FlatProgressBar progressBar = new FlatProgressBar();
    private JLabel lblStatus = new JLabel();
    private JFXPanel jfxPanel = null;
    private WebView view;
    /**
     * Null until the JavaFX task in createScene has run, so a reload called before then does
     * nothing. It is written on the JavaFX thread and read by whichever thread calls reload.
     */
    private WebEngine engine = null;
    private FlatPanel panel;
    private FlatScrollPane scrollPane;
    private String url;

    public PanelHelp(String url) {
        super();
        this.url = url;
        panel = this;
        try {
            // Creating a JFXPanel also starts the JavaFX runtime, which the Platform.runLater
            // calls in createScene and reload depend on.
            jfxPanel = new JFXPanel();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must follow the JFXPanel creation, because it adds jfxPanel to the scroll pane and
        // schedules the scene build on the JavaFX thread.
        initComponents();
    }

    /**
     * load web-help
     */
    public void reload() {
        if (engine != null) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    String tmp = toURL(url);
                    if (tmp == null) {
                        // Attempt fix for URL without protocol
                        tmp = toURL("http://" + url);
                    }
                    engine.load(tmp);
                }
            });
        }
    }

    public void print() {
    }

    private void initComponents() {
        createScene();

        setLayout(new BorderLayout());

        progressBar.setPreferredSize(new Dimension(150, 18));
        progressBar.setStringPainted(true);

        scrollPane = new FlatScrollPane();
        FlatPanel statusBar = new FlatPanel();
        statusBar.setLayout(new BorderLayout(5, 0));
        statusBar.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        statusBar.add(lblStatus, BorderLayout.CENTER);
        statusBar.add(progressBar, BorderLayout.EAST);

        // The JFXPanel becomes the viewport's view, so the preferred height set by the document
        // listener decides how far the outer scroll pane scrolls.
        scrollPane.getViewport().add(jfxPanel);
        add(scrollPane, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);

    }

    private void createScene() {
        // Keeps the JavaFX runtime alive after its last window closes, so later Platform.runLater
        // calls from this or another help panel still run.
        Platform.setImplicitExit(false);
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                view = new WebView();
                // Hide the web view's own scroll bars; the surrounding scroll pane is used instead
                view.getChildrenUnmodifiable().addListener(new ListChangeListener<Node>() {
                    @Override
                    public void onChanged(Change<? extends Node> change) {
                        // The lookup runs again on every change of the view's children, so scroll
                        // bars added after the first layout are hidden as well.
                        Set<Node> scrolls = view.lookupAll(".scroll-bar");
                        for (Node scroll : scrolls) {
                            scroll.setVisible(false);

                        }
                    }
                });
                engine = view.getEngine();

                engine.titleProperty().addListener(new ChangeListener<String>() {
                    @Override
                    public void changed(ObservableValue<? extends String> observable, String oldValue, final String newValue) {
                    }
                });

                engine.setOnStatusChanged(new EventHandler<WebEvent<String>>() {
                    @Override
                    public void handle(final WebEvent<String> event) {
                        // Swing components are updated only on the event dispatch thread, so each
                        // engine callback posts its update there.
                        EventQueue.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                lblStatus.setText(event.getData());
                            }
                        });
                    }
                });

                engine.locationProperty().addListener(new ChangeListener<String>() {
                    @Override
                    public void changed(ObservableValue<? extends String> ov, String oldValue, final String newValue) {
                        EventQueue.invokeLater(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                });
                engine.getLoadWorker().workDoneProperty().addListener(
                        new ChangeListener<Number>() {
                            @Override
                            public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, final Number newValue) {
                                EventQueue.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setValue(newValue.intValue());
                                    }
                                });


                            }
                        });

                engine.documentProperty().addListener(new ChangeListener<Document>() {
                    @Override
                    public void changed(ObservableValue<? extends Document> prop, Document oldDoc, Document newDoc) {
                        // This gets the document's body height
                        String heightText
                                = view.getEngine()
                                .executeScript("window.getComputedStyle(document.body, null).getPropertyValue('height')")
                                .toString();
                        // Example: a computed height of "812px" becomes 812.0. The JFXPanel then
                        // gets the scroll pane's current width and a height of 812, so the page is
                        // laid out at full height and only the outer scroll pane scrolls.
                        double height = Double.valueOf((heightText.replace("px", "")));
                        // now change preferredSize of JFXPanel...
                        scrollPane.getVerticalScrollBar().setSize(new Dimension(30, (int) height));
                        jfxPanel.setPreferredSize(new Dimension( scrollPane.getWidth(), (int)height));
                    }
                });

                engine.getLoadWorker().exceptionProperty().addListener(new ChangeListener<Throwable>() {
                    @Override
                    public void changed(ObservableValue<? extends Throwable> o, Throwable old, final Throwable value) {
                        // The dialog is shown only when the worker state is FAILED. It shows the
                        // location followed by the exception message, or by a localized fallback
                        // text when the exception is null.
                        if (engine.getLoadWorker().getState() == Worker.State.FAILED) {
                            EventQueue.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    FlatDialog.showDialog(
                                            new JFrame(),
                                            (value != null) ?
                                                    engine.getLocation() + "\n" + value.getMessage() :
                                                    engine.getLocation() + Shared.getMessage("\nUnexpected error."),
                                            Shared.getMessage("Cargando error..."),
                                            true,
                                            (byte) 3
                                    );
                                }
                            });
                        }
                    }
                });
                jfxPanel.setScene(new Scene(view));
                // Called here because engine has only just been set; reload schedules the actual
                // load as a further JavaFX task.
                reload();
            }
        });
    }


    private static String toURL(String url) {
        try {
            if ((url != null) && (url.contains("www") || url.contains("http"))) {
                return new URL(url).toExternalForm();
            } else {
                return new File(url).toURI().toURL().toString();
            }
        } catch (MalformedURLException exception) {
            return null;
        }
    }


    public void closeWindow() {
        Runnable close = new Runnable() {
            @Override
            public void run() {
                Platform.setImplicitExit(false);
                // Hiding works for a Stage and for the embedded window of the Swing panel alike.
                jfxPanel.getScene().getWindow().hide();
            }
        };

        // The window must be hidden on the JavaFX thread, so the close runs directly when already
        // there and is queued otherwise.
        if (Platform.isFxApplicationThread()) {
            close.run();
        } else {
            Platform.runLater(close);
        }
    }
}
