/*
 * Shows and edits a geographic area's information next to a map of its polygon, with a split pane
 * holding the table on top and the map below. reload(GeographicArea) copies an area into the table
 * and map unless that same area is being edited. getGeographicArea() works the other way: it
 * writes table values, the chosen server's address and port, and the map's drawn points back into
 * the area's information object. edit(boolean) switches table and map between viewing and drawing.
 * Every map drag or left click runs getGeographicArea(), so the information object follows the
 * drawing as it changes. The geographicArea field is shared by these paths and may be replaced or
 * set to null.
 */
package art.client.GUI.components.devices.management.geographicarea;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.view.maps.MapTileGeographicArea;
import art.client.controllers.ControllerServer;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.geographicarea.GeographicArea;
import art.library.model.devices.geographicarea.GeographicAreaInformation;
import art.library.osm.OSM;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * Panel Información.
 */
@SuppressWarnings("serial")
public class PanelGeographicAreaDatosInformacion extends ArticPanel {

	/** Tabla. */
	private FlatTableInput tabla1 = null;

	/** Boton borrar. */
	private FlatButton buttonClear = null;

	/** Panel. */
	private FlatPanel panel1 = null;

	/** Split en horizontal. */
	private FlatSplitPane split1 = null;

	/**
	 * True while edit(true) is in force; reload uses it to avoid overwriting the area being
	 * edited.
	 */
	private boolean editionMode = false;

	/** Objeto geographicArea actual. */
	private GeographicArea geographicArea = new GeographicArea();

	/** Mapa. */
	public MapTileGeographicArea map = null;

	/**
	 * Constructor.
	 * 
	 * @param window Ventana principal
	 */
	public PanelGeographicAreaDatosInformacion(ArticWindow window) {

		super(window);
		this.inicializar();
	}

	@Override
	public void reload() {
		
	}
	
	@Override
	public void grants() {
		
	}

	@Override
	public void help() {

	}

	@Override
	public void timer() {

	}

	@Override
	public void print() {

	}

	@Override
	public void edit(boolean value) {
		
		this.editionMode = value;
		// Map editing and polyline drawing switch together with the table, so the polygon can be
		// drawn only while the fields are editable.
		map.edit(value);
		map.getGeometryGeoarea().setDrawPolyLine(value);
		
		// All rows follow the flag first, then Last update is forced read-only again; reversing
		// the two calls would leave it editable.
		tabla1.setEditable(value);
		// Dejar campos no editables.
		tabla1.setEditable(Shared.getMessage("Last update"), false);
		
		
	}

	@Override
	public void selection() {

	}

	@Override
	public void deselection() {

	}

	/**
	 * Crear el mapa.
	 * 
	 * @return Mapa para visualizar gestiones
	 */
	private MapTileGeographicArea createMap() {
		
		// The anonymous subclass overrides createPopupMenu with an empty body, so this map gets no
		// context menu.
		map = new MapTileGeographicArea(window, new OSM()) {

			@Override
			protected void createPopupMenu() {
				// No controlar el uso del menu contextual
			}

		};
		// The start view, bounds and zoom limits all come from the shared GIS configuration.
		map.data.name = Shared.configuration.gis.map.name;
		map.setOperation((byte) 1);
		map.setDefaultLocationCenter(Shared.configuration.gis.map.defaultLatitude, Shared.configuration.gis.map.defaultLongitude, Shared.configuration.gis.map.defaultZoom);
		map.setLocationMin(Shared.configuration.gis.map.latitudeMin, Shared.configuration.gis.map.longitudeMin);
		map.setLocationMax(Shared.configuration.gis.map.latitudeMax, Shared.configuration.gis.map.longitudeMax);
		map.setZoomMin(Shared.configuration.gis.map.zoomMin);
		map.setZoomMax(Shared.configuration.gis.map.zoomMax);
		map.setTimeZoom(Shared.configuration.gis.map.zoomTime);
		// A zero minimum size lets the split pane shrink the map freely.
		map.setMinimumSize(new Dimension(0, 0));
		map.data.visibleTileApproach = false;

		// The map is also stored in the map field, which events(), edit and reload use after
		// inicializar.
		return map;

	}

