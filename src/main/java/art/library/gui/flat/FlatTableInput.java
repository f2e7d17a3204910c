package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.combobox.FlatComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

/**
 * Input table: a column of rows, each a name (a label, or a check box for the "...Check" rows) at
 * the given label width and a value component filling the rest, with optional measurement
 * units on the right; title rows span the whole width. Rows are found by their name. The panel's
 * children are, row by row, the name component then the value component (then the units).
 *
 * setField binds a row to an object: each edit made by the user is written to that object's
 * attribute (see FlatBinding); values set with setValue are not written back. A row whose value
 * the caller never sets with setValue shows the bound attribute's value.
 */
public class FlatTableInput extends FlatPanel {

    /** Look of an input table. */
    public static class Look extends FlatPanel.Look {
        /** Background of the value components. */
        public Color colorBackground = FlatGUI.lookDesign.getColor("inputtable.color.components.background");
    }

    /**
     * Row height in pixels when none is given.
     */
    private static final int DEFAULT_HEIGHT = 22;

    /** One row of the table. */
    private class Row {
        String name;
        JComponent nameComponent;
        JComponent valueComponent;
        FlatLabel units;
        int unitsWidth;
        int height;
        boolean title;
        /** Set by setEditable(name, value); null follows the table. */
        Boolean editable;
        FlatBinding binding;
        FlatBinding bindingIndex;
        /** True once setValue has shown a value: setField then leaves the row as it is. */
        boolean valueSet;
    }

    /**
     * Insertion order is the top-to-bottom order in doLayout; a name added again replaces the row
     * in the map but keeps the first one's place.
     */
    private final Map<String, Row> rows = new LinkedHashMap<String, Row>();
    private final int labelWidth;
    /**
     * No initialiser: a Look made by getLook during the superclass constructor is kept.
     */
    private Look look;
    /** A table shows its values until setEditable(true): callers skip their refresh while it is editable. */
    private boolean editable = false;
    /** True while setValue runs: changes are then not written to the bound objects. */
    private boolean loading = false;
    private FlatScrollPane scrollPane;

    /** @param labelWidth width of the names column, in pixels. */
    public FlatTableInput(int labelWidth) {
        super();
        this.labelWidth = labelWidth;
        // No layout manager: doLayout places every row.
        setLayout(null);
    }

    @Override
    public Look getLook() {
        if (look == null) {
            look = new Look();
        }
        return look;
    }

    // ------------------------------------------------------------------------------------------
    // Rows

    public void addTitle(String name) {
        addTitle(name, 26);
    }

    public void addTitle(String name, int height) {
        Row row = new Row();
        row.name = name;
        row.title = true;
        row.height = height;
        // A title row has only this component; the code below allows for its null value component.
        row.nameComponent = new FlatTitle(name, height);
        row.nameComponent.setName(name);
        rows.put(name, row);
        add(row.nameComponent);
        revalidate();
    }

    public void addTextField(String name) {
        addTextField(name, DEFAULT_HEIGHT);
    }

    public void addTextField(String name, int height) {
        addRow(name, label(name), text(new FlatTextField()), height);
    }

    /** A text field of at most maximumLength characters. */
    public void addTextField(String name, short maximumLength) {
        FlatTextField field = new FlatTextField();
        limit(field, maximumLength);
        addRow(name, label(name), text(field), DEFAULT_HEIGHT);
    }

    /** A text field of at most maximumLength characters, named by a check box. */
    public void addTextFieldCheck(String name, int maximumLength, int height) {
        FlatTextField field = new FlatTextField();
        limit(field, maximumLength);
        addRow(name, check(name), text(field), height);
    }

    public void addPasswordField(String name) {
        addPasswordField(name, DEFAULT_HEIGHT);
    }

    public void addPasswordField(String name, int height) {
        addRow(name, label(name), text(new JPasswordField()), height);
    }

    /** A password field of at most maximumLength characters. */
    public void addPasswordField(String name, short maximumLength) {
        JPasswordField field = new JPasswordField();
        limit(field, maximumLength);
        addRow(name, label(name), text(field), DEFAULT_HEIGHT);
    }

    /** A field that takes integers from minimum to maximum (any integer when both are equal). */
    public void addNumericTextField(String name, int minimum, int maximum) {
        addNumericTextField(name, minimum, maximum, DEFAULT_HEIGHT);
    }

