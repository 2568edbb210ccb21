package com.draletro.core;

import com.draletro.core.api.ILightPlay;

/**
 * Gives the one player instance behind APIFactory.createILightPlay(). The player class is loaded by
 * name, so the API package does not depend on the player's implementation; null when it is not
 * there or is no ILightPlay.
 */
public class LightPlayFactory {
    private static final String PLAYER_CLASS = "com.draletro.play.api.LightPlay";

    public static synchronized ILightPlay create() {
        try {
            Class<?> playerClass = Class.forName(PLAYER_CLASS);
            Object player = playerClass.getMethod("getInstance").invoke(null);
            if (player == null) {
                player = playerClass.getConstructor().newInstance();
            }
            return player instanceof ILightPlay ? (ILightPlay) player : null;
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
