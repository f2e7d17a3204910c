/*
 * Shows text lines in a read-only, dark, monospaced text pane inside a scroll pane, colouring
 * parts of each line by escape controls embedded in it. newLine turns the line into bytes and
 * splits it at ESC bytes into messages through getMessages and nextMessage. Each message appends
 * its text using one shared style, after applying any colours that Message parsed from its
 * control. The style is changed in place, so a colour stays in effect for later messages and later
 * lines until another control replaces it. clear empties the text, and copyToClipboard copies all
 * of it.
 */
package art.client.GUI.components.devices.window.colors.junction.components;

import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationGeneric;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class PanelTexto extends PanelConfigurationGeneric {

	/**
	 * Used as the pane background, the style background, and the colour for code 0 and for any
	 * code outside 0–7.
	 */
	private static Color myblack = new Color(35, 35, 35);
	private FlatScrollPane scrollPane = new FlatScrollPane();
	private DefaultStyledDocument document = new DefaultStyledDocument();
	private JTextPane textpane = new JTextPane(document);
	private StyleContext context = new StyleContext();
	/**
	 * A single mutable style from its own StyleContext; every insertion uses it, which is what
	 * makes colours carry forward.
	 */
	private Style style = context.getStyle(StyleContext.DEFAULT_STYLE);
	private boolean autoscroll = true;

	public PanelTexto() {
		super();
		// The fields are reassigned here, so the document newLine writes to is the one shown by
		// this pane.
		document = new DefaultStyledDocument();
		textpane = new JTextPane(document);
		textpane.setEditable(false);
		textpane.setEditable(false);
		textpane.setBackground(myblack);
		textpane.setMargin(new Insets(10, 10, 10, 10));
		StyleConstants.setSpaceAbove(style, 10);
		StyleConstants.setSpaceBelow(style, 10);
		StyleConstants.setFontSize(style, 12);
		StyleConstants.setFontFamily(style, "Monospaced");
		StyleConstants.setForeground(style, FlatGUI.lookDesign.getColor("window.color.background.content"));
		StyleConstants.setBackground(style, myblack);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Adding to the viewport makes the text pane the scrolled view.
		scrollPane.getViewport().add(textpane);
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}

	public void autoscroll(boolean value) {
		autoscroll = value;
	}

	public void copyToClipboard() {
		try {
			// Any failure, such as no clipboard access, is swallowed and nothing is copied.
			Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
			clpbrd.setContents(
					new StringSelection(textpane.getDocument().getText(0, textpane.getDocument().getLength())),
					null);
		} catch (Exception exception) {
		}
	}

	public void clear() {
		try {
			// Only the text is removed; the colours last set on the style stay in effect for the
			// next line.
			document.remove(0, document.getLength());
		} catch (Exception exception) {
		}
	}

	public void newLine(String text) {
		try {
			List<Message> lmessage = getMessages(text);
			for (Message message : lmessage) {
				// A null colour leaves the style as it was, so text without a usable control
				// inherits the last colour used.
				if (message.foreground != null) {
					StyleConstants.setForeground(style, message.foreground);
				}
				if (message.background != null) {
					StyleConstants.setBackground(style, message.background);
				}
				document.insertString(document.getLength(), message.text, style);
			}
			document.insertString(document.getLength(), "\n", style);
			// Moving the caret to the end scrolls the pane to the newest line.
			if (autoscroll) {
				textpane.setCaretPosition(textpane.getDocument().getLength());
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * Calls nextMessage from position 0 until it returns -1; positions are byte offsets into the
	 * default-charset encoding. For "ab" followed by an ESC block, the first call emits "ab" and
	 * returns 2, and the next call handles the block.
	 */
	private List getMessages(String text) {

		int position = 0;
		byte[] data = text.getBytes();
		List<Message> lmessage = new ArrayList<Message>();
		while (position >= 0) {
			position = nextMessage(data, position, lmessage);
		}
		return lmessage;

	}

	/**
	 * Each call emits one message and returns where the next ESC starts, or -1 when done. Text
	 * before the first ESC is emitted as its own message with no control.
	 */
	private int nextMessage(byte[] data, int position, List<Message> lmessage) {

		// Every path in the loop body returns, so it runs at most once; empty data skips it and
		// yields no messages, so newLine then adds only the line break.
		int i = 0;
		while (i < data.length) {
			int position1 = getCharacter(data, position, (byte) 27);
			if (position1 > position) {
				byte[] aux0 = new byte[position1 - position];
				System.arraycopy(data, position, aux0, 0, aux0.length);
				lmessage.add(new Message("", new String(aux0)));
				return position1;
			}
			// A control block is taken as up to 10 bytes, so the next ESC is searched only past
			// it. For "ESC[1;31;40mHi", aux1 is the 10 bytes from ESC and aux2 is "Hi".
			int position2 = getCharacter(data, position1 + 10, (byte) 27);
			if (position2 == -1)
				position2 = data.length;
			// Later calls always start at an ESC, so this is reached only when the data has no ESC
			// at all; the whole text becomes one message with no colour.
			if (position1 == -1) {
				byte[] aux1 = new byte[0];
				Message message = new Message(new String(aux1), new String(data));
				lmessage.add(message);
				return -1;
			} else {
				// Clamps the control block to the end of the data.
				int end = Math.min(position1 + 10, data.length);
				byte[] aux1 = new byte[end - position1];
				// If an ESC sits within 10 bytes of the end, the control is shorter and the text
				// after it is empty.
				byte[] aux2 = new byte[position2 - end];
				System.arraycopy(data, position1, aux1, 0, aux1.length);
				System.arraycopy(data, end, aux2, 0, aux2.length);
				Message message = new Message(new String(aux1), new String(aux2));
				lmessage.add(message);
				// No further ESC means this message runs to the end and parsing stops.
				if (position2 == data.length) {
					return -1;
				} else {
					return position2;
				}
			}
		}
		return -1;

	}

	/**
	 * Returns the index of the first matching byte at or after position, or -1 if there is none or
	 * position is negative.
	 */
	private int getCharacter(byte[] data, int position, byte character) {

		if (position < 0)
			return -1;
		for (int i = position; i < data.length; i++) {
			if (data[i] == character) {
				return i;
			}
		}
		return -1;

	}

	/**
	 * One piece of text plus the optional colours taken from the control that came before it.
	 */
	private class Message {
		public String text;
		public Color foreground = null;
		public Color background = null;

		public Message(String control, String text) {
			this.text = text;
			// Only a full 10-character control with two digits at indexes 4–5 sets colours, and
			// both colours come from that one number. "ESC[1;31;40m" gives "31": foreground
			// color(1) is red and background color(-9) falls to myblack; "44" gives foreground
			// color(14), which is myblack, and background blue.
			if (control.length() == 10 && control.substring(4, 6).matches("[0-9]{2}")) {
				foreground = color(Integer.parseInt(control.substring(4, 6)) - 30);
				background = color(Integer.parseInt(control.substring(4, 6)) - 40);
			}
		}

		/**
		 * Maps 0–7 to fixed colours; any other value, including the negative results above, gives
		 * myblack.
		 */
		private Color color(int color) {
			switch (color) {
				case 0:
					return myblack;
				case 1:
					return Color.red;
				case 2:
					return Color.green;
				case 3:
					return Color.yellow;
				case 4:
					return Color.blue;
				case 5:
					return Color.magenta;
				case 6:
					return Color.cyan;
				case 7:
					return Color.white;
				default:
					return myblack;
			}
		}
	}
}
