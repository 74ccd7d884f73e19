package com.mobile.karaoke.util;

/**
 * Simple checksum over a text and a byte array. The checksum is a rather
 * weak form of validation.
 */
public final class Checksum {

	/** The singleton instance. */
	private static final Checksum INSTANCE = new Checksum();

	/**
	 * Step between the sampled bytes of the data, so that large data sets
	 * are summed quickly.
	 */
	private static final int DATA_SUMMATION_INCREMENT = 1234;

	/**
	 * Can't create instances from this class--singleton.
	 */
	private Checksum() { }

	/**
	 * Get the singleton instance.
	 * 
	 * @return the singleton instance
	 */
	public static Checksum getInstance() {
		return INSTANCE;
	}

	/**
	 * Generate the checksum value for the given pair.
	 * 
	 * @param aText the text
	 * @param aData the byte data
	 * @return the checksum value of the given pair as an integer
	 */
	public int generate(final String aText,
		final byte[] aData) {
		// A null text adds 0 and null data adds nothing, so generate(null, null) returns 0.
		int sum = (null == aText ? 0 : aText.hashCode());
		if (null != aData) {
			sum += aData.length;
			// Only every 1234th byte is summed, starting at index 0, so a 3000 byte array adds
			// bytes 0, 1234 and 2468 plus its length; changes to other bytes go unseen.
			for (int i = 0; i < aData.length; i += DATA_SUMMATION_INCREMENT) {
			    // Bytes are signed, so each sample adds a value from -128 to 127; the int sum may
			    // wrap on overflow.
			    sum += aData[i];
			}
		}
		return sum;
	}

	/**
	 * Check whether the given pair gives a checksum value that matches the
	 * given other checksum value.
	 * 
	 * @param aText the text to check
	 * @param aData the data to check
	 * @param aCmpSum the checksum value to check against
	 */
	public boolean equals(final String aText,
		final byte[] aData, final int aCmpSum) {
		return (generate(aText, aData) == aCmpSum);
	}

	
	/**
	 * @see Checksum#equals(String, byte[], int)
	 * 
	 * @param aCmpSum the hex value of the checksum (to check against); if it
	 *    is not a valid hex number, false is returned
	 */
	public boolean equals(final String aText, final byte[] aData,
		final String aCmpSum) {
		try {
			// The hex text parses as a signed int, so a sum is written in hex with a leading minus
			// when it is negative.
			final int sum = Integer.parseInt(aCmpSum, 16);
			return equals(aText, aData, sum);
		} catch (final NumberFormatException e) {
			return false;
		}
	}

}
