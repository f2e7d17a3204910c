/*
 * Builds the map traffic-data window: a toolbar with Reload and Remove All buttons above a
 * PanelEtdMap that fills the centre of a BorderLayout content panel. The constructor adds the
 * buttons before the panel exists. This works because the listeners read the panel field only when
 * clicked. Reload, timer, edit and help calls from the window framework go on to the panel
 * whenever it is non-null, and Remove All clears the panel's tabs.
 */
package art.client.GUI.components.window.etd.map;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EtdsMapWindow extends ArticWindow {

    //** internal UI components *******************************************************************
    private FlatPanel panel;
    private FlatButton buttonReload = null;
    /**
     * Created in content(). It is left null if its constructor throws, hence the null checks in
     * the forwarding methods.
     */
    private PanelEtdMap panelEtdMap;
    private FlatButton buttonRemoveAllTabs;
    //######################################################################################

    public EtdsMapWindow() {
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/mappoint.png"));
        setTitle(Shared.getMessage("Map traffic data window"));
        menuBar();
        menuButtons();
        content();
        events();
    }

    @Override
    public void reload() {
        if (panelEtdMap != null) {
            panelEtdMap.reload();
        }
    }

    @Override
    public void grants() {
        super.grants();
    }

    @Override
    public void timer() {
        // The base window's timer work runs before the panel's.
        super.timer(); 
        if (panelEtdMap != null) {
            panelEtdMap.timer();
        }
    }

    @Override
    public void edit(boolean value) {
        if (panelEtdMap != null) {
            panelEtdMap.edit(value);
        }
    }

    @Override
    public void help() {
        if (panelEtdMap != null) {
            panelEtdMap.help();
        }
    }
    
    //####################################################################################################
    private void menuButtons() {
        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Routed through reload() so a click and a framework reload take the same
                // null-checked path.
                reload();
            }
        });
        // Reload sits in its own button group, split from Remove All by the separator that
        // follows.
        addButtonMenu(new FlatButton[]{buttonReload});
        addButtonSeparator();

        buttonRemoveAllTabs = new FlatButton(Shared.getMessage("&Remove All"));
        buttonRemoveAllTabs.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonRemoveAllTabs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                panelEtdMap.removeAllTabs();
            }
        });
        addButtonMenu(new FlatButton[]{buttonRemoveAllTabs});
    }

    //####################################################################################################
    private void content() {
        panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        try {
            // An exception here is only printed and leaves panelEtdMap null.
            panelEtdMap = new PanelEtdMap();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // CENTER gives the map panel all the space the content panel has.
        panel.add(panelEtdMap, BorderLayout.CENTER);
        setContent(panel);
    }
    
    private void menuBar() {
        
    }
    
    //########################################################################################
    private void events() {
        
    }
    
}
