/*
 * Shows and binds the settings every source type shares: identity, size, rotation, prescale,
 * cropping rectangle and imagery. initialise lays out a read-only table with numeric, text, combo
 * and slider rows. reload then applies the editing flag, copies values from the source, writes
 * defaults for missing imagery values and attaches bindings. Number, Name and Group are bound to
 * private change methods of this panel. Those methods update the source and repaint the components
 * array supplied by the caller, and a name change also renames tabs titled with the old name.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

/**
 * General tab, shown first in the source panel for every source type.
 */
public class PanelMuraConfigurationSourceGeneral extends FlatPanel
{
	private MuraConfiguration muraConfiguration = null;
	private MuraConfigurationSource sourceConfiguration = null;
	/**
	 * Components from the caller that are repainted after number, name or group edits; tabbed
	 * panes among them also get their tab titles renamed.
	 */
	private Component[] components = null;
	private FlatTableInput table = null;
	private boolean editing = false;
	private boolean selected = false;

	public PanelMuraConfigurationSourceGeneral(MuraConfiguration muraConfiguration, MuraConfigurationSource sourceConfiguration, Component[] components, boolean editing, boolean selected)
	{
		this.muraConfiguration = muraConfiguration;
		this.sourceConfiguration = sourceConfiguration;
		this.components = components;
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
	 * All steps run in order inside one try, and any exception ends the method silently, so an
	 * error in an early step leaves every later value and binding unset.
	 */
	public void reload()
	{
		try
		{
			// Besides this table-wide flag, each imagery slider has its editable state set
			// directly.
			table.setEditable(editing);
			((FlatSlider2)table.getComponentValue(Shared.getMessage("Brightness"))).setEditable(editing);
			((FlatSlider2)table.getComponentValue(Shared.getMessage("Contrast"))).setEditable(editing);
			((FlatSlider2)table.getComponentValue(Shared.getMessage("Hue"))).setEditable(editing);
			((FlatSlider2)table.getComponentValue(Shared.getMessage("Saturation"))).setEditable(editing);

			// sources settings
			table.setValue(Shared.getMessage("Number"), sourceConfiguration.number);
			table.setValue(Shared.getMessage("Name"), sourceConfiguration.name);
			table.setValue(Shared.getMessage("Group"), sourceConfiguration.group);
			table.setValue(Shared.getMessage("Description"), sourceConfiguration.description);
			table.setValue(Shared.getMessage("Width"), sourceConfiguration.width);
			table.setValue(Shared.getMessage("Height"), sourceConfiguration.height);
			table.setValue(Shared.getMessage("Rotation"), sourceConfiguration.rotation);
			table.setValue(Shared.getMessage("Prescale width"), sourceConfiguration.prescaleWidth);
			table.setValue(Shared.getMessage("Prescale height"), sourceConfiguration.prescaleHeight);

			// Edge values are copied only when a cropping rectangle exists; otherwise those rows
			// keep what initialise left in them.
			if (sourceConfiguration.croppingRectangle != null)
			{
				table.setValue(Shared.getMessage("Top"), sourceConfiguration.croppingRectangle.top);
				table.setValue(Shared.getMessage("Left"), sourceConfiguration.croppingRectangle.left);
				table.setValue(Shared.getMessage("Bottom"), sourceConfiguration.croppingRectangle.bottom);
				table.setValue(Shared.getMessage("Right"), sourceConfiguration.croppingRectangle.right);
			}

			// imagery
			if (sourceConfiguration.brightness == null)
				sourceConfiguration.brightness = "50";
			// Missing imagery values are written into the source object itself, so reload can
			// change the model before any edit; for example, a null contrast becomes "50".
			if (sourceConfiguration.contrast == null)
				sourceConfiguration.contrast = "50";
			// Hue defaults to 0, the middle of the -180 to 180 range its slider is given below,
			// while the other three default to 50, the middle of 0 to 100.
			if (sourceConfiguration.hue == null)
				sourceConfiguration.hue = "0";
			// Each value is then parsed with Integer.parseInt and passed to its slider with its
			// range; text that is not an integer throws NumberFormatException, which the outer
			// catch absorbs, leaving every binding below unattached.
			if (sourceConfiguration.saturation == null)
				sourceConfiguration.saturation = "50";

			((FlatSlider2)table.getComponentValue(Shared.getMessage("Brightness"))).setValue( 0, Integer.parseInt(sourceConfiguration.brightness), 100);
			((FlatSlider2)table.getComponentValue(Shared.getMessage("Contrast"))).setValue( 0, Integer.parseInt(sourceConfiguration.contrast), 100);
			((FlatSlider2)table.getComponentValue(Shared.getMessage("Hue"))).setValue(-180, Integer.parseInt(sourceConfiguration.hue), 180);
			((FlatSlider2)table.getComponentValue(Shared.getMessage("Saturation"))).setValue( 0, Integer.parseInt(sourceConfiguration.saturation), 100);

			// sources settings
			table.setField(Shared.getMessage("Number"), this, "changeNumber");
			// Name, like Number above and Group below, is bound to a method name of this panel
			// rather than a source field; those private methods are referenced nowhere else in the
			// shown code.
			table.setField(Shared.getMessage("Name"), this, "changeName");
			table.setField(Shared.getMessage("Group"), this, "changeGroup");
			table.setField(Shared.getMessage("Description"), sourceConfiguration, "description");
			// Width and Height are filled by the setValue calls above.
			table.setField(Shared.getMessage("Width"), sourceConfiguration, "width");
			table.setField(Shared.getMessage("Height"), sourceConfiguration, "height");
			table.setField(Shared.getMessage("Rotation"), sourceConfiguration, "rotation");
			table.setField(Shared.getMessage("Prescale width"), sourceConfiguration, "prescaleWidth");
			table.setField(Shared.getMessage("Prescale height"), sourceConfiguration, "prescaleHeight");

			// cropping rectangle
			table.setField(Shared.getMessage("Top"), sourceConfiguration.croppingRectangle, "top");
			// Edge rows bind to fields of the cropping rectangle object, not of the source itself.
			table.setField(Shared.getMessage("Left"), sourceConfiguration.croppingRectangle, "left");
			table.setField(Shared.getMessage("Bottom"), sourceConfiguration.croppingRectangle, "bottom");
			table.setField(Shared.getMessage("Right"), sourceConfiguration.croppingRectangle, "right");

			// imagery
			((FlatSlider2)table.getComponentValue(Shared.getMessage("Brightness"))).setField(sourceConfiguration, "brightness");
			((FlatSlider2)table.getComponentValue(Shared.getMessage("Contrast"))).setField(sourceConfiguration, "contrast");
			((FlatSlider2)table.getComponentValue(Shared.getMessage("Hue"))).setField(sourceConfiguration, "hue");
			((FlatSlider2)table.getComponentValue(Shared.getMessage("Saturation"))).setField(sourceConfiguration, "saturation");
		}
		catch (Exception exception)
		{

		}
	}

	/**
	 * Rows are added in display order under three titles; the labels must match the ones reload
	 * uses to find the rows.
	 */
	private void initialise()
	{
		// table
		FlatPanel tablePanel = new FlatPanel();
		table = new FlatTableInput(200);

		// Rotation is limited to these four quarter-turn choices, labelled in degrees by the unit
		// set below.
		String[] rotation = {"0", "90", "180", "270"};

		table.addTitle(Shared.getMessage("General"), 24);
		// Number, Width and Height accept 0 to 65535.
		table.addNumericTextField(Shared.getMessage("Number"), 0, 65535, 22);
		table.addTextField(Shared.getMessage("Name"), 22);
		table.addTextField(Shared.getMessage("Group"), 22);
		table.addTextField(Shared.getMessage("Description"), 22);
		table.addNumericTextField(Shared.getMessage("Width"), 0, 65535, 22);
		table.addNumericTextField(Shared.getMessage("Height"), 0, 65535, 22);
		table.addComboBox(Shared.getMessage("Rotation"), rotation, 22);
		table.addNumericTextField(Shared.getMessage("Prescale width"), 0, 0, 22);
		table.addNumericTextField(Shared.getMessage("Prescale height"), 0, 0, 22);
		table.addTitle(Shared.getMessage("Cropping rectangle"), 24);
		table.addNumericTextField(Shared.getMessage("Top"), 0, 0, 22);
		table.addNumericTextField(Shared.getMessage("Left"), 0, 0, 22);
		table.addNumericTextField(Shared.getMessage("Bottom"), 0, 0, 22);
		table.addNumericTextField(Shared.getMessage("Right"), 0, 22);
		table.addTitle(Shared.getMessage("Image settings"), 24);
		// All four sliders are created with a 0 to 100 range; reload later passes hue its own -180
		// to 180 range.
		table.addComponent(Shared.getMessage("Brightness"), new FlatSlider2(0, 100), 22);
		table.addComponent(Shared.getMessage("Contrast"), new FlatSlider2(0, 100), 22);
		table.addComponent(Shared.getMessage("Hue"), new FlatSlider2(0, 100), 22);
		table.addComponent(Shared.getMessage("Saturation"), new FlatSlider2(0, 100), 22);

		// Unit labels appear beside the Rotation row and the Cropping rectangle title.
		table.setMeasurementUnits(Shared.getMessage("Rotation"), Shared.getMessage("degrees"), 175, 0);
		table.setMeasurementUnits(Shared.getMessage("Cropping rectangle"), Shared.getMessage("left, top, right, bottom"), 175, 0);

		// Starts read-only; reload applies the editing flag to the table and to each slider.
		table.setEditable(false);
		table.revalidate();

		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(table.getScrollPane(), BorderLayout.CENTER);
		// Preferred height follows the table content plus one pixel.
		tablePanel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));

