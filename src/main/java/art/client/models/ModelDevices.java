/*
 * Holds the client's in-memory catalogue of devices and their display symbols. The catalogue is
 * keyed by identifier and filled from server pushes through setDevices, setRealTimes and
 * setSymbols. Listeners registered here hear once per batch when setDevices adds devices it did
 * not know before. Query methods filter the shared device map by class name, group, server or
 * number. The "Read" and "Write" variants also check the current session's permissions. Most
 * methods catch their own exceptions and return an empty list, null or false, so callers seldom
 * see a failure.
 */
package art.client.models;

import art.client.GUI.listener.DeviceListener;
import art.client.configuration.ConfigurationServer;
import art.client.invokes.InvokesVideoTranscoder;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.DeviceSymbol;
import art.library.model.devices.application.Application;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraRealtime;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationSource;
import art.library.utils.ArticJavaManagerCompiler;
import art.library.utils.ArticStrings;
import art.library.utils.resources.Resources;

import com.kitfox.svg.SVGElement;
import com.kitfox.svg.SVGUniverse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class ModelDevices
{
	/**
	 * Devices keyed by identifier, sized for about 256 entries with load factor 0.9 and
	 * concurrency level 10. The map is public and also handed out by getDevices(), so other code
	 * can change it directly.
	 */
	public ConcurrentHashMap<String,Device> mdevice = new ConcurrentHashMap<>(256,0.9f,10);
    /**
     * Symbols keyed by DeviceSymbol.toString(), which is the key setSymbols writes with.
     */
    private ConcurrentHashMap<String,DeviceSymbol> msymbol = new ConcurrentHashMap<>(64,0.9f,5);
	/**
	 * A plain ArrayList, so adding or removing listeners while setDevices is notifying them is not
	 * synchronised.
	 */
	private List<DeviceListener> ldeviceListener = null;

    public ModelDevices()
    {
        ldeviceListener = new ArrayList<>();
    }

	public void addDeviceListener(DeviceListener listener) //{{{
	{
		ldeviceListener.add(listener);
	} //}}}

	public void removeDeviceListener(DeviceListener listener) //{{{
	{
		ldeviceListener.remove(listener);
	} //}}}

	/**
	 * An empty list gives true, because allMatch holds over no elements.
	 */
	public boolean hasOnlyDevices(List<Object> lobjects)  //{{{
	{
		return lobjects.stream().allMatch(o->o instanceof Device);
	} //}}}

    /**
     * Every element is compared with the first by exact runtime class, so subclasses count as
     * different types. An empty list returns true.
     */
    public boolean hasSameTypeDevices(List<Object> lobjects) //{{{
    {
        for (Object o : lobjects)
        {
            if (!(lobjects.get(0) instanceof Device) || !(o instanceof Device)) return false;
            if (!lobjects.get(0).getClass().equals(o.getClass())) return false;
        }
        return true;
    } //}}}

    public List<String> getGroups(Class clase) throws Exception //{{{
    {
        return getGroups(clase.getName());
    } //}}}

    /**
     * Devices with no DeviceInformation are skipped. The distinct group names are sorted
     * case-insensitively, and any exception gives an empty list.
     */
    public List<String> getGroups(String classname) throws Exception //{{{
    {
        List<String> result;
        Set<String> sgroup = new HashSet<>();

        try
        {
            for (Map.Entry<String,Device> entry : mdevice.entrySet())
            {
				Device device = entry.getValue();
                if (device.getDeviceInformation() == null) continue;
                if (!device.getClassName().equalsIgnoreCase(classname)) continue;
                sgroup.add(device.getDeviceInformation().group);
            }
            result = new ArrayList<>(sgroup);
            result.sort(String::compareToIgnoreCase);

            return result;
        }
        catch (Exception ex)
        {
            return new ArrayList<>();
        }
    } //}}}

    /**
     * Returns each distinct runtime device class once, in the order Device.sortByClass gives.
     */
    public List<Class> getGroups() throws Exception //{{{
    {
        List<Class> result;
        Set<Class> sgroup = new HashSet<>();

        try
        {
            for (Map.Entry<String,Device> entry : mdevice.entrySet())
            {
				Device device = entry.getValue();
                sgroup.add(device.getClass());
            }
            result = new ArrayList<>(sgroup);
            Device.sortByClass(result);

            return result;
        }
        catch (Exception ex)
        {
			Logger.getLogger(ModelDevices.class.getName()).log(Level.INFO, "", ex);
            return new ArrayList<>();
        }
    } //}}}

	public Device getDevice(String identificador) //{{{
	{
		return mdevice.get(identificador);
	} //}}}

	/**
	 * Returns the first device found whose number matches, limited to one class name when
	 * classname is not null. Map iteration order is not defined, so if numbers repeat across
	 * classes and classname is null, which device comes back is arbitrary. Any exception gives
	 * null.
	 */
	public Device getDeviceRead(String classname, int number) //{{{
	{
        try
        {
            for (Map.Entry<String,Device> entry : mdevice.entrySet())
            {
				Device device = entry.getValue();
                if (classname != null)
                {
                    if (!device.getClassName().equalsIgnoreCase(classname)) continue;
                }
                if (number != device.getDeviceInformation().number) continue;
                return device;
            }
            return null;
        }
        catch (Exception ex)
        {
            return null;
        }
	} //}}}

	public Map<String,Device> getDevices() //{{{
	{
		return mdevice;
	} //}}}

	/**
	 * Takes a snapshot copy, so callers can sort or change the list without touching mdevice.
	 */
	public List<Device> getDevicesList() //{{{
	{
		List<Device> ldevice = new ArrayList<>();

		try
		{
			ldevice = new ArrayList<>(mdevice.values());
		}
		catch (Exception ex)
		{
		}
		return ldevice;
	} //}}}

	public List<Device> getDevicesListRead() //{{{
	{
		return getDevicesListRead(null);
	} //}}}

	/**
	 * Starts from getDevices(classname), which is already filtered and sorted, and keeps only
	 * devices the current session may read. A null classname means all classes.
	 */
	public List<Device> getDevicesListRead(String classname) //{{{
	{
		List<Device> ldeviceAllowed = new ArrayList<>();

		try
		{
			for (Device device : getDevices(classname))
			{
				if (!Shared.model.currentSession.getPermissionDeviceRead(device.getIdentifier())) continue;
				if (classname != null) if (!device.getClassName().equalsIgnoreCase(classname)) continue;					
				ldeviceAllowed.add(device);
			}
		}
		catch (Exception ex)
		{
		}
		return ldeviceAllowed;
	} //}}}

	public List<Device> getDevicesListWrite() //{{{
	{
		return getDevicesListWrite(null);
	} //}}}

	/**
	 * Same as the read variant, but it checks write permission.
	 */
	public List<Device> getDevicesListWrite(String classname) //{{{
	{
		List<Device> ldeviceAllowed = new ArrayList<>();
		try
		{
			for (Device device : getDevices(classname))
			{
				if (!Shared.model.currentSession.getPermissionDeviceWrite(device.getIdentifier())) continue;
				if (classname != null) if (!device.getClassName().equalsIgnoreCase(classname)) continue;					
				ldeviceAllowed.add(device);
			}
		}
		catch (Exception ex)
		{
		}
		return ldeviceAllowed;
	} //}}}

	/**
	 * Filters by class name (ignoring case, null meaning every class), then sorts with
	 * Device.sortByClassNameNumber, which next() and previous() rely on for their order.
	 */
	public List<Device> getDevices(String classname) //{{{
	{
		try
		{
			List<Device> ldevice = new ArrayList<>();
			for (Map.Entry<String,Device> entry : mdevice.entrySet())
			{
				Device device = entry.getValue();
				if (classname != null) if (!device.getClassName().equalsIgnoreCase(classname)) continue;
				ldevice.add(device);
			}
			Device.sortByClassNameNumber(ldevice);
			return ldevice;
		}
		catch (Exception ex)
		{
			Logger.getLogger(ModelDevices.class.getName()).log(Level.INFO, "", ex);
			return new ArrayList<>();
		}
	} //}}}

	/**
	 * Counts only devices the current session may read, so a class with devices but no read
	 * permission gives false.
	 */
	public boolean hasDevices(Class clazz) //{{{
	{
		if (Shared.model.modelDevices.getDevicesListRead(clazz.getName()).isEmpty()) return false;
		return true;
	} //}}}

	/**
	 * A null group matches every group. A device whose DeviceInformation is null throws, which
	 * empties the whole result through the catch.
	 */
	public List<Device> getDevices(String classname, String group) //{{{
	{
		try
		{
			List<Device> ldevice = new ArrayList<>();
			for (Map.Entry<String,Device> entry : mdevice.entrySet())
			{
				Device device = entry.getValue();
				if (classname != null) if (!device.getClassName().equalsIgnoreCase(classname)) continue;
				if (group != null) if (!device.getDeviceInformation().group.equalsIgnoreCase(group)) continue;
				ldevice.add(device);
			}
			Device.sortByClassNameNumber(ldevice);
			return ldevice;
		}
		catch (Exception ex)
		{
			Logger.getLogger(ModelDevices.class.getName()).log(Level.INFO, "", ex);
			return new ArrayList<>();
		}
	} //}}}

	/**
	 * An empty group array selects the whole type. Otherwise the results for each group are
	 * combined and sorted again, so the same group listed twice adds its devices twice.
	 */
	public List<Device> getDevices(String type, String[] lgroup) //{{{
	{
		List<Device> result = new ArrayList<>();

		try
		{
			if (lgroup.length == 0)  result.addAll(getDevices(type));
			else for (String group : lgroup) result.addAll(getDevices(type, group));
			Device.sortByClassNameNumber(result);
		}
		catch (Exception ex)
		{
		}
		return result;
	} //}}}

	/**
	 * Marks every device served by this address and port as offline now. It also resets the last
	 * update timestamp to 0, so the next update from that server is treated as newer.
	 */
	public void setDevicesStatusUnknown(ConfigurationServer configuration) //{{{
	{
		try
		{
			for (Map.Entry<String,Device> entry : mdevice.entrySet())
			{
				Device device = entry.getValue();
				if (!device.getDeviceInformation().serverAddress.equals(configuration.address)) continue;
				if (device.getDeviceInformation().serverPort != configuration.port) continue;
				device.getDeviceAlarms().alarm_offline = System.currentTimeMillis();
				device.setLastTimestampUpdate(0);
			}
		}
		catch (Exception ex)
		{
		}
	} //}}}

	/**
	 * A known identifier is updated in place through updateDevice, so references held elsewhere
	 * stay valid. An unknown one is inserted as given. Each device is handled in its own try, so
	 * one failure does not stop the rest. Listeners get a single newDevices() call after the loop,
	 * only when at least one device was inserted.
	 */
	public void setDevices(Device[] ldevice) //{{{
	{
		try
		{
			boolean newDevices = false;
			for (Device device : ldevice)
			{
				if (device == null) System.out.println("$$$$$$$$$$$$$$ Device is null $$$$$$$$$$$");
				try
				{
					Device currentDevice =  mdevice.get(device.getIdentifier());
					if (currentDevice != null)
					{
						try
						{
							currentDevice.updateDevice(device);
						}
						catch (Exception ex)
						{
							java.util.logging.Logger.getLogger(ModelDevices.class.getName()).log(Level.SEVERE, null, ex);
						}
					}
					else
					{
						newDevices = true;
						mdevice.put(device.getIdentifier(), device);
					}
				}
				catch (Exception ex)
				{
				}
			}
			if (newDevices)
				for (DeviceListener listener : ldeviceListener)
					listener.newDevices();
		}
		catch (Exception ex)
		{
			java.util.logging.Logger.getLogger(ModelDevices.class.getName()).log(Level.INFO, "", ex);
		}
	} //}}}

	/**
	 * Missing identifiers are ignored. Listeners are not notified of removals.
	 */
	public void removeDevices(String... devicesId) //{{{
	{
		try
		{
			for (String id : devicesId) mdevice.remove(id);
		}
		catch (Exception ex)
		{
		}
	} //}}}

	/**
	 * Steps through the readable devices of the same class in sorted order, matching on the device
	 * number rather than the identifier, and wraps around. With 3 devices and a match at index 2,
	 * (2+1)%3 = 0 returns the first. It returns null if no number matches.
	 */
	public Device next(Device device) throws Exception //{{{
	{
		try
		{
			List<Device> ldevice = (ArrayList<Device>)getDevicesListRead(device.getClassName());

			for (int i = 0; i < ldevice.size(); i++)
			{
				if (ldevice.get(i).getDeviceInformation().number != device.getDeviceInformation().number) continue;
				return ldevice.get((i + 1) % ldevice.size());
			}
			return null;
		}
		catch (Exception ex)
		{
			return null;
		}
	} //}}}

	/**
	 * Mirror of next(): a match at index 0 wraps to the last device. For i > 0, i-1 is always in
	 * range, so the modulo leaves it unchanged.
	 */
	public Device previous(Device device) //{{{
	{
		try
		{
			List<Device> ldevice = (ArrayList<Device>)getDevicesListRead(device.getClassName());

			for (int i = 0; i < ldevice.size(); i++)
			{
				if (ldevice.get(i).getDeviceInformation().number != device.getDeviceInformation().number) continue;
				if (i > 0) return ldevice.get((i - 1) % ldevice.size());
				else return ldevice.get(ldevice.size() - 1);
			}
			return null;
		}
		catch (Exception ex)
		{
			return null;
		}
	} //}}}

	/**
	 * True when the device's identifier appears in the video source list of at least one
	 * VideoTranscoder in the catalogue. Any failure, such as a transcoder without information,
	 * gives false.
	 */
	public boolean existsDeviceOnAnyTranscoderSourceList(Device device) //{{{
	{
		try
		{
			List<Device> ldeviceVideoTranscoder = getDevices(VideoTranscoder.class.getName());

			if (ldeviceVideoTranscoder.size() > 0)
			{
				List<VideoTranscoder> lvideoTranscoder = ldeviceVideoTranscoder.stream().map(d->(VideoTranscoder)d).collect(Collectors.toList());

				for (VideoTranscoder videoTranscoder : lvideoTranscoder)
					for (VideoTranscoderInformationSource lvideoTranscoderInformationSource : videoTranscoder.getDeviceInformation().lvideoSource)
						if (device.getIdentifier().equals(lvideoTranscoderInformationSource.identifier)) return true;
			}
			return false;
		}
		catch (Exception ex)
		{
			java.util.logging.Logger.getLogger(ModelDevices.class.getName()).log(Level.INFO, "", ex);
			return false;
		}
	} //}}}

	public boolean existsDeviceOnTranscoderSourceList(Device device,VideoTranscoder videoTranscoder) //{{{
	{
		try
		{
			for (VideoTranscoderInformationSource lvideoTranscoderInformationSource : videoTranscoder.getDeviceInformation().lvideoSource) if (device.getIdentifier().equals(lvideoTranscoderInformationSource.identifier)) return true;
			return false;
		}
		catch (Exception ex)
		{
			java.util.logging.Logger.getLogger(ModelDevices.class.getName()).log(Level.INFO, "", ex);
			return false;
		}
	} //}}}

	/**
	 * Looks for the identifier in each transcoder's lcameraDisabled status list. Transcoders with
	 * no status yet are skipped.
	 */
	public boolean isDeviceSharingDisabled(Device device) //{{{
	{
		try
		{
			List<Device> ldeviceVideoTranscoder = getDevices(VideoTranscoder.class.getName());

			if (ldeviceVideoTranscoder.size() > 0)
			{
				List<VideoTranscoder> lvideoTranscoder = ldeviceVideoTranscoder.stream().map(d->(VideoTranscoder)d).collect(Collectors.toList());

				for (VideoTranscoder videoTranscoder : lvideoTranscoder)
				{
					if (videoTranscoder.getDeviceStatus() == null) continue;
					for (String cameraDisabledIdentifier : videoTranscoder.getDeviceStatus().lcameraDisabled)
						if (device.getIdentifier().equals(cameraDisabledIdentifier)) return true;
				}
			}
			return false;
		}
		catch (Exception ex)
		{
			java.util.logging.Logger.getLogger(ModelDevices.class.getName()).log(Level.INFO, "", ex);
			return false;
		}
	} //}}}

	/**
	 * Sends the share setting for this one camera to every transcoder. A failure on one transcoder
	 * ends the loop, so later transcoders are not told.
	 */
	public void setCameraShared(Device device, boolean shared) //{{{
	{
		try
		{
			List<Device> ldeviceVideoTranscoder = getDevices(VideoTranscoder.class.getName());

			if (ldeviceVideoTranscoder.size() > 0)
			{
				List <VideoTranscoder>lvideoTranscoder = ldeviceVideoTranscoder.stream().map(d->(VideoTranscoder)d).collect(Collectors.toList());

				for (VideoTranscoder videoTranscoder : lvideoTranscoder)
					InvokesVideoTranscoder.setSourceShare(videoTranscoder, new String[]{device.getIdentifier()}, shared);
			}
		}
		catch (Exception ex)
		{
		}
	} //}}}

	/**
	 * Matches the Application device by server address and port. When none matches, it returns a
	 * new empty Application rather than null.
	 */
	public Application getApplication(String serverAddress, int serverPort) //{{{
	{
		List<Device> ldeviceApplication = getDevices(Application.class.getName());

		for (Device deviceApplication : ldeviceApplication)
		{
			if (deviceApplication.getDeviceInformation() == null) continue;
			if (!deviceApplication.getDeviceInformation().serverAddress.equals(serverAddress)) continue;
			if (deviceApplication.getDeviceInformation().serverPort != serverPort) continue;
			return (Application)deviceApplication;
		}
		return new Application();
	} //}}}

	/**
	 * Builds the lookup key from type, name and scale.
	 */
	public DeviceSymbol getSymbol(String type, String name, int scale) //{{{
	{
		return msymbol.get(type + "," + name + ", " + scale);
	} //}}}

	public void printSymbolKeys(String type) //{{{
	{
		List<String> lkeySymbol = new ArrayList<String>();
		for (DeviceSymbol symbol : msymbol.values())
        {
            lkeySymbol.add(symbol.toString());
        }
		Collections.sort(lkeySymbol);
		for (String s : lkeySymbol)
		{
		}
	} //}}}

	/**
	 * Distinct "type,name" pairs, sorted. The type argument does not filter the result.
	 */
	public List<String> getSymbolNames(String type) //{{{
	{
		Map<String,DeviceSymbol> map = new HashMap<String,DeviceSymbol>();
		for (DeviceSymbol symbol : msymbol.values())
		{
			map.put(symbol.type+","+symbol.name , symbol);
		}
		List<String> result = new ArrayList(map.keySet());
		Collections.sort(result);
		return result;
	} //}}}


	/**
	 * Distinct symbol names, optionally limited to a type (ignoring case), sorted in natural
	 * order. Arrays.asList returns a fixed-size list.
	 */
	public List<String> getSymbolsNames(String type) //{{{
	{
		try
		{
			Set<String> result = new HashSet<>();

			for (Map.Entry<String,DeviceSymbol> entry : msymbol.entrySet())
			{
				DeviceSymbol symbol = entry.getValue();
				if (type != null) if (!symbol.type.equalsIgnoreCase(type)) continue;
				result.add(symbol.name);
			}
			String[] s1 = result.toArray(new String[0]);
			Arrays.sort(s1);

			return Arrays.asList(s1);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	} //}}}

    /**
     * Maps each translated name from Shared.getMessage to its raw symbol name. If two names
     * translate the same, the later one wins.
     */
    public Map<String,String> getSymbolsNamesMap(String type) //{{{
	{
		Map<String,String> result = new HashMap<>();
        try
        {
            List<String> symbolsNames = getSymbolsNames(type);
            symbolsNames.stream().forEach(s->{String s1 = result.put(Shared.getMessage(s), s);});
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return result;
    }
    //}}}


	public List<DeviceSymbol> getSymbols(String type) //{{{
	{
		try
		{
			List<DeviceSymbol> result = new ArrayList<>();

			for (Map.Entry<String,DeviceSymbol> entry : msymbol.entrySet())
			{
				DeviceSymbol symbol = entry.getValue();
				if (type != null) if (!symbol.type.equalsIgnoreCase(type)) continue;
				result.add(symbol);
			}
			// Ordered by toString(), which is also the map key.
			Collections.sort(result, new MyDeviceSymbolComparator());
			return result;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	} //}}}

	private class MyDeviceSymbolComparator implements Comparator<DeviceSymbol> //{{{
	{
		public int compare(DeviceSymbol o1, DeviceSymbol o2)
		{
			return o1.toString().compareTo(o2.toString());
		}
	} //}}}

	/**
	 * An already known symbol object is kept and only its SVG bytes and derived data are
	 * refreshed, so holders of that object see the change. Empty SVG data leaves the previous
	 * diagram and class in place. A parse or compile failure sets dataSVG to an empty array.
	 */
	public void setSymbols(DeviceSymbol[] lsymbol) //{{{
	{
		for (DeviceSymbol symbol : lsymbol)
		{
			DeviceSymbol currentSymbol = msymbol.get(symbol.toString());
			if (currentSymbol == null)
			{
				currentSymbol = symbol;
				msymbol.put(symbol.toString(), symbol);
			}
			currentSymbol.dataSVG = symbol.dataSVG;
			try
			{
				if (currentSymbol.dataSVG.length > 0)
				{
					ByteArrayInputStream bis = new ByteArrayInputStream(currentSymbol.dataSVG);

					// A fresh SVGUniverse is used for each symbol, so the loaded diagram name does
					// not clash between symbols.
					SVGUniverse svgUniverse = new SVGUniverse();
					currentSymbol.diagram = svgUniverse.getDiagram(svgUniverse.loadSVG(bis, "diagram", true));

					bis.close();

					SVGElement element = currentSymbol.diagram.getRoot().getChild("Metadata");
					if (element != null) // symbol carries a runtime script to compile
					{
						// The script text is appended just before the last closing brace of the
						// DeviceGraphicsRuntime.java template, so it becomes members of that
						// class. The result is compiled into currentSymbol.clazz.
						String script = element.getPresAbsolute("art.script").getStringValue();
						// Looks for the template among packaged resources first. If it is not
						// there, the file is read from the working directory.
						String code = (Resources.getResourceData("data/art.client/runtime/DeviceGraphicsRuntime.java") != null) ? new String(Resources.getResourceData("data/art.client/runtime/DeviceGraphicsRuntime.java")) : null;
						if (code == null) code = new String(Files.readAllBytes((new File("data/art.client/runtime/DeviceGraphicsRuntime.java")).toPath()));
						code = ArticStrings.replaceLast(code, "}", script + "}");
						currentSymbol.clazz = ArticJavaManagerCompiler.getRuntimeClass(code, script);
					}
				}
			}
			catch (Exception ex)
			{
				currentSymbol.dataSVG = new byte[0];
			}
		}
	} //}}}

	/**
	 * Null identifiers and unknown identifiers are dropped. Collecting into a Set removes
	 * duplicates but loses the input order.
	 */
	public List<Device> getDevices(List<String> lidentifiers)
	{
		try
		{
			List<String> lidentifiersNotNull = lidentifiers.stream().filter(Objects::nonNull).collect(Collectors.toList());
			Set<Device> sdevice = lidentifiersNotNull.stream().map(i->this.mdevice.get(i)).filter(Objects::nonNull).collect(Collectors.toSet());
			return new ArrayList<>(sdevice);
		}
		catch (Exception ex)
		{
			return new ArrayList<>();
		}
    }

    /**
     * Realtimes whose identifier is not in the catalogue are ignored. The realtime object replaces
     * the device's field rather than being merged into it.
     */
    public void setRealTimes(DeviceRealtime[] lrealtime) //{{{
    {
        try
        {
            for(DeviceRealtime realtime : lrealtime)
            {
                Device currentDevice = mdevice.get(realtime.identifier);
                if (currentDevice != null)
                {
                    if (currentDevice instanceof Mura)
                    {
                        MuraRealtime muraRealtime = (MuraRealtime)realtime;
                        // Sorts a Mura's layout windows in ascending numeric Z order, so windows
                        // come lowest first and "10" sorts after "9". A Z that is not an integer
                        // throws into the outer catch, and the remaining realtimes in the array
                        // are then skipped.
                        java.util.Collections.sort(muraRealtime.layout.lwindow, new Comparator<MuraConfigurationLayoutWindow>()
                        {
                            @Override
                            public int compare(MuraConfigurationLayoutWindow o1, MuraConfigurationLayoutWindow o2)
                            {
                                int z1, z2;

                                z1 = Integer.parseInt(o1.Z);
                                z2 = Integer.parseInt(o2.Z);
                                return Integer.compare(z1, z2);
                            }
                        });
                    }
                    currentDevice.realtime = realtime;
                }
            }
        }
        catch (Exception ex)
        {
            java.util.logging.Logger.getLogger(ModelDevices.class.getName()).log(Level.INFO, "", ex);
        }
    } //}}}
}
