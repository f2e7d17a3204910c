/*
 * Draws a scaled diagram of a video wall's monitor grid and its layout windows, and lets the user
 * select, move, resize, create, delete and restack windows, or type a four-digit number to route a
 * source to the selected window. The top-level paint recomputes the scale and offset that every
 * mouse handler reuses to turn pixel positions into wall coordinates, so the handlers depend on an
 * earlier paint. In edit mode the handlers work on a serialized clone of the device's realtime
 * state, and each change is sent to the device through InvokesMura calls such as setWindow,
 * createWindow, deleteWindow and Z. Selection changes notify the registered listeners and the
 * parent PanelMuraStatusLayout. When mouse action is on, presses, releases, moves and wheel turns
 * are also forwarded to the device.
 */
package art.client.GUI.components.devices.window.cctv.mura.status;

import art.client.GUI.components.devices.window.cctv.mura.WindowMura;
import art.client.invokes.InvokesMura;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraInformation;
import art.library.model.devices.cctv.mura.MuraRealtime;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationRectangle;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceApplication;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceHTML;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceIP;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceImage;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceInput;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVLC;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoLanaccess;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoSiqura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoVLC;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoVerint;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A JButton subclass whose paint is fully replaced, so the button only supplies focus, key and
 * mouse event delivery for the diagram.
 */
public class PanelMuraStatusLayoutDiagram extends JButton {

    /**
     * Device being drawn. It may start null, in which case paint and getSource fetch it from the
     * root WindowMura.
     */
    private Mura mura = null;
    private PanelMuraStatusLayout panelMuraStatusLayout = null;
    private MuraConfigurationLayoutWindow muraStatusLayoutWindowDragging = null;
    private MuraConfigurationSource sourceDragging = null;
    /**
     * Pixels per wall unit. It is recomputed on every paint and divides every mouse position, so
     * handlers use the value from the most recent paint.
     */
    private double scale = 1.0d;
    /**
     * Pixel offset of the wall origin that centres the scaled wall in the component; paint sets it
     * together with translatey.
     */
    private double translatex = 0.0d;
    private double translatey = 0.0d;
    /**
     * Press point in wall coordinates. The dragged pair holds the previous drag point, so each
     * drag event applies only the step since the last one.
     */
    private double mousepressedx = -9999d;
    private double mousepressedy = -9999d;
    private double mousedraggedx = -9999d;
    private double mousedraggedy = -9999d;
    private boolean mousein = false;
    private MuraConfigurationLayoutWindow selectedWindow = null;
    /**
     * Edit mode chosen at press time: 0 moves the whole window, and 1 to 4 drag the top-left,
     * top-right, bottom-left or bottom-right corner.
     */
    private int selectedWindowResize = 0;
    /**
     * Rebuilt by paint from the press and drag points while windows are being added; the release
     * handler reads it, so it holds whatever the last paint drew.
     */
    private Rectangle2D rectangleAddition = null;
    private boolean editing = false;
    /**
     * Snap grid cells per monitor along each axis; 0 means free placement and corner resizing.
     */
    private int windowSize = 0;
    private boolean windowAddition = false;
    /**
     * Stays null until edit is first called; after that getRealtime returns this value instead of
     * the device's live state.
     */
    private MuraRealtime realtime = null;
    /**
     * When true, paint shows the mouse icon overlay and the handlers forward pointer events to the
     * device.
     */
    private boolean mouseAction = false;
    private boolean keyAction = false;
    /**
     * Digits typed outside edit mode. When four have been collected, paint sends them as a source
     * number for the selected window.
     */
    private String cameraIdentifierConnection = "";
    private boolean mouse_dragging = false;
    /**
     * The button and wheel flags only decide which icon overlays paint draws on top of the base
     * mouse icon.
     */
    private boolean mouse_left_pressed = false;
    private boolean mouse_right_pressed = false;
    private boolean mouse_middle_pressed = false;
    private boolean mouse_wheel = false;
    /**
     * Clears the wheel flag 300 ms after the last wheel event; each wheel event restarts it, so
     * the icon stays while the wheel keeps turning.
     */
    private Timer timerWheel = null;
    private BufferedImage icon_mouse = null;
    private BufferedImage icon_mouse_left = null;
    private BufferedImage icon_mouse_right = null;
    private BufferedImage icon_mouse_wheel = null;
    private BufferedImage icon_mouse_drag = null; 
    
    /**
     * Told about every selection change made through changeSelectedWindow.
     */
    private List<ActionListener> listeners = new ArrayList<>();

    /**
     * Stores the device and parent panel, then loads icons and registers the event handlers.
     */
    public PanelMuraStatusLayoutDiagram(Mura mura, PanelMuraStatusLayout panelMuraStatusLayout) throws Exception {
        this.mura = mura;
        this.panelMuraStatusLayout = panelMuraStatusLayout;
        initialise();
    }

    public Mura getMura() {
        return mura;
    }

    public void addMonitorSelectionListener(ActionListener listener) {
        listeners.add(listener);
    }

    /**
     * Selects the window whose number parses to monitorNumber. If there is no match, or a number
     * fails to parse, the selection is cleared. It sets the field directly, so selection listeners
     * are not notified.
     */
    public void setMonitorSelected(int monitorNumber) {
        try {
            for (MuraConfigurationLayoutWindow muraStatusLayoutWindow : getRealtime().layout.lwindow) {
                if (Integer.parseInt(muraStatusLayoutWindow.number) == monitorNumber) {
                    selectedWindow = muraStatusLayoutWindow;
                    repaint();
                    return;
                }
            }
        } catch (Exception e) {
        }
        selectedWindow = null;
        repaint();
    }
    
