package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
/* Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, TIM v4 API). The served SDK cannot load
 * here: its libImSDK.so needs Android libraries (libandroid.so, liblog.so) that the JVM has not. Messages
 * are kept in memory (TIMStandInHub) and delivered to the signed-in user's message listeners. */
final class TIMStandInHub {
    private TIMStandInHub() {}

    /** "a|b" (sorted user ids) -> the C2C messages between a and b, oldest first. */
    private static final Map<String, List<TIMMessage>> C2C = new HashMap<>();
    private static long nextId = 1;

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    private static String key(String a, String b) { return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a; }

    static synchronized List<TIMMessage> all(TIMConversation c) {
        String me = TIMManager.getInstance().getLoginUser();
        List<TIMMessage> list = C2C.get(key(me, c.getPeer()));
        return list == null ? Collections.emptyList() : list;
    }

    static void send(TIMConversation c, TIMMessage msg, boolean keep, TIMValueCallBack<TIMMessage> cb) {
        TIMManager manager = TIMManager.getInstance();
        String me = manager.getLoginUser();
        int code = 0;
        String error = null;
        if (manager.getLoginStatus() != TIMManager.TIM_STATUS_LOGINED) { code = 6014; error = "not logged in"; }
        else if (c.getType() != TIMConversationType.C2C || c.getPeer().isEmpty()) { code = 6004; error = "invalid conversation"; }
        else if (msg == null || msg.getElementCount() == 0) { code = 6004; error = "empty message"; }
        if (code != 0) {
            if (msg != null) msg.status = TIMMessageStatus.SendFail;
            int fc = code; String fe = error;
            if (cb != null) post(() -> cb.onError(fc, fe));
            return;
        }
        synchronized (TIMStandInHub.class) {
            msg.msgId = "standin-" + (nextId++);
            msg.sender = me;
            msg.peer = c.getPeer();
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.status = TIMMessageStatus.SendSucc;
            if (keep) C2C.computeIfAbsent(key(me, c.getPeer()), k -> new ArrayList<>()).add(msg);
        }
        if (cb != null) post(() -> cb.onSuccess(msg));
        // A message to oneself is the only one the signed-in user of this process receives.
        if (c.getPeer().equals(me)) deliver(msg);
    }

    /** Hands msg to the signed-in user's listeners, when it is addressed to them. */
    static void deliver(TIMMessage msg) {
        TIMManager manager = TIMManager.getInstance();
        if (!msg.peer.equals(manager.getLoginUser())) return;
        List<TIMMessage> one = Collections.singletonList(msg);
        post(() -> {
            for (TIMMessageListener l : manager.listeners) {
                if (l.onNewMessages(one)) break;
            }
        });
    }

    /** A message from another user to "to" (for tests and other in-process senders): kept and delivered. */
    static synchronized TIMMessage receive(String from, String to, TIMMessage msg) {
        msg.msgId = "standin-" + (nextId++);
        msg.sender = from;
        msg.peer = to;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        C2C.computeIfAbsent(key(from, to), k -> new ArrayList<>()).add(msg);
        deliver(msg);
        return msg;
    }

    static void history(TIMConversation c, int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> out = new ArrayList<>();
        synchronized (TIMStandInHub.class) {
            List<TIMMessage> list = all(c);
            int end = last == null ? list.size() : list.indexOf(last);
            if (end < 0) end = list.size();
            for (int i = end - 1; i >= 0 && out.size() < count; i--) out.add(list.get(i));
        }
        if (cb != null) post(() -> cb.onSuccess(out));
    }

    /** The users the signed-in user has messages with, the latest conversation first. */
    static synchronized List<String> peers(String me) {
        List<String> peers = new ArrayList<>();
        List<Long> latest = new ArrayList<>();
        for (Map.Entry<String, List<TIMMessage>> e : C2C.entrySet()) {
            String[] ids = e.getKey().split("\\|", -1);
            if (ids.length != 2 || e.getValue().isEmpty() || !(ids[0].equals(me) || ids[1].equals(me))) continue;
            String peer = ids[0].equals(me) ? ids[1] : ids[0];
            long time = e.getValue().get(e.getValue().size() - 1).timestamp;
            int at = 0;
            while (at < latest.size() && latest.get(at) >= time) at++;
            peers.add(at, peer);
            latest.add(at, time);
        }
        return peers;
    }

    /** Drops the messages between the signed-in user and peer. */
    static synchronized boolean delete(String me, String peer) {
        return C2C.remove(key(me, peer)) != null;
    }

    static synchronized long unread(TIMConversation c) {
        long n = 0;
        for (TIMMessage m : all(c)) if (!m.isRead()) n++;
        return n;
    }

    static synchronized void markRead(TIMConversation c) {
        for (TIMMessage m : all(c)) m.read = true;
    }
}
