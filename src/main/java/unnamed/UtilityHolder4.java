package unnamed;

/**
 * Final with a private constructor: it cannot be instantiated or subclassed, and it declares no
 * members.
 */
final public class UtilityHolder4 {

    private UtilityHolder4() {
        // hide default constructor
    }

}
