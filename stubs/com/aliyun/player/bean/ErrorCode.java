// Stand-in for the Aliyun ApsaraVideo player SDK (not served): why a player stopped with an error.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_SOURCE_EMPTY_URL(0x20030001),
    ERROR_SOURCE_NOT_FOUND(0x20030002);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
