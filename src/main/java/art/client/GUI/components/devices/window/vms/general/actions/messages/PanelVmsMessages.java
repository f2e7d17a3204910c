package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.vms.general.actions.PanelVmsMessagesListener;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.BoardListener;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.PanelVmsEditorBoard;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.model.VMSGraphic;
import art.client.GUI.components.window.vms.VmsLibrary;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.utils.resources.Resources;
import art.library.vmsboard.BoardDocument;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Composes one message of a sign's sequence: the sign's messages of the library (folder tree,
 * search bar and one card per message, drawn at the zoom given) to start from, the board editor,
 * the message as the sign shows it, and the macros its texts name. Accept hands the message to
 * the listener, Cancel closes the panel without it.
 */
public class PanelVmsMessages extends ArticPanel
{
	private VmsGeneralInformation vmsGeneralInformation;
	private int zoom;
	private PanelVmsMessagesListener listener = null;
	private VMSGraphic vmsGraphic = null;
	private boolean editable = false;

	/** The library (messages of every sign type) as last read */
	private VmsGeneralCommandsMessage[] llibrary = new VmsGeneralCommandsMessage[0];

	private PanelTreeMessages panelTreeMessages;
	private PanelGraphicsSearchBar panelGraphicsSearchBar;
	private FlatPanel panelGraphics;
	private FlatTabbedPane tabbedPane;
	private PanelVmsEditorBoard panelVmsEditorBoard;
	private PanelRealistic panelRealistic;
	private PanelMetadata panelMetadata;
	private FlatButton buttonAccept;
	private FlatButton buttonCancel;

	/** The editor for a sign; zoom (1 to 6) is the size of the dots of the library cards */
	public PanelVmsMessages(VmsGeneralInformation vmsGeneralInformation, int zoom)
	{
		this.vmsGeneralInformation = vmsGeneralInformation;
		this.zoom = zoom;
		initialise();
		// reload comes after initialise because it fills panelTreeMessages and panelGraphics.
		reload();
	}

	public void setListener(PanelVmsMessagesListener listener)
	{
		this.listener = listener;
	}

	public void setVmsGraphic(VMSGraphic vmsGraphic)
	{
		this.vmsGraphic = vmsGraphic;
	}

	/** The graphic of the message being edited, with the document as the editor has it now */
	public VMSGraphic getVmsGraphic()
	{
		try
		{
			// With no graphic set this throws and is swallowed, so null is returned. If
			// serialization fails, image keeps its previous value.
			vmsGraphic.image = Serialization.toString(panelVmsEditorBoard.getDocument()).getBytes(StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
		}
		return vmsGraphic;
	}

	/** Starts a new, empty message for the sign */
	public void newMessage()
	{
		VmsGeneralCommandsMessage message = new VmsGeneralCommandsMessage();
		message.type = vmsGeneralInformation.getResolutionType();
		loadVmsCommandMessage(message);
	}

	/** Edits the message (the caller hands a copy: the editor works on it) */
	public void loadVmsCommandMessage(VmsGeneralCommandsMessage message)
	{
		panelVmsEditorBoard.setVmsGeneralCommandsMessage(vmsGeneralInformation, message);
		panelMetadata.setVmsGeneralCommandsMessage(message);
		panelMetadata.reload();
		// Tab 0 is the editor.
		tabbedPane.setSelectedIndex(0);
		revalidate();
		repaint();
	}

	/** Selects the root of the folders: every message of the library made for this sign */
	public void selectFirstTreeNode()
	{
		panelTreeMessages.tree.setSelectionRow(0);
		showGraphics();
	}

	/** Reads the library again and shows its folders and messages for this sign */
	@Override
	public void reload()
	{
		try
		{
			// A library that cannot be read shows as empty rather than failing the panel.
			llibrary = VmsLibrary.getMessages();
		}
		catch (Exception e)
		{
			llibrary = new VmsGeneralCommandsMessage[0];
		}
		List<String> lfolder = new ArrayList<>();
		for (String folder : Shared.model.modelLibraryVMS.getFolders(llibrary, vmsGeneralInformation.getResolutionType()))
		{
			// Null, empty and repeated folder names are dropped, and the first order is kept.
			if (folder != null && folder.length() > 0 && !lfolder.contains(folder)) lfolder.add(folder);
		}
		panelTreeMessages.reload(lfolder.toArray(new String[0]));
		panelTreeMessages.tree.expandRow(0);
		showGraphics();
	}

	@Override
	public void grants()
	{
	}

	@Override
	public void help()
	{
	}

	@Override
	public void timer()
	{
	}

	@Override
	public void print()
	{
	}

	/** Only an editable panel offers Accept */
	@Override
	public void edit(boolean value)
	{
		editable = value;
		buttonAccept.setVisible(value);
	}

	/** Offers Accept and Cancel in the window's menu while the panel is shown */
	@Override
	public void selection()
	{
		// Removing the buttons first keeps a repeated selection from adding them twice.
		deselection();
		// The root must be a FlatWindow. Before the panel is placed in a window the root is null
		// and nothing happens.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null)
		{
			window.addButtonMenu(buttonAccept, buttonCancel);
			window.revalidate();
		}
	}

	@Override
	public void deselection()
	{
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null)
		{
			window.removeComponentMenu(new Component[] { buttonAccept, buttonCancel });
			window.revalidate();
		}
	}

