/*
 * Builds the editor for one VMS message: a table with Folder, Name and Blink fields on top, a
 * titled toolbar, and a drawing board below it in a null-layout container.
 * setVmsGeneralCommandsMessage first makes sure the message has a BoardDocument, then calls
 * initialise to rebuild every component, and only then binds the table. It must run in that order
 * because table1 is created inside initialise. Every toolbar button shares one listener that
 * switches on the component name and calls the board model (panelBoard.modelo) or opens a popup,
 * then repaints the board. Save, export and the message getter all read the model's document.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board;

import art.client.GUI.components.devices.window.vms.general.actions.messages.PanelVmsMessages;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.model.VMSResolution;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups.PopupArrow;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups.PopupImage;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups.PopupLeading;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups.PopupMacroAssignment;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups.PopupMacros;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups.PopupRenderingHints;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups.PopupText;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups.PopupThickness;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.views.PanelBoard;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.views.PanelBoardModel;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatColorPicker;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatToolBar;
import art.library.gui.flat.colorpicker.model.ColorModel;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.devices.vms.general.information.VmsGeneralInformationLine;
import art.library.model.devices.vms.general.information.VmsGeneralInformationPictogram;
import art.library.model.transactions.vms.macro.VmsMacro;
import art.library.utils.ArticImages;
import art.library.utils.ArticReflection;
import art.library.utils.resources.Resources;
import art.library.vmsboard.BoardDocument;
import art.library.vmsboard.BoardObject;
import art.library.vmsboard.BoardStaticPictogram;
import art.library.vmsboard.BoardStaticText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * A FlatPanel that owns the board, its toolbar and the field table, and hands finished messages to
 * a BoardListener.
 */
public class PanelVmsEditorBoard extends FlatPanel {
    /**
     * Holds panelBoard alone. resizePanelBoard switches it between a null layout
     * (aspect-preserving 1:1 placement) and a BorderLayout (stretch to fill).
     */
    private FlatPanel panelBoardContainer = null;

    /**
     * Rebuilt by every initialise call. All drawing state lives in its modelo.
     */
    public PanelBoard panelBoard = null;
    /**
     * Receives the save request. While it is null, save does nothing.
     */
    private BoardListener boardListener = null;
    /**
     * The message being edited. The table's Folder and Name fields are bound to its properties,
     * and getVmsGeneralCommandsMessage overwrites its document.
     */
    private VmsGeneralCommandsMessage vmsGeneralCommandsMessage = null;
    private VmsGeneralInformation vmsGeneralInformation = null;
    /**
     * Passed to PopupImage when an image is imported.
     */
    private VMSResolution resolution = null;

    /**
     * Created in initialise. It shows the Folder, Name and Blink rows, and its Name value is what
     * getName and save report.
     */
    private FlatTableInput table1 = null;
    /**
     * The palette shown by colorSelection. Its last entry is the slot the colour picker rewrites,
     * so the list deliberately ends with a second black.
     */
    private List<Color> lcolors = new ArrayList<>();
    private boolean saveButtonVisible = true;
    /**
     * Small swatch in the drawing toolbar that shows the current drawing colour.
     */
    private FlatPanel labelColor = null;
    /**
     * Swatch for the text foreground colour, shown only in the static-sign toolbar.
     */
    private FlatPanel labelForegroundColorText = null;
    /**
     * Swatch for the text background colour, shown only in the static-sign toolbar.
     */
    private FlatPanel labelBackgroundColorText = null;

    /**
     * Kept as a field so singleSelectionOperation can reselect it later.
     */
    private FlatToggleButton buttonSelection = null;
    /**
     * Its selected state decides how resizePanelBoard places the board.
     */
    private FlatToggleButton buttonScale11 = null;
    private boolean isFolderEditable = false;

    /**
     * Source of the macro list. It stays null for the two- and three-argument constructors.
     */
    private PanelVmsMessages parent = null;

    /**
     * The whole UI is built inside setVmsGeneralCommandsMessage, so it already exists when
     * saveButtonVisible is assigned. A fresh message has no document, so one is created from the
     * sign's size.
     */
    public PanelVmsEditorBoard(VmsGeneralInformation vmsGeneralInformation, boolean saveButtonVisible) {
        setVmsGeneralCommandsMessage(vmsGeneralInformation, new VmsGeneralCommandsMessage());
        this.saveButtonVisible = saveButtonVisible;
    }

    /**
     * Edits an existing message. A message that already has a document keeps it as it is.
     */
    public PanelVmsEditorBoard(VmsGeneralInformation vmsGeneralInformation, VmsGeneralCommandsMessage vmsGeneralCommandsMessage, boolean saveButtonVisible) {
        setVmsGeneralCommandsMessage(vmsGeneralInformation, vmsGeneralCommandsMessage);
        this.saveButtonVisible = saveButtonVisible;
    }

    /**
     * parent is assigned only after the chained constructor has built the UI. Anything that calls
     * getMacroList during construction therefore gets an empty list.
     */
    public PanelVmsEditorBoard(VmsGeneralInformation vmsGeneralInformation, boolean saveButtonVisible, PanelVmsMessages parent) {
        this(vmsGeneralInformation, saveButtonVisible);
        this.parent = parent;
    }

