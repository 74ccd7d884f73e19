/*
 * Tempo change event; MidiTrack stores the tempo in milliseconds per quarter note.
 */
package com.mobile.karaoke.model;

public class TempoEvent extends MidiEvent {

    private int tempo=-1;
    
    public TempoEvent(int beginning, int tempo) {
        super(beginning);
        this.tempo=tempo;
    }
    
    /**
     * @return Returns the tempo.
     */
    public int getTempo() {
        return tempo;
    }
}
