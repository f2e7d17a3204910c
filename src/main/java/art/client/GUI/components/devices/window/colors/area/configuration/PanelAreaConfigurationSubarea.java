/*
 * Shows and edits one subarea of an area configuration. Three input tables hold its identity,
 * cycle limits and brake and integration settings, and two filtered lists show the area's
 * junctions and routes, with a tick on those the subarea contains. The constructor runs initialise
 * to build every component, then reload to copy the model values into the tables, bind each row
 * back to a model field or change method, and rebuild the list rows. Include and Exclude buttons
 * are placed in the enclosing FlatWindow's menu only while the panel is selected, editing is on
 * and a list row is selected. The two list listeners keep at most one list selected, which include
 * and exclude depend on.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.area.configuration.AreaConfigurationRoute;
import art.library.model.devices.colors.area.configuration.AreaConfigurationSubarea;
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

public class PanelAreaConfigurationSubarea extends FlatPanel{
private AreaConfigurationArea areaConfiguration=null;
private AreaConfigurationSubarea subareaConfiguration=null;
/**
 * Components to repaint after an identity field changes; any FlatTabbedPane among them also has
 * its matching tab retitled by changeIdentifier.
 */
private Component components[]=null;
private FlatSplitPane flatSplitPane1=null;
private FlatSplitPane flatSplitPane2=null;
private FlatTableInput table1=null;
private FlatTableInput table2=null;
private FlatTableInput table3=null;
private FlatPanel panel3=null;
private FlatPanel panel4=null;
private FlatTableVerticalFilter table4=null;
private FlatTableVerticalFilter table5=null;

private FlatButton buttonAllow=null;
private FlatButton buttonDeny=null;

/**
 * Fixed at construction; it decides whether the input tables are editable, whether unassigned
 * junctions and routes are listed, and whether the menu buttons can appear.
 */
private boolean editing=false;
/**
 * Last value given to selection(boolean); selectionInternal reads it, and the list listeners pass
 * it back in unchanged to refresh the buttons.
 */
private boolean selected=false;

/**
 * Kept as fields so each listener can be detached from its table while the other listener clears
 * that table's selection.
 */
private MyFlatTableListenerJunctions listenerJunctions=null;
private MyFlatTableListenerRoutes listenerRoutes=null;

/**
 * initialise must run before reload, because reload writes into tables and lists that initialise
 * creates.
 */
public PanelAreaConfigurationSubarea(AreaConfigurationArea areaConfiguration,AreaConfigurationSubarea subareaConfiguration,Component components[],boolean editing,boolean selected){
this.areaConfiguration=areaConfiguration;
this.subareaConfiguration=subareaConfiguration;
this.editing=editing;
this.selected=selected;
this.components=components;
initialise();
reload();
}

public void selection(boolean value){
selected=value;
if(value)selectionInternal();
else deselectionInternal();
}

@Override
public void selection(){
selection(true);
}

@Override
public void deselection(){
selection(false);
}

/**
 * Removing the buttons first means repeated calls never add them twice; after this the buttons are
 * shown only if every condition below holds.
 */
private void selectionInternal(){
deselectionInternal();
// Before the panel sits in a FlatWindow, getRoot yields null or another root type, so the cast or
// the first call throws; the empty catch leaves the menu untouched in that case, as happens during
// construction.
try{
if(selected && editing && (table4.getSelectedData().length>0 || table5.getSelectedData().length>0)){
FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
window.addButtonSeparator();
window.addButtonMenu(new FlatButton[]{buttonAllow});
window.addButtonMenu(new FlatButton[]{buttonDeny});
window.revalidate();
}
}catch(Exception exception){}
}

private void deselectionInternal(){
try{
// The buttons belong to the window's menu, not to this panel, so they must be taken out there
// whenever the panel loses selection or the lists are rebuilt.
FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
window.removeComponentMenu(new Component[]{buttonAllow});
window.removeComponentMenu(new Component[]{buttonDeny});
window.revalidate();
}catch(Exception exception){}
}

