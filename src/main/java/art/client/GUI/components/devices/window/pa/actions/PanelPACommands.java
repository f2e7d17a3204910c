/*
 * Builds the editing panel for public-address commands, where the user either composes a speech
 * message (channel, playback settings and text) or asks to clear all messages, and sends the
 * result through the inherited command machinery. A left column of two grouped toggle buttons
 * chooses the action, and a right panel holds the message editor, which is rebuilt from
 * paCommands.speech whenever Message is pressed. Edits in the settings table reach private setters
 * that write straight into paCommands.speech. At send time fillCommands copies the channel and
 * text, checks that required fields are filled, and sets clearSpeechs. A test button asks the
 * device for rendered audio of the typed text and loads it into an embedded player.
 */
package art.client.GUI.components.devices.window.pa.actions;

import art.client.GUI.components.audio.PanelAudioPlayer;
import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.PaCommands;
import art.library.model.devices.audio.PA.PaInformation;
import art.library.model.devices.audio.PA.commands.PaCommandSpeech;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

public class PanelPACommands extends PanelDeviceCommands{
    private FlatButton buttonPrevious, buttonNext, buttonTestAudio;
    /**
     * Shared command object that the table setters, the channel arrows and fillCommands all write
     * into; its speech is replaced by a fresh one when Message is pressed or when Clear All is
     * filled, so earlier edits do not carry over.
     */
    private PaCommands paCommands;
    /**
     * Recreated by getPanelChannels on every rebuild of the right panel, even when the channel row
     * is not shown, so fillCommands can always read it.
     */
    private FlatTextField textChannelNumber = null;
    private ActionListener listener = null;
    private FlatToggleButton buttonMessage, buttonClear;
    private FlatTextAreaScrollable textAreaDescription;
    /**
     * Holds "MESSAGE" or "CLEARALL"; fillCommands branches on it, and initialise sets it to
     * "MESSAGE" so it is never null before the first click.
     */
    private String selectedButton;
    /**
     * Replaced on each rebuild of the right panel; setPriority, setSampleRate and setStereoMode
     * read their widgets from whichever table is current.
     */
    private FlatTableInput tableMessage;
    private FlatPanel panelRight;
    /**
     * Only the player from the latest getPanelMessage call is kept in this field, and dispose acts
     * on that one.
     */
    private PanelAudioPlayer player;
    /** Set by fillCommands: a message with a field left empty, which is not sent. */
    private boolean incomplete;

    /**
     * Starts from an empty PaCommands with no results table or tabbed pane.
     */
    public PanelPACommands(Pa pa){
        this(pa, new PaCommands(), null, null);
    }

    public PanelPACommands(Pa pa, PaCommands commands){
        this(pa, commands, null, null);
    }
    
    /**
     * initialise must run before loadCommands because it creates the buttons, table, channel field
     * and text area that loadCommands writes into; with null or empty commands the widgets keep
     * the values read from paCommands.speech during initialise.
     */
    public PanelPACommands(Pa pa, PaCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane){
        super(pa, commands, tableResults, flatTabbedPane);
        initialise();
        reload();
        if(commands != null && !commands.isEmpty())
            loadCommands(commands);
    }

