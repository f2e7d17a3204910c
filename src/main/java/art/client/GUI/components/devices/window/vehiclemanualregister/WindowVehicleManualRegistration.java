/*
 * Builds a Swing window for manually registering a vehicle at a customs device and sends that
 * registration to the server. The Location combo drives changeLocation, which switches between a
 * parking mode (area type 1: plate plus vehicle type, priority and print) and a plate-or-ticket
 * mode (area type 3), and records the mode in isParkingSelected. Each field is given this window
 * and the name of a setter that writes into the one shared registration command. The Plate and
 * Ticket check boxes decide which text field is shown. The Send button checks the registration
 * against the current mode, invokes the device and reports the returned ticket or success flag in
 * a dialog.
 */
package art.client.GUI.components.devices.window.vehiclemanualregister;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.commands.CustomsCommandsVehicleManualRegistration;
import art.library.model.devices.rzeszow.customs.information.CustomsInformationArea;
import art.library.model.devices.rzeszow.customs.information.CustomsTicketInformationTicket;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;

/**
 * Window for {@link art.library.model.devices.rzeszow.customs.commands.CustomsCommandsVehicleManualRegistration}.
 */

public class WindowVehicleManualRegistration extends ArticWindow
{
  private FlatPanel                                    panel                 = null;
  private FlatTableInput                               tableInput            = null;
  private FlatButton                                   buttonSend            = null;
  private Device                                       device                = null;
  /**
   * Single command object filled in place by changeLocation and the setters, then sent as the
   * request body on every Send.
   */
  private CustomsCommandsVehicleManualRegistration     registration          = null;
  /**
   * Holds "Yes" after a type 1 area and "No" after a type 3 area; the Send check compares it
   * against these literals.
   */
  private String                                       isParkingSelected;
  private SimpleDateFormat                             dateFormat;
  
  /**
   * Constructor
   * @param device {@link art.library.model.devices.rzeszow.customs.Customs}
   */
       
  public WindowVehicleManualRegistration(Device device)
  {
    super();
    this.device = device;
    this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/customs.png"));
    this.setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
    // Must exist before initialise runs, because initialise calls changeLocation, which writes
    // vehicleType, priority, print and identifier into it.
    this.registration = new CustomsCommandsVehicleManualRegistration();
    this.initialise();
    this.reload();
  }
  
  /**
   * @see ArticWindow.java
   * @param value
   */

  @Override
  public void edit(boolean value)
  {
  }
  /**
   * @see ArticWindow.java
   */

  @Override
  public void help()
  {
  }
  
  /**
   * Initialise.
   */
       
