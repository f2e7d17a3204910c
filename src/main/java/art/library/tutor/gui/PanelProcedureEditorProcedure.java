/*
 * Builds the editing view for one procedure: a toolbar of mode and element buttons, a split pane
 * with the diagram on the left and an options panel on the right, and a footer with save and
 * delete buttons. The constructor stores the owning editor, then calls setProcedure, which keeps a
 * copy made by Serialization.clone as a baseline and starts a background thread, and only then
 * builds the components in initialise. That thread compares the baseline with the live procedure
 * each second and enables the save button only while they differ. Most toolbar buttons share one
 * listener that dispatches on the component name to set the diagram's primary or secondary
 * operation, delete the selection, or play and stop. The diagram reports play and stop back
 * through a second listener that flips which of those two buttons is enabled, and selection and
 * deselection add and remove the toolbar buttons on the enclosing window's menu bar.
 */
package art.library.tutor.gui;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformation;
import art.library.model.transactions.tutor.diagram.DiagramEntityLink;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel that contains the diagram editor and the main user interface.
 */
public class PanelProcedureEditorProcedure extends FlatPanel {
    
    /**
     * Owning editor; loading, saving and deleting a procedure are all delegated to it.
     */
    private PanelProcedureEditor panelProcedureEditor = null;
    
    /**
     * Baseline copy taken in setProcedure; hasChanges compares the live procedure against it, so
     * any edit that changes the serialized form enables saving.
     */
    private Procedure procedureOriginal = null;
    /**
     * Live procedure, also handed to the diagram in initialise, which edits it in place.
     */
    private Procedure procedure = null;
    /**
     * Change monitor; startProcedureChangesMonitor only creates a new one when this is null or no
     * longer alive, so at most one runs per panel.
     */
    private Thread threadProcedureChanges;

    /**
     * Holds the save and delete procedure buttons; edit shows it only while editing.
     */
    private FlatPanel panelFooter = null;
    
    private FlatSplitPane flatSplitPane = null;
    
    private MyActionListener myActionListener = new MyActionListener();
    private FlatPopupMenu flatPopupMenu = null;
    /**
     * Popup listing the nine element buttons, created on the first click of the operation button
     * and reused afterwards.
     */
    private FlatPopupMenu flatPopupMenuEntities = null;
    
    /**
     * Grouped with buttonLink in a ButtonGroup, so choosing one deselects the other.
     */
    private FlatToggleButton buttonSelect = null;   
    
    /**
     * Opens the element popup; it has no name and its own listener, so the shared listener never
     * handles it.
     */
    private FlatButton buttonElement = null;
    /**
     * Element buttons live inside the popup; each name maps to one secondary operation code in
     * MyActionListener.
     */
    private FlatButton buttonBegin = null;
    private FlatButton buttonDecision = null;
    private FlatButton buttonAction = null;
    private FlatButton buttonResources = null;
    private FlatButton buttonObservation = null;
    private FlatButton buttonSynchro = null;
    private FlatButton buttonRecord = null;
    private FlatButton buttonProcedure = null;
    private FlatButton buttonEnd = null;
        
    private FlatToggleButton buttonLink = null;
    /**
     * Shown only while editing and something is selected, see selection(List, DiagramEntityLink).
     */
    private FlatButton buttonDelete = null;
    
    /**
     * Play and stop are visible only outside edit mode; their enabled state follows the diagram's
     * play and stop events.
     */
    private FlatButton buttonPlay = null;
    private FlatButton buttonStop = null;
     
    private PanelProcedureEditorProcedureDiagram panelProcedureEditorProcedureDiagram = null;
    /**
     * Right side of the split pane; the diagram receives it in initialise and fills it with its
     * options.
     */
    public FlatPanel panelOptions = null;
    
    /**
     * Starts true, so a new panel opens in edit mode; also gates whether the delete selection
     * button may appear.
     */
    private boolean editing = true;

    /**
     * Its enabled state is driven only by the change monitor thread.
     */
    private FlatButton buttonSave;
    
