/*
 * Empty BaseEvent subtype; its type alone carries the event.
 */
package unnamed;

public class WebsocketOpenedEvent extends BaseEvent {
}
