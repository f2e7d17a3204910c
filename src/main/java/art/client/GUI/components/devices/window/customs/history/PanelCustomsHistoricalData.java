/*
 * Wraps a historical-results panel for customs devices and adds Get data and Remove All buttons to
 * the window's button menu while this panel is selected. The two buttons call getData and
 * removeAllTabs on the result panel. The result panel is built in the constructor, and reload,
 * timer, edit and help are forwarded to it when it exists. selection() first calls deselection()
 * to take down the previous buttons, then builds a new pair through menuButtons(). deselection()
 * removes whichever buttons the fields currently hold.
 */
package art.client.GUI.components.devices.window.customs.history;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.SwingUtilities;

public class PanelCustomsHistoricalData extends ArticPanel {

    /* Swing components */
    private FlatPanel panel;

    /* Swing menu */
    private FlatMenuItem menuReload = null;
    private FlatMenuItem menuGetData = null;
    private FlatButton buttonReload = null;
    /**
     * These fields hold the buttons currently in the window menu; they are replaced on each
     * selection, so deselection can remove only the latest pair.
     */
    private FlatButton buttonGetData = null;
    private FlatButton buttonRemoveAllTabs = null;

    /* Panels */
    private PanelCustomsHistoricalDataResult panelCustomsHistorical;

    /**
     * Unlike the lazily built panels, this one builds its content at construction.
     */
    public PanelCustomsHistoricalData() {
        content();
        events();
    }

    /* Public content */
    @Override
    public void reload() {
        // Null-checked because creating the result panel can fail, in which case the field stays
        // null.
        if (panelCustomsHistorical != null) {
            panelCustomsHistorical.reload();
        }
    }

    @Override
    public void grants() {

    }

    @Override
    public void timer() {
        if (panelCustomsHistorical != null) {
            panelCustomsHistorical.timer();
        }
    }

    @Override
    public void edit(boolean value) {
        if (panelCustomsHistorical != null) {
            panelCustomsHistorical.edit(value);
        }
    }

    @Override
    public void help() {
        if (panelCustomsHistorical != null) {
            panelCustomsHistorical.help();
        }
    }

    /* Private content */
    private void menuButtons() {
        // Requires the root to be a FlatWindow; selection() calls this only after checking that
        // the root is not null.
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        window.addButtonSeparator();
        // Get data
        buttonGetData = new FlatButton(Shared.getMessage("&Get data"));
        buttonGetData.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/execute.png"));
        buttonGetData.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The field is read at click time, so the button acts on whatever result panel the
                // field holds then.
                panelCustomsHistorical.getData();
            }
        });
        window.addButtonMenu(buttonGetData);
        // Remove buttons
        window.addButtonSeparator();
        buttonRemoveAllTabs = new FlatButton(Shared.getMessage("&Remove All"));
        buttonRemoveAllTabs.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonRemoveAllTabs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                panelCustomsHistorical.removeAllTabs();
            }
        });
        window.addButtonMenu(buttonRemoveAllTabs);
    }

    private void content() {
        // Principal FlatPanel
        panel = new FlatPanel();
        panel.setLayout(new BorderLayout());

        // Historical results panel
        try {
            // An exception here is only printed, so the panel continues without a result panel.
            panelCustomsHistorical = new PanelCustomsHistoricalDataResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        panel.add(panelCustomsHistorical, BorderLayout.CENTER);

        // Principal content
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    public void addDevicesTab(String name, List<Device> ldevice) {

    }

    private void events() {


    }

    @Override
    public void print() {

    }

    @Override
    public void selection() {
        // Removing the previous pair first is needed because menuButtons() overwrites the button
        // fields; without this the old buttons would stay in the menu with no reference left to
        // remove them.
        deselection();
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            if (window != null) {
                menuButtons();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deselection() {
        try {
            // If the panel is not yet inside a FlatWindow, the cast or the removal throws and the
            // exception is only printed.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonGetData);
            window.removeComponentMenu(buttonRemoveAllTabs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
