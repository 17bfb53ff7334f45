// Stand-in for the ZEGO Express SDK (im.zego:express-video), which is not served here.
// A plain engine: one at a time (createEngine/getEngine/destroyEngine), rooms through ZegoCloud, and
// its event handler called back on the main thread as the real engine would: room connected, users
// and streams of the room, publishing, playing (once the played stream is published), first frames,
// quality from the video config, custom commands. No camera, codec or network is used.
package im.zego.zegoexpress;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback;
import im.zego.zegoexpress.constants.ZegoNetworkSpeedTestType;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoTrafficControlFocusOnMode;
import im.zego.zegoexpress.constants.ZegoTrafficControlMinVideoBitrateMode;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig;
import im.zego.zegoexpress.entity.ZegoNetworkSpeedTestConfig;
import im.zego.zegoexpress.entity.ZegoNetworkSpeedTestQuality;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

public class ZegoExpressEngine implements ZegoCloud.Endpoint {
    private static ZegoExpressEngine engine;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IZegoEventHandler handler;
    private IZegoCustomVideoProcessHandler processHandler;
    private ZegoCustomVideoProcessConfig processConfig;
    private ZegoVideoConfig videoConfig = new ZegoVideoConfig();
    private ZegoUser user;
    private String roomId;
    private String publishingStreamId;
    private ZegoCanvas previewCanvas;
    /** Streams asked to be played -> whether they are playing (false: waiting for the publisher). */
    private final Map<String, Boolean> playing = new HashMap<>();
    private boolean frontCamera = true;
    private boolean cameraEnabled = true;
    private boolean audioMuted;
    private boolean trafficControl;
    private int trafficControlProperty;
    private int minVideoBitrate;
    private ZegoTrafficControlFocusOnMode focusOnMode = ZegoTrafficControlFocusOnMode.ZEGO_TRAFFIC_CONTROL_FOUNS_ON_LOCAL_ONLY;
    private int processedFrames;

    private ZegoExpressEngine(IZegoEventHandler handler) {
        this.handler = handler;
    }

