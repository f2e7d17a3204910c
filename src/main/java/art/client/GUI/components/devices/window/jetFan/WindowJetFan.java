/*
 * Builds the window for a jet fan, with five tabs (information, status, history, effective view,
 * actions) in one tabbed pane, and relays the window's lifecycle calls to those panels.
 * Construction hands the device to the parent, sets icon and title, and then builds the tabs. If
 * that build throws, the exception is printed, the window gets no content and later panels stay
 * null, which is why every relay checks for null. Tab changes and the window being shown both call
 * selection, which deselects the previously tracked panel and selects the current one.
 */
package art.client.GUI.components.devices.window.jetFan;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.jetFan.actions.PanelJetFanActions;
import art.client.GUI.components.devices.window.jetFan.information.PanelJetFanInformation;
import art.client.GUI.components.devices.window.jetFan.status.PanelJetFanStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.jetfan.JetFan;
import art.library.model.devices.tunnel.jetfan.JetFanCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowJetFan extends DeviceWindow
{

    public WindowJetFan(Device device)
    {
        // Defaults to a fresh JetFanCommands, which the actions tab needs because it casts the
        // commands to that type.
        this(device, new JetFanCommands());
    }

    public WindowJetFan(Device device, DeviceCommands deviceCommands)
    {
        super(device);

        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/fan.png"));

        // The title pairs the translated class name with the device's own name, so the device
        // information must be present.
        setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());

        initialise(deviceCommands);
    }

    @Override
    public void reload(){

        // Only status, information and history are reloaded; the effective view and actions tabs
        // are not.
        if(panelStatus != null){
            panelStatus.reload();
        }

        if(panelInformation != null){
            panelInformation.reload();
        }

        if(panelDeviceHistory != null){
            panelDeviceHistory.reload();
        }
    }

    @Override
    public void timer(){
        // The parent's timer runs before the panels' timers.
        super.timer();
        if(panelStatus != null){
            panelStatus.timer();
        }
        if(panelInformation != null){
            panelInformation.timer();
        }
        if(panelDeviceHistory != null){
            panelDeviceHistory.timer();
        }
    }

    @Override
    public void edit(boolean edit){
        super.edit(edit);
        if(panelStatus != null){
            panelStatus.edit(edit);
        }
        if(panelInformation != null){
            panelInformation.edit(edit);
        }
        if(panelDeviceHistory != null){
            panelDeviceHistory.edit(edit);
        }
    }

    /**
     * These null initialisers run after super(device) returns and before the constructor body, so
     * initialise, called later, is what gives them their values.
     */
    private PanelJetFanStatus panelStatus = null;
    private PanelJetFanInformation panelInformation = null;
    private PanelDeviceHistory panelDeviceHistory = null;
    private PanelJetFanActions panelActions;

    private void initialise(DeviceCommands deviceCommands)
    {
        try
        {
            // The cast throws for any device that is not a JetFan; the catch below prints it and
            // leaves the window without content.
            JetFan jetFan = (JetFan) this.getDevice();

            FlatPanel panel = new FlatPanel();

            flatTabbedPane = new FlatTabbedPane();

            panelStatus = new PanelJetFanStatus(jetFan);
            panelInformation = new PanelJetFanInformation(jetFan);
            // flatTabbedPane, panelEffectiveView, device and panelSelected are inherited from
            // DeviceWindow.
            panelEffectiveView = new PanelEffectiveView(device);
            panelDeviceHistory = new PanelDeviceHistory(this.device);
            // Casting the commands can also throw, which stops the rest of initialise and leaves
            // the tabs unattached.
            panelActions = new PanelJetFanActions((JetFan) this.device, (JetFanCommands)deviceCommands);

            // Information is added first, so index 0 selected below is the information tab.
            flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
            flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
            flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
            flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
            flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);

            flatTabbedPane.allowTitleChange(false);
            flatTabbedPane.setSelectedIndex(0);
            // Each tab switch moves the selection and deselection pair to the newly selected
            // panel.
            flatTabbedPane.addChangeListener(new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent e){
                    selection();
                }
            });

            panel.setLayout(new BorderLayout());
            // With no constraint, BorderLayout places the tabbed pane in the centre.
            panel.add(flatTabbedPane);

            // Showing the window selects the current tab, which the change listener would not do
            // because no tab change occurs then.
            this.addComponentListener(new ComponentAdapter()
            {
                @Override
                public void componentShown(ComponentEvent evt)
                {
                    selection();
                }
            });

            // Reached only after every panel was built, so a failed build leaves the window with
            // no content.
            setContent(panel);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void selection()
    {
        try
        {
            if (panelSelected != null)
            {
                panelSelected.deselection();
            }

            // The selected tab must be an ArticPanel. If this cast fails, the exception is dropped
            // and the panel that was just deselected stays recorded.
            panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();

            if (panelSelected != null)
            {
                panelSelected.selection();
            }
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    public void help()
    {
    }

    @Override
    public void dispose()
    {
        super.dispose();
    }

    @Override
    public void grants(){
        super.grants();
        if(panelInformation != null){
            panelInformation.grants();
        }
        
        if(panelStatus != null){
            panelStatus.grants();
        }
        
        // grants reaches the effective view but not the actions tab.
        if (panelEffectiveView != null)
        {
            panelEffectiveView.grants();
        }
       
        if (panelDeviceHistory != null)
        {
            panelDeviceHistory.grants();
        }
    }

}
