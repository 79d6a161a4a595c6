/*
 * Converts between AIR FREObject values and Java types. Each reader catches every exception and
 * returns a fallback (null, false or 0) instead of throwing. freObject2Bundle joins three parallel
 * arrays of keys, type codes and values into an Android Bundle.
 */
package com.mellero.anes.firebase;

import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型转换工具类
 */
public class FirebaseUtils {

    /**
     * Type codes expected in the type array given to freObject2Bundle; an entry with any other
     * code is skipped.
     */
    private static final int TYPE_STRING = 1;
    private static final int TYPE_INT = 2;
    private static final int TYPE_NUMBER = 3;

    /**
     * A null obj also lands in the catch, so the result is null.
     */
    public static String freObject2String(FREObject obj) {// String转换
        try {
            return obj.getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean freObject2Boolean(FREObject obj) { // Boolean类型转换
        try {
            return obj.getAsBool();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A failed read gives 0, so callers can't tell a failure from a real zero.
     */
    public static int freObject2Int(FREObject obj) { // int类型转换
        try {
            return obj.getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }

    public static double freObject2Double(FREObject obj) { // double类型转换
        try {
            return obj.getAsDouble();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The cast sits outside any try, so a non-array obj throws ClassCastException; a null obj
     * passes the cast and returns null.
     */
    public static List<String> freObject2StringArray(FREObject obj) {// StringArray转换
        FREArray arrayObj = (FREArray) obj;
        if (arrayObj == null) {
            return null;
        }
        long size;
        try {
            size = arrayObj.getLength();
        } catch (Exception e) {
            return null;
        }
        List<String> retList = new ArrayList<String>();
        for (long i = 0; i < size; i++) {
            try {
                // Elements that fail to convert are dropped, so the list can be shorter than the
                // array and later indexes shift.
                String str = freObject2String(arrayObj.getObjectAt(i));
                if (str != null) {
                    retList.add(str);
                }
            } catch (Exception e) {
            }
        }
        return retList;
    }

    public static Bundle freObject2Bundle(FREArray featureArray, FREArray typeArray, FREArray valueArray) {
        Bundle bundle = new Bundle();
        long featureSize;
        long typeSize;
        long valueSize;
        try {
            featureSize = featureArray.getLength();
            typeSize = typeArray.getLength();
            valueSize = valueArray.getLength();
        } catch (Exception e) {
            return null;
        }
        // Mismatched lengths give an empty Bundle, not null; null comes only when a length can't
        // be read. Example: 3 keys, 3 types and 2 values return an empty Bundle.
        if (featureSize != typeSize || typeSize != valueSize) return bundle;

        for (long i = 0; i < featureSize; i++) {
            try {
                String feature = freObject2String(featureArray.getObjectAt(i));
                // A failed type read gives 0, which matches no case, so the entry is skipped.
                // Example: type 2 with value 7 stores putInt(key, 7).
                int type = freObject2Int(typeArray.getObjectAt(i));
                FREObject valueObj = valueArray.getObjectAt(i);
                switch (type) {
                    case TYPE_STRING:
                        bundle.putString(feature, FirebaseUtils.freObject2String(valueObj));
                        break;
                    case TYPE_INT:
                        bundle.putInt(feature, FirebaseUtils.freObject2Int(valueObj));
                        break;
                    case TYPE_NUMBER:
                        bundle.putDouble(feature, FirebaseUtils.freObject2Double(valueObj));
                        break;
                }
            } catch (Exception e) {
            }
        }
        return bundle;
    }

    public static FREObject string2Object(String val) {
        try {
            return FREObject.newObject(val);
        } catch (Exception e) {
            return null;
        }
    }

    public static FREObject int2Object(int val) {
        try {
            return FREObject.newObject(val);
        } catch (Exception e) {
            return null;
        }
    }

    public static FREObject double2Object(double val) {
        try {
            return FREObject.newObject(val);
        } catch (Exception e) {
            return null;
        }
    }

    public static FREObject boolean2Object(boolean val) {
        try {
            return FREObject.newObject(val);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null list throws before the try; a failure while filling returns null rather than a
     * partial array.
     */
    public static FREObject list2Object(List<String> list) {
        int length = list.size();
        try {
            // The array is fixed at the list's size, so setObjectAt fills slots that already
            // exist.
            FREArray res = FREArray.newArray("String", length, true);
            for (int i = 0; i < length; i++) {
                res.setObjectAt(i, string2Object(list.get(i)));
            }
            return res;
        } catch (Exception e) {
            return null;
        }
    }
}
