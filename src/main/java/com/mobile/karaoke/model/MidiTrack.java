/*
 * Parses one track chunk into a Vector that holds only lyric texts as KaraokeEvent and tempo
 * changes as TempoEvent, each stamped with the delta ticks since the previous kept event. Text
 * events tagged @K, @V, @I, @L or @T fill metadata strings and set info, other texts set karaoke,
 * and tempo changes set tempo. Channel messages, system exclusive data and other meta events are
 * skipped, but their delta times still add up.
 */
package com.mobile.karaoke.model;

import java.util.Vector;

public class MidiTrack {
    private String fileType = null;
    private String version = null;
    private String information = null;
    private String language = null;
    private String title = null;
    
    private boolean info=false;
    private boolean karaoke=false;
    private boolean tempo=false;
    
    private Vector events;

    public MidiTrack(byte[] content) {
        events=extractMidiEvents(content);
    }
    
    private Vector extractMidiEvents(byte[] content) {
        Vector result=new Vector();
        int number=0;
        int i=0,j;
        int beginning=0;
        int beginSum=0;
        int sub=0;
        // Status byte of the previous event, inherited by running-status data bytes.
        int last=-1;
        Vector words=new Vector();
        while(i+1 < content.length && i>=0)
        {
            beginning=0;
            byte single=content[i];
            // Reads the delta time as a variable-length number, consuming bytes while the top bit
            // is set: 0x81 0x00 gives 128. A number still unfinished at the end prints a warning.
            for(j=i+1;j<i+3 && j<content.length && single<0;j++)
            {
                beginning<<=7;
                beginning+= (KaraokeFile.byteToInt(single)-128)<<7;
                single=content[j];
                i++;
            }
            i++;
            beginning+=KaraokeFile.byteToInt(single);
            if(single<0)
                System.out.println("variable length <----------------");
            // beginSum adds up the deltas of skipped events and is reset after each kept one, so a
            // note at delta 100 followed by a lyric at delta 20 gives the lyric 120.
            beginSum+=beginning;
            sub=0;
            // Input that ends after a delta time, with no status byte, ends parsing.
            if(i>=content.length)
                break;
            number=KaraokeFile.byteToInt(content[i]);
            switch(number) {
                // then meta events
                case 0xFF:
                {
                    // A meta event needs a type byte and a length byte; a truncated meta event
                    // ends parsing by moving i to the end.
                    if(i+2>=content.length) {
                        i=content.length;
                        break;
                    }
                    // the length is a variable-length number; p ends on the first data byte
                    int p=i+2, le=0;
                    // Each continuation byte adds its low seven bits before shifting: 0x81 0x05
                    // gives (1<<7)+5 = 133.
                    while(content[p]<0 && p+1<content.length)
                        le=(le+KaraokeFile.byteToInt(content[p++])-128)<<7;
                    le+=KaraokeFile.byteToInt(content[p++]);
                    if(p+le>content.length) {
                        i=content.length;
                        break;
                    }
                    // Type 0x01 is a text event and 0x05 a lyric; the bytes become a String in the
                    // platform default encoding.
                    if(content[i+1] == 0x01 || content[i+1] == 0x05) {
                        byte[] infoText=new byte[le];
                        System.arraycopy(content,p,infoText,0,infoText.length);
                        String text=new String(infoText);
                        // Repeated tags are joined with the line separator, so two @T texts give a
                        // two-line title.
                        if(text.startsWith("@K"))
                        {
                            info=true;
                            text=text.substring(2);
                            if(fileType==null)
                                fileType=text;
                            else
                                fileType+=System.getProperty("line.separator")+text;
                        }
                        else if(text.startsWith("@V"))
                        {
                            info=true;
                            text=text.substring(2);
                            if(version==null)
                                version=text;
                            else
                                version+=System.getProperty("line.separator")+text;
                        }
                        else if(text.startsWith("@I"))
                        {
                            info=true;
                            text=text.substring(2);
                            if(information==null)
                                information=text;
                            else
                                information+=System.getProperty("line.separator")+text;
                        }
                        else if(text.startsWith("@L"))
                        {
                            info=true;
                            text=text.substring(2);
                            if(language==null)
                                language=text;
                            else
                                language+=System.getProperty("line.separator")+text;
                        }
                        else if(text.startsWith("@T"))
                        {
                            info=true;
                            text=text.substring(2);
                            if(title==null)
                                title=text;
                            else
                                title+=System.getProperty("line.separator")+text;
                        }
                        else
                        {
                            // Any untagged text marks a lyric track. A leading backslash or slash
                            // is dropped, and an empty event at beginning 0 is added first. That
                            // event does not reset beginSum, so the delay goes to the following
                            // text event, and a text left empty keeps its delay for the next one.
                            karaoke=true;
                            if(text.startsWith("\\") || text.startsWith("/"))
                            {
                                text=text.substring(1);
                                result.addElement(new KaraokeEvent(0,""));
                            }
                            if(text.length()>0)
                            {
                                result.addElement(new KaraokeEvent(beginSum,text));
                                beginSum=0;
                            }
                        }
                    } else if(content[i+1] == 0x51 && le>=3) {
                        tempo=true;
                        int temp=(KaraokeFile.byteToInt(content[p])<<16)+(KaraokeFile.byteToInt(content[p+1])<<8)+KaraokeFile.byteToInt(content[p+2]); 
                        result.addElement(new TempoEvent(beginSum,temp/1000));
                            beginSum=0;
                    }
                    // Jumps past the meta data; meta types other than text, lyric and tempo are
                    // skipped this way.
                    i=p+le;
                    break;
                }
                // For system exclusive events, the length after the status byte is a
                // variable-length number read like the delta time, and then that many data bytes
                // are skipped.
                case 0xF7:
                case 0xF0:
                {
                    i++;
                    if(i>=content.length) {
                        i=content.length;
                        break;
                    }
                    single=content[i];
                    i++;
                    for(j=i;j<i+4 && j<content.length && single<0;j++)
                    {
                        sub<<=7;
                        sub+=(KaraokeFile.byteToInt(single)-128)<<7;
                        single=content[j];
                        i++;
                    }
                    if(single<0)
                        System.out.println("variable length2 <----------------");
                    sub+=KaraokeFile.byteToInt(single);
                    i+=sub;
                    break;
                }
                default: {
                    // running status: data byte without a new command byte
                    if(number<128 || number>=240)
                    {
                        // For a running note-on with data 0x3C 0x40, i steps back one, so the
                        // 3-byte skip counted from the status lands after 0x40.
                        if(number<128 && last>=0x80 && last<0xF0)
                            i--; // the status byte is left out
                        number=last;
                    }
                    // Channel messages carry no events of interest, so i just moves past them: 3
                    // bytes, or 2 for statuses 0xC0 to 0xDF.
                    if(number>=0x80 && number< 0x90) {
                        i+=3;
                    } // Note off
                    else if(number>=0x90 && number<0xA0) {
                        i+=3;
                    } // Note on
                    else if(number>=0xA0 && number<0xB0) {
                        i+=3;
                    } // poly pressure
                    else if(number>=0xB0 && number<0xC0) {
                        i+=3;
                    } // control change
                    else if(number>=0xC0 && number<0xD0) {
                        i+=2;
                    } // Program change
                    else if(number>=0xD0 && number<0xE0) {
                        i+=2;
                    } // channel change
                    else if(number>=0xE0 && number<0xF0) {
                        i+=3;
                    } // Pitch bend
                    break;
                }
            }
            // After running status, number holds the inherited status, so it passes on to the next
            // event.
            last=number;
        }
        return result;
    }
    
    /**
     * @return Returns the events.
     */
    public Vector getEvents() {
        return events;
    }
    /**
     * @return Returns the fileType.
     */
    public String getFileType() {
        return fileType;
    }
    /**
     * @return Returns the info.
     */
    public boolean isInfo() {
        return info;
    }
    /**
     * @return Returns the information.
     */
    public String getInformation() {
        return information;
    }
    /**
     * @return Returns the karaoke.
     */
    public boolean isKaraoke() {
        return karaoke;
    }
    /**
     * @return Returns the language.
     */
    public String getLanguage() {
        return language;
    }
    /**
     * @return Returns the tempo.
     */
    public boolean isTempo() {
        return tempo;
    }
    /**
     * @return Returns the title.
     */
    public String getTitle() {
        return title;
    }
    /**
     * @return Returns the version.
     */
    public String getVersion() {
        return version;
    }
}
