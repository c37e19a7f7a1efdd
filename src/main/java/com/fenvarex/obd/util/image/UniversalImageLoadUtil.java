/*
 * Wraps the Universal Image Loader singleton in static methods. Every display and load method
 * first gets its options from getOptions, which also initializes the loader from the application
 * context if it is not yet set up. Those options use one placeholder image for loading, empty URI
 * and failure, cache on disk only, and decode as RGB_565. The other methods pass straight through
 * to the shared loader for the cache, pausing, resuming, stopping, destroying and cancelling.
 */
package com.fenvarex.obd.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenvarex.obd.MyApplication;

import java.io.File;

public class UniversalImageLoadUtil {

    /**
     * Taken once when the class loads; getInstance returns the same singleton that initImageLoader
     * configures, so initialization there also applies to this field.
     */
    private static ImageLoader imageLoader = ImageLoader.getInstance();
    private static DisplayImageOptions displayOptions = DisplayImageOptions.createSimple();

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * 检查ImageLoader是否初始化
     *
     * @return
     */
    public static boolean checkImageLoader() {
        // False until initImageLoader has run, either called directly or through getOptions in any
        // display or load method, and false again after destroy.
        return imageLoader.isInited();
    }

    /**
     * 加载图片
     *
     * @param uri         url
     * @param imageAware  展示控件
     * @param default_pic 异常或空url时展示的图片
     */
    public static void disPlay(String uri, ImageAware imageAware, int default_pic) {
        // The ImageAware overloads let targets other than a plain ImageView receive the bitmap; a
        // null or empty uri shows default_pic.
        DisplayImageOptions options = getOptions(default_pic);
        imageLoader.displayImage(uri, imageAware, options);
    }

    /**
     * 异步加载图片
     *
     * @param uri
     * @param imageAware
     * @param default_pic
     * @param listener
     */
    public static void disPlay(String uri, ImageAware imageAware, int default_pic, ImageLoadingListener listener) {
        DisplayImageOptions options = getOptions(default_pic);
        imageLoader.displayImage(uri, imageAware, options, listener);
    }

    /**
     * 异步加载图片
     *
     * @param uri
     * @param imageAware
     * @param default_pic
     * @param listener
     * @param progressListener 监听进度的监听器
     */
    public static void disPlay(String uri, ImageAware imageAware, int default_pic, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        DisplayImageOptions options = getOptions(default_pic);
        imageLoader.displayImage(uri, imageAware, options, listener, progressListener);
    }

    /**
     * 加载图片
     *
     * @param uri         url
     * @param imageview   展示控件
     * @param default_pic 异常或空url时展示的图片
     */
    public static void disPlay(String uri, ImageView imageview, int default_pic) {
        DisplayImageOptions options = getOptions(default_pic);
        imageLoader.displayImage(uri, imageview, options);
    }

    /**
     * Does the same as the three-argument ImageView disPlay.
     */
    public static void disPlaytwo(String uri, ImageView imageview, int default_pic) {
        DisplayImageOptions options = getOptions(default_pic);
        imageLoader.displayImage(uri, imageview, options);
    }

    /**
     * 异步加载图片
     *
     * @param uri
     * @param imageview
     * @param default_pic
     * @param listener
     */
    public static void disPlay(String uri, ImageView imageview, int default_pic, ImageLoadingListener listener) {
        DisplayImageOptions options = getOptions(default_pic);
        imageLoader.displayImage(uri, imageview, options, listener);
    }

    /**
     * 异步加载图片
     *
     * @param uri
     * @param imageview
     * @param default_pic
     * @param listener
     * @param progressListener 监听进度的监听器
     */
    public static void disPlay(String uri, ImageView imageview, int default_pic, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        DisplayImageOptions options = getOptions(default_pic);
        imageLoader.displayImage(uri, imageview, options, listener, progressListener);
    }


