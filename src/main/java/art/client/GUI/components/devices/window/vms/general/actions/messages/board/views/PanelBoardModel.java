/*
 * Turns mouse and key events from a board panel into edits on a BoardDocument's object list,
 * keeping the active tool (operacion), the selection, the object being edited (currentObject) and
 * undo/redo snapshots. It has two modes, chosen by whether vmsGeneralInformation.dgt is set. When
 * dgt is set, the user only edits the fixed BoardStaticText and BoardStaticPictogram objects
 * already in the document. Otherwise the user draws free shapes, arrows, images and BoardText
 * objects. Mouse coordinates are divided by dx and dy to get board positions. Most edits end with
 * panelBoard.repaint(), and mouse release, clearing and deleting also call checkpoint() to record
 * a snapshot.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board.views;

import art.client.GUI.components.devices.window.vms.general.actions.messages.board.PanelVmsEditorBoard;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.vms.pictogramlibrary.PanelVmsPictograms;
import art.client.GUI.components.window.vms.pictogramlibrary.PanelVmsPictogramsListener;
import art.client.GUI.components.window.vms.pictogramlibrary.WindowVmsPictogramLibrary;
import art.library.gui.FlatGUI;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;
import art.library.model.devices.vms.general.information.VmsGeneralInformationLine;
import art.library.model.transactions.vms.macro.VmsMacro;
import art.library.utils.ArticImages;
import art.library.vmsboard.BoardArrow;
import art.library.vmsboard.BoardDocument;
import art.library.vmsboard.BoardObject;
import art.library.vmsboard.BoardStaticPictogram;
import art.library.vmsboard.BoardStaticText;
import art.library.vmsboard.BoardText;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one board panel and one message. All fields other than the guide colours and
 * the copy buffer belong to that instance.
 */
public class PanelBoardModel {
	
	// operaciones pintar
	public static final int OPERACION_NINGUNA=0;
	/**
	 * Tool codes are stored in operacion and compared in switch statements, so they only need to
	 * be distinct. The three horizontal-text codes are three-digit values, and each maps to its
	 * own alignment in mousePressed.
	 */
	public static final int OPERACION_SELECCION=1;
	public static final int OPERACION_MOVER=2;
	public static final int OPERACION_PINCEL_PUNTO=11;
	public static final int OPERACION_PINCEL_LINEA=12;
	public static final int OPERACION_PINCEL_CURVA2D=13;
	public static final int OPERACION_PINCEL_CURVA3D=14;
	public static final int OPERACION_PINCEL_RECTANGULO=15;
	public static final int OPERACION_PINCEL_CIRCULO=16;
	public static final int OPERACION_PINCEL_IMAGEN=17;
	public static final int OPERACION_PINCEL_TEXTO_HORIZONTAL_IZQUIERDA=181;
	public static final int OPERACION_PINCEL_TEXTO_HORIZONTAL_DERECHA=182;
	public static final int OPERACION_PINCEL_TEXTO_HORIZONTAL_CENTRO=183;
	public static final int OPERACION_PINCEL_TEXTO_VERTICAL=19;
	public static final int OPERACION_PINCEL_ARROW1=41;
	public static final int OPERACION_PINCEL_ARROW2=42;
	public static final int OPERACION_PINCEL_ARROW3=43;
	public static final int OPERACION_PEGAR=20;
	public static final int OPERACION_RELLENAR=21;
	public static final int OPERACION_PINTAR_CORTAR=25;
	public static final int OPERACION_RELLENAR_LIENZO=26;
	public static final int OPERACION_PINTAR_SELECCIONAR=29;
	public static final int OPERACION_PINTAR_COPIAR=30;
	public static final int OPERACION_PINTAR_PEGAR=31;
	
	/**
	 * This buffer is static, so every model instance shares it. copiar appends to it and pegar
	 * empties it into the current document.
	 */
	public static List<Object> copiados=new ArrayList<Object>();
	public int pixelsPorPunto=1;
	public float thickness=1.0f;
	public BufferedImage imagen=null;
	/**
	 * These defaults match the colours that clearSTATIC restores. setTextForegroundColor and
	 * setTextBackgroundColor push both values onto the current static text.
	 */
	public Color textForegroundColor=Color.yellow;
	public Color textBackgroundColor=Color.black;
	public Color color=Color.white;
	private Font font=new Font("Arial",Font.PLAIN,12);
	public BufferedImage imagencopiada=null;
	/**
	 * The arrow tools overwrite this value on each press. changeFormat copies it onto any selected
	 * arrows.
	 */
	public byte arrowType=1;
	/**
	 * Undo stack of serialized snapshots, oldest first, capped at 50 by checkpoint. Its last
	 * element equals the state that was last checkpointed.
	 */
	private List<BoardDocument> documentVersions=new ArrayList<BoardDocument>();
	/**
	 * Redo stack; element 0 is the snapshot that undo removed most recently. Any new distinct
	 * checkpoint clears it.
	 */
	private List<BoardDocument> documentPostVersions=new ArrayList<BoardDocument>();
	/**
	 * These guide colours are static and each constructor overwrites them from the look design, so
	 * the last model built sets them for all instances.
	 */
	public static Color mainColorGuides=Color.BLUE.brighter();
	public static Color secondaryColorGuides=Color.yellow;
	
	public int operacion=OPERACION_SELECCION;
	public boolean verGuias=true;
	public BoardObject currentObject=null;
	public BufferedImage imagenFondoAnterior;
	public boolean verResultado=false;
	public float verResultadoEscala=1.0f;
	/**
	 * Spacing handed to BoardDocument.createText. leadingv is also added below a text's bounds
	 * when Enter starts a new line of text.
	 */
	public int leadingh=0;
	public int leadingv=0;
	
	/**
	 * Board position of the last mouse move. The image tool places images here and rellenar fills
	 * at this point, not at the press point.
	 */
	protected int posx=0;
	protected int posy=0;
	/**
	 * Scale factors from panel pixels to board units. They start at 0 and this class never assigns
	 * them, so they must be set before mouse events arrive. For example, with dx=4 a mouse x of 37
	 * gives board x 9.
	 */
	protected double dx=0;
	protected double dy=0;

