/*
 * Base panel for map views: it stores an optional layout listener and gives no-op defaults for
 * every window panel callback, so subclasses override only the ones they use.
 */
package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.listener.LayoutMapListener;

public class Map extends ArticPanel {

    /**
     * Stays null until setLayoutMapListener is called, so subclasses reading it must allow for
     * null.
     */
    protected LayoutMapListener layoutMapListener = null;

    public Map(ArticWindow parent) {
        super(parent);
    }

    public void setLayoutMapListener(LayoutMapListener layoutMapListener) {
        this.layoutMapListener = layoutMapListener;
    }

    /**
     * Does nothing here; a subclass overrides it to react to a layout event.
     */
    public void newMapLayout(byte event) {

    }

    public void setUserSelected(boolean user) {
        // Sin Codigo
    }

    @Override
    public void reload() {
        // Sin codigo
    }

    @Override
    public void grants() {
        // Sin codigo
    }

    @Override
    public void help() {
        // Sin codigo
    }

    @Override
    public void timer() {
        // Sin codigo
    }

    @Override
    public void edit(boolean value) {
        // Sin codigo
    }

    @Override
    public void print() {
        // Sin codigo
    }

    @Override
    public void selection() {
        // Sin codigo
    }

    @Override
    public void deselection() {
        // Sin codigo
    }
}
