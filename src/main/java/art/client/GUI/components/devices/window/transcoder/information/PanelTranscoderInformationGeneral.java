/*
 * Lays out the General tab as two equal columns, the main field table (General1) on the left and
 * the detail table (General2) on the right. It relays timer, edit and reload calls to both halves,
 * which are built from the same VideoTranscoderInformation object passed in at construction.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;

import java.awt.BorderLayout;
import java.awt.GridLayout;

@SuppressWarnings("serial")
public class PanelTranscoderInformationGeneral extends FlatPanel {	
	//data
	private VideoTranscoderInformation transcoderInformation=null;
	//forms
	private PanelTranscoderInformationGeneral1 panelTranscoderInformationGeneral1=null;
	private PanelTranscoderInformationGeneral2 panelTranscoderInformationGeneral2=null;	


	public PanelTranscoderInformationGeneral(VideoTranscoderInformation transcoderInformation){
		//save data
		this.transcoderInformation=transcoderInformation;
		//panels		
		initialise();
	}

	
	//timer
	public void timer() {
		//timers to parts
		if(panelTranscoderInformationGeneral1!=null) panelTranscoderInformationGeneral1.timer();
		if(panelTranscoderInformationGeneral2!=null) panelTranscoderInformationGeneral2.timer();		
	}
		
	//edition
	public void edit(boolean value) {
		if(panelTranscoderInformationGeneral1!=null) panelTranscoderInformationGeneral1.edit(value);
		if(panelTranscoderInformationGeneral2!=null) panelTranscoderInformationGeneral2.edit(value);
	}

	/**
	 * Both halves are rebound to the new information object rather than rebuilt, and the panel is
	 * repainted afterwards.
	 */
	public void reload(VideoTranscoderInformation transcoderInformation){
		if(panelTranscoderInformationGeneral1!=null) panelTranscoderInformationGeneral1.reload(transcoderInformation);
		if(panelTranscoderInformationGeneral2!=null) panelTranscoderInformationGeneral2.reload(transcoderInformation);
		repaint();
	}
	
	private void initialise(){
	
		//screen 1
		FlatPanel panel1=new FlatPanel();
		panelTranscoderInformationGeneral1=new PanelTranscoderInformationGeneral1(transcoderInformation);
		//screen background
		panel1.setLayout(new BorderLayout());
		panel1.add(panelTranscoderInformationGeneral1, BorderLayout.CENTER);
		// Only the left column is given a raised border here; the right column keeps its default.
		panel1.setRaisedBorder(0,0,0,1);
		
		//screen 2
		FlatPanel panel2=new FlatPanel();
		panelTranscoderInformationGeneral2=new PanelTranscoderInformationGeneral2(transcoderInformation);
		//screen background
		panel2.setLayout(new BorderLayout());
		panel2.add(panelTranscoderInformationGeneral2, BorderLayout.CENTER);
		
		//main screen background
		setLayout(new GridLayout(1,2));
		add(panel1);
		add(panel2);
	}


}
