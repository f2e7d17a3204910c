/*
 * Builds a help window with two stacked parts. At the top is a read-only table holding one row of
 * version data, obtained from Shared.getVersion for the application name and "version.properties".
 * Below it is a PanelHelp that shows the configured help source. The constructor creates the help
 * panel, builds the version table, assembles the layout and then fills the table through reload.
 * Any exception on the way is printed, and the window keeps whatever was built up to that point.
 * grants removes the window when the current session lacks its permission feature.
 */
package art.client.GUI.components.window.help;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.SwingConstants;

public class WindowHelp extends ArticWindow {

    private FlatPanel panel = null;
    private FlatMenuItem menuReload = null;
    private FlatButton buttonReload = null;
    private FlatButton buttonPrint = null;
    private FlatMenuItem menuPrint = null;
    private FlatTabbedPane flatTabbedPane = null;
    public PanelHelp help = null;

    public FlatPanel panelVersion = null;
    public FlatTable table;

    public WindowHelp() {
        super(Shared.configuration.getLocale());
        try {
            // The help panel is created first because content adds it to the layout. The order
            // initialise, content, reload is needed as well: content places panelVersion and
            // reload fills table, and initialise creates both.
            help = new PanelHelp(Shared.configuration.general.helpSource);
            this.setIcon(art.library.utils.resources.Resources.getResourceURL("data/art.client/icons/24x24/help19.png"));
            this.setIconImage(art.library.utils.resources.Resources.getResourceImage("data/art.client/icons/24x24/help19.png"));
            this.setTitle(Shared.getMessage("Help"));
            this.hidePanelMenuBar();
            initialise();
            content();
            reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialise() {
        panelVersion = new FlatPanel();
        FlatLabel header = new FlatLabel(Shared.getMessage("About"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();
        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        // The second argument of each column is a key equal to a field name of Version, the row
        // type set in reload.
        table = new FlatTable("table.version");
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Date"), "date", 0.25f, false, true, SwingConstants.LEFT));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Major"), "major", 0.25f, false, true, SwingConstants.LEFT));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Minor"), "minor", 0.25f, false, true, SwingConstants.LEFT));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Revision"), "revision", 0.25f, false, true, SwingConstants.LEFT));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Build"), "build", 0.25f, false, true, SwingConstants.LEFT));
        table.initialise();
        table.setMinimumSize(new Dimension(0, 0));
        table.setEditable(false);
        table.allowEditing(false);
        table.setNewable(false);
        table.setDeletable(false);

        panelVersion.setLayout(new BorderLayout());
        panelVersion.add(panelHeader, BorderLayout.NORTH);
        panelVersion.add(table, BorderLayout.CENTER);
    }

    @Override
    public void reload() {
        // Replaces the table data with exactly one Version row built from the current version
        // properties, so repeated calls show the latest values instead of adding rows.
        Map<String, String> mVersionProperties = Shared.getVersion(Shared.getApplicationName(), "version.properties");
        table.tableData.setData(new Version[]{new Version(mVersionProperties)});

    }

    /**
     * One table row. A key missing from the map makes Map.get return null, so that field becomes
     * null instead of keeping its empty default.
     */
    private class Version {
        String date = "";
        String major = "";
        String minor = "";
        String revision = "";
        String build = "";

        private Version(Map<String, String> mVersionProperties) {
            date = mVersionProperties.get("date");
            major = mVersionProperties.get("major");
            minor = mVersionProperties.get("minor");
            revision = mVersionProperties.get("revision");
            build = mVersionProperties.get("build");
        }
    }

    public void grants() {
        // Without the General feature for this window, the window is removed through GuiManager
        // and the inherited grants are skipped. With it, grants continue as in the parent class.
        if (!Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.HelpWindow")) {
            GuiManager.removeWindowFromPermissions(this);
        } else {
            super.grants();
        }
    }


    public void timer() {
        super.timer();
    }

    public void edit(boolean value) {
    }


    public void help() {
        // Returns quietly while no tabbed pane is set. Otherwise the selected tab must be an
        // ArticPanel, or the cast throws.
        if (flatTabbedPane == null) {
            return;
        }
        ((ArticPanel) flatTabbedPane.getSelectedComponent()).help();
    }


    private void content() {
        panel = new FlatPanel();

        panel.setLayout(new BorderLayout());

        // In the north slot only the height of 102 counts, because BorderLayout stretches the
        // width to fit the panel.
        panelVersion.setPreferredSize(new Dimension(0, 102));
        panel.add(panelVersion, BorderLayout.NORTH);

        FlatPanel helpWeb = new FlatPanel();
        helpWeb.setLayout(new BorderLayout());

        FlatLabel header = new FlatLabel(Shared.getMessage("Ayuda"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();
        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        // Lines above and below this header separate the help view from the version table, whose
        // own header has only a bottom line.
        panelHeader.setMatteBorder(1, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);

        helpWeb.add(panelHeader, BorderLayout.NORTH);
        helpWeb.add(help, BorderLayout.CENTER);

        panel.add(helpWeb, BorderLayout.CENTER);

        setContent(panel);
    }

    private void salir() {
        dispose();
    }

    private void print() {
    }


}
