package com.net;

/** A request written to a connection's stream. */
public abstract class Packet extends Writable implements Request {
}