    /**
     * Copies a stored command back into the widgets; a clear-all command (clearSpeechs equal to 1)
     * wins over any speech it also carries.
     */
    private void loadCommands(DeviceCommands commands){
        PaCommands paCommands = (PaCommands) commands;
        if(paCommands.clearSpeechs == 1){
            // setSelected on a grouped toggle button fires no action event, so the listener's
            // CLEARALL branch does not run; this code therefore sets selectedButton and hides the
            // message panel itself, and the ButtonGroup deselects Message.
            buttonClear.setSelected(true);
            selectedButton = "CLEARALL";
            panelRight.setVisible(false);
        }
        else if(paCommands.speech != null){
            // Loop Mode is ticked exactly when loops is 0, matching the Loop Mode listener that
            // writes 0 when ticked; Stereo is the inverse of mono, and Sample Rate index 1 means 8
            // bits, as in setSampleRate.
            textChannelNumber.setText(String.valueOf(paCommands.speech.channel));
            ((FlatTextField) tableMessage.getComponentValue(Shared.getMessage("Repetitions"))).setText(String.valueOf(paCommands.speech.loops)); 
            ((FlatCheckBox) tableMessage.getComponentValue(Shared.getMessage("Loop Mode"))).setSelected(paCommands.speech.loops == 0); 
            ((FlatCheckBox) tableMessage.getComponentValue(Shared.getMessage("Stereo Mode"))).setSelected(!paCommands.speech.mono);
            ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Sample Rate"))).setSelectedIndex(paCommands.speech.bit8 ? 1 : 0);
            // Inverts setPriority by buckets: 0 gives None, 1 to 256 Low, 257 to 512 Middle, 513
            // to 768 High, 769 to 1024 Critical; for example 300 selects index 2. A value outside
            // 0 to 1024 leaves the combo box as it was.
            if(paCommands.speech.priority == 0){
                ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(0);
            }else if(paCommands.speech.priority > 0 && paCommands.speech.priority <= 256){
                ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(1);
            }else if(paCommands.speech.priority > 256 && paCommands.speech.priority <= 512){
                ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(2);
            }else if(paCommands.speech.priority > 512 && paCommands.speech.priority <= 768){
                ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(3);
            }else if(paCommands.speech.priority > 768 && paCommands.speech.priority <= 1024){
                ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(4);
            }
            // Speech speed is shifted by +10 for the 0 to 20 slider, the reverse of
            // setSpeechSpeed, so a stored rate of -3 shows as 7.
            textAreaDescription.setText(paCommands.speech.text);
            ((FlatTextField)tableMessage.getComponentValue(Shared.getMessage("Delay"))).setText(String.valueOf(paCommands.speech.delay));
            ((FlatSlider2)tableMessage.getComponentValue(Shared.getMessage("Frequency"))).setValue(10, paCommands.speech.khz, 100);
            ((FlatSlider2)tableMessage.getComponentValue(Shared.getMessage("Frequency"))).setEditable(true);
            ((FlatSlider2)tableMessage.getComponentValue(Shared.getMessage("Volume"))).setValue(0, paCommands.speech.volume, 100);
            ((FlatSlider2)tableMessage.getComponentValue(Shared.getMessage("Volume"))).setEditable(true);
            ((FlatSlider2)tableMessage.getComponentValue(Shared.getMessage("Speech speed"))).setValue(0, paCommands.speech.rate + 10, 20);
            ((FlatSlider2)tableMessage.getComponentValue(Shared.getMessage("Speech speed"))).setEditable(true);
        }
    }

