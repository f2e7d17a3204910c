/*
 * Shows each structure of a subcontroller as a tab holding a
 * PanelConfigurationSubcontrollerStructure, and puts Add and Remove structure buttons on the
 * enclosing window's menu while the panel is selected. Every change to the structure list, and
 * every plans event from a tab, rebuilds all tabs from listStructure, so no tab keeps state across
 * a rebuild. Selection and deselection travel down to the tab currently shown, and switching tabs
 * runs deselection and then selection, which removes and re-adds the window buttons.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelConfigurationSubcontrollerStructures extends PanelConfigurationGeneric
{
    // Data
    private M_ControllerConfiguration m_controllerConfiguration = null;
    private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
    private PanelConfigurationSubcontroller panelConfigurationSubcontroller = null;

    // Components
    private FlatTabbedPane flatTabbedPane;
    /**
     * One listener is shared by every tab, so a plans event in any diagram rebuilds all tabs.
     */
    private MyChangeListener listener = null;
    private FlatButton buttonAdd = null;
    private FlatButton buttonRemove = null;

    // Panels
    private PanelConfigurationGeneric panelSelected = null;

    // Construction -------------------------------------------------------------------------------------------------

    public PanelConfigurationSubcontrollerStructures(M_ControllerConfiguration m_controllerConfiguration,M_SubcontrollerConfiguration m_subcontrollerConfiguration,PanelConfigurationSubcontroller panelConfigurationSubcontroller)
    {
        // initialise already runs reload, so the tabs are built twice during construction.
        this.m_controllerConfiguration = m_controllerConfiguration;
        this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
        this.panelConfigurationSubcontroller = panelConfigurationSubcontroller;
        initialise();
        reload();
    }

    // Events -------------------------------------------------------------------------------------------------------

    @Override
    public void editable(boolean value)
    {
        super.editable(value);
        grants();
    }

    @Override
    public void selection()
    {
        try
        {
            // If the root is not a FlatWindow, or the panel is not yet attached, the cast fails,
            // no buttons are added, and the selected tab is still notified.
            FlatWindow window = ((FlatWindow) SwingUtilities.getRoot(this));
            window.addButtonSeparator();
            window.addButtonMenu(new FlatButton[]{buttonAdd});
            window.addButtonMenu(new FlatButton[]{buttonRemove});
        }
        catch (Exception ex)
        {

        }

        if (panelSelected != null) panelSelected.selection();
    }

    @Override
    public void deselection()
    {
        try
        {
            FlatWindow window = ((FlatWindow) SwingUtilities.getRoot(this));
            // The same button instances added in selection are removed here.
            window.removeComponentMenu(new Component[]{buttonAdd});
            window.removeComponentMenu(new Component[]{buttonRemove});
        }
        catch (Exception ex)
        {

        }

        if (panelSelected != null) panelSelected.deselection();
    }

    @Override
    public void grants()
    {
        try
        {
            // Add is offered only below 127 structures and Remove only when at least one exists,
            // and both only in edit mode.
            buttonAdd.setVisible(m_subcontrollerConfiguration.listStructure.size() < 127 && isEditable());
            buttonRemove.setVisible(m_subcontrollerConfiguration.listStructure.size() > 0 && isEditable());

            // Each tab receives the current mode, so the table, the diagram and the editors follow
            // this panel's editability.
            for (int i = 0; i < flatTabbedPane.getTabCount(); i++)
            {
                ((PanelConfigurationGeneric)flatTabbedPane.getComponentAt(i)).editable(isEditable());
            }
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Reload structures
     */
    private void reload()
    {
        try
        {
            // Every tab panel is discarded and recreated, so an open phase or link editor does not
            // survive a reload.
            flatTabbedPane.removeAll();

            for (ALUVISA_Plan structure : m_subcontrollerConfiguration.listStructure)
            {
                PanelConfigurationSubcontrollerStructure panelConfigurationSubcontrollerStructure = new PanelConfigurationSubcontrollerStructure(panelConfigurationSubcontroller,m_controllerConfiguration,m_subcontrollerConfiguration,structure);
                panelConfigurationSubcontrollerStructure.editable(isEditable());
                panelConfigurationSubcontrollerStructure.setChangeListener(listener);
                // The tab title is the structure's number padded with a space on each side.
                flatTabbedPane.addTab(" " + structure.structure + " ",panelConfigurationSubcontrollerStructure);
            }
        }
        catch (Exception ex)
        {

        }

        grants();
        // This is read after the rebuild, because the panel selected earlier is no longer in the
        // pane.
        panelSelected = (PanelConfigurationGeneric)flatTabbedPane.getSelectedComponent();
        revalidate();
        repaint();
    }

    /**
     * Initialise components
     */
    private void initialise()
    {
        listener = new MyChangeListener();

        // Generamos el acciones
        buttonAdd = new FlatButton(Shared.getMessage("&Add structure"));
        buttonAdd.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/002-music.png"));
        buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(),0));

        buttonAdd.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                addStructure();
            }
        });

        buttonRemove = new FlatButton(Shared.getMessage("&Remove structure"));
        buttonRemove.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/clear.png"));
        buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(),0));

        buttonRemove.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                removeStructure();
            }
        });

        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        // Switching tabs deselects the old panel and takes the window buttons off, then selects
        // the new panel and puts them back.
        flatTabbedPane.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                deselection();
                panelSelected = (PanelConfigurationGeneric)flatTabbedPane.getSelectedComponent();
                selection();
            }
        });

        setLayout(new BorderLayout());
        add(flatTabbedPane,BorderLayout.CENTER);

        reload();
    }

    /**
     * Adds a new structure
     */
    private void addStructure()
    {
        // The model picks the new structure's details; reload then adds its tab.
        m_subcontrollerConfiguration.addStructure();
        reload();
    }

    /**
     * Removes current structure
     */
    private void removeStructure()
    {
        try
        {
            // With no tab selected the cast gives null and the call throws; the exception is
            // ignored, nothing is removed, and reload still runs.
            PanelConfigurationSubcontrollerStructure panelConfigurationSubcontrollerStructure =  (PanelConfigurationSubcontrollerStructure)flatTabbedPane.getSelectedComponent();
            // The structure is removed by its number, not by its tab position.
            m_subcontrollerConfiguration.removeStructure(panelConfigurationSubcontrollerStructure.getStructure().structure);
        }
        catch (Exception ex)
        {
            
        }
        
        reload();
    }

    // Auxiliary clases ---------------------------------------------------------------------------------------------

    private class MyChangeListener implements ChangeListener
    {
        @Override
        public void stateChanged(ChangeEvent e)
        {
            // Any plans event from a structure tab rebuilds every tab from the model.
            reload();
        }
    }
}
