package art.client.GUI.components.window.map.historical;

import art.client.models.Shared;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * The period of a historical query: a start and an end date with their time. The period starts as
 * the last day.
 */
public class PanelCalendar extends FlatPanel {

    public FlatDatePicker flatDatePickerStart;
    public FlatDatePicker flatDatePickerEnd;

    /**
     * @param height height of each row
     * @param visibleDate true to show the month calendar of each date in place (else it opens from
     *            the date)
     */
    public PanelCalendar(int height, boolean visibleDate) {
        long now = System.currentTimeMillis();
        flatDatePickerStart = new FlatDatePicker(FlatDatePicker.TYPE_DAY, 2, true, visibleDate);
        // The period starts 24 hours before now: 24 * 3600 * 1000 = 86,400,000 ms, worked out in
        // long through the 24L.
        flatDatePickerStart.setTimestamp(now - 24L * 3600 * 1000);
        flatDatePickerEnd = new FlatDatePicker(FlatDatePicker.TYPE_DAY, 2, true, visibleDate);
        flatDatePickerEnd.setTimestamp(now);

        // A calendar shown in place takes six rows: with height 32, each date row is 192 high.
        int rowHeight = visibleDate ? height * 6 : height;
        FlatTableInput tableInput = new FlatTableInput(60);
        tableInput.addTitle(Shared.getMessage("Period"), height);
        tableInput.addComponent(Shared.getMessage("Start"), flatDatePickerStart, rowHeight);
        tableInput.addComponent(Shared.getMessage("End"), flatDatePickerEnd, rowHeight);
        tableInput.setEditable(true);

        setLayout(new BorderLayout());
        add(tableInput.getScrollPane(), BorderLayout.CENTER);
        // Width 0 leaves the width to the layout; the height is the table's plus one.
        setPreferredSize(new Dimension(0, tableInput.getDimensionHeight() + 1));
        setRaisedBorder(1, 0, 0, 0);
    }
}
