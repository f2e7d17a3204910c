package art.client.GUI.components.devices.window.colors.junction.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

/** Panel de status General del subcontrolador */
public class PanelJunctionStatusSubcontrollerGeneral2 extends PanelJunctionStatusSubcontrollerGeneral {

	// VARIABLES

	/** Controlador */
	private M_Controller controller = null;

	/** Número del subcontrolador */
	private int subcontrollerNumber = 0;

	/** Tabla 1 */
	private FlatTableInput table1 = null;

	/** Tabla 2 */
	private FlatTableInput table2 = null;

	/** Tabla 3 */
	private FlatTableInput table3 = null;

	// CONSTRUCTOR

	/** Construye el panel */
	public PanelJunctionStatusSubcontrollerGeneral2(M_Controller controller, int subcontrollerNumber) {
		super();
		// Establece las variables
		this.controller = controller;
		// The number is kept as given and only used as the key for status and configuration
		// lookups, so no range is checked here.
		this.subcontrollerNumber = subcontrollerNumber;
		// Inicia lo componentes
		this.initialise();
		// Recarga los datos del panel
		this.reload();
	}

	// MÉTODOS

	/** Obtiene el alto del panel */
	public int getDimensionHeight() {
		// The height comes from the table with no title row; the other two tables are not
		// measured, and the +1 adds one pixel to the returned height.
		return table1.getDimensionHeight() + 1;
	}

