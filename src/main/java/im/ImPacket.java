/*
 * Decodes one received datagram into its header fields and payload, in the same 22-byte layout
 * that ImClient.sendPacket writes.
 */
package im;

import java.nio.ByteBuffer;

public class ImPacket {

    /**
     * ver 1byte, cmd 1byte, timestamp 8bytes, callerId 8bytes, reserve 4bytes, payload nbytes
     */
    public byte version;
    public byte type;
    public Long seq;
    public Long sessionId;
    public int reserved;
    public byte[] payload;

    public static ImPacket parse(byte[] bytes, int length) throws Exception {
        // parse receive byte[]
        if (length < 22) throw new Exception("packet too small");

        // Big-endian by default, the same byte order ByteBuffer.allocate uses on the sending side.
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        ImPacket packet = new ImPacket();
        packet.version   = bb.get();
        packet.type      = bb.get();
        packet.seq       = bb.getLong();
        packet.sessionId = bb.getLong();
        packet.reserved  = bb.getInt();

        // Only the first length bytes belong to this datagram because the receive buffer is
        // reused. For example, length 30 copies an 8-byte payload starting at offset 22.
        packet.payload = new byte[length - 22];
        System.arraycopy(bytes, 22, packet.payload, 0, length - 22);
        return packet;

    }
}
