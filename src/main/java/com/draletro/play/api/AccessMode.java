package com.draletro.play.api;

/**
 * How a game pad is allocated: a local device, a remote (scanned) pad, or an authorised player.
 */
public enum AccessMode {
    Local,
    Remote,
    Auth
}
