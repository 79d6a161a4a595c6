package com.mellero.apps.airadmob;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.mellero.anes.firebase.FirebaseUtils;

import java.util.List;

/**
 * The conversions between ActionScript values and Java that AirAdmobContext uses. They hand on to
 * FirebaseUtils, so a value that does not convert gives the same fallback as there.
 */
public class FREConversionMethods {

    public static String toString(FREObject object) {
        return FirebaseUtils.freObject2String(object);
    }

    public static int toInt(FREObject object) {
        return FirebaseUtils.freObject2Int(object);
    }

    public static boolean toBoolean(FREObject object) {
        return FirebaseUtils.freObject2Boolean(object);
    }

    public static Double toNumber(FREObject object) {
        return FirebaseUtils.freObject2Double(object);
    }

    public static List<String> toStringArray(FREArray array) {
        return FirebaseUtils.freObject2StringArray(array);
    }

    public static FREObject fromBoolean(boolean value) {
        return FirebaseUtils.boolean2Object(value);
    }
}
