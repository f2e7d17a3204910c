/*
 * Provides an edit form for one User, built as a FlatTableInput whose rows are created once in a
 * fixed order and addressed by their translated labels. setRecord takes the object returned by
 * Serialization.clone for the given user, binds most rows to named properties of it or of its
 * device information, and then loads the current values into the table. getRecord returns that
 * same working object and stores the Confirm Password text, which isPasswordConfirmed compares
 * later, so getRecord must run before isPasswordConfirmed. Each label is passed through
 * Shared.getMessage everywhere it is used, so the same key text must appear in the add, setField,
 * setValue and setEditable calls.
 */
package art.client.GUI.components.window.users;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;

import javax.swing.SwingConstants;

public class PanelDataUserInformation extends ArticPanel
{
	/**
	 * Formats creation timestamps as day/month/year with a 24-hour time; one instance is kept for
	 * the life of the panel.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	private FlatTableInput tableUserEdit = null;
	
	/**
	 * Working copy set by setRecord; getRecord returns this reference itself.
	 */
	private User record;
	/**
	 * Stays null until getRecord runs, so before that isPasswordConfirmed is false for any
	 * non-null password.
	 */
	private String confirmPassword = null;

	
	//******************************************************
	//CONSTRUCTOR
	//******************************************************

	public PanelDataUserInformation(ArticWindow window)
	{
		super(window);
		initialise();
		initialisePanelUserEdit();
	}

	
	//******************************************************
	//PRIVATE METHODS
	//******************************************************
	
	private void initialise()
	{
		//layout
		setLayout(new BorderLayout());
	}
	
	private void initialisePanelUserEdit()
	{
		FlatPanel panelHeader = new FlatPanel();
		panelHeader.setLayout(new BorderLayout());
		// Fixed 28-pixel header whose one-pixel bottom matte border separates it from the table.
		panelHeader.setPreferredSize(new Dimension(28, 28));
		panelHeader.setMatteBorder(0, 0, 1, 0);
		FlatLabel header = new FlatLabel(Shared.getMessage("Edit"));
		header.getLook().horizontalAlignment = SwingConstants.CENTER;
		header.revalidate();
		panelHeader.add(header, BorderLayout.CENTER);
		
		//settings table
		tableUserEdit = new FlatTableInput(150);
		tableUserEdit.addTitle(Shared.getMessage("User"));
		tableUserEdit.addCheckBox(Shared.getMessage("Group manager"), Shared.getMessage("Yes"), Shared.getMessage("No"));
		tableUserEdit.addTextField(Shared.getMessage("Group"), (short)256);
		tableUserEdit.addTextField(Shared.getMessage("User name"), (short)256);
		// Confirm Password never gets a setField binding, so its text lives only in the table
		// until getRecord reads it.
		tableUserEdit.addPasswordField(Shared.getMessage("Password"), (short)1024);
		tableUserEdit.addPasswordField(Shared.getMessage("Confirm Password"), (short)1024);
		tableUserEdit.addTitle(Shared.getMessage("Information"));
		tableUserEdit.addTextField(Shared.getMessage("Name"), (short)256);
		tableUserEdit.addTextField(Shared.getMessage("Surname"), (short)256);
		tableUserEdit.addTextField(Shared.getMessage("Email"), (short)256);
		tableUserEdit.addNumericTextField(Shared.getMessage("Phone"), 0, 0);
		tableUserEdit.addTextField(Shared.getMessage("Company"), (short)256);
		tableUserEdit.addTextField(Shared.getMessage("Job title"), (short)256);
		tableUserEdit.addTextField(Shared.getMessage("Address"), (short)256);
		tableUserEdit.addTextField(Shared.getMessage("Description"));
		tableUserEdit.addCheckBox(Shared.getMessage("Enabled"), Shared.getMessage("Active"), Shared.getMessage("Inactive"));
		// Creation Date has no binding either; it only shows the string from getCreationDate and
		// is locked by edit.
		tableUserEdit.addTextField(Shared.getMessage("Creation Date"));
		
		//clear record
		clearRecord();
		
		//add
		add(panelHeader, BorderLayout.NORTH);
		add(tableUserEdit.getScrollPane(), BorderLayout.CENTER);
	}
	
	
	//******************************************************
	//PUBLIC METHODS
	//******************************************************
	
	public void clearRecord()
	{
		// A blank user with an empty username and fresh UserInformation, so every row shows an
		// empty or default value.
		User user = new User("");
		
		//user information
		user.information = new UserInformation();
		
		//set record
		setRecord(user);
	}
	
