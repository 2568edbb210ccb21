/*
 * Turns a joystick touch into presses and releases of four direction commands through the shared
 * gamepad state, including two-command diagonals. Each onMove first calls calcDirection, which
 * classifies the angle, fills activeCmds for diagonals, and updates lastDirection and
 * directionChanged before the listener reads them. The listener then does one of three things: it
 * presses a single command, presses a diagonal pair, or, on a switch between single and diagonal,
 * releases one side and presses the other. onRelease lets go of whatever is held and then releases
 * all four commands.
 */
package com.controller.input.virtualController.view;

import android.content.Context;

import java.util.List;

import unnamed.AppBridge;

public class DirectionPadView extends JoystickView {
    private static String TAG = "DirectionAnalogStick";
    /**
     * Four commands in the order positive y, positive x, negative y, negative x; calcDirection
     * needs exactly four.
     */
    private List<Integer> cmdList;
    /**
     * True while a new single command may be pressed; while false, sliding into another
     * single-command sector presses nothing new.
     */
    private boolean canTrigger = true;
    /**
     * Single command currently pressed, or 0 when none is.
     */
    private int selectedCmd = 0;
    /**
     * True while the diagonal pair in activeCmds is pressed.
     */
    private boolean holding = false;
    /**
     * Written by calcDirection only in diagonal sectors, so it still holds the last diagonal pair
     * after the stick leaves it, which lets that pair be released.
     */
    public int[] activeCmds = new int[2];

    // 1 while a diagonal (two commands) is held, 0 otherwise
    private int lastDirection = 0;
    /**
     * Set by each calcDirection call when lastDirection flips between single and diagonal.
     */
    private boolean directionChanged = false;
    public DirectionPadView(GamepadState state, Context context, String bgResName, String highlightBgResName, int id, List<Integer> cmdList) {
        super(state, context, 12, bgResName, highlightBgResName, id);
        this.cmdList = cmdList;
        setVisibility(VISIBLE);

        setJoystickListener(new JoystickListener() {
            @Override
            public void onMove(float xPercent, float yPercent) {
                // calcDirection runs first, so lastDirection below already describes this move,
                // not the previous one.
                int direction = calcDirection(xPercent, yPercent);
                if (lastDirection == 0 && direction > 0 && canTrigger) {
                    canTrigger = false;

                    selectedCmd = direction;
                    state.sendKey(selectedCmd, true);
                } else if (direction == -1 && !holding) {
                    for (int command : activeCmds) {
                        state.sendKey(command, true);
                    }
                    holding = true;
                }

                // Order matters when leaving a diagonal: the block above has already set and
                // pressed selectedCmd, so here the old pair is released and that command is sent
                // again.
                if (directionChanged) {
                    if (direction == -1 && selectedCmd != 0) {
                        state.sendKey(selectedCmd, false);
                        for (int command : activeCmds) {
                            state.sendKey(command, true);
                        }
                        canTrigger = true;
                    } else if (direction > 0) {
                        for (int command : activeCmds) {
                            state.sendKey(command, false);
                        }
                        state.sendKey(selectedCmd, true);
                        holding = false;
                    }
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onRelease() {
                // Each branch clears selectedCmd so the next touch starts with no single command
                // recorded.
                if (lastDirection == 0) {
                    canTrigger = true;
                    state.sendKey(selectedCmd, false);
                    selectedCmd = 0;
                }
                if (lastDirection == 1) {
                    holding = false;
                    for(int cmd : activeCmds){
                        state.sendKey(cmd, false);
                    }
                    selectedCmd = 0;
                }
                // Releases all four listed commands whatever was pressed, after the
                // branch-specific releases above.
                for(int i = 0; i < cmdList.size(); i++) {
                    state.sendKey(cmdList.get(i), false);
                }
            }

            @Override
            public void onTouchDown() {

            }
        });
    }

    // Returns the single command of the touched sector, or -1 for a diagonal (commands in activeCmds)
    private int calcDirection(float xPercent, float yPercent) {
        // Returns 0 early without updating lastDirection or directionChanged.
        if (this.cmdList.size() != 4) {
            AppBridge.getInstance().log(TAG, "viewType 108 cmd list size error ");
            return 0;
        }
        // The thresholds are tan 60° = sqrt(3) and tan 30° = sqrt(3)/3, so single commands cover
        // 60° sectors and diagonals 30° sectors. For example, x=0.5, y=0.5 gives slope 1, a
        // diagonal, and x=0.2, y=0.8 gives 4, command 0. With x=0 the slope is infinite and counts
        // as vertical; at x=y=0 it is NaN, fails every test and yields 0.
        float slope = yPercent / xPercent;
        int direction = -1;
        int upperDirection;
        int currentDirection;
        // In the upper half a diagonal leaves upperDirection at -1, which becomes the return value
        // when y is positive.
        if (yPercent >= 0) {
            if (Math.abs(slope) > Math.sqrt(3)) {
                upperDirection = cmdList.get(0);
                currentDirection = 0;
            } else if (slope < Math.sqrt(3) && slope > Math.sqrt(3) / 3) {
                activeCmds[0] = cmdList.get(0);
                activeCmds[1] = cmdList.get(1);
                upperDirection = -1;
                currentDirection = 1;
            } else if (slope > -Math.sqrt(3) && slope < -Math.sqrt(3) / 3) {
                activeCmds[0] = cmdList.get(0);
                activeCmds[1] = cmdList.get(3);
                upperDirection = -1;
                currentDirection = 1;
            } else {
                if (slope < Math.sqrt(3) / 3 && slope > 0) {
                    upperDirection = cmdList.get(1);
                } else if (slope > -Math.sqrt(3) / 3 && slope < 0) {
                    upperDirection = cmdList.get(3);
                } else {
                    upperDirection = 0;
                }
                currentDirection = 0;
            }
        } else {
            upperDirection = 0;
            currentDirection = 0;
        }
        // y == 0 runs both halves; the slope is then zero and falls through to upperDirection,
        // which is 0, so a point on the x axis yields 0.
        if (yPercent <= 0) {
            if (Math.abs(slope) > Math.sqrt(3)) {
                // The lower half mirrors the upper one: command 2 when steep, 1 or 3 when shallow
                // depending on the slope sign; diagonals leave direction at its initial -1.
                direction = cmdList.get(2);
                currentDirection = 0;
            } else if (slope < Math.sqrt(3) && slope > Math.sqrt(3) / 3) {
                currentDirection = 1;
                activeCmds[0] = cmdList.get(2);
                activeCmds[1] = cmdList.get(3);
            } else if (slope > -Math.sqrt(3) && slope < -Math.sqrt(3) / 3) {
                currentDirection = 1;
                activeCmds[0] = cmdList.get(2);
                activeCmds[1] = cmdList.get(1);
            } else if (slope < Math.sqrt(3) / 3 && slope > 0) {
                direction = cmdList.get(3);
                currentDirection = 0;
            } else if (slope > -Math.sqrt(3) / 3 && slope < 0) {
                direction = cmdList.get(1);
                currentDirection = 0;
            } else {
                direction = upperDirection;
            }
        } else {
            direction = upperDirection;
        }
        directionChanged = false;
        if (currentDirection != lastDirection) {
            directionChanged = true;
        }
        lastDirection = currentDirection;
        return direction;
    }
}
