/*
 * Builds the live-video tab for one camera: a live toggle button, a profile combo and a
 * unicast/multicast combo sit above a render panel that plays the stream and drives pan-tilt-zoom.
 * Toggling the button on calls playSelectedCombo. That method picks an MRL from the selected
 * profile and cast mode, or asks the camera for one on external connections or when no profiles
 * exist, and hands it to the render panel. Toggling off stops the stream by reloading the media
 * player with null. reload refills the profile list from the device configuration and sets the
 * cast combo from the camera's default multicast flag. One key listener, shared with the render
 * panel, maps keys to PTZ commands, reload, play, stop and a movement-only toggle.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.listener.CameraVideoRenderListenerClient;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraConfiguration;
import art.library.model.devices.cctv.camera.CameraInformation;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationProfile;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

public class PanelCameraVideo extends ArticPanel {
    
    public final static boolean IS_NOT_MONITOR_WINDOW = false;
    public final static boolean IS_MONITOR_WINDOW = true;
    /**
     * Cast to Camera wherever it is used; reload(Device) and setCamera replace it, and it may be
     * null.
     */
    private Device device = null;
    private boolean editionMode = false;
    /**
     * Placed in the owning window's menu on selection rather than inside this panel; its selected
     * state decides between play and stop.
     */
    private FlatToggleButton buttonLive = null;
    private FlatPanel panelCombos = null;
    private FlatComboBox comboBoxProfile = null;
    private FlatComboBox comboBoxCast = null;
    /**
     * Public so WindowCamera can turn off the overlay and stop playback directly.
     */
    public PanelCameraVideoRenderFromClient panelCameraVideoRender = null;
    /**
     * The same MyKeyListener instance is attached to both this panel and the render panel, so key
     * control works from either.
     */
    private KeyListener keyListener;

    // <editor-fold defaultstate="collapsed" desc="Constructors">
    public PanelCameraVideo(Device device, ArticWindow window) {
        super();
        this.device = device;
        // initialise must run before events, because events uses the render panel and key listener
        // that initialise creates.
        initialise(window);
        events();
    }
    // </editor-fold>

    
    // <editor-fold defaultstate="collapsed" desc="Get & Set">
    public Device getDevice() {
        return device;
    }

    public boolean isEditing() {
        return editionMode;
    }

    public void setEditing(boolean value) {
        editionMode = value;
    }
    // </editor-fold>

    
    // <editor-fold defaultstate="collapsed" desc="Public">
    @Override
    public void grants() {
        // Re-applies the stored editing flag through edit.
        edit(editionMode);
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
        // Removing the button first means repeated selections do not add it to the menu twice.
        deselection();
        try {
            // If the panel is not yet inside a FlatWindow, the cast or the menu call throws and
            // the exception is ignored, so the menu stays unchanged.
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(new FlatToggleButton[]{buttonLive});
        } catch(Exception ex) {
        }
    }

    @Override
    public void deselection() {
        try {
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonLive});
        }
        catch(Exception ex) {
            
        }
    }
    
    @Override
    public void reload() {
        try {
            // Without the profile combo or a device, only the render panel is reloaded. With both,
            // only the combos are refreshed and the render panel is left as it is.
            if(comboBoxProfile == null||device == null) {
                if(device == null) {
                    // Asks the shared device model for a device via next, then casts the result to
                    // Camera for the render panel.
                    device = Shared.model.modelDevices.next(device);
                    panelCameraVideoRender.reload((Camera) device);
                } else {
                    panelCameraVideoRender.reload((Camera) device);
                }
            } else {
                // Names are added in list order, so combo index i matches lprofile index i, which
                // playSelectedCombo relies on.
                CameraConfiguration configuration = (CameraConfiguration) device.getDeviceConfiguration();
                List<String> lProfileName = new ArrayList<>();
                for (CameraConfigurationProfile profile : configuration.lprofile) {
                    lProfileName.add(profile.name);
                }
                comboBoxProfile.setModel(new DefaultComboBoxModel(lProfileName.toArray()));

                // Cast combo index 0 is Unicast and 1 is Multicast, following the model built in
                // initialise.
                boolean defaultMulticast = ((CameraInformation) device.getDeviceInformation()).connection.defaultMulticast;
                if (defaultMulticast) {
                    comboBoxCast.setSelectedIndex(1);
                } else {
                    comboBoxCast.setSelectedIndex(0);
                }
            }
        } catch (Exception e) {
            // Failures, such as a configuration that is not a CameraConfiguration, are logged at
            // INFO. Steps already done, like a new profile model, stay applied.
            Logger.getLogger(PanelCameraVideo.class.getName()).log(Level.INFO, "", e);
        }
    }

    /**
     * Swaps in a new device, then refreshes the combos or the render panel through reload().
     */
    public void reload(Device device) {
        this.device = device;
        reload();
    }
    // </editor-fold>
    
    
    
    // <editor-fold defaultstate="collapsed" desc="Private">
    private void initialise(ArticWindow window) {
        // Created first because the render panel constructor below receives it.
        keyListener = new MyKeyListener();

        buttonLive = new FlatToggleButton(Shared.getMessage("&Live video"));
        buttonLive.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/art.png"));
        buttonLive.setPreferredSize(new Dimension(buttonLive.getStringWidth(),0));
        buttonLive.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    if(buttonLive.isSelected()) {
                        playSelectedCombo();
                    }
                    else {
                        stop();
                    }
                } catch (Exception ex) {
                    // If starting or stopping throws, the button is unselected so it does not show
                    // video as live.
                    buttonLive.setSelected(false);
                }
            }
        });
        
        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());

        // Combos
        panelCombos = new FlatPanel();
        panelCombos.setMatteBorder(0,0,1,0);
        // One row of two equal cells, so the two combos share the width evenly whatever their
        // preferred widths.
        panelCombos.setLayout(new GridLayout(1,2));

        // Combo Profile
        comboBoxProfile = new FlatComboBox();
        comboBoxProfile.setPreferredSize(new Dimension(300,28));
        panelCombos.add(comboBoxProfile);
        
        // Combo Cast
        comboBoxCast = new FlatComboBox();
        comboBoxCast.setPreferredSize(new Dimension(100,28));
        // Order matters: playSelectedCombo reads index 1 as multicast, and reload sets index 1 for
        // multicast.
        comboBoxCast.setModel(new DefaultComboBoxModel(new String[]{Shared.getMessage("Unicast"),Shared.getMessage("Multicast")}));
        panelCombos.add(comboBoxCast);

        panel.add(panelCombos,BorderLayout.NORTH);

        // Throws ClassCastException unless device is a Camera or null.
        panelCameraVideoRender = new PanelCameraVideoRenderFromClient((Camera) device,keyListener, window);
        panel.add(panelCameraVideoRender,BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(panel,BorderLayout.CENTER);
    }

    /**
     * Resolves the stream address from the combos and starts playback. Exceptions propagate so the
     * live button's listener can unselect itself.
     */
    public void playSelectedCombo() throws Exception {
        Camera camera = (Camera)getDevice();

        if(camera!=null) {
            
            int indexProfile = comboBoxProfile.getSelectedIndex();
            // Multicast when the cast combo's second entry is selected.
            boolean isComboSelectedMulticast = comboBoxCast.getSelectedIndex()==1;
            
            String mrl;
            CameraConfiguration configuration = (CameraConfiguration) device.getDeviceConfiguration();
            
            // External connections ignore the profile combo and let the camera build the MRL from
            // 0, the cast choice and the external flag.
            if (Shared.isConnectionExternal) {
                mrl = ((Camera)device).getMRL(0, isComboSelectedMulticast, Shared.isConnectionExternal);
            } else {
                // With profiles, the URL is read straight from the profile at the combo's index.
                // For example, index 1 with Multicast gives lprofile.get(1).rtspMulticastURL. An
                // index of -1, meaning nothing is selected, throws from get.
                if (configuration.lprofile.size() > 0) {
                    if (isComboSelectedMulticast) {
                        mrl = configuration.lprofile.get(indexProfile).rtspMulticastURL;
                    } else {
                        mrl = configuration.lprofile.get(indexProfile).rtspUnicastURL;
                    }
                } else {
                    mrl = ((Camera) device).getMRL(0, isComboSelectedMulticast, Shared.isConnectionExternal);
                }
            }

            panelCameraVideoRender.play(camera,mrl);
        }
    }

    /**
     * Passes a null MRL to the render panel; unlike playSelectedCombo, errors are swallowed here.
     */
    public void play() {
        Camera camera = (Camera)getDevice();
        
        if(camera!=null) {
            try {
                panelCameraVideoRender.play(camera, null);
            }
            catch(Exception ex) {
               
            }
        }
    }
    
    public void stop() throws Exception {
        // Stops by reloading the render panel's media player with null rather than calling its
        // stop method.
        panelCameraVideoRender.reloadMediaPlayer(null);
    }
    
    public void addCameraVideoRenderListener(CameraVideoRenderListenerClient cameraVideoRenderListener) {
        panelCameraVideoRender.addCameraVideoRenderListener(cameraVideoRenderListener);
    }

    private void events() {
        // Attaches the listener to the render panel and to this panel, so key presses reach it
        // from either.
        panelCameraVideoRender.setKeyListener(keyListener);
        addKeyListener(keyListener);
    }
    
    public void dispose() {
        panelCameraVideoRender.dispose();
    }

    public void setCamera(Camera camera) {
        // Unlike reload(Device), this refreshes neither the combos nor the render panel.
        device = camera;
    }
    // </editor-fold>

    
    public class MyKeyListener implements KeyListener {

        @Override
        public void keyPressed(KeyEvent e) {
            try {
                // Each PTZ key sends its command code with true on press. The codes pass unchanged
                // to the render panel, and key code 521 is handled like VK_ADD.
                switch(e.getKeyCode()) {
                    case KeyEvent.VK_MINUS:
                    case KeyEvent.VK_SUBTRACT:
                        panelCameraVideoRender.panTiltZoom(8,true);
                        break;
                    case KeyEvent.VK_ADD:
                    case 521:
                        panelCameraVideoRender.panTiltZoom(7,true);
                        break;
                    case KeyEvent.VK_UP:
                        panelCameraVideoRender.panTiltZoom(1,true);
                        break;
                    case KeyEvent.VK_DOWN:
                        panelCameraVideoRender.panTiltZoom(3,true);
                        break;
                    case KeyEvent.VK_RIGHT:
                        panelCameraVideoRender.panTiltZoom(4,true);
                        break;
                    case KeyEvent.VK_LEFT:
                        panelCameraVideoRender.panTiltZoom(2,true);
                        break;
                    case KeyEvent.VK_DIVIDE:
                        panelCameraVideoRender.panTiltZoom(10,true);
                        break;
                    case KeyEvent.VK_MULTIPLY:
                        panelCameraVideoRender.panTiltZoom(9,true);
                        break;
                    case KeyEvent.VK_HOME:
                        panelCameraVideoRender.panTiltZoom(5,true);
                        break;
                    // R, T, P and V act on the whole panel: reload, stop, play with a null MRL,
                    // and toggle the movement-only flag read from the render panel's public field.
                    case KeyEvent.VK_R:
                        reload();
                        break;
                    case KeyEvent.VK_T:
                        panelCameraVideoRender.stop();
                        break;
                    case KeyEvent.VK_P:
                        panelCameraVideoRender.play((Camera) device,null);
                        break;
                    case KeyEvent.VK_V:
                        panelCameraVideoRender.setShowOnlyMovement(!panelCameraVideoRender.showOnlyMovement);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // Releasing a zoom or arrow key sends code 0 with false. Holding Shift on release
            // skips this call. Releasing Divide, Multiply or Home sends nothing.
            switch(e.getKeyCode()) {
                case KeyEvent.VK_MINUS:
                case KeyEvent.VK_ADD:
                case KeyEvent.VK_UP:
                case KeyEvent.VK_DOWN:
                case KeyEvent.VK_RIGHT:
                case KeyEvent.VK_LEFT:
                case KeyEvent.VK_SUBTRACT:
                case 521:
                    if(!e.isShiftDown()) {
                        panelCameraVideoRender.panTiltZoom(0,false);
                    }
                    break;
            }
        }

        @Override
        public void keyTyped(KeyEvent e) {
        }

    }
    
}
