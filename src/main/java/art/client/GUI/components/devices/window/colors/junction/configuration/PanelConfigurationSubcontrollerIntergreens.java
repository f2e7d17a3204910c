/*
 * Edits a subcontroller's intergreen phases. A DiagramIntegreens fills the panel, and above it
 * sits a colour picker that is shown only when the panel is editable. Picking a colour passes its
 * index to the diagram. While the panel is selected, Add and Remove buttons sit in the host
 * window's menu. They change the number of intergreen phases by one through updateIntergreens,
 * kept between 0 and 127. reload reapplies grants and hands the configuration back to the diagram.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramColors;
import art.client.GUI.components.devices.window.colors.junction.components.DiagramIntegreens;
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

public class PanelConfigurationSubcontrollerIntergreens extends PanelConfigurationGeneric
{
 //
 private M_ControllerConfiguration m_controllerConfiguration = null;
 private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
 //
 private DiagramIntegreens diagram = null;
 //
 private FlatPanel panel1 = null;
 private FlatTableInput table1 = null;
 private FlatButton buttonAdd = null;
 private FlatButton buttonRemove = null;
 //
 public PanelConfigurationSubcontrollerIntergreens(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration)
 {
  this.m_controllerConfiguration = m_controllerConfiguration;
  this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
  //
  diagram = new DiagramIntegreens(m_controllerConfiguration, m_subcontrollerConfiguration);
  //
  initialise();
  //
  reload();
 }
 //
 @Override
 public void editable(boolean value)
 {
  // A change in editable state runs a full reload, so the picker, the buttons and the diagram all
  // follow it.
  super.editable(value);
  //
  reload();
 }
 //
 @Override
 public void selection()
 {
  //
  try
  {
   // If the root is not a FlatWindow, the buttons are silently not added, but reload below still
   // runs.
   FlatWindow window = (FlatWindow)SwingUtilities.getRoot(PanelConfigurationSubcontrollerIntergreens.this);
   //
   window.addButtonSeparator();
   window.addButtonMenu(buttonAdd);
   window.addButtonMenu(buttonRemove);
  }
  catch(Exception e)
  {
  }
  //
  reload();
 }
 //
 @Override
 public void deselection()
 {
  //
  try
  {
   FlatWindow window = (FlatWindow)SwingUtilities.getRoot(PanelConfigurationSubcontrollerIntergreens.this);
   //
   window.removeComponentMenu(buttonAdd);
   window.removeComponentMenu(buttonRemove);
  }
  catch(Exception e)
  {
  }
 }
 //
 @Override
 public void grants()
 {
  try
  {
   // The colour picker is hidden in read-only mode, and the diagram alone remains.
   panel1.setVisible(isEditable());
   //
   buttonAdd.setVisible(m_subcontrollerConfiguration.lintergreenPhase.size() < 127 && isEditable());
   buttonRemove.setVisible(m_subcontrollerConfiguration.lintergreenPhase.size() > 0 && isEditable());
   //
   diagram.editable(isEditable());
  }
  catch(Exception e)
  {
  }
 }
 //
 private void reload()
 {
  // grants runs first. The diagram then gets the configuration objects again, so it redraws after
  // a count change.
  grants();
  //
  diagram.setConfiguration(m_controllerConfiguration, m_subcontrollerConfiguration);
  //
  repaint();
 }
 // 
 private void initialise()
 {
  //
  buttonAdd = new FlatButton(Shared.getMessage("&Add intergreen"));
  buttonAdd.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/002-music.png"));
  buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
  buttonAdd.addActionListener(new java.awt.event.ActionListener() 
  {
   @Override
   public void actionPerformed(java.awt.event.ActionEvent evt)
   {
    addIntergreen();
   }
  });
  //
  buttonRemove = new FlatButton(Shared.getMessage("&Remove intergreen"));
  buttonRemove.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/clear.png"));
  buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
  buttonRemove.addActionListener(new java.awt.event.ActionListener() 
  {
   @Override
   public void actionPerformed(java.awt.event.ActionEvent evt)
   {
    removeIntergreen();
   }
  });
  //
  panel1 = new FlatPanel();
  //
  table1 = new FlatTableInput(150);
  // The picker's items are the colour numbers from the controller configuration.
  table1.addComboBox(Shared.getMessage("Color"), m_controllerConfiguration.getColorsNumbers(), 22);
  //
  FlatComboBox combobox = (FlatComboBox)table1.getComponentValue(Shared.getMessage("Color"));
  //
  combobox.flatComboBoxItemRenderer = new MyFlatComboBoxItemRenderer();
  combobox.setRenderer(combobox.flatComboBoxItemRenderer); 
  //
  combobox.addActionListener(new ActionListener()
  {
   @Override
   public void actionPerformed(ActionEvent e)
   {
    // The diagram receives the index of the selected item, not its text.
    diagram.setSelectedColor(table1.getValueIndex(Shared.getMessage("Color")));
   }
  });
  //
  table1.setEditable(true);
  //
  table1.revalidate();
  //
  panel1.setLayout(new BorderLayout());
  panel1.add(table1.getScrollPane(), BorderLayout.CENTER);
  //
  panel1.setRaisedBorder(0, 0, 1, 0);
  //
  setLayout(new BorderLayout());
  //
  add(panel1, BorderLayout.NORTH);
  // The diagram is created in the constructor before initialise runs, so it already exists when it
  // is added here.
  add(diagram, BorderLayout.CENTER);
  //
 }
 //
 private void addIntergreen()
 {
  try
  {
   // The cap is checked again here, even though grants already hides the button when the count is
   // 127.
   if(m_subcontrollerConfiguration.lintergreenPhase.size() >= 127)
   {
    return;
   }
   //
   m_subcontrollerConfiguration.updateIntergreens(m_subcontrollerConfiguration.lintergreenPhase.size() + 1);
   //
   reload();
  }
  catch(Exception e)
  {
  }
 }
 //
 private void removeIntergreen()
 {
  try
  {
   // For example, with 3 phases the count is set to 2. With 0 phases nothing changes.
   if(m_subcontrollerConfiguration.lintergreenPhase.size() == 0)
   {
    return;
   }
   //
   m_subcontrollerConfiguration.updateIntergreens(m_subcontrollerConfiguration.lintergreenPhase.size() - 1);
   //
   revalidate();
  }
  catch(Exception e)
  {
  }
  //
  reload();
 }
 //
 private class MyFlatComboBoxItemRenderer extends FlatComboBoxItemRenderer
 {
  @Override
  public void paint(Graphics g)
  {
   // Each item is drawn as a colour swatch inset by 2 pixels on every side. The item text must
   // parse as an integer colour number, otherwise parseInt throws while painting.
   Graphics2D g2 = (Graphics2D)g;
   //
   DiagramColors.paint(g2, 2.0, 2.0, getWidth() - 4, getHeight() - 4, Integer.parseInt(getText()));
  }
 }
 //
}
