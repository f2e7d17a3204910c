/*
 * Shows one camera configuration profile as read-only tables. A general block of names and stream
 * URLs sits on top. Under a "Video encoder" title are two side-by-side columns: encoder settings
 * with range sliders on the left, and the supported profiles and resolutions on the right. The
 * constructor keeps the profile and builds the tables through initialise(), but no values appear
 * until refresh() runs, either directly, through timer() or through reload(), which first swaps in
 * another profile object. refresh() copies model fields into rows found by their translated
 * labels, so the labels used in initialise() and refresh() must stay identical. It also fills null
 * encoder, options, resolution and multicast members with new empty objects, so the profile it is
 * given is changed in place.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.models.Shared;
import art.library.gui.flat.FlatList;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationProfile;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationResolution;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationVideoEncoder;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationVideoEncoderMulticast;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationVideoEncoderOptions;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

/**
 * Holds one profile reference at a time; every table row is reached later by its label string
 * rather than by a stored component reference.
 */
public class PanelCameraConfigurationProfile extends FlatPanel
{
	// Variable(s) - general
	private CameraConfigurationProfile cameraConfigurationProfile=null;
	// Variable(s) - components
	private FlatTableInput generalTable=null;
	/**
	 * Encoder rows, including the five FlatSlider2 rows that refresh() casts and sets with a
	 * minimum, a current value and a maximum.
	 */
	private FlatTableInput encoderTable=null;
	private FlatTableInput optionsTable=null;
	/**
	 * Holds only the title row; refresh() never writes to it.
	 */
	private FlatTableInput encoderTitleTable=null;
	// Variable(s) - components
	private FlatTabbedPane flatTabbedPane=null;

	/**
	 * The profile is not read here; a null profile only fails later, when refresh() dereferences
	 * it.
	 */
	public PanelCameraConfigurationProfile(CameraConfigurationProfile cameraConfigurationProfile)
	{
		// Set
		this.cameraConfigurationProfile=cameraConfigurationProfile;
		// Initialise
		initialise();
	}

	/**
	 * Periodic hook that does exactly what refresh() does, including skipping the update while the
	 * general table is editable.
	 */
	public void timer()
	{
		// Refresh
		refresh();
	}

	/**
	 * Toggles only the general table, but because refresh() returns at once while that table is
	 * editable, edit(true) also freezes the encoder and options tables until edit(false).
	 */
	public void edit(boolean state)
	{
		// Set
		generalTable.setEditable(state);
	}

	/**
	 * While editing is on, the reference is replaced but the display keeps the old values until a
	 * later refresh runs with editing off.
	 */
	public void reload(CameraConfigurationProfile cameraConfigurationProfile)
	{
		// Set
		this.cameraConfigurationProfile=cameraConfigurationProfile;
		// Refresh
		refresh();
	}

