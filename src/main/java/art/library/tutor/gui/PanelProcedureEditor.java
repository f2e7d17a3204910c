/*
 * Shows a tree of procedures on the left and a tab for each opened procedure editor on the right,
 * inside a split pane. When this panel is selected, Resources and Procedure buttons are added to
 * the host window's toolbar. Procedure opens a popup of New, Load, Close and Close all, enabled by
 * the editing flag, the tree's selection and the tab count. The editing flag set by edit gates
 * creating, saving and deleting, and is pushed to every open tab. Save and delete go through
 * InvokesTransactions and then reload the tree.
 */
package art.library.tutor.gui;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.tutor.Procedure;
import art.library.tutor.gui.components.PanelTreeProcedures;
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
import java.util.ArrayList;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelProcedureEditor extends ArticPanel {

    /* components */
    private FlatSplitPane flatSplitPane1 = null;
    private PanelTreeProcedures panelTreeProcedures = null;
    private FlatTabbedPane flatTabbedPane1 = null;
    /**
     * Serves every button whose name matches a case in MyActionListener; buttonProcedure has its
     * own listener instead.
     */
    private MyActionListener myActionListener = new MyActionListener();
    private FlatPopupMenu flatPopupMenu = null;
    private FlatButton buttonResources = null;
    private FlatButton buttonProcedure = null;
    private FlatButton buttonNew = null;
    private FlatButton buttonLoad = null;
    private FlatButton buttonClose = null;
    private FlatButton buttonCloseAll = null;
    /**
     * Changed only through edit; it gates newProcedure, saveProcedure and both deleteProcedure
     * methods.
     */
    private boolean editing = false;
    /**
     * Kept from the first constructor and turned into tabs only when loadProcedures is called.
     */
    private ArrayList<Procedure> lProcedures;
    /**
     * Created and filled only by loadProcedures, so it is null before that call and never holds
     * tabs opened by New or Load.
     */
    private ArrayList<PanelProcedureEditorProcedure> lPanelsProcedureEditorProcedure;

    /* constructors */
    public PanelProcedureEditor(ArrayList<Procedure> lProcedures) {
        this.lProcedures = lProcedures;
        // initialise must run first because reload uses the tree it creates. Any exception is
        // swallowed, which can leave the panel only partly built.
        try {
            initialise();
            reload();
        } catch (Exception e) {
        }
    }
    
    public PanelProcedureEditor() {
        try {
            initialise();
            reload();
        } catch (Exception e) {
        }
    }

    /*
     * implements
     */
    @Override
    public void selection() {
        // Removing first keeps a repeated selection from adding the two buttons to the window
        // twice.
        deselection();
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(new FlatButton[]{buttonResources});
            window.addButtonMenu(new FlatButton[]{buttonProcedure});
        } catch (Exception e) {
        }
    }

    @Override
    public void deselection() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonResources});
            window.removeComponentMenu(new Component[]{buttonProcedure});
        } catch (Exception e) {
        }
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
        buttonNew.setEnabled(value);
        editing = value;
        try {
            for (int i = 0; i < flatTabbedPane1.getTabCount(); i++) {
                PanelProcedureEditorProcedure procedureEditorProcedure = (PanelProcedureEditorProcedure) flatTabbedPane1.getComponentAt(i);
                procedureEditorProcedure.edit(value);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void reload() {
        panelTreeProcedures.reload();
    }

    /* privates methods */
    private void initialise() {
        /* buttons */
        buttonResources = new FlatButton(Shared.getMessage("&Resources"));
        buttonResources.setName("RESOURCES");
        buttonResources.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/teamwork.png"));
        buttonResources.setPreferredSize(new java.awt.Dimension(buttonResources.getStringWidth(), 0));
        buttonResources.addActionListener(myActionListener);

        buttonProcedure = new FlatButton(Shared.getMessage("&Procedure"));

        buttonNew = new FlatButton(Shared.getMessage("&New"));
        buttonNew.setName("NEW");
        buttonNew.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/add-web-page.png"));
        buttonNew.addActionListener(myActionListener);

        buttonLoad = new FlatButton(Shared.getMessage("&Load"));
        buttonLoad.setName("LOAD");
        buttonLoad.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/load-web-page.png"));
        buttonLoad.addActionListener(myActionListener);

        buttonClose = new FlatButton(Shared.getMessage("&Close selected"));
        buttonClose.setName("CLOSE");
        buttonClose.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/delete-web-page.png"));
        buttonClose.addActionListener(myActionListener);

        buttonCloseAll = new FlatButton(Shared.getMessage("Close &all"));
        buttonCloseAll.setName("CLOSE ALL");
        buttonCloseAll.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/003-music.png"));
        buttonCloseAll.addActionListener(myActionListener);

        /* buttons */
        buttonProcedure.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/hierarchical9.png"));
        buttonProcedure.setPreferredSize(new java.awt.Dimension(buttonProcedure.getStringWidth(), 0));
        buttonProcedure.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The popup is rebuilt on every click, and its entries' enabled state is
                // recomputed from the current state just before it is shown.
                flatPopupMenu = new FlatPopupMenu();
                flatPopupMenu.setLayout(new java.awt.GridLayout(4, 1));
                flatPopupMenu.add(buttonNew);
                flatPopupMenu.add(buttonLoad);
                flatPopupMenu.add(buttonClose);
                flatPopupMenu.add(buttonCloseAll);
                int width = 0;
                width = Math.max(width, (int) buttonNew.getPreferredSize().getWidth());
                width = Math.max(width, (int) buttonLoad.getPreferredSize().getWidth());
                width = Math.max(width, (int) buttonClose.getPreferredSize().getWidth());
                width = Math.max(width, (int) buttonCloseAll.getPreferredSize().getWidth());
                // Width is the widest entry plus 36, e.g. widths 90, 100, 120 and 110 give 156. A
                // height of 144 gives each of the four grid rows 36 pixels.
                width += 36;
                flatPopupMenu.setPreferredSize(new java.awt.Dimension(width, 144));

                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelProcedureEditor.this);
                Point p = SwingUtilities.convertPoint(buttonProcedure, 0, buttonProcedure.getY(), window);
                buttonNew.setEnabled(editing);

                buttonLoad.setEnabled(panelTreeProcedures.getSelectedProcedure() != null);
                buttonClose.setEnabled(flatTabbedPane1.getTabCount() > 0);
                buttonCloseAll.setEnabled(flatTabbedPane1.getTabCount() > 0);
                flatPopupMenu.show(window, p.x, p.y + buttonProcedure.getHeight() - 4);
            }
        });

        /* panels */
        flatSplitPane1 = new FlatSplitPane();

        FlatPanel panel1 = new FlatPanel();
        panel1.setMinimumSize(new Dimension(0, 0));
        // Matches the divider location that is restored on every resize below.
        panel1.setPreferredSize(new Dimension(480, 0));
        panelTreeProcedures = new PanelTreeProcedures(this);
        panel1.setLayout(new BorderLayout());
        panel1.add(panelTreeProcedures, BorderLayout.CENTER);

        FlatPanel panel2 = new FlatPanel();
        /* tabbed pane */
        flatTabbedPane1 = new FlatTabbedPane();
        flatTabbedPane1.allowTitleChange(false);
        flatTabbedPane1.setFlatTabbedPaneListener(new FlatTabbedPaneListener() {
            public void close(FlatTabbedPane flatTabbedPane, int index, Component component) {
                // Closing from a tab's own close control goes through the same unsaved-changes
                // confirmation as the Close button.
                closeProcedure((PanelProcedureEditorProcedure) component, true);
            }

            public void open(FlatTabbedPane flatTabbedPane, int index, Component component) {
            }

            public void name(FlatTabbedPane flatTabbedPane, int index, Component component, String name) {
            }
        });
        flatTabbedPane1.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // With no tabs the selected index is -1, so getComponentAt throws after the empty
                // deselect loop, and the exception is swallowed.
                try {
                    /* deselect all */
                    for (int i = 0; i < flatTabbedPane1.getTabCount(); i++) {
                        PanelProcedureEditorProcedure panel = (PanelProcedureEditorProcedure) flatTabbedPane1.getComponentAt(i);
                        panel.deselection();
                    }
                    /* select current */
                    PanelProcedureEditorProcedure procedure = (PanelProcedureEditorProcedure) flatTabbedPane1.getComponentAt(flatTabbedPane1.getSelectedIndex());
                    procedure.selection();
                } catch (Exception ex) {
                }
            }
        });
        panel2.setMinimumSize(new Dimension(0, 0));
        panel2.setPreferredSize(new Dimension(0, 0));
        panel2.setLayout(new BorderLayout());
        panel2.add(flatTabbedPane1, BorderLayout.CENTER);

        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setLeftComponent(panel1);
        flatSplitPane1.setRightComponent(panel2);
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                /* reset divider position */
                try {
                    // Runs on every resize, so a divider the user dragged snaps back to 480
                    // whenever the panel changes size.
                    flatSplitPane1.setDividerLocation(480);
                } catch (Exception ex) {
                }
            }
        });

        // Runs once the tabbed pane exists, so the loop in edit sees zero tabs; this only disables
        // New and clears editing.
        edit(false);

        setLayout(new BorderLayout());
        add(flatSplitPane1, BorderLayout.CENTER);
    }

    /**
     * Does nothing unless editing. The new tab is appended, selected and given the current edit
     * state; InvokesTransactions is not called here.
     */
    protected void newProcedure() {
        if (editing == false) {
            return;
        }
        /* create new procedure */
        Procedure procedure = new Procedure();
        procedure.name = Shared.getMessage("New procedure");

        PanelProcedureEditorProcedure panelProcedureEditorProcedure = new PanelProcedureEditorProcedure(this, procedure);
        panelProcedureEditorProcedure.edit(editing);
        flatTabbedPane1.addTabClose(procedure.name, panelProcedureEditorProcedure);
        flatTabbedPane1.setSelectedIndex(flatTabbedPane1.getTabCount() - 1);
    }

    /**
     * load of procedures passed to the constructor
     *
     */
    public void loadProcedures() {
        // Needs the list given to the first constructor. With the other constructor, the loop
        // throws on the null list and the stack trace is printed. Each call adds another tab per
        // procedure, and the last one ends up selected.
        try {
            
            /* check panels */
            if (lPanelsProcedureEditorProcedure == null) {
               lPanelsProcedureEditorProcedure = new ArrayList<>();
            }            
            
            for (Procedure procedure : lProcedures) {
                PanelProcedureEditorProcedure panelProcedureEditorProcedure = new PanelProcedureEditorProcedure(this, procedure);
                panelProcedureEditorProcedure.selection();
                panelProcedureEditorProcedure.edit(editing);
                flatTabbedPane1.addTabClose(procedure.name, panelProcedureEditorProcedure);
                flatTabbedPane1.setSelectedIndex(flatTabbedPane1.getTabCount() - 1);
                lPanelsProcedureEditorProcedure.add(panelProcedureEditorProcedure);
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadProcedure(String folder, String name) {
        try {
            // Passes name before folder, the reverse of this method's parameters. Any exception is
            // swallowed, and then no tab is opened.
            Procedure procedure = InvokesTransactions.getProcedure(name, folder);

            PanelProcedureEditorProcedure panelProcedureEditorProcedure = new PanelProcedureEditorProcedure(this, procedure);
            panelProcedureEditorProcedure.edit(editing);
            flatTabbedPane1.addTabClose(procedure.name, panelProcedureEditorProcedure);
            flatTabbedPane1.setSelectedIndex(flatTabbedPane1.getTabCount() - 1);

        } catch (Exception e) {
        }
    }

    public ArrayList<PanelProcedureEditorProcedure> getlPanelsProcedureEditorProcedure() {
        return this.lPanelsProcedureEditorProcedure;
    }

    protected void saveProcedure(PanelProcedureEditorProcedure panelProcedureEditorProcedure) {
        if (editing == false) {
            return;
        }
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelProcedureEditor.this);
        /* try to save */
        try {
            Procedure procedure = panelProcedureEditorProcedure.getProcedure();
            // State is cleared before sending, and the same object is handed back to the panel
            // afterwards.
            procedure.clearState();
            InvokesTransactions.addProcedure(procedure);
            panelProcedureEditorProcedure.setProcedure(procedure);
            FlatDialog.showDialog(window, Shared.getMessage("Correct"), Shared.getMessage("Procedure saved correctly"), true, (byte) 0);
        } catch (SerializationException ex) {
            FlatDialog.showDialog(window, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
        } catch (Exception ex) {
            FlatDialog.showDialog(window, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
        }
        // Runs after success and after either error dialog, so the tree is refreshed whether or
        // not the save worked.
        reload();
    }

    protected void closeProcedure(PanelProcedureEditorProcedure panelProcedureEditorProcedure, boolean confirmation) {
        // Asks only when the panel reports unsaved changes and the caller asked for confirmation.
        // Any answer other than 0 keeps the tab open.
        if (panelProcedureEditorProcedure.hasChanges() && confirmation) {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelProcedureEditor.this);
            int dialog = FlatDialog.showDialog(window, Shared.getMessage("Warning"), Shared.getMessage("Procedure has unsaved changes. Do you want to close?"), true, (byte) 1);
            if (dialog != 0) {
                return;
            }
        }
        panelProcedureEditorProcedure.deselection();
        flatTabbedPane1.remove(panelProcedureEditorProcedure);
    }

    /**
     * Does nothing unless editing. With confirmation, the tree reloads after the user agrees but
     * before removeProcedure is called; without confirmation there is no reload. Errors are shown
     * against this.window rather than the root window looked up elsewhere.
     */
    public void deleteProcedure(Procedure procedure, boolean confirmation) {        
        if (editing == false) {
            return;
        }
        try {
            /* question for deletion */
            if (confirmation) {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelProcedureEditor.this);
                int dialog = FlatDialog.showDialog(window, Shared.getMessage("Warning"), Shared.getMessage("Do you really want to delete?"), true, (byte) 1);
                if (dialog != 0) {
                    return;
                }
                reload();
            }
            InvokesTransactions.removeProcedure(new Procedure[]{procedure});
        } catch (Exception ex) {
            FlatDialog.showDialog(this.window, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
        }
    }

    protected void deleteProcedure(PanelProcedureEditorProcedure panelProcedureEditorProcedure) {
        if (editing == false) {
            return;
        }
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelProcedureEditor.this);
        /* question for deletion */
        int dialog = FlatDialog.showDialog(window, Shared.getMessage("Warning"), Shared.getMessage("Do you really want to delete?"), true, (byte) 1);
        // Once confirmed, the tab is removed even if the removal fails. The tree is reloaded in
        // any case.
        if (dialog == 0) {
            /* try to delete */
            try {
                Procedure procedure = panelProcedureEditorProcedure.getProcedure();
                InvokesTransactions.removeProcedure(new Procedure[]{procedure});
                // On success closeProcedure already removes the tab without asking, so the
                // deselect and remove after the try block matter mainly when removal threw.
                closeProcedure(panelProcedureEditorProcedure, false);
                panelProcedureEditorProcedure.setProcedure(procedure);
            } catch (SerializationException ex) {
                FlatDialog.showDialog(window, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
            } catch (Exception ex) {
                FlatDialog.showDialog(window, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
            }
            panelProcedureEditorProcedure.deselection();
            flatTabbedPane1.remove(panelProcedureEditorProcedure);
        }
        reload();
    }

    private class MyActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Hides any open popup first, then dispatches on the button's name, so the names set
            // in initialise must match these case labels.
            FlatButton button = (FlatButton) e.getSource();
            if (flatPopupMenu != null) {
                flatPopupMenu.setVisible(false);
            }
            switch (button.getName()) {
                case "RESOURCES":
                    FlatWindow parent = (FlatWindow) SwingUtilities.getRoot(PanelProcedureEditor.this);
                    // Opens a 1024 by 768 resources window at the origin, with this panel's window
                    // as parent.
                    WindowResources window = new WindowResources();
                    window.setSize(1024, 768);
                    window.startGUI(parent, 0, 0, 1024, 768, true, false);
                    break;
                case "NEW":
                    /* add procedure */
                    newProcedure();
                    break;
                case "LOAD":
                    /* load procedure */
                    Procedure procedure = panelTreeProcedures.getSelectedProcedure();
                    // Load is enabled only while the tree has a selection, so a procedure is
                    // expected here.
                    loadProcedure(procedure.folder, procedure.name);
                    break;
                case "CLOSE":
                    /* close procedure */
                    PanelProcedureEditorProcedure panelProcedureEditorProcedure = (PanelProcedureEditorProcedure) flatTabbedPane1.getSelectedComponent();
                    closeProcedure(panelProcedureEditorProcedure, true);
                    break;
                case "CLOSE ALL":
                    /* close all procedure */
                    int total = flatTabbedPane1.getTabCount();
                    // Each close shifts the remaining tabs left. If the user keeps a tab with
                    // unsaved changes, the index moves past it to the next tab.
                    int index = 0;
                    // Runs exactly total times. Example: with tabs A, B, C and the user keeping B,
                    // A closes at index 0, B stays at index 0 so index becomes 1, then C at index
                    // 1 closes, leaving only B.
                    for (int i = 0; i < total; i++) {
                        panelProcedureEditorProcedure = (PanelProcedureEditorProcedure) flatTabbedPane1.getComponentAt(index);
                        closeProcedure(panelProcedureEditorProcedure, true);
                        if (flatTabbedPane1.indexOfComponent(panelProcedureEditorProcedure) >= 0) {
                            index++;
                        }
                    }
                    break;
            }
        }
    }

}
