/*
 * Checks adding a song from the emulated memory card, singing it, losing its file and removing
 * songs, all against one KOM started for the whole class. The tests share that MIDlet and the
 * card, so they run in name order. a_ adds BAI_MOI, ab_ deletes its file and tries to sing it, b_
 * removes it from the library, and c_ empties the library down to the built-in song.
 */
package com.mobile.karaoke;

import static com.mobile.karaoke.Kom.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LibraryTest {

    static KaraokeKOM kom;

    @BeforeClass
    public static void startKomWithACard() throws Exception {
        File home = Files.createTempDirectory("kom-home").toFile();
        // The folder that the file browser later shows as card/music/, once user.home points at
        // this temp home.
        File music = new File(home, ".microemulator/filesystem/card/music");
        assertTrue(music.mkdirs());
        Files.copy(LibraryTest.class.getResourceAsStream("/SAY_TINH.kar"), new File(music, "BAI_MOI.kar").toPath());
        // An empty file that is not a song: the test expects that choosing it leaves the browser
        // on the same folder.
        assertTrue(new File(music, "notes.txt").createNewFile());
        // Set before start, so the emulator's card lives under the temp home.
        System.setProperty("user.home", home.getPath());
        kom = start("org.microemu.cldc.file.FileSystem");
    }

    @Test
    public void a_aSongAddedFromTheCardSingsFromTheCard() {
        choose(kom, "KOM", "Thư viện bài hát");
        press(screen(kom, "Danh sách bài hát"), "Thêm");
        choose(kom, "/", "card/");
        choose(kom, "card/", "music/");
        choose(kom, "card/music/", "notes.txt");
        // After notes.txt the list is still card/music/, and .. climbs back to card/.
        choose(kom, "card/music/", "..");
        choose(kom, "card/", "music/");
        choose(kom, "card/music/", "BAI_MOI.kar");
        await("the added song", () -> songs().contains("BAI_MOI"));
        // The five demo songs plus the added one.
        assertEquals(6, library().size());
        press(library(), "Quay lại");

        KaraokeCanvas_ canvas = SingTest.sing(kom, "BAI_MOI");
        await("sung lyrics in red", () -> SingTest.pixels(canvas, 0xFF0000) > 0);
        press(canvas, "Thoát");

        press(screen(kom, "Danh sách bài hát"), "Thêm");
        // press matches labels exactly, so the browser's exit is named as it is spelled on that
        // screen.
        press(screen(kom, "/"), "Thóat");
        press(screen(kom, "Danh sách bài hát"), "Quay lại");
    }

    @Test
    public void ab_aSongWhoseFileIsGoneSaysWhyAndLetsGo() {
        File song = new File(System.getProperty("user.home"), ".microemulator/filesystem/card/music/BAI_MOI.kar");
        // Only the file goes; the library entry stays, so singing must report the missing file on
        // the ticker.
        assertTrue(song.delete());
        KaraokeCanvas_ canvas = SingTest.sing(kom, "BAI_MOI");
        assertEquals("File does not exists", canvas.getTicker().getString());
        press(canvas, "Dừng");
        press(canvas, "Thoát");
        press(screen(kom, "Danh sách bài hát"), "Quay lại");
    }

    @Test
    public void b_deleteRemovesASong() {
        choose(kom, "KOM", "Thư viện bài hát");
        // Leaves the five demo songs that StartTest counts.
        delete("BAI_MOI");
        assertEquals(5, library().size());
        assertFalse(songs().contains("BAI_MOI"));
    }

    @Test
    public void c_theBuiltInSongStaysAndSingsAsTheLastSong() {
        delete("999_DOA_HOA_HONG_6953.kar");
        delete("CON_KENH_XANH_XANH.kar");
        delete("DAT_NUOC_TRON_NIEM_VUI.kar");
        delete("SAY_TINH.kar");
        // The menu is driven by hand, since delete would wait for a shrink that does not come: the
        // built-in song must stay listed.
        choose(kom, "Danh sách bài hát", "Hello.kar");
        choose(kom, "KOM", "Xóa");
        assertEquals("[Hello.kar]", songs().toString());

        press(library(), "Quay lại");
        KaraokeCanvas_ canvas = SingTest.sing(kom, "Hello.kar");
        await("sung lyrics in red", () -> SingTest.pixels(canvas, 0xFF0000) > 0);
        press(canvas, "Thoát");
    }

    /** Deletes the song from the library that is shown. */
    static void delete(String song) {
        int before = library().size();
        choose(kom, "Danh sách bài hát", song);
        choose(kom, "KOM", "Xóa");
        // library() itself waits for the list screen; this only checks that the list shrank by
        // exactly one.
        await(song + " to go", () -> current(kom) != null && library().size() == before - 1);
    }

    static List library() {
        return (List) screen(kom, "Danh sách bài hát");
    }

    static java.util.List<String> songs() {
        return entries(library());
    }
}
