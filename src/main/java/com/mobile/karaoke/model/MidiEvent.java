package com.mobile.karaoke.model;

public class MidiEvent {
    
    /**
     * Delay in ticks since the previous event kept in the same track.
     */
    protected int beginning;

    public MidiEvent(int beginning) {
        this.beginning=beginning;
    }
    
    /**
     * @return Returns the beginning.
     */
    public int getBeginning() {
        return beginning;
    }
    /**
     * @param beginning The beginning to set.
     */
    public void setBeginning(int beginning) {
        this.beginning = beginning;
    }
}
