/*
 * Shows a subcontroller's emergency entries as a tabbed editor, with one tab for each entry in
 * listEmergency. reload rebuilds every tab from the model, and the Add and Remove buttons change
 * the model and then call reload. While the panel is selected, the two buttons sit in the host
 * window's button menu. A change listener passes selection and deselection on to whichever tab is
 * current, and panelSelected tracks that tab. The listener is detached while the tabs are rebuilt.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelConfigurationSubcontrollerEmergencies extends PanelConfigurationGeneric
{
 private M_ControllerConfiguration m_controllerConfiguration = null;
 private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
 private FlatPanel panel1 = null;
 private FlatTabbedPane flatTabbedPane = null;
 private PanelConfigurationGeneric selectedPanel = null;
 //
 private FlatButton buttonAdd = null;
 private FlatButton buttonRemove = null;
 //
 private PanelConfigurationGeneric panelSelected = null;
 private ChangeListener myChangeListener = null;
 //
 public PanelConfigurationSubcontrollerEmergencies(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration)
 {
  this.m_controllerConfiguration = m_controllerConfiguration;
  this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
  initialise();
  reload();
 }
 //
 @Override
 public void editable(boolean value)
 {
  // The new state is passed to every existing tab after grants has reset the buttons for this
  // panel.
  super.editable(value);
  //
  grants();
  // 
  for(int i = 0; i < flatTabbedPane.getTabCount(); i++)
  {
   ((PanelConfigurationGeneric)flatTabbedPane.getComponentAt(i)).editable(value);
  }
 }
 //
 @Override
 public void selection()
 {
  //
  try
  {
   // If the root is not a FlatWindow, or the panel is not yet in a window, the cast or the call
   // throws and is ignored. The current tab still receives selection.
   FlatWindow window = (FlatWindow)SwingUtilities.getRoot(PanelConfigurationSubcontrollerEmergencies.this);
   //
   window.addButtonSeparator();
   window.addButtonMenu(buttonAdd);
   window.addButtonMenu(buttonRemove);
  }
  catch(Exception e)
  {
  }
  //
  if(panelSelected != null)
  {
   // Only the current tab is told, so at most one child holds selected state at a time.
   panelSelected.selection(); 
  }
 }
 //
 @Override
 public void deselection()
 {
  //
  try
  {
   FlatWindow window = (FlatWindow)SwingUtilities.getRoot(PanelConfigurationSubcontrollerEmergencies.this);
   //
   window.removeComponentMenu(buttonAdd);
   window.removeComponentMenu(buttonRemove);
  }
  catch(Exception e)
  {
  }
  //
  if(panelSelected != null)
  {
   panelSelected.deselection();
  }
 }
 //
 @Override
 public void grants()
 {
  try
  {
   // At most 16 emergencies are allowed. With 16 entries Add is hidden, and with 0 entries Remove
   // is hidden. Both buttons are hidden when the panel is not editable.
   buttonAdd.setVisible(m_subcontrollerConfiguration.listEmergency.size() < 16 && isEditable());
   buttonRemove.setVisible(m_subcontrollerConfiguration.listEmergency.size() > 0 && isEditable());
  }
  catch(Exception e)
  {
  }
 }
 //
 public void reload()
 {
  // If an exception stops the rebuild, the listener is still reattached below. panelSelected is
  // then read straight from the tab pane: the first tab after addTab, or null when there are no
  // tabs. selection() is not called on it here.
  try
  {
   grants();
   //
   // Rebuild the tabs without firing selection changes
   flatTabbedPane.removeChangeListener(myChangeListener);
   // Old tab panels are dropped, and new ones are built with the current editable state.
   flatTabbedPane.removeAll();
   //
   for(int i = 0; i < m_subcontrollerConfiguration.listEmergency.size(); i++)
   {
    // Each entry is taken as an ALUVISA_Emergency; any other element type throws and ends the rebuild
    // early, leaving the tabs built so far.
    PanelConfigurationSubcontrollerEmergency panelConfigurationSubcontrollerEmergency = new PanelConfigurationSubcontrollerEmergency(m_controllerConfiguration, m_subcontrollerConfiguration, m_subcontrollerConfiguration.listEmergency.get(i));
    //
    panelConfigurationSubcontrollerEmergency.editable(isEditable());
    //
    flatTabbedPane.addTab(" " + (i + 1) + " ", panelConfigurationSubcontrollerEmergency);
   }
  }
  catch(Exception e)
  {
  }
  //
  flatTabbedPane.addChangeListener(myChangeListener);
  //
  panelSelected = (PanelConfigurationGeneric)flatTabbedPane.getSelectedComponent();
  //
  revalidate();
  repaint();
 }
 //
 private void initialise()
 {
  //
  buttonAdd = new FlatButton(Shared.getMessage("&Add emergency"));
  buttonAdd.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/002-music.png"));
  // The width comes from the label text. A height of 0 leaves the height to the layout.
  buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
  buttonAdd.addActionListener(new java.awt.event.ActionListener() 
  {
   @Override
   public void actionPerformed(java.awt.event.ActionEvent evt)
   {
    addEmergency();
   }
  });
  //
  buttonRemove = new FlatButton(Shared.getMessage("&Remove emergency"));
  buttonRemove.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/clear.png"));
  buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
  buttonRemove.addActionListener(new java.awt.event.ActionListener() 
  {
   @Override
   public void actionPerformed(java.awt.event.ActionEvent evt)
   {
    removeEmergency();
   }
  });
  //
  flatTabbedPane = new FlatTabbedPane();
  flatTabbedPane.allowTitleChange(false);
  // The listener is kept in a field so reload can detach it and reattach it.
  flatTabbedPane.addChangeListener(myChangeListener = new ChangeListener() 
  {
   @Override
   public void stateChanged(ChangeEvent e)
   {
    // The old tab is deselected before the new one is selected. An emergency tab reloads itself
    // from its model when it is selected.
    if(panelSelected != null)
    {
     panelSelected.deselection();
    }
    //
    panelSelected = (PanelConfigurationGeneric)flatTabbedPane.getSelectedComponent();
    //
    if(panelSelected != null)
    {
     panelSelected.selection();
    }
   }
  });
  //
  setLayout(new BorderLayout());
  add(flatTabbedPane, BorderLayout.CENTER);
 }
 //
 private void addEmergency() 
 {
  // The new entry appears as a new tab only because reload rebuilds them all. After that, the
  // first tab is selected.
  m_subcontrollerConfiguration.addAluvisaEmergency();
  reload();
 }
 //
 private void removeEmergency()
 {
  try
  {
   // With no tabs, getSelectedComponent gives null and getEmergency throws. The exception is
   // swallowed, and reload still runs.
   PanelConfigurationSubcontrollerEmergency panelConfigurationSubcontrollerEmergency = (PanelConfigurationSubcontrollerEmergency)flatTabbedPane.getSelectedComponent();
   //
   m_subcontrollerConfiguration.removeAluvisaEmergency(panelConfigurationSubcontrollerEmergency.getEmergency());
  }
  catch(Exception e)
  {
  }
  //
  reload();
 }
 //
}
