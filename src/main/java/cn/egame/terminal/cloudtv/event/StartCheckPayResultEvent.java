/*
 * Event carrying a correlator string, readable through the public field or getCorrelator.
 */
package cn.egame.terminal.cloudtv.event;

public class StartCheckPayResultEvent {

    public String correlator;

    public StartCheckPayResultEvent(String correlator){
        this.correlator = correlator;
    }

    public String getCorrelator() {
        return correlator;
    }
}
