/*
 * Builds an editing panel for one route of an area configuration: a top section with identity,
 * direction and optimization tables, and below it a PanelAreaConfigurationRouteNetwork for the
 * route's junctions. The constructor stores the models and flags, builds the widgets, then loads
 * the route's values into the tables and binds each row back either to a route field or to one of
 * the change methods here. Selection is forwarded to the network panel, which places its own
 * buttons in the window menu. Identifier, name and group edits go through methods that also
 * repaint the caller-supplied components, and an identifier change also renames matching tabs.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationRoute;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.event.ChangeListener;

public class PanelAreaConfigurationRoute extends FlatPanel {

	private AreaConfigurationArea areaConfiguration = null;
	private AreaConfigurationRoute routeConfiguration=null;
	/**
	 * Components supplied by the caller. They are repainted after identifier, name or group edits,
	 * and any FlatTabbedPane among them has its tab titles renamed when the identifier changes. If
	 * this is null, those edit methods stop at the loop, after the route field has already been
	 * set.
	 */
	private Component[] components = null;
	private FlatTabbedPane flatTabbedPane = null;
	private PanelAreaConfigurationRouteNetwork panelAreaConfigurationRouteNetwork = null;
	private ChangeListener myChangeListener = null;
	/**
	 * editing makes the three tables writable and is passed on to the network panel. selected
	 * records whether this route is the active one, so that reload can restore the network panel's
	 * selection.
	 */
	private boolean editing = false;
	private boolean selected = false;

	private FlatTableInput tableIdentity = null;
	private FlatTableInput tableDirections = null;
	private FlatTableInput tableOptimization = null;

	/**
	 * Fields are assigned before initialise because initialise hands areaConfiguration,
	 * routeConfiguration, editing and selected to the new network panel. reload must come after
	 * initialise, since it writes into the tables that initialise creates.
	 */
	public PanelAreaConfigurationRoute(AreaConfigurationArea areaConfiguration, AreaConfigurationRoute routeConfiguration, Component[] components, boolean editing, boolean selected) {
		this.areaConfiguration = areaConfiguration;
		this.routeConfiguration = routeConfiguration;
		this.editing = editing;
		this.selected = selected;
		this.components=components;
		initialise();
		reload();
	}

	/**
	 * Stores the new state, then either re-selects or deselects the network panel. The no-argument
	 * selection and deselection below are shorthands for true and false.
	 */
	public void selection(boolean value) {
		selected=value;
		if (value) {
			selectionInternal();
		} else {
			deselectionInternal();
		}
	}

	public void selection() {
		selection(true);
	}

	public void deselection() {
		selection(false);
	}

	private void selectionInternal() {
		// Clears the network panel's window buttons first, so each selection starts from the state
		// that deselection leaves. The network panel then adds whatever its current row selection
		// calls for. If the network panel was never built, the exception is absorbed and selection
		// does nothing.
		deselectionInternal();
		try {
			panelAreaConfigurationRouteNetwork.selection();
		} catch (Exception ex) {
		}
	}

	private void deselectionInternal() {
		try {
			panelAreaConfigurationRouteNetwork.deselection();
		} catch (Exception ex) {
		}
	}

	/**
	 * Refreshes every table from routeConfiguration and then rebinds the rows. All values are
	 * written first and the bindings are set afterwards. An exception on any row silently skips
	 * the remaining rows, but the selection restore and the repaint after the try still run.
	 */
	private void reload() {
		deselectionInternal();
		try {
			tableIdentity.setEditable(editing);
			tableDirections.setEditable(editing);
			tableOptimization.setEditable(editing);
			// identity
			tableIdentity.setValue(Shared.getMessage("Route"), routeConfiguration.identifier);
			tableIdentity.setValue(Shared.getMessage("Name"), routeConfiguration.name);
			tableIdentity.setValue(Shared.getMessage("Description"), routeConfiguration.description);
			tableIdentity.setValue(Shared.getMessage("Group"),routeConfiguration.group);
			// directions
			tableDirections.setValue(Shared.getMessage("Number of directions"), "" + routeConfiguration.directions);
			tableDirections.setValueIndex(Shared.getMessage("Alghorithm coordination"), routeConfiguration.defaultAlgorithm);
			tableDirections.setValueIndex(Shared.getMessage("Speed calculation (direct)"), routeConfiguration.directDirectionSpeedCalculation);
			tableDirections.setValueIndex(Shared.getMessage("Speed calculation (reverse)"), routeConfiguration.reverseDirectionSpeedCalculation);
			tableDirections.setValue(Shared.getMessage("Forced speed (direct)"), "" + routeConfiguration.directDirectionForcedSpeed);
			tableDirections.setValue(Shared.getMessage("Forced speed (reverse)"),"" + routeConfiguration.reverseDirectionForcedSpeed);
			tableDirections.setValue(Shared.getMessage("Cycle optimization steps"), "" + routeConfiguration.cycleOptimizationSteps);
			tableDirections.setValue(Shared.getMessage("Speed x cycle"), "" + routeConfiguration.speedxCycle);
			// optimization
			tableOptimization.setValue(Shared.getMessage("Minimum cycle optimization"), "" + routeConfiguration.minimumCycleOptimization);
			tableOptimization.setValue(Shared.getMessage("Maximum cycle optimization"), "" + routeConfiguration.maximumCycleOptimization);
			tableOptimization.setValue(Shared.getMessage("Minimum speed optimization"), "" + routeConfiguration.minimumSpeedOptimization);
			tableOptimization.setValue(Shared.getMessage("Maximum speed optimization"), "" + routeConfiguration.maximumSpeedOptimization);
			tableOptimization.setValue(Shared.getMessage("Speed optimization steps"), "" + routeConfiguration.speedOptimizationSteps);
			tableOptimization.setValue(Shared.getMessage("Platoon coefficient (direct)"), "" + routeConfiguration.directDirectionPlatoonTimeCoeffient);
			tableOptimization.setValue(Shared.getMessage("Platoon coefficient (reverse)"), "" + routeConfiguration.reverseDirectionPlatoonTimeCoeffient);
			// identity
			tableIdentity.setField(Shared.getMessage("Route"),this, "changeIdentifier");
			tableIdentity.setField(Shared.getMessage("Name"),this, "changeName");
			tableIdentity.setField(Shared.getMessage("Description"),routeConfiguration,"description");
			tableIdentity.setField(Shared.getMessage("Group"),this, "changeGroup");
			// directions
			tableDirections.setField(Shared.getMessage("Number of directions"), routeConfiguration, "directions");
			// setFieldIndex pairs with setValueIndex: the stored number is the position of the
			// chosen entry in the combo box array.
			tableDirections.setFieldIndex(Shared.getMessage("Alghorithm coordination"),routeConfiguration,"defaultAlgorithm");
			tableDirections.setFieldIndex(Shared.getMessage("Speed calculation (direct)"),routeConfiguration,"directDirectionSpeedCalculation");
			tableDirections.setFieldIndex(Shared.getMessage("Speed calculation (reverse)"),routeConfiguration,"reverseDirectionSpeedCalculation");
			tableDirections.setField(Shared.getMessage("Forced speed (direct)"), routeConfiguration, "directDirectionForcedSpeed");
			tableDirections.setField(Shared.getMessage("Forced speed (reverse)"), routeConfiguration, "reverseDirectionForcedSpeed");
			tableDirections.setField(Shared.getMessage("Cycle optimization steps"), routeConfiguration, "cycleOptimizationSteps");
			tableDirections.setField(Shared.getMessage("Speed x cycle"), routeConfiguration, "speedxCycle");
			// optimization
			tableOptimization.setField(Shared.getMessage("Minimum cycle optimization"), routeConfiguration, "minimumCycleOptimization");
			tableOptimization.setField(Shared.getMessage("Maximum cycle optimization"), routeConfiguration, "maximumCycleOptimization");
			tableOptimization.setField(Shared.getMessage("Minimum speed optimization"), routeConfiguration, "minimumSpeedOptimization");
			tableOptimization.setField(Shared.getMessage("Maximum speed optimization"),routeConfiguration, "maximumSpeedOptimization");
			tableOptimization.setField(Shared.getMessage("Speed optimization steps"),routeConfiguration, "speedOptimizationSteps");
			tableOptimization.setField(Shared.getMessage("Platoon coefficient (direct)"),routeConfiguration, "directDirectionPlatoonTimeCoeffient");
			tableOptimization.setField(Shared.getMessage("Platoon coefficient (reverse)"),routeConfiguration, "reverseDirectionPlatoonTimeCoeffient");
			
		} catch (Exception ex) {
		}
		// reload began by deselecting, so the network panel's buttons come back only when this
		// route is marked selected.
		if (selected) {
			selectionInternal();
		}
		revalidate();
		repaint();
	}

	/**
	 * Builds the widget tree. panelTop holds the identity table above a grid of the directions and
	 * optimization tables, and it goes NORTH. The network panel takes CENTER, so any extra space
	 * on resize goes to the network panel. An exception leaves the panel partly built and is not
	 * reported.
	 */
	private void initialise() {
		try {
			FlatPanel panelTop=new FlatPanel();
			// Entry order fixes which stored number each label stands for. With these arrays, a
			// defaultAlgorithm of 3 shows as Bidirectional and a speed calculation of 2 shows as
			// Detectors.
			String[] algorithms= {Shared.getMessage("Undefined"),Shared.getMessage("Direct direction"),Shared.getMessage("Reverse direction"),Shared.getMessage("Bidirectional"),Shared.getMessage("Simultaneous")};
			String[] calculations= {Shared.getMessage("Undefined"),Shared.getMessage("Constant speed x capacity"),Shared.getMessage("Detectors"),Shared.getMessage("Forced speed")};
			// identity
			FlatPanel panelIdentity=new FlatPanel();
			tableIdentity=new FlatTableInput(200);
			tableIdentity.addTextField(Shared.getMessage("Route"),24);
			tableIdentity.addTextField(Shared.getMessage("Name"),24);
			tableIdentity.addTextField(Shared.getMessage("Description"),24);
			tableIdentity.addTextField(Shared.getMessage("Group"),24);
			tableIdentity.revalidate();
			panelIdentity.setLayout(new BorderLayout());
			panelIdentity.add(tableIdentity.getScrollPane());
			// Fixes the identity block's height to the table's own height plus one, so the NORTH
			// slot in panelTop neither stretches nor clips it.
			panelIdentity.setPreferredSize(new Dimension(0,tableIdentity.getDimensionHeight()+1));			
			// speeds
			FlatPanel panelSpeeds=new FlatPanel();
			// directions
			FlatPanel panelDirections=new FlatPanel();
			tableDirections=new FlatTableInput(200);
			tableDirections.addNumericTextField(Shared.getMessage("Number of directions"),0,8,24);
			tableDirections.addComboBox(Shared.getMessage("Alghorithm coordination"),algorithms,24);
			tableDirections.addComboBox(Shared.getMessage("Speed calculation (direct)"),calculations,24);
			tableDirections.addComboBox(Shared.getMessage("Speed calculation (reverse)"),calculations,24);
			tableDirections.addNumericTextField(Shared.getMessage("Forced speed (direct)"), 0,255,24);
			tableDirections.addNumericTextField(Shared.getMessage("Forced speed (reverse)"),0,255,24);
			tableDirections.addNumericTextField(Shared.getMessage("Cycle optimization steps"),0,0,24);
			tableDirections.addNumericTextField(Shared.getMessage("Speed x cycle"),0,0,24);
			tableDirections.setMeasurementUnits(Shared.getMessage("Forced speed (direct)"),Shared.getMessage("km/h"),100,0);
			tableDirections.setMeasurementUnits(Shared.getMessage("Forced speed (reverse)"),Shared.getMessage("km/h"),100,0);
			tableDirections.setMeasurementUnits(Shared.getMessage("Forced speed (reverse)"),Shared.getMessage("km/h"),100,0);
			tableDirections.setMeasurementUnits(Shared.getMessage("Speed x cycle"),Shared.getMessage("km/h x seconds"),100,0);
			tableDirections.revalidate();
			panelDirections.setLayout(new BorderLayout());
			panelDirections.add(tableDirections.getScrollPane());
			panelDirections.setRaisedBorder(0,0,0,1);
			// optimization
			FlatPanel panelOptimization=new FlatPanel();
			tableOptimization=new FlatTableInput(200);
			tableOptimization.addNumericTextField(Shared.getMessage("Minimum cycle optimization"),0,0,24);
			tableOptimization.addNumericTextField(Shared.getMessage("Maximum cycle optimization"),0,0,24);
			tableOptimization.addNumericTextField(Shared.getMessage("Minimum speed optimization"),0,255,24);
			tableOptimization.addNumericTextField(Shared.getMessage("Maximum speed optimization"),0,255,24);
			tableOptimization.addNumericTextField(Shared.getMessage("Speed optimization steps"),0,255,24);
			tableOptimization.addNumericTextField(Shared.getMessage("Platoon coefficient (direct)"), 0,0,24);
			tableOptimization.addNumericTextField(Shared.getMessage("Platoon coefficient (reverse)"), 0,0,24);
			tableOptimization.setMeasurementUnits(Shared.getMessage("Minimum cycle optimization"),Shared.getMessage("seconds"),100,0);
			tableOptimization.setMeasurementUnits(Shared.getMessage("Maximum cycle optimization"),Shared.getMessage("seconds"),100,0);
			tableOptimization.setMeasurementUnits(Shared.getMessage("Minimum speed optimization"),Shared.getMessage("km/h"),100,0);
			tableOptimization.setMeasurementUnits(Shared.getMessage("Maximum speed optimization"),Shared.getMessage("km/h"),100,0);
			tableOptimization.revalidate();
			panelOptimization.setLayout(new BorderLayout());
			panelOptimization.add(tableOptimization.getScrollPane());
			panelOptimization.setRaisedBorder(0,1,0,0);
			// One row with two equal columns: directions on the left and optimization on the
			// right.
			panelSpeeds.setLayout(new GridLayout(1,2));
			panelSpeeds.add(panelDirections);
			panelSpeeds.add(panelOptimization);
			panelTop.setLayout(new BorderLayout());
			panelTop.add(panelIdentity,BorderLayout.NORTH);
			panelTop.add(panelSpeeds,BorderLayout.CENTER);
			panelTop.setRaisedBorder(0,0,1,0);
			FlatPanel panelNetwork=new FlatPanel();
			panelAreaConfigurationRouteNetwork=new PanelAreaConfigurationRouteNetwork(areaConfiguration,routeConfiguration,editing,selected);
			panelNetwork.setLayout(new BorderLayout());
			panelNetwork.add(panelAreaConfigurationRouteNetwork,BorderLayout.CENTER);
			panelNetwork.setRaisedBorder(1,0,0,0);
			// initialize panel
			setLayout(new BorderLayout());
			setDoubleBuffered(true);
			add(panelTop,BorderLayout.NORTH);
			add(panelNetwork,BorderLayout.CENTER);
		} catch (Exception ex) {
		}
	}
	

	/**
	 * Bound to the Route row. The old identifier is saved before it is overwritten, so tabs still
	 * titled with it can be found. Example: changing R1 to R2 retitles every tab named R1 or r1
	 * (case is ignored) to R2, in each FlatTabbedPane passed in. A null old identifier matches no
	 * tab. Every component, tabbed or not, is repainted.
	 */
	private void changeIdentifier(String value) {
		try {
			String previousIdentifier=routeConfiguration.identifier;
			routeConfiguration.identifier = value;
			// rename tabs titled with the previous identifier
			for(Component component:components) {
				if (component instanceof FlatTabbedPane) {
					FlatTabbedPane flatTabbedPane=(FlatTabbedPane)component;
					for(int i=0;i<flatTabbedPane.getComponentCount();i++) {
						if (flatTabbedPane.getTitleAt(i).equalsIgnoreCase(previousIdentifier)) {
							flatTabbedPane.setTitleAt(i,value);
						}
					}
				}
				component.repaint();
			}			
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Bound to the Name row. Sets the field and repaints every supplied component so views showing
	 * the route redraw with the new name.
	 */
	private void changeName(String value) {
		try {
			routeConfiguration.name = value;
			// update components
			for(Component component:components) {
				component.repaint();
			}			
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Bound to the Group row. Follows the same pattern as changeName, for the group field.
	 */
	private void changeGroup(String value) {
		try {
			routeConfiguration.group = value;
			// update components
			for(Component component:components) {
				component.repaint();
			}			
		} catch (Exception ex) {
		}
	}
}
