/*
 * Shows the movements of one junction as a tab per movement above an SVG map of that junction, and
 * lets an editing user upload a replacement map. The constructor builds the layout, then reload
 * fetches the junction's "Movements" map from the area device and loads it into panelMap.
 * reloadMovements then scans the map for elements tagged as movements of this junction's
 * controller and subcontroller. It adds any that are missing to junctionConfiguration and rebuilds
 * the tabs in movement-number order. Selecting the panel adds the Map button to the enclosing
 * window's menu when editing, and deselecting removes it. The button's upload path ends with the
 * same map-and-movements refresh.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.GUI.components.devices.window.colors.area.WindowArea;
import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.invokes.InvokesColorsArea;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatFileChooser;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.area.configuration.AreaConfigurationAccess;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.area.configuration.AreaConfigurationMovement;
import art.library.utils.ArticScalableVectorGraphics;
import art.library.utils.resources.Resources;

import com.kitfox.svg.SVGElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

public class PanelAreaConfigurationJunctionMovements extends FlatPanel {

    private AreaConfigurationArea areaConfiguration = null;
    /**
     * Read and also changed here: reloadMovements adds movements found in the map to this
     * junction's accesses.
     */
    private AreaConfigurationJunction junctionConfiguration = null;
    private FlatPanel panelTabs = null;
    private PanelScaleVectorGraphics panelMap = null;
    private FlatTableInput table = null;
    private FlatSplitPane splitPane = null;
    private FlatTabbedPane tabbedPane = null;
    private FlatButton buttonMap = null;
    /**
     * Controls whether the Map button is offered, and is passed on to every movement tab.
     */
    private boolean editing = false;
    private boolean selected = false;

    public PanelAreaConfigurationJunctionMovements(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, boolean editing) {
        this.areaConfiguration = areaConfiguration;
        this.junctionConfiguration = junctionConfiguration;
        this.editing = editing;
        initialise();
        reload(areaConfiguration, junctionConfiguration, editing);
    }

    public void selection(boolean value) {
        selected = value;
        if (value == true) {
            selectionInternal();
        } else {
            deselectionInternal();
        }
    }

    @Override
    public void selection() {
        selection(true);
    }

    @Override
    public void deselection() {
        selection(false);
    }

    /**
     * Refetches the map and rebuilds the tabs only while panelMap.isValid() returns false, so
     * reselecting a panel that already passes that check does not fetch the map again.
     */
    private void selectionInternal() {
        try {
            if (panelMap.isValid() == false) {
                panelMap.reload(getMap("Movements"));
                reloadMovements();
            }
        } catch (Exception exception) {
        }
        try {
            if (editing == true) {
                // The root is cast to FlatWindow, so outside such a window the cast throws, the
                // catch swallows it and no button is added. A separator is added together with the
                // button each time this runs.
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
                window.addButtonSeparator();
                window.addButtonMenu(new FlatButton[]{buttonMap});
                window.revalidate();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Removes only the Map button; any failure, such as having no FlatWindow root yet, is ignored.
     */
    private void deselectionInternal() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonMap});
        } catch (Exception exception) {

        }
    }

    /**
     * Removes the button before reloading, so the selectionInternal call at the end re-adds it
     * once, for the new editing value.
     */
    public void reload(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, boolean editing) {
        this.areaConfiguration = areaConfiguration;
        this.junctionConfiguration = junctionConfiguration;
        this.editing = editing;
        deselectionInternal();
        try {
            // Called from the constructor before the panel sits inside a WindowArea, getMap finds
            // no window and returns an empty array, so the map stays empty until a later reload or
            // selection.
            panelMap.reload(getMap("Movements"));
            reloadMovements();
        } catch (Exception exception) {
        }
        selectionInternal();
        revalidate();
        repaint();
    }

    private void initialise() {
        try {
            // Built once and reused; only its membership in the window menu changes on selection
            // and deselection.
            buttonMap = new FlatButton(Shared.getMessage("&Map"));
            buttonMap.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map.png"));
            // The width comes from the label's text width; a height of 0 leaves the height to the
            // menu layout.
            buttonMap.setPreferredSize(new Dimension(buttonMap.getStringWidth(), 0));
            buttonMap.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    setMap("Movements");
                }
            });
            splitPane = new FlatSplitPane();
            panelTabs = new FlatPanel();
            tabbedPane = new FlatTabbedPane();
            tabbedPane.allowTitleChange(false);
            panelTabs.setLayout(new BorderLayout());
            // Zero minimum and preferred sizes let the split divider move all the way in either
            // direction.
            panelTabs.setMinimumSize(new Dimension(0, 0));
            panelTabs.setPreferredSize(new Dimension(0, 0));
            panelTabs.add(tabbedPane, BorderLayout.CENTER);
            panelTabs.setMinimumSize(new Dimension(0, 0));
            panelTabs.setPreferredSize(new Dimension(0, 0));
            FlatPanel panelMapHolder = new FlatPanel();
            panelMapHolder.setLayout(new BorderLayout());
            panelMap = new PanelScaleVectorGraphics();
            panelMapHolder.add(panelMap, BorderLayout.CENTER);
            panelMapHolder.setMinimumSize(new Dimension(0, 0));
            panelMapHolder.setPreferredSize(new Dimension(0, 0));
            // Places the movement tabs above and the map below, split vertically.
            splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            splitPane.setOneTouchExpandable();
            splitPane.changeDividerSize(16);
            splitPane.setTopComponent(panelTabs);
            splitPane.setBottomComponent(panelMapHolder);
            setLayout(new BorderLayout());
            add(splitPane, BorderLayout.CENTER);
        } catch (Exception exception) {
        }
    }

    /**
     * Works in two passes. The first merges movements from the SVG into the configuration. The
     * second lists every configured movement, including ones not on the map, and rebuilds the tabs
     * from that list.
     */
    private void reloadMovements() {
        try {
            //clear the movement tabs
            tabbedPane.removeAll();
            //update configuration with the movements
            List<SVGElement> lelement = ArticScalableVectorGraphics.getElementsWithAttribute(panelMap.getDiagram(), "art.controller.movement");
            for (SVGElement element : lelement) {
                try {
                    String controller = ArticScalableVectorGraphics.getAttributeString(element, "art.device");
                    int subcontroller = Integer.parseInt(ArticScalableVectorGraphics.getAttributeString(element, "art.controller.subcontroller"));
                    // The controller name is matched ignoring case, and the subcontroller must
                    // match exactly. Both are read as strings, and a non-numeric subcontroller
                    // throws and skips the element.
                    if (junctionConfiguration.controller.equalsIgnoreCase(controller) && junctionConfiguration.subcontroller == subcontroller) {
                        // Numeric attributes are read as doubles and truncated, so "2.0" and "2.7"
                        // both give 2.
                        int access = (int) ArticScalableVectorGraphics.getAttributeDouble(element, "art.controller.access");
                        int movement = (int) ArticScalableVectorGraphics.getAttributeDouble(element, "art.controller.movement");
                        int group = (int) ArticScalableVectorGraphics.getAttributeDouble(element, "art.controller.group");
                        // Skips zero or negative numbers and movements that already exist, so
                        // repeated reloads never duplicate a movement. Any element that throws,
                        // for example through a missing access, is skipped alone by the inner
                        // catch.
                        if (access > 0 && movement > 0 && junctionConfiguration.getAccess(access).getMovement(movement) == null) {
                            AreaConfigurationAccess accessConfiguration = junctionConfiguration.getAccess(access);
                            AreaConfigurationMovement movementConfiguration = new AreaConfigurationMovement(movement);
                            movementConfiguration.group = group;
                            accessConfiguration.lmovement.add(movementConfiguration);
                        }
                    }
                } catch (Exception exception) {
                }
            }
        } catch (Exception exception) {
        }
        try {
            //get all movements in the junction
            List<AreaConfigurationMovement> lmovement = new ArrayList<>();
            for (AreaConfigurationAccess access : junctionConfiguration.laccess) {
                for (AreaConfigurationMovement movement : access.lmovement) {
                    lmovement.add(movement);
                }
            }
            //sort list of movements
            Collections.sort(lmovement, new Comparator<AreaConfigurationMovement>() {
                @Override
                public int compare(AreaConfigurationMovement o1, AreaConfigurationMovement o2) {
                    if (o1.number < o2.number) {
                        return -1;
                    } else if (o1.number > o2.number) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            //add movements to tabs
            for (AreaConfigurationMovement movementConfiguration : lmovement) {
                PanelAreaConfigurationJunctionMovement panelAreaConfigurationJunctionMovement = new PanelAreaConfigurationJunctionMovement(areaConfiguration, junctionConfiguration, movementConfiguration, editing);
                // Sets the tab area's preferred height from each new panel's height plus 36, so
                // the last panel added decides it.
                panelTabs.setPreferredSize(new Dimension(0, panelAreaConfigurationJunctionMovement.getHeight() + 36));
                tabbedPane.addTab("" + movementConfiguration.number, panelAreaConfigurationJunctionMovement);
            }
            splitPane.revalidate();
            splitPane.repaint();
        } catch (Exception exception) {
        }
    }

    /**
     * Returns an empty array on any failure, including when no WindowArea is the root, so callers
     * always get an array to load.
     */
    private byte[] getMap(String name) {
        try {
            WindowArea window = (WindowArea) SwingUtilities.getRoot(this);
            Area area = (Area) window.getDevice();
            return InvokesColorsArea.getMap(area, junctionConfiguration.identifier, name);
        } catch (Exception exception) {
        }
        return new byte[]{};
    }

    private void setMap(String name) {
        try {
            // The chooser starts in the user.dir directory, or "." if that property is unset.
            FlatFileChooser filechooser = new FlatFileChooser(System.getProperty("user.dir", "."));
            filechooser.setDialogTitle(Shared.getMessage("Open file"));
            filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            FileNameExtensionFilter filter = new FileNameExtensionFilter(Shared.getMessage("SVG files"), "svg", "svg");
            filechooser.addChoosableFileFilter(filter);
            filechooser.setFileFilter(filter);
            int returnValue = filechooser.showDialog(this, Shared.getMessage("Select file"));
            if (returnValue == JFileChooser.APPROVE_OPTION) {
                try {
                    File file = filechooser.getSelectedFile();
                    byte[] data = Files.readAllBytes(Paths.get(file.getPath()));
                    WindowArea window = (WindowArea) SwingUtilities.getRoot(this);
                    Area area = (Area) window.getDevice();
                    // The file's bytes are first sent to the area device. Only when addMap returns
                    // true does the view load the same bytes, so the display shows only a map the
                    // device accepted.
                    boolean result = InvokesColorsArea.addMap(area, junctionConfiguration.identifier, name, data);
                    if (result == true) {
                        panelMap.reload(data);
                        reloadMovements();
                    }
                } catch (Exception exception) {
                    // Read or send errors are shown in a dialog. Failures outside this inner
                    // block, such as building the chooser, are ignored.
                    FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(this), Shared.getMessage("Error"), exception, true, (byte) 0);
                }
            }
        } catch (Exception exception) {
        }
    }

}
