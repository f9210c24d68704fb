package com.net;

/** The packet a connection sends again after each (re)connect. */
public interface Request {
}
