/*
 * Builds the transcoder window's information view as a tabbed pane of four panels (General, OSD,
 * Sources, Outputs) that share one VideoTranscoderInformation object taken from the device. The
 * constructor creates the tabs in initialise and then pushes the current information into them
 * with reload. Lifecycle calls from the window are fanned out to the tabs, each behind a null
 * check, but timer reaches only the General and OSD tabs.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;

import java.awt.BorderLayout;

@SuppressWarnings("serial")
public class PanelTranscoderInformation extends PanelDeviceInformation {
	//form
	private PanelTranscoderInformationGeneral panelTranscoderInformationGeneral;
	private PanelTranscoderInformationOSD panelTranscoderInformationOSD;
	private PanelTranscoderInformationSources panelTranscoderInformationSources;
	private PanelTranscoderInformationOutputs panelTranscoderInformationOutputs;
	
	
	public PanelTranscoderInformation(VideoTranscoder transcoder){
		super(transcoder);
		// initialise must run before reload; otherwise the null checks in reload would skip every
		// tab and nothing would be loaded.
		initialise();
		reload();
	}

	
	@Override
	public void timer() {
		//timer to all tabs
		if(panelTranscoderInformationGeneral!=null) panelTranscoderInformationGeneral.timer();
		if(panelTranscoderInformationOSD!=null) panelTranscoderInformationOSD.timer();
	}
	
	@Override
	public void edit(boolean value) {
		//edit to all tabs
		if(panelTranscoderInformationGeneral!=null) panelTranscoderInformationGeneral.edit(value);
		if(panelTranscoderInformationOSD!=null) panelTranscoderInformationOSD.edit(value);
		if(panelTranscoderInformationSources!=null) panelTranscoderInformationSources.edit(value);
		if(panelTranscoderInformationOutputs!=null) panelTranscoderInformationOutputs.edit(value);
		//change edit
		super.edit(value);
	}

	@Override
	public void selection(){
		super.selection();
		// panelSelected is first set at the end of initialise; only that tab hears about
		// selection, while deselection reaches all four.
		if(panelSelected!=null) panelSelected.selection();		
	}

	@Override
	public void deselection(){
		super.deselection();
		//send to tabs
		if(panelTranscoderInformationGeneral!=null) panelTranscoderInformationGeneral.deselection();
		if(panelTranscoderInformationOSD!=null) panelTranscoderInformationOSD.deselection();
		if(panelTranscoderInformationSources!=null) panelTranscoderInformationSources.deselection();
		if(panelTranscoderInformationOutputs!=null) panelTranscoderInformationOutputs.deselection();
	}

	@Override
	public void reload(){
		//send to tabs
		VideoTranscoderInformation transcoderInformation=(VideoTranscoderInformation)getDeviceInformation();
		if(panelTranscoderInformationGeneral!=null) panelTranscoderInformationGeneral.reload(transcoderInformation);
		if(panelTranscoderInformationOSD!=null) panelTranscoderInformationOSD.reload(transcoderInformation);
		if(panelTranscoderInformationSources!=null) panelTranscoderInformationSources.reload(transcoderInformation);
		if(panelTranscoderInformationOutputs!=null) panelTranscoderInformationOutputs.reload(transcoderInformation);
	}
	
	@Override
	protected void initialise(){ 
		//main parent class
		super.initialise();
		//data
		VideoTranscoderInformation transcoderInformation=(VideoTranscoderInformation)getDeviceInformation();
		// An empty information object stands in when the device has none, so every tab constructor
		// has something to build its table from.
		if(transcoderInformation==null) transcoderInformation=new VideoTranscoderInformation();
		//transcoder information
		panelTranscoderInformationGeneral=new PanelTranscoderInformationGeneral(transcoderInformation);
		panelTranscoderInformationOSD=new PanelTranscoderInformationOSD(transcoderInformation);
		panelTranscoderInformationSources=new PanelTranscoderInformationSources(transcoderInformation);
		panelTranscoderInformationOutputs=new PanelTranscoderInformationOutputs(transcoderInformation);
		//add tabs
		flatTabbedPane.addTab(Shared.getMessage("General"),panelTranscoderInformationGeneral);
		flatTabbedPane.addTab(Shared.getMessage("OSD"),panelTranscoderInformationOSD);
		flatTabbedPane.addTab(Shared.getMessage("Sources"),panelTranscoderInformationSources);
		flatTabbedPane.addTab(Shared.getMessage("Outputs"),panelTranscoderInformationOutputs);
		//layout
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		//element selected
		panelSelected=(FlatPanel)flatTabbedPane.getSelectedComponent();
	}
	
}
