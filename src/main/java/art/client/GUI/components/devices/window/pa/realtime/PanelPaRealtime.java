/*
 * Shows a PA device's realtime message queue in a vertical split: a sortable multi-select message
 * table on top, and below it two read-only detail grids, the speech text and an audio player for
 * the chosen message. reload copies the device's realtime message list into the table, and timer
 * calls it each time it runs unless the Edit toggle is pressed, so the list holds still while the
 * user works on it. Selecting a row clones that message, fills the detail grids from the clone,
 * fetches its audio through a "get" call and adds toolbar buttons to the enclosing window. Remove
 * sends the numbers of the selected messages in a "set" call and then reloads.
 */
package art.client.GUI.components.devices.window.pa.realtime;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.audio.PanelAudioPlayer;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.PaCommands;
import art.library.model.devices.audio.PA.PaRealtime;
import art.library.model.devices.audio.PA.realtime.PaRealtimeMessage;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelPaRealtime extends ArticPanel {


	private FlatSplitPane verticalFlatSplitPane;
	private FlatTable table1;
	private FlatTableInput tableInfoLeft;
	/**
	 * Extra height allowance added to the bottom pane's preferred height and subtracted again when
	 * the divider is placed on resize, so both formulas must keep using it together with the 26
	 * and 110 constants.
	 */
	private int SPLIT_ADDED_PIXELS=17;
	private Pa pa;
	private FlatTextAreaScrollable textAreaDescription;
	private FlatTableInput tableInfoRight;
	private PanelAudioPlayer player;
	/**
	 * Holds a clone of the last selected row rather than the table's own object, so the detail
	 * view is independent of the list shown.
	 */
	private PaRealtimeMessage paRealTimeMessage;
	/**
	 * While selected, timer reloads are paused and selection() may offer the Remove button.
	 */
	private FlatToggleButton buttonEdit;
	private FlatButton buttonRemove;


	public PanelPaRealtime(Pa pa) {
		this.pa=pa;
		// initialise must run first because reload only fills the table once table1 exists.
		initialise();
		reload(pa);
	}


	private void initialise() {
		buttonEdit=new FlatToggleButton(Shared.getMessage("&Edit"));
		buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(),0));
		buttonEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt){
				// Releasing the Edit toggle reloads at once so the list catches up with changes
				// missed while timer reloads were paused.
				if (!buttonEdit.isSelected()) {
					reload(pa);
				}
			}
		});
		buttonRemove=new FlatButton(Shared.getMessage("&Remove"));
		buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
		buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(),0));
		buttonRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Object[] selectedData = table1.getSelectedData();
				List<Long> selectedDataNumbers=new ArrayList<Long>();
				PaCommands paCommands=new PaCommands();
				for (int i=0;i<selectedData.length;i++) {
					// Each selected row is expected to be a PaRealtimeMessage; only its number is
					// sent, collected into deleteSpeechs.
					selectedDataNumbers.add(((PaRealtimeMessage)selectedData[i]).number);
				}
				InteropParameters parameters = new InteropParameters(); 
				parameters.addParameter( new InteropParameter("service", "pa"));
				parameters.addParameter( new InteropParameter("operation", "sendCommands"));
				parameters.addParameter("language", Shared.configuration.general.language);
				parameters.addParameter("username",Shared.model.currentSession.getUsernamesString());
				parameters.addParameter("computer",Shared.model.currentSession.identification.console);
				paCommands.deleteSpeechs=selectedDataNumbers;
				parameters.addBodycontent(paCommands); 
				InteropResponse response;
				try {
					// Waits up to 5000 ms; a SerializationException is printed and the list is
					// still reloaded afterwards, so the table shows whatever the device now holds.
					response= pa.invoke("set",parameters,5000,Shared.isConnectionExternal);
					Object o=response.getValue()[0];
				} catch (SerializationException ex) {
					ex.printStackTrace();
				}	
				reload(pa);
			}
		});
		verticalFlatSplitPane=new FlatSplitPane();

		FlatPanel panelA=new FlatPanel();
		table1=getTableVerticalFilter(new MyFlatTableListener());
		panelA.setLayout(new BorderLayout());
		panelA.add(new FlatTitle(Shared.getMessage("Messages"),26),BorderLayout.NORTH);
		panelA.add(table1,BorderLayout.CENTER);

		FlatPanel panelB=new FlatPanel();
		panelB.setLayout(new BorderLayout());
		FlatPanel panelBUp=new FlatPanel();
		panelBUp.setLayout(new BorderLayout());
		FlatPanel panelTitleDetail=new FlatPanel();
		panelTitleDetail.setRaisedBorder(0,0,1,0);
		panelTitleDetail.setLayout(new BorderLayout());
		FlatTitle titleDetail=new FlatTitle(Shared.getMessage("Detail"),26);
		panelTitleDetail.add(titleDetail,BorderLayout.CENTER);
		panelTitleDetail.setPreferredSize(new Dimension(0,28));
		panelTitleDetail.revalidate();
		FlatPanel panelBUpInner=new FlatPanel();
		// One row, two columns: the left and right detail grids get equal width.
		panelBUpInner.setLayout(new GridLayout(1,2));
		FlatPanel panelBUpInnerLeft=new FlatPanel();

		panelBUpInnerLeft.setLayout(new BorderLayout());
		tableInfoLeft=getTableInputLeft();
		panelBUpInnerLeft.add(tableInfoLeft.getScrollPane(),BorderLayout.CENTER);
		panelBUpInnerLeft.setRaisedBorder(0, 0, 0, 1);
		FlatPanel panelBUpInnerRight=new FlatPanel();
		panelBUpInnerRight.setLayout(new BorderLayout());
		tableInfoRight=getTableInputRight();
		panelBUpInnerRight.add(tableInfoRight.getScrollPane());
		panelBUpInner.add(panelBUpInnerLeft);
		panelBUpInner.add(panelBUpInnerRight);
		panelBUpInner.setRaisedBorder(0,0,1,0);
		panelBUp.add(panelTitleDetail,BorderLayout.NORTH);
		panelBUp.add(panelBUpInner,BorderLayout.CENTER);
		FlatPanel panelBDown=new FlatPanel();
		panelBDown.setLayout(new BorderLayout());
		FlatPanel panelTitleSpeechText=new FlatPanel();
		panelTitleSpeechText.setRaisedBorder(0,0,0,0);
		panelTitleSpeechText.setLayout(new BorderLayout());
		FlatTitle titleSpeechText=new FlatTitle(Shared.getMessage("Speech Text"),26);
		panelTitleSpeechText.add(titleSpeechText,BorderLayout.CENTER);
		panelTitleSpeechText.revalidate();
		textAreaDescription=new FlatTextAreaScrollable();
		textAreaDescription.setEditable(false);
		textAreaDescription.setEnabled(true);
		textAreaDescription.revalidate();
		textAreaDescription.repaint();
		panelBDown.setRaisedBorder(0, 0, 1, 0);
		panelBDown.add(panelTitleSpeechText,BorderLayout.NORTH);

		panelBDown.add(textAreaDescription,BorderLayout.CENTER);
		player=new PanelAudioPlayer();
		panelB.add(panelBUp,BorderLayout.NORTH);
		panelB.add(panelBDown,BorderLayout.CENTER);
		panelB.add(player,BorderLayout.SOUTH);
		// Preferred height of the bottom pane is the left grid height plus SPLIT_ADDED_PIXELS, 26
		// for the speech title, 110 for the text area and the player height; for example a
		// 110-pixel grid and a 60-pixel player give 110+17+26+110+60 = 323 pixels.
		panelB.setPreferredSize(new Dimension(0,tableInfoLeft.getDimensionHeight()+SPLIT_ADDED_PIXELS+26+110+player.getPreferredSize().height));
		verticalFlatSplitPane=new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
		verticalFlatSplitPane.setOneTouchExpandable();
		verticalFlatSplitPane.setTopComponent(panelA);
		verticalFlatSplitPane.setBottomComponent(panelB); 
		this.addComponentListener(new ComponentAdapter() {  
			public void componentResized(ComponentEvent e) {  
				// The null checks cover resize events that arrive before the detail grid has a
				// preferred size.
				if (verticalFlatSplitPane!=null && tableInfoLeft!=null && tableInfoLeft.getPreferredSize()!=null) {
					// Puts the divider so the bottom pane keeps the height reserved above, using
					// the grid's preferred height; for a 700-pixel panel with a 110-pixel grid and
					// a 60-pixel player the divider sits at 700-110-60-26-110-17 = 377.
					verticalFlatSplitPane.setDividerLocation((int)(getHeight()-tableInfoLeft.getPreferredSize().getHeight()-player.getPreferredSize().height-26.0-110.0-SPLIT_ADDED_PIXELS));
				}
			}
		});
		this.setLayout(new BorderLayout());
		this.add(verticalFlatSplitPane,BorderLayout.CENTER);
		this.setRaisedBorder(0,0,0,0);
	}

	public void dispose() {
		// Only the audio player is released here.
		player.destroy();
	}
	public void reload(Pa pa) {
		// Does nothing while the table is not built or the device has no realtime data; the pa
		// argument is read, not the field, and its realtime value must be a PaRealtime.
		if (table1!=null && table1.table!=null && table1.tableData!=null && pa.realtime!=null) {
			// Selection is cleared before the data is replaced so it cannot point at rows of the
			// previous list; the detail grids keep showing the last chosen message.
			table1.table.clearSelection();
			table1.tableData.setData(((PaRealtime)pa.realtime).lmessage.toArray());
		}
	}

	private void reloadPaRealTimeDetail(PaRealtimeMessage paRealTimeMessage) {
		this.setValueTableInput(paRealTimeMessage);
	}

	@Override
	public void reload() {
		reload(pa);
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
		// Skipped while Edit is pressed so a reload cannot wipe the rows selected for removal.
		if (!buttonEdit.isSelected()) {
			reload(pa);
		}
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void selection() {
		// Removing first keeps the buttons from being added twice when selection runs again.
		deselection();
		try	{
			FlatWindow window=((FlatWindow)SwingUtilities.getRoot(this));
			window.addButtonSeparator();
			window.addButtonMenu(buttonEdit);
			// Remove is offered only in edit mode with at least one row selected.
			if (buttonEdit.isSelected() && table1.getSelectedData().length>0)  {
				window.addButtonMenu(buttonRemove);
			}
			window.revalidate();
			window.repaint();
		} catch (Exception e){
		}
	}

	@Override
	public void deselection() {
		try	{
			FlatWindow window=((FlatWindow)SwingUtilities.getRoot(this));
			window.removeComponentMenu(buttonEdit);
			window.removeComponentMenu(buttonRemove);
		} catch (Exception e){
		}
	}
	/**
	 * Called by the table listener after each row selection so the toolbar matches the new
	 * selection.
	 */
	public void validateSelected() {
		selection();
	}
	/**
	 * Columns are bound by property path, where "speech.text" reads the nested speech text; widths
	 * are fractions 0.1, 0.1, 0.1 and 0.6, rows sort ascending by Order, and multiple interval
	 * selection lets Remove delete several messages at once.
	 */
	private FlatTable getTableVerticalFilter(FlatTableListener tableListener) {
		FlatTable tableVertical=new FlatTable();
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Order"),"order",0.1f,false,true,SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Seconds"),"seconds",0.1f,false,true,SwingConstants.LEFT));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Playing"),"playing",0.1f,false,true,SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Speech"),"speech.text",0.6f,false,true,SwingConstants.LEFT));
		tableVertical.initialise();
		tableVertical.tableData.properties.sortNameColumn=Shared.getMessage("Order");
		tableVertical.tableData.properties.sortAscendent=true;
		tableVertical.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableVertical.addFlatTableListener(tableListener);
		tableVertical.setMinimumSize(new Dimension(0,0));
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		return tableVertical;
	}
	/**
	 * Row labels are the localized strings that setValueTableInput later uses as keys, so both
	 * must go through the same Shared.getMessage text.
	 */
	private FlatTableInput getTableInputLeft() {
		FlatTableInput tableResult=new FlatTableInput(200);
		tableResult.addTextField(Shared.getMessage("Language"),22);
		tableResult.addCheckBox(Shared.getMessage("Stereo mode"),Shared.getMessage("On"),Shared.getMessage("Off"),22);
		tableResult.addTextField(Shared.getMessage("Sample Rate"),22);
		tableResult.addTextField(Shared.getMessage("Channel"),22);
		tableResult.addNumericTextField(Shared.getMessage("Volume"),0.0,100.0,22);
		tableResult.setEditable(false);
		tableResult.revalidate();
		return tableResult;
	}
	private FlatTableInput getTableInputRight() {
		FlatTableInput tableResult=new FlatTableInput(200);
		tableResult.addNumericTextField(Shared.getMessage("Speech speed"),0.0,20.0,22);
		// The five priority labels are indexed 0 to 4 by setValueTableInput.
		tableResult.addComboBox(Shared.getMessage("Priority"),new String[]{Shared.getMessage("None"),Shared.getMessage("Low"),Shared.getMessage("Middle"),Shared.getMessage("High"),Shared.getMessage("Critical")},22);
		tableResult.addTextField(Shared.getMessage("Repetitions"),22);
		tableResult.addNumericTextField(Shared.getMessage("Frequency"),0.0,100.0,22);
		tableResult.setMeasurementUnits(Shared.getMessage("Frequency"),Shared.getMessage("Khz"),73,0);
		tableResult.addNumericTextField(Shared.getMessage("Delay"),0.0,0.0,22);
		tableResult.setMeasurementUnits(Shared.getMessage("Delay"),Shared.getMessage("Seconds"),73,0);
		tableResult.setEditable(false);
		tableResult.revalidate();
		return tableResult;
	}

	/**
	 * Fills both grids and the text area from one message; every key must match a label added in
	 * getTableInputLeft or getTableInputRight.
	 */
	private void setValueTableInput(PaRealtimeMessage paRealtimeMessage) {
		tableInfoLeft.setValue(Shared.getMessage("Language"),paRealtimeMessage.speech.language);
		// The check box shows stereo as the opposite of the mono flag.
		tableInfoLeft.setValue(Shared.getMessage("Stereo mode"),!paRealtimeMessage.speech.mono);
		// The Sample Rate row actually shows bit depth: bit8 true gives "8 bits", otherwise "16
		// bits".
		if(paRealtimeMessage.speech.bit8) {
			tableInfoLeft.setValue(Shared.getMessage("Sample Rate"),"8 bits");
		} else{
			tableInfoLeft.setValue(Shared.getMessage("Sample Rate"),"16 bits");
		}
		tableInfoLeft.setValue(Shared.getMessage("Volume"),paRealtimeMessage.speech.volume);
		tableInfoLeft.setValue(Shared.getMessage("Channel"),paRealtimeMessage.speech.channel);

		// Speed is shown offset by 10: a rate of 0 shows 10 and a rate of -10 shows 0, within the
		// field's 0 to 20 range.
		tableInfoRight.setValue(Shared.getMessage("Speech speed"),paRealtimeMessage.speech.rate+10);
		// Integer division maps the priority to a combo index: 512 gives 2, "Middle", and 300
		// gives 1, "Low".
		tableInfoRight.setValueIndex(Shared.getMessage("Priority"),paRealtimeMessage.speech.priority/256);	

		tableInfoRight.setValue(Shared.getMessage("Frequency"),paRealtimeMessage.speech.khz);
		// A loop count of -1 disables the label and hides the value field, though -1 is still
		// stored in it.
		if (paRealtimeMessage.speech.loops==-1) {
			tableInfoRight.getComponentName(Shared.getMessage("Repetitions")).setEnabled(false);
			tableInfoRight.getComponentValue(Shared.getMessage("Repetitions")).setVisible(false);
			tableInfoRight.setValue(Shared.getMessage("Repetitions"),paRealtimeMessage.speech.loops);
		}else {
			tableInfoRight.getComponentName(Shared.getMessage("Repetitions")).setEnabled(true);
			tableInfoRight.getComponentValue(Shared.getMessage("Repetitions")).setVisible(true);
			tableInfoRight.setValue(Shared.getMessage("Repetitions"),paRealtimeMessage.speech.loops);
		}
		tableInfoRight.setValue(Shared.getMessage("Delay"),paRealtimeMessage.speech.delay);
		textAreaDescription.setText(paRealtimeMessage.speech.text);
	}
	/**
	 * Blocks the calling thread for up to 5000 ms; from a row selection that is the Swing event
	 * thread, so the UI waits for the device's answer.
	 */
	private void getAudioResponse(long number) {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter( new InteropParameter("service", "pa"));
		parameters.addParameter( new InteropParameter("operation", "getAudio"));
		parameters.addParameter( new InteropParameter("number", number));
		parameters.addParameter( new InteropParameter("language", Shared.configuration.general.language));
		InteropResponse response;
		try {
			response= pa.invoke("get",parameters,5000,Shared.isConnectionExternal);
			Object response_value=response.getValue()[0];
			// The first response value is expected to be the raw audio bytes handed to the player.
			player.setAudioSource((byte[]) response_value);
		} catch (SerializationException ex) {
			ex.printStackTrace();
		}	
	}
	/**
	 * Only selection reacts; the other table events are ignored.
	 */
	private class MyFlatTableListener extends FlatTableListener {
		@Override
		public void doubleClick(Object [] array) {	
		}
		@Override
		public void selection(Object [] array) {
			if (array!=null && array.length>0) {
				// Serialization.clone gives an independent copy, and only the first of several
				// selected rows is shown.
				paRealTimeMessage=(PaRealtimeMessage)Serialization.clone((PaRealtimeMessage)array[0]);
				reloadPaRealTimeDetail(paRealTimeMessage);
				// Audio is requested by message number, so the player always matches the detail
				// shown.
				getAudioResponse(paRealTimeMessage.number);
				validateSelected();
			}
		}
		@Override
		public void modified(Object value) {
		}
		@Override
		public void add(int row) {		
		}
		@Override
		public void delete(Object[] array, KeyEvent evt) {
		}
		@Override
		public void button(Object source,Object[] array) {
		}
	}
}
