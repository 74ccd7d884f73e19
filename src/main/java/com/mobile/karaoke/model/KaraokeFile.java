/*
 * Reads a standard MIDI file header and rejects short input, format 2, non-metrical timing and a
 * zero division. It then splits the rest into track chunks that MidiTrack parses, keeping only the
 * tracks that yield events.
 */
package com.mobile.karaoke.model;

import java.util.Vector;

/**
 * Provides access to a karaoke file.
 */
public class KaraokeFile {
    
    private MidiTrack tracks[];
    private int division;
    
    public KaraokeFile(byte[] binfile) {
        super();
        if(binfile==null || binfile.length<14)
            throw new IllegalStateException("file too short");
        // Only the low byte of the two-byte format field is checked.
        int format=byteToInt(binfile[9]);
        if(format==2)
            throw new IllegalStateException("format 2");
        int numberOfTracks=((byteToInt(binfile[10]))<<8)+byteToInt(binfile[11]);
        // A set top bit in the division marks SMPTE timing, which is rejected.
        boolean metrical=byteToInt(binfile[12])>>7 == 0; 
        if(!metrical)
            throw new IllegalStateException("time is not metrical");
        this.division=((byteToInt(binfile[12]))<<8)+byteToInt(binfile[13]);
        if(this.division==0)
            throw new IllegalStateException("division is zero");
        this.tracks=extractKaraokeTracks(numberOfTracks,binfile);
    }
    
    private static MidiTrack[] extractKaraokeTracks(int noTracks,byte[] binfile) {
        MidiTrack[] tracks=null;
        Vector tracksFound=new Vector();
        // Offset 18 skips the 14-byte header and the first chunk's 4-byte id, landing on its
        // length; each step then skips the length, the data and the next id.
        int offset=18;
        int length=1;
        int i=0,trackNo=0;
        while(offset+3<binfile.length)
        {
            length=(byteToInt(binfile[offset])<<24)+(byteToInt(binfile[offset+1])<<16)+(byteToInt(binfile[offset+2])<<8)+byteToInt(binfile[offset+3]);
            // Data starts four bytes after offset, so a length reaching exactly the end would copy
            // past it; it is shortened by 4 to fit.
            if(length+offset==binfile.length)
                length-=4;
            if(length<=binfile.length-offset-4 && length >= 0)
            {
                byte[] trackContent=new byte[length];
                System.arraycopy(binfile,offset+4,trackContent,0,trackContent.length);
                MidiTrack mt=new MidiTrack(trackContent);
                trackNo++;
                // Tracks without events are dropped, so array indexes need not match chunk
                // numbers.
                if(mt.getEvents().size()!=0)
                    tracksFound.addElement(mt);
                offset+=4+length+4;
            }
            else
            {
                // The header's track count is only used to report a mismatch when parsing stops.
                if(trackNo != noTracks)
                    System.out.println("error in file");
                break;
            }
        }
        tracks=new MidiTrack[tracksFound.size()];
        for(i=0;i<tracks.length;i++)
        {
            tracks[i]=(MidiTrack)tracksFound.elementAt(i);
        }
        return tracks;
    }

    /**
     * Transforms byte to int.
     * @param b
     * @return byte as int
     */
    protected static int byteToInt(byte b) {
        if(b>=0)
            return b;
        else
            return 256+b;
    }
    
    /**
     * @return Returns the tracks.
     */
    public MidiTrack[] getTracks() {
        return tracks;
    }
    
    /**
     * @return Returns the division.
     */
    public int getDivision() {
        return division;
    }
}
