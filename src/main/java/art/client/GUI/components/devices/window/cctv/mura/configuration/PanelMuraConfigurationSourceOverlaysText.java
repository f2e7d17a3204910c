/*
 * Shows the source's list of text overlays as numbered tabs, one overlay editor per tab, with add
 * and remove buttons at the bottom. initialise builds the fixed frame; reload rebuilds the whole
 * tab set from the source's list. Adding or removing changes that list directly, then calls
 * reload. Each tab's editor gets the overlay object from the list itself, so edits made in a tab
 * change the source configuration.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationOverlayText;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.SwingConstants;

public class PanelMuraConfigurationSourceOverlaysText extends FlatPanel
{
    private MuraConfiguration muraConfiguration = null;
    /**
     * Owner of loverlayText, the list that the tabs mirror and that add and remove change.
     */
    private MuraConfigurationSource sourceConfiguration = null;
    private Component[] components = null;
    /**
     * Replaced by a new pane on every reload, so any reference to an older pane is stale after add
     * or remove.
     */
    private FlatTabbedPane flatTabbedPane = null;
    private FlatPanel tabPanel = null;
    private FlatPanel buttonPanel = null;
    private boolean editing = false;
    private boolean selected = false;

    /**
     * initialise must run before reload, because reload fills tabPanel and shows or hides
     * buttonPanel.
     */
    public PanelMuraConfigurationSourceOverlaysText(MuraConfiguration muraConfiguration, MuraConfigurationSource sourceConfiguration, boolean editing, boolean selected)
    {
        this.muraConfiguration = muraConfiguration;
        this.sourceConfiguration = sourceConfiguration;
        this.editing = editing;
        this.selected = selected;
        initialise();
        reload();
    }

    public void selection(boolean value)
    {
        selected = value;
        if (value)
        {
            selectionInternal();
        }
        else
        {
            deselectionInternal();
        }
    }

    public void selection()
    {
        selection(true);
    }

    public void deselection()
    {
        selection(false);
    }

    private void selectionInternal()
    {
    }

    private void deselectionInternal()
    {
    }

    /**
     * Discards the current tabs and builds a fresh pane with one tab per overlay. The tab title is
     * its 1-based position, so with three overlays the titles are 1, 2 and 3. Any exception is
     * swallowed.
     */
    private void reload()
    {
        try
        {
            flatTabbedPane = new FlatTabbedPane();
            flatTabbedPane.allowTitleChange(false);
            for (int i = 0; i < sourceConfiguration.loverlayText.size(); i++)
            {
                MuraConfigurationOverlayText overlayConfiguration = sourceConfiguration.loverlayText.get(i);
                // Every editor receives this panel's editing and selected flags as they were when
                // the tabs were built.
                flatTabbedPane.addTab("" + (i + 1), new PanelMuraConfigurationSourceOverlayText
                (
                    muraConfiguration,
                    overlayConfiguration,
                    editing,
                    selected
                ));
            }
            // Clears the old pane before adding the new one; the repaint then shows the rebuilt
            // tabs.
            tabPanel.removeAll();
            tabPanel.add(flatTabbedPane, BorderLayout.CENTER);
            tabPanel.revalidate();
            tabPanel.repaint();
            // Add and remove are offered only when editing.
            buttonPanel.setVisible(editing);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Lays out the tab area in the center and a two-button bar below it.
     */
    private void initialise()
    {
        tabPanel = new FlatPanel();
        tabPanel.setLayout(new BorderLayout());
        tabPanel.setRaisedBorder(0, 0, 1, 0);
        buttonPanel = new FlatPanel();
        buttonPanel.setLayout(new BorderLayout());
        FlatPanel addPanel = new FlatPanel();
        FlatButton addButton = new FlatButton();
        addButton.getLook().horizontalTextPosition = SwingConstants.CENTER;
        addButton.getLook().horizontalAlignment = SwingConstants.CENTER;
        addButton.setText("Add overlay");
        addButton.revalidate();
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                addOverlay();
            }
        });
        addPanel.setRaisedBorder(0, 0, 0, 1);
        addPanel.setLayout(new BorderLayout());
        addPanel.add(addButton, BorderLayout.CENTER);
        FlatPanel removePanel = new FlatPanel();
        FlatButton removeButton = new FlatButton();
        removeButton.getLook().horizontalTextPosition = SwingConstants.CENTER;
        removeButton.getLook().horizontalAlignment = SwingConstants.CENTER;
        removeButton.setText("Remove overlay");
        removeButton.revalidate();
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                removeOverlay();
            }
        });
        removePanel.setRaisedBorder(0, 1, 0, 0);
        removePanel.setLayout(new BorderLayout());
        removePanel.add(removeButton, BorderLayout.CENTER);
        // The bar splits its width evenly between the add and remove buttons and asks for a height
        // of 36 pixels.
        buttonPanel.setRaisedBorder(1, 0, 0, 0);
        buttonPanel.setLayout(new GridLayout(1, 2));
        buttonPanel.setPreferredSize(new Dimension(36, 36));
        buttonPanel.add(addPanel);
        buttonPanel.add(removePanel);
        setLayout(new BorderLayout());
        add(tabPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Appends an overlay with the model's default settings to the end of the list, then rebuilds
     * so it appears as the last tab.
     */
    private void addOverlay()
    {
        try
        {
            MuraConfigurationOverlayText overlayConfiguration = new MuraConfigurationOverlayText();
            sourceConfiguration.loverlayText.add(overlayConfiguration);
            reload();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Removes the overlay of the selected tab and keeps a nearby tab selected after the rebuild.
     */
    private void removeOverlay()
    {
        try
        {
            // The index is read before reload, because reload replaces flatTabbedPane with a new
            // pane.
            int index = flatTabbedPane.getSelectedIndex();
            sourceConfiguration.loverlayText.remove(flatTabbedPane.getSelectedIndex());
            reload();
            // Clamps the old index to the new last tab. With three tabs, removing position 2
            // leaves two tabs, and min(2, 1) selects position 1.
            flatTabbedPane.setSelectedIndex(Math.min(index, flatTabbedPane.getTabCount() - 1));
        }
        catch (Exception e)
        {
        }
    }
}