    /**
     * Updates, in the current realtime layout only, the source name of every window whose caption
     * matches case-insensitively; nothing is sent to the device.
     */
    public void setWindowSource(MuraConfigurationLayoutWindow muraWindow, MuraConfigurationSource source) {
        try {
            for (MuraConfigurationLayoutWindow muraStatusLayoutWindow : getRealtime().layout.lwindow) {
                if (muraStatusLayoutWindow.caption.equalsIgnoreCase(muraWindow.caption)) {
                    muraStatusLayoutWindow.source = source.name;
                }
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Same caption match as the other overload, but the source text comes from a Shared message
     * lookup rather than from the sequence.
     */
    public void setWindowSource(MuraConfigurationLayoutWindow muraWindow, CameraInformationSequence source) {
        try {
            for (MuraConfigurationLayoutWindow muraStatusLayoutWindow : getRealtime().layout.lwindow) {
                if (muraStatusLayoutWindow.caption.equalsIgnoreCase(muraWindow.caption)) {
                    muraStatusLayoutWindow.source = Shared.getMessage("....");
                }
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Repaints so that the mouse icon overlay appears or disappears at once.
     */
    public void mouseAction(boolean value) {
        mouseAction = value;
        repaint();
    }
    
    public void keyboardAction(boolean value) {
        keyAction = value;
    }

    /**
     * Entering edit mode takes a deep copy of the live realtime state, so drags change the copy.
     * Leaving it points back at the device's own state, dropping local edits that were not pushed.
     */
    public void edit(boolean value) {
        editing = value;
        if (editing == true) {
            realtime = (MuraRealtime) Serialization.clone(mura.getDeviceRealtime());
        } else {
            realtime = mura.getDeviceRealtime();
        }
        // Zeroing the press and drag points makes the addition rectangle that paint builds
        // collapse to an empty box at the origin instead of reusing a stale drag.
        mousepressedx = 0;
        mousepressedy = 0;
        mousedraggedx = 0;
        mousedraggedy = 0;
        repaint();
    }

    /**
     * A positive size makes paint draw the snap grid, makes presses always move rather than
     * resize, and makes release snap the window into a cell.
     */
    public void setWindowSize(int windowSize) {
        this.windowSize = windowSize;
        repaint();
    }

    /**
     * While true, presses do not change the selection and release creates a window from the
     * dragged rectangle. The points are zeroed for the same reason as in edit.
     */
    public void setWindowAddition(boolean windowAddition) {
        this.windowAddition = windowAddition;
        mousepressedx = 0;
        mousepressedy = 0;
        mousedraggedx = 0;
        mousedraggedy = 0;
        repaint();
    }

    public MuraConfigurationLayoutWindow getSelectedWindow() {
        return selectedWindow;
    }

    /**
     * Z 0 places the selected window behind others once setZ re-sorts the list.
     */
    public void toBack() {
        setZ("0");
    }

    /**
     * Z 1024 is the same value given to newly created windows, placing this one at the front after
     * sorting.
     */
    public void toFront() {
        setZ("1024");
    }

    /**
     * The device is asked to delete first, and the window is removed from the local layout only
     * when that call returns true. If nothing is selected, the caption access throws and the catch
     * leaves everything unchanged.
     */
    public void delete() {
        try {
            MuraRealtime muraRealtimeStatus = getRealtime();
            if (InvokesMura.deleteWindow(mura, selectedWindow.caption) == true) {
                FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(this);
                muraRealtimeStatus.layout.removeWindow(selectedWindow.caption);
                changeSelectedWindow(null);
                // The selection is already cleared here, so the parent panel receives null.
                panelMuraStatusLayout.setSelectedWindow(mura, selectedWindow);
            }
        } catch (Exception e) {
        }
        repaint();
    }

    /**
     * Sends the new Z to the device, then sorts the window list by numeric Z in ascending order.
     * Painting walks the list from the start and hit tests walk it from the end, so higher Z
     * windows are drawn on top and picked first.
     */
    private void setZ(String Z) {
        try {
            selectedWindow.Z = Z;
            InvokesMura.Z(mura, selectedWindow);
        } catch (Exception e) {
        }
        try {
            // A Z value that does not parse as an integer throws inside the comparator, and the
            // catch skips the rest of the sort.
            Collections.sort(getRealtime().layout.lwindow, new Comparator<MuraConfigurationLayoutWindow>() {
                public int compare(MuraConfigurationLayoutWindow p1, MuraConfigurationLayoutWindow p2) {
                    int z1 = Integer.parseInt(p1.Z);
                    int z2 = Integer.parseInt(p2.Z);
                    return Integer.compare(z1, z2);
                }
            });
        } catch (Exception e) {
        }
        panelMuraStatusLayout.setSelectedWindow(mura, selectedWindow);
        repaint();
    }

    public void reload() {
    }

    /**
     * The icons are tinted variants of one size. If loading fails the fields stay null, and
     * paint's drawImage calls then draw nothing.
     */
    private void initialise() {
        try {
            icon_mouse = FlatGUI.getImage22(Color.black, FlatGUI.lookDesign.getColor("button.color.rollover.icon"), 15, "data/art.client/icons/128x128/mouse-clicker.png");    
            icon_mouse_left = FlatGUI.getImage22(Color.black, Color.red, 15, "data/art.client/icons/128x128/mouse-clicker-left.png");    
            icon_mouse_right = FlatGUI.getImage22(Color.black, Color.red, 15, "data/art.client/icons/128x128/mouse-clicker-right.png");    
            icon_mouse_wheel = FlatGUI.getImage22(Color.black, Color.red, 15, "data/art.client/icons/128x128/mouse-clicker-wheel.png");    
            icon_mouse_drag = FlatGUI.getImage22(Color.black, Color.red, 15, "data/art.client/icons/128x128/mouse-clicker-drag.png");    
        } catch(Exception e) {
            
        }    
        timerWheel = new Timer(300, new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                mouse_wheel=false;
                timerWheel.stop();
                repaint();
            }
        });
        
        events();
    }

    /**
     * Registers mouse, motion, wheel and key handlers. Every handler converts pixels to wall units
     * as (pixel minus translate) divided by scale.
     */
    private void events() {
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Any press cancels a partly typed camera number.
                cameraIdentifierConnection="";
                mouse_left_pressed = SwingUtilities.isLeftMouseButton(e);
                mouse_right_pressed = SwingUtilities.isRightMouseButton(e);
                mouse_middle_pressed = SwingUtilities.isMiddleMouseButton(e);
                setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                // Example: with scale 0.2083 and translatex 4, a press at pixel x 404 maps to wall
                // x (404 - 4) / 0.2083 = 1920.
                mousepressedx = (e.getX() - translatex) / scale;
                mousepressedy = (e.getY() - translatey) / scale;
                // Starting the drag point at the press point makes the first drag delta measure
                // from the press.
                mousedraggedx = mousepressedx;
                mousedraggedy = mousepressedy;

                // While adding, the press only anchors the new rectangle and leaves the current
                // selection as it is.
                if (windowAddition == false) {
                    // Picks the topmost window under the pointer, or null for empty wall, and
                    // chooses whether a drag will move it or resize it.
                    changeSelectedWindow(getSelectedWindow(mousepressedx, mousepressedy));
                    selectedWindowResize = getSelectedWindowResize(mousepressedx, mousepressedy);
                    panelMuraStatusLayout.setSelectedWindow(mura, selectedWindow);
                    repaint();
                }
                
                if(mouseAction) {
                    InvokesMura.mouse(mura, (int)mousepressedx, (int)mousepressedy, "press", e, null); 
                }
                
            }

            // Clears only the released button's flag, so a button still held keeps its icon.
            public void mouseReleased(MouseEvent e) {
                mouse_dragging = false;
                if(SwingUtilities.isLeftMouseButton(e)) {
                    mouse_left_pressed = false;
                }
                if(SwingUtilities.isRightMouseButton(e)) {
                    mouse_right_pressed = false;
                }
                if(SwingUtilities.isMiddleMouseButton(e)) {
                    mouse_middle_pressed = false;
                }
                setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
                double x = (e.getX() - translatex) / scale;
                double y = (e.getY() - translatey) / scale;
                // Outside addition mode a release commits a move or resize, and
                // releaseSelectedWindow returns at once when not editing.
                if (windowAddition == false) {
                    releaseSelectedWindow(x, y);
                } else {
                    MuraRealtime muraRealtimeStatus = getRealtime();
                    // A plain click with no drag gives a zero-size rectangle, so no window is
                    // created, but addition mode is still ended below.
                    if ((rectangleAddition.getWidth() > 0) && (rectangleAddition.getHeight() > 0)) {
                        MuraConfigurationLayoutWindow muraStatusLayoutWindow = new MuraConfigurationLayoutWindow();
                        // The new number is one more than the layout's last number, and the
                        // caption is derived from it, e.g. last 7 gives number 8 and caption
                        // window.8.
                        muraStatusLayoutWindow.number = "" + (muraRealtimeStatus.layout.getLastWindowNumber() + 1);
                        muraStatusLayoutWindow.caption = "window." + muraStatusLayoutWindow.number;
                        muraStatusLayoutWindow.Z = "1024";
                        muraStatusLayoutWindow.position = new MuraConfigurationRectangle((int) rectangleAddition.getX(), (int) rectangleAddition.getY(), (int) rectangleAddition.getWidth(), (int) rectangleAddition.getHeight());
                        changeSelectedWindow(muraStatusLayoutWindow);
                        try {
                            // The window is added to the local list only if the device accepts it,
                            // but it is selected either way.
                            if (InvokesMura.createWindow(mura, muraStatusLayoutWindow) == true) {
                                muraRealtimeStatus.layout.lwindow.add(muraStatusLayoutWindow);
                            }
                        } catch (Exception ex1) {
                        }
                    }
                    // Tells the parent to leave addition mode, so each drag creates at most one
                    // window.
                    if (panelMuraStatusLayout != null) {
                        panelMuraStatusLayout.clearWindowAddition();
                    }
                }
                
                // The device receives integer wall coordinates, truncated from the converted
                // doubles.
                if(mouseAction) {
                    InvokesMura.mouse(mura, (int)x, (int)y, "release", e, null); 
                }
                
                repaint();
            }
            
            public void mouseEntered(MouseEvent e) {
                mousein=true;
            }

            public void mouseExited(MouseEvent e) {
                mousein=false;
            }
        });
        
        addMouseMotionListener(new MouseMotionAdapter() {
            // Changes geometry only in edit mode outside addition; in addition mode the drag just
            // updates the points that paint turns into the rectangle.
            public void mouseDragged(MouseEvent e) {
                mouse_dragging = true;
                double x = (e.getX() - translatex) / scale;
                double y = (e.getY() - translatey) / scale;
                // Delta since the previous drag event in wall units, e.g. moving from wall x 1000
                // to 1012 gives dx 12.
                double dx = x - mousedraggedx;
                double dy = y - mousedraggedy;
                mousedraggedx = x;
                mousedraggedy = y;
                
                try {
                if (editing == true) {
                    if (windowAddition == false) {
                        // Positions are stored as strings, so each edge is parsed, shifted and
                        // written back. With no selected window this throws and the catch drops
                        // the step.
                        switch (selectedWindowResize) {
                            // Whole-window move: all four edges shift by the same delta, so the
                            // size is kept.
                            case 0: {
                                selectedWindow.position.top = "" + (int) (Integer.parseInt(selectedWindow.position.top) + dy);
                                selectedWindow.position.bottom = "" + (int) (Integer.parseInt(selectedWindow.position.bottom) + dy);
                                selectedWindow.position.left = "" + (int) (Integer.parseInt(selectedWindow.position.left) + dx);
                                selectedWindow.position.right = "" + (int) (Integer.parseInt(selectedWindow.position.right) + dx);
                            }
                            break;
                            // Top-left corner: only the top and left edges follow the pointer.
                            case 1: {
                                selectedWindow.position.top = "" + (int) (Integer.parseInt(selectedWindow.position.top) + dy);
                                selectedWindow.position.left = "" + (int) (Integer.parseInt(selectedWindow.position.left) + dx);
                            }
                            break;
                            // Top-right corner: the top and right edges follow.
                            case 2: {
                                selectedWindow.position.top = "" + (int) (Integer.parseInt(selectedWindow.position.top) + dy);
                                selectedWindow.position.right = "" + (int) (Integer.parseInt(selectedWindow.position.right) + dx);
                            }
                            break;
                            // Bottom-left corner: the bottom and left edges follow.
                            case 3: {
                                selectedWindow.position.bottom = "" + (int) (Integer.parseInt(selectedWindow.position.bottom) + dy);
                                selectedWindow.position.left = "" + (int) (Integer.parseInt(selectedWindow.position.left) + dx);
                            }
                            break;
                            // Bottom-right corner: the bottom and right edges follow.
                            case 4: {
                                selectedWindow.position.bottom = "" + (int) (Integer.parseInt(selectedWindow.position.bottom) + dy);
                                selectedWindow.position.right = "" + (int) (Integer.parseInt(selectedWindow.position.right) + dx);
                            }
                            break;
                        }
                    }
                }
                } catch (Exception ex) {
                }
                repaint();
            }

            // Hover moves are forwarded only in mouse action mode and only while the root
            // FlatWindow is active, so a background window sends nothing.
            public void mouseMoved(MouseEvent e) {
                if(mouseAction) {
                    FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(PanelMuraStatusLayoutDiagram.this);
                    if(flatWindow.isWindowActive() == true) {
                        double x = (e.getX() - translatex) / scale;
                        double y = (e.getY() - translatey) / scale;
                        InvokesMura.mouse(mura, (int)x, (int)y, "move", e, null); 
                    }
                }
            }
        });
        
        addMouseWheelListener(new MouseWheelListener() {
            // Any wheel turn shows the wheel icon and restarts the timer that hides it again.
            public void mouseWheelMoved(MouseWheelEvent e) {
                timerWheel.restart();
                mouse_wheel = true;
                repaint();
                if(mouseAction) {
                    double x = (e.getX() - translatex) / scale;
                    double y = (e.getY() - translatey) / scale;
                    InvokesMura.mouse(mura, (int)mousepressedx, (int)mousepressedy, "wheel", null, e);            
                }
            }
        });
        
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                
            }

            // Key handling happens on release. Escape deselects only when no digits are pending,
            // so with digits typed the first Escape clears them through the switch below and a
            // second Escape deselects.
            public void keyReleased(KeyEvent e) {
                try {
                    if((e.getKeyCode() == KeyEvent.VK_ESCAPE) && (cameraIdentifierConnection.length() == 0)) {
                        changeSelectedWindow(null);
                        panelMuraStatusLayout.setSelectedWindow(mura, selectedWindow);
                    }
                    // Delete or Backspace removes the selected window in edit mode, but not while
                    // adding.
                    if (editing == true) {
                        if (windowAddition == false) {
                            if(e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                                delete();
                            }
                        }
                    }
                    
                    // Outside edit mode the keys drive source routing for the selected window.
                    if(editing != true) {
                        // Digits build the camera number, which paint checks and sends once four
                        // digits are held.
                        switch(e.getKeyChar()) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                cameraIdentifierConnection = cameraIdentifierConnection + e.getKeyChar();
                                break;
                        }
                        
                        // Keys not listed here leave the pending digits as they are.
                        switch(e.getKeyCode()) {
                            case KeyEvent.VK_DELETE:    
                            case KeyEvent.VK_BACK_SPACE:                    
                            case KeyEvent.VK_DECIMAL:
                                cameraIdentifierConnection = "";
                                break;
                            case KeyEvent.VK_ESCAPE:
                                cameraIdentifierConnection = "";
                                break;
                            // Up, right, add, page down and plus step the selected window to the
                            // next source and discard pending digits.
                            case KeyEvent.VK_UP:
                            case KeyEvent.VK_RIGHT:
                            case KeyEvent.VK_ADD:
                            case KeyEvent.VK_PAGE_DOWN:
                            case KeyEvent.VK_PLUS:
                                InvokesMura.setWindowSourceNext(mura, selectedWindow);
                                cameraIdentifierConnection = "";
                                break;
                            // Down, left, subtract, page up and minus step it to the previous
                            // source.
                            case KeyEvent.VK_DOWN:
                            case KeyEvent.VK_LEFT:
                            case KeyEvent.VK_SUBTRACT:
                            case KeyEvent.VK_PAGE_UP:
                            case KeyEvent.VK_MINUS:
                                InvokesMura.setWindowSourcePrevious(mura, selectedWindow);
                                cameraIdentifierConnection = "";
                                break;
                        }
                    }
                } catch(Exception ex) {
                    
                }
                repaint();
            }
        });    
    }

    /**
     * Fills the background, draws the optional mouse icons, fits the wall into the component, then
     * draws the background colour, the snap grid, the windows, the addition rectangle and finally
     * the monitor borders. Any failure stops the rest of the drawing.
     */
    public void paint(Graphics graphics) {
        try {
            if(mura == null) {
                WindowMura windowMura = (WindowMura) SwingUtilities.getRoot(this);
                mura = (Mura) windowMura.getDevice();
            }
        } catch(Exception e) {
            
        }
        try {
            Graphics2D g2 = (Graphics2D) graphics;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
            g2.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
            g2.clearRect(0, 0, getWidth(), getHeight());

            // The icons are drawn at 0.4 scale, and the later 2.5 scale returns the transform to
            // 1, since 0.4 times 2.5 is 1.
            if(mouseAction) {
                g2.scale(0.4d, 0.4d);
                g2.drawImage(icon_mouse, 32, 32, null);
                if(mouse_dragging) {
                    g2.drawImage(icon_mouse_drag, 32, 32, null);
                }
                if(mouse_right_pressed) {
                    g2.drawImage(icon_mouse_right, 32, 32, null);
                }
                if(mouse_left_pressed) {
                    g2.drawImage(icon_mouse_left, 32, 32, null);
                }
                if(mouse_middle_pressed) {
                    g2.drawImage(icon_mouse_wheel, 32, 32, null);
                }
                if(mouse_wheel) {
                    g2.drawImage(icon_mouse_wheel, 32, 32, null);
                }
                g2.scale(2.5d, 2.5d);
            }
            
            // The wall size is the monitor resolution times the monitor count on each axis, e.g.
            // 1920x1080 monitors in a 2x2 layout give a 3840x2160 view.
            MuraInformation muraInformationStatic = mura.getDeviceInformation();
            Point resolution = muraInformationStatic.getMonitorResolution();
            Point layout = muraInformationStatic.getMonitorsLayout();
            Rectangle2D view = new Rectangle2D.Double(0, 0, resolution.getX() * layout.getX(), resolution.getY() * layout.getY());

            // Fits the view inside the component with 2 pixels of margin on each side, keeping the
            // aspect ratio. Example: an 804x604 component and a 3840x2160 view give scalex
            // 800/3840 = 0.2083 and scaley 600/2160 = 0.2778, so scale is 0.2083. Then translatex
            // = 2 - (800 - 804)/2 = 4 and translatey = -(450 - 604)/2 = 77, which centres the view
            // vertically.
            double scalex = ((double) getWidth() - 4) / view.getWidth();
            double scaley = ((double) getHeight() - 4) / view.getHeight();
            scale = Math.min(scalex, scaley);
            translatex = 2 - (view.getWidth() * scale - ((double) getWidth())) / 2;
            translatey = -(view.getHeight() * scale - ((double) getHeight())) / 2;

            // From here on drawing is in wall units, which is why stroke widths and font sizes
            // below are divided by scale to keep a fixed screen size.
            g2.translate(translatex, translatey);
            g2.scale(scale, scale);

            MuraRealtime muraRealtimeStatus = getRealtime();
            // The layout background colour covers the whole wall before the windows are drawn.
            g2.setColor(getColor(muraRealtimeStatus.layout.backgroundColor));
            g2.fill(view);

            // Grid cell size is one monitor divided by windowSize, e.g. 1920 / 4 = 480 wall units
            // wide.
            if (windowSize > 0) {
                double dx = view.getWidth() / ((double) layout.x) / ((double) windowSize);
                double dy = view.getHeight() / ((double) layout.y) / ((double) windowSize);

                g2.setColor(new Color(128,0,0));
                g2.setStroke(new BasicStroke((float)(1d/scale), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[]{(float)(2d/scale), 10}, 0));
                for (double i = 0; i <= view.getWidth(); i += dx) {
                    double w = view.getHeight();
                    g2.draw(new Line2D.Double(i, 0, i, w));
                }
                for (double i = 0; i <= view.getHeight(); i += dy) {
                    double w = view.getWidth();
                    g2.draw(new Line2D.Double(0, i, w, i));
                }
            }

            g2.setFont(new Font("Arial", Font.PLAIN, (int)(16d/scale))); 
            g2.setStroke(new BasicStroke((float)(1d/scale), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));            
            // List order is drawing order, so later windows cover earlier ones; setZ keeps the
            // list sorted by Z.
            for (MuraConfigurationLayoutWindow muraStatusLayoutWindow : muraRealtimeStatus.layout.lwindow) {
                paint(g2, muraStatusLayoutWindow);
            }
            
            // The addition rectangle is normalised with min and max so that a drag in any
            // direction gives a positive width and height.
            if (editing == true) {
                if (windowAddition == true) {
                    double x1 = Math.min(mousepressedx, mousedraggedx);
                    double y1 = Math.min(mousepressedy, mousedraggedy);
                    double x2 = Math.max(mousepressedx, mousedraggedx);
                    double y2 = Math.max(mousepressedy, mousedraggedy);                    
                    rectangleAddition = new Rectangle2D.Double(x1, y1, x2-x1, y2-y1);
                    g2.setColor(Color.red);
                    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                    g2.fill(rectangleAddition);
                    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
                    g2.draw(rectangleAddition);
                }
            }
            
            // Monitor borders are drawn last as gray dashes so that they stay visible over the
            // windows.
            g2.setColor(Color.gray);
            g2.setStroke(new BasicStroke((float)(1d/scale), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[]{(float)(2d/scale), (float)(2d/scale)}, 0));
            for (double i = 0; i <= layout.x; i ++) {
                double w = i * resolution.getX();
                double h = view.getHeight();
                g2.draw(new Line2D.Double(w, 0, w, h));
            }
            for (double i = 0; i <= layout.y; i ++) {
                double w = view.getWidth();
                double h = i * resolution.getY();
                g2.draw(new Line2D.Double(0, h, w, h));
            }

        } catch (Exception e) {
        }
    }

    /**
     * The fill colour shows the source type. It then draws either the pending camera digits, when
     * this is the selected window, or the window number with a source label, and finally a
     * translucent red highlight over the selected window.
     */
    private void paint(Graphics2D g2, MuraConfigurationLayoutWindow window) {
        try {
            Rectangle2D position = new Rectangle2D.Double(window.position.getX(), window.position.getY(), window.position.getWidth(), window.position.getHeight());
            MuraConfigurationSource source = getSource(window.source);
            Color color = Color.GRAY;
            // A source name that matches no configured source gets light gray. A configured type
            // not listed below keeps plain gray.
            if(source==null) {
                color = color = new Color(192, 192, 192);
            } else {
                if (source instanceof MuraConfigurationSourceIP) {
                    color = Color.green;
                } else if (source instanceof MuraConfigurationSourceInput) {
                    color = Color.cyan;
                } else if (source instanceof MuraConfigurationSourceApplication) {
                    color = Color.orange;
                } else if (source instanceof MuraConfigurationSourceVLC) {
                    color = Color.orange;
                } else if (source instanceof MuraConfigurationSourceHTML) {
                    color = Color.orange;
                } else if (source instanceof MuraConfigurationSourceImage) {
                    color = Color.blue;
                } else if (source instanceof MuraConfigurationSourceVideoVerint) {
                    color = new Color(0, 224, 0);
                } else if (source instanceof MuraConfigurationSourceVideoVLC) {
                    color = new Color(0, 224, 0);
                } else if (source instanceof MuraConfigurationSourceVideoSiqura) {
                    color = new Color(0, 224, 0);
                } else if (source instanceof MuraConfigurationSourceVideoLanaccess) {
                    color = new Color(0, 224, 0);
                }
            }
            g2.setColor(color);
            g2.fill(position);
            g2.setColor(color.darker());
            g2.draw(position);
            
            // Digit entry is shown only on the selected window, in bold red.
            if((cameraIdentifierConnection.length()>0) && (window==selectedWindow)) {
                g2.setColor(Color.red);
                if(cameraIdentifierConnection.length()>0) {
                    drawCenteredStringBold(g2, cameraIdentifierConnection, position);
                    // The fourth digit triggers the routing call from inside painting and clears
                    // the buffer. If the call throws, the digits stay and a repaint tries again.
                    if(cameraIdentifierConnection.length() == 4) {
                        try {
                            InvokesMura.setWindowSource(mura, window.caption, Integer.parseInt(cameraIdentifierConnection));
                            cameraIdentifierConnection="";
                        } catch(Exception e) {
                            
                        }
                    }
                }
            } else {
                g2.setFont(new Font("Arial", Font.PLAIN, (int)(16d/scale))); 
                drawCenteredString(g2, window.number, position);
                g2.setFont(new Font("Arial", Font.PLAIN, (int)(11d/scale))); 
                String monitorSourceText = window.source;
                try {
                    // The label prefers the source's positive number, then the text of its first
                    // overlay, and otherwise keeps the raw source name.
                    MuraConfigurationSource muraConfigurationSource = mura.getDeviceConfiguration().getSource(window.source);
                    if(muraConfigurationSource.number > 0) {
                        monitorSourceText = ""+muraConfigurationSource.number;
                    } else {
                        monitorSourceText = muraConfigurationSource.loverlayText.get(0).text;
                    }
                } catch(Exception e) {
                    
                }
                drawCenteredStringBottom(g2, monitorSourceText, position);
            }
            
            // Captions are compared case-insensitively, so this and the hit tests agree with the
            // caption matching used elsewhere.
            if (window.caption.equalsIgnoreCase(selectedWindow.caption)) {
                g2.setColor(Color.red);
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
                g2.fill(position);
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
                g2.draw(position);
            }
        } catch (Exception e) {
        }
        // Restored after the catch, so a failure during the highlight still leaves later windows
        // drawn opaque.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
    }

    /**
     * Parses hex pairs from a colour string at offsets 2, 4, 6 and 8 as alpha, blue, green and
     * red. For example, a string with 102030 at offsets 4 to 10 gives blue 0x10, green 0x20 and
     * red 0x30. A short or non-hex string gives black.
     */
    private Color getColor(String color) {
        try {
            int a = Integer.parseInt(color.substring(2, 4), 16);
            // The parsed alpha is replaced by 255, so the background is always drawn opaque.
            a=255;
            int b = Integer.parseInt(color.substring(4, 6), 16);
            int g = Integer.parseInt(color.substring(6, 8), 16);
            int r = Integer.parseInt(color.substring(8, 10), 16);
            return new Color(r, g, b, a);
        } catch (Exception e) {
            return Color.black;
        }
    }

    /**
     * Hit test in wall coordinates. It walks the list from the end so that the window drawn on top
     * wins where windows overlap, and returns null when no window contains the point.
     */
    private MuraConfigurationLayoutWindow getSelectedWindow(double mousex, double mousey) {
        try {
            MuraRealtime muraRealtimeStatus = getRealtime();
            for (int i = muraRealtimeStatus.layout.lwindow.size() - 1; i >= 0; i--) {
                MuraConfigurationLayoutWindow muraStatusLayoutWindow = muraRealtimeStatus.layout.lwindow.get(i);
                Rectangle2D position = new Rectangle2D.Double(muraStatusLayoutWindow.position.getX(), muraStatusLayoutWindow.position.getY(), muraStatusLayoutWindow.position.getWidth(), muraStatusLayoutWindow.position.getHeight());
                if (position.contains(mousex, mousey) == true) {
                    return muraStatusLayoutWindow;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Finds the topmost window under the point. A point inside the middle half of the window means
     * move (0); a point in the outer band returns the quadrant's corner number. A point outside
     * every window, or any point while the snap grid is on, also gives 0.
     */
    private int getSelectedWindowResize(double mousex, double mousey) {
        if (windowSize > 0) {
            return 0;
        }
        try {
            MuraRealtime muraRealtimeStatus = getRealtime();
            for (int i = muraRealtimeStatus.layout.lwindow.size() - 1; i >= 0; i--) {
                MuraConfigurationLayoutWindow muraStatusLayoutWindow = muraRealtimeStatus.layout.lwindow.get(i);
                Rectangle2D positionOut = new Rectangle2D.Double(muraStatusLayoutWindow.position.getX(), muraStatusLayoutWindow.position.getY(), muraStatusLayoutWindow.position.getWidth(), muraStatusLayoutWindow.position.getHeight());
                if (positionOut.contains(mousex, mousey) == true) {
                    // Example: a window at 0,0 sized 400x200 gives w4 100 and h4 50, so the move
                    // zone runs 100 to 300 by 50 to 150. A point at 200,100 moves the window,
                    // while 20,20 falls in the top-left quadrant and returns 1.
                    int w4 = (int) (positionOut.getWidth() / 4);
                    int h4 = (int) (positionOut.getHeight() / 4);
                    Rectangle2D positionIn = new Rectangle2D.Double(positionOut.getX() + w4, positionOut.getY() + h4, positionOut.getWidth() - w4 - w4, positionOut.getHeight() - h4 - h4);
                    if (positionIn.contains(mousex, mousey) == false) {
                        Rectangle2D position1 = new Rectangle2D.Double(muraStatusLayoutWindow.position.getX(), muraStatusLayoutWindow.position.getY(), muraStatusLayoutWindow.position.getWidth() / 2, muraStatusLayoutWindow.position.getHeight() / 2);
                        Rectangle2D position2 = new Rectangle2D.Double(muraStatusLayoutWindow.position.getX() + muraStatusLayoutWindow.position.getWidth() / 2, muraStatusLayoutWindow.position.getY(), muraStatusLayoutWindow.position.getWidth() / 2, muraStatusLayoutWindow.position.getHeight() / 2);
                        Rectangle2D position3 = new Rectangle2D.Double(muraStatusLayoutWindow.position.getX(), muraStatusLayoutWindow.position.getY() + muraStatusLayoutWindow.position.getHeight() / 2, muraStatusLayoutWindow.position.getWidth() / 2, muraStatusLayoutWindow.position.getHeight() / 2);
                        Rectangle2D position4 = new Rectangle2D.Double(muraStatusLayoutWindow.position.getX() + muraStatusLayoutWindow.position.getWidth() / 2, muraStatusLayoutWindow.position.getY() + muraStatusLayoutWindow.position.getHeight() / 2, muraStatusLayoutWindow.position.getWidth() / 2, muraStatusLayoutWindow.position.getHeight() / 2);
                        if (position1.contains(mousex, mousey) == true) {
                            return 1;
                        } else if (position2.contains(mousex, mousey) == true) {
                            return 2;
                        } else if (position3.contains(mousex, mousey) == true) {
                            return 3;
                        } else if (position4.contains(mousex, mousey) == true) {
                            return 4;
                        }
                        return 0;
                    } else {
                        return 0;
                    }
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Commits an edit on release: snaps it to the grid when one is set, tells the parent panel,
     * and sends the window to the device.
     */
    private void releaseSelectedWindow(double mousex, double mousey) {
        if (editing == false) {
            return;
        }
        if (windowSize > 0) {
            repositionWindow(selectedWindow, mousex, mousey);
        }
        panelMuraStatusLayout.setSelectedWindow(mura, selectedWindow);
        repaint();
        try {
            InvokesMura.setWindow(mura, selectedWindow);
        } catch (Exception e) {
        }
    }

    /**
     * Snaps the window into the grid cell under the release point, sized exactly one cell. A
     * release at the same integer point as the press leaves the window where it is.
     */
    private void repositionWindow(MuraConfigurationLayoutWindow muraStatusLayoutWindow, double mousex, double mousey) {
        try {
            if(((int)mousepressedx == (int)mousex) && ((int)mousepressedy == (int)mousey)) {
                return;
            }
            // With no grid, the window is first set to a 960 by 540 box whose top-left corner is
            // at the pointer.
            if(windowSize == 0) {
                muraStatusLayoutWindow.position.top = ""+(int)(mousey);
                muraStatusLayoutWindow.position.left = ""+(int)(mousex);
                muraStatusLayoutWindow.position.bottom = ""+(int)(mousey + 540);
                muraStatusLayoutWindow.position.right = ""+(int)(mousex + 960);                
            }
            
            MuraInformation muraInformationStatic = mura.getDeviceInformation();            
            Point resolution = muraInformationStatic.getMonitorResolution();
            Point layout = muraInformationStatic.getMonitorsLayout();
            Rectangle2D view = new Rectangle2D.Double(0, 0, resolution.getX() * layout.getX(), resolution.getY() * layout.getY());
            double dx = view.getWidth() / ((double) layout.x) / ((double) windowSize);
            double dy = view.getHeight() / ((double) layout.y) / ((double) windowSize);
            // Rounds down to the cell start, e.g. with dx 480 a release at x 1000 gives 1000 - 40
            // = 960, with the right edge at 1440.
            double newx = ((int)(mousex - (mousex % dx)));
            // Java's remainder keeps the sign of x, so -100 % 480 is -100 and the first step gives
            // 0. Subtracting one cell then yields -480, the start of the cell that holds -100.
            if(mousex<0) {
                newx = newx-dx;
            }
            double newy = ((int)(mousey - (mousey % dy)));
            if(mousey<0) {
                newy = newy-dy;
            }
            muraStatusLayoutWindow.position.top = ""+(int)(newy);
            muraStatusLayoutWindow.position.left = ""+(int)(newx);
            muraStatusLayoutWindow.position.bottom = ""+(int)(newy + dy);
            muraStatusLayoutWindow.position.right = ""+(int)(newx + dx);
        } catch (Exception e) {
        }
        repaint();
    }

    /**
     * Tries screen font sizes 14 down to 9 and uses the first size at which the sample "256" fits
     * the width less 16 pixels, so window numbers of up to three digits share one size. If none
     * fits, nothing is drawn.
     */
    private void drawCenteredString(Graphics2D g2, String text, Rectangle2D rect) {
        try {
        for(int fontSize=14;fontSize>8;fontSize--) {
            g2.setFont(new Font("Arial", Font.PLAIN, (int)((double)fontSize/scale))); 
            FontMetrics metrics = g2.getFontMetrics();
            if(metrics.stringWidth("256") < rect.getWidth()-16/scale) {
                double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
                double y = rect.getY() + (rect.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
                g2.drawString(text, (float) x, (float) y);
                return;
            }    
        }    
        } catch (Exception e) {
        }
    }
    
    /**
     * Tries sizes 10 down to 7 against the real text, with the baseline half an ascent above the
     * bottom edge. Text too wide even at size 7 is not drawn.
     */
    private void drawCenteredStringBottom(Graphics2D g2, String text, Rectangle2D rect) {
        for(int fontSize=10;fontSize>6;fontSize--) {
            g2.setFont(new Font("Arial", Font.PLAIN, (int)((double)fontSize/scale))); 
            FontMetrics metrics = g2.getFontMetrics();
            if(metrics.stringWidth(text) < rect.getWidth()-16/scale) {
                double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
                double y = rect.getY() + rect.getHeight() - metrics.getAscent() / 2;
                g2.drawString(text, (float) x, (float) y);
                return;
            }    
        }    
    }
    
    /**
     * Tries bold sizes 22 down to 2, sized so that four digits fit, because the camera number is
     * complete at four digits.
     */
    private void drawCenteredStringBold(Graphics2D g2, String text, Rectangle2D rect) {
        try {
        for(int fontSize=22;fontSize>1;fontSize--) {
            g2.setFont(new Font("Arial", Font.BOLD, (int)((double)fontSize/scale))); 
            FontMetrics metrics = g2.getFontMetrics();
            if(metrics.stringWidth("9999") < rect.getWidth()-16/scale) {
                double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
                double y = rect.getY() + (rect.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
                g2.drawString(text, (float) x, (float) y);
                return;
            }    
        }    
        } catch (Exception e) {
        }
    }
    
    /**
     * Looks up a configured source by name, fetching the device from the root window first if
     * needed, and returns null on any failure.
     */
    private MuraConfigurationSource getSource(String source) {
        try {
            if(mura==null) {
                WindowMura windowMura = (WindowMura) SwingUtilities.getRoot(this);
                mura = (Mura) windowMura.getDevice();            
            }
            return mura.getDeviceConfiguration().getSource(source);
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * Gives the edit copy once edit has been called, and the device's live state before that.
     */
    private MuraRealtime getRealtime() {
        if(realtime!=null) {
            return realtime;
        }
        return mura.getDeviceRealtime();
    }
    
    /**
     * Sets the selection and notifies each listener. A cleared selection uses a fresh Object as
     * the event source, so listeners can tell it apart by type.
     */
    private void changeSelectedWindow(MuraConfigurationLayoutWindow muraStatusLayoutWindow) {
        selectedWindow = muraStatusLayoutWindow;
        for(ActionListener actionListener: listeners) {
            if(selectedWindow==null) {
                actionListener.actionPerformed(new ActionEvent(new Object(), 0, null));
            } else {
                actionListener.actionPerformed(new ActionEvent(selectedWindow, 0, null));
            }
        }
    }
    
}
