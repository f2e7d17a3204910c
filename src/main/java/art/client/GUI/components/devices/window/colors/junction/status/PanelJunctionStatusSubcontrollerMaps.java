package art.client.GUI.components.devices.window.colors.junction.status;

import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationSubcontrollerPlan;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

/** Panel de status de mapas del subcontrolador */
public class PanelJunctionStatusSubcontrollerMaps extends FlatPanel {

	// VARIABLES

	/** Controlador */
	private M_Controller controller = null;

	/** Número del subcontrolador */
	private int subcontrollerNumber = 0;

	/** Tabla 1 */
	private FlatTableInput table1 = null;

	/** Panel 2 */
	private FlatPanel panel2 = null;

	/** Status del subcontrolador general */
	private PanelJunctionStatusSubcontrollerGeneral1 panelJunctionStatusSubcontrollerGeneral = null;

	/** Plan del subcontrolador */
	private PanelConfigurationSubcontrollerPlan panelConfigurationSubcontrollerPlan = null;

	/** Mapas de status */
	private PanelJunctionStatusMaps panelJunctionStatusMaps = null;

	/** Plan actual */
	private ALUVISA_Plan currentPlan = null;

	// CONSTRUCTOR

	/** Construye el panel */
	public PanelJunctionStatusSubcontrollerMaps(M_Controller controller, int subcontrollerNumber) {
		super();
		// Establece las variables
		this.controller = controller;
		this.subcontrollerNumber = subcontrollerNumber;
		// Inicia lo componentes
		this.initialise();
		// Recarga los datos del panel
		this.reload();
	}

	// MÉTODOS

	/** Recarga los datos del panel */
	public void reload() {
		// Recarga el status del subcontrolador
		try {
			// Each reload step has its own catch, so a failure in the general status does not stop
			// the plan reload.
			panelJunctionStatusSubcontrollerGeneral.reload();
		} catch (Exception exception) {}
		// Recarga el plan del subcontrolador
		try {
			// PASO 1: Declara el plan a mostrar
			ALUVISA_Plan plan = null;
			// PASO 2: Obtiene el status y la configuración del subcontrolador
			M_ControllerStatusSubcontroller subcontrollerStatus = controller.getDeviceStatus().getStatusSubcontroller(subcontrollerNumber);
			// This is reached only when a status exists; a null status throws and the catch clears
			// the plan area.
			M_SubcontrollerConfiguration subcontrollerConfiguration = controller.getDeviceConfiguration().getSubcontroller(subcontrollerNumber);
			// PASO 3: Revisa que haya algún plan configurado
			if (subcontrollerStatus.recordablePlan != null && subcontrollerStatus.plan == 0) {
				// Significa que tiene un plan personalizado
				plan = subcontrollerStatus.recordablePlan.toAluvisaPlan(subcontrollerConfiguration);
			} else {
				// Obtiene el plan actual
				plan = subcontrollerConfiguration.getPlan(subcontrollerStatus.plan);
			}
			// PASO 4: Recarga la información si no es igual
			if (!Serialization.equals(plan, currentPlan)) {
				// Crea el panel de configuración
				panelConfigurationSubcontrollerPlan = new PanelConfigurationSubcontrollerPlan(
						// Proporciona la configuración del dispositivo
						controller.getDeviceConfiguration(),
						// Proporciona la configuración del subcontrolador
						controller.getDeviceConfiguration().getSubcontroller(subcontrollerNumber),
						// Proporciona el plan
						plan,
						null);
				// Elimina cualquier panel
				panel2.removeAll();
				// Agrega el panel
				panel2.add(panelConfigurationSubcontrollerPlan, BorderLayout.CENTER);
				// Guarda el plan actual
				currentPlan = plan;
			}
		} catch (Exception exception) {
			// Elimina cualquier panel
			panel2.removeAll();
			currentPlan = null;
		}
	}

	/** Inicia los componentes */
	private void initialise() {
		try {
			// Crea el panel vertical
			FlatSplitPane flatSplitPane1 = new FlatSplitPane();
			// Crea el panel principal
			FlatPanel panel1 = new FlatPanel();
			// Crea el panel horizontal
			FlatSplitPane flatSplitPane2 = new FlatSplitPane();
			// Crea el panel de control
			panelJunctionStatusSubcontrollerGeneral = new PanelJunctionStatusSubcontrollerGeneral1(controller, subcontrollerNumber);
			// Establece las dimensiones
			panelJunctionStatusSubcontrollerGeneral.setMinimumSize(new Dimension(0, 0));
			// The 540 preferred width matches the divider position forced in the resize listener
			// below.
			panelJunctionStatusSubcontrollerGeneral.setPreferredSize(new Dimension(540, 0));
			// Crea los mapas
			panelJunctionStatusMaps = new PanelJunctionStatusMaps(controller, subcontrollerNumber);
			// Establece las dimensiones
			panelJunctionStatusMaps.setMinimumSize(new Dimension(0, 0));
			panelJunctionStatusMaps.setPreferredSize(new Dimension(0, 0));
			// Establece el divisor
			flatSplitPane2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane2.setOneTouchExpandable();
			flatSplitPane2.changeDividerSize(16);
			// Agrega los paneles
			flatSplitPane2.setLeftComponent(panelJunctionStatusSubcontrollerGeneral);
			flatSplitPane2.setRightComponent(panelJunctionStatusMaps);
			// Agrega el listener
			flatSplitPane2.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					// Every resize puts the divider back at 540 pixels, which undoes any drag by
					// the user.
					if (flatSplitPane2 != null) flatSplitPane2.setDividerLocation(540);
				}
			});
			// Establece las dimensiones
			panel1.setMinimumSize(new Dimension(0, 0));
			panel1.setPreferredSize(new Dimension(0, 0));
			// Establece el layout del panel
			panel1.setLayout(new BorderLayout());
			// Agrega los componentes
			panel1.add(flatSplitPane2, BorderLayout.CENTER);
			// Crea el panel2
			panel2 = new FlatPanel();
			// Establece el layout del panel
			panel2.setLayout(new BorderLayout());
			// Establece las dimensiones
			panel2.setMinimumSize(new Dimension(0, 0));
			// A zero preferred size leaves the split pane free to size this area from its divider
			// rather than from the plan panel's contents.
			panel2.setPreferredSize(new Dimension(0, 0));
			// Establece la apariencia del panel
			panel2.getLook().opaque = true;
			panel2.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
			panel2.revalidate();
			// Establece el divisor
			flatSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			// Agrega los paneles
			flatSplitPane1.setTopComponent(panel1);
			flatSplitPane1.setBottomComponent(panel2);
			// Agrega el listener
			flatSplitPane1.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					// Every resize splits the height in half again, which resets the divider
					// whenever the window size changes.
					if (flatSplitPane1 != null) flatSplitPane1.setDividerLocation(0.5d);
				}
			});
			// Establece el layout del panel
			this.setLayout(new BorderLayout());
			// Agrega los componentes
			this.add(flatSplitPane1, BorderLayout.CENTER);
		} catch (Exception exception) {}
	}
}