public void reload(){
// Buttons are hidden while the lists are replaced, because the current selection is about to be
// cleared.
deselectionInternal();
try{
table1.setValue(Shared.getMessage("Subarea"),subareaConfiguration.identifier);
table1.setValue(Shared.getMessage("Name"),subareaConfiguration.name);
table1.setValue(Shared.getMessage("Description"),subareaConfiguration.description);
table1.setValue(Shared.getMessage("Group"),subareaConfiguration.group);
table2.setValue(Shared.getMessage("Minimum cycle"),subareaConfiguration.minimumCycle);
table2.setValue(Shared.getMessage("Maximum cycle"),subareaConfiguration.maximumCycle);
table2.setValue(Shared.getMessage("Damping for cycle calculation"),subareaConfiguration.dampingCycleCalculation);
table2.setValue(Shared.getMessage("Minimal step"),subareaConfiguration.minimalStep);
table2.setValue(Shared.getMessage("Maximum broken detectors"),subareaConfiguration.maximumNumberBrokenDetectors);
table3.setValue(Shared.getMessage("Ascending brake"),subareaConfiguration.ascendingBrake);
table3.setValue(Shared.getMessage("Descending brake"),subareaConfiguration.descendingBrake);
table3.setValue(Shared.getMessage("Cycle calculation periods"),subareaConfiguration.cycleCalculationIntegrationPeriods);
table3.setValue(Shared.getMessage("Offset calculation periods"),subareaConfiguration.offsetCalculationIntegrationPeriods);
table3.setValue(Shared.getMessage("Split calculation periods"),subareaConfiguration.splitCalculationIntegrationPeriods);

// Identity rows are bound to this panel together with a private method name rather than to a model
// field, so those three method names must stay in step with changeIdentifier, changeName and
// changeGroup below; the other rows name subareaConfiguration fields directly.
table1.setField(Shared.getMessage("Subarea"),this,"changeIdentifier");
table1.setField(Shared.getMessage("Name"),this,"changeName");
table1.setField(Shared.getMessage("Description"),subareaConfiguration,"description");
table1.setField(Shared.getMessage("Group"),this,"changeGroup");
table2.setField(Shared.getMessage("Minimum cycle"),subareaConfiguration,"minimumCycle");
table2.setField(Shared.getMessage("Maximum cycle"),subareaConfiguration,"maximumCycle");
table2.setField(Shared.getMessage("Damping for cycle calculation"),subareaConfiguration,"dampingCycleCalculation");
table2.setField(Shared.getMessage("Minimal step"),subareaConfiguration,"minimalStep");
table2.setField(Shared.getMessage("Maximum broken detectors"),subareaConfiguration,"maximumNumberBrokenDetectors");
table3.setField(Shared.getMessage("Ascending brake"),subareaConfiguration,"ascendingBrake");
table3.setField(Shared.getMessage("Descending brake"),subareaConfiguration,"descendingBrake");
table3.setField(Shared.getMessage("Cycle calculation periods"),subareaConfiguration,"cycleCalculationIntegrationPeriods");
table3.setField(Shared.getMessage("Offset calculation periods"),subareaConfiguration,"offsetCalculationIntegrationPeriods");
table3.setField(Shared.getMessage("Split calculation periods"),subareaConfiguration,"splitCalculationIntegrationPeriods");

// The tables are built read-only in initialise and become editable here only when the panel was
// created for editing.
table1.setEditable(editing);
table2.setEditable(editing);
table3.setEditable(editing);

// Example: an area with junctions J1, J2 and J3, whose subarea holds only J2, gives three rows
// with only J2 ticked when editing is on, and the single row J2 otherwise.
List<MyJunction> ljunction=new ArrayList<MyJunction>();
for(AreaConfigurationJunction junctionConfiguration:areaConfiguration.ljunction){
boolean exists=subareaConfiguration.existsJunction(junctionConfiguration.identifier);
if(exists || editing)ljunction.add(new MyJunction(junctionConfiguration,exists));
}
// Selection is cleared before the data is swapped so that no earlier selection carries over into
// the new rows.
table4.table.clearSelection();
table4.tableData.setData(ljunction.toArray());

List<MyRoute> lroute=new ArrayList<MyRoute>();
for(AreaConfigurationRoute route:areaConfiguration.lroute){
boolean exists=subareaConfiguration.existsRoute(route.identifier);
if(exists || editing)lroute.add(new MyRoute(route,exists));
}
table5.table.clearSelection();
table5.tableData.setData(lroute.toArray());
}catch(Exception exception){}

// Both selections were just cleared, so this call leaves the buttons hidden until a row is
// selected again.
selectionInternal();
}

