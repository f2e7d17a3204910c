/*
 * Edits the accesses of one junction in a vertical split, with one tab per access above and the
 * junction's SVG map below. reload fetches the map from the area device of the enclosing
 * WindowArea and shows it. reloadAccesses then scans the map for elements tagged with an access
 * number, adds the missing accesses of this junction's controller and subcontroller to its laccess
 * list, sorts the list and builds a PanelAreaConfigurationJunctionAccess tab for each entry. In
 * editing mode a Map button sits in the enclosing FlatWindow's menu while selected; it uploads a
 * chosen SVG as the new map.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

@SuppressWarnings("serial")
public class PanelAreaConfigurationJunctionAccesses extends FlatPanel 
{
    private AreaConfigurationArea areaConfiguration = null;
    private AreaConfigurationJunction junctionConfiguration = null;
    private FlatPanel panelTabs = null;
    private PanelScaleVectorGraphics panelMap = null;
    private FlatTableInput table = null;
    private FlatSplitPane splitPane = null;
    private FlatTabbedPane tabbedPane = null;
    private FlatButton buttonMap = null;
    private boolean editing = false;
    private boolean selected = false;
    

    public PanelAreaConfigurationJunctionAccesses(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, boolean editing)
    {
        // Set before initialise as well as in reload; getMap and reloadAccesses both read
        // junctionConfiguration.
        this.areaConfiguration = areaConfiguration;
        this.junctionConfiguration = junctionConfiguration;
        this.editing = editing;

        initialise();
        reload(areaConfiguration, junctionConfiguration, editing);
    }
    
    
    public void selection(boolean value)
    {
        selected = value;

        if (value) selectionInternal();
        else deselectionInternal();
    }
    
    
    @Override
    public void selection()
    {
        selection(true);
    }
    
    
    @Override
    public void deselection()
    {
        selection(false);
    }
    
    
    private void selectionInternal()
    {
        try
        {
            // getMap reaches the area device only once this panel sits inside a WindowArea, which
            // is not so while the constructor runs, so the first map may come back empty; while
            // the map panel is not valid, selecting loads the map again and rebuilds the tabs.
            if (!panelMap.isValid()) 
            {
                panelMap.reload(getMap("Accesses"));
                reloadAccesses();
            }
        }
        catch (Exception e)
        {
        }
        
        try
        {
            // The Map button is offered only when editing; it is placed after a separator in the
            // window's button menu, and deselectionInternal takes it out again.
            if (editing)
            {
                // If the root is not a FlatWindow the cast throws and the catch leaves the menu as
                // it was.
                FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
                window.addButtonSeparator();
                window.addButtonMenu(new FlatButton[] { buttonMap });
                window.revalidate();
            }
        }
        catch (Exception e)
        {
        }
    }
    
    
    private void deselectionInternal()
    {
        try
        {
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[] { buttonMap });
        }
        catch (Exception e)
        {
        }
    }


    public void reload(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, boolean editing)
    {
        this.areaConfiguration = areaConfiguration;
        this.junctionConfiguration = junctionConfiguration;
        this.editing = editing;
        
        // Taking the button out first keeps the selectionInternal call at the end of reload from
        // adding a second copy of it.
        deselectionInternal();
        
        try
        {
            // getMap returns an empty array instead of throwing; anything thrown by
            // panelMap.reload or reloadAccesses is ignored here.
            panelMap.reload(getMap("Accesses"));
            reloadAccesses();
        }
        catch (Exception e)
        {
        }
        
        selectionInternal();
        revalidate();
        repaint();
    }

    
    private void initialise()
    {
        try
        {
            // The button width is fitted to its label text; clicking it asks for a new SVG file
            // for the Accesses map.
            buttonMap = new FlatButton(Shared.getMessage("&Map"));
            buttonMap.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map.png"));
            buttonMap.setPreferredSize(new Dimension(buttonMap.getStringWidth(), 0));
            buttonMap.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    setMap("Accesses");
                }
            });

            splitPane = new FlatSplitPane();
            panelTabs = new FlatPanel();
            tabbedPane = new FlatTabbedPane();

            panelTabs.setLayout(new BorderLayout());
            // Zero minimum and preferred sizes let the divider move all the way either way;
            // reloadAccesses later sets this side's preferred height from the access form.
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
            
            // Tabs go on top and the map below, with a one-touch divider of size 16.
            splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            splitPane.setOneTouchExpandable();
            splitPane.changeDividerSize(16);
            splitPane.setTopComponent(panelTabs);
            splitPane.setBottomComponent(panelMapHolder);
            setLayout(new BorderLayout());
            add(splitPane, BorderLayout.CENTER);
        }
        catch (Exception e)
        {
        }
    }
    
    
    private void reloadAccesses()
    {
        try
        {
            // Tabs are cleared before the scan, so if the scan fails the second block still
            // rebuilds them from the accesses the junction already holds.
            tabbedPane.removeAll();
            // Each map element carrying the access attribute also names a device, a subcontroller
            // and a traffic group.
            List<SVGElement> lelement = ArticScalableVectorGraphics.getElementsWithAttribute(panelMap.getDiagram(), "art.controller.access");


            for (SVGElement element : lelement)
            {
                // An element whose subcontroller or group is not an integer throws here and is
                // skipped on its own, without stopping the scan.
                try
                {
                    String controller = ArticScalableVectorGraphics.getAttributeString(element, "art.device");
                    int subcontroller = Integer.parseInt(ArticScalableVectorGraphics.getAttributeString(element, "art.controller.subcontroller"));
                    int group = Integer.parseInt(ArticScalableVectorGraphics.getAttributeString(element, "art.controller.group"));
                    
                    // Only elements of this junction's controller, matched without regard to case,
                    // and of its subcontroller are used.
                    if (junctionConfiguration.controller.equalsIgnoreCase(controller) && junctionConfiguration.subcontroller == subcontroller)
                    {
                        // Read as a double and truncated, so an attribute of 2.0 or 2.7 both give
                        // access 2.
                        int access = (int)ArticScalableVectorGraphics.getAttributeDouble(element, "art.controller.access");
                        
                        // Numbers of zero or less are ignored, and an access the junction already
                        // has is left untouched, so its stored group and other values survive a
                        // map reload; only a new access takes its group from the map element.
                        if (access > 0 && junctionConfiguration.getAccess(access) == null)
                        {
                            AreaConfigurationAccess accessConfiguration = new AreaConfigurationAccess(access);
                            accessConfiguration.group = group;
                            junctionConfiguration.laccess.add(accessConfiguration);
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
        catch (Exception e)
        {
        }


        try
        {
            // Sorted in place, so the junction's own list keeps ascending number order and the
            // tabs follow it.
            Collections.sort(junctionConfiguration.laccess, new Comparator<AreaConfigurationAccess>()
            {
                @Override
                public int compare(AreaConfigurationAccess o1, AreaConfigurationAccess o2)
                {
                    if (o1.number < o2.number) return -1;
                    if (o1.number > o2.number) return 1;
                    return 0;
                }
            });


            for (AreaConfigurationAccess access : junctionConfiguration.laccess)
            {
                // Each tab's form is given the very access object held in the junction's list, not
                // a new one.
                PanelAreaConfigurationJunctionAccess panelAreaConfigurationJunctionAccess = new PanelAreaConfigurationJunctionAccess(areaConfiguration, junctionConfiguration, access, editing);
                // Reset for each access to the form's table height plus 36, so after the loop the
                // top pane's preferred height follows the last form built.
                panelTabs.setPreferredSize(new Dimension(0, panelAreaConfigurationJunctionAccess.getHeight() + 36));
                tabbedPane.addTab("" + access.number, panelAreaConfigurationJunctionAccess);
            }
        }
        catch (Exception e)
        {
        }
    }

    
    /**
     * Fetches the named map for this junction from the area device of the enclosing WindowArea;
     * any failure, including a root that is not a WindowArea, yields an empty array.
     */
    private byte[] getMap(String name)
    {
        try
        {
            WindowArea window = (WindowArea)SwingUtilities.getRoot(this);
            Area area = (Area)window.getDevice();
            return InvokesColorsArea.getMap(area, junctionConfiguration.identifier, name);
        }
        catch (Exception e)
        {
            return new byte[0];
        }
    }


    private void setMap(String name)
    {
        try
        {
            // Opens in the working directory, falling back to "." when the property is missing,
            // and is filtered to SVG files.
            FlatFileChooser filechooser = new FlatFileChooser(System.getProperty("user.dir", "."));

            filechooser.setDialogTitle(Shared.getMessage("Open file"));
            filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            
            FileNameExtensionFilter filter = new FileNameExtensionFilter(Shared.getMessage("SVG files"), "svg", "svg");
            filechooser.addChoosableFileFilter(filter);
            filechooser.setFileFilter(filter); 

            int returnValue = filechooser.showDialog(this, Shared.getMessage("Select file"));

            if (returnValue == JFileChooser.APPROVE_OPTION)
            {
                try
                {
                    File file = filechooser.getSelectedFile();
                    byte[] data = Files.readAllBytes(Paths.get(file.getPath()));

                    WindowArea window = (WindowArea)SwingUtilities.getRoot(this);
                    Area area = (Area)window.getDevice();
                    // The file's bytes are sent as the junction's named map; only when the call
                    // reports success are the map panel and the tabs refreshed from those same
                    // bytes.
                    boolean result = InvokesColorsArea.addMap(area, junctionConfiguration.identifier, name, data);

                    if (result)
                    {
                        panelMap.reload(data);
                        reloadAccesses();
                    }
                }
                catch (Exception exception)
                {
                    // Errors reading or sending the file are shown in an error dialog, while
                    // errors from the chooser itself fall to the outer catch and are ignored.
                    FlatDialog.showDialog(null, Shared.getMessage("Error"), exception, true, (byte)0);
                }
            }
        }
        catch (Exception e)
        {
        }
    }    

}
