/*
 * Shows every video source of one camera configuration and picks the layout by how many there are:
 * nothing for none, a single PanelCameraConfigurationVideoSource for one, and one tab per source
 * for more. refresh, driven by timer and reload, rebuilds the children only when that layout
 * changes, and otherwise refreshes the existing panels in place.
 */
package art.client.GUI.components.devices.window.camera;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.cctv.camera.CameraConfiguration;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationVideoSource;

import java.awt.BorderLayout;

public class PanelCameraConfigurationVideoSources extends FlatPanel {

    private CameraConfiguration cameraConfiguration = null;
    private FlatTabbedPane flatTabbedPane = null;
    /**
     * The panel for the one-source layout, null whenever that layout is not showing; refresh
     * checks for null to know when to build it.
     */
    private PanelCameraConfigurationVideoSource panelCameraConfigurationVideoSource = null;

    public PanelCameraConfigurationVideoSources(CameraConfiguration cameraConfiguration) {
	this.cameraConfiguration = cameraConfiguration;
	initialise();
    }

    public void timer() {
	refresh();
    }

    public void edit(boolean value) {
    }

    public void reload(CameraConfiguration cameraConfiguration) {
	this.cameraConfiguration = cameraConfiguration;
	refresh();
    }

    public void refresh() {
	if (cameraConfiguration.lvideoSource.size() == 0) {
	    removeAll();
	    flatTabbedPane.removeAll();
	    panelCameraConfigurationVideoSource = null;
	} else if (cameraConfiguration.lvideoSource.size() == 1) {
	    if (panelCameraConfigurationVideoSource == null) {
		removeAll();
		flatTabbedPane.removeAll();
		panelCameraConfigurationVideoSource = new PanelCameraConfigurationVideoSource(cameraConfiguration.lvideoSource.get(0));
		add(panelCameraConfigurationVideoSource, BorderLayout.CENTER);
	    }
	    panelCameraConfigurationVideoSource.refresh();
	} else if (cameraConfiguration.lvideoSource.size() != flatTabbedPane.getTabCount()) {
	    removeAll();
	    flatTabbedPane.removeAll();
	    panelCameraConfigurationVideoSource = null;
	    for (CameraConfigurationVideoSource cameraConfigurationVideoSource : cameraConfiguration.lvideoSource) {
		// This is a local panel, so the field stays null and a later drop to one source builds a
		// new single panel.
		PanelCameraConfigurationVideoSource panelCameraConfigurationVideoSource = new PanelCameraConfigurationVideoSource(cameraConfigurationVideoSource);
		flatTabbedPane.addTab(cameraConfigurationVideoSource.token, panelCameraConfigurationVideoSource);
	    }
	    add(flatTabbedPane, BorderLayout.CENTER);
	} else {
	    for (int i = 0; i < flatTabbedPane.getTabCount(); i++) {
		((PanelCameraConfigurationVideoSource) flatTabbedPane.getComponentAt(i)).refresh();
	    }
	}
	repaint();
    }

    private void initialise() {
	flatTabbedPane = new FlatTabbedPane();
	flatTabbedPane.allowTitleChange(false);
	setLayout(new BorderLayout());
    }
}
