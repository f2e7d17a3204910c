package art.client.GUI.components.devices.window;

import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.DeviceInformation;
import art.library.model.general.ModelFile;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The documents of a device (manuals, drawings...), kept by the transactions server in the folder
 * "documents/" + identifier. The list is read each time the tab is selected; Open (or a double
 * click) copies the selected document to a temporary file and opens it with the desktop's viewer.
 */
public class PanelDeviceInformationDocuments extends FlatPanel {

	private DeviceInformation information = null;
	private FlatTableVerticalFilter tableDocuments = null;
	private FlatButton buttonOpen = null;
	private FlatToast toast = new FlatToast();

	public PanelDeviceInformationDocuments(DeviceInformation information) {
		this.information = information;
		initialise();
	}

	/**
	 * The list is read-only: the transactions server offers no call to store a file.
	 */
	public void edit(boolean value) {
	}

	@Override
	public void selection() {
		// Open is removed first, so repeated selections never add it twice.
		deselection();
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			if (window != null) {
				window.addButtonSeparator();
				window.addButtonMenu(buttonOpen);
				window.revalidate();
				window.repaint();
			}
		} catch (Exception e) {
		}
		// The list is read on every selection, so documents added on the server show up when the
		// tab is opened again.
		readDocuments();
	}

	@Override
	public void deselection() {
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			if (window != null) {
				window.removeComponentMenu(buttonOpen);
				window.revalidate();
				window.repaint();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Follows a new information object of the device and reads its list again.
	 */
	public void reload(DeviceInformation information) {
		this.information = information;
		readDocuments();
	}

	/**
	 * Reads the list away from the event thread; a failure shows an empty list.
	 */
	private void readDocuments() {
		// Without an identifier there is no folder to read, and the previous list stays.
		if (information == null || information.identifier == null) {
			return;
		}
		// For example, identifier "A1" reads the folder "documents/A1".
		final String folder = "documents/" + information.identifier;
		Thread thread = new Thread(() -> {
			final ModelFile[] files = InvokesTransactions.listFiles(folder);
			// The rows are replaced on the event thread.
			EventQueue.invokeLater(() -> tableDocuments.tableData.setData(files));
		}, "Device Documents");
		thread.setDaemon(true);
		thread.start();
	}

	private void open() {
		Object[] selected = tableDocuments.getSelectedData();
		if (selected.length == 0) {
			toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage("Select a document") + ".", (byte) 1);
			return;
		}
		// The table allows a single selection, so only the first selected row is opened.
		final ModelFile file = (ModelFile) selected[0];
		Thread thread = new Thread(() -> {
			String error = null;
			try {
				byte[] data = InvokesTransactions.getFile(file);
				// An empty answer counts as a missing document, and nothing is written or opened.
				if (data.length == 0) {
					error = Shared.getMessage("Document not found");
				} else {
					// The temporary file keeps the document's extension, so "pdf" gives a name
					// ending in ".pdf" and the desktop chooses its viewer by type. Without an
					// extension the file has none.
					String extension = (file.extension == null || file.extension.isEmpty()) ? "" : "." + file.extension;
					File temporary = Files.createTempFile("document", extension).toFile();
					// The file is removed when the JVM exits, not when the viewer closes.
					temporary.deleteOnExit();
					Files.write(temporary.toPath(), data);
					Desktop.getDesktop().open(temporary);
				}
			} catch (Exception e) {
				error = Shared.getMessage("Document not opened") + ". " + Shared.getMessage("Error:") + "\n" + e;
			}
			// Success shows no toast, because the opened viewer is the answer.
			if (error != null) {
				final String message = error;
				EventQueue.invokeLater(() -> toast.show(SwingUtilities.getWindowAncestor(this), message, (byte) 2, true));
			}
		}, "Device Document Open");
		thread.setDaemon(true);
		thread.start();
	}

	private void initialise() {
		buttonOpen = new FlatButton(Shared.getMessage("&Open"));
		buttonOpen.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/folder.png"));
		buttonOpen.setPreferredSize(new Dimension(buttonOpen.getStringWidth(), 0));
		buttonOpen.addActionListener(evt -> open());

		tableDocuments = new FlatTableVerticalFilter();
		tableDocuments.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"),
				"name", 0.7f, false, true, SwingConstants.LEFT));
		tableDocuments.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"),
				"extension", 0.3f, false, true, SwingConstants.CENTER));
		tableDocuments.initialise();
		// The sort key is the column title, so it uses the same translated message as the column.
		tableDocuments.tableData.properties.sortNameColumn = Shared.getMessage("Name");
		tableDocuments.tableData.properties.sortAscendent = true;
		tableDocuments.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableDocuments.setEditable(false);
		tableDocuments.allowEditing(false);
		tableDocuments.addFlatTableListener(new FlatTableListener() {
			@Override
			public void doubleClick(Object[] objects) {
				// Opens only when exactly one row comes with the double click.
				if (objects.length == 1) {
					open();
				}
			}
		});

		setLayout(new BorderLayout());
		add(tableDocuments, BorderLayout.CENTER);
	}
}
