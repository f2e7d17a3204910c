/*
 * A UPS configuration panel whose constructor runs initialise and then reload; those methods, like
 * timer and edit, have empty bodies, so the panel adds no content.
 */
package art.client.GUI.components.devices.window.ups.configuration;

import art.library.gui.flat.FlatPanel;
import art.library.model.devices.electricity.ups.UpsConfiguration;

public class PanelUpsConfiguration extends FlatPanel
{
    public PanelUpsConfiguration(UpsConfiguration upsConfiguration)
    {
        initialise();
        
        reload(upsConfiguration);
    }
    
    public void timer(){}
    
    public void edit(boolean value){}
    
    public void reload(UpsConfiguration upsConfiguration){}
    
    protected void initialise(){}
}
