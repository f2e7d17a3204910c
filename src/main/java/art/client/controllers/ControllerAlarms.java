/*
 * Runs a background loop that refreshes the shared alarm model every alarmsPolling seconds from
 * the shared configuration. It also raises popups and sounds for alarms activated after this
 * thread was created. On each pass, reload first fetches the user's alarm configuration from the
 * transactions server when the session's list is empty. It then passes that list, with the device
 * list, to modelAlarms.updateAlarms. lfiredNotificationAlarms is touched only by this thread and
 * stops a second popup for the same alarm. Sounds have no such record and replay on every pass
 * whose sound countdown is zero.
 */
package art.client.controllers;

import art.client.GUI.components.alarms.AlarmSoundController;
import art.client.GUI.components.alarms.AlarmWindowPopupController;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.model.transactions.alarms.Alarm;
import art.library.utils.licence.Licence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Thread that periodically updates alarms and fires notification popups and
 * sounds for newly activated ones
 */
public class ControllerAlarms extends Thread {

    /**
     * Unique identifiers of alarms whose notification has already been handled; entries are added
     * but never removed.
     */
    private List<String> lfiredNotificationAlarms;
    /**
     * Alarms activated before this moment are ignored, so alarms already active at startup raise
     * no popup or sound.
     */
    private long timestampInit;

    private AlarmWindowPopupController popupController;
    private AlarmSoundController alarmSoundController;

    /**
     * Constructor of ControllerAlarms
     */
    public ControllerAlarms() {
        setName("Controller Alarms");
        timestampInit = System.currentTimeMillis();
        lfiredNotificationAlarms = new ArrayList<String>();
        popupController = new AlarmWindowPopupController();
        alarmSoundController = new AlarmSoundController();
    }

    /**
     * Thread main loop
     */
    @Override
    public void run() {
        while (!isInterrupted()) {
            long startTimestamp = System.currentTimeMillis();
            try {
                this.reload();

                // Sleeps only for what remains of the period. Example: with alarmsPolling 5, a
                // reload taking 1200 ms leaves 5000 - 1200 = 3800 ms.
                long timetowait = Shared.configuration.alarmsPolling * 1000 - (System.currentTimeMillis() - startTimestamp);
                // If the clock moved backwards, the elapsed time is negative and the wait would
                // exceed the period; the min caps it at the full period.
                timetowait = Math.min(timetowait, Shared.configuration.alarmsPolling * 1000);
                // When reload took longer than the period, the result is zero or negative and the
                // next pass starts at once.
                if (timetowait > 0) {
                    try {
                        sleep(timetowait);
                    } catch (Exception ex) {
                    }
                }

            } catch (Exception ex) {
                Logger.getLogger(ControllerAlarms.class.getName()).log(Level.INFO, "", ex);
            }
        }
    }

    /**
     * Reload
     */
    private void reload() {
        try {

            // The shared model may not exist yet, so the whole pass is skipped.
            if (Shared.model == null) {
                return;
            }

            // The configuration is fetched only when the list exists but is empty; a null list or
            // a missing session skips the fetch.
            if (Shared.model.currentSession != null
                    && Shared.model.currentSession.configuration != null
                    && Shared.model.currentSession.configuration.lalarmConfiguration != null
                    && Shared.model.currentSession.configuration.lalarmConfiguration.size() < 1) {
                loadUserAlarmsConfiguration();
            }

            // This runs even when the checks above did not hold. A null session or configuration
            // throws here, and the outer catch silently ends the pass.
            Shared.model.modelAlarms.updateAlarms(Shared.model.currentSession.configuration.lalarmConfiguration, Shared.model.modelDevices.getDevicesListRead());

            if (Shared.model.currentSession.configuration == null
                    || Shared.model.modelAlarms.getAlarmsList().size() < 1) {
                return;
            }

            for (Alarm alarm : Shared.model.modelAlarms.getAlarmsList()) {

                // Skips alarms without a user configuration, those activated before startup, those
                // already validated or confirmed, and inactive ones.
                if (alarm.alarmUserConfiguration == null
                        || alarm.timestampActivation < timestampInit
                        || alarm.wasValidated()
                        || alarm.wasConfirmed()
                        || !alarm.isActive()) {
                    continue;
                }

                // A popup is due only once the notification countdown has reached zero and the
                // alarm has not been recorded yet.
                if (alarm.alarmUserConfiguration.notification
                        && (alarm.getCountDownNotification() == 0)
                        && !lfiredNotificationAlarms.contains(alarm.getUniqueIdentifier())) {
                    // The identifier is recorded before the enabled check, so a disabled alarm
                    // uses up its popup and gets none on later passes, even if it becomes enabled.
                    lfiredNotificationAlarms.add(alarm.getUniqueIdentifier());
                    if (!alarm.isEnabled()) {
                        // This continue also skips the sound check for the same alarm.
                        continue;
                    }
                    popupController.createNewPopupWindow(alarm);
                }

                // No record is kept for sounds, so play runs on every pass while the countdown
                // stays at zero and the alarm is enabled.
                if (alarm.alarmUserConfiguration.sound
                        && (alarm.getCountDownSonority() == 0)) {
                    if (!alarm.isEnabled()) {
                        continue;
                    }
                    alarmSoundController.play();
                }

            }

        } catch (Exception ex) {
        }
    }

    /**
     * Loads user alarms configuration Invokes call to Server:
     * getAlarmsUserConfiguration
     */
    private void loadUserAlarmsConfiguration() {
        // Asks the transactions server for the user's alarm configuration through the registered
        // ControllerTransactions.
        try {
            ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());

            String[] username = new String[1];
            // The principal username is encrypted with Licence.encrypt and sent as a one-element
            // body array.
            username[0] = Licence.encrypt(Shared.model.currentSession.getUsernamePrincipal());

            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", "transactionsserver"));
            parameters.addParameter(new InteropParameter("operation", "getAlarmsUserConfiguration"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));

            parameters.addBodycontent(username);

            // Any failure leaves the list empty, so reload retries the fetch on its next pass.
            Shared.model.currentSession.configuration.lalarmConfiguration = Arrays.asList(controller.getAlarmsUserConfiguration(parameters));

        } catch (Exception ex) {
        }
    }

}
