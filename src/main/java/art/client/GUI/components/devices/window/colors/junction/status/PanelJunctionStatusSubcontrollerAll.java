/*
 * Gathers one subcontroller's views. The top is split between its general status panel and its
 * maps panel, and the bottom shows the plan now in force through
 * PanelConfigurationSubcontrollerPlan. reload refreshes the general panel and then picks the
 * active plan. It builds a new plan panel only when that plan differs from currentPlan. timer
 * passes ticks to the maps panel, and it passes the realtime phase and cycle to the plan panel.
 * The maps panel is not reloaded here; it loads itself when it is constructed.
 */
package art.client.GUI.components.devices.window.colors.junction.status;

import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationSubcontrollerPlan;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class PanelJunctionStatusSubcontrollerAll extends FlatPanel {

	// Modelos
	private M_Controller controller = null;
	private int subcontrollerNumber = 0;

	// Componentes
	private FlatPanel panel2 = null;
	private PanelJunctionStatusSubcontrollerGeneral1 panelJunctionStatusSubcontrollerGeneral = null;
	private PanelConfigurationSubcontrollerPlan panelConfigurationSubcontrollerPlan = null;
	private PanelJunctionStatusMaps panelJunctionStatusMaps = null;

	/**
	 * Holds the plan last drawn, so that reload can skip rebuilding the plan panel while the plan
	 * is unchanged.
	 */
	private ALUVISA_Plan currentPlan = null;

	// Construtores
	public PanelJunctionStatusSubcontrollerAll(M_Controller controller, int subcontrollerNumber) {
		super();
		this.controller = controller;
		this.subcontrollerNumber = subcontrollerNumber;
		initialise();
		reload();
	}

	// Actualizações em tempo real
	public void timer() {
		// These null checks matter because initialise can stop partway, and the plan panel exists
		// only after a reload has chosen a plan successfully.
		if (panelJunctionStatusMaps!=null) {
			panelJunctionStatusMaps.timer();
		}
		if (panelConfigurationSubcontrollerPlan!=null) {
			panelConfigurationSubcontrollerPlan.timer(
					controller.getDeviceRealtime().getRealtimeSubcontroller(subcontrollerNumber).phase,
					controller.getDeviceRealtime().getRealtimeSubcontroller(subcontrollerNumber).cycle);
		}
	}

	// Carregar dados
	public void reload() {

		// Recarregar painel geral
		try {panelJunctionStatusSubcontrollerGeneral.reload();}
		catch(Exception e) {}

		// Recarregar painel do plano
		try {
			// The three-way choice runs as follows. When the status plan is 0 and a recordable
			// plan exists, that plan is converted with the subcontroller configuration. When the
			// plan number is, say, 3, configuration plan 3 is used. When the plan is 0 and there
			// is no recordable plan, getPlan(0) is used.
			ALUVISA_Plan plan = null;
			M_ControllerStatusSubcontroller subcontrollerStatus = controller.getDeviceStatus().getStatusSubcontroller(subcontrollerNumber);
			M_SubcontrollerConfiguration subcontrollerConfiguration = controller.getDeviceConfiguration().getSubcontroller(subcontrollerNumber);
			if (subcontrollerStatus.recordablePlan!=null && subcontrollerStatus.plan==0) plan = subcontrollerStatus.recordablePlan.toAluvisaPlan(subcontrollerConfiguration);
			else plan = subcontrollerConfiguration.getPlan(subcontrollerStatus.plan);
			// Serialization.equals decides whether the plan changed. When it reports equal, the
			// existing plan panel and the state its timer has built up are kept.
			if (!Serialization.equals(plan, currentPlan)) {
				panelConfigurationSubcontrollerPlan = new PanelConfigurationSubcontrollerPlan(
					controller.getDeviceConfiguration(),
					controller.getDeviceConfiguration().getSubcontroller(subcontrollerNumber),
					plan,
					null
				);
				// The old plan panel is removed first, so panel2 holds at most one.
				panel2.removeAll();
				panel2.add(panelConfigurationSubcontrollerPlan,BorderLayout.CENTER);
				// currentPlan is updated only after the new panel is in place.
				currentPlan = plan;
			}
		}
		catch(Exception e) {
			// On failure the plan area is cleared and currentPlan is reset, so the next successful
			// reload redraws the plan.
			panel2.removeAll();
			currentPlan = null;
		}

	}

	////////////////////////////////////////////////////////////////////
	// GUI
	////////////////////////////////////////////////////////////////////

	//
	// Inicializações
	//
	private void initialise() {
		// The layout is built inside one try. If it fails, later fields stay null, and timer's
		// null checks and reload's catch blocks absorb that.
		try {

			// Painel divido em NORTE top e bottom
			FlatSplitPane flatSplitPane1 = new FlatSplitPane();

			// NORTE top ---------------------------

			// Dividir painel na horizontal
			FlatPanel panel1 = new FlatPanel();
			FlatSplitPane flatSplitPane2 = new FlatSplitPane();

			// NORTE top esquerda
			panelJunctionStatusSubcontrollerGeneral = new PanelJunctionStatusSubcontrollerGeneral1(controller,subcontrollerNumber);
			panelJunctionStatusSubcontrollerGeneral.setMinimumSize(new Dimension(0,0));
			// The 640 px preferred width matches the divider position that the resize listener
			// below enforces.
			panelJunctionStatusSubcontrollerGeneral.setPreferredSize(new Dimension(640,0));

			// NORTE top direita
			panelJunctionStatusMaps  = new PanelJunctionStatusMaps(controller,subcontrollerNumber);
			panelJunctionStatusMaps.setMinimumSize(new Dimension(0,0));
			panelJunctionStatusMaps.setPreferredSize(new Dimension(0,0));

			// Painel horizontal da esquerda e direita
			flatSplitPane2.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane2.setOneTouchExpandable();
			flatSplitPane2.changeDividerSize(16);
			flatSplitPane2.setLeftComponent(panelJunctionStatusSubcontrollerGeneral);
			flatSplitPane2.setRightComponent(panelJunctionStatusMaps);

			// Redimensionamento
			flatSplitPane2.addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					// Every resize of this split pins the divider at 640 px, so the general panel
					// keeps that width and the maps panel takes the rest.
					if (flatSplitPane2!=null) flatSplitPane2.setDividerLocation(640);
				}
			});

			// Dispor painel
			panel1.setMinimumSize(new Dimension(0,0));
			panel1.setPreferredSize(new Dimension(0,0));
			panel1.setLayout(new BorderLayout());
			panel1.add(flatSplitPane2,BorderLayout.CENTER);

			// SUL ----------------------------------

			// Painel do plano
			panel2 = new FlatPanel();
			panel2.setLayout(new BorderLayout());
			panel2.setMinimumSize(new Dimension(0,0));
			panel2.setPreferredSize(new Dimension(0,0));
			// An opaque background in the content color gives the plan area a painted background
			// when reload has cleared it.
			panel2.getLook().opaque = true;
			panel2.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
			panel2.revalidate();

			// painel com NORTE top e bottom em baixo
			flatSplitPane1.setOrientation(FlatSplitPane.VERTICAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setTopComponent(panel1);
			flatSplitPane1.setBottomComponent(panel2);

			// Redimensionamento
			flatSplitPane1.addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
			       	// The vertical divider goes back to the midpoint on every resize, so a dragged
			       	// position lasts only until the next resize.
			       	if (flatSplitPane1!=null) flatSplitPane1.setDividerLocation(0.5);
				}
			});

			// Dispor painel
			setLayout(new BorderLayout());
			add(flatSplitPane1,BorderLayout.CENTER);

		}
		catch(Exception e) {
		}
	}

}
