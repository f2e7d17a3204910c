/*
 * Builds an on-screen keyboard panel. It has a grid of labelled key buttons in the centre and, on
 * the right, a large pad button that shows the text of the key events it receives. The constructor
 * builds the panels and then the Spanish key list, and each key adds its own bordered panel into
 * the keyboard area, which has no layout manager. Key positions are kept in grid units of 14
 * columns by 6 rows, and reload turns them into pixels on every resize so the keys scale with the
 * panel.
 */
package art.client.GUI.components.devices.window.cctv.mura.status;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.im.InputContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class FlatVirtualKeyboard extends FlatPanel 
{
	/**
	 * Keys in the order they were added; reload walks this list to place every key panel.
	 */
	private List<MyKey> lkeys=new ArrayList<MyKey>();	
    /**
     * Keyboard area with a null layout, so key panels appear only where reload sets their bounds;
     * it must exist before any MyKey is built, because each key adds itself to it.
     */
    private FlatPanel panelKeyboard=null;
    /**
     * Right-hand pad that holds buttonPad inside an 8-pixel margin.
     */
    private FlatPanel panelPad=null;
    private FlatButton buttonPad=null;
	
	public FlatVirtualKeyboard()
	{	        
        super();        
        
        InputContext context = InputContext.getInstance();  
        Locale locale=context.getLocale();        
        String language=locale.toString();
        
        initialise();

	}
    
	private void initialise()
    {        
        try
        {
            this.addComponentListener(new ComponentAdapter() 
            {  
                // Column width comes from an int division, so a 705-pixel-wide area gives 50 per
                // column and the 5 leftover pixels stay empty on the right; row height keeps the
                // fraction, e.g. 303 / 6 = 50.5.
                public void componentResized(ComponentEvent event) 
                {    
                    // Layout grid is 14 columns by 6 rows
                    reload(panelKeyboard.getWidth()/14,((double)panelKeyboard.getHeight())/6.0);
                    // Revalidate and repaint after the bounds change so the moved keys are drawn
                    // in their new places.
                    revalidate();
                    repaint();
                }  
            });  
            
            panelKeyboard=new FlatPanel();
            panelKeyboard.getLook().background=FlatGUI.lookDesign.getColor("window.color.background.content");          
            panelKeyboard.setLayout(null);
            panelKeyboard.revalidate();
            
            panelPad=new FlatPanel();
            
            buttonPad=new FlatButton("?");
            
            buttonPad.getLook().horizontalAlignment=SwingConstants.CENTER;
            buttonPad.getLook().verticalAlignment=SwingConstants.CENTER;
            buttonPad.getLook().borderRollover=false;
            buttonPad.getLook().borderSelected=false;
            buttonPad.getLook().colorBackground=FlatGUI.lookDesign.getColor("window.color.background.content");          
            // Both the normal and the selected font are raised to 48 points so the echoed text
            // keeps its size while the button is selected.
            buttonPad.getLook().font=buttonPad.getLook().font.deriveFont(48f);
            buttonPad.getLook().fontSelected=buttonPad.getLook().fontSelected.deriveFont(48f);
            buttonPad.revalidate();            


            buttonPad.addKeyListener(new KeyAdapter() 
            {
                @Override
                public void keyPressed(KeyEvent event)                 
                {
                    // While a key is held, the pad shows the full text form of the KeyEvent;
                    // releasing any key clears it. Key events only reach buttonPad while it has
                    // keyboard focus.
                    buttonPad.setText(event.toString());
                }

                @Override
                public void keyReleased(KeyEvent e) 
                {
                    buttonPad.setText("");
                }
            });
            
            
            panelPad.setBorder(new EmptyBorder(new Insets(8,8,8,8)));
            panelPad.getLook().background=FlatGUI.lookDesign.getColor("window.color.background.content");          
            panelPad.setLayout(new BorderLayout());
            panelPad.add(buttonPad,BorderLayout.CENTER);            
            // A preferred width of 256 fixes the pad's width in the EAST slot; the height of 0 has
            // no effect there, because BorderLayout stretches east components to the full height.
            panelPad.setPreferredSize(new Dimension(256,0));
            panelPad.revalidate();            


            
            
    
            // Runs after panelKeyboard is created because each MyKey adds its panel to it; the
            // keys get real sizes only on the first resize.
            spanish();	
            
            this.setLayout(new BorderLayout());
            this.add(panelPad,BorderLayout.EAST);
            this.add(panelKeyboard,BorderLayout.CENTER);
            this.getLook().background=FlatGUI.lookDesign.getColor("window.color.background.content");                          
            this.setBorder(new EmptyBorder(new Insets(8,8,8,8)));
            this.revalidate();
        }
        catch(Exception e)
        {            
        }
    }
	
	/**
	 * Scales every key from grid units to pixels and truncates each value to int. Example: with sx
	 * = 50 and sy = 50.0, the space bar at (3,5) spanning 7 by 1 is placed at (150,250) with a
	 * size of 350 by 50.
	 */
	private void reload(double sx,double sy)
    {
	    try
        {		    
		    for(MyKey mykey:lkeys)
            {
                int x=(int)(mykey.x*sx);
                int y=(int)(mykey.y*sy);
                int w=(int)(mykey.w*sx);
                int h=(int)(mykey.h*sy);
    
                mykey.panel.setBounds(x,y,w,h);
            }
        }
	    catch(Exception e)
	    {	        
	    }
	}

	/**
	 * Fills lkeys with a Spanish layout on the 14 by 6 grid. In row 0, Esc is two columns wide and
	 * F1 to F12 fill columns 2 to 13. Rows 1 to 5 hold digits, letters and modifiers; the right
	 * Shift spans columns 12 and 13, and the space bar spans columns 3 to 9. Every key gets
	 * keycode 0.
	 */
	private void spanish()
	{
	    lkeys.clear();
	    lkeys.add(new MyKey(0,0,2,1,"Esc",0));
	    lkeys.add(new MyKey(2,0,1,1,"F1",0));
	    lkeys.add(new MyKey(3,0,1,1,"F2",0));
	    lkeys.add(new MyKey(4,0,1,1,"F3",0));
	    lkeys.add(new MyKey(5,0,1,1,"F4",0));
	    lkeys.add(new MyKey(6,0,1,1,"F5",0));
	    lkeys.add(new MyKey(7,0,1,1,"F6",0));
	    lkeys.add(new MyKey(8,0,1,1,"F7",0));
	    lkeys.add(new MyKey(9,0,1,1,"F8",0));
	    lkeys.add(new MyKey(10,0,1,1,"F9",0));
	    lkeys.add(new MyKey(11,0,1,1,"F10",0));
	    lkeys.add(new MyKey(12,0,1,1,"F11",0));
	    lkeys.add(new MyKey(13,0,1,1,"F12",0));
	    lkeys.add(new MyKey(0,1,1,1,"\\",0));
	    lkeys.add(new MyKey(1,1,1,1,"1",0));
	    lkeys.add(new MyKey(2,1,1,1,"2",0));
	    lkeys.add(new MyKey(3,1,1,1,"3",0));
	    lkeys.add(new MyKey(4,1,1,1,"4",0));
	    lkeys.add(new MyKey(5,1,1,1,"5",0));
	    lkeys.add(new MyKey(6,1,1,1,"6",0));
	    lkeys.add(new MyKey(7,1,1,1,"7",0));
	    lkeys.add(new MyKey(8,1,1,1,"8",0));
	    lkeys.add(new MyKey(9,1,1,1,"9",0));
	    lkeys.add(new MyKey(10,1,1,1,"0",0));
	    lkeys.add(new MyKey(11,1,1,1,"'",0));
	    lkeys.add(new MyKey(12,1,1,1,"\u00a1",0));
	    lkeys.add(new MyKey(13,1,1,1,"Del",0));
	    lkeys.add(new MyKey(0,2,1,1,"Tab",0));
	    lkeys.add(new MyKey(1,2,1,1,"Q",0));
	    lkeys.add(new MyKey(2,2,1,1,"W",0));
	    lkeys.add(new MyKey(3,2,1,1,"E",0));
	    lkeys.add(new MyKey(4,2,1,1,"R",0));
	    lkeys.add(new MyKey(5,2,1,1,"T",0));
	    lkeys.add(new MyKey(6,2,1,1,"Y",0));
	    lkeys.add(new MyKey(7,2,1,1,"U",0));
	    lkeys.add(new MyKey(8,2,1,1,"I",0));
	    lkeys.add(new MyKey(9,2,1,1,"O",0));
	    lkeys.add(new MyKey(10,2,1,1,"P",0));
	    lkeys.add(new MyKey(11,2,1,1,"[",0));
	    lkeys.add(new MyKey(12,2,1,1,"]",0));
	    lkeys.add(new MyKey(0,3,1,1,"May",0));
	    lkeys.add(new MyKey(1,3,1,1,"A",0));
	    lkeys.add(new MyKey(2,3,1,1,"S",0));
	    lkeys.add(new MyKey(3,3,1,1,"D",0));
	    lkeys.add(new MyKey(4,3,1,1,"F",0));
	    lkeys.add(new MyKey(5,3,1,1,"G",0));
	    lkeys.add(new MyKey(6,3,1,1,"H",0));
	    lkeys.add(new MyKey(7,3,1,1,"J",0));
	    lkeys.add(new MyKey(8,3,1,1,"K",0));
	    lkeys.add(new MyKey(9,3,1,1,"L",0));
	    lkeys.add(new MyKey(10,3,1,1,"\u00d1",0));
	    lkeys.add(new MyKey(11,3,1,1,"{",0));
	    lkeys.add(new MyKey(12,3,1,1,"}",0));
	    lkeys.add(new MyKey(0,4,1,1,"Shift",0));
	    lkeys.add(new MyKey(1,4,1,1,"<",0));
	    lkeys.add(new MyKey(2,4,1,1,"Z",0));
	    lkeys.add(new MyKey(3,4,1,1,"X",0));
	    lkeys.add(new MyKey(4,4,1,1,"C",0));
	    lkeys.add(new MyKey(5,4,1,1,"V",0));
	    lkeys.add(new MyKey(6,4,1,1,"B",0));
	    lkeys.add(new MyKey(7,4,1,1,"N",0));
	    lkeys.add(new MyKey(8,4,1,1,"M",0));
	    lkeys.add(new MyKey(9,4,1,1,";",0));
	    lkeys.add(new MyKey(10,4,1,1,":",0));
	    lkeys.add(new MyKey(11,4,1,1,"-",0));
	    lkeys.add(new MyKey(12,4,2,1,"Shift",0));
	    lkeys.add(new MyKey(0,5,1,1,"Control",0));
	    lkeys.add(new MyKey(1,5,1,1,"Win",0));
	    lkeys.add(new MyKey(2,5,1,1,"Alt",0));
	    lkeys.add(new MyKey(3,5,7,1,"Barra espaciadora",0));
	    lkeys.add(new MyKey(10,5,1,1,"Alt Gr",0));
	    lkeys.add(new MyKey(11,5,1,1,"Win",0));
	    lkeys.add(new MyKey(12,5,1,1,"Popup",0));
	    lkeys.add(new MyKey(13,5,1,1,"Control",0));
	}
	
	/**
	 * One key: the cell where it starts on the grid, its span, and the bordered panel and button
	 * that show its text. As an inner class, its constructor can reach the outer panelKeyboard.
	 */
	private class MyKey
    {
        /**
         * x and y are the column and row of the top-left cell; w and h are how many columns and
         * rows the key covers.
         */
        public int x=0;
        public int y=0;
        public int w=0;
        public int h=0;
        public String text=null;
        public int keycode=0;      
        public FlatPanel panel=null;
        public FlatButton button=null;
        
        public MyKey(int x,int y,int w,int h,String text,int keycode)
        {
            this.x=x;
            this.y=y;
            this.w=w;
            this.h=h;
            this.text=text;
            this.keycode=keycode;

            this.panel=new FlatPanel();
            this.button=new FlatButton(text);

            this.button.getLook().horizontalAlignment=SwingConstants.CENTER;
            this.button.getLook().verticalAlignment=SwingConstants.CENTER;
            this.button.getLook().borderRollover=false;
            this.button.getLook().borderSelected=false;
            this.button.revalidate();            
            
            this.panel.setLayout(new BorderLayout());
            this.panel.add(this.button,BorderLayout.CENTER);
            this.panel.setRaisedBorder(1,1,1,1);
            // Adding the panel here means that creating a MyKey is enough to put it in the
            // keyboard area; its bounds stay zero until reload runs.
            panelKeyboard.add(this.panel);
        }
    }
}