    @Override
    public void initialise(){
        super.initialise();
        // With no stored command, a new one is marked with clearSpeechs -1, the same marker
        // fillCommands uses for a message.
        paCommands = (PaCommands) this.getDeviceCommands();
        if(paCommands == null){
            paCommands = new PaCommands();
            paCommands.clearSpeechs = -1;
        }
        // getPanelMessage reads speech fields for its initial widget values, so speech must exist
        // before the panel is built.
        if(paCommands.speech == null){
            paCommands.speech = new PaCommandSpeech();
        }
        // The language always comes from the general configuration, never from the stored command.
        paCommands.speech.language = Shared.configuration.general.language;
        // The right panel is built before the listener and the left column, and the layout code
        // below adds it to the centre.
        panelRight = getPanelMessage();
        listener = new ActionListener() { 
            @Override
            public void actionPerformed(ActionEvent event) { 
                // Dispatch uses the button's name, not its label, so translated labels do not
                // affect it.
                String buttonSelected = ((FlatToggleButton) event.getSource()).getName();
                if(buttonSelected.contains("MESSAGE" )){
                    if(paCommands == null)
                        paCommands = new PaCommands();
                    // A fresh speech gives default values, and reloadPanelRight then rebuilds
                    // every widget from it, so channel, table and text all reset; the new panel
                    // also replaces one that Clear All had hidden.
                    paCommands.speech = new PaCommandSpeech();
                    paCommands.speech.language = Shared.configuration.general.language;
                    selectedButton = "MESSAGE";
                    reloadPanelRight();
                    panelRight.revalidate();
                }
                else if (buttonSelected.contains("CLEARALL")){
                    // Only hides the editor; paCommands is not changed until fillCommands runs at
                    // send time.
                    selectedButton = "CLEARALL";
                    panelRight.setVisible(false);
                }
            } 
        };
        FlatPanel panelLeft = new FlatPanel();
        // During construction the width may still be 0, so the resize listener below recomputes a
        // quarter of the current width on every resize.
        panelLeft.setPreferredSize(new Dimension(this.getWidth() / 4, 0));
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                try{
                    panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));
                    panelLeft.revalidate();
                } catch (Exception ex){ ex.printStackTrace();}
            }
        });
        FlatPanel 
                panelLeftButtonsContainer = new FlatPanel(),
                panelTitlePosition = new FlatPanel();
        panelTitlePosition.setRaisedBorder(0, 0, 1, 1);
        panelTitlePosition.setLayout(new BorderLayout());
        FlatTitle title = new FlatTitle(Shared.getMessage("Actions"), 26);
        panelTitlePosition.add(title, BorderLayout.CENTER);    
        panelTitlePosition.setPreferredSize(new Dimension(0, 28));
        panelTitlePosition.revalidate();

        FlatPanel panelButtonPosition = new FlatPanel();
        panelButtonPosition.setRaisedBorder(0, 0, 0, 1);
        // Six equal rows with only two buttons added, so each button takes one sixth of the column
        // height and the rest stays empty.
        panelButtonPosition.setLayout(new GridLayout(6,1));

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonMessage = new FlatToggleButton(Shared.getMessage("Message"));
        buttonMessage.setSelected(true);
        buttonMessage.setName("MESSAGE");
        // Matches the button selected just above, so fillCommands takes the message branch unless
        // the user picks Clear All.
        selectedButton = "MESSAGE";
        buttonMessage.addActionListener(listener);

        buttonClear = new FlatToggleButton(Shared.getMessage("Clear All Messages"));
        buttonClear.setSelected(false);
        buttonClear.setName("CLEARALL");
        buttonClear.addActionListener(listener);

        //agrupamos todos los botones
        buttonGroup.add(buttonMessage);
        // The group keeps exactly one of the two actions selected at a time.
        buttonGroup.add(buttonClear);

        panelButtonPosition.add(getPanelButton(buttonMessage));
        panelButtonPosition.add(getPanelButton(buttonClear));
        
        // A zero preferred size lets the BorderLayout centre give this column all space left under
        // the title.
        panelButtonPosition.setPreferredSize(new Dimension(0, 0));
        
        panelLeftButtonsContainer.setLayout(new BorderLayout());
        panelLeftButtonsContainer.add(panelTitlePosition, BorderLayout.NORTH);
        panelLeftButtonsContainer.add(panelButtonPosition, BorderLayout.CENTER);
        panelLeft.setLayout(new GridLayout(1, 1));
        panelLeft.add(panelLeftButtonsContainer);
        this.setLayout(new BorderLayout());
        this.add(panelLeft, BorderLayout.WEST);
        this.add(panelRight, BorderLayout.CENTER);
    }
    
    /**
     * Destroys only the player of the current right panel.
     */
    public void dispose(){
        player.destroy();
    }
    
    /**
     * Rebuilding through getPanelMessage reassigns tableMessage, textAreaDescription,
     * textChannelNumber, buttonTestAudio and player; the caller must revalidate, as the Message
     * listener does.
     */
    public void reloadPanelRight(){
        remove(panelRight);
        panelRight = getPanelMessage();
        this.add(panelRight, BorderLayout.CENTER);
    }
    
    /**
     * Centres, opaques and unfocuses the button, gives it a brighter shade of its selected colour
     * as background, drops the selected border, and wraps it in a bordered panel that fills one
     * grid row.
     */
    private FlatPanel getPanelButton(FlatToggleButton button){
        FlatPanel panel = new FlatPanel();
        button.getLook().horizontalAlignment = SwingConstants.CENTER;
        button.getLook().opaque = true;
        button.getLook().focus = false;
        button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
        button.getLook().borderSelected = false;
        button.revalidate();
        button.repaint();
        panel.setLayout(new BorderLayout());
        panel.add(button);
        panel.setRaisedBorder(0, 0, 1, 0);
        return panel;
    }
    
    /**
     * Builds three stacked sections: a top part with the optional channel selector above the
     * settings table, a middle part with the speech text and the test button, and a bottom audio
     * player. Initial widget values come from paCommands.speech, so speech must be set before
     * calling.
     */
    private FlatPanel getPanelMessage(){
        FlatPanel panelRight = new FlatPanel();
            panelRight.setLayout(new BorderLayout());
    
                FlatPanel panelRightMessage = new FlatPanel();
                    panelRightMessage.setLayout(new BorderLayout());
                    
                        FlatPanel panelRightUp = new FlatPanel();
                            panelRightUp.setLayout(new BorderLayout());
            
                                FlatPanel panelChannels = new FlatPanel();
                                    panelChannels.setLayout(new BorderLayout());
                                    
                                        FlatPanel panelTitleChannel = new FlatPanel();
                                            panelTitleChannel.setRaisedBorder(0,0,1,0);
                                            panelTitleChannel.setLayout(new BorderLayout());
                                                FlatTitle title = new FlatTitle(Shared.getMessage("Channel"), 26);
                                            panelTitleChannel.add(title, BorderLayout.CENTER);
                                            panelTitleChannel.setPreferredSize(new Dimension(0, 28));
                                        panelTitleChannel.revalidate();
                                
                                    panelChannels.add(panelTitleChannel, BorderLayout.NORTH);    
                                        // getPanelChannels runs unconditionally, so
                                        // textChannelNumber exists even when the channel row is
                                        // left out below.
                                        panelChannels.add(getPanelChannels(), BorderLayout.CENTER );
                                
                                tableMessage = new FlatTableInput( 200);
                                    tableMessage.addNumericTextField(Shared.getMessage("Repetitions"), 0.0, 1000.0, 22);
                                    ((FlatTextField) tableMessage.getComponentValue(Shared.getMessage("Repetitions"))).setText(String.valueOf(paCommands.speech.loops)); 
                                    // Loop Mode has no setField binding; its listener writes loops
                                    // directly.
                                    tableMessage.addCheckBox(Shared.getMessage("Loop Mode"), Shared.getMessage("Loop Mode On"), Shared.getMessage("Loop Mode Off"));
                                        FlatCheckBox flatCheckBoxLoopMode = ((FlatCheckBox) tableMessage.getComponentValue(Shared.getMessage("Loop Mode")));
                                        flatCheckBoxLoopMode.addItemListener(new ItemListener() { 
                                            @Override 
                                                public void itemStateChanged(ItemEvent e) {
                                                    boolean loopModeSelected = ((FlatCheckBox) tableMessage.getComponentValue(Shared.getMessage("Loop Mode"))).isSelected();
                                                    // Ticked means endless looping, stored as loops 0,
                                                    // with the Repetitions field hidden and its label
                                                    // disabled; unticking shows the field again with
                                                    // text "1".
                                                    if(loopModeSelected){
                                                        tableMessage.getComponentName(Shared.getMessage("Repetitions")).setEnabled(false);
                                                        tableMessage.getComponentValue(Shared.getMessage("Repetitions")).setVisible(false);
                                                        paCommands.speech.loops = 0;
                                                    }
                                                    else{
                                                        tableMessage.getComponentName(Shared.getMessage("Repetitions")).setEnabled(true);
                                                        tableMessage.getComponentValue(Shared.getMessage("Repetitions")).setVisible(true);
                                                        ((FlatTextField) tableMessage.getComponentValue(Shared.getMessage("Repetitions"))).setText("1");
                                                        ((FlatTextField) tableMessage.getComponentValue(Shared.getMessage("Repetitions"))).revalidate();
                                                    }
                                                }
                                        });
                                    // Stereo is shown as the inverse of the stored mono flag.
                                    tableMessage.addCheckBox(Shared.getMessage("Stereo Mode"), Shared.getMessage("Stereo On"), Shared.getMessage("Stereo Off"), 22);
                                    ((FlatCheckBox) tableMessage.getComponentValue(Shared.getMessage("Stereo Mode"))).setSelected(!paCommands.speech.mono);
                                    // Index 0 is 16 bits and index 1 is 8 bits; setSampleRate and
                                    // loadCommands both rely on this order.
                                    tableMessage.addComboBox(Shared.getMessage("Sample Rate"), new String[]{Shared.getMessage("16 bits"), Shared.getMessage("8 bits")});

                                    // The five entries are spread over 0 to 1024 by setPriority,
                                    // so their order sets the stored number.
                                    tableMessage.addComboBox(Shared.getMessage("Priority"), new String[]{Shared.getMessage("None"), Shared.getMessage("Low"), Shared.getMessage("Middle"), Shared.getMessage("High"), Shared.getMessage("Critical")});
                                    tableMessage.addNumericTextField(Shared.getMessage("Delay"), 0.0, 1000.0, 22);
                                    tableMessage.setMeasurementUnits(Shared.getMessage("Delay"), Shared.getMessage("Seconds"), 73, 0);
                                ((FlatTextField)tableMessage.getComponentValue(Shared.getMessage("Delay"))).setText(String.valueOf(paCommands.speech.delay));
                                // Frequency and Volume sliders span 0 to 100 and show the stored
                                // khz and volume directly.
                                tableMessage.addComponent(Shared.getMessage("Frequency"), new FlatSlider2(0,100), 22);
                                ((FlatSlider2)tableMessage.getComponentValue(Shared.getMessage("Frequency"))).setValue(10, paCommands.speech.khz, 100);
                                ((FlatSlider2)tableMessage.getComponentValue(Shared.getMessage("Frequency"))).setEditable(true);
                                tableMessage.addComponent(Shared.getMessage("Volume"), new FlatSlider2(0,100), 22);
                                ((FlatSlider2)tableMessage.getComponentValue(Shared.getMessage("Volume"))).setValue(0, paCommands.speech.volume, 100);
                                ((FlatSlider2)tableMessage.getComponentValue(Shared.getMessage("Volume"))).setEditable(true);
                                // Speech speed spans 0 to 20 and shows rate + 10, so a stored rate
                                // of 0 sits in the middle.
                                tableMessage.addComponent(Shared.getMessage("Speech speed"), new FlatSlider2(0,20), 22);
                                ((FlatSlider2)tableMessage.getComponentValue(Shared.getMessage("Speech speed"))).setValue(0, paCommands.speech.rate + 10, 20);
                                ((FlatSlider2)tableMessage.getComponentValue(Shared.getMessage("Speech speed"))).setEditable(true);
                                // Each field is bound to a setter of this class by name; the
                                // setters are never called directly here, so renaming one must be
                                // matched in its string.
                                tableMessage.setField(Shared.getMessage("Repetitions"), this, "setRepetitions");
                                tableMessage.setField(Shared.getMessage("Stereo Mode"), this, "setStereoMode");
                                tableMessage.setField(Shared.getMessage("Sample Rate"), this, "setSampleRate");
                                tableMessage.setField(Shared.getMessage("Priority"), this, "setPriority");
                                tableMessage.setField(Shared.getMessage("Delay"), this, "setDelay");
                                tableMessage.setField(Shared.getMessage("Frequency"), this, "setFrequency");
                                tableMessage.setField(Shared.getMessage("Volume"), this, "setVolume");
                                tableMessage.setField(Shared.getMessage("Speech speed"), this, "setSpeechSpeed");
                                tableMessage.setEditable(true);
                            tableMessage.revalidate();
    
                            // The height adds the channel panel even when it is not added below,
                            // leaving spare space on devices whose type is not 1.
                            panelRightUp.setPreferredSize(new Dimension(0, tableMessage.getDimensionHeight() + panelChannels.getPreferredSize().height + 1));
                            panelRightUp.setRaisedBorder(0, 0, 1, 0);
                            // The channel selector is shown only for devices whose information
                            // type is 1.
                            if(((PaInformation) this.getDevice().getDeviceInformation()).type == 1)
                                panelRightUp.add(panelChannels, BorderLayout.NORTH);
                            panelRightUp.add(tableMessage.getScrollPane(), BorderLayout.CENTER);

                        FlatPanel panelRightDown = new FlatPanel();
                            panelRightDown.setLayout(new BorderLayout());

                                FlatPanel panelTitleSpeechText = new FlatPanel();
                                    panelTitleSpeechText.setRaisedBorder(0,0,1,0);
                                    panelTitleSpeechText.setLayout(new BorderLayout());
                                        FlatTitle title1 = new FlatTitle(Shared.getMessage("Speech Text"), 26);
                                    panelTitleSpeechText.add(title1, BorderLayout.CENTER);    
                                    panelTitleSpeechText.setPreferredSize(new Dimension(0, 28));
                                panelTitleSpeechText.revalidate();
                                
                                FlatPanel panelRightDownSpeechPanel = new FlatPanel();
                                    panelRightDownSpeechPanel.setLayout(new BorderLayout());
                                    
                                        FlatPanel panelButtonTestAudio = new FlatPanel();
                                            panelButtonTestAudio.setLayout(new BorderLayout());
                                                // An icon-only button that renders the typed text on
                                                // the device for listening before sending.
                                                buttonTestAudio = new FlatButton(Shared.getMessage(""));
                                                    buttonTestAudio.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/move-bottom.png"));
                                                    buttonTestAudio.setPreferredSize(new Dimension(40,0));
                                                    buttonTestAudio.addActionListener(new ActionListener(){
                                                        @Override
                                                        public void actionPerformed(ActionEvent evt) {
                                                            try{
                                                                ((PaCommands)getDeviceCommands()).speech.text = "hello world";
                                                                ((PaCommands)getDeviceCommands()).speech.language = Shared.configuration.general.language;
                                                                ((PaCommands)getDeviceCommands()).speech.text = textAreaDescription.getText().trim();
                                                                // Asks the pa service's getAudio operation, with the
                                                                // configured language, to render the current speech
                                                                // settings and text.
                                                                InteropParameters parameters = new InteropParameters();
                                                                    parameters.addParameter(new InteropParameter("service", "pa"));
                                                                    parameters.addParameter(new InteropParameter("operation", "getAudio"));
                                                                    parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
                                                                    parameters.addBodycontent(((PaCommands)getDeviceCommands()).speech);
                                                                // The request goes to the device with 5000 as the
                                                                // timeout argument; any exception is swallowed, so a
                                                                // failed request leaves the player unchanged.
                                                                InteropResponse response = device.invoke("get", parameters, 5000, Shared.isConnectionExternal);
                                                                // The first response value carries the rendered
                                                                // audio bytes handed to the player.
                                                                byte[] data = (byte[]) response.getValue()[0];
                                                                player.setAudioSource(data);
                                                            }catch(Exception e){

                                                            }
                                                            
                                                        }
                                                    });
                                            panelButtonTestAudio.setRaisedBorder(0, 0, 0, 1);
                                        panelButtonTestAudio.add(buttonTestAudio, BorderLayout.CENTER);
                                    
                                        textAreaDescription = new FlatTextAreaScrollable();
                                            textAreaDescription.setEditable(true);
                                            textAreaDescription.setEnabled(true);
                                        textAreaDescription.revalidate();
                                        textAreaDescription.repaint();

                                    panelRightDownSpeechPanel.add(panelButtonTestAudio, BorderLayout.WEST);
                                    panelRightDownSpeechPanel.add(textAreaDescription, BorderLayout.CENTER);

                                panelRightDown.setRaisedBorder(0, 0, 1, 0);
                                panelRightDown.add(panelTitleSpeechText, BorderLayout.NORTH);
                                panelRightDown.add(panelRightDownSpeechPanel, BorderLayout.CENTER);

                            FlatPanel panelPlayer = new FlatPanel();
                                panelPlayer.setLayout(new BorderLayout());
                            
                                FlatPanel panelTitleAudio = new FlatPanel();
                                    panelTitleAudio.setRaisedBorder(0,0,1,0);
                                    panelTitleAudio.setLayout(new BorderLayout());
                                        FlatTitle title2 = new FlatTitle(Shared.getMessage("Audio Test"), 26);
                                    panelTitleAudio.add(title2, BorderLayout.CENTER);    
                                    panelTitleAudio.setPreferredSize(new Dimension(0, 28));
                                panelTitleAudio.revalidate();

                                // A new player per rebuild; the field keeps only this latest one.
                                player = new PanelAudioPlayer();
                            
                            panelPlayer.add(panelTitleAudio, BorderLayout.NORTH);
                            panelPlayer.add(player, BorderLayout.CENTER);
                                
                    // Settings stay at the top, the text area takes the remaining height and the
                    // player sits at the bottom.
                    panelRightMessage.add(panelRightUp, BorderLayout.NORTH);
                    panelRightMessage.add(panelRightDown, BorderLayout.CENTER);
                    panelRightMessage.add(panelPlayer, BorderLayout.SOUTH);   

            panelRight.add(panelRightMessage, BorderLayout.CENTER);
        return panelRight;
    }
    
    /**
     * Builds the channel row: a bold numeric field between previous and next arrows, padded above
     * and below.
     */
    private FlatPanel getPanelChannels(){
        FlatPanel 
                panelChannelaOutsideNorth = new FlatPanel(),
                panelChannelOutsideSouth = new FlatPanel(),
                panelChannels = new FlatPanel();
                    
            panelChannelaOutsideNorth.setPreferredSize(new Dimension(0, 15));
            panelChannelOutsideSouth.setPreferredSize(new Dimension(0, 12));

            textChannelNumber = new FlatTextField("0");
                textChannelNumber.setText(String.valueOf(paCommands.speech.channel));
                // Typed input is limited to channels 0 to 40, the same bounds the arrow buttons
                // keep.
                textChannelNumber.setNumeric(true, 0.0, 40.0);
                textChannelNumber.setPreferredSize(new Dimension(125,48));
                textChannelNumber.getLook().horizontalAlignment = SwingConstants.CENTER;
                textChannelNumber.getLook().font = textChannelNumber.getLook().font.deriveFont(Font.BOLD, 28.0F);
            textChannelNumber.revalidate();
            
            buttonPrevious = new FlatButton();
                buttonPrevious.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/move-left.png"));
                buttonPrevious.setPreferredSize(new Dimension(48,48));
                buttonPrevious.getLook().horizontalAlignment = SwingConstants.CENTER;
            buttonPrevious.revalidate();
            buttonPrevious.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent evt) {

                    if(textChannelNumber.getText() != null && ! textChannelNumber.getText().isEmpty()){
                            // Steps down but never below 0: from "0" the candidate is -1, the text
                            // stays "0" and channel stays 0; an empty field becomes "0".
                            int valor = Integer.valueOf(textChannelNumber.getText()) - 1;
                            if(valor >= 0){
                                textChannelNumber.setText(String.valueOf(valor));
                                textChannelNumber.revalidate();
                                textChannelNumber.repaint();
                            }
                    }
                    else
                        textChannelNumber.setText("0");
                    
                    // Each arrow click also stores the shown channel straight into the speech.
                    paCommands.speech.channel = Integer.valueOf(textChannelNumber.getText()); 
                }
            });
            
            buttonNext = new FlatButton();
                buttonNext.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/move-right.png"));
                buttonNext.setPreferredSize(new Dimension(48,48));
                buttonNext.getLook().horizontalAlignment = SwingConstants.CENTER;
            buttonNext.revalidate();
            buttonNext.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent evt) {
                    if(textChannelNumber.getText() != null && ! textChannelNumber.getText().isEmpty()){
                        int valor = Integer.valueOf(textChannelNumber.getText()) + 1;
                        // Steps up but never above 40: from "40" the candidate 41 is dropped; an
                        // empty field becomes "40".
                        if(valor <= 40){
                            textChannelNumber.setText(String.valueOf(valor));
                            textChannelNumber.revalidate();
                            textChannelNumber.repaint();
                        }
                    }
                    else
                        textChannelNumber.setText("40");
                    
                    paCommands.speech.channel = Integer.valueOf(textChannelNumber.getText());
                }
            });
            
            panelChannels.setPreferredSize(new Dimension(0,64));
            panelChannels.add(buttonPrevious);
            panelChannels.add(textChannelNumber);
            panelChannels.add(buttonNext);
            
            FlatPanel panelCameraOutside = new FlatPanel();
                panelCameraOutside.setLayout(new BorderLayout());
                panelCameraOutside.setRaisedBorder(0, 0, 1, 0);
                panelCameraOutside.add(panelChannelaOutsideNorth, BorderLayout.NORTH);
                panelCameraOutside.add(panelChannels, BorderLayout.CENTER);
                panelCameraOutside.add(panelChannelOutsideSouth, BorderLayout.SOUTH);
            // Height is the row plus both paddings: 64 + 15 + 12 = 91.
            panelCameraOutside.setPreferredSize(new Dimension(0, panelChannels.getPreferredSize().height + panelChannelaOutsideNorth.getPreferredSize().height + panelChannelOutsideSouth.getPreferredSize().height));
                
        return panelCameraOutside;           
    }
    
    /**
     * Ignores its argument and spreads the combo index over 0 to 1024 as 1024 * index / (count -
     * 1); with five entries, index 3 gives 1024 * 3 / 4 = 768. Multiplying first keeps the integer
     * division exact.
     */
    private void setPriority(String value){
        int selectedIndex = ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Priority"))).getSelectedIndex();
        int comboLength =  ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Priority"))).getItemCount() - 1;
        paCommands.speech.priority = 1024 * selectedIndex / comboLength;
    }
    
    /**
     * Ignores its argument; any index other than 0 means 8-bit audio.
     */
    private void setSampleRate(String value){
        int selectedIndex = ((FlatComboBox) tableMessage.getComponentValue(Shared.getMessage("Sample Rate"))).getSelectedIndex();
        paCommands.speech.bit8 = !(selectedIndex == 0);
    }
    
    private void setRepetitions(int value){
        paCommands.speech.loops = value;
    }
    
    private void setDelay(int value){
        paCommands.speech.delay = value;
    }
    
    private void setFrequency(int value){
        paCommands.speech.khz = value;
    }
    
    private void setVolume(int value){
        paCommands.speech.volume = value;
    }
    
    /**
     * Undoes the +10 slider shift, so slider 15 stores rate 5 and slider 0 stores -10.
     */
    private void setSpeechSpeed(int value){
        paCommands.speech.rate = value - 10;
    }
    
    /**
     * Ignores its argument; an unticked checkbox returns null from getSelectedObjects, which
     * stores mono as true.
     */
    private void setStereoMode(int value){
        paCommands.speech.mono = (((FlatCheckBox) tableMessage.getComponentValue(Shared.getMessage("Stereo Mode"))).getSelectedObjects() == null);
    }
    
    /**
     * Sends only when fillCommands found every required message field filled; Clear All is never
     * marked incomplete.
     */
    @Override
    public void sendActions(){
        fillCommands();
        if(!incomplete)
            super.sendActions();
    }
    
    @Override
    public void fillCommands(){
        incomplete = false;
        if(selectedButton.equals("MESSAGE")){
            if(paCommands.speech == null)
                paCommands.speech = new PaCommandSpeech();
            // clearSpeechs -1 marks a message, not a clear-all.
            paCommands.clearSpeechs = -1;
            // An empty channel field keeps the channel already stored by the arrows or a loaded
            // command.
            if(textChannelNumber.getText() != null && !textChannelNumber.getText().isEmpty())
                paCommands.speech.channel = Integer.valueOf(textChannelNumber.getText());
            String speechtext = textAreaDescription.getText().trim();
            // A message needs non-blank speech text and non-empty Repetitions and Delay fields; if
            // any is missing, a dialog is shown and sendActions stops.
            incomplete = speechtext == null || speechtext.isEmpty() || ((FlatTextField) tableMessage.getComponentValue(Shared.getMessage("Repetitions"))).getText().isEmpty() || ((FlatTextField) tableMessage.getComponentValue(Shared.getMessage("Delay"))).getText().isEmpty();
            if(incomplete){
                FlatDialog.showDialog(getWindow(this), Shared.getMessage("Information"), 
                    Shared.getMessage("Please complete all fields"),
                    true, (byte) 0);
            }
            else{
                if(paCommands.speech.loops < -1){
                    FlatDialog.showDialog(getWindow(this), Shared.getMessage("Information"), 
                    Shared.getMessage("Repetition value is incorrect, please enter a value higher than 0"),
                    true, (byte) 0);
                }
                
                // The trimmed text is stored only when the message is complete.
                paCommands.speech.text = speechtext;
            }
                
        }
        else if (selectedButton.equals("CLEARALL")){
            // Clear All sends a blank speech with clearSpeechs 1, the same value loadCommands
            // treats as clear-all.
            paCommands.speech = new PaCommandSpeech();
            paCommands.clearSpeechs = 1;
        }
    }
}
