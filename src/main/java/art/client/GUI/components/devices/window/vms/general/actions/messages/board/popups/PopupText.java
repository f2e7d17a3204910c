/*
 * Lets the user pick the board model's font (name, size, bold and italic) in a popup. Its list
 * combines configured fonts with the system's font families and can be narrowed by typing in the
 * Font name field. The constructor taking a component and position shows the popup, fills the list
 * with every name, and preselects the model's current font with its size and style; the model-only
 * constructor builds the same layout without showing or filling it. Selecting a name toggles the
 * size and style rows, and Accept builds a Font, hands it to the model and refreshes the board
 * text.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups;

import art.client.GUI.components.devices.window.vms.general.actions.messages.board.views.PanelBoardModel;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatList;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTableInput;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PopupText
        extends FlatPopupMenu {

    private FlatTableInput table1 = new FlatTableInput(125);

    private FlatButton jButton1;

    private FlatList jList1;

    /**
     * Source of the initial font and target of setFont on Accept; setFilter also falls back to its
     * font name.
     */
    private PanelBoardModel model = null;

    public PopupText(PanelBoardModel model) {
        this.model = model;
        initialise();
        setOpaque(true);
    }

    public PopupText(Component raiz, int x, int y, PanelBoardModel model) {
        this.model = model;
        initialise();

        // The list is filled after show from an empty filter, so every name is included; selecting
        // by name leaves nothing selected if the current font is not in the list.
        super.show(raiz, x, y);
        jList1.setListData(getFontNames("").toArray());
        jButton1.setText(Shared.getMessage("Accept"));

        Font fuente = model.getFont();
        jList1.setSelectedValue(fuente.getName(), true);

        table1.setValue(Shared.getMessage("Size"), "" + fuente.getSize());
        table1.setValue(Shared.getMessage("Bold"), fuente.isBold());
        table1.setValue(Shared.getMessage("Italic"), fuente.isItalic());
    }

    private void initialise() {
        FlatScrollPane jScrollPane1 = new FlatScrollPane();
        jList1 = new FlatList();
        // This empty model only holds the place; setListData later installs a new model with the
        // font names.
        jList1.setModel(new AbstractListModel() {
            String[] strings = new String[]{};

            public int getSize() {
                return strings.length;
            }

            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        jList1.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jList1ValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(jList1);
        jScrollPane1.setHorizontalScrollBarPolicy(FlatScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(FlatScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane1.setBorder(new EmptyBorder(0, 0, 0, 0));

        table1.addTextField(Shared.getMessage("Font name"), 28);
        table1.addComponent(Shared.getMessage("Fonts"), jScrollPane1, 240);
        table1.addNumericTextField(Shared.getMessage("Size"), 0.0, 0.0, 28);
        table1.addCheckBox(Shared.getMessage("Bold"), "", "", 28);
        table1.addCheckBox(Shared.getMessage("Italic"), "", "", 28);
        // Binds the Font name field to the private setFilter method by name, so the two must stay
        // identical.
        table1.setField(Shared.getMessage("Font name"), this, "setFilter");
        table1.setEditable(true);
        table1.revalidate();

        FlatPanel panel1 = new FlatPanel();
        panel1.setLayout(new BorderLayout());
        panel1.setMatteBorder(0, 0, 1, 0);
        panel1.add(table1.getScrollPane(), BorderLayout.CENTER);

        jButton1 = new FlatButton(Shared.getMessage("Accept"));
        jButton1.setMnemonic('A');
        jButton1.setPreferredSize(new Dimension(32, 32));
        jButton1.getLook().horizontalAlignment = FlatButton.CENTER;
        jButton1.revalidate();
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        setLayout(new BorderLayout());
        FlatPanel panel = new FlatPanel();
        add(panel, BorderLayout.CENTER);
        panel.setLayout(new BorderLayout());
        panel.add(panel1, BorderLayout.CENTER);
        panel.add(jButton1, BorderLayout.SOUTH);

        // Height is the table height plus 32 for the Accept button row plus 9.
        setPreferredSize(new Dimension(400, table1.getDimensionHeight() + 32 + 9));
    }

    private void jList1ValueChanged(ListSelectionEvent evt) {
        try {
            // Size, Bold and Italic are shown only for names not found in the board configuration
            // and hidden for configured fonts; with no selection the index is -1, the lookup
            // throws, and the rows keep their current visibility.
            String nombreFuente = (String) jList1.getModel().getElementAt(jList1.getSelectedIndex());
            if (!art.library.vmsboard.configuration.Shared.configuration.existsFont(nombreFuente)) {
                table1.setVisible(Shared.getMessage("Size"), true);
                table1.setVisible(Shared.getMessage("Bold"), true);
                table1.setVisible(Shared.getMessage("Italic"), true);
            } else {
                table1.setVisible(Shared.getMessage("Size"), false);
                table1.setVisible(Shared.getMessage("Bold"), false);
                table1.setVisible(Shared.getMessage("Italic"), false);
            }
        } catch (Exception e) {
        }
        table1.revalidate();
        table1.repaint();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        try {
            String nombreFuente = (String) jList1.getModel().getElementAt(jList1.getSelectedIndex());
            if (art.library.vmsboard.configuration.Shared.configuration.existsFont(nombreFuente)) {
                Font fuente = new Font(nombreFuente, Font.PLAIN, 12);
                model.setFont(fuente);
                setVisible(false);
            }
            // The size must parse as an integer; otherwise the exception is swallowed and no sized
            // font is set.
            int tamano = Integer.parseInt((String) table1.getValue(Shared.getMessage("Size")));
            boolean bold = (Boolean) table1.getValue(Shared.getMessage("Bold"));
            boolean italic = (Boolean) table1.getValue(Shared.getMessage("Italic"));
            // Style flags add as bit values: bold and italic give Font.BOLD + Font.ITALIC, 1 + 2 =
            // 3, the same as combining them with a bitwise or.
            int style = Font.PLAIN;
            if (bold && italic) {
                style = Font.BOLD + Font.ITALIC;
            } else if (bold && !italic) {
                style = Font.BOLD;
            } else if (!bold && italic) {
                style = Font.ITALIC;
            }

            Font fuente = new Font(nombreFuente, style, tamano);
            model.setFont(fuente);
            // refreshBoardText runs only on this path, after a font with name, size and style has
            // been set.
            model.refreshBoardText();
            setVisible(false);
        } catch (Exception e) {
        }
    }

    private void setFilter(String value) {
        // The current selection is remembered, or the model's font name if nothing is selected, so
        // it can be reselected once the filtered list replaces the old one; if the filter excludes
        // that name, nothing ends up selected.
        String name = (String) jList1.getSelectedValue();
        if (name == null) {
            name = model.getFont().getName();
        }

        jList1.setListData(getFontNames(value).toArray());
        jButton1.setText(Shared.getMessage("Accept"));

        jList1.setSelectedValue(name, true);
    }

    private List<String> getFontNames(String filter) {
        // The filter is trimmed and matched as a case-insensitive substring, e.g. " ar " keeps
        // Arial; an empty filter keeps every name.
        filter = filter.trim();
        List<String> result = new ArrayList<String>();

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

        // Configured fonts come first, then system families, and duplicates are not removed, so a
        // name found in both sources is listed twice.
        for (String name : art.library.vmsboard.configuration.Shared.configuration.getFonts()) {
            if (filter.length() > 0) {
                if (name.toLowerCase().contains(filter.toLowerCase())) {
                    result.add(name);
                }
            } else {
                result.add(name);
            }
        }

        for (String name : ge.getAvailableFontFamilyNames()) {
            if (filter.length() > 0) {
                if (name.toLowerCase().contains(filter.toLowerCase())) {
                    result.add(name);
                }
            } else {
                result.add(name);
            }
        }

        return (result);
    }
}
