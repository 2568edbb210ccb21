/*
 * Holds an axis and a pivot point and applies them to a view's pivot X or pivot Y. The negative
 * values -1 and -2 select the centre and the far edge, computed from the view's current size; any
 * other value is used directly as a pixel position. The X and Y enums each create the three preset
 * pivots for their axis.
 */
package cn.egame.terminal.cloudtv.util;

import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Pivot {
    public static final int AXIS_HORIZONTAL = 0;
    public static final int AXIS_VERTICAL = 1;
    /**
     * These sentinels mean the pixel positions -1 and -2 themselves can never be requested.
     */
    private static final int PIVOT_CENTER = -1;
    private static final int PIVOT_END = -2;
    private int axis;
    private int pivotPoint;

    public Pivot(int axis, int pivotPoint) {
        this.axis = axis;
        this.pivotPoint = pivotPoint;
    }

    public int getAxis() {
        return axis;
    }

    /**
     * For a width of 200, PIVOT_END sets 200, PIVOT_CENTER sets 100 and 30 sets 30; an axis other
     * than 0 or 1 changes nothing. An unmeasured view has size 0, so its centre and end come out
     * as 0.
     */
    public void applyPivot(View view) {
        if (axis == AXIS_HORIZONTAL) {
            switch (pivotPoint) {
                case PIVOT_END:
                    view.setPivotX(view.getWidth());
                    break;
                case PIVOT_CENTER:
                    view.setPivotX(view.getWidth() * 0.5f);
                    break;
                default:
                    view.setPivotX(pivotPoint);
            }
        } else if (axis == AXIS_VERTICAL) {
            switch (pivotPoint) {
                case PIVOT_END:
                    view.setPivotY(view.getHeight());
                    break;
                case PIVOT_CENTER:
                    view.setPivotY(view.getHeight() * 0.5f);
                    break;
                default:
                    view.setPivotY(pivotPoint);
            }
        }
    }

    public enum Y {
        TOP {
            @Override
            public Pivot create() {
                // 0 is the top edge.
                return new Pivot(Pivot.AXIS_VERTICAL, 0);
            }
        },
        CENTER {
            @Override
            public Pivot create() {
                return new Pivot(Pivot.AXIS_VERTICAL, -1);
            }
        },
        BOTTOM {
            @Override
            public Pivot create() {
                // -2 is the PIVOT_END sentinel, resolved to the view's height when applied.
                return new Pivot(Pivot.AXIS_VERTICAL, -2);
            }
        };
        Y() {
        }
        public abstract Pivot create();
    }

    public enum X {
        LEFT {
            @Override
            public Pivot create() {
                return new Pivot(Pivot.AXIS_HORIZONTAL, 0);
            }
        },
        CENTER {
            @Override
            public Pivot create() {
                return new Pivot(Pivot.AXIS_HORIZONTAL, -1);
            }
        },
        RIGHT {
            @Override
            public Pivot create() {
                // -2 is the PIVOT_END sentinel, resolved to the view's width when applied.
                return new Pivot(Pivot.AXIS_HORIZONTAL, -2);
            }
        };
        X() {
        }
        public abstract Pivot create();
    }

    /**
     * With SOURCE retention the compiler discards this annotation; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AxisType {
    }
}
