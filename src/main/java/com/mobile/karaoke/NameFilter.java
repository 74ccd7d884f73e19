/*
 * Accepts only records whose leading readUTF string exactly equals the name given at construction;
 * the match is case-sensitive, through compareTo returning 0. A record that cannot be read is
 * reported and rejected.
 */
package com.mobile.karaoke;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

/**
 * The filter used to match only those records whose
 * name equals the specified name.
 **/

class NameFilter implements RecordFilter {
	
	String name;
	
	public NameFilter(String filterOnThisName) {
		this.name = filterOnThisName;
	}
	
	public boolean matches(byte[] candidateRecord) {
		try{
			ByteArrayInputStream bais = new ByteArrayInputStream(candidateRecord);
			DataInputStream dis =  new DataInputStream(bais);
			String nameFromRec = dis.readUTF();
			dis.close();
			bais.close();
			
			if(name.compareTo(nameFromRec)==0)
				return true;
			else
				return false;
		}
		catch ( Exception e){
			System.out.print("Error in NameFilter.matches -> ");
			System.out.println("Exception : "+e.getMessage());
		}
		return false;
	}
}
