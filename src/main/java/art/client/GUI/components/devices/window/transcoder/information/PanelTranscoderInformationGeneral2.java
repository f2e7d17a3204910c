/*
 * Shows a single Yes/No choice for whether the transcoder is inhibible and writes the chosen index
 * back to the shared VideoTranscoderInformation. Index 0 (Yes) means true and index 1 (No) means
 * false, both when reload shows the model and when setFieldInhibit stores a choice.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;

import java.awt.BorderLayout;
import java.util.LinkedList;

@SuppressWarnings("serial")
public class PanelTranscoderInformationGeneral2 extends FlatPanel {	
	
	//data
	VideoTranscoderInformation transcoderInformation;
	
	//form	
	private FlatTableInput tableInputDetail;
	/**
	 * The item order fixes the index mapping used by reload and setFieldInhibit: position 0 is Yes
	 * and position 1 is No.
	 */
	private LinkedList<String>mComboInhibitValues;


	PanelTranscoderInformationGeneral2(VideoTranscoderInformation transcoderInformation) {
		//data
		this.transcoderInformation=transcoderInformation;
		//create form
		initialise();
		//reload
		reload(transcoderInformation);
	}
	
	
	void edit(boolean value) {
		//set editable
		tableInputDetail.setEditable(value);
	}
	

	void reload(VideoTranscoderInformation transcoderInformation) {
		//data
		this.transcoderInformation=transcoderInformation;
		//show model data
		if(transcoderInformation!=null){
			// For example, inhibible true selects index 0 (Yes) and false selects index 1 (No);
			// with no information object the row is set to false instead.
			tableInputDetail.setValueIndex(Shared.getMessage("Inhibible transcoder"),transcoderInformation.inhibible?0:1);
		}else{
			tableInputDetail.setValue(Shared.getMessage("Inhibible transcoder"),false);
		}
	}

	
	void timer() {
	}


	private void initialise() {

		//inhibibles combo box
		mComboInhibitValues=new LinkedList<String>();
		mComboInhibitValues.add(Shared.getMessage("Yes"));
		mComboInhibitValues.add(Shared.getMessage("No"));

		
		//conf panel
		FlatPanel panel_1 = new FlatPanel();
		panel_1.setLayout(new BorderLayout());
		panel_1.add(new FlatPanel(), BorderLayout.NORTH);
		panel_1.add(new FlatPanel(), BorderLayout.CENTER);
		
		//Detail information panel	
		FlatPanel panelInformationDetail = new FlatPanel();				
		tableInputDetail = new FlatTableInput(150);
		tableInputDetail.addTitle(Shared.getMessage("Detailed information"),26);	

		
		//general
		tableInputDetail.addComboBox(Shared.getMessage("Inhibible transcoder"),mComboInhibitValues.toArray());
		// The table calls setFieldInhibit by this name when the index changes, so the string and
		// the method name must stay in step.
		tableInputDetail.setFieldIndex(Shared.getMessage("Inhibible transcoder"),this,"setFieldInhibit");
		
		//set panel
		panelInformationDetail.setLayout(new BorderLayout());
		panelInformationDetail.add(tableInputDetail.getScrollPane(),BorderLayout.CENTER);
		
		//set edit
		tableInputDetail.setEditable(false);
		setLayout(new BorderLayout());
		add(panelInformationDetail);		
	}

	
	private void setFieldInhibit(int index){
		// With no information object bound, the choice is not stored anywhere.
		if(transcoderInformation!=null){
			transcoderInformation.inhibible=index==0;
		}
 	}
	
	
}
