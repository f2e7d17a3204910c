/*
 * Shows a controller's general state in a horizontal split. The left half stacks table1 (status,
 * alarms, server and update times), table3 (detectors and groups realtime) and a tab pane with one
 * PanelJunctionStatusSubcontrollerGeneral1 per subcontroller. The right half is table2, which
 * lists every alarm field with its time. The constructor runs initialise before reload, because
 * reload writes into the tables and tab pane that initialise creates. Each of reload's three
 * sections has its own try/catch, so a failure stops only that section, leaving its cells partly
 * written while the other sections still run.
 */
package art.client.GUI.components.devices.window.colors.junction.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerAlarms;
import art.library.model.devices.colors.controller.M.M_ControllerStatus;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;

public class PanelJunctionStatusGeneral extends FlatPanel {

	// Modelos
	private M_Controller device = null;

	// Componentes
	private FlatSplitPane flatSplitPane1 = null;
	private FlatTableInput table1 = null;
	private FlatTableInput table2 = null;
	private FlatTableInput table3 = null;
	/**
	 * Both row heights are copied from the shared GUI model once, when the panel is built, so
	 * later changes to the model do not reach this panel.
	 */
	private int TABLE_FIELD_HEIGTH = Shared.model.modelGui.TABLE_FIELD_HEIGTH;
	private int TABLE_TITLE_HEIGTH = Shared.model.modelGui.TABLE_TITLE_HEIGTH;

	private FlatTabbedPane flatTabbedPane1 = null;

	// Constructor ///////////////////////////////////////////////////////////////
	public PanelJunctionStatusGeneral(M_Controller device) {
		super();
		this.device = device;
		initialise();
		reload();
	}
	public void timer() {
	}
	public void edit(boolean value) {
	}
	public void selection() {
	}
	public void deselection() {
	}

	////////////////////////////////////////////////////////////////////
	// Metodos de interface com o objecto
	////////////////////////////////////////////////////////////////////

	// Carregar os dados
	public void reload() {
		// A new formatter is made on every reload. DateFormat.format(Object) treats a Number as
		// milliseconds since the epoch, so the long timestamps below can be passed in directly.
		SimpleDateFormat formato1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		// Preencher a tabela do estado global
		try {
			M_ControllerStatus deviceStatus  = device.getDeviceStatus();
			// Rows are addressed by the same translated label that initialise passed to
			// addTextField, so a label must be changed in both places at once.
			table1.setValue(Shared.getMessage("Status"),Shared.getMessage(deviceStatus.getStatusMessage()));
			table1.setValue(Shared.getMessage("Alarms"),Shared.getMessage(device.getDeviceAlarms().getAlarmsMessage()));
			table1.setValue(Shared.getMessage("Server"),Shared.getMessage(device.getDeviceInformation().getServerMessage()));
			table1.setValue(Shared.getMessage("Last update"), formato1.format(device.getLastTimestampUpdate()));
			table1.setValue(Shared.getMessage("Last status update"), formato1.format(device.getLastTimestampStatusUpdate()));
			table1.setValue(Shared.getMessage("Last information update"), formato1.format(device.getLastTimestampInformationUpdate()));
			table1.setValue(Shared.getMessage("Last configuration update"), formato1.format(device.getLastTimestampConfigurationUpdate()));
			// These fields are int codes that setValue turns into a check box state.
			setValue(table3, Shared.getMessage("Detectors realtime"),device.getDeviceStatus().detectorsRealtime);
			setValue(table3, Shared.getMessage("Groups realtime"),device.getDeviceStatus().groupsRealtime);
		}
		catch(Exception e){}

	    // Preencher a tabela de alarmes
		try {
			for (String fieldname : device.getDeviceAlarms().getAlarmsFieldsNames()) {
			    long timestamp = device.getAlarm(fieldname);
				// Only a positive timestamp is printed; 0 or a negative value blanks the cell, so
				// a stale time from an earlier reload does not stay on screen.
				if (timestamp>0) table2.setValue(Shared.getMessage(fieldname), formato1.format(timestamp));
				else table2.setValue(Shared.getMessage(fieldname), "");
			}
		}
		catch(Exception e){}

		// Preencher o painel com a barra de subcontroladores
		try {
			// The selected tab is read before any rebuild so that it can be restored by position
			// afterwards.
			int index = flatTabbedPane1.getSelectedIndex();
			M_ControllerStatus deviceStatus  = device.getDeviceStatus();
			// Only the counts are compared. If the subcontroller numbers change but their count
			// stays the same, the tabs are not rebuilt, and the existing panels are just reloaded.
			if(flatTabbedPane1.getTabCount()!=deviceStatus.lsubcontroller.size()) {
				// Criar todos os separadores dos subcontroladores
				flatTabbedPane1.removeAll();
				for (M_ControllerStatusSubcontroller subcontroller : deviceStatus.lsubcontroller) {
					PanelJunctionStatusSubcontrollerGeneral1 panelJunctionStatusSubcontroller = new PanelJunctionStatusSubcontrollerGeneral1(device,subcontroller.number);
					flatTabbedPane1.addTab("   "+subcontroller.number+"   ", panelJunctionStatusSubcontroller);
					flatTabbedPane1.allowTitleChange(false);
				}
				// Only a non-negative index is restored.
				if (index>=0) {
					flatTabbedPane1.setSelectedIndex(index);
				}
			}
			else {
				// Actualizar todos os paineis dos subcontroladores
				for(int i=0;i<flatTabbedPane1.getTabCount();i++) {
					// The cast holds because reload is the only place that adds tabs to this pane,
					// and it adds only this panel type.
					PanelJunctionStatusSubcontrollerGeneral1 panelJunctionStatusSubcontroller = (PanelJunctionStatusSubcontrollerGeneral1)flatTabbedPane1.getComponentAt(i);
					panelJunctionStatusSubcontroller.reload();
				}
			}
		}
		catch(Exception e){}

	}

