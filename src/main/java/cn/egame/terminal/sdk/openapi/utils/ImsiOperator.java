/*
 * Maps an operator string to one of three carriers by its leading five-character code, or to
 * NOT_DEFINE when none matches. Each constant keeps its own copy of its code list, and
 * getImsiOperator checks the telecom, mobile and unicom lists in that order, returning the first
 * carrier with a matching code.
 */
package cn.egame.terminal.sdk.openapi.utils;

import android.text.TextUtils;

public enum ImsiOperator {
    CHINA_TELECOM(1, "中国电信", new String[]{
    		"46003", "46005", "46011"
    	}),
    	
    CHINA_MOBILE( 2, "中国移动", new String[]{
    	   "46020","46000", "46002", "46007"
    	}),
    	
    CHINA_UNICOM( 3, "中国联通", new String[]{
    		"46001","46006"
    	}),
    	
    NOT_DEFINE( 4, "未定义", new String[]{});


    private int mId;
    private String mName;
    private String[] mCodes;

    /**
     * The codes are copied into a new array, so later changes to the array passed in do not alter
     * the constant.
     */
    private ImsiOperator(int id, String name, String[] codes) {
        mId = id;
        mName = name;
        mCodes = new String[codes.length];
        System.arraycopy(codes, 0, mCodes, 0, codes.length);
    }

    public static ImsiOperator getImsiOperator(String operator) {
        // Null or empty input returns NOT_DEFINE before startsWith is called on it.
        if (TextUtils.isEmpty(operator))
            return NOT_DEFINE;

        // Example: "460030123456789" starts with "46003", so CHINA_TELECOM is returned before the
        // other lists are read.
        for (String code : CHINA_TELECOM.mCodes) {
            if (operator.startsWith(code) || code.equals(operator))
                return CHINA_TELECOM;
        }

        for (String code : CHINA_MOBILE.mCodes) {
            if (operator.startsWith(code) || code.equals(operator))
                return CHINA_MOBILE;
        }

        for (String code : CHINA_UNICOM.mCodes) {
            if (operator.startsWith(code) || code.equals(operator))
                return CHINA_UNICOM;
        }

        return NOT_DEFINE;
    }

    /**
     * Returns the constant's own array, not a copy, and getImsiOperator reads that same array.
     */
    public String[] getCodes() {
        return mCodes;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
