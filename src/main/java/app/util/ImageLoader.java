/*
 * Wraps Glide into one-call helpers that load a url, a file or a drawable into an ImageView or a
 * custom target, each with its own mix of placeholder, error image, crop, size override and disk
 * cache policy. Each helper builds RequestOptions and hands them to a Glide request bound to the
 * given context, so the load follows that context's lifecycle; the two target helpers bind to the
 * application instead. isContextAlive is the shared check the view helpers run first.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;

import com.lanreto.mall.App;

import java.io.File;

/**
 * Each loader returns without loading when the context is null or a destroyed Activity. A null or
 * empty url is loaded as null, which clears the view to its placeholder, so a recycled row never
 * keeps an earlier picture.
 */
public class ImageLoader {

    /**
     * Circle-cropped load; RESOURCE stores only the cropped result on disk, so a different
     * transform of the same url needs a new download.
     */
    public static void loadCircleUrl(Context context, ImageView imageView, String url, int placeId) {
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        if (!isContextAlive(context)) return;
        RequestOptions options = RequestOptions
                .placeholderOf(placeId)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Center-cropped load showing placeId while loading; ALL stores both the downloaded data and
     * the transformed result on disk.
     */
    public static void loadUrlWithPlaceholder(Context context, ImageView imageView, String url, int placeId) {
        if (!isContextAlive(context)) return;
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeId)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Asks Glide for width by height pixels instead of the view's measured size, e.g. 200 and 100
     * request a 200 by 100 load.
     */
    public static void loadUrlWithSize(Context context,ImageView imageView,String url,int width,int height,int placeResId){
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        if (!isContextAlive(context)) return;
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeResId)
                .override(width,height)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }
    /**
     * No placeholder or transform is set, so Glide chooses the fit from the view's scaleType.
     */
    public static void loadUrl(Context context,ImageView imageView,String url){
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        if (!isContextAlive(context)) return;
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * resId shows when the load fails; a null url shows it too, because with no fallback set Glide
     * uses the error image for a null model.
     */
    public static void loadUrlWithErrorImage(Context context,ImageView imageView,String url,int resId){
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        if (!isContextAlive(context)) return;
        RequestOptions requestOptions = new RequestOptions()
                .error(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * Crops to fill first and then rounds the corners; the other order would cut the rounded
     * corners off.
     */
    public static void loadRoundedUrl(Context context,ImageView imageView,String url){
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        if (!isContextAlive(context)) return;
        Transformation<Bitmap>[] multies=new Transformation[2];
        multies[0]=new CenterCrop();
        // dp2px turns 5 dp into pixels for this screen, e.g. 15 px at density 3.
        multies[1]=new RoundedCorners(ConvertUtils.dp2px(5.f));
        RequestOptions requestOptions = new RequestOptions()
                .transform(multies)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadRoundedUrlWithPlaceholder(Context context,ImageView imageView,String url,int resId){
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        if (!isContextAlive(context)) return;
        Transformation<Bitmap>[] multies=new Transformation[2];
        multies[0]=new CenterCrop();
        multies[1]=new RoundedCorners(ConvertUtils.dp2px(5.f));
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(resId)
                .transform(multies)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .placeholder(resId)
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * Loads a Drawable into a caller-supplied view target, bound to the application so the request
     * is not tied to an Activity; an empty url returns and leaves the target as it is.
     */
    public static void loadIntoTarget(CustomViewTarget target, String url, int id) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(id)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(App.application)
                .asDrawable()
                .load(url)
                .apply(requestOptions)
                .into(target);
    }

    /**
     * Like loadIntoTarget but for a CustomTarget, whose size comes from the target rather than a
     * view; no placeholder is set.
     */
    public static void loadIntoSizedTarget(CustomTarget target, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(App.application)
                .asDrawable()
                .load(url)
                .apply(requestOptions)
                .into(target);
    }


    /**
     * asBitmap delivers a Bitmap rather than a Drawable, so an animated GIF shows only its first
     * frame.
     */
    public static void loadBitmapUrl(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        if (!isContextAlive(context)) return;
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * Loads a local file through the same Glide path as a url.
     */
    public static void loadFile(Context context,ImageView imageView,File file){
        if (!isContextAlive(context)) return;
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(file)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadUrlWithCache(Context context,ImageView imageView,String url){
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        if (!isContextAlive(context)) return;
        // NONE writes nothing to disk, so every call downloads the url again; only Glide's memory
        // cache can reuse it.
        RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * @return false when the context is null or a destroyed Activity
     */
    public static boolean isContextAlive(Context context) {

        // A null context has nothing to bind a Glide request to.
        if (context == null) {
            return false;
        }
        // isDestroyed exists only from API 17, so below that any Activity passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Glide refuses to start a load for a destroyed Activity, which this check keeps from
            // happening.
            if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
                return false;
            }

        }
        return true;
    }

}
