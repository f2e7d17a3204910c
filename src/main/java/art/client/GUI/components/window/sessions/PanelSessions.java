/*
 * Puts the current-session table, inside a tab, and the login form side by side in a horizontal
 * split, and keeps them in step. Both children share one MyLoginTaskListener, so a completed login
 * or disconnect reloads the session table and calls hideShowWindows. Selecting a table row copies
 * that user into the login form. On each tick, timer compares the typed username with the last one
 * it handled. A new name that is not in the session offers Connect, and a name already in the
 * session selects its row and offers Disconnect.
 */
package art.client.GUI.components.window.sessions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.listener.RecordListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.user.UserIdentification;
import art.library.utils.listeners.TaskListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelSessions extends ArticPanel {

    private FlatSplitPane splitH1 = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private MyLoginTaskListener taskListener;
    private List<ArticPanel> lPanel = new ArrayList<>();
    private FlatTabbedPane flatTabbedPane = null;
    private PanelLocalSession panelLocalSession = null;
    private PanelLogin panelLogin = null;
    /**
     * Last username handled by timer. "-1" marks that both buttons have already been removed while
     * not editable.
     */
    private String lastLoginUsername = "";
    private boolean editable;

    public PanelSessions(ArticWindow window) {
        super(window);
        // Must run first, because it creates flatTabbedPane and panelLogin, which are used below.
        initialise();
        flatTabbedPane.allowTitleChange(false);
        taskListener = new MyLoginTaskListener();
        panelLocalSession = new PanelLocalSession(window);
        panelLocalSession.setListener(new MyRecordPanelLocalSessionListener());
        panelLocalSession.setTaskListener(taskListener);
        panelLogin.setTaskListener(taskListener);        
        // Only panelLocalSession is a tab. panelLogin sits in the right side of the split, so the
        // methods that act on the selected tab never reach it.
        flatTabbedPane.addTab(Shared.getMessage("Current Session"), panelLocalSession);
        lPanel.add(panelLocalSession);
        lPanel.add(panelLogin);
    }

    private void initialise() {
        panelLogin = new PanelLogin(window);
        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addChangeListener(new MyChangeListener());

        splitH1.setOneTouchExpandable();
        splitH1.setDividerLocation(0.7);
        splitH1.setLeftComponent(flatTabbedPane);
        splitH1.setRightComponent(panelLogin);

        flatTabbedPane.setPreferredSize(new Dimension(0, 0));
        panelLogin.setPreferredSize(new Dimension(350, 0));

        setLayout(new BorderLayout());
        add(splitH1, BorderLayout.CENTER);
    }

    @Override
    public void reload() {
        ((ArticPanel) flatTabbedPane.getSelectedComponent()).reload();
    }

    @Override
    public void grants() {
        for (ArticPanel panel : lPanel) {
            panel.grants();
        }
    }

    @Override
    public void print() {
        ((ArticPanel) flatTabbedPane.getSelectedComponent()).print();
    }

    @Override
    public void help() {
        ((ArticPanel) flatTabbedPane.getSelectedComponent()).help();
    }

    @Override
    public void timer() {
        // Acts only when the typed name differs from the last handled one, so the menu is not
        // rebuilt on every tick.
        String loginUsername = panelLogin.getRecord().username;
        if(editable){
            if(!loginUsername.equals(lastLoginUsername)){                
                if(!panelLocalSession.getSessionUsers().contains(panelLogin.getRecord().username)){
                    panelLocalSession.deseleccion();
                    panelLogin.seleccion();
                }else{
                    panelLocalSession.selectUser(loginUsername);
                    panelLogin.deseleccion();
                    panelLocalSession.seleccion();
                }
                lastLoginUsername=loginUsername;
            }
        }else{
            if(!lastLoginUsername.equals("-1")){
                lastLoginUsername = "-1";
                panelLogin.deseleccion();
                panelLocalSession.deseleccion();
            }
        }
        ((ArticPanel) flatTabbedPane.getSelectedComponent()).timer();
    }

    @Override
    public void edit(boolean value) {
        // Only the flags change here. The menu buttons follow on the next timer tick.
        this.editable=value;        
        panelLocalSession.setEditable(value);
        panelLogin.setEditable(value);        
    }

    @Override
    public void selection() {
        ((ArticPanel) flatTabbedPane.getSelectedComponent()).selection();
    }

    @Override
    public void deselection() {
        ((ArticPanel) flatTabbedPane.getSelectedComponent()).deselection();
    }

    private class MyChangeListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
        }
    }

    private class MyRecordPanelLocalSessionListener extends RecordListener {

        @Override
        public void record(Object record) {
            // A record that is not a UserIdentification fails the cast, and that failure is logged
            // at INFO.
            try {
                UserIdentification userIdentification = (UserIdentification) record;
                panelLogin.setRecord(userIdentification);
            } catch (Exception ex) {
                Logger.getLogger(MyRecordPanelLocalSessionListener.class.getName()).log(Level.INFO, "", ex);
            }
        }
    }

    private class MyLoginTaskListener extends TaskListener {
        @Override
        public void status(Status status, int value) {
            // Any status other than COMPLETED is ignored.
            if(status==Status.COMPLETED){
                panelLocalSession.reload();
                GuiManager.hideShowWindows();
            }
        }
    }
}
