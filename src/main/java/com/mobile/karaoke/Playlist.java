/*
 * Wraps one MIDP record store at a time in the shared field rs. A caller opens either the song
 * store or the update-time store, calls the matching add, read, update or delete methods, then
 * closes it. Song records hold two UTF strings, name then file path: addSong and updateSong write
 * them, and searchAndDisplaySongs, getIDSong and getSongPathFile read them back. Update-time
 * records hold a single UTF string. A name derived from the configured built-in song property is
 * answered from the properties rather than from the store, and every method catches and prints its
 * own exceptions instead of throwing.
 */
package com.mobile.karaoke;

import com.mobile.karaoke.util.SimpleProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Playlist
{
	public static final String RSNAME = "PlaylistDB";
	public static final String UPDATERSNAME = "updatetime";
	
	public static final String RADIOSETTINGS = "volumn";
	
    /**
     * Shared by every method, so whichever open method ran last decides which store later reads
     * and writes touch; closing does not reset it to null.
     */
    public RecordStore rs = null;
    /**
     * Supplies the built-in song path under the key read in getSongPathFile and getIDSong.
     */
    SimpleProperties properties = null;
    
    public Playlist(SimpleProperties prop)
    {
   properties = prop;
	
    }
    /**
     * RMS refuses to delete a store that is still open, so close it first; any failure is only
     * printed.
     */
    public void deletePlayListDB(String recordStoreName) {
        
        try {  
       		RecordStore.deleteRecordStore(recordStoreName);
        }
        catch(Exception ex) {
                ex.printStackTrace();
                  
        }
        

}
    /**
     * The second argument creates the store if it does not exist; on failure rs keeps whatever
     * store it held before.
     */
    public  void openPlaylistDB(String recordStoreName)
    {        
        try
        {
            // Open up a record store
            rs = RecordStore.openRecordStore(recordStoreName, true);
        }
        catch (Exception e)
        {
            System.out.println ("Exception : " + e.getMessage());
           
        }
    }
    /**
     * Behaves exactly like openPlaylistDB; only the store name the caller passes differs.
     */
    public  void openUpdatetimeDB(String recordStoreName)
    {        
        try
        {
            // Open up a record store
            rs = RecordStore.openRecordStore(recordStoreName, true);
        }
        catch (Exception e)
        {
            System.out.println ("Exception : " + e.getMessage());
           
        }
    }   
    
    public  void closePlaylistDB()
    {
        if (rs != null)
        {
            try 
            {
                rs.closeRecordStore();
            }
            catch (Exception e)
            {
                System.out.print ("Error in PlaylistDB.closePlaylistDB -> ");
                System.out.println ("Exception : " + e.getMessage());
            }
        }
    } 
    public  void closeUpdatetimeDB()
    {
        if (rs != null)
        {
            try 
            {
                rs.closeRecordStore();
            }
            catch (Exception e)
            {
                System.out.print ("Error in PlaylistDB.closef -> ");
                System.out.println ("Exception : " + e.getMessage());
            }
        }
    } 
    /**
     * Maps each record's name to its path. With duplicate names, the record enumerated later wins,
     * and a record that fails to parse ends the scan with whatever was read so far.
     */
    public Hashtable searchAndDisplaySongs()
    {
   Hashtable retVal=new Hashtable();
  
        try
        {
            // A null filter and comparator yield all records in implementation-defined order, and
            // keepUpdated true tracks changes made during the scan.
            RecordEnumeration rEnum = rs.enumerateRecords(null, null, true);
            while (rEnum.hasNextElement())
            {
            	
                byte[] bRec = rEnum.nextRecord();
                ByteArrayInputStream bais = new ByteArrayInputStream(bRec);
                DataInputStream dis = new DataInputStream(bais);
               
                String name=dis.readUTF();
                String path=dis.readUTF();
            
                retVal.put(name,path);
                
            }
          
        }
        catch (Exception e)
        {
            System.out.print ("Error in BirthdayDB.searchAndDisplayRecords -> ");
            System.out.println ("Exception : " + e.getMessage());
            
        }
        return  retVal;

    }
    /**
     * Appends a new record, so adding a name that already exists creates a duplicate rather than
     * replacing it; the write order must match the two readUTF calls in the readers.
     */
    public void  addSong (String name,String pathfile)
    {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
           
   // name
     dos.writeUTF(name);
            dos.writeUTF(pathfile);
            byte[] bRec = baos.toByteArray();
           
            rs.addRecord(bRec, 0, bRec.length);


            dos.close();
            baos.close();
        }
        catch (Exception e)
        {
            System.out.print ("Error in BirthdayDB.addBirthdayDB -> ");
            System.out.println ("Exception : " + e.getMessage());
        }

    }
    /**
     * Appends rather than replaces; updateUpdatetime overwrites a known id instead.
     */
    public void  addUpdatetime (String updatetime)
    {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
           
    
            dos.writeUTF(updatetime);
           
            byte[] bRec = baos.toByteArray();
           
            rs.addRecord(bRec, 0, bRec.length);


            dos.close();
            baos.close();
        }
        catch (Exception e)
        {
            System.out.print ("Error in BirthdayDB.addBirthdayDB -> ");
            System.out.println ("Exception : " + e.getMessage());
        }

    }
    /**
     * Returns the string from the last record enumerated, or an empty string when the store is
     * empty or reading fails.
     */
    public String displayUpdatetime() {
    	String retVal="";
        try
        {
            RecordEnumeration rEnum = rs.enumerateRecords(null, null, true);
            while (rEnum.hasNextElement())
            {
                byte[] bRec = rEnum.nextRecord();
                ByteArrayInputStream bais = new ByteArrayInputStream(bRec);
                DataInputStream dis = new DataInputStream(bais);
               
                retVal=dis.readUTF();
            
            }
        }
        catch (Exception e)
        {
            System.out.print ("Error in BirthdayDB.searchAndDisplayRecords -> ");
            System.out.println ("Exception : " + e.getMessage());
            retVal="";
            
            
            
        }
        return retVal;
    }

    
    /**
     * Overwrites the record with the given id in place, keeping its id; a missing id raises an
     * exception that is only printed.
     */
    public void updateUpdatetime (int recordId,String updatetime)
    {
        try
        {
           
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            
            dos.writeUTF(updatetime);
            
     
            
            byte[] bRec = baos.toByteArray();

             rs.setRecord(recordId, bRec, 0, bRec.length);
            
            dos.close();
            baos.close();
        }
        catch (Exception e)
        {
            System.out.print ("Error in BirthdayDB.updateBirthday -> ");
            System.out.println ("Exception : " + e.getMessage());
        }       
    }
    /**
     * RMS never reuses a deleted id, which is why getIDSong skips ids that fail to load.
     */
    public void  deleteSong (int recordId)
    {
        try
        {
            rs.deleteRecord(recordId);
            
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            System.out.print ("Error in BirthdayDB.deleteBirthday -> ");
            System.out.println ("Exception : " + e.getMessage());
        }
    }
    /**
     * Resolves a song name to its file path. The built-in name is the property value minus its
     * first character and last four, e.g. "/demo.mid" gives "demo", and that name returns the
     * property itself. Any other name goes through getIDSong; an unknown name yields id -1,
     * getRecord fails, and the empty string is returned.
     */
    public String getSongPathFile(String nameSong)
    {
   System.out.println("check ten bai hat nao:" +nameSong);
   if(nameSong.compareTo(properties.getProperty("com.mobile.karaoke.midi").substring(1, properties.getProperty("com.mobile.karaoke.midi").length()-4))==0)
    	return properties.getProperty("com.mobile.karaoke.midi");
   else 
  {  String pathfile="";
  try {
    int	 recordID =getIDSong(nameSong);
    
     byte[] getVal = rs.getRecord(recordID);
                ByteArrayInputStream bais = new ByteArrayInputStream(getVal);
                DataInputStream dis = new DataInputStream(bais);
           
                String name = dis.readUTF();
                
// The path is always the second string in a song record.
pathfile=dis.readUTF();
                
              System.out.println("Name: " + name + " PathFile: " + pathfile);
  }
  catch (Exception e){
	  e.printStackTrace();
  }
  return pathfile;
  		}
    }
    /**
     * Scans ids 1 to getNextRecordID()-1 in order and returns the first whose stored name matches
     * exactly, case included, or -1 when none does; deleted or unreadable ids throw and are
     * skipped by the inner catch.
     */
    public int getIDSong(String nameSong)
    {
    int retVal=-1;
    try {
    	
    	// The built-in song's name gives 0 while the store holds any record, so that a start puts
    	// the demo songs only into an empty library.
    		if(nameSong.compareTo(properties.getProperty("com.mobile.karaoke.midi").substring(1, properties.getProperty("com.mobile.karaoke.midi").length()-4))==0 && rs.getNumRecords()>0)
    		return 0;
    		else
    		{int nextID=rs.getNextRecordID();//lấy được ID
    			for (int id=1;id<nextID ;id++)
    				
    		
    			{
    				try {
    					byte[] bRec = rs.getRecord(id);
    					ByteArrayInputStream bais = new ByteArrayInputStream(bRec);
    					DataInputStream dis = new DataInputStream(bais);	
    				
    					String name=dis.readUTF();
    					
    			        // The path is read only to consume the record; the name alone decides the
    			        // match.
    			        dis.readUTF();
    				if (name.compareTo(nameSong)==0)
    				{
    					System.out.println("equals");
    					retVal=id;
    					break;
    				}
    					
    				}
    				catch (Exception ex){
    					continue;
    				}
   		
    			}
    				}
    	
    }
    
    	catch (Exception e)
        {
    		// Failures outside the per-record loop, such as a store that is not open, leave the
    		// result at -1.
    		e.printStackTrace();
           
           
            
            
            
        }
        
    
    return retVal;
    }
    /**
     * Replaces name and path together; a record holding only one string would make every reader's
     * second readUTF fail.
     */
    public void updateSong (int recordId,String newName,String newSongName)
    {
    try
    {
   
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	    DataOutputStream dos = new DataOutputStream(baos);
    	     dos.writeUTF(newName);
    	   
      
    	        dos.writeUTF(newSongName);
           
    	     byte[] bRec = baos.toByteArray();

    	   rs.setRecord(recordId, bRec, 0, bRec.length);
           
          dos.close();
          baos.close();
    }
    catch (Exception e)
    {
        System.out.print ("Error in BirthdayDB.updateBirthday -> ");
        System.out.println ("Exception : " + e.getMessage());
    }     
      }
    
    /**
     * Mirrors the MIDlet life-cycle methods; only destroyApp does anything, closing the current
     * store.
     */
    public void destroyApp(boolean unconditional)
    {
        if (rs != null)
        {
            closePlaylistDB();
        }
    }
    
    public void startApp()
    {
    }

    public void pauseApp()
    {
    }

}
