package com.base;

import com.net.Packet;

/** A protocol part that writes itself; also sendable as a packet. */
public abstract class JProtocol extends Packet {
}
