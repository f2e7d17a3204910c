/*
 * Edits the startup phase sequence of a subcontroller. A phase diagram bound to startup.lPhase
 * fills the centre, and above it a table with a colour combo box chooses the colour the diagram
 * paints with. While this panel is selected, Add phase and Remove phase buttons go into the window
 * menu. They change the phase count by one through startup.updatePhases, and reload then rebinds
 * the diagram. Through grants, editability controls button visibility and diagram editing, and it
 * hides the colour table when editing is off.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramALUVISAPhases;
import art.client.GUI.components.devices.window.colors.junction.components.DiagramColors;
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

/** The panel to configure the startup.
 * 
 */
public class PanelConfigurationSubcontrollerStartup extends PanelConfigurationGeneric {

  private M_ControllerConfiguration    m_controllerConfiguration    = null;
  private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;

  private DiagramALUVISAPhases         diagram                      = null;
  private FlatPanel                    panel1                       = null;
  private FlatTableInput               table1                       = null;
  private FlatButton                   buttonAdd                    = null;
  private FlatButton                   buttonRemove                 = null;

  /** The constructor.
   * 
   * @param m_controllerConfiguration The controller configuration.
   * @param m_subcontrollerConfiguration The subcontroller configuration. */
  public PanelConfigurationSubcontrollerStartup(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration) {
    this.m_controllerConfiguration = m_controllerConfiguration;
    this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;

    // The diagram is built before initialise, because initialise adds it to the layout and the
    // combo listener writes the chosen colour into it.
    diagram = new DiagramALUVISAPhases(m_controllerConfiguration, m_subcontrollerConfiguration, m_subcontrollerConfiguration.startup.lPhase);
    diagram.showFields(new boolean[] {
        false, true, false, false, true
    });

    initialise();
    reload();
  }

  @Override
  public void editable(boolean value) {
    super.editable(value);
    grants();
    repaint();
  }

  @Override
  public void selection() {
    try {
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
      window.addButtonSeparator();
      window.addButtonMenu(new FlatButton[] {buttonAdd});
      window.addButtonMenu(new FlatButton[] {buttonRemove});

    }
    catch (Exception e) {

    }
    // Unlike the plans panel, this reloads on every selection, so the diagram always rebinds to
    // the current phase list.
    reload();
  }

  @Override
  public void deselection() {
    try {
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
      window.removeComponentMenu(new Component[] {buttonAdd});
      window.removeComponentMenu(new Component[] {buttonRemove});
    }
    catch (Exception e) {
    }
  }

  @Override
  public void grants() {
    try {
      // Add shows only while there are fewer than 32 phases and editing is allowed, and Remove
      // only when at least one phase exists.
      buttonAdd.setVisible(m_subcontrollerConfiguration.startup.lPhase.size() < 32 && isEditable());
      buttonRemove.setVisible(m_subcontrollerConfiguration.startup.lPhase.size() > 0 && isEditable());

      diagram.editable(isEditable());
      diagram.colorEditable(isEditable());

      // The colour table and its bottom raised border appear only while editing is allowed.
      panel1.setVisible(isEditable());

      if (isEditable()) {
        panel1.setRaisedBorder(0, 0, 1, 0);
      }
      else {
        panel1.setRaisedBorder(0, 0, 0, 0);
      }
    }
    catch (Exception e) {
    }
  }

  public void reload() {
    // grants runs first so the buttons and diagram flags match the current state before rebinding.
    grants();
    // startup.lPhase is read again on every reload, so the diagram follows the field even if it
    // now points to a different list.
    diagram.setConfiguration(m_controllerConfiguration, m_subcontrollerConfiguration, m_subcontrollerConfiguration.startup.lPhase);
    diagram.editable(isEditable());
    repaint();
  }

  /** Initialise the widges. */
  private void initialise() {
    buttonAdd = new FlatButton(Shared.getMessage("&Add phase"));
    buttonAdd.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/002-music.png"));
    buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
    buttonAdd.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        addPhase();
      }
    });

    buttonRemove = new FlatButton(Shared.getMessage("&Remove phase"));
    buttonRemove.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/003-music.png"));
    buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
    buttonRemove.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        removePhase();
      }
    });

    this.panel1 = new FlatPanel();

    this.table1 = new FlatTableInput(150);
    // The combo items are the controller's colour numbers.
    table1.addComboBox(Shared.getMessage("Selection color"), m_controllerConfiguration.getColorsNumbers(), 22);
    FlatComboBox combobox = (FlatComboBox) table1.getComponentValue(Shared.getMessage("Selection color"));
    // A custom renderer draws each item as a colour swatch instead of plain text.
    combobox.flatComboBoxItemRenderer = new MyFlatComboBoxItemRenderer();
    combobox.setRenderer(combobox.flatComboBoxItemRenderer);

    combobox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Passes the selected item's index, not its value, as the diagram's selected colour.
        diagram.setSelectedColor(table1.getValueIndex(Shared.getMessage("Selection color")));
      }
    });

    table1.setEditable(true);
    table1.revalidate();

    this.panel1.setLayout(new BorderLayout());
    this.panel1.add(table1.getScrollPane(), BorderLayout.CENTER);

    setLayout(new BorderLayout());
    add(panel1, BorderLayout.NORTH);
    add(diagram, BorderLayout.CENTER);
  }

  /** Add a phase. */
  private void addPhase() {
    try {
      // Asks for one more phase than there are now, for example 3 becomes 4, then reloads whether
      // or not the update succeeded.
      m_subcontrollerConfiguration.startup.updatePhases(m_subcontrollerConfiguration, m_subcontrollerConfiguration.startup.lPhase.size() + 1);
    }
    catch (Exception e) {
    }
    reload();
  }

  /** Remove a phase. */
  private void removePhase() {
    try {
      // Math.max keeps the target count at 0 when the list is already empty, so 0 stays 0 rather
      // than becoming -1.
      m_subcontrollerConfiguration.startup.updatePhases(m_subcontrollerConfiguration, Math.max(m_subcontrollerConfiguration.startup.lPhase.size() - 1, 0));
    }
    catch (Exception e) {
    }
    reload();
  }

  /** The class to paint a phase color. */
  private class MyFlatComboBoxItemRenderer extends FlatComboBoxItemRenderer {

    /**
     * Paints a swatch inset 2 pixels on every side. The item text must parse as an integer colour
     * number, or parseInt throws NumberFormatException.
     */
    public void paint(Graphics g) {
      Graphics2D g2 = (Graphics2D) g;
      DiagramColors.paint(g2, 2.0, 2.0, getWidth() - 4, getHeight() - 4, Integer.parseInt(getText()));
    }
  }
}
