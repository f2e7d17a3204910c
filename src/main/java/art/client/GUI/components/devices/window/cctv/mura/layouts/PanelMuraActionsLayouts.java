/*
 * Builds a paged grid of Mura layout panels, one cell per entry in the device configuration's
 * layout list, showing one page of rows × cols cells at a time. The constructor builds the widgets
 * once; reload then stores the device and calls showLayouts, which rebuilds the grid from
 * currentPage and currentLayoutSize. The paging buttons change currentPage and the layout menu
 * changes the grid size, and both then call showLayouts, which clamps the page into range and
 * refreshes the page label. The grid-size button lives in the owning window's menu bar, added by
 * selection and removed by deselection.
 */
package art.client.GUI.components.devices.window.cctv.mura.layouts;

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

public class PanelMuraActionsLayouts extends FlatPanel
{

    /**
     * Device whose configuration layout list is paged; replaced by reload and read on every
     * showLayouts call.
     */
    private Mura											mura				= null;
    private FlatPanel										panelContent		= null;
    private FlatButton										buttonLayout		= null;
    private FlatLabel										labelPage			= null;
    /**
     * Zero-based page index. The paging buttons may push it out of range, for example to
     * totalPages with "last", because showLayouts clamps it before use.
     */
    private int												currentPage			= 0;
    /**
     * Page count derived in showLayouts; zero until the first call.
     */
    private int												totalPages			= 0;
    /**
     * Cells per page, equal to the rows times the columns of panelContent's grid, so that one page
     * fills the grid exactly.
     */
    private int												currentLayoutSize	= 0;

    public PanelMuraActionsLayouts(Mura mura)
    {
        initialise();
        reload(mura);
    }

    /**
     * Adds the grid-size button to the enclosing FlatWindow's menu. Calling deselection first
     * keeps repeated selections from adding the button twice. If the root is not a FlatWindow, the
     * cast or call throws and nothing happens.
     */
    public void selection()
    {
        deselection();
        try
        {
            FlatWindow window = (FlatWindow) ( SwingUtilities.getRoot(this) );
            window.addButtonSeparator();
            window.addButtonMenu(new FlatButton[] { buttonLayout });
            window.revalidate();
        }
        catch (Exception exception)
        {
        }
    }

    /**
     * Removes the grid-size button from the enclosing window's menu; failures such as having no
     * FlatWindow root are ignored.
     */
    public void deselection()
    {
        try
        {
            FlatWindow window = (FlatWindow) ( SwingUtilities.getRoot(this) );
            window.removeComponentMenu(new Component[] { buttonLayout });
        }
        catch (Exception exception)
        {
        }
    }

