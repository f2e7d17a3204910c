package art.library.gui.flat.listeners;

import art.library.gui.flat.FlatTabbedPane;

import java.awt.Component;

/**
 * Told about the tabs of a FlatTabbedPane: the open button of a tab pressed (the listener opens
 * what it wants), its close button pressed (the listener decides whether to remove it), or its
 * title changed by the user.
 */
public abstract class FlatTabbedPaneListener {

    public abstract void open(FlatTabbedPane flatTabbedPane, int index, Component component);

    /**
     * The tab stays until the listener itself removes it.
     */
    public abstract void close(FlatTabbedPane flatTabbedPane, int index, Component component);

    /**
     * The name is the new title as the user typed it.
     */
    public abstract void name(FlatTabbedPane flatTabbedPane, int index, Component component, String name);
}
