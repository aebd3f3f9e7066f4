/*
 * Gives a signed byte's unsigned value, from 0 to 255, as a short.
 */
package com.qualatec.twOfflineSdk.tools;

public class UByte {

	/** byte的无符号值 */
	public static short byteToShort(byte b) {
		return (short) (b & 0xff);
	}
}
