package unnamed;

/**
 * Posted on the SDK's event bus when the player resumes (SdkManager.onResume).
 */
public class ResumeEvent {
}
