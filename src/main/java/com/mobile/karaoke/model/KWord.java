/*
 * Groups lyric events into a word whose full text is their texts joined in order; it stays null
 * when events is null, so getFull() then returns null.
 */
package com.mobile.karaoke.model;

import java.util.Vector;

public class KWord {

    private Vector events;
    private String full;
    public KWord(Vector events) {
        this.events=events;
        if(events!=null)
        {
            StringBuffer sb=new StringBuffer();
            for(int i=0;i<events.size();i++)
                sb.append(((KaraokeEvent)events.elementAt(i)).getText());
            full=sb.toString();
        }
    }
    /**
     * @return Returns the events.
     */
    public Vector getEvents() {
        return events;
    }
    /**
     * @return Returns the full.
     */
    public String getFull() {
        return full;
    }
}
