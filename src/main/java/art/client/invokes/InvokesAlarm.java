/*
 * Records an alarm action by sending a "set" call for the transactions service's addAlarmAction
 * operation. It bypasses getInvoke and talks straight to the address in the transactions
 * controller's configuration, choosing the external address when the connection is external.
 * Errors are printed and yield a null response.
 */
package art.client.invokes;

import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.alarms.Alarm;
import art.library.model.transactions.alarms.DeviceAlarmCommands;

import java.io.IOException;

public class InvokesAlarm extends Invokes
{
    public static InteropResponse sendAlarm(DeviceAlarmCommands deviceAlarmCommands, Alarm alarm)
    {
        // getParameters already adds language, username and computer; these entries are appended
        // after them, with username taken from getUsernames rather than getUsernamesString.
        InteropParameters parameters = Invokes.getParameters("transactions", "addAlarmAction",
                                                             new InteropParameter("language", "" + Shared.configuration.general.language),
                                                             new InteropParameter("username", Shared.model.currentSession.getUsernames()),
                                                             new InteropParameter("computer", "" + getComputer()),
                                                             new InteropParameter("device", deviceAlarmCommands.deviceIdentifier),
                                                             new InteropParameter("alarm", deviceAlarmCommands.alarm),
                                                             new InteropParameter("type", deviceAlarmCommands.type));
        // Stays null when either exception is caught, so callers must handle a null response.
        InteropResponse response = null;
        try
        {
            // Only the address differs between the two branches; both use the configuration's port
            // and the shared Invokes.timeout.
            if (Shared.isConnectionExternal == true)
            {
                response = (InteropResponse) Serialization.invoke("set",
                                                                  parameters,
                                                                  ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getConfiguration().addressExternal,
                                                                  ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getConfiguration().port,
                                                                  Invokes.timeout);
            }
            else
            {
                response = (InteropResponse) Serialization.invoke("set",
                                                                  parameters,
                                                                  ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getConfiguration().address,
                                                                  ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getConfiguration().port,
                                                                  Invokes.timeout);
            }
        }
        catch (IOException ex)
        {
            // Failures are printed but not rethrown; the method then returns null.
            ex.printStackTrace();
        }
        catch (SerializationException ex)
        {
            ex.printStackTrace();
        }
        return response;
    }
}
