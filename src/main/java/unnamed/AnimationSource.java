/*
 * Gives access to an AnimatableValue2 keyed by K with values of type A.
 */
package unnamed;

public interface AnimationSource<K, A> {

    AnimatableValue2<K, A> getAnimation();
}
