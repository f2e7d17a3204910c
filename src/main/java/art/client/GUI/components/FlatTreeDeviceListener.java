/*
 * Supplies a device-tree listener whose key, selection, double-click, tooltip, popup, drag, drop,
 * check and centre handlers all do nothing, so a subclass can override just the events it needs.
 */
package art.client.GUI.components;

import art.library.gui.flat.listeners.FlatTreeListener;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * The listener to the custom actions for the device tree
 */
public class FlatTreeDeviceListener extends FlatTreeListener {
	public void keyPressed(KeyEvent evtKey) {}
	@Override public void selected(List<Object> lobjects) {}
	@Override public void doubleClick(Object object) {}
	public void tooltip(Object object, Component component, MouseEvent evtMouse) {}
	public void popup(List<Object> lselectedObjects, Component component, MouseEvent evtMouse) {}
	public void dragDrop(Object object) {}
	public void dragging(Object object) {}
	public void checked() {}
	public void center(List<Object> lobjects) {}
}
