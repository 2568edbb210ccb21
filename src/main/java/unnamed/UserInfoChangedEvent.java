package unnamed;

/**
 * Posted on the event bus when the signed-in user's information changed (e.g. after a new password).
 */
public class UserInfoChangedEvent {
}