    /**
     * 初始化ImageLoader
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        // The check means repeated calls, including the one inside every getOptions, configure the
        // loader only once.
        if (!ImageLoader.getInstance().isInited()) {
            // Thread priority is two below normal, and memory holds one size per URI. Disk files
            // are named by the URI's MD5 hash with a 50 MB cap, the newest queued task runs first
            // (LIFO), and images saved to disk are limited to 480x800.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                    .tasksProcessingOrder(QueueProcessingType.LIFO)

                    .diskCacheExtraOptions(480, 800, null)
                    .build();
            // Initialize ImageLoader with configuration.
            ImageLoader.getInstance().init(config);
        }
    }

    private void test() {
        String url = "";
        ImageSize minImageSize = new ImageSize(70, 70);
        ImageLoader.getInstance().loadImage(url, minImageSize, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }
        });
    }

    /**
     * 同步加载图片
     *
     * @param uri             url
     * @param targetImageSize 画布大小
     * @return
     */
    public static Bitmap loadImageSync(String uri, ImageSize targetImageSize) {
        // Blocks the calling thread until the bitmap is decoded; options with 0 set no
        // placeholder, and the result is null if loading fails.
        DisplayImageOptions options = getOptions(0);
        return imageLoader.loadImageSync(uri, targetImageSize, options);
    }

    /**
     * 异步加载图片
     *
     * @param uri
     * @param listener 监听器
     */
    public static void loadImageSync(String uri, ImageLoadingListener listener) {
        // Despite the name, this overload and the next return at once and hand over the bitmap
        // through the listener.
        DisplayImageOptions options = getOptions(0);
        imageLoader.loadImage(uri, options, listener);
    }

    /**
     * 异步加载图片
     *
     * @param uri
     * @param targetImageSize 画布大小
     * @param listener        监听器
     */
    public static void loadImageSync(String uri, ImageSize targetImageSize, ImageLoadingListener listener) {
        DisplayImageOptions options = getOptions(0);
        imageLoader.loadImage(uri, targetImageSize, options, listener);
    }

    /***
     * 获取缓存文件夹
     *
     * @return
     */
    public static File getCacheFile() {
        // Unlike the display and load methods, this does not call initImageLoader, so it needs an
        // earlier init, display or load call.
        return imageLoader.getDiskCache().getDirectory();
    }

    /**
     * 清除图片缓存
     */
    public static void clear() {
        // Memory caching is off in getOptions, so most stored images are in the disk cache cleared
        // next.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
    }

    /**
     * 继续任何加载进程
     */
    public static void resume() {
        imageLoader.resume();
    }

    /**
     * 暂停所有图片加载
     */
    public static void pause() {
        imageLoader.pause();
    }

    /**
     * 停止所有正在加载的进程
     */
    public static void stop() {
        imageLoader.stop();
    }


    /**
     * 销毁ImageLoader实例
     */
    public static void destroy() {
        // Besides stopping tasks, destroy drops the configuration, so isInited turns false and the
        // next getOptions call initializes the loader again.
        imageLoader.destroy();
    }

    /**
     * 取消加载图片
     *
     * @param imageView
     */
    public static void cancle(ImageAware imageView) {
        // Cancels only the pending task bound to this target; an image already shown stays on it.
        imageLoader.cancelDisplayTask(imageView);
    }

    /**
     * 取消加载图片
     *
     * @param imageView
     */
    public static void cancle(ImageView imageView) {
        imageLoader.cancelDisplayTask(imageView);
    }

    /**
     * 获取配置
     *
     * @param default_pic 加载失败的替代图片
     * @return
     */
    private static DisplayImageOptions getOptions(int default_pic) {
        initImageLoader(MyApplication.getInstance().getApplicationContext());
        // A new options object is built on every call; with default_pic 0 no placeholder is shown
        // for loading, an empty uri or failure. With cacheInMemory off, each display reads from
        // disk or the network again, and RGB_565 uses 2 bytes per pixel instead of 4 and has no
        // alpha.
        return new DisplayImageOptions.Builder().showImageOnLoading(default_pic) // resource on loading
                .showImageForEmptyUri(default_pic) // resource for empty URI
                .showImageOnFail(default_pic) // resource on fail
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

}
