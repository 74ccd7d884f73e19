/*
 * Plays a MIDI stream through the JDK's sequencer and synthesizer for MicroEmulator's media API,
 * moving from UNREALIZED through REALIZED and PREFETCHED to STARTED or CLOSED and posting each
 * change to its listeners.
 */
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.SysexMessage;

/**
 * Stand-in for the handset's MIDI player (MicroEmulator's own never posts STARTED). Plays through
 * the JDK's javax.sound.midi and posts STARTED, STOPPED, END_OF_MEDIA and CLOSED to its
 * listeners; it is its own VolumeControl, which sets the synthesizer's master volume.
 */
class MidiAudioPlayer implements Player, VolumeControl, MetaEventListener {

    private static final int END_OF_TRACK = 0x2F;

    private Sequence sequence;
    private Sequencer sequencer;
    private Synthesizer synthesizer;
    private int state = UNREALIZED;
    private int level = 100;
    private Vector listeners = new Vector();

    MidiAudioPlayer() {
    }

    public boolean open(InputStream stream, String type) {
        try {
            sequence = MidiSystem.getSequence(new BufferedInputStream(stream));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void realize() throws MediaException {
        if (state != UNREALIZED) {
            return;
        }
        try {
            synthesizer = MidiSystem.getSynthesizer();
            synthesizer.open();
            sequencer = MidiSystem.getSequencer(false);
            sequencer.open();
            sequencer.getTransmitter().setReceiver(synthesizer.getReceiver());
            sequencer.setSequence(sequence);
            sequencer.addMetaEventListener(this);
        } catch (Exception e) {
            throw new MediaException(e.toString());
        }
        state = REALIZED;
        setLevel(level);
    }

    public void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public void start() throws MediaException {
        prefetch();
        // A closed player is silently left as it is here, where MMAPI throws IllegalStateException
        // when start is called after close.
        if (state == PREFETCHED) {
            sequencer.start();
            state = STARTED;
            post(PlayerListener.STARTED);
        }
    }

    public void stop() throws MediaException {
        if (state == STARTED) {
            sequencer.stop();
            state = PREFETCHED;
            post(PlayerListener.STOPPED);
        }
    }

    public void close() {
        if (state != CLOSED) {
            if (sequencer != null) {
                sequencer.close();
                synthesizer.close();
            }
            state = CLOSED;
            post(PlayerListener.CLOSED);
        }
    }

    public void meta(MetaMessage message) {
        if (message.getType() == END_OF_TRACK && state == STARTED) {
            state = PREFETCHED;
            post(PlayerListener.END_OF_MEDIA);
        }
    }

    private void post(String event) {
        for (int i = 0; i < listeners.size(); i++) {
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, new Long(getMediaTime()));
        }
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    public Control getControl(String type) {
        return type.endsWith("VolumeControl") ? this : null;
    }

    /** Sends the MIDI master volume message (universal real time SysEx) for the level 0..100. */
    public int setLevel(int newLevel) {
        level = Math.max(0, Math.min(100, newLevel));
        if (synthesizer != null) {
            int volume = level * 0x3FFF / 100;
            byte[] data = {(byte) 0xF0, 0x7F, 0x7F, 0x04, 0x01, (byte) (volume & 0x7F), (byte) (volume >> 7), (byte) 0xF7};
            try {
                synthesizer.getReceiver().send(new SysexMessage(data, data.length), -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return level;
    }

    public int getLevel() { return level; }
    public void setMute(boolean mute) { }
    public boolean isMuted() { return false; }
    public Control[] getControls() { return new Control[] {this}; }
    public void removePlayerListener(PlayerListener listener) { listeners.removeElement(listener); }
    public void deallocate() { }
    /**
     * The position is ignored here, while MMAPI's setMediaTime seeks; this only reports the
     * current time.
     */
    public long setMediaTime(long now) { return getMediaTime(); }
    public long getMediaTime() { return sequencer == null ? TIME_UNKNOWN : sequencer.getMicrosecondPosition(); }
    public int getState() { return state; }
    public long getDuration() { return sequence == null ? TIME_UNKNOWN : sequence.getMicrosecondLength(); }
    public String getContentType() { return "audio/midi"; }
    public void setLoopCount(int count) { }
}
