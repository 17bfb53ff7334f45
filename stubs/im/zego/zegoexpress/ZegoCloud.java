// Stand-in for the ZEGO Express SDK (im.zego:express-video), which is not served here.
// This part stands in for ZEGO's servers: rooms kept in memory in this process. Every engine (and any
// other endpoint, such as a test playing the far side of a call) joins rooms here; users, streams and
// custom commands are handed to the other endpoints of the same room.
package im.zego.zegoexpress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

public final class ZegoCloud {
    /** One participant of a room as the rooms see it. */
    public interface Endpoint {
        ZegoUser user();

        void onUsersChanged(String roomId, boolean added, List<ZegoUser> users);

        void onStreamsChanged(String roomId, boolean added, List<ZegoStream> streams);

        void onCommand(String roomId, ZegoUser from, String command);
    }

    /** A published stream and the video settings it is sent with. */
    public static final class Published {
        public final ZegoStream stream;
        public final int fps;
        public final int bitrate;

        Published(ZegoStream stream, int fps, int bitrate) {
            this.stream = stream;
            this.fps = fps;
            this.bitrate = bitrate;
        }
    }

    private static final class Room {
        final Map<String, Endpoint> members = new LinkedHashMap<>();
        final Map<String, Published> streams = new LinkedHashMap<>();
    }

    private static final Map<String, Room> rooms = new HashMap<>();

    private ZegoCloud() {
    }

    /** Adds the endpoint to the room and returns the users and streams already there. */
    public static synchronized List<ZegoStream> join(String roomId, Endpoint endpoint) {
        Room room = rooms.computeIfAbsent(roomId, k -> new Room());
        List<Endpoint> others = new ArrayList<>(room.members.values());
        room.members.put(endpoint.user().userID, endpoint);
        List<ZegoUser> joined = new ArrayList<>();
        joined.add(endpoint.user());
        for (Endpoint other : others) {
            other.onUsersChanged(roomId, true, joined);
        }
        List<ZegoStream> present = new ArrayList<>();
        for (Published p : room.streams.values()) {
            present.add(p.stream);
        }
        return present;
    }

    /** Removes the endpoint and the streams it published; the others are told. */
    public static synchronized void leave(String roomId, Endpoint endpoint) {
        Room room = rooms.get(roomId);
        if (room == null || room.members.remove(endpoint.user().userID) == null) {
            return;
        }
        List<ZegoStream> gone = new ArrayList<>();
        room.streams.values().removeIf(p -> {
            if (p.stream.user.userID.equals(endpoint.user().userID)) {
                gone.add(p.stream);
                return true;
            }
            return false;
        });
        List<ZegoUser> left = new ArrayList<>();
        left.add(endpoint.user());
        for (Endpoint other : new ArrayList<>(room.members.values())) {
            if (!gone.isEmpty()) {
                other.onStreamsChanged(roomId, false, gone);
            }
            other.onUsersChanged(roomId, false, left);
        }
        if (room.members.isEmpty()) {
            rooms.remove(roomId);
        }
    }

    /** Publishes a stream of the endpoint in the room; false when the endpoint is not in it. */
    public static synchronized boolean publish(String roomId, Endpoint endpoint, String streamId, int fps, int bitrate) {
        Room room = rooms.get(roomId);
        if (room == null || !room.members.containsKey(endpoint.user().userID)) {
            return false;
        }
        ZegoStream stream = new ZegoStream(endpoint.user(), streamId);
        room.streams.put(streamId, new Published(stream, fps, bitrate));
        List<ZegoStream> added = new ArrayList<>();
        added.add(stream);
        for (Endpoint other : new ArrayList<>(room.members.values())) {
            if (other != endpoint) {
                other.onStreamsChanged(roomId, true, added);
            }
        }
        return true;
    }

    public static synchronized void unpublish(String roomId, Endpoint endpoint, String streamId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return;
        }
        Published p = room.streams.get(streamId);
        if (p == null || !p.stream.user.userID.equals(endpoint.user().userID)) {
            return;
        }
        room.streams.remove(streamId);
        List<ZegoStream> removed = new ArrayList<>();
        removed.add(p.stream);
        for (Endpoint other : new ArrayList<>(room.members.values())) {
            if (other != endpoint) {
                other.onStreamsChanged(roomId, false, removed);
            }
        }
    }

    /** The stream with this id in any room, or null when nobody publishes it. */
    public static synchronized Published findStream(String streamId) {
        for (Room room : rooms.values()) {
            Published p = room.streams.get(streamId);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /**
     * Hands a command to the listed users of the room (all other members when the list is null or
     * empty). Returns 0, or the SDK's error codes: 1000002 not logged in the room, 1000010 empty
     * command.
     */
    public static synchronized int sendCommand(String roomId, Endpoint from, String command, List<ZegoUser> to) {
        Room room = rooms.get(roomId);
        if (room == null || !room.members.containsKey(from.user().userID)) {
            return 1000002;
        }
        if (command == null || command.isEmpty()) {
            return 1000010;
        }
        for (Endpoint member : new ArrayList<>(room.members.values())) {
            if (member == from) {
                continue;
            }
            boolean listed = to == null || to.isEmpty();
            if (!listed) {
                for (ZegoUser u : to) {
                    if (u != null && member.user().userID.equals(u.userID)) {
                        listed = true;
                        break;
                    }
                }
            }
            if (listed) {
                member.onCommand(roomId, from.user(), command);
            }
        }
        return 0;
    }

    /** The users in the room, in join order. */
    public static synchronized List<ZegoUser> users(String roomId) {
        List<ZegoUser> users = new ArrayList<>();
        Room room = rooms.get(roomId);
        if (room != null) {
            for (Endpoint e : room.members.values()) {
                users.add(e.user());
            }
        }
        return users;
    }
}