	public void setRecord(User user)
	{
		// The bindings and values below use the object returned by Serialization.clone, not the
		// argument, and missing information is filled with a new UserInformation so that the rest
		// of the form, such as getCreationDate, can read it.
		this.record = (User) Serialization.clone(user);

		//user information
		if(record.information == null)
		{
			//create new
			record.information = new UserInformation();
		}
						
		//user
		tableUserEdit.setField(Shared.getMessage("Group manager"), record.getDeviceInformation(), "groupManager");
		tableUserEdit.setField(Shared.getMessage("Group"), record.getDeviceInformation(), "group");
		// User name binds to the record itself; most other rows bind to properties of its device
		// information.
		tableUserEdit.setField(Shared.getMessage("User name"), record, "username");
		tableUserEdit.setField(Shared.getMessage("Password"), record.getDeviceInformation(), "password");
		tableUserEdit.setField(Shared.getMessage("Name"), record.getDeviceInformation(), "name");
		tableUserEdit.setField(Shared.getMessage("Surname"), record.getDeviceInformation(), "surname");
		tableUserEdit.setField(Shared.getMessage("Email"), record.getDeviceInformation(), "email");
		tableUserEdit.setField(Shared.getMessage("Phone"), record.getDeviceInformation(), "phone");
		tableUserEdit.setField(Shared.getMessage("Company"), record.getDeviceInformation(), "company");
		tableUserEdit.setField(Shared.getMessage("Job title"), record.getDeviceInformation(), "jobTitle");
		tableUserEdit.setField(Shared.getMessage("Address"), record.getDeviceInformation(), "address");
		tableUserEdit.setField(Shared.getMessage("Description"), record.getDeviceInformation(), "description");
		// Enabled is bound to this panel under the name setUserEnabled, so toggling it goes
		// through record.setAlarm rather than a plain field.
		tableUserEdit.setField(Shared.getMessage("Enabled"), this, "setUserEnabled");

		//set values
		tableUserEdit.setValue(Shared.getMessage("Group manager"), record.getDeviceInformation().groupManager);
		tableUserEdit.setValue(Shared.getMessage("Group"), record.getDeviceInformation().group);
		tableUserEdit.setValue(Shared.getMessage("User name"), record.username);
		tableUserEdit.setValue(Shared.getMessage("Password"), record.getDeviceInformation().password);
		// Confirm Password starts equal to the stored password, so a form whose password is left
		// unchanged passes isPasswordConfirmed.
		tableUserEdit.setValue(Shared.getMessage("Confirm Password"), record.getDeviceInformation().password);
		tableUserEdit.setValue(Shared.getMessage("Name"), record.getDeviceInformation().name);
		tableUserEdit.setValue(Shared.getMessage("Surname"), record.getDeviceInformation().surname);
		tableUserEdit.setValue(Shared.getMessage("Email"), record.getDeviceInformation().email);
		tableUserEdit.setValue(Shared.getMessage("Phone"), record.getDeviceInformation().phone);
		tableUserEdit.setValue(Shared.getMessage("Company"), record.getDeviceInformation().company);
		tableUserEdit.setValue(Shared.getMessage("Job title"), record.getDeviceInformation().jobTitle);
		tableUserEdit.setValue(Shared.getMessage("Address"), record.getDeviceInformation().address);
		tableUserEdit.setValue(Shared.getMessage("Description"), record.getDeviceInformation().description);
		// Shown as enabled when there are no alarms or alarm_disabled is 0; for example,
		// alarm_disabled 1 shows Inactive.
		tableUserEdit.setValue(Shared.getMessage("Enabled"), (record.alarms == null || record.alarms.alarm_disabled == 0));
		tableUserEdit.setValue(Shared.getMessage("Creation Date"), getCreationDate());
	}
	
	public User getRecord()
	{
		// Apart from the Confirm Password snapshot, nothing is read back from the table here; the
		// returned object is record itself.
		User user = record;
		
		//read confirm password
		confirmPassword = (String) tableUserEdit.getValue(Shared.getMessage("Confirm Password"));
		
		return user;
	}
	
	public boolean isPasswordConfirmed(User user)
	{
		// True only for a non-null user whose device password equals the stored confirmation; for
		// example, "abc" against "abd" gives false.
		return (user != null && user.getDeviceInformation().password.equals(confirmPassword));
	}
	
	
	//******************************************************
	//METHODS
	//******************************************************
	
	@Override
	public void reload(){}
	
	/**
	 * Lifecycle hooks this form does not use are left empty.
	 */
	@Override
	public void grants(){}
	
	@Override
	public void help(){}
	
	@Override
	public void timer(){}
	
	@Override
	public void print(){}
	
	@Override
	public void edit(boolean value)
	{
		// Every bound row plus Confirm Password follows value; Creation Date is then forced
		// read-only whatever value is.
		tableUserEdit.setEditable(Shared.getMessage("Group manager"), value);
		tableUserEdit.setEditable(Shared.getMessage("Group"), value);
		tableUserEdit.setEditable(Shared.getMessage("User name"), value);
		tableUserEdit.setEditable(Shared.getMessage("Password"), value);
		tableUserEdit.setEditable(Shared.getMessage("Confirm Password"), value);
		tableUserEdit.setEditable(Shared.getMessage("Name"), value);
		tableUserEdit.setEditable(Shared.getMessage("Surname"), value);
		tableUserEdit.setEditable(Shared.getMessage("Email"), value);
		tableUserEdit.setEditable(Shared.getMessage("Phone"), value);
		tableUserEdit.setEditable(Shared.getMessage("Company"), value);
		tableUserEdit.setEditable(Shared.getMessage("Job title"), value);
		tableUserEdit.setEditable(Shared.getMessage("Address"), value);
		tableUserEdit.setEditable(Shared.getMessage("Description"), value);
		tableUserEdit.setEditable(Shared.getMessage("Enabled"), value);
		
		//not editable
		tableUserEdit.setEditable(Shared.getMessage("Creation Date"), false);
	}
	
	@Override
	public void selection(){}
	
	@Override
	public void deselection(){}
	
	
	//******************************************************
	//TABLE INPUT MODEL GETTER AND SETTER METHODS
	//******************************************************
	
	private void setUserEnabled(boolean enabled)
	{
		// Stored inverted: enabling clears the alarm_disabled flag and disabling sets it, which
		// matches how setRecord reads it back.
		record.setAlarm("alarm_disabled", !enabled);
	}
	
	private String getCreationDate()
	{
		try
		{
			// A timestamp of 0 or less means unset and shows as an empty string, for example 0
			// gives ""; a positive value is formatted as epoch milliseconds, and any exception
			// while reading or formatting also gives an empty string.
			if(record.information.getCreationTimestamp() <= 0)
			{
				return("");
			}
			else return(sdf.format(record.information.getCreationTimestamp()));
		}
		catch(Exception ex)
		{
			return("");
		}
	}
}
