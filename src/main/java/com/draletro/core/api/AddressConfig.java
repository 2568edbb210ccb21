package com.draletro.core.api;

/**
 * Server addresses handed to the player (ILightPlay.setAddressConfig).
 */
public class AddressConfig {
    public String host;
    public int port;
}
