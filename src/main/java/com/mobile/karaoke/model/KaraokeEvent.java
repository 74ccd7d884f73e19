package com.mobile.karaoke.model;

/**
 * A lyric with its beginning; the file parser gives empty text for a line mark.
 */
public class KaraokeEvent extends MidiEvent {

    private String text;
    
    public KaraokeEvent(int beginning, String text) {
        super(beginning);
        this.text=text;
    }
    
    /**
     * @return Returns the text.
     */
    public String getText() {
        return text;
    }
    /**
     * @param text The text to set.
     */
    public void setText(String text) {
        this.text = text;
    }
}
