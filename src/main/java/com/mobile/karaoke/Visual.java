/*
 * A full-screen canvas that paints a light background, an optional image, a title band at the top,
 * a message near the bottom and a status bar band along the bottom edge. Every constructor chains
 * to the four-argument one, which stores the display and the screen to return to and picks a font
 * by screen height. Any key press or repeat returns to the stored back screen; VisualList
 * overrides the key and paint handling.
 */
package com.mobile.karaoke;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Visual extends Canvas
{



    /**
     * Static, so every instance shares the display set by the most recent constructor.
     */
    public static Display display;
    public Displayable backDisplayable;
    public int width;
    public int height;

    public String title;
    public String message;
    public String bar;
    public Image image;
    public Font font;
    public int fontHeight;
    public int imageOffset;

    public Visual(Display disp, Displayable back, String t, Image img)
    {
        display = disp;
        backDisplayable = back;
        title = t;
        image = img;
        setFullScreenMode(true);

        imageOffset = 30;
        width = getWidth();
        height = getHeight();

        font = FontCache.getMsgFontBold();
        // Screens shorter than 200 pixels use the small bold font; fontHeight then sizes the title
        // and bar bands.
        if (height < 200) font = FontCache.getSmallFontBold();
        fontHeight = font.getHeight();
    }

    public Visual(Display disp, Displayable back, String t)  {
        this(disp, back, t, null);
    }

    public Visual(Display disp, Displayable back)   {
        this(disp, back, null, null);
    }

    public Visual(Display disp) {
        this(disp, null, null, null);
    }

    public Visual(Display disp, String t)   {
        this(disp, null, t, null);
    }

    public Visual(Display disp, Image img)  {
        this(disp, null, null, img);
    }

    public Visual(Display disp, String t, Image img) {
        this(disp, null, t, img);
    }

    public void clear()
    {
        image = null;
        title = null;

        System.gc();
    }

    public void goBack()
    {
        if (backDisplayable != null) display.setCurrent(backDisplayable);
    }

    public final void drawTitle(Graphics g, Font font)
    {

        if (title != null)
        {
            g.setFont(font);
            // The band is fontHeight + 1 high from the top edge, and its text starts one pixel
            // down, centered horizontally.
            g.setClip(0, 0, width, fontHeight + 1);

            g.setColor(0x071788);
            g.fillRect(0, 0, width, fontHeight + 1);

            g.setColor(0xffffff);
            g.drawString(title, width / 2, 1, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public void drawBar(Graphics g, Font font)
    {
        if (bar != null)
        {
            g.setFont(font);
            // The bar's top sits fontHeight + 1 above the bottom, so with height 320 and font 16 y
            // is 303 and the band covers rows 303 to 319.
            int y = height-fontHeight - 1;
            g.setClip(0, 0, width, height);

            g.setColor(0x071788);
            g.fillRect(0, y, width, fontHeight + 1);

            g.setColor(0xffffff);
            g.drawString(bar, 2, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void drawMessage(Graphics g, Font font)
    {
        if (message != null)
        {
            g.setFont(font);
            g.setClip(0, 0, width, height);

            int x = width / 2;
            // Combined with the y - 3 below, message text starts fontHeight + 5 pixels above the
            // bottom edge.
            int y = height-fontHeight - 2;

            g.setColor(0);
            g.drawString(message, x, y - 3, Graphics.TOP | Graphics.HCENTER);
        }
    }


    public void paint(Graphics g)
    {
        // Size and fonts are re-read on each paint so a changed canvas size takes effect; the bold
        // font picked here overwrites the fontHeight set in the constructor.
        width = getWidth();
        height = getHeight();
        Font bfont = FontCache.getMsgFont();
        Font boldFont = FontCache.getMsgFontBold();
        if (height < 200) boldFont = FontCache.getSmallFontBold();
        fontHeight = boldFont.getHeight();

        g.setClip(0, 0, width, height);
        g.setColor(0xbfdef7);
        g.fillRect(0, 0, width, height);

        // The image centre sits half of imageOffset below the screen centre, e.g. height 320 and
        // offset 30 put it at y 175.
        if (image != null)  g.drawImage(image, width / 2, (height + imageOffset) / 2, Graphics.HCENTER | Graphics.VCENTER);

        drawTitle(g, boldFont);
        drawMessage(g, bfont);
        drawBar(g, boldFont);

        // Leaves the graphics set to the regular font and a full-screen clip when paint returns.
        g.setFont(bfont);
        g.setClip(0, 0, width, height);

    }

    public void setImage(Image img, int offset)
    {
        image = img;
        imageOffset = offset;
        repaint();
    }

    public void setMyTitle(String t)
    {
    	title = t;
        repaint();
    }

    public void setMessage(String m)
    {
        message = m;
        repaint();
    }

    public void setBar(String m)
    {
        bar = m;
        repaint();
    }

    public void setBack(Displayable back)
    {
        backDisplayable = back;
    }

    public void keyRepeated(int keyCode)
    {
        handleKey(keyCode);
    }

    public void keyReleased(int keyCode)
    {
    }

    public void keyPressed(int keyCode)
    {
        handleKey(keyCode);
    }

    /**
     * Any key goes back; VisualList replaces this with list navigation.
     */
    public void handleKey(int keyCode)
    {
        goBack();
    }

    public void showNotify()
    {
        setFullScreenMode(true);
    }

    /**
     * Graphics translation is cumulative, so it moves by the difference to land the origin at
     * absolute (x, y); e.g. a current translation of 10 and x of 0 gives translate(-10).
     */
    public static void setAbsOrg(Graphics g,  int x, int y)
    {
        g.translate(x-g.getTranslateX(), y-g.getTranslateY());
    }

    /**
     * Repaints whatever screen is current if it is a canvas, which need not be this one.
     */
    public void redraw()
    {
        Displayable d = display.getCurrent();
        if (d instanceof Canvas)
        {
            Canvas c = (Canvas)d;
            c.repaint();
        }
    }

}
