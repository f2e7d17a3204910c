/*
 * Shows and edits a procedure's name, folder and description. The constructor replaces a null
 * description with "", builds the widgets, applies the editing flag and calls reload. Name edits
 * go through changeName, which also retitles the selected tab of the enclosing JTabbedPane, and
 * description edits go through changeDescription. The folder is chosen in a popup tree filled from
 * InvokesTransactions.getProcedureFolders; a double-click there sets the folder and reloads.
 * FolderSelection creates a new tree in the shared treeFolderObjects field each time it is
 * rebuilt, so each rebuild is followed by reload.
 */
package art.library.tutor.gui.components;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.PanelTreeFolderObjects.MyTreePathObject;
import art.client.GUI.components.PanelTreeFolders;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatTreePicker;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.transactions.tutor.Procedure;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelProcedureElementInformationProcedure extends PanelProcedureElementInformation{

	private FlatTableInput tableInput=null;
	private FolderSelection folderSelection=null;
	private PanelTreeFolderObjects treeFolderObjects=null;
	private FlatTextArea areaDescription=null;
	private FlatButton buttonFolder=null;
	
	private Procedure procedure=null;
	/**
	 * Last folder popup opened; hidden before a new one opens and after a double-click.
	 */
	private FlatTreePicker picker=null;
	
	/**
	 * The description is defaulted before reload, which writes it straight into the text area.
	 */
	public PanelProcedureElementInformationProcedure(Procedure procedure, boolean editing){
		this.procedure=procedure;
		if (procedure.description==null){
			procedure.description="";
		}
		initialise(editing);
		areaDescription.setEditable(editing);
		tableInput.setEditable(editing);
		reload();
	}
	
	/**
	 * folderSelection.edit replaces treeFolderObjects with an empty tree, so reload must follow to
	 * show the procedure again.
	 */
	public void edit(boolean value){
		areaDescription.setEditable(value);
		tableInput.setEditable(value);
		folderSelection.edit(value);
		reload();
	}
	
	/**
	 * The tree is refilled only when the folder is non-null; otherwise the freshly built tree
	 * stays empty. Exceptions are swallowed.
	 */
	private void reload(){
		try{
			areaDescription.setText(procedure.description);
			tableInput.setValue(Shared.getMessage("Name"), procedure.name);
			tableInput.setValue(Shared.getMessage("Folder"), procedure.folder);
			if (procedure.folder!=null){
				treeFolderObjects.reload(new MyTreePathObject[]{new MyTreePathObject(procedure, procedure.folder, procedure.name)});
				treeFolderObjects.tree.expandAll();
			}
		}catch(Exception e){}

	}
	
	/**
	 * folderSelection is created first because it becomes the component of the Folder row and
	 * creates the tree that reload uses.
	 */
	private void initialise(boolean editing){
		
		FlatPanel panelTable=new FlatPanel();
		
		folderSelection=new FolderSelection(editing);
		
		tableInput=new FlatTableInput(160);
		tableInput.addTitle(Shared.getMessage("Procedure"), 24);
		tableInput.addTextField(Shared.getMessage("Name"), 24);
		tableInput.addComponent(Shared.getMessage("Folder"), folderSelection, 384);
		tableInput.setField(Shared.getMessage("Name"), this, "changeName");
		tableInput.setEditable(false);
		tableInput.revalidate();
		
		panelTable.setLayout(new BorderLayout());
		panelTable.add(tableInput.getScrollPane(), BorderLayout.CENTER);
		panelTable.setPreferredSize(new Dimension(0, tableInput.getDimensionHeight()+1));
		
		FlatPanel panelDescription=new FlatPanel();
		areaDescription=new FlatTextArea();
		// The area is bound by name to changeDescription, so each edit is written to the
		// procedure.
		areaDescription.setField(this, "changeDescription");
		panelDescription.setLayout(new BorderLayout());
		panelDescription.add(new FlatTitle(Shared.getMessage("Description"), 24), BorderLayout.NORTH);
		panelDescription.add(areaDescription, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(new FlatTitle(Shared.getMessage("Procedure"), 24), BorderLayout.NORTH);
		add(panelTable, BorderLayout.NORTH);
		add(panelDescription, BorderLayout.CENTER);
	}

	private class FolderSelection extends FlatPanel{
		
		public FolderSelection(boolean editable){
			initialise(editable);
		}
		
		private void edit(boolean value){
			initialise(value);
		}
		
		/**
		 * removeAll keeps a mode switch from stacking a second tree and button; the new tree
		 * starts empty.
		 */
		private void initialise(boolean editing){
			removeAll();
			setLayout(new BorderLayout());
			FlatPanel panelTree=new FlatPanel();

			treeFolderObjects=new PanelTreeFolderObjects(Shared.getMessage("Procedure"));
			treeFolderObjects.enableEditOptions(false);
			
			panelTree.setLayout(new BorderLayout());
			panelTree.add(treeFolderObjects, BorderLayout.CENTER);
			panelTree.setRaisedBorder(0,0,1,0);
			add(panelTree, BorderLayout.CENTER);
			
			if (editing){
				FlatPanel panelButton=new FlatPanel();
				buttonFolder=new FlatButton(Shared.getMessage("Folder selection"));
				buttonFolder.getLook().horizontalAlignment=SwingConstants.CENTER;
				buttonFolder.getLook().border=false;
				buttonFolder.getLook().borderRollover=false;
				buttonFolder.getLook().borderSelected=false;
				buttonFolder.revalidate();
				panelButton.setLayout(new BorderLayout());
				panelButton.add(buttonFolder, BorderLayout.CENTER);
				panelButton.setRaisedBorder(1,0,0,0);
				panelButton.setPreferredSize(new Dimension(36, 36));
				add(panelButton, BorderLayout.SOUTH);
				
				// The popup is shown before the folder list is fetched. If fetching fails, the
				// exception is swallowed and the popup stays open with an empty tree.
				buttonFolder.addActionListener(new ActionListener(){

					public void actionPerformed(ActionEvent e){
						if (picker!=null){
							picker.hidePopup();
						}
						
						PanelTreeFolders treeFoldersSelection=new PanelTreeFolders(Shared.getMessage("Procedures"));
						treeFoldersSelection.addListener(new MyFlatTreeListener());
						picker=new FlatTreePicker(treeFoldersSelection);
						picker.showPopup(buttonFolder, 480);
						
						try{
							String[] folder=InvokesTransactions.getProcedureFolders();
							treeFoldersSelection.reload(new ArrayList<String>(Arrays.asList(folder)));					
						}catch(Exception e1){}
					}
				});
				
			}
		}
	}


	/**
	 * Only doubleClick acts; every other callback is an empty override.
	 */
	protected class MyFlatTreeListener extends FlatTreeListener{

		public void popup(List<Object> lselectedObject, Component component, MouseEvent event){
		}

		public void dragDrop(Object object){
		}

		public void dragging(Object object){
		}

		public void checked(){
		}

		/**
		 * A MyFolder sets the folder to its path. Any other object, or a failure in getPath, sets
		 * it to "" instead. The popup is closed in both cases.
		 */
		public void doubleClick(Object object){
			try{
				PanelTreeFolders.MyFolder folder=(PanelTreeFolders.MyFolder)object;
				changeFolder(folder.getPath());
			}catch(Exception e){
				changeFolder("");
			}
			if (picker!=null){
				picker.hidePopup();
			}
		}

		public void selected(List<Object> listObjects){
		}

		public void tooltip(Object object, Component component, MouseEvent event){
		}

		public void keyPressed(KeyEvent event){
		}
		
	}
	
	/**
	 * Stores the path, then reload rebuilds the tree under the new folder. Even the fallback "" is
	 * non-null, so the tree is reloaded with it.
	 */
	private void changeFolder(String folder){
		try{
			procedure.folder=folder;
			reload();
		}catch(Exception e){}
	}
	
	/**
	 * The description is stored before the cast to FlatWindow, so it is kept even when the repaint
	 * step throws.
	 */
	private void changeDescription(String value){
		try{
			procedure.description=value;
			FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
			window.repaint();
		}catch(Exception e){}
	}

	/**
	 * The name is stored outside the try, so it is kept even if retitling fails. Retitling changes
	 * the currently selected tab, on the assumption that this is the tab holding the panel.
	 */
	public void changeName(String value){
		procedure.name=value;
		try{
			JTabbedPane tabbedPane=(JTabbedPane)getTabbedPane();
			tabbedPane.setTitleAt(tabbedPane.getSelectedIndex(), value);
		}catch(Exception e){}
	}

	/**
	 * Climbs the parent chain until a JTabbedPane is found. If there is none, parent becomes null
	 * and the next getParent throws NullPointerException, which changeName catches.
	 */
	private Component getTabbedPane(){
		Component parent=getParent();
		while (!(parent instanceof JTabbedPane)){
			parent=parent.getParent();
		}
		return parent;
	}

}
