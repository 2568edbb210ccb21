/*
 * Static accessors for the player and gamepad APIs: createILightPlay delegates to
 * LightPlayFactory.create, the bridge service comes from
 * GamePadGamePadBridgeServiceImpl.getInstance, and each createGamePadInput call builds a new
 * GamePadInput.
 */
package com.draletro.core.api;

import com.draletro.core.LightPlayFactory;
import com.draletro.core.bridge.GamePadGamePadBridgeServiceImpl;
import com.draletro.core.bridge.IGamePadBridgeService;
import com.draletro.play.gamepadcontroller.GamePadInput;

public class APIFactory {

    public static ILightPlay createILightPlay() {
        return LightPlayFactory.create();
    }

    public static IGamePadBridgeService getIGamePadBridgeService() {
        return GamePadGamePadBridgeServiceImpl.getInstance();
    }

    public static GamePadInput createGamePadInput() {
        return new GamePadInput();
    }
}