    /**
     * Points the editor at a new message and rebuilds the panel. If the message has no document,
     * one is created with the sign's width and height. For a static sign with a dgt layout, the
     * document is then seeded with one static text object per line and one static pictogram object
     * per pictogram, in list order.
     */
    public void setVmsGeneralCommandsMessage(VmsGeneralInformation vmsGeneralInformation, VmsGeneralCommandsMessage vmsGeneralCommandsMessage) {
        if (vmsGeneralCommandsMessage.document == null) {
            vmsGeneralCommandsMessage.document = new BoardDocument(vmsGeneralInformation.width, vmsGeneralInformation.height);

            if (vmsGeneralInformation.isStatic() && vmsGeneralInformation.dgt != null) {
                for (VmsGeneralInformationLine line : vmsGeneralInformation.dgt.lline) {
                    String font = vmsGeneralInformation.dgt.font;
                    // A font set on the line overrides the layout's default font.
                    if (line.font != null) {
                        font = line.font;
                    }
                    // Each seeded text box takes its position, size and length from the line's
                    // insets and length, and its colours from the first entry of the line's
                    // foreground and background colour lists.
                    BoardStaticText staticText = vmsGeneralCommandsMessage.document.createStaticText(line.insets.x, line.insets.y, line.insets.w, line.insets.h, line.length, line.getForegroundColors().get(0), line.getBackgroundColors().get(0), font, 2);
                    vmsGeneralCommandsMessage.document.lobject.add(staticText);
                }
                for (VmsGeneralInformationPictogram pictogram : vmsGeneralInformation.dgt.lpictogram) {
                    BoardStaticPictogram staticPictogram = vmsGeneralCommandsMessage.document.createStaticPictogram(pictogram.insets.x, pictogram.insets.y, pictogram.insets.w, pictogram.insets.h);
                    vmsGeneralCommandsMessage.document.lobject.add(staticPictogram);
                }
            }
        }

        // Must run before the table calls below, because initialise replaces table1 and
        // panelBoard.
        this.initialise(vmsGeneralInformation, vmsGeneralCommandsMessage);
        // Binds the Folder and Name rows to the message's folder and name fields, and the Blink
        // row to this panel's setBlink method, looked up by name.
        this.table1.setField(Shared.getMessage("Folder"), vmsGeneralCommandsMessage, "folder");
        this.table1.setField(Shared.getMessage("Name"), vmsGeneralCommandsMessage, "name");
        this.table1.setField(Shared.getMessage("Blink"), this, "setBlink");
        // Copies the current values into the rows so the table shows the message as loaded.
        this.table1.setValue(Shared.getMessage("Folder"), vmsGeneralCommandsMessage.folder);
        this.table1.setValue(Shared.getMessage("Name"), vmsGeneralCommandsMessage.name);

        // Derives the Blink combo index from the pictograms' blinking flags. Index 0 is none, 1
        // left (the first pictogram), 2 right (a later one) and 3 both, matching the blinkingSigns
        // order. Each pass of the outer loop walks the full list again, so the outcome depends
        // only on that list. With no pictograms the combo keeps its default.
        for (BoardObject boardObject : vmsGeneralCommandsMessage.document.getObjects(BoardStaticPictogram.class)) {
            List<BoardObject> lBoardObjects = vmsGeneralCommandsMessage.document.getObjects(BoardStaticPictogram.class);
            boolean leftBlink = false;
            boolean rightBlink = false;
            // The first pictogram sets leftBlink and every later one overwrites rightBlink, so
            // with three pictograms the third decides "right". Example: [blinking, not blinking]
            // gives index 1 after i=0, and index 1 again after i=1.
            for (int i = 0; i < lBoardObjects.size(); i++) {
                if (i == 0) {
                    leftBlink = ((BoardStaticPictogram)lBoardObjects.get(i)).blinking;
                } else {
                    rightBlink = ((BoardStaticPictogram)lBoardObjects.get(i)).blinking;
                }
                if (!leftBlink && !rightBlink) {
                    this.table1.setValueIndex(Shared.getMessage("Blink"), 0);
                } else if (leftBlink && !rightBlink) {
                    this.table1.setValueIndex(Shared.getMessage("Blink"), 1);
                } else if (!leftBlink && rightBlink) {
                    this.table1.setValueIndex(Shared.getMessage("Blink"), 2);
                } else if (leftBlink && rightBlink) {
                    this.table1.setValueIndex(Shared.getMessage("Blink"), 3);
                }
            }
        }

        // Runs on every call, so any time value the incoming message carried is replaced with 2.
        vmsGeneralCommandsMessage.time = 2;
    }

    /**
     * Only stores the flag. The Folder row itself is locked inside initialise.
     */
    public void setTableFieldFolderEditable(boolean value) {
        this.isFolderEditable = value;
    }

