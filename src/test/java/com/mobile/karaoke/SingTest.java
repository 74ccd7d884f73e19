/*
 * Checks singing through the running KOM, and the lyric engine on its own. The first test walks
 * the menus to a song, reads the player that KOM keeps in its kfk field, and judges the canvas by
 * painting it off screen and counting pixels of one colour: red for sung text, blue for text still
 * to come. The layout test feeds KaraokeCanvas_ hand-made events and reads its private lines. The
 * pause test builds a KaraokeFK with a recording display and checks its state field against the
 * player's state.
 */
package com.mobile.karaoke;

import static com.mobile.karaoke.Kom.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mobile.karaoke.fk.KDisplay;
import com.mobile.karaoke.fk.KaraokeFK;
import com.mobile.karaoke.model.KLine;
import com.mobile.karaoke.model.KaraokeEvent;
import com.mobile.karaoke.util.SimpleProperties;

public class SingTest {

    static KaraokeKOM kom;

    @BeforeClass
    public static void startKom() {
        kom = start();
    }

    @Test
    public void aSongSingsWithItsLyricsTurningRed() {
        choose(kom, "KOM", "Âm lượng");
        Form volume = (Form) screen(kom, "Âm lượng");
        ((ChoiceGroup) volume.get(0)).setSelectedIndex(2, true);
        press(volume, "Chọn");

        KaraokeCanvas_ canvas = sing(kom, "Hello.kar");
        Player player = player();
        assertEquals(Player.STARTED, player.getState());
        assertEquals(60, ((VolumeControl) player.getControl("VolumeControl")).getLevel());
        await("sung lyrics in red", () -> pixels(canvas, 0xFF0000) > 0);
        assertTrue("lines still to sing, in blue", pixels(canvas, 0x0000FF) > 0);

        press(canvas, "Dừng");
        // Stop leaves the player prefetched, not closed.
        assertEquals(Player.PREFETCHED, player.getState());

        // Chơi lại must build a new canvas with a new player and close the old one.
        press(canvas, "Chơi lại");
        Displayable again = current(kom);
        assertNotSame(canvas, again);
        assertTrue(again instanceof KaraokeCanvas_);
        assertEquals(Player.CLOSED, player.getState());
        Player second = player();
        assertEquals(Player.STARTED, second.getState());

        press(again, "Thoát");
        // Leaving the song closes the second player and returns to the library.
        assertEquals(Player.CLOSED, second.getState());
        screen(kom, "Danh sách bài hát");
        press(current(kom), "Quay lại");
    }

    static KaraokeCanvas_ sing(KaraokeKOM kom, String song) {
        choose(kom, "KOM", "Thư viện bài hát");
        choose(kom, "Danh sách bài hát", song);
        choose(kom, "KOM", "Hát");
        // Starts from the main menu: opens the library, picks the song, picks Hát, then waits for
        // the lyrics canvas to replace the list.
        await("the lyrics canvas", () -> current(kom) instanceof KaraokeCanvas_);
        return (KaraokeCanvas_) current(kom);
    }

    static Player player() {
        // Two reflective steps, KOM's kfk and then its player, read afresh on each call, so it
        // finds the new player after Chơi lại.
        return (Player) field(field(kom, "kfk"), "player");
    }

