/*
 * Checked exception with an optional message; toString defers to Exception's own form.
 */
package com.talrolor.cyberdelay;

public class CyberHttpExeception extends Exception {

    private int value;

    @Override
    public String toString() {
        return super.toString();
    }

    public CyberHttpExeception() {

    }

    public CyberHttpExeception(String msg) {
        super(msg);
    }


}
