package uc;

import im.ImPacket;
import im.ReceiveThread;

/**
 * Type 1: the server acknowledged the packet with this seq; the send thread marks it received
 * (ImClient message 4).
 */
public class AckHandler implements PacketHandler {
    @Override
    public void handle(ReceiveThread thread, ImPacket packet) {
        thread.client.sendHandler.obtainMessage(4, packet.seq).sendToTarget();
    }
}
