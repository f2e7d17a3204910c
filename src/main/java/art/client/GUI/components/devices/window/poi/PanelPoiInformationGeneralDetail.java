/*
 * Detail panel for a POI in which the constructor and the timer, edit and reload methods all have
 * empty bodies, so it shows nothing and ignores its arguments.
 */
package art.client.GUI.components.devices.window.poi;

import art.library.gui.flat.FlatPanel;
import art.library.model.devices.poi.PoiInformation;

public class PanelPoiInformationGeneralDetail extends FlatPanel{

    public PanelPoiInformationGeneralDetail(PoiInformation poiInformation){
       
    }
    
    void timer(){
        
    }

    void edit(boolean value){
        
    }
    
    void reload(PoiInformation poiInformation){

    }
}
