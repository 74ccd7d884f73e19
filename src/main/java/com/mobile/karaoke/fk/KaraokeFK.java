/*
 * Plays a MIDI karaoke song. The file is a classpath resource when the path starts with "/", and a
 * file-connection path otherwise; a Player reads it once for sound, and a second read feeds the
 * parser that splits it into tracks. Each tempo track and the chosen lyric track get a
 * KarPlayerThread, which walks its events in song time, updates the shared tempo and pushes lyrics
 * to the KDisplay. The threads wait on stateLock until the player listener sets STARTED, and
 * state, pausedAt and pausedFor are shared under that lock. Call start(), optionally pause() and
 * start() again, then stop().
 */
package com.mobile.karaoke.fk;

import com.mobile.karaoke.KaraokeKOM;
import com.mobile.karaoke.Playlist;
import com.mobile.karaoke.model.KaraokeEvent;
import com.mobile.karaoke.model.KaraokeFile;
import com.mobile.karaoke.model.MidiEvent;
import com.mobile.karaoke.model.MidiTrack;
import com.mobile.karaoke.model.TempoEvent;
import com.mobile.karaoke.util.Checksum;
import com.mobile.karaoke.util.SimpleProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class KaraokeFK {
    public static final int STOPPED=0;
    public static final int STARTED=1;
    public static final int PAUSED=2;
    
	/**
	 * Becomes STARTED only through the player listener or a resume in start(); it is guarded by
	 * stateLock.
	 */
	private int state=STOPPED;
	private String resource;
	/**
	 * Milliseconds per quarter note; it stays 500 until a TempoEvent is found or played.
	 */
	private int tempo=500;
	private MidiTrack tracks[]=null;
	private int division=-1;
	private KDisplay display;
	private String checkSum;
    private Player player;
    private Vector trackPlayers=null;
    private Object stateLock=new Object();
    private boolean siemens=false;
    private SimpleProperties properties;
    private KaraokeKOM midlet;
    private long pausedAt=0;
    private long pausedFor=0;
	
	public KaraokeFK(String resource, KDisplay display, String checkSum, SimpleProperties properties, KaraokeKOM midlet) throws Exception
	{
	    this.midlet=midlet;
	    this.resource=resource;
	    this.display=display;
	    this.checkSum=checkSum;
	    this.properties=properties;
	    
	    // The volume is the value from displayUpdatetime() of the store opened as "volumn"; a
	    // non-numeric value throws before any media is opened.
	    Playlist volumnDB=new Playlist(null);
	    volumnDB.openPlaylistDB("volumn");
	    int volumnLevel=Integer.parseInt(volumnDB.displayUpdatetime());
	    volumnDB.closePlaylistDB();
	   
		try
		{
		    InputStream stream=null;
		    if(this.resource.startsWith("/"))
		    {
		        stream=this.getClass().getResourceAsStream(this.resource);
		        System.out.println("stream: "+this.resource+" "+stream);
		        player=Manager.createPlayer(stream,"audio/midi");
		        player.realize();
		        // Controls are fetched after realize(), and the level is only set when the device
		        // offers a VolumeControl.
		        VolumeControl volumeControl=(VolumeControl)player.getControl("VolumeControl");
		        if(volumeControl!=null)
		            volumeControl.setLevel(volumnLevel);
		        player.prefetch();
		        // the first stream is consumed by the player, reopen it for parsing
		        stream=this.getClass().getResourceAsStream(this.resource);
		    }
		    else
		    {
		        try {
		            System.out.println("Here 1");
		            FileConnection fc=(FileConnection)Connector.open("file://localhost/"+this.resource, Connector.READ);
		            System.out.println("Here 2");
		            if(!fc.exists())
		                throw new IOException("File does not exists");
		            System.out.println("Here 3");
		            stream=fc.openInputStream();
		            fc.close();
		            System.out.println("Here 4");
		        } catch(Exception e) {
		            System.out.println("Here 5");
		            e.printStackTrace();
		            System.out.println("Here 6");
		            throw e;
		        }
		        player=Manager.createPlayer(stream,"audio/midi");
		        player.realize();
		        VolumeControl volumeControl=(VolumeControl)player.getControl("VolumeControl");
		        if(volumeControl!=null)
		            volumeControl.setLevel(volumnLevel);
		        player.prefetch();
		        try {
		            System.out.println("Here 1");
		            FileConnection fc=(FileConnection)Connector.open("file://localhost/"+this.resource, Connector.READ);
		            System.out.println("Here 2");
		            if(!fc.exists())
		                throw new IOException("File does not exists");
		            System.out.println("Here 3");
		            stream=fc.openInputStream();
		            fc.close();
		            System.out.println("Here 4");
		        } catch(Exception e) {
		            System.out.println("Here 5");
		            e.printStackTrace();
		            System.out.println("Here 6");
		            throw e;
		        }
		        System.out.println("Here 7");
		    }
			
		    // Grows binfile by each chunk read until read returns 0 or -1. A 2500-byte stream
		    // reads 1024, 1024 and 452 bytes, giving lengths 1024, 2048 and 2500.
		    byte[] binfile=new byte[0];
		    byte[] tank=new byte[1024];
		    int n=0;
		    while ((n=stream.read(tank))>0) {
				byte[] help=new byte[binfile.length];
				System.arraycopy(binfile,0,help,0,help.length);
				binfile=new byte[binfile.length+n];
				System.arraycopy(help,0,binfile,0,help.length);
                System.arraycopy(tank,0,binfile,help.length,n);
			    help=null;
			}
		    stream.close();
            tank=null;
            
            // A mismatch only prints the expected and computed values; loading continues.
            if(!Checksum.getInstance().equals(this.resource,binfile,this.checkSum)) {
                System.out.println(this.checkSum+" "+Checksum.getInstance().generate(this.resource,binfile));
            }
            
		    KaraokeFile file=new KaraokeFile(binfile);
		    this.division=file.getDivision();
		    this.tracks=file.getTracks();
		    
		    MidiTrack karaoke=null;
		    int karaokeNo=-1;
		    trackPlayers=new Vector();
		    // The starting tempo comes from the first event of track 0, but only when that track
		    // carries tempo and the event is a TempoEvent.
		    if(tracks.length>0 && tracks[0].isTempo()) {
		        MidiEvent me=(MidiEvent)tracks[0].getEvents().elementAt(0);
		        if(me instanceof TempoEvent) {
		            tempo=((TempoEvent)me).getTempo();
		        }
		    }
		    // The lyric track is the first karaoke track, replaced only when it has no language
		    // and a later one has. Karaoke tracks 2 (no @L) and 4 (@L) give track 4.
		    for(int i=0;i<tracks.length;i++) {
		        if(tracks[i].isKaraoke()) {
		            if(karaoke!=null) {
		                System.out.println(i+"karaokeLan "+karaoke.getLanguage()+" "+tracks[i].getLanguage());
		                if(karaoke.getLanguage()==null && tracks[i].getLanguage()!=null) {
		                    karaoke=tracks[i];
		                    karaokeNo=i;
		                }
		            } else {
		                karaoke=tracks[i];
		                karaokeNo=i;
		                System.out.println(i+"karaoke "+karaoke.getLanguage());
		            }
		        }
		        // Every tempo track gets its own thread.
		        if(tracks[i].isTempo())
		            trackPlayers.addElement(new KarPlayerThread(this, i, tracks[i]));
		    }
		    // Without a lyric track, display.set is never called; a lyric track that also carries
		    // tempo already has a thread.
		    if(karaoke!=null) {
		        display.set(karaoke.getEvents());
		        if(!karaoke.isTempo())
		            trackPlayers.addElement(new KarPlayerThread(this, karaokeNo, karaoke));
		    }
            // Lyric timing begins when the player reports STARTED, not when start() is called.
            player.addPlayerListener(new PlayerListener() {
                public void playerUpdate(Player player,String event, Object eventData) {
	                if(event.equals(javax.microedition.media.PlayerListener.STARTED)) {
	                    synchronized(stateLock) {
		                    state=KaraokeFK.STARTED;
	                        stateLock.notifyAll();
	                    }
	                }
                }
            });
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
    /**
     * From STOPPED, starts every thread and the player, but leaves state at STOPPED until the
     * listener reports STARTED. From PAUSED, resumes the player, adds the paused span to pausedFor
     * and sets STARTED; paused at 10000 and resumed at 13000 adds 3000.
     */
    public boolean start()
    {
    	synchronized(stateLock) {
    		if (state == STOPPED) {
    			try {
	    			for(int i=0; i<trackPlayers.size(); i++)
	    				((Thread)trackPlayers.elementAt(i)).start();
                	player.start();
    			} catch(Exception e) {
    				e.printStackTrace();
    			}

    		} else if(state == PAUSED) {
    			try {
                	player.start();
    			} catch(Exception me) {
    			    me.printStackTrace();
    			}
    			pausedFor+=System.currentTimeMillis()-pausedAt;
    			state=STARTED;
    		} 
    	}
       return false;
    }

    /**
     * Only acts from STARTED; pausedAt freezes clock() until start() resumes.
     */
    public boolean pause()
    {
    	synchronized(stateLock) {
    		if(state == STARTED) {
    			try {
                	player.stop();
    			} catch(MediaException me) {
    			    me.printStackTrace();
    			}
    			state=PAUSED;
    			pausedAt=System.currentTimeMillis();
    		}
    	}
    	return false;
    }
    
    /**
     * Flags every track thread and wakes all waits, so each thread sees the flag or STOPPED and
     * ends.
     */
    public boolean stop()
    {
    	synchronized(stateLock) {
    		// also before the player has started, so that the waiting track threads end
    		player.close();
    		state=STOPPED;

    		for(int i=0; i<trackPlayers.size(); i++)
    			((KarPlayerThread)trackPlayers.elementAt(i)).myInterrupt();
    		stateLock.notifyAll();
    	}
    	return false;
    }
    
    /**
     * Plays one track's events on time; myInterrupt() sets a volatile flag that every loop checks,
     * instead of using Thread.interrupt().
     */
    private static class KarPlayerThread extends Thread {
        
    	private volatile boolean myInterrupted;
        private MidiTrack track=null;
        private final KaraokeFK fk;
        
        public KarPlayerThread(KaraokeFK fk, int id, MidiTrack track) {
            super();
            this.fk = fk;
            this.myInterrupted = false;
            this.track=track;
        }
        
        public void myInterrupt() {
        	myInterrupted = true;
        }

        public void run() {
            long last=System.currentTimeMillis();
            long diff=0;
            int firstSkip=100;
            int j;
            Vector events=track.getEvents();
            // Polls each second until playback starts or the thread is flagged; if stop() came
            // first, it returns without playing.
            synchronized(fk.stateLock) {
                try {
					while(fk.state != STARTED && !myInterrupted)
	                    fk.stateLock.wait(1000);
				} catch (InterruptedException e) {
					System.out.println("interrupted");
				}
				if(fk.state == STOPPED)
					return;
                // last is taken in song time, so paused spans are not counted as lateness.
                last=fk.clock();
            	fk.stateLock.notifyAll();
            }
            int number=events.size();
            System.out.println(events.size());
            for(j=0;j<number && !myInterrupted;j++) {
            	System.out.println("hi");
                int sleep=0;
                MidiEvent event=(MidiEvent)events.elementAt(j);
                // An event's beginning is delta ticks since the previous kept event, converted
                // with the current tempo: tempo 500, division 480 and 240 ticks give 250 ms.
                if(event.getBeginning()>0) {
                    sleep=(fk.tempo*event.getBeginning())/fk.division; 
                }
                // diff is how late the thread already is. It is taken off this wait and any excess
                // carries on: sleep 250 with diff 300 gives sleep 0 and diff 50.
                sleep-=diff;
                if(sleep<0) {
                    diff=-sleep;
                    sleep=0;
                } else
                    diff=0;
                // Takes 100 ms in total off the first waits, spread over events until used up: a
                // first sleep of 40 becomes 0, leaving 60, and a next sleep of 250 becomes 190.
                if(firstSkip>0)
                {
                    sleep-=firstSkip;
                    if(sleep<0)
                    {
                        firstSkip=-sleep;
                        sleep=0;
                    }
                    else
                        firstSkip=0;
                }
                try {
                    if (fk.siemens)
                    {
                    	sleep-=10;
                    	if(sleep<0) sleep=0;
                    }
                    // waits out the sleep in song time, which stands still while paused
                    long due=fk.clock()+sleep;
                    // left is recomputed from due after each wake-up, so a notifyAll from other
                    // calls does not cut the wait short. While paused, clock() stands still, so
                    // the loop polls each second.
                    for(long left=sleep; left>0 && !myInterrupted; left=due-fk.clock())
                        synchronized(fk.stateLock) {
                            fk.stateLock.wait(fk.state == PAUSED ? 1000 : left);
                        }
                    if(event instanceof TempoEvent) {
                        TempoEvent te=(TempoEvent)event;
                        fk.tempo=te.getTempo();
                    }
                    else if(event instanceof KaraokeEvent) {
                        KaraokeEvent ke=(KaraokeEvent)event;
                        // Empty texts, the markers MidiTrack adds for a leading \ or /, are not
                        // shown.
                        if(ke.getText().length()>0)
                        {
                            fk.display.setActual(ke);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // diff grows by the overshoot, elapsed song time minus the intended sleep: a 250
                // ms wait that took 262 ms adds 12.
                long now=fk.clock();
                diff+=now-last-sleep;
                last=now;
            }
        }
        
    }

    /** Milliseconds of song time: the wall clock less the time spent paused. */
    private long clock() {
        // With pausedFor 3000 and the wall clock at 20000, playing gives 17000; while paused, the
        // value stays at pausedAt minus pausedFor.
        synchronized(stateLock) {
            return (state == PAUSED ? pausedAt : System.currentTimeMillis())-pausedFor;
        }
    }

	public InputStream getInputStreamFile(String filepath) {
		InputStream fis = null;		
		try
        { 
        	FileConnection fc = (FileConnection) Connector.open("file://localhost/"+filepath); 
        	if (!fc.exists()) 
        		throw new IOException("File does not exists"); 
        	fis = fc.openInputStream(); 
        	fc.close();
        } 
        catch (Exception e) 
        {      
        	e.printStackTrace(); 
        }
		return fis;	
	}
}
