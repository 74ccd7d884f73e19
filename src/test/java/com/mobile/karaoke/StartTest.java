/*
 * Checks KOM's start-up and main menu against one instance, in name order: the nine-entry menu and
 * the record stores that the first start fills, the library, the volume setting, the help forms,
 * and at the end exit. Exit has to run last because it ends the MIDlet that the other tests share.
 */
package com.mobile.karaoke;

import static com.mobile.karaoke.Kom.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    static KaraokeKOM kom;

    @BeforeClass
    public static void startKom() {
        kom = start();
    }

    @Test
    public void a_startShowsTheMenuAndPutsTheDemoSongsInOnce() throws Exception {
        List menu = (List) screen(kom, "KOM");
        assertEquals(9, menu.size());
        assertEquals("Thư viện bài hát", menu.getString(0));
        assertEquals("Trợ giúp", menu.getString(8));
        // After the first start: five demo songs, one volume record and one update-time record.
        assertEquals(5, records("PlaylistDB"));
        assertEquals(1, records("volumn"));
        assertEquals(1, records("updatetime"));

        // A second startMainApp must add no songs and no volume record.
        kom.startMainApp();
        assertEquals(5, records("PlaylistDB"));
        assertEquals(1, records("volumn"));
    }

    @Test
    public void b_libraryListsTheDemoSongsAndGoesBack() {
        choose(kom, "KOM", "Thư viện bài hát");
        List library = (List) screen(kom, "Danh sách bài hát");
        assertEquals(5, library.size());
        java.util.List<String> names = entries(library);
        assertTrue(names.toString(), names.contains("Hello.kar"));
        assertTrue(names.toString(), names.contains("SAY_TINH.kar"));

        press(library, "Quay lại");
        screen(kom, "KOM");
    }

    @Test
    public void c_volumeWritesTheChosenLevel() throws Exception {
        choose(kom, "KOM", "Âm lượng");
        Form form = (Form) screen(kom, "Âm lượng");
        ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
        press(form, "Chọn");
        screen(kom, "KOM");
        RecordStore volume = RecordStore.openRecordStore("volumn", false);
        // RMS numbers records from 1; the level was written as a UTF string, so readUTF gets it
        // back.
        assertEquals("40", new java.io.DataInputStream(new java.io.ByteArrayInputStream(volume.getRecord(1))).readUTF());
        volume.closeRecordStore();
    }

    @Test
    public void d_helpFormsOpenAndGoBack() {
        choose(kom, "KOM", "Trợ giúp");
        choose(kom, "Trợ giúp", "Giới thiệu dịch vụ");
        // Only checks that a Form replaced the help list; its title is not checked.
        await("the help form", () -> current(kom) instanceof Form);
        press(current(kom), "Thoát");

        choose(kom, "KOM", "Trợ giúp");
        choose(kom, "Trợ giúp", "Hướng dẫn sử dụng");
        press(screen(kom, "Hướng dẫn"), "Thoát");
        screen(kom, "KOM");
    }

    @Test
    public void z_exitEndsTheMidlet() {
        press(screen(kom, "KOM"), "Thoát");
        await("KOM to end", () -> MIDletBridge.getCurrentMIDlet() != kom);
    }

    static int records(String store) throws Exception {
        // With false, a store that does not exist throws RecordStoreNotFoundException, so a
        // missing store fails the test.
        RecordStore rs = RecordStore.openRecordStore(store, false);
        int n = rs.getNumRecords();
        rs.closeRecordStore();
        return n;
    }
}
