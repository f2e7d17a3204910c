package art.client.GUI.components.window.map.macroCommands;

/**
 * Worker that sends the commands of a macro. The procedure action panel keeps a place for one;
 * nothing creates it yet.
 */
public class DeviceCommandsWorker {
}
