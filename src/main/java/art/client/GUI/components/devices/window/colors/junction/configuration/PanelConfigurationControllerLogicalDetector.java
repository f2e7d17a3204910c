/*
 * Edits one logical detector of a controller configuration in two stacked tables: the upper one
 * holds the detector type, the lower one the parameters that type needs. The constructor builds
 * both tables, then calls reload, which clears the lower table and rebuilds it from the detector
 * each time. Rows are bound to the detector's members by name, so edits reach the model. The Type
 * and Subcontroller combos are bound to setType and setSubcontroller, which store the choice and
 * call reload again, so the rows always match the current type. The editable flag goes through
 * grants to both tables.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_LogicalDetector;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelConfigurationControllerLogicalDetector extends PanelConfigurationGeneric
{
	// Data objetcs.
	private M_ControllerConfiguration		m_controllerConfiguration	= null;
	// Detector reference.
	private M_LogicalDetector				m_detector					= null;
	// Default panel.
	private FlatPanel						panel2						= null;
	// Windows components.
	private FlatTableInput					table1						= null;
	private FlatTableInput					table2						= null;

	/**
	 * initialise must run before reload: reload calls table2.revalidate() outside its try block,
	 * so a null table would throw out of the constructor.
	 */
	public PanelConfigurationControllerLogicalDetector( M_ControllerConfiguration m_controllerConfiguration, M_LogicalDetector m_detector )
	{
		// Get main controller data model reference.
		this.m_controllerConfiguration = m_controllerConfiguration;
		// Get detector reference.
		this.m_detector = m_detector;
		// Initialize items.
		initialise();
		// Load detector information.
		reload();
	}

	public M_LogicalDetector getDetector()
	{
		return this.m_detector;
	}

	/**
	 * The flag is stored by the superclass first, because grants reads it back through
	 * isEditable() for both tables.
	 */
	public void editable( boolean value )
	{
		// Call super method.
		super.editable( value );
		// Update permissions.
		grants();
	}

	/**
	 * Rebuilds every row from the model each time the tab is selected, so lists such as the
	 * physical detector numbers are read again.
	 */
	public void selection()
	{
		reload();
	}

	public void deselection()
	{
	}

	public void grants()
	{
		try
		{
			// Enable edition.
			this.table1.setEditable( isEditable() );
			this.table2.setEditable( isEditable() );
		}
		catch ( Exception e )
		{
		}
	}

	/**
	 * Rebuilds the lower table from scratch. It first adds the rows every type shares: physical
	 * detector, reverse output, and timing and delay (0 to 120 seconds). Then it adds rows for the
	 * current type. Each row gets its value before it is bound to its detector member. An
	 * exception skips the rest of the rows without a message, but the layout refresh and grants
	 * still run.
	 */
	private void reload()
	{
		try
		{
			// Show logical detector type.
			this.table1.setValueIndex( Shared.getMessage( "Type" ), this.m_detector.type );
			// Set detector specific parameters.
			this.table2.removeAll();
			this.table2.addComboBox( Shared.getMessage( "Physical detector" ), this.m_controllerConfiguration.getPhysicalDetectorsNumbers(), 22 );
			this.table2.addCheckBox( Shared.getMessage( "Reverse output" ), Shared.getMessage( "Yes" ), Shared.getMessage( "No" ), 22 );
			this.table2.addNumericTextField( Shared.getMessage( "Timing" ), 0.0, 120.0, 22 );
			this.table2.addNumericTextField( Shared.getMessage( "Delay" ), 0.0, 120.0, 22 );
			this.table2.setMeasurementUnits( Shared.getMessage( "Timing" ), Shared.getMessage( "seconds" ), 100, 0 );
			this.table2.setMeasurementUnits( Shared.getMessage( "Delay" ), Shared.getMessage( "seconds" ), 100, 0 );
			// Update detector timing information.
			this.table2.setValueIndex( Shared.getMessage( "Physical detector" ), this.m_detector.physicalDetector );
			this.table2.setValue( Shared.getMessage( "Reverse output" ), this.m_detector.complement );
			this.table2.setValue( Shared.getMessage( "Timing" ), this.m_detector.timing );
			this.table2.setValue( Shared.getMessage( "Delay" ), this.m_detector.delay );
			this.table2.setFieldIndex( Shared.getMessage( "Physical detector" ), this.m_detector, "physicalDetector" );
			this.table2.setField( Shared.getMessage( "Reverse output" ), this.m_detector, "complement" );
			this.table2.setField( Shared.getMessage( "Timing" ), this.m_detector, "timing" );
			this.table2.setField( Shared.getMessage( "Delay" ), this.m_detector, "delay" );

			// Depending on the detector type, we must add more parameters.
			switch ( this.m_detector.type )
			{
				case 1:
					// Add other parameters.
					this.table2.addNumericTextField( Shared.getMessage( "Queue occupancy" ), 0.0, 120.0, 22 );
					this.table2.addNumericTextField( Shared.getMessage( "Queue percentage" ), 0.0, 100.0, 22 );
					this.table2.setMeasurementUnits( Shared.getMessage( "Queue occupancy" ), Shared.getMessage( "seconds" ), 100, 0 );
					this.table2.setMeasurementUnits( Shared.getMessage( "Queue percentage" ), Shared.getMessage( "%" ), 100, 0 );
					// Update information.
					this.table2.setValue( Shared.getMessage( "Queue occupancy" ), this.m_detector.queueOccupancy );
					this.table2.setValue( Shared.getMessage( "Queue percentage" ), this.m_detector.queuePercentage );
					this.table2.setField( Shared.getMessage( "Queue occupancy" ), this.m_detector, "queueOccupancy" );
					this.table2.setField( Shared.getMessage( "Queue percentage" ), this.m_detector, "queuePercentage" );
					break;
				// Speed detectors allow distances from 0 to 12817 cm, and loop lengths and
				// thresholds from 0 to 127.
				case 3:
					// Add other parameters.
					this.table2.addNumericTextField( Shared.getMessage( "Speed distance" ), 0.0, 12817.0, 22 );
					this.table2.addNumericTextField( Shared.getMessage( "Speed loop length" ), 0.0, 127.0, 22 );
					this.table2.addNumericTextField( Shared.getMessage( "Speed thresold" ), 0.0, 127.0, 22 );
					this.table2.setMeasurementUnits( Shared.getMessage( "Speed distance" ), Shared.getMessage( "cm" ), 100, 0 );
					this.table2.setMeasurementUnits( Shared.getMessage( "Speed loop length" ), Shared.getMessage( "cm" ), 100, 0 );
					this.table2.setMeasurementUnits( Shared.getMessage( "Speed thresold" ), Shared.getMessage( "km/h" ), 100, 0 );
					// Update information.
					this.table2.setValue( Shared.getMessage( "Speed distance" ), this.m_detector.speedLoopDistance );
					this.table2.setValue( Shared.getMessage( "Speed loop length" ), this.m_detector.speedLoopLenght );
					this.table2.setValue( Shared.getMessage( "Speed thresold" ), this.m_detector.speedThresold );
					this.table2.setField( Shared.getMessage( "Speed distance" ), this.m_detector, "speedLoopDistance" );
					this.table2.setField( Shared.getMessage( "Speed loop length" ), this.m_detector, "speedLoopLenght" );
					this.table2.setField( Shared.getMessage( "Speed thresold" ), this.m_detector, "speedThresold" );
					break;
				case 4:
					// Add other parameters.
					this.table2.addComboBox( Shared.getMessage( "Subcontroller" ), this.m_controllerConfiguration.getSubcontrollerNumbers(), 22 );
					this.table2.setValueIndex( Shared.getMessage( "Subcontroller" ), this.m_detector.phaseSubcontroller );
					// This row is bound to this panel's setSubcontroller rather than to the
					// detector. A new choice therefore stores the number and runs reload, which
					// rebuilds the Phase list below from that subcontroller's stable phases.
					this.table2.setFieldIndex( Shared.getMessage( "Subcontroller" ), this, "setSubcontroller" );
					// Need to recover total phases from subcontroller selected.
					try
					{
						// If the subcontroller lookup or its phase list throws, the catch below
						// adds a Phase combo with one blank entry and no binding. The row still
						// appears, and phaseNumber is left as it was.
						M_SubcontrollerConfiguration m_subcontrollerConfiguration = this.m_controllerConfiguration.getSubcontroller( this.m_detector.phaseSubcontroller );
						this.table2.addComboBox( Shared.getMessage( "Phase" ), m_subcontrollerConfiguration.getPhasesStablesNumbers(), 22 );
						this.table2.setValueIndex( Shared.getMessage( "Phase" ), this.m_detector.phaseNumber );
						this.table2.setFieldIndex( Shared.getMessage( "Phase" ), this.m_detector, "phaseNumber" );
					}
					catch ( Exception e )
					{
						this.table2.addComboBox( Shared.getMessage( "Phase" ), new String[] { " " }, 22 );
					}
					break;
			}
		}
		catch ( Exception e )
		{
		}
		// Update interface.
		this.table2.revalidate();
		this.grants();
		this.revalidate();
		this.repaint();
	}

	private void initialise()
	{
		// Auxiliary items.
		String[] textTypes =
		{ Shared.getMessage( "Normal" ), Shared.getMessage( "Queue" ), Shared.getMessage( "Push button" ), Shared.getMessage( "Speed" ), Shared.getMessage( "Phase" ) };
		// panel1 stays local. Only the two tables are kept in fields for later updates.
		FlatPanel panel1 = new FlatPanel();

		// Add detector type property.
		this.table1 = new FlatTableInput( 275 );
		// The combo index is the stored type code, so the order of textTypes must match the type
		// values used in the switch in reload.
		table1.addComboBox( Shared.getMessage( "Type" ), textTypes, 22 );
		table1.setFieldIndex( Shared.getMessage( "Type" ), this, "setType" );
		table1.revalidate();
		// The panel's height is sized to the table's height plus one pixel, with zero width left
		// to the BorderLayout.
		panel1.setPreferredSize( new Dimension( 0, table1.getDimensionHeight() + 1 ) );
		panel1.setLayout( new BorderLayout() );
		panel1.setRaisedBorder( 0, 0, 1, 0 );
		panel1.add( table1.getScrollPane(), BorderLayout.CENTER );

		// Prepare default panel.
		this.panel2 = new FlatPanel();
		this.table2 = new FlatTableInput( 275 );
		this.table2.revalidate();
		this.panel2.setPreferredSize( new Dimension( 0, this.table1.getDimensionHeight() + 1 ) );
		this.panel2.setLayout( new BorderLayout() );
		this.panel2.setRaisedBorder( 0, 0, 1, 0 );
		this.panel2.add( this.table2.getScrollPane(), BorderLayout.CENTER );

		// Add components.
		this.table1.revalidate();
		this.setLayout( new BorderLayout() );
		this.add( panel1, BorderLayout.NORTH );
		this.add( this.panel2 );
		// Applies the editable flag to both tables once they exist, because the constructor calls
		// initialise before anything else.
		this.grants();
	}

	/**
	 * Only type changes. Parameters of other types, such as queue or speed values, stay in the
	 * model and are just not shown.
	 */
	private void setType( int index )
	{
		// Update detector type.
		this.m_detector.type = index;
		// Reload options.
		this.reload();
	}

	/**
	 * phaseNumber is not reset here. The reload that follows tries to show the old phase index in
	 * the new subcontroller's phase list.
	 */
	private void setSubcontroller( int number )
	{
		// Update subcontroller number.
		this.m_detector.phaseSubcontroller = number;
		// Reload items.
		this.reload();
	}
}
