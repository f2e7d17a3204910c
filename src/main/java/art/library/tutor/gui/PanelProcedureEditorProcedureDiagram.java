package art.library.tutor.gui;

import art.client.invokes.Invokes;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformation;
import art.library.model.transactions.tutor.ProcedureElementInformationAction;
import art.library.model.transactions.tutor.ProcedureElementInformationProcedure;
import art.library.model.transactions.tutor.ProcedureElementInformationResources;
import art.library.model.transactions.tutor.diagram.DiagramEntityLink;
import art.library.tutor.gui.components.PanelProcedureElementInformationAction;
import art.library.tutor.gui.components.PanelProcedureElementInformationProcedure;
import art.library.tutor.gui.components.PanelProcedureElementInformationResources;
import art.library.tutor.gui.components.PanelTreeProcedures;
import art.library.utils.resources.Resources;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The diagram of a procedure: its elements (boxes) and the links (arrows) between them. In edit
 * mode the user places elements, selects, moves, links and deletes them; otherwise the
 * procedure can be played: the steps reached are shown in colour and the operator carries them
 * out with a double-click. The element (or, with none selected, the procedure) is shown in the
 * options panel.
 */
public class PanelProcedureEditorProcedureDiagram extends FlatPanel {

    /* kinds of element, kept in ProcedureElementInformation.type (the toolbar code minus 100) */
    private static final int BEGIN = 1;
    /**
     * The values must stay in step with NAMES and ICONS, which are indexed by type.
     */
    private static final int DECISION = 2;
    private static final int ACTION = 3;
    private static final int RESOURCES = 4;
    private static final int RECORD = 6;
    private static final int SYNCHRONIZATION = 7;
    private static final int PROCEDURE = 8;
    private static final int END = 9;
    /**
     * Indexed by type from 0 to 9. Index 0 is unused, and 5 has a name but no constant.
     */
    private static final String[] NAMES = {"", "Entry point", "Decision", "Action", "Resources", "Observation",
        "Record trace", "Synchronization", "Procedure", "Exit point"};
    /**
     * Paths relative to the icon folder opened in the constructor. Index 0 has no icon.
     */
    private static final String[] ICONS = {"", "icon.png", "request.png", "running.png", "telephone-agenda.png", "chat.png",
        "paw.png", "merge.png", "hierarchical9.png", "finish-flag.png"};

    /* play states (ProcedureElementInformation.state); 0 not reached */
    private static final int REACHED = 1;
    /**
     * FAILED steps count as waiting, like REACHED: they keep the play running and can be retried
     * with a double-click.
     */
    private static final int DONE = 2;
    private static final int FAILED = 3;

    /* operations */
    private static final byte OPERATION_SELECT = 1;
    /**
     * Select is the default. The constants follow the values that setOperationPrimary documents.
     */
    private static final byte OPERATION_LINK = 2;

    /* size of an element, whose x, y are its centre */
    private static final int ELEMENT_WIDTH = 168;
    /**
     * boundsOf, getLine, hit testing and the clamping when placing or moving elements all assume
     * this fixed size.
     */
    private static final int ELEMENT_HEIGHT = 48;

    private Procedure procedure = null;
    private PanelProcedureEditorProcedure panelProcedureEditorProcedure = null;
    private FlatPanel panelOptions = null;
    private List<ActionListener> lActionListener = new ArrayList<ActionListener>();
    /**
     * icons[0] stays null because the loading loop starts at 1.
     */
    private ImageIcon[] icons = new ImageIcon[ICONS.length];

    private boolean editing = true;
    private boolean playing = false;
    private byte operationPrimary = OPERATION_SELECT;
    /**
     * 0 means no element is waiting to be placed. Otherwise this holds the toolbar code 101 to
     * 109, cleared after one placement.
     */
    private byte operationSecondary = 0;

    /**
     * Compared with contains and remove, so one element is never listed twice.
     */
    private List<ProcedureElementInformation> lselected = new ArrayList<ProcedureElementInformation>();
    private DiagramEntityLink selectedLink = null;
    /** Object shown in the options panel, so that it is rebuilt only when that changes. */
    private Object optionsObject = null;
    /** Action elements whose macro is being sent. */
    private Set<ProcedureElementInformation> sending = new HashSet<ProcedureElementInformation>();
    /** Counts the plays, so that a macro sent during an earlier play changes nothing. */
    private int playCount = 0;