	/** Recarga los datos del panel */
	public void reload() {
		// Any exception, such as a missing status or a failed cast, ends the reload silently and
		// leaves every field not yet set showing its previous values.
		try {
			// Obtiene el status del subcontrolador
			M_ControllerStatusSubcontroller statusSubcontroller = controller.getDeviceStatus().getStatusSubcontroller(subcontrollerNumber);
			// The pending-update status may be null; each field below then shows an empty text or
			// the value -1 as the second value.
			M_ControllerStatusSubcontroller statusSubcontrollerUpdate = controller.getDeviceStatus().getStatusSubcontrollerUpdate(subcontrollerNumber);
			// Obtiene el componente de modo
			DoubleTextField textFieldColorsMode = (DoubleTextField) table1.getComponentValue(Shared.getMessage("Colors mode"));
			// Establece el texto
			String status = Shared.getMessage(statusSubcontroller.getMessageColorsMode());
			// The update text is reset before each field so a value from the previous field never
			// leaks into this one.
			String update = "";
			if (statusSubcontrollerUpdate != null)
				update = Shared.getMessage(statusSubcontrollerUpdate.getMessageColorsMode());
			textFieldColorsMode.setValues(status, update);
			// Obtiene el componente de selección de plan
			DoubleTextField textFieldPlanSelection = (DoubleTextField) table1.getComponentValue(Shared.getMessage("Plan selection"));
			// Establece el texto
			status = Shared.getMessage(statusSubcontroller.getMessagePlanSelection());
			update = "";
			if (statusSubcontrollerUpdate != null)
				update = Shared.getMessage(statusSubcontrollerUpdate.getMessagePlanSelection());
			textFieldPlanSelection.setValues(status, update);
			// Obtiene el componente de tipo de operación
			DoubleTextField textFieldOperationMode = (DoubleTextField) table1.getComponentValue(Shared.getMessage("Operation mode"));
			// Establece el texto
			status = Shared.getMessage(statusSubcontroller.getMessageOperationMode());
			update = "";
			if (statusSubcontrollerUpdate != null)
				update = Shared.getMessage(statusSubcontrollerUpdate.getMessageOperationMode());
			textFieldOperationMode.setValues(status, update);
			// Obtiene el componente de tipo de coordinación
			DoubleTextField textFieldCoordinationMode = (DoubleTextField) table1.getComponentValue(Shared.getMessage("Coordination mode"));
			// Establece el texto
			status = Shared.getMessage(statusSubcontroller.getMessageCoordinationMode());
			update = "";
			if (statusSubcontrollerUpdate != null)
				update = Shared.getMessage(statusSubcontrollerUpdate.getMessageCoordinationMode());
			textFieldCoordinationMode.setValues(status, update);
			// Obtiene el componente de control central
			DoubleCheckBox checkCentralizedMode = (DoubleCheckBox) table1.getComponentValue(Shared.getMessage("Centralized mode"));
			// Obtiene el componente de control de manual
			DoubleCheckBox checkUserControlManual = (DoubleCheckBox) table2.getComponentValue(Shared.getMessage("Manual") + " ");
			// Obtiene el componente de control de colores
			DoubleCheckBox checkUserControlColors = (DoubleCheckBox) table2.getComponentValue(Shared.getMessage("Colors mode") + " ");
			// Obtiene el componente de control de operación
			DoubleCheckBox checkUserControlOperation = (DoubleCheckBox) table2.getComponentValue(Shared.getMessage("Operation mode") + " ");
			// Obtiene el componente de control de plan
			DoubleCheckBox checkUserControlPlan = (DoubleCheckBox) table2.getComponentValue(Shared.getMessage("Plan selection") + " ");
			// Obtiene el componente de emergencia
			DoubleCheckBox checkEmergency = (DoubleCheckBox) table1.getComponentValue(Shared.getMessage("Emergency"));
			// Establece el check de control centralizado
			if (statusSubcontrollerUpdate == null) checkCentralizedMode.setValues(statusSubcontroller.centralizedMode, -1);
			else checkCentralizedMode.setValues(statusSubcontroller.centralizedMode, statusSubcontrollerUpdate.centralizedMode);
			// Establece el check de control manual
			if (statusSubcontrollerUpdate == null) checkUserControlManual.setValues(statusSubcontroller.userControlManual, -1);
			else checkUserControlManual.setValues(statusSubcontroller.userControlManual, statusSubcontrollerUpdate.userControlManual);
			// Establece el check de control de colores
			if (statusSubcontrollerUpdate == null) checkUserControlColors.setValues(statusSubcontroller.userControlColors, -1);
			else checkUserControlColors.setValues(statusSubcontroller.userControlColors, statusSubcontrollerUpdate.userControlColors);
			// Establece el check de control de operación
			if (statusSubcontrollerUpdate == null) checkUserControlOperation.setValues(statusSubcontroller.userControlOperation, -1);
			else checkUserControlOperation.setValues(statusSubcontroller.userControlOperation, statusSubcontrollerUpdate.userControlOperation);
			// Establece el check de control de plan
			if (statusSubcontrollerUpdate == null) checkUserControlPlan.setValues(statusSubcontroller.userControlPlan, -1);
			else checkUserControlPlan.setValues(statusSubcontroller.userControlPlan, statusSubcontrollerUpdate.userControlPlan);
			// Establece el check de emergencia
			if (statusSubcontrollerUpdate == null) checkEmergency.setValues(statusSubcontroller.emergency, -1);
			else checkEmergency.setValues(statusSubcontroller.emergency, statusSubcontrollerUpdate.emergency);
			// Declara los planes a mostrar
			ALUVISA_Plan currentPlan = null;
			// Both plans stay null unless resolved below, and the fields for a null plan are left
			// empty.
			ALUVISA_Plan nextPlan = null;
			// This block has its own catch, so a failure while resolving the plans still lets the
			// plan fields be written, with whatever plans were found.
			try {
				// Según el plan
				if (statusSubcontroller.plan > 0) currentPlan = controller.getDeviceConfiguration().getSubcontroller(subcontrollerNumber).getPlan(statusSubcontroller.plan);
				if (statusSubcontroller.plan == 0) currentPlan = statusSubcontroller.recordablePlan.toAluvisaPlan(controller.getDeviceConfiguration().getSubcontroller(subcontrollerNumber));
				// When the update status is null this line throws, skipping the rest of the block
				// but keeping the current plan already resolved.
				if (statusSubcontrollerUpdate.plan > 0) nextPlan = controller.getDeviceConfiguration().getSubcontroller(subcontrollerNumber).getPlan(statusSubcontrollerUpdate.plan);
				if (statusSubcontrollerUpdate.plan == 0) nextPlan = statusSubcontrollerUpdate.recordablePlan.toAluvisaPlan(controller.getDeviceConfiguration().getSubcontroller(subcontrollerNumber));
			} catch (Exception exception) {}
			// Obtiene el componente de estructura del plan actual
			DoubleTextField textFieldStructure = (DoubleTextField) table3.getComponentValue(Shared.getMessage("Structure"));
			// Establece el texto
			String statusPlanText = "";
			String updatePlanText = "";
			if (currentPlan != null) statusPlanText = "" + currentPlan.structure;
			if (nextPlan != null) updatePlanText = "" + nextPlan.structure;
			textFieldStructure.setValues(statusPlanText, updatePlanText);
			// Obtiene el componente de número del plan actual
			DoubleTextField textFieldCurrentPlan = (DoubleTextField) table3.getComponentValue(Shared.getMessage("Number"));
			// Establece el texto
			statusPlanText = "";
			updatePlanText = "";
			if (currentPlan != null) {
				// Plan number 0 is shown as the localised "Custom" label, and a negative number
				// leaves the text empty.
				if (currentPlan.number == 0) statusPlanText = Shared.getMessage("Custom");
				else if (currentPlan.number > 0) statusPlanText = "" + currentPlan.number;
			}
			if (nextPlan != null) {
				if (nextPlan.number == 0) updatePlanText = Shared.getMessage("Custom");
				else if (nextPlan.number > 0) updatePlanText = "" + nextPlan.number;
			}
			textFieldCurrentPlan.setValues(statusPlanText, updatePlanText);
			// Obtiene el componente de ciclo del plan actual
			DoubleTextField textCycle = (DoubleTextField) table3.getComponentValue(Shared.getMessage("Cycle"));
			// Establece el texto
			statusPlanText = "";
			updatePlanText = "";
			if (currentPlan != null) statusPlanText = "" + currentPlan.getCycleTime();
			if (nextPlan != null) updatePlanText = "" + nextPlan.getCycleTime();
			textCycle.setValues(statusPlanText, updatePlanText);
			// Obtiene el componente de tiempos del plan actual
			DoubleTextField textFieldPhaseTimes = (DoubleTextField) table3.getComponentValue(Shared.getMessage("Phases duration"));
			// Establece el texto
			statusPlanText = getPhasesDuration(currentPlan);
			updatePlanText = getPhasesDuration(nextPlan);
			textFieldPhaseTimes.setValues(statusPlanText, updatePlanText);
			// Obtiene el componente de offset del plan actual
			DoubleTextField textFieldOffset = (DoubleTextField) table3.getComponentValue(Shared.getMessage("Offset"));
			// Establece el texto
			statusPlanText = "";
			updatePlanText = "";
			if (currentPlan != null) {
				// Establece el offset actual
				statusPlanText = "" + currentPlan.offset;
				// Según está adaptado
				switch (controller.getDeviceRealtime().getRealtimeSubcontroller(subcontrollerNumber).adjust) {
					case 1:
						// Se le añade un signo +
						statusPlanText = statusPlanText + "+";
						break;
					case 2:
						// Se le añade un signo -
						statusPlanText = statusPlanText + "-";
						break;
				}
			}
			// Establece el offset próximo
			if (nextPlan != null) updatePlanText = "" + nextPlan.offset;
			textFieldOffset.setValues(statusPlanText, updatePlanText);
		} catch (Exception exception) {}
	}

