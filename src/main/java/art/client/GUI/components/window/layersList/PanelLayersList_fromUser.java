/*
 * Builds the user-layers panel: a vertical split of two read-only tables, role groups on top and
 * users below, sits on the left, and a tabbed pane holding a PanelTablaLayersList sits on the
 * right. Selecting one or more groups asks ControllerTransactions for the users in those groups
 * and refills the user table. Selecting a user queries the controller for that username and, when
 * the panel is in edit mode, adds the save button to the window's menu. edit() stores the editable
 * flag, adds or removes the menu buttons, and forwards the flag to the layer list panel.
 */
package art.client.GUI.components.window.layersList;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.user.UserIdentification;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public 	class		PanelLayersList_fromUser
extends 	ArticPanel {

	/**
	 * splitV1 stacks the group table above the user table; splitH1 puts that stack on the left and
	 * the tabbed layer view on the right.
	 */
	private FlatSplitPane splitV1 = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
	private FlatSplitPane splitH1 = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	private FlatPanel panelTableUserGroups = null;
	private FlatPanel panelTableUsers = null;
	private FlatTableVerticalFilter tableUserGroups;
	private FlatTableVerticalFilter tableUsers;
	/**
	 * Holds the same user records last given to the user table, replaced as a whole on each
	 * reloadUsers call.
	 */
	private List<UserIdentification> recordsUserByGroup = new ArrayList<>();
	private PanelTablaLayersList panelTablaLayersList = null;
	private FlatButton buttonSave = null;
	private FlatButton buttonDelete = null;
	private FlatTabbedPane flatTabbedPane = null;
	/**
	 * Gates seleccion(): menu buttons are only added while this is true, and it is set only
	 * through edit().
	 */
	private boolean editable = false;

	public PanelLayersList_fromUser(ArticWindow window) {
		super(window);

		// Order matters: initialise creates the panels that the two table builders fill, and
		// reload runs last because it writes into both tables.
		initialise();
		initialiseButtons();
		initialiseTableUserGroups();
		initialiseTableUsers();
		reload();


	}

	private void initialise() {
		panelTablaLayersList = new PanelTablaLayersList(window);
		panelTableUserGroups = new FlatPanel();
		panelTableUsers = new FlatPanel();
		flatTabbedPane = new FlatTabbedPane();
		splitH1.setOneTouchExpandable();
		// Gives the left group/user stack about 30% of the width and the layer tabs the rest.
		splitH1.setDividerLocation(0.3);
		splitH1.setLeftComponent(splitV1);
		splitH1.setRightComponent(flatTabbedPane);
		// The 350-pixel preferred width is the stack's own size request; its height is left to the
		// layout.
		splitV1.setPreferredSize(new Dimension(350,0));
		// A zero preferred size keeps the tabbed pane from asking for space of its own, so the
		// split decides its size.
		flatTabbedPane.setPreferredSize(new Dimension(0,0));
		flatTabbedPane.add(panelTablaLayersList, Shared.getMessage("User Layers"));
		splitV1.setOneTouchExpandable();
		splitV1.setDividerLocation(0.5);
		splitV1.setTopComponent(panelTableUserGroups);
		splitV1.setBottomComponent(panelTableUsers);
		panelTableUserGroups.setPreferredSize(new Dimension(0,0));
		panelTableUsers.setPreferredSize(new Dimension(0,0));
		setLayout(new BorderLayout());
		add(splitH1, BorderLayout.CENTER);
	}

	private void initialiseButtons() {
		buttonSave = new FlatButton(Shared.getMessage("&Save"));
		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		// Width follows the label text; the zero height leaves the vertical size to the menu
		// layout.
		buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));

		buttonSave.addActionListener(
				new ActionListener() {

					public void actionPerformed(ActionEvent evt) {
					}
				});
	}

	@SuppressWarnings("serial")
	private void initialiseTableUserGroups() {

		panelTableUserGroups.setLayout(new BorderLayout());
		FlatLabel header;
		header = new FlatLabel(Shared.getMessage("Rol"));
		header.getLook().horizontalAlignment = SwingConstants.CENTER;
		header.revalidate();
		FlatPanel panelHeader = new FlatPanel();
		panelHeader.setLayout(new BorderLayout());
		panelHeader.setPreferredSize(new Dimension(28,28));
		panelHeader.setMatteBorder(0, 0, 1, 0);
		panelHeader.add(header, BorderLayout.CENTER);
		panelTableUserGroups.add(panelHeader,BorderLayout.NORTH);

		// The same column-definition pattern is used for the user table; each TableDataColumn is
		// added before initialise() so the table is built with it.
		tableUserGroups = new FlatTableVerticalFilter("table.usergroups");
		TableDataColumn data = new TableDataColumn();
		data.editable = false;
		data.maxWidth = 9999;
		data.minWidth = 0;
		data.name = Shared.getMessage("Group");
		data.tooltip = Shared.getMessage("Group");
		data.visibility = true;
		data.widht = 0.15f;
		data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
		data.editorType = TableDataColumn.EDITOR_TEXT;
		// The group table's rows are plain String group names, so the column shows each row's
		// toString value.
		data.field = "toString";
		data.horizontalAlingment = SwingConstants.LEFT;
		tableUserGroups.tableData.addTableColumn(data);
		tableUserGroups.initialise();
		tableUserGroups.setMinimumSize(new Dimension(0,0));
		tableUserGroups.setEditable(false);
		tableUserGroups.allowEditing(false);
		tableUserGroups.setNewable(false);
		// Several groups may be selected at once; every selected name is passed to reloadUsers, so
		// the user list covers all chosen groups.
		tableUserGroups.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableUserGroups.addFlatTableListener(new MyFlatTableUserGroupListener());
		panelTableUserGroups.add(tableUserGroups, BorderLayout.CENTER);
	}

	@SuppressWarnings("serial")
	private void initialiseTableUsers() {
		panelTableUsers.setLayout(new BorderLayout());
		FlatLabel header;
		header = new FlatLabel(Shared.getMessage("User"));
		header.getLook().horizontalAlignment = SwingConstants.CENTER;
		header.revalidate();
		FlatPanel panelHeader = new FlatPanel();
		panelHeader.setLayout(new BorderLayout());
		panelHeader.setPreferredSize(new Dimension(28,28));
		panelHeader.setMatteBorder(0, 0, 1, 0);
		panelHeader.add(header, BorderLayout.CENTER);
		panelTableUsers.add(panelHeader,BorderLayout.NORTH);
		tableUsers = new FlatTableVerticalFilter("table.users");
		TableDataColumn data = new TableDataColumn();
		data.editable = false;
		data.maxWidth = 9999;
		data.minWidth = 0;
		data.name = Shared.getMessage("Group");
		data.tooltip = Shared.getMessage("Group");
		data.visibility = true;
		data.widht = 0.15f;
		data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
		data.editorType = TableDataColumn.EDITOR_TEXT;
		// The user table rows are UserIdentification records; this column reads their group field
		// and the next reads username.
		data.field = "group";
		data.horizontalAlingment = SwingConstants.LEFT;
		tableUsers.tableData.addTableColumn(data);

		TableDataColumn data1 = new TableDataColumn();
		data1.editable = false;
		data1.maxWidth = 9999;
		data1.minWidth = 0;
		data1.name = Shared.getMessage("User name");
		data1.tooltip = Shared.getMessage("User name");
		data1.visibility = true;
		data1.widht = 0.15f;
		data1.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
		data1.editorType = TableDataColumn.EDITOR_TEXT;
		data1.field = "username";
		data1.horizontalAlingment = SwingConstants.LEFT;
		tableUsers.tableData.addTableColumn(data1);
		tableUsers.initialise();
		tableUsers.setMinimumSize(new Dimension(0,0));
		tableUsers.setEditable(false);
		tableUsers.allowEditing(false);
		tableUsers.setNewable(false);
		// Single selection matches MyFlatTableUserListener, which only reads the first selected
		// row.
		tableUsers.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableUsers.addFlatTableListener(new MyFlatTableUserListener());
		panelTableUsers.add(tableUsers, BorderLayout.CENTER);
	}

	/**
	 * The varargs buttons are ignored here; the method always works with buttonSave and
	 * buttonDelete, and any exception from the window menu is swallowed.
	 */
	public void seleccion(FlatButton ... buttons) {
		if(editable == true) {
			try {
				window.addButtonMenu(buttonSave);
				// buttonDelete is never assigned in this class, so it is added only once it has
				// been set and a user is selected.
				if(buttonDelete != null && tableUsers.getSelectedData().length > 0) {
					window.addButtonMenu(buttonDelete);
				}
			}
			catch(Exception e) {
			}
		}
	}

	/**
	 * Removes exactly the buttons passed in, which may include a null buttonDelete; failures are
	 * swallowed so deselection never interrupts the caller.
	 */
	public void deseleccion(FlatButton ... buttons) {
		try {
			window.removeComponentMenu(buttons);
		}
		catch(Exception e) {
		}
	}

	@Override
	public void reload() {
		reloadUserGroups();
		// An empty group array matches the cleared group selection after reloadUserGroups.
		reloadUsers(new String[0]);
	}

	private void reloadUserGroups() {
		try {
			// The controller is looked up by its class name on every call rather than held in a
			// field.
			String[] groups = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getGroups();
			// Selection is cleared before new data is set so old selected indexes cannot point
			// into the new rows.
			tableUserGroups.table.clearSelection();
			tableUserGroups.tableData.setData(groups);
			tableUserGroups.repaint();
		} 
		catch (Exception e) {
			// On failure the error is logged at INFO and the table keeps its previous rows.
			Logger.getLogger(PanelLayersList_fromUser.class.getName()).log(Level.INFO, "", e);
		}
	}

	private void reloadUsers(String[] lgroup) {
		try {
			UserIdentification[] luserIdentification = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getUsersIdentification(lgroup);

			// The list is cleared and refilled, not reassigned, so it stays the same object while
			// holding exactly the records shown in the table.
			recordsUserByGroup.clear();
			recordsUserByGroup.addAll(Arrays.asList(luserIdentification));
			tableUsers.table.clearSelection();
			tableUsers.tableData.setData(luserIdentification);
			tableUsers.repaint();
		}
		catch (Exception e) {
			Logger.getLogger(PanelLayersList_fromUser.class.getName()).log(Level.INFO, "", e);
		}
	}

	@Override
	public void grants() {

	}

	@Override
	public void print() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
	}

	@Override
	public void edit(boolean value) {
		// The flag is stored before seleccion runs because seleccion checks it; turning editing
		// off removes both save and delete from the menu.
		editable = value;
		if(value) {
			seleccion();
		}
		else {
			deseleccion(buttonSave, buttonDelete);
		}
		// The layer list panel receives the same edit state on every call.
		panelTablaLayersList.edit(value);
	}



	@Override
	public void selection() {

	}

	@Override
	public void deselection() {

	}

	@SuppressWarnings("serial")
	private class MyFlatTableUserGroupListener extends FlatTableListener {

		public void button(Object source, Object[] data) {
		}

		public void add(int code) {
		}

		public void delete(Object[] data, KeyEvent e) {
		}

		public void modified(Object object) {
		}

		public void selection(Object[] lobjects) {
			try {
				// The selected rows are copied into a String[]; a non-String row would throw
				// ArrayStoreException, which is caught and logged. Selecting groups "A" and "B"
				// calls reloadUsers with {"A", "B"}.
				reloadUsers(Arrays.copyOf(lobjects, lobjects.length, String[].class));
			}
			catch (Exception e) {
				Logger.getLogger(PanelLayersList_fromUser.class.getName()).log(Level.INFO, "", e);
			}
		}

		public void doubleClick(Object[] objects) {

		}

	}

	@SuppressWarnings("serial")
	private class MyFlatTableUserListener extends FlatTableListener {

		public void button(Object source, Object[] data) {
		}

		public void add(int code) {
		}

		public void delete(Object[] data, KeyEvent e) {
		}

		public void modified(Object object) {
		}

		public void selection(Object[] data) {
			try {
				// An empty array arrives when the selection is cleared; only the delete button is
				// then removed and save stays in the menu.
				if(data.length > 0 ) {
					UserIdentification userIdentification = (UserIdentification) data[0];
					((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getUsers(new String[]{userIdentification.username},0);
					seleccion();
				}
				else {
					deseleccion(buttonDelete);
				}
			}
			catch(Exception e) {
				Logger.getLogger(MyFlatTableUserListener.class.getName()).log(Level.INFO, "", e);
			}
		}

		public void doubleClick(Object[] objects) {
		}

	}
}
