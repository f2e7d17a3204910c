package art.client.GUI.components.devices.window.semaphore.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.semaphore.Semaphore;
import art.library.model.devices.tunnel.semaphore.SemaphoreCommands;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

/**
 * Actions on one Semaphore.<BR>
 */
@SuppressWarnings("serial")
public class PanelSemaphoreCommands extends PanelDeviceCommands {

	/**
	 * These flags are never set here, so fillCommands() puts nothing into the commands.
	 */
	private boolean selectedResetButton;
	private boolean selectedDateTImeButton;

	private FlatToggleButton buttonStateRed;
	private FlatToggleButton buttonStateYellow;
	private FlatToggleButton buttonStateFlashingYellow;
	private FlatToggleButton buttonStateGreen;
	private FlatToggleButton buttonStateOff;


	/**
	 * Constructor with a valid Semaphore.
	 *
	 * @param semaphore       Semaphore from database
	 */
	public PanelSemaphoreCommands(final Semaphore semaphore) {
		// Delegates with no results table and no tabbed pane, so this panel works on its own.
		this(semaphore, new SemaphoreCommands(), null, null);
	}

	/**
	 * Constructor with a valid Semaphore
	 * and actions on it.
	 *
	 * @param semaphore       Semaphore from database
	 * @param semaphoreCommands   Actions on Semaphore
	 */
	public PanelSemaphoreCommands(final Semaphore semaphore, SemaphoreCommands semaphoreCommands) {
		this(semaphore, semaphoreCommands, null, null);
	}

	/**
	 * Constructor with a valid Semaphore
	 * and actions on it.
	 *
	 * @param semaphore       Semaphore from database
	 * @param commands        Actions on Semaphore, new ones if null
	 */
	public PanelSemaphoreCommands(final Semaphore semaphore, DeviceCommands commands) {
		// A null commands value is replaced with a new SemaphoreCommands, so the listener's cast
		// always finds a command object.
		super(semaphore, commands != null? commands : new SemaphoreCommands(), null, null);
		initialise();
		reload();
	}

	/**
	 * Constructor with a valid Semaphore
	 * and results panel.
	 *
	 * @param semaphore       Semaphore from database
	 * @param semaphoreCommands   Actions on Semaphore
	 * @param tableResults    Table to add rows to
	 * @param flatTabbedPane a flat tabbed pane tabs
	 */
	public PanelSemaphoreCommands(
			final Semaphore semaphore,
			SemaphoreCommands semaphoreCommands,
			FlatTableVerticalFilter tableResults,
			FlatTabbedPane flatTabbedPane) {

		super(semaphore, semaphoreCommands, tableResults, flatTabbedPane);

		int suppliedState = semaphoreCommands != null ? semaphoreCommands.state : 1;

		this.initialise();
		this.reload();

		// The constructor sets the state from the supplied commands. initialise() clicks Off and
		// writes state 1, so the supplied state is read before it and put back here; with any
		// value outside 1 to 5 the state stays 1.
		if (semaphoreCommands != null && suppliedState >= 1 && suppliedState <= 5) {
			semaphoreCommands.state = suppliedState;
			loadCommands(semaphoreCommands);
		}
	}

	private void loadCommands(DeviceCommands commands) {

		SemaphoreCommands semaphoreCommands = (SemaphoreCommands) commands;

		// State codes match those written by MyActionListener: 1 Off, 2 Red, 3 Yellow, 4 Green, 5
		// Flashing yellow. doClick() fires the listener, which writes the same code back and
		// reloads the SVG.
		switch (semaphoreCommands.state) {
		case 1:
			buttonStateOff.doClick();
			break;
		case 2:
			buttonStateRed.doClick();
			break;
		case 3:
			buttonStateYellow.doClick();
			break;
		case 4:
			buttonStateGreen.doClick();
			break;
		case 5:
			buttonStateFlashingYellow.doClick();
			break;

		default:
			break;
		}
	}

	/**
	 * Creates panelLeft with the state buttons
	 * and the svg panel, sets names.
	 * Add listeners.
	 * Sets flat button look.
	 */
	@Override
	public void initialise() {

		super.initialise();
		// This must be created before the button listener runs, because the listener reloads it;
		// the doClick() at the end of this method relies on that.
		panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, getDeviceCommands());
		this.panelDeviceCommandsGeneralSvg.reload();