    public void addNumericTextField(String name, int minimum, int maximum, int height) {
        FlatTextField field = new FlatTextField();
        field.setNumeric(true, minimum, maximum);
        addRow(name, label(name), text(field), height);
    }

    /** A field that takes numbers from minimum to maximum (any number when both are equal). */
    public void addNumericTextField(String name, double minimum, double maximum) {
        addNumericTextField(name, minimum, maximum, DEFAULT_HEIGHT);
    }

    public void addNumericTextField(String name, double minimum, double maximum, int height) {
        FlatTextField field = new FlatTextField();
        field.setNumeric(true, minimum, maximum);
        addRow(name, label(name), text(field), height);
    }

    /** addNumericTextField named by a check box. */
    public void addNumericTextFieldCheck(String name, int minimum, int maximum, int height) {
        FlatTextField field = new FlatTextField();
        field.setNumeric(true, minimum, maximum);
        addRow(name, check(name), text(field), height);
    }

    public void addNumericTextFieldCheck(String name, double minimum, double maximum, int height) {
        FlatTextField field = new FlatTextField();
        field.setNumeric(true, minimum, maximum);
        addRow(name, check(name), text(field), height);
    }

    public void addTextArea(String name) {
        addTextArea(name, 3 * DEFAULT_HEIGHT);
    }

    public void addTextArea(String name, int height) {
        FlatTextArea area = new FlatTextArea();
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        addRow(name, label(name), text(area), height);
    }

    /** A text field that follows a mask (for example "##:##"). */
    public void addFormatedText(String name, MaskFormatter formatter, int height) {
        addRow(name, label(name), text(new JFormattedTextField(formatter)), height);
    }

    /** A check box showing textSelected while ticked and textDeselected otherwise. */
    public void addCheckBox(String name, String textSelected, String textDeselected) {
        addCheckBox(name, textSelected, textDeselected, DEFAULT_HEIGHT);
    }

    public void addCheckBox(String name, String textSelected, String textDeselected, int height) {
        FlatCheckBox checkBox = new FlatCheckBox(textSelected, textDeselected);
        // May fire for changes made by setValue too; changed() ignores those.
        checkBox.addItemListener(e -> changed(name));
        addRow(name, label(name), checkBox, height);
    }

    /** A list of options, several of which can be ticked; its value is the list of those ticked. */
    public void addCheckList(String name, String[] values, int height) {
        JList<String> list = new JList<String>(values);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // A new check box for each painted cell; its tick shows the list's selection.
        list.setCellRenderer((JList<? extends String> l, String value, int index, boolean selected, boolean focus) -> {
            FlatCheckBox box = new FlatCheckBox();
            box.setText(value);
            box.setSelected(selected);
            return box;
        });
        list.addListSelectionListener(e -> {
            // One write per finished selection change, not while the mouse drags.
            if (!e.getValueIsAdjusting()) {
                changed(name);
            }
        });
        addRow(name, label(name), list, height);
    }

    public void addComboBox(String name, Object[] items) {
        addComboBox(name, items, DEFAULT_HEIGHT);
    }

