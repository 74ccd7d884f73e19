/*
 * A scrolling, selectable text list drawn over Visual. Items live in parallel vectors indexed by
 * selectedIndex: lines holds the text, screens an optional target screen and actions an action
 * number or -1, while window holds a tail of lines shown from the top row down. windowIndex is the
 * highlighted row inside window. paint learns how many rows fit and stores that in windowLimit,
 * and moveDown and moveUp then drop or restore the front of window to scroll. Fire either runs
 * openItem with the row's action or switches to the row's screen.
 */
package com.mobile.karaoke;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VisualList extends Visual
{
    public Vector lines = new Vector();
    public Vector screens = new Vector();
    public Vector window = new Vector();
    public Vector actions = new Vector();

    /**
     * Index of the highlighted row within window, whereas selectedIndex counts into lines and the
     * other parallel vectors.
     */
    public int windowIndex;
    public int selectedIndex;
    public boolean smallFont;

    public int scrollX;
    /**
     * Estimated at 6 pixels per character rather than measured with the font.
     */
    public int textWidth;

    private int margin = 4;
    private int padding = 3;
    private int rowHeight;
    private int footerHeight;

    /**
     * 999 means no row limit has been seen yet; paint sets it to the first windowIndex whose
     * highlight would cross limitY, and moveUp restores 999 once window again holds every line.
     */
    private int windowLimit = 999;

    public boolean scrolling;
    public boolean centered;

    public VisualList(Display disp, Displayable back, String t, Image img)
    {
        super(disp, back, t, img);
        scrollX = margin;
    }

    public final int getItemCount()
    {
        if (lines == null) return 0;
        return lines.size();
    }

    public final int getVisibleCount()
    {
        if (window == null) return 0;
        return window.size();
    }

    public String getLine(int i)
    {
        return (String) window.elementAt(i);
    }

    public void setLine(int i, String s)
    {
        // Only lines and window change; the row's screen and action stay as they were.
        lines.setElementAt(s, i);
        // window is the tail of lines, so line i sits this far into it
        int w = i - (lines.size() - window.size());
        if (w >= 0) window.setElementAt(s, w);
    }

    /**
     * Each addLine overload appends one entry to all four vectors so they stay the same length; a
     * line without a screen or action gets null and -1.
     */
    public void addLine(String s)
    {
        lines.addElement(s);
        window.addElement(s);
        screens.addElement(null);
        actions.addElement(new Integer(-1));
    }

    public void addLine(String s, Displayable screen)
    {
        lines.addElement(s);
        window.addElement(s);
        screens.addElement(screen);
        actions.addElement(new Integer(-1));
    }

    public void addLine(String s, int action)
    {
        lines.addElement(s);
        window.addElement(s);
        actions.addElement(new Integer(action));
        screens.addElement(null);
    }

    public void paint(Graphics g)
    {
        super.paint(g);

        // Computed before the small-font reduction below, so limitY uses the full bold height;
        // super.paint resets fontHeight on each call, so the reduction does not accumulate.
        rowHeight = fontHeight+1;
        footerHeight = fontHeight+1;
        // Lowest row top that still fits above the footer, e.g. height 320 and font 16 give 320 -
        // 34 + 3 = 289.
        int limitY = height - (rowHeight + footerHeight) + padding;

        Font font = FontCache.getMsgFontBold();
        if (smallFont) font = FontCache.getSmallFontBold();
        g.setFont(font);

        if (smallFont) fontHeight -= 2;

        int y = 0;
        if (title != null)
        {
            y = fontHeight+padding;
        } else y = padding;

        // Drawing stops at limitY even when window holds more rows.
        for (int i=0; i<window.size() && y <= limitY; i++, y += fontHeight)
        {
            String line = (String) window.elementAt(i);
            g.setClip(0, y, width, fontHeight+2);

            g.setColor(0xff001a);
            if (!centered) g.drawString(line, margin, y, Graphics.TOP | Graphics.LEFT);
            else g.drawString(line, width/2, y, Graphics.TOP | Graphics.HCENTER);
        }

        if (window.size() > 0)
        {
            boolean scrollText = false;

            int barY = 0;
            if (title != null)
            {
                barY = fontHeight * (windowIndex + 1);
            } else
            {
                barY = fontHeight * windowIndex;
            }

            // The first time the highlight would cross limitY, that row index becomes the limit at
            // which moveDown starts dropping rows.
            if (barY + fontHeight > limitY)
            {
                windowLimit = windowIndex;
            }

            g.setClip(0, 0, width, height);

            String s = (String) window.elementAt(windowIndex);
            // A 50-character line gives 300, wider than a 240-pixel screen, so it scrolls.
            textWidth = s.length() * 6;
            if (textWidth > width)
            {
                scrollText = true;
            }

            drawHighlight(g, barY + 2, width, fontHeight+1);

            if (scrollText)
            {
                if (!scrolling)
                {
                    // Starts the scroll thread once per scrolling run; the flag keeps later paints
                    // from calling it again.
                    ScrollThread.scrollLine(0, this);
                    scrolling = true;
                }
                // Each paint shifts the highlighted text 5 pixels left.
                scrollX -= 5;

            } else
            {
                if (!centered) scrollX = margin;
                else scrollX = width / 2;

                if (scrolling)
                {
                   ScrollThread.getInstance();
                    scrolling = false;
                }
            }

            if (!centered) g.drawString(s, scrollX, barY + 3, Graphics.TOP | Graphics.LEFT);
            else g.drawString(s, scrollX, barY + 3, Graphics.TOP | Graphics.HCENTER);

            // Once the text is fully off the left edge it restarts at the right edge.
            if (scrollText  && scrollX <= -textWidth)
            {
                scrollX = getWidth();
            }
        }
    }

    /**
     * Uses the same row height as paint's rowHeight.
     */
    public int getListHeight()
    {
        return getItemCount() * (fontHeight+1);
    }

    public final void clearLines()
    {
        lines.removeAllElements();
        window.removeAllElements();
        screens.removeAllElements();
        actions.removeAllElements();
    }

    public void clear()
    {
        clearLines();

        super.clear();
    }

    /**
     * Clearing scrolling makes the next paint of a long line start the scroll thread again.
     */
    public void goBack()
    {
        if (ScrollThread.getInstance() != null)
        {
            ScrollThread.getInstance();
            scrolling = false;
        }

        super.goBack();
    }

    public final void drawHighlight(Graphics g, int y, int w, int h)
    {
        g.setClip(0, 0, width, height);
        g.setColor(0x8cc0f8);
        g.fillRect(1, y + 1, w - 1, h);

        g.setColor(0x071788);
        g.drawRect(0, y, w - 1, h);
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
     * Fire returns straight away, and any exception thrown by a move or action is discarded here.
     */
    public final void handleKey(int keyCode)
    {
        try
        {
            switch (getGameAction(keyCode))
            {
                case Canvas.UP:
                    moveUp();
                    break;
                case Canvas.DOWN:
                    moveDown();
                    break;
                case Canvas.LEFT:
                    onLeft();
                    break;
                case Canvas.RIGHT:
                    break;
                case Canvas.FIRE:
                    onFire();
                    return;

            }
        }  catch(Exception ex) {}
    }

    public final void moveUp()
    {
        // Nothing moves while the highlight is on the first row and no limit has been learned.
        if (windowIndex == 0 && windowLimit == 999) return;

        if (selectedIndex < 0) selectedIndex = 0;

        scrollX = margin;

        if (windowIndex == 0)
        {
            // Restores the line just before window's first row; e.g. 10 lines and a 9-row window
            // give index 0, and windowIndex becomes 1 so the decrement below lands back on 0.
            int index = lines.size() - window.size() - 1;
            window.insertElementAt(lines.elementAt(index),0);
            windowIndex += 1;

            if (window.size() == lines.size()) windowLimit = 999;
        }

        windowIndex -= 1;
        selectedIndex -= 1;

        repaint();
    }

    public final void moveDown()
    {
        if (windowIndex == window.size()-1) return;

        // Clamps selectedIndex to the last item before stepping.
        if (selectedIndex > getItemCount()-1) selectedIndex = getItemCount()-1;

        scrollX = margin;

        windowIndex += 1;
        selectedIndex += 1;

        // With windowLimit 5, moving from row 4 to row 5 removes window's first row and puts the
        // highlight back on row 4, so the list scrolls by one.
        if (windowIndex >= windowLimit)
        {
            window.removeElementAt(0);
            windowIndex -= 1;
        }

        repaint();
    }

    public void onLeft()
    {
    }

    public void onFire()
    {
        // The lookups below use selectedIndex, which moveUp and moveDown change in step with
        // windowIndex.
        if (windowIndex < 0 || windowIndex > getItemCount()-1) return;

        Integer nr;
        if (actions.size() > 0 && (nr = (Integer) actions.elementAt(selectedIndex)).intValue() != -1)
        {
            openItem(nr.intValue());
        } else
        {
            // A row added without a screen stores null, which leaves backDisplayable null so
            // goBack does nothing.
            if (screens.size() > 0)  backDisplayable = (Displayable) screens.elementAt(selectedIndex);
            goBack();
        }
    }

    /**
     * Hook for rows that carry an action; empty here.
     */
    public void openItem(int nr) {}

}
