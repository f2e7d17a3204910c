package art.library.gui.configuration;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

/**
 * The flat look: colours, fonts, cursors, margins and flags by key ("button.color.background",
 * "cursor.hand"...). Every key a caller or a flat component reads is set here; an unknown key gives
 * null (false for getBoolean).
 */
public class LookDesign {

    /** Type of the wait cursor a map keeps while it loads; the map only ever clears it. */
    public static class WaitCursor {
    }

    /**
     * Values of mixed types by key; each getter casts, so reading a key through the wrong getter
     * throws ClassCastException.
     */
    private final Map<String, Object> values = new HashMap<String, Object>();

    /**
     * The only place keys are set: put is private, so the look never changes after construction.
     */
    public LookDesign() {
        Color background = new Color(245, 245, 245);
        Color content = new Color(252, 252, 252);
        Color foreground = new Color(40, 40, 40);
        Color selection = new Color(0, 120, 215);
        Color rollover = new Color(225, 235, 245);
        Color border = new Color(200, 200, 200);
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
        // Bold form of the same 12-point sans-serif font, shared by titles, selected list rows and
        // the map rotate text.
        Font bold = font.deriveFont(Font.BOLD);

        put("general.selection.color", selection);
        put("panel.color.background", background);
        put("panel.color.border", border);
        put("panel.color.border.raised", new Color(220, 220, 220));
        put("window.color.background.content", content);
        put("window.button.close.color.background.disabled", new Color(200, 200, 200));
        put("label.color.background", background);
        put("label.color.foreground", foreground);
        put("label.font", font);
        put("title.color.background", new Color(230, 230, 230));
        put("title.color.foreground", foreground);
        put("title.font", bold);

        put("button.color.background", background);
        put("button.color.foreground", foreground);
        put("button.color.rollover.background", rollover);
        put("button.color.rollover.foreground", selection);
        put("button.color.rollover.icon", selection);
        put("button.color.selected.background", new Color(200, 220, 240));
        put("button.color.selected.foreground", foreground);
        put("button.color.disabled.background", new Color(235, 235, 235));
        put("button.color.border", border);
        put("button.font", font);

        put("textfield.color.background", Color.white);
        put("textfield.color.foreground", foreground);
        put("textfield.color.selected.background", selection);
        put("textfield.color.selected.foreground", Color.white);
        put("textfield.color.border", border);
        put("textfield.font", font);
        put("textarea.color.background", Color.white);
        put("textarea.color.foreground", foreground);
        put("scrollpane.color.background", content);
        put("inputtable.color.components.background", Color.white);

        put("list.color.background", Color.white);
        put("list.color.foreground", foreground);
        put("list.color.selected.background", selection);
        put("list.color.selected.foreground", Color.white);
        put("list.font", font);
        put("list.font.selected", bold);
        put("list.opaque", Boolean.TRUE);
        put("list.margin.row", new Insets(2, 4, 2, 4));

        put("dialog.question.icon.color", selection);
        put("toast.color.information", new Color(60, 140, 60));
        put("toast.color.warning", new Color(200, 140, 0));
        put("toast.color.error", new Color(190, 40, 40));

        // Alpha 60 of 255, about a quarter opaque, so what lies under a selected area stays
        // visible.
        put("map.background.selected", new Color(0, 120, 215, 60));
        // Alpha 200 of 255, about 78% opaque, for the pan and rotate circles.
        put("map.pan.cirle.color.background", new Color(255, 255, 255, 200));
        put("map.pan.cirle.color.foreground", new Color(90, 90, 90));
        put("map.pan.cirle.color.foreground.selected", selection);
        put("map.rotate.cirle.color.background", new Color(255, 255, 255, 200));
        put("map.rotate.cirle.color.foreground", new Color(90, 90, 90));
        put("map.rotate.position.color", new Color(90, 90, 90));
        put("map.rotate.position.selection.color", selection);
        put("map.rotate.font", bold);

        // Cursors are the system ones: no cursor images are shipped.
        put("cursor.default", Cursor.getDefaultCursor());
        put("cursor.hand", Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // Rollover and action share the hand cursor; pressed, move and rotation share the move
        // cursor below.
        put("cursor.rollover", Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        put("cursor.action", Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        put("cursor.pressed", Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        put("cursor.move", Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        put("cursor.rotation", Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        put("cursor.scope", Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        put("cursor.location", Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        put("cursor.screenToGEOMscope", Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        put("cursor.zoom", Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    /**
     * A later put of the same key replaces the earlier value.
     */
    private void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * null for an unknown key; a value of another type throws ClassCastException, as in the
     * getters below.
     */
    public Color getColor(String key) {
        return (Color) values.get(key);
    }

    public Font getFont(String key) {
        return (Font) values.get(key);
    }

    public Cursor getCursor(String key) {
        return (Cursor) values.get(key);
    }

    /** A copy, so a caller that changes it does not change the look. */
    public Insets getInsets(String key) {
        Insets insets = (Insets) values.get(key);
        // An unknown key gives null, not an empty Insets.
        return insets == null ? null : (Insets) insets.clone();
    }

    public boolean getBoolean(String key) {
        // Only Boolean.TRUE counts; a missing key or a value of another type reads as false
        // instead of throwing.
        return Boolean.TRUE.equals(values.get(key));
    }
}
