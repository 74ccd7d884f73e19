/*
 * Orders record store records by the string at the start of each record, read with
 * DataInputStream.readUTF. The strings are compared with String.compareTo, so the order follows
 * UTF-16 char values, not a locale. A record that cannot be read is reported and treated as
 * equivalent.
 */
package com.mobile.karaoke;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

/**
 * The comparator used to sort the records in increasing
 * alphabetical order.
 **/

class NameComparator implements RecordComparator {

	public int compare(byte[] rec1, byte[] rec2) {
		try{
			ByteArrayInputStream bais1 = new ByteArrayInputStream(rec1);
			DataInputStream dis1 =  new DataInputStream(bais1);
			String name1 = dis1.readUTF();
			dis1.close();
			bais1.close();
			
			ByteArrayInputStream bais2 = new ByteArrayInputStream(rec2);
			DataInputStream dis2 =  new DataInputStream(bais2);
			String name2 = dis2.readUTF();
			dis2.close();
			bais2.close();
			
			if ( name1.compareTo(name2) < 0 )
				return RecordComparator.PRECEDES;
			else if ( name1.compareTo(name2) > 0 )
				return RecordComparator.FOLLOWS;
			else
				return RecordComparator.EQUIVALENT;
		}
		catch ( Exception e){
			System.out.print("Error in NameComparator.compare -> ");
			System.out.println("Exception : "+e.getMessage());
		}
		return RecordComparator.EQUIVALENT;
	}
}
