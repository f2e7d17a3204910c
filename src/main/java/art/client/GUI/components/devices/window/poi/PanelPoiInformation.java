/*
 * Information panel for a Poi device, with one "General" tab added to the tabbed pane inherited
 * from PanelDeviceInformation. timer, edit, deselection and reload are forwarded to that General
 * panel, while selection goes to whichever panel is recorded in panelSelected. reload fetches the
 * device information again on each call and passes it down.
 */
package art.client.GUI.components.devices.window.poi;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.poi.Poi;
import art.library.model.devices.poi.PoiInformation;

import java.awt.BorderLayout;

public class PanelPoiInformation extends PanelDeviceInformation{
  
    //internal
    private PanelPoiInformationGeneral panelPoiInformationGeneral;

    /**
     * super(poi) runs first, so the inherited state is in place before initialise adds the tab.
     */
    public PanelPoiInformation(Poi poi){    
        super(poi);
        initialise();
    }
    
    @Override
    public void timer(){
        if (panelPoiInformationGeneral!=null)
            panelPoiInformationGeneral.timer();
    }
    
    /** {@inheritDoc} */
    @Override
    public void edit(boolean value)
    {
        if (panelPoiInformationGeneral!=null)
            panelPoiInformationGeneral.edit(value);
        
        super.edit(value);
    }
    
    @Override
    public void selection(){
        super.selection();
        
        // Forwards to the recorded panel rather than the General panel; with a single tab,
        // initialise makes these the same object.
        if (panelSelected!=null)
            panelSelected.selection();
    }

    @Override
    public void deselection(){
        super.deselection();

        if (panelPoiInformationGeneral!=null)
            panelPoiInformationGeneral.deselection();
    }
       
    /** {@inheritDoc} */
    @Override
    public void reload()
    {
        // Read on each call, not cached; a null result is passed straight down to the General
        // panel.
        PoiInformation poiInformation = (PoiInformation) getDeviceInformation();
        
        if (panelPoiInformationGeneral!=null)
            panelPoiInformationGeneral.reload(poiInformation);
    }
    
    /** {@inheritDoc} */
    @Override
    protected void initialise()
    {
        super.initialise();
        
        PoiInformation poiInformation=(PoiInformation) getDeviceInformation();
        // An empty PoiInformation stands in for missing data, so the General panel can still be
        // built.
        if(poiInformation==null)
            poiInformation=new PoiInformation();

        panelPoiInformationGeneral = new PanelPoiInformationGeneral(poiInformation);
        flatTabbedPane.addTab(Shared.getMessage("General"),panelPoiInformationGeneral);

        setLayout(new BorderLayout());
        add(flatTabbedPane,BorderLayout.CENTER);
        // With only the General tab, the selected component is panelPoiInformationGeneral.
        panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
    }
}
