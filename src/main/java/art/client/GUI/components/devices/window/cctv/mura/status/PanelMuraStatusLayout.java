/*
 * Hosts the live status view of one Mura device: a tabbed source and sequence picker on the left,
 * a layout diagram in the middle and the detail panel of the chosen layout window on the right.
 * The toolbar buttons are built once. They are put into the menu bar of the enclosing FlatWindow,
 * or taken out of it, whenever the panel is selected, deselected or reloaded, or when its tab,
 * tree or window selection changes. This keeps the visible set in step with the current mode and
 * selection. Most button actions are handed to the diagram panel. Connecting a source or sequence
 * first sends the request to the device through InvokesMura, and the diagram is updated only when
 * that call succeeds. The fields selected, editing and selectedWindow are the shared state read
 * each time the toolbar is rebuilt.
 */
package art.client.GUI.components.devices.window.cctv.mura.status;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.devices.window.cctv.mura.configuration.PanelMuraConfigurationSourceSelection;
import art.client.GUI.components.window.cctv.sequences.edit.PanelSequencesInformation;
import art.client.invokes.InvokesMura;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatVirtualKeyboard;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is built in full by the constructor. Each build block catches and drops exceptions, so
 * a failure partway leaves the rest of that block undone without reaching the caller.
 */
public class PanelMuraStatusLayout extends FlatPanel {
    
    /**
     * Device whose configuration fills the source tree and which receives keyboard events and
     * window source requests.
     */
    private Mura                                       device                       = null;
    private FlatSplitPane                              flatSplitPane1               = null;
    private FlatSplitPane                              flatSplitPane2               = null;
    private FlatPanel                                  panel1                       = null;
    private FlatPanel                                  panel2                       = null;
    private FlatPanel                                  panel3                       = null;
    private FlatTabbedPane                             flatTabbedPane1              = null;
    private PanelMuraConfigurationSourceSelection      panelMuraConfigurationSourceSelection = null;
    private PanelSequencesInformation                  panelSequencesInformation    = null;
    private PanelMuraStatusLayoutDiagram               panelMuraStatusLayoutDiagram = null;
    private PanelMuraStatusWindow                      panelMuraStatusWindow        = null;
    /**
     * Layout window last passed to setSelectedWindow; Front, Back, Delete and the connect buttons
     * are offered only while it is non-null.
     */
    private MuraConfigurationLayoutWindow              selectedWindow               = null;
    /**
     * Holder of the virtual keyboard, present only while buttonKeyboard is on and set back to null
     * when it is hidden.
     */
    private FlatPanel                                  panelKeyboard                = null;
    private FlatToggleButton                           buttonEdit                   = null;
    private FlatToggleButton                           buttonMouse                  = null;
    private FlatToggleButton                           buttonKeyboard               = null;
    /**
     * Created anew on each click of buttonRatio, so it stays null until the ratio menu has been
     * opened once.
     */
    private FlatPopupMenu                              popupMenu                    = null;
    private FlatButton                                 buttonFront                  = null;
    private FlatButton                                 buttonDelete                 = null;
    private FlatButton                                 buttonBack                   = null;
    /**
     * Shows the current ratio label and opens the ratio menu; its text is replaced by whichever
     * ratio entry is chosen.
     */
    private FlatButton                                 buttonRatio                  = null;
    private FlatToggleButton                           buttonAddWindow              = null;
    private FlatButton                                 buttonRatioFree              = null;
    private FlatButton                                 buttonRatio11                = null;
    private FlatButton                                 buttonRatio12                = null;
    private FlatButton                                 buttonRatio13                = null;
    private FlatButton                                 buttonRatio14                = null;
    private FlatButton                                 buttonRatio15                = null;
    private FlatButton                                 buttonPlaySource             = null;
    private FlatButton                                 buttonPlaySequence           = null;
    /**
     * True while this panel is the active one; toolbar buttons are installed into the window only
     * while it is true.
     */
    private boolean                                    selected                     = false;
    /**
     * Mirrors buttonEdit and chooses between the operate toolbar and the edit toolbar.
     */
    private boolean                                    editing                      = false;
    /**
     * Last chosen ratio index: 0 means free, and 1 to 5 match the Window 1:n entries.
     */
    private int                                        windowSize                   = 0;
    private boolean                                    windowAddition               = false;
    private FlatVirtualKeyboard                        keyboard                     = null;
    
