/*
 * Hosts the sequence management panel in an ArticWindow with matching menu items and toolbar
 * buttons. The constructor sets the icon and title, adds the menu items and buttons, and then
 * creates the PanelSequences content. The Edit menu item and the Edit toggle button copy their
 * state to each other before calling edit, so they always agree. Lifecycle calls are forwarded to
 * the panel, and dispose shuts the panel down before the window.
 */
package art.client.GUI.components.window.cctv.sequences;

import art.client.GUI.components.devices.window.camera.WindowCamera;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Window frame around a PanelSequences panel: reload, timer, edit and help are all forwarded to
 * that panel.
 */
public class SequencesWindow extends ArticWindow
{
    private FlatPanel panel;
    private FlatMenuItem menuReload = null;
    private FlatButton buttonReload = null;
    private FlatToggleButton buttonEdit = null;
    private FlatMenuItemCheck menuEdit = null;

    private PanelSequences panelSequences;

    public SequencesWindow()
    {
        this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/monitor65.png"));
        this.setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/monitor65.png"));
        this.setTitle(Shared.getMessage("Sequence Management Window"));

        // menuBar runs before menuButtons. This works because the menu listener reads buttonEdit
        // only when clicked, after both exist.
        menuBar();
        menuButtons();

        content();

        events();
    }

    @Override
    public void reload()
    {
        // The null checks cover the case where PanelSequences failed to build in content() and
        // panelSequences stayed null.
        if (panelSequences != null)
        {
            panelSequences.reload();
        }
    }

    @Override
    public void grants()
    {
        super.grants();
    }

    @Override
    public void timer()
    {
        if (panelSequences != null)
        {
            panelSequences.timer();
        }
    }

    @Override
    public void edit(boolean value)
    {
        if (panelSequences != null)
        {
            panelSequences.edit(value);
        }
    }

    @Override
    public void help()
    {
        if (panelSequences != null)
        {
            panelSequences.help();
        }
    }

    private void menuBar()
    {
        menuReload = new FlatMenuItem();
        menuReload.setText(Shared.getMessage("&Reload"));
        menuReload.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                SequencesWindow.this.reload();
            }
        });

        menuEdit = new FlatMenuItemCheck();
        menuEdit.setText(Shared.getMessage("&Edit"));
        menuEdit.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // The toggle button is synced first, so both controls show the same state before
                // edit runs.
                buttonEdit.setSelected(menuEdit.isSelected());
                SequencesWindow.this.edit(menuEdit.isSelected());
            }
        });

        // menu is inherited from ArticWindow, and the separator comes after the two items added
        // here.
        menu.add(menuReload);
        menu.add(menuEdit);
        menu.addSeparator();
    }

    private void menuButtons()
    {
        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                SequencesWindow.this.reload();
            }
        });

        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Mirrors the menu listener. Reading menuEdit right after setting it gives the
                // same value as buttonEdit.
                menuEdit.setSelected(buttonEdit.isSelected());
                SequencesWindow.this.edit(menuEdit.isSelected());
            }
        });

        addButtonMenu(buttonReload);

        addButtonMenu(buttonEdit);

        addButtonSeparator();
    }

    private void content()
    {
        panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        try
        {
            // Any failure building the panel is only printed, and panelSequences is left null.
            panelSequences = new PanelSequences();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        panel.add(panelSequences, BorderLayout.CENTER);
        // The window content is the PanelSequences itself, not the surrounding panel.
        this.setContent(panelSequences);
    }

    @Override
    public void dispose()
    {
        try
        {
            // An exception while disposing the panel is logged at SEVERE and does not stop
            // super.dispose() from running.
            panelSequences.dispose();
        } catch (Exception ex)
        {
            Logger.getLogger(WindowCamera.class.getName()).log(Level.SEVERE, null, ex);
        }
        super.dispose();
    }

    private void events()
    {
    }

}
