/*
 * Shows full information for a set of users, one tab per user, each tab holding a
 * PanelDataUserInformation titled with the username. setSelectedUsers is the only method with
 * behaviour: it clears the tabs, fetches the User records for the given identifications in a
 * single request and builds one tab per returned user. The ArticPanel lifecycle methods all do
 * nothing.
 */
package art.client.GUI.components.window.permissions.management.devices;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.users.PanelDataUserInformation;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserIdentification;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PanelSelectedUsersInformation extends ArticPanel {

  private FlatTabbedPane flatTabbedPane;

  public PanelSelectedUsersInformation(ArticWindow window) {
    super(window);
    initialise();
  }

  private void initialise() {
    setLayout(new java.awt.BorderLayout());
    flatTabbedPane = new FlatTabbedPane();
    flatTabbedPane.allowTitleChange(false);
    add(flatTabbedPane, java.awt.BorderLayout.CENTER);

  }

  @Override
  public void reload() {
  }

  @Override
  public void grants() {
  }

  @Override
  public void help() {
  }

  @Override
  public void timer() {
  }

  @Override
  public void print() {
  }

  @Override
  public void edit(boolean value) {
  }

  @Override
  public void selection() {
  }

  @Override
  public void deselection() {
  }

  /**
   * Tabs are always removed first, so a null or empty list leaves the pane empty.
   */
  public void setSelectedUsers(List<UserIdentification> luserIdentification) {
    try {
      flatTabbedPane.removeAll();
      if (luserIdentification != null && luserIdentification.size() > 0) {
        List<String> luserStr = new ArrayList<>();
        // Only the username of each identification is used. Its other fields are ignored.
        luserIdentification.forEach((userIdentification) -> {
          luserStr.add(userIdentification.username);
        });
        // One getUsers call covers all names. Tabs follow the order of the returned array, not the
        // order of the input list.
        User[] luser = ((ControllerTransactions) Shared.model.getController(
                ControllerTransactions.class.getName())).getUsers(luserStr.toArray(new String[0]), 0L);
        for (User user : luser) {
          PanelDataUserInformation panelUserInformation = new PanelDataUserInformation(window);
          panelUserInformation.setRecord(user);
          flatTabbedPane.addTab(user.username, panelUserInformation);
        }
      }
    } catch (SerializationException ex) {
      // The error is only logged at INFO. Tabs removed above stay removed, so the pane is left
      // empty or partly filled.
      Logger.getLogger(PanelSelectedUsersInformation.class.getName()).log(Level.INFO, "", ex);
    }
  }
}
