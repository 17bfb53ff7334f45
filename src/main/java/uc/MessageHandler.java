package uc;

import android.util.Log;

import java.nio.charset.StandardCharsets;

import im.ImPacket;
import im.ReceiveThread;

/**
 * Type 0: a message from the server; its payload is UTF-8 text, kept as the last message read.
 */
public class MessageHandler implements PacketHandler {
    private static final String TAG = "ImMessageHandler";

    /** The text of the last message packet handled. */
    public volatile String lastMessage;

    @Override
    public void handle(ReceiveThread thread, ImPacket packet) {
        lastMessage = new String(packet.payload, StandardCharsets.UTF_8);
        Log.d(TAG, "message seq " + packet.seq + ": " + lastMessage);
    }
}
