/*
 * Stacks the camera list above the detail panel for the selected camera in a vertical split.
 * Selecting rows in the camera table fires the inner listener, which passes the first selected
 * camera to the detail panel's reload(Camera). reload() here only refreshes the camera list, and
 * the detail follows through the listener. The constructor must run initialise before reload,
 * because reload uses the camera panel that initialise creates.
 */
package art.client.GUI.components.window.cctv.sequences.sources;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.table.FlatTableListener;
import art.library.model.devices.cctv.camera.Camera;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JSplitPane;

public class PanelSources extends FlatPanel
{
	public PanelCameraSources panelCameraSources = null;
	public PanelCameraSourceDetail panelCameraSourceDetail = null;
	
	public PanelSources()
	{
		super();
		initialise();
		reload();
	}

	public void reload()
	{
		this.panelCameraSources.reload();
	}

	public void grants()
	{
		
	}


	public void help()
	{
		
	}

	public void timer()
	{
		
	}

	public void print()
	{
		
	}

	public void edit(boolean visible)
	{
		
	}

	@Override
	public void selection()
	{
		
	}

	@Override
	public void deselection()
	{
		
	}

	private void initialise()
	{
		FlatSplitPane flatSplitPane = new FlatSplitPane();
		{
			// vertical split: cameras on top, detail below
			flatSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			flatSplitPane.setOneTouchExpandable();
			// Each side starts with half of the height.
			flatSplitPane.setDividerLocation(0.5);
			
		}
		this.panelCameraSources = new PanelCameraSources();
		{
			// The list keeps at least 250 pixels of height and the detail keeps 80, which limits
			// how far the divider can be dragged. The zero preferred sizes leave the split pane to
			// decide how the space is shared.
			this.panelCameraSources.setMinimumSize(new Dimension(0, 250));
			this.panelCameraSources.setPreferredSize(new Dimension(0, 0));
			this.panelCameraSources.tableCameraSource.addFlatTableListener(new MyFlatTableCameraSourcesListener());			
		}
		this.panelCameraSourceDetail = new PanelCameraSourceDetail();
		{
			this.panelCameraSourceDetail.setMinimumSize(new Dimension(0, 80));
			this.panelCameraSourceDetail.setPreferredSize(new Dimension(0, 0));
			
		}
		flatSplitPane.setTopComponent(this.panelCameraSources);
		flatSplitPane.setBottomComponent(this.panelCameraSourceDetail);
		
		setLayout(new BorderLayout());
		{
			setPreferredSize(new Dimension(350, 0));
			add(flatSplitPane, BorderLayout.CENTER);
			
		}
	}
	
	class MyFlatTableCameraSourcesListener extends FlatTableListener
	{
		@Override
		public void doubleClick(Object[] selectedData) {

		}

		@Override
		public void selection(Object[] selectedData) {
			try
			{
				// Only the first selected row is used. An empty selection or a row that is not a
				// camera throws here and the exception is swallowed, so the detail keeps showing
				// the previous camera.
				PanelSources.this.panelCameraSourceDetail.reload((Camera) selectedData[0]);
				
			}catch (Exception e)
			{
				
			}
		}

		@Override
		public void modified(Object selectedData) {

		}

		@Override
		public void add(int selectedRows) {

		}

		@Override
		public void delete(Object[] selectedData, KeyEvent e) {

		}

		@Override
		public void button(Object selectedObject, Object[] selectedData) {

		}
		
	}

}