    /**
     * Constructor.
     * 
     * @param panelProcedureEditor panel procedure editor
     * @param procedure procedure
     */
    public PanelProcedureEditorProcedure(PanelProcedureEditor panelProcedureEditor, Procedure procedure) {         
        
        this.panelProcedureEditor = panelProcedureEditor;
        
        // Runs before initialise so the diagram built there gets this procedure; the monitor
        // started here waits for a window ancestor, by which time buttonSave has been created.
        setProcedure(procedure);
        
        try {
            
            // Exceptions while building are swallowed, so a failure leaves the panel partly built
            // with no report.
            initialise();
            
        } catch (Exception exception) {
            
        }
        
    }
    
    /**
     * Load procedure.
     * 
     * @param folder folder
     * @param name name
     */
    public void loadProcedure(String folder, String name) {
        
        // Delegates to the owning editor, which decides where the loaded procedure is shown.
        panelProcedureEditor.loadProcedure(folder, name);
        
    }
    
    /**
     * Set procedure.
     * 
     * @param procedure procedure
     */
    public void setProcedure(Procedure procedure) {
        
        this.procedure = procedure;
        
        // Resetting the baseline here means hasChanges returns false right after a procedure is
        // set, until it is edited.
        procedureOriginal = (Procedure)Serialization.clone(procedure);

        // Does nothing if a monitor thread is already alive, so repeated calls do not stack
        // threads.
        startProcedureChangesMonitor();
        
    }
    
    /**
     * Get procedure.
     * 
     * @return procedure
     */
    public Procedure getProcedure() {
        
        return procedure;
        
    }

    /**
     * Get panel procedure editor procedure diagram.
     *
     * @return panel procedure editor procedure diagram
     */
    public PanelProcedureEditorProcedureDiagram getPanelProcedureEditorProcedureDiagram() {

        return panelProcedureEditorProcedureDiagram;

    }
    
    /**
     * Edit mode.
     * 
     * @param value value
     */
    public void edit(boolean value) {
        
        // A running playback is stopped before the mode changes.
        if (panelProcedureEditorProcedureDiagram != null && panelProcedureEditorProcedureDiagram.isPlaying()) {
            
            // Stop
            
            panelProcedureEditorProcedureDiagram.stop();
            
        }
        
        // Stored before the buttons update so a later selection callback uses the new mode for the
        // delete button.
        editing = value;

        // Clear state
        
        procedure.clearState();
        
        // Procedure
        
        if (panelProcedureEditorProcedureDiagram != null) {
        
            // Null check covers a call made while initialise has not yet created the diagram.
            panelProcedureEditorProcedureDiagram.edit(value);
            
        }

        // Buttons
        
        buttonElement.setVisible(value);
        // Edit mode shows element and link tools and the footer and hides play and stop; leaving
        // it does the reverse.
        buttonLink.setVisible(value);
        // Hidden in both modes; the next selection callback shows it again if something is
        // selected while editing.
        buttonDelete.setVisible(false);
        
        buttonPlay.setVisible(!value);
        buttonStop.setVisible(!value);
        
        panelFooter.setVisible(value);
        
    }

    /**
     * Has changes.
     *
     * @return true - if has changes; false - otherwise
     */
    public boolean hasChanges() {

        try {

            // Equality is decided by Serialization.equals on the two objects, so a changed field
            // anywhere in the procedure counts as a change.
            return (!Serialization.equals(procedureOriginal, procedure));

        } catch (Exception exception) {

            // Any comparison failure reports no changes, which keeps the save button disabled.
            return false;

        }

    }

    /**
     * Waits until the panel is shown, then keeps the save button enabled
     * only while there are unsaved changes.
     */
    private void startProcedureChangesMonitor() {

        // Reuses a live thread instead of starting a second one after setProcedure is called
        // again.
        if (threadProcedureChanges == null || !threadProcedureChanges.isAlive()) {

            threadProcedureChanges = new Thread(() -> {

                try {

                    // Polls every 250 ms until the panel is inside a window; before it is added to
                    // one, getWindowAncestor returns null.
                    while (SwingUtilities.getWindowAncestor(PanelProcedureEditorProcedure.this) == null) {

                        Thread.sleep(250);

                    }

                    // The do-while updates the button at least once, then repeats each second
                    // while the panel stays in a window; once removed the loop and thread end, and
                    // a later setProcedure starts a new one.
                    do {

                        buttonSave.setEnabled(hasChanges());

                        Thread.sleep(1000);

                    } while (SwingUtilities.getWindowAncestor(PanelProcedureEditorProcedure.this) != null);

                } catch (Exception exception) {

                }

            });

            threadProcedureChanges.start();

        }

    }
    
