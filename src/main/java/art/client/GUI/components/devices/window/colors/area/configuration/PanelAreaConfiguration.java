/*
 * Shows an Area's configuration as seven sub-tabs: network, traffic meters, junctions, routes,
 * subareas, strategies and calendar. Each sub-panel gets the area's currentConfiguration and the
 * current editing flag, both at construction and on every reload. An Edit toggle feeds its state
 * into edit, and it sits in the enclosing window's button menu only while this panel is selected.
 * The selected flag records that state, and the tab change listener replays it, so switching
 * sub-tabs selects the newly visible sub-panel only when this panel is selected. The constructor
 * runs initialise and then reload.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.GUI.components.devices.window.PanelDeviceConfiguration;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.area.AreaConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class PanelAreaConfiguration extends PanelDeviceConfiguration {

    private PanelAreaConfigurationNetwork panelAreaConfigurationNetwork = null;
    private PanelAreaConfigurationTrafficMeters panelAreaConfigurationTrafficMeters = null;
    private PanelAreaConfigurationJunctions panelAreaConfigurationJunctions = null;
    private PanelAreaConfigurationRoutes panelAreaConfigurationRoutes = null;
    private PanelAreaConfigurationSubareas panelAreaConfigurationSubareas = null;
    private PanelAreaConfigurationStrategies panelAreaConfigurationStrategies = null;
    private PanelAreaConfigurationStrategiesCalendar panelAreaConfigurationStrategiesCalendar = null;
    private FlatToggleButton buttonEdit = null;
    /**
     * Holds the edit state handed to every sub-panel on reload; it starts false, so all sub-panels
     * are built read-only.
     */
    private boolean editing = false;
    /**
     * True between selection() and deselection(); the sub-tab change listener reads it to decide
     * which of the two to replay.
     */
    private boolean selected = false;

    public PanelAreaConfiguration(Area area) {
        super(area);
        initialise();
        // initialise already gave the sub-panels the configuration, so this reload repeats the
        // same data.
        reload();
    }

    @Override
    public void timer() {
    }

    @Override
    public void edit(boolean value) {
        // editing is stored before super.edit runs, so any later reload hands the new value to the
        // sub-panels.
        editing = value;
        super.edit(value);
    }

    /**
     * true goes to selection() and false to deselection(); both of those also set the selected
     * flag themselves.
     */
    public void selection(boolean value) {
        selected = value;
        if (value) {
            selection();
        } else {
            deselection();
        }
    }

    @Override
    public void selection() {
        // Everything is deselected first, which also takes the Edit button out of the window menu;
        // then the Edit button goes back in and only the visible sub-tab is reselected.
        deselection();
        super.selection();
        // Set only after deselection() has cleared it, so the flag ends true.
        selected = true;
        try {
            ((FlatWindow) SwingUtilities.getRoot(this)).addButtonMenu(new FlatToggleButton[]{buttonEdit});
        } catch (Exception e) {
        }
        // Only the index whose component equals the selected one matches, so selection() reaches
        // just the visible sub-tab. With no tabs, or with no selected tab, nothing is reselected.
        for (int i = 0; i < flatTabbedPane.getTabCount(); i++) {
            if (flatTabbedPane.getSelectedComponent() == flatTabbedPane.getComponentAt(i)) {
                ((FlatPanel) flatTabbedPane.getSelectedComponent()).selection();
            }
        }
    }

    @Override
    public void deselection() {
        selected = false;
        super.deselection();
        // If the root is not a FlatWindow, or the panel has no window yet, the failure is
        // swallowed and the sub-panels below are still deselected.
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonEdit});
        } catch (Exception e) {
        }
        // All seven sub-panels are deselected, not just the visible one, so none is left selected
        // after a tab switch.
        if (panelAreaConfigurationNetwork != null) {
            panelAreaConfigurationNetwork.selection(false);
        }
        if (panelAreaConfigurationTrafficMeters != null) {
            panelAreaConfigurationTrafficMeters.selection(false);
        }
        if (panelAreaConfigurationJunctions != null) {
            panelAreaConfigurationJunctions.selection(false);
        }
        if (panelAreaConfigurationRoutes != null) {
            panelAreaConfigurationRoutes.selection(false);
        }
        if (panelAreaConfigurationSubareas != null) {
            panelAreaConfigurationSubareas.selection(false);
        }
        if (panelAreaConfigurationStrategies != null) {
            panelAreaConfigurationStrategies.selection(false);
        }
        if (panelAreaConfigurationStrategiesCalendar != null) {
            panelAreaConfigurationStrategiesCalendar.selection(false);
        }
    }

    @Override
    public void reload() {
        // All seven sub-panels receive the same currentConfiguration object together with the
        // current editing flag.
        AreaConfiguration areaConfiguration = (AreaConfiguration) getDeviceConfiguration();
        if (panelAreaConfigurationNetwork != null) {
            panelAreaConfigurationNetwork.reload(areaConfiguration.currentConfiguration, editing);
        }
        if (panelAreaConfigurationTrafficMeters != null) {
            panelAreaConfigurationTrafficMeters.reload(areaConfiguration.currentConfiguration, editing);
        }
        if (panelAreaConfigurationJunctions != null) {
            panelAreaConfigurationJunctions.reload(areaConfiguration.currentConfiguration, editing);
        }
        if (panelAreaConfigurationRoutes != null) {
            panelAreaConfigurationRoutes.reload(areaConfiguration.currentConfiguration, editing);
        }
        if (panelAreaConfigurationSubareas != null) {
            panelAreaConfigurationSubareas.reload(areaConfiguration.currentConfiguration, editing);
        }
        if (panelAreaConfigurationStrategies != null) {
            panelAreaConfigurationStrategies.reload(areaConfiguration.currentConfiguration, editing);
        }
        if (panelAreaConfigurationStrategiesCalendar != null) {
            panelAreaConfigurationStrategiesCalendar.reload(areaConfiguration.currentConfiguration, editing);
        }
    }

    @Override
    protected void initialise() {
        try {
            super.initialise();
            // header
            buttonEdit = new FlatToggleButton(art.client.models.Shared.getMessage("&Edit"));
            buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
            // The preferred width comes from the label's text width, with a height of 0.
            buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(), 0));
            buttonEdit.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // The edit state always follows the toggle: pressed means editing, released
                    // means read-only.
                    edit(buttonEdit.isSelected());
                }
            });
            // content
            AreaConfiguration areaConfiguration = (AreaConfiguration) getDeviceConfiguration();
            // Here editing is still its initial false, because initialise runs from the
            // constructor before any edit call.
            panelAreaConfigurationNetwork = new PanelAreaConfigurationNetwork(areaConfiguration.currentConfiguration, editing);
            panelAreaConfigurationTrafficMeters = new PanelAreaConfigurationTrafficMeters(areaConfiguration.currentConfiguration, editing);
            panelAreaConfigurationJunctions = new PanelAreaConfigurationJunctions(areaConfiguration.currentConfiguration, editing);
            panelAreaConfigurationRoutes = new PanelAreaConfigurationRoutes(areaConfiguration.currentConfiguration, editing);
            panelAreaConfigurationSubareas = new PanelAreaConfigurationSubareas(areaConfiguration.currentConfiguration, editing);
            panelAreaConfigurationStrategies = new PanelAreaConfigurationStrategies(areaConfiguration.currentConfiguration, editing);
            panelAreaConfigurationStrategiesCalendar = new PanelAreaConfigurationStrategiesCalendar(areaConfiguration.currentConfiguration, editing);
            flatTabbedPane = new FlatTabbedPane();
            // tabs
            flatTabbedPane.addTab(art.client.models.Shared.getMessage("Network"), panelAreaConfigurationNetwork);
            flatTabbedPane.addTab(art.client.models.Shared.getMessage("Traffic meters"), panelAreaConfigurationTrafficMeters);
            flatTabbedPane.addTab(art.client.models.Shared.getMessage("Junctions"), panelAreaConfigurationJunctions);
            flatTabbedPane.addTab(art.client.models.Shared.getMessage("Routes"), panelAreaConfigurationRoutes);
            flatTabbedPane.addTab(art.client.models.Shared.getMessage("Subareas"), panelAreaConfigurationSubareas);
            flatTabbedPane.addTab(art.client.models.Shared.getMessage("Strategies"), panelAreaConfigurationStrategies);
            flatTabbedPane.addTab(art.client.models.Shared.getMessage("Calendar"), panelAreaConfigurationStrategiesCalendar);
            flatTabbedPane.allowTitleChange(false);
            flatTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
                @Override
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    // Passing the current flag means a sub-tab change while this panel is
                    // deselected runs deselection(), and the Edit button stays out of the menu.
                    selection(selected);
                }
            });
            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);
        } catch (Exception e) {
        }
    }
    
}
