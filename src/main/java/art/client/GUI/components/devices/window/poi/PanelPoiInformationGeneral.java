/*
 * Splits a POI's information into two equal columns: the shared device identification panel on the
 * left and a POI-specific detail panel on the right. Both receive the same PoiInformation at
 * construction. timer, edit and reload are forwarded to both children, each guarded against null.
 * reload takes its data as an argument, so the caller decides which information object is shown.
 */
package art.client.GUI.components.devices.window.poi;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.poi.Poi;
import art.library.model.devices.poi.PoiInformation;

import java.awt.BorderLayout;
import java.awt.GridLayout;

public class PanelPoiInformationGeneral extends FlatPanel
{
    //CLASE
    private PoiInformation poiInformation=null;
    
    //GRAPHIC COMPONENTS
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral=null;
    private PanelPoiInformationGeneralDetail panelPoiInformationDetail=null;

    public PanelPoiInformationGeneral(PoiInformation poiInformation)
    {
        // Used only while initialise builds the children; later reload calls use their argument
        // and leave this field unchanged.
        this.poiInformation=poiInformation;

        // Children are created before reload so that the first forward reaches them.
        initialise();
        reload(poiInformation);
    }

    /** {@inheritDoc} */
    public void timer(){
        if (panelDeviceInformationGeneral!=null)
            panelDeviceInformationGeneral.timer();
        if (panelPoiInformationDetail!=null)
            panelPoiInformationDetail.timer();
    }

    /** {@inheritDoc} */
    public void edit(boolean value){
        if (panelDeviceInformationGeneral!=null)
            panelDeviceInformationGeneral.edit(value);
        if (panelPoiInformationDetail!=null)
            panelPoiInformationDetail.edit(value);
    }
           
    public void reload(PoiInformation poiInformation)
    {
        if (panelDeviceInformationGeneral!=null)
            panelDeviceInformationGeneral.reload(poiInformation);
        if (panelPoiInformationDetail!=null)
            panelPoiInformationDetail.reload(poiInformation);
        this.repaint();
    }

    private void initialise()
    {
        //IDENTIFICATION
        FlatPanel panelIdentification=new FlatPanel();
        // Gets the Poi class name as its second argument, along with the shared information
        // object.
        panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(poiInformation,Poi.class.getName());
        panelIdentification.setLayout(new BorderLayout());
        panelIdentification.add(panelDeviceInformationGeneral,BorderLayout.CENTER);
        panelIdentification.setRaisedBorder(0, 0, 0, 1);

        //PROPERTIES
        FlatPanel panelProperties=new FlatPanel();
        panelPoiInformationDetail = new PanelPoiInformationGeneralDetail(poiInformation);
        panelProperties.setLayout(new BorderLayout());
        panelProperties.add(panelPoiInformationDetail,BorderLayout.CENTER);
        
        // One row and two equal-width columns, filled in the order they are added: identification
        // on the left, properties on the right.
        setLayout(new GridLayout(1, 2));
        add(panelIdentification);
        add(panelProperties);
    }
}
