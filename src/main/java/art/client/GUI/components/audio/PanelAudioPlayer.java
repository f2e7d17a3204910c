/*
 * Plays compressed audio bytes (read with an MP3 frame decoder) through a Java Sound output line,
 * inside a Swing panel with play, pause and stop toggle buttons, a progress slider and time
 * labels. setAudioSource reads the first frame header to estimate the duration. It then opens a
 * 16-bit signed PCM SourceDataLine at the stream's sample rate and resets the slider and labels.
 * It must run before play, because the play handler starts an AudioController thread that reads
 * the shared stream, format and line fields. Pause sets the thread's flag and drops it, stop does
 * the same and then reloads the same bytes, and destroy closes the line and clears the shared
 * state.
 */
package art.client.GUI.components.audio;

import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DecimalFormat;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;

/**
 * Panel used to show the panel with the controls used to activate the audio player.
 * 
 */
public class PanelAudioPlayer extends FlatPanel
{
	// controlador do audio
	private AudioInputStream audioInputStream=null;
	private AudioFormat audioFormat=null;
	/**
	 * Holds the playback thread while it runs; null means nothing is playing, and pause, stop and
	 * the thread itself set it back to null.
	 */
	private AudioController controller=null;
	/**
	 * Kept so the stop handler can reload the same bytes and rebuild the stream from the start.
	 */
	private byte[] data=new byte[0];
	/**
	 * Output line opened by setAudioSource; it is closed and replaced each time a new source is
	 * loaded.
	 */
	private SourceDataLine line =null;
	// barra de progresso e botoes
	private FlatSlider flatSlider=null;
	/**
	 * Play button; it is disabled when a source fails to load, so playback can only start on a
	 * stream that opened.
	 */
	private FlatToggleButton button1=null;
	/**
	 * Stop button, kept as a field so destroy can select it and the group shows a stopped state.
	 */
	private FlatToggleButton button3=null;
	// labels
	private FlatLabel labelMinimun=null;
	private FlatLabel labelCurrent=null;
	private FlatLabel labelMaximum=null;

	
	/**
	 * Basic constructor.
	 */
	public PanelAudioPlayer()
	{
		// Builds the components first, because setAudioSource writes to the slider, the labels and
		// the play button.
		this.initialise();
	}

	/**********************************************************************/
	/**************************Funcoes do audio****************************/
	/**********************************************************************/

	/**
	* chamada para colocar um audio a partir de um ficheiro
	*/
	public void setAudioSource(File file) throws IOException, UnsupportedAudioFileException 
	{
		// Reads the whole file into memory, because the byte overload parses the data twice
		// through separate streams.
		byte[] data1=Files.readAllBytes(file.toPath());
		this.setAudioSource(data1);
	}
	
	/**
	* chama quando quiser outro audio
	*/
	public void setAudioSource(byte[] data)
	{
		try
		{
			this.data=data;
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			Bitstream bitstream = new Bitstream(bis);
			Header header = bitstream.readFrame();
			long dataLength = data.length;
			// total_ms estimates the length from the first frame header and the total byte count;
			// for example, 1500 ms gives 1.5 seconds, so the slider maximum becomes 1500.
			float durationInSeconds = header.total_ms((int) dataLength) / 1000f;
			// Output is always stereo, whatever channel count the source reports.
			int channels = 2;

			// cria o stream
			this.audioInputStream =AudioSystem.getAudioInputStream(new ByteArrayInputStream(data));
			float rate = this.audioInputStream.getFormat().getSampleRate();
			// Frame size is channels*2 bytes because samples are 16 bit, so each stereo frame
			// takes 4 bytes, in little-endian order.
			this.audioFormat  =new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, rate, 16, channels, channels*2, rate, false);
			DataLine.Info info=new DataLine.Info(SourceDataLine.class,this.audioFormat);
			// Closes any earlier line before getting a new one, so repeated loads do not leave old
			// lines open.
			if(this.line!=null)
				this.line.close();
			this.line = (SourceDataLine) AudioSystem.getLine(info);
			this.line.open(this.audioFormat);

			// atualiza as interfaces
			DecimalFormat formato1 = new DecimalFormat("0.0");
			this.flatSlider.setMinimum(0);
			// Slider range is in milliseconds, matching the value the playback loop sets from the
			// line's microsecond position divided by 1000.
			this.flatSlider.setMaximum((int)(durationInSeconds*1000));
			this.flatSlider.setValue(0);
			// Commas are replaced so a locale that uses a comma as the decimal separator still
			// shows, for example, 3.5.
			this.labelMaximum.setText(formato1.format(durationInSeconds).replace(",", "."));
			this.labelCurrent.setText(formato1.format(0).replace(",", "."));
			this.button1.setEnabled(true);
		}
		catch(Exception e)
		{
			// Any failure while parsing or opening the line leaves play disabled, and the slider
			// and labels keep their old values.
			this.button1.setEnabled(false);
		}
	}

	/**
	* chama quando for fechado, destruir tudo
	*/
	public void destroy()
	{
		// The thread only checks the flag between buffer writes, so playback stops after the
		// current buffer.
		if(this.controller!=null)
			this.controller.pauseAudio();
		if(this.line!=null)
			this.line.close();
		this.audioInputStream=null;
		this.audioFormat=null;
		this.controller=null;
		this.data=null;
		this.button3.setSelected(true);
	}