    /**
     * Selection.
     */
    @Override
    public void selection() {

        try {

            // The root must be a FlatWindow; otherwise the cast throws, the exception is swallowed
            // and no toolbar buttons are added.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            
            // Order here is the left-to-right toolbar order: select, operation, link with delete,
            // then play with stop, separated by 4-pixel gaps.
            window.addButtonSeparator();
            
            window.addButtonMenu(new FlatToggleButton[] { buttonSelect });
            window.addTransparentSeparator(4);
            window.addButtonMenu(new FlatButton[] { buttonElement });
            window.addTransparentSeparator(4);
            window.addButtonMenu(new FlatToggleButton[] { buttonLink });
            window.addButtonMenu(new FlatButton[] { buttonDelete });
            
            window.addTransparentSeparator(4);
            window.addButtonMenu(new FlatButton[] { buttonPlay });
            window.addButtonMenu(new FlatButton[] { buttonStop });
            
        } catch (Exception exception) {
            
        }
        
    }
    
    /**
     * Deselection.
     */
    @Override
    public void deselection() {
        
        try {
            
            // Removes the same six buttons that selection added.
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            
            window.removeComponentMenu(new Component[] { buttonSelect });
            window.removeComponentMenu(new Component[] { buttonElement });
            window.removeComponentMenu(new Component[] { buttonLink });
            window.removeComponentMenu(new Component[] { buttonDelete });
            
            window.removeComponentMenu(new Component[] { buttonPlay });
            window.removeComponentMenu(new Component[] { buttonStop });
            
        } catch (Exception exception) {
            
        }
        
    }
    
    /**
     * Selection.
     * 
     * @param elements elements
     * @param connector connector
     */
    public void selection(List<ProcedureElementInformation> elements, DiagramEntityLink connector) {    
        
        // Shown when at least one element or a connector is selected and the panel is editing; for
        // example an empty list with a null connector hides it.
        buttonDelete.setVisible((elements.size() > 0 || connector != null) && editing); 
        
    }
    
    /**
     * Get panel options.
     * 
     * @return panel options
     */
    public FlatPanel getPanelOptions() {
        
        return panelOptions;
        
    }
    