  private void initialise()
  {
    // Used only to format the ticket's timeToLeave in the success dialog, as day/month/year with a
    // 24-hour time.
    this.dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    FlatPanel panel = new FlatPanel();
    
    this.buttonSend = new FlatButton(Shared.getMessage("&Send"));
    this.buttonSend.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/turn3.png"));
    // Width comes from the rendered label text, so translated labels of any length fit.
    this.buttonSend.setPreferredSize(new Dimension(this.buttonSend.getStringWidth(),0));
    this.buttonSend.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        try
        {
          // The send rule mirrors the area mode set by changeLocation: "No" (area type 3) requires
          // a plate or a ticket and no vehicle type or priority; "Yes" (area type 1) requires a
          // plate, no ticket, and both vehicle type and priority. isParkingSelected stays null if
          // the first area is neither type 1 nor type 3, and neither branch then matches.
          if (("No".equals(isParkingSelected)  && ((registration.ticketNumber != null && !registration.ticketNumber.isEmpty()) || (registration.plate != null && !registration.plate.isEmpty())) && registration.vehicleType == null && registration.priority == null)
            || ("Yes".equals(isParkingSelected)  &&  registration.ticketNumber == null && (registration.plate != null && !registration.plate.isEmpty()) && (registration.vehicleType != null &&  registration.priority != null )))
          {
            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service","customs"));
            parameters.addParameter(new InteropParameter("operation","setVehicleManualRegistration"));
            parameters.addParameter(new InteropParameter("language",Shared.configuration.general.language));
            parameters.addBodycontent(registration);
            // Only the parameters and the serialised registration are sent; the outcome is read
            // from the first element of the response value array.
            InteropResponse response = device.invoke("set",parameters,5000,Shared.isConnectionExternal);
            Object responseValue = response.getValue()[0];
            
            // A ticket result means the server issued a ticket. The dialog shows its relative
            // number and formatted time to leave, plus the translated server message when one is
            // present.
            if (responseValue instanceof CustomsTicketInformationTicket)
            {
              if(response.getMessage() != null && !response.getMessage().isEmpty()){
                CustomsTicketInformationTicket customsTicketInformationTicket = ((CustomsTicketInformationTicket)response.getValue()[0]);
                  FlatDialog.showDialog(WindowVehicleManualRegistration.this,Shared.getMessage("Information"),(
                          Shared.getMessage("Number") +": "+ customsTicketInformationTicket.relativeNumber + "\n"+
                          Shared.getMessage("Time to leave") +": "+ dateFormat.format(customsTicketInformationTicket.timeToLeave) + "\n" +
                          Shared.getMessage("Vehicle was registered correctly")+"\n" + Shared.getMessage(response.getMessage())
                        ),
                        true,
                        (byte)0);
              }else{
                CustomsTicketInformationTicket customsTicketInformationTicket = ((CustomsTicketInformationTicket)response.getValue()[0]);
                  FlatDialog.showDialog(WindowVehicleManualRegistration.this,Shared.getMessage("Information"),(
                          Shared.getMessage("Number") +": "+ customsTicketInformationTicket.relativeNumber + "\n"+
                          Shared.getMessage("Time to leave") +": "+ dateFormat.format(customsTicketInformationTicket.timeToLeave) + "\n" +
                          Shared.getMessage("Vehicle was registered correctly")
                        ),
                        true,
                        (byte)0);
              }
            }
            else if ((boolean)responseValue)
              FlatDialog.showDialog(WindowVehicleManualRegistration.this,Shared.getMessage("Information"),(
                Shared.getMessage("Plate") + ": "+ registration.plate + " " + Shared.getMessage("Vehicle was registered correctly")),
                true,
                (byte)0);
            else
              FlatDialog.showDialog(WindowVehicleManualRegistration.this,Shared.getMessage("Error"),(
                Shared.getMessage("Plate") + ": "+ registration.plate + " " + Shared.getMessage("Error registering vehicle")),
                true,
                (byte)3);
          }
          else
          {
            // Reached when the fields do not satisfy the rule of the current mode, for example a
            // type 3 area with both plate and ticket empty.
            FlatDialog.showDialog(WindowVehicleManualRegistration.this,Shared.getMessage("Information"),Shared.getMessage("Please complete all fields"),true,(byte)0);
          }
        }
        catch (SerializationException e)
        {
          FlatDialog.showDialog(WindowVehicleManualRegistration.this,Shared.getMessage("Error"),e.getMessage(),true,(byte)3);
        }
      }
    });
    
    this.addButtonSeparator();
    this.addButtonMenu(new FlatButton[]{this.buttonSend});
    
    this.tableInput = new FlatTableInput(200);
    this.tableInput.addTitle(Shared.getMessage("Vehicle"),22);
    // The items are the device's CustomsInformationArea objects, which is why changeLocation can
    // cast its argument to that type.
    this.tableInput.addComboBox(Shared.getMessage("Location"),((Customs)this.device).getDeviceInformation().larea.toArray(),22);
    // Creates a text field with a check box as its name component; the check box is fetched later
    // with getComponentName.
    this.tableInput.addTextFieldCheck(Shared.getMessage("Plate"),20,52);
    FlatTextField plate = ((FlatTextField)this.tableInput.getComponentValue(Shared.getMessage("Plate")));
    plate.getLook().font = new Font("Verdana",Font.BOLD,36);
    plate.getLook().horizontalAlignment = JLabel.CENTER;
    plate.revalidate();
    
    // The ticket field only accepts numbers from 0 to 9999.
    this.tableInput.addNumericTextFieldCheck(Shared.getMessage("Ticket"),0.0,9999.0,52);    
    FlatTextField ticket = ((FlatTextField)this.tableInput.getComponentValue(Shared.getMessage("Ticket")));
    ticket.getLook().font = new Font("Verdana",Font.BOLD,36);
    ticket.getLook().horizontalAlignment = JLabel.CENTER;
    ticket.revalidate();
    
    // The first item of each combo is its initial selection: Car, No priority and Yes for print.
    // changeLocation copies these into the registration for type 1 areas, so the stored values are
    // translated strings.
    this.tableInput.addComboBox(Shared.getMessage("Vehicle Type"),new String[]{Shared.getMessage("Car"),Shared.getMessage("Truck")});
    this.tableInput.addComboBox(Shared.getMessage("Priority"),new String[]{Shared.getMessage("No"),Shared.getMessage("Yes")});
    this.tableInput.addComboBox(Shared.getMessage("Print"),new String[]{Shared.getMessage("Yes"),Shared.getMessage("No")});
    this.tableInput.setField(Shared.getMessage("Location"),this,"changeLocation");
    this.tableInput.setField(Shared.getMessage("Plate"),this,"setPlate");
    this.tableInput.setField(Shared.getMessage("Ticket"),this,"setTicketNumber");
    this.tableInput.setField(Shared.getMessage("Vehicle Type"),this,"setVehicleType");
    this.tableInput.setField(Shared.getMessage("Priority"),this,"setPriority");
    this.tableInput.setField(Shared.getMessage("Print"),this,"setPrinter");
    

    // Grouping the two check boxes makes Plate and Ticket mutually exclusive. Each change fires
    // selectionType so that only the matching text field stays visible.
    ButtonGroup group = new ButtonGroup();
    FlatCheckBox plateCheckBox = (FlatCheckBox)this.tableInput.getComponentName(Shared.getMessage("Plate"));
    FlatCheckBox ticketCheckBox = (FlatCheckBox)this.tableInput.getComponentName(Shared.getMessage("Ticket"));
    plateCheckBox.setText("Plate","Plate");
    ticketCheckBox.setText("Ticket","Ticket");
    
    plateCheckBox.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        selectionType();
      }
    });

    ticketCheckBox.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        selectionType();
      }
    });
    
    group.add(plateCheckBox);
    group.add(ticketCheckBox);
    // Plate mode is the starting state and Ticket starts disabled. The explicit selectionType call
    // syncs field visibility whatever the listeners did.
    plateCheckBox.setSelected(true);
    ticketCheckBox.setEnabled(false);
    this.tableInput.setVisible(Shared.getMessage("Ticket"),false);
    this.selectionType();

    // Applies the first area so the mode, visible rows and registration identifier are set before
    // the user interacts. An empty area list would make get(0) throw.
    this.changeLocation(((Customs)this.device).getDeviceInformation().larea.get(0));
        
    this.tableInput.setEditable(true);
    this.tableInput.revalidate();

    panel.setLayout(new BorderLayout());
    panel.add(this.tableInput.getScrollPane());
    // The extra pixel on top of the table height sets the window content height to the full input
    // table.
    panel.setPreferredSize(new Dimension(0,this.tableInput.getDimensionHeight() + 1));
    this.setContent(panel);
  } 
  
  /**
   * Get {@link art.library.model.devices.rzeszow.customs.Customs}
   * @return Customs
   */
       
  public Device getCustoms()
  {
    return this.device;
  }
  
  /**
   * Change location
   * @param o Location
   */
      
  private void changeLocation(Object o)
  {
    CustomsInformationArea customsInformationArea = ((CustomsInformationArea)o);
    FlatCheckBox plateCheckBox = (FlatCheckBox)this.tableInput.getComponentName(Shared.getMessage("Plate"));
    // The check boxes are renamed to their translated labels each time the location changes.
    plateCheckBox.setName(Shared.getMessage("Plate"));
    FlatCheckBox ticketCheckBox = (FlatCheckBox)this.tableInput.getComponentName(Shared.getMessage("Ticket"));
    ticketCheckBox.setName(Shared.getMessage("Ticket"));

    // Area type 1: parking, registration by plate with vehicle type, priority and print
    if (customsInformationArea.type == 1)
    {
      this.isParkingSelected = "Yes";
      tableInput.setVisible(Shared.getMessage("Ticket"),false);
      plateCheckBox.setEnabled(true);
      ticketCheckBox.setEnabled(false);
      plateCheckBox.setSelected(true);
      this.tableInput.setVisible(Shared.getMessage("Vehicle Type"),true);
      this.tableInput.setVisible(Shared.getMessage("Priority"),true);
      this.tableInput.setVisible(Shared.getMessage("Print"),true);
      this.tableInput.getComponentName(Shared.getMessage("Vehicle Type")).setEnabled(true);
      this.tableInput.getComponentName(Shared.getMessage("Priority")).setEnabled(true);
      this.tableInput.getComponentName(Shared.getMessage("Print")).setEnabled(true);
      // Copies the current combo selections so that vehicleType and priority are non-null, as the
      // "Yes" send rule requires. The ticket number is not cleared here, but the setters below
      // clear it.
      this.registration.vehicleType = ((FlatComboBox)this.tableInput.getComponentValue(Shared.getMessage("Vehicle Type"))).getSelectedItem().toString();
      this.registration.priority = ((FlatComboBox)this.tableInput.getComponentValue(Shared.getMessage("Priority"))).getSelectedItem().toString();
      this.registration.print = ((FlatComboBox)this.tableInput.getComponentValue(Shared.getMessage("Print"))).getSelectedItem().toString();
    }
    // Area type 3: registration by plate or ticket only
    else if (customsInformationArea.type == 3)
    {
      this.isParkingSelected = "No";
      plateCheckBox.setEnabled(true);
      ticketCheckBox.setEnabled(true);
      this.tableInput.setVisible(Shared.getMessage("Vehicle Type"),false);
      this.tableInput.setVisible(Shared.getMessage("Priority"),false);
      this.tableInput.setVisible(Shared.getMessage("Print"),false);
      this.tableInput.getComponentName(Shared.getMessage("Vehicle Type")).setEnabled(false);
      this.tableInput.getComponentName(Shared.getMessage("Priority")).setEnabled(false);
      this.tableInput.getComponentName(Shared.getMessage("Print")).setEnabled(false);
      
      // Clearing these is required because the "No" send rule accepts only a null vehicle type and
      // priority.
      this.registration.vehicleType = null;
      this.registration.priority = null;
      this.registration.print = null;
    }
    
    // Set for every area type. An area whose type is neither 1 nor 3 changes only the identifier
    // and keeps the previous mode and row visibility.
    this.registration.identifier = customsInformationArea.name;
    this.tableInput.repaint();   
  }
  
  /**
   * Shows the text field of the selected identifier kind and blanks the other. For example,
   * choosing Ticket hides Plate and sets its text to "".
   */
  private void selectionType(){
    boolean isPlateSelected = ((FlatCheckBox)this.tableInput.getComponentName(Shared.getMessage("Plate"))).isSelected();
    this.tableInput.setVisible(Shared.getMessage("Plate"),isPlateSelected);
    this.tableInput.setVisible(Shared.getMessage("Ticket"), !isPlateSelected);
    if(isPlateSelected){
      this.tableInput.setValue(Shared.getMessage("Ticket"), "");
    }else{
      this.tableInput.setValue(Shared.getMessage("Plate"), "");
    }
  }

  /**
   * Set plate
   * @param plate Plate
   */

  private void setPlate(String plate)
  {
    // Stored upper-cased, so "ab123" is sent as "AB123". Clearing the ticket keeps the request to
    // a single identifier.
    this.registration.plate = plate.toUpperCase();
    this.registration.ticketNumber = null;
  }

  private void plateToUpperCase(String plate)
  {
  }

  /**
   * Set ticket number
   * @param ticketN Ticket
   */

  private void setTicketNumber(String ticketN)
  {
    // Clearing the plate mirrors setPlate, so the "No" rule sees only one of the two identifiers.
    this.registration.ticketNumber = ticketN;
    this.registration.plate = null;
  }

  /**
   * Set vehicle type
   * @param type Vehicle type
   */

  private void setVehicleType(String type){
    this.registration.vehicleType = type;
    // The "Yes" rule requires ticketNumber to be null, so each parking-field setter clears any
    // ticket left from a type 3 area.
    this.registration.ticketNumber = null;
  }

  /**
   * Set vehicle priority
   * @param value Priority vehicle
   */

  private void setPriority(String value){
    this.registration.priority = value;
    this.registration.ticketNumber = null;
  }

  /**
   * Set printer
   * @param value
   */

  private void setPrinter(String value){
    this.registration.print = value;
    this.registration.ticketNumber = null;
  }
}