		FlatPanel panelLeft = new FlatPanel();
		// getWidth() is 0 before layout, so the width starts at 0; the resize listener later keeps
		// it at a quarter of the panel, for example 200 when the panel is 800 wide.
		panelLeft.setPreferredSize(new Dimension(this.getWidth() / 4, 0));
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				try {
					panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));
					panelLeft.revalidate();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		FlatPanel panelLeftButtonsContainer = new FlatPanel();

		FlatPanel panelTitlePosition = new FlatPanel();
		panelTitlePosition.setRaisedBorder(0, 0, 1, 1);
		panelTitlePosition.setLayout(new BorderLayout());
		FlatTitle title = new FlatTitle(Shared.getMessage("Actions"), 26);
		panelTitlePosition.add(title, BorderLayout.CENTER);
		panelTitlePosition.setPreferredSize(new Dimension(0, 28));
		panelTitlePosition.revalidate();

		FlatPanel panelButtonPosition = new FlatPanel();
		panelButtonPosition.setRaisedBorder(0, 0, 0, 1);
		// Six rows for five buttons leaves one empty cell at the bottom.
		panelButtonPosition.setLayout(new GridLayout(6, 1));
		ActionListener listener = new MyActionListener();

		buttonStateRed = new FlatToggleButton(Shared.getMessage("Red"));
		// In a ButtonGroup only one button can stay selected, so these setSelected(true) calls do
		// not make all five selected; the closing doClick() on Off sets the real selection.
		buttonStateRed.setSelected(true);
		buttonStateRed.setName("RED");
		buttonStateRed.addActionListener(listener);

		buttonStateYellow = new FlatToggleButton(Shared.getMessage("Yellow"));
		buttonStateYellow.setSelected(true);
		buttonStateYellow.setName("YELLOW");
		buttonStateYellow.addActionListener(listener);

		buttonStateFlashingYellow = new FlatToggleButton(Shared.getMessage("Flashing yellow"));
		buttonStateFlashingYellow.setSelected(true);
		buttonStateFlashingYellow.setName("FLASHING_YELLOW");
		buttonStateFlashingYellow.addActionListener(listener);

		buttonStateGreen = new FlatToggleButton(Shared.getMessage("Green"));
		buttonStateGreen.setSelected(true);
		buttonStateGreen.setName("GREEN");
		buttonStateGreen.addActionListener(listener);

		buttonStateOff = new FlatToggleButton(Shared.getMessage("Off"));
		buttonStateOff.setSelected(true);
		buttonStateOff.setName("OFF");
		buttonStateOff.addActionListener(listener);

		ButtonGroup group = new ButtonGroup();
		group.add(buttonStateRed);
		group.add(buttonStateYellow);
		group.add(buttonStateFlashingYellow);
		group.add(buttonStateGreen);
		group.add(buttonStateOff);

		panelButtonPosition.add(getPanelButton(buttonStateRed));
		panelButtonPosition.add(getPanelButton(buttonStateYellow));
		panelButtonPosition.add(getPanelButton(buttonStateFlashingYellow));
		panelButtonPosition.add(getPanelButton(buttonStateGreen));
		panelButtonPosition.add(getPanelButton(buttonStateOff));

		// A zero preferred size lets BorderLayout.CENTER give this panel all the remaining height,
		// so the button rows fill it.
		panelButtonPosition.setPreferredSize(new Dimension(0, 0));
		panelLeftButtonsContainer.setLayout(new BorderLayout());
		panelLeftButtonsContainer.add(panelTitlePosition, BorderLayout.NORTH);
		panelLeftButtonsContainer.add(panelButtonPosition, BorderLayout.CENTER);


		panelLeft.setLayout(new GridLayout(1, 1));
		panelLeft.add(panelLeftButtonsContainer);

		setLayout(new BorderLayout());
		add(panelLeft, BorderLayout.WEST);
		add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);
		// Off is the default: the click writes state 1 into the commands and refreshes the SVG.
		buttonStateOff.doClick();
	}

	/*
	 *  (non-Javadoc)
	 * @see art.client.GUI.components.devices.window.PanelDeviceCommands#fillCommands()
	 */
	@Override
	public void fillCommands() {

		if (selectedDateTImeButton) {
		}

		if (selectedResetButton) {
		}
	}

	/**
	 * Runs timer from panelDeviceCommandsGeneralSvg.
	 */
	public void timer() {
		if (panelDeviceCommandsGeneralSvg != null) {
			this.panelDeviceCommandsGeneralSvg.timer();
		}
	}

	/**
	 * Fills the commands and sends them.
	 */
	@Override
	public void sendActions() {

		// fillCommands() must run before the base class sends, so the commands are complete when
		// they go out.
		fillCommands();

		super.sendActions();
	}

	/**
	 * Sets button appearance.
	 *
	 * @param button Semaphore action button
	 *
	 * @return panel holding the button
	 */
	private FlatPanel getPanelButton(FlatToggleButton button) {

		FlatPanel panel = new FlatPanel();
		button.getLook().horizontalAlignment = SwingConstants.CENTER;
		button.getLook().opaque = true;
		button.getLook().focus = false;
		// The unselected background is made lighter than the selected colour, so the chosen state
		// stands out.
		button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
		button.getLook().borderSelected = false;
		button.revalidate();
		button.repaint();
		panel.setLayout(new BorderLayout());
		panel.add(button);
		panel.setRaisedBorder(0, 0, 1, 0);
		return panel;
	}


	private class MyActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			
			// The switch uses the names set by setName() in initialise(); a button with any other
			// name leaves the state as it was.
			String buttonName = ((FlatToggleButton) e.getSource()).getName();
			SemaphoreCommands commands = (SemaphoreCommands) getDeviceCommands();
			switch (buttonName) {
			case "RED":
				commands.state = 2;
				break;
			case "YELLOW":
				commands.state = 3;
				break;
			case "FLASHING_YELLOW":
				commands.state = 5;
				break;
			case "GREEN":
				commands.state = 4;
				break;
			case "OFF":
				commands.state = 1;
				break;
			default:
				break;
			}
			panelDeviceCommandsGeneralSvg.reload();
		}
	}
}
