/*
 * Shows and edits a transcoder's general and service fields in a single input table whose rows are
 * keyed by label. initialise creates the rows once, and reload binds each row to a model field or
 * to a binder method and rebuilds the symbol list. refresh runs from reload and on every timer
 * tick, and it copies model values into the rows unless the table is being edited. Rows are
 * addressed by their translated labels, so the same Shared.getMessage key must be used wherever a
 * row is created, bound or set. The Symbol row shows translated names but stores identifiers
 * through two lists kept index-aligned.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

@SuppressWarnings("serial")
public class PanelTranscoderInformationGeneral1 extends FlatPanel {	
	
	//data
	private VideoTranscoderInformation transcoderInformation=null;
	private FlatTableInput table1=null;
	private FlatButton buttonClear=null;
	/**
	 * The two symbol lists run in parallel: description i is the translated text of identification
	 * i, so one combo index selects both.
	 */
	List<String>lSymbolIdentification=null;
	List<String>lSymbolDescription=null;
	//flag
	private boolean lockRefreshWhenEdit=true;

	public PanelTranscoderInformationGeneral1(VideoTranscoderInformation transcoderInformation) {
		//save data
		this.transcoderInformation=transcoderInformation;
		initialise();
	}
	
	public void timer() {
		refresh();
	}
	
	public void edit(boolean value) {
		// Editability is also what refresh checks, so this switches the refresh lock on and off as
		// well.
		table1.setEditable(value);
	}

	public void reload(VideoTranscoderInformation transcoderInformation){
		//data
		this.transcoderInformation=transcoderInformation;
		//general
		try{
			// Each row is bound to the named field of this information object, which is the same
			// field refresh later reads for that row.
			table1.setField(Shared.getMessage("Name"),transcoderInformation,"name");
			table1.setField(Shared.getMessage("Group"),transcoderInformation,"group");
			table1.setField(Shared.getMessage("Location"),transcoderInformation,"location");
			table1.setField(Shared.getMessage("Direction"),transcoderInformation,"direction");
			table1.setField(Shared.getMessage("Municipality"),transcoderInformation,"municipality");
			table1.setField(Shared.getMessage("Road"),transcoderInformation,"road");
			table1.setField(Shared.getMessage("Kilometric point"),transcoderInformation,"kilometricPoint");
			table1.setField(Shared.getMessage("Latitude"),transcoderInformation,"latitude");
			table1.setField(Shared.getMessage("Longitude"),transcoderInformation,"longitude");
			table1.setField(Shared.getMessage("Owner"),transcoderInformation,"owner");
			table1.setField(Shared.getMessage("Maintainer"),transcoderInformation,"maintainer");
			table1.setField(Shared.getMessage("Description"),transcoderInformation,"description");
			//symbols
			List<String>lSymbolName=Shared.model.modelDevices.getSymbolsNames(VideoTranscoder.class.getName());
			lSymbolIdentification=lSymbolName;
			lSymbolDescription=new ArrayList<String>();
			for (String symbolName:lSymbolName){
				lSymbolDescription.add(Shared.getMessage(symbolName));
			}
			// For example, identifiers [a, b] become combo items [getMessage(a), getMessage(b)],
			// and picking the second item leads to symbol(1), which stores b.
			FlatComboBox comboBoxSymbol=(FlatComboBox)table1.getComponentValue(Shared.getMessage("Symbol"));
	   		comboBoxSymbol.setModel(new DefaultComboBoxModel(lSymbolDescription.toArray()));
			// The combo box shows translated descriptions, so the index chosen is bound to
			// symbol(), which writes the identifier at that index into the model.
			table1.setFieldIndex(Shared.getMessage("Symbol"),this,"symbol");
			table1.setField(Shared.getMessage("Service address"),transcoderInformation,"serverAddress");
			table1.setField(Shared.getMessage("Service port"),transcoderInformation,"serverPort");
			table1.setField(Shared.getMessage("Polling time"),transcoderInformation,"polling");
		}catch(Exception ex){}
		refresh();
	}
	
	public void refresh(){
		// Returning early keeps the user's input; once the lock is cleared with
		// setLockRefreshIfEdit(false), every tick overwrites the rows from the model.
		if(lockRefreshWhenEdit){
			if(table1.isEditable()) return;
		}
		try{
			//general
			table1.setValue(Shared.getMessage("Name"), transcoderInformation.name);
			table1.setValue(Shared.getMessage("Group"), transcoderInformation.group);
			table1.setValue(Shared.getMessage("Location"), transcoderInformation.location);
			table1.setValue(Shared.getMessage("Direction"), transcoderInformation.direction);
			table1.setValue(Shared.getMessage("Municipality"), transcoderInformation.municipality);
			table1.setValue(Shared.getMessage("Road"), transcoderInformation.road);
			table1.setValue(Shared.getMessage("Kilometric point"), transcoderInformation.kilometricPoint);
			table1.setValue(Shared.getMessage("Latitude"), transcoderInformation.latitude);
			table1.setValue(Shared.getMessage("Longitude"), transcoderInformation.longitude);
			table1.setValue(Shared.getMessage("Owner"), transcoderInformation.owner);
			table1.setValue(Shared.getMessage("Maintainer"), transcoderInformation.maintainer);
			table1.setValue(Shared.getMessage("Description"), transcoderInformation.description);
			// The symbol is shown as its translated text so that it matches one of the Symbol
			// combo items built from the same translations.
			table1.setValue(Shared.getMessage("Symbol"), Shared.getMessage(transcoderInformation.symbol));
			//server
			List<String> lServerName=Shared.model.getControllerNames("transcoder");
			FlatComboBox comboBoxServer=(FlatComboBox)table1.getComponentValue(Shared.getMessage("Service name"));
	   		comboBoxServer.setModel(new DefaultComboBoxModel( lServerName.toArray()));
	   		if(transcoderInformation.serverAddress!=null){
		   		// When an address is set, the name shown is that of the controller found for this
		   		// address and port pair.
		   		String serverName=Shared.model.getController(transcoderInformation.serverAddress, transcoderInformation.serverPort).getName();
			   	table1.setValue(Shared.getMessage("Service name"),serverName);
			   	table1.setValue(Shared.getMessage("Service address"),transcoderInformation.serverAddress);
			   	table1.setValue(Shared.getMessage("Service port"),transcoderInformation.serverPort);
	   		}else{
			   	// Without an address, the first controller name is shown; if there are no names,
			   	// get(0) throws and the catch skips the address and port rows.
			   	table1.setValue(Shared.getMessage("Service name"), lServerName.get(0));
			   	table1.setValue(Shared.getMessage("Service address"),transcoderInformation.serverAddress);
			   	table1.setValue(Shared.getMessage("Service port"),transcoderInformation.serverPort);		   		
	   		}
		}catch(Exception ex){}
		repaint();
	}
	
	private void symbol(int index){
		// The table reaches this private method through the name given to setFieldIndex, so
		// renaming it breaks the binding.
		transcoderInformation.symbol=lSymbolIdentification.get(index);
	}

	public void setLockRefreshIfEdit(boolean lock){
		lockRefreshWhenEdit=lock;
	}

	/**
	 * The model and the table are written directly, so the new coordinates appear even while
	 * refresh is locked by editing.
	 */
	public void setCoordinates(double latitude, double longitude) {
		transcoderInformation.latitude=latitude;
		transcoderInformation.longitude=longitude;
		//general
		table1.setValue(Shared.getMessage("Latitude"),latitude);
		table1.setValue(Shared.getMessage("Longitude"),longitude);
	}

	
	private void initialise(){
		
		//data table
		FlatPanel panel1=new FlatPanel();
		table1=new FlatTableInput(175);
		//general
		table1.addTitle(Shared.getMessage("General"),22);
		table1.addTextField(Shared.getMessage("Name"),22);
		table1.addTextField(Shared.getMessage("Group"),22);
		table1.addTextField(Shared.getMessage("Location"),22);
		table1.addTextField(Shared.getMessage("Direction"),22);
		table1.addTextField(Shared.getMessage("Municipality"),22);
		table1.addTextField(Shared.getMessage("Road"),22);
		table1.addTextField(Shared.getMessage("Kilometric point"),22);
		table1.addNumericTextField(Shared.getMessage("Latitude"),0,0,22);
		table1.addNumericTextField(Shared.getMessage("Longitude"),0,0,22);
		table1.addTextField(Shared.getMessage("Owner"),22);
		table1.addTextField(Shared.getMessage("Maintainer"),22);
		// The symbol lists are built here so the combo has items before reload runs; reload later
		// rebuilds them.
		List<String>lsymbolName=Shared.model.modelDevices.getSymbolsNames(VideoTranscoder.class.getName());
		lSymbolDescription=new ArrayList<String>();
		lSymbolIdentification=new ArrayList<String>();
		for (String symbolName:lsymbolName){
			lSymbolDescription.add(Shared.getMessage(symbolName));
			lSymbolIdentification.add(symbolName);
		}
		table1.addComboBox(Shared.getMessage("Symbol"), lSymbolDescription.toArray(),22);
		table1.addTextArea(Shared.getMessage("Description"),88);
		//service
		table1.addTitle(Shared.getMessage("Service"),22);
		// These names only seed the combo, because refresh replaces its model each time it runs.
		List<String> lServerName=Shared.model.getControllerNames("transcoder");
		table1.addComboBox(Shared.getMessage("Service name"), lServerName.toArray(),22);
		FlatComboBox comboBoxServer=(FlatComboBox)table1.getComponentValue(Shared.getMessage("Service name"));
		comboBoxServer.addItemListener(new ItemListener() {
		  public void itemStateChanged(ItemEvent arg0) {
	  	}
		});
		table1.addTextField(Shared.getMessage("Service address"),22);
		table1.addTextField(Shared.getMessage("Service port"),22);
		table1.addNumericTextField(Shared.getMessage("Polling time"),0,86400,22);
		table1.setMeasurementUnits(Shared.getMessage("Polling time"),Shared.getMessage("seconds"),100,0);
		//create table
		table1.setEditable(false);
		table1.revalidate();
		table1.repaint();
		//positions
		panel1.setPreferredSize(new Dimension(0,table1.getDimensionHeight()+1));
		panel1.setLayout(new BorderLayout());
		panel1.add(table1.getScrollPane(),BorderLayout.CENTER);
		//main panel style
		setLayout(new BorderLayout());
		add(panel1,BorderLayout.CENTER);
	}
}