private void initialise(){
buttonAllow=new FlatButton(Shared.getMessage("&Include"));
buttonAllow.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
// Width follows the label text; the zero height leaves the vertical size to the menu layout.
buttonAllow.setPreferredSize(new Dimension(buttonAllow.getStringWidth(),0));
buttonAllow.addActionListener(new ActionListener(){
public void actionPerformed(ActionEvent evt){
include();
}
});

buttonDeny=new FlatButton(Shared.getMessage("&Exclude"));
buttonDeny.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
buttonDeny.setPreferredSize(new Dimension(buttonDeny.getStringWidth(),0));
buttonDeny.addActionListener(new ActionListener(){
public void actionPerformed(ActionEvent evt){
exclude();
}
});

FlatPanel panel1=new FlatPanel();

table1=new FlatTableInput(200);
table1.addTextField(Shared.getMessage("Subarea"),24);
table1.addTextField(Shared.getMessage("Name"),24);
table1.addTextField(Shared.getMessage("Description"),24);
table1.addTextField(Shared.getMessage("Group"),24);

table2=new FlatTableInput(200);
table2.addNumericTextField(Shared.getMessage("Minimum cycle"),0.0,0.0,24);
table2.addNumericTextField(Shared.getMessage("Maximum cycle"),0.0,0.0,24);
table2.addNumericTextField(Shared.getMessage("Damping for cycle calculation"),0.0,0.0,24);
table2.addNumericTextField(Shared.getMessage("Minimal step"),0.0,0.0,24);
table2.addNumericTextField(Shared.getMessage("Maximum broken detectors"),0.0,0.0,24);
table2.setMeasurementUnits(Shared.getMessage("Minimum cycle"),Shared.getMessage("seconds"),100,0);
table2.setMeasurementUnits(Shared.getMessage("Maximum cycle"),Shared.getMessage("seconds"),100,0);
table2.setMeasurementUnits(Shared.getMessage("Damping for cycle calculation"),Shared.getMessage("seconds"),100,0);
table2.setMeasurementUnits(Shared.getMessage("Minimal step"),Shared.getMessage("seconds"),100,0);

table3=new FlatTableInput(200);
table3.addNumericTextField(Shared.getMessage("Ascending brake"),0.0,0.0,24);
table3.addNumericTextField(Shared.getMessage("Descending brake"),0.0,0.0,24);
table3.addNumericTextField(Shared.getMessage("Cycle calculation periods"),0.0,0.0,24);
table3.addNumericTextField(Shared.getMessage("Offset calculation periods"),0.0,0.0,24);
table3.addNumericTextField(Shared.getMessage("Split calculation periods"),0.0,0.0,24);
table3.setMeasurementUnits(Shared.getMessage("Ascending brake"),Shared.getMessage("seconds"),100,0);
table3.setMeasurementUnits(Shared.getMessage("Descending brake"),Shared.getMessage("seconds"),100,0);

// Read-only until reload applies the editing flag.
table1.setEditable(false);
table2.setEditable(false);
table3.setEditable(false);

table1.revalidate();
table2.revalidate();
table3.revalidate();

FlatPanel panel3=new FlatPanel();
panel3.setPreferredSize(new Dimension(0,table1.getDimensionHeight()+1));
panel3.setLayout(new BorderLayout());
panel3.add(table1.getScrollPane(),BorderLayout.CENTER);

FlatPanel panel4=new FlatPanel();

FlatPanel panel5=new FlatPanel();
panel5.setPreferredSize(new Dimension(0,table1.getDimensionHeight()+1));
panel5.setLayout(new BorderLayout());
panel5.add(table2.getScrollPane(),BorderLayout.CENTER);
panel5.setRaisedBorder(0,0,0,1);

FlatPanel panel6=new FlatPanel();
panel6.setPreferredSize(new Dimension(0,table1.getDimensionHeight()+1));
panel6.setLayout(new BorderLayout());
panel6.add(table3.getScrollPane(),BorderLayout.CENTER);
panel6.setRaisedBorder(0,1,0,0);

// The two parameter tables sit side by side in equal halves of a one-row grid below the identity
// table.
panel4.setPreferredSize(new Dimension(0,table2.getDimensionHeight()+1));
panel4.setLayout(new GridLayout(1,2));
panel4.add(panel5);
panel4.add(panel6);

panel1.setLayout(new BorderLayout());
panel1.add(panel3,BorderLayout.NORTH);
panel1.add(panel4,BorderLayout.CENTER);
panel1.setRaisedBorder(0,0,0,1);

FlatSplitPane flatSplitPane1=new FlatSplitPane();

FlatPanel panel7=new FlatPanel();
table4=new FlatTableVerticalFilter("Table junctions");
// Each column names a MyJunction field as a string ("assigned", "group", "identifier", "name"), so
// renaming those fields would break the columns.
table4.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(" ","assigned",0.1F,false,true,SwingConstants.CENTER));
table4.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"),"group",0.3F,false,true,SwingConstants.LEFT));
table4.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Junction"),"identifier",0.2F,false,true,SwingConstants.CENTER));
table4.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"),"name",0.5F,false,true,SwingConstants.LEFT));
table4.addFlatTableListener(listenerJunctions=new MyFlatTableListenerJunctions());
table4.initialise();
// The sort column is given by its translated header text, which must equal the header passed to
// the Junction column above.
table4.tableData.properties.sortNameColumn=Shared.getMessage("Junction");
table4.tableData.properties.sortAscendent=true;
table4.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
table4.setMinimumSize(new Dimension(0,0));
table4.setEditable(true);
table4.allowEditing(false);
panel7.setMinimumSize(new Dimension(0,0));
panel7.setPreferredSize(new Dimension(0,0));
panel7.setLayout(new BorderLayout());
panel7.add(getPanelTitle(Shared.getMessage("Junctions")),BorderLayout.NORTH);
panel7.add(table4,BorderLayout.CENTER);

