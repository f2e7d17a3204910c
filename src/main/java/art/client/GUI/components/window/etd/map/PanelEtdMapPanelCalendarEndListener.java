/*
 * Copies each time the picker reports as changed into calendar2 of a PanelEtdMap.PanelCalendar;
 * time and search events are ignored.
 */
package art.client.GUI.components.window.etd.map;

import art.library.gui.flat.FlatDatePicker;

// Keeps the calendar's second date in step with its date picker
class PanelEtdMapPanelCalendarEndListener extends FlatDatePicker.DatePickerListener {
    final PanelEtdMap.PanelCalendar panelCalendar;

    PanelEtdMapPanelCalendarEndListener(PanelEtdMap.PanelCalendar panelCalendar, FlatDatePicker picker) {
        // DatePickerListener is an inner class of FlatDatePicker, so picker.super() binds this
        // listener to that picker instance.
        picker.super();
        this.panelCalendar = panelCalendar;
    }

    public void time(long time) {
    }

    public void search(long time) {
    }

    public void timeChanged(long time) {
        panelCalendar.calendar2.setTimeInMillis(time);
    }
}
