/*
 * Builds view backgrounds in code. GradientDrawable builders set a shape, a corner radius in
 * pixels, and a fill and/or stroke; StateListDrawable builders combine them so pressed, focused or
 * selected views get one look and other views a default. Colors come either from the static ARGB
 * fields or from PreferenceUtil's focus and normal colors, which are read once when a drawable is
 * built, so a preference change shows only on drawables created afterwards. Every call builds new
 * instances, and selectors call a builder once per state, so no two states share a drawable
 * object.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ShapeDrawables {

    public static int colorAccent = 0xFFFF2850;
    public static int colorScrim = 0x20FFFFFF;
    /**
     * ARGB ints: the top byte is alpha, so values starting 0x20 or 0x1A give mostly transparent
     * fills and 0xFF gives opaque ones.
     */
    private static int colorAccentDark  = 0xFFFF2850;
    private static int colorRoundFill   = 0xFF1FCF5C;
    private static int colorBadge       = 0xFFEEB561;
    private static int colorFillLight   = 0x20FFFFFF;
    /**
     * colorStrokeDark and colorStrokeLight are the active and default outline strokes in the badge
     * and outline drawables.
     */
    private static int colorStrokeDark  = 0xFFFAD97D;
    private static int colorStrokeLight = 0xFF241501;
    private static int colorSurface     = 0xFF442E1B;
    private static int colorCircleFill  = 0x20FFFFFF;
    private static int colorFocusFill   = 0x1AFFFFFF;
    /**
     * Android state attribute ids; a negated id in a state set, as createFocusSelector uses,
     * matches views lacking that state.
     */
    private static int stateFocused  = android.R.attr.state_focused;
    private static int statePressed  = android.R.attr.state_pressed;
    private static int stateSelected = android.R.attr.state_selected;

    /**
     * StateListDrawable returns the first entry, in addState order, whose states all hold. A
     * pressed and focused view therefore takes the pressed entry, and the empty set, which matches
     * anything, must be added last or it would hide every entry after it. Here all three active
     * states use focus-colored ovals over a translucent oval default.
     */
    public static StateListDrawable createCircleSelector(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{statePressed}, createOvalFillM(context));
        stateListDrawable.addState(new int[]{stateFocused}, createOvalFillM(context));
        stateListDrawable.addState(new int[]{stateSelected}, createOvalFillM(context));
        stateListDrawable.addState(new int[]{}, createOvalFillK(context));
        return stateListDrawable;
    }

    /**
     * Corner radius 10 is in pixels, not dp, so the visible rounding shrinks on denser screens.
     */
    public static GradientDrawable createRoundRectDrawable(Context context){
	    GradientDrawable gradientDrawable = new GradientDrawable();
	    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
	    gradientDrawable.setCornerRadius(10);
	    gradientDrawable.setColor(colorRoundFill);
	    return gradientDrawable;
    }

    /**
     * Pressed or focused gives a solid focus-colored pill; otherwise a white-stroked translucent
     * pill. Selected has no entry, so a selected but unfocused view uses the default.
     */
    public static StateListDrawable createCircleStrokeSelector(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{statePressed}, createCircleTintDrawable(context));
        stateListDrawable.addState(new int[]{stateFocused}, createCircleTintDrawable(context));
        stateListDrawable.addState(new int[]{}, createCircleStrokeDrawable(context));
        return stateListDrawable;
    }

    /**
     * A 400 px radius on a rectangle draws as a pill or circle because GradientDrawable limits the
     * radius to half the shorter side; a 120x60 px view gets radius 30. It reads R.color.white
     * from the context's resources, so context must be non-null.
     */
    public static GradientDrawable createCircleStrokeDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(400);
        drawable.setStroke(3, context.getResources().getColor(R.color.white));
        drawable.setColor(colorCircleFill);
        return drawable;
    }

    /**
     * cornerDimen is a dimension resource id. Pressed and focused use that radius with the focus
     * color, while the default is a 400 px pill in the normal color, so the shape differs between
     * states.
     */
    public static StateListDrawable createDimenSelector(Context context, int cornerDimen) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{statePressed}, createDimenDrawable(context, cornerDimen));
        stateListDrawable.addState(new int[]{stateFocused}, createDimenDrawable(context, cornerDimen));
        stateListDrawable.addState(new int[]{}, createCircleTintDrawableAlt(context));
        return stateListDrawable;
    }

    /**
     * getDimension converts the resource to pixels for the current density; an unknown id throws
     * Resources.NotFoundException.
     */
    public static GradientDrawable createDimenDrawable(Context context, int cornerDimen) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(context.getResources().getDimension(cornerDimen));
        drawable.setColor(PreferenceUtil.getFocusColor());
        return drawable;
    }

    /**
     * Same as createDimenDrawable but filled with the normal color.
     */
    public static GradientDrawable createDimenDrawableAlt(Context context, int cornerDimen) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(context.getResources().getDimension(cornerDimen));
        drawable.setColor(PreferenceUtil.getNormalColor());
        return drawable;
    }

    /**
     * Outline-only pills: the stroke switches from the focus color to the normal color once the
     * view is no longer pressed, focused or selected.
     */
    public static StateListDrawable createOutlineCircleSelector(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{statePressed}, createOutlineCircleDrawable(context));
        stateListDrawable.addState(new int[]{stateFocused}, createOutlineCircleDrawable(context));
        stateListDrawable.addState(new int[]{stateSelected}, createOutlineCircleDrawable(context));
        stateListDrawable.addState(new int[]{}, createOutlineCircleDrawableAlt(context));
        return stateListDrawable;
    }

    /**
     * There is no setColor call, so the interior stays unfilled and whatever is behind shows
     * through the 3 px stroke.
     */
    public static GradientDrawable createOutlineCircleDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(400);
        drawable.setStroke(3, PreferenceUtil.getFocusColor());
        return drawable;
    }

    public static GradientDrawable createOutlineCircleDrawableAlt(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(400);
        drawable.setStroke(3, PreferenceUtil.getNormalColor());
        return drawable;
    }

    /**
     * createRoundRectFillC, E and F differ only in fill color; F's translucent fill serves as the
     * default state in three selectors below.
     */
    public static GradientDrawable createRoundRectFillC(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(10);
        drawable.setColor(colorAccentDark);
        return drawable;
    }

    public static GradientDrawable createRoundRectFillF(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(10);
        drawable.setColor(colorFillLight);
        return drawable;
    }

    /**
     * Active states get the opaque accent fill; the default gets the translucent fill.
     */
    public static StateListDrawable createRoundFillSelector(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{statePressed}, createRoundRectFillC(context));
        stateListDrawable.addState(new int[]{stateFocused}, createRoundRectFillC(context));
        stateListDrawable.addState(new int[]{stateSelected}, createRoundRectFillC(context));
        stateListDrawable.addState(new int[]{}, createRoundRectFillF(context));
        return stateListDrawable;
    }

    /**
     * Like createRoundFillSelector, but the active fill is colorRoundFill via
     * createRoundRectDrawable; createRoundSelector returns this.
     */
    public static StateListDrawable createRoundSelectorB(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{statePressed}, createRoundRectDrawable(context));
        stateListDrawable.addState(new int[]{stateFocused}, createRoundRectDrawable(context));
        stateListDrawable.addState(new int[]{stateSelected}, createRoundRectDrawable(context));
        stateListDrawable.addState(new int[]{}, createRoundRectFillF(context));
        return stateListDrawable;
    }

    /**
     * Uses the same focus-colored and normal-colored radius-10 rectangles as
     * createFocusSelectorAlt, but here pressed and selected also switch to the focus color.
     */
    public static StateListDrawable createRoundSelectorO(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{statePressed}, createOutlineDrawableAltBase(context));
        stateListDrawable.addState(new int[]{stateFocused}, createOutlineDrawableAltBase(context));
        stateListDrawable.addState(new int[]{stateSelected}, createOutlineDrawableAltBase(context));
        stateListDrawable.addState(new int[]{}, createSquareFillHAlt(context));
        return stateListDrawable;
    }

    public static GradientDrawable createRoundRectFillE(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(10);
        drawable.setColor(colorBadge);
        return drawable;
    }

    /**
     * Badge-colored fill for active states, translucent fill otherwise.
     */
    public static StateListDrawable createRoundFillSelectorP(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{statePressed}, createRoundRectFillE(context));
        stateListDrawable.addState(new int[]{stateFocused}, createRoundRectFillE(context));
        stateListDrawable.addState(new int[]{stateSelected}, createRoundRectFillE(context));
        stateListDrawable.addState(new int[]{}, createRoundRectFillF(context));
        return stateListDrawable;
    }

    /**
     * Two entries keyed on focus alone: the -stateFocused set matches any unfocused view, so a
     * pressed or selected view without focus still shows the normal-colored rectangle.
     */
    public static StateListDrawable createFocusSelector(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{stateFocused}, createFocusDrawable(context));
        stateListDrawable.addState(new int[]{-stateFocused}, createSquareFillHAlt(context));
        return stateListDrawable;
    }

    /**
     * The fill is a fixed literal color rather than a PreferenceUtil color, so it does not follow
     * the preference.
     */
    public static GradientDrawable createFocusDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(10);
        drawable.setColor(0xFF23B81F);
        return drawable;
    }

    /**
     * Unlike createCircleStrokeSelector, the default here is a solid normal-colored pill rather
     * than a stroked translucent one.
     */
    public static StateListDrawable createCircleTintSelector(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{statePressed}, createCircleTintDrawable(context));
        stateListDrawable.addState(new int[]{stateFocused}, createCircleTintDrawable(context));
        stateListDrawable.addState(new int[]{}, createCircleTintDrawableAlt(context));
        return stateListDrawable;
    }

    public static GradientDrawable createCircleTintDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(400);
        drawable.setColor(PreferenceUtil.getFocusColor());
        return drawable;
    }

    public static GradientDrawable createCircleTintDrawableAlt(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(400);
        drawable.setColor(PreferenceUtil.getNormalColor());
        return drawable;
    }

    /**
     * Outlines with 5 px corners and stroke only, no fill: focus color for active states, normal
     * color otherwise.
     */
    public static StateListDrawable createStrokeSelector(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{statePressed}, createStrokeDrawable(context));
        stateListDrawable.addState(new int[]{stateFocused}, createStrokeDrawable(context));
        stateListDrawable.addState(new int[]{stateSelected}, createStrokeDrawable(context));
        stateListDrawable.addState(new int[]{}, createStrokeDrawableAlt(context));
        return stateListDrawable;
    }

    public static GradientDrawable createStrokeDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(5);
        drawable.setStroke(3, PreferenceUtil.getFocusColor());
        return drawable;
    }

    public static GradientDrawable createStrokeDrawableAlt(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(5);
        drawable.setStroke(3, PreferenceUtil.getNormalColor());
        return drawable;
    }

    /**
     * createBorderedBadge and createBorderedBadgeAlt share the surface fill and 8 px corners and
     * differ only in the 2 px stroke color; createBadgeSelector uses the first for active states.
     */
    public static GradientDrawable createBorderedBadge(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(8);
        drawable.setStroke(2, colorStrokeDark);
        drawable.setColor(colorSurface);
        return drawable;
    }

    /**
     * Same pattern with 12 px corners and a 3 px stroke; createInputBackground returns this
     * selector.
     */
    public static StateListDrawable createOutlineSelector(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{statePressed}, createOutlineDrawable(context));
        stateListDrawable.addState(new int[]{stateFocused}, createOutlineDrawable(context));
        stateListDrawable.addState(new int[]{stateSelected}, createOutlineDrawable(context));
        stateListDrawable.addState(new int[]{}, createOutlineDrawableAlt(context));
        return stateListDrawable;
    }

    public static GradientDrawable createOutlineDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(12);
        drawable.setStroke(3, colorStrokeDark);
        drawable.setColor(colorSurface);
        return drawable;
    }

    public static GradientDrawable createOutlineDrawableAlt(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(12);
        drawable.setStroke(3, colorStrokeLight);
        drawable.setColor(colorSurface);
        return drawable;
    }

    public static GradientDrawable createBorderedBadgeAlt(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(8);
        drawable.setStroke(2, colorStrokeLight);
        drawable.setColor(colorSurface);
        return drawable;
    }

    public static StateListDrawable createBadgeSelector(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{statePressed}, createBorderedBadge(context));
        stateListDrawable.addState(new int[]{stateFocused}, createBorderedBadge(context));
        stateListDrawable.addState(new int[]{stateSelected}, createBorderedBadge(context));
        stateListDrawable.addState(new int[]{}, createBorderedBadgeAlt(context));
        return stateListDrawable;
    }

    /**
     * Reads PreferenceUtil on every call, unlike the drawables, which keep the color from when
     * they were built.
     */
    public static int getPrimaryColor() {
        return PreferenceUtil.getFocusColor();
    }

    /**
     * Same focus-only structure as createFocusSelector, but the focused entry uses the preference
     * focus color instead of the fixed literal.
     */
    public static StateListDrawable createFocusSelectorAlt(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{stateFocused}, createOutlineDrawableAltBase(context));
        stateListDrawable.addState(new int[]{-stateFocused}, createSquareFillHAlt(context));
        return stateListDrawable;
    }

    public static GradientDrawable createOutlineDrawableAltBase(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(10);
        drawable.setColor(PreferenceUtil.getFocusColor());
        return drawable;
    }

    public static GradientDrawable createSquareFillHAlt(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(10);
        drawable.setColor(PreferenceUtil.getNormalColor());
        return drawable;
    }

    /**
     * createRectFillM, createSquareFillH and createSquareFillMAlt build the same sharp-cornered
     * normal-colored rectangle; createRectFillH and createSquareFillM build the focus-colored one.
     */
    public static GradientDrawable createRectFillM(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(0);
        drawable.setColor(PreferenceUtil.getNormalColor());
        return drawable;
    }

    public static GradientDrawable createRectFillH(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(0);
        drawable.setColor(PreferenceUtil.getFocusColor());
        return drawable;
    }

    public static GradientDrawable createSquareFillH(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(0);
        drawable.setColor(PreferenceUtil.getNormalColor());
        return drawable;
    }

    public static GradientDrawable createSquareFillM(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(0);
        drawable.setColor(PreferenceUtil.getFocusColor());
        return drawable;
    }

    public static GradientDrawable createSquareFillMAlt(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(0);
        drawable.setColor(PreferenceUtil.getNormalColor());
        return drawable;
    }

    /**
     * addState ignores null drawables, so only the focused entry is stored; a view that is not
     * focused matches nothing and draws no background.
     */
    public static StateListDrawable createTabSelector(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{statePressed}, null);
        stateListDrawable.addState(new int[]{stateFocused}, createRectFillH(context));
        stateListDrawable.addState(new int[]{stateSelected}, null);
        stateListDrawable.addState(new int[]{}, null);
        return stateListDrawable;
    }

    /**
     * Pressed and selected get the normal-colored rectangle and focused gets the focus-colored
     * one. Because pressed is checked first, a pressed and focused view shows the normal color.
     * The null default is not stored, so other states have no background.
     */
    public static StateListDrawable createTabSelectorAlt(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{statePressed}, createRectFillM(context));
        stateListDrawable.addState(new int[]{stateFocused}, createRectFillH(context));
        stateListDrawable.addState(new int[]{stateSelected}, createRectFillM(context));
        stateListDrawable.addState(new int[]{}, null);
        return stateListDrawable;
    }

    /**
     * Ovals take no corner radius and fill the view's bounds, so the result is a circle only on
     * square views.
     */
    public static GradientDrawable createOvalFillM(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(PreferenceUtil.getFocusColor());
        return drawable;
    }

    public static GradientDrawable createOvalFillH(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(PreferenceUtil.getNormalColor());
        return drawable;
    }

    /**
     * Translucent fixed-color oval used as the default in createCircleSelector.
     */
    public static GradientDrawable createOvalFillK(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(colorFocusFill);
        return drawable;
    }

    /**
     * createDotSelected and createDotUnselected return focus-colored and normal-colored ovals
     * respectively.
     */
    public static GradientDrawable createDotSelected(Context context) {
        return createOvalFillM(context);
    }

    public static GradientDrawable createDotUnselected(Context context) {
        return createOvalFillH(context);
    }

    public static StateListDrawable createRoundSelector(Context context) {
        return createRoundSelectorB(context);
    }

    public static StateListDrawable createInputBackground(Context context) {
        return createOutlineSelector(context);
    }

    /**
     * Delegates to createRoundFillSelector, so recording buttons share the accent-filled rounded
     * selector.
     */
    public static StateListDrawable createRecordButtonBackground(Context context) {
        return createRoundFillSelector(context);
    }
}
