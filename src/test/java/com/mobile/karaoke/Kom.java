/*
 * Boots KaraokeKOM inside MicroEmulator's headless runner and gives the tests helpers that act as
 * a user would: wait on a condition, find a screen by title, choose a list entry, press a soft-key
 * command. start builds the runner's arguments and blocks until KOM shows a screen. screen and
 * choose then poll the display. choose and press hand each command straight to the screen's own
 * listener. Listeners, commands and private fields are reached by reflection, and every failure
 * becomes an AssertionError, so JUnit reports it as a test failure.
 */
package com.mobile.karaoke;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts KOM headless in MicroEmulator, as NOTES describes, and drives it like a user. */
public class Kom {

    public static KaraokeKOM start(String... implementations) {
        // Two slots per implementation for "--impl name", plus two for the class-loader flag and
        // the MIDlet class; with one implementation that makes 4 entries, with the MIDlet class
        // last.
        String[] args = new String[implementations.length * 2 + 2];
        for (int i = 0; i < implementations.length; i++) {
            args[2 * i] = "--impl";
            args[2 * i + 1] = implementations[i];
        }
        args[args.length - 2] = "--usesystemclassloader";
        args[args.length - 1] = "com.mobile.karaoke.KaraokeKOM";
        Headless.main(args);
        // Returns only once the current MIDlet is KOM and its display shows a screen, so callers
        // always get a MIDlet that is past its start.
        await("the main menu", () -> MIDletBridge.getCurrentMIDlet() instanceof KaraokeKOM
                && ((KaraokeKOM) MIDletBridge.getCurrentMIDlet()).getDisplay().getCurrent() != null);
        return (KaraokeKOM) MIDletBridge.getCurrentMIDlet();
    }

    public static void await(String what, BooleanSupplier condition) {
        // Polls every 20 ms for up to 10 seconds; the deadline and an interrupt both end the test
        // with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Displayable current(KaraokeKOM kom) {
        return kom.getDisplay().getCurrent();
    }

    /** Waits until the screen titled so is shown, and returns it. */
    public static Displayable screen(KaraokeKOM kom, String title) {
        await("the screen " + title, () -> current(kom) != null && title.equals(current(kom).getTitle()));
        return current(kom);
    }

    /** Picks the entry of the list that is shown, as the select key does. */
    public static void choose(KaraokeKOM kom, String listTitle, String entry) {
        List list = (List) screen(kom, listTitle);
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(entry)) {
                list.setSelectedIndex(i, true);
                // selCommand is read from List's own declared fields; when it is null, the list's
                // default SELECT_COMMAND is sent instead.
                Command select = (Command) field(list, List.class, "selCommand");
                listener(list).commandAction(select == null ? List.SELECT_COMMAND : select, list);
                return;
            }
        }
        throw new AssertionError(entry + " is not in " + listTitle);
    }

    /** The entries of a list, in its order. */
    public static java.util.List<String> entries(List list) {
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            names.add(list.getString(i));
        }
        return names;
    }

    /** Presses the command of that label on the screen, as its soft key does. */
    public static void press(Displayable on, String label) {
        // The first command whose label matches exactly is fired at the screen's listener; both
        // are read through call.
        Vector commands = (Vector) call(on, "getCommands");
        for (int i = 0; i < commands.size(); i++) {
            Command command = (Command) commands.elementAt(i);
            if (command.getLabel().equals(label)) {
                listener(on).commandAction(command, on);
                return;
            }
        }
        throw new AssertionError(label + " is not on " + on.getTitle());
    }

    static CommandListener listener(Displayable on) {
        return (CommandListener) call(on, "getCommandListener");
    }

    static Object call(Displayable on, String method) {
        try {
            // getDeclaredMethod searches Displayable itself only, so the method must be declared
            // there and not in a subclass.
            Method getter = Displayable.class.getDeclaredMethod(method);
            getter.setAccessible(true);
            return getter.invoke(on);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A private field, such as KOM's player. */
    public static Object field(Object owner, String name) {
        // The field must be declared on the object's runtime class itself; for one declared in a
        // superclass, use the three-argument form with that class.
        return field(owner, owner.getClass(), name);
    }

    static Object field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
