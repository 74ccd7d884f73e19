/*
 * Holds one display line: its lyric events, their full text and a width.
 */
package com.mobile.karaoke.model;

import java.util.Vector;

public class KLine {
    Vector events;
    String full;
    int width;
    public KLine(Vector events, String full, int width) {
        super();
        this.events = events;
        this.width=width;
        this.full=full;
    }
    
    public boolean contains(KaraokeEvent k) {
        return events.contains(k);
    }

    public String getFull() {
        return full;
    }

    /**
     * Returns the character offset of k in the line by summing the text lengths of the events
     * before it: texts "Hel" and "lo" give 3 for the second. An absent k gives 0.
     */
    public int indexOf(KaraokeEvent k)
    {
        int sum=0;
        int index=events.indexOf(k);
        for(int i=0;i<index;i++)
        {
            sum+=((KaraokeEvent)events.elementAt(i)).getText().length();
        }
        return sum;
    }

    /**
     * @return Returns the width.
     */
    public int getWidth() {
        return width;
    }
}
