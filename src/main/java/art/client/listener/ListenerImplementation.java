/*
 * Answers interop requests by dispatching them by name, through reflection, onto its own public
 * methods, and also exposes handlers for window display, shutdown and application events. get and
 * set both read the operation parameter, then look up a public method with exactly that name whose
 * single parameter type equals the runtime class of the parameters object, and invoke it on this
 * instance. Any failure along the way becomes a SerializationException carrying a translated
 * message and the stack trace text. A SerializationException thrown by the invoked method passes
 * through unchanged instead. Window handlers forward to GuiManager, and application events update
 * Shared.model.modelVideoViewer.
 */
package art.client.listener;

import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.application.Application;
import art.library.model.transactions.client.ParametersWindow;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ListenerImplementation extends Thread {

    public InteropResponse get(InteropParameters lparameters) throws SerializationException {
        String language = (String) lparameters.getParameterValue("language");

        try {
            String operation = (String) lparameters.getParameterValue("operation");
            // Only names starting with get or list are dispatched; getApplication passes this
            // test, while showWindow falls to the Not allowed exception, which the generic catch
            // below wraps. A null operation throws NullPointerException at indexOf and is wrapped
            // the same way.
            if (operation.indexOf("get") == 0 || operation.indexOf("list") == 0) {
                // getMethod sees only public methods, inherited ones included, and compares the
                // parameter type exactly with the runtime class of lparameters, so a method
                // declared with a supertype parameter is not found and ends in Bad operation.
                Method method = this.getClass().getMethod(operation, (Class<?>) lparameters.getClass());
                return (InteropResponse) method.invoke(this, lparameters);
            } else {
                throw new Exception("Not allowed");
            }
        } catch (NoSuchMethodException ex) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            throw new SerializationException(Shared.getMessage("Bad operation"), sw.toString());
        } catch (InvocationTargetException ex) {
            // Unwrapping keeps a SerializationException from the invoked method intact, so its own
            // message and details reach the caller instead of being wrapped a second time.
            if (ex.getCause() instanceof SerializationException) {
                throw (SerializationException) ex.getCause();
            }
            Throwable cause = ex.getCause();
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            cause.printStackTrace(pw);
            throw new SerializationException(Shared.getMessage(cause.getMessage()), sw.toString());
        } catch (Exception ex) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            throw new SerializationException(Shared.getMessage(ex.getMessage()), sw.toString());
        }
    }

    public InteropResponse set(InteropParameters lparameters) throws SerializationException {
        String language = (String) lparameters.getParameterValue("language");
        try {
            String operation = (String) lparameters.getParameterValue("operation");
            // Unlike get, no prefix check is made: any public method of this class with the
            // matching name and parameter type can be reached through set, with the same error
            // mapping as get.
            Method method = this.getClass().getMethod(operation, (Class<?>) lparameters.getClass());
            return (InteropResponse) method.invoke(this, lparameters);
        } catch (NoSuchMethodException ex) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            throw new SerializationException(Shared.getMessage("Bad operation"), sw.toString());
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof SerializationException) {
                throw (SerializationException) ex.getCause();
            }
            Throwable cause = ex.getCause();
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            cause.printStackTrace(pw);
            throw new SerializationException(Shared.getMessage(cause.getMessage()), sw.toString());
        } catch (Exception ex) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            throw new SerializationException(Shared.getMessage(ex.getMessage()), sw.toString());
        }
    }

    public boolean showWindow(ParametersWindow parameters) {
        // Each window handler returns true unconditionally after delegating, so the result carries
        // no outcome from GuiManager.
        GuiManager.showWindow(parameters);
        return true;
    }

    public boolean hideWindow(String window) {
        GuiManager.hideWindow(window);
        return true;
    }

    public boolean hideWindows() {
        GuiManager.hideWindows();
        return true;
    }

    public boolean open() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean open(InteropParameters parameters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean restart() {
        return false;
    }

    public void restart(InteropParameters parameters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void close() {
        // Ends the whole JVM with status 0, so nothing after a call to close runs.
        System.exit(0);
    }

    public Application[] getApplication(Long lastTimestamp) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Application[] getApplication(Long[] lastTimestamp) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void applicationSelected(InteropParameters parameters) throws SerializationException {
        try {
            String identifier = (String) parameters.getParameterValue("identifier");
            String name = (String) parameters.getParameterValue("name");
            // Only the videoviewer name is acted on and other names are just printed. Any
            // exception, including a NullPointerException when name is null, is replaced by a
            // SerializationException with a fixed message that drops the original cause.
            if (name.equals("videoviewer")) {
                Shared.model.modelVideoViewer.setActivatedVideoViewer(identifier);
            } else {
                System.out.println("applicationSelected non defined: " + name);
            }
        } catch (Exception e) {
            throw new SerializationException("error in applicationSelected");
        }
    }

    public void applicationClosed(InteropParameters parameters) throws SerializationException {
        try {
            // The identifier comes from the device parameter, not identifier as in
            // applicationSelected. Any exception during the read or the removal is discarded, so
            // the caller never sees an error.
            String identifier = (String) parameters.getParameterValue("device");
            Shared.model.modelVideoViewer.removeApplication(identifier);
        } catch (Exception e) {
        }
    }
}
