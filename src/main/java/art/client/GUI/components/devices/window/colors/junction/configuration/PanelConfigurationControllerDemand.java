/*
 * Edits one demand. A combo box sets its number of masks from 0 to 64, which resizes the demand's
 * C and M lists together and redraws the diagram. In read-only mode the combo row is hidden.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramDemand;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_Demand;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ScrollPaneConstants;

public class PanelConfigurationControllerDemand extends PanelConfigurationGeneric {

	private M_ControllerConfiguration m_controllerConfiguration = null;
	/**
	 * Its C and M lists are kept the same length by the mask-count listener.
	 */
	private M_Demand m_demand = null;
	private DiagramDemand diagram = null;
	private FlatTableInput table1 = null;
	private FlatPanel panel1 = null;

	public PanelConfigurationControllerDemand(M_ControllerConfiguration m_controllerConfiguration, M_Demand m_demand) {
		super();
		this.m_controllerConfiguration = m_controllerConfiguration;
		this.m_demand = m_demand;
		initialise();
		reload();
	}

	public M_Demand getDemand() {
		return m_demand;
	}

	public void editable(boolean editable) {
		super.editable(editable);
		grants();
	}

	public void selection() {
		reload();
	}

	public void deselection() {
	}

	/**
	 * Besides locking the diagram and table, hiding panel1 removes the mask-count row entirely
	 * when not editable.
	 */
	public void grants() {
		try {
			diagram.editable(isEditable());
			table1.setEditable(isEditable());
			panel1.setVisible(isEditable());
		} catch (Exception exception) {
		}
	}

	/**
	 * Empty, so selection changes nothing here.
	 */
	private void reload() {
	}

	private void initialise() {
		try {
			diagram = new DiagramDemand(m_demand);
			panel1 = new FlatPanel();
			table1 = new FlatTableInput(250);
			// Holds "0" to "64"; index i holds the string of i, so an index and its value are the
			// same number.
			String[] values = new String[65];
			for (int i = 0; i < values.length; i++)
				values[i] = i + "";
			table1.addComboBox(Shared.getMessage("Number of masks"), values, 22);
			table1.getScrollPane().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			table1.getScrollPane().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			table1.setEditable(isEditable());
			panel1.setLayout(new BorderLayout());
			panel1.add(table1.getScrollPane(), BorderLayout.NORTH);
			panel1.setSize(new Dimension(0, table1.getDimensionHeight() + 1));
			panel1.setRaisedBorder(0, 0, 1, 0);
			// Selects the entry matching the current number of masks.
			table1.setValueIndex(Shared.getMessage("Number of masks"), m_demand.C.size());
			FlatComboBox flatCombobox = (FlatComboBox)table1.getComponentValue(Shared.getMessage("Number of masks"));
			flatCombobox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					int value = Integer.parseInt((String)table1.getValue(Shared.getMessage("Number of masks")));
					// Shrinks from the end, removing the same position from both lists; growth
					// appends zeros. Going from 3 to 5 appends two zeros to C and to M, and going
					// from 3 to 1 removes the last two of each.
					while (value < m_demand.C.size()) {
						m_demand.C.remove(m_demand.C.size() - 1);
						m_demand.M.remove(m_demand.M.size() - 1);
					}
					while (value > m_demand.C.size()) {
						m_demand.C.add(new Integer(0));
						m_demand.M.add(new Integer(0));
					}
					diagram.setDemand(m_demand);
				}
			});
			setLayout(new BorderLayout());
			add(panel1, BorderLayout.NORTH);
			add(diagram, BorderLayout.CENTER);
		} catch (Exception exception) {
		}
		// Applied even if construction failed partway, since grants guards its own errors.
		grants();
		revalidate();
		repaint();
	}
}
