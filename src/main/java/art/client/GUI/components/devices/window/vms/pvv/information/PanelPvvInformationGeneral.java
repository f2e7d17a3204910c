/*
 * Builds the General tab as a horizontal split pane. The left side holds the shared device
 * information panel, and the right side holds the PVV detail panel. The panel keeps the latest
 * PvvInformation and passes it to the detail panel on reload. The common panel only gets it on
 * edit and timer. The edit and selection flags are stored here, and edit reapplies both to the
 * child panels.
 */
package art.client.GUI.components.devices.window.vms.pvv.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvConfiguration;
import art.library.model.devices.vms.pvv.PvvInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelPvvInformationGeneral extends FlatPanel
{
	private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
	private PanelPvvInformationGeneralDetail panelPvvInformationGeneralDetail;
	private String classname;
	/**
	 * The latest information received through the constructor or reload(). timer() and edit()
	 * reuse it.
	 */
	private PvvInformation information = null;
	@SuppressWarnings("unused")
	private PvvConfiguration configuration = null;
	private FlatSplitPane flatSplitPane1 = null;
	private boolean editing = false;
	private boolean selected = false;
	private Pvv pvv;
	
	/**
	 * Panel for the representation of general data of the pvv device
	 */
	public PanelPvvInformationGeneral(Pvv pvv)
    {
		this.pvv = pvv;
		information = pvv.getDeviceInformation();
		configuration = pvv.getDeviceConfiguration();
		classname = pvv.getClassName();
		// initialise() must run before reload(), because reload() dereferences the detail panel
		// that initialise() creates.
		initialise();
		reload(information);
    }
	
	public void edit(boolean value)
	{
		editing = value;
		panelDeviceInformationGeneral.edit(editing);
		panelPvvInformationGeneralDetail.edit(editing);
		// The current selection state is reapplied and the data reloaded after the edit flag
		// changes. The detail panel skips reloading while it is editable, so only leaving edit
		// mode refreshes its rows.
		selection(selected);
		reload(information);
	}
	
	public void timer()
	{
		panelDeviceInformationGeneral.reload(information);
	}
	
	/**
	 * Stores the flag, then runs the matching internal hook. selection() and deselection() both
	 * delegate here.
	 */
	public void selection(boolean value)
	{
		selected = value;
		if(selected)
			selectionInternal();
		else
			deselectionInternal();
	}
	
	public void selection()
	{
		selection(true);
	}
	
	public void deselection()
	{
		selection(false);	
	}
	
	/**
	 * Private method to force initializations needed in the selection of the panel
	 */
	private void selectionInternal()
	{
		
	}
	
	/**
	 * Private method to force finalizations needed in the deselection of the panel
	 */
	private void deselectionInternal()
	{
		
	}
	
	public void reload(PvvInformation pvvInformation)
	{		
		if(information == null)
			information = new PvvInformation();
		// The stored information is replaced by the argument, which may be null. The detail panel
		// ignores a null value and keeps showing the old data.
		information = pvvInformation;
		panelPvvInformationGeneralDetail.reload(information);
		repaint();
	}
	
	/**
	 * Method which iniatilises the container
	 */
	private void initialise()
	{	
		FlatPanel panel1 = new FlatPanel();
		panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, classname);
		panel1.setLayout(new BorderLayout());
		panel1.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
		panel1.setRaisedBorder(0,0,0,1);
		// Called from the constructor before the panel has any size, so getWidth() is 0 here. Both
		// halves start with a preferred width of 0, and the 0.5 divider location decides the
		// actual split.
		panel1.setPreferredSize(new Dimension(getWidth()/2,0));
		
		FlatPanel panel2 = new FlatPanel();
		panelPvvInformationGeneralDetail = new PanelPvvInformationGeneralDetail(pvv);
		panel2.setLayout(new BorderLayout());
		panel2.setPreferredSize(new Dimension(getWidth()/2,0));
		panel2.add(panelPvvInformationGeneralDetail, BorderLayout.CENTER);
		panel2.setMinimumSize(new Dimension(0,0));
		
		flatSplitPane1 = new FlatSplitPane();
		flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane1.setOneTouchExpandable();
		flatSplitPane1.changeDividerSize(16);
		flatSplitPane1.setLeftComponent(panel1);
		flatSplitPane1.setRightComponent(panel2);
		flatSplitPane1.setDividerLocation(0.5);
  
		// The divider is set back to the middle on every resize, so a divider the user moved
		// returns to half width whenever the panel changes size.
		addComponentListener(new ComponentAdapter()
		{	    
			public void componentResized(ComponentEvent e) 
			{
				if(flatSplitPane1 != null)
					flatSplitPane1.setDividerLocation(0.5);

			}
		});
		
		setLayout(new BorderLayout());
		add(flatSplitPane1,BorderLayout.CENTER);

	}
}
