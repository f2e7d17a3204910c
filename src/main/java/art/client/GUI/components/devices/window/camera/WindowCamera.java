/*
 * Assembles a tabbed camera window with information, status, configuration, live video, effective
 * view and actions panels, and passes the window's lifecycle calls on to them. reload and grants
 * reach all six panels, timer reaches four and edit reaches three. Each call is null-guarded
 * because initialise catches its own exceptions and may leave later panels unset. A tab change or
 * the window being shown runs selection, which deselects the previous panel and selects the
 * current one so its menu buttons appear; a tab change also turns off the video overlay. dispose
 * stops the video stream before the base window is disposed.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.camera.actions.PanelCameraActions;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowCamera extends DeviceWindow{

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private PanelCameraInformation panelCameraInformation = null;
    /**
     * These stay null until initialise creates them. panelEffectiveView, flatTabbedPane and
     * panelSelected are not declared here and come from DeviceWindow.
     */
    private PanelCameraConfiguration panelCameraConfiguration = null;
    private PanelCameraVideo panelCameraVideo = null;
    private PanelCameraStatus panelCameraStatus = null;
    private PanelCameraActions panelCameraActions = null;
    // </editor-fold>
    
    
    // <editor-fold defaultstate="collapsed" desc="Constructors">
    public WindowCamera(Device device) {
        // The title is the localized class name followed by the device name.
        super(device);
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/security-camera.png"));
        this.setTitle(Shared.getMessage(device.getClassName())+" "+device.getDeviceInformation().getName());
        initialise();
    }
    // </editor-fold>

    
    // <editor-fold defaultstate="collapsed" desc="Reimplemented Methods">
    @Override
    public void reload() {
        if(panelCameraStatus!=null) {
            panelCameraStatus.reload();
        }
        if(panelCameraInformation!=null) {
            panelCameraInformation.reload();
        }
        if(panelCameraConfiguration!=null) {
            panelCameraConfiguration.reload();
        }
        if(panelCameraVideo != null) {
            panelCameraVideo.reload();
        }
        if(panelEffectiveView != null) {
            panelEffectiveView.reload();
        }
        if(panelCameraActions != null) {
            panelCameraActions.reload();
        }
    }

    @Override
    public void grants() {
        // Base grants run first, then each created panel's.
        super.grants();
        if(panelCameraStatus!=null) {
            panelCameraStatus.grants();
        }
        if(panelCameraInformation!=null) {
            panelCameraInformation.grants();
        }
        if(panelCameraConfiguration!=null) {
            panelCameraConfiguration.grants();
        }
        if(panelCameraVideo != null) {
            panelCameraVideo.grants();
        }
        if(panelEffectiveView != null) {
            panelEffectiveView.grants();
        }
        if(panelCameraActions != null) {
            panelCameraActions.grants();
        }
    }
    
    @Override
    public void timer() {
        super.timer();
        if(panelCameraStatus!=null) {
            panelCameraStatus.timer();
        }
        if(panelCameraInformation!=null) {
            panelCameraInformation.timer();
        }
        if(panelCameraConfiguration!=null) {
            panelCameraConfiguration.timer();
        }
        if(panelCameraVideo != null) {
            panelCameraVideo.timer();
        }
    }

    @Override
    public void edit(boolean value) {
        super.edit(value);
        if(panelCameraInformation!=null) {
            panelCameraInformation.edit(value);
        }
        if(panelCameraConfiguration!=null) {
            panelCameraConfiguration.edit(value);
        }
        if(panelCameraVideo != null) {
            panelCameraVideo.edit(value);
        }
    }
    // </editor-fold>

    
    // <editor-fold defaultstate="collapsed" desc="Private">
    private void initialise() {
        try {
            // A non-camera device throws here; the catch prints the exception and no content is
            // set.
            Camera camera = (Camera)getDevice();

            FlatPanel panel = new FlatPanel();

            // Tabs are added in this order, so index 3 is the live view.
            flatTabbedPane = new FlatTabbedPane();
            panelCameraInformation = new PanelCameraInformation(camera);
            panelCameraConfiguration = new PanelCameraConfiguration(camera,this);
            panelCameraStatus = new PanelCameraStatus(camera);
            panelCameraVideo = new PanelCameraVideo(camera,this);
            panelCameraActions = new PanelCameraActions(camera,new CameraCommands());
            panelEffectiveView = new PanelEffectiveView(camera);

            flatTabbedPane.addTab(Shared.getMessage("Information"),panelCameraInformation);
            flatTabbedPane.addTab(Shared.getMessage("Status"),panelCameraStatus);
            flatTabbedPane.addTab(Shared.getMessage("Configuration"),panelCameraConfiguration);
            flatTabbedPane.addTab(Shared.getMessage("Live view"),panelCameraVideo);
            flatTabbedPane.addTab(Shared.getMessage("Effective view"),panelEffectiveView);
            flatTabbedPane.addTab(Shared.getMessage("Actions"),panelCameraActions);
            flatTabbedPane.allowTitleChange(false);
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // Moves the menu buttons to the newly chosen tab, then turns off the video
                    // overlay whichever tab was picked.
                    selection();
                    if(panelCameraVideo != null && panelCameraVideo.panelCameraVideoRender != null) {
                        panelCameraVideo.panelCameraVideoRender.enableOverlay(false);
                    }
                }
            });

            panel.setLayout(new BorderLayout());
            panel.add(flatTabbedPane);

            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent event) {
                    // Also selects the current tab when the window is shown, so its menu buttons
                    // appear without waiting for a tab change.
                    selection();
                }
            });
            setContent(panel);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void selection() {
        try {
            // Deselecting the previous panel first removes its menu buttons before the new panel
            // adds its own.
            if(panelSelected!=null) {
                panelSelected.deselection();
            }
            // A selected tab that is not an ArticPanel makes the cast throw; the exception is
            // ignored and panelSelected keeps its old value.
            panelSelected = (ArticPanel)flatTabbedPane.getSelectedComponent();
            if(panelSelected!=null) {
                panelSelected.selection();
            }
        }
        catch(Exception ex) {
            
        }
    }

    @Override
    public void help() {
        
    }
    
    @Override
    public void dispose() {
        try {
            // If stopping fails, including when initialise left the video panel unset, the error
            // is logged and disposal still goes ahead.
            panelCameraVideo.panelCameraVideoRender.stop();
        } catch (Exception ex) {
            Logger.getLogger(WindowCamera.class.getName()).log(Level.SEVERE, null, ex);
        }
        super.dispose();
    }
    //</editor-fold>
    
}
