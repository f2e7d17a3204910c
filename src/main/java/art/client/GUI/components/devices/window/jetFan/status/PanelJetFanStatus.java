package art.client.GUI.components.devices.window.jetFan.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.tunnel.jetfan.JetFan;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The container of all tabs of status tabbed pane at the main JetFan window. It
 * contains the "General" tab with general JetFan data: graphical device, status
 * detail, alarms...
 *
 */
public class PanelJetFanStatus extends PanelDeviceStatus
{

    //General JetFan status panel (tab "General")
    private PanelJetFanStatusGeneral panelStatusGeneral = null;

    //Status tabbed panel initialization
    public PanelJetFanStatus(JetFan device)
    {
        // The superclass is built first so getDevice() already returns the device when
        // initialise() runs.
        super(device);
        initialise();
        // Data is filled right after the tabs exist, so the panel never appears empty before the
        // first timer tick.
        reload();
    }

    @Override
    public void timer()
    {
        super.timer();
    }

    @Override
    public void edit(boolean value)
    {

    }

    @Override
    public void selection()
    {
        // Tab contents that are not FlatPanels, or an empty tab pane, are ignored so selection
        // still revalidates the window.
        try
        {
            ((FlatPanel) flatTabbedPane.getSelectedComponent()).selection();
        }
        catch (Exception ex)
        {

        }
        // The root is cast to FlatWindow, so this panel expects to be hosted in one.
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null)
        {
            window.revalidate();
        }
    }

    //Deselects the panels inside this tabbed pane
    @Override
    public void deselection()
    {
        // Only the General tab is deselected directly, because it is the only tab added in this
        // class.
        if (panelStatusGeneral != null)
        {
            panelStatusGeneral.deselection();
        }
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null)
        {
            window.revalidate();
        }
    }

    //Reloads all data inside each tab component
    @Override
    public void reload()
    {
        if (panelStatusGeneral != null)
        {
            panelStatusGeneral.reload();
        }
    }

    //Initiates each component inside this tabbed pane
    @Override
    protected void initialise()
    {
        try
        {
            //Tab "General" creation, it will display graphical and detail possibilities. 
            panelStatusGeneral = new PanelJetFanStatusGeneral((JetFan) getDevice());

            //Tab general pane initiation
            flatTabbedPane = new FlatTabbedPane();

            //Tab titles are not allowed to change
            flatTabbedPane.allowTitleChange(false);

            //Adding general JetFan status panel as tab Layout
            flatTabbedPane.addTab(Shared.getMessage("General"), panelStatusGeneral);

            //Status tabbed pane listener for tab changing action (deselects old panel and selects new one)
            flatTabbedPane.addChangeListener(new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent e)
                {
                    // The previous tab is deselected before the new one is selected, so at most
                    // one tab is active at a time.
                    if (panelSelected != null)
                    {
                        panelSelected.deselection();
                    }
                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });

            //Adding tabbed pane to current layout
            setLayout(new BorderLayout());
            // The first tab becomes the selected component once added, so panelSelected is set
            // without waiting for a change event.
            add(flatTabbedPane, BorderLayout.CENTER);

            //Returns the actual selected component in tabbed pane
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
        }
        catch (Exception ex)
        {

        }
    }
}
