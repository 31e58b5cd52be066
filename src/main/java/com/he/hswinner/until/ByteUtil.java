/*
 * Converts floats, ints, strings, doubles, shorts and booleans to and from bytes inside a
 * caller-supplied array, lowest byte at the lowest index. Writers change the array in place and
 * return it, except writeString, which returns the encoded string. A value must be read back with
 * the same offset that wrote it, and for doubles and shorts with the same limit convention.
 */
package com.he.hswinner.until;

/**
 * Provides the conversion between byte arrays and a certain data type
 * (little-endian byte order).
 */
public class ByteUtil {
	
	public byte[] writeFloat(byte[]bytes,float value,int offset){
		// Stores the raw IEEE 754 bits. byteValue keeps only the low eight bits, so the loop emits
		// the lowest byte first and then shifts the next one down.
		int intBits = Float.floatToIntBits(value);
		for(int i=0;i<4;i++){
			bytes[offset+i] = new Integer(intBits).byteValue();
			intBits >>=8;
		}
		return bytes;
	}
	public float readFloat(byte[]bytes,int offset){
		// Masking with 0xFF stops a negative byte such as 0x80 from sign-extending over the higher
		// bits before they are combined.
		int intBits =  bytes[offset + 0] & 0xFF |
		(bytes[offset + 1] & 0xFF) << 8 |
		(bytes[offset + 2] & 0xFF) << 16 |
		(bytes[offset + 3] & 0xFF) << 24;
		return Float.intBitsToFloat(intBits);
	}
	/**
	 * Writes the int as four bytes at start; dstlength is not used.
	 */
	public byte[] writeInt(byte[] dst, int start, int dstlength, int intvalue) {
		dst[start] = (byte) (intvalue & 0xFF);
		dst[start + 1] = (byte) ((0xFF00 & intvalue) >> 8);
		dst[start + 2] = (byte) ((0xFF0000 & intvalue) >> 16);
		dst[start + 3] = (byte) ((0xFF000000 & intvalue) >> 24);
		return dst;

	}

	public int readInt(byte[]bytes,int offset){
		int intValue = (bytes[offset] & 0xFF)
		| ((bytes[offset + 1] << 8) & 0xFF00)
		| ((bytes[offset + 2] << 16) & 0xFF0000) | ((bytes[offset + 3] << 24) & 0xFF000000);
		return intValue;
	}
	public int readIntChecked(byte[]bytes,int offset,int limit ){
		int intValue=0;
		// Reads only when all four bytes lie below limit: offset 8 with limit 12 reads, but with
		// limit 11 it returns 0, which looks the same as a stored zero.
		if(offset + 3 < limit){
			intValue = (bytes[offset] & 0xFF)
			| ((bytes[offset + 1] << 8) & 0xFF00)
			| ((bytes[offset + 2] << 16) & 0xFF0000) | ((bytes[offset + 3] << 24) & 0xFF000000);
		}
		return intValue;
	}
	public byte[] writeString(byte[] bytes,int offset,int limit,String str){
		// Encodes with the platform default charset and stops after the byte just below limit. It
		// still returns the full encoded array even when fewer bytes were copied.
		byte[] strBytes = str.getBytes();
		int strLength = strBytes.length;
		 for (int i = 0; i < strLength; i++) {
			 bytes[offset]=strBytes[i];
			 offset++;
			 if(offset>=limit){
				 break;
			 }
		 }
		return strBytes;
	}
	
	public String readString(byte[]bytes,int offset ,int limit){
		String reString =null;
		int length = limit- offset;
		byte[]readBytes= new byte[length];
		int count = 0;
		 for (int i = 0; i < length; i++) {
			 // A zero byte ends the string early: for offset 0, limit 5 and bytes 'a','b',0 the
			 // result is "ab".
			 if(bytes[offset+i]==0){
				 break;
			 }
			 readBytes[i]=bytes[offset+i];
			 count++;
		 }
		 reString = new String(readBytes, 0, count);
		 return reString;
	}
	public byte[] writeDouble(byte[] bytes,int offset,int limit,double value){
		long longbits = Double.doubleToLongBits(value);
		// Writes limit - offset bytes, lowest first, so limit must be offset + 8 to hold the whole
		// double.
		for(int i=offset;i<limit;i++){
			bytes[i] = new Long(longbits).byteValue();
			longbits>>=8;
		}
		return bytes;
	}
	public double readDouble(byte[]bytes,int offset,int limit){
		long longValue = ((bytes[offset] & 0xFF | (long) (bytes[offset + 1] & 0xFF) << 8
		| (long) (bytes[offset + 2] & 0xFF) << 16 | (long) (bytes[offset + 3] & 0xFF) << 24
		| (long) (bytes[offset + 4] & 0xFF) << 32 | (long) (bytes[offset + 5] & 0xFF) << 40
		| (long) (bytes[offset + 6] & 0xFF) << 48 | (long) (bytes[offset + 7] & 0xFF) << 56));
		return Double.longBitsToDouble(longValue);
	}
	public byte[] writeShort(byte[] bytes,int offset,short shortValue){
		int intBits = shortValue;
		for (int i = offset; i < offset + 2; i++) {
			bytes[i] = new Integer((intBits) & 0xFF).byteValue();
			intBits >>= 8;
		}
		return bytes;
	}
	public short readShort(byte[]bytes,int offset,int limmit){
		// The high byte is taken from limmit - 1, so for two adjacent bytes pass limmit = offset +
		// 2.
		short valueShort =(short) ((bytes[offset] & 0xff) | ((short) (bytes[limmit - 1] & 0xff) << 8));
		return valueShort;
	}
	public byte[] writeShortInclusive(byte[] bytes,int offset ,int limmit,short value){
		
		int intBits = value;
		// The range is inclusive, so limmit = offset + 1 writes exactly two bytes.
		for (int i = offset; i <= limmit; i++) {
			bytes[i] = new Integer((intBits) & 0xff).byteValue();
			intBits >>= 8;
		}
		return bytes;
	}
	public byte[] writeShort(byte[] dst, int start, int limit, short shortvalue) {
		int intvalue = shortvalue;
		for (int i = start; i < limit; i++) {
			dst[i] = new Integer((int) (intvalue & (0xFF))).byteValue();
			intvalue >>= 8;
		}
		return dst;
	}
	
	public boolean readBoolean(byte[]bytes,int offset){
		boolean value = false;
		// Only the lowest bit counts: 0x03 reads as true and 0x02 as false.
		if((bytes[offset]&0x01)==0x01){
			value = true;
		}
		return value;
	}
	public byte[] writeBoolean(byte[]bytes,int offset,boolean booleanVlue){
		
		bytes[offset] = (byte)(booleanVlue?0x01:0x00);
		return bytes;
	}
}
