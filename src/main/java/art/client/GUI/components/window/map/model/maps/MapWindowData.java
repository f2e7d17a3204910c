/*
 * Holds the state of a map window in two kinds of field. Jackson writes and reads only the
 * unannotated fields, the type byte and the list of maps. Every Swing panel, split pane, device
 * tree, tabbed pane and the OSM view is marked @JsonIgnore, as is the editing flag. Those are
 * runtime-only references and are absent after a round trip through JSON.
 */
package art.client.GUI.components.window.map.model.maps;

import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.window.PanelVideowallsLayouts;
import art.client.GUI.components.window.cctv.sequences.edit.PanelSequencesInformation;
import art.client.GUI.components.window.map.view.maps.ListMap;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.osm.OSM;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class MapWindowData {
	/**
	 * Defaults to 0 when the JSON carries no value.
	 */
	public byte type = 0;
	
	/**
	 * Starts empty, so a window with no maps serializes as an empty list rather than null.
	 */
	public List<ListMap> maps = new ArrayList<ListMap>();
	
	@JsonIgnore
	public PanelTreeDevices panelTreeDevices;
	@JsonIgnore
	public PanelTreeDevices panelTreeVmsGeneral;
	@JsonIgnore
	public PanelTreeDevices panelTreeCameras;
	@JsonIgnore
	public PanelSequencesInformation panelSequencesInformation;
	@JsonIgnore
	public PanelVideowallsLayouts panelVideowallsLayouts;
	@JsonIgnore
	public OSM osm;
	
	@JsonIgnore
	public FlatPanel panel;
	@JsonIgnore
	public FlatSplitPane splitPaneTop;
	@JsonIgnore
	public FlatSplitPane splitPaneBottom;
	@JsonIgnore
	public FlatSplitPane splitPaneWest;
	@JsonIgnore
	public FlatSplitPane splitPaneEast;
	@JsonIgnore
	public FlatSplitPane splitPane4;
	@JsonIgnore
	public FlatSplitPane splitPaneMaps1;
	@JsonIgnore
	public FlatSplitPane splitPaneMaps2;
	@JsonIgnore
	public FlatSplitPane splitPaneMaps3;

	@JsonIgnore
	public JPanel mapPanel;
	@JsonIgnore
	public FlatPanel eastPanel;
	/**
	 * Starts empty and is not persisted, so it must be rebuilt from the deserialized maps.
	 */
	@JsonIgnore
	public List<FlatTabbedPane> tabbedPaneMaps = new ArrayList<FlatTabbedPane>();	

	/**
	 * Runtime flag only, so a reloaded window always starts out of edit mode.
	 */
	@JsonIgnore
	public boolean editing = false;
}