    // constructor //////////////////////////////////////////////////////////////
    
    public PanelMuraStatusLayout(Mura device) {
        // Stored before initialise because building the source panel reads the device
        // configuration.
        this.device = device;
        initialise();
    }
    
    public MuraConfigurationLayoutWindow getSelectedWindow() {
        return selectedWindow;
    }
    
    /**
     * Repaints the whole panel, diagram included, on each call.
     */
    public void timer() {
        repaint();
    }
    
    // override /////////////////////////////////////////////////////////////////
    
    public void edit(boolean value) {
    }
    
    /**
     * The flag is recorded first so that selectionInternal, which checks it, sees the new value.
     */
    public void selection(boolean value) {
        selected = value;
        if (value) selectionInternal();
        else deselectionInternal();
    }
    
    public void selection() {
        selection(true);
    }
    
    public void deselection() {
        selection(false);
    }
    
    // method ///////////////////////////////////////////////////////////////////
    
    private void selectionInternal() {
        // Clears every button first so repeated calls replace the toolbar instead of adding
        // duplicates.
        deselectionInternal();
        // When the panel is inactive the buttons stay removed, so tree and tab events on a hidden
        // panel install nothing.
        if (!selected) return;
        // selection
        try {
            // If the root is not a FlatWindow, or the panel is not yet in a window, the cast or
            // the first call throws and the catch leaves the toolbar as it was.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(buttonEdit);
            // Operate mode shows Edit, then Keyboard and Mouse, then the connect button for the
            // visible tab. Edit mode shows Edit, the connect button, Front, Back and Delete when a
            // window is selected, then Add window and the ratio menu.
            if (!buttonEdit.isSelected()) {
                window.addButtonSeparator();
                window.addButtonMenu(buttonKeyboard);
                window.addTransparentSeparator(4);
                window.addButtonMenu(buttonMouse);
                // The connect button matches the visible tab and appears only when both a tree
                // item and a layout window are selected. For example, with the Sources tab shown
                // and a source picked but no window, nothing follows the Mouse button.
                if (flatTabbedPane1.getComponentAt(flatTabbedPane1.getSelectedIndex()) == panelMuraConfigurationSourceSelection) {
                    if (panelMuraConfigurationSourceSelection.getSelected() != null && selectedWindow != null) {
                        window.addButtonSeparator();
                        window.addButtonMenu(buttonPlaySource);
                    }
                } else if (flatTabbedPane1.getComponentAt(flatTabbedPane1.getSelectedIndex()) == panelSequencesInformation) {
                    if (panelSequencesInformation.getSelected() != null && selectedWindow != null) {
                        window.addButtonSeparator();
                        window.addButtonMenu(buttonPlaySequence);
                    }
                }
            } else {
                if (flatTabbedPane1.getComponentAt(flatTabbedPane1.getSelectedIndex()) == panelMuraConfigurationSourceSelection) {
                    if (panelMuraConfigurationSourceSelection.getSelected() != null && selectedWindow != null) {
                        window.addButtonSeparator();
                        window.addButtonMenu(buttonPlaySource);
                    }
                } else if (flatTabbedPane1.getComponentAt(flatTabbedPane1.getSelectedIndex()) == panelSequencesInformation) {
                    if (panelSequencesInformation.getSelected() != null && selectedWindow != null) {
                        window.addButtonSeparator();
                        window.addButtonMenu(buttonPlaySequence);
                    }
                }
                // The separators around the window group are added even when no window is
                // selected, so in that case they end up next to each other.
                window.addButtonSeparator();
                if (selectedWindow != null) {
                    window.addButtonMenu(buttonFront);
                    window.addButtonMenu(buttonBack);
                    window.addButtonMenu(buttonDelete);
                }
                window.addButtonSeparator();
                window.addButtonMenu(buttonAddWindow);
                window.addTransparentSeparator(4);
                window.addButtonMenu(buttonRatio);
            }
            // Revalidates so the window menu lays out the changed button set.
            window.revalidate();
        } catch (Exception e) {
        }
    }
    
