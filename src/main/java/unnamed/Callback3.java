package unnamed;

/**
 * Common base of the login clients' listener interfaces (ImageStream, StatusListener,
 * PhoneVerifier.VerifyCallback ...): it marks a type as a callback and declares nothing itself.
 */
public interface Callback3 {
}