    public void addComboBox(String name, Object[] items, int height) {
        FlatComboBox comboBox = new FlatComboBox();
        comboBox.setItems(items);
        comboBox.addItemListener(e -> {
            // A change fires DESELECTED for the old item and SELECTED for the new; only the latter
            // writes, so once.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                changed(name);
            }
        });
        addRow(name, label(name), comboBox, height);
    }

    public void addComboBox(String name, List<?> items) {
        addComboBox(name, items.toArray(), DEFAULT_HEIGHT);
    }

    public void addComboBox(String name, List<?> items, int height) {
        addComboBox(name, items.toArray(), height);
    }

    /** A button with the given text. */
    public void addButton(String name, String text, int height) {
        addRow(name, label(name), new FlatButton(text), height);
    }

    public void addComponent(String name, JComponent component) {
        addComponent(name, component, DEFAULT_HEIGHT);
    }

    public void addComponent(String name, JComponent component, int height) {
        addRow(name, label(name), component, height);
    }

    /** A component named by a check box (getComponentName gives the check box). */
    public void addComponentCheck(String name, JComponent component, int height) {
        addRow(name, check(name), component, height);
    }

    /** Same as addComponentCheck. */
    public void addCheckBoxComponent(String name, JComponent component, int height) {
        addComponentCheck(name, component, height);
    }

    /** Shows units (for example "meters") at the right of a row, in a column of that width. */
    public void setMeasurementUnits(String name, String units, int width, int alignment) {
        Row row = rows.get(name);
        if (row == null) {
            return;
        }
        // The units label is added once; later calls change its text and width.
        if (row.units == null) {
            row.units = new FlatLabel();
            add(row.units);
        }
        row.units.setText(units);
        // A SwingConstants alignment value.
        row.units.getLook().horizontalAlignment = alignment;
        row.unitsWidth = width;
        revalidate();
    }

    /** Removes a row (nothing when there is none of that name). */
    public void removeComponent(String name) {
        Row row = rows.remove(name);
        if (row != null) {
            // A title row's null value component is not in the list.
            for (Component component : components(row)) {
                remove(component);
            }
            revalidate();
            repaint();
        }
    }

    public void setVisible(String name, boolean visible) {
        Row row = rows.get(name);
        if (row != null) {
            for (Component component : components(row)) {
                // A hidden name component makes doLayout skip the row and getDimensionHeight leave
                // it out.
                component.setVisible(visible);
            }
            revalidate();
            repaint();
        }
    }

    // ------------------------------------------------------------------------------------------
    // Values

    /** Shows a value: text for fields, a Boolean (or "true") for check boxes, an entry of a combo. */
    public void setValue(String name, Object value) {
        Row row = rows.get(name);
        if (row == null) {
            return;
        }
        // Marked before anything else, so a later setField keeps this value.
        row.valueSet = true;
        // Changes made here still fire the components' listeners; changed() sees loading and
        // writes nothing back.
        loading = true;
        try {
            JComponent component = row.valueComponent;
            // A FlatButton is an AbstractButton but takes the value as its text; other buttons
            // tick only on "true" in any case, and null unticks. A combo selects an equal entry; a
            // list ticks every equal option.
            if (component instanceof JTextComponent) {
                ((JTextComponent) component).setText(value == null ? "" : value.toString());
            } else if (component instanceof AbstractButton && !(component instanceof FlatButton)) {
                ((AbstractButton) component).setSelected(value != null && Boolean.parseBoolean(value.toString()));
            } else if (component instanceof FlatButton) {
                ((FlatButton) component).setText(value == null ? "" : value.toString());
            } else if (component instanceof JComboBox) {
                ((JComboBox<?>) component).setSelectedItem(value);
            } else if (component instanceof JList) {
                JList<?> list = (JList<?>) component;
                list.clearSelection();
                // A single value counts as a one-entry list.
                List<?> wanted = value instanceof List ? (List<?>) value : Arrays.asList(value);
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    if (wanted.contains(list.getModel().getElementAt(i))) {
                        list.addSelectionInterval(i, i);
                    }
                }
            }
        } finally {
            loading = false;
        }
    }

    /** Selects the entry at an index of a combo box row. */
    public void setValueIndex(String name, int index) {
        Row row = rows.get(name);
        if (row != null && row.valueComponent instanceof JComboBox) {
            // Unlike setValue, the row is not marked as set, so a later setField still shows the
            // bound value.
            loading = true;
            try {
                JComboBox<?> comboBox = (JComboBox<?>) row.valueComponent;
                // An index at or past the end clears the selection, as -1 does; below -1 JComboBox
                // throws.
                comboBox.setSelectedIndex(index < comboBox.getItemCount() ? index : -1);
            } finally {
                loading = false;
            }
        }
    }

    /**
     * Value of a row: the text of a field (String), the state of a check box (Boolean), the
     * selected entry of a combo, the ticked options of a check list (List); null otherwise.
     */
    public Object getValue(String name) {
        Row row = rows.get(name);
        // A title row has no value component and gives null.
        return row == null ? null : value(row.valueComponent);
    }

    /** Index of the entry selected in a combo box row (-1 when none). */
    public int getValueIndex(String name) {
        Row row = rows.get(name);
        if (row != null && row.valueComponent instanceof JComboBox) {
            return ((JComboBox<?>) row.valueComponent).getSelectedIndex();
        }
        return -1;
    }

    /** The value component of a row. */
    public JComponent getComponentValue(String name) {
        Row row = rows.get(name);
        return row == null ? null : row.valueComponent;
    }

    /** The name component of a row (a label, or a check box for the "...Check" rows). */
    public JComponent getComponentName(String name) {
        Row row = rows.get(name);
        return row == null ? null : row.nameComponent;
    }

    /**
     * Each edit of the row is written to the attribute fieldName of object (see FlatBinding); the
     * row shows the attribute's value unless setValue has set the row.
     */
    public void setField(String name, Object object, String fieldName) {
        Row row = rows.get(name);
        if (row != null) {
            row.binding = new FlatBinding(object, fieldName);
            if (!row.valueSet) {
                // A failing read leaves the row as it was.
                try {
                    setValue(name, row.binding.read());
                } catch (Exception e) {
                }
                // setValue has just marked the row; clearing the mark keeps the bound value from
                // counting as the caller's, so a later setField reads again.
                row.valueSet = false;
            }
        }
    }

    /** Each selection in the combo box row writes the selected index to object's attribute. */
    public void setFieldIndex(String name, Object object, String fieldName) {
        Row row = rows.get(name);
        if (row != null) {
            // Nothing is read here: the index binding only writes.
            row.bindingIndex = new FlatBinding(object, fieldName);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Edition and size

    public void setEditable(boolean editable) {
        this.editable = editable;
        for (Row row : rows.values()) {
            // Rows set one by one keep their own setting.
            applyEditable(row);
        }
    }

    /** Makes one row editable or not, whatever the table is set to. */
    public void setEditable(String name, boolean editable) {
        Row row = rows.get(name);
        if (row != null) {
            row.editable = editable;
            applyEditable(row);
        }
    }

    public boolean isEditable() {
        return editable;
    }

    /** Height of the visible rows. */
    public int getDimensionHeight() {
        int height = 0;
        for (Row row : rows.values()) {
            // Hidden rows add nothing.
            if (row.nameComponent.isVisible()) {
                height += row.height;
            }
        }
        return height;
    }

    /** A scroll pane showing this table (always the same one). */
    public FlatScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new FlatScrollPane(this);
            scrollPane.setBorder(null);
        }
        return scrollPane;
    }

    @Override
    public void removeAll() {
        super.removeAll();
        // The rows go with their components, so the map and the children stay in step.
        rows.clear();
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        Insets insets = getInsets();
        // The names column plus 100 pixels for values: labelWidth 120 gives 220, plus insets.
        return new Dimension(labelWidth + 100 + insets.left + insets.right,
                getDimensionHeight() + insets.top + insets.bottom);
    }

    @Override
    public void doLayout() {
        Insets insets = getInsets();
        int width = getWidth() - insets.left - insets.right;
        int y = insets.top;
        for (Row row : rows.values()) {
            if (!row.nameComponent.isVisible()) {
                continue;
            }
            if (row.title) {
                row.nameComponent.setBounds(insets.left, y, width, row.height);
            } else {
                // Units take width only once setMeasurementUnits has made the label.
                int units = row.units == null ? 0 : row.unitsWidth;
                row.nameComponent.setBounds(insets.left, y, labelWidth, row.height);
                // The value fills the rest, never below 0: width 300, labelWidth 120 and units 50
                // leave 130.
                row.valueComponent.setBounds(insets.left + labelWidth, y, Math.max(0, width - labelWidth - units), row.height);
                if (row.units != null) {
                    row.units.setBounds(insets.left + width - units, y, units, row.height);
                }
            }
            y += row.height;
        }
    }

    // ------------------------------------------------------------------------------------------

    private void addRow(String name, JComponent nameComponent, JComponent valueComponent, int height) {
        Row row = new Row();
        row.name = name;
        row.height = height;
        row.nameComponent = nameComponent;
        row.valueComponent = valueComponent;
        rows.put(name, row);
        add(nameComponent);
        add(valueComponent);
        // A new row takes the table's current state: read-only until setEditable(true).
        applyEditable(row);
        revalidate();
    }

    private FlatLabel label(String name) {
        FlatLabel label = new FlatLabel(name);
        // The row name as component name, so the component can be found by it.
        label.setName(name);
        return label;
    }

    private FlatCheckBox check(String name) {
        FlatCheckBox checkBox = new FlatCheckBox();
        checkBox.setText(name);
        checkBox.setName(name);
        return checkBox;
    }

    /** Passes each edit of a text component to the row's binding. */
    private JTextComponent text(JTextComponent component) {
        component.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changed(component);
            }

            public void removeUpdate(DocumentEvent e) {
                changed(component);
            }

            // Attribute changes leave the text as it was, so nothing is written.
            public void changedUpdate(DocumentEvent e) {
            }
        });
        return component;
    }

    private void limit(JTextComponent component, int maximumLength) {
        ((javax.swing.text.AbstractDocument) component.getDocument()).setDocumentFilter(
                new javax.swing.text.DocumentFilter() {
                    @Override
                    public void replace(FilterBypass bypass, int offset, int length, String text,
                            javax.swing.text.AttributeSet attributes) throws javax.swing.text.BadLocationException {
                        int added = text == null ? 0 : text.length();
                        // The length after the edit is the old one minus the replaced part plus
                        // the new text; an edit past the maximum is refused whole, not cut. Max 5,
                        // length 4, pasting "ab" is refused. Text set by setValue passes here too.
                        if (bypass.getDocument().getLength() - length + added <= maximumLength) {
                            bypass.replace(offset, length, text, attributes);
                        }
                    }

                    @Override
                    public void insertString(FilterBypass bypass, int offset, String text,
                            javax.swing.text.AttributeSet attributes) throws javax.swing.text.BadLocationException {
                        // An insert is a replace of nothing, under the same limit.
                        replace(bypass, offset, 0, text, attributes);
                    }
                });
    }

    private void changed(JComponent component) {
        // Finds the row whose value component fired the edit.
        for (Row row : rows.values()) {
            if (row.valueComponent == component) {
                changed(row.name);
            }
        }
    }

    /** A user edit of a row: written to its bindings (not while setValue runs). */
    private void changed(String name) {
        Row row = rows.get(name);
        // While setValue or setValueIndex runs, nothing reaches the bindings.
        if (loading || row == null) {
            return;
        }
        if (row.binding != null) {
            row.binding.write(value(row.valueComponent));
        }
        // A combo row may have both bindings; then the entry and its index are both written.
        if (row.bindingIndex != null && row.valueComponent instanceof JComboBox) {
            row.bindingIndex.write(((JComboBox<?>) row.valueComponent).getSelectedIndex());
        }
    }

    private Object value(JComponent component) {
        if (component instanceof JPasswordField) {
            // Tested before JTextComponent, since a password field is one and its getText is
            // deprecated.
            return new String(((JPasswordField) component).getPassword());
        }
        if (component instanceof JTextComponent) {
            return ((JTextComponent) component).getText();
        }
        if (component instanceof AbstractButton && !(component instanceof FlatButton)) {
            // A FlatButton row has no value.
            return ((AbstractButton) component).isSelected();
        }
        if (component instanceof JComboBox) {
            return ((JComboBox<?>) component).getSelectedItem();
        }
        if (component instanceof JList) {
            // A separate list each call, so later selection changes do not alter it.
            return new ArrayList<Object>(((JList<?>) component).getSelectedValuesList());
        }
        return null;
    }

    private void applyEditable(Row row) {
        if (row.title || row.valueComponent == null) {
            return;
        }
        // A row's own setting overrides the table's.
        boolean value = row.editable != null ? row.editable : editable;
        // Read-only text stays enabled, so it can still be selected and copied; other components
        // are disabled.
        if (row.valueComponent instanceof JTextComponent) {
            ((JTextComponent) row.valueComponent).setEditable(value);
        } else {
            row.valueComponent.setEnabled(value);
        }
        if (row.nameComponent instanceof FlatCheckBox) {
            // Check-box names follow the value's state; plain labels never change.
            row.nameComponent.setEnabled(value);
        }
    }

    private List<Component> components(Row row) {
        List<Component> list = new ArrayList<Component>();
        list.add(row.nameComponent);
        if (row.valueComponent != null) {
            list.add(row.valueComponent);
        }
        if (row.units != null) {
            list.add(row.units);
        }
        return list;
    }
}
