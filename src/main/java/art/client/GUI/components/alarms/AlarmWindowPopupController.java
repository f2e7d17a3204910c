package art.client.GUI.components.alarms;

import art.client.invokes.InvokesAlarm;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.model.transactions.alarms.Alarm;
import art.library.model.transactions.alarms.DeviceAlarmCommands;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Pops up a small window per new alarm at the bottom right of the screen, stacked upwards: the
 * device, the alarm and its activation time, with buttons to validate the alarm (sent to the
 * transactions server) and to close the window. Nothing is shown without a display.
 */
public class AlarmWindowPopupController {

    private static final int WIDTH = 340;
    private static final int HEIGHT = 120;

    /** Popups open, oldest (lowest) first */
    private final List<JWindow> lwindow = new ArrayList<>();

    public AlarmWindowPopupController() {
    }

    /** Shows the alarm's popup; may be called from any thread */
    public void createNewPopupWindow(Alarm alarm) {
        // A JWindow cannot be created without a display, so nothing is queued in that case.
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        // The Swing components are built on the event thread.
        EventQueue.invokeLater(() -> show(alarm));
    }

    private void show(Alarm alarm) {
        JWindow window = new JWindow();
        window.setAlwaysOnTop(true);

        FlatLabel labelTitle = new FlatLabel(Shared.getMessage("Alarm") + ": " + getDeviceName(alarm));
        FlatLabel labelAlarm = new FlatLabel(Shared.getMessage(alarm.alarmInformation.description));
        // The date pattern itself goes through the configuration messages, so it can be changed
        // per language.
        SimpleDateFormat format = new SimpleDateFormat(FlatGUI.configuration.getMessage("dd/MM/yyyy HH:mm:ss"));
        FlatLabel labelTime = new FlatLabel(Shared.getMessage("Activation") + ": " + format.format(alarm.timestampActivation));

        FlatPanel panelText = new FlatPanel();
        panelText.setLayout(new GridLayout(3, 1));
        panelText.add(labelTitle);
        panelText.add(labelAlarm);
        panelText.add(labelTime);

        FlatButton buttonValidate = new FlatButton(Shared.getMessage("&Validate"));
        buttonValidate.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonValidate.addActionListener(e -> {
            validate(alarm);
            // The window closes as soon as the send starts, without waiting for it to finish.
            close(window);
        });
        FlatButton buttonClose = new FlatButton(Shared.getMessage("&Close"));
        buttonClose.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonClose.addActionListener(e -> close(window));

        FlatPanel panelButtons = new FlatPanel();
        panelButtons.setLayout(new GridLayout(1, 2));
        panelButtons.setPreferredSize(new Dimension(0, 30));
        panelButtons.add(buttonValidate);
        panelButtons.add(buttonClose);

        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.setRaisedBorder(1, 1, 1, 1);
        panel.add(panelText, BorderLayout.CENTER);
        panel.add(panelButtons, BorderLayout.SOUTH);
        window.setContentPane(panel);

        // The maximum window bounds leave out areas such as a taskbar.
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // Each popup sits one height above the ones already open; with a screen 1080 high and two
        // open, the third goes at y = 1080 - 3 * 120 = 720.
        window.setBounds(screen.x + screen.width - WIDTH, screen.y + screen.height - HEIGHT * (lwindow.size() + 1), WIDTH, HEIGHT);
        lwindow.add(window);
        window.setVisible(true);
    }

    private void close(JWindow window) {
        lwindow.remove(window);
        window.dispose();
    }

    private static String getDeviceName(Alarm alarm) {
        Device device = Shared.model.modelDevices.getDevice(alarm.alarmInformation.deviceIdentifier);
        return (device != null) ? device.toString() : alarm.alarmInformation.deviceIdentifier;
    }

    /** Validates the alarm, as the Validate button of the alarms panel does */
    private static void validate(Alarm alarm) {
        // An alarm that was already validated is not sent again.
        if (alarm.wasValidated()) {
            return;
        }
        // The validation time is set locally before the command is sent.
        alarm.timestampValidation = System.currentTimeMillis();
        DeviceAlarmCommands deviceAlarmCommands = new DeviceAlarmCommands();
        deviceAlarmCommands.deviceIdentifier = alarm.alarmInformation.deviceIdentifier;
        deviceAlarmCommands.alarm = alarm.alarmInformation.alarmName;
        deviceAlarmCommands.type = 0;
        // Sends on its own thread, so the event thread is not blocked while the command goes out.
        new Thread(() -> InvokesAlarm.sendAlarm(deviceAlarmCommands, alarm)).start();
    }
}
