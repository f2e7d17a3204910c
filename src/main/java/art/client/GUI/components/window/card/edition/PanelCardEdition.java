/*
 * Builds the card editor: a sliding stack of pages (the name page, the overview maps page and
 * three plain panels) above a row of buttons, where each button jumps the slider to the page whose
 * key matches the button's name. The constructor gives an unnamed card a localized default name
 * before any page is built, because the name page reads card.name when it is built. Until the card
 * has a real name, only the NAME button is enabled. PanelCardGroupSelection shares the button list
 * and enables the rest once a name is typed, and setTab hands it the tab to retitle.
 */
package art.client.GUI.components.window.card.edition;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPanelSlider;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.transactions.card.CardEvent;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;

public class PanelCardEdition extends FlatPanel {
	
	private CardEvent card;
    
    /**
     * Insertion order matters here. The slider receives the pages in this order, and each button
     * takes its name from keySet() by index, so 0 is NAME, 1 OVERVIEW, 2 FOCUS, 3 DETAIL and 4
     * CCTV. Adding or reordering a key means changing the buttons and the hard-coded "NAME"
     * lookups too.
     */
    private LinkedHashMap<String, FlatPanel> mPanels;
    /**
     * Owned here but handed to PanelCardGroupSelection, which enables every button in it once a
     * name is entered.
     */
    private List<FlatButton> lButton;
    private boolean hasValidName;
    
    private FlatPanelSlider slider;
    
    public PanelCardEdition() {
        this(new CardEvent());
    }

    public PanelCardEdition(CardEvent card) {
        this.card = card;
        // Taken before the default name is written, so a card that arrived without a name still
        // counts as unnamed.
        boolean named = card.name != null;
        if(!named) {
        	card.name = Shared.getMessage("New card");
        }
        initialise();
        // initialise() resets hasValidName to false, so the real value has to be assigned after it
        // and before reload() reads it.
        this.hasValidName = named;
        reload();
    }

    public void reload(CardEvent card) {

    }

    public void reload() {
        
        // hasValidName is true for a card that came with a name; for a new card
        // PanelCardGroupSelection enables the buttons directly once a name is typed.
        if(!hasValidName) {
        	slider.goToComponent(mPanels.get("NAME"));
        }
        
        // The NAME button is left alone. Every other button follows hasValidName, so a card
        // without a real name can reach only its name page.
        for(AbstractButton button : lButton) {
        	if(!button.getName().equals("NAME")) {
        		button.setEnabled(hasValidName);
        	}
        }
    }

    private void initialise() {
        
        this.hasValidName = false;
        
        mPanels = new LinkedHashMap<>();
        lButton = new ArrayList<>();
        
        // The list is still empty at this point and is filled below. The page keeps the same list
        // object, so it sees the buttons once they are added.
        mPanels.put("NAME", new PanelCardGroupSelection(card, lButton));
        mPanels.put("OVERVIEW", new PanelCardMapEdition(PanelCardMapEdition.MAP_OVERVIEW, card));
        
        mPanels.put("FOCUS", new FlatPanel());
        mPanels.put("DETAIL", new FlatPanel());
        mPanels.put("CCTV", new FlatPanel());
        
        
        FlatPanel mainPanel = new FlatPanel();
        
        
        FlatPanel panelCenter = new FlatPanel();
        slider = new FlatPanelSlider();
        slider.setSlideButtonVisible(false);
        slider.enableInstantSlide(false);
        slider.enableOneJumSlide(false);
        slider.setSpeedMultiplier(3);
        // The pages go in by values() order, which is the same key order the buttons take their
        // names from.
        slider.addComponents(mPanels.values().toArray(new Component[0]));
        panelCenter.setLayout(new BorderLayout());
        panelCenter.add(slider, BorderLayout.CENTER);
        
        
        FlatPanel panelBottom = new FlatPanel();
        
        MyActionListener actionListener = new MyActionListener();
        
        FlatButton buttonName = new FlatButton();
        buttonName.setName((String) mPanels.keySet().toArray()[0]);
        buttonName.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/alarm.png"));
        buttonName.addActionListener(actionListener);
        lButton.add(buttonName);
        
        FlatButton buttonOverview = new FlatButton();
        buttonOverview.setName((String) mPanels.keySet().toArray()[1]);
        buttonOverview.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/alarm.png"));
        buttonOverview.addActionListener(actionListener);
        lButton.add(buttonOverview);
        
        FlatButton buttonFocus = new FlatButton();
        buttonFocus.setName((String) mPanels.keySet().toArray()[2]);
        buttonFocus.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/alarm.png"));
        buttonFocus.addActionListener(actionListener);
        lButton.add(buttonFocus);
        
        FlatButton buttonDetail = new FlatButton();
        buttonDetail.setName((String) mPanels.keySet().toArray()[3]);
        buttonDetail.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/alarm.png"));
        buttonDetail.addActionListener(actionListener);
        lButton.add(buttonDetail);

        FlatButton buttonCCTV = new FlatButton();
        buttonCCTV.setName((String) mPanels.keySet().toArray()[4]);
        buttonCCTV.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/alarm.png"));
        buttonCCTV.addActionListener(actionListener);
        lButton.add(buttonCCTV);
        
        
        // Only the height of 35 takes effect. The SOUTH slot of the BorderLayout below stretches
        // the row across the full width.
        panelBottom.setPreferredSize(new Dimension(0, 35));
        // One row with a cell for each of the five buttons.
        panelBottom.setLayout(new GridLayout(1, 5));
        for(FlatButton button : lButton) {
        	button.setFocusPainted(false);
        	button.getLook().horizontalAlignment = SwingConstants.CENTER;
        	button.revalidate();
        	panelBottom.add(getButtonBorder(button));
        }
    	
        
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(panelCenter, BorderLayout.CENTER);
        mainPanel.add(panelBottom, BorderLayout.SOUTH);
        
        this.setLayout(new BorderLayout());
        this.add(mainPanel, BorderLayout.CENTER);
        this.revalidate();
        this.repaint();
    }

    private FlatPanel getButtonBorder(Component com) {
    	FlatPanel panelOutput = new FlatPanel();
    	panelOutput.setRaisedBorder(0, 1, 0, 1);
    	panelOutput.setLayout(new BorderLayout());
    	panelOutput.add(com, BorderLayout.CENTER);
        return panelOutput;
    }

    private class MyActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            
        	// The button's name is a key of mPanels, so this lookup yields the page to slide to.
        	String buttonName = ((FlatButton) e.getSource()).getName();
        	slider.goToComponent(mPanels.get(buttonName));
        	
        }
        
    }
    
    /**
     * The cast relies on the NAME page being the PanelCardGroupSelection built in initialise().
     * The title is set from card.name now, and names typed later retitle the tab through that
     * page.
     */
    public void setTab(FlatTabbedPane.FlatTab tab) {
    	((PanelCardGroupSelection) mPanels.get("NAME")).setTab(tab);
    	tab.setTitle(card.name);
    }
}