	/**
	 * Press anchor (x0,y0) and current drag point (x1,y1) in board units. Shape tools and the
	 * rubber-band selection read them, and several methods reset them to zero.
	 */
	protected int x0=0;
	protected int y0=0;
	protected int x1=0;
	protected int y1=0;

	private int mousex=0;
	private int mousey=0;
	/**
	 * setOperacion stores the previous tool code here.
	 */
	private int lastOperation=OPERACION_SELECCION;
	private PanelBoard panelBoard;
	/**
	 * Board position of the latest press or drag step, plus the one before it. Their difference is
	 * the per-step delta that mouseDragged passes to mover.
	 */
	private int pressx=0;
	private int pressy=0;
	private int pressx_anterior=-1;
	private int pressy_anterior=-1;
	
	public PanelVmsEditorBoard panelVmsEditorBoard=null;
	public VmsGeneralInformation vmsGeneralInformation=null;
	public VmsGeneralCommandsMessage vmsGeneralCommandsMessage=null;
	public BoardDocument document=null;
	
	public PanelBoardModel(VmsGeneralInformation vmsGeneralInformation,VmsGeneralCommandsMessage vmsGeneralCommandsMessage,PanelVmsEditorBoard panelVmsEditorBoard,PanelBoard panelPizarra) {
		super();
		this.vmsGeneralInformation=vmsGeneralInformation;
		this.vmsGeneralCommandsMessage=vmsGeneralCommandsMessage;
		// The model keeps the message's own document reference, so edits show through the message.
		// After undo or redo, however, this.document points at a different object.
		this.document=vmsGeneralCommandsMessage.document;
		this.panelVmsEditorBoard=panelVmsEditorBoard;
		this.panelBoard=panelPizarra;
		mainColorGuides=FlatGUI.lookDesign.getColor("button.color.selected.foreground");
		secondaryColorGuides=FlatGUI.lookDesign.getColor("button.color.disabled.background");
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}
	
	/**
	 * Attaches the macro's identifier to every selected object, including currentObject, and
	 * deselects each one. A null macro writes an empty identifier instead and leaves the selection
	 * as it was.
	 */
	public void asignarMacro(VmsMacro macro) {
		List<BoardObject> lobject=this.getSeleccionados();
		for (BoardObject obj:lobject) {
			if (macro!=null) {
				obj.macroIdentifier=macro.identifier;
				obj.setSelected(false);
			} else {
				obj.macroIdentifier="";
			}
		}
	}
	
	/**
	 * Records the cursor position in board units. With the image tool, the first move after
	 * loadPictogram creates the image object at the cursor and clears imagen. Later moves just
	 * relocate currentObject. Any exception is swallowed, for example when currentObject is null.
	 */
	public void setPosicionMouse(MouseEvent evt) {
		mousex=evt.getX();
		mousey=evt.getY();
		posx=(int)(mousex/dx);
		posy=(int)(mousey/dy);
		switch (operacion) {
		case OPERACION_PINCEL_IMAGEN:
			try {
				if (imagen!=null) {
					this.clearSelection();
					currentObject=BoardDocument.createImage(posx,posy,imagen);
					this.document.lobject.add(currentObject);
					this.imagen=null;
					setSelected(currentObject,true);
				} else {
					this.currentObject.setLocation(posx, posy);
				}
			} catch (Exception e) {}
		break;
		}
		panelBoard.repaint();
	}
	
	/**
	 * Takes keyboard focus so the key handlers receive typing. It then sets both drag points to
	 * the press position before dispatching on the mode and the tool.
	 */
	public void mousePressed(MouseEvent evt) {
		panelBoard.requestFocus();
		pressx_anterior=pressx;
		pressy_anterior=pressy;
		mousex=evt.getX();
		mousey=evt.getY();
		pressx=(int)(mousex/dx);
		pressy=(int)(mousey/dy);
		x0=pressx;
		y0=pressy;
		x1=pressx;
		y1=pressy;
		// dgt mode: clears the selection, then hit-tests the objects in list order. The first
		// object under the cursor becomes currentObject. Static text loads its colours into the
		// editor, and a static pictogram opens the pictogram library. This branch always returns,
		// so drawing tools never act in this mode.
		if (vmsGeneralInformation.dgt!=null) {
			try {
				clearSelection();
				// buscamos el objeto pizarra que esta bajo el cursor
				for (int i=0;i<document.lobject.size();i++) {
					BoardObject objectPizarra=document.lobject.get(i);
					if (objectPizarra.isSelected(pressx,pressy)) {
						objectPizarra.setSelected(pressx,pressy,true);
						currentObject=objectPizarra;
						if (this.currentObject instanceof BoardStaticText) {
							BoardStaticText text=(BoardStaticText)currentObject;
							panelVmsEditorBoard.setForegroundColorsStatic(new Color(text.foregroundColor));
							panelVmsEditorBoard.setBackgroundColorsStatic(new Color(text.backgroundColor));
							text.setSelected(pressx, pressy, false);
						} else if (this.currentObject instanceof BoardStaticPictogram) {
							selectPictogramSTATIC();							
						}
						return;
					}
				}
			} catch (Exception e) {}
			// No object was hit, so nothing is current and later key events reach no static text.
			this.currentObject=null;
			return;
		}
		// eliminamos los textos vacios
		this.eliminarBoardTextVacios();
		this.currentObject=null;
		// A pending image forces the image case, which returns to the selection tool. Placement
		// itself happens in setPosicionMouse.
		if (this.imagen!=null) {
			this.operacion=OPERACION_PINCEL_IMAGEN;
		}
		switch (operacion) {
		case OPERACION_PINCEL_IMAGEN:
			operacion=OPERACION_SELECCION;
		break;
		// Each arrow tool fixes its own arrowType before creating the arrow at the press point.
		// mouseDragged then stretches the arrow to the cursor.
		case OPERACION_PINCEL_ARROW1:
			clearSelection();
			arrowType=1;
			currentObject=BoardDocument.createArrow(arrowType,pressx,pressy,color,thickness);
			document.lobject.add(currentObject);
			setSelected(currentObject,true);
		break;
		case OPERACION_PINCEL_ARROW2:
			clearSelection();
			arrowType=2;
			currentObject=BoardDocument.createArrow(arrowType,pressx,pressy,color,thickness);
			document.lobject.add(currentObject);
			setSelected(currentObject,true);
		break;
		case OPERACION_PINCEL_ARROW3:
			clearSelection();
			arrowType=3;
			currentObject=BoardDocument.createArrow(arrowType,pressx,pressy,color,thickness);
			document.lobject.add(currentObject);
		break;
		// Shift toggles whatever lies under the cursor and keeps the rest of the selection. A
		// plain press clears the selection first. Control leaves the selection untouched, so a
		// control-drag moves the whole current selection.
		case OPERACION_SELECCION:
			if (evt.isShiftDown()) {
				setSelected(pressx,pressy);
			} else {
				if (!evt.isControlDown()) {
					this.clearSelection();
					setSelected(pressx,pressy);
				}
			}
		break;
		case OPERACION_PINCEL_RECTANGULO:
			clearSelection();
			currentObject=BoardDocument.createRectangle(pressx,pressy,color,thickness);
			document.lobject.add(currentObject);
			setSelected(currentObject,true);
		break;
		case OPERACION_PINCEL_CIRCULO:
			clearSelection();
			currentObject=BoardDocument.createCircle(pressx,pressy,color,thickness);
			document.lobject.add(currentObject);
			setSelected(currentObject,true);
		break;
		case OPERACION_PINCEL_LINEA:
			clearSelection();
			currentObject=BoardDocument.createLine(pressx,pressy,color,thickness);
			document.lobject.add(currentObject);
			setSelected(currentObject,true);
		break;
		// A new text becomes currentObject without being marked selected. getSeleccionados still
		// includes it through currentObject, so the key handlers send typing to it.
		case OPERACION_PINCEL_TEXTO_HORIZONTAL_IZQUIERDA:
			clearSelection();
			// alineacion izquierda
			currentObject=BoardDocument.createText(pressx,pressy,color,font,true,leadingh,leadingv,2);
			document.lobject.add(currentObject);
		break;
		case OPERACION_PINCEL_TEXTO_HORIZONTAL_DERECHA:
			clearSelection();
			// alineacion derecha
			currentObject=BoardDocument.createText(pressx,pressy,color,font,true,leadingh,leadingv,4);
			document.lobject.add(currentObject);
		break;
		case OPERACION_PINCEL_TEXTO_HORIZONTAL_CENTRO:
			clearSelection();
			// alineacion centrada
			currentObject=BoardDocument.createText(pressx,pressy,color,font,true,leadingh,leadingv,0);
			document.lobject.add(currentObject);
		break;
		// Fills the selected objects at posx/posy, the last mouse-move position.
		case OPERACION_RELLENAR:
			rellenar();
		break;
		}
		panelBoard.repaint();
	}
	
