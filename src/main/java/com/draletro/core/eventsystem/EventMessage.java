/*
 * Event that carries one of three fixed kinds, set when the event is constructed.
 */
package com.draletro.core.eventsystem;

import unnamed.BaseEvent;

public class EventMessage extends BaseEvent {
    public EventType type;
    public enum EventType{
        PREPARE,
        STARTPLAY,
        STARTDIRECTCONNECT,
    }
    public EventMessage(EventType type){
        this.type=type;
    }
}
