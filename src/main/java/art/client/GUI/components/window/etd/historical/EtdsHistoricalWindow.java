/*
 * Builds a window for historical ETD data around one PanelEtdHistorical, placed in the centre of a
 * BorderLayout content panel. The constructor sets the icon and title, then adds the toolbar
 * buttons before it creates the panel. That order works because the button listeners read the
 * panel field only when clicked. Reload, timer, edit and help calls from the window framework go
 * on to the panel whenever it exists, and the Get Data and Remove All buttons call straight into
 * it.
 */
package art.client.GUI.components.window.etd.historical;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class EtdsHistoricalWindow extends ArticWindow {

    //** internal UI components *******************************************************************
    private FlatPanel panel;
    private FlatMenuItem menuReload = null, menuGetData = null;
    private FlatButton buttonReload = null, buttonGetData = null, buttonRemoveAllTabs = null;
    /**
     * Set once in content(). It stays null if its constructor throws, which is why each forwarding
     * method checks it first.
     */
    private PanelEtdHistorical panelEtdHistorical;
    //######################################################################################

    public EtdsHistoricalWindow() {
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/car189.png"));
        setTitle(Shared.getMessage("Historical Etds' Window"));
        menuBar();
        menuButtons();
        content();
        events();
    }

    @Override
    public void reload() {
        if (panelEtdHistorical != null) {
            panelEtdHistorical.reload();
        }
    }

    @Override
    public void grants() {
        super.grants();
    }

    @Override
    public void timer() {
        // The base window's timer work runs before the panel's own.
        super.timer(); 
        if (panelEtdHistorical != null) {
            panelEtdHistorical.timer();
        }
    }

    @Override
    public void edit(boolean value) {
        if (panelEtdHistorical != null) {
            panelEtdHistorical.edit(value);
        }
    }

    @Override
    public void help() {
        if (panelEtdHistorical != null) {
            panelEtdHistorical.help();
        }
    }
    
    //####################################################################################################
    private void menuBar() {

    }

    //####################################################################################################
    private void menuButtons() {
        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Going through reload() gives a click and a framework reload the same
                // null-checked path.
                reload();
            }
        });
        // Each button goes into its own group, and the separators keep Reload, Get Data and Remove
        // All apart on the toolbar.
        addButtonMenu(new FlatButton[]{buttonReload});
        addButtonSeparator();
        
        buttonGetData = new FlatButton(Shared.getMessage("&Get Data"));
        buttonGetData.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/execute.png"));
        buttonGetData.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The field is read at click time, by which point the constructor has already run
                // content().
                panelEtdHistorical.getData();
            }
        });
        addButtonMenu(new FlatButton[]{buttonGetData});
        addButtonSeparator();

        buttonRemoveAllTabs = new FlatButton(Shared.getMessage("&Remove All"));
        buttonRemoveAllTabs.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonRemoveAllTabs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Clears the panel's tabs in one call, apart from any reload or data request.
                panelEtdHistorical.removeAllTabs();
            }
        });
        addButtonMenu(new FlatButton[]{buttonRemoveAllTabs});

    }
    
    private void content() {
        panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        try {
            // If this throws, the exception is only printed and panelEtdHistorical keeps its null
            // value.
            panelEtdHistorical = new PanelEtdHistorical();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        panel.add(panelEtdHistorical, BorderLayout.CENTER);
        setContent(panel);
    }

    //#########################################################################################
    public void addDevicesTab(String nodeName, List<Device> ldevice) {
        // Asks the panel for fresh data, guarded by the same null check as the other forwarding
        // methods.
        if ( panelEtdHistorical != null ) {
            panelEtdHistorical.getData();
        }
    }

    //#########################################################################################
    private void events() {

    }

}
