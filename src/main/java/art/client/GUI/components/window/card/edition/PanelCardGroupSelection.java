/*
 * Shows the card's name page, with a group combo box and a text field seeded with card.name. Each
 * non-empty text change writes card.name, retitles the tab given through setTab, and enables every
 * button in the list shared by PanelCardEdition.
 */
package art.client.GUI.components.window.card.edition;

import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.transactions.card.CardEvent;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;

public class PanelCardGroupSelection extends FlatPanel {
	
	private CardEvent card;
	/**
	 * The same list object that PanelCardEdition fills with its page buttons, the NAME button
	 * included.
	 */
	private List<FlatButton> lButtons;
	/**
	 * Null until setTab is called, and textChanged skips retitling until then.
	 */
	private FlatTabbedPane.FlatTab tabClose;
	
	
	public PanelCardGroupSelection(CardEvent card, List<FlatButton> lButtons) {
		this.card = card;
		this.lButtons = lButtons;
		initialise();
	}
	
	private void initialise() {
		
		this.tabClose = null;
		
		FlatPanel mainPanel = new FlatPanel();
		
		
		FlatPanel panelGroupSelection = new FlatPanel();
		
		FlatLabel labelIcon = new FlatLabel();
		labelIcon.getLook().horizontalAlignment = SwingConstants.CENTER;
		labelIcon.setIcon(Resources.getResourceURL("data/art.client/icons/48x48/edit-offset-global.png"));
		labelIcon.revalidate();
		FlatPanel panelGroupSelectionBody = new FlatPanel();
		FlatComboBox comboBoxGroups = new FlatComboBox();
		comboBoxGroups.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if(card != null) {
					if(e.getStateChange() == ItemEvent.SELECTED) {
						
					}
				}
			}
		});
		
		panelGroupSelection.setRaisedBorder(1, 0, 1, 0);
		panelGroupSelection.setLayout(new BorderLayout());
		panelGroupSelection.add(labelIcon, BorderLayout.WEST);
		panelGroupSelection.add(panelGroupSelectionBody, BorderLayout.CENTER);
		
		
		FlatPanel panelNameSelection = new FlatPanel();
		
		FlatLabel labelNameIcon = new FlatLabel();
		labelNameIcon.getLook().horizontalAlignment = SwingConstants.CENTER;
		labelNameIcon.setIcon(Resources.getResourceURL("data/art.client/icons/48x48/edit-offset-global.png"));
		labelNameIcon.revalidate();
		FlatPanel panelNameSelectionBody = new FlatPanel();
		FlatTextField textField = new FlatTextField();
		// card.name has to be set by the time this runs, which is why PanelCardEdition gives an
		// unnamed card a default first.
		textField.setText(card.name);
		textField.setField(this, "textChanged");
		panelNameSelectionBody.setLayout(new BorderLayout());
		panelNameSelectionBody.add(textField, BorderLayout.CENTER);
		
		panelNameSelection.setRaisedBorder(1, 0, 1, 0);
		panelNameSelection.setLayout(new BorderLayout());
		panelNameSelection.add(labelNameIcon, BorderLayout.WEST);
		panelNameSelection.add(panelNameSelectionBody, BorderLayout.CENTER);
		
		
		// This gives ten equal rows with only two used, so each section takes a tenth of the
		// height and the rest stays blank.
		mainPanel.setLayout(new GridLayout(10, 1));
		mainPanel.add(panelGroupSelection);
		mainPanel.add(panelNameSelection);
		
		
		this.setLayout(new BorderLayout());
		this.add(mainPanel, BorderLayout.CENTER);
		this.revalidate();
		this.repaint();
	}

	public void setTab(FlatTabbedPane.FlatTab tab) {
		this.tabClose = tab;
	}
	
	// Called by name from the text field bound in initialise()
	private void textChanged(String text) {
		
		if(tabClose != null && text.length() > 0) {
			tabClose.setTitle(text);
		}
		
		// Empty text is ignored. Clearing the field after typing "A" leaves card.name as "A", and
		// the buttons stay enabled, since nothing here disables them.
		if(text.length() > 0) {
			card.name = text;
			if(lButtons != null) {
				for(AbstractButton button : lButtons) {
					button.setEnabled(true);
				}
			}
		}
	}
}
