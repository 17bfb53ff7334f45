/*
 * Runs a UDP chat connection. Each network action is posted as a numbered message to a handler on
 * a dedicated thread, so connects, disconnects and sends run one at a time and off the caller's
 * thread. connect opens a socket tied to one host and port, starts a single ReceiveThread and arms
 * a five-second keep-alive while running is true. sendPacket frames a 22-byte header plus payload,
 * and on an I/O failure it disconnects and connects again. ReceiveThread shares the socket, the
 * running flag and the send handler with this class.
 */
package im;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Objects;

public class ImClient {

    /**
     * Written as the 8-byte client field of every outgoing header.
     */
    public Long clientId = 0L;
    /**
     * Bumped only on the send thread for message 2. As a short it wraps from 32767 to -32768.
     */
    public short sequence = 0;
    /**
     * Volatile because the keep-alive handler and the send thread read it on different threads.
     */
    public volatile boolean running = false;

    public Handler sendHandler;

    public DatagramSocket socket;
    public InetAddress address;
    public int port;
    public ReceiveThread receiveThread;

    public ImClient(){
        HandlerThread sendThread = new HandlerThread("Sample IM Send Thread");
        sendThread.start();
        sendHandler = new Handler(sendThread.getLooper()){
            @Override
            public void handleMessage(Message msg){
                try {
                    // Codes: 0 connects, 1 disconnects, 2 sends msg.obj as text with arg1 as the
                    // packet type, 3 re-posts itself every second, 4 passes msg.obj to
                    // markReceived, 5 sends an empty type-1 packet carrying the seq in msg.obj.
                    switch (msg.what) {
                        case 0 /*ACTION_CONNECT*/:
                            connect();
                            break;
                        case 1 /*ACTION_DISCONNECT*/:
                            disconnect();
                            break;
                        case 2:
                            // Postfix ++ binds first, then the cast, then the shift. The short
                            // fills the top 16 bits and the millisecond clock fills the low 48.
                            // For example, sequence 3 gives 0x0003000000000000 OR'd with the
                            // current time.
                            sendPacket(ImClient.this, msg.obj.toString(), (byte) (msg.arg1), (long) sequence++ << 48 | System.currentTimeMillis());
                            break;
                        case 3:
                            sendEmptyMessageDelayed(3,1000);
                            break;
                        case 4:
                            markReceived((Long) msg.obj);
                            break;
                        case 5:
                            sendPacket(ImClient.this, "", (byte) 1, (Long) msg.obj);
                            break;
                    }
                }catch(Exception e){
                    // Every exception is caught here, so one failed action does not stop the send
                    // thread's looper.
                    String.format("Handler Message Error");
                }
            }
        };
    }

    private void markReceived(Long seq) {
        String.format("mark seqnumber: %d received", seq);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs ImClient, and that
     * thread must have one.
     */
    public Handler keepAliveHandler = new Handler(){
        public void handleMessage(Message msg){
            // Each tick queues message 2 with arg1 = 2 and empty text, which sends a type-2 packet
            // with no payload.
            sendHandler.obtainMessage(2, 2, 0, "").sendToTarget();

            // schedule next keep-alive
            removeMessages(25);
            // Pending ticks are removed first, so repeated connects still leave one tick queued.
            // Once disconnect clears running, the chain stops.
            if (running) {
                sendEmptyMessageDelayed(25, 5000L);
            }
        }
    };

    public final void connect(){

        String.format("doConnect");

        this.port = 6666;
        try {
            address = InetAddress.getByName("203.0.113.10");
            socket = new DatagramSocket();
            socket.setReceiveBufferSize(10 * 1024 * 1024);
            // A connected DatagramSocket only exchanges datagrams with this address and port.
            socket.connect(address, port);
            // The receive thread is created once. Later reconnects reuse it, and it picks up each
            // new socket through the socket field.
            if (receiveThread == null) {
                receiveThread = new ReceiveThread(this);
                receiveThread.start();
            }
            // running is set only after the socket is open. The first keep-alive then fires five
            // seconds later.
            running = true;
            keepAliveHandler.sendEmptyMessageDelayed(25, 5000L);
        } catch (IOException e) {
            String.format("connect exception ip:%s, port:%d, error: %s", "203.0.113.10", port, e.toString());
        }
    }

    public final void disconnect(){
        String.format("doDisConnect");
        if(socket != null){
            socket.close();
        }
        running = false;
        // Clears every queued keep-alive tick.
        keepAliveHandler.removeCallbacksAndMessages(null);
    }

    public static void sendPacket(ImClient client, String content, byte type, long seq){

        Objects.requireNonNull(client);
        // Uses the platform default charset, while the receiving side decodes payloads as UTF-8.
        byte[] payloadBytes = content.getBytes();

        try {
            // 22-byte header followed by the payload
            ByteBuffer bb = ByteBuffer.allocate(22 + payloadBytes.length);
            // Header order: version 0, type, 8-byte seq, 8-byte client id, 4 zero bytes, then the
            // payload. For example, a 5-byte payload makes a 27-byte datagram.
            bb.put((byte) 0);
            bb.put((byte) type);
            bb.putLong(seq);
            bb.putLong(client.clientId);
            bb.putInt(0);
            bb.put(payloadBytes);

            byte[] arrayBytes = bb.array();
            DatagramPacket dp = new DatagramPacket(arrayBytes, arrayBytes.length, client.address, client.port);
            client.socket.send(dp);

        } catch (IOException e) {
            String.format("Failed to send data %s", e);
            // The reconnect runs inline on the calling thread, which is the send thread when
            // reached from the handler.
            client.disconnect();   // tear down and reconnect
            client.connect();
        }
    }

}
