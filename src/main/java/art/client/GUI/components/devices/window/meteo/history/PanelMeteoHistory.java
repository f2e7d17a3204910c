/*
 * Shows the history panel for one meteo device and, while this tab is selected, puts two toolbar
 * buttons in the enclosing window: one asks the history panel to fetch data, the other removes all
 * of its tabs. The buttons are never added to this panel itself; selection adds them to the
 * window's menu bar and deselection takes them out again. Only reload() and the two button actions
 * reach the wrapped history panel.
 */
package art.client.GUI.components.devices.window.meteo.history;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.meteo.historical.PanelMeteosHistorical;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.meteo.Meteo;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class PanelMeteoHistory extends ArticPanel {

    private FlatButton buttonGetData;
    private FlatButton buttonRemoveAllTabs;
    private PanelMeteosHistorical panelMeteoHistorical;
    private final Meteo meteo;

    public PanelMeteoHistory(Meteo meteo) {
        this.meteo = meteo;
        initialise();
    }

    private void initialise() {
        buttonGetData = new FlatButton(Shared.getMessage("&GetData"));
        buttonGetData.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/execute.png"));
        // The preferred width comes from the label's text width; the height of 0 leaves the height
        // to the layout.
        buttonGetData.setPreferredSize(new Dimension(buttonGetData.getStringWidth(), 0));
        buttonGetData.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // panelMeteoHistorical is assigned later in initialise, but this listener only
                // runs on a click after construction, so the field is set by then.
                panelMeteoHistorical.getData();
            }
        });
        buttonRemoveAllTabs = new FlatButton(Shared.getMessage("&Remove All"));
        buttonRemoveAllTabs.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonRemoveAllTabs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                panelMeteoHistorical.removeAllTabs();
            }
        });
        panelMeteoHistorical = new PanelMeteosHistorical(meteo);
        setLayout(new BorderLayout());
        add(panelMeteoHistorical, BorderLayout.CENTER);
    }

    /**
     * The Etd argument is ignored; this only asks the history panel to reload.
     */
    public void reload(Etd etd) {
        panelMeteoHistorical.reload();
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void selection() {
        // Any buttons left from an earlier selection are removed first, so selecting twice does
        // not add them to the window twice.
        deselection();
        try {
            // If the root is not a FlatWindow, the cast throws. If the panel is not yet in a
            // window, the root is null and the first call throws. In both cases the catch prints
            // the trace and no buttons are added.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(new FlatButton[]{buttonGetData});
            window.addButtonMenu(new FlatButton[]{buttonRemoveAllTabs});
            window.revalidate();
            window.repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deselection() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            // Each button is removed as its own one-element array, matching the way selection
            // added it.
            window.removeComponentMenu(new Component[]{buttonGetData});
            window.removeComponentMenu(new Component[]{buttonRemoveAllTabs});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reload() {
    }
}