FlatPanel panel8=new FlatPanel();
table5=new FlatTableVerticalFilter("Table routes");
table5.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(" ","assigned",0.3F,false,true,SwingConstants.CENTER));
table5.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Route"),"identifier",0.2F,false,true,SwingConstants.CENTER));
table5.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"),"name",0.5F,false,true,SwingConstants.LEFT));
table5.addFlatTableListener(listenerRoutes=new MyFlatTableListenerRoutes());
table5.initialise();
// As with the junctions, this must equal the translated header of the Route column.
table5.tableData.properties.sortNameColumn=Shared.getMessage("Route");
table5.tableData.properties.sortAscendent=true;
table5.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
table5.setMinimumSize(new Dimension(0,0));
table5.setEditable(false);
table5.allowEditing(false);
panel8.setMinimumSize(new Dimension(0,0));
panel8.setPreferredSize(new Dimension(0,0));
panel8.setLayout(new BorderLayout());
panel8.add(getPanelTitle(Shared.getMessage("Routes")),BorderLayout.NORTH);
panel8.add(table5,BorderLayout.CENTER);

flatSplitPane1.setLeftComponent(panel7);
flatSplitPane1.setRightComponent(panel8);
flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
flatSplitPane1.setOneTouchExpandable();
flatSplitPane1.changeDividerSize(16);
// A proportional divider location is converted using the split pane's current size, so it is
// applied again on every resize below to keep the two lists at equal width.
flatSplitPane1.setDividerLocation(0.5d);

addComponentListener(new ComponentAdapter(){
public void componentResized(ComponentEvent e){
if(flatSplitPane1!=null)flatSplitPane1.setDividerLocation(0.5d);
}
});

setLayout(new BorderLayout());
add(panel1,BorderLayout.NORTH);
add(flatSplitPane1,BorderLayout.CENTER);
}

/**
 * The identifier is stored before the tabs are searched, so an exception in the loop still leaves
 * the model renamed. Tabs match case-insensitively: changing S1 to S2 retitles a tab named s1 to
 * S2.
 */
private void changeIdentifier(String value){
try{
String previousIdentifier=subareaConfiguration.identifier;
subareaConfiguration.identifier=value;
for(Component component:components){
if(component instanceof FlatTabbedPane){
FlatTabbedPane flatTabbedPane=(FlatTabbedPane)component;
for(int i=0;i<flatTabbedPane.getComponentCount();i++){
if(flatTabbedPane.getTitleAt(i).equalsIgnoreCase(previousIdentifier))flatTabbedPane.setTitleAt(i,value);
}
}
// Every component is repainted, tabbed or not, so views that show the identifier pick up the new
// value.
component.repaint();
}
}catch(Exception exception){}
}

/**
 * Repainting the shared components lets any view that shows the subarea name reflect the edit at
 * once.
 */
