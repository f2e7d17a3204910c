/*
 * Builds a footer bar for one device: server and synchronisation labels on the right, device
 * status and alarm level on the left, each inside a panel sized to its text. reload refreshes
 * server, synchronisation, alarms and status in that order from the current device. It is called
 * on construction, by setDevice when the shown device changes, and on every timer tick. Each
 * refresh catches its own exceptions, so a failed lookup leaves that label with its previous or
 * default content while the others still update.
 */
package art.client.GUI.components.devices.window;

import art.client.models.ModelGUI;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.model.devices.application.Application;
import art.library.utils.common.DateUtils;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Contains a device status information.
 */
public class PanelFooterDeviceStatus extends FlatPanel {

    private Device device;
    private FlatPanel panelServerSynchro = null;
    private FlatPanel panelDeviceStatus = null;
    private FlatPanel panelServer = null;
    private FlatPanel panelSynchro = null;
    private FlatPanel panelAlarm = null;
    private FlatPanel panelState = null;
    private FlatLabel labelServer = null;
    private FlatLabel labelSynchro = null;
    private FlatLabel labelState = null;
    private FlatLabel labelAlarm = null;
    private Locale locale = null;
    /**
     * The three synchronisation icons come from the same round icon resource and differ only in
     * the second colour: magenta when no update has been received, green for recent data and red
     * for stale data.
     */
    private static ImageIcon SYNCHRO_UNKNOWN = new ImageIcon(FlatGUI.getImage22url(Color.black,
            Color.magenta, 15,
            Resources.getResourceURL(
                    "data/art.client/icons/16x16/round1.png")));
    private static ImageIcon SYNCHRO_ONLINE = new ImageIcon(FlatGUI.getImage22url(Color.black,
            Color.green.darker(),
            15,
            Resources.getResourceURL(
                    "data/art.client/icons/16x16/round1.png")));
    private static ImageIcon SYNCHRO_OFFLINE = new ImageIcon(FlatGUI.getImage22url(Color.black,
            Color.red, 15,
            Resources.getResourceURL(
                    "data/art.client/icons/16x16/round1.png")));

    public PanelFooterDeviceStatus(Device device, Locale locale) {
        this.device = device;
        this.locale = locale;
        // initialise must run before reload, which writes into the labels and panels it creates.
        initialise();
        reload();
    }

    private void initialise() {
        FlatGUI.setPanelMargins(this, new Insets(3, 3, 3, 3));
        setLayout(new BorderLayout());

        // Server & Synchro
        panelServerSynchro = new FlatPanel();
        panelServerSynchro.setLayout(new BorderLayout());

        // Server
        panelServer = new FlatPanel();
        labelServer = new FlatLabel();
        labelServer.getLook().horizontalAlignment = SwingConstants.RIGHT;
        labelServer.getLook().horizontalTextPosition = SwingConstants.TRAILING;
        labelServer.revalidate();
        panelServer.setLayout(new BorderLayout());
        // Each panel starts as a square as tall as this footer's preferred height at that moment.
        // The refresh methods later replace that size with the label's text width by 24 pixels.
        panelServer.setPreferredSize(new Dimension(getPreferredSize().height,
                getPreferredSize().height));
        panelServer.add(labelServer, BorderLayout.CENTER);
        panelServerSynchro.add(panelServer, BorderLayout.WEST);

        // Synchro
        panelSynchro = new FlatPanel();
        labelSynchro = new FlatLabel();
        labelSynchro.getLook().horizontalAlignment = SwingConstants.RIGHT;
        labelSynchro.getLook().horizontalTextPosition = SwingConstants.TRAILING;
        labelSynchro.revalidate();
        panelSynchro.setLayout(new BorderLayout());
        panelSynchro.setPreferredSize(new Dimension(getPreferredSize().height,
                getPreferredSize().height));
        panelSynchro.add(labelSynchro, BorderLayout.CENTER);
        panelServerSynchro.add(panelSynchro, BorderLayout.EAST);

        // Add
        add(panelServerSynchro, BorderLayout.EAST);

        //Device status and device alarms
        panelDeviceStatus = new FlatPanel();
        panelDeviceStatus.setLayout(new BorderLayout());

        //Device status
        panelState = new FlatPanel();
        labelState = new FlatLabel();
        labelState.getLook().horizontalAlignment = SwingConstants.LEFT;
        labelState.getLook().horizontalTextPosition = SwingConstants.TRAILING;
        labelState.revalidate();
        panelState.setLayout(new BorderLayout());
        panelState.setPreferredSize(new Dimension(getPreferredSize().height,
                getPreferredSize().height));
        panelState.add(labelState, BorderLayout.CENTER);
        panelDeviceStatus.add(panelState, BorderLayout.WEST);

        // Alarm
        panelAlarm = new FlatPanel();
        labelAlarm = new FlatLabel();
        labelAlarm.getLook().horizontalAlignment = SwingConstants.RIGHT;
        labelAlarm.getLook().horizontalTextPosition = SwingConstants.TRAILING;
        labelAlarm.revalidate();
        panelAlarm.setLayout(new BorderLayout());
        panelAlarm.setPreferredSize(new Dimension(getPreferredSize().height,
                getPreferredSize().height));
        panelAlarm.add(labelAlarm, BorderLayout.CENTER);
        panelDeviceStatus.add(panelAlarm, BorderLayout.EAST);

        // Add
        add(panelDeviceStatus, BorderLayout.WEST);
    }

    /**
     * Replaces the shown device and refreshes every label at once.
     */
    public void setDevice(Device device) {
        this.device = device;
        reload();
    }

    /**
     * Refresh content.
     */
    public void reload() {
        refreshServer();
        refreshSynchro();
        refreshAlarms();
        refreshState();
    }

