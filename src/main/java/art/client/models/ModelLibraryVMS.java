/*
 * Helpers for the VMS message library and for VmsGeneral devices. Message arrays are filtered by
 * resolution type and folder. The catalogue in Shared.model.modelDevices is read to gather
 * distinct pictogram sizes and one information record per resolution type.
 */
package art.client.models;

import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class ModelLibraryVMS
{
	public ModelLibraryVMS()
	{
	}

	/**
	 * Returns the folder of every message whose type equals resolutionType exactly. It keeps
	 * repeats and null folders, in array order, and a null array gives an empty list.
	 */
	public List<String> getFolders(VmsGeneralCommandsMessage[] lvmsGeneralCommandsMessage, String resolutionType) //{{{
	{
		List<String> result = new ArrayList();

		try
		{
			for (VmsGeneralCommandsMessage vmsGeneralCommandsMessage : lvmsGeneralCommandsMessage)
			{
				if (vmsGeneralCommandsMessage.type == null) continue;
				if (!vmsGeneralCommandsMessage.type.equals(resolutionType)) continue;
				result.add(vmsGeneralCommandsMessage.folder);
			}
		}
		catch (Exception ex)
		{
		}
		return result;
	} //}}}

	/**
	 * Keeps only messages whose type and folder both equal the given values exactly. Entries with
	 * a null type or folder are skipped.
	 */
	public List<VmsGeneralCommandsMessage> getVmsGeneralCommandsMessageFolder(VmsGeneralCommandsMessage[] lvmsGeneralCommandsMessage, String resolutionType, String path) //{{{
	{
		List<VmsGeneralCommandsMessage> result = new ArrayList<VmsGeneralCommandsMessage>();

		try
		{
			for (VmsGeneralCommandsMessage vmsGeneralCommandsMessage : lvmsGeneralCommandsMessage)
			{
				if (vmsGeneralCommandsMessage.type == null) continue;
				if (!vmsGeneralCommandsMessage.type.equals(resolutionType)) continue;
				if (vmsGeneralCommandsMessage.folder == null) continue;
				if (!vmsGeneralCommandsMessage.folder.equals(path)) continue;
				result.add(vmsGeneralCommandsMessage);
			}
		}
		catch (Exception ex)
		{
		}
		return result;
	} //}}}

	/**
	 * Collects distinct pictogram sizes. Dimension equality dedupes equal width and height, and
	 * sizes with zero width are left out.
	 */
	public List<Dimension> getVmsGeneralDimensions() //{{{
	{
		try
		{
			List<VmsGeneral> lvmsGeneral = (List<VmsGeneral>)(List)Shared.model.modelDevices.getDevices(VmsGeneral.class.getName());
			Set<Dimension>lvmsGeneralDimension = lvmsGeneral.stream().map(v->v.getDeviceInformation().getPictogramDimension()).
				filter(Objects::nonNull).
				filter(d->d.width != 0).
				collect(Collectors.toSet());
				return new ArrayList<>(lvmsGeneralDimension);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return new ArrayList<>();
		}
	} //}}}

	/**
	 * Keeps one DeviceInformation per resolution type. When several devices share a type, the last
	 * one met in catalogue order wins.
	 */
	public List<VmsGeneralInformation> getVmsGeneralInformationTypes() //{{{
	{
		try
		{
            HashMap<String, VmsGeneralInformation> mvmsGeneralInformation = new HashMap<>();
			for (VmsGeneral next : Shared.model.modelDevices.getDevices(VmsGeneral.class.getName()).stream().map(deviceVms->(VmsGeneral)deviceVms).collect(Collectors.toList()))
            {
                mvmsGeneralInformation.put(next.getDeviceInformation().getResolutionType(), next.getDeviceInformation());
            }

            return new ArrayList<>(mvmsGeneralInformation.values());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return new ArrayList<>();
		}
	} //}}}
}