    /* mouse */
    private Point pressPoint = null;
    /**
     * Non-null only while a link is being dragged in link mode. Together with dragPoint it draws
     * the dashed preview line.
     */
    private ProcedureElementInformation linkSource = null;
    private Point dragPoint = null;

    private DiagramCanvas canvas = null;

    public PanelProcedureEditorProcedureDiagram(Procedure procedure, PanelProcedureEditorProcedure panelProcedureEditorProcedure, FlatPanel panelOptions) {
        this.procedure = procedure;
        this.panelProcedureEditorProcedure = panelProcedureEditorProcedure;
        this.panelOptions = panelOptions;
        // Starts at 1 because ICONS[0] has no file.
        for (int i = 1; i < ICONS.length; i++) {
            icons[i] = Resources.getResourceIcon("data/art.libraries.procedures/icons/24x24/" + ICONS[i]);
        }
        canvas = new DiagramCanvas();
        setLayout(new BorderLayout());
        add(new FlatScrollPane(canvas), BorderLayout.CENTER);
    }

    /** Told "play" when a play starts and "stop" when it ends. */
    public void addActionListener(ActionListener actionListener) {
        lActionListener.add(actionListener);
    }

    public void edit(boolean value) {
        editing = value;
        // Leaving or entering edit mode drops any pending placement or link.
        operationSecondary = 0;
        linkSource = null;
        canvas.setCursor(null);
        clearSelection();
        // Clearing this forces the options panel to be rebuilt even for the same object, since
        // every panel is created with the current editing flag.
        optionsObject = null;
        updateOptions();
        canvas.repaint();
    }

    /** 1 select and move, 2 link. */
    public void setOperationPrimary(byte operation) {
        operationPrimary = operation;
        operationSecondary = 0;
        linkSource = null;
        canvas.setCursor(null);
        canvas.repaint();
    }

    /** 101 to 109: the kind of element the next click on the diagram places. */
    public void setOperationSecondary(byte operation) {
        if (editing) {
            operationSecondary = operation;
            canvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        }
    }

    /**
     * Removes the selected elements, with their links, and the selected link; in edit mode only.
     */
    public void removeSelectedElements(boolean confirmation) {
        if (!editing || (lselected.isEmpty() && selectedLink == null)) {
            return;
        }
        if (confirmation) {
            // Only answer 0 confirms; any other answer cancels the deletion.
            int answer = FlatDialog.showDialog(this, Shared.getMessage("Warning"), Shared.getMessage("Do you really want to delete?"), true, (byte) 1);
            if (answer != 0) {
                return;
            }
        }
        // Removed by reference. If the link touches a selected element, removeElement would drop
        // it anyway, and removing it twice does nothing.
        if (selectedLink != null) {
            procedure.llink.remove(selectedLink);
        }
        // Each removal looks up the current index, so the index shifts made by earlier removals
        // are already taken into account.
        for (ProcedureElementInformation element : lselected) {
            removeElement(element);
        }
        clearSelection();
        canvas.repaint();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Starts a play: the states are cleared and the entry points reached. Without any entry point
     * there is nothing to play.
     */
    public void play() {
        if (playing) {
            return;
        }
        // Setting playing before reaching the entry points matters because run and checkEnd do
        // nothing while playing is false.
        procedure.clearState();
        sending.clear();
        // Results of macros still running from an earlier play carry the old count and are dropped
        // in run.
        playCount++;
        playing = true;
        fire("play");
        // A copy is iterated, so a change to lelement while the steps are reached cannot break the
        // loop.
        for (ProcedureElementInformation element : new ArrayList<ProcedureElementInformation>(procedure.lelement)) {
            if (element.type == BEGIN) {
                reach(element);
            }
        }
        // Ends the play at once when nothing waits, for example with no entry point or an entry
        // linked only to an exit. In that case "stop" is fired right after "play".
        checkEnd();
        canvas.repaint();
    }

    /** Ends the play; the states stay shown until the next play. */
    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        fire("stop");
        canvas.repaint();
    }

    /*
     * play
     */