    static int pixels(KaraokeCanvas_ canvas, int rgb) {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        // The canvas is painted into an off-screen image of its own size, and the pixels are read
        // back from that image.
        canvas.paint(image.getGraphics());
        int[] argb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(argb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int n = 0;
        for (int i = 0; i < argb.length; i++) {
            // Masking drops alpha, so only exact pure colours count; shades near red do not.
            if ((argb[i] & 0xFFFFFF) == rgb) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void linesGetAnIntroductionPagesOfFourAndAnEnding() {
        KaraokeCanvas_ canvas = new KaraokeCanvas_("/background.png");
        Vector events = new Vector();
        events.addElement(new KaraokeEvent(0, ""));
        events.addElement(new KaraokeEvent(100, "Early "));
        events.addElement(new KaraokeEvent(0, ""));
        events.addElement(new KaraokeEvent(700, "La "));
        events.addElement(new KaraokeEvent(50, "la"));
        events.addElement(new KaraokeEvent(0, ""));
        events.addElement(new KaraokeEvent(2000, "Late "));
        // The numbers are tick delays from the previous event, and each empty event starts a new
        // line, as KaraokeFile produces for a line mark; set rewrites these beginnings.
        canvas.set(events);

        // Each KLine's full text goes in brackets, so every page shows as four bracketed groups.
        Vector lines = (Vector) field(canvas, "lines");
        StringBuffer fulls = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            fulls.append('[').append(((KLine) lines.elementAt(i)).getFull()).append(']');
        }
        // "Early " fills its page; the introduction takes the wait before the late first lyric,
        // a gap over 1500 ticks gets a greeting page, and the song ends on a page of its own
        assertEquals("[Early ][ ][ ][ ]" + "[ ][ ][Introduction][ ]" + "[La la][ ][ ][ ]"
                + "[ ][ ][Have a good time!][ ]" + "[Late ][ ][ ][ ]" + "[ ][ ][Ending][ ]", fulls.toString());
        // La's wait of 700 ticks comes out as 200 on the introduction page and 500 left on La: 200
        // + 500 = 700.
        assertEquals(200, beginning(events, "Introduction"));
        assertEquals(500, beginning(events, "La "));
        assertEquals(1000, beginning(events, "Have a good time!"));
        assertEquals(500, beginning(events, "Late "));
    }

    @Test
    public void pauseHoldsTheLyricsAndStopEndsThemEvenBeforeTheMusicStarts() throws Exception {
        final Vector sung = new Vector();
        KaraokeFK fk = karaoke(sung);
        Player player = (Player) field(fk, "player");

        // start returns at once while the track threads deliver lyrics, so the recording display
        // is polled.
        fk.start();
        assertEquals(KaraokeFK.STARTED, field(fk, "state"));
        await("a lyric", () -> sung.size() > 0);

        fk.pause();
        assertEquals(KaraokeFK.PAUSED, field(fk, "state"));
        assertEquals(Player.PREFETCHED, player.getState());
        // The first 200 ms let a lyric already on its way land; after that the count must not grow
        // for 1.5 s.
        Thread.sleep(200);
        final int held = sung.size();
        Thread.sleep(1500);
        assertEquals("no lyrics while paused", held, sung.size());

        fk.start();
        assertEquals(KaraokeFK.STARTED, field(fk, "state"));
        assertEquals(Player.STARTED, player.getState());
        await("lyrics after the pause", () -> sung.size() > held);

        fk.stop();
        assertEquals(KaraokeFK.STOPPED, field(fk, "state"));
        assertEquals(Player.CLOSED, player.getState());
        // Beyond closing the player, stop must end every track thread.
        assertEnded(fk);

        // a player that does not start: the lyrics wait for it until stop
        KaraokeFK silent = karaoke(new Vector());
        ((Player) field(silent, "player")).close();
        // With its player already closed, start leaves the state at STOPPED, and stop must still
        // release the threads.
        silent.start();
        assertEquals(KaraokeFK.STOPPED, field(silent, "state"));
        silent.stop();
        assertEnded(silent);
    }

    static KaraokeFK karaoke(final Vector sung) throws Exception {
        // Loads SAY_TINH.kar from the classpath with a display that records each lyric and ignores
        // layout, sharing KOM's loaded properties.
        return new KaraokeFK("/SAY_TINH.kar", new KDisplay() {
            public void setActual(KaraokeEvent k) {
                sung.addElement(k);
            }

            public void set(Vector w) {
            }
        }, "0", (SimpleProperties) field(kom, "properties"), kom);
    }

    static void assertEnded(KaraokeFK fk) throws Exception {
        Vector threads = (Vector) field(fk, "trackPlayers");
        for (int i = 0; i < threads.size(); i++) {
            ((Thread) threads.elementAt(i)).join(5000);
            assertFalse("lyrics end with the music", ((Thread) threads.elementAt(i)).isAlive());
        }
    }

    static int beginning(Vector events, String text) {
        for (int i = 0; i < events.size(); i++) {
            KaraokeEvent event = (KaraokeEvent) events.elementAt(i);
            if (event.getText().equals(text)) {
                // The first event with exactly this text, with its beginning as set rewrote it.
                return event.getBeginning();
            }
        }
        throw new AssertionError(text);
    }
}
