/*
 * Builds a Swing panel of three stacked buttons that resend parts of a Mura configuration: all
 * sources, all layouts, or everything. Each button asks for confirmation in a FlatDialog and, only
 * if the dialog returns 0, passes the device settings and the current configuration to the
 * matching InvokesMura method. The constructor stores its arguments before calling initialise,
 * which creates the buttons, so reload can rely on the buttons existing. Listeners read the
 * configuration field when clicked, so a reload changes what later clicks send.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.invokes.InvokesMura;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelMuraConfigurationSynchro extends FlatPanel
{
	/**
	 * Device settings passed to every InvokesMura call; set only by the constructor, so reload
	 * never replaces them.
	 */
	private Mura muraSettings = null;
	/**
	 * Read by the listeners at click time rather than captured at build time, so after reload the
	 * new configuration is the one sent.
	 */
	private MuraConfiguration configuration = null;
	/**
	 * Decides whether all three buttons are enabled; applied in initialise and again in reload.
	 */
	private boolean editing = false;
	private boolean selected = false;

	private FlatButton dialogButtonSources = null;
	private FlatButton dialogButtonLayouts = null;
	private FlatButton dialogButtonAll = null;

	/**
	 * Fields are assigned before initialise because the button set-up reads editing to set each
	 * button's enabled state.
	 */
	public PanelMuraConfigurationSynchro(Mura muraSettings, MuraConfiguration configuration, boolean editing)
	{
    this.muraSettings = muraSettings;
		this.configuration = configuration;
		this.editing = editing;

		initialise();
	}

  /**
   * Stores the flag and then dispatches, so the overridden selection() and deselection() both end
   * up here with true or false.
   */
  public void selection(boolean selected)
  {
    this.selected = selected;

    if (selected)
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
   * Swaps in the new configuration and reapplies the editing flag to all three buttons, keeping
   * their enabled state in step with it.
   */
  public void reload(MuraConfiguration configuration, boolean editing)
	{
		this.configuration = configuration;
		this.editing = editing;

		dialogButtonSources.setEnabled(this.editing);
		dialogButtonLayouts.setEnabled(this.editing);
		dialogButtonAll.setEnabled(this.editing);
	}

	private void initialise()
	{
    setLayout(new BorderLayout());
    {
	    // Each button sits alone in the centre of its own BorderLayout wrapper, so it fills the
	    // whole row the wrapper gets in the grid.
	    FlatPanel panelButton = new FlatPanel();
	    {
		    dialogButtonSources = new FlatButton(Shared.getMessage("SYNCHRONIZE ALL SOURCES"));
		    dialogButtonSources.setIcon(Resources.getResourceURL("data/art.client/icons/64x64/synchronization.png"));
		    dialogButtonSources.getLook().borderRollover = false;
		    dialogButtonSources.getLook().borderSelected = false;
		    dialogButtonSources.getLook().border = false;
		    dialogButtonSources.getLook().horizontalAlignment = SwingConstants.CENTER;
		    dialogButtonSources.getLook().verticalAlignment = SwingConstants.CENTER;
		    // Called after the look fields are changed so the button is laid out again with its
		    // new alignment settings.
		    dialogButtonSources.revalidate();
		    // The button starts disabled unless the panel was created for editing.
		    dialogButtonSources.setEnabled(editing);

		    panelButton.setLayout(new BorderLayout());
		    panelButton.add(dialogButtonSources, BorderLayout.CENTER);
	    }

	    panelButton.setRaisedBorder(1, 0, 1, 0);
	    {
        // On click: find the window, confirm, and only on result 0 send every source of the
        // current configuration.
        dialogButtonSources.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent ae)
          {
            try
            {
              // The root of this panel is cast to FlatWindow to own the confirmation dialog.
              FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelMuraConfigurationSynchro.this);
              String title = Shared.getMessage("Synchronization");
              String message = Shared.getMessage("This will send all sources again. Are you sure?");
              int result = FlatDialog.showDialog(window, title, message, true, (byte) 1);

              if (result == 0)
              {
                // Runs on the event thread, so the panel waits until this call returns.
                InvokesMura.synchronizeSources(muraSettings, configuration);
              }
            }
            catch (SerializationException ex)
            {
              // A SerializationException from the send is reported in an error dialog showing its
              // stack message; no retry is made.
              FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(PanelMuraConfigurationSynchro.this), Shared.getMessage("Error"), ex.getStackMessage(), true, (byte) 0);
            }
          }
        });
	    }

	    // Same build and wiring as the first button, but the click resends all layouts.
	    FlatPanel panelButton2 = new FlatPanel();
	    {
		    dialogButtonLayouts = new FlatButton(Shared.getMessage("SYNCHRONIZE ALL LAYOUTS"));
		    dialogButtonLayouts.setIcon(Resources.getResourceURL("data/art.client/icons/64x64/synchronization.png"));
		    dialogButtonLayouts.getLook().borderRollover = false;
		    dialogButtonLayouts.getLook().borderSelected = false;
		    dialogButtonLayouts.getLook().border = false;
		    dialogButtonLayouts.getLook().horizontalAlignment = SwingConstants.CENTER;
		    dialogButtonLayouts.getLook().verticalAlignment = SwingConstants.CENTER;
		    dialogButtonLayouts.revalidate();
		    dialogButtonLayouts.setEnabled(editing);

		    panelButton2.setLayout(new BorderLayout());
		    panelButton2.add(dialogButtonLayouts, BorderLayout.CENTER);
	    }

	    panelButton2.setRaisedBorder(1, 0, 1, 0);
	    {
        dialogButtonLayouts.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent ae)
          {
            try
            {
              FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelMuraConfigurationSynchro.this);
              String title = Shared.getMessage("Synchronization");
              String message = Shared.getMessage("This will send all layouts again. Are you sure?");
              int result = FlatDialog.showDialog(window, title, message, true, (byte) 1);

              if (result == 0)
              {
                // Sends the configuration as read at click time, as the sources button does.
                InvokesMura.synchronizeLayouts(muraSettings, configuration);
              }
            }
            catch (SerializationException ex)
            {
              FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(PanelMuraConfigurationSynchro.this), Shared.getMessage("Error"), ex.getStackMessage(), true, (byte) 0);
            }
          }
        });
	    }

	    FlatPanel panelButton3 = new FlatPanel();
	    {
		    // Third button resends the whole configuration through InvokesMura.synchronize after
		    // the same confirmation.
		    dialogButtonAll = new FlatButton(Shared.getMessage("SYNCHRONIZE ALL"));
		    dialogButtonAll.setIcon(Resources.getResourceURL("data/art.client/icons/64x64/synchronization.png"));
		    dialogButtonAll.getLook().borderRollover = false;
		    dialogButtonAll.getLook().borderSelected = false;
		    dialogButtonAll.getLook().border = false;
		    dialogButtonAll.getLook().horizontalAlignment = SwingConstants.CENTER;
		    dialogButtonAll.getLook().verticalAlignment = SwingConstants.CENTER;
		    dialogButtonAll.revalidate();
		    dialogButtonAll.setEnabled(editing);

		    panelButton3.setLayout(new BorderLayout());
		    panelButton3.add(dialogButtonAll, BorderLayout.CENTER);
	    }

	    panelButton3.setRaisedBorder(1, 0, 1, 0);
	    {
		    dialogButtonAll.addActionListener(new ActionListener()
		    {
			    @Override
			    public void actionPerformed(ActionEvent ae)
			    {
				    try
				    {
					    FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelMuraConfigurationSynchro.this);
					    String title = Shared.getMessage("Synchronization");
					    String message = Shared.getMessage("This will send all configuration again. Are you sure?");
					    int result = FlatDialog.showDialog(window, title, message, true, (byte) 1);

					    if (result == 0)
					    {
						    InvokesMura.synchronize(muraSettings, configuration);
					    }
				    }
				    catch (SerializationException ex)
				    {
					    // Errors from the full resend are reported in the same way as for the
					    // other two buttons.
					    FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(PanelMuraConfigurationSynchro.this), Shared.getMessage("Error"), ex.getStackMessage(), true, (byte) 0);
				    }
			    }
		    });
	    }

	    // Replaces the BorderLayout set at the start with one column of three equal-height rows,
	    // filled in the order the wrappers are added.
	    setLayout(new GridLayout(3, 1));
		  add(panelButton);
		  add(panelButton2);
	    add(panelButton3);
	    add(panelButton3);
    }
	}
}
