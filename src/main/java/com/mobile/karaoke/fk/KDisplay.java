/*
 * Receives the lyric event list and the event currently being sung.
 */
package com.mobile.karaoke.fk;

import com.mobile.karaoke.model.KaraokeEvent;

import java.util.Vector;

public interface KDisplay {
    public void setActual(KaraokeEvent k);
    public void set(Vector w);
}
