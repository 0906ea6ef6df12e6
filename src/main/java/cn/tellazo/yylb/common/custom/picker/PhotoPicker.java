/*
 * Scans the device's media store for image folders, fills the image grid with the Camera folder's
 * pictures and builds the folder drawer list. The constructor starts a worker thread that groups
 * image paths by parent folder into FolderBeans. When it finishes it messages a main-thread
 * Handler, which closes the progress dialog and calls SelectCamera, then initDirList. Picking a
 * folder in the drawer reloads the grid from that folder, and image ticks and folder choices are
 * passed on to the SelectedListener set by the caller. Grid contents are written into mImgList,
 * which the image adapter holds by reference.
 */
package cn.tellazo.yylb.common.custom.picker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoPicker {

    private Context mContext;
    private Activity mActivity;
    private List<String> mImgList;
    private List<String> mAllImgList=new ArrayList<>();
    /**
     * Filled by the scanning thread and read by the Handler's calls only after that thread posts
     * its message.
     */
    private HashSet<FolderBean> FolderBeans;
    private ProgressDialog mProgressDialog;
    private Handler mHanlder;
    private ListView mListView;
    private ImageDataAdapter mAdapter;
    private ListDirAdapter dirAdapter;
    private SelectedListener mListener;

    public PhotoPicker(Activity context, ImageDataAdapter adapter, ListView listview) {
        this.mContext = context;
        this.mActivity = context;
        mImgList = new ArrayList<>();
        FolderBeans = new HashSet<>();
        this.mAdapter = adapter;
        // Adapter selection events go through this class so they reach mListener, which the caller
        // sets after construction.
        adapter.setItemSlectedListener(new ItemSlectedListenerImpl());
        this.mListView = listview;
        // Bound to the constructing thread's Looper, so the dialog and the views are touched on
        // the thread that created this object.
        mHanlder = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                mProgressDialog.dismiss();
                SelectCamera();
                initDirList();
                super.handleMessage(msg);
            }
        };
        // Runs after the Handler exists, because the worker thread posts to it when done.
        initData();

    }

    private void initData() {
        // Without mounted external storage nothing is scanned and no message is posted, so the
        // grid and drawer stay empty.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext, "当前SDcard不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressDialog = ProgressDialog.show(mContext, null, "正在加载");
        new Thread() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = mContext.getContentResolver();
                // Only the file path column is needed.
                String[] projects={MediaStore.Images.Media.DATA};
                Cursor cursor = contentResolver.query(
                        mImageUri,projects
                        ,null,
                        null,null);
                Set<String> pathSet = new HashSet<String>();
                while (cursor.moveToNext()) {
                    String path = cursor.getString(
                            cursor.getColumnIndex(MediaStore.Images.Media.DATA));


                    File parentFile = new File(path).getParentFile();
                    // Each folder is recorded once, with the first image the cursor returns as its
                    // cover.
                    if (parentFile == null) {
                        continue;
                    }
                    String parentPath = parentFile.getAbsolutePath();
                    if (pathSet.contains(parentPath)) {
                        continue;
                    } else {
                        pathSet.add(parentPath);
                        FolderBean bean = new FolderBean();
                        bean.setDirPath(parentPath);
                        bean.setFirstImgPath(path);
                        int PicNumber = 0;
                        // A folder whose listing fails is skipped, and since its path is already
                        // in pathSet it is not retried for later images.
                        if (parentFile.list() == null) {
                            continue;
                        }
                        PicNumber = parentFile.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                // The suffix is the text after the last dot, lower-cased, so
                                // IMG_1.JPG gives jpg and counts; a name with no dot yields the
                                // whole name as its suffix.
                                String suffix = filename.substring(
                                        filename.lastIndexOf(".") + 1,
                                        filename.length()).toLowerCase();
                                if (suffix.equals("jpg") || suffix.equals("png") || suffix.equals
                                        ("jpeg")) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        }).length;
                        // Stored as a string; it counts jpg, png and jpeg files found in the
                        // folder, not media store rows.
                        bean.setCount(PicNumber + "");// 图像数
                        FolderBeans.add(bean);
                    }
                }
                cursor.close();
                pathSet.clear();
                // 通知Handler扫描图片完成
                mHanlder.sendEmptyMessage(0);
            }
        }.start();
    }

    public void SelectCamera() {
        List<File> mFiles=new ArrayList<>();
        mImgList.clear();
        for (FolderBean Bean : FolderBeans) {
            // Every folder whose name equals Camera contributes. The filter is used for its side
            // effect of appending full paths, and the array list() returns is ignored.
            if (Bean.getName().equals("Camera")) {
                File dir = new File(Bean.getDirPath());
                dir.list(new FilenameFilter() {

                    @Override
                    public boolean accept(File mdir, String filename) {
                        String suffix = filename.substring(
                                filename.lastIndexOf(".") + 1,
                                filename.length()).toLowerCase();
                        if (suffix.equals("jpg") || suffix.equals("png")
                                || suffix.equals("jpeg")) {
                            String name=mdir.getAbsolutePath() + "/" + filename;
                            mImgList.add(name);
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
        mAllImgList.addAll(mImgList);
        // Passes the same list object, so the later clear and refill in LoadFromDir also change
        // the adapter's data.
        mAdapter.Update(mImgList);
    }

    public void LoadFromDir(String path) {
        mImgList.clear();
        File file = new File(path);
        // A path that is not a readable folder makes list() return null, leaving the grid empty.
        file.list(new FilenameFilter() {

            @Override
            public boolean accept(File mdir, String filename) {
                String suffix = filename.substring(
                        filename.lastIndexOf(".") + 1,
                        filename.length()).toLowerCase();
                if (suffix.equals("jpg") || suffix.equals("png")
                        || suffix.equals("jpeg")) {
                    String name=mdir.getAbsolutePath() + "/" + filename;
                    mImgList.add(name);
                    return true;
                }
                return false;
            }
        });
        mAdapter.Update(mImgList);
    }

    /**
     * Display order: Camera, Screenshots, a folder whose name contains "images", one containing
     * "photos", then all others in set order. A folder matching a place already taken goes among
     * the others.
     */
    public void initDirList() {
        FolderBean Camera = null, Screenshots = null, images = null, photos = null;
        List<FolderBean> float_arr = new ArrayList<>();
        List<FolderBean> real_arr = new ArrayList<>();
        for (FolderBean bean : FolderBeans) {
            if (bean.getName().equals("Camera") && Camera == null) {
                Camera = bean;
            } else if (bean.getName().equals("Screenshots") && Screenshots == null) {
                Screenshots = bean;
            } else if (bean.getName().contains("images") && images == null) {
                images = bean;
            } else if (bean.getName().contains("photos") && photos == null) {
                photos = bean;
            } else {
                real_arr.add(bean);
            }
        }
        if (Camera != null) {
            float_arr.add(Camera);
        }
        if (Screenshots != null) {
            float_arr.add(Screenshots);
        }
        if (images != null) {
            float_arr.add(images);
        }
        if (photos != null) {
            float_arr.add(photos);
        }
        float_arr.addAll(real_arr);
        // A fresh adapter is built on each call, so no folder starts out checked.
        dirAdapter = new ListDirAdapter(mContext, float_arr);
        mListView.setAdapter(dirAdapter);
        dirAdapter.setDirSelectListener(new DirSelectListenerImpl());
    }

    class ItemSlectedListenerImpl implements ImageDataAdapter.ItemSlectedListener {

        @Override
        public void addItem(String path) {

            if (mListener != null) {

                mListener.addItem(path);

            }

        }

        @Override
        public void deleteItem(String path) {

            if (mListener != null) {
                mListener.deleteItem(path);
            }
        }

    }

    class DirSelectListenerImpl implements ListDirAdapter.DirSelectListener {

        @Override
        public void selectDir(String dir) {

            // The grid is refilled before the listener hears of the folder, so the drawer closes
            // onto the new images.
            LoadFromDir(dir);
            if (mListener != null) {
                File file = new File(dir);
                if (file != null && file.exists()) {
                    // Reports only the last path segment, e.g. /sdcard/DCIM/Camera gives Camera; a
                    // folder that no longer exists produces no callback.
                    mListener.selectedDir(file.getName());
                }
            }
        }

    }
    public void setSelectedListener(SelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * 选中监听事件
     */
    public static interface SelectedListener {

        void addItem(String path);

        void deleteItem(String path);

        void selectedDir(String dirNmae);
    }
}