	/**
	 * Order matters: the encoder is made non-null before any encoder row is set, and the options
	 * object before the h264 test. Resolution and multicast run in their own try blocks, so a
	 * failure there affects only that row. Slider ranges come from the options only when both
	 * options and encoder carry h264 data. With only encoder h264, each range is 0 to 0 around the
	 * current value. With no encoder h264, the first four sliders are zeroed.
	 */
	public void refresh()
	{
		// Check
		if (generalTable.isEditable()==true) {return;}

		/*
		 * Refresh - general
		 */

		// Refresh
		generalTable.setValue(Shared.getMessage("Name"),this.cameraConfigurationProfile.name);
		generalTable.setValue(Shared.getMessage("Token"),this.cameraConfigurationProfile.token);
		// The key joins two translated messages with a space and must be built exactly as in
		// initialise(), or the row is not found.
		generalTable.setValue(Shared.getMessage("RTSP URL")+" "+Shared.getMessage("Unicast"),this.cameraConfigurationProfile.rtspUnicastURL);
		generalTable.setValue(Shared.getMessage("RTSP URL")+" "+Shared.getMessage("Multicast"),this.cameraConfigurationProfile.rtspMulticastURL);
		generalTable.setValue(Shared.getMessage("Snapshot URL"),this.cameraConfigurationProfile.snapshotURL);
		// Check if no encoder
		if (this.cameraConfigurationProfile.videoEncoder==null) {this.cameraConfigurationProfile.videoEncoder=new CameraConfigurationVideoEncoder();}

		// Refresh - encoder
		encoderTable.setValue(Shared.getMessage("Name"),this.cameraConfigurationProfile.videoEncoder.name);
		encoderTable.setValue(Shared.getMessage("Token"),this.cameraConfigurationProfile.videoEncoder.token);
		// Use count goes into the Yes/No checkbox row created in initialise(), not into a text
		// field.
		encoderTable.setValue(Shared.getMessage("Use count"),this.cameraConfigurationProfile.videoEncoder.useCount);
		encoderTable.setValue(Shared.getMessage("Encoding"),this.cameraConfigurationProfile.videoEncoder.getEncodingMessage());
		// Check if no encoder options
		if (this.cameraConfigurationProfile.videoEncoderOptions==null) {this.cameraConfigurationProfile.videoEncoderOptions=new CameraConfigurationVideoEncoderOptions();}
		// Check if h264
		if ((this.cameraConfigurationProfile.videoEncoderOptions.h264!=null) && (this.cameraConfigurationProfile.videoEncoder.h264!=null))
		{
			// Set sliders with option ranges
			((FlatSlider2)encoderTable.getComponentValue(Shared.getMessage("Quality"))).setValue(this.cameraConfigurationProfile.videoEncoderOptions.qualityMin,this.cameraConfigurationProfile.videoEncoder.quality,this.cameraConfigurationProfile.videoEncoderOptions.qualityMax);
			((FlatSlider2)encoderTable.getComponentValue(Shared.getMessage("Frame rate"))).setValue(this.cameraConfigurationProfile.videoEncoderOptions.h264.framerateMin,this.cameraConfigurationProfile.videoEncoder.frameRate,this.cameraConfigurationProfile.videoEncoderOptions.h264.framerateMax);
			((FlatSlider2)encoderTable.getComponentValue(Shared.getMessage("Bit rate"))).setValue(this.cameraConfigurationProfile.videoEncoderOptions.h264.bitrateMin,this.cameraConfigurationProfile.videoEncoder.bitRate,this.cameraConfigurationProfile.videoEncoderOptions.h264.bitrateMax);
			((FlatSlider2)encoderTable.getComponentValue(Shared.getMessage("Encoding interval"))).setValue(this.cameraConfigurationProfile.videoEncoderOptions.h264.encodingIntervalMin,this.cameraConfigurationProfile.videoEncoder.encodingInterval,this.cameraConfigurationProfile.videoEncoderOptions.h264.encodingIntervalMax);
			((FlatSlider2)encoderTable.getComponentValue(Shared.getMessage("Gov length"))).setValue(this.cameraConfigurationProfile.videoEncoderOptions.h264.govLengthMin,this.cameraConfigurationProfile.videoEncoder.h264.govLength,this.cameraConfigurationProfile.videoEncoderOptions.h264.govLengthMax);
		}
		else if (this.cameraConfigurationProfile.videoEncoder.h264!=null)
		{
			// Set sliders without option ranges
			((FlatSlider2)encoderTable.getComponentValue(Shared.getMessage("Quality"))).setValue(0.0,this.cameraConfigurationProfile.videoEncoder.quality,0.0);
			((FlatSlider2)encoderTable.getComponentValue(Shared.getMessage("Frame rate"))).setValue(0.0,this.cameraConfigurationProfile.videoEncoder.frameRate,0.0);
			((FlatSlider2)encoderTable.getComponentValue(Shared.getMessage("Bit rate"))).setValue(0.0,this.cameraConfigurationProfile.videoEncoder.bitRate,0.0);
			((FlatSlider2)encoderTable.getComponentValue(Shared.getMessage("Encoding interval"))).setValue(0.0,this.cameraConfigurationProfile.videoEncoder.encodingInterval,0.0);
			((FlatSlider2)encoderTable.getComponentValue(Shared.getMessage("Gov length"))).setValue(0,this.cameraConfigurationProfile.videoEncoder.h264.govLength,0);
		}
		else
		{
			// Reset sliders
			((FlatSlider2)encoderTable.getComponentValue(Shared.getMessage("Quality"))).setValue(0,0,0);
			((FlatSlider2)encoderTable.getComponentValue(Shared.getMessage("Frame rate"))).setValue(0,0,0);
			((FlatSlider2)encoderTable.getComponentValue(Shared.getMessage("Bit rate"))).setValue(0,0,0);
			((FlatSlider2)encoderTable.getComponentValue(Shared.getMessage("Encoding interval"))).setValue(0,0,0);
		}
		// Try and
		try
		{
			// Check if no resolution
			if (this.cameraConfigurationProfile.videoEncoder.resolution==null) {this.cameraConfigurationProfile.videoEncoder.resolution=new CameraConfigurationResolution();}

			// Set
			encoderTable.setValue(Shared.getMessage("Resolution"),this.cameraConfigurationProfile.videoEncoder.resolution.width+" x "+this.cameraConfigurationProfile.videoEncoder.resolution.height);
		}
			catch (Exception e)
			{
				// Set
				encoderTable.setValue(Shared.getMessage("Resolution"),"");
			}
		// Try and
		try
		{
			// Check if no multicast
			if (this.cameraConfigurationProfile.videoEncoder.multicast==null) {this.cameraConfigurationProfile.videoEncoder.multicast=new CameraConfigurationVideoEncoderMulticast();}

			// Create message
			String mutlicastMessage=this.cameraConfigurationProfile.videoEncoder.multicast.address4;
			// Add
			mutlicastMessage=mutlicastMessage+":"+this.cameraConfigurationProfile.videoEncoder.multicast.port;
			// The row reads address:port , ttl = n , autostart = yes or no; for port 5000, ttl 5
			// and autoStart false, the address is followed by ":5000 , ttl = 5 , autostart = no",
			// with the last two words translated. If building it throws, the catch shows the bare
			// address4 instead.
			mutlicastMessage=mutlicastMessage+" , ttl = "+this.cameraConfigurationProfile.videoEncoder.multicast.ttl;
			// Check
			if (this.cameraConfigurationProfile.videoEncoder.multicast.autoStart==true) {mutlicastMessage=mutlicastMessage+" , "+Shared.getMessage("autostart")+" = "+Shared.getMessage("yes");}
				else {mutlicastMessage=mutlicastMessage+" , "+Shared.getMessage("autostart")+" = "+Shared.getMessage("no");}

			// Set
			encoderTable.setValue(Shared.getMessage("Multicast address"),mutlicastMessage);
		}
			catch (Exception e)
			{
				// Set
				encoderTable.setValue(Shared.getMessage("Multicast address"),this.cameraConfigurationProfile.videoEncoder.multicast.address4);
			}
		// Check if h264
		if (this.cameraConfigurationProfile.videoEncoder.h264!=null)
		{
			// Set
			encoderTable.setValue(Shared.getMessage("Profile"),this.cameraConfigurationProfile.videoEncoder.h264.getProfileMessage());
		}
		else
		{
			// Set
			encoderTable.setValue(Shared.getMessage("Profile"),"");
		}
		// Written for h264 and non-h264 encoders alike, after the Profile row has been set or
		// blanked.
		encoderTable.setValue(Shared.getMessage("Session timeout"),this.cameraConfigurationProfile.videoEncoder.sessionTimeout);

		// Try and
		try
		{
			// Check if h264
			if (this.cameraConfigurationProfile.videoEncoderOptions.h264!=null)
			{
				// Set
				((FlatList)optionsTable.getComponentValue(Shared.getMessage("Profiles"))).setValues(cameraConfigurationProfile.videoEncoderOptions.h264.profiles);
				((FlatList)optionsTable.getComponentValue(Shared.getMessage("Resolutions"))).setValues(cameraConfigurationProfile.videoEncoderOptions.h264.resolutions);
			}
			else
			{
				// Set
				((FlatList)optionsTable.getComponentValue(Shared.getMessage("Profiles"))).setValues(new String[] {});
				((FlatList)optionsTable.getComponentValue(Shared.getMessage("Resolutions"))).setValues(new String[] {});
			}
		}
			catch (Exception e) {}

		// Update display
		repaint();
	}