    private void deselectionInternal() {
        try {
            // Removes the ten toolbar buttons that selectionInternal may install. The ratio
            // entries are not listed because they live only in the popup menu.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonEdit);
            window.removeComponentMenu(buttonMouse);
            window.removeComponentMenu(buttonKeyboard);
            window.removeComponentMenu(buttonFront);
            window.removeComponentMenu(buttonBack);
            window.removeComponentMenu(buttonDelete);
            window.removeComponentMenu(buttonAddWindow);
            window.removeComponentMenu(buttonRatio);
            window.removeComponentMenu(buttonPlaySource);
            window.removeComponentMenu(buttonPlaySequence);
            window.revalidate();
        } catch (Exception e) {
        }
    }
    
    /**
     * Takes the toolbar down, refreshes both trees, then rebuilds the toolbar so it matches the
     * current editing flag and selections. The buttons are rebuilt last so they reflect the
     * freshly loaded tree contents.
     */
    public void reload() {
        deselectionInternal();
        if (panelMuraConfigurationSourceSelection != null) panelMuraConfigurationSourceSelection.reload();
        // The sequence tree is refilled from the camera sequence list of the shared session model.
        if (panelSequencesInformation != null) panelSequencesInformation.reload(Shared.model.modelSession.getSessionListCameraSequence());
        revalidate();
        repaint();
        selectionInternal();
    }
    
    // private //////////////////////////////////////////////////////////////////
    
