/*
 * Checkbox preference whose default comes from a shared defaults helper given the context instead
 * of the XML attribute; the constructors just forward to the base class.
 */
package com.draletro.play.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import unnamed.PreferenceDefaults;

public class SmallIconCheckboxPreference extends CheckBoxPreference {

     public SmallIconCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
     }

     public SmallIconCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
     }


    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The attribute array and index go unused.
        return PreferenceDefaults.getDefaultValue(getContext());
    }
}
