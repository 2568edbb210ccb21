package unnamed;

public interface ValueListener extends Callback3 {
  /**
   * Interface fields are implicitly public, static and final.
   */
  String TRUE_LABEL = "True";
  String FALSE_LABEL = "False";

  void onValue(int type, String source);

  void onMessage(String message);

}
