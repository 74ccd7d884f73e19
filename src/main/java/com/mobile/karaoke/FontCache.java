/*
 * Lazily creates and caches proportional MIDP fonts, plain and bold, at two sizes held in
 * msgFontSize and footerFontSize. Each getter builds its font on the first call and returns that
 * same instance afterwards. Changing a size field therefore has no effect on an already cached
 * font until reset() clears all four.
 */
package com.mobile.karaoke;

import javax.microedition.lcdui.Font;

public class FontCache {
	/**
	 * Passed as the MIDP size argument, so 0 means Font.SIZE_MEDIUM and the footer's 8 means
	 * Font.SIZE_SMALL.
	 */
	public static int msgFontSize = 0;
	
	private static Font msgFont;
	private static Font msgFontBold;
	
	public static int footerFontSize = 8;
	
	private static Font footerFont;
	private static Font smallFontBold;
	
	public static Font getMsgFont() {
		if(msgFont == null) {
			msgFont = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN, msgFontSize);
		}
		
		return msgFont;
	}
	public static Font getMsgFontBold() {
		if(msgFontBold == null) {
			msgFontBold = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, msgFontSize);
		}
		
		return msgFontBold;
	}
	public static Font getFooterFont() {
		if(footerFont == null) {
			footerFont = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN, footerFontSize);
		}
		
		return footerFont;
	}
	
	public static Font getSmallFontBold() {
		if(smallFontBold == null) {
			smallFontBold = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, footerFontSize);
		}
		
		return smallFontBold;
	}
	
	public static void reset() {
		footerFont = null;
		smallFontBold = null;
		msgFontBold = null;
		msgFont = null;
	}
}
