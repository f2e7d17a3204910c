/*
 * Edits the stable-phase list of one subcontroller. A DiagramPhases view fills the centre. Above
 * it, a one-row input table offers a colour combo whose selected index is passed to the diagram,
 * and each combo item is drawn as a colour swatch. The Add and Remove phase buttons are put into
 * the enclosing FlatWindow's button menu on selection and taken out again on deselection. They
 * grow or shrink lphaseStable by one through updatePhases, within 0 to 127. reload first reapplies
 * grants, which sets visibility from the editable flag and the list size, and then pushes the
 * configuration into the diagram.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramColors;
import art.client.GUI.components.devices.window.colors.junction.components.DiagramPhases;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.combobox.FlatComboBoxItemRenderer;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class PanelConfigurationSubcontrollerPhases extends PanelConfigurationGeneric {

    private M_ControllerConfiguration m_controllerConfiguration = null;
    private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
    private DiagramPhases diagram = null;
    private FlatPanel panel1 = null;
    private FlatTableInput table1 = null;
    private FlatButton buttonAdd = null;
    private FlatButton buttonRemove = null;

    public PanelConfigurationSubcontrollerPhases(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration) {
        this.m_controllerConfiguration = m_controllerConfiguration;
        this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
        // The diagram is created before initialise because initialise places it in the centre and
        // the combo listener calls into it.
        diagram = new DiagramPhases(m_controllerConfiguration, m_subcontrollerConfiguration);
        initialise();
        reload();
    }

    @Override
    public void editable(boolean value) {
        super.editable(value);
        // A full reload, not grants alone, so the diagram also receives the configuration again
        // after the flag changes.
        reload();
    }

    @Override
    public void selection() {
        try {
            // If the root is not a FlatWindow, or the panel is not yet in a window, the cast or
            // the calls throw and the catch skips adding the buttons.
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(new FlatButton[]{buttonAdd});
            window.addButtonMenu(new FlatButton[]{buttonRemove});
        } catch (Exception e) {
        }
        // Reloading after the buttons are added makes their visibility match the current phase
        // count and editable state.
        reload();
    }

    @Override
    public void deselection() {
        try {
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            // Removes the same button instances that selection added.
            window.removeComponentMenu(new Component[]{buttonAdd});
            window.removeComponentMenu(new Component[]{buttonRemove});
        } catch (Exception e) {
        }
    }

    @Override
    public void grants() {
        try {
            diagram.editable(isEditable());
            // The colour table is shown only while editable.
            panel1.setVisible(isEditable());
            // Add is visible below 127 phases and Remove with at least one, both only while
            // editable. For example, at 127 phases Add is hidden and Remove shown, and at 0 phases
            // Remove is hidden.
            buttonAdd.setVisible((m_subcontrollerConfiguration.lphaseStable.size() < 127) && isEditable());
            buttonRemove.setVisible((m_subcontrollerConfiguration.lphaseStable.size() > 0) && isEditable());
        } catch (Exception e) {
        }
    }

    public void reload() {
        grants();
        diagram.setConfiguration(m_controllerConfiguration, m_subcontrollerConfiguration);
        repaint();
    }

    private void initialise() {
        buttonAdd = new FlatButton(Shared.getMessage("&Add phase"));
        buttonAdd.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/002-music.png"));
        // The preferred width comes from the label's string width, and the height of 0 leaves the
        // height to the layout.
        buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
        buttonAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addPhase();
            }
        });
        buttonRemove = new FlatButton(Shared.getMessage("&Remove phase"));
        buttonRemove.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/003-music.png"));
        buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
        buttonRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removePhase();
            }
        });

        panel1 = new FlatPanel();
        table1 = new FlatTableInput(150);
        // The combo items are the controller's colour numbers, read once here at construction.
        table1.addComboBox(Shared.getMessage("Color"), m_controllerConfiguration.getColorsNumbers(), 22);
        FlatComboBox combobox = (FlatComboBox) table1.getComponentValue(Shared.getMessage("Color"));
        combobox.flatComboBoxItemRenderer = new MyFlatComboBoxItemRenderer();
        combobox.setRenderer(combobox.flatComboBoxItemRenderer);
        combobox.addActionListener(
                new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The diagram receives the index of the chosen item within the getColorsNumbers
                // list, not the colour number shown.
                diagram.setSelectedColor(table1.getValueIndex(Shared.getMessage("Color")));
            }
        });
        table1.setEditable(true);
        table1.revalidate();
        panel1.setLayout(new BorderLayout());
        panel1.add(table1.getScrollPane(), BorderLayout.CENTER);
        panel1.setRaisedBorder(0, 0, 1, 0);

        setLayout(new BorderLayout());
        add(panel1, BorderLayout.NORTH);
        add(diagram, BorderLayout.CENTER);
    }

    private void addPhase() {
        try {
            // The limits are checked again here, so the count stays within 0 to 127 whatever
            // triggers the action. At the limit, the return also skips the reload below.
            if (m_subcontrollerConfiguration.lphaseStable.size() >= 127) {
                return;
            }
            // The new count is passed in; for example, with 5 stable phases this calls
            // updatePhases(6).
            m_subcontrollerConfiguration.updatePhases(m_subcontrollerConfiguration.lphaseStable.size() + 1);
        } catch (Exception e) {

        }
        // This still runs when updatePhases throws, so the view refreshes to whatever state the
        // configuration was left in.
        reload();
    }

    private void removePhase() {
        try {
            if (m_subcontrollerConfiguration.lphaseStable.size() == 0) {
                return;
            }
            // For example, with 5 stable phases this calls updatePhases(4).
            m_subcontrollerConfiguration.updatePhases(m_subcontrollerConfiguration.lphaseStable.size() - 1);
        } catch (Exception e) {

        }
        reload();
    }

    private class MyFlatComboBoxItemRenderer extends FlatComboBoxItemRenderer {

        public MyFlatComboBoxItemRenderer() {
        }

        @Override
        public void paint(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            // The item's text is parsed as a colour number and painted as a swatch inset by 2
            // pixels on each side; a 40x20 cell gets a 36x16 swatch at (2,2). Because super.paint
            // is not called, the number itself is not drawn, and non-numeric text would throw
            // NumberFormatException.
            DiagramColors.paint(g2, 2.0, 2.0, getWidth() - 4, getHeight() - 4, Integer.parseInt(getText()));
        }
    }
}