    /**
     * Rebuilds the panel's whole component tree for the given sign and message. Each call resets
     * the palette, clears the old children, builds a new PanelBoard, buttons, toolbar and table,
     * and lays them out. Any exception is swallowed, which leaves the panel partly built.
     */
    private void initialise(VmsGeneralInformation vmsGeneralInformation, VmsGeneralCommandsMessage vmsGeneralCommandsMessage) {
        try {
            // Cleared first so repeated calls do not append a second copy of the palette.
            this.lcolors.clear();
            this.lcolors.add(new Color(255, 0, 0));
            this.lcolors.add(new Color(0, 255, 0));
            this.lcolors.add(new Color(0, 0, 255));
            this.lcolors.add(new Color(255, 255, 0));
            this.lcolors.add(new Color(255, 0, 255));
            this.lcolors.add(new Color(0, 255, 255));
            this.lcolors.add(new Color(255, 128, 0));
            this.lcolors.add(new Color(255, 255, 255));
            this.lcolors.add(new Color(0, 0, 0));
            this.lcolors.add(new Color(0, 0, 0));

            // Drops the components from any earlier call so the new layout replaces the old one
            // rather than stacking under it.
            this.removeAll();

            this.vmsGeneralInformation = vmsGeneralInformation;
            this.vmsGeneralCommandsMessage = vmsGeneralCommandsMessage;

            this.resolution = new VMSResolution();
            // The board receives this panel as its owner, alongside the sign information and the
            // message.
            this.panelBoard = new PanelBoard(vmsGeneralInformation, vmsGeneralCommandsMessage, this);
            // Set to black here and to white at the end of initialise. The later white matches the
            // labelColor swatch.
            this.panelBoard.modelo.color = Color.black;

            FlatButton buttonSave = null;
            FlatButton buttonClear = null;
            FlatButton buttonDelete = null;
            FlatButton buttonColor = null;
            FlatButton buttonChangeFormat = null;
            FlatToggleButton buttonMove = null;
            FlatButton buttonRenderingHints = null;
            FlatToggleButton buttonDrawArrow = null;
            FlatToggleButton buttonDrawLine = null;
            FlatToggleButton buttonDrawRectangle = null;
            FlatToggleButton buttonDrawCircle = null;
            FlatToggleButton buttonDrawImage = null;
            FlatToggleButton buttonColorFill = null;
            FlatToggleButton buttonWriteTextToTheRight = null;
            FlatToggleButton buttonWriteTextToTheCenter = null;
            FlatToggleButton buttonWriteTextToTheLeft = null;
            FlatButton buttonTextDown = null;
            FlatButton buttonDecreaseTextSize = null;
            FlatButton buttonIncreaseTextSize = null;

            FlatButton buttonJustifyTextToTheLeft = null;
            FlatButton buttonJustifyTextCenter = null;
            FlatButton buttonJustifyTextToTheRight = null;
            FlatButton buttonCopySelectedSection = null;
            FlatButton buttonPasteSelectedSection = null;
            FlatButton buttonSendSelectedObjectsToForeground = null;
            FlatButton buttonSendSelectedObjectsToBackground = null;
            FlatButton buttonUndo = null;
            FlatButton buttonCkeckpoint = null;

            FlatButton buttonRedo = null;
            FlatButton buttonForegroundColorText = null;
            FlatButton buttonBackgroundColorText = null;

            // Every button made by the two factory methods is collected here so one loop can
            // attach the shared listener to all of them.
            List<AbstractButton> lbuttons = new ArrayList<>();
            buttonSave = this.createFlatButton(lbuttons, "buttonSave", "data/art.client/icons/24x24/disk3.png", "Save panel");
            buttonClear = this.createFlatButton(lbuttons, "buttonClear", "data/art.client/icons/24x24/delete96.png", "Delete panel");
            buttonDelete = this.createFlatButton(lbuttons, "buttonDelete", "data/art.client/icons/24x24/erase23.png", "Delete selected object");
            buttonColor = this.createFlatButton(lbuttons, "buttonColor", "data/art.client/icons/24x24/highlighter.png", "Select color");
            FlatButton buttonThickness = this.createFlatButton(lbuttons, "buttonThickness", "data/art.client/icons/24x24/lines.png", "Select line width");
            buttonChangeFormat = this.createFlatButton(lbuttons, "buttonChangeFormat", "data/art.client/icons/24x24/brush.png", "Change format");
            this.buttonSelection = this.createFlatToggleButton(lbuttons, "buttonSelection", "data/art.client/icons/24x24/forefinger.png", "Simple selection");
            buttonMove = this.createFlatToggleButton(lbuttons, "buttonMove", "data/art.client/icons/24x24/move-arrows.png", "Move selected objects");
            buttonRenderingHints = this.createFlatButton(lbuttons, "buttonRenderingHints", "data/art.client/icons/24x24/blur.png", "Change anitaliasing algorithm");
            buttonDrawArrow = this.createFlatToggleButton(lbuttons, "buttonDrawArrow", "data/art.client/icons/24x24/road25.png", "Draw arrow");
            buttonDrawLine = this.createFlatToggleButton(lbuttons, "buttonDrawLine", "data/art.client/icons/24x24/horizontal39.png", "Draw line");
            buttonDrawRectangle = this.createFlatToggleButton(lbuttons, "buttonDrawRectangle", "data/art.client/icons/24x24/multimediaoption182.png", "Draw rectangle");
            buttonDrawCircle = this.createFlatToggleButton(lbuttons, "buttonDrawCircle", "data/art.client/icons/24x24/circle.png", "Draw circle");
            buttonDrawImage = this.createFlatToggleButton(lbuttons, "buttonDrawImage", "data/art.client/icons/24x24/photo134.png", "Import image");
            buttonColorFill = this.createFlatToggleButton(lbuttons, "buttonColorFill", "data/art.client/icons/24x24/paint3.png", "Fill with color");
            buttonWriteTextToTheRight = this.createFlatToggleButton(lbuttons, "buttonWriteTextToTheRight", "data/art.client/icons/24x24/text-right.png", "Write text to the right");
            buttonWriteTextToTheCenter = this.createFlatToggleButton(lbuttons, "buttonWriteTextToTheCenter", "data/art.client/icons/24x24/text-center.png", "Write text to the center");
            buttonWriteTextToTheLeft = this.createFlatToggleButton(lbuttons, "buttonWriteTextToTheLeft", "data/art.client/icons/24x24/text-left.png", "Write text to the left");
            buttonTextDown = this.createFlatButton(lbuttons, "buttonTextDown", "data/art.client/icons/24x24/text-down.png", "Text down");
            buttonDecreaseTextSize = this.createFlatButton(lbuttons, "buttonDecreaseTextSize", "data/art.client/icons/24x24/text162.png", "Decrease text size");
            buttonIncreaseTextSize = this.createFlatButton(lbuttons, "buttonIncreaseTextSize", "data/art.client/icons/24x24/edit-text.png", "Increase text size");
            FlatButton buttonSelectFontAndSize = this.createFlatButton(lbuttons, "buttonSelectFontAndSize", "data/art.client/icons/24x24/lettera5.png", "Select font and size");

            FlatButton buttonTextLeading = this.createFlatButton(lbuttons, "buttonTextLeading", "data/art.client/icons/24x24/line20.png", "Set character separation");
            buttonJustifyTextToTheLeft = this.createFlatButton(lbuttons, "buttonJustifyTextToTheLeft", "data/art.client/icons/24x24/text-alignment2.png", "Justify text to the left");
            buttonJustifyTextCenter = this.createFlatButton(lbuttons, "buttonJustifyTextCenter", "data/art.client/icons/24x24/text-alignment.png", "Center text");
            buttonJustifyTextToTheRight = this.createFlatButton(lbuttons, "buttonJustifyTextToTheRight", "data/art.client/icons/24x24/text-alignment3.png", "Justify text to the right");
            buttonCopySelectedSection = this.createFlatButton(lbuttons, "buttonCopySelectedSection", "data/art.client/icons/24x24/copy31.png", "Copy selected section");
            buttonPasteSelectedSection = this.createFlatButton(lbuttons, "buttonPasteSelectedSection", "data/art.client/icons/24x24/clipboard99.png", "Paste selected section");
            buttonSendSelectedObjectsToForeground = this.createFlatButton(lbuttons, "buttonSendSelectedObjectsToForeground", "data/art.client/icons/24x24/front.png", "Send selected objects to foreground");
            buttonSendSelectedObjectsToBackground = this.createFlatButton(lbuttons, "buttonSendSelectedObjectsToBackground", "data/art.client/icons/24x24/rear.png", "Send selected objects to background");
            buttonUndo = this.createFlatButton(lbuttons, "buttonUndo", "data/art.client/icons/24x24/undo-arrow.png", "Undo changes");
            buttonCkeckpoint = this.createFlatButton(lbuttons, "buttonCkeckpoint", "data/art.client/icons/24x24/pin.png", "Establish check point for undo");
            buttonRedo = this.createFlatButton(lbuttons, "buttonRedo", "data/art.client/icons/24x24/redo.png", "Redo changes");
            FlatButton buttonMetadata = this.createFlatButton(lbuttons, "buttonMetadata", "data/art.client/icons/24x24/cogwheel55.png", "Link object to metadata");
            FlatButton buttonEyeWheel = this.createFlatButton(lbuttons, "buttonEyeWheel", "data/art.client/icons/24x24/eyeswheels.png", "Simulate association");
            this.buttonScale11 = this.createFlatToggleButton(lbuttons, "buttonScale11", "data/art.client/icons/24x24/numbered7.png", "Enable/disable 1:1 panel scale");
            buttonForegroundColorText = this.createFlatButton(lbuttons, "buttonForegroundColorText", "data/art.client/icons/24x24/highlighter.png", "Select foreground color text");
            buttonBackgroundColorText = this.createFlatButton(lbuttons, "buttonBackgroundColorText", "data/art.client/icons/24x24/colours.png", "Select background color text");

            // Drawing swatch starts white. The text swatches start at the sign's first foreground
            // and background colours.
            this.labelColor = this.createLabelColor(Color.white);
            this.labelForegroundColorText = this.createLabelColor(vmsGeneralInformation.getForegroundColors().get(0));
            this.labelBackgroundColorText = this.createLabelColor(vmsGeneralInformation.getBackgroundColors().get(0));

            // Puts the mode buttons in one ButtonGroup, so selecting one clears the others and
            // only one mode shows as active.
            ButtonGroup group = new ButtonGroup();
            group.add(buttonColorFill);
            group.add(buttonDrawLine);
            group.add(buttonSelection);
            group.add(buttonMove);
            group.add(buttonDrawRectangle);
            group.add(buttonDrawCircle);
            group.add(buttonWriteTextToTheRight);
            group.add(buttonWriteTextToTheLeft);
            group.add(buttonWriteTextToTheCenter);
            group.add(buttonTextDown);
            group.add(buttonClear);
            group.add(buttonDrawArrow);
            group.add(buttonDrawImage);

            // Each button gets its own listener instance, but all run the same switch on the
            // button's name. The name is the string passed to createFlatButton or
            // createFlatToggleButton, so renaming a button means changing its case label too.
            for (AbstractButton button : lbuttons) {
                button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        try {
                            AbstractButton button = (AbstractButton) evt.getSource();
                            // Dispatch by button name; the numbers are the board model's operation codes.
                            switch (button.getName()) {
                                case "buttonSave":
                                    save();
                                    break;
                                case "buttonClear":
                                    panelBoard.modelo.nuevo();
                                    break;
                                case "buttonDelete":
                                    panelBoard.modelo.eliminarSeleccionados();
                                    break;
                                case "buttonRenderingHints":
                                    // Every popup is anchored at x 0 and y height−1 of its button,
                                    // so it opens just under that button.
                                    new PopupRenderingHints(panelBoard, button, 0, button.getHeight() - 1);
                                    break;
                                case "buttonColor":
                                    colorSelection((FlatButton) button, labelColor, "setColor");
                                    break;
                                case "buttonThickness":
                                    // Uses the captured local buttonThickness as the anchor. The
                                    // other popups below use their captured locals the same way.
                                    new PopupThickness(panelBoard.modelo, buttonThickness, 0, buttonThickness.getHeight() - 1);
                                    break;
                                case "buttonChangeFormat":
                                    panelBoard.modelo.changeFormat();
                                    break;
                                case "buttonSelection":
                                    panelBoard.modelo.seleccion();
                                    break;
                                case "buttonMove":
                                    panelBoard.modelo.move();
                                    break;
                                case "buttonDrawArrow":
                                    new PopupArrow(panelBoard, (FlatToggleButton) button, 0, button.getHeight() - 1);
                                    break;
                                case "buttonDrawLine":
                                    panelBoard.modelo.setOperacion(PanelBoardModel.OPERACION_PINCEL_LINEA);
                                    break;
                                case "buttonDrawRectangle":
                                    panelBoard.modelo.setOperacion(PanelBoardModel.OPERACION_PINCEL_RECTANGULO);
                                    break;
                                case "buttonDrawCircle":
                                    panelBoard.modelo.setOperacion(PanelBoardModel.OPERACION_PINCEL_CIRCULO);
                                    break;
                                case "buttonDrawImage":
                                    // The image popup is created first, and then the model is
                                    // switched to image-drawing mode.
                                    new PopupImage(panelBoard.modelo, resolution, PanelVmsEditorBoard.this, true);
                                    panelBoard.modelo.operacion = PanelBoardModel.OPERACION_PINCEL_IMAGEN;
                                    break;
                                case "buttonColorFill":
                                    panelBoard.modelo.operacion = PanelBoardModel.OPERACION_RELLENAR;
                                    break;
                                case "buttonWriteTextToTheRight":
                                    // Each text mode clears currentObject, so the model holds no
                                    // current object when the new text mode starts. Note the
                                    // pairings as written: the "to the right" button sets the
                                    // IZQUIERDA operation and the "to the left" button sets
                                    // DERECHA.
                                    panelBoard.modelo.operacion = PanelBoardModel.OPERACION_PINCEL_TEXTO_HORIZONTAL_IZQUIERDA;
                                    panelBoard.modelo.currentObject = null;
                                    break;
                                case "buttonWriteTextToTheCenter":
                                    panelBoard.modelo.operacion = PanelBoardModel.OPERACION_PINCEL_TEXTO_HORIZONTAL_CENTRO;
                                    panelBoard.modelo.currentObject = null;
                                    break;
                                case "buttonWriteTextToTheLeft":
                                    panelBoard.modelo.operacion = PanelBoardModel.OPERACION_PINCEL_TEXTO_HORIZONTAL_DERECHA;
                                    panelBoard.modelo.currentObject = null;
                                    break;
                                case "buttonTextDown":
                                    panelBoard.modelo.operacion = PanelBoardModel.OPERACION_PINCEL_TEXTO_VERTICAL;
                                    panelBoard.modelo.currentObject = null;
                                    break;
                                case "buttonDecreaseTextSize":
                                    // Font size changes by one step down here and one step up in
                                    // the next case.
                                    panelBoard.modelo.nuevoTamanoFuente(-1);
                                    break;
                                case "buttonIncreaseTextSize":
                                    panelBoard.modelo.nuevoTamanoFuente(1);
                                    break;
                                case "buttonSelectFontAndSize":
                                    new PopupText(buttonSelectFontAndSize, 0, buttonSelectFontAndSize.getHeight() - 1, panelBoard.modelo);
                                    break;
                                case "buttonTextLeading":
                                    new PopupLeading(panelBoard.modelo, buttonTextLeading, 0, buttonTextLeading.getHeight() - 1);
                                    break;
                                case "buttonJustifyTextToTheLeft":
                                    panelBoard.modelo.justificarTextoIzquierda();
                                    break;
                                case "buttonJustifyTextCenter":
                                    panelBoard.modelo.justificarTextoCentro();
                                    break;
                                case "buttonJustifyTextToTheRight":
                                    panelBoard.modelo.justificarTextoDerecha();
                                    break;
                                case "buttonCopySelectedSection":
                                    panelBoard.modelo.copiar();
                                    break;
                                case "buttonPasteSelectedSection":
                                    panelBoard.modelo.pegar();
                                    break;
                                case "buttonSendSelectedObjectsToForeground":
                                    panelBoard.modelo.delante();
                                    break;
                                case "buttonSendSelectedObjectsToBackground":
                                    panelBoard.modelo.detras();
                                    break;
                                case "buttonUndo":
                                    panelBoard.modelo.undo();
                                    break;
                                case "buttonCkeckpoint":
                                    panelBoard.modelo.checkpoint();
                                    break;
                                case "buttonRedo":
                                    panelBoard.modelo.redo();
                                    break;
                                case "buttonMetadata":
                                    new PopupMacroAssignment(PanelVmsEditorBoard.this, buttonMetadata, 0, buttonMetadata.getHeight() - 1);
                                    break;
                                case "buttonEyeWheel":
                                    new PopupMacros(PanelVmsEditorBoard.this, buttonEyeWheel, 0, buttonEyeWheel.getHeight() - 1);
                                    break;
                                case "buttonScale11":
                                    // By the time the action fires, the toggle has already
                                    // flipped, so resizePanelBoard sees the new 1:1 state.
                                    resizePanelBoard();
                                    break;
                                case "buttonForegroundColorText":
                                    colorSelection((FlatButton) button, labelForegroundColorText, "setForegroundColorText");
                                    break;
                                case "buttonBackgroundColorText":
                                    colorSelection((FlatButton) button, labelBackgroundColorText, "setBackgroundColorText");
                                    break;
                            }
                            // Runs after every case, including names that match no case. An
                            // exception thrown by an action is swallowed before this line, so the
                            // board is not repainted in that case.
                            panelBoard.repaint();
                        } catch (Exception e) {}
                    }
                });
            }

            // Non-static signs get the full drawing toolbar. Static signs get a reduced one: save,
            // clear, delete, selection, the text colour swatches and buttons, justification,
            // undo/checkpoint/redo, metadata, simulation and scale. Buttons left out still have
            // listeners but cannot be clicked.
            FlatToolBar toolbar = new FlatToolBar();

            if (!vmsGeneralInformation.isStatic()) {
                toolbar.addButtonMenu(buttonSave);
                toolbar.addButtonSeparator();
                toolbar.addButtonMenu(buttonClear);
                toolbar.addButtonMenu(buttonDelete);
                toolbar.addButtonSeparator();
                toolbar.addButtonMenu(buttonSelection);
                toolbar.addButtonMenu(buttonMove);
                toolbar.addButtonSeparator();
                toolbar.addButtonMenu(buttonRenderingHints);
                toolbar.add(this.labelColor);
                toolbar.addButtonMenu(buttonColor);
                toolbar.addButtonMenu(buttonThickness);
                toolbar.addButtonMenu(buttonChangeFormat);
                toolbar.addButtonSeparator();
                toolbar.addButtonMenu(buttonDrawArrow);
                toolbar.addButtonMenu(buttonDrawLine);
                toolbar.addButtonMenu(buttonDrawRectangle);
                toolbar.addButtonMenu(buttonDrawCircle);
                toolbar.addButtonMenu(buttonDrawImage);
                toolbar.addButtonMenu(buttonColorFill);
                toolbar.addButtonMenu(buttonWriteTextToTheRight);
                toolbar.addButtonMenu(buttonWriteTextToTheCenter);
                toolbar.addButtonMenu(buttonWriteTextToTheLeft);
                toolbar.addButtonMenu(buttonDecreaseTextSize);
                toolbar.addButtonMenu(buttonIncreaseTextSize);
                toolbar.addButtonMenu(buttonSelectFontAndSize);
                toolbar.addButtonMenu(buttonTextLeading);
                toolbar.addButtonSeparator();
                toolbar.addButtonMenu(buttonJustifyTextToTheLeft);
                toolbar.addButtonMenu(buttonJustifyTextCenter);
                toolbar.addButtonMenu(buttonJustifyTextToTheRight);
                toolbar.addButtonSeparator();
                toolbar.addButtonMenu(buttonCopySelectedSection);
                toolbar.addButtonMenu(buttonPasteSelectedSection);
                toolbar.addButtonMenu(buttonSendSelectedObjectsToForeground);
                toolbar.addButtonMenu(buttonSendSelectedObjectsToBackground);
                toolbar.addButtonSeparator();
                toolbar.addButtonMenu(buttonUndo);
                toolbar.addButtonMenu(buttonCkeckpoint);
                toolbar.addButtonMenu(buttonRedo);
                toolbar.addButtonSeparator();
                toolbar.addButtonMenu(buttonMetadata);
                toolbar.addButtonMenu(buttonEyeWheel);
                toolbar.addButtonSeparator();
                toolbar.addButtonMenu(this.buttonScale11);
                toolbar.addTransparentSeparator(2);
            } else {
                toolbar.addButtonMenu(buttonSave);
                toolbar.addButtonSeparator();
                toolbar.addButtonMenu(buttonClear);
                toolbar.addButtonMenu(buttonDelete);
                toolbar.addButtonSeparator();
                toolbar.addButtonMenu(buttonSelection);
                toolbar.addButtonSeparator();
                toolbar.add(this.labelForegroundColorText);
                toolbar.addButtonMenu(buttonForegroundColorText);
                toolbar.add(this.labelBackgroundColorText);
                toolbar.addButtonMenu(buttonBackgroundColorText);
                toolbar.addButtonSeparator();
                toolbar.addButtonMenu(buttonJustifyTextToTheLeft);
                toolbar.addButtonMenu(buttonJustifyTextCenter);
                toolbar.addButtonMenu(buttonJustifyTextToTheRight);
                toolbar.addButtonSeparator();
                toolbar.addButtonMenu(buttonUndo);
                toolbar.addButtonMenu(buttonCkeckpoint);
                toolbar.addButtonMenu(buttonRedo);
                toolbar.addButtonSeparator();
                toolbar.addButtonMenu(buttonMetadata);
                toolbar.addButtonMenu(buttonEyeWheel);
                toolbar.addButtonSeparator();
                toolbar.addButtonMenu(this.buttonScale11);
                toolbar.addTransparentSeparator(2);
            }

            FlatPanel panel1 = new FlatPanel();
            this.table1 = new FlatTableInput(175);

            List<String> priorities = new ArrayList<>();
            priorities.add(Shared.getMessage("None or unknown"));
            priorities.add(Shared.getMessage("Low"));
            priorities.add(Shared.getMessage("Normal"));
            priorities.add(Shared.getMessage("High"));
            priorities.add(Shared.getMessage("Above high"));
            priorities.add(Shared.getMessage("Maximum (lock)"));
            // The order of this list fixes the Blink combo indices 0–3 that setBlink and
            // setVmsGeneralCommandsMessage rely on.
            List<String> blinkingSigns = new ArrayList<>();
            blinkingSigns.add(Shared.getMessage("None"));
            blinkingSigns.add(Shared.getMessage("Left"));
            blinkingSigns.add(Shared.getMessage("Right"));
            blinkingSigns.add(Shared.getMessage("Both"));

            this.table1.addTextField(Shared.getMessage("Folder"), 24);
            this.table1.addTextField(Shared.getMessage("Name"), 24);
            this.table1.addComboBox(Shared.getMessage("Blink"), blinkingSigns, 24);
            // The whole table is made editable first, and then the Folder row alone is locked.
            this.table1.setEditable(true);
            this.table1.setEditable(Shared.getMessage("Folder"), false);
            this.table1.revalidate();

            panel1.setRaisedBorder(0, 0, 1, 0);
            panel1.setLayout(new BorderLayout());
            panel1.add(this.table1.getScrollPane(), BorderLayout.CENTER);
            // The height is the table's own height plus one pixel for the raised bottom border.
            panel1.setPreferredSize(new Dimension(0, this.table1.getDimensionHeight() + 1));

            FlatPanel panel2 = new FlatPanel();
            FlatPanel panel3 = new FlatPanel();
            panel3.setLayout(new BorderLayout());

            panel3.add(new FlatTitle(Shared.getMessage("Canvas"), 24), BorderLayout.NORTH);
            panel3.add(toolbar, BorderLayout.CENTER);
            // A fixed 60-pixel strip holds the 24-pixel title and the toolbar beneath it.
            panel3.setPreferredSize(new Dimension(0, 60));
            panel3.setRaisedBorder(0, 0, 1, 0);

            this.panelBoardContainer = new FlatPanel();
            // A null layout lets resizePanelBoard set the board's bounds directly in 1:1 mode.
            this.panelBoardContainer.setLayout(null);
            this.panelBoardContainer.getLook().background = FlatGUI.lookDesign.getColor("scrollpane.color.background");
            this.panelBoardContainer.add(this.panelBoard);

            // Re-fits the board every time the container changes size, including the first layout
            // pass.
            this.panelBoardContainer.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    resizePanelBoard();
                }
            });

            panel2.setLayout(new BorderLayout());
            panel2.add(panel3, BorderLayout.NORTH);
            panel2.add(this.panelBoardContainer, BorderLayout.CENTER);

            setLayout(new BorderLayout());
            add(panel1, BorderLayout.NORTH);
            add(panel2, BorderLayout.CENTER);

            // setSelected on a toggle button does not fire an ActionEvent. These lines only set
            // the buttons' looks, and the model's colour is set directly on the next line.
            this.buttonScale11.setSelected(true);
            this.panelBoard.modelo.color = Color.white;
            this.buttonSelection.setSelected(true);
        } catch (Exception e) {}
    }

    /**
     * Called by the table when the Blink combo changes. The string argument is ignored and the
     * combo's selected index is read instead. Index 0 clears blinking on the first two pictograms,
     * 1 sets it on the first only, 2 on the second only, and 3 on both. Pictograms after the
     * second are never touched, and an empty list changes nothing.
     */
    public void setBlink(String s) {
        List<BoardObject> lBoardObjects = this.vmsGeneralCommandsMessage.document.getObjects(BoardStaticPictogram.class);

        if (lBoardObjects != null && lBoardObjects.size() > 0) {
            FlatComboBox flatComboBox = ((FlatComboBox)this.table1.getComponentValue(Shared.getMessage("Blink")));
            switch (flatComboBox.getSelectedIndex()) {
                case 0:
                    if (lBoardObjects.get(0) != null) {
                        ((BoardStaticPictogram)lBoardObjects.get(0)).blinking = false;
                    }

                    // The size check keeps a one-pictogram sign safe. There, index 2 just clears
                    // the first pictogram's flag.
                    if (lBoardObjects.size() > 1 && lBoardObjects.get(1) != null) {
                        ((BoardStaticPictogram)lBoardObjects.get(1)).blinking = false;
                    }
                    break;
                case 1:
                    if (lBoardObjects.get(0) != null) {
                        ((BoardStaticPictogram)lBoardObjects.get(0)).blinking = true;
                    }

                    if (lBoardObjects.size() > 1 && lBoardObjects.get(1) != null) {
                        ((BoardStaticPictogram)lBoardObjects.get(1)).blinking = false;
                    }
                    break;
                case 2:
                    if (lBoardObjects.get(0) != null) {
                        ((BoardStaticPictogram)lBoardObjects.get(0)).blinking = false;
                    }

                    if (lBoardObjects.size() > 1 && lBoardObjects.get(1) != null) {
                        ((BoardStaticPictogram)lBoardObjects.get(1)).blinking = true;
                    }
                    break;
                case 3:
                    if (lBoardObjects.get(0) != null) {
                        ((BoardStaticPictogram)lBoardObjects.get(0)).blinking = true;
                    }

                    if (lBoardObjects.size() > 1 && lBoardObjects.get(1) != null) {
                        ((BoardStaticPictogram)lBoardObjects.get(1)).blinking = true;
                    }
                    break;
            }
        }
    }

    /**
     * Replaces the message's document with the result of Serialization.clone applied to the
     * model's current document, then returns that same message object. A failure from the clone is
     * passed to the caller.
     */
    public VmsGeneralCommandsMessage getVmsGeneralCommandsMessage() throws Exception {
        this.vmsGeneralCommandsMessage.document = (BoardDocument) Serialization.clone(this.panelBoard.modelo.document);
        return this.vmsGeneralCommandsMessage;
    }

    /**
     * Overrides Component.getName. Any code asking this panel for its component name gets the Name
     * typed in the table instead.
     */
    public String getName() {
        return (String) this.table1.getValue(Shared.getMessage("Name"));
    }

    /**
     * Returns the model's document directly, unlike getVmsGeneralCommandsMessage, which stores a
     * cloned one.
     */
    public BoardDocument getDocument() {
        return this.panelBoard.modelo.document;
    }

    public BufferedImage getImage() {
        return this.panelBoard.modelo.document.getBufferedImage();
    }

    /**
     * With no parent, returns a new empty list, so callers never get null.
     */
    public List<VmsMacro> getMacroList() {
        return this.parent != null ? this.parent.getVmsGraphic().getCurrentMacros() : new ArrayList<>();
    }

    /**
     * If the document's realistic rendering throws, falls back to the plain board image scaled to
     * width × height.
     */
    public BufferedImage getRealisticImage(int width, int height) {
        try {
            return this.panelBoard.modelo.document.getRealisticImage(width, height, true);
        } catch (Exception e) {
            return ArticImages.getScaledBufferedImage(this.getImage(), width, height);
        }
    }

    public void setBoardListener(BoardListener boardListener) {
        this.boardListener = boardListener;
    }

    /**
     * Both arguments are ignored. The call only repaints the panel.
     */
    public void setMacroVisible(VmsMacro macro, boolean visible) {
        this.repaint();
    }

    /**
     * Lets the macro popups assign a macro through the model, then repaints so the change shows.
     */
    public void asignarMacro(VmsMacro macro) {
        this.panelBoard.modelo.asignarMacro(macro);
        this.repaint();
    }

    /**
     * Places the board inside its container. In 1:1 mode the board keeps the document's aspect
     * ratio and is centred. Otherwise it is stretched to fill the container through a
     * BorderLayout. It returns early while this panel has no width yet, for example before the
     * first layout.
     */
    private void resizePanelBoard() {
        if (this.getWidth() <= 0) {
            return;
        }

        if (this.buttonScale11.isSelected()) {
            try {
                this.panelBoardContainer.removeAll();
                this.panelBoardContainer.setLayout(null);
                this.panelBoardContainer.add(panelBoard);
                // Four pixels are taken off each dimension as a margin before fitting.
                float w = (float) this.panelBoardContainer.getWidth() - 4;
                float h = (float) this.panelBoardContainer.getHeight() - 4;

                //place and scale the board conserving scale.
                float rx = w / (float)this.vmsGeneralCommandsMessage.document.width;
                float ry = h / (float)this.vmsGeneralCommandsMessage.document.height;
                // The smaller ratio makes the whole document fit. Example: a 804×404 container
                // gives w=800, h=400. A 200×50 document then gives rx=4 and ry=8, so r=4, the
                // board is 800×200, and it is placed at (0, 100).
                float r = Math.min(rx, ry);
                int width = (int) (r * this.vmsGeneralCommandsMessage.document.width);
                int height = (int) (r * this.vmsGeneralCommandsMessage.document.height);
                this.panelBoard.setBounds((int) ((w - width) / 2), (int) ((h - height) / 2), width, height);
            } catch (Exception e) {}
        } else {
            // The container is rebuilt with a BorderLayout, so the board takes the container's
            // full size whatever its aspect.
            this.panelBoardContainer.removeAll();
            this.panelBoardContainer.setLayout(new BorderLayout());
            this.panelBoardContainer.add(panelBoard, BorderLayout.CENTER);
        }

        panelBoard.revalidate();
        panelBoard.repaint();
    }

    /**
     * Hands the Name value, the message and the model's live document to the listener. Any
     * exception is shown in an error dialog instead of being thrown. With no listener set, the
     * button does nothing.
     */
    public void save() {
        if (this.boardListener != null) {
            try {
                this.boardListener.save((String) this.table1.getValue(Shared.getMessage("Name")), this.vmsGeneralCommandsMessage, this.panelBoard.modelo.document);
            } catch (Exception e) {
                FlatDialog.showDialog(this, Shared.getMessage("Error"), e, true, (byte) 3);
            }
        }
    }

    /**
     * Invoked by name from colorSelection for the drawing-colour swatch. It does not repaint on
     * its own.
     */
    public void setColor(Color color) {
        this.panelBoard.modelo.color = color;
    }

    /**
     * Invoked by name from colorSelection. It sets the model's text foreground colour and
     * repaints.
     */
    public void setForegroundColorText(Color color) {
        this.panelBoard.modelo.setTextForegroundColor(color);
        this.panelBoard.repaint();
    }

    /**
     * Invoked by name from colorSelection. It sets the model's text background colour and
     * repaints.
     */
    public void setBackgroundColorText(Color color) {
        this.panelBoard.modelo.setTextBackgroundColor(color);
        this.panelBoard.repaint();
    }

    /**
     * Points at the last palette swatch of the most recently opened colour popup. The colour
     * picker's listener writes into this button.
     */
    private FlatButton buttonCustomColor = null;

    /**
     * Shows a popup with one swatch per palette colour and a colour picker. Clicking a swatch
     * paints the given label with that colour, calls the method named methodName with the Color,
     * and closes the popup. methodName must name a method of this class that takes a single Color,
     * such as setColor, setForegroundColorText or setBackgroundColorText.
     */
    private void colorSelection(FlatButton source, FlatPanel label, final String methodName) {
        final FlatPopupMenu popup = new FlatPopupMenu();
        FlatPanel panel = new FlatPanel();
        final FlatPanel panel1 = new FlatPanel();

        for (int i = 0; i < this.lcolors.size(); i++) {
            Color color = this.lcolors.get(i);
            FlatPanel panelButton = new FlatPanel();
            FlatButton button = new FlatButton();
            button.getLook().opaque = true;
            button.getLook().colorBackground = color;
            button.getLook().colorBackgroundSelected = color;
            button.getLook().colorBackgroundRollover = color;
            button.revalidate();
            // The colour is carried in the button's name as its packed RGB int. For example,
            // Color(255,128,0) is stored as "-32768", and new Color(-32768) decodes back to
            // 255,128,0.
            button.setName("" + color.getRGB());

            panelButton.setBorder(new EmptyBorder(2, 2, 2, 2));
            panelButton.setLayout(new BorderLayout());
            panelButton.add(button, BorderLayout.CENTER);

            button.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    try {
                        JButton button = (JButton) e.getSource();
                        Color color = new Color(Integer.parseInt(button.getName()));
                        label.setBackground(color);
                        label.setOpaque(true);
                        label.repaint();
                        // The target method is looked up by name with a Color parameter. If the
                        // lookup or the call fails, the error is swallowed, but the popup is still
                        // hidden because that line sits outside the try block.
                        Method method = ArticReflection.getMethod(PanelVmsEditorBoard.class, methodName, new Class[]{Color.class});
                        method.setAccessible(true);
                        method.invoke(PanelVmsEditorBoard.this, color);
                    } catch (Exception ex) {}
                    popup.setVisible(false);
                }
            });
            // The last swatch becomes the custom-colour slot. The picker recolours only this
            // swatch, so the user must then click it to apply the colour.
            if (i == this.lcolors.size() - 1) {
                buttonCustomColor = button;
            }

            button.setPreferredSize(new Dimension(128, 28));
            // Gives one grid row per palette colour (ten here), stacked in a single column.
            panel1.setLayout(new GridLayout(this.lcolors.size(), 1));
            panel1.add(panelButton);
        }

        FlatPanel panel2 = new FlatPanel();
        panel2.setLayout(new BorderLayout());
        FlatColorPicker colorPicker = new FlatColorPicker(true, true);
        colorPicker.addColorListener((ColorModel colorModel)->{
            Color color = colorModel.getColor();
            buttonCustomColor.setName("" + color.getRGB());
            buttonCustomColor.getLook().colorBackground = color;
            buttonCustomColor.getLook().colorBackgroundSelected = color;
            buttonCustomColor.getLook().colorBackgroundRollover = color;
            buttonCustomColor.revalidate();
        });
        // The swatches are rebuilt from lcolors on every call, so the picker always opens on the
        // palette's last colour. A colour picked earlier is not kept between popups.
        colorPicker.setColor(buttonCustomColor.getLook().colorBackground);
        panel2.add(colorPicker);

        panel.setLayout(new BorderLayout());
        panel.add(panel1, BorderLayout.WEST);
        panel.add(panel2, BorderLayout.CENTER);
        // The height is the larger of 28 px per swatch and 248 px. With ten colours that is
        // 640×280.
        panel.setPreferredSize(new Dimension(640, Math.max(this.lcolors.size() * 28, 248)));

        popup.add(panel);
        // Opens directly below the button that was clicked.
        popup.show(source, 0, source.getHeight());
    }

    /**
     * This switches back to plain selection mode, the board model's selection operation, and
     * clears any selection.
     */
    public void singleSelectionOperation() {
        // Selection mode is set on the model explicitly here, because setSelected on the toggle
        // does not run the shared listener.
        this.buttonSelection.setSelected(true);
        this.panelBoard.modelo.setOperacion(PanelBoardModel.OPERACION_SELECCION);
        this.panelBoard.modelo.clearSelection();
    }

    /**
     * Updates only the foreground swatch's look. The model's text colour is not changed here.
     */
    public void setForegroundColorsStatic(Color color) {
        this.labelForegroundColorText.setBackground(color);
        this.labelForegroundColorText.setOpaque(true);
        this.labelForegroundColorText.repaint();
    }

    /**
     * Updates only the background swatch's look. The model's text colour is not changed here.
     */
    public void setBackgroundColorsStatic(Color color) {
        this.labelBackgroundColorText.setBackground(color);
        this.labelBackgroundColorText.setOpaque(true);
        this.labelBackgroundColorText.repaint();
    }

    public void loadPictogram() {

    }

    /**
     * The name set here is the key the shared listener switches on. The tooltip text goes through
     * Shared.getMessage, and adding the button to lbuttons is what gets it wired to the listener.
     */
    private FlatButton createFlatButton(List<AbstractButton> lbuttons, String name, String icon, String text) {
        FlatButton button = new FlatButton("");
        button.setName(name);
        button.setIcon(Resources.getResourceURL(icon));
        button.setToolTipText(Shared.getMessage(text));
        lbuttons.add(button);
        return button;
    }

    /**
     * Same as createFlatButton but returns a toggle button, so it can show a selected state and
     * join the ButtonGroup.
     */
    private FlatToggleButton createFlatToggleButton(List<AbstractButton> lbuttons, String name, String icon, String text) {
        FlatToggleButton button = new FlatToggleButton("");
        button.setName(name);
        button.setIcon(Resources.getResourceURL(icon));
        button.setToolTipText(Shared.getMessage(text));
        lbuttons.add(button);
        return button;
    }

    /**
     * Fixed 12×30 size on all three size limits so the toolbar keeps the swatch narrow. It is
     * opaque so its background colour is actually painted.
     */
    private FlatPanel createLabelColor(Color color) {
        FlatPanel panel = new FlatPanel();
        panel.setMaximumSize(new Dimension(12, 30));
        panel.setPreferredSize(new Dimension(12, 30));
        panel.setMinimumSize(new Dimension(12, 30));
        panel.setOpaque(true);
        panel.setBackground(color);
        return panel;
    }
}