    private void initialise() {
        // Buttons are created before the panels. Their listeners read panel2, the tabs and the
        // diagram only when clicked, which is after construction.
        try {
            // buttons
            buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
            buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
            buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(), 0));
            buttonEdit.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                // Entering or leaving edit mode switches keyboard and mouse pass-through off and
                // drops the keyboard panel. When no keyboard panel is shown, the remove call
                // throws after the toggles are cleared, and the catch skips the remaining steps.
                try {
                    panelMuraStatusLayoutDiagram.keyboardAction(false);
                    panelMuraStatusLayoutDiagram.mouseAction(false);
                    buttonKeyboard.setSelected(false);
                    buttonMouse.setSelected(false);
                    panel2.remove(panelKeyboard);
                    panelKeyboard.setPreferredSize(new Dimension(0, 0));
                    panelKeyboard = null;
                } catch (Exception e) {
                }
                // The new toggle state goes to the diagram, and reload rebuilds the toolbar for
                // the other mode.
                editing = buttonEdit.isSelected();
                if (panelMuraStatusLayoutDiagram != null) panelMuraStatusLayoutDiagram.edit(editing);
                reload();
            }});
            buttonKeyboard = new FlatToggleButton(Shared.getMessage("&Keyboard"));
            buttonKeyboard.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/keyboard.png"));
            buttonKeyboard.setPreferredSize(new Dimension(buttonKeyboard.getStringWidth(), 0));
            buttonKeyboard.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                // The diagram is told first; then the on-screen keyboard is shown or removed to
                // match the toggle.
                panelMuraStatusLayoutDiagram.keyboardAction(buttonKeyboard.isSelected());
                if (buttonKeyboard.isSelected()) {
                    // The virtual keyboard layout follows the country of the shared locale.
                    FlatVirtualKeyboard keyboard = new FlatVirtualKeyboard(Shared.getLocale().getCountry());
                    keyboard.setKeyListener(new KeyAdapter() {
                        public void keyPressed(KeyEvent event) {
                            // Each key press and release is sent to the device as its Java key
                            // code, with the action text press or release.
                            InvokesMura.keyboard(device, event.getKeyCode(), "press");
                        }
                        public void keyReleased(KeyEvent event) {
                            InvokesMura.keyboard(device, event.getKeyCode(), "release");
                        }
                    });
                    panelKeyboard = new FlatPanel();
                    panelKeyboard.setLayout(new BorderLayout());
                    panelKeyboard.add(keyboard, BorderLayout.CENTER);
                    // The keyboard panel is 256 pixels tall and docked below the diagram in
                    // panel2.
                    panelKeyboard.setPreferredSize(new Dimension(0, 256));
                    panelKeyboard.setRaisedBorder(1, 0, 0, 0);
                    panel2.add(panelKeyboard, BorderLayout.SOUTH);
                } else {
                    panel2.remove(panelKeyboard);
                    panelKeyboard.setPreferredSize(new Dimension(0, 0));
                    panelKeyboard = null;
                }
            }});
            buttonMouse = new FlatToggleButton(Shared.getMessage("&Mouse"));
            buttonMouse.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/mouse.png"));
            buttonMouse.setPreferredSize(new Dimension(buttonMouse.getStringWidth(), 0));
            buttonMouse.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                // Mouse pass-through is handled entirely by the diagram.
                panelMuraStatusLayoutDiagram.mouseAction(buttonMouse.isSelected());
            }});
            buttonPlaySource = new FlatButton(Shared.getMessage("&Connect source"));
            buttonPlaySource.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/turn3.png"));
            buttonPlaySource.setPreferredSize(new Dimension(buttonPlaySource.getStringWidth(), 0));
            buttonPlaySource.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                // Acts only while the Sources tab is shown; it was added first, so it sits at
                // index 0.
                if (flatTabbedPane1.getSelectedIndex() == 0) connectSource(panelMuraConfigurationSourceSelection.getSelected());
            }});
            buttonPlaySequence = new FlatButton(Shared.getMessage("&Connect sequence"));
            buttonPlaySequence.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/turn3.png"));
            buttonPlaySequence.setPreferredSize(new Dimension(buttonPlaySequence.getStringWidth(), 0));
            buttonPlaySequence.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                // The Sequences tab was added second, so it sits at index 1.
                if (flatTabbedPane1.getSelectedIndex() == 1) connectSource(panelSequencesInformation.getSelected());
            }});
            buttonFront = new FlatButton(Shared.getMessage("&Front"));
            buttonFront.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/to-front.png"));
            buttonFront.setPreferredSize(new Dimension(buttonFront.getStringWidth(), 0));
            buttonFront.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                // Stacking and deletion act on the diagram's own selected window; each helper is
                // skipped if the diagram was never built.
                toFront();
            }});
            buttonBack = new FlatButton(Shared.getMessage("&Back"));
            buttonBack.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/to-back.png"));
            buttonBack.setPreferredSize(new Dimension(buttonBack.getStringWidth(), 0));
            buttonBack.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                toBack();
            }});
            buttonDelete = new FlatButton(Shared.getMessage("&Delete"));
            buttonDelete.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
            buttonDelete.setPreferredSize(new Dimension(buttonDelete.getStringWidth(), 0));
            buttonDelete.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                delete();
            }});
            buttonAddWindow = new FlatToggleButton(Shared.getMessage("&Add window"));
            buttonAddWindow.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-web-page.png"));
            buttonAddWindow.setPreferredSize(new Dimension(buttonAddWindow.getStringWidth(), 0));
            buttonAddWindow.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                // The toggle state becomes the diagram's add mode; clearWindowAddition turns it
                // off from outside.
                setWindowAddition(buttonAddWindow.isSelected());
            }});
            buttonRatioFree = new FlatButton(Shared.getMessage("Window &free"));
            buttonRatioFree.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ratio.png"));
            buttonRatioFree.setPreferredSize(new Dimension(buttonRatioFree.getStringWidth(), 0));
            buttonRatioFree.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                buttonRatio.setText(Shared.getMessage("Window &free"));
                // Index 0 stands for free sizing, and the entries below pass 1 to 5 to match their
                // labels.
                setWindowSize(0);
            }});
            buttonRatio11 = new FlatButton(Shared.getMessage("Window 1:&1"));
            buttonRatio11.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ratio.png"));
            buttonRatio11.setPreferredSize(new Dimension(buttonRatio11.getStringWidth(), 0));
            buttonRatio11.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                buttonRatio.setText(Shared.getMessage("Window 1:&1"));
                setWindowSize(1);
            }});
            buttonRatio12 = new FlatButton(Shared.getMessage("Window &1:2"));
            buttonRatio12.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ratio.png"));
            buttonRatio12.setPreferredSize(new Dimension(buttonRatio12.getStringWidth(), 0));
            buttonRatio12.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                buttonRatio.setText(Shared.getMessage("Window &1:2"));
                setWindowSize(2);
            }});
            buttonRatio13 = new FlatButton(Shared.getMessage("Window 1:&3"));
            buttonRatio13.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ratio.png"));
            buttonRatio13.setPreferredSize(new Dimension(buttonRatio13.getStringWidth(), 0));
            buttonRatio13.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                buttonRatio.setText(Shared.getMessage("Window 1:&3"));
                setWindowSize(3);
            }});
            buttonRatio14 = new FlatButton(Shared.getMessage("Window 1:&4"));
            buttonRatio14.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ratio.png"));
            buttonRatio14.setPreferredSize(new Dimension(buttonRatio14.getStringWidth(), 0));
            buttonRatio14.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                buttonRatio.setText(Shared.getMessage("Window 1:&4"));
                setWindowSize(4);
            }});
            buttonRatio15 = new FlatButton(Shared.getMessage("Window 1:&5"));
            buttonRatio15.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ratio.png"));
            buttonRatio15.setPreferredSize(new Dimension(buttonRatio15.getStringWidth(), 0));
            buttonRatio15.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                buttonRatio.setText(Shared.getMessage("Window 1:&5"));
                setWindowSize(5);
            }});
            buttonRatio = new FlatButton(Shared.getMessage("Window &free"));
            buttonRatio.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ratio.png"));
            // Sized from the free label, which is also its starting text.
            buttonRatio.setPreferredSize(new Dimension(buttonRatioFree.getStringWidth(), 0));
            buttonRatio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                // Builds a fresh popup on each click, with one grid row per ratio entry. It has
                // six rows and is six times the ratio button's height tall, so a 32 pixel button
                // gives 192 pixels; it is 156 pixels wide.
                popupMenu = new FlatPopupMenu();
                popupMenu.setLayout(new GridLayout(6, 1));
                popupMenu.add(buttonRatioFree);
                popupMenu.add(buttonRatio11);
                popupMenu.add(buttonRatio12);
                popupMenu.add(buttonRatio13);
                popupMenu.add(buttonRatio14);
                popupMenu.add(buttonRatio15);
                popupMenu.setPreferredSize(new Dimension(156, (buttonRatio.getHeight() * 6)));
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelMuraStatusLayout.this);
                Point p = SwingUtilities.convertPoint(buttonRatio, 0, buttonRatio.getY(), window);
                // Shown in root window coordinates, offset down by the ratio button's height from
                // the converted point.
                popupMenu.show(window, p.x, p.y + buttonRatio.getHeight());
            }});
        } catch (Exception e) {
        }
        // panel
        try {
            flatSplitPane1 = new FlatSplitPane();
            panel1 = new FlatPanel();
            // Built while editing and selected still hold their default of false.
            panelMuraConfigurationSourceSelection = new PanelMuraConfigurationSourceSelection(device.getDeviceConfiguration(), editing, selected);
            panelSequencesInformation = new PanelSequencesInformation();
            panelMuraConfigurationSourceSelection.setListener(new SourceTreeListener());
            panelSequencesInformation.addFlatTreeListener(new SequenceTreeListener());
            flatTabbedPane1 = new FlatTabbedPane();
            flatTabbedPane1.setDoubleBuffered(true);
            flatTabbedPane1.allowTitleChange(false);
            flatTabbedPane1.addTab(Shared.getMessage("Sources"), panelMuraConfigurationSourceSelection);
            flatTabbedPane1.addTab(Shared.getMessage("Sequences"), panelSequencesInformation);
            // Switching tabs rebuilds the toolbar so the connect button matches the visible tree.
            flatTabbedPane1.addChangeListener(new ChangeListener() { public void stateChanged(ChangeEvent e) {
                selection(selected);
            }});
            panel1.setMinimumSize(new Dimension(0, 0));
            // Left column of 400 pixels, the same value the resize listener gives the outer
            // divider.
            panel1.setPreferredSize(new Dimension(400, 0));
            panel1.setLayout(new BorderLayout());
            panel1.add(flatTabbedPane1, BorderLayout.CENTER);
            flatSplitPane2 = new FlatSplitPane();
            panel2 = new FlatPanel();
            panelMuraStatusLayoutDiagram = new PanelMuraStatusLayoutDiagram(null, this);
            panel2.setMinimumSize(new Dimension(0, 0));
            panel2.setPreferredSize(new Dimension(0, 0));
            panel2.setLayout(new BorderLayout());
            FlatPanel panel2_1 = new FlatPanel();
            panel2_1.setLayout(new BorderLayout());
            panel2_1.add(panelMuraStatusLayoutDiagram, BorderLayout.CENTER);
            panel2_1.setRaisedBorder(0, 0, 1, 0);
            panel2.add(panel2_1, BorderLayout.CENTER);
            panel3 = new FlatPanel();
            panel3.setMinimumSize(new Dimension(0, 0));
            // Right detail column of 450 pixels, the width the resize listener keeps free at the
            // right edge.
            panel3.setPreferredSize(new Dimension(450, 0));
            panel3.setLayout(new BorderLayout());
            panel3.setDoubleBuffered(true);
            flatSplitPane2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane2.setOneTouchExpandable();
            flatSplitPane2.changeDividerSize(16);
            flatSplitPane2.setMinimumSize(new Dimension(0, 0));
            flatSplitPane2.setPreferredSize(new Dimension(0, 0));
            flatSplitPane2.setLeftComponent(panel2);
            flatSplitPane2.setRightComponent(panel3);
            flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(panel1);
            flatSplitPane1.setRightComponent(flatSplitPane2);
            // keep the side panels at fixed widths when resized
            addComponentListener(new ComponentAdapter() { public void componentResized(ComponentEvent event) {
                if (flatSplitPane1 != null) flatSplitPane1.setDividerLocation(400);
                // For a flatSplitPane2 1600 pixels wide, the divider goes to 1600 - 450 = 1150,
                // leaving 450 for panel3 while panel2 takes the rest.
                if (flatSplitPane2 != null) flatSplitPane2.setDividerLocation(flatSplitPane2.getWidth() - 450);
            }});
            setLayout(new BorderLayout());
            add(flatSplitPane1, BorderLayout.CENTER);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the detail column with a panel for the given layout window, or empties it for null.
     * It then rebuilds the toolbar, because Front, Back, Delete and the connect buttons depend on
     * selectedWindow.
     */
    public void setSelectedWindow(Mura mura, MuraConfigurationLayoutWindow muraStatusLayoutWindow) {
        try {
            // The active video viewer is removed from the shared model before any new detail panel
            // is built.
            Shared.model.modelVideoViewer.removeActiveVideoViewer();
            if (muraStatusLayoutWindow != null) {
                panelMuraStatusWindow = new PanelMuraStatusWindow(device, muraStatusLayoutWindow);
                // The old window panel is removed from panel3 before the new one is added.
                panel3.removeAll();
                panel3.add(panelMuraStatusWindow, BorderLayout.CENTER);
                panel3.setMinimumSize(new Dimension(0, 0));
                panel3.setPreferredSize(new Dimension(450, 450));
            } else {
                panel3.removeAll();
                panel3.setMinimumSize(new Dimension(0, 0));
                panel3.setPreferredSize(new Dimension(450, 450));
                // With no new child, the parent is repainted as well so the emptied area is
                // redrawn.
                getParent().repaint();
            }
            // Assigned only after the swap, so if the swap throws, the catch keeps the previous
            // window.
            selectedWindow = muraStatusLayoutWindow;
            panel3.revalidate();
            panel3.repaint();
        } catch (Exception e) {
        }
        // Outside the try, so the toolbar is refreshed even when the swap failed.
        selection(selected);
    }
    
    private void setWindowSize(int windowSize) {
        this.windowSize = windowSize;
        // Ratio entries can be reached only from the popup, so popupMenu exists by the time this
        // runs.
        popupMenu.setVisible(false);
        if (panelMuraStatusLayoutDiagram != null) panelMuraStatusLayoutDiagram.setWindowSize(windowSize);
    }
    
    private void setWindowAddition(boolean windowAddition) {
        this.windowAddition = windowAddition;
        // The field is kept alongside the diagram's own add state.
        if (panelMuraStatusLayoutDiagram != null) panelMuraStatusLayoutDiagram.setWindowAddition(windowAddition);
    }
    
    /**
     * Resets add mode from outside by unselecting the toggle and telling the diagram directly
     * through setWindowAddition.
     */
    public void clearWindowAddition() {
        windowAddition = false;
        buttonAddWindow.setSelected(false);
        setWindowAddition(false);
    }
    
    /**
     * Each of these three helpers does nothing if the diagram was never built.
     */
    private void toBack() {
        if (panelMuraStatusLayoutDiagram != null) panelMuraStatusLayoutDiagram.toBack();
    }

    private void toFront() {
        if (panelMuraStatusLayoutDiagram != null) panelMuraStatusLayoutDiagram.toFront();
    }

    private void delete() {
        if (panelMuraStatusLayoutDiagram != null) panelMuraStatusLayoutDiagram.delete();
    }
    
    /**
     * Sends a source to the window selected in the diagram. A null source returns before any
     * lookup or request.
     */
    private void connectSource(MuraConfigurationSource source) {
        try {
            if (source == null) return;
            // Takes the diagram's selected window, not the selectedWindow field. With none
            // selected, reading caption throws and the catch ends the call before any device
            // request.
            MuraConfigurationLayoutWindow muraStatusLayoutWindow = panelMuraStatusLayoutDiagram.getSelectedWindow();
            // The device is addressed by the window caption, and the diagram shows the new source
            // only after the device reports success.
            if (InvokesMura.setWindowSource(device, muraStatusLayoutWindow.caption, source)) {
                panelMuraStatusLayoutDiagram.setWindowSource(muraStatusLayoutWindow, source);
            }
            // Repainted on both outcomes, so a refused request still redraws the current state.
            panelMuraStatusLayoutDiagram.repaint();
        } catch (Exception e) {
        }
    }
    
    /**
     * Same flow as the source overload, for a camera sequence.
     */
    private void connectSource(CameraInformationSequence source) {
        try {
            if (source == null) return;
            MuraConfigurationLayoutWindow muraStatusLayoutWindow = panelMuraStatusLayoutDiagram.getSelectedWindow();
            if (InvokesMura.setWindowSource(device, muraStatusLayoutWindow.caption, source)) {
                panelMuraStatusLayoutDiagram.setWindowSource(muraStatusLayoutWindow, source);
            }
            panelMuraStatusLayoutDiagram.repaint();
        } catch (Exception e) {
        }
    }
    
    // listener /////////////////////////////////////////////////////////////////
    
    private class SourceTreeListener extends FlatTreeListener {
        public void keyPressed(KeyEvent event) {
        }
        public void selected(List<Object> listObjects) {
            // A change in the tree selection can add or remove the Connect source button, so the
            // toolbar is rebuilt with the current selected flag.
            selection(selected);
        }
        public void tooltip(Object object, Component component, MouseEvent event) {
        }
        public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
        }
        public void dragging(Object object) {
        }
        public void checked() {
        }
        public void doubleClick(Object object) {
            try {
                // A double-click connects at once. An object that is not a tree path object
                // wrapping a source fails the cast, and the catch ignores it.
                connectSource((MuraConfigurationSource) ((PanelTreeFolderObjects.MyTreePathObject) object).getObject());
            } catch (Exception e) {
            }
        }
        public void dragDrop(Object object) {
        }
    }
    
    private class SequenceTreeListener extends FlatTreeListener {
        public void keyPressed(KeyEvent event) {
        }
        public void selected(List<Object> listObjects) {
            try {
                // Calls selectionInternal directly; that method checks selected itself, so a
                // hidden panel only has its buttons removed.
                selectionInternal();
            } catch (Exception e) {
            }
        }
        public void tooltip(Object object, Component component, MouseEvent event) {
        }
        public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
        }
        public void dragging(Object object) {
        }
        public void checked() {
        }
        public void doubleClick(Object object) {
            try {
                // Ignores the clicked object and connects whatever the sequence panel reports as
                // selected; a null selection returns without a request.
                connectSource(panelSequencesInformation.getSelected());
            } catch (Exception e) {
            }
        }
        public void dragDrop(Object object) {
        }
    }
    
}
