/*
 * Turns slash-separated folder paths such as "a/b/c" into nested nodes under the tree root
 * supplied by the PanelTreeFolders base class. reload(String[]) stores the list and asks the base
 * class to rebuild, which fills the root through folders. folders keeps a map from each partial
 * path to its node so that shared prefixes reuse nodes. folders22 is a second builder: through
 * createPath it matches segments against the paths stored in MyFolder objects anywhere in the
 * subtree.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.client.GUI.components.PanelTreeFolders;
import art.client.models.Shared;
import art.library.utils.common.StringUtils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class PanelTreeMessages extends PanelTreeFolders 
{
	/**
	 * The field initializer runs only after the superclass constructor, so this list is still null
	 * while the base class first builds the tree.
	 */
	public String[] lfolder={"Folders"};
	/*********************************************************************

	Constructor 

	*********************************************************************/
	public PanelTreeMessages()
	{
		super(Shared.getMessage("Messages"));
		// This rebuild is the first one that sees the initialized list.
		reload();
	}
	/*********************************************************************

	getRootName 

	*********************************************************************/
	public String getRootName()
	{
		return Shared.getMessage("Folders");
	}

	/*********************************************************************

	getFolderName 

	*********************************************************************/
	public String getFolderName()
	{
		return Shared.getMessage("Folder");
	}


	/*********************************************************************************************************

	reload

	*********************************************************************************************************/
	public void reload(String[] lfolder)
	{
		this.lfolder=lfolder;
		// The list must be assigned before the base class rebuilds, because the rebuild reads it.
		super.reload();
	}
	/*********************************************************************************************************

	folders

	*********************************************************************************************************/
	public void folders(DefaultMutableTreeNode root)
	{
		// Nodes are keyed by the path up to each segment, so two paths that share a segment name,
		// such as "a/x" and "b/x", get separate nodes.
		Map<String,DefaultMutableTreeNode> mfolder=new HashMap<String,DefaultMutableTreeNode>();
		if(lfolder==null)return; // the base class builds the tree before this class sets lfolder
		// Recorremos folder
		for(String folder:lfolder)
		{
			String[] lsubFolder=folder.split("/");
			String path="";
			StringUtils.getStringTokens(folder, "/");
			for(int i=0;i<lsubFolder.length;i++)
			{
				String folderName=lsubFolder[i];
				String parentPath=path;
				// For "a/x", path goes "a" and then "a/x", and parentPath is "a" on the second
				// step.
				path=i>0?path+"/"+folderName:folderName;
				DefaultMutableTreeNode parent=null;
	
				// At depth 0 the lookup uses the path itself, so a top-level segment seen earlier
				// finds its own node and no duplicate is created.
				parent=i>0?mfolder.get(parentPath):mfolder.get(path);
				DefaultMutableTreeNode node=mfolder.get(path);
				if(parent==null)
				{
					parent=root;
				}
				
				
				// A segment whose name equals its parent's text is not added as a child. Its path
				// maps to the parent instead, so deeper segments hang directly under that parent.
				if (!folderName.equals(parent.toString()) && node==null)
				{
					MyFolder myFolder=new MyFolder(folderName);
					node=new DefaultMutableTreeNode(myFolder);
					mfolder.put(path, node);
					parent.add(node);
					myFolder.setPath(getFolder(node));
				}
				else if (node==null)
				{
					mfolder.put(path, parent);
				}
				
				
			}
			
		}
		
	}
	
	/**
	 * Builds the tree with createPath, one recursive walk per listed path.
	 */
	public void folders22(DefaultMutableTreeNode root)
	{
		// Recorremos folder
		for(String path:lfolder)
		{
			createPath(root,path);
		}
	}
	/*****************************************************
	 * 
	 * createPath
	 * 
	 * @param nodeList 	El nodo padre
	 * @param path	Ruta de carpetas separadas por '/'
	 ******************************************************/
	private void createPath(DefaultMutableTreeNode nodeList,String path)
	{
		DefaultMutableTreeNode node = null;
		MyFolder myFolder;
		String folder="";
		int p = path.indexOf('/');
		if (p == -1)
		{
			folder = path;
			path = "";
		}
		else
		{
		folder = path.substring(0,p);
		path = path.substring(p + 1, path.length());
		}
		
		node=null;
		// The depth-first enumeration ends with nodeList itself. The cast requires every node,
		// nodeList included, to carry a MyFolder user object.
		Enumeration<DefaultMutableTreeNode> e=(Enumeration) nodeList.depthFirstEnumeration();
		while(e.hasMoreElements())
		{
			DefaultMutableTreeNode nodeTmp=e.nextElement();
			myFolder=(MyFolder)nodeTmp.getUserObject();
			if (myFolder.getPath()!=null && myFolder.getPath().equalsIgnoreCase(folder))
			{
				node=nodeTmp;
			}
		}
		
		if(node==null)
		{
			myFolder=new MyFolder(folder);
			node=new DefaultMutableTreeNode(myFolder);
			nodeList.add(node);
			myFolder.setPath(getFolder(node));
		}
		if(path!="")createPath(node, path);
		
	}
	
	
}
