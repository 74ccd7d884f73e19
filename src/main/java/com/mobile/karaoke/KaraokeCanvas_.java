/*
 * Shows karaoke lyrics over a background image that is scaled to the screen's aspect ratio.
 * set(events) pads the caller's event Vector with blank and "Introduction" events and groups
 * KaraokeEvents into words. calculate() then packs the words into screen-wide lines, adds filler
 * pages for long pauses and the ending, and loads the first four lines into a display window.
 * After that, each setActual() call records the current event and repaints synchronously. paint()
 * moves through a four-slot ring of lines, refills it two slots at a time and overdraws the sung
 * part in red. set must run before setActual, and it inserts events into the Vector it is given.
 */
package com.mobile.karaoke;

import com.mobile.karaoke.fk.KDisplay;
import com.mobile.karaoke.model.KLine;
import com.mobile.karaoke.model.KWord;
import com.mobile.karaoke.model.KaraokeEvent;
import com.mobile.karaoke.model.MidiEvent;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class KaraokeCanvas_ extends Canvas implements KDisplay {
	private KaraokeEvent actualEvent;
	private Vector originalEvents;
	private Vector lines = new Vector();
	private Vector words;
	
	/**
	 * Used both to measure line widths in calculate() and to draw in paint(), so wrapping matches
	 * what is drawn; fontHeight is the row spacing.
	 */
	private Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE);
	private int fontHeight = font.getHeight();
	
	private int centerHeight = -1;
	/**
	 * These stay -1 until the constructor stores the canvas size; after set(), width is the wrap
	 * limit that calculate() reads as this.width.
	 */
	private int width = -1;
	private int height = -1;
	
	/**
	 * actualI is the slot in shown that holds the line being sung; loadedIndex is the next entry
	 * of lines still to be copied into shown.
	 */
	private int actualI = 0;
	private int loadedIndex = 0;
	/**
	 * A ring of four visible lines that is refilled halfOfShown (2) slots at a time, so the half
	 * being read never changes under the singer.
	 */
	private KLine[] shown = new KLine[4];
	private int halfOfShown = shown.length / 2;
	
	private Image image = null;
	
	public KaraokeCanvas_(String imageName){
		try{
			width = this.getWidth();
			height = this.getHeight();
	        
			image = Image.createImage(getClass().getResourceAsStream(imageName));
			// Compares the aspect ratios as integer percentages and shrinks one screen dimension
			// so the scaled image keeps the source ratio. Example: a 240x320 screen (75) and a
			// 400x300 image (133) give 75 < 133, so height = 240*300/400 = 180.
			if(100*width/height < 100*image.getWidth()/image.getHeight()) {
				height = width*image.getHeight()/image.getWidth();
			}
			else if(100*width/height > 100*image.getWidth()/image.getHeight()) {
				width = image.getWidth()*height/image.getHeight();
			}
			
			// Percent step through the source for each target pixel (nearest-neighbour sampling).
			// In the example, 100*400/240 = 166 and 100*300/180 = 166, so target x 120 reads
			// source column 199.
			int xFactor = 100*image.getWidth()/width;
			int yFactor = 100*image.getHeight()/height;
			
			Image image2 = Image.createImage(width, height);
			Graphics g2 = image2.getGraphics();
			
			int[] rgb = new int[image.getWidth()*image.getHeight()];
			image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
			
			int xOrg = 0;
			// The first pass fills column 0 and caches each row's source y in ys, which the pass
			// over the other columns then reuses.
			int[] ys = new int[height];
			int[] rgb2 = new int[1];
			for(int y = 0; y < height; y++) {
				ys[y] = yFactor * y / 100;
				
				rgb2[0] = rgb[ys[y]*image.getWidth()];
				
				g2.drawRGB(rgb2, 0, 1, 0, y, 1, 1, false);
			}
			for(int x = 1; x < width; x++) {
				xOrg = xFactor * x / 100;
				for(int y = 0; y < height; y++) {
					rgb2[0] = rgb[ys[y]*image.getWidth()+xOrg];
					
					g2.drawRGB(rgb2, 0, 1, x, y, 1, 1, false);
				}
			}
			
			// If an exception is thrown before this point, image keeps the unscaled original, or
			// stays null if loading failed; paint skips a null image.
			image = image2;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		// Restores the full canvas size because layout and centring work in screen coordinates,
		// not in the image's size.
		width = this.getWidth();
		height = this.getHeight();
	}
	
	//UTF8 decode of up to three-byte sequences
    private static String decodeUTF8(byte[] input) {
        // The output is sized to the input length because every char uses at least one byte; j
        // counts the chars actually produced.
        int i = 0, j = 0, b, x, y, z, asint;
        char[] output = new char[input.length];
        while (i < input.length) {
          // The top three bits of the lead byte choose the case: 6 (110xxxxx) takes one
          // continuation byte, 7 takes two, and every other byte keeps its low seven bits.
          // Example: C3 A9 gives x=0x03, y=0x29, so (3<<6)|0x29 = 0xE9.
          switch((b = input[i++] & 0xFF) >>> 5) {
            case 6:
              x = b & 0x1F;
              y = input[i++] & 0x3F;
              output[j++] = (char)(x << 6 | y);
              break;
            case 7:
              z = b & 0x0F;
              y = input[i++] & 0x3F;
              x = input[i++] & 0x3F;
              asint = z << 12 | y << 6 | x;
              output[j++] = (char)asint;
              break;
            default:
              output[j++] = (char)(b & 0x7F);
              break;
          }
        }
        return new String(output, 0, j);
    }
    
    //UTF8 decode of length bytes starting at offset
    public static String UTF8Decode(byte[] in,int offset,int length)
    {
        // Decodes the length bytes starting at offset into one char per sequence, choosing the
        // sequence length from the lead-byte mask; a byte that matches no pattern is appended as
        // its own cast value.
        StringBuffer buff= new StringBuffer();  
        int max = offset+length;
        for(int i = offset; i < max; i++)
        {
            char c = 0;
            if((in[i] & 0x80) == 0)
                c = (char) in[i];
            else
            {
                if( (in[i] & 0xE0) == 0xC0)
                {
                    c |= (in[i] & 0x1F) << 6;
                    c |= (in[++i] & 0x3F) << 0;
                }
                else if( (in[i] & 0xF0) == 0xE0)
                {
                    c |= (in[i] & 0x0F) << 12;
                    c |= (in[++i] & 0x3F) << 6;
                    c |= (in[++i] & 0x3F) << 0;
                }
                else if( (in[i] & 0xF8) == 0xF0)
                {
                    c |= (in[i] & 0x07) << 18;
                    c |= (in[++i] & 0x3F) << 12;
                    c |= (in[++i] & 0x3F) << 6;
                    c |= (in[++i] & 0x3F) << 0;
                }
                else
                    c = (char) in[i];
            }
            buff.append(c);
        }
        return  buff.toString();
    }
	
	/**
	 * Turns the string back into bytes with the platform default encoding and decodes those bytes
	 * as UTF-8; if that fails, the input is returned unchanged.
	 */
	public String UTFtoUnicode(String string) {
		try {
			string = decodeUTF8(string.getBytes());
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return string;
	}
	
	/**
	 * Keeps a reference to the caller's Vector so that calculate() can later insert filler events
	 * into the same list that playback walks.
	 */
	public void set(Vector events) {
		this.originalEvents = events;
		
		int ii = 0;
		MidiEvent firstKe = (MidiEvent)events.elementAt(ii);
		int karaokesBefore = 0;
		// Skips ahead to the first KaraokeEvent with non-blank text whose beginning is above 500,
		// counting the non-blank lyric events passed on the way.
		while(!(firstKe instanceof KaraokeEvent) || (((KaraokeEvent)firstKe).getText().trim().length() == 0) || firstKe.getBeginning() <= 500) {
			if((firstKe instanceof KaraokeEvent) && (((KaraokeEvent)firstKe).getText().trim().length() != 0)) karaokesBefore++;
			
			ii++;
			firstKe = (MidiEvent)events.elementAt(ii);
		}
		int beginning = firstKe.getBeginning();
		if(beginning > 500) {
			//Pad with blank lines and insert an introduction before the first lyric
			if(karaokesBefore > 0) {
				// Adds enough blank pairs to finish the page of four lines that the earlier lyrics
				// started. Example: 5 earlier lyrics give 4 - 1 = 3 pairs, and 4 earlier lyrics
				// give a whole blank page of 4.
				int diff = shown.length - (karaokesBefore % shown.length);
				for(int i = 0; i < diff; i++) {
					events.insertElementAt(new KaraokeEvent(0," "), ii++);
					events.insertElementAt(new KaraokeEvent(0,""), ii++);
				}
			}
			
			events.insertElementAt(new KaraokeEvent(0," "), ii++);
			events.insertElementAt(new KaraokeEvent(0,""), ii++);
			events.insertElementAt(new KaraokeEvent(0," "), ii++);
			events.insertElementAt(new KaraokeEvent(0,""), ii++);
			firstKe.setBeginning(500);
			events.insertElementAt(new KaraokeEvent(0," "), ii);
			events.insertElementAt(new KaraokeEvent(0,""), ii+1);
			// Inserting at ii pushes the blanks back, so the order becomes "Introduction", "", "
			// ", "", then the first lyric. The intro waits beginning-500 and the lyric waits 500,
			// so the total delay is kept: 3000 becomes 2500 + 500.
			events.insertElementAt(new KaraokeEvent(beginning-500,"Introduction"), ii);
			events.insertElementAt(new KaraokeEvent(0,""), ii+1);
		}
		
		words = new Vector();
		for(int i = 0; i < events.size(); i++) {
			Object e = events.elementAt(i);
			if(e instanceof KaraokeEvent) {
				KaraokeEvent ke = (KaraokeEvent)e;
				if(ke.getText().length() > 0) {
					Vector word = new Vector();
					
					word.addElement(ke);
					
					boolean goOn = true;
					while(i < events.size()-1 && goOn) {
						Object e2 = events.elementAt(i+1);
						if(e2 instanceof KaraokeEvent) {
							KaraokeEvent ke2 = (KaraokeEvent)e2;
							// Fragments join into one word while neither side has a space at the
							// boundary. For example, "Hel" + "lo " form one word, and a following
							// "world" starts a new one. Empty-text events become KWord(null)
							// entries.
							if(ke2.getText().length() != 0 && !ke.getText().endsWith(" ") && !ke2.getText().startsWith(" ")) {
								word.addElement(ke2);
								ke = ke2;
								i++;
							}
							else
								goOn = false;
						}
						else
							goOn = false;
					}
					
					words.addElement(new KWord(word));
				}
				else
					words.addElement(new KWord(null));
			}
		}
		
		calculate();
		
		// Fills at most four slots; loadedIndex ends on the first line that is not yet shown.
		for(int i = 0; i < shown.length; i++) {
			if(loadedIndex < lines.size()) {
				shown[i] = (KLine)lines.elementAt(loadedIndex);
				loadedIndex++;
			}
		}
		
		// Centres four rows vertically: a height of 320 and a fontHeight of 20 give (320-80)/2 =
		// 120.
		centerHeight = (height - fontHeight*shown.length)/2;
	}
	
	/**
	 * serviceRepaints() makes paint finish before this returns, so the line window advances in
	 * step with each event.
	 */
	public void setActual(KaraokeEvent actualEvent) {
		this.actualEvent = actualEvent;
		repaint();
		serviceRepaints();
	}
	
	/**
	 * Builds lines from words: it decodes each event's text in place, appends following words
	 * while the summed widths fit this.width, and stops at a word whose getFull() is null. The
	 * line's event list is the first word's Vector, which also receives the events of the merged
	 * words.
	 */
	private void calculate() {
		// Trailing words without events would keep the last word from ending the song.
		while(words.size() > 0 && ((KWord)words.lastElement()).getEvents() == null)
			words.removeElementAt(words.size()-1);
		for(int i = 0; i < words.size(); i++) {
			KWord kw = (KWord)words.elementAt(i);
			
			Vector events = kw.getEvents();
			if(events != null) {
				StringBuffer sb = new StringBuffer();
				for(int z = 0; z < events.size(); z++) {
					KaraokeEvent ev = (KaraokeEvent)events.elementAt(z);
					
					String temp = UTFtoUnicode(ev.getText());
					ev.setText(temp);
					
					sb.append(temp);
				}
				
				int width = font.stringWidth(UTFtoUnicode(kw.getFull()));
				
				boolean goOn = true;
				while(i < words.size()-1 && goOn) {
					KWord kw2 = (KWord)words.elementAt(i+1);
					if(kw2.getFull() != null) {
						int width2 = font.stringWidth(UTFtoUnicode(kw2.getFull()));
						// The local width is the line's running pixel width, while this.width is
						// the canvas width that it must not exceed.
						if(width+width2 <= this.width) {
							for(int k = 0; k < kw2.getEvents().size(); k++) {
								KaraokeEvent event = (KaraokeEvent)kw2.getEvents().elementAt(k);
								
								String temp = UTFtoUnicode(event.getText());
								event.setText(temp);
								
								events.addElement(event);
								
								sb.append(temp);
							}
							
							width += width2;
							i++;
						}
						else
							goOn = false;
					}
					else
						goOn = false;
				}
				
				if(events.size() > 0 && !sb.toString().equals("Introduction")) {
					KaraokeEvent ke = (KaraokeEvent)events.elementAt(0);
					
					int beginning = ke.getBeginning();
					// A wait longer than 1500 before a line inserts a filler page. The lyric keeps
					// 500, and the rest of the wait is spread over blanks and a "Have a good
					// time!" line, so the total timing is kept.
					if(beginning > 1500) {
						ke.setBeginning(500);
						beginning -= 500;
						
						int originalIndex = originalEvents.indexOf(ke);
						// Pads to the next page boundary with blanks, where an already aligned
						// page gets four. The first and the last blank wait 250 each. Example:
						// beginning 4000 with 6 lines gives diff 2 and leaves 4000-500-250-250 =
						// 3000 for the message.
						int diff = shown.length - (lines.size() % shown.length);
						for(int j = 0; j < diff; j++) {
							int wait = 0;
							if((j == diff-1) || (j == 0)) {
								wait = 250;
								beginning -= 250;
							}
							
							KaraokeEvent emptyKE = new KaraokeEvent(wait," ");
							// The blanks are inserted into originalEvents just before ke, so
							// playback meets them in the same order as their lines.
							originalEvents.insertElementAt(emptyKE, originalIndex+j);
							
							Vector lineEvents = new Vector();
							lineEvents.addElement(emptyKE);
							lines.addElement(new KLine(lineEvents," ",0));
						}
						for(int j = 0; j < 2; j++) {
							KaraokeEvent emptyKE = new KaraokeEvent(0," ");
							originalEvents.insertElementAt(emptyKE, originalIndex+j+diff);
							
							Vector lineEvents = new Vector();
							lineEvents.addElement(emptyKE);
							lines.addElement(new KLine(lineEvents," ",0));
						}
						
						// It sits after two blanks and is followed by one, so these four lines
						// make a full page. Its x is centred: a 240-pixel screen and 100-pixel
						// text give 70.
						KaraokeEvent emptyKE = new KaraokeEvent(beginning,"Have a good time!");
						originalEvents.insertElementAt(emptyKE, originalIndex+2+diff);
						
						Vector lineEvents = new Vector();
						lineEvents.addElement(emptyKE);
						lines.addElement(new KLine(lineEvents,emptyKE.getText(),(this.width-font.stringWidth(emptyKE.getText()))/2));
						
						emptyKE = new KaraokeEvent(0," ");
						originalEvents.insertElementAt(emptyKE, originalIndex+3+diff);
						
						lineEvents = new Vector();
						lineEvents.addElement(emptyKE);
						lines.addElement(new KLine(lineEvents," ",0));
					}
				}
				
				// The third argument is the x offset that paint draws from, which centres the
				// line: (this.width - width)/2.
				lines.addElement(new KLine(events,sb.toString(),(this.width-width)/2));
				
				// After the last word, it pads to a page boundary and then adds two blanks, a
				// centred "Ending" line with a 500 wait and one more blank, appending each event
				// to originalEvents.
				if(i >= words.size()-1) {
					int diff = shown.length - (lines.size() % shown.length);
					for(int j = 0; j < diff; j++) {
						int wait = 0;
						if((j == diff-1) || (j == 0)) {
							wait = 250;
						}
						
						KaraokeEvent emptyKE = new KaraokeEvent(wait," ");
						originalEvents.addElement(emptyKE);
						
						Vector lineEvents = new Vector();
						lineEvents.addElement(emptyKE);
						lines.addElement(new KLine(lineEvents," ",0));
					}
					for(int j = 0; j < 2; j++) {
						KaraokeEvent emptyKE = new KaraokeEvent(0," ");
						originalEvents.addElement(emptyKE);
						
						Vector lineEvents = new Vector();
						lineEvents.addElement(emptyKE);
						lines.addElement(new KLine(lineEvents," ",0));
					}
					
					KaraokeEvent emptyKE = new KaraokeEvent(500,"Ending");
					originalEvents.addElement(emptyKE);
					
					Vector lineEvents = new Vector();
					lineEvents.addElement(emptyKE);
					lines.addElement(new KLine(lineEvents,emptyKE.getText(),(this.width-font.stringWidth(emptyKE.getText()))/2));
					
					emptyKE = new KaraokeEvent(0," ");
					originalEvents.addElement(emptyKE);
					
					lineEvents = new Vector();
					lineEvents.addElement(emptyKE);
					lines.addElement(new KLine(lineEvents," ",0));
				}
			}
		}
		
		// Only lines is needed from here on, so the word list is dropped.
		words.removeAllElements();
		words = null;
	}
	
	/**
	 * Clears the screen to black, draws the image centred, advances the line window when needed,
	 * then draws every line in blue or red and overdraws the current line up to and including the
	 * current event in red.
	 */
	protected void paint(Graphics g) {
		try {
			//Clear
			g.setColor(0,0,0);
			g.fillRect(0,0,g.getClipWidth(),g.getClipHeight());
	      	
			//Draw image
			if(image != null) g.drawImage(image, g.getClipWidth()/2, g.getClipHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
	      	
			g.setFont(font);
			
			if(actualEvent != null) {
				//Array shifting
				if(!shown[actualI].contains(actualEvent)) {
					// Moves at most one slot per paint call. When actualI reaches a multiple of 2,
					// the two slots just finished are refilled with the next lines, or set to null
					// once lines run out.
					actualI++;
					
					if((actualI % halfOfShown) == 0) {
						for(int i = halfOfShown; i > 0; i--) {
	       	    			if(loadedIndex < lines.size()) {
	       	    				shown[actualI-i] = (KLine)lines.elementAt(loadedIndex);
	       	    				loadedIndex++;
	       	    			}
	       	    			else
	       	    				shown[actualI-i] = null;
						}
					}
					
					// Wraps the ring. Example: going from 3 to 4 refills slots 2 and 3 and then
					// sets actualI to 0.
					if(actualI > shown.length-1) actualI -= shown.length;
				}
				
				//Draw lines
				for(int i = 0; i < shown.length; i++) {
					if(shown[i] != null) {
		       			// Red marks lines already sung in the same half. For actualI=3, slot 2 is
		       			// red, while slots 0 and 1 hold freshly loaded upcoming lines and stay
		       			// blue.
		       			if((i < actualI && (actualI < halfOfShown || i >= halfOfShown))) g.setColor(255,0,0);
		       			else g.setColor(0,0,255);
		       			
		       			g.drawString(shown[i].getFull(),shown[i].getWidth(),centerHeight+i*fontHeight,Graphics.TOP|Graphics.LEFT);
					}
       			}
       			
				if(actualEvent != null) {
					// pos is the character offset of the current event within the line's text, so
					// before+present is the sung prefix, drawn at the line's own x to cover the
					// blue text.
					String full = shown[actualI].getFull();
					int pos = shown[actualI].indexOf(actualEvent);
					
					String before = full.substring(0,pos);
					int pre = shown[actualI].getWidth();
					
					g.setColor(255,0,0);
					String present = actualEvent.getText();
					
					g.drawString(before+present,pre,centerHeight+actualI*fontHeight,Graphics.TOP|Graphics.LEFT);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
