/*
 * Describes one difficulty level parsed from JSON and keeps a static bitmap cache keyed by url.
 * The first getBitmapForUrl call for a url marks it as loading and starts the image loader. Later
 * calls during the load only queue their listener. When the load succeeds, every queued listener
 * still alive gets the bitmap, and later calls return it straight from the cache.
 */
package com.alvevel.tv.home.model;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.image.ImageLoader;

import app.ui.base.ActivityResultHub;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class DifficultyInfoV2 {
    public interface GetBitmapListener{
        void onGetSuc(Bitmap bitmap);
    }
    @SerializedName("difficulty")
    public long difficulty;
    @SerializedName("name")
    public String name;
    @SerializedName("agerange")
    public String ageRange;
    @SerializedName("count")
    public int count;
    @SerializedName("clickpic")
    public String clickPic;
    @SerializedName("defaultpic")
    public String defaultPic;
    @SerializedName("bgimg")
    public String bgImg;

    @SerializedName("color")
    public String color;

    /**
     * Marked transient, so Gson neither reads nor writes these bitmaps along with the JSON fields.
     */
    private transient Bitmap defaultBitmap;
    private transient Bitmap clickBitmap;

    /**
     * Maps each url to the loading placeholder while a load runs, or to the Bitmap after success.
     * No entry means the url was never requested or its last load failed.
     */
    private static HashMap<String, Object> tagCache = new HashMap<>();
    /**
     * Listeners are held through WeakReference, so a queued listener that nothing else references
     * can be collected and is then skipped on notify.
     */
    private static HashMap<String, ArrayList<WeakReference<GetBitmapListener>>>  listeners = new HashMap<>();
    // Placeholder cached while a bitmap for a url is being loaded
    private static Object loadingObject = new Object();


    /**
     * Null listeners are ignored and a url's list is created on first use. Duplicates are kept, so
     * a listener added twice is notified twice.
     */
    private static void addListener(String url, GetBitmapListener listener){
        if(listener != null) {
            ArrayList<WeakReference<GetBitmapListener>> arrayList = listeners.get(url);
            if (arrayList == null) {
                arrayList = new ArrayList<>();
                listeners.put(url, arrayList);
            }
            arrayList.add(new WeakReference<GetBitmapListener>(listener));
        }
    }

    /**
     * Returns the bitmap only on a cache hit. On the first call and during the load it returns
     * null, and the result arrives later through the listener. On a hit the listener is neither
     * stored nor called, so callers must use the return value.
     */
    public static Bitmap getBitmapForUrl(final String url, GetBitmapListener listener) {
        Object object = tagCache.get(url);
        if(object == loadingObject){
            addListener(url, listener);
            return null;
        }else if(object == null){
            tagCache.put(url, loadingObject);
            addListener(url, listener);
            ActivityResultHub.getInstance().getImageLoader().load(url, new ImageLoader.ImageLoadListener() {

                @Override
                public void onLoadComplete(boolean success, final Bitmap bitmap, String error) {
                    // Listeners are notified only on success with a non-null bitmap. A failed
                    // load drops the loading mark, so a later call tries again.
                    if(success && bitmap != null) {
                        tagCache.put(url, bitmap);
                        ArrayList<WeakReference<GetBitmapListener>>  arrayList = listeners.get(url);
                        if(arrayList!= null){
                            for(WeakReference<GetBitmapListener> weakReference : arrayList){
                                GetBitmapListener getBitmapListener = weakReference.get();
                                if(getBitmapListener != null){
                                    getBitmapListener.onGetSuc(bitmap);
                                }
                            }
                        }
                    }else{
                        tagCache.remove(url);
                    }
                }
            });
            return null;
        }else{
            if(object instanceof Bitmap){
                return (Bitmap) object;
            }else{
                return null;
            }
        }
    }

    public void setDefaultBitmap(Bitmap bitmap) {
        this.defaultBitmap = bitmap;
    }


    public void setClickBitmap(Bitmap bitmap) {
        this.clickBitmap = bitmap;
    }
}