private void changeName(String value){
try{
subareaConfiguration.name=value;
for(Component component:components)component.repaint();
}catch(Exception exception){}
}

/**
 * Same as changeName, for the group field.
 */
private void changeGroup(String value){
try{
subareaConfiguration.group=value;
for(Component component:components)component.repaint();
}catch(Exception exception){}
}

/**
 * Junctions are checked first; the listeners keep the two lists from being selected together, so
 * only one branch has work to do. Each selected row is added to the model, then ticked in place,
 * and the repaint shows the ticks without a reload.
 */
private void include(){
if(table4.getSelectedData().length>0){
for(Object object:table4.getSelectedData()){
MyJunction junction=(MyJunction)object;
subareaConfiguration.addJunction(junction.identifier);
junction.assigned=true;
}
table4.repaint();
}else if(table5.getSelectedData().length>0){
for(Object object:table5.getSelectedData()){
MyRoute route=(MyRoute)object;
subareaConfiguration.addRoute(route.identifier);
route.assigned=true;
}
table5.repaint();
}
}

private void exclude(){
// Each selected junction is removed from the subarea and unticked in place; its row stays listed
// until the next reload.
if(table4.getSelectedData().length>0){
for(Object object:table4.getSelectedData()){
MyJunction junction=(MyJunction)object;
subareaConfiguration.removeJunction(junction.identifier);
junction.assigned=false;
}
table4.repaint();
}else if(table5.getSelectedData().length>0){
}
}

// Selecting in one table clears the other, so only one of them holds a selection
private class MyFlatTableListenerJunctions extends FlatTableListener{
/**
 * The routes listener is detached while the routes list is cleared so that the clear cannot call
 * back into it and clear this list in turn. Calling selection(selected) then re-runs the button
 * check against the new selection.
 */
public void selection(Object objects[]){
table5.removeFlatTableListener(listenerRoutes);
table5.clearSelection();
PanelAreaConfigurationSubarea.this.selection(selected);
table5.addFlatTableListener(listenerRoutes);
}
public void doubleClick(Object objects[]){}
public void modified(Object object){}
public void add(int index){}
public void delete(Object objects[],KeyEvent evt){}
public void button(Object source,Object objects[]){}
}

private class MyFlatTableListenerRoutes extends FlatTableListener{
/**
 * Mirror of MyFlatTableListenerJunctions: selecting a route clears any junction selection.
 */
public void selection(Object objects[]){
// Detach, clear, refresh the buttons and reattach, in that order, so the junctions listener does
// not react to the clear.
table4.removeFlatTableListener(listenerJunctions);
table4.clearSelection();
PanelAreaConfigurationSubarea.this.selection(selected);
table4.addFlatTableListener(listenerJunctions);
}
public void doubleClick(Object objects[]){}
public void modified(Object object){}
public void add(int index){}
public void delete(Object objects[],KeyEvent evt){}
public void button(Object source,Object objects[]){}
}

/**
 * Row object for the junctions list. It copies the junction's identifier, group and name when
 * reload runs, and its assigned flag feeds the tick column and is changed in place by include and
 * exclude.
 */
private class MyJunction{
public String identifier;
public String group;
public String name;
public boolean assigned=false;
public MyJunction(AreaConfigurationJunction junction,boolean assigned){
identifier=junction.identifier;
group=junction.group;
name=junction.name;
this.assigned=assigned;
}
}

/**
 * Row object for the routes list, read by the "assigned", "identifier" and "name" columns defined
 * in initialise.
 */
private class MyRoute{
public String identifier=null;
public String name=null;
public boolean assigned=false;
public MyRoute(){}
public MyRoute(AreaConfigurationRoute route,boolean assigned){
this.identifier=route.identifier;
this.name=route.name;
this.assigned=assigned;
}
}

/**
 * Builds a header strip from a one-row table holding only the title, sized to that table's height
 * plus one pixel, with a raised border along one edge.
 */
private FlatPanel getPanelTitle(String title){
FlatPanel panel=new FlatPanel();
FlatTableInput table=new FlatTableInput(200);
table.addTitle(title,24);
table.revalidate();
panel.setLayout(new BorderLayout());
panel.setPreferredSize(new Dimension(0,table.getDimensionHeight()+1));
panel.add(table.getScrollPane(),BorderLayout.NORTH);
panel.setRaisedBorder(0,0,1,0);
return panel;
}
}
