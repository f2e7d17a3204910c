/*
 * Shows and edits the information of a single point of interest: a form of labelled fields sits
 * above a map that draws the point, split vertically. reload(Poi) copies a Poi's information into
 * the form and places that Poi on the map. getPoi() reads the form back into a new PoiInformation.
 * clear() blanks the form and puts a fresh default Poi on the map. The poi field and the map's
 * device list always refer to the same object, map position events write latitude and longitude
 * into the form, and editable() switches the form, the Clear button panel and map editing
 * together.
 */
package art.client.GUI.components.devices.management.poi;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.listener.LayoutMapListener;
import art.client.GUI.components.window.map.listener.MapTileListener;
import art.client.GUI.components.window.map.view.maps.Map;
import art.client.GUI.components.window.map.view.maps.MapTileGeneralDevices;
import art.client.controllers.ControllerServer;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatColorPicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.Device;
import art.library.model.devices.poi.Poi;
import art.library.model.devices.poi.PoiInformation;
import art.library.osm.OSM;
import art.library.osm.geom.PointGEO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

public class PanelPoisDatosInformacion extends ArticPanel 
{
	/**
	 * Parses the Creation Date text in getPoi; its pattern is the same one getTimestamp writes, so
	 * a shown date reads back as the same millisecond value, and text it cannot parse becomes a
	 * creation timestamp of 0.
	 */
	private SimpleDateFormat	sdf				= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Shared.configuration.getLocale());
	
	private FlatTableInput		tabla1			= null;
	private FlatButton			buttonClear		= null;
	private FlatPanel			panel1			= null;
	private FlatSplitPane		split1			= null;
	
	/**
	 * Set by editable(); while true, reload(Poi) leaves the form untouched for the Poi already
	 * shown, so edits in progress survive a refresh.
	 */
	private boolean				editionMode		= false;
	/**
	 * The Poi currently displayed; reload(Poi) sets it, clear() replaces it with a new default
	 * Poi, and the map is pointed at this same object.
	 */
	public	Poi 				poi				= null;
	
	public	MapTileGeneralDevices map			= null;
	/**
	 * Registered on the map in createMap, so positions reported by the map are written into the
	 * Latitude and Longitude fields.
	 */
	public	MapTileListener mapListener			= new MyMapTileListener();
	private FlatButton 			buttonSymbolColor = null;

	/**
	 * Parallel to lSymbolDescription: index i in both lists is the same symbol. The combo shows
	 * the translated description, and getPoi maps the selected index back to the identifier stored
	 * in PoiInformation.symbol, so both lists must keep the same order.
	 */
	List<String> 				lSymbolIdentification		= null;
	List<String> 				lSymbolDescription     		= null;
	
	//-------------------------------------------------------------------------
	public PanelPoisDatosInformacion(ArticWindow window)
	{
	    super(window);
		inicializar();
	}
	
	//-------------------------------------------------------------------------
	@Override
    public void reload()
    {
    }
	
	//-------------------------------------------------------------------------
	@Override
    public void grants()
    {
    }

	//-------------------------------------------------------------------------
    @Override
    public void help()
    {
    }

	//-------------------------------------------------------------------------
    @Override
    public void timer()
    {
    }

	//-------------------------------------------------------------------------
    @Override
    public void print()
    {
    }

	//-------------------------------------------------------------------------
    @Override
    public void edit(boolean value)
    {
    }

	//-------------------------------------------------------------------------
    @Override
    public void selection()
    {
    }

	//-------------------------------------------------------------------------
    @Override
    public void deselection()
    {
    }

	//-------------------------------------------------------------------------
	private void inicializar()
	{
		// Rows are added in display order, and every later read or write finds a row by its
		// translated label, so these labels must match those used in events, reload, getPoi and
		// clear.
		tabla1 = new FlatTableInput(200);
		tabla1.addTitle(       Shared.getMessage("Information")          ,24);
		/*002*/List<String> lServerName		= Shared.model.getControllerNames("poi");
		/*003*/tabla1.addComboBox(  Shared.getMessage("Server")           , lServerName.toArray(),22);
		/*004*/tabla1.addTextField (Shared.getMessage("Last update")      ,22);		
		/*005*/tabla1.addTextField (Shared.getMessage("Group")            ,22);
		/*006*/tabla1.addTextField (Shared.getMessage("Name")             ,22);
		/*007*/tabla1.addTextField (Shared.getMessage("Mnemonic")         ,22);
		/*008*/tabla1.addTextField (Shared.getMessage("Location")         ,22);
		/*009*/tabla1.addNumericTextField (Shared.getMessage("Latitude")  ,0d,0d,22);
		/*010*/tabla1.addNumericTextField (Shared.getMessage("Longitude") ,0d,0d,22);
		/*011*/tabla1.addTextField (Shared.getMessage("Owner")            ,22);
		/*012*/tabla1.addTextField (Shared.getMessage("Phone Number")     ,22);
		/*013*/tabla1.addTextField (Shared.getMessage("Radio Number")     ,22);
		/*014*/tabla1.addTextField (Shared.getMessage("Creation Date")    ,22);
		/*015*/List<String> symbolNames 	= Shared.model.modelDevices.getSymbolsNames(Poi.class.getName());
		/*015*/lSymbolDescription 			= new ArrayList<String>();
		/*015*/lSymbolIdentification 		= new ArrayList<String>();
		/*015*/for (String symbolName:symbolNames)
		/*015*/{
		/*015*/  lSymbolDescription.add(Shared.getMessage(symbolName));
		/*015*/  lSymbolIdentification.add(symbolName);
		/*015*/}
		/*015*/tabla1.addComboBox (Shared.getMessage("Symbol")    ,lSymbolDescription.toArray()   ,22);
        /*016*/tabla1.addButton(   Shared.getMessage("Symbol Color")	,""                         ,24);
		/*017*/tabla1.addTextArea( Shared.getMessage("Description")       ,88);
		
		// The form starts read-only; only editable(true) unlocks it.
		tabla1.setEditable(false);
		tabla1.revalidate();
		
		//clear
		panel1		 = new FlatPanel();
		buttonClear  = new FlatButton(Shared.getMessage("&Clear"));
		buttonClear.getLook().horizontalTextPosition = SwingConstants.CENTER;
		buttonClear.getLook().horizontalAlignment    = SwingConstants.CENTER;
		buttonClear.revalidate();
		
		panel1.setLayout(new BorderLayout());
		panel1.setRaisedBorder( 1,0,0,0);
		panel1.add(buttonClear,BorderLayout.CENTER);
		panel1.setPreferredSize(new Dimension(36,36)); 
		
		//map
		split1 = new FlatSplitPane();
		split1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		split1.setOneTouchExpandable();
		split1.changeDividerSize(16);
		// Zero preferred and minimum sizes let the surrounding layout shrink the split instead of
		// honouring the natural size of the table or the map.
		split1.setPreferredSize(new Dimension(0,0)); 
		split1.setMinimumSize  (new Dimension(0,0));
		
		// The form goes in through its scroll pane so the long list of fields can scroll;
		// createMap() also assigns the map field that editable, reload and clear rely on.
		split1.setTopComponent   (tabla1.getScrollPane());
		split1.setBottomComponent(createMap());
		
		setLayout(new BorderLayout());
		setRaisedBorder(0,1,0,0);
		add(split1,BorderLayout.CENTER);
				
		// events() must run after tabla1 is built, because it looks up the Symbol Color button
		// inside the table.
		events();	
	}		
	
	//-------------------------------------------------------------------------
	private MapTileGeneralDevices createMap()
	{
		 // Assigns the map field as well as returning it; the settings below come from the shared
		 // GIS configuration: default centre and zoom, latitude and longitude bounds, and zoom
		 // limits.
		 map = new MapTileGeneralDevices(window,new OSM());

		 map.data.name = Shared.configuration.gis.map.name;
		 map.setOperation((byte) 1);
         map.setDefaultLocationCenter(Shared.configuration.gis.map.defaultLatitude,Shared.configuration.gis.map.defaultLongitude,Shared.configuration.gis.map.defaultZoom);
         map.setLocationMin(Shared.configuration.gis.map.latitudeMin,Shared.configuration.gis.map.longitudeMin);
         map.setLocationMax(Shared.configuration.gis.map.latitudeMax,Shared.configuration.gis.map.longitudeMax);
         map.setZoomMin(Shared.configuration.gis.map.zoomMin);
         map.setZoomMax(Shared.configuration.gis.map.zoomMax);
         map.setTimeZoom(Shared.configuration.gis.map.zoomTime);
         map.setMinimumSize  (new Dimension(0,0));
         
         map.data.visibleTileApproach = false;
         // Without this listener, positions from the map would not reach the Latitude and
         // Longitude fields.
         map.addListener(mapListener);

		return map;		
	}
	
	//-------------------------------------------------------------------------
	private void events()
	{
		// The button created by tabla1.addButton is fetched here because its background colour
		// holds the symbol colour: reload sets it and getPoi reads it back with getRGB().
		buttonSymbolColor = (FlatButton)tabla1.getComponentValue(Shared.getMessage("Symbol Color"));
		buttonSymbolColor.getLook().opaque				= true;
		buttonSymbolColor.getLook().border				= false;
		buttonSymbolColor.getLook().borderRollover		= false;
		buttonSymbolColor.getLook().borderSelected		= false;
		buttonSymbolColor.getLook().borderThickness		= 0;
		buttonSymbolColor.revalidate();
		buttonSymbolColor.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				FlatButton button = (FlatButton)e.getSource();

			    FlatColorPicker colorPicker = new FlatColorPicker(true,true);
			    // Each colour change in the picker is applied to the button straight away, so the
			    // last colour chosen is kept without any confirm step.
			    colorPicker.addColorListener(colorModel -> {
			    	button.getLook().colorBackground = colorModel.getColor();
			    	button.revalidate();
			    });
			    // The picker opens on the button's current colour.
			    colorPicker.setColor(buttonSymbolColor.getLook().colorBackground);
				
			    FlatPopupMenu popupColor = new FlatPopupMenu();						
			    popupColor.setPreferredSize(new Dimension(564,248));		    
			    popupColor.add(colorPicker);
			    // With a popup 564 pixels wide, x = width - 564 lines up the popup's right edge
			    // with the button's right edge and y = height places it just below; a button 100
			    // pixels wide gives x = -464.
			    popupColor.show(buttonSymbolColor,buttonSymbolColor.getWidth() - 564,buttonSymbolColor.getHeight());
			}
		});
		
		//clear
		buttonClear.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				// Resets the form and replaces the shown Poi with a new default one.
				clear();
			}
		});		
	}
	
	//-------------------------------------------------------------------------
	public void editable(boolean value)
	{
		editionMode = value;
		
		tabla1.setEditable(value);
		// Order matters: the whole table is switched first, then Last update is forced back to
		// read-only, because it only displays the Poi's last information update.
		tabla1.setEditable(Shared.getMessage("Last update")     , false);
		
		// The Clear button panel is shown only while editing.
		panel1.setVisible(value);
		
		//map
		map.edit(value);
	}	
	
	//-------------------------------------------------------------------------
	public void reload(Poi poi)
	{
		try
		{
			DecimalFormat df = new DecimalFormat("0.00000");

			// The form is refreshed when not editing, or when a different Poi object is passed;
			// the test is by identity, not equals. In edit mode with the same object, the user's
			// changes are kept.
			if (editionMode==false || this.poi!=poi)
			{
				// Any exception while filling the form falls to the outer catch, which drops the
				// Poi and clears the form.
				PoiInformation information = poi.getDeviceInformation();
				
				//server
				/*002*/List<String> lServerName		= Shared.model.getControllerNames("poi");
				/*002*/FlatComboBox comboBoxServer		= (FlatComboBox)tabla1.getComponentValue(Shared.getMessage("Server"));
				/*002*/comboBoxServer.setModel(new DefaultComboBoxModel(lServerName.toArray()));
				/*002*/String serverName 			= Shared.model.getController(information.serverAddress,information.serverPort).getName();
				/*003*/tabla1.setValue( Shared.getMessage("Server")           , serverName);
				/*004*/tabla1.setValue( Shared.getMessage("Last update")      , getTimestamp(poi.getLastTimestampInformationUpdate()));
				/*005*/tabla1.setValue( Shared.getMessage("Group")            , information.group);
				/*006*/tabla1.setValue( Shared.getMessage("Name")             , information.name);
				/*007*/tabla1.setValue( Shared.getMessage("Mnemonic")         , information.menmonic);
				/*008*/tabla1.setValue( Shared.getMessage("Location")         , information.location);
				/*009*/tabla1.setValue( Shared.getMessage("Latitude")         , ""+information.latitude);
				/*010*/tabla1.setValue( Shared.getMessage("Longitude")        , ""+information.longitude);
				/*011*/tabla1.setValue( Shared.getMessage("Owner")            , information.owner);
				/*012*/tabla1.setValue( Shared.getMessage("Phone Number")     , information.phoneNumber);
				/*013*/tabla1.setValue( Shared.getMessage("Radio Number")     , information.radioNumber);
				/*014*/tabla1.setValue( Shared.getMessage("Creation Date")    , getTimestamp(information.getCreationTimestamp()));
				/*017*/tabla1.setValue( Shared.getMessage("Description")      , information.description);
				
				/*015*/List<String> lSymbolName 	 	= Shared.model.modelDevices.getSymbolsNames(Poi.class.getName());
				/*015*/lSymbolDescription 				= new ArrayList<String>();
				/*015*/for (String symbolName:lSymbolName)
				/*015*/{ 
				/*015*/	lSymbolDescription.add(Shared.getMessage(symbolName));
				/*015*/}
				/*015*/FlatComboBox comboBoxSymbol		= (FlatComboBox)tabla1.getComponentValue(Shared.getMessage("Symbol"));
				/*015*/comboBoxSymbol.setModel(new DefaultComboBoxModel(lSymbolDescription.toArray()));
				/*015*/tabla1.setValue( Shared.getMessage("Symbol")           , Shared.getMessage(information.symbol));
				/*016*/try {
				/*016*/	  buttonSymbolColor.getLook().colorBackground = new Color(information.symbolColor);
				/*016*/   buttonSymbolColor.revalidate();
				/*016*/} catch (Exception e) 
				/*016*/{
				/*016*/	e.printStackTrace();	
				/*016*/}
			
				// Stored only after every field is filled, so a failure above never records this
				// Poi as shown.
				this.poi = poi;
				
				// The geometry device and the device list both point at the same Poi, so the map
				// draws and edits this object.
				map.getGeometryDevice().device = this.poi;
				map.ldevice	   = new ArrayList<Device>(Arrays.asList(poi));

				// Centres the map on the Poi before redrawing.
				map.setLocation(poi);
				map.reload();
			}
			
		} catch (Exception e)
		{
			// clear() then installs a new default Poi unless clear itself fails.
			this.poi = null;
			clear();
		}
	}

	//-------------------------------------------------------------------------
	public void selectedGroup(String group)
	{
		try 
		{
			// Writes only the Group field; if that fails, the whole form is cleared.
			tabla1.setValue( Shared.getMessage("Group") , group);
		} catch (Exception e) 
		{
			clear();
		}
	}
	
	//-------------------------------------------------------------------------
	public PoiInformation getPoi() throws Exception
	{
		// Builds a new PoiInformation from the current form rather than updating this.poi. The
		// shown server name is resolved to a controller, whose address and port are stored. The
		// identifier is the class simple name, a dot and the name, so a name of Gate3 gives
		// Poi.Gate3. Latitude, longitude or creation date that cannot be parsed become 0.
		PoiInformation information = new PoiInformation();

		/*002*/	String serverName							    = (String)tabla1.getValue( Shared.getMessage("Server"));
		/*002*/	ControllerServer controller						= Shared.model.getControllerByName(serverName);
		/*002*/	information.serverAddress					    = controller.getConfiguration().address;
		/*002*/	information.serverPort		                    = controller.getConfiguration().port;		
		/*005*/	information.group 								= (String)tabla1.getValue( Shared.getMessage("Group"));
		/*006*/	information.name   		 						= (String)tabla1.getValue( Shared.getMessage("Name"));
		/*006*/	information.setIdentifier(Poi.class.getSimpleName()+"."+information.name);
		/*007*/	information.menmonic  							= (String)tabla1.getValue( Shared.getMessage("Mnemonic"));
		/*008*/ information.location  							= (String)tabla1.getValue( Shared.getMessage("Location"));
		/*009*/	try {information.latitude  						= Double.parseDouble((String)tabla1.getValue( Shared.getMessage("Latitude")));} catch(Exception e) {information.latitude  		= 0;}
		/*010*/	try {information.longitude  					= Double.parseDouble((String)tabla1.getValue( Shared.getMessage("Longitude")));} catch(Exception e) {information.longitude  	= 0;}
		/*011*/	information.owner								= (String)tabla1.getValue( Shared.getMessage("Owner"));
		/*012*/	information.phoneNumber  						= (String)tabla1.getValue( Shared.getMessage("Phone Number"));
		/*013*/	information.radioNumber  						= (String)tabla1.getValue( Shared.getMessage("Radio Number"));
		/*014*/	try {information.setCreationTimestamp(sdf.parse((String)tabla1.getValue( Shared.getMessage("Creation Date"))).getTime());} catch (Exception e2) {information.setCreationTimestamp( 0);}
		/*015*/	information.symbol 								= lSymbolIdentification.get(tabla1.getValueIndex( Shared.getMessage("Symbol")));
		/*016*/	information.symbolColor							= buttonSymbolColor.getLook().colorBackground.getRGB();
        /*017*/ information.description							= (String)tabla1.getValue( Shared.getMessage("Description"));				

		// The symbol is the identifier at the selected combo index, and the colour is the button
		// background packed as an RGB int.
		return information;
	}
	
	//-------------------------------------------------------------------------
	private void clear()
	{
		try
		{
			tabla1.setValue( Shared.getMessage("Last update")     , "");
			tabla1.setValue( Shared.getMessage("Group")           , "");
			tabla1.setValue( Shared.getMessage("Name")            , "");
			tabla1.setValue( Shared.getMessage("Mnemonic")        , "");
			tabla1.setValue( Shared.getMessage("Location")        , "");
			// Latitude and Longitude reset to the configured map centre rather than to blank,
			// matching the new Poi created below.
			tabla1.setValue( Shared.getMessage("Latitude")        , ""+Shared.configuration.gis.map.defaultLatitude);
			tabla1.setValue( Shared.getMessage("Longitude")       , ""+Shared.configuration.gis.map.defaultLongitude);
			tabla1.setValue( Shared.getMessage("Owner")           , "");
			tabla1.setValue( Shared.getMessage("Phone Number")    , "");
			tabla1.setValue( Shared.getMessage("Radio Number")    , "");
			tabla1.setValue( Shared.getMessage("Creation Date")   , "");
			tabla1.setValue( Shared.getMessage("Symbol")    	  , "");
			tabla1.setValue( Shared.getMessage("Description")     , "");
			
			//new poi 
			poi = new Poi();
			// The fresh Poi sits at the default location with symbol Other and is handed to the
			// map the same way reload does.
			poi.information = new PoiInformation();
			poi.information.latitude	= Shared.configuration.gis.map.defaultLatitude;
			poi.information.longitude 	= Shared.configuration.gis.map.defaultLongitude;
			poi.information.symbol 		= "Other";
			map.getGeometryDevice().device = poi;
			map.ldevice	   = new ArrayList<Device>(Arrays.asList(poi));

			map.setLocation(poi);
			map.reload();
		
		} catch (Exception e)
		{
			// Failures are only printed, so the form may be left partly cleared.
			e.printStackTrace();
		}
	}
	
	//-------------------------------------------------------------------------
	private double getNumber(String fieldName) throws Exception
	{
		try
		{
			return Double.parseDouble((String)tabla1.getValue(fieldName));
			
		} catch (NumberFormatException e)
		{
			throw new Exception(Shared.getMessage("Number format error in field %1").replace("%1",fieldName));
		}
	}
	
	//-------------------------------------------------------------------------
	private String getTimestamp(long timestamp)
	{
		String fecha = "";
		// A timestamp of 0 means unset and shows as an empty string; any other value is formatted
		// as day/month/year with 24-hour time in the configured locale, the same pattern getPoi
		// parses.
		if (timestamp!=0) 
		{
			SimpleDateFormat formato1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Shared.configuration.getLocale());
			fecha = formato1.format(timestamp);
		}
		return fecha;
	}
	
	//----------------------------------------------------------------
	private class MyLayoutMapListener extends LayoutMapListener
	{
		@Override
		public void newMapLayout(byte groupType) 
		{						
		}
		
		@Override
		public void newMap(Map map) 
		{
		}

		@Override
		public void removeMap(Map map) 
		{
		}

		@Override
		public void selectedMap(Map selected,boolean ctrlKeyDown)  
		{
			if (map==selected)
			{
				if (ctrlKeyDown)
				{
					map.setUserSelected(!map.isUserSelected());
				} else	
				{
					map.setUserSelected(true);
				}
				
			} else	
			{
				if (ctrlKeyDown==false) map.setUserSelected(false);
			}
		}

		@Override
		public void selectedMap(PanelScaleVectorGraphics cad, boolean ctrlKeyDown) 
		{
		}

		@Override
		public void selectedDevices(List selected, byte selectedMode) 
		{
		}

		@Override
		public void deselectDevices() 
		{
		}		
	}	

	//----------------------------------------------------------------
	class MyMapTileListener extends MapTileListener  
	{
		
		@Override
		public void position(PointGEO position)
		{								
			// Copies the position reported by the map into the Latitude and Longitude fields.
			tabla1.setValue( Shared.getMessage("Latitude")         , position.getLatitude());	
			tabla1.setValue( Shared.getMessage("Longitude")        , position.getLongitude());	
		}		
		
		@Override
		public void selected(java.util.List<Device> selected) 
		{
			throw new UnsupportedOperationException("Not supported yet.");
		}

		@Override
		public void repaintApproach() 
		{		
			throw new UnsupportedOperationException("Not supported yet.");
		}	
	}	
	
}