    /** The element is reached: entry, exit and trace points pass at once, automatic actions run. */
    private void reach(ProcedureElementInformation element) {
        // Kinds not listed here (decisions, resources, procedure steps, observations) wait at
        // REACHED for a double-click.
        switch (element.type) {
            case BEGIN:
            case RECORD:
            case END:
                complete(element);
                break;
            case SYNCHRONIZATION:
                element.state = REACHED;
                // A synchronization completes only when every predecessor is DONE. It is reached
                // again each time another predecessor completes, and with no predecessor it
                // completes at once.
                for (ProcedureElementInformation previous : getPrevious(element)) {
                    if (previous.state != DONE) {
                        return;
                    }
                }
                complete(element);
                break;
            case ACTION:
                element.state = REACHED;
                // Mode 0 runs by itself. Mode 2 asks the operator in advance, and any other mode
                // waits for a double-click.
                if (((ProcedureElementInformationAction) element).mode == 0) {
                    run((ProcedureElementInformationAction) element);
                }
                break;
            default:
                element.state = REACHED;
        }
    }

    /**
     * The element is done and the elements it leads to are reached, except after a decision,
     * where the operator picks the branch.
     */
    private void complete(ProcedureElementInformation element) {
        element.state = DONE;
        if (element.type == DECISION) {
            return;
        }
        for (ProcedureElementInformation next : getNext(element)) {
            // Elements already reached or done are skipped, so a loop back in the diagram does not
            // run a step twice. The exception is a synchronization still waiting, which is checked
            // again.
            if (next.state == 0 || (next.type == SYNCHRONIZATION && next.state == REACHED)) {
                reach(next);
            }
        }
    }

    /**
     * Double-click while playing. A step reached (or failed) is carried out: a manual action sends
     * its macro, a validation action after the operator confirms, a procedure step opens its
     * procedure. An element after a decision waiting for its choice is the branch taken.
     */
    private void advance(ProcedureElementInformation element) {
        // Ignores double-clicks while the macro of this step is still being sent, so the macro is
        // never sent twice at the same time.
        if (sending.contains(element)) {
            return;
        }
        // A FAILED step is handled like a reached one, so a double-click retries it.
        if (element.state == REACHED || element.state == FAILED) {
            switch (element.type) {
                case DECISION:
                    return;
                case ACTION:
                    ProcedureElementInformationAction action = (ProcedureElementInformationAction) element;
                    // Answer 0 confirms; anything else leaves the step waiting.
                    if (action.mode == 2) {
                        int answer = FlatDialog.showDialog(this, Shared.getMessage("Validation"), Shared.getMessage("Do you want to run the action?") + " " + action.name, true, (byte) 1);
                        if (answer != 0) {
                            return;
                        }
                    }
                    run(action);
                    break;
                case PROCEDURE:
                    ProcedureElementInformationProcedure step = (ProcedureElementInformationProcedure) element;
                    if (step.procedureName != null) {
                        panelProcedureEditorProcedure.loadProcedure(step.procedureFolder, step.procedureName);
                    }
                    // The step is done as soon as the procedure is opened; nothing waits for that
                    // procedure to finish.
                    complete(element);
                    break;
                default:
                    complete(element);
            }
        } else if (element.state == 0) {
            // A branch of a decision is an element that has not been reached and follows a waiting
            // decision. Choosing it marks the decision DONE, so the other branches are never
            // reached. Only the first waiting decision found is used.
            for (ProcedureElementInformation previous : getPrevious(element)) {
                if (previous.type == DECISION && previous.state == REACHED) {
                    previous.state = DONE;
                    reach(element);
                    break;
                }
            }
        }
        checkEnd();
        canvas.repaint();
    }

    /** Sends the macro of the action in the background; the step is then done or failed. */
    private void run(final ProcedureElementInformationAction action) {
        sending.add(action);
        // The play number is captured so that a result arriving after the play was restarted is
        // ignored.
        final int play = playCount;
        Thread thread = new Thread(() -> {
            final boolean result = sendMacro(action);
            // State changes and repaint go back to the event thread, so the element states are
            // only changed there.
            SwingUtilities.invokeLater(() -> {
                if (play != playCount) {
                    return;
                }
                // When the play was stopped but not restarted, the step leaves the sending set but
                // keeps its state.
                sending.remove(action);
                if (!playing) {
                    return;
                }
                if (result) {
                    complete(action);
                } else {
                    action.state = FAILED;
                }
                checkEnd();
                canvas.repaint();
            });
        });
        thread.setName("Procedure action " + action.name);
        thread.start();
    }

