package com.calravo.chuchupai.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calravo.core.utils.log.LogUtils;

public class DeviceUtils {
    /**
     * Returns "" when package info cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(context.getPackageName(), 0);
            // Joins the version name and code. For example, versionName "2.3" with versionCode 45
            // gives "2.3.45".
            return info.versionName + "." + info.versionCode;
        } catch (Exception e) {
            LogUtils.error("getVersionNameAndVersionCode  Exception::", e);
        }
        return "";
    }
    
    /**
     * Never returns null. A null or empty id, a missing phone-state permission, and any other
     * exception all give "".
     */
    public static String getDeviceId(Context context) {
        String deviceId = ""; 
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "";
                }
            }
        } catch (Exception e) {
            LogUtils.warn(e.getMessage());
        }
        return deviceId;
    }
    
    public static String getModel() {
        return Build.MODEL;
    }
    
    public static String getBrand() {
        return Build.BRAND;
    }
    
    /**
     * @return <code>true</code> if this device is running Honeycomb or
     *         later, <code>false</code> if it is running Gingerbread or earlier.
     */
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * @return <code>true</code> if this device is running Ice Cream Sandwich or
     *         later, <code>false</code> if it is running Honeycomb or earlier.
     */
    public static boolean isIceCreamSandwichOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * @return <code>true</code> if this device is running Ice Cream Sandwich MR1
     *         or later, <code>false</code> if it is running Ice Cream Sandwich or earlier.
     */
    public static boolean isIceCreamSandwichMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    /**
     * @return <code>true</code> if this device is running Jelly Bean MR1 or later,
     *         <code>false</code> if it is running Jelly Bean or earlier.
     */
    public static boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * @return <code>true</code> if this device is running Kitkat or later,
     *         <code>false</code> if it is running Jelly Bean MR1 or earlier.
     */
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
    
    /**
     * @return 设备平台名称
     */
    public static String getPlatformName() {
        return "android";
        
    }
}
