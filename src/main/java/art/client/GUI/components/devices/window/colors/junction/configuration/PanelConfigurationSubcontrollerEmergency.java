/*
 * Edits one emergency entry. A header table at the top holds the demand and four automatic
 * transition times, and the body below it changes with the editable state. When the panel is
 * editable, grants lays the body out as three columns: the input link panel, a phase diagram over
 * emergency.lphase, and the output link panel. When it is read-only, the body holds only a phase
 * diagram built from emergency.getPhases(). Each call to grants builds a new diagram and refills
 * the body. reload refreshes the child panels, runs grants again and writes the emergency's values
 * back into the table. Selecting this tab runs reload.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramALUVISAPhases;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Emergency;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

public class PanelConfigurationSubcontrollerEmergency extends PanelConfigurationGeneric
{
 private M_ControllerConfiguration m_controllerConfiguration = null;
 private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
 private ALUVISA_Emergency emergency = null;
 private PanelConfigurationSubcontrollerDataEmergencyLink input = null;
 private PanelConfigurationSubcontrollerDataEmergencyLink output = null;
 private DiagramALUVISAPhases diagram = null;
 private FlatTableInput table1 = null;
 private FlatTableInput table2 = null;
 private FlatTableInput table3 = null;
 private FlatTableInput table4 = null;
 //
 private FlatPanel panel5_2 = null;
 private FlatPanel panel2 = null;
 private FlatPanel panel3 = null;
 private FlatPanel panel4 = null;
 private FlatPanel panel5 = null;
 //
 public PanelConfigurationSubcontrollerEmergency(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration, ALUVISA_Emergency emergency)
 {
  this.m_controllerConfiguration = m_controllerConfiguration;
  this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
  this.emergency = emergency;
  initialise();
  reload();
 }
 //
 public ALUVISA_Emergency getEmergency()
 {
  return emergency;
 }
 //
 @Override
 public void editable(boolean value)
 {
  // grants replaces the body's components, so the panel is revalidated and repainted to show the
  // new layout.
  super.editable(value);
  //
  grants();
  //
  revalidate();
  repaint();
 }
 //
 @Override
 public void selection()
 {
  // The tab is refreshed from the model each time it becomes current. Deselection does nothing.
  reload();
 }
 //
 @Override
 public void deselection()
 {
 }
 //
 @Override
 public void grants()
 {
  try
  {
   // grants runs on every editable and reload call. Without clearing the body first, components
   // would pile up.
   panel2.removeAll();
   //
   if(isEditable() == true)
   {
    // The editable layout builds its diagram from the lphase field. The read-only layout below
    // builds its diagram from getPhases().
    diagram = new DiagramALUVISAPhases(m_controllerConfiguration, m_subcontrollerConfiguration, emergency.lphase);
    //
    diagram.showFields(new boolean[]{true, true, false, false, true});
    //
    panel5_2.removeAll();
    panel5_2.add(diagram, BorderLayout.CENTER);
    //
    panel2.setLayout(new GridLayout(1, 3));
    panel2.add(panel3);
    panel2.add(panel5);
    panel2.add(panel4);
   }
   else
   {
    diagram = new DiagramALUVISAPhases(m_controllerConfiguration, m_subcontrollerConfiguration, emergency.getPhases());
    //
    diagram.showFields(new boolean[]{true, true, false, false, true});
    //
    panel2.setLayout(new BorderLayout());
    // In read-only mode the input and output columns are left out, and the diagram fills the body.
    panel2.add(diagram, BorderLayout.CENTER);
   }
  }
  catch(Exception e)
  {
  }
  //
  if(table1 != null)
  {
   // Each table and child panel follows the editable flag. table4 only holds a title and is not
   // switched.
   table1.setEditable(isEditable());
  }
  //
  if(table2 != null)
  {
   table2.setEditable(isEditable());
  }
  //
  if(table3 != null)
  {
   table3.setEditable(isEditable());
  }
  //
  if(input != null)
  {
   input.editable(isEditable());
  }
  //
  if(output != null)
  {
   output.editable(isEditable());
  }
  //
  if(diagram != null)
  {
   // This is the diagram that was just created above, not the one from before this call.
   diagram.editable(isEditable());
  }
 }
 //
 public void reload()
 {
  // The child panels are reloaded before grants rebuilds the layout. Any exception stops the rest
  // of the refresh without an error.
  try
  {
   if(input != null)
   {
    input.reload();
   }
   //
   if(output != null)
   {
    output.reload();
   }
   //
   if(diagram != null)
   {
    diagram.reload();
   }
   //
   grants();
   //
   table1.setValue(Shared.getMessage("Demand"), " ");
   //
   table1.setValue(Shared.getMessage("Automatic input transition 1"), "");
   // Every row is blanked first and then filled below from the emergency.
   table1.setValue(Shared.getMessage("Automatic input transition 2"), "");
   table1.setValue(Shared.getMessage("Automatic output transition 1"), "");
   table1.setValue(Shared.getMessage("Automatic output transition 2"), "");
   //
   table1.setValue(Shared.getMessage("Demand"), "" + emergency.demand);
   //
   table1.setValue(Shared.getMessage("Automatic input transition 1"), emergency.automaticInputTime1);
   table1.setValue(Shared.getMessage("Automatic input transition 2"), emergency.automaticInputTime2);
   table1.setValue(Shared.getMessage("Automatic output transition 1"), emergency.automaticOutputTime1);
   table1.setValue(Shared.getMessage("Automatic output transition 2"), emergency.automaticOutputTime2);
  }
  catch(Exception e)
  {
  }
 }
 //
 private void initialise()
 {
  // ////////////
  // HEADER 1 //
  // ////////////
  //
  FlatPanel panel1 = new FlatPanel();
  //
  table1 = new FlatTableInput(275);
  //
  table1.addComboBox(Shared.getMessage("Demand"), m_controllerConfiguration.getDemandsNumbers(), 22);
  //
  table1.addNumericTextField(Shared.getMessage("Automatic input transition 1"), 0.0, 120.0, 22);
  // Each transition time accepts numbers from 0.0 to 120.0.
  table1.addNumericTextField(Shared.getMessage("Automatic input transition 2"), 0.0, 120.0, 22);
  table1.addNumericTextField(Shared.getMessage("Automatic output transition 1"), 0.0, 120.0, 22);
  table1.addNumericTextField(Shared.getMessage("Automatic output transition 2"), 0.0, 120.0, 22);
  //
  table1.setField(Shared.getMessage("Demand"), emergency, "demand");
  table1.setField(Shared.getMessage("Phase duration"), emergency, "phaseDuration");
  //
  table1.setField(Shared.getMessage("Automatic input transition 1"), emergency, "automaticInputTime1");
  // Each row is tied to the emergency field whose name is given as a string here.
  table1.setField(Shared.getMessage("Automatic input transition 2"), emergency, "automaticInputTime2");
  table1.setField(Shared.getMessage("Automatic output transition 1"), emergency, "automaticOutputTime1");
  table1.setField(Shared.getMessage("Automatic output transition 2"), emergency, "automaticOutputTime2");
  //
  table1.revalidate();
  //
  panel1.setLayout(new BorderLayout());
  // The header table sits in its own scroll pane at the top of the panel.
  panel1.add(table1.getScrollPane(), BorderLayout.CENTER);
  //
  panel1.setRaisedBorder(0, 0, 1, 0);
  // ////////////
  // BODY //
  // ////////////
  //
  panel2 = new FlatPanel();
  // /////////
  // LEFT 1 //
  // /////////
  //
  panel3 = new FlatPanel();
  //
  FlatPanel panel3_1 = new FlatPanel();
  //
  table2 = new FlatTableInput(150);
  //
  table2.addTitle(Shared.getMessage("Input"), 22);
  //
  table2.revalidate();
  //
  panel3_1.setLayout(new BorderLayout());
  panel3_1.add(table2.getScrollPane(), BorderLayout.CENTER);
  //
  panel3_1.setRaisedBorder(0, 0, 1, 0);
  //
  FlatPanel panel3_2 = new FlatPanel();
  //
  input = new PanelConfigurationSubcontrollerDataEmergencyLink(m_controllerConfiguration, m_subcontrollerConfiguration, emergency.input, null);
  //
  panel3_2.setLayout(new BorderLayout());
  // The input link panel edits emergency.input, and it is created once here. grants only moves it
  // between layouts.
  panel3_2.add(input, BorderLayout.CENTER);
  //
  panel3.setLayout(new BorderLayout());
  panel3.add(panel3_1, BorderLayout.NORTH);
  panel3.add(panel3_2, BorderLayout.CENTER);
  //
  panel3.setRaisedBorder(0, 0, 0, 1);
  // //////////
  // RIGHT 2 //
  // //////////
  //
  panel4 = new FlatPanel();
  //
  FlatPanel panel4_1 = new FlatPanel();
  //
  table3 = new FlatTableInput(150);
  //
  table3.addTitle(Shared.getMessage("Output"), 22);
  //
  table3.revalidate();
  //
  panel4_1.setLayout(new BorderLayout());
  panel4_1.add(table3.getScrollPane(), BorderLayout.CENTER);
  //
  panel4_1.setRaisedBorder(0, 0, 1, 0);
  //
  FlatPanel panel4_2 = new FlatPanel();
  //
  output = new PanelConfigurationSubcontrollerDataEmergencyLink(m_controllerConfiguration, m_subcontrollerConfiguration, emergency.output, null);
  //
  panel4_2.setLayout(new BorderLayout());
  // The output link panel edits emergency.output, in the same way as the input column.
  panel4_2.add(output, BorderLayout.CENTER);
  //
  panel4_2.setRaisedBorder(0, 0, 1, 0);
  //
  panel4.setLayout(new BorderLayout());
  panel4.add(panel4_1, BorderLayout.NORTH);
  panel4.add(panel4_2, BorderLayout.CENTER);
  // /////////
  // MIDDLE //
  // /////////
  //
  panel5 = new FlatPanel();
  //
  FlatPanel panel5_1 = new FlatPanel();
  //
  table4 = new FlatTableInput(150);
  //
  table4.addTitle(Shared.getMessage("Phase"), 46);
  //
  table4.revalidate();
  //
  panel5_1.setPreferredSize(new Dimension(0, table4.getDimensionHeight() + 1));
  //
  panel5_1.setLayout(new BorderLayout());
  // The preferred height of this header was set above to table4's height plus 1. The title row is
  // 46 high, against 22 in the side columns.
  panel5_1.add(table4.getScrollPane(), BorderLayout.CENTER);
  //
  panel5_1.setRaisedBorder(0, 0, 1, 0);
  //
  panel5_2 = new FlatPanel();
  //
  panel5_2.setLayout(new BorderLayout()); 
  //
  panel5.setLayout(new BorderLayout());
  panel5.add(panel5_1, BorderLayout.NORTH);
  panel5.add(panel5_2, BorderLayout.CENTER);
  //
  panel5.setRaisedBorder(0, 0, 0, 1);
  // /////
  // ALL //
  // /////
  //
  setLayout(new BorderLayout());
  add(panel1, BorderLayout.NORTH);
  // The body is still empty at this point. The editable call that ends initialise runs grants,
  // which fills it.
  add(panel2, BorderLayout.CENTER);
  //
  editable(isEditable());
 }
 //
}