    /**
     * Sends each device's commands of the macro; true when all were accepted (an action without
     * macro has nothing to send).
     */
    private boolean sendMacro(ProcedureElementInformationAction action) {
        // An action without a macro succeeds at once.
        if (action.macroName == null) {
            return true;
        }
        try {
            DeviceMacro macro = InvokesTransactions.getMacro(action.macroName, action.macroFolder);
            boolean result = true;
            // Every device gets its commands even after an earlier one failed. An empty command
            // list gives true.
            for (DeviceCommands commands : macro.lcommands) {
                try {
                    Device device = Shared.model.modelDevices.getDevice(commands.deviceIdentifier);
                    DeviceAction deviceAction = (DeviceAction) Invokes.sendCommands("unknown", device, commands).getValue()[0];
                    // Result codes 2 and 3 count as failure; any other code is success.
                    if (deviceAction.resultCode == 2 || deviceAction.resultCode == 3) {
                        result = false;
                    }
                } catch (Exception e) {
                    result = false;
                }
            }
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /** The play ends when no step is waiting, failed or being sent. */
    private void checkEnd() {
        // A macro still being sent keeps the play going even when no step is waiting.
        if (!playing || !sending.isEmpty()) {
            return;
        }
        for (ProcedureElementInformation element : procedure.lelement) {
            // Elements never reached (state 0) do not keep the play going, so branches not taken
            // after a decision do not block the end.
            if (element.state == REACHED || element.state == FAILED) {
                return;
            }
        }
        stop();
    }

    private void fire(String command) {
        // Listeners are called on the calling thread, in the order they were added.
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (ActionListener actionListener : lActionListener) {
            actionListener.actionPerformed(event);
        }
    }

    /*
     * elements and links
     */

    private List<ProcedureElementInformation> getNext(ProcedureElementInformation element) {
        List<ProcedureElementInformation> result = new ArrayList<ProcedureElementInformation>();
        // Links hold indices into lelement rather than references. That is why removeElement has
        // to shift them.
        int index = procedure.lelement.indexOf(element);
        for (DiagramEntityLink link : procedure.llink) {
            // Indices outside lelement are skipped.
            if (link.source == index && getElement(link.target) != null) {
                result.add(getElement(link.target));
            }
        }
        return result;
    }

    private List<ProcedureElementInformation> getPrevious(ProcedureElementInformation element) {
        List<ProcedureElementInformation> result = new ArrayList<ProcedureElementInformation>();
        int index = procedure.lelement.indexOf(element);
        for (DiagramEntityLink link : procedure.llink) {
            if (link.target == index && getElement(link.source) != null) {
                result.add(getElement(link.source));
            }
        }
        return result;
    }

    private ProcedureElementInformation getElement(int index) {
        // Returns null for any index outside the list, including -1 from a failed indexOf.
        return index >= 0 && index < procedure.lelement.size() ? procedure.lelement.get(index) : null;
    }

    /** Adds an element of the kind (1 to 9) centred at the point, and selects it. */
    private void addElement(int type, Point point) {
        ProcedureElementInformation element;
        switch (type) {
            case ACTION:
                element = new ProcedureElementInformationAction();
                break;
            case RESOURCES:
                element = new ProcedureElementInformationResources();
                break;
            case PROCEDURE:
                element = new ProcedureElementInformationProcedure();
                break;
            default:
                element = new ProcedureElementInformation();
        }
        element.type = type;
        // A type outside 0 to 9 throws ArrayIndexOutOfBoundsException here.
        element.name = Shared.getMessage(NAMES[type]);
        // The centre is clamped so the box never extends past the left or top edge. For example, a
        // click at (10, 5) places the centre at (84, 24).
        element.x = Math.max(ELEMENT_WIDTH / 2, point.x);
        element.y = Math.max(ELEMENT_HEIGHT / 2, point.y);
        procedure.lelement.add(element);
        lselected.clear();
        lselected.add(element);
        selectedLink = null;
        selectionChanged();
    }

    /** Removes the element and its links; the links keep pointing at the same elements. */
    private void removeElement(ProcedureElementInformation element) {
        int index = procedure.lelement.indexOf(element);
        if (index < 0) {
            return;
        }
        // Iterates a copy because links are removed during the loop.
        for (DiagramEntityLink link : new ArrayList<DiagramEntityLink>(procedure.llink)) {
            if (link.source == index || link.target == index) {
                procedure.llink.remove(link);
            } else {
                // Indices above the removed one move down by one. For example, removing element 2
                // turns a link 3 to 5 into 2 to 4.
                if (link.source > index) {
                    link.source--;
                }
                if (link.target > index) {
                    link.target--;
                }
            }
        }
        // Done after the links are updated, because the loop compares against the old index.
        procedure.lelement.remove(index);
    }

    /** Links source to target, unless they are the same element or already linked that way. */
    private void addLink(ProcedureElementInformation source, ProcedureElementInformation target) {
        int indexSource = procedure.lelement.indexOf(source);
        int indexTarget = procedure.lelement.indexOf(target);
        // Also rejects a link from an element to itself. A link in the opposite direction is still
        // allowed.
        if (indexSource == indexTarget) {
            return;
        }
        for (DiagramEntityLink link : procedure.llink) {
            if (link.source == indexSource && link.target == indexTarget) {
                return;
            }
        }
        DiagramEntityLink link = new DiagramEntityLink();
        link.source = indexSource;
        link.target = indexTarget;
        procedure.llink.add(link);
    }

    private Rectangle boundsOf(ProcedureElementInformation element) {
        return new Rectangle(element.x - ELEMENT_WIDTH / 2, element.y - ELEMENT_HEIGHT / 2, ELEMENT_WIDTH, ELEMENT_HEIGHT);
    }

    /** The top-most element under the point, or null. */
    private ProcedureElementInformation getElementAt(Point point) {
        // Searches from the end because later elements are painted on top.
        for (int i = procedure.lelement.size() - 1; i >= 0; i--) {
            if (boundsOf(procedure.lelement.get(i)).contains(point)) {
                return procedure.lelement.get(i);
            }
        }
        return null;
    }

    /** The link passing within 5 pixels of the point, or null. */
    private DiagramEntityLink getLinkAt(Point point) {
        for (DiagramEntityLink link : procedure.llink) {
            Line2D line = getLine(link);
            // Checked in list order, so where links cross, the first one in llink wins.
            if (line != null && line.ptSegDist(point) <= 5) {
                return link;
            }
        }
        return null;
    }

    /** The arrow of a link, from the border of its source to the border of its target. */
    private Line2D getLine(DiagramEntityLink link) {
        ProcedureElementInformation source = getElement(link.source);
        ProcedureElementInformation target = getElement(link.target);
        if (source == null || target == null) {
            return null;
        }
        double dx = target.x - source.x;
        double dy = target.y - source.y;
        // t is the fraction of the centre-to-centre vector at which it leaves a box. For example,
        // centres at (0, 0) and (336, 0) give t = 84 / 336 = 0.25, so the arrow runs from x 84 to
        // x 252. Both zero leaves t at MAX_VALUE.
        double t = Math.min(dx == 0 ? Double.MAX_VALUE : (ELEMENT_WIDTH / 2.0) / Math.abs(dx), dy == 0 ? Double.MAX_VALUE : (ELEMENT_HEIGHT / 2.0) / Math.abs(dy));
        // With t at 0.5 or more the boxes touch or overlap, so the plain centre-to-centre line is
        // used.
        if (t >= 0.5) {
            return new Line2D.Double(source.x, source.y, target.x, target.y);
        }
        return new Line2D.Double(source.x + dx * t, source.y + dy * t, target.x - dx * t, target.y - dy * t);
    }

    /*
     * selection
     */

    private void clearSelection() {
        lselected.clear();
        selectedLink = null;
        selectionChanged();
    }

    private void selectionChanged() {
        // Passes a copy, so the receiver cannot change the selection list.
        panelProcedureEditorProcedure.selection(new ArrayList<ProcedureElementInformation>(lselected), selectedLink);
        updateOptions();
    }

    /**
     * Shows in the options panel the selected element (actions, resources and procedure steps
     * have a panel), or the procedure itself when nothing is selected.
     */
    private void updateOptions() {
        Object object = procedure;
        // A link or several selected elements leave the panel empty.
        if (selectedLink != null || lselected.size() > 1) {
            object = null;
        } else if (lselected.size() == 1) {
            object = lselected.get(0);
        }
        // Compared by identity. The component count check makes sure a panel emptied elsewhere is
        // rebuilt.
        if (object == optionsObject && panelOptions.getComponentCount() > 0) {
            return;
        }
        optionsObject = object;
        panelOptions.removeAll();
        Component component = null;
        if (object == procedure) {
            component = new PanelProcedureElementInformationProcedure(procedure, editing);
        } else if (object instanceof ProcedureElementInformationAction) {
            PanelProcedureElementInformationAction panel = new PanelProcedureElementInformationAction((ProcedureElementInformationAction) object, editing);
            // The comments part is shown only outside edit mode.
            panel.setPanelCommentsVisible(!editing);
            component = panel;
        } else if (object instanceof ProcedureElementInformationResources) {
            component = new PanelProcedureElementInformationResources((ProcedureElementInformationResources) object, editing);
        } else if (object instanceof ProcedureElementInformationProcedure) {
            component = getPanelProcedureStep((ProcedureElementInformationProcedure) object);
        }
        if (component != null) {
            panelOptions.add(component, BorderLayout.CENTER);
        }
        panelOptions.revalidate();
        panelOptions.repaint();
    }

    /**
     * The procedure a procedure step opens: in edit mode every procedure, one double-clicked
     * becomes it; otherwise only that procedure.
     */
    private FlatPanel getPanelProcedureStep(final ProcedureElementInformationProcedure step) {
        PanelTreeProcedures panelTreeProcedures = new PanelTreeProcedures();
        if (editing) {
            panelTreeProcedures.reload();
            panelTreeProcedures.addSelectionListener(e -> {
                // The source of the selection event is taken to be the chosen Procedure.
                Procedure selected = (Procedure) e.getSource();
                step.procedureFolder = selected.folder;
                step.procedureName = selected.name;
                step.name = selected.name;
                canvas.repaint();
            });
        } else {
            Procedure selected = new Procedure();
            selected.folder = step.procedureFolder;
            selected.name = step.procedureName;
            panelTreeProcedures.reload(selected);
        }
        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new FlatTitle(Shared.getMessage("Procedure"), 24), BorderLayout.NORTH);
        panel.add(panelTreeProcedures, BorderLayout.CENTER);
        return panel;
    }

    /** Renames an element that has no panel of its own; in edit mode. */
    private void rename(ProcedureElementInformation element) {
        String name = FlatDialog.showDialogInput(this, Shared.getMessage(NAMES[element.type]), Shared.getMessage("Name"), true, (byte) 1);
        // Cancel (null) or an empty name keeps the old name.
        if (name != null && !name.isEmpty()) {
            element.name = name;
            canvas.repaint();
        }
    }

    /*
     * drawing and mouse
     */

    private class DiagramCanvas extends JComponent {

        DiagramCanvas() {
            // Must be focusable for the Delete key to reach the key listener.
            setFocusable(true);
            MouseAdapter mouseAdapter = new MyMouseAdapter();
            addMouseListener(mouseAdapter);
            addMouseMotionListener(mouseAdapter);
            addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                        // Shift skips the confirmation.
                        removeSelectedElements(!e.isShiftDown());
                    }
                }
            });
        }

        /** Large enough for every element, so that the scroll pane reaches them all. */
        @Override
        public Dimension getPreferredSize() {
            // An empty diagram asks for 0 by 0.
            int width = 0;
            int height = 0;
            for (ProcedureElementInformation element : procedure.lelement) {
                // x and y are centres, so adding the full size leaves half a box of margin past
                // the furthest element.
                width = Math.max(width, element.x + ELEMENT_WIDTH);
                height = Math.max(height, element.y + ELEMENT_HEIGHT);
            }
            return new Dimension(width, height);
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Works on a copy so the hints and strokes set here do not leak to the caller, which
            // is why the copy is disposed at the end.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(FlatGUI.lookDesign.getColor("textarea.color.background"));
            g2.fillRect(0, 0, getWidth(), getHeight());
            Color foreground = FlatGUI.lookDesign.getColor("label.color.foreground");
            Color selection = FlatGUI.lookDesign.getColor("general.selection.color");

            /* links */
            for (DiagramEntityLink link : procedure.llink) {
                // Links are drawn before the elements, so the boxes cover the arrow ends.
                Line2D line = getLine(link);
                if (line != null) {
                    g2.setColor(link == selectedLink ? selection : foreground);
                    g2.setStroke(new BasicStroke(link == selectedLink ? 3 : 1.5f));
                    drawArrow(g2, line);
                }
            }
            if (linkSource != null && dragPoint != null) {
                g2.setColor(selection);
                g2.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{6, 4}, 0));
                g2.drawLine(linkSource.x, linkSource.y, dragPoint.x, dragPoint.y);
            }

            /* elements */
            g2.setFont(FlatGUI.lookDesign.getFont("label.font"));
            // Painted in list order, matching the search order in getElementAt.
            for (ProcedureElementInformation element : procedure.lelement) {
                Rectangle bounds = boundsOf(element);
                Shape shape = getShape(element.type, bounds);
                g2.setColor(getColor(element));
                g2.fill(shape);
                boolean selected = lselected.contains(element);
                g2.setColor(selected ? selection : FlatGUI.lookDesign.getColor("panel.color.border"));
                g2.setStroke(new BasicStroke(selected ? 3 : 1));
                g2.draw(shape);
                int x = bounds.x + 16;
                // Guards against a type outside the icon table.
                ImageIcon icon = element.type > 0 && element.type < icons.length ? icons[element.type] : null;
                if (icon != null) {
                    g2.drawImage(icon.getImage(), x, bounds.y + (ELEMENT_HEIGHT - 24) / 2, 24, 24, null);
                    x += 28;
                }
                g2.setColor(foreground);
                FontMetrics metrics = g2.getFontMetrics();
                String text = element.name == null ? "" : element.name;
                int room = bounds.x + ELEMENT_WIDTH - 12 - x;
                // Each round drops two characters and adds one ellipsis, so the text shortens by
                // one. For example, "Abcdef" becomes "Abcd…" and then "Abc…". It stops at one
                // character even if that still does not fit.
                while (text.length() > 1 && metrics.stringWidth(text) > room) {
                    text = text.substring(0, text.length() - 2) + "…";
                }
                // Centres the text vertically using ascent minus descent.
                g2.drawString(text, x, bounds.y + (ELEMENT_HEIGHT + metrics.getAscent() - metrics.getDescent()) / 2);
            }
            g2.dispose();
        }

        private void drawArrow(Graphics2D g2, Line2D line) {
            g2.draw(line);
            // The head is 12 pixels long, with its sides at 0.4 radians on either side of the
            // line. The coordinates are truncated to int.
            double angle = Math.atan2(line.getY2() - line.getY1(), line.getX2() - line.getX1());
            Polygon head = new Polygon();
            head.addPoint((int) line.getX2(), (int) line.getY2());
            head.addPoint((int) (line.getX2() - 12 * Math.cos(angle - 0.4)), (int) (line.getY2() - 12 * Math.sin(angle - 0.4)));
            head.addPoint((int) (line.getX2() - 12 * Math.cos(angle + 0.4)), (int) (line.getY2() - 12 * Math.sin(angle + 0.4)));
            g2.fill(head);
        }

        /** Entry and exit points are round, decisions diamonds, the other steps boxes. */
        private Shape getShape(int type, Rectangle bounds) {
            switch (type) {
                case BEGIN:
                case END:
                    // An arc as large as the height makes the ends fully round.
                    return new RoundRectangle2D.Double(bounds.x, bounds.y, bounds.width, bounds.height, ELEMENT_HEIGHT, ELEMENT_HEIGHT);
                case DECISION:
                    // The diamond's corners sit at the midpoints of the box. Hit testing still
                    // uses the whole box, so clicks in the box corners outside the diamond select
                    // it too.
                    return new Polygon(
                        new int[]{bounds.x, bounds.x + bounds.width / 2, bounds.x + bounds.width, bounds.x + bounds.width / 2},
                        new int[]{bounds.y + bounds.height / 2, bounds.y, bounds.y + bounds.height / 2, bounds.y + bounds.height}, 4);
                default:
                    return new RoundRectangle2D.Double(bounds.x, bounds.y, bounds.width, bounds.height, 8, 8);
            }
        }

        /** The colour of the play state: reached orange, done green, failed red. */
        private Color getColor(ProcedureElementInformation element) {
            switch (element.state) {
                case REACHED:
                    return new Color(255, 200, 90);
                case DONE:
                    return new Color(150, 220, 150);
                case FAILED:
                    return new Color(240, 130, 130);
                default:
                    return FlatGUI.lookDesign.getColor("panel.color.background");
            }
        }
    }

    private class MyMouseAdapter extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            // Requested before the button check so the Delete key works after any click.
            canvas.requestFocusInWindow();
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            Point point = e.getPoint();
            ProcedureElementInformation element = getElementAt(point);

            /* place a new element */
            if (editing && operationSecondary != 0) {
                // The toolbar code minus 100 gives the kind, for example 103 becomes ACTION.
                // Placing a new element takes precedence over both linking and selecting.
                addElement(operationSecondary - 100, point);
                operationSecondary = 0;
                canvas.setCursor(null);
                // revalidate because the preferred size may have grown.
                canvas.revalidate();
                canvas.repaint();
                return;
            }

            /* start a link */
            if (editing && operationPrimary == OPERATION_LINK) {
                // When the press is not on an element, linkSource is null and the drag and release
                // do nothing.
                linkSource = element;
                dragPoint = point;
                return;
            }

            /* select */
            if (element != null) {
                // Ctrl or Shift toggles the element. A plain click on an element already selected
                // keeps the group, so the whole group can be dragged.
                if (e.isControlDown() || e.isShiftDown()) {
                    if (!lselected.remove(element)) {
                        lselected.add(element);
                    }
                } else if (!lselected.contains(element)) {
                    lselected.clear();
                    lselected.add(element);
                }
                selectedLink = null;
                pressPoint = point;
            } else {
                // A press on empty space clears the elements and selects a link within 5 pixels,
                // if there is one.
                lselected.clear();
                selectedLink = getLinkAt(point);
            }
            // Selection also works outside edit mode; only moving and linking need editing.
            selectionChanged();
            canvas.repaint();
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            Point point = e.getPoint();
            if (linkSource != null) {
                dragPoint = point;
                canvas.repaint();
            } else if (editing && pressPoint != null && !lselected.isEmpty()) {
                /* move the selected elements, keeping them inside the diagram */
                int dx = point.x - pressPoint.x;
                // The delta is clamped over the whole selection so no box crosses the left or top
                // edge. For example, a centre at x 90 dragged by -20 moves only -6.
                int dy = point.y - pressPoint.y;
                for (ProcedureElementInformation element : lselected) {
                    dx = Math.max(dx, ELEMENT_WIDTH / 2 - element.x);
                    dy = Math.max(dy, ELEMENT_HEIGHT / 2 - element.y);
                }
                for (ProcedureElementInformation element : lselected) {
                    element.x += dx;
                    element.y += dy;
                }
                // pressPoint advances by the delta actually applied, so a clamped drag does not
                // make the elements jump when the mouse comes back.
                pressPoint = new Point(pressPoint.x + dx, pressPoint.y + dy);
                canvas.revalidate();
                canvas.repaint();
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (linkSource != null) {
                ProcedureElementInformation target = getElementAt(e.getPoint());
                if (target != null) {
                    // Releasing on the source itself is ignored by addLink.
                    addLink(linkSource, target);
                }
                linkSource = null;
                dragPoint = null;
                canvas.repaint();
            }
            // Cleared on every release, so a drag always needs a fresh press.
            pressPoint = null;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            ProcedureElementInformation element = getElementAt(e.getPoint());
            if (element == null) {
                return;
            }
            // While playing, a double-click always advances, whatever the mode.
            if (playing) {
                advance(element);
            } else if (editing && operationPrimary == OPERATION_SELECT && element.type != ACTION && element.type != RESOURCES && element.type != PROCEDURE) {
                rename(element);
            }
        }
    }
}
