/*
 * Builds the status view for a PA device as two tabs, a general status tab and a realtime messages
 * tab, and forwards the device window's lifecycle calls to them. The constructor creates both tabs
 * and then reloads them. Reload, selection and deselection fan out to the child panels, while
 * timer reaches only the realtime tab. A tab change listener tracks the visible tab in the
 * inherited panelSelected, deselecting the old tab before selecting the new one.
 */
package art.client.GUI.components.devices.window.pa.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.GUI.components.devices.window.pa.realtime.PanelPaRealtime;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.audio.PA.Pa;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelPAStatus extends PanelDeviceStatus {
    private PanelPAStatusGeneral panelStatusGeneral = null;
    private PanelPaRealtime panelRealtime = null;

    /**
     * The device passed to super, kept here typed as Pa so reload can hand it to the realtime tab.
     */
    private Pa pa;

    public PanelPAStatus(Pa pa) {
        super(pa);
        this.pa = pa;

        // initialise must run first: reload skips child panels that are still null, so reversing
        // the two calls would make the first reload do nothing.
        initialise();
        reload();
    }

    @Override
    public void timer () {
        super.timer();
        // Only the realtime tab gets timer ticks; the general tab is refreshed through reload
        // instead.
        panelRealtime.timer();
    }

    @Override
    public void edit (boolean value) {
    }

    @Override
    public void selection() {
        // Forwards selection to whichever tab is showing. Any exception, such as a selected
        // component that is not a FlatPanel, is swallowed so the window revalidation below still
        // runs.
        try {
            ((FlatPanel)flatTabbedPane.getSelectedComponent()).selection();
        }
        catch(Exception e) {}

        // getRoot returns null while the panel is not yet in a window, so revalidation is skipped
        // then.
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if(window != null) {
            window.revalidate();
        }
    }

    @Override
    public void deselection() {
        // Both tabs are deselected, not only the visible one, so a hidden tab that was never
        // selected also receives deselection.
        if(panelStatusGeneral!=null) {
            panelStatusGeneral.deselection();
        }

       if(panelRealtime!=null) {
           panelRealtime.deselection();
        }
       FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
       if(window != null) {
           window.revalidate();
       }
    }

    @Override
    public void reload() {
        if(panelStatusGeneral != null) {
            panelStatusGeneral.reload();
        }
        if (panelRealtime != null){
            // The realtime tab is given the device on every reload, while the general tab rereads
            // the device it was built with.
            panelRealtime.reload(pa);
        }
    }
    @Override
    protected void initialise() {
        try {
            panelStatusGeneral = new PanelPAStatusGeneral((Pa) getDevice());
            panelRealtime = new PanelPaRealtime((Pa) getDevice());
            flatTabbedPane = new FlatTabbedPane();
            flatTabbedPane.allowTitleChange(false);
            flatTabbedPane.addTab(Shared.getMessage("General"), panelStatusGeneral);
            flatTabbedPane.addTab(Shared.getMessage("Messages"), panelRealtime);  //Tabulador para los mensajes
            // Each tab change deselects the tab recorded in panelSelected, then records and
            // selects the newly shown one.
            flatTabbedPane.addChangeListener(
                    new ChangeListener() {
                        public void stateChanged(ChangeEvent e) {
                            if (panelSelected != null) {
                                panelSelected.deselection();
                            }
                            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                            panelSelected.selection();
                        }
                    }
            );
            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);
            // Records the tab shown at start, so the first tab change has a previous tab to
            // deselect.
            panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
        }
        catch (Exception e) {
        }
    }
    /**
     * Only the realtime tab is disposed here.
     */
    public void dispose(){
        panelRealtime.dispose();
    }

}
