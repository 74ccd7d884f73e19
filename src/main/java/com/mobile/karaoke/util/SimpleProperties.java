package com.mobile.karaoke.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class simplifies reading key/value pairs from a simple properties file
 * (text) and provides convenient access methods for common data types. The
 * separator between key and value can be chosen.
 */
public class SimpleProperties {

	/** Default separator char. */
	protected static final String DEFAULT_SEPARATOR = "=";

	/** The separator for this properties file. */
	protected final String separator;

	/** The vector of keys. */
	protected final Vector keys = new Vector();

	/** The vector of values. */
	protected final Vector values = new Vector();

	/**
	 * Create a properties reader.
	 */
	public SimpleProperties() {
		// Keys and values are stored in two parallel vectors; every change must update both at the
		// same index to keep them aligned.
		this.separator = DEFAULT_SEPARATOR;
	}

	/**
	 * Create a properties reader with a custom separator.
	 * 
	 * @param aSeparator the separator for this reader
	 */
	public SimpleProperties(final String aSeparator) {
		this.separator = aSeparator;
	}

	/**
	 * Set a property.
	 * 
	 * @param aKey the key of the property
	 * @param aValue the value of the property
	 */
	public void setProperty(final String aKey, final String aValue) {
		// Keys stay unique: setting an existing key replaces its value in place and keeps its
		// original position.
		final int index = keys.indexOf(aKey);
		if (index < 0) {
			keys.addElement(aKey);
			values.addElement(aValue);
		} else {
			values.setElementAt(aValue, index);
		}
	}

	/**
	 * Return a properties value.
	 * 
	 * @param aKey the key of the property to return
	 * @return property with given key or null if key not found.
     * @see containsProperty 
	 */
	public String getProperty(final String aKey) {
		final int index = keys.indexOf(aKey);
		// Calling toString() on the stored value means a null value stored through setProperty
		// throws NullPointerException here.
		return (index < 0) ? null : values.elementAt(index).toString();
	}


    /**
     * Returns boolean indicating whether key is contained in the properties.
     * @param key - key to look for
     * @return boolean indicating whether key is contained in the properties.
     */
    public boolean containsProperty(final String key)
    {
        return keys.contains(key);
    }

	/**
	 * Set an int property.
	 * 
	 * @param aKey the key of the property
	 * @param aValue the value of the property
	 */
	public void setIntProperty(final String aKey, final int aValue) {
		setProperty(aKey, String.valueOf(aValue));
	}

	/**
	 * Return an integer value.
	 * 
	 * @param aKey the key of the property to return as an integer
	 */
	public int getIntProperty(final String aKey) {
		final String value = getProperty(aKey);
		int result = 0;
		try {
			// A missing or non-numeric value returns 0, so 0 cannot be told apart from an absent
			// key.
			result = (null == value ? 0 : Integer.parseInt(value));
		} catch (final NumberFormatException e) {
			result = 0;
		}
		return result;
	}

	/**
	 * Set an boolean property.
	 * 
	 * @param aKey the key of the property
	 * @param aValue the value of the property
	 */
	public void setBoolProperty(final String aKey, final boolean aValue) {
		setProperty(aKey, String.valueOf(aValue));
	}

	/**
	 * Return an boolean value.
	 * 
	 * @param aKey the key of the property to return as a boolean
	 */
	public boolean getBoolProperty(final String aKey) {
		final String value = getProperty(aKey);
		// Only the exact lowercase text "true" counts as true; "TRUE" or "yes" return false.
		return null == value ? false : value.equals("true");
	}
    
    
    /**
     * Get copy of Vector with all keys in properties.
     * @return Vector with all keys in properties.
     */
    public Vector getPropertyKeys() {
        // Changing the returned copy leaves this object's keys unchanged.
        Vector keyCopy=new Vector();
        for(Enumeration i=keys.elements(); i.hasMoreElements();) {
            keyCopy.addElement(i.nextElement());
        }
        return keyCopy;
    }


	/**
	 * Removes the property for this key.
	 * 
	 * @param aKey the key of the property to remove
	 */
	public void removeProperty(final String aKey) {
		final int index = keys.indexOf(aKey);
		if (index >= 0) {
			keys.removeElementAt(index);
			values.removeElementAt(index);
		}
	}

	/**
	 * Removes all of the properties.
	 */
	public void removeAllProperties() {
		keys.removeAllElements();
		values.removeAllElements();
	}

