package uc;

import im.ImPacket;
import im.ReceiveThread;

/**
 * Handles one received packet of the type it is registered for in ReceiveThread.handlers.
 */
public interface PacketHandler {
    /** Handles packet, received on thread (whose client sends any answer). */
    void handle(ReceiveThread thread, ImPacket packet) throws InterruptedException;
}
