/*
 * Edits how a junction controller's traffic groups are split across up to four subcontrollers, and
 * lists every traffic group with its type. The constructor builds both tables once in initialise
 * and then fills them in reload. Each call to reload rebuilds the groups table from the model.
 * Changing a subcontroller combo box runs the inner listener, which rewrites each subcontroller's
 * group range in the shared configuration model, grows or trims the controller's own group list to
 * the same total, and calls reload. The combo listener is detached around each programmatic
 * update, because reload is also how the listener ends.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_TrafficGroup;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.SwingUtilities;

//---------------------------------------------------------------
public class PanelConfigurationControllerTrafficGroups extends PanelConfigurationGeneric {

  /**
   * Configuration model that this panel and its listener read and change in place; it is also
   * handed to each per-group panel.
   */
  private M_ControllerConfiguration m_controllerConfiguration = null;
  private FlatTableInput tableSubcontrollers = null;
  /**
   * Replaced by a new table on every reload, so any reference to an earlier table goes stale.
   */
  private FlatTableInput tableGroups = null;
  /**
   * One shared instance, so removeActionListener in disableEvents detaches exactly what
   * enableEvents attached.
   */
  private MyActionListenerSubcontrollers myActionListenerSubcontrollers = null;

  //---------------------------------------------------------------
  public PanelConfigurationControllerTrafficGroups(M_ControllerConfiguration m_controllerConfiguration) {
    this.m_controllerConfiguration = m_controllerConfiguration;

    // initialise must run first, because reload looks up the center component of the BorderLayout
    // set there and writes into tableSubcontrollers.
    initialise();
    reload();
  }

  //---------------------------------------------------------------
  public void editable(boolean value) {
    super.editable(value);
    // Pushes the new flag to both tables right away.
    grants();
  }

  //---------------------------------------------------------------
  public void selection() {
    try {
      // getRoot returns null or a window of another type when the panel is not inside a
      // FlatWindow; the resulting exception is caught below and nothing is added.
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
      window.addButtonSeparator();
    } catch (Exception e) {
      // Not placed inside a FlatWindow
    }
  }

  //---------------------------------------------------------------
  public void deselection() {
  }

  //---------------------------------------------------------------
  public void grants() {
    try {
      // Exceptions, such as a table not yet built, are ignored.
      tableSubcontrollers.setEditable(isEditable());
      tableGroups.setEditable(isEditable());
    } catch (Exception e) {
    }
  }

  //---------------------------------------------------------------
  private void reload() {

    // Disable events
    //------------------------------------------
    disableEvents();

    // The listener was detached above so these combo updates do not run actionPerformed, which
    // itself ends by calling reload. A subcontroller with n groups selects combo index n, since
    // the options put the blank at index 0 and the text n at index n. Combos for subcontrollers
    // beyond the list's size keep their current selection. Any exception stops the filling but is
    // ignored, and grants, enableEvents and the repaint still run.
    try {
      // Subcontrollers tab
      //------------------------------------------
      for (int i=0; i<4; ++i) {
        // Subcontroller configuration and number of traffic groups
        if (i < m_controllerConfiguration.lsubcontroller.size())
          tableSubcontrollers.setValueIndex(Shared.getMessage("Groups subcontroller ") + (i + 1),
              m_controllerConfiguration.lsubcontroller.get(i).ltrafficGroup.size());
      }

      // Traffic groups
      //------------------------------------------
      M_TrafficGroup m_group;
      PanelConfigurationControllerTrafficGroup panelConfigurationSubcontrollerAction;
      // Rows are rebuilt so groups added or removed since the last reload are listed.
      Container panelGroups = (Container) ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER);
      // Clears the previous groups table out of the center panel; without this a new table would
      // be stacked on each reload.
      panelGroups.removeAll();
      tableGroups = new FlatTableInput(175);
      tableGroups.addTitle(Shared.getMessage("Groups"), 22);
      // One text field per traffic group, labelled with its number, in list order.
      Iterator rows = m_controllerConfiguration.ltrafficGroup.iterator();
      while (rows.hasNext())
        tableGroups.addTextField("" + ((M_TrafficGroup) rows.next()).number, 22);
      panelGroups.add(tableGroups.getScrollPane(), BorderLayout.CENTER);
      Iterator iterator = m_controllerConfiguration.ltrafficGroup.iterator();
      while (iterator.hasNext()) {
        m_group = (M_TrafficGroup) iterator.next();
        // Panel
        panelConfigurationSubcontrollerAction = new PanelConfigurationControllerTrafficGroup(m_controllerConfiguration, m_group);
        panelConfigurationSubcontrollerAction.editable(isEditable());
        // Type 0 shows Pedestrian, 1 shows Vehicle, and any other value shows Unknown, in the row
        // labelled with the group number.
        switch (m_group.type) {
          case 0:
            tableGroups.setValue("" + m_group.number, Shared.getMessage("Pedestrian"));
            break;
          case 1:
            tableGroups.setValue("" + m_group.number, Shared.getMessage("Vehicle"));
            break;
          default:
            tableGroups.setValue("" + m_group.number, Shared.getMessage("Unknown"));
        }
      }
    } catch (Exception e) {
    }
    // Reapplied because tableGroups is a new table that has not yet received the editable flag.
    grants();

    // Enable events
    //------------------------------------------
    enableEvents();

    // Needed because components were removed and added after the panel had been laid out.
    revalidate();
    repaint();
  }

  //---------------------------------------------------------------
  private void initialise() {

    // Event actionListeners
    //------------------------------------------
    myActionListenerSubcontrollers = new MyActionListenerSubcontrollers();

    // Tab subcontrollers
    //------------------------------------------
    FlatPanel panelSubcontrollers = new FlatPanel();
    tableSubcontrollers = new FlatTableInput(175);
    tableSubcontrollers.addTitle(Shared.getMessage("Subcontrollers"), 22);
    for (int i=0; i<4; ++i) {
      // The options are a blank followed by 1..48, so an option's position equals its group count
      // and the blank means zero.
      tableSubcontrollers.addComboBox(Shared.getMessage("Groups subcontroller ") + (i + 1), getTextsNumbers(1,48,true), 22);
    }
    tableSubcontrollers.addTitle(Shared.getMessage("Traffic groups"), 22);
    panelSubcontrollers.setRaisedBorder(0,0,1,0);
    panelSubcontrollers.setLayout(new BorderLayout());
    panelSubcontrollers.add(tableSubcontrollers.getScrollPane(), BorderLayout.CENTER);

    // Tab groups
    //------------------------------------------
    FlatPanel panelGroups = new FlatPanel();
    // Initial groups table; reload replaces it straight after construction.
    tableGroups = new FlatTableInput(175);
    tableGroups.addTitle(Shared.getMessage("Groups"), 22);
    M_TrafficGroup m_group;
    PanelConfigurationControllerTrafficGroup panelConfigurationSubcontrollerAction;
    Iterator iterator = m_controllerConfiguration.ltrafficGroup.iterator();
    while (iterator.hasNext()) {
      m_group = (M_TrafficGroup) iterator.next();
      // Panel
      panelConfigurationSubcontrollerAction = new PanelConfigurationControllerTrafficGroup(m_controllerConfiguration, m_group);
      panelConfigurationSubcontrollerAction.editable(isEditable());
      tableGroups.addTextField("" + m_group.number, 22);
    }
    panelGroups.setLayout(new BorderLayout());
    panelGroups.add(tableGroups.getScrollPane(), BorderLayout.CENTER);

    // Panel
    //------------------------------------------
    setLayout(new BorderLayout());
    add(panelSubcontrollers, BorderLayout.NORTH);
    // The center slot holds panelGroups, which reload finds through the layout and refills.
    add(panelGroups, BorderLayout.CENTER);
  }

  //---------------------------------------------------------------
  private void enableEvents() {

    // Enable events
    for (int i=0; i<4; ++i) {
      try {
        ((FlatComboBox) tableSubcontrollers.getComponentValue(Shared.getMessage("Groups subcontroller") + " " + (i + 1))).addActionListener(myActionListenerSubcontrollers);
      } catch (Exception e) {
      }
    }
  }

  //---------------------------------------------------------------
  private void disableEvents() {
    // Disable events
    for (int i=0; i<4; ++i) {
      try {
        ((FlatComboBox) tableSubcontrollers.getComponentValue(Shared.getMessage("Groups subcontroller") + " " + (i + 1))).removeActionListener(myActionListenerSubcontrollers);
      } catch (Exception e) {
      }
    }
  }

  //---------------------------------------------------------------
  private class MyActionListenerSubcontrollers implements ActionListener {

    //---------------------------------------------------------------
    public MyActionListenerSubcontrollers() {
    }

    //---------------------------------------------------------------
    public void actionPerformed(ActionEvent e) {
      // Disable events
      disableEvents();

      // Subcontrollers
      //-----------------------------------------
      int maximumGroups = 48;
      int currentGroup = 1;
      // Assigns consecutive group ranges. maximumGroups is the room left out of 48 and drops by
      // each requested count, and once one subcontroller gets zero groups every later one gets
      // zero too. Example with requests 10, 20, 30 and blank: subcontroller 1 gets 10 starting at
      // 1 (room 38), subcontroller 2 gets 20 starting at 11 (room 18), subcontroller 3 is cut to
      // 18 starting at 31 (room -12), and subcontroller 4 gets 0 and is removed.
      for (int i=0; i<4; ++i) {
        // The selected index equals the requested group count; the blank entry gives 0.
        int groups = tableSubcontrollers.getValueIndex(Shared.getMessage("Groups subcontroller") + " " + (i + 1));
        int newgroups = Math.max(0, Math.min(groups, maximumGroups));
        // Writes the clamped count back, so the combo shows what was actually applied.
        tableSubcontrollers.setValueIndex(Shared.getMessage("Groups subcontroller") + " " + (i + 1), newgroups);
        updateSubcontroller(i + 1, currentGroup, newgroups);

        // Next subcontroller
        maximumGroups -= groups;
        if (newgroups == 0)
          maximumGroups = 0;
        currentGroup += groups;
      }

      // Groups
      //-----------------------------------------
      // Groups
      int totalGroups = m_controllerConfiguration.ltrafficGroup.size();
      // Subcontrollers
      int totalGroupsSubcontrollers = 0;
      M_SubcontrollerConfiguration m_subcontrollerConfiguration;
      // Sums the groups now assigned to subcontrollers after the updates above.
      Iterator iterator = m_controllerConfiguration.lsubcontroller.iterator();
      while (iterator.hasNext()) {
        m_subcontrollerConfiguration = (M_SubcontrollerConfiguration) iterator.next();
        totalGroupsSubcontrollers += m_subcontrollerConfiguration.ltrafficGroup.size();
      }

      // Number of out of management groups
      int totalAdd = totalGroupsSubcontrollers - totalGroups;
      int totalRemove = totalGroups - totalGroupsSubcontrollers;

      // Brings the controller's group list to the subcontroller total: missing groups are appended
      // and extra ones are removed from the end. When the totals match, totalRemove is 0 and
      // nothing changes.
      if (totalAdd > 0) {
        // New groups are out of management
        for (int i=0; i<totalAdd; i++) {
          // Add a new group
          m_controllerConfiguration.addTrafficGroup();
        }
      } else {
        // Some groups are out of management
        for (int i=0; i<totalRemove; i++) {
          // Remove the latest group available
          m_controllerConfiguration.removeTrafficGroup(m_controllerConfiguration.ltrafficGroup.get(m_controllerConfiguration.ltrafficGroup.size() - 1));
        }
      }

      // Panel
      //-----------------------------------------
      // Enable events
      enableEvents();
      // Refreshes both tables from the updated model; reload detaches and reattaches the listener
      // itself.
      reload();
    }

    //---------------------------------------------------------------
    private void updateSubcontroller(int number, int firstGroup, int groups) {
      try {
        // Zero groups removes the subcontroller with this number. Otherwise the subcontroller is
        // added if absent and updateTrafficGroups receives the first group and the count. Model
        // failures are ignored, so the loop still goes on to the later subcontrollers.
        if (groups > 0) {
          // Update
          if (m_controllerConfiguration.getSubcontroller(number) == null)
            m_controllerConfiguration.addSubcontroller();
          m_controllerConfiguration.getSubcontroller(number).updateTrafficGroups(firstGroup, groups);
        } else {
          // Remove
          m_controllerConfiguration.removeSubcontroller(number);
        }
      } catch (Exception ex) {
      }
    }
  }
}
