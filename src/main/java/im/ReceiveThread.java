/*
 * Loops forever receiving datagrams on the client's socket and parsing each into an ImPacket.
 * Packets other than acks are acknowledged and deduplicated, then each packet is dispatched by
 * type to a handler. When a receive or parse fails, the inner loop exits. The thread then asks the
 * send thread to disconnect, connect and send a keep-alive, and resumes reading from whatever
 * socket the client then holds.
 */
package im;

import android.util.LruCache;

import java.io.IOException;
import java.net.DatagramPacket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import uc.PacketHandler;

public class ReceiveThread extends Thread {

    public ImClient client;
    public HashMap<Byte, PacketHandler> handlers;
    /**
     * Holds the last 128 seq values seen, so a repeated packet is acked again but handled once.
     */
    public LruCache<Long, Boolean> seenCache;

    public ReceiveThread(ImClient imClient) {
        this.client = imClient;
        this.seenCache = new LruCache<>(128);
    }

    @Override
    public void run() {
        super.run();

        // Type 1 goes to AckHandler and type 0 to MessageHandler. Any other type finds no handler
        // and is only logged.
        handlers = new HashMap<>();
        handlers.put((byte) 1, new uc.AckHandler());
        handlers.put((byte) 0, new uc.MessageHandler());

        // One 2048-byte buffer is reused for every receive. DatagramSocket.receive truncates
        // longer datagrams to fit it.
        byte[] buffer = new byte[2048];
        while (true) {
            String.format("restart loop receive");
            while (!isInterrupted()) {
                try {
                    DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
                    // A null socket counts as a failure and leads to the reconnect steps below.
                    if (client.socket == null) throw new IOException("socket closed");
                    client.socket.receive(dp);

                    int len = dp.getLength();
                    ImPacket packet = ImPacket.parse(dp.getData(), len);

                    // send ack and dedupe unless this is an ack
                    if (packet.type != 1) {
                        // The ack is queued before the duplicate check, so a repeated packet is
                        // still answered.
                        client.sendHandler.obtainMessage(5, packet.seq).sendToTarget();
                        if (seenCache.get(packet.seq) != null) continue;
                        seenCache.put(packet.seq, true);
                    }

                    PacketHandler handler = handlers.get(packet.type);
                    if (handler != null) {
                        handler.handle(this, packet);
                    }

                    String.format("received data seq: %d, content: %s", packet.seq, new String(packet.payload, StandardCharsets.UTF_8));
                }catch(InterruptedException e){
                    String.format("Interrupted Exception %s", e);
                    break;
                } catch (Exception e) {
                    String.format("received data exception %s", e);
                    break;
                }
            }

            try {
                // simple reconnect delay
                client.sendHandler.sendEmptyMessage(1);
                Thread.sleep(200);
                client.sendHandler.sendEmptyMessage(0);
                client.sendHandler.sendEmptyMessage(3);
                Thread.sleep(500);
                client.sendHandler.obtainMessage(2, 2, 0, "").sendToTarget();
                Thread.sleep(300);
            } catch (InterruptedException e) {
                String.format("sleep interrupted");
            }
        }
    }
}
