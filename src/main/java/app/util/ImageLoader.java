package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import b.a.a.c.r;
import b.b.a.d_2;
import b.b.a.s.m_2;
import b.b.a.s.o.j_2;
import b.b.a.s.q.c.y;
import b.b.a.w.h_2;
import b.b.a.w.l.e_2;
import b.b.a.w.l.f_2;

import com.lanreto.mall.App;

import java.io.File;

/**
 * Each loader returns without loading when the context is null or a destroyed Activity. Most also
 * return on a null or empty url, leaving the view as it was.
 */
public class ImageLoader {

    public static void loadCircleUrl(Context context, ImageView imageView, String url, int placeId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isContextAlive(context)) return;
        h_2 options = h_2
                .j(placeId)
                .f()
                .a(j_2.d);
        d_2.f(context)
                .a(url)
                .a(options)
                .a(imageView);
    }

    /**
     * Unlike the other url loaders, this one has no empty-url check, so a null or empty url is
     * still passed to the request.
     */
    public static void loadUrlWithPlaceholder(Context context, ImageView imageView, String url, int placeId) {
        if (!isContextAlive(context)) return;
        h_2 requestOptions = h_2.Z()
                .e(placeId)
                .d()
                .a(j_2.a);
        d_2.f(context)
                .a(url)
                .a(requestOptions)
                .a(imageView);
    }

    public static void loadUrlWithSize(Context context,ImageView imageView,String url,int width,int height,int placeResId){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isContextAlive(context)) return;
        h_2 requestOptions = h_2.Z()
                .e(placeResId)
                .a(width,height)
                .a(j_2.a);
        d_2.f(context)
                .a(url)
                .a(requestOptions)
                .a(imageView);
    }
    public static void loadUrl(Context context,ImageView imageView,String url){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isContextAlive(context)) return;
        h_2 requestOptions = h_2.Z()
                .a(j_2.a);
        d_2.f(context)
                .a(url)
                .a(requestOptions)
                .a(imageView);
    }

    public static void loadUrlWithErrorImage(Context context,ImageView imageView,String url,int resId){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isContextAlive(context)) return;
        h_2 requestOptions = h_2.Z()
                .b(resId)
                .a(j_2.a);
        d_2.f(context)
                .a(url)
                .a(requestOptions)
                .a(imageView);
    }


    public static void loadRoundedUrl(Context context,ImageView imageView,String url){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isContextAlive(context)) return;
        // Both entries are passed together, in this order, in one call.
        m_2[] multies=new m_2[2];
        multies[0]=new b.b.a.s.q.c.j_2();
        multies[1]=new y(r.a(5.f));
        h_2 requestOptions = h_2.Z()
                .a(multies)
                .a(j_2.a);
        d_2.f(context)
                .a(url)
                .a(requestOptions)
                .a(imageView);
    }

    public static void loadRoundedUrlWithPlaceholder(Context context,ImageView imageView,String url,int resId){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isContextAlive(context)) return;
        m_2[] multies=new m_2[2];
        multies[0]=new b.b.a.s.q.c.j_2();
        multies[1]=new y(r.a(5.f));
        h_2 requestOptions = h_2.Z()
                .e(resId)
                .a(multies)
                .a(j_2.a);
        // resId is set both in requestOptions and on the request itself.
        d_2.f(context)
                .a(url)
                .e(resId)
                .a(requestOptions)
                .a(imageView);
    }


    /**
     * Uses App.application instead of a caller context, so there is no liveness check here or in
     * loadIntoSizedTarget.
     */
    public static void loadIntoTarget(f_2 target, String url, int id) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        h_2 requestOptions = h_2.Z()
                .e(id)
                .a(j_2.a);
        d_2.f(App.application)
                .d()
                .a(url)
                .a(requestOptions)
                .b(target);
    }

    public static void loadIntoSizedTarget(e_2 target, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        h_2 requestOptions = h_2.Z()
                .a(j_2.d);
        d_2.f(App.application)
                .d()
                .a(url)
                .a(requestOptions)
                .b(target);
    }


    public static void loadBitmapUrl(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isContextAlive(context)) return;
        h_2 requestOptions = h_2.V()
                .a(j_2.a);
        d_2.f(context)
                .g()
                .a(url)
                .a(requestOptions)
                .a(imageView);
    }


    /**
     * Only the context is checked; file is passed on even when null.
     */
    public static void loadFile(Context context,ImageView imageView,File file){
        if (!isContextAlive(context)) return;
        h_2 requestOptions = h_2.Z()
                .a(j_2.a);
        d_2.f(context)
                .a(file)
                .a(requestOptions)
                .a(imageView);
    }

    public static void loadUrlWithCache(Context context,ImageView imageView,String url){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isContextAlive(context)) return;
        h_2 requestOptions = h_2.b(j_2.b_4);
        d_2.f(context)
                .a(url)
                .a(requestOptions)
                .a(imageView);
    }


    /**
     * @return false when the context is null or a destroyed Activity
     */
    public static boolean isContextAlive(Context context) {

        if (context == null) {
            return false;
        }
        // Activity.isDestroyed exists from API 17; on older releases an Activity always counts as
        // alive.
        if (Build.VERSION.SDK_INT >= 17) {
            // Contexts that are not Activities, such as the application, always count as alive.
            if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
                return false;
            }

        }
        return true;
    }

}
