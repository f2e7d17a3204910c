package art.client.controllers;

/**
 * Listener of http requests from other applications, configured by the configuration's
 * "Listener http"; the client keeps its place in the model but starts none.
 */
public class ControllerListenerHttp {
}