	/**
	 * Iniciar.
	 */
	private void inicializar() {
		
		// Tabla 1
		tabla1 = new FlatTableInput(200);
		tabla1.addTitle(Shared.getMessage("Information"), 24);
		// Servers
		List<String> lServerName = Shared.model.getControllerNames("geoarea");
		// Server choices are the controller names registered for "geoarea" at construction; reload
		// replaces this list each time.
		tabla1.addComboBox(Shared.getMessage("Server"), lServerName.toArray(), 22);
		tabla1.addTextField(Shared.getMessage("Last update"), 22);
		tabla1.addTextField(Shared.getMessage("Group"), 22);
		tabla1.addTextField(Shared.getMessage("Name"), 22);
		tabla1.addTextArea(Shared.getMessage("Description"), 88);
		// Group, Name and Description are tied to named fields of the initial empty area's
		// information; reload repeats this for each loaded area.
		tabla1.setField(Shared.getMessage("Group"), geographicArea.getDeviceInformation(), "group");
		tabla1.setField(Shared.getMessage("Name"), geographicArea.getDeviceInformation(), "name");
		tabla1.setField(Shared.getMessage("Description"), geographicArea.getDeviceInformation(), "description");
		tabla1.setEditable(false);
		tabla1.revalidate();

		panel1 = new FlatPanel();

		// Boton borrar
		buttonClear = new FlatButton(Shared.getMessage("&Clear"));
		buttonClear.getLook().horizontalTextPosition = SwingConstants.CENTER;
		buttonClear.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonClear.revalidate();

		// Configurar panel principal
		panel1.setLayout(new BorderLayout());
		panel1.setRaisedBorder(1, 0, 0, 0);
		panel1.add(buttonClear, BorderLayout.CENTER);
		panel1.setPreferredSize(new Dimension(36, 36));

		FlatPanel panelGeoMap = new FlatPanel();
		// createMap sets the map field too, so this local and the field are the same map that
		// events() attaches listeners to.
		MapTileGeographicArea map = createMap();
		FlatPanel panelGeoMap_1 = new FlatPanel();
		panelGeoMap_1.setLayout(new GridLayout(1,1));
		panelGeoMap_1.add(map);
		panelGeoMap_1.setRaisedBorder(0, 0, 1, 0);
		panelGeoMap.setLayout(new BorderLayout());
		panelGeoMap.add(panelGeoMap_1, BorderLayout.CENTER);

		// Split
		split1 = new FlatSplitPane();
		split1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		split1.setOneTouchExpandable();
		split1.changeDividerSize(16);
		split1.setPreferredSize(new Dimension(0, 0));
		split1.setMinimumSize(new Dimension(0, 0));
		// The table goes on top and the map below, with the divider requested at half the height.
		split1.setTopComponent(tabla1.getScrollPane());
		split1.setBottomComponent(panelGeoMap);
		split1.setDividerLocation(0.5d);

		// Configurar panel principal
		setLayout(new BorderLayout());
		setRaisedBorder(0, 1, 0, 0);
		add(split1, BorderLayout.CENTER);

		// Registrar eventos
		events();
	}

