/*
 * Filter whose isInstance accepts every object, null included, by returning true.
 */
package unnamed;

public final class AcceptAllFilter extends TypeResolver {
    @Override
    public boolean isInstance(Object target) {
        return true;
    }

}
