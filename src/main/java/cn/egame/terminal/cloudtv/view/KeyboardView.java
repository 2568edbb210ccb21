/*
 * An on-screen keyboard for remote or D-pad input that builds a grid of key views from one of
 * three static label layouts and writes into an attached TextView. attachTextView picks the layout
 * from the target's TAG_KEYBOARD_TYPE tag, rebuilds the keys, shows or hides the keyboard to match
 * the target's focus, and routes the target's key events into dispatchKeyEvent. While visible,
 * dispatchKeyEvent moves a highlight between keys, clicks the highlighted key or inserts typed
 * characters. onClick maps each key's tag to a layout switch, a case toggle, a deletion, a move to
 * the next field, or text insertion. Keys are never Android-focusable, so the highlight is only
 * the focusedView field plus its background, and keyLayout and currentLayout are set only in
 * buildKeyboard.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import cn.egame.terminal.cloudtv.R;

import unnamed.PreferenceUtil;
import unnamed.AppResources;

public class KeyboardView extends FrameLayout implements View.OnClickListener{

    /**
     * Keys for View.getTag(int) on target fields. A Boolean true under TAG_FOCUS_SKIP makes
     * moveToNextField keep the keyboard on that field, and an Integer under TAG_KEYBOARD_TYPE
     * chooses the layout in attachTextView.
     */
    public static final int TAG_FOCUS_SKIP = 2130903040;
    public static final int TAG_KEYBOARD_TYPE = 2130903041;
    /**
     * showLayoutForType maps each of these to a static layout; any other value builds nothing and
     * leaves the current keys in place.
     */
    public static final int TYPE_LETTERS = 1;
    public static final int TYPE_NUMBER = 2;
    public static final int TYPE_SYMBOL = 3;

    /**
     * Key labels double as view tags, and onClick compares a clicked key's tag against these.
     * TAG_PLACEHOLDER never becomes a key; it widens the key before it. TAG_KEYBOARD tags
     * keyLayout and is also the log tag.
     */
    final public static String TAG_CAP_UPPER = "cap_upper";
    final public static String TAG_CAP_LOWER = "cap_lower";
    final public static String TAG_DELETE = "del";
    final public static String TAG_SYMBOLS = "符";
    final public static String TAG_NEXT = "下一项";
    final public static String TAG_NUMBER = "数";
    final public static String TAG_ALPHA = "英";
    final public static String TAG_PLACEHOLDER = "--";
    final public static String TAG_KEYBOARD = "keyboard";

    /**
     * Rows of key labels filled in the static block. Rows within one layout have equal length,
     * placeholders included, because buildKeyboard takes the grid width from row 0.
     */
    private static String[][] numberLayout;
    private static String[][] letterLayout;

    private static String[][] symbolLayout;
    /**
     * The layout last passed to buildKeyboard; moveFocusByDirection reads rows from it to wrap
     * left and right.
     */
    private String[][] currentLayout;
    private SupperLayout keyLayout;

    /**
     * keyFocusShape highlights the next-field label, and pillFocusShape is the default highlight
     * for every other key; setFocusColor recolors both.
     */
    private ShapeDrawable keyFocusShape = new ShapeDrawable();
    private ShapeDrawable pillFocusShape = new ShapeDrawable();
    @NonNull
    private Drawable focusDrawable;


    /**
     * The next-field key is a container holding nextLabel, and the highlight is drawn on the label
     * rather than on the container.
     */
    private View focusedView;
    private TextView targetView;
    private FrameLayout nextContainer;
    private TextView nextLabel;


    /**
     * Set at once by show and hide, not when their animations end; dispatchKeyEvent handles keys
     * only while this is true.
     */
    private boolean visible = false;
    private int keyboardType;
    private boolean isUpperCase = false;
    /**
     * Width in pixels, the basis for key size (one twenty-fourth of it) and for scaleSize.
     */
    private final int screenWidth;
    private int keyTextColor;

    private int focusColor;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Builds keys from the XML type attribute, so the keyboard has keys before any target is
        // attached.
        showLayoutForType(keyboardType);
    }

    /**
     * Rewrites the text and tag of each TextView child so that clicks insert the new case. Image
     * keys and the next-field container are not TextViews and are skipped. Multi-letter keys such
     * as ".com" change case too.
     */
    private void changeKeyCase(boolean toUpperCase){
        isUpperCase = toUpperCase;
        int n = keyLayout.getChildCount();
        for(int i = 0;i < n;i++){
            View view = keyLayout.getChildAt(i);
            if(view instanceof TextView){
                TextView tv = (TextView) view;
                String text = tv.getText().toString();
                if(toUpperCase) text = text.toUpperCase();
                else text = text.toLowerCase();
                // The tag has to follow the text because onClick inserts the tag, not the
                // displayed text.
                view.setTag(text);
                tv.setText(text);
            }
        }

    }
    private void showLayoutForType(int type){
        switch (type) {
            case TYPE_LETTERS:
                buildKeyboard(letterLayout);
                break;
            case TYPE_NUMBER:
                buildKeyboard(numberLayout);
                break;
            case TYPE_SYMBOL:
                buildKeyboard(symbolLayout);
                break;
        }

    }
    /**
     * Null or the already-highlighted view is ignored. The new key is highlighted before the old
     * one is restored to keyboard_key_normal. While highlighted, the next-field label shows
     * keyTextColor on keyFocusShape; otherwise its text uses focusColor.
     */
    private void updateFocus(View newFocus){

        if(newFocus==null || focusedView==newFocus) return;

        if(newFocus==nextContainer){
            ViewCompat.setBackground(nextLabel,keyFocusShape);
            nextLabel.setTextColor(keyTextColor);
        }
        else
            ViewCompat.setBackground(newFocus,focusDrawable);

        if(focusedView!=null){
            if(focusedView==nextContainer){
                nextLabel.setBackgroundResource(R.mipmap.keyboard_key_normal);
                nextLabel.setTextColor(focusColor);
            }
            else{
                focusedView.setBackgroundResource(R.mipmap.keyboard_key_normal);
            }
        }

        // Updated last so the previous key can still be restored above.
        focusedView = newFocus;

    }
    /**
     * Uses Android's downward focus search from the target. If the found view is a TextView with
     * TAG_FOCUS_SKIP true, the keyboard re-attaches to it and stays up. With no target, no next
     * view, or a tag that is absent or false, the keyboard detaches and hides, although a found
     * view still receives focus.
     */
    private void moveToNextField(){
        View nextView = null;
        if(targetView!=null)
            nextView = targetView.focusSearch(FOCUS_DOWN);
        if(nextView!=null){

            nextView.requestFocus();
            if(nextView instanceof TextView){
                Boolean skipped = (Boolean)nextView.getTag(TAG_FOCUS_SKIP);
                if(skipped!=null && skipped){
                    attachTextView((TextView)nextView);
                    return;
                }
            }
        }
        detachTextView();
        hide();
    }
    /**
     * Needs a non-null targetView. For an EditText it deletes the selection or the one character
     * before the cursor: with "abc" and the cursor at 2, start becomes 1 and delete(1,2) leaves
     * "ac". Any other TextView loses its last character.
     */
    private void deleteLastChar(){
        CharSequence text = targetView.getText();
        int length = text.length();
        if(length > 0){
            if(targetView instanceof EditText){
                int start  = targetView.getSelectionStart();
                int end = targetView.getSelectionEnd();
                // A negative selection means there is no cursor, so it is treated as a cursor at
                // the end of the text.
                if(start<0 || end<0){
                    start = end = length;
                }
                if(start == end){
                    // nothing before the cursor
                    if(start == 0) return;
                    start -= 1;
                }
                ((Editable) text).delete(start, end);
            }
            else
                targetView.setText(text.subSequence(0,length-1));
        }

    }
    /**
     * Delegates to attachTextView, as do setInputView and setTargetView below.
     */
    public void attachInput(TextView target) {
        attachTextView(target);
    }

    public void setInputView(TextView target) {
        attachTextView(target);
    }

    public void setTargetView(TextView target) {
        attachTextView(target);
    }

    /** Moves the key highlight back to the first key. */
    public void requestKeyFocus() {
        if (keyLayout != null) {
            updateFocus(keyLayout.getChildAt(0));
        }
    }

    /**
     * Detaches the previous target first, which clears its key listener. Case resets to lower and
     * the layout is rebuilt on every attach, even when the type is unchanged.
     */
    public void attachTextView(TextView target) {
        detachTextView();
        targetView = target;

        try{
            // With no tag, unboxing the null throws NullPointerException; a tag that is not an
            // Integer throws ClassCastException. Both fall back to TYPE_NUMBER.
            keyboardType = (Integer)target.getTag(TAG_KEYBOARD_TYPE);
        }
        catch (Exception e){
            keyboardType = TYPE_NUMBER;
        }
        Log.d(TAG_KEYBOARD,"attachTextView:"+keyboardType);
        isUpperCase = false;
        showLayoutForType(keyboardType);
        // Visibility follows the target's current focus, so attaching to an unfocused field leaves
        // the keyboard hidden.
        if(!target.isFocused())
            hide();
        else
            show();
        // Remote keys pressed while the field has focus reach dispatchKeyEvent here. Returning
        // true consumes the key so the field does not also handle it, and while the keyboard is
        // hidden the FrameLayout default decides.
        target.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return dispatchKeyEvent(event);
            }
        });
    }
    /**
     * Replaces all children with a fresh grid. At 1920 px width, keySize is 80, vertical padding
     * is 8, and the grid is 5*80=400 px wide for numbers or 12*80=960 px for letters. The grid has
     * as many width units as row 0 has entries and as many height units as there are rows.
     */
    public void buildKeyboard(String[][] layout){

        removeAllViews();

        currentLayout = layout;
        int keySize = screenWidth/24;
        keyLayout = new SupperLayout(getContext());
        keyLayout.setTag(TAG_KEYBOARD);
        keyLayout.setPadding(0,keySize/10,0,keySize/10);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(layout[0].length*keySize,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(keyLayout,layoutParams);
        keyLayout.setWidthUnits(layout[0].length);
        keyLayout.setHeightUnits(layout.length);

        for(int row = 0;row<layout.length;row++){
            String[] rowKeys = layout[row];

            for(int col = 0;col<rowKeys.length;col++){
                String keyText = rowKeys[col];
                View keyView = null;
                if(TAG_PLACEHOLDER.equals(keyText)){
                    //跳过该位置，加宽前一个按键
                    int lastIndex = keyLayout.getChildCount()-1;
                    SupperLayout.LayoutParams lastParams = (SupperLayout.LayoutParams) keyLayout.getChildAt(lastIndex).getLayoutParams();
                    lastParams.columnSpan++;
                    continue;
                }
                SupperLayout.LayoutParams params = new SupperLayout.LayoutParams();
                // The column is the index in the label row with placeholders counted, so grid
                // positions stay aligned across rows.
                params.setPosition(col,row);

                if(TAG_DELETE.equals(keyText)){
                    keyView = new ImageView(getContext());
                    ((ImageView)keyView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    setKeyIcon((ImageView)keyView,R.mipmap.keyboard_key_delete);
                }
                else if(TAG_CAP_UPPER.equals(keyText) || TAG_CAP_LOWER.equals(keyText)){
                    keyView = new ImageView(getContext());
                    ((ImageView)keyView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    setKeyIcon((ImageView)keyView,R.mipmap.keyboard_key_caps);
                }
                else if(TAG_NEXT.equals(keyText)){
                    // A new nextContainer and nextLabel are made on each build. The label is
                    // 2*keySize by 3/4 keySize, pinned right and centered vertically.
                    nextContainer = new FrameLayout(getContext());
                    nextLabel = new TextView(getContext());
                    nextLabel.setTextColor(keyTextColor);
                    nextLabel.setText(keyText);
                    setTextSizeScaled(nextLabel,32);
                    nextLabel.setGravity(Gravity.CENTER);
                    if(isInEditMode()) nextLabel.setTextColor(Color.RED);
                    LayoutParams tvParams = new LayoutParams(keySize*2,keySize*3/4);
                    tvParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    nextContainer.addView(nextLabel,tvParams);

                    keyView = nextContainer;
                }
                else{
                    TextView keyTV = new TextView(getContext());
                    keyTV.setTextColor(Color.WHITE);
                    keyTV.setText(keyText);
                    // Labels longer than three characters, such as ".com", get the smaller size:
                    // 30 against 33 scaled, which is 20 against 22 px at 1280 width.
                    if(keyText.length()>3)
                        setTextSizeScaled(keyTV,30);
                    else
                        setTextSizeScaled(keyTV,33);
                    keyTV.setGravity(Gravity.CENTER);
                    keyView = keyTV;

                    params.width = params.height = 0;
                }
                // onClick reads the action or the inserted text from this tag.
                keyView.setTag(keyText);


                // Keeping keys unfocusable leaves Android focus on the target field, which feeds
                // keys in through its listener.
                keyView.setFocusable(false);
                keyView.setOnClickListener(this);

                keyLayout.addView(keyView,params);
            }
        }

        // Highlights the first child, which is the top-left key.
        updateFocus(keyLayout.getChildAt(0));
    }

    /**
     * Called by show and hide before their animations, and only when the visible state actually
     * changes.
     */
    public interface OnKeyboardShowListener{
        void onShow();
        void onHide();
    }
    public OnKeyboardShowListener keyboardListener;
    public KeyboardView setKeyboardShowListener(OnKeyboardShowListener listener){
        keyboardListener = listener;
        return this;
    }
    public KeyboardView(Context context){
        this(context,null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the layout type from styleable index 0, defaulting to letters. Shape colors set here
     * are overwritten by the setFocusColor call at the end.
     */
    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.parseColor("#454c50"));
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.styleable.KeyboardView);
        keyboardType = ta.getInteger(0,TYPE_LETTERS);
        ta.recycle();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // A 30 px corner radius for the next-field highlight; the pill shape's 1000 px radius
        // rounds the ends of any key-sized box fully.
        keyFocusShape.setShape(new RoundRectShape(new float[]{30,30,30,30,30,30,30,30},null,null));
        keyFocusShape.getPaint().setColor(focusColor);
        keyFocusShape.getPaint().setStyle(Paint.Style.FILL);
        keyFocusShape.getPaint().setAntiAlias(true);

        // Inset scaled from 5 px at 1920 width; integer division gives 3 at 1280.
        int padding = 5*screenWidth/1920;
        pillFocusShape.setShape(new RoundRectShape(new float[]{1000,1000,1000,1000,1000,1000,1000,1000},null,null));
        pillFocusShape.getPaint().setColor(focusColor);
        pillFocusShape.getPaint().setStyle(Paint.Style.FILL);
        pillFocusShape.getPaint().setAntiAlias(true);
        pillFocusShape.setPadding(padding,padding,padding,padding);
        focusDrawable = pillFocusShape;

        setTextColor(Color.WHITE);
        setFocusColor(PreferenceUtil.getFocusColor());
    }

    public void setTextSizeScaled(TextView tv,int textSize){
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleSize(textSize));
    }
    /**
     * Scales from a 1920 px design width and truncates: 33 at 1280 width is 42240/1920 = 22.
     */
    public int scaleSize(int size){
        return size*screenWidth/1920;
    }
    /**
     * Needs a non-null targetView. The current case applies to every insert, including characters
     * typed on a hardware keyboard.
     */
    public void  insertText(String text){
        if(isUpperCase)
            text = text.toUpperCase(); //将输入的字母转换为大写
        else
            text = text.toLowerCase();
        if(targetView instanceof EditText){
            int start  = targetView.getSelectionStart();
            int end = targetView.getSelectionEnd();
            EditText editText = (EditText)targetView;
            if(TextUtils.isEmpty(editText.getText().toString())){
                editText.append(text);
            }
            else{
                Editable editable = editText.getText();
                // Replaces the selection, or inserts at the cursor when start equals end: "ac"
                // with the cursor at 1 and "b" gives "abc".
                editable.replace(start,end, text);
            }

        }
        else{
            // TextViews that are not editable always get text at the end.
            targetView.append(text);
        }



    }

    /**
     * Counts real keys, which is also the number of child views in the row: 11 for the letters
     * layout's last row.
     */
    private int countKeys(String[] keys){
        int count = 0;
        for(String key : keys){
            if(!TAG_PLACEHOLDER.equals(key)) count++;
        }
        return count;
    }

    //switch focus by direction
    public void moveFocusByDirection(int direction) {

        View newFocus = null;
        int totalViews = keyLayout.getChildCount();
        if(focusedView==null){
            newFocus = keyLayout.getChildAt(0);
        }
        else{

            SupperLayout.LayoutParams focusLayoutParams = (SupperLayout.LayoutParams) focusedView.getLayoutParams();

            switch (direction){

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    int minDistance = Integer.MAX_VALUE;
                    for(int i = 0;i< totalViews;i++){
                        View target = keyLayout.getChildAt(i);
                        SupperLayout.LayoutParams params = (SupperLayout.LayoutParams) target.getLayoutParams();
                        if(params.row == focusLayoutParams.row+1){
                            int distance = Math.abs(params.column-focusLayoutParams.column);
                            if(distance<minDistance){
                                newFocus = target;
                                minDistance = distance;
                            }
                        }
                    }
                    // Moving down from the last row lands on the last child, the next-field key.
                    if(newFocus==null)
                        newFocus = keyLayout.getChildAt(totalViews-1);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    minDistance = Integer.MAX_VALUE;
                    for(int i = 0;i< totalViews;i++){
                        View target = keyLayout.getChildAt(i);
                        SupperLayout.LayoutParams params = (SupperLayout.LayoutParams) target.getLayoutParams();
                        if(params.row == focusLayoutParams.row-1){
                            int distance = Math.abs(params.column-focusLayoutParams.column);
                            if(distance<minDistance){
                                newFocus = target;
                                minDistance = distance;
                            }
                        }
                    }
                    // Moving up from the top row leaves newFocus null, and updateFocus then keeps
                    // the current highlight.
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    String[] keys = currentLayout[focusLayoutParams.row];
                    int targetIndex = keyLayout.indexOfChild(focusedView);
                    // At column 0, left wraps to the row's last key: in the number layout "5" is
                    // child 5, and 5+5-1 gives child 9, the TAG_ALPHA key.
                    if(focusLayoutParams.column==0)
                        targetIndex = targetIndex + countKeys(keys) -1;
                    else
                        targetIndex --;
                    newFocus = keyLayout.getChildAt(targetIndex);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    keys = currentLayout[focusLayoutParams.row];
                    targetIndex = keyLayout.indexOfChild(focusedView);
                    View nextKey = keyLayout.getChildAt(targetIndex+1);
                    // When the next child is missing or in another row, right wraps to the row's
                    // first key: from the number layout's next-field key (child 13), 13-3 gives
                    // child 10, "9".
                    if(nextKey==null || ((SupperLayout.LayoutParams) nextKey.getLayoutParams()).row!=focusLayoutParams.row)
                        targetIndex = targetIndex - (countKeys(keys)-1);
                    else
                        targetIndex ++;

                    newFocus = keyLayout.getChildAt(targetIndex);
                    break;
            }
        }

        updateFocus(newFocus);

    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG_KEYBOARD,"event:"+event);

        // Key-up events and all keys while hidden go to the default FrameLayout handling.
        if (!visible || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        if(keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode==KeyEvent.KEYCODE_BACK){
            detachTextView();
            if (visible) {
                hide();
                return true; //将返回事件消费掉，不让它继续向上传递
            }
            return false;
        }
        else if(focusedView==null) {
            // When nothing is highlighted, the first key press only highlights the first key.
            updateFocus(keyLayout.getChildAt(0));
        }
        else if(keyCode==KeyEvent.KEYCODE_TAB){
            moveToNextField();
        }
        else if(keyCode==KeyEvent.KEYCODE_CAPS_LOCK){
            // Caps lock is swallowed with no effect; case changes only through the on-screen key.
            return true;
        }
        else if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode==KeyEvent.KEYCODE_ENTER
                || keyCode==KeyEvent.KEYCODE_NUMPAD_ENTER
                || keyCode==KeyEvent.KEYCODE_BUTTON_START || keyCode==KeyEvent.KEYCODE_BUTTON_A){
            // Clicking the highlighted key routes the action through onClick.
            focusedView.performClick();
        }
        else if(keyCode==KeyEvent.KEYCODE_DEL){
            deleteLastChar();
        }

        else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN|| keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            moveFocusByDirection(keyCode);
        }
        else{
            // A label of 0 means the key has no printable character, so it is left unconsumed.
            char ch = event.getDisplayLabel();
            if(ch==0)
                return false;
            if(targetView!=null){
                insertText(String.valueOf(ch));

            }
            else return false;
        }

        return true;
    }

    /**
     * Layout and case keys work without a target, while delete and character keys return when none
     * is attached. TAG_ALPHA resets to lowercase, and number and symbol switches keep the current
     * case.
     */
    @Override
    public void onClick(View v) {

        Object tag = v.getTag();
        if(TAG_ALPHA.equals(tag)){
            isUpperCase = false;
            buildKeyboard(letterLayout);
        }
        else if(TAG_NUMBER.equals(tag)){
            buildKeyboard(numberLayout);
        }
        else if(TAG_SYMBOLS.equals(tag))
            buildKeyboard(symbolLayout);
        else if(TAG_CAP_UPPER.equals(tag)){
            changeKeyCase(true);
            // Flipping the tag makes one key alternate: the first click uppercases and sets
            // cap_lower, and the next click lowercases.
            v.setTag(TAG_CAP_LOWER);
        }
        else if(TAG_CAP_LOWER.equals(tag)){
            changeKeyCase(false);
            v.setTag(TAG_CAP_UPPER);
        }
        else if(TAG_NEXT.equals(tag)){
            moveToNextField();
        }
        else{
            if(targetView==null) return;
            if(TAG_DELETE.equals(tag)){
                deleteLastChar();

            }
            else{
                // Inserts the tag, so a multi-character key like ".com" adds all four characters.
                insertText(String.valueOf(tag));
            }
        }
    }

    /**
     * Stops the old field from feeding keys into this view; it does not hide the keyboard.
     */
    public void detachTextView() {
        if(targetView!=null) {
            targetView.setOnKeyListener(null);
            targetView = null;
        }
    }
    public void setKeyIcon(ImageView imageView,int resId){
        imageView.setImageResource(resId);
    }

    public void showKeyboard() {
        show();
    }

    /**
     * Slides up from one own height below while fading from 0.3 to full over 500 ms.
     */
    public void show() {
        if(visible) return;

        if(keyboardListener!=null)
            keyboardListener.onShow();
        setVisibility(VISIBLE);

        AnimationSet as = new AnimationSet(true);
        Animation in_from_bottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f,1f);
        as.addAnimation(in_from_bottom);
        as.addAnimation(alphaAnimation);
        as.setDuration(500);
        startAnimation(as);
        visible = true;
    }

    /**
     * The slide-down fade-out lasts 500 ms. The view turns INVISIBLE only when the animation ends
     * so the animation stays visible, but visible is cleared at once so key handling stops
     * immediately.
     */
    public void hide() {
        if(!visible) return;

        if(keyboardListener!=null)
            keyboardListener.onHide();

        AnimationSet as = new AnimationSet(true);
        Animation out_from_bottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f,0f);
        as.addAnimation(out_from_bottom);
        as.addAnimation(alphaAnimation);
        as.setDuration(500);
        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(as);
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Recolors only the two built-in shapes; a drawable passed to setFocusDrawable keeps its own
     * colors.
     */
    public void setFocusColor(int color){
        focusColor = color;
        keyFocusShape.getPaint().setColor(focusColor);
        pillFocusShape.getPaint().setColor(focusColor);
    }


    /**
     * Null restores the pill shape. The new drawable is used only for keys highlighted after the
     * call.
     */
    public void setFocusDrawable(Drawable d) {
        focusDrawable = d==null ? pillFocusShape:d;
    }

    /**
     * Used only by the next-field label; regular key labels are set to white in buildKeyboard.
     */
    public void setTextColor(int color){
        keyTextColor = color;
    }

    static{
        try
        {
            // Five columns; each TAG_PLACEHOLDER follows a real key, as buildKeyboard requires.
            numberLayout = new String[][]{
                    {"1","2","3","4",TAG_DELETE},
                    {"5","6","7","8",TAG_ALPHA},
                    {"9","0",TAG_SYMBOLS,TAG_NEXT,TAG_PLACEHOLDER}
            };

            // Twelve columns per row; the next-field key spans columns 10 and 11.
            letterLayout = new String[][]{
                    {TAG_CAP_UPPER,"q","w","e","r","t","y","u","i","o","p",TAG_DELETE},
                    {TAG_NUMBER,"a","s","d","f","g","h","j","k","l",",","."},
                    {TAG_SYMBOLS,"z","x","c","v","b","n","m","@",".com",TAG_NEXT,TAG_PLACEHOLDER}
            };
            // Twelve columns; the next-field key at column 9 spans three columns through the two
            // placeholders.
            symbolLayout = new String[][]{
                    {".cn","!","?",":",";","'","\"","*","+","-","=",TAG_DELETE},
                    {TAG_NUMBER,"~","#","$","%","^","&","_","\\","|",",","/"},
                    {TAG_ALPHA,"(",")","{","}","[","]","<",">",TAG_NEXT,TAG_PLACEHOLDER,TAG_PLACEHOLDER},

            };
        }
        catch (ArrayStoreException e)
        {
            e.printStackTrace();
        }
    }
}
