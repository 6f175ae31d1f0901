/*
 * Holds ten byte arrays named by ordinal. First, second, third, ninth and tenth are final
 * references, while fourth to eighth can be reassigned; every array's contents can still be
 * written in place.
 */
package com.welbefen.call.utlis;

public final class Packets {

	public final static byte[] firstPacket = { (byte)0xe0, 0x0a, 0x31, 0x75, 0, 0, 0x04, 0, 0, 0, 0, 0, 0, 0};
	
	public final static byte[] secondPacket = { (byte)0xe0, 0x0a, 0x32, 0x75, 0, 0, 0x04, 0, 0, 0, 0, 0, 0, 0};

	public final static byte[] thirdPacket = { (byte)0xe0, 0x0a, 0x33, 0x75, 0, 0, 0x04, 0, 0, 0, 0, 0, 0, 0};

	/**
	 * Ten bytes long, unlike the fourteen-byte first, second, third, fifth and tenth arrays.
	 */
	public static byte[] fourthPacket = { (byte)0xe0, 0x0a, 0x30, 0x75, 0, 0, 0x10, 0, 0, 0};

	public static byte[] fifthPacket = { (byte)0xe0, 0x0a, 0x36, 0x75, 0, 0, 0x04, 0, 0, 0, 0, 0, 0, 0};
	
	public static byte[] sixthPacket = { (byte)0xe0, 0x0a, 0x35, 0x75, 0, 0, 0x10, 0, 0, 0};

	public static byte[] seventhPacket = { (byte)0xe0, 0x0a, 0x45, 0x75, 0, 0, 0x10, 0, 0, 0};

	public static byte[] eighthPacket = { (byte)0xe0, 0x0a, 0x34, 0x75, 0, 0, 0x10, 0, 0, 0};

	public final static byte[] ninthPacket = { (byte)0xe0, 0x0a, 0x37, 0x75, 0, 0, 0x00, 0, 0, 0};

	public final static byte[] tenthPacket = { (byte)0xe0, 0x0a, (byte)0x3b, 0x75, 0, 0, 0x04, 0, 0, 0, 0, 0, 0, 0};
	
}
