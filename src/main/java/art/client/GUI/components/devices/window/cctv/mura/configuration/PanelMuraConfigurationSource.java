/*
 * Builds the tabbed editor for a single video-wall source of a Mura configuration and can push
 * that source to the device. The constructor first runs initialise, which sets the border layout
 * and, only when editing, adds a bottom update button. It then runs reload, which builds the tabs:
 * General, a Detail tab picked by the source's runtime class, and Overlay text. All tab panels
 * receive the same configuration and source objects, and the update button sends that same source
 * object through InvokesMura.addSource.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.invokes.InvokesMura;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceApplication;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceHTML;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceIP;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceImage;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceInput;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVLC;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoLanaccess;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoSiqura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoVLC;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoVerint;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelMuraConfigurationSource extends FlatPanel
{
	/**
	 * Device handle, passed to the image detail panel and to InvokesMura.addSource when the update
	 * button is pressed.
	 */
	private Mura mura = null;
	private MuraConfiguration muraConfiguration = null;
	/**
	 * Source being edited; its runtime class selects the Detail tab in reload.
	 */
	private MuraConfigurationSource sourceConfiguration = null;
	/**
	 * Components handed to the General tab, which repaints them after a number, name or group
	 * change and renames matching tab titles on a name change.
	 */
	private Component[] components = null;
	/**
	 * Created by reload, so it stays null only until the constructor has run reload.
	 */
	private FlatTabbedPane flatTabbedPane = null;
	/**
	 * Decides at construction whether the update button exists and whether child tables are
	 * editable; changing it later has no effect on panels already built.
	 */
	private boolean editing = false;
	/**
	 * Passed to the child panels at construction; selection(boolean) updates it here without
	 * forwarding it to them.
	 */
	private boolean selected = false;

	public PanelMuraConfigurationSource(Mura mura, MuraConfiguration muraConfiguration, MuraConfigurationSource sourceConfiguration, Component[] components, boolean editing, boolean selected)
	{
		this.mura = mura;
		this.muraConfiguration = muraConfiguration;
		this.sourceConfiguration = sourceConfiguration;
		this.components = components;
		this.editing = editing;
		this.selected = selected;

		initialise();
		reload();
	}

	/**
	 * Stores the flag, then calls the matching internal hook; both hooks have empty bodies, so the
	 * call changes nothing else.
	 */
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
	 * Returns the tab pane's selected index, falling back to 0 if the call throws.
	 */
	public int getSelectedTabIndex()
	{
		try
		{
			return flatTabbedPane.getSelectedIndex();
		}
		catch (Exception exception)
		{

		}

		return 0;
	}

	/**
	 * Selects the given tab and swallows any exception from the call; the result is always 0 and
	 * carries no information.
	 */
	public int setSelectedTabIndex(int index)
	{
		try
		{
			flatTabbedPane.setSelectedIndex(index);
		}
		catch (Exception exception)
		{

		}

		return 0;
	}

	/**
	 * Each call creates a new tab pane; the only caller is the constructor.
	 */
	private void reload()
	{
		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		// The General tab comes first for every source type, so a Detail tab, when present, is
		// index 1 and Overlay text is last.
		flatTabbedPane.addTab(Shared.getMessage("General"), new PanelMuraConfigurationSourceGeneral(muraConfiguration, sourceConfiguration, components, editing, selected));

		// The first matching instanceof branch wins, so if one of these source types extends
		// another, this order decides which Detail panel is shown; only the image panel also
		// receives the device.
		if (sourceConfiguration instanceof MuraConfigurationSourceIP)
		{
			flatTabbedPane.addTab(Shared.getMessage("Detail"), new PanelMuraConfigurationSourceIP(muraConfiguration, (MuraConfigurationSourceIP)sourceConfiguration, editing, selected));
			add(flatTabbedPane, BorderLayout.CENTER);
		}
		else if (sourceConfiguration instanceof MuraConfigurationSourceInput)
		{
			flatTabbedPane.addTab(Shared.getMessage("Detail"), new PanelMuraConfigurationSourceInput(muraConfiguration, (MuraConfigurationSourceInput)sourceConfiguration, editing, selected));
			add(flatTabbedPane, BorderLayout.CENTER);
		}
		else if (sourceConfiguration instanceof MuraConfigurationSourceImage)
		{
			flatTabbedPane.addTab(Shared.getMessage("Detail"), new PanelMuraConfigurationSourceImage(mura, muraConfiguration, (MuraConfigurationSourceImage)sourceConfiguration, editing, selected));
			add(flatTabbedPane, BorderLayout.CENTER);
		}
		else if (sourceConfiguration instanceof MuraConfigurationSourceHTML)
		{
			flatTabbedPane.addTab(Shared.getMessage("Detail"), new PanelMuraConfigurationSourceHTML(muraConfiguration, (MuraConfigurationSourceHTML)sourceConfiguration, editing, selected));
			add(flatTabbedPane, BorderLayout.CENTER);
		}
		else if (sourceConfiguration instanceof MuraConfigurationSourceApplication)
		{
			flatTabbedPane.addTab(Shared.getMessage("Detail"), new PanelMuraConfigurationSourceApplication(muraConfiguration, (MuraConfigurationSourceApplication)sourceConfiguration, editing, selected));
			add(flatTabbedPane, BorderLayout.CENTER);
		}
		else if (sourceConfiguration instanceof MuraConfigurationSourceVLC)
		{
			flatTabbedPane.addTab(Shared.getMessage("Detail"), new PanelMuraConfigurationSourceVLC(muraConfiguration, (MuraConfigurationSourceVLC)sourceConfiguration, editing, selected));
			add(flatTabbedPane, BorderLayout.CENTER);
		}
		else if (sourceConfiguration instanceof MuraConfigurationSourceVideoVerint)
		{
			flatTabbedPane.addTab(Shared.getMessage("Detail"), new PanelMuraConfigurationSourceVerint(muraConfiguration, (MuraConfigurationSourceVideoVerint)sourceConfiguration, editing, selected));
			add(flatTabbedPane, BorderLayout.CENTER);
		}
		else if (sourceConfiguration instanceof MuraConfigurationSourceVideoLanaccess)
		{
			flatTabbedPane.addTab(Shared.getMessage("Detail"), new PanelMuraConfigurationSourceLanaccess(muraConfiguration, (MuraConfigurationSourceVideoLanaccess)sourceConfiguration, editing, selected));
			add(flatTabbedPane, BorderLayout.CENTER);
		}
		else if (sourceConfiguration instanceof MuraConfigurationSourceVideoSiqura)
		{
			flatTabbedPane.addTab(Shared.getMessage("Detail"), new PanelMuraConfigurationSourceSiqura(muraConfiguration, (MuraConfigurationSourceVideoSiqura)sourceConfiguration, editing, selected));
			add(flatTabbedPane, BorderLayout.CENTER);
		}
		else if (sourceConfiguration instanceof MuraConfigurationSourceVideoVLC)
		{
			flatTabbedPane.addTab(Shared.getMessage("Detail"), new PanelMuraConfigurationSourceVLC2(muraConfiguration, (MuraConfigurationSourceVideoVLC)sourceConfiguration, editing, selected));
			add(flatTabbedPane, BorderLayout.CENTER);
		}

		// Overlay text is appended as the last tab for every source type.
		flatTabbedPane.addTab(Shared.getMessage("Overlay text"), new PanelMuraConfigurationSourceOverlaysText(muraConfiguration, sourceConfiguration, editing, selected));
	}

	private void initialise()
	{
		// panel
		setLayout(new BorderLayout());

		// bottom panel
		if (editing == true)
		{
			// Bottom strip holding only the update button; it is built only in editing mode.
			FlatPanel flatPanel = new FlatPanel();

			FlatButton flatButtonUpdate = new FlatButton(Shared.getMessage("&Update into videowall"));
			flatButtonUpdate.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-cloud-computing.png"));
			flatButtonUpdate.getLook().borderRollover = false;
			flatButtonUpdate.getLook().borderSelected = false;
			flatButtonUpdate.getLook().border = false;
			flatButtonUpdate.getLook().horizontalAlignment = SwingConstants.CENTER;
			flatButtonUpdate.getLook().verticalAlignment = SwingConstants.CENTER;
			flatButtonUpdate.revalidate();

			flatPanel.setLayout(new BorderLayout());
			// BorderLayout gives the SOUTH component its preferred height of 42 pixels and
			// stretches its width, so the 0 width is ignored.
			flatPanel.setPreferredSize(new Dimension(0, 42));
			flatPanel.add(flatButtonUpdate, BorderLayout.CENTER);
			flatPanel.setVisible(editing);
			flatPanel.setRaisedBorder(1, 0, 0, 1);

			// Sends the current source object to the device; only a SerializationException is
			// caught, and it is shown in an error dialog built from its stack message.
			flatButtonUpdate.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					try
					{
						InvokesMura.addSource(mura, sourceConfiguration);
					}
					catch (SerializationException exception)
					{
						// The dialog is parented to the top-level container of this panel, found
						// through SwingUtilities.getRoot.
						FlatDialog.showDialog((JFrame)SwingUtilities.getRoot(PanelMuraConfigurationSource.this), Shared.getMessage("Error"), exception.getStackMessage(), true, (byte)0);
					}
				}
			});

			add(flatPanel, BorderLayout.SOUTH);
		}
	}
}