	/** Inicia los componentes */
	private void initialise() {
		try {
			// Crea los paneles
			FlatPanel panelTables = new FlatPanel();
			FlatPanel panelPlan = new FlatPanel();
			// Crea las tablas
			table3 = new FlatTableInput(200);
			// Agrega los componentes
			table3.addTitle(Shared.getMessage("Plan"), 22);
			// The row labels used here must match, text for text, the keys used by reload to fetch
			// the components.
			table3.addComponent(Shared.getMessage("Structure"), new DoubleTextField(), 22);
			table3.addComponent(Shared.getMessage("Number"), new DoubleTextField(), 22);
			table3.addComponent(Shared.getMessage("Cycle"), new DoubleTextField(), 22);
			table3.addComponent(Shared.getMessage("Phases duration"), new DoubleTextField(), 22);
			table3.addComponent(Shared.getMessage("Offset"), new DoubleTextField(), 22);
			panelPlan.setLayout(new BorderLayout());
			// Agrega los componentes
			panelPlan.add(table3.getScrollPane());
			// Establece la apariencia del panel
			panelPlan.setRaisedBorder(0, 0, 0, 1);
			// Crea los paneles
			FlatPanel panelColors = new FlatPanel();
			// Crea las tablas
			table1 = new FlatTableInput(200);
			// Agrega los componentes
			table1.addComponent(Shared.getMessage("Colors mode"), new DoubleTextField(), 22);
			table1.addComponent(Shared.getMessage("Plan selection"), new DoubleTextField(), 22);
			table1.addComponent(Shared.getMessage("Operation mode"), new DoubleTextField(), 22);
			table1.addComponent(Shared.getMessage("Coordination mode"), new DoubleTextField(), 22);
			// The centralized-mode and emergency rows share a table with the mode text fields,
			// although reload reads them together with the user-control checks.
			table1.addComponent(Shared.getMessage("Centralized mode"), new DoubleCheckBox(), 22);
			table1.addComponent(Shared.getMessage("Emergency"), new DoubleCheckBox(), 22);
			panelColors.setLayout(new BorderLayout());
			// Agrega los componentes
			panelColors.add(table1.getScrollPane());
			// Establece la apariencia del panel
			panelColors.setRaisedBorder(0, 1, 0, 1);
			// Crea los paneles
			FlatPanel panelUserControl = new FlatPanel();
			// Crea las tablas
			table2 = new FlatTableInput(200);
			// Agrega los componentes
			table2.addTitle(Shared.getMessage("User control"), 22);
			// The trailing space keeps these labels different from the identically named rows in
			// the first table, and reload looks them up with the same space added.
			table2.addComponent(Shared.getMessage("Manual") + " ", new DoubleCheckBox(), 22);
			table2.addComponent(Shared.getMessage("Colors mode") + " ", new DoubleCheckBox(), 22);
			table2.addComponent(Shared.getMessage("Operation mode") + " ", new DoubleCheckBox(), 22);
			table2.addComponent(Shared.getMessage("Plan selection") + " ", new DoubleCheckBox(), 22);
			panelUserControl.setLayout(new BorderLayout());
			// Agrega los componentes
			panelUserControl.add(table2.getScrollPane());
			// Establece la apariencia del panel
			panelUserControl.setRaisedBorder(0, 1, 0, 0);
			// Establece el layout del panel
			panelTables.setMinimumSize(new Dimension(0, 0));
			// The three tables take equal thirds across the panel, in the order plan, colors and
			// user control.
			panelTables.setLayout(new GridLayout(1, 3));
			// Agrega los componentes
			panelTables.add(panelPlan);
			panelTables.add(panelColors);
			panelTables.add(panelUserControl);
			// Establece la apariencia del panel
			panelTables.setRaisedBorder(1, 0, 0, 0);
			// Establece el layout del panel
			this.setLayout(new BorderLayout());
			// Agrega los componentes
			this.add(panelTables, BorderLayout.CENTER);
		} catch (Exception exception) {}
	}
}