    /**
     * Initialise.
     */
    private void initialise() {      
        
        buttonSelect = new FlatToggleButton(Shared.getMessage("&Selection"));
        buttonSelect.setName("SELECT");
        buttonSelect.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/forefinger.png"));
        // Preferred width comes from the button's text width.
        buttonSelect.setPreferredSize(new Dimension(buttonSelect.getStringWidth(), 0));
        buttonSelect.addActionListener(myActionListener);
        
        // Name and listener are left unset here; its icon, size and popup listener are set after
        // the element buttons exist.
        buttonElement = new FlatButton(Shared.getMessage("&Operation"));
        
        buttonBegin = new FlatButton(Shared.getMessage("&Entry point"));
        buttonBegin.setName("ENTITY-BEGIN");
        buttonBegin.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/icon.png"));
        buttonBegin.addActionListener(myActionListener);
        
        buttonDecision = new FlatButton(Shared.getMessage("&Decision"));
        buttonDecision.setName("ENTITY-DECISION");
        buttonDecision.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/request.png"));
        buttonDecision.addActionListener(myActionListener);
        
        buttonAction = new FlatButton(Shared.getMessage("&Action"));
        buttonAction.setName("ENTITY-ACTION");
        buttonAction.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/running.png"));
        buttonAction.addActionListener(myActionListener);
        
        buttonResources = new FlatButton(Shared.getMessage("&Resources"));
        buttonResources.setName("ENTITY-RESOURCES");
        buttonResources.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/telephone-agenda.png"));
        buttonResources.addActionListener(myActionListener);
        
        buttonObservation = new FlatButton(Shared.getMessage("&Observation"));
        buttonObservation.setName("ENTITY-OBSERVATION");
        buttonObservation.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/chat.png"));
        buttonObservation.addActionListener(myActionListener);
        
        buttonSynchro = new FlatButton(Shared.getMessage("&Synchonization"));
        buttonSynchro.setName("ENTITY-SYNCHRONIZATION");
        // Listener is added before the icon here, unlike the other element buttons; the order has
        // no effect on dispatch.
        buttonSynchro.addActionListener(myActionListener);
        buttonSynchro.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/merge.png"));
        
        buttonRecord = new FlatButton(Shared.getMessage("Record &trace"));
        buttonRecord.setName("ENTITY-RECORD");
        buttonRecord.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/paw.png"));
        buttonRecord.addActionListener(myActionListener);
        
        buttonProcedure = new FlatButton(Shared.getMessage("&Procedure"));
        buttonProcedure.setName("ENTITY-PROCEDURE");
        buttonProcedure.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/hierarchical9.png"));
        buttonProcedure.addActionListener(myActionListener);
        
        buttonEnd = new FlatButton(Shared.getMessage("&Exit point"));
        buttonEnd.setName("ENTITY-END");
        buttonEnd.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/finish-flag.png"));
        buttonEnd.addActionListener(myActionListener);
        
        buttonElement.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/shapes.png"));
        buttonElement.setPreferredSize(new Dimension(buttonElement.getStringWidth(), 0));
        // The listener needs all nine element buttons, so it is attached only after they are
        // created.
        buttonElement.addActionListener(new 
            
            ActionListener() {
                
                public void actionPerformed(ActionEvent evt) {
                
                // Filled once; later clicks reuse the same popup and buttons.
                if (flatPopupMenuEntities == null) {
                    
                    flatPopupMenuEntities = new FlatPopupMenu();
         
                    // Nine rows, one per element button in the order added below.
                    flatPopupMenuEntities.setLayout(new GridLayout(9, 1));
                    flatPopupMenuEntities.add(buttonBegin);
                    flatPopupMenuEntities.add(buttonDecision);
                    flatPopupMenuEntities.add(buttonAction);
                    flatPopupMenuEntities.add(buttonResources);
                    flatPopupMenuEntities.add(buttonObservation);
                    flatPopupMenuEntities.add(buttonSynchro);
                    flatPopupMenuEntities.add(buttonRecord);
                    flatPopupMenuEntities.add(buttonProcedure);
                    flatPopupMenuEntities.add(buttonEnd);
                    
                }
                
                // Popup width is the widest of the nine preferred widths plus 36; for example, a
                // widest button of 140 gives 176.
                int width = 0;
                
                width = Math.max(width, (int)buttonBegin.getPreferredSize().getWidth());
                width = Math.max(width, (int)buttonDecision.getPreferredSize().getWidth());
                width = Math.max(width, (int)buttonAction.getPreferredSize().getWidth());
                width = Math.max(width, (int)buttonResources.getPreferredSize().getWidth());
                width = Math.max(width, (int)buttonObservation.getPreferredSize().getWidth());
                width = Math.max(width, (int)buttonSynchro.getPreferredSize().getWidth());
                width = Math.max(width, (int)buttonRecord.getPreferredSize().getWidth());
                width = Math.max(width, (int)buttonProcedure.getPreferredSize().getWidth());
                width = Math.max(width, (int)buttonEnd.getPreferredSize().getWidth());
                
                width += 36;
                
                // Height 324 gives each of the nine grid rows 36 pixels.
                flatPopupMenuEntities.setPreferredSize(new Dimension(width, 324));
                
                FlatWindow window = (FlatWindow)SwingUtilities.getRoot(PanelProcedureEditorProcedure.this);
                
                // Converts a point at x 0 and the button's own y offset from the button's
                // coordinates into the window's.
                Point p = SwingUtilities.convertPoint(buttonElement, 0, buttonElement.getY(), window);
            
                // Shows the popup just under the operation button, lifted 4 pixels so it overlaps
                // the button's bottom edge.
                flatPopupMenuEntities.show(window, p.x, p.y + buttonElement.getHeight() - 4);
                
            }  
            
        });
        
        buttonLink = new FlatToggleButton(Shared.getMessage("&Link"));
        buttonLink.setName("LINK");
        buttonLink.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/line.png"));
        buttonLink.setPreferredSize(new Dimension(buttonLink.getStringWidth(), 0));
        buttonLink.addActionListener(myActionListener);
        
        // Toolbar delete for selected operations; its name DELETE routes it to
        // removeSelectedElements in the shared listener.
        buttonDelete = new FlatButton(Shared.getMessage("&Delete operations"));
        buttonDelete.setName("DELETE");
        buttonDelete.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/001-garbage-bin.png"));
        buttonDelete.setPreferredSize(new Dimension(buttonDelete.getStringWidth(), 0));
        buttonDelete.addActionListener(myActionListener);
        // Hidden until the diagram reports a selection while editing.
        buttonDelete.setVisible(false);
        
        buttonPlay = new FlatButton(Shared.getMessage("&Play"));
        buttonPlay.setName("PLAY");
        buttonPlay.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/play39.png"));
        buttonPlay.setPreferredSize(new Dimension(buttonPlay.getStringWidth(), 0));
        buttonPlay.addActionListener(myActionListener);
        
        buttonStop = new FlatButton(Shared.getMessage("Stop"));
        buttonStop.setName("STOP");
        buttonStop.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/stop.png"));
        buttonStop.setPreferredSize(new Dimension(buttonStop.getStringWidth(), 0));
        buttonStop.addActionListener(myActionListener);
        // Disabled until the diagram reports that playback started.
        buttonStop.setEnabled(false);
        
        // Main panel
        
        FlatPanel panelMain = new FlatPanel();
        
        // Split pane
        
        flatSplitPane = new FlatSplitPane();
        
        // Options
        
        panelOptions = new FlatPanel();
        // Zero minimum and preferred sizes let the split pane move its divider all the way to
        // either side.
        panelOptions.setMinimumSize(new Dimension(0, 0));
        panelOptions.setPreferredSize(new Dimension(0, 0));
        panelOptions.setLayout(new BorderLayout());
        
        // Diagram host
        
        FlatPanel panelDiagramHost = new FlatPanel();
        panelDiagramHost.setMinimumSize(new Dimension(0, 0));
        panelDiagramHost.setPreferredSize(new Dimension(0, 0));
        
        // Diagram
             
        panelProcedureEditorProcedureDiagram = new PanelProcedureEditorProcedureDiagram(procedure, this, panelOptions);
        
        // Receives the diagram's play and stop commands so the toolbar buttons follow playback
        // state.
        panelProcedureEditorProcedureDiagram.addActionListener(new MyPanelProcedureEditorProcedureDiagram());
               
        // Syncs the diagram with the editing flag, which is true at construction.
        panelProcedureEditorProcedureDiagram.edit(editing);

        // Diagram fills panel
        
        panelDiagramHost.setLayout(new BorderLayout());
        panelDiagramHost.add(panelProcedureEditorProcedureDiagram, BorderLayout.CENTER);
        
        // Split
        
        flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        // One-touch arrows let the user collapse either side; the divider is 16 pixels wide.
        flatSplitPane.setOneTouchExpandable();
        flatSplitPane.changeDividerSize(16);
        flatSplitPane.setLeftComponent(panelDiagramHost);
        flatSplitPane.setRightComponent(panelOptions);
        
        // Split pane fills panel
        
        panelMain.setLayout(new BorderLayout());
        panelMain.add(flatSplitPane, BorderLayout.CENTER);
        
        // Raised border only on the bottom edge, separating the main area from the footer.
        panelMain.setRaisedBorder(0, 0, 1, 0);
        
        // Footer
        
        panelFooter = new FlatPanel();
        
        FlatPanel panelSave = new FlatPanel();
        
        // Save button
        
        buttonSave = new FlatButton(Shared.getMessage("&Save procedure"));
        // Loaded with getResourceIcon, where the other buttons use getResourceURL.
        buttonSave.setIcon(Resources.getResourceIcon("data/art.client/icons/24x24/disk3.png"));
        buttonSave.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonSave.getLook().verticalAlignment = SwingConstants.CENTER;
        buttonSave.getLook().border = false;
        buttonSave.getLook().borderRollover = false;
        buttonSave.getLook().borderSelected = false;
        // Revalidate so the look changes above are applied to the layout.
        buttonSave.revalidate();
        
        buttonSave.addActionListener(new 
            
            ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {

                    // Passes this panel so the editor knows which procedure to save.
                    panelProcedureEditor.saveProcedure(PanelProcedureEditorProcedure.this);

                }
                    
            }
            
        );
        
