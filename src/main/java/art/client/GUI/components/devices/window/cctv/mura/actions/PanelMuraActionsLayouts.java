/*
 * Shows a Mura device's configured layouts one page at a time, as a grid of PanelMuraActionsLayout
 * cells whose shape the user picks from a popup menu. initialise builds the grid, the toolbar
 * button and the first/previous/page/next/last strip. reload stores the device and calls
 * showLayouts, which rebuilds the grid for the current page. The paging buttons and menu items
 * only change currentPage or the grid shape and then call showLayouts, which clamps the page into
 * range. selection and deselection add and remove the layout button on the enclosing FlatWindow's
 * menu bar.
 */
package art.client.GUI.components.devices.window.cctv.mura.actions;

import art.client.GUI.components.devices.window.cctv.mura.configuration.PanelMuraConfigurationSourceSelection;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelMuraActionsLayouts extends FlatPanel {

    private Mura mura = null;
    private PanelMuraConfigurationSourceSelection panelMuraConfigurationSourceSelection = null;
    private FlatPanel panelContent = null;
    private FlatButton buttonLayout = null;

    private FlatLabel labelPage = null;

    /**
     * Zero-based page index, and the label shows it plus one. The paging buttons may push it past
     * either end, and showLayouts pulls it back into range.
     */
    private int currentPage = 0;
    /**
     * Page count from the last showLayouts call, ceil(layout count / currentLayoutSize), which is
     * 0 when the device has no layouts.
     */
    private int totalPages = 0;
    /**
     * Cells per page, equal to rows times columns of the grid. It starts at 8 to match the initial
     * 4 x 2 grid and the button text.
     */
    private int currentLayoutSize = 0;

    /**
     * initialise must run before reload, because showLayouts writes into panelContent and
     * labelPage, which initialise creates.
     */
    public PanelMuraActionsLayouts(Mura mura) {
        initialise();
        reload(mura);
    }
    
    @Override
    public void selection() {
        // Removing the button first keeps repeated selections from adding it to the window menu
        // twice.
        deselection();
                
        try {
            // If the panel is not inside a FlatWindow yet, the cast or the calls fail and the
            // exception is swallowed, leaving the menu unchanged.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(new FlatButton[]{buttonLayout});

            window.revalidate();
        } catch (Exception ex) {
        }              
    }
    
    @Override
    public void deselection() {       
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonLayout});
        } catch (Exception ex) {
        }        
    }

    private void initialise() {
        try {
            buttonLayout = new FlatButton(Shared.getMessage("&Layout") + " " + Shared.getMessage("4 x 2"));
            buttonLayout.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/display.png"));
            buttonLayout.setPreferredSize(new Dimension(buttonLayout.getStringWidth(), 0));
            // A new popup with all twelve grid shapes is built on each click, so no menu state
            // persists between openings.
            buttonLayout.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    FlatMenuItem item1 = createFlatMenuItem("1 x 1");
                    FlatMenuItem item2 = createFlatMenuItem("2 x 1");
                    FlatMenuItem item3 = createFlatMenuItem("3 x 1");
                    FlatMenuItem item4 = createFlatMenuItem("4 x 1");
                    FlatMenuItem item5 = createFlatMenuItem("5 x 1");
                    
                    FlatMenuItem item6 = createFlatMenuItem("1 x 2");
                    FlatMenuItem item7 = createFlatMenuItem("2 x 2");
                    FlatMenuItem item8 = createFlatMenuItem("3 x 2");
                    FlatMenuItem item9 = createFlatMenuItem("4 x 2");
                    FlatMenuItem item10 = createFlatMenuItem("5 x 2");
                    
                    FlatMenuItem item11 = createFlatMenuItem("3 x 3");
                                        
                    FlatMenuItem item12 = createFlatMenuItem("4 x 4");

                    FlatPopupMenu flatPopupMenu = new FlatPopupMenu();
                    flatPopupMenu.add(item1);
                    flatPopupMenu.add(item2);
                    flatPopupMenu.add(item3);
                    flatPopupMenu.add(item4);
                    flatPopupMenu.add(item5);
                    
                    flatPopupMenu.add(item6);
                    flatPopupMenu.add(item7);
                    flatPopupMenu.add(item8);
                    flatPopupMenu.add(item9);
                    flatPopupMenu.add(item10);
                    
                    flatPopupMenu.add(item11);
                    
                    flatPopupMenu.add(item12);

                    FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelMuraActionsLayouts.this);
                    // Converts the button position into window coordinates, and adding the button
                    // height puts the popup below the button.
                    Point p = SwingUtilities.convertPoint(buttonLayout, 0, buttonLayout.getY(), window);
                    flatPopupMenu.show(window, p.x, p.y + buttonLayout.getHeight());
                }
            });

            panelContent = new FlatPanel();
            panelContent.setPreferredSize(new Dimension(0, 48));
            // Starts as 4 rows by 2 columns, matching the button text and currentLayoutSize.
            panelContent.setLayout(new GridLayout(4, 2));
            panelContent.setRaisedBorder(0, 0, 1, 0);
            panelContent.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
            panelContent.getLook().opaque = true;
            panelContent.revalidate();
            
            currentLayoutSize = 8;

            // Main page change options
            FlatPanel panelButtons = new FlatPanel();
            FlatPanel panelFirst = createFlatButton("first", "data/art.client/icons/24x24/rewind.png");
            FlatPanel panelPrevious = createFlatButton("previous", "data/art.client/icons/24x24/play40.png");
            FlatPanel panelNext = createFlatButton("next", "data/art.client/icons/24x24/play39.png");
            FlatPanel panelLast = createFlatButton("last", "data/art.client/icons/24x24/forward.png");
            FlatPanel panelPage = new FlatPanel();
            // Placeholder text that showLayouts replaces with the "n of total" form on the first
            // reload.
            labelPage = new FlatLabel(currentPage + " / " + totalPages);
            labelPage.getLook().horizontalAlignment = SwingConstants.CENTER;
            labelPage.getLook().horizontalTextPosition = SwingConstants.CENTER;
            labelPage.getLook().font.deriveFont(18);
            labelPage.revalidate();
            panelPage.setLayout(new BorderLayout());
            panelPage.add(labelPage, BorderLayout.CENTER);

            panelPage.setRaisedBorder(0, 0, 0, 1);
            panelFirst.setRaisedBorder(0, 0, 0, 1);
            panelPrevious.setRaisedBorder(0, 1, 0, 1);
            panelPage.setRaisedBorder(0, 1, 0, 1);
            panelNext.setRaisedBorder(0, 1, 0, 1);
            panelLast.setRaisedBorder(0, 1, 0, 0);

            panelButtons.setLayout(new GridLayout(1, 5));
            panelButtons.add(panelFirst);
            panelButtons.add(panelPrevious);
            panelButtons.add(panelPage);
            panelButtons.add(panelNext);
            panelButtons.add(panelLast);
            panelButtons.setPreferredSize(new Dimension(36, 36));

            setLayout(new BorderLayout());
            add(panelContent, BorderLayout.CENTER);
            add(panelButtons, BorderLayout.SOUTH);
        } catch (Exception ex) {
        }
    }

    /**
     * Reload components
     *
     */
    public void reload(Mura mura) {
        try {
            this.mura = mura;
        } catch (Exception ex) {
        }

        // Rebuilds at once, so passing a device with different layouts refreshes the grid while
        // keeping the current page, clamped to the new page count. If mura is null, showLayouts
        // fails after clearing the grid and the error is swallowed, leaving the grid empty.
        showLayouts();
    }

    // Create flat button
    private FlatPanel createFlatButton(String name, String icon) {
        // The action is identified by the button's name, not its icon, because the shared listener
        // switches on getName. The button is wrapped in a panel so that callers can set raised
        // borders on the wrapper.
        FlatButton button = new FlatButton();
        button.setName(name);
        button.setIcon(icon);
        button.getLook().horizontalAlignment = SwingConstants.CENTER;
        button.getLook().horizontalTextPosition = SwingConstants.CENTER;
        button.getLook().opaque = true;
        button.getLook().focus = false;
        button.getLook().border = false;
        button.getLook().borderSelected = false;
        button.getLook().borderRollover = false;
        button.revalidate();
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    FlatButton button = (FlatButton) event.getSource();

                    switch (button.getName()) {
                        case "first":
                            currentPage = 0;
                            break;

                        case "previous":
                            // This may go to -1 or past the end, and showLayouts clamps it, so
                            // pressing previous on page 0 stays on page 0.
                            currentPage--;
                            break;

                        case "next":
                            currentPage++;
                            break;

                        case "last":
                            // This is one past the last valid index, and showLayouts lowers it to
                            // totalPages - 1.
                            currentPage = totalPages;
                            break;
                    }
                    
                    showLayouts();
                } catch (Exception ex) {
                }
            }
        });

        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.add(button, BorderLayout.CENTER);

        return panel;
    }
    
    // Create flat menu item
    private FlatMenuItem createFlatMenuItem(String name) {
        FlatMenuItem flatMenuItem = null;
        
        // The text is translated but the name keeps the raw key, so the switch below matches in
        // any language.
        flatMenuItem = new FlatMenuItem(Shared.getMessage(name));
        flatMenuItem.setName(name);
        flatMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    FlatMenuItem item = (FlatMenuItem) event.getSource();
                    
                    switch (item.getName()) {
                        // Labels read rows x columns, so "4 x 2" gives 4 rows of 2 cells.
                        case "1 x 1":
                            setPanelContentLayout(1, 1);
                            break;
                            
                        case "2 x 1":
                            setPanelContentLayout(2, 1);
                            break;

                        case "3 x 1":
                            setPanelContentLayout(3, 1);
                            break;
                            
                        case "4 x 1":
                            setPanelContentLayout(4, 1);
                            break;
                            
                        case "5 x 1":
                            setPanelContentLayout(5, 1);
                            break;

                        case "1 x 2":
                            setPanelContentLayout(1, 2);
                            break;
                            
                        case "2 x 2":
                            setPanelContentLayout(2, 2);
                            break;

                        case "3 x 2":
                            setPanelContentLayout(3, 2);
                            break;
                            
                        case "4 x 2":
                            setPanelContentLayout(4, 2);
                            break;
                            
                        case "5 x 2":
                            setPanelContentLayout(5, 2);
                            break;

                        case "3 x 3":
                            setPanelContentLayout(3, 3);
                            break;
                            
                        case "4 x 4":
                            setPanelContentLayout(4, 4);
                            break;
                    }
                } catch (Exception ex) {
                }
            }
        });

        return flatMenuItem;
    }
    
    // Set panel content layout
    private void setPanelContentLayout(int rows, int cols) {
        // For example, 3 x 3 gives 9 cells per page. currentPage is not reset, so showLayouts
        // clamps it if the new page count is smaller.
        currentLayoutSize = rows * cols;
        buttonLayout.setText(Shared.getMessage("&Layout") + " " + rows + " x " + cols);
        GridLayout gridLayout = (GridLayout) panelContent.getLayout();
        // When both rows and columns are non-zero, GridLayout derives the column count from the
        // rows and the component count. showLayouts always adds exactly rows * cols cells, so the
        // grid ends up with cols columns.
        gridLayout.setRows(rows);
        gridLayout.setColumns(cols);
        
        showLayouts();
    }

    /**
     * Show panels
     *
     */
    private void showLayouts() {
        try {
            // Cleared first so that each call replaces the previous page instead of appending to
            // it.
            panelContent.removeAll();
            
            // Example: 11 layouts in a 4 x 2 grid give ceil(11 / 8) = 2 pages. The double cast
            // keeps integer division from rounding down.
            totalPages = (int) Math.ceil((double) mura.getDeviceConfiguration().llayout.size() / currentLayoutSize);
            
            if (currentPage < 0) {
                currentPage = 0;
            }
            
            // This runs after the lower clamp. With no layouts, totalPages is 0 and currentPage
            // ends at -1, so every get below throws, each cell becomes a placeholder, and the
            // label reads 0 of 0.
            if (currentPage >= totalPages) {
                currentPage = totalPages - 1;
            }
            
            int index1 = currentPage * currentLayoutSize;
            int index2 = index1 + currentLayoutSize;
            
            // Always adds currentLayoutSize cells so the grid keeps its shape. On page 1 of the
            // 11-layout example, indices 8 to 15 are tried: 8, 9 and 10 become layout panels,
            // while 11 to 15 throw and become placeholders.
            for (int i = index1; i < index2; i++) {
                try {
                    MuraConfigurationLayout muraConfigurationLayout = mura.getDeviceConfiguration().llayout.get(i);
                    PanelMuraActionsLayout panelMuraActionsLayout = new PanelMuraActionsLayout(mura, muraConfigurationLayout);
                    panelContent.add(panelMuraActionsLayout);
                } catch (Exception ex) {
                    // Empty bordered cell used for any index the list does not have, or whose
                    // layout panel fails to build.
                    FlatPanel panel = new FlatPanel();
                    panel.setRaisedBorder(1, 1, 1, 1);
                    panel.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
                    panel.getLook().opaque = true;
                    panel.revalidate();
                    panelContent.add(panel);
                }
            }
            
            // The label uses the clamped page, so it stays between 1 and totalPages whenever
            // layouts exist.
            labelPage.setText((currentPage + 1) + " " + Shared.getMessage("of") + " " + totalPages);
        } catch (Exception ex) {
        }
    }
}
