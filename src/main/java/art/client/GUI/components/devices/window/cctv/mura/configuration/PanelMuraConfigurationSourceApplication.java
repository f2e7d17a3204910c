/*
 * Shows and binds the executable path and argument text of an application-type source in a two-row
 * table. initialise builds the table read-only, with a title and two text rows. reload then
 * applies the editing flag, fills the rows from the source and ties each row to the matching field
 * name of the source object.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceApplication;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * Detail panel for application sources, placed as the Detail tab by the source panel.
 */
public class PanelMuraConfigurationSourceApplication extends FlatPanel
{
	private MuraConfiguration muraConfiguration = null;
	private MuraConfigurationSourceApplication sourceConfiguration = null;
	private FlatTableInput table = null;
	private boolean editing = false;
	private boolean selected = false;

	public PanelMuraConfigurationSourceApplication(MuraConfiguration muraConfiguration, MuraConfigurationSourceApplication sourceConfiguration, boolean editing, boolean selected)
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
	 * Any exception is swallowed, so a failure midway leaves later rows unfilled or unbound with
	 * no visible error.
	 */
	private void reload()
	{
		try
		{
			table.setEditable(editing);
			// Rows are found by their translated label, so the same Shared.getMessage key must be
			// used here and in initialise.
			table.setValue(Shared.getMessage("Executable"), sourceConfiguration.executable);
			table.setValue(Shared.getMessage("Arguments"), sourceConfiguration.arguments);

			// Values are written before the field bindings are attached, the same order the other
			// source panels use.
			table.setField(Shared.getMessage("Executable"), sourceConfiguration, "executable");
			table.setField(Shared.getMessage("Arguments"), sourceConfiguration, "arguments");
		}
		catch (Exception exception)
		{

		}
	}

	/**
	 * Row heights are 24 for the title and 22 for each text row.
	 */
	private void initialise()
	{
		// table
		FlatPanel tablePanel = new FlatPanel();
		table = new FlatTableInput(200);
		table.addTitle(Shared.getMessage("Application settings"), 24);
		table.addTextField(Shared.getMessage("Executable"), 22);
		table.addTextField(Shared.getMessage("Arguments"), 22);
		// Starts read-only; reload then applies the editing flag.
		table.setEditable(false);
		table.revalidate();

		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(table.getScrollPane(), BorderLayout.CENTER);
		// Preferred height follows the table's content height plus one pixel, and the width is
		// left to the layout.
		tablePanel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));

		// panel
		setLayout(new BorderLayout());
		add(tablePanel, BorderLayout.CENTER);
	}
}
