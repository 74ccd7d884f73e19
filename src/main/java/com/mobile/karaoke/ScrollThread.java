/*
 * A lazily created singleton background thread: the first scrollLine call constructs and starts
 * it. run polls every 300 ms until a list has been assigned or a stop is requested, then clears
 * the pause flag, sleeps 400 ms and returns.
 */
package com.mobile.karaoke;

public final class ScrollThread extends Thread
{
    private int line;                 // current line
    private int frames;               // no of wait frames
    private static boolean paused;           // paused scrolling
    private static boolean stopRequested;
    private volatile VisualList list;
    private static ScrollThread instance;

    private ScrollThread()
    {
        stopRequested = false;
        start();
    }

    public static ScrollThread getInstance()
    {
        return instance;
    }

    /**
     * Stores the line, a count of 6 wait frames and the target list under the instance lock; a
     * negative line only ensures the thread exists.
     */
    public static void scrollLine(int line, VisualList l)
    {
        if (instance == null)
        {
            instance = new ScrollThread();
        }

        if (line < 0)
        {
            getInstance();
            return;
        }

        synchronized (instance)
        {
            instance.line = line;
            instance.frames = 6;
            instance.list = l;
        }

        paused = false;
    }

    public final void run()
    {
        // wait until a list is assigned
        do
        {
            if (stopRequested) return;

            try
            {
                Thread.sleep(300);

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        } while (list == null);

        paused = false;

        try
        {
            Thread.sleep(400);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

}
