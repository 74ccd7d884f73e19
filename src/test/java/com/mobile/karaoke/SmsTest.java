/*
 * Checks each SMS-ordering entry of KOM by capturing standard output, where every send is expected
 * to print a line "SMS to number: text". Standard output is swapped for a UTF-8 buffer once for
 * the class and emptied before each test. The helpers press Gửi, wait for the expected line, then
 * for the optional Đã gửi xong! alert and the main menu. They empty the buffer again afterwards,
 * so each check only sees what its own step printed.
 */
package com.mobile.karaoke;

import static com.mobile.karaoke.Kom.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mobile.karaoke.sms.SendMessage;
import com.mobile.karaoke.util.SimpleProperties;

public class SmsTest {

    static KaraokeKOM kom;
    static ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeClass
    public static void startKom() throws Exception {
        // Autoflush with UTF-8, so whole lines of Vietnamese text are in the buffer when sent()
        // decodes it.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        kom = start();
    }

    @Before
    public void clearOutput() {
        out.reset();
    }

    @Test
    public void updateSendsEachCategorysKeyword() throws Exception {
        String[] categories = {"Nhạc trẻ", "Nhạc đỏ-Dân ca", "Nhạc trữ tình-Thiếu nhi", "Nhạc quốc tế"};
        String[] keywords = {"KOMNT", "KOMND", "KOMTN", "KOMQT"};
        for (int i = 0; i < categories.length; i++) {
            choose(kom, "KOM", "Cập nhật bài mới");
            choose(kom, "Cập nhật bài hát mới", categories[i]);
            // One round trip per category: its keyword goes to 8382, and the menu is back before
            // the next category is picked.
            sendAndBackToMenu(screen(kom, "KOM"), "SMS to sms://8382: " + keywords[i]);
        }

        choose(kom, "KOM", "Cập nhật bài mới");
        choose(kom, "Cập nhật bài hát mới", "Nhạc trẻ");
        press(screen(kom, "KOM"), "Thoát");
        // Leaving the question with Thoát must send nothing.
        assertSentNothing();
    }

    @Test
    public void downloadByCodeSendsTheTypedCode() throws Exception {
        choose(kom, "KOM", "Tải bài theo mã số");
        Form form = (Form) screen(kom, "Tải bài hát theo mã");
        ((TextField) form.get(1)).setString("1234");
        sendAndBackToMenu(form, "SMS to sms://8682: KOMMA 1234");
    }

    @Test
    public void songCodesListIsOrdered() throws Exception {
        order("Xem danh sách mã các bài hát", "Danh sách mã các bài hát", "SMS to sms://8282: KOMDS");
    }

    @Test
    public void newVersionIsOrdered() throws Exception {
        order("Cập nhật phiên bản mới", "Cập nhật phiên bản mới", "SMS to sms://8182: KOMCN");
    }

    @Test
    public void giftSendsTheTypedNumber() throws Exception {
        choose(kom, "KOM", "Tặng phần mềm cho bạn bè");
        Form form = (Form) screen(kom, "Tặng pần mềm");
        ((TextField) form.get(1)).setString("0912345678");
        sendAndBackToMenu(form, "SMS to sms://8182: KOMTANG 0912345678");

        choose(kom, "KOM", "Tặng phần mềm cho bạn bè");
        press(screen(kom, "Tặng pần mềm"), "Quay lại");
        screen(kom, "KOM");
        assertSentNothing();
    }

    @Test
    public void entertainmentIsOrdered() throws Exception {
        order("Thế giới giải trí SH", "Thế giới giải trí SH", "SMS to sms://8282: SH");
    }

    @Test
    public void theKeywordThatStartsTheTextPicksTheNumber() throws Exception {
        SimpleProperties properties = new SimpleProperties();
        // A separate object loaded from the shipped config, so changing it leaves KOM's own
        // properties alone.
        properties.load(getClass().getResourceAsStream("/karaoke.cfg"));
        // the keywords are tried in their order: the first that starts the text wins
        properties.setProperty("com.mobile.karaoke.updatekeywordNT", "KOM");
        SendMessage sender = new SendMessage(kom, properties);

        // With the NT keyword set to KOM, KOMCN starts with a keyword that is tried earlier, so it
        // goes to 8382 and not 8182 as in newVersionIsOrdered.
        sender.sendSms("KOMCN");
        awaitSent("SMS to sms://8382: KOMCN");
        sender.sendSms("SH 1");
        awaitSent("SMS to sms://8282: SH 1");

        // a text that no keyword starts is not sent, and the menu is shown
        kom.getDisplay().setCurrent(kom.getListUpdate());
        out.reset();
        sender.sendSms("HELLO");
        screen(kom, "KOM");
        assertSentNothing();
    }

    /** Picks the menu entry, then Gửi on its question. */
    static void order(String entry, String question, String sms) throws Exception {
        choose(kom, "KOM", entry);
        sendAndBackToMenu(screen(kom, question), sms);
    }

    static void sendAndBackToMenu(Displayable question, String sms) throws Exception {
        press(question, "Gửi");
        awaitSent(sms);
        // Either the alert or the menu may be seen first, so both are accepted; the alert's text
        // is checked only when it is caught.
        await("Đã gửi xong!", () -> current(kom) instanceof Alert || "KOM".equals(current(kom).getTitle()));
        if (current(kom) instanceof Alert) {
            assertEquals("Đã gửi xong!", ((Alert) current(kom)).getString());
        }
        // The category question is also titled KOM, so the menu is told apart by identity and not
        // by title.
        await("the menu", () -> current(kom) == kom.allListFunction);
        out.reset();
    }

    static void awaitSent(String sms) {
        // The trailing newline makes the expected text end the line, so a longer text does not
        // pass.
        await(sms, () -> sent().contains(sms + "\n"));
    }

    static void assertSentNothing() throws Exception {
        // The awaits elsewhere show that a send can print after the call returns, so a stray line
        // gets 300 ms to appear before the check.
        Thread.sleep(300);
        assertFalse(sent(), sent().contains("SMS to"));
    }

    static String sent() {
        try {
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
