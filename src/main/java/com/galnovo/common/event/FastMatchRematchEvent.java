package com.galnovo.common.event;

/** A fast-match call ended before it started (the other side cancelled): match again. */
public class FastMatchRematchEvent {
}
