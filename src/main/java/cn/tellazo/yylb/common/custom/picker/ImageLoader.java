package cn.tellazo.yylb.common.custom.picker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载: files are decoded on a pool of threads, scaled down to the view's size and kept in a
 * memory cache. A bitmap is set only if its ImageView still shows the same path, since list rows
 * are reused.
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader mInstance;
    private LruCache<String, Bitmap> mLruCache;
    private ExecutorService mThreadPool;
    /**
     * Loads waiting for a thread: FIFO takes the oldest first, LIFO the newest.
     */
    private LinkedList<Runnable> mTaskQueue = new LinkedList<>();
    private Type mType;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        mType = type;
        mThreadPool = Executors.newFixedThreadPool(threadCount);
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * The first call decides the thread count and the order; later calls share that loader.
     */
    public static ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            synchronized (ImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoader(threadCount, type);
                }
            }
        }
        return mInstance;
    }

    public void LoadImage(final String path, final ImageView imageView) {
        imageView.setTag(path);
        Bitmap bitmap = mLruCache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        final int width = viewSize(imageView.getWidth(), imageView);
        final int height = viewSize(imageView.getHeight(), imageView);
        addTask(new Runnable() {
            @Override
            public void run() {
                final Bitmap bm = decode(path, width, height);
                if (bm == null) {
                    return;
                }
                mLruCache.put(path, bm);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bm);
                        }
                    }
                });
            }
        });
    }

    /**
     * A view not laid out yet is taken as wide as the screen.
     */
    private int viewSize(int measured, ImageView imageView) {
        return measured > 0 ? measured : imageView.getResources().getDisplayMetrics().widthPixels;
    }

    private Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private synchronized void addTask(Runnable task) {
        mTaskQueue.add(task);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable next;
                synchronized (ImageLoader.this) {
                    next = mType == Type.FIFO ? mTaskQueue.pollFirst() : mTaskQueue.pollLast();
                }
                if (next != null) {
                    next.run();
                }
            }
        });
    }
}