	/**
	 * Forwards the click to the current text so it can place its caret: BoardStaticText in dgt
	 * mode, BoardText otherwise. A failed cast or a null object is ignored.
	 */
	public void mouseClicked(MouseEvent evt) {
		if (vmsGeneralInformation.dgt!=null) {
			try {
				BoardStaticText textoPizarra=(BoardStaticText)currentObject;
				textoPizarra.dispatchEvent(evt);
			} catch (Exception e) {}
		} else {
			try {
				BoardText textoPizarra=(BoardText)currentObject;
				textoPizarra.dispatchEvent(evt);
			} catch (Exception e) {}
		}
	}

	
	/**
	 * dgt mode: a drag on the current static text selects its characters up to the cursor's board
	 * x. The method then returns. If currentObject is not static text, selectTextSTATIC returns
	 * false and normal drag handling runs.
	 */
	public void mouseDragged(MouseEvent evt) {
		if (vmsGeneralInformation.dgt!=null) {
			if (selectTextSTATIC((float)(evt.getX()/dx))) {
				return;
			}
		}
		// Per-step delta: a press at x=10 followed by a drag event at x=13 gives a delta of 3, and
		// the next event measures from 13.
		pressx_anterior=pressx;
		pressy_anterior=pressy;
		mousex=evt.getX();
		mousey=evt.getY();
		pressx=(int)(mousex/dx);
		pressy=(int)(mousey/dy);
		x1=pressx;
		y1=pressy;
		switch (operacion) {
		case PanelBoardModel.OPERACION_PEGAR:
		case PanelBoardModel.OPERACION_SELECCION:
			if (evt.isControlDown()) {
				this.mover(pressx,pressy,pressx-pressx_anterior,pressy-pressy_anterior,true);
				x0=0;y0=0;x1=1;y1=0;
			} else {
				if (!evt.isShiftDown()) {
					this.mover(pressx,pressy,pressx-pressx_anterior,pressy-pressy_anterior,false);
				}
			}
		break;
		case PanelBoardModel.OPERACION_MOVER:
			this.mover(pressx,pressy,pressx-pressx_anterior,pressy-pressy_anterior,true);
		break;
		case OPERACION_PINCEL_LINEA:
		case OPERACION_PINCEL_ARROW1:
		case OPERACION_PINCEL_ARROW2:
		case OPERACION_PINCEL_ARROW3:
			// Lines and arrows run from the fixed press point to the current cursor, so dragging
			// back past the start reverses their direction.
			currentObject.modify(x0,y0,x1,y1);
		break;
		case OPERACION_PINCEL_RECTANGULO:
		case OPERACION_PINCEL_CIRCULO:
			// Rectangles and circles get normalized corners. For example, a press at (10,8)
			// dragged to (4,12) calls modify(4,8,10,12).
			currentObject.modify(Math.min(x0,x1),Math.min(y0,y1),Math.max(x0,x1),Math.max(y0,y1));
		break;
		case OPERACION_PINCEL_IMAGEN:
			currentObject.move(pressx,pressy,pressx-pressx_anterior,pressy-pressy_anterior,false);
		break;
		}
		panelBoard.repaint();
	}

