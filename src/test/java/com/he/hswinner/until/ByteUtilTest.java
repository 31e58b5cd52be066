package com.he.hswinner.until;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The socket frame fields: a 4-byte type and a 2-byte length, then fixed-width little-endian
 * fields, written the way SocketManager builds packets and read the way SocketReadThread and
 * SocketService parse replies.
 */
public class ByteUtilTest {
    private final ByteUtil codec = new ByteUtil();

    @Test
    public void frameHeaderIsLittleEndianAndReadsBack() {
        byte[] packet = new byte[6 + 512];
        codec.writeInt(packet, 0, 4, 1);
        codec.writeShort(packet, 4, 6, (short) 512);

        assertArrayEquals(new byte[] {1, 0, 0, 0, 0, 2}, java.util.Arrays.copyOf(packet, 6));
        assertEquals(1, codec.readIntChecked(packet, 0, 4));
        assertEquals(512, codec.readShort(packet, 4, 6));
        // The end-of-listing marker: length 0xFFFF reads as -1.
        codec.writeShort(packet, 4, 6, (short) -1);
        assertEquals(-1, codec.readShort(packet, 4, 6));
    }

    @Test
    public void replyFieldsRoundTripAtTheirOffsets() {
        byte[] body = new byte[75];
        codec.writeBoolean(body, 0, true);
        codec.writeInt(body, 1, 5, 123456);
        codec.writeString(body, 6, 43, "推荐码");
        codec.writeDouble(body, 55, 63, 500000.0);
        codec.writeFloat(body, 3.25F, 71);

        assertTrue(codec.readBoolean(body, 0));
        assertEquals(123456, codec.readInt(body, 1));
        assertEquals((byte) 0x40, body[1]); // 123456 = 0x0001E240, low byte first
        assertEquals("推荐码", codec.readString(body, 6, 43));
        assertEquals(500000.0, codec.readDouble(body, 55, 63), 0.0);
        assertEquals(3.25F, codec.readFloat(body, 71), 0.0F);
    }

    @Test
    public void stringLongerThanItsFieldIsCutAtTheFieldEnd() {
        byte[] body = new byte[12];
        codec.writeString(body, 2, 7, "ABCDEFGH");
        assertEquals("ABCDE", codec.readString(body, 2, 7));
        assertEquals(0, body[7]);
    }
}
