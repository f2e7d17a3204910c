package art.library.gui.flat;

import javax.swing.AbstractButton;

/**
 * Texts of buttons and menu items mark their mnemonic with '&' ("&Reload"): the '&' is dropped
 * from the text shown and the letter after it becomes the mnemonic.
 */
final class Mnemonics {

    private Mnemonics() {
    }

    /** The text without its mnemonic mark. */
    static String strip(String text) {
        int index = index(text);
        // "&Reload" has its mark at 0 and becomes "Reload".
        return index < 0 ? text : text.substring(0, index) + text.substring(index + 1);
    }

    /** Sets the mnemonic marked in text on a button already showing strip(text). */
    static void apply(AbstractButton button, String text) {
        int index = index(text);
        if (index >= 0) {
            button.setMnemonic(Character.toUpperCase(text.charAt(index + 1)));
            // Once the '&' is removed the letter moves back by one, to the index where the '&'
            // was: for "&Reload" it is 'R' at 0.
            button.setDisplayedMnemonicIndex(index);
        }
    }

    private static int index(String text) {
        if (text == null) {
            return -1;
        }
        int index = text.indexOf('&');
        // Only the first '&' counts. A trailing '&' has no letter after it, so "Save&" has no mark
        // and stays as it is.
        return index < text.length() - 1 ? index : -1;
    }
}
