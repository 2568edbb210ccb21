/*
 * Abstract s32 handler whose z accepts only objects that are y22 instances.
 */
package unnamed;

@Deprecated
@uu1.a
public abstract class TypedFrameHandler<H extends m32> extends s32<H> {
    @Override
    public boolean z(Object object) throws Exception {
        return object instanceof y22;
    }
}
