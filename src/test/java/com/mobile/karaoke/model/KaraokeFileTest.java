/*
 * Checks the MIDI-file parser on a shipped song and on hand-built bytes: which tracks are kept and
 * what they hold, lyric events with their delta times and line marks, variable-length numbers and
 * running status, and the refusal of bad headers with fixed messages.
 */
package com.mobile.karaoke.model;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import org.junit.Test;

public class KaraokeFileTest {

    @Test
    public void lyricsComeOutInOrderWithTheirTimesAndLineMarks() throws Exception {
        KaraokeFile file = new KaraokeFile(read("/Hello.kar"));
        // Ticks per quarter note, so 768 below is two bars of four beats: 2 × 4 × 96.
        assertEquals(96, file.getDivision());
        MidiTrack[] tracks = file.getTracks();
        // the note track has no text or tempo event, so it is not kept
        assertEquals(2, tracks.length);

        assertTrue(tracks[0].isTempo());
        assertFalse(tracks[0].isKaraoke());
        assertEquals(500, ((TempoEvent) tracks[0].getEvents().elementAt(0)).getTempo());

        MidiTrack words = tracks[1];
        assertTrue(words.isKaraoke());
        assertTrue(words.isInfo());
        assertEquals("MIDI KARAOKE FILE", words.getFileType());
        assertEquals("Hello" + System.getProperty("line.separator") + "KOM demo", words.getTitle());

        Vector events = words.getEvents();
        // "\Hel" after two bars: the mark gives an empty event, then the text with its time
        assertLyric(events, 0, 0, "");
        assertLyric(events, 1, 768, "Hel");
        assertLyric(events, 2, 96, "lo ");
        assertLyric(events, 3, 96, "my ");
        assertLyric(events, 4, 96, "friend ");
        // "/Sing " after a beat's breath
        assertLyric(events, 5, 0, "");
        assertLyric(events, 6, 192, "Sing ");
        // Four lines, each a mark followed by four words: 4 × 4 + 4 = 20 events.
        assertEquals(4 * 4 + 4, events.size());
    }

    @Test
    public void runningStatusLongSysexAndLongTextKeepTheLyricInStep() {
        byte[] title = new byte[198];
        java.util.Arrays.fill(title, (byte) 't');
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        // a note on, then one more in running status (no status byte)
        track.write(new byte[] {0, (byte) 0x90, 60, 64, 0, 62, 64}, 0, 7);
        // a SysEx of 130 bytes: its length takes two bytes
        track.write(new byte[] {0, (byte) 0xF0, (byte) 0x81, 2}, 0, 4);
        // The length bytes 0x81 0x02 read as (1 << 7) | 2 = 130, so exactly these 130 bytes must
        // be skipped.
        track.write(title, 0, 130);
        // a title of 200 bytes: its length takes two bytes
        track.write(new byte[] {0, (byte) 0xFF, 1, (byte) 0x81, 0x48, '@', 'T'}, 0, 7);
        // 0x81 0x48 is (1 << 7) | 72 = 200: the two bytes @T and then 198 bytes, and getTitle must
        // return only the 198 without @T.
        track.write(title, 0, title.length);
        // Delta 0x60 = 96 ticks, meta type 5 (lyric), length 3; as the only event, it shows that
        // the notes, the SysEx and the title make no events.
        track.write(new byte[] {0x60, (byte) 0xFF, 5, 3, 'L', 'a', ' '}, 0, 7);

        MidiTrack words = new MidiTrack(track.toByteArray());
        assertEquals(new String(title), words.getTitle());
        assertEquals(1, words.getEvents().size());
        assertLyric(words.getEvents(), 0, 96, "La ");
    }

    @Test
    public void badHeadersAreRefused() {
        // 13 bytes, one fewer than the 14-byte header built below.
        assertRefused(new byte[13], "file too short");
        assertRefused(header(2, 96), "format 2");
        assertRefused(header(1, 0), "division is zero");
        // With bit 15 of the division set, the time is not metrical, so 0x8000 | 25 must be
        // refused.
        assertRefused(header(1, 0x8000 | 25), "time is not metrical");
    }

    private static void assertLyric(Vector events, int index, int beginning, String text) {
        KaraokeEvent event = (KaraokeEvent) events.elementAt(index);
        assertEquals(text, event.getText());
        assertEquals(beginning, event.getBeginning());
    }

    private static void assertRefused(byte[] file, String message) {
        try {
            new KaraokeFile(file);
            fail(message);
        } catch (IllegalStateException e) {
            assertEquals(message, e.getMessage());
        }
    }

    private static byte[] header(int format, int division) {
        // MThd, header length 6, the format, one track, and the division as two big-endian bytes.
        return new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, (byte) format, 0, 1, (byte) (division >> 8), (byte) division};
    }

    static byte[] read(String resource) throws Exception {
        InputStream in = KaraokeFileTest.class.getResourceAsStream(resource);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
