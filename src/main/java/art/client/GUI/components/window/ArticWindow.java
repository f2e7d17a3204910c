package art.client.GUI.components.window;

import art.client.GUI.components.MainMenu;
import art.client.GUI.components.PanelReloj;
import art.client.models.Shared;
import art.library.gui.flat.FlatWindow;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Locale;

import javax.swing.Timer;

/**
 * Base of every client window: a FlatWindow (menu button and menu buttons, content, footer) whose
 * footer shows the users of the session and the clock. GuiManager opens it, runs grants() once it
 * is registered and again when the permissions of the session change; its own timer runs timer()
 * every second while it is shown. Subclasses add their menu buttons and content, and override the hooks:
 * grants() (show what the session allows, calling super.grants()), timer(), reload(), edit(value)
 * and help().
 */
public class ArticWindow extends FlatWindow {

    /** Locale of the texts and dates of the window */
    protected Locale locale;

    /** Footer: users of the session and clock */
    private final PanelReloj panelReloj;

    /** Runs timer() every second (a window may change its delay) from show until dispose */
    protected final Timer secondTimer = new Timer(1000, e -> timer());

    public ArticWindow() {
        // The locale is taken once, when the window is built; a later change of the shared locale
        // does not reach this window.
        this(Shared.getLocale());
    }

    public ArticWindow(Locale locale) {
        super();
        this.locale = locale;
        panelReloj = new PanelReloj(this, locale);
        setFooter(panelReloj, new Dimension(0, 24));
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // The timer starts on every show; starting a running Swing Timer does not restart
                // it. Hiding the window does not stop it; only dispose does.
                secondTimer.start();
            }
        });
    }

    @Override
    public void dispose() {
        // The timer is stopped before the window is disposed, so no later tick runs timer() on the
        // disposed window.
        secondTimer.stop();
        super.dispose();
    }

    /** Shows what the session allows; here, the users of the session in the footer */
    public void grants() {
        // The current session is read on each call, so a grants pass after a change of session
        // shows the new users.
        panelReloj.grants(Shared.model.currentSession);
    }

    /** Called every second while the window is shown; here, the clock of the footer */
    public void timer() {
        panelReloj.timer();
    }

    /** Reloads what the window shows */
    public void reload() {
    }

    /** Enters (true) or leaves (false) the edit mode */
    public void edit(boolean value) {
    }

    /** Shows the help of the window */
    public void help() {
    }

    /** Reloads the window menu, when it is the main menu (its recent workspaces) */
    public void reloadMenuWindow() {
        if (menu instanceof MainMenu) {
            ((MainMenu) menu).reload();
        }
    }
}