    /** Creates the engine, or returns the one that exists (as the SDK does). */
    public static synchronized ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv,
            ZegoScenario scenario, Application application, IZegoEventHandler eventHandler) {
        if (engine == null) {
            engine = new ZegoExpressEngine(eventHandler);
        } else if (eventHandler != null) {
            engine.handler = eventHandler;
        }
        return engine;
    }

    public static synchronized ZegoExpressEngine getEngine() {
        return engine;
    }

    /** Logs out of the room, stops everything and drops the engine. */
    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        ZegoExpressEngine e;
        synchronized (ZegoExpressEngine.class) {
            e = engine;
            engine = null;
        }
        if (e != null) {
            e.stopPreview();
            e.stopPublishingStream();
            e.playing.clear();
            if (e.roomId != null) {
                ZegoCloud.leave(e.roomId, e);
                e.roomId = null;
            }
            e.handler = null;
        }
        if (callback != null) {
            callback.onDestroyCompletion();
        }
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        handler = eventHandler;
    }

    private void post(java.util.function.Consumer<IZegoEventHandler> event) {
        main.post(() -> {
            IZegoEventHandler h = handler;
            if (h != null) {
                event.accept(h);
            }
        });
    }

    // ---- room ----

    public void loginRoom(String roomID, ZegoUser zegoUser) {
        if (roomId != null && !roomId.equals(roomID)) {
            logoutRoom(roomId);
        }
        user = zegoUser;
        roomId = roomID;
        post(h -> h.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTING, 0, new JSONObject()));
        ArrayList<ZegoUser> others = new ArrayList<>();
        for (ZegoUser u : ZegoCloud.users(roomID)) {
            if (!u.userID.equals(zegoUser.userID)) {
                others.add(u);
            }
        }
        ArrayList<ZegoStream> streams = new ArrayList<>(ZegoCloud.join(roomID, this));
        post(h -> h.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED, 0, new JSONObject()));
        if (!others.isEmpty()) {
            post(h -> h.onRoomUserUpdate(roomID, ZegoUpdateType.ADD, others));
        }
        post(h -> h.onRoomOnlineUserCountUpdate(roomID, others.size() + 1));
        if (!streams.isEmpty()) {
            post(h -> h.onRoomStreamUpdate(roomID, ZegoUpdateType.ADD, streams, new JSONObject()));
        }
    }

    public void logoutRoom(String roomID) {
        if (roomID == null || !roomID.equals(roomId)) {
            return;
        }
        stopPublishingStream();
        for (String id : new ArrayList<>(playing.keySet())) {
            stopPlayingStream(id);
        }
        ZegoCloud.leave(roomID, this);
        roomId = null;
        post(h -> h.onRoomStateUpdate(roomID, ZegoRoomState.DISCONNECTED, 0, new JSONObject()));
    }

    public void sendCustomCommand(String roomID, String command, ArrayList<ZegoUser> toUserList,
            IZegoIMSendCustomCommandCallback callback) {
        int code = ZegoCloud.sendCommand(roomID, this, command, toUserList);
        if (callback != null) {
            main.post(() -> callback.onIMSendCustomCommandResult(code));
        }
    }

    // ---- publishing ----

    public void setVideoConfig(ZegoVideoConfig config) {
        if (config != null) {
            videoConfig = config;
        }
    }

    public ZegoVideoConfig getVideoConfig() {
        return videoConfig;
    }

    public void enableCustomVideoProcessing(boolean enable, ZegoCustomVideoProcessConfig config) {
        processConfig = enable ? config : null;
    }

    public void setCustomVideoProcessHandler(IZegoCustomVideoProcessHandler customHandler) {
        processHandler = customHandler;
    }

    /** A frame handed back by the custom process handler; it is counted as sent. */
    public void sendCustomVideoProcessedTextureData(int textureID, int width, int height, long referenceTimeMillisecond) {
        processedFrames++;
    }

    public void startPreview(ZegoCanvas canvas) {
        previewCanvas = canvas;
        IZegoCustomVideoProcessHandler p = processHandler;
        if (p != null && processConfig != null) {
            main.post(() -> p.onStart(ZegoPublishChannel.MAIN));
        }
        if (cameraEnabled) {
            post(h -> h.onPublisherCapturedVideoFirstFrame(ZegoPublishChannel.MAIN));
        }
    }

    public void stopPreview() {
        if (previewCanvas != null && processHandler != null && processConfig != null) {
            IZegoCustomVideoProcessHandler p = processHandler;
            main.post(() -> p.onStop(ZegoPublishChannel.MAIN));
        }
        previewCanvas = null;
    }

    public void startPublishingStream(String streamID) {
        if (roomId == null) {
            // The SDK refuses to publish outside a room: 1003001 (not logged in).
            post(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, 1003001, new JSONObject()));
            return;
        }
        if (publishingStreamId != null && !publishingStreamId.equals(streamID)) {
            stopPublishingStream();
        }
        publishingStreamId = streamID;
        post(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISH_REQUESTING, 0, new JSONObject()));
        ZegoCloud.publish(roomId, this, streamID, videoConfig.fps, videoConfig.bitrate);
        post(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, new JSONObject()));
        if (!audioMuted) {
            post(IZegoEventHandler::onPublisherCapturedAudioFirstFrame);
        }
        ZegoPublishStreamQuality q = new ZegoPublishStreamQuality();
        q.videoCaptureFPS = cameraEnabled ? videoConfig.fps : 0;
        q.videoEncodeFPS = q.videoCaptureFPS;
        q.videoSendFPS = q.videoCaptureFPS;
        q.videoKBPS = cameraEnabled ? videoConfig.bitrate : 0;
        post(h -> h.onPublisherQualityUpdate(streamID, q));
    }

    public void stopPublishingStream() {
        String id = publishingStreamId;
        if (id == null) {
            return;
        }
        publishingStreamId = null;
        if (roomId != null) {
            ZegoCloud.unpublish(roomId, this, id);
        }
        post(h -> h.onPublisherStateUpdate(id, ZegoPublisherState.NO_PUBLISH, 0, new JSONObject()));
    }

    public void useFrontCamera(boolean enable) {
        frontCamera = enable;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void enableCamera(boolean enable) {
        cameraEnabled = enable;
    }

    public void mutePublishStreamAudio(boolean mute) {
        audioMuted = mute;
    }

    public void enableTrafficControl(boolean enable, int property) {
        trafficControl = enable;
        trafficControlProperty = property;
    }

    public void setTrafficControlFocusOn(ZegoTrafficControlFocusOnMode mode) {
        focusOnMode = mode;
    }

    public void setMinVideoBitrateForTrafficControl(int bitrate, ZegoTrafficControlMinVideoBitrateMode mode) {
        minVideoBitrate = bitrate;
    }

    // ---- playing ----

    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
        startPlayingStream(streamID, canvas, new ZegoPlayerConfig());
    }

    /** Plays at once when the stream is published, else waits (PLAY_REQUESTING) until it is. */
    public void startPlayingStream(String streamID, ZegoCanvas canvas, ZegoPlayerConfig config) {
        if (Boolean.TRUE.equals(playing.get(streamID))) {
            return;
        }
        playing.put(streamID, false);
        post(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAY_REQUESTING, 0, new JSONObject()));
        ZegoCloud.Published p = ZegoCloud.findStream(streamID);
        if (p != null) {
            beginPlaying(p);
        }
    }

    private void beginPlaying(ZegoCloud.Published p) {
        String id = p.stream.streamID;
        playing.put(id, true);
        post(h -> h.onPlayerStateUpdate(id, ZegoPlayerState.PLAYING, 0, new JSONObject()));
        post(h -> h.onPlayerRecvAudioFirstFrame(id));
        post(h -> h.onPlayerRecvVideoFirstFrame(id));
        post(h -> h.onPlayerRenderVideoFirstFrame(id));
        ZegoPlayStreamQuality q = new ZegoPlayStreamQuality();
        q.videoRecvFPS = p.fps;
        q.videoDecodeFPS = p.fps;
        q.videoRenderFPS = p.fps;
        q.videoKBPS = p.bitrate;
        post(h -> h.onPlayerQualityUpdate(id, q));
    }

    public void stopPlayingStream(String streamID) {
        if (playing.remove(streamID) != null) {
            post(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, new JSONObject()));
        }
    }

    // ---- network speed test ----

    /** Loopback only: each direction asked for reports one update with no delay and no loss. */
    public void startNetworkSpeedTest(ZegoNetworkSpeedTestConfig config) {
        if (config.testUplink) {
            ZegoNetworkSpeedTestQuality q = new ZegoNetworkSpeedTestQuality();
            post(h -> h.onNetworkSpeedTestQualityUpdate(q, ZegoNetworkSpeedTestType.UPLINK));
        }
        if (config.testDownlink) {
            ZegoNetworkSpeedTestQuality q = new ZegoNetworkSpeedTestQuality();
            post(h -> h.onNetworkSpeedTestQualityUpdate(q, ZegoNetworkSpeedTestType.DOWNLINK));
        }
    }

    public void stopNetworkSpeedTest() {
    }

    // ---- ZegoCloud.Endpoint ----

    @Override
    public ZegoUser user() {
        return user;
    }

    @Override
    public void onUsersChanged(String roomID, boolean added, List<ZegoUser> users) {
        ArrayList<ZegoUser> list = new ArrayList<>(users);
        post(h -> h.onRoomUserUpdate(roomID, added ? ZegoUpdateType.ADD : ZegoUpdateType.DELETE, list));
    }

    @Override
    public void onStreamsChanged(String roomID, boolean added, List<ZegoStream> streams) {
        ArrayList<ZegoStream> list = new ArrayList<>(streams);
        post(h -> h.onRoomStreamUpdate(roomID, added ? ZegoUpdateType.ADD : ZegoUpdateType.DELETE, list, new JSONObject()));
        for (ZegoStream s : streams) {
            if (added && Boolean.FALSE.equals(playing.get(s.streamID))) {
                ZegoCloud.Published p = ZegoCloud.findStream(s.streamID);
                if (p != null) {
                    beginPlaying(p);
                }
            } else if (!added && Boolean.TRUE.equals(playing.get(s.streamID))) {
                playing.put(s.streamID, false);
                post(h -> h.onPlayerStateUpdate(s.streamID, ZegoPlayerState.PLAY_REQUESTING, 0, new JSONObject()));
            }
        }
    }

    @Override
    public void onCommand(String roomID, ZegoUser from, String command) {
        post(h -> h.onIMRecvCustomCommand(roomID, from, command));
    }
}
