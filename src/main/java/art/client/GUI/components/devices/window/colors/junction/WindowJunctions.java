/*
 * Shows the junction controllers configured for one area in a sortable table, with a detail panel
 * below for a single selected controller. The constructor builds the layout through initialise and
 * then fills the table through reload, which the Reload button also calls. Reload turns each
 * junction entry of the area's current configuration into a DeviceBean row that wraps its
 * controller. The table reads each column from the DeviceBean getter named in the column
 * definition, and two custom renderers draw the status and alarm cells. The table listener swaps
 * the lower panel when the selection changes, and timer passes periodic ticks on to that panel and
 * repaints the window.
 */
package art.client.GUI.components.devices.window.colors.junction;

import art.client.GUI.components.devices.window.colors.junction.status.PanelJunctionStatus;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.ModelGUI;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class WindowJunctions extends ArticWindow
{
   private List<Device> ldevice = null;

   /**
    * Junction table whose data holds DeviceBean rows; reload replaces all of them at once.
    */
   private FlatTableVerticalFilter tableJunctions = null;
   private FlatButton buttonReload = null;

   /**
    * Area whose current configuration lists the junctions to show; set once in the constructor.
    */
   private Area area = null;

   /**
    * Lower half of the split pane; it holds the status panel of the single selected controller, or
    * nothing.
    */
   private FlatPanel panel2 = null;
   /**
    * Status panel of the selected controller, null when zero or several rows are selected, which
    * is why timer checks it before use.
    */
   private PanelJunctionStatus panelJunctionStatus = null;
   /**
    * Controller now shown in the lower panel; it is compared by identity so that reselecting the
    * same row does not rebuild the panel.
    */
   private M_Controller controller = null;

   public WindowJunctions(Area area)
   {
      this.area = area;
      this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/semaphore.png"));
      this.setTitle(Shared.getMessage("Junctions"));

      // initialise must run before reload, because reload uses tableJunctions, which initialise
      // creates.
      this.initialise();
      this.reload();
   }

   /**
    * Forwards the tick to the status panel if one is showing, then repaints; DeviceBean getters
    * read the controller on each call, so a repaint shows current values.
    */
   public void timer()
   {
      if(panelJunctionStatus != null) {
         panelJunctionStatus.timer();
      }
      this.repaint();
   }

   public void edit(boolean value) {}
   protected void selection() {}
   public void help() {}

   public void dispose()
   {
      super.dispose();
   }

   /**
    * Rebuilds every row from scratch. Each junction's controller id is looked up in the shared
    * device model, and only entries that resolve to an M_Controller become rows; ids with no
    * device or another device type are dropped. An exception while walking the configuration, such
    * as a null configuration, ends the loop and keeps the rows collected so far.
    */
   public void reload()
   {
      List<DeviceBean> lbean = new ArrayList<>();

      try {
         for(AreaConfigurationJunction areaConfigurationJunction : area.getDeviceConfiguration().currentConfiguration.ljunction) {
            Device device = Shared.model.modelDevices.getDevice(areaConfigurationJunction.controller);
            if(device != null && device instanceof  M_Controller) {
               DeviceBean bean = new DeviceBean((M_Controller)device);
               lbean.add(bean);
            }
         }
      } catch(Exception e) {}

      // The selection is cleared before the new array replaces the rows, since the old selected
      // indices would otherwise point at different junctions.
      tableJunctions.table.clearSelection();
      tableJunctions.tableData.setData(lbean.toArray());
   }

   /**
    * Adds the Reload button to the window menu, builds the table, and places it above the detail
    * panel in a vertical split. Any exception is printed, and the window is left only partly
    * built.
    */
   private void initialise()
   {
      try
      {
         buttonReload = new FlatButton(Shared.getMessage("&Reload"));
         buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
         buttonReload.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent evt)
            {
               reload();
            }
         });

         addButtonMenu(new FlatButton[]{buttonReload});

         FlatPanel panel = new FlatPanel();

         FlatSplitPane flatSplitPane1 = new FlatSplitPane();

         FlatPanel panel1 = new FlatPanel();

         tableJunctions = new FlatTableVerticalFilter("table.junctions");
         // The string argument names the DeviceBean getter that supplies the column, so renaming a
         // getter means changing the matching string here.
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Subarea"), "getSubarea", 0.075f, false, true, SwingConstants.CENTER));
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Junction"), "getJunction", 0.075f, false, true, SwingConstants.CENTER));
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Adjusting"), "isUpdating", 125, 125, false, true, SwingConstants.CENTER));
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Status"), "getStatus", 0.075f, false, true, SwingConstants.CENTER));
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Alarms"), "getTotalAlarms", 0.1f, false, true, SwingConstants.CENTER));
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Colors"), "getColorsMode", 0.1f, false, true, SwingConstants.LEFT));
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plan selection"), "getPlanSelection", 0.15f, false, true, SwingConstants.LEFT));
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Operation"), "getOperationMode", 0.1f, false, true, SwingConstants.LEFT));
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Coordination"), "getCoordinationMode", 0.1f, false, true, SwingConstants.LEFT));
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Centralized"), "getCentralized", 0.1f, false, true, SwingConstants.CENTER));
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Emergency"), "getEmergency", 0.1f, false, true, SwingConstants.CENTER));
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("User control"), "getUserControl", 0.1f, false, true, SwingConstants.CENTER));
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("S"), "getStructure", 75, 75, false, true, SwingConstants.CENTER));
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("P"), "getPlan", 75, 75, false, true, SwingConstants.CENTER));
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("O"), "getOffset", 75, 75, false, true, SwingConstants.CENTER));
         tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Phases times"), "getTimes", 200, 200, false, true, SwingConstants.LEFT));
         // All columns are registered before initialise is called; the default ascending sort on
         // the Junction column is set just after it.
         tableJunctions.initialise();
         tableJunctions.tableData.properties.sortNameColumn = Shared.getMessage("Junction");
         tableJunctions.tableData.properties.sortAscendent = true;
         tableJunctions.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
         // Renderers are attached by the localized column title, so they must use the same message
         // key as the column they decorate.
         tableJunctions.setFlatCellRender(Shared.getMessage("Status"), new MyTableCellRender(tableJunctions));
         tableJunctions.setFlatCellRender(Shared.getMessage("Alarms"), new MyTableCellRenderAlarms(tableJunctions));
         tableJunctions.addFlatTableListener(new MyFlatTableListener());
         // Zero minimum sizes here and on both panels let the split divider shrink either side
         // down to nothing.
         tableJunctions.setMinimumSize(new Dimension(0, 0));
         tableJunctions.setEditable(false);
         tableJunctions.allowEditing(false);

         panel1.setMinimumSize(new Dimension(0, 0));
         panel1.setPreferredSize(new Dimension(0, 0));
         panel1.setLayout(new BorderLayout());
         panel1.add(tableJunctions, BorderLayout.CENTER);

         panel2 = new FlatPanel();
         panel2.setLayout(new BorderLayout());
         panel2.setMinimumSize(new Dimension(0, 0));
         panel2.setPreferredSize(new Dimension(0, 0));

         flatSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
         flatSplitPane1.setOneTouchExpandable();
         flatSplitPane1.changeDividerSize(16);
         flatSplitPane1.setTopComponent(panel1);
         flatSplitPane1.setBottomComponent(panel2);
         // A proportional location of 0.5 gives the table and the detail panel equal heights.
         flatSplitPane1.setDividerLocation(0.5);

         panel.setLayout(new BorderLayout());
         panel.add(flatSplitPane1, BorderLayout.CENTER);

         this.setContent(panel);
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * One table row wrapping a controller. No value is cached; every getter reads the controller's
    * current state when called. Getters that read subcontroller 0 through lsubcontroller.get(0)
    * have no guard, while those wrapped in try/catch return an empty string on any failure.
    */
   private class DeviceBean
   {
      private M_Controller controller = null;

      public DeviceBean(M_Controller controller)
      {
         this.controller = controller;
      }

      /**
       * Finds the subarea by the junction's zero-padded number, the same key getJunction produces;
       * any failure, including no matching subarea, gives an empty string.
       */
      public String getSubarea()
      {
         try {
            return area.getDeviceConfiguration().currentConfiguration.getSubareaJunction(String.format("%05d", controller.information.number)).name;
         } catch(Exception e) {
            return "";
         }
      }

      /**
       * Pads the controller number to five digits, so 42 becomes "00042"; because the default sort
       * compares these strings, padding keeps them in numeric order.
       */
      public String getJunction()
      {
         return String.format("%05d", controller.information.number);
      }

      public boolean isUpdating()
      {
         return controller.isUpdating();
      }

      public int getStatus()
      {
         return controller.status.status;
      }

      public int getTotalAlarms()
      {
         return controller.getDeviceAlarms().getTotalAlarms();
      }

      public String getColorsMode()
      {
         return Shared.getMessage(controller.getDeviceStatus().lsubcontroller.get(0).getMessageColorsMode());
      }

      public String getPlanSelection()
      {
         return Shared.getMessage(controller.getDeviceStatus().lsubcontroller.get(0).getMessagePlanSelection());
      }

      public String getOperationMode()
      {
         return Shared.getMessage(controller.getDeviceStatus().lsubcontroller.get(0).getMessageOperationMode());
      }

      public String getCoordinationMode()
      {
         return Shared.getMessage(controller.getDeviceStatus().lsubcontroller.get(0).getMessageCoordinationMode());
      }

      public boolean getCentralized()
      {
         // A flag value of 1 means the mode is on; every other value reads as off.
         return controller.getDeviceStatus().lsubcontroller.get(0).centralizedMode == 1;
      }

      public boolean getEmergency()
      {
         return controller.getDeviceStatus().lsubcontroller.get(0).emergency == 1;
      }

      public boolean getUserControl()
      {
         // User control counts as on when either the plan flag or the manual flag equals 1.
         return controller.getDeviceStatus().lsubcontroller.get(0).userControlPlan == 1 || controller.getDeviceStatus().lsubcontroller.get(0).userControlManual == 1;
      }

      /**
       * Looks up the running plan in the subcontroller configuration by the plan number in the
       * status and shows its structure; any failure in the chain gives "".
       */
      public String getStructure()
      {
         try {
            M_ControllerStatusSubcontroller status = controller.getDeviceStatus().getStatusSubcontroller();
            M_SubcontrollerConfiguration configuration = controller.getDeviceConfiguration().getSubcontroller();
            ALUVISA_Plan plan = configuration.getPlan(status.plan);
            return plan.structure + "";
         } catch(Exception e) {
            return "";
         }
      }

      /**
       * Plan numbers of zero or below show as empty: plan 3 shows "3", plan 0 shows "".
       */
      public String getPlan()
      {
         try {
            M_ControllerStatusSubcontroller subcontroller = controller.getDeviceStatus().getStatusSubcontroller();
            if(subcontroller.plan <= 0) return "";
            return subcontroller.plan + "";
         } catch(Exception e) {
            return "";
         }
      }

      /**
       * Picks the plan the same way getTimes does. A positive plan number reads the configured
       * plan, and plan 0 converts the status's recordable plan. A negative number leaves plan
       * null, so reading its offset throws and the cell shows "".
       */
      public String getOffset()
      {
         try {
            ALUVISA_Plan plan = null;
            M_ControllerStatusSubcontroller subcontroller = controller.getDeviceStatus().getStatusSubcontroller();

            if(subcontroller.plan > 0) {
               plan = controller.getDeviceConfiguration().getSubcontroller().getPlan(subcontroller.plan);
            }
            if(subcontroller.plan == 0) {
               plan = subcontroller.recordablePlan.toAluvisaPlan(controller.getDeviceConfiguration().getSubcontroller());
            }
            String offset = plan.offset + "";

            // Mark the offset adjustment direction
            switch (controller.getDeviceRealtime().getRealtimeSubcontroller().adjust) {
               // For an offset of 20, adjust 1 shows "20-" and adjust 2 shows "20+"; any other
               // value shows the bare number.
               case 1: offset += "-"; break;
               case 2: offset += "+"; break;
               default: break;
            }

            return offset;
         } catch(Exception e) {
            return "";
         }
      }

      /**
       * Chooses the active plan by the same rule as getOffset, then formats its phase times.
       */
      public String getTimes()
      {
         try {
            ALUVISA_Plan plan = null;
            M_ControllerStatusSubcontroller subcontroller = controller.getDeviceStatus().getStatusSubcontroller();

            if(subcontroller.plan > 0) {
               plan = controller.getDeviceConfiguration().getSubcontroller().getPlan(subcontroller.plan);
            }
            if(subcontroller.plan == 0) {
               plan = subcontroller.recordablePlan.toAluvisaPlan(controller.getDeviceConfiguration().getSubcontroller());
            }

            return getPhasesDuration(plan, subcontroller);
         } catch(Exception e) {
            return "";
         }
      }

      /**
       * The number of entries comes from the plan's phase list, but each value comes from the
       * recordable plan's lPhaseTime at the same index. Three phases with times 30, 20 and 10 give
       * "30, 20, 10". If lPhaseTime is shorter than the phase list, or plan is null, the exception
       * yields "".
       */
      private String getPhasesDuration(ALUVISA_Plan plan, M_ControllerStatusSubcontroller subcontroller)
      {
         try {
            String result = "";

            for(int i = 0; i < plan.lPhase.size(); i++) {
               result += subcontroller.recordablePlan.lPhaseTime.get(i);
               // The separator is added after every entry except the last, so the result has no
               // trailing comma.
               if(i < plan.lPhase.size() - 1) {
                  result += ", ";
               }
            }
            return result;
         } catch(Exception e) {
            return "";
         }
      }
   }

   /**
    * Draws the status cell as an icon. Two labels are built once, one with the table's normal cell
    * look and one with its selected look, both centred, and they are reused for every cell; only
    * the icon changes per call.
    */
   private class MyTableCellRender extends FlatCellRender
   {
      private FlatLabel flatLabel = new FlatLabel();
      private FlatLabel flatLabelSelected = new FlatLabel();

      public MyTableCellRender(FlatTable flatTable)
      {
         super(flatTable);

         flatLabel.getLook().font = flatTable.getLook().cellFont;
         flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
         flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
         flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
         flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;

         flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
         flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
         flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
         flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
         flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
      }

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
         try
         {
            if(isSelected)
            {
               // The value is the Integer from DeviceBean.getStatus, which ModelGUI maps to a
               // status icon.
               flatLabelSelected.setIcon(ModelGUI.getIconDeviceStatus(((Integer)value).intValue()));
               return flatLabelSelected;
            }

            flatLabel.setIcon(ModelGUI.getIconDeviceStatus(((Integer)value).intValue()));
            return flatLabel;
         }
         catch(Exception e)
         {
            // A null or non-Integer value lands here and shows the icon for status -1 in the
            // unselected look.
            flatLabel.setIcon(ModelGUI.getIconDeviceStatus(-1));
            return flatLabel;
         }
      }
   }

   /**
    * Draws the alarm cell as the alarm count plus an icon for the controller's alarm severity,
    * with the same selected and unselected looks as the status renderer.
    */
   private class MyTableCellRenderAlarms extends FlatCellRender
   {
      public MyTableCellRenderAlarms(FlatTable flatTable)
      {
         super(flatTable);

         flatLabel.getLook().font = flatTable.getLook().cellFont;
         flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
         flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
         flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
         flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;

         flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
         flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
         flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
         flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
         flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
      }

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
         // The row's DeviceBean is read from the table data instead of using the cell value,
         // because the icon needs the controller's severity as well as the count.
         DeviceBean deviceBean = (DeviceBean)tableJunctions.tableData.getData(row);

         // This call sits before the try block, so an exception from it is not caught by this
         // method.
         int totalAlarms = deviceBean.getTotalAlarms();

         try
         {
            if (isSelected)
            {
               // A count of zero shows a single space instead of "0", so only the severity icon is
               // visible.
               if(totalAlarms > 0)
                  flatLabelSelected.setText("" + totalAlarms);
               else
                  flatLabelSelected.setText(" ");

               flatLabelSelected.setIcon(ModelGUI.getIconDeviceAlarms(deviceBean.controller.getServerityAlarm()));
               return flatLabelSelected;
            }

            if(totalAlarms > 0)
               flatLabel.setText(totalAlarms + "");
            else
               flatLabel.setText(" ");

            flatLabel.setIcon(ModelGUI.getIconDeviceAlarms(deviceBean.controller.getServerityAlarm()));
            return flatLabel;
         }
         catch(Exception e)
         {
            // If the severity icon fails, the cell falls back to showing just the count.
            flatLabel.setText(totalAlarms + "");
            flatLabel.setText(totalAlarms + "");
            return flatLabel;
         }
      }
   }

   /**
    * Only double-click and selection act; the other table events are ignored.
    */
   private class MyFlatTableListener extends FlatTableListener
   {
      public void button(Object source, Object[] obj) {}
      public void modified(Object obj) {}
      public void add(int value) {}
      public void delete(Object obj[], KeyEvent evt) {}

      /**
       * Opens the properties window for the controller of the first clicked row; any error, such
       * as an empty array, is ignored.
       */
      public void doubleClick(Object obj[])
      {
         try
         {
            DeviceBean bean = (DeviceBean)obj[0];
            GuiManager.openDeviceWindowProperties(bean.controller);
         } catch (Exception e) {}
      }

      /**
       * Selecting several rows empties the detail panel. Selecting one row builds a new
       * PanelJunctionStatus for its controller. Any exception, including an empty selection where
       * obj[0] throws, also empties the panel and resets both fields.
       */
      public void selection(Object obj[])
      {
         try
         {
            if(obj.length > 1) {
               panel2.removeAll();
               panelJunctionStatus = null;
               controller = null;
            }
            else
            {
               DeviceBean bean = (DeviceBean)obj[0];
               // Reselecting the controller already shown returns early, keeping the existing
               // panel and its state and skipping the revalidate below.
               if(controller == bean.controller) return;
               controller = bean.controller;
               panelJunctionStatus = new PanelJunctionStatus(controller);
               panel2.removeAll();
               panel2.add(panelJunctionStatus, BorderLayout.CENTER);
               panelJunctionStatus.selectPath1();
            }
         } catch (Exception e) {
            panel2.removeAll();
            controller = null;
            panelJunctionStatus = null;
         }

         // Components were added or removed after layout, so the panel must be revalidated and
         // repainted to show the change.
         panel2.revalidate();
         panel2.repaint();
      }
   }
}
