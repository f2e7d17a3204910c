/*
 * Lets the operator build one camera command in one of four exclusive modes: go to a preset, run a
 * tour, change which transcoders share the camera, or reset. Toggle buttons on the left swap the
 * matching panel into the content area through MyActionListener. Table selections and checkbox
 * clicks write straight into the commands field. The full constructor runs initialise, then reload
 * to fill the preset and tour tables from the camera configuration, then loadCommands to show the
 * state of the supplied commands. sendActions passes a Serialization.clone of commands to the base
 * class, updates the local transcoder status and starts again from empty commands.
 */
package art.client.GUI.components.devices.window.camera.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraCommands;
import art.library.model.devices.cctv.camera.CameraConfiguration;
import art.library.model.devices.cctv.camera.CameraStatus;
import art.library.model.devices.cctv.camera.commands.CameraCommandsTranscoder;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationPreset;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationTour;
import art.library.model.devices.cctv.camera.status.CameraStatusTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class PanelCameraCommands extends PanelDeviceCommands {

  /**
   * Each button's name (PRESET, TOUR, SHARE, RESET) is the key MyActionListener switches on.
   */
  private FlatToggleButton buttonPreset,buttonTour,buttonShare,buttonReset;
  private FlatSplitPane splitPaneTours;

  private FlatPanel panelPreset = null;
  private FlatPanel panelTours = null;
  /**
   * Holds the panel of the active mode; MyActionListener removes all three mode panels before
   * adding one, and RESET leaves it empty.
   */
  private FlatPanel panelContent = null;
  private FlatTableVerticalFilter tablePreset = null;
  private FlatTableVerticalFilter tableTour = null;
  /**
   * Lower half of the tour split pane; it lists the presets of the selected tour and is cleared on
   * every mode switch.
   */
  private FlatTableVerticalFilter tablePresetTour = null;

  private FlatPanel panelTourPresets,panelTourTable;
  private FlatPanel panelShareTranscoder;

  /**
   * The pending command being edited; listeners read this field at event time, so they follow its
   * replacement in loadCommands and sendActions.
   */
  private CameraCommands commands;

  /**
   * Maps a raw transcoder identifier to its status entry as it was at the last rebuild; the shared
   * flag there is the "original" state that checkbox clicks are compared with.
   */
  private HashMap <String,CameraStatusTranscoder> sharedTranscoders;
  private FlatTableInput tableInputSharedTranscoders;

  /**
   * No-op base listener, so the anonymous table listeners only need to override selection.
   */
  private class MyFlatTableListener extends FlatTableListener {

    public void selection(Object[] objects) {
    }

    public void doubleClick(Object[] objects) {
    }

    public void modified(Object object) {
    }

    public void add(int row) {
    }

    public void delete(Object[] rows, KeyEvent evt) {
    }

    public void button(Object o,Object[] rows) {}

  }

  /**
   * Only the base constructor runs here: no widgets are built and no tables are filled.
   */
  public PanelCameraCommands(Camera camera) {
    super(camera,new CameraCommands(),null,null);
  }

  public PanelCameraCommands(Camera camera,DeviceCommands commands) {
    super(camera,commands,null,null);
    initialise();
    reload();
  }

  /**
   * The order matters: loadCommands searches tablePreset and tableTour by name, so reload must
   * have filled them first.
   */
  public PanelCameraCommands(Camera camera,CameraCommands commands,FlatTableVerticalFilter tableResults,FlatTabbedPane flatTabbedPane) {
    super(camera,commands,tableResults,flatTabbedPane);
    initialise();
    reload();
    loadCommands();
  }

  /**
   * Cases are tried in a fixed order, reset, then preset, then tour, then transcoders, so a
   * commands object with several fields set is shown as the first match only.
   */
  private void loadCommands() {
    // load screen with loaded <commands>
    commands=(CameraCommands)getDeviceCommands();
    if (commands.reset == 1) {
      // doClick runs MyActionListener, which clears preset, tour and the transcoder list in
      // commands before this mode is shown.
      buttonReset.doClick();
    } else if (commands.preset != null) {
      // The listener clears the table selection but keeps commands.preset, so the loop can then
      // select the row whose name matches; if none matches, the name stays pending with nothing
      // selected.
      buttonPreset.doClick();
      for (Object object1 : tablePreset.tableData.getData()) {
        if (commands.preset.equals(((CameraConfigurationPreset)object1).name)) {
          tablePreset.setSelectedObjects(new Object[]{object1});
        }
      }
    } else if (commands.tour != null) {
      // The listener empties tablePresetTour, so the matching tour's presets are loaded into it
      // again here.
      buttonTour.doClick();
      for (Object object1 : tableTour.tableData.getData()) {
        if (commands.tour.equals(((CameraConfigurationTour)object1).name)) {
          tableTour.setSelectedObjects(new Object[]{object1});
          tablePresetTour.tableData.setData(((CameraConfigurationTour)object1).lpreset.toArray());
        }
      }
    } else if (commands.ltranscoders != null && commands.ltranscoders.size() > 0) {
      // shared transcoders
      buttonShare.setSelected(true);
      reloadPanelShareTranscoder();
      for (CameraCommandsTranscoder commandTranscoder : commands.ltranscoders) {
        // Checkboxes are keyed by display name, so the identifier is passed through
        // getTranscoderString; a transcoder hidden because it always shares this camera has no
        // checkbox and is skipped.
        FlatCheckBox checkBox = (FlatCheckBox)tableInputSharedTranscoders.getComponentValue(getTranscoderString(commandTranscoder.transcoder));
        if (checkBox != null) {
          checkBox.setSelected(commandTranscoder.shared == 1);
        }
      }
      panelContent.add(panelShareTranscoder);
    } else {
      // no buttons selected, select first option
      buttonPreset.doClick();
    }
  }

  public void fillCommands() {
  }


  /**
   * Returns the device's toString when the identifier is known to the client model, otherwise the
   * identifier itself, for example an unknown "T7" stays "T7".
   */
  private String getTranscoderString(String transcoderIdentifier) {

    Device transcoder = Shared.model.modelDevices.getDevice(transcoderIdentifier);
    if (transcoder != null) {

      return transcoder.toString();
    }
    return transcoderIdentifier;
  }

  /**
   * Rebuilds the share panel from the camera's current status, giving a fresh map and checkbox
   * table on every call. device.getDeviceStatus() must be a CameraStatus, and panelShareTranscoder
   * must already exist.
   */
  private void reloadPanelShareTranscoder() {

    panelShareTranscoder.removeAll();
    panelShareTranscoder.revalidate();
    // panelShareTranscoder
    sharedTranscoders=new HashMap<String,CameraStatusTranscoder>();
    tableInputSharedTranscoders=new FlatTableInput(200);
    tableInputSharedTranscoders.addTitle(Shared.getMessage("Transcoders"),26);
    for (CameraStatusTranscoder transcoder : ((CameraStatus)device.getDeviceStatus()).ltranscoder) {

      // transcoders that always share this camera are not listed
      VideoTranscoder transcoderDevice = (VideoTranscoder)Shared.model.modelDevices.getDevice(transcoder.transcoder);
      // A transcoder missing from the client model is still listed; only a known transcoder that
      // always shares this camera is left out.
      if ((transcoderDevice == null) || (!transcoderDevice.isCameraAlwaysShared(device.getIdentifier()))) {

        sharedTranscoders.put(transcoder.transcoder,transcoder);
        // Add a shared/unshared checkBox for the transcoder
        tableInputSharedTranscoders.addCheckBox(getTranscoderString(transcoder.transcoder),Shared.getMessage("Shared"),Shared.getMessage("Unshared"));
        ((FlatCheckBox)tableInputSharedTranscoders.getComponentValue(getTranscoderString(transcoder.transcoder))).setSelected(transcoder.shared);
        ((FlatCheckBox)tableInputSharedTranscoders.getComponentValue(getTranscoderString(transcoder.transcoder))).setName(transcoder.transcoder);

        ((FlatCheckBox)tableInputSharedTranscoders.getComponentValue(getTranscoderString(transcoder.transcoder))).addActionListener(new ActionListener() {

          // Example: a transcoder whose status is unshared gets ticked, so a command with shared 1
          // is added; unticking it matches the original state, so that command is removed again
          // and nothing is sent for it.
          public void actionPerformed(ActionEvent event) {

            FlatCheckBox cbox = (FlatCheckBox)event.getSource();
            Boolean cboxStatus = (Boolean)cbox.isSelected();
            // back to the original state: drop the pending command, otherwise add one
            CameraStatusTranscoder originalTranscoder = sharedTranscoders.get(cbox.getName());
            if (originalTranscoder.shared == cboxStatus) {

              CameraCommandsTranscoder transcoderCommand;
              Iterator iterator = commands.ltranscoders.iterator();
              while(iterator.hasNext()) {
                transcoderCommand=(CameraCommandsTranscoder)iterator.next();
                if (transcoderCommand.transcoder.equals(originalTranscoder.transcoder)) {

                  // The loop stops right after removing from the list it is iterating, so the
                  // iterator is never advanced after the change and at most one matching command
                  // is dropped.
                  commands.ltranscoders.remove(transcoderCommand);
                  break;
                }
              }
            } else {

              CameraCommandsTranscoder transcoderCommand=new CameraCommandsTranscoder();
              transcoderCommand.transcoder=originalTranscoder.transcoder;
              // The command stores the boolean as an int, 1 for shared and 0 for unshared.
              transcoderCommand.shared=cboxStatus ? 1 : 0;
              commands.ltranscoders.add(transcoderCommand);
            }
          }
        });
      }
    }
    tableInputSharedTranscoders.setEditable(true);
    tableInputSharedTranscoders.revalidate();
    panelShareTranscoder.setLayout(new BorderLayout());
    panelShareTranscoder.add(tableInputSharedTranscoders.getScrollPane(),BorderLayout.CENTER);
    panelShareTranscoder.revalidate();
    panelShareTranscoder.repaint();
  }

  /**
   * Any exception, for example a missing configuration or preset list, is ignored and leaves both
   * tables unchanged.
   */
  public void reload() {
    try {
      CameraConfiguration configuration = ((Camera)getDevice()).getDeviceConfiguration();
      tablePreset.tableData.setData(configuration.lpreset.toArray());
      tableTour.tableData.setData(configuration.ltour.toArray());
    } catch (Exception e) {
    }
  }

  /**
   * Builds the menu, the three mode panels and the resize handling; the share panel is filled from
   * the device status during this step.
   */
  public void initialise() {
    super.initialise();

    // Guarantees a non-null commands for listeners that may fire before loadCommands replaces it.
    if (commands == null) {
      commands=new CameraCommands();
    }

    // menu options
    FlatPanel panelMenu = new FlatPanel();
    FlatPanel panelButtons = new FlatPanel();

    MyActionListener myActionListener = new MyActionListener();

    buttonPreset = new FlatToggleButton(Shared.getMessage("Preset"));
    buttonPreset.setName("PRESET");
    buttonPreset.setSelected(false);
    buttonPreset.addActionListener(myActionListener);

    buttonTour = new FlatToggleButton(Shared.getMessage("Tour"));
    buttonTour.setName("TOUR");
    buttonTour.setSelected(false);
    buttonTour.addActionListener(myActionListener);

    buttonShare = new FlatToggleButton(Shared.getMessage("Share"));
    buttonShare.setName("SHARE");
    buttonShare.setSelected(false);
    buttonShare.addActionListener(myActionListener);

    buttonReset = new FlatToggleButton (Shared.getMessage("Reset"));
    buttonReset.setName("RESET");
    buttonReset.setSelected(false);
    buttonReset.addActionListener(myActionListener);

    // The ButtonGroup makes the four toggles mutually exclusive, so exactly one mode is selected
    // after any click.
    ButtonGroup group = new ButtonGroup();
    group.add(buttonPreset);
    group.add(buttonTour);
    group.add(buttonShare);
    group.add(buttonReset);

    panelButtons.setLayout(new GridLayout(4,1));
    panelButtons.add(getPanelButton(buttonPreset));
    panelButtons.add(getPanelButton(buttonTour));
    panelButtons.add(getPanelButton(buttonShare));
    panelButtons.add(getPanelButton(buttonReset));

    panelMenu.setLayout(new BorderLayout());
    panelMenu.add(new FlatTitle(Shared.getMessage("Actions"), 26),BorderLayout.NORTH);
    panelMenu.add(panelButtons,BorderLayout.CENTER);
    panelMenu.setPreferredSize(new Dimension(300,0));
    panelMenu.setRaisedBorder(0,0,0,1);

    panelContent = new FlatPanel();

    panelPreset = new FlatPanel();
    tablePreset = new FlatTableVerticalFilter("table.presets");
    tablePreset.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Identifier"),"identifier",100.0F,false,false,2));
    tablePreset.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"),"name",200.0F,false,true,0));
    tablePreset.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("X"),"x",20.0F,false,true,0));
    tablePreset.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Y"),"y",20.0F,false,true,0));
    tablePreset.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Z"),"z",20.0F,false,true,0));
    tablePreset.initialise();
    tablePreset.tableData.properties.sortNameColumn=Shared.getMessage("identifier");
    tablePreset.tableData.properties.sortAscendent=true;
    tablePreset.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tablePreset.addFlatTableListener(new MyFlatTableListener() {

      public void selection(Object[] objects) {
        // Single selection means objects[0] is the chosen row; the preset's name, not its
        // identifier, is what the command carries and what loadCommands matches.
        commands.preset=((CameraConfigurationPreset)objects[0]).name;
      }
    });
    tablePreset.setMinimumSize(new Dimension(0,0));
    tablePreset.setEditable(false);
    tablePreset.allowEditing(false);
    panelPreset.setLayout(new BorderLayout());
    panelPreset.add(tablePreset,BorderLayout.CENTER);
    panelPreset.setPreferredSize(new Dimension(0,300));
    panelPreset.setVisible(true);

    // tour table and preset
    splitPaneTours = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
    panelTours = new FlatPanel();

    panelTourTable = new FlatPanel();
    tableTour = new FlatTableVerticalFilter("table.tours");
    tableTour.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"),"name",100,100,false,true,2));
    tableTour.initialise();
    tableTour.tableData.properties.sortNameColumn=Shared.getMessage("identifier");
    tableTour.tableData.properties.sortAscendent=true;
    tableTour.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tableTour.addFlatTableListener(new MyFlatTableListener() {

      public void selection(Object[] objects) {
        // Selecting a tour both sets the command and shows that tour's presets in the lower table.
        commands.tour=((CameraConfigurationTour)objects[0]).name;
        tablePresetTour.tableData.setData(((CameraConfigurationTour)objects[0]).lpreset.toArray());
      }
    });
    tableTour.setMinimumSize(new Dimension(0,0));
    tableTour.setEditable(false);
    tableTour.allowEditing(false);
    panelTourTable.setLayout(new BorderLayout());
    // getHeight() is read while the panel is still being built, and the divider is set again by
    // the resize listener below.
    panelTourTable.setPreferredSize(new Dimension(0,getHeight()/2));
    panelTourTable.add(tableTour,BorderLayout.CENTER);

    panelTourPresets = new FlatPanel();
    tablePresetTour = new FlatTableVerticalFilter("table.tours.presets");
    tablePresetTour.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"),"name",100.0F,false,true,2));
    tablePresetTour.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("X"),"x",20.0F,false,true,0));
    tablePresetTour.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Y"),"y",20.0F,false,true,0));
    tablePresetTour.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Z"),"z",20.0F,false,true,0));
    tablePresetTour.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Time"),"time",50.0F,false,true,0));
    tablePresetTour.initialise();
    tablePresetTour.tableData.properties.sortAscendent=true;
    tablePresetTour.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tablePresetTour.setEditable(false);
    tablePresetTour.allowEditing(false);
    panelTourPresets.setLayout(new BorderLayout());
    panelTourPresets.setPreferredSize(new Dimension(0,getHeight()/2));
    panelTourPresets.add(tablePresetTour,BorderLayout.CENTER);

    panelTours.setLayout(new BorderLayout());
    panelTours.add(splitPaneTours,BorderLayout.CENTER);
    panelTours.setVisible(true);

    splitPaneTours.setBorder(new EmptyBorder(0,0,0,0));
    splitPaneTours.setTopComponent(panelTourTable);
    splitPaneTours.setBottomComponent(panelTourPresets);
    splitPaneTours.setDividerLocation(0.5);
    splitPaneTours.setOneTouchExpandable();

    // The panel must exist before reloadPanelShareTranscoder, which clears and refills it.
    panelShareTranscoder=new FlatPanel();
    reloadPanelShareTranscoder();

    // panels
    panelContent.setLayout(new BorderLayout());
    panelContent.setRaisedBorder(0,1,0,0);
    setLayout(new BorderLayout());
    add(panelMenu,BorderLayout.WEST);
    add(panelContent,BorderLayout.CENTER);


    addComponentListener(new ComponentAdapter()
      {
        public void componentResized(ComponentEvent e) {
          // The divider is placed so the lower part keeps its preferred height, for example split
          // height 600 with preferred height 250 puts it at 350.
          splitPaneTours.setDividerLocation((int)(splitPaneTours.getHeight()-splitPaneTours.getPreferredSize().getHeight()));
        }
      }
    );
  }

  private void fillTable(DeviceCommands commands) {

    CameraCommands cameraCommands=(CameraCommands)commands;
  }

  // wraps a menu button in its own bordered panel
  private FlatPanel getPanelButton(FlatToggleButton button) {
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
    panel.setRaisedBorder(0,0,1,0);
    return panel;
  }

  @Override
  public void sendActions() {
    // The base class is given the result of Serialization.clone rather than the live commands
    // object, which this panel goes on editing and replaces below.
    setDeviceCommands((DeviceCommands)Serialization.clone(commands));
    super.sendActions();
    // In share mode the sent states are copied into the local status, so the rebuilt checkboxes
    // treat them as the new originals; a transcoder command with no matching status entry is
    // ignored.
    if (buttonShare.isSelected()) {

      // mirror the sent shared states in the local device status
      for (CameraCommandsTranscoder commandsTranscoder : commands.ltranscoders) {
        for (CameraStatusTranscoder statusTranscoder : (((Camera)getDevice()).getDeviceStatus()).ltranscoder) {
          if (statusTranscoder.transcoder.equals(commandsTranscoder.transcoder)) {
            statusTranscoder.shared=commandsTranscoder.shared > 0;
            break;
          }
        }
      }
    }
    // Starts over from the device's empty commands, and the share panel is rebuilt so its
    // checkboxes match the updated status.
    commands=(CameraCommands)device.getDeviceCommandsEmpty();
    reloadPanelShareTranscoder();
  }

  /**
   * Shared by all four menu buttons; it picks the mode from the button's name.
   */
  private class MyActionListener implements ActionListener {

    /**
     * Switching mode discards pending transcoder commands and any reset flag, and clears the
     * right-hand panel. Each mode clears the names of the other modes. A mode's own name persists
     * until a new row is selected, because clearSelection does not touch it.
     */
    public void actionPerformed(ActionEvent event) {

      FlatToggleButton button = (FlatToggleButton)event.getSource();
      commands.ltranscoders.clear();
      // All three mode panels are removed without checking which one is shown; removing a
      // component that is not a child does nothing.
      panelContent.remove(splitPaneTours);
      panelContent.remove(panelPreset);
      panelContent.remove(panelShareTranscoder);
      panelContent.repaint();
      // clear tour presets
      tablePresetTour.tableData.clearData();
      commands.reset=-1;
      switch (button.getName()) {
        case "PRESET":
          commands.tour=null;
          panelContent.add(panelPreset);
          tablePreset.clearSelection();
          break;
        case "TOUR":
          commands.preset=null;
          panelContent.add(splitPaneTours);
          tableTour.clearSelection();
          break;
        case "SHARE":
          commands.preset=null;
          commands.tour=null;
          // The pending transcoder commands were just cleared, so the checkboxes are rebuilt from
          // the status to stay in step with them.
          reloadPanelShareTranscoder();
          panelContent.add(panelShareTranscoder);
          break;
        // No panel is added for reset, so the content area stays empty and the command carries
        // only reset 1.
        case "RESET":
          commands.preset=null;
          commands.tour=null;
          commands.reset=1;
          break;
      }
      splitPaneTours.repaint();
    }

  }

}
