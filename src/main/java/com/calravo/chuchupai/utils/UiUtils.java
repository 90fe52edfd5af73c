/*
 * Small UI helpers for activity transition animations, the app package name, bitmap drawables and
 * manifest meta-data lookup. getMetaDataString supplies the partner values for the cookies written
 * by CookieUtils.
 */
package com.calravo.chuchupai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.calravo.chuchupai.AppApplication;
import com.calravo.chuchupai.R;

public class UiUtils {

	/**
	 * 用于控制activity跳转时的动画效果
	 */
	public static void overridePageTransition(Activity activity,boolean isClose) {
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.DONUT) {
	        // The close animation pair is used when finishing and the open pair otherwise.
	        // overridePendingTransition takes effect only when called right after startActivity or
	        // finish.
	        if(isClose){
	            activity.overridePendingTransition(R.anim.activity_close_enter,R.anim.activity_close_exit);
	        }else{
	            activity.overridePendingTransition(R.anim.activity_open_enter,R.anim.activity_open_exit);
	        }
        }
	}
	
	/**
     * 获取当前活动APP的包名
     * @return  当前活动APP的包名
     */
    public static String getAppPackageName(){
    	return AppApplication.getInstance().getPackageName();
    }
    
	/**
	 * 通过资源ID获取drawable，该drawable可进行其他操作，避免抛出 UnsupportedOperationException异常
	 * @param res Resources,可以使用:context.getResource() 获取
	 * @param id R.drawble 的ID
	 * @return 可修改的 drawable，失败时返回原 drawable
	 */
	public static Drawable getMutableDrawable(Resources res, int id) {
		Drawable drawable = null;
		try {
			drawable = res.getDrawable(id);
			// A drawable that is not a BitmapDrawable throws here, and the catch then returns the
			// shared drawable from getDrawable unchanged.
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// Copying with true gives a mutable bitmap, so changes to it do not affect the shared
			// resource bitmap.
			Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
			drawable = new BitmapDrawable(res, mutableBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	/**
	 * 用于把 bitmap 转化成 drawable
	 */
	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}
	
	public static String getMetaDataString(Context context, String key) {
		ApplicationInfo info = null;
		try {
			info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String data = "";
		if (info != null) {
			try {
				// getString gives null for a missing key and also for a key stored as a number.
				data = info.metaData.getString(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (null == data) {
			// The fallback reads the key as an int, so a numeric entry becomes its decimal text
			// and an absent key becomes "0".
			data = String.valueOf(info.metaData.getInt(key));
		}
		return data;
	}
}