	/** Hands a copy of the message as edited to the listener */
	private void accept()
	{
		try
		{
			// Accept does nothing unless the panel is editable and a listener is set.
			if (editable && listener != null) listener.acceptVmsMessages(panelVmsEditorBoard.getVmsGeneralCommandsMessage());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** The cards of the messages of the folder selected (all of the sign's type at the root) whose name holds the text searched */
	private void showGraphics()
	{
		String path = panelTreeMessages.getSelectedPath();
		// The search is case-insensitive: both the text and the names are lowercased.
		String text = panelGraphicsSearchBar.getText() == null ? "" : panelGraphicsSearchBar.getText().toLowerCase();
		String type = vmsGeneralInformation.getResolutionType();
		List<VmsGeneralCommandsMessage> lmessage = new ArrayList<>();
		for (VmsGeneralCommandsMessage message : llibrary)
		{
			// A message with no document, or made for another sign type, never shows. An empty
			// path (the root or no selection) shows every folder.
			if (message.document == null || !type.equals(message.type)) continue;
			if (path != null && path.length() > 0 && !path.equals(message.folder)) continue;
			// A message without a name never shows. A null search text matches every name, because
			// every string contains "".
			if (message.name != null && message.name.toLowerCase().contains(text)) lmessage.add(message);
		}

		// All cards are rebuilt on each call, each with its own listener, and none starts
		// selected.
		panelGraphics.removeAll();
		for (VmsGeneralCommandsMessage message : lmessage)
		{
			PanelVmsGraphic panelVmsGraphic = new PanelVmsGraphic(message);
			panelVmsGraphic.setSelected(false);
			panelVmsGraphic.setZoom(zoom);
			panelVmsGraphic.setListener(new MyPanelVmsGraphicListener());
			panelGraphics.add(panelVmsGraphic);
		}
		panelGraphics.revalidate();
		panelGraphics.repaint();
	}

	private void initialise()
	{
		buttonAccept = new FlatButton(Shared.getMessage("&Accept"));
		buttonAccept.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/check66.png"));
		buttonAccept.setPreferredSize(new Dimension(buttonAccept.getStringWidth(), 0));
		buttonAccept.addActionListener(e -> accept());
		buttonCancel = new FlatButton(Shared.getMessage("&Cancel"));
		buttonCancel.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/cancel30.png"));
		buttonCancel.setPreferredSize(new Dimension(buttonCancel.getStringWidth(), 0));
		buttonCancel.addActionListener(e -> {
			if (listener != null) listener.closeVmsMessages();
		});

		// Left: the folders of the sign's messages in the library, and the search
		panelTreeMessages = new PanelTreeMessages();
		panelTreeMessages.tree.addTreeSelectionListener(e -> showGraphics());
		panelGraphicsSearchBar = new PanelGraphicsSearchBar();
		panelGraphicsSearchBar.addActionListener(e -> showGraphics());
		panelGraphicsSearchBar.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent e)
			{
				// ESC searches in every folder again
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) panelTreeMessages.tree.clearSelection();
				showGraphics();
			}
		});
		FlatPanel panelLeft = new FlatPanel();
		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(panelGraphicsSearchBar, BorderLayout.NORTH);
		panelLeft.add(panelTreeMessages, BorderLayout.CENTER);
		panelLeft.setPreferredSize(new Dimension(240, 0));
		panelLeft.setRaisedBorder(0, 0, 0, 1);

