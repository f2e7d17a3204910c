package art.client.GUI.components.window.map.macroCommands;

import java.util.List;

/**
 * Keeps the device selection of a macro's views in step: the view where the operator selects
 * devices calls select (or deselect when nothing is left selected) with its own source number,
 * so the listener can select the same devices in the other views without echoing them back.
 */
public interface SyncSelectedListener {

	/** The devices selected in the view numbered source */
	public void select(List<Object> lobject, int source);

	/** The selection of the view numbered source was cleared (lobject: the devices left, or null) */
	public void deselect(List<Object> lobject, int source);
}
