package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_LogicalDetector;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelConfigurationControllerLogicalsDetectors extends PanelConfigurationGeneric
{
	// Main controller reference model.
	private M_ControllerConfiguration		m_controllerConfiguration	= null;
	// Windows components.
	private FlatTabbedPane					flatTabbedPane				= null;
	private FlatButton						buttonAdd					= null;
	private FlatButton						buttonRemove				= null;
	// Selected tab panel and its change listener.
	private PanelConfigurationGeneric		panelSelected				= null;
	private ChangeListener					myChangeListener			= null;

	public PanelConfigurationControllerLogicalsDetectors( M_ControllerConfiguration m_controllerConfiguration )
	{
		// Get main controller data model reference.
		this.m_controllerConfiguration = m_controllerConfiguration;
		// Initialize items.
		this.initialise();
		// Update information for logical detector.
		this.reload();
	}

	public void editable( boolean value )
	{
		// Call super method.
		super.editable( value );
		// Update permissions.
		this.grants();
	}

	public void selection()
	{
		try
		{
			// Add detector buttons to window menu.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot( this );
			window.addButtonSeparator();
			window.addButtonMenu( new FlatButton[] { this.buttonAdd } );
			window.addButtonMenu( new FlatButton[] { this.buttonRemove } );
		}
		catch ( Exception e )
		{
		}
		// Forward to selected tab panel.
		if ( this.panelSelected != null )
		{
			this.panelSelected.selection();
		}
	}

	public void deselection()
	{
		try
		{
			// Remove detector buttons from window menu.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot( this );
			// Removes the same button instances that selection added, so each selection and
			// deselection pair leaves the menu as it was.
			window.removeComponentMenu( new Component[] { this.buttonAdd } );
			window.removeComponentMenu( new Component[] { this.buttonRemove } );
		}
		catch ( Exception e )
		{
		}
		// Forward to selected tab panel.
		if ( this.panelSelected != null )
		{
			this.panelSelected.deselection();
		}
	}

	/**
	 * Add stays visible only while fewer than 21 logical detectors exist and the panel is
	 * editable. With 20 detectors it shows; with 21 it hides. Remove needs at least one detector.
	 */
	public void grants()
	{
		try
		{
			// Add and remove detector buttons.
			this.buttonAdd.setVisible( this.m_controllerConfiguration.llogicalDetector.size() < 21 && this.isEditable() );
			this.buttonRemove.setVisible( this.m_controllerConfiguration.llogicalDetector.size() > 0 && this.isEditable() );
			// Verify tab components.
			for ( int i = 0; i < this.flatTabbedPane.getTabCount(); i++ )
			{
				( (PanelConfigurationGeneric) this.flatTabbedPane.getComponentAt( i ) ).editable( this.isEditable() );
			}
		}
		catch ( Exception e )
		{
		}
	}

	private void reload()
	{
		try
		{
			// Remove listener to avoid events.
			this.flatTabbedPane.removeChangeListener( this.myChangeListener );
			// Start from scratch.
			this.flatTabbedPane.removeAll();
			// One tab per logical detector.
			for ( M_LogicalDetector m_detector : this.m_controllerConfiguration.llogicalDetector )
			{
				// Create tab panel.
				PanelConfigurationControllerLogicalDetector panelConfigurationSubcontrollerAction = new PanelConfigurationControllerLogicalDetector( this.m_controllerConfiguration, m_detector );
				// Check permissions.
				panelConfigurationSubcontrollerAction.editable( isEditable() );
				// Add panel.
				this.flatTabbedPane.addTab( " " + m_detector.number + " ", panelConfigurationSubcontrollerAction );
			}
		}
		catch ( Exception e )
		{
		}
		// Update permissions.
		this.grants();
		// Update panel pointer.
		this.panelSelected = (PanelConfigurationGeneric) this.flatTabbedPane.getSelectedComponent();
		// Restore action listener.
		this.flatTabbedPane.addChangeListener( this.myChangeListener );
		// Update interface.
		this.revalidate();
		this.repaint();
	}

	private void initialise()
	{
		// Butons.
		this.buttonAdd = new FlatButton( Shared.getMessage( "&Add detector" ) );
		this.buttonAdd.setIcon( Resources.getResourceURL( "data/aluvisa.applications.teddy/icons/24x24/002-music.png" ) );
		this.buttonAdd.setPreferredSize( new Dimension( this.buttonAdd.getStringWidth(), 0 ) );
		this.buttonAdd.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt )
			{
				addDetector();
			}
		} );
		this.buttonRemove = new FlatButton( Shared.getMessage( "&Remove detector" ) );
		this.buttonRemove.setIcon( Resources.getResourceURL( "data/aluvisa.applications.teddy/icons/24x24/clear.png" ) );
		this.buttonRemove.setPreferredSize( new Dimension( this.buttonRemove.getStringWidth(), 0 ) );
		this.buttonRemove.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt )
			{
				removeDetector();
			}
		} );
		// Prepare tab panel.
		this.flatTabbedPane = new FlatTabbedPane();
		// Tab titles are detector numbers built in reload, so users may not rename them.
		this.flatTabbedPane.allowTitleChange( false );
		// Add action listener.
		this.flatTabbedPane.addChangeListener( this.myChangeListener = new ChangeListener() {
			// The old panel is deselected before the new one is selected, so the old panel's menu
			// buttons are gone before the new panel adds its own.
			public void stateChanged( ChangeEvent e )
			{
				// Conditional call of deselection method.
				if ( panelSelected != null )
				{
					panelSelected.deselection();
				}
				// Update pointer.
				panelSelected = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();
				// Conditional call of selection method.
				if ( panelSelected != null )
				{
					panelSelected.selection();
				}
			}
		} );
		// Create panels components.
		this.setLayout( new BorderLayout() );
		this.add( this.flatTabbedPane, BorderLayout.CENTER );
	}

	private void addDetector()
	{
		// Try to add detector to model if possible.
		try
		{
			// Add logical detector to data model.
			this.m_controllerConfiguration.addLogicalDetector();
			// Redraw new data model.
			this.reload();
			// Select last tab in list.
			this.flatTabbedPane.setSelectedIndex( this.m_controllerConfiguration.llogicalDetector.size() - 1 );
		}
		catch ( Exception e )
		{
		}
	}

	public void removeDetector()
	{
		// Remove selected detector.
		try
		{
			// Removes the detector of the selected tab. If no tab is selected, the null cast fails
			// and the catch ignores it, leaving the model untouched.
			this.m_controllerConfiguration.removeLogicalDetector( ( (PanelConfigurationControllerLogicalDetector) this.panelSelected ).getDetector() );
			// Redraw new data model.
			this.reload();
		}
		catch ( Exception e )
		{
		}
	}
}