    /**
     * Looks up the application at the device's server address and port, and its status indexes the
     * server icon array. The text "name (address)" replaces the default only when both parts are
     * non-empty.
     */
    private void refreshServer() {
        // Connected server
        String mensaje = Shared.getMessage("Unknown server");
        try {
            Application server = Shared.model.modelDevices.getApplication(device.information.serverAddress,
                    device.information.serverPort);
            labelServer.setIcon(ModelGUI.Icons.ICONS_DEVICE_STATUS_SERVER[server.getStatus()]);
            String computerName = server.getDeviceInformation().name;
            String computerAddress = device.information.serverAddress;
            if (computerName.length() > 0 && computerAddress.length() > 0) {
                mensaje = computerName + " (" + computerAddress + ")";
            }
        } catch (Exception e) {
        }
        labelServer.setText(mensaje);
        // The panel is as wide as the label's text and 24 pixels high, and it is resized on every
        // refresh.
        panelServer.setPreferredSize(new Dimension(labelServer.getStringWidth(),
                24));
    }

    private void refreshSynchro() {
        try {
            // A zero timestamp means no status update has been received yet.
            if (device.getLastTimestampStatusUpdate()== 0) {
                labelSynchro.setIcon(SYNCHRO_UNKNOWN);
                labelSynchro.setText(Shared.getMessage("Unsynchronized data"));
            } else {
                long time = System.currentTimeMillis() - device.getLastTimestampStatusUpdate();
                // The age of the last update is compared with three polling periods of the
                // device's server. For example, with a polling of 2 seconds it is marked offline
                // once more than 6000 ms have passed since it.
                if (time > (Shared.model.getController(device).getConfiguration().polling * 1000 * 3)) {
                    labelSynchro.setIcon(SYNCHRO_OFFLINE);
                } else {
                    labelSynchro.setIcon(SYNCHRO_ONLINE);
                }
                // The last update time is shown whether the data is counted as online or offline.
                labelSynchro.setText(DateUtils.getddMMyyyHHmmss(device.getLastTimestampStatusUpdate()));
            }
        } catch (Exception e) {
        }
        // Sizes are recomputed even after an exception. The enclosing panel is as wide as the
        // server and synchronisation texts together.
        panelSynchro.setPreferredSize(new Dimension(labelSynchro.getStringWidth(),
                24));
        panelServerSynchro.setPreferredSize(new Dimension(labelServer.getStringWidth() + labelSynchro.getStringWidth(),
                24));
    }

    private void refreshAlarms() {
        try {
            // The severity both indexes the alarm icon array and picks the text. Values 0 to 5
            // have a text and any other value leaves the previous one. A value beyond the icon
            // array throws before the text is set, and the catch swallows it.
            int severityAlarm = device.getServerityAlarm();
            labelAlarm.setIcon(ModelGUI.Icons.ICONS_DEVICE_ALARMS[severityAlarm]);

            switch (severityAlarm) {
                case 0:
                    labelAlarm.setText(Shared.getMessage("No alarms"));
                    break;
                case 1:
                    labelAlarm.setText(Shared.getMessage("Alarm Level") + " " + Shared.getMessage("Unknown"));
                    break;
                case 2:
                    labelAlarm.setText(Shared.getMessage("Alarm Level") + " " + Shared.getMessage("Low"));
                    break;
                case 3:
                    labelAlarm.setText(Shared.getMessage("Alarm Level") + " " + Shared.getMessage("Middle"));
                    break;
                case 4:
                    labelAlarm.setText(Shared.getMessage("Alarm Level") + " " + Shared.getMessage("High"));
                    break;
                case 5:
                    labelAlarm.setText(Shared.getMessage("Alarm Level") + " " + Shared.getMessage("Critical"));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        panelAlarm.setPreferredSize(new Dimension(labelAlarm.getStringWidth(),
                24));
    }

    private void refreshState() {
        try {
            // The status indexes the status icon array. Values 1 to 8 set a text, while 0 or any
            // other value leaves the previous text in place.
            int severityAlarm = device.getStatus();
            labelState.setIcon(ModelGUI.Icons.ICONS_DEVICE_STATUS[severityAlarm]);
            switch (device.getStatus()) {
                case 1:
                    labelState.setText(Shared.getMessage("Status") + " " + Shared.getMessage("Online"));
                    break;
                case 2:
                    labelState.setText(Shared.getMessage("Status") + " " + Shared.getMessage("Warning"));
                    break;
                case 3:
                    labelState.setText(Shared.getMessage("Status") + " " + Shared.getMessage("Alarm"));
                    break;
                case 4:
                    labelState.setText(Shared.getMessage("Status") + " " + Shared.getMessage("Not valid"));
                    break;
                case 5:
                    labelState.setText(Shared.getMessage("Status") + " " + Shared.getMessage("Disable"));
                    break;
                case 6:
                    labelState.setText(Shared.getMessage("Status") + " " + Shared.getMessage("Simulation"));
                    break;
                case 7:
                    labelState.setText(Shared.getMessage("Status") + " " + Shared.getMessage("Offline"));
                    break;
                case 8:
                    labelState.setText(Shared.getMessage("Status") + " " + Shared.getMessage("Unknown"));
                    break;
                    
                default:
                    break;
            }

        } catch (Exception e) {
            // Unlike the other refresh methods, a failure here replaces the text with an
            // unknown-status message.
            labelState.setText(Shared.getMessage("Unknown status"));
        }

        panelState.setPreferredSize(new Dimension(labelState.getStringWidth(),
                24));
    }

    public void grants() {
    }

    public void edit(boolean value) {
    }

    public void timer() {
        // Each timer tick refreshes every label, so the synchronisation icon turns red once
        // updates stop arriving for more than three polling periods.
        reload();
    }
}
