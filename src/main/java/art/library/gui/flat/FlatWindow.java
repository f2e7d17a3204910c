package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

/**
 * Flat window: a header with the menu button (opening "menu") and the tool bar of menu buttons,
 * the content in the middle and an optional footer at the bottom.
 */
public class FlatWindow extends JFrame {

    /** Identifier of the window, kept with the workspaces. */
    public String identifier = null;

    /** Menu opened from the header's menu button, which shows only while the menu has items. */
    protected FlatPopupMenu menu = new FlatPopupMenu();

    /**
     * Field initialisers run before the constructor body, so FlatGUI.configuration and
     * FlatGUI.lookDesign must be set before any FlatWindow is created.
     */
    private final FlatButton buttonMenu = new FlatButton(FlatGUI.configuration.getMessage("Menu"));
    private final FlatToolBar menuButtons = new FlatToolBar();
    private final FlatPanel panelContent = new FlatPanel();
    private final FlatPanel panelFooter = new FlatPanel();
    private final FlatPanel panelHeader = new FlatPanel();
    /** The icon while it is hidden (hidePanelIcon) */
    private Image iconHidden = null;

    public FlatWindow() {
        super();
        initialise();
    }

    public FlatWindow(String title) {
        super(title);
        initialise();
    }

    /** Shows the menu button while the menu has items */
    private final ContainerListener menuListener = new ContainerListener() {
        public void componentAdded(ContainerEvent e) {
            // Any item added shows the button, even after hideMenuWindow.
            buttonMenu.setVisible(true);
        }

        public void componentRemoved(ContainerEvent e) {
            // Removing the last item hides the button.
            buttonMenu.setVisible(menu.getComponentCount() > 0);
        }
    };

    /** Replaces the menu opened from the header's menu button (e.g. by a window's main menu) */
    protected void setMenu(FlatPopupMenu menu) {
        // Detaching from the old menu stops its changes from toggling the button.
        this.menu.removeContainerListener(menuListener);
        this.menu = menu;
        menu.addContainerListener(menuListener);
        // The button shows at once if the new menu already has items.
        buttonMenu.setVisible(menu.getComponentCount() > 0);
    }

