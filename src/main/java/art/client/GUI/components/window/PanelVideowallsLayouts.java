package art.client.GUI.components.window;

import art.library.gui.flat.FlatPanel;

/**
 * Panel of the video walls' layouts on the map window. The map window data keeps a place for it;
 * nothing creates it yet.
 */
public class PanelVideowallsLayouts extends FlatPanel {
}