//========================================
//Draw interface
//========================================

	/**
	 * GUI initialisation.
	 */
	public void initialise()
	{
		this.setLayout(new BorderLayout());
		this.add(this.getSeparator(0,12),BorderLayout.NORTH);
		this.add(this.getPanelCenter(),BorderLayout.CENTER);
		this.add(this.getSeparator(0,12),BorderLayout.SOUTH);
	}

	private FlatPanel getPanelCenter()
	{
		FlatPanel panel1=new FlatPanel();
		FlatPanel panel2=new FlatPanel();
			button1=new FlatToggleButton();
			button1.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-play-forward-button-sing.png"));
			button1.setPreferredSize(new Dimension(button1.getStringWidth(),0));
			button1.getLook().border=false;
			button1.getLook().borderRollover=false;
			button1.getLook().borderSelected=true;
			button1.getLook().horizontalAlignment=SwingConstants.CENTER;
			button1.getLook().focus=false;
			button1.revalidate();
			button1.addActionListener
			(
				new ActionListener() 
				{
				    @Override
					public void actionPerformed(ActionEvent evt) 
				    {
				    	FlatToggleButton button=(FlatToggleButton)evt.getSource();
				    	// Acts only when the click leaves the button selected.
				    	if(button.isSelected())
				    	{
							try 
							{
								// Skips the start when a thread already exists, so repeated clicks
								// on play do not create a second reader of the same stream.
								if(controller==null)
								{
									controller=new AudioController();
									controller.start();
								}
							} 
							catch (Exception e) 
							{
							}
				    	}
				    }
				}
			);
			FlatToggleButton button2=new FlatToggleButton();
			button2.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/pause-bars.png"));
			button2.setPreferredSize(new Dimension(button1.getStringWidth(),0));
			button2.getLook().border=false;
			button2.getLook().borderRollover=false;
			button2.getLook().borderSelected=true;
			button2.getLook().horizontalAlignment=SwingConstants.CENTER;
			button2.getLook().focus=false;
			button2.revalidate();
			button2.addActionListener
			(
				new ActionListener() 
				{
				    @Override
					public void actionPerformed(ActionEvent evt) 
				    {
				    	FlatToggleButton button=(FlatToggleButton)evt.getSource();
				    	if(button.isSelected())
				    	{
				    		// Pause stops the thread and forgets it but keeps audioInputStream, so
				    		// a later play starts a new thread that reads on from where reading
				    		// stopped.
				    		if(controller!=null)
				    		{
					    		controller.pauseAudio();
								controller=null;
				    		}
				    	}
				    }
				}
			);
			this.button3=new FlatToggleButton();
			this.button3.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/stop.png"));
			this.button3.setPreferredSize(new Dimension(button1.getStringWidth(),0));
			this.button3.getLook().border=false;
			this.button3.getLook().borderRollover=false;
			this.button3.getLook().borderSelected=true;
			this.button3.getLook().horizontalAlignment=SwingConstants.CENTER;
			this.button3.getLook().focus=false;
			this.button3.revalidate();
			this.button3.addActionListener
			(
				new ActionListener() 
				{
				    @Override
					public void actionPerformed(ActionEvent evt) 
				    {
				    	FlatToggleButton button=(FlatToggleButton)evt.getSource();
				    	if(button.isSelected())
				    	{
				    		if(controller!=null)
				    			controller.pauseAudio();
				    	}
						// Runs whether or not the button ended up selected; reloading rebuilds the
						// stream and line and resets the slider and current label to zero, so the
						// next play starts from the beginning.
						setAudioSource(data);
						controller=null;
				    }
				}
			);	
			// The group keeps at most one of play, pause and stop selected, which is what the
			// handlers test with isSelected.
			ButtonGroup group=new ButtonGroup();
			group.add(button1);
			group.add(button2);
			group.add(this.button3);
			panel2.setLayout(new GridLayout(1,2));
			panel2.add(button1);
			panel2.add(button2);
			panel2.add(this.button3);
		panel2.setPreferredSize(new Dimension(138,0));
		FlatPanel panel3=new FlatPanel();
			FlatPanel panel4=new FlatPanel();
			this.flatSlider=new FlatSlider();
			this.flatSlider.getLook().colorBackground=Color.white;
			this.flatSlider.revalidate();
			this.flatSlider.setMinimum(0);
			this.flatSlider.setMaximum(0);
			this.flatSlider.setPaintTrack(false);
			this.flatSlider.setValue(0);
			this.flatSlider.addChangeListener(new ChangeListener(){@Override public void stateChanged(final ChangeEvent event){FlatSlider slider=(FlatSlider)event.getSource();slider.getValue();}});
			panel4.setLayout(new BorderLayout());
			panel4.add(this.flatSlider,BorderLayout.CENTER);
			panel4.setLineBorder(1,1,1,1);
		panel3.setLayout(new BorderLayout());
		panel3.setPreferredSize(new Dimension(24,24));
		panel3.add(this.getSeparator(12,0),BorderLayout.WEST);
		panel3.add(panel4,BorderLayout.CENTER);
		panel3.add(this.getPanelCenterNorth(),BorderLayout.NORTH);
		panel3.add(this.getSeparator(0,12),BorderLayout.SOUTH);
		panel3.addComponentListener(new ComponentAdapter() 
		{  
		    @Override
		    public void componentResized(ComponentEvent e) 
		    {  
		    } 
		});
		panel1.setPreferredSize(new Dimension(64,64));
		panel1.setBorder(new EmptyBorder(8,8,8,8));
		panel1.setLayout(new BorderLayout());
		panel1.add(panel2,BorderLayout.WEST);
		panel1.add(panel3,BorderLayout.CENTER);
		panel1.add(this.getSeparator(12,0),BorderLayout.EAST);
		FlatPanel panel=new FlatPanel();
		panel.setLayout(new BorderLayout());
		panel.add(panel1,BorderLayout.NORTH);
		return panel;
	}
		
		/**
		 * Builds the label row above the slider, with an empty left label, the current time
		 * centred and the total duration on the right; setAudioSource and the playback thread
		 * update the last two.
		 */
		private FlatPanel getPanelCenterNorth()
		{
			FlatPanel panel1=new FlatPanel();
				this.labelMinimun=new FlatLabel("");
				this.labelMinimun.getLook().horizontalAlignment=SwingConstants.LEFT;
				this.labelMinimun.revalidate();
				this.labelCurrent=new FlatLabel("0");
				this.labelCurrent.getLook().horizontalAlignment=SwingConstants.CENTER;
				this.labelCurrent.revalidate();
				this.labelMaximum=new FlatLabel("0");
				this.labelMaximum.getLook().horizontalAlignment=SwingConstants.RIGHT;
				this.labelMaximum.revalidate();
				panel1.setLayout(new GridLayout(1,3));
				panel1.add(this.labelMinimun);
				panel1.add(this.labelCurrent);
				panel1.add(this.labelMaximum);
			FlatPanel panel=new FlatPanel();
			panel.setLayout(new BorderLayout());
			panel.add(FlatPanel.getSeparator(12,0),BorderLayout.WEST);
			panel.add(panel1 ,BorderLayout.CENTER);
			panel.setPreferredSize(new Dimension(0,22));
			return panel;
		}
	
	/**********************************************************************/
	/**************************Classes internas****************************/
	/**********************************************************************/

	/**
	* thread que reproduz o audio
	*/
	private class AudioController extends Thread
	{
		/**
		 * Set by pauseAudio; the loop tests it before each read, so a pause takes effect after the
		 * buffer already being written.
		 */
		private boolean pause=false;	
	    private DecimalFormat formato1=new DecimalFormat("0.0");
	    private AudioInputStream in=null;
		
		/**
		* chamada quando é reproduzido uma musica
		*/
		@Override
		public void run()
		{
			try
			{
				// The line was opened in setAudioSource; start lets written bytes begin playing.
				line.start();
				int count;
				byte temp[] = new byte[4096];
				in = AudioSystem.getAudioInputStream(audioFormat,audioInputStream);
				count=0;
				// Each pass moves the slider to the played position in milliseconds, then reads up
				// to 4096 converted bytes and writes them, and write blocks until the line accepts
				// them; count becomes -1 at the end of the stream.
				while (count!= -1&&this.pause==false) 
				{
					flatSlider.setValue((int)(line.getMicrosecondPosition()/1000));
					count = in.read(temp, 0, temp.length);
					line.write(temp, 0, count);
					labelCurrent.setText(this.formato1.format(line.getMicrosecondPosition()/1000000f).replace(",", "."));
				}
				// drain waits until the queued bytes have played, so the end of the track is not
				// cut off by stop.
				line.drain();
				line.stop();
			}
			catch(Exception e){}
			// quando já tiver emitido o som, muda o botao
			if(controller==this)
				controller=null;
			// Play stays disabled while drain and stop run again, so it cannot be clicked until
			// the line has finished.
			button1.setEnabled(false);
			try
			{
				line.drain();
				line.stop();
			}
			catch(Exception e){}
			button1.setEnabled(true);
		}
		
		/**
		* chamada quando é setado uma pause na musica
		*/
		private void pauseAudio()
		{
			// Only sets the flag and does not stop the line directly; the run loop drains and
			// stops it.
			this.pause=true;
		}
	}
}
