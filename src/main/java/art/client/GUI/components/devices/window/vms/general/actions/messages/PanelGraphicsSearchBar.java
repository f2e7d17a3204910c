/*
 * Builds a single-row search bar in which a borderless text field fills the center and a 28x28
 * magnifier button sits on its left, all on a white background. Callers wire behaviour through the
 * three delegating methods. Button presses go to addActionListener, keystrokes in the field go to
 * addKeyListener, and getText reads the query as typed.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextField;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;

public class PanelGraphicsSearchBar extends FlatPanel 
{
	private FlatTextField textGraphicsSearchBar;
	private FlatButton buttonGraphicsSearchBar;
	
	/**
	 * Constructor
	 */
	public PanelGraphicsSearchBar()
	{
		initialise();
	}
		

	/**
	 * Crea la barra de búsqueda del panel de gráficos
	 */
	private void initialise()
	{
		textGraphicsSearchBar = new FlatTextField();
		textGraphicsSearchBar.getLook().border = false;
		textGraphicsSearchBar.revalidate();
		textGraphicsSearchBar.setDefaultText(Shared.getMessage("Search in the selected folder"));
		textGraphicsSearchBar.setText("");
		textGraphicsSearchBar.setToolTipText("Search in the selected folder (press ESC to deselect folder)");
	
		buttonGraphicsSearchBar = new FlatButton();
		buttonGraphicsSearchBar.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/zoom6.png"));
		buttonGraphicsSearchBar.setPreferredSize(new Dimension(28, 28));
		buttonGraphicsSearchBar.getLook().colorBackground = Color.white;
		buttonGraphicsSearchBar.setOpaque(true); 
		buttonGraphicsSearchBar.revalidate();
		
		setLayout(new BorderLayout());
		// A width of 0 asks for no horizontal space of its own, so the enclosing layout decides
		// the width; only the 28-pixel height, which matches the button, is requested.
		setPreferredSize(new Dimension(0, 28));
		add(textGraphicsSearchBar, BorderLayout.CENTER);
		add(buttonGraphicsSearchBar, BorderLayout.WEST);
		setMatteBorder(0, 0, 1, 1);
		getLook().background = Color.white;
		revalidate();
	}

	/**
	 * Only the button fires these actions; pressing Enter in the text field is not routed here.
	 */
	public void addActionListener(ActionListener actionListener)
	{
		buttonGraphicsSearchBar.addActionListener(actionListener);
	}
	
	public String getText()
	{
		return textGraphicsSearchBar.getText();
	}
	
	/**
	 * This takes a KeyAdapter, so it overloads Component.addKeyListener rather than overriding it;
	 * calls with a KeyAdapter-typed argument land here and attach to the text field, not to the
	 * panel.
	 */
	public void addKeyListener(KeyAdapter keyAdapter)
	{
		textGraphicsSearchBar.addKeyListener(keyAdapter);
	}
	
}