	////////////////////////////////////////////////////////////////////
	// GUI
	////////////////////////////////////////////////////////////////////

	// Inicializações
	private void initialise() {
		// The whole layout is built inside one try. If it fails partway, the later fields stay
		// null, and reload's catch blocks absorb the errors that follow.
		try {

			// Carregar modelos
			M_ControllerAlarms deviceAlarms = device.getDeviceAlarms();

			// ESQUERDA ///////////////////////////////////////////////////////

			// Painel dividido ao meio
			flatSplitPane1 = new FlatSplitPane();

			// Left painel
			FlatPanel panel1 = new FlatPanel();

			// Left top painel
			FlatPanel panel1_1 = new FlatPanel();

			// Tabela com estado do equipamento
			table1 = new FlatTableInput(275);
			table1.addTitle(Shared.getMessage("General State"), TABLE_TITLE_HEIGTH);
			table1.addTextField(Shared.getMessage("Status"), TABLE_FIELD_HEIGTH);
			table1.addTextField(Shared.getMessage("Alarms"), TABLE_FIELD_HEIGTH);
			table1.addTextField(Shared.getMessage("Server"), TABLE_FIELD_HEIGTH);
			table1.addTitle(Shared.getMessage("Updates"), TABLE_TITLE_HEIGTH);
			table1.addTextField(Shared.getMessage("Last update"), TABLE_FIELD_HEIGTH);
			table1.addTextField(Shared.getMessage("Last status update"), TABLE_FIELD_HEIGTH);
			table1.addTextField(Shared.getMessage("Last information update"), TABLE_FIELD_HEIGTH);
			table1.addTextField(Shared.getMessage("Last configuration update"), TABLE_FIELD_HEIGTH);

			// Dispor painel
			panel1_1.setMinimumSize(new Dimension(0,0));
			panel1_1.setLayout(new BorderLayout());
			panel1_1.add(table1.getScrollPane(),BorderLayout.CENTER);
			panel1_1.setRaisedBorder(0, 0, 1, 0);

			// Left bottom painel
			FlatPanel panel1_2 = new FlatPanel();

			// Left bottom top painel
			FlatPanel panel1_2_1 = new FlatPanel();

			// Tabela com estado dos subcontroladores
			table3 = new FlatTableInput(200);
			table3.addTitle(Shared.getMessage("Subcontroller"), TABLE_TITLE_HEIGTH);
			// Each row is a check box with Yes and No captions. setValue drives it by its label.
			table3.addCheckBox(Shared.getMessage("Detectors realtime"), Shared.getMessage("Yes"), Shared.getMessage("No"), TABLE_FIELD_HEIGTH);
			table3.addCheckBox(Shared.getMessage("Groups realtime"), Shared.getMessage("Yes"), Shared.getMessage("No"), TABLE_FIELD_HEIGTH);

			// Dispor painel
			panel1_2_1.setMinimumSize(new Dimension(0,0));
			panel1_2_1.setLayout(new BorderLayout());
			panel1_2_1.add(table3.getScrollPane(),BorderLayout.CENTER);
			panel1_2_1.setRaisedBorder(1, 0, 1, 0);

			// Left bottom bottom painel
			FlatPanel panel1_2_2 = new FlatPanel();

			// Painel de tabs
			flatTabbedPane1 = new FlatTabbedPane();
			flatTabbedPane1.allowTitleChange(false);

			// Dispor painel
			panel1_2_2.setRaisedBorder(1, 0, 0, 0);
			panel1_2_2.setLayout(new BorderLayout());
			panel1_2_2.add(flatTabbedPane1,BorderLayout.CENTER);

			// Dispor left bottom painel
			panel1_2.setLayout(new BorderLayout());
			panel1_2.add(panel1_2_1,BorderLayout.NORTH);
			panel1_2.add(panel1_2_2,BorderLayout.CENTER);

			// Dispor left painel
			panel1.setMinimumSize(new Dimension(0,0));
			// Zero minimum and preferred sizes on both halves leave the split widths to the
			// divider location rather than to the content.
			panel1.setPreferredSize(new Dimension(0,0));
			panel1.setLayout(new BorderLayout());
			panel1.add(panel1_1,BorderLayout.NORTH);
			panel1.add(panel1_2,BorderLayout.CENTER);

            // DIREITA //////////////////////////////////////////////////////////

			FlatPanel panel2 = new FlatPanel();

			// Tabela com os alarmes
			table2 = new FlatTableInput(275);
			table2.addTitle(Shared.getMessage("Alarms "), TABLE_TITLE_HEIGTH);
			// Rows are created from the alarm field names read at construction. reload walks
			// getAlarmsFieldsNames again to fill them by the same translated names.
			for (String name : deviceAlarms.getAlarmsFieldsNames()) {
				table2.addTextField(Shared.getMessage(name), TABLE_FIELD_HEIGTH);
			}
			// Alarm times are display-only.
			table2.setEditable(false);
			table2.revalidate();

			// Dispor painel
			panel2.setMinimumSize(new Dimension(0,0));
			panel2.setPreferredSize(new Dimension(0,0));
			panel2.setRaisedBorder(0, 1, 0, 0);
			panel2.setLayout(new BorderLayout());
			panel2.add(table2.getScrollPane(),BorderLayout.CENTER);

			////////////////////////////////////////////////////////////////////

			// painel com as duas tabelas dividido verticalmente
			flatSplitPane1.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panel1);
			flatSplitPane1.setRightComponent(panel2);
			flatSplitPane1.setDividerLocation(0.5);

			////////////////////////////////////////////////////////////////////

			addComponentListener(new ComponentAdapter() {
				// Every resize puts the divider back at the midpoint, so a position the user
				// dragged to lasts only until the next resize.
				public void componentResized(ComponentEvent e) {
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

	/**
	 * Maps an int code onto a check box. Code 0 shows it unchecked, 1 shows it checked, and 2 or
	 * any other value, such as 5, hides it and unchecks it. The cast assumes that the named row
	 * was created with addCheckBox.
	 */
	private void setValue(FlatTableInput table,String name, int value) {

		FlatCheckBox flatCheckBox = (FlatCheckBox)table.getComponentValue(name);

		switch(value) {
		case 0:
			flatCheckBox.setSelected(false);
			flatCheckBox.setVisible(true);
			break;
		case 1:
			flatCheckBox.setSelected(true);
			flatCheckBox.setVisible(true);
			break;
		case 2:
		default:
			flatCheckBox.setSelected(false);
			flatCheckBox.setVisible(false);
			break;
		}
	}

}