	/**
	 * Loads properties from a UTF-8 resource of the jar.
	 * 
	 * @param filename the resource name of the properties file
	 * @return true if loaded successfully, false otherwise
	 */
	public boolean readUnicodeFile(final String filename)
	{

		boolean success = true;
		
		StringBuffer buffer = null;
		InputStream is = null;
		InputStreamReader isr = null;
		
		try 
		{
			final Class  c  = getClass();
			
			System.out.println(filename);
			is = c.getResourceAsStream(filename);
			
			
			if (is == null)
	            throw new Exception("File Does Not Exist");

	        // The resource is read as UTF-8, unlike load(), which uses the platform default
	        // encoding.
	        isr = new InputStreamReader(is, "UTF8");
	        
	        int ch;
	        buffer = new StringBuffer();
	        while ((ch = isr.read()) > -1) {
	            buffer.append((char) ch);
	            
	        }
	        
	        // The reader is closed only on the success path; if a read throws, the stream stays
	        // open.
	        if (isr != null) 
	        	isr.close();
	 
	        final String contents = buffer.toString();
	        
	        
			// load contents into the properties
			int index = 0;
			String line;
			do {
			    // loop a line at a time.
			    final int oldIndex = index;
			    index = contents.indexOf('\n', oldIndex);
			    if (index < 0) {
			        line = contents.substring(oldIndex);
			    } else {
			        line = contents.substring(oldIndex, index);
			        index++;
			    }
			    
			    if (!isCommentLine(line)) {
			        final int assignmentIndex = line.indexOf(separator);
			        // The separator must come after at least one char, so lines that start with it
			        // or lack it are skipped; only the first separator splits, so values may
			        // contain it.
			        if (assignmentIndex > 0) {
			            final String key = line.substring(0,assignmentIndex).trim();
			            final String value = line.substring(assignmentIndex + separator.length()).trim();
			            setProperty(key, value);
			        }
			    }
			} while (index >= 0 && index < contents.length());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			System.out.println(ex);
			success = false;
		}
	
		
		return success;
	}
	
	  /**
         * Loads properties from the stream. Any keys that already exist are
         * overwritten.
         * 
         * @param aStream
         *                Stream to load properties from
         * @return true if loaded successfully, false otherwise
         */
        public boolean load(final InputStream aStream) throws Exception {
            if (aStream != null) {
                boolean result = true;
                
                // read contents into a string
                InputStreamReader reader = new InputStreamReader(aStream);
                
                int len = 1024;
                int readLen;
                StringBuffer sb = new StringBuffer();
                char[] buf = new char[len];
                
                do 
                {
                    try
                    {
                            readLen = reader.read(buf);
                            if (readLen > 0)
                                    sb.append(buf, 0, readLen);
                    }
                    catch (IOException e)
                    {
                            readLen = -1;
                            result = false;
                    }
                }
                while (readLen >= 0);
                
                
                
                
                final String contents = sb.toString();
                // load contents into the properties
            	int index = 0;
				String line;
				do {
				    // loop a line at a time.
				    final int oldIndex = index;
				    index = contents.indexOf('\n', oldIndex);
				    if (index < 0) {
				        line = contents.substring(oldIndex);
				    } else {
				        line = contents.substring(oldIndex, index);
				        index++;
				    }
				    
				    if (!isCommentLine(line)) {
				        final int assignmentIndex = line.indexOf(separator);
				        if (assignmentIndex > 0) {
				            final String key = line.substring(0,assignmentIndex).trim();
				            final String value = line.substring(assignmentIndex + 1).trim();
				            setProperty(key, value);
				        }
				    }
				} while (index >= 0 && index < contents.length());
                
                return result;
            }
            else
            	return false;
        }

	/**
	 * Saves properties to the stream.
	 * 
	 * @param aStream Stream to save properties to
	 */
	public boolean save(final OutputStream aStream, final String aComment) {
		final PrintStream pStream = new PrintStream(aStream);
		if (null != aComment) {
			if (isCommentLine(aComment)) {
				pStream.println(aComment);
			} else {
				pStream.println("# " + aComment);
			}
		}
		// Enumerating both vectors together depends on them being the same length.
		for (Enumeration k = keys.elements(), v = values.elements(); k
				.hasMoreElements();) {
			pStream.print(k.nextElement());
			pStream.print(separator);
			pStream.println(v.nextElement());
		}
		pStream.flush();
		// Closing the PrintStream also closes the caller's stream, and this method always returns
		// true, even when a write fails.
		pStream.close();
		return true;
	}

	/**
	 * Check whether a string is a comment line (i.e. begins with the standard
	 * "#" character.
	 * 
	 * @param aStr the string to check
	 * @return true if the string is a comment line, false otherwise
	 */
	protected boolean isCommentLine(final String aStr) {
		// Leading whitespace before '#' still marks a comment.
		return null == aStr ? false : aStr.trim().startsWith("#");
	}

	/**
	 * Lists all key/value pairs, one per line.
	 */
	public String toDebugString() {
		final StringBuffer buf = new StringBuffer();
		for (int i = 0; i < keys.size(); i++) {
			buf.append(keys.elementAt(i));
			buf.append(" | ");
			buf.append(values.elementAt(i));
			buf.append("\n");
		}
		return buf.toString();
	}
	
}
