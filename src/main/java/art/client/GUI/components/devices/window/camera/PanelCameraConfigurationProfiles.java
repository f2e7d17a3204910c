package art.client.GUI.components.devices.window.camera;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.cctv.camera.CameraConfiguration;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationProfile;

import java.awt.BorderLayout;

/**
 * Shows the profiles of one camera configuration. A single profile is shown directly, and two or
 * more are shown as tabs of a FlatTabbedPane.
 */
public class PanelCameraConfigurationProfiles extends FlatPanel
{
	// Variable(s) - general
	private CameraConfiguration cameraConfiguration=null;
	// Variable(s) - components
	private FlatTabbedPane flatTabbedPane=null;
	// Variable(s) - components
	private PanelCameraConfigurationProfile panelCameraConfigurationProfile=null;

	public PanelCameraConfigurationProfiles(CameraConfiguration cameraConfiguration)
	{
		// Set
		this.cameraConfiguration=cameraConfiguration;
		// Initialise
		initialise();
	}

	public void timer()
	{
		// Refresh
		refresh();
	}

	public void edit(boolean state)
	{
	}

	public void reload(CameraConfiguration cameraConfiguration)
	{
		// Set
		this.cameraConfiguration=cameraConfiguration;
		// Refresh
		refresh();
	}

	/**
	 * lprofile must not be null. Tabs are rebuilt only when the profile count differs from the tab
	 * count. With the same count, the existing panels are reloaded with the profiles of the
	 * configuration shown, which reload() may have swapped in.
	 */
	public void refresh()
	{
		// Check size and state
		if (this.cameraConfiguration.lprofile.size()==0)
		{
			// No components
			removeAll();
			flatTabbedPane.removeAll();
			// Reset variable(s)
			this.panelCameraConfigurationProfile=null;
		}
		else if (this.cameraConfiguration.lprofile.size()==1)
		{
			// Check if needs to be created
			if (this.panelCameraConfigurationProfile==null)
			{
				// Remove all components
				removeAll();
				flatTabbedPane.removeAll();
				// Create panel
				this.panelCameraConfigurationProfile=new PanelCameraConfigurationProfile(this.cameraConfiguration.lprofile.get(0));
				// Add component
				add(this.panelCameraConfigurationProfile,BorderLayout.CENTER);
			}
			// Reload component
			this.panelCameraConfigurationProfile.reload(this.cameraConfiguration.lprofile.get(0));
		}
		else if (this.cameraConfiguration.lprofile.size()!=flatTabbedPane.getTabCount())
		{
			// Remove all components
			removeAll();
			// The single-profile panel is dropped here, so a later drop back to one profile builds
			// a fresh panel from that profile.
			flatTabbedPane.removeAll();
			// Reset variable(s)
			this.panelCameraConfigurationProfile=null;
			// Refresh
			for (CameraConfigurationProfile cameraConfigurationProfile : this.cameraConfiguration.lprofile)
			{
				// Create and add tab
				PanelCameraConfigurationProfile panelCameraConfigurationProfile=new PanelCameraConfigurationProfile(cameraConfigurationProfile);
				// Add component
				flatTabbedPane.addTab(cameraConfigurationProfile.name,panelCameraConfigurationProfile);
			}
			// Add component
			add(flatTabbedPane,BorderLayout.CENTER);
		}
		else
		{
			// Refresh
			for (int i=0;i<flatTabbedPane.getTabCount();i++) {((PanelCameraConfigurationProfile)flatTabbedPane.getComponentAt(i)).reload(this.cameraConfiguration.lprofile.get(i));}
		}

		// Update display
		repaint();
	}

	private void initialise()
	{
		// Initialise tabbed pane
		this.flatTabbedPane=new FlatTabbedPane();
		// Tab titles are fixed to the profile names captured when the tabs were built.
		this.flatTabbedPane.allowTitleChange(false);

		// Prepare panel
		setLayout(new BorderLayout());
	}
}