	/**
	 * With the selection tool, release selects every object inside the rubber band. Control
	 * returns early, so after a control-drag move nothing is reselected and no snapshot is taken.
	 */
	public void mouseReleased(MouseEvent evt) {
		switch (operacion) {
		case PanelBoardModel.OPERACION_SELECCION:
			if (evt.isControlDown()) {
				return;
			}
			// Example: press (12,5), release (3,9) gives Rectangle(3,5,9,4).
			int posx0=Math.min(x0,x1);
			int posy0=Math.min(y0,y1);
			int posx1=Math.max(x0,x1);
			int posy1=Math.max(y0,y1);
			setSelected(new Rectangle(posx0,posy0,posx1-posx0,posy1-posy0));
		break;
		}
	
		panelBoard.repaint();
		// A snapshot is taken on every release. checkpoint skips it when nothing changed, so plain
		// clicks do not fill the undo stack.
		checkpoint();
	}
	
	/**
	 * Deep-copies the document through Serialization so later edits cannot change the snapshot. A
	 * copy equal to the newest snapshot is dropped. Serialization failures are swallowed, and no
	 * snapshot is recorded.
	 */
	public void checkpoint() {
		try {
			BoardDocument ncv=(BoardDocument)Serialization.clone(this.document);
			BoardDocument cv=null;
			if (documentVersions.size()>0) {
				cv=documentVersions.get(documentVersions.size()-1);
			}
			if (!Serialization.equals(ncv,cv)) { // para que no se introduzcan instantaneas iguales
				documentPostVersions.clear(); // cuando hay un nuevo cambio se pierden las instantaneas posteriores
				documentVersions.add(ncv);
				// Keeps at most 50 snapshots: adding the 51st removes the oldest.
				if (documentVersions.size()>50) {
					documentVersions.remove(0);
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * The top snapshot matches the current state, so undo moves it onto the redo stack and
	 * restores a clone of the one below it. The clone keeps later edits from changing the stored
	 * snapshot. An empty stack throws inside the try and changes nothing.
	 */
	public void undo() {
		try {
			BoardDocument cv=documentVersions.get(documentVersions.size()-1);
			documentVersions.remove(cv);
			documentPostVersions.add(0,cv);
			this.document=(BoardDocument)Serialization.clone(documentVersions.get(documentVersions.size()-1));
		} catch (Exception e) {}
	
	}
	
	/**
	 * Moves the front redo snapshot back onto the undo stack and makes it the document. An empty
	 * redo stack throws inside the try and changes nothing.
	 */
	public void redo() {
		try {
			BoardDocument cv=documentPostVersions.get(0);
			documentPostVersions.remove(cv);
			documentVersions.add(cv);
			this.document=cv;
		} catch (Exception e) {}
	}
	
	/**
	 * Appends copies of the selection to the shared buffer without clearing it first. Copying
	 * twice before a paste therefore pastes both sets.
	 */
	public void copiar() {
		try {
			List<BoardObject> lobject=this.getSeleccionados();
			for (int i=0;i<lobject.size();i++) {
				BoardObject object=lobject.get(i);
				copiados.add(object.copy());
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Adds the buffered copies to this document, marks them selected and empties the buffer, so a
	 * second paste adds nothing. PEGAR then lets a plain drag move the pasted objects, as the
	 * selection tool does.
	 */
	public void pegar() {
		try {
			clearSelection();
			for (int i=0;i<copiados.size();i++) {
				BoardObject object=(BoardObject)copiados.get(i);
				this.document.lobject.add(object);
				object.setSelected(true);
			}
			copiados.clear();
		} catch (Exception e) {}
		operacion=OPERACION_PEGAR;
	}
	
	public void rellenar() {
		try {
			for (int i=0;i<this.document.lobject.size();i++) {
				BoardObject object=this.document.lobject.get(i);
				if (object.isSelected()) {
					object.fill(posx,posy,this.color);
				}
			}
		} catch (Exception e) {}
	}
	
		
	/**
	 * Static layouts keep their objects and only blank their contents. A free layout loses all
	 * objects. A snapshot follows so the clear can be undone.
	 */
	public void nuevo() {
		this.eliminarBoardTextVacios();
		try {
			if (this.vmsGeneralInformation.isStatic()) {
				clearSTATIC();
			} else {
				this.document.lobject.clear();
			}
		} catch (Exception e) {}
		panelBoard.repaint();
		checkpoint();
	}
	
	public void seleccion() {
		operacion=OPERACION_SELECCION;
		panelBoard.showSquareCursor=false;
		x0=0;y0=0;x1=0;y1=0;
	}
	
	public void move() {
		operacion=OPERACION_MOVER;
		panelBoard.showSquareCursor=false;
	}

	/**
	 * Applies the current colour, thickness and font to every selected object, and the current
	 * arrowType to selected arrows.
	 */
	public void changeFormat() {
		try {
			List<BoardObject> lobject=this.getSeleccionados();
			for (int i=0;i<lobject.size();i++) {
				BoardObject object=lobject.get(i);
				object.changeFormat(color,thickness,font);
				if (object instanceof BoardArrow) {
					((BoardArrow)object).type=arrowType;
				}
			}
		} catch (Exception e) {}
		panelBoard.repaint();
	}
	
	
	/**
	 * Applies the model's font to each selected BoardText. Other object types are skipped.
	 */
	public void refreshBoardText() {
		List<BoardObject> lobject=this.getSeleccionados();
		for (int i=0;i<lobject.size();i++) {
			BoardObject object=lobject.get(i);
			if (object instanceof BoardText) {
				BoardText textoPizarra=(BoardText)object;
				textoPizarra.setFuente(font);
				panelBoard.repaint();
			}
		}
		panelBoard.repaint();
	}

	/**
	 * Passes the size change d to each selected BoardText. Non-text objects are left alone.
	 */
	public void nuevoTamanoFuente(int d) {
		try {
			List<BoardObject> lobject=this.getSeleccionados();
			for (int i=0;i<lobject.size();i++) {
				BoardObject object=lobject.get(i);
				if (object instanceof BoardText) {
					BoardText textoPizarra=(BoardText)object;
					textoPizarra.nuevoTamanoFuente(d);
					panelBoard.repaint();
				}
			}
		} catch (Exception e) {}
		panelBoard.repaint();
	}
	
	/**
	 * Static layouts are blanked in place rather than shrunk. Otherwise currentObject and every
	 * selected object leave the list. Empty texts are then purged and a snapshot is recorded.
	 */
	public void eliminarSeleccionados() {
		try {
			if (this.vmsGeneralInformation.isStatic()) {
				clearSTATIC();
			} else {
				this.document.lobject.remove(currentObject);
				List<BoardObject> lobject=this.getSeleccionados();
				for (int i=0;i<lobject.size();i++) {
					BoardObject object=lobject.get(i);
					this.document.lobject.remove(object);
				}
			}
		} catch (Exception e) {}
		clearSelection();
		eliminarBoardTextVacios();
		checkpoint();
		panelBoard.repaint();
	}

	/**
	 * Moves each selected object to the end of the list. Because getSeleccionados returns objects
	 * from the end of the list backwards, their relative order flips: [A,B,C] with A and C
	 * selected becomes [B,C,A].
	 */
	public void delante() {
		try {
			List<BoardObject> lobject=this.getSeleccionados();
			for (int i=0;i<lobject.size();i++) {
				BoardObject object=lobject.get(i);
				this.document.lobject.remove(object);
				this.document.lobject.add(object);
			}
		} catch (Exception e) {}
		panelBoard.repaint();
	}

	/**
	 * Moves each selected object to the start of the list while keeping their relative order:
	 * [A,B,C] with A and C selected becomes [A,C,B].
	 */
	public void detras() {
		try {
			List<BoardObject> lobject=this.getSeleccionados();
			for (int i=0;i<lobject.size();i++) {
				BoardObject object=lobject.get(i);
				this.document.lobject.remove(object);
				this.document.lobject.add(0,object);
			}
		} catch (Exception e) {}
		panelBoard.repaint();
	}
	
	/**
	 * keyTyped reads this saved code because AWT typed events carry no key code.
	 */
	int keycode=0;
	public void keyPressed(KeyEvent evt) {
		keycode=evt.getKeyCode();
		// The modifiers must equal Ctrl exactly, so Ctrl+Shift+Z does not undo.
		if (evt.getKeyCode()==KeyEvent.VK_Z && evt.getModifiers()==KeyEvent.CTRL_MASK) {
			this.undo();
			return;
		} 
		if (evt.getKeyCode()==KeyEvent.VK_Y && evt.getModifiers()==KeyEvent.CTRL_MASK) {
			this.redo();
			return;
		} 
		if (evt.getKeyCode()==KeyEvent.VK_S && evt.getModifiers()==KeyEvent.CTRL_MASK) {
			this.checkpoint();
			return;
		} 
		
		// dgt mode: Up and Down move to the previous or next line's text. Every other key is
		// forwarded to the current static text. Because this branch returns, Escape, Delete and
		// the Ctrl shortcuts below never run in this mode.
		if (vmsGeneralInformation.dgt!=null) {
			if (keycode==KeyEvent.VK_UP) {
				if (jumpLineSTATIC(-1,false)) {
					return;
				}
			} else if (keycode==KeyEvent.VK_DOWN) {
				if (jumpLineSTATIC(1,false)) {
					return;
				}
			}
			try {
				BoardStaticText textoPizarra=(BoardStaticText)currentObject;
				textoPizarra.dispatchEvent(evt);			
			} catch (Exception ex) {}		
			panelBoard.repaint();
			return;
		}
		
		// Escape hands control to the editor's single-selection handling and records a snapshot.
		if (keycode==KeyEvent.VK_ESCAPE) {
			this.panelVmsEditorBoard.singleSelectionOperation();
			this.checkpoint();
			return;
		}
		// When the only selected object is a text, Delete with the caret at the end removes the
		// whole text object. Anywhere else in the text, Delete is forwarded so it removes one
		// character. With any other selection, Delete removes every selected object.
		if (evt.getKeyCode()==KeyEvent.VK_DELETE) {
			if (getSeleccionados().size()==1 && getSeleccionados().get(0) instanceof BoardText) {
				BoardText textoPizarra=(BoardText)getSeleccionados().get(0);
				boolean isEnd=textoPizarra.getCaretPosition()==textoPizarra.getText().length(); 
				if (isEnd) {
					this.eliminarSeleccionados();
				} else {
					textoPizarra.dispatchEvent(evt);
				}
				return;
			} 
			this.eliminarSeleccionados();
		} 
		if (evt.getKeyCode()==KeyEvent.VK_C  && evt.getModifiers()==KeyEvent.CTRL_MASK) {
			this.copiar();
			return;
		} 
		if (evt.getKeyCode()==KeyEvent.VK_V && evt.getModifiers()==KeyEvent.CTRL_MASK) {
			this.pegar();
			return;
		} 
		if (evt.getKeyCode()==KeyEvent.VK_F && evt.getModifiers()==KeyEvent.CTRL_MASK) {
			this.changeFormat();
			return;
		} 
		if (evt.getKeyCode()==KeyEvent.VK_U && evt.getModifiers()==KeyEvent.CTRL_MASK) {
			this.delante();
			return;
		} 
		if (evt.getKeyCode()==KeyEvent.VK_D && evt.getModifiers()==KeyEvent.CTRL_MASK) {
			this.detras();
			return;
		} 
		// Keys go to currentObject when it is a BoardText. If there is no current object, they go
		// to the selection only when exactly one object is selected and it is text.
		try {
			if (currentObject!=null) {
				if (currentObject instanceof BoardText) {
					BoardText textoPizarra=(BoardText)currentObject;
					textoPizarra.dispatchEvent(evt);
				}
			} else if (this.getSeleccionados().size()==1) {
				for (Object oobject:this.getSeleccionados()) {
					BoardObject object=(BoardObject)oobject;
					if (object instanceof BoardText) {
						BoardText textoPizarra=(BoardText)object;
						textoPizarra.dispatchEvent(evt);
					}
				}
			}
		} catch (Exception ex) {}		
		panelBoard.repaint();
	}
	
	/**
	 * In dgt mode, Enter jumps to the next line with the caret at its end and records a snapshot.
	 * Other typed characters go to the current static text. When the cast fails, the exception
	 * skips to the free-text handling below.
	 */
	public void keyTyped(KeyEvent evt) {
		try {
			if (keycode==KeyEvent.VK_ENTER) {
				if (this.jumpLineSTATIC(1,true)) {
					checkpoint();
					return;
				}
			}
			BoardStaticText textoPizarra=(BoardStaticText)currentObject;
			textoPizarra.dispatchEvent(evt);			
			panelBoard.repaint();
		} catch (Exception e) {}
		try {
			// Enter on a free text starts a new text just below it with the same alignment.
			// Example: bounds minX 10, maxX 50, maxY 20 and leadingv 2 give (10,22) for left,
			// (50,22) for right and (30,22) for centred.
			if (keycode==KeyEvent.VK_ENTER) {
				try {
					BoardText textoPizarra=(BoardText)currentObject;
					if (textoPizarra==null) {
						if (getSeleccionados().size()==1) {
							textoPizarra=(BoardText)getSeleccionados().get(0);
						}
					}
					Rectangle2D bounds=textoPizarra.getBounds();
					int pressx=(int)bounds.getMinX();
					int pressy=(int)bounds.getMaxY()+leadingv;
					// 4: alineacion derecha, 0: alineacion centrada
					if (textoPizarra.getAlignment()==4) {
						pressx=(int)bounds.getMaxX();
					} else if (textoPizarra.getAlignment()==0) {
						pressx=(int)(bounds.getMinX()+bounds.getWidth()/2);
					}
					currentObject=BoardDocument.createText(pressx,pressy,color,font,true,leadingh,leadingv,textoPizarra.getAlignment());
					this.document.lobject.add(currentObject);
					checkpoint();
					return;
				} catch (Exception ex) {}
			}
			// Same forwarding rule as keyPressed: the current text first, otherwise a lone
			// selected text.
			if (currentObject!=null) {
				if (currentObject instanceof BoardText) {
					BoardText textoPizarra=(BoardText)currentObject;
					textoPizarra.dispatchEvent(evt);
				}
			} else if (this.getSeleccionados().size()==1) {
				for (Object oobject:this.getSeleccionados()) {
					BoardObject object=(BoardObject)oobject;
					if (object instanceof BoardText) {
						BoardText textoPizarra=(BoardText)object;
						textoPizarra.dispatchEvent(evt);
					}
				}
			}
		} catch (Exception ex) {}		
		panelBoard.repaint();
	}
	
	/**
	 * Forwards key releases to the current static text, then to the current or lone selected free
	 * text. A failed cast only skips that step.
	 */
	public void keyReleased(KeyEvent evt) {
		try {
			BoardStaticText textoPizarra=(BoardStaticText)currentObject;
			textoPizarra.dispatchEvent(evt);
		} catch (Exception e) {}
		try {
			if (currentObject!=null) {
				if (currentObject instanceof BoardText) {
					BoardText textoPizarra=(BoardText)currentObject;
					textoPizarra.dispatchEvent(evt);	
				}
			} else if (this.getSeleccionados().size()==1) {
				for (Object oobject:this.getSeleccionados()) {
					BoardObject object=(BoardObject)oobject;
					if (object instanceof BoardText) {
						BoardText textoPizarra=(BoardText)object;
						textoPizarra.dispatchEvent(evt);
					}
				}
			}
		} catch (Exception ex) {}		
	}
	
	/**
	 * dgt mode centres every static text in the document, whether selected or not. Otherwise the
	 * selected texts are centred within their combined bounds, keeping each text's y. For example,
	 * union bounds 10..50 place each text at x=30. obtenerBoundsTexto returns null when no text is
	 * selected, and the resulting exception leaves everything in place.
	 */
	public void justificarTextoCentro() {
		if (vmsGeneralInformation.dgt!=null) {
			try {
				for (BoardObject object:document.lobject) {
					if (object instanceof BoardStaticText) {
						((BoardStaticText)object).setAlingment(0);
					}
				}
			} catch (Exception e) {}
			return;
		}
		try {
			MyBounds bounds=obtenerBoundsTexto();
			List<BoardObject> lobject=this.getSeleccionados();
			for (int i=0;i<lobject.size();i++) {
				BoardObject objectPizarra=lobject.get(i);
				if (objectPizarra instanceof BoardText) {
					BoardText textoPizarra=(BoardText)lobject.get(i);
					double antminx=textoPizarra.getBounds().getMinX();
					double antmaxx=textoPizarra.getBounds().getMaxX();
					double middlex=bounds.x1+((bounds.x2-bounds.x1)/2);
					textoPizarra.posicionar((int)middlex,(int)objectPizarra.getBounds().getY());
					textoPizarra.alignment=0;
				}
			}
		} catch (Exception e) {}
		panelBoard.repaint();
	}
	
	/**
	 * Same as the centred case, but each selected text moves to the left edge of the combined
	 * bounds with alignment 2. In dgt mode every static text gets alignment 2.
	 */
	public void justificarTextoIzquierda() {
		if (vmsGeneralInformation.dgt!=null) {
			try {
				for (BoardObject object:document.lobject) {
					if (object instanceof BoardStaticText) {
						((BoardStaticText)object).setAlingment(2);
					}
				}
			} catch (Exception e) {}
			return;
		}
		try {
			MyBounds bounds=obtenerBoundsTexto();
			List<BoardObject> lobject=this.getSeleccionados();
			for (int i=0;i<lobject.size();i++) {
				BoardObject objectPizarra=lobject.get(i);
				if (objectPizarra instanceof BoardText) {
					BoardText textoPizarra=(BoardText)lobject.get(i);
					double antminx=textoPizarra.getBounds().getMinX();
					double antmaxx=textoPizarra.getBounds().getMaxX();
					double newx=bounds.x1;
					textoPizarra.posicionar((int)newx,(int)objectPizarra.getBounds().getY());
					textoPizarra.alignment=2;
				}
			}
		} catch (Exception e) {}
		panelBoard.repaint();
	}

	/**
	 * Same as the centred case, but each selected text moves to the right edge of the combined
	 * bounds with alignment 4. In dgt mode every static text gets alignment 4.
	 */
	public void justificarTextoDerecha() {
		if (vmsGeneralInformation.dgt!=null) {
			try {
				for (BoardObject object:document.lobject) {
					if (object instanceof BoardStaticText) {
						((BoardStaticText)object).setAlingment(4);
					}
				}
			} catch (Exception e) {}
			return;
		}
		try {
			MyBounds bounds=obtenerBoundsTexto();
			List<BoardObject> lobject=this.getSeleccionados();
			for (int i=0;i<lobject.size();i++) {
				BoardObject objectPizarra=lobject.get(i);
				if (objectPizarra instanceof BoardText) {
					BoardText textoPizarra=(BoardText)lobject.get(i);
					double antminx=textoPizarra.getBounds().getMinX();
					double antmaxx=textoPizarra.getBounds().getMaxX();
					double newx=bounds.x2;
					textoPizarra.posicionar((int)newx,(int)objectPizarra.getBounds().getY());
					textoPizarra.alignment=4;
				}
			}
		} catch (Exception e) {}
		panelBoard.repaint();
	}
	
	/**
	 * Switching tools always clears the selection first. Drawing tools show the square cursor and
	 * the select, fill, paste and text tools hide it. Any other code leaves the cursor setting
	 * unchanged.
	 */
	public void setOperacion(int n) {
		clearSelection();
		lastOperation=this.operacion;
		this.operacion=n;
		switch (operacion) {
		case OPERACION_SELECCION:
		case OPERACION_RELLENAR:
		case OPERACION_RELLENAR_LIENZO:
		case OPERACION_PINTAR_PEGAR:
		case OPERACION_PINCEL_TEXTO_HORIZONTAL_IZQUIERDA:
		case OPERACION_PINCEL_TEXTO_HORIZONTAL_DERECHA:
		case OPERACION_PINCEL_TEXTO_HORIZONTAL_CENTRO:
			panelBoard.showSquareCursor=false;
			break;
		case OPERACION_PINCEL_PUNTO:
		case OPERACION_PINCEL_LINEA:
		case OPERACION_PINCEL_RECTANGULO:
		case OPERACION_PINCEL_CIRCULO:
		case OPERACION_PINCEL_IMAGEN:
		case OPERACION_PINCEL_ARROW1:
		case OPERACION_PINCEL_ARROW2:
		case OPERACION_PINCEL_ARROW3:
			panelBoard.showSquareCursor=true;
			break;
		}
		switch (operacion) {
		case OPERACION_SELECCION:
		case OPERACION_PINTAR_SELECCIONAR:
			x0=0;y0=0;x1=0;x1=0;
			break;
		}
	}

	/**
	 * Removes currentObject and any selected BoardText whose text is empty. This keeps abandoned
	 * text insertions out of the document. currentObject itself is not reset here.
	 */
	private void eliminarBoardTextVacios() {
		if (currentObject!=null && currentObject instanceof BoardText) {
			BoardText textoPizarra=(BoardText)currentObject;
			if (textoPizarra.getText().length()==0) {
				this.document.lobject.remove(textoPizarra);
			}
		}
		try {
			List<BoardObject> lobject=this.getSeleccionados();
			for (int i=0;i<lobject.size();i++) {
				BoardObject object=lobject.get(i);
				if (object instanceof BoardText) {
					BoardText textoPizarra=(BoardText)object;
					if (textoPizarra.getText().length()==0) {
						this.document.lobject.remove(textoPizarra);
					}
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Applies the same move to every selected object, then to currentObject. Exceptions from any
	 * object stop the remaining moves.
	 */
	private void mover(int x,int y,int dx,int dy,boolean todo) {
		try {
			for (BoardObject object:this.document.lobject) {
				if (object.isSelected()) {
					object.move(x,y,dx,dy,todo);
				}
			}
			if (currentObject!=null) {
				currentObject.move(x,y,dx,dy,todo);
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Gives single selection: everything else is cleared before the given object is marked.
	 */
	private void setSelected(BoardObject objectPizarra,boolean b) {
		clearSelection();
		objectPizarra.setSelected(b);
	}
	
	/**
	 * Besides deselecting all objects, this purges empty texts and repaints, so any caller that
	 * clears the selection also drops abandoned text boxes.
	 */
	public void clearSelection() {
		for (int i=0;i<this.document.lobject.size();i++) {
			BoardObject objectPizarra=this.document.lobject.get(i);
			objectPizarra.setSelected(false);
		}
		eliminarBoardTextVacios(); // al clear seleccion se eliminan los textos que no contienen caracteres
		panelBoard.repaint();
	}	
	
	/**
	 * Builds a new list, so callers can remove objects from the document while looping over it.
	 * Objects come from the end of the document list backwards. currentObject is added last even
	 * when unselected, which lets a freshly created text receive formatting and keys.
	 */
	public List<BoardObject> getSeleccionados() {
		List<BoardObject> lobject=new ArrayList<BoardObject>();
		for (int i=this.document.lobject.size()-1;i>=0;i--) {
			BoardObject objectPizarra=this.document.lobject.get(i);
			if (objectPizarra.isSelected()) {
				lobject.add(objectPizarra);
			}
		}
		if (currentObject!=null) {
			if (!lobject.contains(currentObject)) {
				lobject.add(currentObject);
			}
		}
		return lobject;
	}
	
	/**
	 * Flips the selection of every object under the point. Overlapping objects are all toggled,
	 * not only the topmost.
	 */
	private void setSelected(double x,double y) {
		for (BoardObject object:this.document.lobject) {
			if (object.isSelected(x,y)) {
				object.setSelected(!object.isSelected(),x,y);
			}
		}
	}

	/**
	 * Adds every object the rectangle matches, then resets the drag points to zero so a later
	 * rubber band starts fresh.
	 */
	private void setSelected(Rectangle2D r) {
		for (BoardObject object:this.document.lobject) {
			if (object.isSelected(r)) {
				object.setSelected(true);
			}
		}
		x0=0;y0=0;x1=0;y1=0;
	}
	
	/**
	 * Union box of the selected texts: (x1,y1) is the minimum corner and (x2,y2) the maximum.
	 */
	private class MyBounds {
		public double x1,y1,x2,y2;
		public MyBounds(double x1,double y1,double x2,double y2) {
			this.x1=x1;
			this.y1=y1;
			this.x2=x2;
			this.y2=y2;
		}
	}
	
	/**
	 * Grows one box over the bounds of every selected BoardText. Returns null when none is
	 * selected.
	 */
	private MyBounds obtenerBoundsTexto() {
		MyBounds bounds=null;
		try {
			List<BoardObject> lobject=this.getSeleccionados();
			for (int i=0;i<lobject.size();i++) {
				BoardObject objectPizarra=lobject.get(i);
				if (objectPizarra instanceof BoardText) {
					BoardText textoPizarra=(BoardText)lobject.get(i);
					if (bounds==null) {
						bounds=new MyBounds(textoPizarra.getBounds().getMinX(),textoPizarra.getBounds().getMinY(),textoPizarra.getBounds().getMaxX(),textoPizarra.getBounds().getMaxY());
					} else {
						bounds.x1=Math.min(bounds.x1,textoPizarra.getBounds().getMinX());
						bounds.y1=Math.min(bounds.y1,textoPizarra.getBounds().getMinY());
						bounds.x2=Math.max(bounds.x2,textoPizarra.getBounds().getMaxX());
						bounds.y2=Math.max(bounds.y2,textoPizarra.getBounds().getMaxY());
					}
				}
			}
		} catch (Exception e) {}
		return bounds;		
	}

	/**
	 * Queues an image for placement. The next mouse move drops it at the cursor. Static layouts
	 * ignore the call.
	 */
	public void loadPictogram(BufferedImage image) {
		if (!vmsGeneralInformation.isStatic()) {
			imagen=image;
			operacion=PanelBoardModel.OPERACION_PINCEL_IMAGEN;
		}
	}

	/**
	 * Both colours are reapplied so the current static text always shows the model's pair.
	 */
	public void setTextForegroundColor(Color color) {
		textForegroundColor=color;
		if (currentObject instanceof BoardStaticText) {
			BoardStaticText text=(BoardStaticText)currentObject;
			text.setForeground(textForegroundColor);
			text.setBackground(textBackgroundColor);
		}
	}
	
	public void setTextBackgroundColor(Color color) {
		textBackgroundColor=color;
		if (currentObject instanceof BoardStaticText) {
			BoardStaticText text=(BoardStaticText)currentObject;
			text.setForeground(textForegroundColor);
			text.setBackground(textBackgroundColor);
		}
	}

	/**
	 * Keeps every static object in the list, so the layout stays intact. Texts are emptied and
	 * reset to yellow on black, and pictograms get an empty image.
	 */
	private void clearSTATIC() {
		try {
			for (int j=0;j<this.document.lobject.size();j++) {
				if (this.document.lobject.get(j) instanceof BoardStaticText) {
					BoardStaticText text=(BoardStaticText)this.document.lobject.get(j);
					text.setText("");
					text.setForeground(Color.yellow);
					text.setBackground(Color.black);
				} else if (this.document.lobject.get(j) instanceof BoardStaticPictogram) {
					BoardStaticPictogram pictogram=(BoardStaticPictogram)this.document.lobject.get(j);
					pictogram.setImage(new byte[0]);
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Finds the line whose insets match the current text's x and y, then moves the caret to the
	 * text at the line offset by increase. Going past either end still returns true, so the key is
	 * treated as handled. When caretToEnd is true the caret is set to 9999; otherwise it keeps the
	 * same caret position. A failed cast or a null current object returns false.
	 */
	private boolean jumpLineSTATIC(int increase,boolean caretToEnd) {
		try {
			BoardStaticText selected=(BoardStaticText)currentObject;
			for (int i=0;i<vmsGeneralInformation.dgt.lline.size();i++) {
				VmsGeneralInformationLine line=vmsGeneralInformation.dgt.lline.get(i);
				if (selected.x==line.insets.x && selected.y==line.insets.y) {
					clearSelection();
					int index=i+increase;
					if (index<0) {
						return true;
					}
					if (index>=vmsGeneralInformation.dgt.lline.size()) {
						return true;
					}
					VmsGeneralInformationLine line2=vmsGeneralInformation.dgt.lline.get(index);
					for (int j=0;j<this.document.lobject.size();j++) {
						if (this.document.lobject.get(j) instanceof BoardStaticText) {
							BoardStaticText object=(BoardStaticText)this.document.lobject.get(j);
							if (object.x==line2.insets.x && object.y==line2.insets.y) {
								if (caretToEnd) {
									object.setCaretPosition(9999);
								} else {
									object.setCaretPosition(selected.getCaretPosition());
								}
								currentObject=object;
								panelBoard.repaint();
								return true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			return false;
		}		
		return false;
	}

	/**
	 * position is a board x coordinate. Returns false when currentObject is not a BoardStaticText,
	 * so the caller falls back to normal drag handling.
	 */
	private boolean selectTextSTATIC(float position) {
		try {
			BoardStaticText selected=(BoardStaticText)currentObject;
			selected.select(position);
			panelBoard.repaint();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reuses the library window if one exists and creates it otherwise. A fresh listener is
	 * attached on every call, and it writes into whatever currentObject is when the user accepts.
	 */
	private void selectPictogramSTATIC() {
		try {
			if (!GuiManager.existWindowType(WindowVmsPictogramLibrary.class)) {
				GuiManager.newVmsPictogramLibraryWindow(vmsGeneralInformation);
			}
			WindowVmsPictogramLibrary window=(WindowVmsPictogramLibrary)GuiManager.getWindowType(WindowVmsPictogramLibrary.class);
			window.setListener(new PanelVmsPictogramsListenerImpl());
			if (GuiManager.existWindowType(WindowVmsPictogramLibrary.class)) {
				window.setDeviceInformation(this.vmsGeneralInformation);
				window.setVisible(true);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Only acceptance does any work. The pictogram data is converted to an image of the static
	 * pictogram's own w by h size. If currentObject is no longer a static pictogram, the cast
	 * fails and only a repaint happens.
	 */
	private class PanelVmsPictogramsListenerImpl extends PanelVmsPictogramsListener {
		public PanelVmsPictogramsListenerImpl() {
			super();
		}								
		@Override
		public void openVmsPictograms(PanelVmsPictograms panel) {
		}
		@Override
		public void acceptVmsPictograms(VmsGeneralCommandsPictogram generalCommandsPictogram) {
			try {
				BoardStaticPictogram staticPictogram=(BoardStaticPictogram)currentObject;
				staticPictogram.setImage(ArticImages.getBufferedImage(staticPictogram.w,staticPictogram.h,generalCommandsPictogram.data));
			} catch (Exception e) {}
			panelBoard.repaint();
		}						
		@Override
		public void closeVmsPictograms() {
		}
	}

}
