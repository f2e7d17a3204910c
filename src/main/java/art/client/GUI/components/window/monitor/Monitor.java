/*
 * Empty panel that PanelMonitores creates twenty of and places in grids.
 */
package art.client.GUI.components.window.monitor;

import art.library.gui.flat.FlatPanel;

@SuppressWarnings("serial")
class Monitor extends FlatPanel{
	
	/**
	 * Creates a monitor.
	 * 
	 */
	Monitor(int index){ 
		
	}
	
	
}
