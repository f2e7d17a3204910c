/*
 * Builds a read-only two-column status table for one subcontroller and fills it from two status
 * snapshots. The left column comes from getStatusSubcontroller and the right column from
 * getStatusSubcontrollerUpdate, and the base class widgets highlight any row whose values differ.
 * initialise creates the rows once, keyed by their localised labels. reload looks up each row by
 * the same label and writes both values, so it can be called again to refresh the table. The plan
 * rows come from a plan that is either looked up in the configuration by number or converted from
 * the status's recordable plan.
 */
package art.client.GUI.components.devices.window.colors.junction.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelJunctionStatusSubcontrollerGeneral1 extends PanelJunctionStatusSubcontrollerGeneral {

    // *********************************************************************************************
    // GLOBAL VARIABLES
    //
    // *********************************************************************************************
    // conector
    private M_Controller controller = null;
    /**
     * Index passed to every status, configuration and realtime lookup, so one panel always shows
     * the same subcontroller.
     */
    private int subcontrollerNumber = 0;

    /**
     * Created in initialise; reload finds each row's widget in it by label, so it must exist
     * before reload runs.
     */
    private FlatTableInput table1 = null;

    // *********************************************************************************************
    // CONSTRUCTOR
    //
    // *********************************************************************************************
    public PanelJunctionStatusSubcontrollerGeneral1(M_Controller controller, int subcontrollerNumber) {
        this.controller = controller;
        this.subcontrollerNumber = subcontrollerNumber;
        // initialise must run first because reload reads its rows from table1; if initialise
        // failed, reload's lookups throw and its catch leaves the panel unfilled.
        initialise();
        reload();
    }

    // *********************************************************************************************
    // GETTERS & SETTERS
    //
    // *********************************************************************************************
    public int getDimensionHeight() {
        // Reports the table's own height plus one to callers that size this panel.
        return table1.getDimensionHeight() + 1;
    }

    // *********************************************************************************************
    // PUBLIC METHODS
    //
    // *********************************************************************************************
    public void reload() {
        // Any exception stops the remaining rows from updating and is ignored, so those rows keep
        // their previous values.
        try {
            M_ControllerStatusSubcontroller subcontroller1 = this.controller.getDeviceStatus().getStatusSubcontroller(this.subcontrollerNumber);
            // subcontroller2 may be null. In that case every right-hand text stays empty and every
            // check passes -1, so no row is highlighted.
            M_ControllerStatusSubcontroller subcontroller2 = this.controller.getDeviceStatus().getStatusSubcontrollerUpdate(this.subcontrollerNumber);

            // colors mode
            DoubleTextField textFieldColorsMode;
            // Each row is fetched with the exact label string used in initialise, so the two label
            // strings must stay identical for the cast and setValues to reach the right widget.
            textFieldColorsMode = (DoubleTextField) this.table1.getComponentValue(Shared.getMessage("Colors mode"));
            String text1 = Shared.getMessage(subcontroller1.getMessageColorsMode());
            String text2 = "";
            if(subcontroller2 != null) {
                text2 = Shared.getMessage(subcontroller2.getMessageColorsMode());
            }
            textFieldColorsMode.setValues(text1, text2);

            // plan selection
            DoubleTextField textFieldPlanSelection;
            textFieldPlanSelection = (DoubleTextField) this.table1.getComponentValue(Shared.getMessage("Plan selection"));
            text1 = Shared.getMessage(subcontroller1.getMessagePlanSelection());
            text2 = "";
            if(subcontroller2 != null) {
                text2 = Shared.getMessage(subcontroller2.getMessagePlanSelection());
            }
            textFieldPlanSelection.setValues(text1, text2);

            // operation mode
            DoubleTextField textFieldOperationMode;
            textFieldOperationMode = (DoubleTextField) this.table1.getComponentValue(Shared.getMessage("Operation mode"));
            text1 = Shared.getMessage(subcontroller1.getMessageOperationMode());
            text2 = "";
            if(subcontroller2 != null) {
                text2 = Shared.getMessage(subcontroller2.getMessageOperationMode());
            }
            textFieldOperationMode.setValues(text1, text2);

            // coordination mode
            DoubleTextField textFieldCoordinationMode;
            textFieldCoordinationMode = (DoubleTextField) this.table1.getComponentValue(Shared.getMessage("Coordination mode"));
            text1 = Shared.getMessage(subcontroller1.getMessageCoordinationMode());
            text2 = "";
            if(subcontroller2 != null) {
                text2 = Shared.getMessage(subcontroller2.getMessageCoordinationMode());
            }
            textFieldCoordinationMode.setValues(text1, text2);

            // checks
            DoubleCheckBox checkCentralizedMode;
            DoubleCheckBox checkEmergency;
            DoubleCheckBox checkUserControlManual;
            DoubleCheckBox checkUserControlColors;
            DoubleCheckBox checkUserControlOperation;
            DoubleCheckBox checkUserControlPlan;
            checkCentralizedMode = (DoubleCheckBox) this.table1.getComponentValue(Shared.getMessage("Centralized mode"));
            checkEmergency = (DoubleCheckBox) this.table1.getComponentValue(Shared.getMessage("Emergency"));
            // The user-control rows reuse labels from the mode rows, so their keys carry a
            // trailing space to keep them apart from "Colors mode", "Operation mode" and "Plan
            // selection" above.
            checkUserControlManual = (DoubleCheckBox) this.table1.getComponentValue(Shared.getMessage("Manual") + " ");
            checkUserControlColors = (DoubleCheckBox) this.table1.getComponentValue(Shared.getMessage("Colors mode") + " ");
            checkUserControlOperation = (DoubleCheckBox) this.table1.getComponentValue(Shared.getMessage("Operation mode") + " ");
            checkUserControlPlan = (DoubleCheckBox) this.table1.getComponentValue(Shared.getMessage("Plan selection") + " ");
            
            // Passing -1 as the second flag hides the right box and leaves the left box
            // unhighlighted.
            if(subcontroller2 == null) {
                checkCentralizedMode.setValues(subcontroller1.centralizedMode, -1);
            } else {
                checkCentralizedMode.setValues(subcontroller1.centralizedMode, subcontroller2.centralizedMode);
            }
            if(subcontroller2 == null) {
                checkUserControlManual.setValues(subcontroller1.userControlManual, -1);
            } else {
                checkUserControlManual.setValues(subcontroller1.userControlManual, subcontroller2.userControlManual);
            }
            if(subcontroller2 == null) {
                checkUserControlColors.setValues(subcontroller1.userControlColors, -1);
            } else {
                checkUserControlColors.setValues(subcontroller1.userControlColors, subcontroller2.userControlColors);
            }
            if(subcontroller2 == null) {
                checkUserControlOperation.setValues(subcontroller1.userControlOperation, -1);
            } else {
                checkUserControlOperation.setValues(subcontroller1.userControlOperation, subcontroller2.userControlOperation);
            }
            if(subcontroller2 == null) {
                checkUserControlPlan.setValues(subcontroller1.userControlPlan, -1);
            } else {
                checkUserControlPlan.setValues(subcontroller1.userControlPlan, subcontroller2.userControlPlan);
            }
            if(subcontroller2 == null) {
                checkEmergency.setValues(subcontroller1.emergency, -1);
            } else {
                checkEmergency.setValues(subcontroller1.emergency, subcontroller2.emergency);
            }

            // plans
            ALUVISA_Plan phasePlan1 = null;
            ALUVISA_Plan phasePlan2 = null;
            try {
                // A positive plan number selects that configured plan of this subcontroller. 0
                // builds a plan from the status's recordablePlan against the subcontroller
                // configuration. A negative number leaves the plan null, so its rows show empty
                // text.
                if(subcontroller1.plan > 0) {
                    phasePlan1 = this.controller.getDeviceConfiguration().getSubcontroller(this.subcontrollerNumber).getPlan(subcontroller1.plan);
                }
                if(subcontroller1.plan == 0) {
                    phasePlan1 = subcontroller1.recordablePlan.toAluvisaPlan(this.controller.getDeviceConfiguration().getSubcontroller(this.subcontrollerNumber));
                }
                // If subcontroller2 is null, reading its plan throws and this inner catch leaves
                // phasePlan2 null, while phasePlan1, already set, is still shown. The catch also
                // keeps a failed plan lookup from skipping the rows below.
                if(subcontroller2.plan > 0) {
                    phasePlan2 = this.controller.getDeviceConfiguration().getSubcontroller(this.subcontrollerNumber).getPlan(subcontroller2.plan);
                }
                if(subcontroller2.plan == 0) {
                    phasePlan2 = subcontroller2.recordablePlan.toAluvisaPlan(this.controller.getDeviceConfiguration().getSubcontroller(this.subcontrollerNumber));
                }
            } catch(Exception exception) {
            }

            // structure
            DoubleTextField textFieldStructure;
            textFieldStructure = (DoubleTextField) this.table1.getComponentValue(Shared.getMessage("Structure"));
            text1 = "";
            text2 = "";
            if(phasePlan1 != null) {
                // Each plan row shows "" for an unresolved plan, so a missing right-hand plan
                // never highlights the left value.
                text1 = "" + phasePlan1.structure;
            }
            if(phasePlan2 != null) {
                text2 = "" + phasePlan2.structure;
            }
            textFieldStructure.setValues(text1, text2);

            // current plan
            DoubleTextField textFieldCurrentPlan;
            textFieldCurrentPlan = (DoubleTextField) this.table1.getComponentValue(Shared.getMessage("Number"));
            text1 = "";
            text2 = "";
            if(phasePlan1 != null) {
                // Number 0 marks a plan built from the recordable plan and is shown as the
                // localised "Custom"; a negative number leaves the text empty.
                if(phasePlan1.number == 0) {
                    text1 = Shared.getMessage("Custom");
                } else if(phasePlan1.number > 0) {
                    text1 = "" + phasePlan1.number;
                }
            }
            if(phasePlan2 != null) {
                if(phasePlan2.number == 0) {
                    text2 = Shared.getMessage("Custom");
                } else if(phasePlan2.number > 0) {
                    text2 = "" + phasePlan2.number;
                }
            }
            textFieldCurrentPlan.setValues(text1, text2);

            // cycle
            DoubleTextField textCycle;
            textCycle = (DoubleTextField) this.table1.getComponentValue(Shared.getMessage("Cycle"));
            text1 = "";
            text2 = "";
            if(phasePlan1 != null) {
                text1 = "" + phasePlan1.getCycleTime();
            }
            if(phasePlan2 != null) {
                text2 = "" + phasePlan2.getCycleTime();
            }
            textCycle.setValues(text1, text2);

            // phases times
            DoubleTextField textFieldPhaseTimes;
            textFieldPhaseTimes = (DoubleTextField) this.table1.getComponentValue(Shared.getMessage("Phases duration"));
            // getPhasesDuration already returns "" for a null plan, so no null checks are needed
            // here.
            text1 = this.getPhasesDuration(phasePlan1);
            text2 = this.getPhasesDuration(phasePlan2);
            textFieldPhaseTimes.setValues(text1, text2);

            // offset
            DoubleTextField textFieldOffset;
            textFieldOffset = (DoubleTextField) this.table1.getComponentValue(Shared.getMessage("Offset"));
            text1 = "";
            text2 = "";
            if(phasePlan1 != null) {
                text1 = "" + phasePlan1.offset;
                // Only the left offset gets the realtime adjust suffix: 1 appends "+", 2 appends
                // "-", and other values append nothing. For example, offset 12 with adjust 1 gives
                // "12+", which differs from a right-hand "12" and turns the row yellow.
                switch (this.controller.getDeviceRealtime().getRealtimeSubcontroller(this.subcontrollerNumber).adjust) {
                    case 1:
                        text1 = text1 + "+";
                        break;
                    case 2:
                        text1 = text1 + "-";
                        break;
                    default:
                        break;
                }
            }
            if(phasePlan2 != null) {
                text2 = "" + phasePlan2.offset;
            }
            textFieldOffset.setValues(text1, text2);
        } catch(Exception e) {
        }
    }

    // *********************************************************************************************
    // PRIVATE METHODS
    //
    // *********************************************************************************************
    private void initialise() {
        // Any failure while building the rows is ignored, which can leave table1 unset or only
        // partly filled.
        try {
            // edit table
            FlatPanel panel1 = new FlatPanel();
            // Rows are added in display order; the two addTitle calls insert headings before the
            // user-control rows and before the plan rows.
            this.table1 = new FlatTableInput(200);
            this.table1.addComponent(Shared.getMessage("Colors mode"), new DoubleTextField(), 22);
            this.table1.addComponent(Shared.getMessage("Plan selection"), new DoubleTextField(), 22);
            this.table1.addComponent(Shared.getMessage("Operation mode"), new DoubleTextField(), 22);
            this.table1.addComponent(Shared.getMessage("Coordination mode"), new DoubleTextField(), 22);
            this.table1.addComponent(Shared.getMessage("Centralized mode"), new DoubleCheckBox(), 22);
            this.table1.addComponent(Shared.getMessage("Emergency"), new DoubleCheckBox(), 22);
            this.table1.addTitle(Shared.getMessage("User control"), 22);
            this.table1.addComponent(Shared.getMessage("Manual") + " ", new DoubleCheckBox(), 22);
            this.table1.addComponent(Shared.getMessage("Colors mode") + " ", new DoubleCheckBox(), 22);
            this.table1.addComponent(Shared.getMessage("Operation mode") + " ", new DoubleCheckBox(), 22);
            this.table1.addComponent(Shared.getMessage("Plan selection") + " ", new DoubleCheckBox(), 22);
            this.table1.addTitle(Shared.getMessage("Plan"), 22);
            this.table1.addComponent(Shared.getMessage("Structure"), new DoubleTextField(), 22);
            this.table1.addComponent(Shared.getMessage("Number"), new DoubleTextField(), 22);
            this.table1.addComponent(Shared.getMessage("Cycle"), new DoubleTextField(), 22);
            this.table1.addComponent(Shared.getMessage("Phases duration"), new DoubleTextField(), 22);
            this.table1.addComponent(Shared.getMessage("Offset"), new DoubleTextField(), 22);
            // A zero minimum size lets the enclosing layout shrink this panel below the table's
            // height, and the table's scroll pane then takes up the overflow.
            panel1.setMinimumSize(new Dimension(0, 0));
            panel1.setLayout(new BorderLayout());
            panel1.add(this.table1.getScrollPane(), BorderLayout.CENTER);
            panel1.setRaisedBorder(1, 0, 0, 0);

            this.setLayout(new BorderLayout());
            this.add(panel1, BorderLayout.CENTER);
        } catch(Exception e) {
        }
    }
}