		// panel
		setLayout(new BorderLayout());
		add(tablePanel, BorderLayout.CENTER);
	}

	/**
	 * Stores the new name before touching the UI, so a failure while renaming tabs still leaves
	 * the source renamed.
	 */
	private void changeName(String name)
	{
		try
		{
			// The old name is kept so that tabs titled with it can be found.
			String oldName = sourceConfiguration.name;
			sourceConfiguration.name = name;

			// tab panel change
			for (Component component : components)
			{
				if (component instanceof FlatTabbedPane)
				{
					FlatTabbedPane flatTabbedPane = (FlatTabbedPane)component;

					for (int i = 0; i < flatTabbedPane.getComponentCount(); i++)
					{
						// Matching ignores case, and every matching tab is renamed; for example,
						// changing "Cam1" to "Entrance" retitles tabs named "cam1" or "CAM1".
						if (flatTabbedPane.getTitleAt(i).equalsIgnoreCase(oldName) == true)
							flatTabbedPane.setTitleAt(i, name);
					}
				}

				// Every component is repainted, whether or not it is a tabbed pane.
				component.repaint();
			}
		}
		catch (Exception exception)
		{

		}
	}

	/**
	 * Stores the new number, then repaints each shared component; a null components array throws
	 * inside the try and is swallowed after the number has been stored.
	 */
	private void changeNumber(Integer number)
	{
		try
		{
			sourceConfiguration.number = number;

			for (Component component : components)
			{
				component.repaint();
			}
		}
		catch (Exception exception)
		{

		}
	}

	/**
	 * Follows the same pattern as the number change: store the group, then repaint every shared
	 * component.
	 */
	private void changeGroup(String group)
	{
		try
		{
			sourceConfiguration.group = group;

			for (Component component : components)
			{
				component.repaint();
			}
		}
		catch (Exception exception)
		{

		}
	}
}