	/**
	 * Registrar eventos.
	 */
	private void events() {

		// BOTON BORRAR
		buttonClear.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Clear resets only Group, Name and Description; Server and Last update keep their
				// values.
				clear();
			}

		});

		// Evento: editar punto mapa
		map.addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseDragged(MouseEvent e) {

				try {

					// Each drag rebuilds the information from the table and the map's current
					// points; errors are ignored so dragging continues.
					getGeographicArea();
				}
				catch (Exception e1) {
					// Nada
				}
			}

		});
		
		// Evento: click en el mapa
		map.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {

				// Only the left button triggers the sync; other buttons are ignored.
				if (e.getButton() == MouseEvent.BUTTON1) {

					try {

						getGeographicArea();
					}
					catch (Exception e1) {
						// Nada
					}

				}

			}

		});

	}

	/**
	 * Habilitar edición de la tabla.
	 * 
	 * @param value Valor para habilitar
	 */
	public void editable(boolean value) {

		// Works like edit without touching the map or editionMode: every row follows the flag,
		// then Last update is made read-only again.
		tabla1.setEditable(value);
		// Dejar campos no editables.
		tabla1.setEditable(Shared.getMessage("Last update"), false);

	}

	/**
	 * Actualizar.
	 * 
	 * @param geographicArea Objeto geographicArea
	 */
	public void reload(GeographicArea geographicArea) {

		try {
			// This is a reference comparison. While editing, a reload with the very same object is
			// skipped so unsaved typing and drawing stay. A different object, even for the same
			// area, replaces them.
			if (this.editionMode == true && this.geographicArea == geographicArea) {
				//Se esta editando.
				return;
			}
			
			GeographicAreaInformation information = geographicArea.getDeviceInformation();

			List<String> lServerName = Shared.model.getControllerNames("geoarea");

			FlatComboBox comboBoxServer = (FlatComboBox) tabla1.getComponentValue(Shared.getMessage("Server"));
			// The combo model is rebuilt on each reload so servers added or removed since
			// construction appear.
			comboBoxServer.setModel(new DefaultComboBoxModel<>(lServerName.toArray()));
			
			// Recuperar el valor actual.
			try {
				// The server is found by the area's stored address and port; if that lookup fails,
				// the exception is swallowed and the combo keeps its current selection.
				String serverName = Shared.model.getController(information.serverAddress, information.serverPort).getName();
				tabla1.setValue(Shared.getMessage("Server"), serverName);
			}
			catch (Exception e) {
				// No hacer nada
			}
			
			// From here on, getGeographicArea writes into this area's information.
			this.geographicArea = geographicArea;
			tabla1.setValue(Shared.getMessage("Last update"), getTimestamp(geographicArea.getLastTimestampInformationUpdate()));
			tabla1.setValue(Shared.getMessage("Group"), information.group);
			tabla1.setValue(Shared.getMessage("Name"), information.name);
			tabla1.setValue(Shared.getMessage("Description"), information.description);
			// Rebinding ties the editable rows to this area's information object instead of the
			// previous one.
			tabla1.setField(Shared.getMessage("Group"), geographicArea.getDeviceInformation(), "group");
			tabla1.setField(Shared.getMessage("Name"), geographicArea.getDeviceInformation(), "name");
			tabla1.setField(Shared.getMessage("Description"), geographicArea.getDeviceInformation(), "description");

			// The map shows only this area: the visible list is emptied, given this one area, and
			// its geometry is rebuilt.
			map.lVisibleGeographicArea.clear();
			map.lVisibleGeographicArea.add(geographicArea);
			map.createGeometryGeoArea();
			
		} catch (Exception e) {
			// On failure the current area is dropped, so the next getGeographicArea starts from a
			// fresh area.
			this.geographicArea = null;
			clear();
		}
		
	}

	/**
	 * Configurar desde la selección del grupo.
	 * 
	 * @param group Grupo seleccionado
	 */
	public void selectedGroup(String group) {

		try {
			// Only the Group row changes; an exception blanks Group, Name and Description.
			tabla1.setValue(Shared.getMessage("Group"), group);
		} catch (Exception e) {
			clear();
		}
		
	}

	/**
	 * Obtiene el objeto geographicArea actual.
	 * 
	 * @return Objeto geographicArea capturado
	 * 
	 * @throws Exception Excepcion al tratarse de un dato no valido
	 */
	public GeographicAreaInformation getGeographicArea() throws Exception {

		// A null area, as left by a failed reload, is replaced with a new one with empty
		// information.
		if (geographicArea == null) {
			geographicArea = new GeographicArea();
			geographicArea.information = new GeographicAreaInformation();
		}
		if (geographicArea.getIdentifier() == null) {
			// An area without an identifier takes the information of a new GeographicArea built
			// from the lowercased class name, a dot and the current time in milliseconds.
			geographicArea.information = new GeographicArea(GeographicArea.class.getSimpleName().toLowerCase() + "." + System.currentTimeMillis()).getDeviceInformation();
		}
		GeographicAreaInformation information = geographicArea.getDeviceInformation();

		// Obtener el servidor seleccionado en el combobox.
		String serverName = (String)tabla1.getValue(Shared.getMessage("Server"));
		// An unknown or empty server name gives a null controller, stored as a null address and
		// port 0.
		ControllerServer controller = Shared.model.getControllerByName(serverName);
		information.serverAddress = (controller != null) ? controller.getConfiguration().address : null;
		information.serverPort = (controller != null) ? controller.getConfiguration().port : 0;
		information.group = (String)tabla1.getValue(Shared.getMessage("Group"));
		information.name = (String)tabla1.getValue(Shared.getMessage("Name"));
		information.description = (String)tabla1.getValue(Shared.getMessage("Description"));
		// A fresh list replaces the old points, so the stored polygon is exactly what the map
		// holds now, with nothing appended to earlier points.
		information.lpoints = new ArrayList<>();
		information.lpoints.addAll(map.getGeometryGeoarea().getPoints2D());
		
		// Runs after each rebuild of the information; see geoGraphicAreaChanged.
		geoGraphicAreaChanged();

		return information;
	}

	/**
	 * Vaciar campos.
	 */
	private void clear() {

		// Only the three free-text rows are reset.
		tabla1.setValue(Shared.getMessage("Group"), "");
		tabla1.setValue(Shared.getMessage("Name"), "");
		tabla1.setValue(Shared.getMessage("Description"), "");

	}

	/**
	 * Obtener un numero desde un campo double.
	 * 
	 * @param fieldName Identificador del campo de texto
	 * @return Numero
	 * 
	 * @throws Exception Error de formato
	 */
	private double getNumber(String fieldName) throws Exception {

		try {
			return Double.parseDouble((String) tabla1.getValue(fieldName));
		}
		catch (NumberFormatException e) {
			// A non-numeric entry becomes an Exception whose translated message has %1 replaced by
			// the field label, so the label "Speed" ends up inside the message text.
			throw new Exception(Shared.getMessage("Number format error in field %1").replace("%1", fieldName));
		}

	}

	/**
	 * Obtener la fecha desde la marca de tiempo.
	 * 
	 * @param timestamp Marca de tiempo
	 * @return Timestamp en fecha (timestamp)
	 */
	private String getTimestamp(long timestamp) {

		// Zero shows as an empty cell; other values are epoch milliseconds formatted as dd/MM/yyyy
		// HH:mm:ss in the configured locale.
		if (timestamp == 0) {
			return "";
		}
		else {
			SimpleDateFormat formato1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
			return formato1.format(timestamp);
		}

	}
	
	/**
	 * Empty extension point called at the end of getGeographicArea, and so on every map drag and
	 * left click; subclasses may override it to react.
	 */
	protected void geoGraphicAreaChanged() {
		
	}

}