        panelSave.setLayout(new BorderLayout());
        panelSave.add(buttonSave);
        
        // Borders on top and right only, so the save and delete halves share a single dividing
        // line.
        panelSave.setRaisedBorder(1, 0, 0, 1);
        
        FlatPanel panelDelete = new FlatPanel();
        
        // Delete button
        
        FlatButton buttonDelete = new FlatButton(Shared.getMessage("&Delete procedure"));
        // Local button for deleting the whole procedure; inside initialise from here on the name
        // refers to it, not to the toolbar field of the same name.
        buttonDelete.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/001-garbage-bin.png"));
        buttonDelete.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonDelete.getLook().verticalAlignment = SwingConstants.CENTER;
        buttonDelete.getLook().border = false;
        buttonDelete.getLook().borderRollover = false;
        buttonDelete.getLook().borderSelected = false;
        buttonDelete.revalidate();
        
        buttonDelete.addActionListener(new 
            
           ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {

                    // Passes this panel so the editor knows which procedure to delete.
                    panelProcedureEditor.deleteProcedure(PanelProcedureEditorProcedure.this);

                }
                    
           }
           
        );
        
        panelDelete.setLayout(new BorderLayout());
        panelDelete.add(buttonDelete);
        
        panelDelete.setRaisedBorder(1, 1, 0, 0);
        // Preferred size is set only on this half; the grid layout below still gives both halves
        // equal width.
        panelDelete.setPreferredSize(new Dimension(256, 48));
        
        // One row with two equal cells: save on the left, delete on the right.
        panelFooter.setLayout(new GridLayout(1, 2));
        panelFooter.add(panelSave);
        panelFooter.add(panelDelete);
        
        panelFooter.setRaisedBorder(1, 0, 0, 0);
        // Only the 48-pixel height matters at BorderLayout.SOUTH; the width stretches to the
        // panel.
        panelFooter.setPreferredSize(new Dimension(48, 48));
        
        // Component listener
        
        this.addComponentListener(new ComponentAdapter() {
            
            /**
             * Component resized.
             *
             * @param e event
             */
            @Override
            public void componentResized(ComponentEvent e) {
                
                // Every resize puts the divider back at half the width, so a divider the user
                // moved snaps back to the middle; failures are ignored.
                try { flatSplitPane.setDividerLocation(0.5); } catch (Exception exception) { }
                
            }
        
        });
        
        // Select and link are mutually exclusive modes; element buttons are plain buttons outside
        // the group.
        ButtonGroup group = new ButtonGroup();
        
        group.add(buttonSelect);
        group.add(buttonLink);
        
        // Starts in select mode and sets primary operation 1, the same code the SELECT branch
        // below passes.
        buttonSelect.setSelected(true);
        panelProcedureEditorProcedureDiagram.setOperationPrimary((byte) 1);
        
        // Fill panel
        
        setLayout(new BorderLayout());
        // Main area fills the centre; the footer sits below it and is hidden outside edit mode.
        add(panelMain, BorderLayout.CENTER);
        add(panelFooter, BorderLayout.SOUTH);
     
    }
    
    /**
     * Toolbar button listener.
     */
    private class MyActionListener implements ActionListener {
        
        /**
         * Action performed.
         * 
         * @param e event
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            
            // Any open popup is hidden first, so picking an element from the popup also closes it.
            if (flatPopupMenu != null) {
                
                flatPopupMenu.setVisible(false);
                
            }
            
            if (flatPopupMenuEntities != null) {
                
                flatPopupMenuEntities.setVisible(false);
                
            }
        
            // Toggle buttons choose the primary operation; every other source is cast to
            // FlatButton and handled below.
            if (e.getSource() instanceof FlatToggleButton) {
                
                FlatToggleButton button = (FlatToggleButton)e.getSource();
                
                // Names without a matching case fall through with no action.
                switch (button.getName()) {
                    
                    // Select
                            
                    case "SELECT" :
                        
                        panelProcedureEditorProcedureDiagram.setOperationPrimary((byte) 1);
                        
                        break;
                        
                    // Link
                        
                    case "LINK" :
                        
                        panelProcedureEditorProcedureDiagram.setOperationPrimary((byte) 2);
                        
                        break;
                        
                }
                
            } else {
                            
                // Only buttons given a name in initialise reach a case; a FlatButton with no name
                // would make the string switch throw.
                FlatButton button = (FlatButton)e.getSource();
                
                switch (button.getName()) {
                    
                    // Entity begin
                            
                    case "ENTITY-BEGIN" :
                        
                        // Each element button sets a secondary operation code from 101 to 109; the
                        // codes are passed as given, not in button order for record and
                        // synchronization.
                        panelProcedureEditorProcedureDiagram.setOperationSecondary((byte) 101);
                        
                        break;                 
                        
                    // Entity decision
                            
                    case "ENTITY-DECISION" :
                        
                        panelProcedureEditorProcedureDiagram.setOperationSecondary((byte) 102);
                        
                        break;
                        
                    // Entity action
                            
                    case "ENTITY-ACTION" :
                        
                        panelProcedureEditorProcedureDiagram.setOperationSecondary((byte) 103);
                        
                        break;
                        
                    // Entity resources
                            
                    case "ENTITY-RESOURCES" :
                        
                        panelProcedureEditorProcedureDiagram.setOperationSecondary((byte) 104);
                        
                        break;
                        
                    // Entity observation
                            
                    case "ENTITY-OBSERVATION" :
                        
                        panelProcedureEditorProcedureDiagram.setOperationSecondary((byte) 105);
                        
                        break;
                        
                    // Entity synchronization
                            
                    case "ENTITY-SYNCHRONIZATION" :
                        
                        panelProcedureEditorProcedureDiagram.setOperationSecondary((byte) 107);
                        
                        break;
                        
                    // Entity record
                            
                    case "ENTITY-RECORD" :
                        
                        panelProcedureEditorProcedureDiagram.setOperationSecondary((byte) 106);
                        
                        break;
                        
                    // Entity procedure
                            
                    case "ENTITY-PROCEDURE" :
                        
                        panelProcedureEditorProcedureDiagram.setOperationSecondary((byte) 108);
                        
                        break;
                        
                    // Entity end
                            
                    case "ENTITY-END" :
                        
                        panelProcedureEditorProcedureDiagram.setOperationSecondary((byte) 109);
                        
                        break;
               
                    // Delete
                            
                    case "DELETE" :
                        
                        // Removes whatever is selected in the diagram, passing false as given.
                        panelProcedureEditorProcedureDiagram.removeSelectedElements(false);
                        
                        break;
                        
                    // Play
                            
                    case "PLAY" :
                        
                        // The diagram then sends a "play" command back, which disables play and
                        // enables stop.
                        panelProcedureEditorProcedureDiagram.play();
                        
                        break;
                        
                    // Stop
                    
                    case "STOP" :
                        
                        // The diagram then sends a "stop" command back, which re-enables play.
                        panelProcedureEditorProcedureDiagram.stop();
                        
                        break;
                        
                }
                    
            }
            
        }
        
    }
    
    /**
     * Diagram editor listener.
     */
    private class MyPanelProcedureEditorProcedureDiagram implements ActionListener {
        
        /**
         * Action performed.
         * 
         * @param e event
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            
            try {
            
                // Only "play" and "stop" change anything; a null command makes the string switch
                // throw, which the catch swallows.
                String command = e.getActionCommand();

                switch (command) {

                    case "play" :

                        // While playing, only stop is usable.
                        buttonPlay.setEnabled(false);
                        buttonStop.setEnabled(true);

                        break;

                    case "stop" :

                        // After stopping, only play is usable.
                        buttonPlay.setEnabled(true);
                        buttonStop.setEnabled(false);

                        break;

                } 
                
            } catch (Exception exception) {

            }            
                    
        }
        
    }
    
}
