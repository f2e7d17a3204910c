/*
 * Builds the status view of an application device as a tab pane that holds one "General" tab, and
 * passes selection changes on to whichever tab panel is current. The constructor runs initialise
 * and then the inherited reload. Initialise builds the general panel from getDevice(), so the
 * device must already be stored by the super constructor. The inherited panelSelected field tracks
 * the current tab. On a tab change the old panel gets deselection before the new one gets
 * selection. Both selection and deselection then revalidate the root window when the panel is in
 * one.
 */
package art.client.GUI.components.devices.window.application.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.application.Application;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelApplicationStatus extends PanelDeviceStatus {
    /**
     * Created in initialise and also used by deselection and reload(byte[]); it stays null until
     * initialise has run.
     */
    private PanelApplicationStatusGeneral panelApplicationStatusGeneral = null;

    public PanelApplicationStatus(Application device){
        super(device);
        initialise();
        reload();
    }

    @Override
    public void timer() {
        super.timer();
    }

    @Override
    public void edit(boolean isEdit) {

    }

    @Override
    public void selection() {
        // Forwards to the tab now on screen, which here can only be the general panel; the null
        // checks cover calls before initialise has built the tab pane.
        if(flatTabbedPane!=null && flatTabbedPane.getSelectedComponent()!=null){
            ((FlatPanel)flatTabbedPane.getSelectedComponent()).selection();
        }
        // Revalidating from the root lets layout changes made by the selected tab reach the whole
        // window; getRoot gives null while the panel is not yet in a window.
        FlatWindow flatWindow = (FlatWindow)SwingUtilities.getRoot(this);
        if(flatWindow!=null){
            flatWindow.revalidate();
        }
    }

    @Override
    public void deselection() {
        // Goes straight to the general panel rather than through the tab pane, which gives the
        // same result while it is the only tab.
        if(panelApplicationStatusGeneral!=null){
            panelApplicationStatusGeneral.deselection();
        }
        FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
        if(window!=null){
            window.revalidate();
        }
    }

    public void reload(byte[] dataSVG) {
        // Delegates to the general panel, whose reload refreshes its left tables and rebuilds its
        // right-hand tabs.
        if (panelApplicationStatusGeneral != null) {
            panelApplicationStatusGeneral.reload();
        }
    }

    /**
     * Initialisation of the panel
     */
    @Override
    protected void initialise() {
        try{
            panelApplicationStatusGeneral = new PanelApplicationStatusGeneral((Application)getDevice());

            //Tabbed pane
            flatTabbedPane = new FlatTabbedPane();
            flatTabbedPane.allowTitleChange(false);
            flatTabbedPane.addTab(Shared.getMessage("General"), panelApplicationStatusGeneral);
            // Fires when the selected tab changes and keeps panelSelected in step with it.
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent ce) {

                    // The previous panel is told first, so at no point are two tabs both in the
                    // selected state.
                    if(panelSelected!=null){ panelSelected.deselection(); }
                    panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });

            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);

            // Seeds panelSelected with the first tab, so the first tab change has a panel to
            // deselect.
            panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
        }catch(Exception ex){
        }
    }
}