	/**
	 * Builds the component tree once. The general panel goes at NORTH of this panel, and a body
	 * panel at CENTER holds the title strip at its NORTH and the two columns at its CENTER. Every
	 * table is made non-editable here, which refresh() relies on in order to run at all.
	 */
	private void initialise()
	{
		// Create panels
		FlatPanel generalPanel=new FlatPanel();

		// Initialise general table
		this.generalTable=new FlatTableInput(175);
		// Add rows
		this.generalTable.addTextField(Shared.getMessage("Name"),22);
		this.generalTable.addTextField(Shared.getMessage("Token"),22);
		// Same concatenated key that refresh() uses for the unicast URL row.
		this.generalTable.addTextField(Shared.getMessage("RTSP URL")+" "+Shared.getMessage("Unicast"),22);
		this.generalTable.addTextField(Shared.getMessage("RTSP URL")+" "+Shared.getMessage("Multicast"),22);
		this.generalTable.addTextField(Shared.getMessage("Snapshot URL"),22);
		// Set default value
		generalTable.setEditable(false);
		generalTable.revalidate();
		generalTable.repaint();
		// Width 0 is harmless because BorderLayout stretches a NORTH component to the full width
		// and takes only its preferred height, here the table height plus one.
		generalPanel.setPreferredSize(new Dimension(0,this.generalTable.getDimensionHeight()+1));
		generalPanel.setLayout(new BorderLayout());
		generalPanel.add(generalTable.getScrollPane(),BorderLayout.CENTER);
		generalPanel.setRaisedBorder(0,0,1,0);

		// Create panels
		FlatPanel bodyPanel=new FlatPanel();

		// Initialise encoder title table
		FlatPanel encoderTitlePanel=new FlatPanel();
		this.encoderTitleTable=new FlatTableInput(175);
		this.encoderTitleTable.addTitle(Shared.getMessage("Video encoder"),22);
		encoderTitleTable.setEditable(false);
		encoderTitleTable.revalidate();
		encoderTitleTable.repaint();
		// Sized like the general panel, so the strip is as tall as its single title row plus one.
		encoderTitlePanel.setPreferredSize(new Dimension(0,this.encoderTitleTable.getDimensionHeight()+1));
		encoderTitlePanel.setLayout(new BorderLayout());
		encoderTitlePanel.add(encoderTitleTable.getScrollPane(),BorderLayout.CENTER);
		encoderTitlePanel.setRaisedBorder(0,0,0,1);

		// Create panels
		FlatPanel columnsPanel=new FlatPanel();

		// Initialise input table
		FlatPanel encoderPanel=new FlatPanel();
		this.encoderTable=new FlatTableInput(175);
		// Add rows
		this.encoderTable.addTextField(Shared.getMessage("Name"),22);
		this.encoderTable.addTextField(Shared.getMessage("Token"),22);
		this.encoderTable.addTextField(Shared.getMessage("Profile"),22);
		// Checkbox row labelled with translated Yes and No; refresh() feeds it the encoder use
		// count.
		this.encoderTable.addCheckBox(Shared.getMessage("Use count"),Shared.getMessage("Yes"),Shared.getMessage("No"),22);
		this.encoderTable.addTextField(Shared.getMessage("Multicast address"),22);
		this.encoderTable.addTextField(Shared.getMessage("Session timeout"),22);
		this.encoderTable.addTextField(Shared.getMessage("Encoding"),22);
		this.encoderTable.addTextField(Shared.getMessage("Resolution"),22);
		// Sliders start with (0,0) and get real ranges only in refresh(); these five rows must
		// stay FlatSlider2 or the casts there fail.
		this.encoderTable.addComponent(Shared.getMessage("Quality"),new FlatSlider2(0,0),22);
		this.encoderTable.addComponent(Shared.getMessage("Frame rate"),new FlatSlider2(0,0),22);
		this.encoderTable.addComponent(Shared.getMessage("Bit rate"),new FlatSlider2(0,0),22);
		this.encoderTable.addComponent(Shared.getMessage("Encoding interval"),new FlatSlider2(0,0),22);
		this.encoderTable.addComponent(Shared.getMessage("Gov length"),new FlatSlider2(0,0),22);
		// Set default value
		encoderTable.setEditable(false);
		encoderTable.revalidate();
		encoderTable.repaint();
		encoderPanel.setPreferredSize(new Dimension(0,this.encoderTable.getDimensionHeight()+1));
		encoderPanel.setLayout(new BorderLayout());
		encoderPanel.add(encoderTable.getScrollPane(),BorderLayout.CENTER);
		encoderPanel.setRaisedBorder(0,0,0,1);

		// Initialise input table
		FlatPanel optionsPanel=new FlatPanel();
		this.optionsTable=new FlatTableInput(175);
		// Add rows
		this.optionsTable.addComponent(Shared.getMessage("Profiles"),new FlatList(),149);
		this.optionsTable.addComponent(Shared.getMessage("Resolutions"),new FlatList(),148);
		// Set default value
		optionsTable.setEditable(false);
		optionsTable.revalidate();
		optionsTable.repaint();
		optionsPanel.setPreferredSize(new Dimension(0,this.optionsTable.getDimensionHeight()+1));
		optionsPanel.setLayout(new BorderLayout());
		optionsPanel.add(optionsTable.getScrollPane(),BorderLayout.CENTER);
		optionsPanel.setRaisedBorder(0,0,0,1);

		// Set the panel
		columnsPanel.setLayout(new GridLayout(1,1));
		// GridLayout(1,1) with two children keeps one row and derives the columns from the child
		// count, (2 + 1 - 1) / 1 = 2, so the encoder and options panels share the width equally.
		columnsPanel.add(encoderPanel);
		columnsPanel.add(optionsPanel);

		// Set the panel
		bodyPanel.setLayout(new BorderLayout());
		bodyPanel.add(encoderTitlePanel,BorderLayout.NORTH);
		bodyPanel.add(columnsPanel,BorderLayout.CENTER);

		// Prepare panel
		setLayout(new BorderLayout());
		// General block on top at its preferred height; the body takes all remaining space.
		add(generalPanel,BorderLayout.NORTH);
		add(bodyPanel,BorderLayout.CENTER);
	}
}
