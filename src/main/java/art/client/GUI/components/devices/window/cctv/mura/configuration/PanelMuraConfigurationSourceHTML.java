/*
 * Shows and binds the URI of an HTML-type source. initialise builds a read-only one-row table.
 * reload then applies the editing flag, copies the source's path into the URI row and binds that
 * row to the path field.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceHTML;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * Detail panel for HTML sources, placed as the Detail tab by the source panel; the URI row maps to
 * the field named path.
 */
public class PanelMuraConfigurationSourceHTML extends FlatPanel
{
	private MuraConfiguration muraConfiguration = null;
	private MuraConfigurationSourceHTML sourceConfiguration = null;
	private FlatTableInput table = null;
	private boolean editing = false;
	private boolean selected = false;

	public PanelMuraConfigurationSourceHTML(MuraConfiguration muraConfiguration, MuraConfigurationSourceHTML sourceConfiguration, boolean editing, boolean selected)
	{
		this.muraConfiguration = muraConfiguration;
		this.sourceConfiguration = sourceConfiguration;
		this.editing = editing;
		this.selected = selected;

		initialise();
		reload();
	}

	public void selection(boolean selection)
	{
		selected = selection;

		if (selection == true)
			selectionInternal();
		else
			deselectionInternal();
	}

	@Override
	public void selection()
	{
		selection(true);
	}

	@Override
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
	 * Any exception is swallowed, so if a step fails the row may stay empty or unbound with no
	 * message.
	 */
	private void reload()
	{
		try
		{
			table.setEditable(editing);
			// The label must match the one added in initialise, since rows are looked up by their
			// translated text.
			table.setValue(Shared.getMessage("URI"), sourceConfiguration.path);

			table.setField(Shared.getMessage("URI"), sourceConfiguration, "path");
		}
		catch (Exception exception)
		{

		}
	}

	/**
	 * Builds the table once; it starts read-only until reload applies the editing flag.
	 */
	private void initialise()
	{
		// table
		FlatPanel tablePanel = new FlatPanel();
		table = new FlatTableInput(200);
		table.addTitle(Shared.getMessage("HTML settings"), 24);
		table.addTextField(Shared.getMessage("URI"), 22);
		table.setEditable(false);
		table.revalidate();

		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(table.getScrollPane(), BorderLayout.CENTER);
		// Preferred height follows the table's content height plus one pixel.
		tablePanel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));

		// panel
		setLayout(new BorderLayout());
		add(tablePanel, BorderLayout.CENTER);
	}
}
