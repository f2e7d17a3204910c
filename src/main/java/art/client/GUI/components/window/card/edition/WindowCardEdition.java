/*
 * Shows a card editor window: a tree of cards on the left and closable edit tabs on the right,
 * with Reload, Edit and New buttons in the toolbar. The constructor builds the components first
 * and then fills the tree. Double-clicking a tree entry opens that card in a new tab, and New
 * opens an empty one. Both go through MyFlatTabbedPane.addTabClose, which links each
 * PanelCardEdition to its tab. The Edit toggle drives edit(), which shows or hides the New button.
 */
package art.client.GUI.components.window.card.edition;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.transactions.card.CardEvent;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class WindowCardEdition extends ArticWindow
{
    /**
     * Holds the open PanelCardEdition tabs; the tree listener, the New button and the close
     * callback all add or remove tabs through this field.
     */
    private MyFlatTabbedPane tabbedPaneCards;
    private PanelTreeFolderObjects treeFolderObjects;

    private FlatButton buttonNew;

    public WindowCardEdition()
    {
        // initialise must run first, because reload writes into treeFolderObjects, which only
        // exists once initialise has built it.
        initialise();
        reload();
    }

    @Override
    public void help()
    {
    }

    @Override
    public void edit(boolean value)
    {
        // Edit mode here only controls whether new cards can be created; tabs that are already
        // open are left as they are.
        buttonNew.setVisible(value);
    }

    @Override
    public void reload()
    {
        // Each entry wraps a CardEvent with an empty path and the card name as its label, so the
        // tree lists Test0 to Test4 with no folders.
        List<PanelTreeFolderObjects.MyTreePathObject> lTreePathObjects = new ArrayList<>();
        for (int i = 0; i < 5; i++)
        {
            CardEvent card = new CardEvent();
            card.name = "Test" + i ;
            lTreePathObjects.add(new PanelTreeFolderObjects.MyTreePathObject(card, "", card.name));
        }
        treeFolderObjects.reload((Object) lTreePathObjects);
        // The tree is expanded again after every reload, because replacing its contents could
        // leave it collapsed.
        treeFolderObjects.tree.expandAll();
    }

    private void initialise()
    {
        FlatPanel mainPanel = new FlatPanel();

        // LEFT PANEL
        // ------------------------------------------------------------------------------------------
        FlatPanel panelLeft = new FlatPanel();

        treeFolderObjects = new PanelTreeFolderObjects(Shared.getMessage("Cards"));
        // Double-click is the only tree event this listener acts on; the rest are left empty.
        treeFolderObjects.addListener(new MyFlatTreeListener());
        treeFolderObjects.tree.expandAll();

        panelLeft.setRaisedBorder(0, 0, 0, 1);
        // A height of 0 is harmless here, since BorderLayout.WEST uses only the preferred width
        // (300) and stretches the panel to the full height.
        panelLeft.setPreferredSize(new Dimension(300, 0));
        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(treeFolderObjects, BorderLayout.CENTER);

        // CENTER PANEL
        // ------------------------------------------------------------------------------------------
        FlatPanel panelCenter = new FlatPanel();

        tabbedPaneCards = new MyFlatTabbedPane(this);
        tabbedPaneCards.setFlatTabbedPaneListener(new FlatTabbedPaneListener()
        {
            public void open(FlatTabbedPane fTabbedPane, int index, Component component)
            {
            }

            public void close(FlatTabbedPane fTabbedPane, int index, Component component)
            {
                // Closing a tab removes its component outright, so an unsaved card panel is
                // dropped with no prompt.
                tabbedPaneCards.remove(component);
            }

            public void name(FlatTabbedPane fTabbedPane, int index, Component component, String text)
            {
            }
        });
        tabbedPaneCards.allowTitleChange(false);

        panelCenter.setRaisedBorder(0, 1, 0, 0);
        panelCenter.setLayout(new BorderLayout());
        panelCenter.add(tabbedPaneCards, BorderLayout.CENTER);

        // MAIN PANEL
        // ------------------------------------------------------------------------------------------
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(panelLeft, BorderLayout.WEST);
        mainPanel.add(panelCenter, BorderLayout.CENTER);

        // BUTTONS
        // ------------------------------------------------------------------------------------------
        // reload
        FlatButton buttonReload = new FlatButton();
        buttonReload.setText(Shared.getMessage("Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                reload();
            }
        });

        // edit
        FlatToggleButton buttonEdit = new FlatToggleButton(Shared.getMessage("Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                FlatToggleButton editButton = (FlatToggleButton) e.getSource();
                edit(editButton.isSelected());
            }
        });

        // new
        buttonNew = new FlatButton(Shared.getMessage("New"));
        buttonNew.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-alt-24.png"));
        // The New button starts in step with the Edit toggle and after that only changes through
        // edit().
        buttonNew.setVisible(buttonEdit.isSelected());
        buttonNew.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Passes a fresh PanelCardEdition with no card, which the tabbed pane's override
                // then ties to its tab.
                tabbedPaneCards.addTabClose(Shared.getMessage("New card"), new PanelCardEdition());
            }
        });

        // TOOLBAR
        // ------------------------------------------------------------------------------------------
        addButtonSeparator();
        addButtonMenu(buttonReload);
        // Toolbar order is a separator, Reload, Edit, another separator, then New.
        addButtonMenu(buttonEdit);
        addButtonSeparator();
        addButtonMenu(buttonNew);

        // WINDOW
        // ------------------------------------------------------------------------------------------
        setTitle(Shared.getMessage("Card edition"));
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/event.png"));
        setContent(mainPanel);

        // Revalidate and repaint so the content just set is laid out and drawn at once.
        revalidate();
        repaint();
    }

    /**
     * Turns tree events into tab actions for this window.
     */
    private class MyFlatTreeListener extends FlatTreeListener
    {
        @Override
        public void selected(List<Object> listObjects)
        {

        }

        public void keyPressed(KeyEvent event)
        {
        }

        @Override
        public void doubleClick(Object object)
        {
            // A clicked node that is not a MyTreePathObject holding a CardEvent makes the cast
            // throw, and the empty catch then does nothing, so no tab opens.
            try
            {
                PanelTreeFolderObjects.MyTreePathObject treeObject = (PanelTreeFolderObjects.MyTreePathObject) object;
                CardEvent card = (CardEvent) treeObject.getObject();
                // The card name is passed through Shared.getMessage as a message key, so a name
                // with a translation shows the translated tab title.
                tabbedPaneCards.addTabClose(Shared.getMessage(card.name), new PanelCardEdition(card));
            } catch (Exception e)
            {
            }
        }

        public void tooltip(Object object, Component component, MouseEvent event)
        {
        }

        public void popup(List<Object> lselectedObject, Component component, MouseEvent event)
        {
        }

        public void dragDrop(Object object)
        {
        }

        public void dragging(Object object)
        {
        }

        public void checked()
        {
        }

    }

    /**
     * Adds a tab only when the component is a PanelCardEdition and hands the panel its tab.
     */
    private class MyFlatTabbedPane extends FlatTabbedPane
    {
        private WindowCardEdition window;

        public MyFlatTabbedPane(WindowCardEdition cardEdition)
        {
            window = cardEdition;
        }

        @Override
        public FlatTab addTabClose(String title, Component component)
        {
            try
            {
                // The cast comes before super.addTabClose, so a component of any other type adds
                // no tab and the method returns null.
                PanelCardEdition panel = (PanelCardEdition) component;

                FlatTab tabClose = super.addTabClose(title, panel);
                // setTab runs only after the tab exists, so the panel is handed the tab that was
                // actually added.
                panel.setTab(tabClose);
                return tabClose;
            } catch (Exception ex)
            {
                return null;
            }
        }
    }

}