    private void initialise() {
        // hidePanelButtons may switch this to DO_NOTHING_ON_CLOSE.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        buttonMenu.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonMenu.setVisible(false);
        buttonMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The menu opens directly below the button.
                menu.show(buttonMenu, 0, buttonMenu.getHeight());
            }
        });
        menu.addContainerListener(menuListener);

        panelHeader.setLayout(new BorderLayout());
        // In NORTH, BorderLayout stretches the width, so only the height of 36 counts.
        panelHeader.setPreferredSize(new Dimension(0, 36));
        panelHeader.setRaisedBorder(0, 0, 1, 0);
        panelHeader.add(buttonMenu, BorderLayout.WEST);
        panelHeader.add(menuButtons, BorderLayout.CENTER);

        panelContent.setLayout(new BorderLayout());
        panelContent.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
        panelFooter.setLayout(new BorderLayout());
        panelFooter.setRaisedBorder(1, 0, 0, 0);
        // The footer stays hidden until setFooter gives it a content.
        panelFooter.setVisible(false);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panelHeader, BorderLayout.NORTH);
        getContentPane().add(panelContent, BorderLayout.CENTER);
        getContentPane().add(panelFooter, BorderLayout.SOUTH);
    }

    /** Window icon from an image; null (an icon that is not shipped) keeps the default one. */
    public void setIcon(URL url) {
        if (url != null) {
            setIconImage(new ImageIcon(url).getImage());
        }
    }

    /** Replaces what the window shows in its middle. */
    public void setContent(Component content) {
        // Changing children of a shown container needs revalidate and repaint before the new
        // content appears.
        panelContent.removeAll();
        panelContent.add(content, BorderLayout.CENTER);
        panelContent.revalidate();
        panelContent.repaint();
    }

    /** Shows a footer of the given size (only its height counts) under the content. */
    public void setFooter(Component footer, Dimension size) {
        panelFooter.removeAll();
        panelFooter.add(footer, BorderLayout.CENTER);
        panelFooter.setPreferredSize(size);
        panelFooter.setVisible(true);
        panelFooter.revalidate();
        panelFooter.repaint();
    }

    /** The tool bar holding the menu buttons. */
    public FlatToolBar getMenuButtons() {
        return menuButtons;
    }

    /** Adds buttons at the end of the menu buttons. */
    public void addButtonMenu(AbstractButton... buttons) {
        menuButtons.addButtonMenu(buttons);
    }

    /** Adds a line separator to the menu buttons, unless they are empty or already end in one. */
    public void addButtonSeparator() {
        menuButtons.addButtonSeparator();
    }

    /** Adds an empty gap of the given width to the menu buttons. */
    public void addTransparentSeparator(int width) {
        menuButtons.addTransparentSeparator(width);
    }

    /**
     * Takes components out of the menu buttons; separators left at either end, or next to each
     * other, go with them.
     */
    public void removeComponentMenu(Component... components) {
        menuButtons.removeComponents(components);
    }

    /*
     * Parts of the window that can be hidden, e.g. for a full-screen view: the title bar (the
     * system's: hiding it shows the window full screen), its icon and its buttons, the header
     * (menu button and menu buttons), the menu button, the menu buttons and the footer.
     */

    public void hidePanelBar() {
        // Full-screen mode is what removes the title bar here.
        getGraphicsConfiguration().getDevice().setFullScreenWindow(this);
    }

    public void showPanelBar() {
        GraphicsDevice device = getGraphicsConfiguration().getDevice();
        // Full screen is left only when this window holds it, so another window's full screen is
        // not ended.
        if (device.getFullScreenWindow() == this) {
            device.setFullScreenWindow(null);
        }
    }

    public void hidePanelIcon() {
        if (getIconImage() != null) {
            iconHidden = getIconImage();
            // The saved icon is kept while the icon list is empty. A second call finds no icon and
            // leaves iconHidden untouched.
            setIconImages(new ArrayList<Image>());
        }
    }

    public void showPanelIcon() {
        if (iconHidden != null) {
            setIconImage(iconHidden);
            // Clearing the saved icon makes a second call do nothing.
            iconHidden = null;
        }
    }

    /**
     * Which buttons of the title bar act: minimize has no switch in a system title bar, maximize
     * follows whether the window can be resized, close whether closing disposes of the window.
     */
    public void hidePanelButtons(boolean minimize, boolean maximize, boolean close) {
        setResizable(maximize);
        // DO_NOTHING_ON_CLOSE leaves the close button in place but does nothing unless a window
        // listener acts.
        setDefaultCloseOperation(close ? DISPOSE_ON_CLOSE : DO_NOTHING_ON_CLOSE);
    }

    public void hidePanelMenuBar() {
        panelHeader.setVisible(false);
    }

    public void showPanelMenuBar() {
        panelHeader.setVisible(true);
    }

    public void hideMenuWindow() {
        // This does not last: adding an item to the menu shows the button again.
        buttonMenu.setVisible(false);
    }

    /** The menu button shows again when the menu has items. */
    public void showMenuWindow() {
        buttonMenu.setVisible(menu.getComponentCount() > 0);
    }

    public void hideMenuButtons() {
        menuButtons.setVisible(false);
    }

    public void showMenuButtons() {
        menuButtons.setVisible(true);
    }

    public void hidePanelFooter() {
        panelFooter.setVisible(false);
    }

    /** The footer shows again when it has a content (setFooter). */
    public void showPanelFooter() {
        panelFooter.setVisible(panelFooter.getComponentCount() > 0);
    }

    /** True while this window is the active one. */
    public boolean isWindowActive() {
        return isActive();
    }
}
