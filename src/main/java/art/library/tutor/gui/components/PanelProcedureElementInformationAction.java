/*
 * Shows and edits one action step of a procedure: its name, mode, chosen macro, description and
 * comments, with a second tab for device command results. The constructor builds the widgets,
 * applies the editing flag, then reload copies the element's fields into them. Changes flow back
 * through callbacks registered on the input table and text areas, and through MyActionListener
 * when a macro is chosen in the popup. FolderSelection creates a new tree in the shared
 * treeMacroObjects field each time it is rebuilt, so every rebuild must be followed by reload.
 */
package art.library.tutor.gui.components;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.PanelTreeFolderObjects.MyTreePathObject;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.GUI.components.window.map.macroCommands.DeviceCommandsWorker;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.DeviceMacro;
import art.library.model.transactions.tutor.ProcedureElementInformationAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelProcedureElementInformationAction extends PanelProcedureElementInformation{

	/**
	 * The element is written to directly by the callbacks below, and getElement returns this same
	 * instance.
	 */
	private ProcedureElementInformationAction element=null;
	
	private FlatTableInput tableInput=null;
	private FolderSelection folderSelection=null;
	private PanelTreeFolderObjects treeMacroObjects=null;
	private FlatTextArea areaDescription=null;
	private FlatTextArea areaComments=null;
	private FlatButton buttonMacro=null;
	/**
	 * Last macro popup opened; kept so the next click can hide it before opening another, and so
	 * MyActionListener can close it once a macro is chosen.
	 */
	private PanelPickerMacro picker=null;
	
	private FlatPanel panelComments;
	private FlatPanel panelDetails;
	private FlatPanel panelDescription;
	private FlatTabbedPane flatTabbedPane;
	private PanelDeviceCommandsResult panelDeviceCommandsResult;

	protected FlatTableVerticalFilter tableResults;
	
	protected DeviceCommandsWorker deviceCommandsWorker;
	
	/**
	 * initialise must run first because it creates every widget used below; name defaults to "?"
	 * beforehand, and reload runs last, once the tree exists.
	 */
	public PanelProcedureElementInformationAction(ProcedureElementInformationAction element, boolean editing){
		this.element=element;
		if (element.name==null){
			element.name="?";
		}
		initialise(editing);
		areaDescription.setEditable(editing);
		tableInput.setEditable(editing);
		reload();
	}
	
	/**
	 * Only description and the input table follow the flag; the comments area stays editable in
	 * every mode.
	 */
	public void edit(boolean value){
		areaDescription.setEditable(value);
		tableInput.setEditable(value);
		// Rebuilding the macro selection replaces treeMacroObjects with a new, empty tree, so it is
		// reloaded from the element after switching mode.
		folderSelection.edit(value);
		reload();
	}
	
	/**
	 * Any exception is swallowed, so a failure partway through leaves the later widgets unfilled
	 * without notice.
	 */
	private void reload(){
		try{
			areaDescription.setText(element.description);
			areaComments.setText(element.comments);
			tableInput.setValue(Shared.getMessage("Name"), element.name);
			// Codes 0, 1 and 2 match the combo order Automatic, Manual, Validation built in
			// initialise; any other code leaves the combo as it was.
			switch(element.mode){
			case 0:
				tableInput.setValueIndex(Shared.getMessage("Mode"), 0);
				break;
			case 1:
				tableInput.setValueIndex(Shared.getMessage("Mode"), 1);
				break;
			case 2:
				tableInput.setValueIndex(Shared.getMessage("Mode"), 2);
				break;
			}
			
			List<MyTreePathObject> list=new ArrayList<MyTreePathObject>();
			// The tree gets an entry only when both folder and name are set; for example, a folder
			// with a null name reloads it with an empty array, leaving the tree blank.
			if (element.macroFolder!=null && element.macroName!=null){
				list.add(new MyTreePathObject(element.macro, element.macroFolder, element.macroName));
			}
			treeMacroObjects.reload(list.toArray(new MyTreePathObject[0]));
			treeMacroObjects.tree.expandAll();
		}catch(Exception e){}
	}

	public ProcedureElementInformationAction getElement(){
		return element;
	}
	
	/**
	 * folderSelection is built before the table because it becomes the component of the Macro row,
	 * and its construction creates the tree that reload fills.
	 */
	private void initialise(boolean editing){
		
		flatTabbedPane=new FlatTabbedPane();
		tableResults=new FlatTableVerticalFilter("actions.results");
		panelDeviceCommandsResult=new PanelDeviceCommandsResult(tableResults);
		
		FlatPanel panelGeneral=new FlatPanel();
		FlatPanel panelTable=new FlatPanel();
		
		folderSelection=new FolderSelection(editing);
		
		tableInput=new FlatTableInput(160);
		// This order defines the mode codes: index 0 is Automatic, 1 Manual, 2 Validation, the
		// same mapping used by reload and changeMode.
		String[] modes={Shared.getMessage("Automatic"),
						Shared.getMessage("Manual"),
						Shared.getMessage("Validation")};
		tableInput.addTitle(Shared.getMessage("Action"), 24);
		tableInput.addTextArea(Shared.getMessage("Name"), 128);
		tableInput.addComboBox(Shared.getMessage("Mode"), modes, 24);
		tableInput.addComponent(Shared.getMessage("Macro"), folderSelection, 384);
		// The private changeName and changeMode methods are registered by name as the callbacks
		// for these rows.
		tableInput.setField(Shared.getMessage("Name"), this, "changeName");
		tableInput.setField(Shared.getMessage("Mode"), this, "changeMode");
		// The table starts read-only; the constructor applies the real editing flag afterwards.
		tableInput.setEditable(false);
		tableInput.revalidate();
		
		panelTable.setLayout(new BorderLayout());
		panelTable.add(tableInput.getScrollPane(), BorderLayout.CENTER);
		// Width 0 leaves the width to the layout; the height is the table's full height plus one
		// pixel.
		panelTable.setPreferredSize(new Dimension(0, tableInput.getDimensionHeight()+1));
		
		panelDetails=new FlatPanel();
		
		panelDescription=new FlatPanel();
		areaDescription=new FlatTextArea();
		areaDescription.setField(element, "description");
		panelDescription.setLayout(new BorderLayout());
		panelDescription.add(new FlatTitle(Shared.getMessage("Description"), 24), BorderLayout.NORTH);
		panelDescription.add(areaDescription, BorderLayout.CENTER);
		panelDescription.setRaisedBorder(0,0,1,0);

		panelComments=new FlatPanel();
		areaComments=new FlatTextArea();
		areaComments.setField(element, "comments");
		// The comments area is editable in every mode, but its panel stays hidden until
		// setPanelCommentsVisible(true) is called.
		areaComments.setEditable(true);
		panelComments.setLayout(new BorderLayout());
		panelComments.add(new FlatTitle(Shared.getMessage("Comments"), 24), BorderLayout.NORTH);
		panelComments.add(areaComments, BorderLayout.CENTER);
		panelComments.setPreferredSize(new Dimension(0,150));
		panelComments.setVisible(false);

		panelDetails.setLayout(new BorderLayout());
		panelDetails.add(panelDescription, BorderLayout.CENTER);
		panelDetails.add(panelComments, BorderLayout.SOUTH);
		
		panelGeneral.setLayout(new BorderLayout());
		panelGeneral.add(new FlatTitle(Shared.getMessage("Procedure"), 24), BorderLayout.NORTH);
		panelGeneral.add(panelTable, BorderLayout.NORTH);
		panelGeneral.add(panelDetails, BorderLayout.CENTER);
		
		flatTabbedPane.addTab(Shared.getMessage("General"), panelGeneral);
		flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);
		flatTabbedPane.allowTitleChange(false);
		
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		
	}
	
	/**
	 * The null check covers calls made before initialise has built the panel.
	 */
	public void setPanelCommentsVisible(boolean isVisible){
		if (panelComments!=null){
			panelComments.setVisible(isVisible);
			panelDetails.repaint();
			panelDescription.repaint();
		}
	}
	
	/**
	 * Swaps the table shown on the Results tab and keeps the field pointing at the same table, so
	 * subclasses see the new one.
	 */
	public void setTableResults(FlatTableVerticalFilter tableResults){
		this.tableResults=tableResults;
		panelDeviceCommandsResult.setTableResult(tableResults);
		panelDeviceCommandsResult.repaint();
		repaint();
	}

	/**
	 * Maps the localized label back to a numeric code using the same messages as the combo; an
	 * unknown label leaves the mode unchanged. If the root is not a FlatWindow, the cast fails
	 * after the mode is already stored, and the exception is swallowed.
	 */
	private void changeMode(String mode){
		try{
			if (mode.equals(Shared.getMessage("Automatic"))){
				element.mode=0;
			}else if (mode.equals(Shared.getMessage("Manual"))){
				element.mode=1;
			}else if (mode.equals(Shared.getMessage("Validation"))){
				element.mode=2;
			}
			FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
			window.repaint();
		}catch(Exception e){}
	}
	
	/**
	 * The name is stored before the cast, so it is kept even when the root window is not a
	 * FlatWindow.
	 */
	private void changeName(String value){
		try{
			element.name=value;
			FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
			window.repaint();
		}catch(Exception e){}
	}
	
	/**
	 * Component for the Macro row: a read-only tree showing the chosen macro, plus a selection
	 * button in edit mode.
	 */
	private class FolderSelection extends FlatPanel{
		
		private PanelPickerMacroSelection panelMacroSelection=null;
		
		public FolderSelection(boolean editable){
			initialise(editable);
		}
		
		private void edit(boolean value){
			initialise(value);
		}
		
		/**
		 * removeAll keeps a mode switch from stacking a second tree and button. The tree created
		 * here is empty, so the caller must reload it.
		 */
		private void initialise(boolean editing){
			removeAll();
			setLayout(new BorderLayout());
			FlatPanel panelTree=new FlatPanel();

			treeMacroObjects=new PanelTreeFolderObjects(Shared.getMessage("Macro"));
			treeMacroObjects.enableEditOptions(false);
			
			panelTree.setLayout(new BorderLayout());
			panelTree.add(treeMacroObjects, BorderLayout.CENTER);
			panelTree.setRaisedBorder(0,0,1,0);
			add(panelTree, BorderLayout.CENTER);
			
			if (editing){
				FlatPanel panelButton=new FlatPanel();
				buttonMacro=new FlatButton(Shared.getMessage("Macro selection"));
				buttonMacro.getLook().horizontalAlignment=SwingConstants.CENTER;
				buttonMacro.getLook().border=false;
				buttonMacro.getLook().borderRollover=false;
				buttonMacro.getLook().borderSelected=false;
				buttonMacro.revalidate();
				buttonMacro.addActionListener(new ActionListener(){

					public void actionPerformed(ActionEvent e){
						// Closes any popup still open from an earlier click before opening a new
						// one.
						if (picker!=null){
							picker.hidePopup();
						}
						
						// A fresh selection panel is made on each click, with this listener
						// receiving the chosen macro.
						PanelPickerMacroSelection panelMacroSelection=new PanelPickerMacroSelection();
						panelMacroSelection.setActionListener(new MyActionListener());
						picker=new PanelPickerMacro(panelMacroSelection);
						picker.showPopup(buttonMacro, 480);
					}
				});
				panelButton.setLayout(new BorderLayout());
				panelButton.add(buttonMacro, BorderLayout.CENTER);
				panelButton.setRaisedBorder(1,0,0,0);
				panelButton.setPreferredSize(new Dimension(36, 36));
				add(panelButton, BorderLayout.SOUTH);
			}
		}
	}

	/**
	 * Expects the event source to be the chosen DeviceMacro. It shows the macro in the tree,
	 * closes the popup, and then stores its folder and name on the element. If the cast fails, the
	 * element is left unchanged.
	 */
	private class MyActionListener implements ActionListener{
		public void actionPerformed(ActionEvent event){
			try{
				DeviceMacro macro=(DeviceMacro)event.getSource();
				treeMacroObjects.reload(new MyTreePathObject[]{new MyTreePathObject(macro, macro.folder, macro.name)});
				treeMacroObjects.tree.expandAll();
				
				picker.hidePopup();
				
				element.macroFolder=macro.folder;
				element.macroName=macro.name;
				
			}catch(Exception e){}
		}
	}
}
