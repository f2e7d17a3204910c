/*
 * Specialises the device tree for message signs. It picks status icons that show whether a sign
 * carries messages, prefixes leaf text with the sign priority, and labels group rows with an
 * "active of total" count. A Swing timer fires every 200 ms and counts ticks in counter while the
 * pointer stays on the same sign row; when the count reaches eight, it opens a popup previewing
 * that sign's messages. A click on the tree resets counter and restarts the wait. The arrow and
 * square icon arrays are used from the superclass, and this class adds the on-state sets.
 */
package art.client.GUI.components;

import art.client.GUI.components.window.vms.overview.PanelVmsOverviewCell;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPopup;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphics;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralStatus;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PanelTreeVms extends PanelTreeDevices {

    //icons
    private ImageIcon[] iconNodeOnState;
    private ImageIcon[] iconNodeOnAlarm;
    /**
     * Hover tick counter shared by the timer listener and the click handler; both run on the Swing
     * event thread.
     */
    int counter = 0;
    private Timer timer = new Timer(200, new MyTimerActionListener());

    public PanelTreeVms() {
        // Both title arguments are the translated canonical name of VmsGeneral.
        super(Shared.getMessage(VmsGeneral.class.getCanonicalName()), Shared.getMessage(VmsGeneral.class.getCanonicalName()));

        initialise();
        // Started only after initialise has installed the icons and the click listener.
        timer.start();

    }

    private void initialise() {
        //initialise icons
        iconNodeOnState = new ImageIcon[DeviceGraphics.COLOR_STATUS.length];
        for (int i = 0; i < iconNodeOnState.length; i++) {
            iconNodeOnState[i] = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_STATUS[i], 15, Resources.getResourceURL("data/art.client/icons/16x16/stand-by.png")));
        }
        iconNodeOnAlarm = new ImageIcon[DeviceGraphics.COLOR_ALARM.length];
        for (int i = 0; i < iconNodeOnAlarm.length; i++) {
            iconNodeOnAlarm[i] = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_ALARM[i], 15, Resources.getResourceURL("data/art.client/icons/16x16/stand-by.png")));
        }
        treeFilter.tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Any click restarts the hover count and postpones the popup.
                counter = 0;
            }
        });
    }

    @Override
    protected ImageIcon getIconDevice(Device device, boolean leaf, boolean expanded) {
        //internal color controller
        int state = device.getStatus();
        int alarm = device.getServerityAlarm();
        // The defaults are the superclass square icons; a VmsGeneral with a non-empty message list
        // switches leaf icons to the on-state sets.
        ImageIcon[] iconState = iconNodeSquareState;
        ImageIcon[] iconAlarm = iconNodeSquareAlarm;
        if (device instanceof VmsGeneral) {
            VmsGeneral vmsGeneral = (VmsGeneral) device;
            VmsGeneralStatus status = vmsGeneral.getDeviceStatus();
            if (status != null && status.lmessage != null && !status.lmessage.isEmpty()) {
                iconState = iconNodeOnState;
                iconAlarm = iconNodeOnAlarm;
            }
        }

        // The same rule holds for every row kind. State 3 picks the alarm set indexed by severity,
        // except that severity 1 uses the state set at index 1. Any other state indexes the state
        // set directly. For example, state 3 with alarm 2 gives iconAlarm[2], and state 2 gives
        // iconState[2]. Values must stay within the colour arrays' lengths.
        if (leaf) {
            if (state == 3) {
                if (alarm == 1) {
                    return iconState[alarm];
                } else {
                    return iconAlarm[alarm];
                }
            } else {
                return iconState[state];
            }
        } else if (expanded) {
            if (state == 3) {
                if (alarm == 1) {
                    return iconNodeDownState[alarm];
                } else {
                    return iconNodeDownAlarm[alarm];
                }
            } else {
                return iconNodeDownState[state];
            }
        } else {
            if (state == 3) {
                if (alarm == 1) {
                    return iconNodeRightState[alarm];
                } else {
                    return iconNodeRightAlarm[alarm];
                }
            } else {
                return iconNodeRightState[state];
            }
        }
    }

    @Override
    protected void setTextLeaf(FlatLabel component, String valueMessage, DefaultMutableTreeNode node) {
        // The priority goes in front when a status exists, so priority 2 and text North give "2
        // North".
        if (node.getUserObject() instanceof VmsGeneral && ((VmsGeneral) node.getUserObject()).getDeviceStatus() != null) {
            String message = ((VmsGeneral) node.getUserObject()).getDeviceStatus().priority + " " + valueMessage;
            component.setText(message);
        } else {
            component.setText(valueMessage);
        }

    }

    @Override
    protected void setLabelText(FlatLabel component, String message, DefaultMutableTreeNode node) {
        // HTML lets the count appear bold and coloured after the group name.
        String text = "<html>" + message;
        //get activate and total
        Point point = new Point(0, 0);
        this.getVmsActivateCount(node, point);
        //info
        String color = "#" + Integer.toHexString(FlatGUI.lookDesign.getColor("textfield.color.selected.foreground").getRGB()).substring(2);
        // x holds the active count and y the total, for example "( 1 of 3 )" with "of" translated.
        text = text + "<b>&nbsp;&nbsp;&nbsp;<font color=" + color + ">( " + (int) (point.getX()) + " " + Shared.getMessage("of") + " " + (int) point.getY() + " )</font></b>";
        text = text + "</html>";
        component.setText(text);
    }

    /**
     * Count Vms activate and total
     *
     * @param node
     * @return
     */
    private Point getVmsActivateCount(DefaultMutableTreeNode node) {
        // Returns the counters as a new Point instead of filling one the caller passes in.
        Point point = new Point(0, 0);
        getVmsActivateCount(node, point);
        return point;
    }

    /**
     * Count Vms activate and total
     *
     * @param node
     * @param point counters
     */
    private void getVmsActivateCount(DefaultMutableTreeNode node, Point point) {
        // A Device node is cast to VmsGeneral and counts as one sign, adding to x only when its
        // status has messages; its children are not visited. Any other node sums its children
        // recursively, so an empty group gives 0 of 0.
        if (node.getUserObject() instanceof Device) {
            VmsGeneral vms = (VmsGeneral) node.getUserObject();
            if (vms.getDeviceStatus() != null && vms.getDeviceStatus().hasMessages()) {
                point.setLocation(point.getX() + 1, point.getY() + 1);
            } else {
                point.setLocation(point.getX(), point.getY() + 1);
            }
        } else {
            if (node.getChildCount() > 0) {
                for (int i = 0; i < node.getChildCount(); i++) {
                    getVmsActivateCount((DefaultMutableTreeNode) (node.getChildAt(i)), point);
                }
            }
        }
    }

    @Override
    public void timer() {
        try {
            repaint();
        } catch (Exception exception) {
        }
    }

    //TIMER TO SHOW A POPUP WITH THE MESSAGES OF THE VMS UNDER THE MOUSE
    private class MyTimerActionListener implements ActionListener {

        /**
         * Last sign found under the pointer, compared by identity to tell a new hover from a
         * continued one.
         */
        VmsGeneral vmsGeneralCopy;

        @Override
        public void actionPerformed(ActionEvent e) {
            // getMousePosition returns null when the pointer is outside the component, so ticks
            // away from the tree do nothing.
            Point pointPanel = PanelTreeVms.this.getMousePosition(true);
            Point pointTree = treeFilter.tree.getMousePosition(true);

            if (pointTree != null && pointPanel != null) {
                //get node under mouse
                TreePath path = treeFilter.getTree().getPathForLocation(pointTree.x, pointTree.y);
                if (path != null) {
                    final DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                    if (selectedNode != null && selectedNode.getUserObject() instanceof VmsGeneral) {
                        VmsGeneral vmsGeneral = (VmsGeneral) selectedNode.getUserObject();
                        // Trace: the first tick over a sign sets counter to 0 and the next eight
                        // raise it to 8. The popup therefore shows about 1.6 s later, and again
                        // every 1.6 s while the pointer stays, because counter is reset after
                        // showing.
                        if (vmsGeneral != vmsGeneralCopy) {
                            //clear
                            vmsGeneralCopy = vmsGeneral;
                            counter = 0;

                        } else {
                            //continue
                            counter++;
                        }
                        //has messages ??
                        if (vmsGeneral.getDeviceStatus() != null && vmsGeneral.getDeviceStatus().hasMessages() && counter == 8) {
                            FlatPopup popupVms = new FlatPopup();
                            PanelVmsOverviewCell panel = new PanelVmsOverviewCell(vmsGeneral, true);
                            // The preview is four times the sign resolution, plus the table
                            // height, with floors of 500 by 300. For example, 96 by 32 gives a
                            // width of 384, raised to 500, and a height of 128 plus the table
                            // height, at least 300.
                            int width = vmsGeneral.getDeviceInformation().getResolutionWidth() * 4;
                            int height = (vmsGeneral.getDeviceInformation().getResolutionHeight() * 4) + panel.getDimensionHeightTable();
                            if (width < 500) {
                                width = 500;
                            }
                            if (height < 300) {
                                height = 300;
                            }
                            popupVms.setLayout(new BorderLayout());
                            popupVms.add(panel, BorderLayout.CENTER);
                            popupVms.setPreferredSize(new Dimension(width, height));
                            // Placed 50 pixels right of the pointer, in panel coordinates.
                            popupVms.show(PanelTreeVms.this, (int) (pointPanel.getX() + 50), (int) (pointPanel.getY()));
                            PanelTreeVms.this.repaint();
                            counter = 0;
                        }
                    }
                }
            }
        }
    }
}
