/*
 * Static helpers build InteropParameters that carry a service, an operation, a language and the
 * session identity, and then send them. When Shared.model exists, getInvoke routes the call
 * through the controller for the named service. Otherwise it calls ip and port directly, which
 * initialise must set first. Subclasses reuse the protected ip, port and timeout fields and the
 * parameter builders.
 */
package art.client.invokes;

import art.client.controllers.ControllerServer;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Invokes
{
    /**
     * Set only by initialise; used only when Shared.model is null.
     */
    protected static String ip;
    protected static int port;

    /**
     * Sends the command set to the device as a blocking "set" call with a fixed 5000 ms timeout.
     * The console identifier goes into the "computer" parameter, whereas getParameters puts the IP
     * address there.
     */
    public static InteropResponse sendCommands(String sender, Device configuration, DeviceCommands messages) throws Exception
    {
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter(new InteropParameter("service", sender));
        parameters.addParameter(new InteropParameter("operation", "sendCommands"));
        parameters.addParameter("language", Shared.configuration.general.language);
        parameters.addParameter("username", Shared.model.currentSession.getUsernamesString());
        parameters.addParameter("computer", Shared.model.currentSession.identification.console);
        parameters.addBodycontent(messages);

        return configuration.invoke("set", parameters, 5000, Shared.isConnectionExternal);
    }

    /**
     * Same request as sendCommands, but exceptions from building or sending are swallowed, so the
     * caller gets no feedback.
     */
    public static void sendCommandsAsync(String sender, Device configuration, DeviceCommands messages)
    {
        try
        {
            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", sender));
            parameters.addParameter(new InteropParameter("operation", "sendCommands"));
            parameters.addParameter("language", Shared.configuration.general.language);
            parameters.addParameter("username", Shared.model.currentSession.getUsernamesString());
            parameters.addParameter("computer", Shared.model.currentSession.identification.console);
            parameters.addBodycontent(messages);

            configuration.invokeAsync("set", parameters, 5000, Shared.isConnectionExternal);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * A minimal parameter set with no session identity; it needs Shared.configuration to be
     * present.
     */
    static InteropParameters getInteropParameters(String service, String operation)
    {
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter("service", service);
        parameters.addParameter("operation", operation);
        parameters.addParameter("language", Shared.configuration.general.language);
        return parameters;
    }

    /**
     * Default of 15000 ms until initialise replaces it.
     */
    protected static int timeout = 15000;
    public static void initialise(String ip, int port, int timeout)
    {
        
        Invokes.ip = ip;
        Invokes.port = port;
        Invokes.timeout = timeout;
        
    }

    /**
     * A SerializationException propagates to the caller; an IOException on the direct path instead
     * yields an empty response.
     */
    public static InteropResponse getInvoke(String name, Object interop, String service) throws SerializationException
    {
        if (Shared.model != null)
        {
            ControllerServer controller = Shared.model.getControllerByServerServiceName(service);
            return (InteropResponse) controller.getInvoke(name, interop, timeout);
        }
        else
        {
            try
            {
                return (InteropResponse) Serialization.invoke(name, interop, ip, port, timeout);
            }
            catch (IOException ex)
            {
                return new InteropResponse();
            }
        }
    }

    /**
     * The timeout argument shadows the static field and applies to both paths; the direct path
     * also logs the IOException before returning an empty response.
     */
    public static InteropResponse getInvoke(String name, Object interop, String service, int timeout) throws SerializationException
    {
        if (Shared.model != null)
        {
            ControllerServer controller = Shared.model.getControllerByServerServiceName(service);
            return (InteropResponse) controller.getInvoke(name, interop, timeout);
        }
        else
        {
            try
            {
                return (InteropResponse) Serialization.invoke(name, interop, ip, port, timeout);
            }
            catch (IOException ex)
            {
                Logger.getLogger(InvokesTransactions.class.getName()).log(Level.SEVERE, null, ex);
                return new InteropResponse();
            }
        }
    }

    /**
     * Fixed test values stand in for the session when there is no configuration. Any exception
     * part way through is swallowed, so the result holds only the parameters added before the
     * failure.
     */
    public static InteropParameters getParameters(String service, String operation)
    {
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter("service", service);
        parameters.addParameter("operation", operation);

        try
        {

            if (Shared.configuration != null)
            {
                parameters.addParameter("language", Shared.configuration.general.language);
                parameters.addParameter("username", Shared.model.currentSession.getUsernamesString());
                parameters.addParameter("console", Shared.model.currentSession.identification.console);
                parameters.addParameter("computer", getComputer());
            }
            else
            {
                parameters.addParameter("language", "en_GB");
                parameters.addParameter("username", "test");
                parameters.addParameter("console", "test");
                parameters.addParameter("computer", getComputer());
            }
        }
        catch (Exception ex)
        {
        }
        return parameters;
    }

    public static InteropParameters getParameters(String service, String operation, InteropParameter... parameter)
    {
        InteropParameters parameters = getParameters(service, operation);
        // The extra parameters are appended after the standard service, operation and identity
        // entries.
        parameters.addParameters(Arrays.asList(parameter));
        return parameters;
    }

    public static InteropParameters getParametersWithBodyContent(String service, String operation, Object bodyContent, InteropParameter... parameter)
    {
        InteropParameters parameters = getParameters(service, operation);
        parameters.addParameters(Arrays.asList(parameter));
        parameters.addBodycontent(bodyContent);
        return parameters;
    }

    public static InteropParameters getParametersWithBodyContent(String service, String operation, Object bodyContent)
    {
        InteropParameters parameters = getParameters(service, operation);
        parameters.addBodycontent(bodyContent);
        return parameters;
    }

    public static String getComputer()
    {
        try
        {
            // Returns the local host's IP address as text, not its host name, or "Unknown" when
            // the host cannot be resolved.
            return InetAddress.getLocalHost().getHostAddress();
        }
        catch (UnknownHostException ex)
        {
            Logger.getLogger(Invokes.class.getName()).log(Level.SEVERE, null, ex);
            return "Unknown";
        }

    }
}
