/*
 * Builds the Swing panel where an operator picks one action for a variable message sign (a message
 * sequence, configuration, turn off, reset or liberate) and turns the inputs into a
 * VmsGeneralCommands object. A column of exclusive toggle buttons switches the cards of a
 * CardLayout and records the chosen card in selectedButton. Each card's inputs write into their
 * own holder object: the Message card into messageVmsCommands and the message panels, the
 * Configuration card into configVmsCommands, and the Turn Off card into a priority combo.
 * getCommands reads selectedButton and copies the matching values into vmsCommands. sendActions
 * should be called after getCommands, because it checks that object against an untouched default
 * before the caller sends it.
 */
package art.client.GUI.components.devices.window.vms.general.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.vms.general.actions.messages.PanelMessage;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelVmsGeneralCommandsMessages extends ArticPanel
{
  /**
   * Source of the device information: its size, resolution and maximum message count set the popup
   * entries, the grid shape and each message panel.
   */
  private VmsGeneral vmsGeneral = null;
  /**
   * Holds one panel per message slot of the current layout. The list index equals the slot index
   * given to each PanelMessage, and the message button handler parses that index back to look up
   * the panel.
   */
  public List<PanelMessage> lpanelMessage = null;
  /**
   * Set to the last slot whose message button was pressed, just before the listener is asked to
   * open it.
   */
  private PanelMessage panelMessageSelected = null;
  public FlatTableInput tableCommands = null;
  private PanelVmsMessagesListener listener = null;

  /**
   * Each toggle button's name is the key of its card in panelGeneral, so the shared listener can
   * pass the name straight to showCardPanel.
   */
  public FlatToggleButton buttonMessage, buttonReset, buttonConfiguration,
          buttonTurnOff, buttonLayoutMessages, buttonLiberate;

  private ActionListener listenerButtonsActions = null;
  /**
   * Card key shown last, one of MESSAGE, CONFIGURATION, TURNOFF, RESET or LIBERATE. getCommands
   * uses it to decide which fields to fill.
   */
  private String selectedButton;
  private FlatPanel panelGeneral;
  private FlatPanel panelCenterMessages;

  /**
   * Output object. getCommands fills it in place, so a caller that passed it in sees the result.
   * When null was passed, initialise makes a private one.
   */
  private VmsGeneralCommands vmsCommands;

  /**
   * Receives the values of the Configuration card. updateCommandConfiguration copies its fields
   * into vmsCommands.
   */
  private VmsGeneralCommands configVmsCommands = new VmsGeneralCommands();

  /**
   * Receives timeout and brightness from the Message card and supplies the message sequence
   * trimmed by the layout. setMessageVmsCommands can replace it.
   */
  public VmsGeneralCommands messageVmsCommands = new VmsGeneralCommands();

  /**
   * Never written in this class. It gives the reset value for brightness and is the "nothing
   * selected" baseline that sendActions compares against.
   */
  private VmsGeneralCommands defaultCommands = new VmsGeneralCommands();
  private FlatToast toast = new FlatToast();

  public FlatTableInput tableCommandsMessages;
  /**
   * Number of message slots, from 1 to 4. It starts at 2 and changes only through the layout
   * popup.
   */
  private int currentLayoutMessage = 2;

  /**
   * Table of the Turn Off card; its only row is the turn-off priority combo.
   */
  private FlatTableInput table1;

  public PanelVmsGeneralCommandsMessages(VmsGeneral vmsGeneral, VmsGeneralCommands vmsCommands,
          PanelVmsMessagesListener listener)
  {
    this.vmsGeneral = vmsGeneral;
    this.vmsCommands = vmsCommands;
    // The listener must be set before initialise, because building the message panels hands it to
    // each PanelMessage.
    setListener(listener);
    initialise();
  }

  public void initialise()
  {
    // A null argument is replaced so that getCommands and updateCommandSequence always have an
    // object to write into.
    if (this.vmsCommands == null)
    {
      vmsCommands = new VmsGeneralCommands();
    }
    // Must exist before getPanelMessage runs below, since reloadLayoutPanelCenterMessages clears
    // and fills this list.
    lpanelMessage = new LinkedList<>();
    this.buttonLayoutMessages = new FlatToggleButton(Shared.getMessage("&Layout messages"));
    this.buttonLayoutMessages.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/display.png"));
    this.buttonLayoutMessages.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        // The popup is rebuilt on every click, so its check mark always follows
        // currentLayoutMessage. With maximumMessages of 3 it offers x1, x2 and x3.
        FlatPopupMenu popupLayoutMessages = new FlatPopupMenu();
        // Builds one entry for each possible message count of the device, from 1 to
        // maximumMessages but no more than the 4 layouts drawn, and checks the entry for the current layout.
        for (int layoutMessageIndex = 1; layoutMessageIndex <= Math.min(vmsGeneral.getDeviceInformation().maximumMessages, 4); layoutMessageIndex++)
        {
          FlatMenuItemCheck item = new FlatMenuItemCheck(Shared.getMessage(String.valueOf(layoutMessageIndex)));
          item.setText("x" + layoutMessageIndex);
          item.setName(String.valueOf(layoutMessageIndex));
          if (layoutMessageIndex == currentLayoutMessage)
          {
            item.setSelected(true);
          }
          item.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent event)
            {
              FlatMenuItemCheck item = (FlatMenuItemCheck) event.getSource();
              // The item name holds the slot count set above. Choosing "x3" sets
              // currentLayoutMessage to 3 and rebuilds the grid with three panels.
              currentLayoutMessage = Integer.parseInt(item.getName());
              reloadLayoutPanelCenterMessages(currentLayoutMessage);
            }
          });
          popupLayoutMessages.add(item);
        }
        // Assumes the root is a FlatWindow. The point is converted into window coordinates so the
        // popup opens just below the button, offset by its height.
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelVmsGeneralCommandsMessages.this);
        Point p = SwingUtilities.convertPoint(buttonLayoutMessages, 0, buttonLayoutMessages.getY(), window);
        popupLayoutMessages.show(window, p.x, p.y + buttonLayoutMessages.getHeight());
      }
    });

    //buttons listener
    listenerButtonsActions = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        // The button name doubles as the card key, so one listener serves all five buttons.
        String buttonSelected = ((FlatToggleButton) event.getSource()).getName();
        showCardPanel(buttonSelected);
      }
    };

    // Left Panel
    FlatPanel panelLeft = new FlatPanel();
    // Before this panel is laid out its width is 0. The resize listener below recomputes a quarter
    // of the outer width each time panelLeft is resized.
    panelLeft.setPreferredSize(new Dimension(this.getWidth() / 4, 0));
    panelLeft.addComponentListener(new ComponentAdapter()
    {
      @Override
      public void componentResized(ComponentEvent e)
      {
        try
        {
          // Reads the outer panel's width, not panelLeft's own, so the left column stays at one
          // quarter of the whole panel.
          panelLeft.setPreferredSize(new Dimension(
                  PanelVmsGeneralCommandsMessages.this.getWidth() / 4, 0));
          panelLeft.revalidate();
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    });

    FlatPanel panelLeftButtonsContainer = new FlatPanel();

    //Title "Actions"
    FlatPanel panelTitlePosition = new FlatPanel();
    panelTitlePosition.setRaisedBorder(0, 0, 1, 1);
    panelTitlePosition.setLayout(new BorderLayout());
    FlatTitle title = new FlatTitle(Shared.getMessage("Actions"), 26);
    panelTitlePosition.add(title, BorderLayout.CENTER);
    panelTitlePosition.setPreferredSize(new Dimension(0, 28));
    panelTitlePosition.revalidate();

    //buttons group
    FlatPanel panelButtonPosition = new FlatPanel();
    panelButtonPosition.setRaisedBorder(0, 0, 0, 1);
    // Five rows, one per action button. The visual order is set by the add calls further down, not
    // by the ButtonGroup order.
    panelButtonPosition.setLayout(new GridLayout(5, 1));
    // The group keeps exactly one action selected. So when Liberate is selected, the Message and
    // Turn Off checks in getCommandPriority are both false.
    ButtonGroup buttonGroup = new ButtonGroup();

    buttonMessage = new FlatToggleButton(Shared.getMessage("Message"));
    buttonMessage.setSelected(true);
    buttonMessage.setName("MESSAGE");
    // Matches the button selected above, so getCommands works even if no button is ever clicked.
    selectedButton = "MESSAGE";
    buttonMessage.addActionListener(listenerButtonsActions);

    buttonConfiguration = new FlatToggleButton(Shared.getMessage("Configuration"));
    buttonConfiguration.setSelected(false);
    buttonConfiguration.setName("CONFIGURATION");
    buttonConfiguration.addActionListener(listenerButtonsActions);

    buttonTurnOff = new FlatToggleButton(Shared.getMessage("Turn Off"));
    buttonTurnOff.setSelected(false);
    buttonTurnOff.setName("TURNOFF");
    buttonTurnOff.addActionListener(listenerButtonsActions);

    buttonReset = new FlatToggleButton(Shared.getMessage("Reset"));
    buttonReset.setSelected(false);
    buttonReset.setName("RESET");
    buttonReset.addActionListener(listenerButtonsActions);

    buttonLiberate = new FlatToggleButton(Shared.getMessage("Liberate VMS"));
    buttonLiberate.setSelected(false);
    buttonLiberate.setName("LIBERATE");
    buttonLiberate.addActionListener(listenerButtonsActions);

    buttonGroup.add(buttonMessage);
    buttonGroup.add(buttonConfiguration);
    buttonGroup.add(buttonTurnOff);
    buttonGroup.add(buttonReset);
    buttonGroup.add(buttonLiberate);

    // Visual order from top: Message, Configuration, Liberate, Turn Off, Reset.
    panelButtonPosition.add(getPanelButton(buttonMessage));
    panelButtonPosition.add(getPanelButton(buttonConfiguration));
    panelButtonPosition.add(getPanelButton(buttonLiberate));
    panelButtonPosition.add(getPanelButton(buttonTurnOff));
    panelButtonPosition.add(getPanelButton(buttonReset));

    panelButtonPosition.setPreferredSize(new Dimension(0, 0));

    panelLeftButtonsContainer.setLayout(new BorderLayout());
    panelLeftButtonsContainer.add(panelTitlePosition, BorderLayout.NORTH);
    panelLeftButtonsContainer.add(panelButtonPosition, BorderLayout.CENTER);

    // End Left Panel
    panelLeft.setLayout(new GridLayout(1, 1));
    panelLeft.add(panelLeftButtonsContainer);

    // Right Panel
    panelGeneral = new FlatPanel();

    FlatPanel panelMessage = this.getPanelMessage();
    FlatPanel panelConfiguration = this.getPanelConfiguration();
    FlatPanel panelOff = this.getPanelOff();
    // The Reset and Liberate cards hold no inputs. Choosing them only changes selectedButton, and
    // getCommands reads the rest from the buttons.
    FlatPanel panelReset = new FlatPanel();

    // Card keys must equal the button names set above, because the button listener shows cards by
    // those names.
    panelGeneral.setLayout(new CardLayout());
    panelGeneral.add(panelMessage, "MESSAGE");
    panelGeneral.add(panelConfiguration, "CONFIGURATION");
    panelGeneral.add(panelOff, "TURNOFF");
    panelGeneral.add(panelReset, "RESET");
    panelGeneral.add(new FlatPanel(), "LIBERATE");

    panelGeneral.setPreferredSize(new Dimension(0, 0));

    //Total
    this.setLayout(new BorderLayout());
    this.add(panelLeft, BorderLayout.WEST);
    this.add(panelGeneral, BorderLayout.CENTER);
    this.setRaisedBorder(0, 0, 1, 0);
    // End Right Panel

  }

  /**
   * Shows the named card and records it in selectedButton. A name matching no key changes the card
   * as CardLayout allows but leaves selectedButton unchanged.
   */
  public void showCardPanel(String card)
  {
    //CardLayout changing
    CardLayout cardLayout = (CardLayout) this.panelGeneral.getLayout();
    cardLayout.show(this.panelGeneral, card);
    // Checked with contains, so a longer name that includes a key still selects it. None of the
    // five keys contains another.
    if (card.contains("MESSAGE"))
    {
      selectedButton = "MESSAGE";
    }
    else if (card.contains("CONFIGURATION"))
    {
      selectedButton = "CONFIGURATION";
    }
    else if (card.contains("RESET"))
    {
      selectedButton = "RESET";
    }
    else if (card.contains("TURNOFF"))
    {
      selectedButton = "TURNOFF";
    }
    else if (card.contains("LIBERATE"))
    {
      selectedButton = "LIBERATE";
    }
  }

  /**
   * Styles an action button: centered, opaque, no focus mark, and a background one shade brighter
   * than its selected color. It is wrapped in a panel with a bottom border for the button column.
   */
  private FlatPanel getPanelButton(FlatToggleButton button)
  {
    FlatPanel panel = new FlatPanel();
    button.getLook().horizontalAlignment = SwingConstants.CENTER;
    button.getLook().opaque = true;
    button.getLook().focus = false;
    button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
    button.getLook().borderSelected = false;
    button.revalidate();
    button.repaint();

    panel.setLayout(new BorderLayout());
    panel.add(button);
    panel.setRaisedBorder(0, 0, 1, 0);
    return panel;
  }

  /**
   * Maps the priority combo of the visible card to a power of two: index 0 gives 0, and index i
   * gives 2^(i+3). For example "High" at index 3 gives 64, and "Maximum (lock)" at index 5 gives
   * 256.
   */
  private int getCommandPriority()
  {
    FlatComboBox flatComboBox = null;
    if (buttonMessage.isSelected())
    {
      flatComboBox = (FlatComboBox) tableCommandsMessages.getComponentValue(Shared.getMessage("Message priority"));
    }
    else if (buttonTurnOff.isSelected())
    {
      flatComboBox = (FlatComboBox) table1.getComponentValue(Shared.getMessage("Turn off priority"));
    }

    if (flatComboBox != null)
    {
      // Index 0, "None or unknown", is sent as 0 instead of 2^3.
      if (flatComboBox.getSelectedIndex() != 0)
      {
        return (int) Math.pow(2, flatComboBox.getSelectedIndex() + 3);
      }
      else
      {
        return 0;
      }
    }
    // With neither the Message nor the Turn Off button selected, there is no combo to read, and
    // the result is 256.
    return 256;
  }

  /**
   * Inverse of getCommandPriority: it selects the combo entry for vmsCommands.priority on the
   * visible card. A priority of 64 selects index 3, any value of 256 or more selects the last
   * entry, and a value matching no power (such as 100) falls back to index 0.
   */
  public void setComboPriority()
  {
    FlatComboBox flatComboBox = null;
    if (buttonMessage.isSelected())
    {
      flatComboBox = (FlatComboBox) tableCommandsMessages.getComponentValue(Shared.getMessage("Message priority"));
    }
    else if (buttonTurnOff.isSelected())
    {
      flatComboBox = (FlatComboBox) table1.getComponentValue(Shared.getMessage("Turn off priority"));
    }

    if (flatComboBox != null)
    {
      int selectedIndex = 0;
      if (vmsCommands.priority < 256)
      {
        // Checks only the middle entries, 1 to itemCount-2. The first entry is the default and the
        // last is taken by the 256 branch.
        for (int i = 1; i < flatComboBox.getItemCount() - 1; i++)
        {
          if (Math.pow(2, i + 3) == vmsCommands.priority)
          {
            selectedIndex = i;
            break;
          }
        }
      }
      else
      {
        selectedIndex = flatComboBox.getItemCount() - 1;
      }
      flatComboBox.setSelectedIndex(selectedIndex);
    }
  }

  /**
   * These ArticPanel hooks do nothing for this panel.
   */
  @Override
  public void reload()
  {
  }

  @Override
  public void grants()
  {
  }

  @Override
  public void help()
  {
  }

  @Override
  public void timer()
  {
  }

  @Override
  public void print()
  {
  }

  @Override
  public void edit(boolean value)
  {
  }

  /**
   * Deselection runs first so the layout button is not added to the window menu twice. Any
   * exception is ignored, and nothing happens while the panel has no root window.
   */
  @Override
  public void selection()
  {
    deselection();
    try
    {
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
      if (window == null)
      {
        return;
      }
      window.addButtonSeparator();
      window.addButtonMenu(new FlatToggleButton[]
      {
        buttonLayoutMessages
      });
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Removes the layout button from the window menu. A missing root or any exception leaves the
   * menu as it is.
   */
  @Override
  public void deselection()
  {
    try
    {
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
      if (window == null)
      {
        return;
      }
      window.removeComponentMenu(new Component[]
      {
        buttonLayoutMessages
      });
      window.revalidate();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Builds the Configuration card: a table with Timeout, Blink on, Blink off and Brightness rows,
   * all writing into configVmsCommands.
   */
  private FlatPanel getPanelConfiguration()
  {
    FlatPanel panelConfiguration = new FlatPanel();
    FlatPanel panelSouthTable = new FlatPanel();
    FlatPanel tablePanel = new FlatPanel();
    //conatiner for table
    tableCommands = new FlatTableInput(160);
    // Each row has a checkbox and a slider (0 to 255 here, 0 to 100 for blinking). The slider is
    // hidden until the checkbox is ticked.
    tableCommands.addCheckBoxComponent(Shared.getMessage("Timeout"), new FlatSlider2(0, 255), 22);

    FlatCheckBox timeoutCheckBox = (FlatCheckBox) tableCommands.getComponentName(Shared.getMessage("Timeout"));
    FlatSlider2 timeoutSlider = (FlatSlider2) tableCommands.getComponentValue(Shared.getMessage("Timeout"));
    timeoutSlider.setVisible(false);
    timeoutSlider.setValue(0);
    timeoutCheckBox.setText(Shared.getMessage("Timeout"), Shared.getMessage("Timeout"));
    timeoutSlider.setEditable(true);
    tableCommands.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("minutes"), 100, 0);
    timeoutCheckBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // An unticked row stores -1. Ticking it copies the slider's current value, which starts at
        // 0.
        if (!timeoutCheckBox.isSelected())
        {
          configVmsCommands.timeout = -1;
          timeoutSlider.setVisible(false);
        }
        else
        {
          configVmsCommands.timeout = timeoutSlider.getValue();
          timeoutSlider.setVisible(true);
        }
      }
    });

    tableCommands.addCheckBoxComponent(Shared.getMessage("Blink on"), new FlatSlider2(0, 100), 22);

    FlatCheckBox blinkOnCheckBox = (FlatCheckBox) tableCommands.getComponentName(Shared.getMessage("Blink on"));
    FlatSlider2 blinkOnSlider = (FlatSlider2) tableCommands.getComponentValue(Shared.getMessage("Blink on"));
    blinkOnSlider.setVisible(false);
    blinkOnSlider.setValue(0);
    blinkOnCheckBox.setText(Shared.getMessage("Blink on"), Shared.getMessage("Blink on"));
    blinkOnSlider.setEditable(true);
    tableCommands.setMeasurementUnits(Shared.getMessage("Blink on"), Shared.getMessage("seconds"), 100, 0);
    blinkOnCheckBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        if (!blinkOnCheckBox.isSelected())
        {
          configVmsCommands.blinkOn = -1f;
          blinkOnSlider.setVisible(false);
        }
        else
        {
          configVmsCommands.blinkOn = blinkOnSlider.getValue();
          blinkOnSlider.setVisible(true);
        }
      }
    });

    tableCommands.addCheckBoxComponent(Shared.getMessage("Blink off"), new FlatSlider2(0, 100), 22);
    FlatCheckBox blinkOffCheckBox = (FlatCheckBox) tableCommands.getComponentName(Shared.getMessage("Blink off"));
    FlatSlider2 blinkOffSlider = (FlatSlider2) tableCommands.getComponentValue(Shared.getMessage("Blink off"));
    blinkOffSlider.setVisible(false);
    blinkOffSlider.setValue(0);
    blinkOffCheckBox.setText(Shared.getMessage("Blink off"), Shared.getMessage("Blink off"));
    blinkOffSlider.setEditable(true);
    tableCommands.setMeasurementUnits(Shared.getMessage("Blink off"), Shared.getMessage("seconds"), 100, 0);
    blinkOffCheckBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        if (!blinkOffCheckBox.isSelected())
        {
          configVmsCommands.blinkOff = -1f;
          blinkOffSlider.setVisible(false);
        }
        else
        {
          configVmsCommands.blinkOff = blinkOffSlider.getValue();
          blinkOffSlider.setVisible(true);
        }
      }
    });

    // The true flag makes the brightness panel write into configVmsCommands rather than
    // messageVmsCommands.
    FlatPanel panelBrigthness = this.getPanelBrigthness(true);
    tableCommands.addComponentCheck(Shared.getMessage("Brightness"), panelBrigthness, 22);

    FlatCheckBox checkbox = (FlatCheckBox) tableCommands.getComponentName(Shared.getMessage("Brightness"));
    checkbox.addActionListener((ActionEvent e) ->
    {
      FlatCheckBox source = (FlatCheckBox) e.getSource();
      if (source.isSelected())
      {
        panelBrigthness.setVisible(true);
      }
      else
      {
        panelBrigthness.setVisible(false);
        // Unticking restores brightness to the value of the untouched defaultCommands.
        configVmsCommands.brightness = defaultCommands.brightness;
      }
    });
    checkbox.setText(Shared.getMessage("Brightness"), Shared.getMessage("Brightness"));
    checkbox.setName(Shared.getMessage("Brightness"));
    tableCommands.setMeasurementUnits(Shared.getMessage("Brightness"), Shared.getMessage("%"), 100, 0);

    // Registers with each row the holder object and field name it belongs to.
    tableCommands.setField(Shared.getMessage("Timeout"), this.configVmsCommands, "timeout");
    tableCommands.setField(Shared.getMessage("Blink on"), this.configVmsCommands, "blinkOn");
    tableCommands.setField(Shared.getMessage("Blink off"), this.configVmsCommands, "blinkOff");
    tableCommands.setField(Shared.getMessage("Brightness"), this.configVmsCommands, "brightness");

    tableCommands.setEditable(true);
    tableCommands.revalidate();

    tablePanel.setLayout(new BorderLayout());
    tablePanel.add(tableCommands.getScrollPane(), BorderLayout.CENTER);

    panelSouthTable.setLayout(new BorderLayout());
    panelSouthTable.add(tablePanel, BorderLayout.CENTER);

    FlatTitle titleNorth = new FlatTitle(Shared.getMessage("Orders"), 26);
    panelConfiguration.setLayout(new BorderLayout());
    panelConfiguration.add(titleNorth, BorderLayout.NORTH);
    panelConfiguration.add(panelSouthTable, BorderLayout.CENTER);
    panelConfiguration.setRaisedBorder(0, 0, 1, 0);

    return panelConfiguration;
  }

  private FlatPanel getPanelBrigthness()
  {
    return getPanelBrigthness(false);
  }

  /**
   * Evaluated at every call, so the listeners of the message brightness panel write to whatever
   * object messageVmsCommands holds at that moment, even after it is replaced.
   */
  private VmsGeneralCommands brightnessTarget(boolean configuration)
  {
    return configuration ? configVmsCommands : messageVmsCommands;
  }

  /**
   * Builds a brightness editor: an Automatic/Manual combo on the left and a 0 to 100 slider that
   * is shown only in Manual mode.
   */
  private FlatPanel getPanelBrigthness(boolean configuration)
  {
    FlatPanel panelBrigthness = new FlatPanel();
    FlatPanel panelSlider = new FlatPanel();
    FlatSlider2 slider = new FlatSlider2(0, 100);
    slider.setValue(0);
    slider.setEditable(true);
    slider.setVisible(false);
    // The slider is bound to the target object held at this moment. For the message panel,
    // setMessageVmsCommands binds it again when that object is replaced.
    slider.setField(brightnessTarget(configuration), "brightness");

    panelSlider.setLayout(new BorderLayout());
    panelSlider.add(slider, BorderLayout.CENTER);

    panelSlider.setPreferredSize(new Dimension(0, 0));
    FlatPanel panelCombo = new FlatPanel();

    String[] lbrightness =
    {
      Shared.getMessage("Automatic"),
      Shared.getMessage("Manual")
    };
    FlatComboBox combo = new FlatComboBox();
    combo.addItems(lbrightness);
    combo.addActionListener((ActionEvent e) ->
    {
      FlatComboBox comboBox = (FlatComboBox) e.getSource();

      // Index 1 is "Manual". It shows the slider and starts brightness at 0.
      if (comboBox.getSelectedIndex() == 1)
      {
        slider.setVisible(true);
        brightnessTarget(configuration).brightness = 0;
      }
      else
      {
        slider.setValue(0);
        slider.setVisible(false);
        // Automatic mode is stored as -1, and the slider is reset so a later switch to Manual
        // starts at 0.
        brightnessTarget(configuration).brightness = -1;
      }
    });

    combo.getLook().border = false;
    combo.revalidate();

    // Showing the panel re-applies the combo's mode to brightness, so ticking the row again
    // restores the chosen value.
    panelBrigthness.addComponentListener(new ComponentListener()
    {
      @Override
      public void componentResized(ComponentEvent e)
      {
      }

      @Override
      public void componentMoved(ComponentEvent e)
      {
      }

      @Override
      public void componentShown(ComponentEvent e)
      {
        if (combo.getSelectedIndex() == 1)
        {
          brightnessTarget(configuration).brightness = slider.getValue();
        }
        else
        {
          brightnessTarget(configuration).brightness = -1;
        }
      }

      @Override
      public void componentHidden(ComponentEvent e)
      {
        // A hidden brightness panel stores -2, apart from the -1 used for automatic mode.
        brightnessTarget(configuration).brightness = -2;
      }
    });

    panelCombo.setLayout(new BorderLayout());
    panelCombo.add(combo, BorderLayout.CENTER);
    panelCombo.setPreferredSize(new Dimension(144, 0));
    panelCombo.setRaisedBorder(0, 0, 0, 1);

    panelBrigthness.setLayout(new BorderLayout());
    panelBrigthness.add(panelCombo, BorderLayout.WEST);
    // The order of these adds matters: setMessageVmsCommands reaches the slider as component 1 of
    // this panel, then component 0 of panelSlider.
    panelBrigthness.add(panelSlider, BorderLayout.CENTER);
    // Starts hidden; the row's checkbox shows it.
    panelBrigthness.setVisible(false);

    return panelBrigthness;
  }

  /**
   * Builds the Turn Off card, whose only input is a priority combo that getCommandPriority reads
   * by its label.
   */
  private FlatPanel getPanelOff()
  {
    FlatPanel panelOff = new FlatPanel();
    FlatPanel panelTable = new FlatPanel();
    table1 = new FlatTableInput(175);

    List<String> priorities = new ArrayList<>();
    priorities.add(Shared.getMessage("None or unknown"));     //0
    priorities.add(Shared.getMessage("Low"));                 //1
    priorities.add(Shared.getMessage("Normal"));              //2
    priorities.add(Shared.getMessage("High"));                //3
    priorities.add(Shared.getMessage("Above high"));          //4
    priorities.add(Shared.getMessage("Maximum (lock)"));      //5

    // The six entries line up with the indices 0 to 5 that getCommandPriority turns into 0, 16,
    // 32, 64, 128 and 256.
    table1.addComboBox(Shared.getMessage("Turn off priority"), priorities, 26);
    table1.setEditable(true);
    table1.revalidate();

    panelTable.setLayout(new BorderLayout());
    panelTable.add(table1.getScrollPane(), BorderLayout.CENTER);
    panelTable.setRaisedBorder(0, 0, 1, 0);
    panelOff.setLayout(new BorderLayout());
    panelOff.add(panelTable, BorderLayout.NORTH);
    panelOff.add(new FlatPanel(), BorderLayout.CENTER);
    return panelOff;
  }

  /**
   * Builds the Message card: a table with Timeout, Brightness and Message priority rows, with the
   * grid of message panels below it.
   */
  private FlatPanel getPanelMessage()
  {
    FlatPanel panelMessage = new FlatPanel();
    FlatTitle titleNorth = new FlatTitle(Shared.getMessage("Configuration"), 26);

    panelCenterMessages = new FlatPanel();
    // panelCenterMessages must be created just before this call, and lpanelMessage must already
    // exist, because this call fills both.
    reloadLayoutPanelCenterMessages(currentLayoutMessage);

    panelCenterMessages.setPreferredSize(new Dimension(0, 0));

    FlatPanel panelTableCommandsMessages = new FlatPanel();
    tableCommandsMessages = new FlatTableInput(160);
    tableCommandsMessages.addCheckBoxComponent(Shared.getMessage("Timeout"), new FlatSlider2(0, 255), 22);

    FlatCheckBox timeoutCheckBox = (FlatCheckBox) tableCommandsMessages.getComponentName(Shared.getMessage("Timeout"));
    FlatSlider2 timeoutSlider = (FlatSlider2) tableCommandsMessages.getComponentValue(Shared.getMessage("Timeout"));
    timeoutSlider.setVisible(false);
    timeoutSlider.setValue(0);
    timeoutCheckBox.setText(Shared.getMessage("Timeout"), Shared.getMessage("Timeout"));
    timeoutSlider.setEditable(true);
    tableCommandsMessages.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("minutes"), 100, 0);
    timeoutCheckBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        if (!timeoutCheckBox.isSelected())
        {
          messageVmsCommands.timeout = -1;
          timeoutSlider.setVisible(false);
        }
        else
        {
          messageVmsCommands.timeout = timeoutSlider.getValue();
          timeoutSlider.setVisible(true);
        }
      }
    });

    // This binding and the brightness slider are pointed at the new object again by
    // setMessageVmsCommands.
    tableCommandsMessages.setField(Shared.getMessage("Timeout"), messageVmsCommands, "timeout");

    // The no-argument form builds the message version, which writes into messageVmsCommands.
    FlatPanel panelBrigthness = this.getPanelBrigthness();
    tableCommandsMessages.addComponentCheck(Shared.getMessage("Brightness"), panelBrigthness, 22);

    FlatCheckBox checkbox = (FlatCheckBox) tableCommandsMessages.getComponentName(Shared.getMessage("Brightness"));
    checkbox.addActionListener((ActionEvent e) ->
    {
      FlatCheckBox source = (FlatCheckBox) e.getSource();
      if (source.isSelected())
      {
        panelBrigthness.setVisible(true);
      }
      else
      {
        panelBrigthness.setVisible(false);
        messageVmsCommands.brightness = defaultCommands.brightness;
      }
    });

    List<String> priorities = new ArrayList<>();
    priorities.add(Shared.getMessage("None or unknown"));     //0
    priorities.add(Shared.getMessage("Low"));                 //1
    priorities.add(Shared.getMessage("Normal"));              //2
    priorities.add(Shared.getMessage("High"));                //3
    priorities.add(Shared.getMessage("Above high"));          //4
    priorities.add(Shared.getMessage("Maximum (lock)"));      //5
    // Read back by label in getCommandPriority and setComboPriority, so the label must stay the
    // same.
    tableCommandsMessages.addComboBox(Shared.getMessage("Message priority"), priorities, 26);

    checkbox.setText(Shared.getMessage("Brightness"), Shared.getMessage("Brightness"));
    checkbox.setName(Shared.getMessage("Brightness"));
    tableCommandsMessages.setMeasurementUnits(Shared.getMessage("Brightness"), Shared.getMessage("%"), 100, 0);
    tableCommandsMessages.addTitle(Shared.getMessage("Messages"), 26);

    tableCommandsMessages.setField(Shared.getMessage("Brightness"), messageVmsCommands, "brightness");

    tableCommandsMessages.setEditable(true);

    panelTableCommandsMessages.setLayout(new BorderLayout());
    panelTableCommandsMessages.add(tableCommandsMessages.getScrollPane(), BorderLayout.NORTH);
    panelTableCommandsMessages.add(panelCenterMessages, BorderLayout.CENTER);
    panelTableCommandsMessages.setRaisedBorder(0, 0, 0, 1);

    panelMessage.setLayout(new BorderLayout());
    panelMessage.add(titleNorth, BorderLayout.NORTH);
    panelMessage.add(panelTableCommandsMessages, BorderLayout.CENTER);
    return panelMessage;
  }

  /**
   * Replaces the Message card's holder object and points the Timeout row and the brightness slider
   * at it. Other rows are left as they are.
   */
  public void setMessageVmsCommands(VmsGeneralCommands messageVmsCommands)
  {
    // An empty object is ignored, and the previous holder and bindings stay.
    if (!messageVmsCommands.isEmpty())
    {
      this.messageVmsCommands = messageVmsCommands;
      tableCommandsMessages.setField(Shared.getMessage("Timeout"), messageVmsCommands, "timeout");
      FlatPanel parentPanel_1 = (FlatPanel) tableCommandsMessages.getComponentValue(Shared.getMessage("Brightness"));
      // Reaches the slider by position: the row value is panelBrigthness, its component 1 is
      // panelSlider (added after panelCombo), and that panel's only child is the slider.
      FlatPanel parentPanel_2 = (FlatPanel) parentPanel_1.getComponents()[1];
      FlatSlider2 slider = (FlatSlider2) parentPanel_2.getComponents()[0];
      slider.setField(messageVmsCommands, "brightness");
    }
  }

  /**
   * Shows a message sequence in the slot panels. It clears every slot, then fills slots 0 to
   * size-1 in order.
   */
  public void reloadPanelCenterMessages(List<VmsGeneralCommandsMessage> sequence)
  {
    // A null or empty sequence leaves the panels as they are rather than clearing them.
    if (sequence != null && sequence.size() > 0)
    {
      for (int i = 0; i < lpanelMessage.size(); i++)
      {
        lpanelMessage.get(i).clearMessage();
      }

      for (int i = 0; i < sequence.size(); i++)
      {
        // The sequence must not be longer than lpanelMessage. reloadLayoutPanelCenterMessages
        // trims the stored sequence to the layout for this reason.
        lpanelMessage.get(i).setVmsGeneralCommandsMessage(vmsGeneral.getDeviceInformation(), sequence.get(i));
      }

      this.revalidate();
    }
  }

  /**
   * Rebuilds the slot grid for 1 to 4 messages, creating new PanelMessage objects and refilling
   * them from messageVmsCommands.sequence.
   */
  private void reloadLayoutPanelCenterMessages(int layout)
  {
    panelCenterMessages.removeAll();

    // A sign at least as wide as it is tall counts as wide, so the messages are stacked in rows. A
    // tall sign places them side by side in columns.
    boolean vmsGeneralWidthBigger = vmsGeneral.getDeviceInformation().width >= vmsGeneral.getDeviceInformation().height;

    switch (layout)
    {
      case 1:
        panelCenterMessages.setLayout(new GridLayout(1, 1));
        break;

      case 2:
        // With two messages, a wide sign (for example 3 by 1) gets a 2 by 1 grid, and a tall sign
        // gets a 1 by 2 grid.
        if (vmsGeneralWidthBigger)
        {
          panelCenterMessages.setLayout(new GridLayout(2, 1));
        }
        else
        {
          panelCenterMessages.setLayout(new GridLayout(1, 2));
        }
        break;

      case 3:
        if (vmsGeneralWidthBigger)
        {
          panelCenterMessages.setLayout(new GridLayout(3, 1));
        }
        else
        {
          panelCenterMessages.setLayout(new GridLayout(1, 3));
        }
        break;

      // Four messages always use a 2 by 2 grid, whatever the sign's shape.
      case 4:
        panelCenterMessages.setLayout(new GridLayout(2, 2));
        break;
      default:
        // Only layouts 1 to 4 have a grid. The popup offers at most 4, so this branch is not
        // reached from it.
        throw new AssertionError();
    }

    // Trim the stored sequence to the number of messages of the layout
    if (this.messageVmsCommands != null && this.messageVmsCommands.sequence != null && this.messageVmsCommands.sequence.size() > layout)
    {
      // A five-message sequence shown with layout 3 keeps messages 0 to 2. subList returns a view
      // of the old list.
      this.messageVmsCommands.sequence = this.messageVmsCommands.sequence.subList(0, layout);
    }

    // The old panels were already removed from the grid by removeAll above; the list is emptied to
    // match.
    lpanelMessage.clear();

    // Bounded by the field, not the parameter. Every caller passes currentLayoutMessage, so the
    // two are equal.
    for (int i = 0; i < this.currentLayoutMessage; i++)
    {
      lpanelMessage.add(new PanelMessage(this, vmsGeneral.getDeviceInformation(), vmsGeneral.getDeviceInformation().getResolutionWidth(), vmsGeneral.getDeviceInformation().getResolutionHeight(), i));
      panelCenterMessages.add(lpanelMessage.get(i));
      lpanelMessage.get(i).buttonMessage.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          String buttonName = ((FlatButton) e.getSource()).getName();

          // The button name carries the slot index; a null name is treated as slot 0.
          int messageIndex = buttonName != null ? Integer.parseInt(buttonName) : 0;

          panelMessageSelected = lpanelMessage.get(messageIndex);

          // Gives an empty slot a fresh message before the listener opens it, so the editor always
          // has an object to work on.
          if (panelMessageSelected.getVmsGeneralCommandsMessage() == null)
          {
            panelMessageSelected.setVmsGeneralCommandsMessage(vmsGeneral.getDeviceInformation(), new VmsGeneralCommandsMessage());
          }

          listener.openVmsMessages(messageIndex);
        }

      });
      lpanelMessage.get(i).setListener(listener);
    }
    // Refills the new panels from the trimmed sequence, so message content survives a layout
    // change.
    reloadPanelCenterMessages(messageVmsCommands.sequence);
    this.repaint();
  }

  /**
   * Fills vmsCommands from the card in selectedButton. vmsCommands is cleared first, and only the
   * fields of that action are written, plus the liberate flag.
   */
  public void getCommands()
  {
    vmsCommands.clear();

    if ("MESSAGE".equals(selectedButton))
    {
      updateCommandSequence();
    }
    else if ("CONFIGURATION".equals(selectedButton))
    {
      updateCommandConfiguration();
    }
    else if ("TURNOFF".equals(selectedButton))
    {
      // Turn off is expressed as an empty sequence plus the priority read from the Turn Off card.
      vmsCommands.sequence = new ArrayList<>();
      vmsCommands.sequence.clear();
      vmsCommands.priority = this.getCommandPriority();
    }
    else if ("RESET".equals(selectedButton))
    {
      vmsCommands.reset = 1;
    }

    // 1 when Liberate is the selected action, otherwise -1. It is set for every action.
    vmsCommands.liberate = buttonLiberate.isSelected() ? 1 : -1;
  }

  /**
   * Returns true when getCommands has produced something other than the defaults. Otherwise it
   * shows a toast asking for at least one command and returns false.
   */
  public boolean sendActions()
  {
    try
    {
      // Compared through Serialization.equals against the never-modified defaultCommands.
      if (!Serialization.equals(vmsCommands, defaultCommands))
      {
        return true;
      }
      else
      {
        this.toast.show(getWindow(this), Shared.getMessage("Actions not sended") + ". "
                + Shared.getMessage("Select at least one command") + ". ", (byte) 1);
        return false;
      }
    }
    catch (SerializationException ex)
    {
      ex.printStackTrace();
      // A comparison failure is printed and reported as true, so the caller goes ahead with the
      // send.
      return true;
    }
  }

  /**
   * Builds the Message action: timeout and brightness from messageVmsCommands, priority from the
   * Message card combo, and one message for each slot that holds one, in slot order.
   */
  public void updateCommandSequence()
  {
    if (vmsCommands == null)
    {
      vmsCommands = new VmsGeneralCommands();
    }

    if (vmsCommands.sequence == null)
    {
      vmsCommands.sequence = new ArrayList<>();
    }

    // Update properties from the message commands
    vmsCommands.brightness = this.messageVmsCommands.brightness;
    vmsCommands.timeout = this.messageVmsCommands.timeout;

    // Extract the priority from the table
    vmsCommands.priority = this.getCommandPriority();

    // Extract the liberate
    vmsCommands.liberate = buttonLiberate.isSelected() ? 1 : -1;

    // Collect the messages of the panels
    vmsCommands.sequence = this.lpanelMessage.stream()
            .map((p) -> p.getVmsGeneralCommandsMessage())
            .filter(Objects::nonNull)
            .collect(Collectors.toList());
    // With no slot filled, the sequence is null rather than an empty list. An empty list is what
    // marks a turn off in getCommands.
    vmsCommands.sequence = vmsCommands.sequence.size() > 0 ? vmsCommands.sequence : null;
  }

  /**
   * Copies the four Configuration card values. Rows that were never ticked carry whatever
   * configVmsCommands held from construction.
   */
  private void updateCommandConfiguration()
  {
    vmsCommands.blinkOff = this.configVmsCommands.blinkOff;
    vmsCommands.blinkOn = this.configVmsCommands.blinkOn;
    vmsCommands.brightness = this.configVmsCommands.brightness;
    vmsCommands.timeout = this.configVmsCommands.timeout;
  }

  public void setListener(PanelVmsMessagesListener listener)
  {
    this.listener = listener;
  }

}