		// Top: the cards of the messages found
		panelGraphics = new FlatPanel();
		panelGraphics.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
		FlatScrollPane scrollGraphics = new FlatScrollPane(panelGraphics);

		// Bottom: the editor, the sign's view of the message and its macros
		panelVmsEditorBoard = new PanelVmsEditorBoard(vmsGeneralInformation, false, this);
		panelVmsEditorBoard.setBoardListener(new MyBoardListener());
		panelRealistic = new PanelRealistic(vmsGeneralInformation);
		panelMetadata = new PanelMetadata(this);
		tabbedPane = new FlatTabbedPane();
		tabbedPane.allowTitleChange(false);
		tabbedPane.addTab(Shared.getMessage("Editor"), panelVmsEditorBoard);
		tabbedPane.addTab(Shared.getMessage("Realistic"), panelRealistic);
		tabbedPane.addTab(Shared.getMessage("Metadata"), panelMetadata);
		tabbedPane.addChangeListener(e -> {
			if (tabbedPane.getSelectedComponent() == panelRealistic)
			{
				BoardDocument document = panelVmsEditorBoard.getDocument();
				// The preview uses 6 pixels per dot, and a zero size counts as one dot. For
				// example, a 96 x 16 sign gives a 576 x 96 image.
				int width = Math.max(vmsGeneralInformation.width, 1) * 6;
				int height = Math.max(vmsGeneralInformation.height, 1) * 6;
				panelRealistic.setImage(document.getRealisticImage(vmsGeneralInformation, width, height, true));
			}
			else if (tabbedPane.getSelectedComponent() == panelMetadata)
			{
				panelMetadata.reload();
			}
		});

		FlatSplitPane splitPane = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(scrollGraphics);
		splitPane.setBottomComponent(tabbedPane);
		// The cards get 160 pixels above the editor.
		splitPane.setDividerLocation(160);

		setLayout(new BorderLayout());
		add(panelLeft, BorderLayout.WEST);
		add(splitPane, BorderLayout.CENTER);

		// newMessage needs the editor, metadata and tabs built above. edit(false) then hides
		// Accept until edit(true) is called.
		newMessage();
		edit(false);
	}

	/** A card picked starts the edition from a copy of its message; the other cards are deselected */
	private class MyPanelVmsGraphicListener extends PanelVmsGraphicListener
	{
		@Override
		public void accepted(VmsGeneralCommandsMessage vmsGeneralCommandsMessage)
		{
		}

		@Override
		public void selected(VmsGeneralCommandsMessage vmsGeneralCommandsMessage, PanelVmsGraphic panel)
		{
			for (Component component : panelGraphics.getComponents())
			{
				// showGraphics adds only PanelVmsGraphic cards to panelGraphics, so the cast
				// holds.
				if (component != panel) ((PanelVmsGraphic) component).setSelected(false);
			}
			if (panel.isSelected())
			{
				// A copy is loaded so edits never change the message held in llibrary.
				loadVmsCommandMessage(Serialization.clone(vmsGeneralCommandsMessage));
			}
		}

		@Override
		public void name(VmsGeneralCommandsMessage vmsGeneralCommandsMessage, String name)
		{
		}
	}

	/** The editor's Save stores the message in the library, in the folder selected */
	private class MyBoardListener extends BoardListener
	{
		@Override
		public void save(String name, VmsGeneralCommandsMessage vmsGeneralCommandsMessage, BoardDocument newDocument)
		{
			try
			{
				// The editor's message is copied, so storing it does not change what is being
				// edited.
				VmsGeneralCommandsMessage message = Serialization.clone(vmsGeneralCommandsMessage);
				message.document = newDocument;
				message.name = name;
				message.type = vmsGeneralInformation.getResolutionType();
				String path = panelTreeMessages.getSelectedPath();
				// With no folder selected, the message keeps the folder it already had.
				if (path != null && path.length() > 0) message.folder = path;
				VmsLibrary.storeMessage(message);
				// Reloading reads the library again so the stored message shows among the cards.
				reload();
			}
			catch (Exception e)
			{
				FlatDialog.showDialog(PanelVmsMessages.this, Shared.getMessage("Error"), e, true, (byte) 3);
			}
		}
	}
}
