/*
 * Shows a device's "status" SVG image under a title and lets a script object tied to the diagram
 * animate it. The constructor builds the panel and at once fetches the SVG from the device through
 * a remote "getScalableVectorGraphics" call. The loadedSVG flag is set only after a non-empty
 * image arrives, so later loadSVG calls retry only after failures or empty replies. reload passes
 * the diagram and the device to DeviceGraphics.revalidate and keeps the object it returns; timer
 * then calls that object's "timer" method by reflection and repaints. Errors in initialise,
 * loadSVG and the script's timer are swallowed, which leaves the panel empty or still.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphics;
import art.library.model.devices.vms.general.VmsGeneral;

import com.kitfox.svg.SVGDiagram;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.lang.reflect.Method;

public class PanelDeviceStatusGeneralSvg extends FlatPanel
{
	private Device device;
	private PanelScaleVectorGraphics panelScaleVectorGraphics;
	/**
	 * Used only as the minimum size set in initialise, so the setters have no effect on layout
	 * after construction.
	 */
	private int dimensionHeight;
	private int dimensionWidth;
	private String titleString;
	private boolean loadedSVG = false;
	private FlatTitle title;
    /**
     * Stays null until reload finds a loaded diagram; while it is null, timer only repaints.
     */
    private Object scriptClassInstance = null;

	
	public PanelDeviceStatusGeneralSvg(Device device)
	{
		this.device = device;

		titleString = Shared.getMessage("Aspect");
		dimensionHeight = 0;
		dimensionWidth = 0;

		initialise();
        loadSVG();
	}


	/**
	 * Ignored if the graphics panel was never created.
	 */
	public void reload(byte[] dataSVG)
	{
		if (panelScaleVectorGraphics!=null)
		{
			panelScaleVectorGraphics.reload(dataSVG);
		}
	}


	public void reload()
	{
        SVGDiagram diagram = panelScaleVectorGraphics.getDiagram();
        if (diagram!=null)
        {
            // Each reload replaces the script object, so timer always drives the one from the
            // latest revalidation.
            scriptClassInstance = DeviceGraphics.revalidate(diagram,device);
        }
        
		repaint();
	}


    public void timer()
    {
        try
        {
            if (scriptClassInstance!=null)
            {
                // getDeclaredMethod finds only a public or non-public no-argument timer declared
                // on the object's own class, not an inherited one; a missing method throws
                // NoSuchMethodException, which is swallowed here.
                Method method = scriptClassInstance.getClass().getDeclaredMethod("timer");
                method.invoke(scriptClassInstance);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }

        if (panelScaleVectorGraphics!=null)
		{
            panelScaleVectorGraphics.repaint();
		}
    }


	private void initialise()
	{
		try
		{
			// Guards against creating a second graphics panel if initialise runs again.
			if (panelScaleVectorGraphics==null)
			{
				panelScaleVectorGraphics = new PanelScaleVectorGraphics();
				panelScaleVectorGraphics.disableOptionLayers();
				panelScaleVectorGraphics.disableOptionDevices();
				panelScaleVectorGraphics.repaint();
			}
			// Both values are still 0 at construction, so the minimum size is 0 by 0.
			setMinimumSize(new Dimension(dimensionWidth,dimensionHeight));

			setLayout(new BorderLayout());
			title = new FlatTitle(titleString, 26);
			add(title, BorderLayout.NORTH);
			add(panelScaleVectorGraphics, BorderLayout.CENTER);
		}
		catch (Exception ex)
		{
			// do nothing
		}
	}


	public String getTitleString()
	{
		return titleString;
	}


	public void setTitleString(String text)
	{
		titleString = text;
		title.setText(titleString);
	}


	public int getDimensionHeight()
	{
		return dimensionHeight;
	}
	

	public void setDimensionHeight(int dimensionHeight)
	{
		this.dimensionHeight = dimensionHeight;
	}


	public int getDimensionWidth()
	{
		return dimensionWidth;
	}
	

	public void setDimensionWidth(int dimensionWidth)
	{
		this.dimensionWidth = dimensionWidth;
	}


	public void loadSVG()
	{
		if (!loadedSVG)
		{
			try
			{
				// A 5000 ms timeout applies unless the device qualifies for the longer one below.
				int timeout = 5000;

				if (device instanceof VmsGeneral)
				{
					VmsGeneral vms = (VmsGeneral)device;
					if (vms.getDeviceInformation().dgtmat!=null)
					{
						// VMS devices whose information has dgtmat set wait up to 120000 ms, two
						// minutes.
						timeout = 120000;
					}
				}

				InteropParameters parameters = Invokes.getParameters("unknown", "getScalableVectorGraphics", new InteropParameter("name", "status"));
				InteropResponse response = device.invoke("get", parameters, timeout, Shared.isConnectionExternal);
				// The image must be the first response value as a byte array; a failed cast or an
				// empty value array throws, is swallowed, and leaves loadedSVG false.
				byte[] dataSVG = (byte[]) response.getValue()[0];

				// An empty reply leaves the flag false, so a later loadSVG call tries again.
				if (dataSVG.length>0)
				{
					reload(dataSVG);
					loadedSVG = true;
				}
			}
			catch (Exception e)
			{
				// do nothing
			}
		}
	}
}
