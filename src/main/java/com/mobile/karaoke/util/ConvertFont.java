package com.mobile.karaoke.util;

public class ConvertFont {
	
	private static char[] convertTable;

    private static String decodeUTF8(byte[] bytearr) {

        // One char per encoded sequence is never more than the byte count, so this array is large
        // enough and j marks the used length.
        char[] carr = new char[bytearr.length];
        int i = 0, j = 0;
        while (i < bytearr.length) {
            int utf = bytearr[i++] & 0x00FF;

            //classify based on the high order 3 bits
            switch (utf >>> 5) {
                case 6:
                    {
                        //two byte encoding
                        //110xxxxx   10xxxxxx
                        //use low order 6 bits
                    	
                        int y = utf & 0x1F;

                        //use low order 6 bits of the next byte
                        //It should have high order bits 10, which we don't check.
                        int x = bytearr[i++] & 0x3F;

                        // A two byte sequence ending at the array's end makes bytearr[i++] throw
                        // ArrayIndexOutOfBoundsException.
                        carr[j++] = (char) ((y << 6) | x);
                    }
                    break;
                case 7:
                    {

                        //test for fourth bit.
                        if ((utf & 0x10) != 0) {
                            // Four byte lead bytes produce no char, and their continuation bytes
                            // are then decoded as separate one byte characters.
                            System.out.print("UTF8Decoder does not handle 32-bit characters");
                        } else {
                            //three byte encoding
                            //1110xxxx	10xxxxxx	10xxxxxx
                            int z = utf & 0x0F;

                            //use low order 6 bits
                            int y = bytearr[i++] & 0x3F;

                            //use low order 6 bits
                            int x = bytearr[i++] & 0x3F;

                            int asint = (z << 12) | (y << 6) | x;
                            carr[j++] = (char) asint;
                        }
                    }
                    break;
                default:
                    //one byte encoding
                    //0xxxxxxx
                    //use just low order 7 bits
                    carr[j++] = (char) (utf & 0x7F);
                    // Lead bytes from 0x80 to 0xBF also land here and lose their top bit, so a
                    // stray continuation byte becomes an ASCII char.
                    break;
            }
        }
        return new String(carr, 0, j);
    }
	
	public static String UTF8Decode(byte[] in, int offset, int length) { 
        // decodes the UTF-8 bytes in the given range, one char per sequence (two for four bytes)
        StringBuffer buff = new StringBuffer();
        
        // The caller must keep offset + length within in; multibyte sequences can step i past max
        // and past the array.
        int max = offset + length;
        
        for (int i=offset; i<max; ++i) {
            char c = 0;
            if ((in[i] & 0x80) == 0)
                c = (char)in[i];
            else if ((in[i] & 0xe0) == 0xc0) {
                c |= ((in[i] & 0x1F) << 6);
                ++i;
                c |= ((in[i] & 0x3F) << 0);
            } else if ((in[i] & 0xf0) == 0xe0) {
                c |= ((in[i] & 0x0F) << 12);
                ++i;
                c |= ((in[i] & 0x3F) << 6);
                ++i;
                c |= ((in[i] & 0x3F) << 0);
            } else if ((in[i] & 0xf8) == 0xf0) {
                int cp = ((in[i] & 0x07) << 18);
                ++i;
                cp |= ((in[i] & 0x3F) << 12);
                ++i;
                cp |= ((in[i] & 0x3F) << 6);
                ++i;
                cp |= ((in[i] & 0x3F) << 0);
                // A code point above 0xFFFF takes a surrogate pair.
                buff.append((char) (0xD800 + ((cp - 0x10000) >> 10)));
                c = (char) (0xDC00 + (cp & 0x3FF));
            }
            else
                c = (char)in[i];
            
            buff.append(c);
            
        }

        return buff.toString();
    }

	public String UTFtoUnicode(String string) {


	try {
			
			// getBytes() uses the platform default encoding, so this only re-decodes as UTF-8 when
			// that default keeps the bytes unchanged; on any exception the input string is
			// returned as it was.
			string = decodeUTF8(string.getBytes());
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		


		return string;

		}

	
	
	

	/**
	 * The table is rebuilt on each conversion call and maps every char below 256 to itself, so
	 * both TCVN3 methods return a copy of their input.
	 */
	static void Converter()

	{

		// identity mapping for the first 256 characters
		convertTable = new char[256];
		
		for(int i = 0; i < 256; i++) {

			convertTable[i] = (char)i;

		}
	}

	public static String TCVN3ToUnicode1(String value)
	{
		char[] chars = value.toCharArray();
		
		Converter();

		for(int i = 0; i < chars.length; i++)
		{

			// Chars at 256 or above stay unchanged because the table covers only 0 to 255.
			if (chars[i] < 0x100)

			{

				chars[i] = convertTable[chars[i]];

			}

		}

		return new String(chars);
		
	}

	public static String TCVN3ToUnicode(String value)

	{

		char[] chars = value.toCharArray();

		Converter();

		for (int i = 0; i < chars.length; i++)

		{

			if (chars[i] < 0x100)

			{

				chars[i] = convertTable[chars[i]];

			}

		}

		return new String(chars);

	}
}
