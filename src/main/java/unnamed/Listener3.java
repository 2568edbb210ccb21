/*
 * Declares a single callback that receives an AnimationComposition.
 */
package unnamed;

public interface Listener3 {

    void onChanged(AnimationComposition composition);
}
