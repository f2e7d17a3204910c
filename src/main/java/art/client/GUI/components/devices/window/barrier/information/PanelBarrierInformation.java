/*
 * Builds a barrier's device window as tabs, with General and Documents tabs added on top of the
 * base PanelDeviceInformation. Edit, selection and deselection are passed on to the child panels.
 * A tab change listener keeps panelSelected pointing at the visible tab: it deselects the old tab
 * and selects the new one. The constructor calls reload before initialise, so that first reload
 * only reaches the base class.
 */
package art.client.GUI.components.devices.window.barrier.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierConfiguration;
import art.library.model.devices.barrier.BarrierInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelBarrierInformation extends PanelDeviceInformation
{
    /* Private data */
    private PanelBarrierInformationGeneral panelBarrierInformationGeneral;

    /* Constructor method */

    public PanelBarrierInformation(Barrier barrier)
    {
        super(barrier);
        // panelBarrierInformationGeneral is still null here, and the null check in reload skips
        // it.
        reload();
        initialise();
    }

    /* Public methods */

    @Override
    public void timer()
    {
        //Nothing
    }

    @Override
    public void edit(boolean value)
    {
        super.edit(value);
        // Guards against initialise having failed before the general panel was created.
        if(this.panelBarrierInformationGeneral != null)
        {
            this.panelBarrierInformationGeneral.edit(value);
        }
    }

    @Override
    public void selection()
    {
        super.selection();
        if(this.panelSelected != null)
        {
            this.panelSelected.selection();
        }
        // Assumes the panel is already attached inside a FlatWindow; revalidating the whole window
        // lets the newly shown tab's layout take effect.
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        window.revalidate();
    }

    @Override
    public void deselection()
    {
        super.deselection();

        if(this.panelBarrierInformationGeneral != null)
        {
            this.panelBarrierInformationGeneral.deselection();
        }
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        window.revalidate();
    }

    /**
     * @summary Updates the content of the panel with the instance of the type
     * corresponding to the data received.
     */
    @Override
    public void reload()
    {
        super.reload();

        // The casts rely on the device passed to the constructor being a Barrier that holds
        // barrier information and configuration.
        if(this.panelBarrierInformationGeneral != null) this.panelBarrierInformationGeneral.reload((BarrierInformation) this.getDeviceInformation(), (BarrierConfiguration) device.getDeviceConfiguration());
    }

    /* Protected methods */
    /* Initialise method */

    /**
     * @summary Initialise the panel.
     */
    @Override
    protected void initialise()
    {
        super.initialise();

        try
        {
            BarrierInformation information = (BarrierInformation) getDeviceInformation();

            this.panelBarrierInformationGeneral = new PanelBarrierInformationGeneral((Barrier) device);
            this.panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

            // Tabs are added after this call, so it applies to both tabs.
            this.flatTabbedPane.allowTitleChange(false);
            this.flatTabbedPane.addTab(Shared.getMessage("General"), this.panelBarrierInformationGeneral);
            this.flatTabbedPane.addTab(Shared.getMessage("Documents"), this.panelDeviceInformationDocuments);

            this.flatTabbedPane.addChangeListener(new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent e)
                {
                    // Null only before the first selection has been recorded.
                    if(panelSelected != null)
                    {
                        panelSelected.deselection();
                    }
                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });

            this.setLayout(new BorderLayout());
            this.add(this.flatTabbedPane, BorderLayout.CENTER);
            // Records the tab that is shown first, so that the first tab change can deselect it.
            this.panelSelected = (FlatPanel) this.flatTabbedPane.getSelectedComponent();

        } catch(Exception e)
        {
            // A failure leaves the window partly built and is only printed.
            e.printStackTrace();
        }
    }
}
