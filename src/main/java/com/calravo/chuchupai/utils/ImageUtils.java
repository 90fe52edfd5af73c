/*
 * Loads, downloads and saves bitmaps, and sizes bitmap decoding to a view. downloadAndSaveImage
 * first fetches the URL through HttpClient. On success the bitmap goes to a SaveBitmapTask; on
 * error the code retries through LoadBitmapTask, which opens the URI itself and hands the result
 * back on the main thread. Saving writes a PNG named from the hash of the URL into
 * getSaveDirectory, asks the media scanner to index it and then recycles the bitmap.
 * calculateSampleOptions relies on getViewSize to pick a decode sample size from the view's
 * current or fallback dimensions.
 */
package com.calravo.chuchupai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.priletor.core.network.okhttp.callback.BitmapCallback;
import com.priletor.core.statusbar.StatusBarUtils;
import com.priletor.core.network.okhttp.client.HttpClient;
import com.calravo.core.utils.hash.HashUtils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import okhttp3.Call;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 获取图片保存路径
     * 
     * @return String /mnt/sdcard/saved/photos/
     */
    public static String getSaveDirectory() {
        String path = "/mnt/sdcard/";
        // Only a mounted external volume gives the photos subfolder; otherwise the bare fixed root
        // is returned.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/saved/photos/";
        }
        return path;
    }

    /**
     * 异步加载图片
     */
    public static void loadBitmapAsync(Context context, Uri uri, OnBitmapLoadedListener callback) {
        // The task loads off the main thread and calls back on it. AsyncTask.execute must itself
        // be called on the main thread.
        new LoadBitmapTask(context, uri, callback).execute();
    }

    public static void downloadAndSaveImage(final Context context, final String url) {
        // A null context or an empty URL returns without making any request or callback.
        if(context == null || StringUtils.isEmpty(url)){
            return;
        }
        HttpClient.get().url(url).build().execute(new BitmapCallback() {

            @Override
            public void onResponse(Bitmap bitmap, int originId) {
                new SaveBitmapTask(context, url, ImageUtils.getSaveDirectory()).execute(bitmap);
            }

            @Override
            public void onError(Call call, Exception e, int originId) {
                // The fallback reloads the same URL through LoadBitmapTask, which opens http and
                // https addresses with java.net.URL.
                loadAndSaveImage(url, context);
            }

        });
    }

    /**
     * 下载图片
     */
    private static void loadAndSaveImage(final String url, final Context context) {
        loadBitmapAsync(context, Uri.parse(url), new OnBitmapLoadedListener() {

            @Override
            public void onLoaded(Bitmap bitmap) {
                // If the fallback load also fails, the method ends silently and nothing is saved.
                if (bitmap == null) {
                    return;
                }

                new SaveBitmapTask(context, url, ImageUtils.getSaveDirectory()).execute(bitmap);
            }
        });
    }

    /**
     * 保存图片
     */
    private static void saveBitmap(Context context, Bitmap bitmap, String url, String directory) {
        if (bitmap == null) {
            return;
        }

        File dir = new File(directory);
        // If the folder still cannot be created, opening the file below throws
        // FileNotFoundException, which is only logged.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        BufferedOutputStream bos = null;
        // The same URL always maps to the same name, so saving it again overwrites the earlier
        // PNG.
        File file = new File(directory, getImageFileName(url) + ".png");
        
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality value 100 has no effect here.
            boolean compressResult = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            if (compressResult) {
                scanMediaFile(context, file);
                // The success toast appears only for an Activity context, but the media scan runs
                // for any context.
                if (context instanceof Activity) {
                    ToastUtils.show(context, "保存成功");
                }
            }
        } catch (FileNotFoundException e) {
            LogUtils.error(e.getMessage());
        } catch (IOException e) {
            LogUtils.error(e.getMessage());
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    LogUtils.error(e.getMessage());
                }
            }
            // The bitmap is recycled whatever the outcome, so callers must not use a bitmap after
            // passing it to a save.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 扫描文件
     */
    public static void scanMediaFile(Context context, File file) {
        if (context == null || file == null)
            return;

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * 获取保存图片名称
     */
    public static String getImageFileName(String url) {
        if (StringUtils.isEmpty(url)) {
            // Without a URL the name is the current time in milliseconds, so each such save
            // creates a new file.
            return String.valueOf(System.currentTimeMillis());
        }
        return HashUtils.hash(url);
    }

    /**
     * 计算压缩配置
     */
    public static BitmapFactory.Options calculateSampleOptions(View source, BitmapFactory.Options sourceOptions) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four, which halves the memory used by the
        // decode.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        ViewSize viewSize = getViewSize(source);
        int widthSample = (int)Math.floor(sourceOptions.outWidth*1.0f / viewSize.width);
        int heightSample = (int)Math.floor(sourceOptions.outHeight*1.0f/viewSize.height);
        // sourceOptions must already carry outWidth and outHeight, for example from a decode with
        // inJustDecodeBounds set. The larger ratio wins: a 4000x3000 source in a 1000x1000 view
        // gives ratios 4 and 3, so inSampleSize is 4. A source smaller than the view gives 0,
        // which BitmapFactory treats as 1.
        options.inSampleSize = widthSample > heightSample? widthSample : heightSample;
        return options;
    }

    public static ViewSize getViewSize(View view){
        ViewSize viewSize = new ViewSize();
        DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width falls back in turn to the layout params,
        // StatusBarUtils.getScreenWidth, and then the display width; height does the
        // same. An unmeasured view must have layout params.
        int width = view.getWidth();
        if(width <= 0){
            // MATCH_PARENT and WRAP_CONTENT are negative constants, so they also fall through to
            // the screen size.
            width = layoutParams.width;
        }
        if(width <= 0){
            width = StatusBarUtils.getScreenWidth(view.getContext());
        }
        if(width <= 0){
            width = displayMetrics.widthPixels;
        }
        int height = view.getHeight();
        if(height <= 0){
            height = layoutParams.height;
        }
        if(height <= 0){
            height = StatusBarUtils.getScreenHeight(view.getContext());
        }
        if(height <= 0){
            height = displayMetrics.heightPixels;
        }
        viewSize.width = width;
        viewSize.height = height;
        return viewSize;
    }
    
    public static class ViewSize {
        int width;
        int height;
    }
    
    public interface OnBitmapLoadedListener {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * url is the source URL, which is used only to derive the saved file name.
     */
    static class SaveBitmapTask extends AsyncTask<Bitmap, Void, File> {

        private Context context;
        private String url;
        private String directory;

        public SaveBitmapTask(Context context, String url, String directory) {
            this.url = url;
            this.context = context;
            this.directory = directory;
        }

        @Override
        protected File doInBackground(Bitmap... params) {
            // Only the first bitmap passed to execute is saved.
            return saveInBackground(params);
        }

        protected File saveInBackground(Bitmap[] params) {
            saveBitmap(context, params[0], url, directory);
            // The task always returns null, so onPostExecute gets no file. The outcome of a save
            // shows only through the toast and the logs.
            return null;
        }

        @Override
        protected void onPostExecute(File result) {
            onSaved(result);
        }

        protected void onSaved(File result) {
            super.onPostExecute(result);
        }

    }

    private static class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {

        private OnBitmapLoadedListener callback;
        private final Uri uri;
        private final Context context;

        public LoadBitmapTask(Context context, Uri uri, OnBitmapLoadedListener callback) {
            this.uri = uri;
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return loadBitmap(params);
        }

        protected Bitmap loadBitmap(Void[] params) {
            Bitmap bitmap = null;
            InputStream in = null;
            try {
                // The startsWith("http") test already matches https, so both schemes go through
                // java.net.URL. Other schemes, such as content and file, use the content resolver.
                // A URI without a scheme throws here; the exception is caught and the method
                // yields null.
                if (!uri.getScheme().startsWith("http") && !uri.getScheme().startsWith("https")) {
                    in = context.getContentResolver().openInputStream(uri);
                } else {
                    in = new URL(uri.toString()).openStream();
                }
                // The image is decoded at full size with no sampling, and a failed decode also
                // returns null.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                LogUtils.debug("ImageUtils","[asyncLoadImage]BitmapFactory-->" + e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        LogUtils.debug("ImageUtils", e.getMessage());
                    }
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onBitmapLoaded(result);
        }

        protected void onBitmapLoaded(Bitmap result) {
            super.onPostExecute(result);
            // The listener is called even when the bitmap is null, so it must handle null.
            callback.onLoaded(result);
        }
    }
}
