package com.galnovo.common.event;

/**
 * The user's coin balance changed to coin; fromServer tells whether the count came from the server.
 */
public class CoinChangeEvent {
    private final String coin;
    private final boolean fromServer;

    public CoinChangeEvent(String coin, boolean fromServer) {
        this.coin = coin;
        this.fromServer = fromServer;
    }

    public String getCoin() {
        return coin;
    }

    public boolean isFromServer() {
        return fromServer;
    }
}