    private void initialise()
    {
        try
        {
            // The text starts at 4 x 2 to match the grid built below and the currentLayoutSize of
            // 8.
            buttonLayout = new FlatButton(Shared.getMessage("&Layout") + " " + Shared.getMessage("4 x 2"));
            buttonLayout.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/display.png"));
            buttonLayout.setPreferredSize(new Dimension(buttonLayout.getStringWidth(), 0));
            // A click opens a popup listing twelve grid sizes, each item named with the key its
            // own listener switches on. The popup is placed just under the button by converting
            // the button's position into window coordinates and adding its height.
            buttonLayout.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent event) { FlatPopupMenu flatPopupMenu = new FlatPopupMenu(); FlatMenuItem flatMenuItem1 = createFlatMenuItem("1 x 1"); FlatMenuItem flatMenuItem2 = createFlatMenuItem("2 x 1"); FlatMenuItem flatMenuItem3 = createFlatMenuItem("3 x 1"); FlatMenuItem flatMenuItem4 = createFlatMenuItem("4 x 1"); FlatMenuItem flatMenuItem5 = createFlatMenuItem("5 x 1"); FlatMenuItem flatMenuItem6 = createFlatMenuItem("1 x 2"); FlatMenuItem flatMenuItem7 = createFlatMenuItem("2 x 2"); FlatMenuItem flatMenuItem8 = createFlatMenuItem("3 x 2"); FlatMenuItem flatMenuItem9 = createFlatMenuItem("4 x 2"); FlatMenuItem flatMenuItem10 = createFlatMenuItem("5 x 2"); FlatMenuItem flatMenuItem11 = createFlatMenuItem("3 x 3"); FlatMenuItem flatMenuItem12 = createFlatMenuItem("4 x 4"); flatPopupMenu.add(flatMenuItem1); flatPopupMenu.add(flatMenuItem2); flatPopupMenu.add(flatMenuItem3); flatPopupMenu.add(flatMenuItem4); flatPopupMenu.add(flatMenuItem5); flatPopupMenu.add(flatMenuItem6); flatPopupMenu.add(flatMenuItem7); flatPopupMenu.add(flatMenuItem8); flatPopupMenu.add(flatMenuItem9); flatPopupMenu.add(flatMenuItem10); flatPopupMenu.add(flatMenuItem11); flatPopupMenu.add(flatMenuItem12); FlatWindow window = (FlatWindow) ( SwingUtilities.getRoot(PanelMuraActionsLayouts.this) ); Point point = SwingUtilities.convertPoint(buttonLayout, 0, buttonLayout.getY(), window); flatPopupMenu.show(window, point.x, point.y + buttonLayout.getHeight()); } });
            panelContent = new FlatPanel();
            panelContent.setLayout(new GridLayout(4, 2));
            panelContent.setRaisedBorder(0, 0, 1, 0);
            panelContent.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
            panelContent.getLook().opaque = true;
            panelContent.revalidate();
            // Must equal the 4 * 2 cells of the grid above, or the first page would not match the
            // grid.
            currentLayoutSize = 8;
            FlatPanel panelControls = new FlatPanel();
            FlatPanel panelFirst = createFlatButton("first", "data/art.client/icons/24x24/rewind.png");
            FlatPanel panelPrevious = createFlatButton("previous", "data/art.client/icons/24x24/play40.png");
            FlatPanel panelNext = createFlatButton("next", "data/art.client/icons/24x24/play39.png");
            FlatPanel panelLast = createFlatButton("last", "data/art.client/icons/24x24/forward.png");
            FlatPanel panelPage = new FlatPanel();
            // Placeholder text; showLayouts replaces it with the one-based page number and the
            // page count.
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
            // Controls row in the order first, previous, page label, next, last, each an equal
            // cell of the 1 x 5 grid.
            panelControls.setLayout(new GridLayout(1, 5));
            panelControls.add(panelFirst);
            panelControls.add(panelPrevious);
            panelControls.add(panelPage);
            panelControls.add(panelNext);
            panelControls.add(panelLast);
            panelControls.setPreferredSize(new Dimension(36, 36));
            setLayout(new BorderLayout());
            add(panelContent, BorderLayout.CENTER);
            add(panelControls, BorderLayout.SOUTH);
        }
        catch (Exception exception)
        {
        }
    }

    /**
     * Replaces the device and rebuilds the grid. currentPage is kept, so a device with fewer
     * layouts lands on its last page after clamping.
     */
    public void reload(Mura mura)
    {
        try
        {
            this.mura = mura;
        }
        catch (Exception exception)
        {
        }
        showLayouts();
    }

    /**
     * Wraps a named paging button in a BorderLayout panel so the button fills its grid cell; the
     * name chooses the page change in the listener.
     */
    private FlatPanel createFlatButton(String name, String icon)
    {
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
        // Changes currentPage by name without bounds checks, then calls showLayouts, which clamps
        // it. For example, "last" sets it to totalPages, which then becomes totalPages - 1.
        button.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent event) { try { FlatButton button = (FlatButton) ( event.getSource() ); switch (button.getName()) { case "first": currentPage = 0; break; case "previous": currentPage-- ; break; case "next": currentPage++ ; break; case "last": currentPage = totalPages; break; } showLayouts(); } catch (Exception exception) { } } });
        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.add(button, BorderLayout.CENTER);
        return panel;
    }

    /**
     * The visible text is the translated name, but the component name stays the untranslated "rows
     * x cols" key, so the listener's switch matches in any language.
     */
    private FlatMenuItem createFlatMenuItem(String name)
    {
        FlatMenuItem flatMenuItem = new FlatMenuItem(Shared.getMessage(name));
        flatMenuItem.setName(name);
        flatMenuItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent event) { try { FlatMenuItem flatMenuItem = (FlatMenuItem) ( event.getSource() ); switch (flatMenuItem.getName()) { case "1 x 1": setPanelContentLayout(1, 1); break; case "2 x 1": setPanelContentLayout(2, 1); break; case "3 x 1": setPanelContentLayout(3, 1); break; case "4 x 1": setPanelContentLayout(4, 1); break; case "5 x 1": setPanelContentLayout(5, 1); break; case "1 x 2": setPanelContentLayout(1, 2); break; case "2 x 2": setPanelContentLayout(2, 2); break; case "3 x 2": setPanelContentLayout(3, 2); break; case "4 x 2": setPanelContentLayout(4, 2); break; case "5 x 2": setPanelContentLayout(5, 2); break; case "3 x 3": setPanelContentLayout(3, 3); break; case "4 x 4": setPanelContentLayout(4, 4); break; } } catch (Exception exception) { } } });
        return flatMenuItem;
    }

    /**
     * Resizes the existing GridLayout in place and sets currentLayoutSize to the product; for
     * example, 3 x 3 gives 9 cells per page. currentPage is not reset, and showLayouts clamps it
     * if the new page count is smaller.
     */
    private void setPanelContentLayout(int rows, int cols)
    {
        currentLayoutSize = rows * cols;
        buttonLayout.setText(Shared.getMessage("&Layout") + " " + rows + " x " + cols);
        GridLayout gridLayout = (GridLayout) ( panelContent.getLayout() );
        gridLayout.setRows(rows);
        gridLayout.setColumns(cols);
        showLayouts();
    }

    private void showLayouts()
    {
        try
        {
            // Clears the grid first so each call rebuilds the page from scratch. If a later step
            // throws, such as with a null mura, the grid stays empty and the label keeps its old
            // text.
            panelContent.removeAll();
            // Rounds up so a partial last page still counts: 10 layouts at 8 per page gives
            // ceil(1.25) = 2 pages.
            totalPages = (int) ( Math.ceil((double) ( mura.getDeviceConfiguration().llayout.size() ) / currentLayoutSize) );
            if (currentPage < 0)
            {
                currentPage = 0;
            }
            // This runs after the lower clamp, so with no layouts totalPages is 0 and currentPage
            // ends at -1, and the label later reads "0 of 0".
            if (currentPage >= totalPages)
            {
                currentPage = totalPages - 1;
            }
            // With a 4 x 2 grid, page index 1 covers indices 8 to 15; with 10 layouts, only 8 and
            // 9 exist.
            int index1 = currentPage * currentLayoutSize;
            int index2 = index1 + currentLayoutSize;
            // Always adds currentLayoutSize cells, so the grid stays full on a short last page.
            for (int i = index1; i < index2; i++)
            {
                try
                {
                    // Relies on this lookup throwing for an index with no layout, which sends the
                    // cell to the placeholder branch below.
                    MuraConfigurationLayout muraConfigurationLayout = mura.getDeviceConfiguration().llayout.get(i);
                    PanelMuraActionsLayout panelMuraActionsLayout = new PanelMuraActionsLayout(mura, muraConfigurationLayout);
                    panelContent.add(panelMuraActionsLayout);
                }
                catch (Exception exception)
                {
                    // Empty placeholder cell where no layout exists at this index
                    FlatPanel panel = new FlatPanel();
                    panel.setRaisedBorder(1, 1, 1, 1);
                    panel.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
                    panel.getLook().opaque = true;
                    panel.revalidate();
                    panelContent.add(panel);
                }
            }
            // Shows the page one-based with a translated "of": currentPage 1 with 2 pages reads "2
            // of 2".
            labelPage.setText(( currentPage + 1 ) + " " + Shared.getMessage("of") + " " + totalPages);
        }
        catch (Exception exception)
        {
        }
    }

}
