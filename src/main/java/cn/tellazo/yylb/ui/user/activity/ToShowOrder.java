/*
 * Lets the user write a post with exactly three photos and some text, then publishes it in two
 * stages. selectfiles feeds the grid and holds a "MORE" entry at index 0 while fewer than three
 * photos are chosen. tempselectfiles holds the compressed copies that are actually sent, kept in
 * step with selectfiles. Photos come from the picker, which is copied then compressed, or from the
 * camera, which is compressed in place. Publishing uploads each copy on its own; each success
 * stores the server's name in newNameList, and the callback that completes the set calls
 * commitComment, which sends uid, shop id, text and the joined names.
 */
package cn.tellazo.yylb.ui.user.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.ToShowAdapter;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.custom.picker.PickerActivity;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.showupload.ShowResultBean;
import cn.tellazo.yylb.common.responsebean.toshoworder.ToShowResultBean;
import cn.tellazo.yylb.domain.service.FileUploadService;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.domain.service.ServiceGenerator;
import cn.tellazo.yylb.ui.customview.ChoiceDialog;
import cn.tellazo.yylb.utils.CameraUtil;
import cn.tellazo.yylb.utils.CheckPermissionUtil;
import cn.tellazo.yylb.utils.LogUtil;
import cn.tellazo.yylb.utils.NetWorkUtil;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ToShowOrder extends Activity implements View.OnClickListener{
    private GridView mGridView;
    /**
     * Grid entries: the "MORE" tile first while a slot is free, then picker source paths or camera
     * paths.
     */
    private List<String> selectfiles;
    /**
     * Upload copies in the same order as the photos in selectfiles; grid position p maps to index
     * p-1 while "MORE" is shown and to p once it is gone.
     */
    private List<String> tempselectfiles;
    private EditText edt_input;
    private TextView tv_publish;
    private Context mContext;
    private RestApi mRestApi;
    private ProgressDialog progressDialog;
    private ToShowAdapter showadapter;
    private CameraUtil cameraUtil;
    private ChoiceDialog choiceDialog;
    /**
     * True after a photo is removed from a full grid and "MORE" is put back, so the next removal
     * takes the offset branch even though the index shift has changed.
     */
    boolean add=false;
    private int count=0;
    private String takePhotoFilePath;
    /**
     * The name the server gave each uploaded photo, by its file; the file is deleted once it is up.
     */
    private Map<String, String> newNameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_showorder);
        initView();
        cameraUtil = new CameraUtil(this);
    }

    public void initView(){
        mContext=this;
        edt_input=(EditText)findViewById(R.id.et_write_showorder);
        findViewById(R.id.back_layout_write_showorder).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在发表....");
        tv_publish=(TextView)findViewById(R.id.tv_publish_showorder);
        tv_publish.setOnClickListener(this);
        selectfiles=new ArrayList<String>();
        // Starts with only the add tile, so grid position 0 opens the choice dialog.
        selectfiles.add(0, "MORE");
        tempselectfiles=new ArrayList<String>();
        mGridView=(GridView)findViewById(R.id.write_showorder_gridview);
        showadapter=new ToShowAdapter(this,new GetPicPosition() {
            @Override
            public void success(final int position, String path) {
                // The dialog's choices tv_photograph, tv_album and tv_cancel are handled in this
                // activity's onClick.
                if (path.equals("MORE")) {
                    choiceDialog = new ChoiceDialog(ToShowOrder.this);
                    choiceDialog.showDialog();
                } else {
                    new AlertDialog.Builder(ToShowOrder.this).setMessage("删除图片？")
                            .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Full grid with no "MORE": with temp [a,b,c] and select
                                    // [A,B,C], tapping position 1 deletes b's file, leaves [a,c]
                                    // and [A,C], then inserts "MORE" so select becomes [MORE,A,C].
                                    if (tempselectfiles.size() == 3 && !add) {
                                        File file = new File(tempselectfiles.get(position));
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        tempselectfiles.remove(position);
                                        selectfiles.remove(position);
                                        selectfiles.add(0, "MORE");
                                        showadapter.update(selectfiles);
                                        add = true;
                                    } else {
                                        add = false;

                                        // "MORE" sits at 0, so photos are offset by one: with temp
                                        // [a,b] and select [MORE,A,B], tapping position 2 removes
                                        // b from temp and B from select.
                                        File file = new File(tempselectfiles.get(position - 1));
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        tempselectfiles.remove(position - 1);
                                        selectfiles.remove(position);
                                        showadapter.update(selectfiles);
                                    }
                                }
                            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                            .create().show();
                }
            }
        });
        mGridView.setAdapter(showadapter);
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        newNameList=new HashMap<String, String>();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case CheckPermissionUtil.REQUEST_STORAGE:
                int storagePermission = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, PickerActivity.class);
                    // Passes how many photos are already chosen so the picker can limit further
                    // picks.
                    intent.putExtra("picLength",tempselectfiles.size());
                    startActivityForResult(intent,10);
                }
                break;
            case CheckPermissionUtil.REQUEST_CAMERA_AND_STORAGE:
                // Reached whatever the user answered; takephoto is called without checking the
                // grant again.
                cameraUtil.takephoto(takePhotoFilePath);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is the picker. Each picked image is copied to the storage root as
        // "<millis>_<i>.jpg" and compressed with 1200 by 1200 limits. The grid shows the originals
        // while the copies go to tempselectfiles for upload.
        if (requestCode==10&&data!=null){
            String[] imgs = data.getStringArrayExtra("imgpaths");
            String[] arrayPath = new String[imgs.length];
            if (imgs.length>0){
                for (int i = 0; i < imgs.length; i++) {
                    String imgpath = imgs[i];
                    final String tempFilePath = Environment.getExternalStorageDirectory().toString()
                            + "/" + System.currentTimeMillis()+"_"+i+".jpg";
                    copyFile(imgpath, tempFilePath);
                    cameraUtil.zipPhoto(tempFilePath, 1200, 1200);
                    arrayPath[i]=tempFilePath;
                }
                tempselectfiles.addAll(Arrays.asList(arrayPath));
                selectfiles.addAll(Arrays.asList(imgs));
                showadapter.update(selectfiles);
            }

        }
        Uri uri = null;
        // The camera wrote to takePhotoFilePath; that same file is compressed and added to both
        // lists, so this photo's display path and upload path are equal.
        switch (requestCode) {
            case CameraUtil.REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    if (takePhotoFilePath != null) {
                        File file = new File(takePhotoFilePath);
                        uri =Uri.fromFile(file);
                        if (uri != null) {
                            cameraUtil.zipPhoto(takePhotoFilePath,
                                    1200, 1200);
                            tempselectfiles.add(takePhotoFilePath);
                            selectfiles.add(takePhotoFilePath);
                            showadapter.update(selectfiles);
                        }
                    }
                }

                break;

        }
        // Four entries means "MORE" plus three photos, so the tile is dropped and the grid is
        // full.
        if (selectfiles.size()==4){
            selectfiles.remove(0);
            add = false;
            showadapter.update(selectfiles);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout_write_showorder:
                // Deletes every upload copy, camera photos included since they live at their
                // upload path, before leaving.
                if (tempselectfiles!=null){
                    for (int i = 0; i < tempselectfiles.size(); i++) {
                        File file = new File(tempselectfiles.get(i));
                        if (file.exists()){
                            file.delete();
                        }
                    }
                    tempselectfiles.clear();
                    selectfiles.clear();
                    finish();
                }

                break;
            case R.id.tv_publish_showorder:
                InputMethodManager manager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(tv_publish.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );

                // Publishing needs exactly three photos and non-empty text; otherwise only a toast
                // is shown.
                if (tempselectfiles.size()!=3) {
                    ToastUtil.toToast("请选择3张上传图片");
                    return;
                }else if (edt_input.getText().toString().equals("")){
                    ToastUtil.toToast("请输入晒单文本内容");
                }
                else {
                    progressDialog.show();
                    // Uploads run asynchronously, so the button is enabled again straight away; it
                    // does not stay locked for the whole upload.
                    tv_publish.setClickable(false);
                    // After a failed commit the three photos are already uploaded (and their
                    // copies deleted): send the commit again.
                    if (newNameList.keySet().containsAll(tempselectfiles)){
                        commitComment();
                    }
                    // Copies already sent were deleted on success and uploadFile skips missing
                    // files, so a retry sends only those still on disk.
                    for (int i = 0; i < tempselectfiles.size(); i++) {
                        uploadFile(tempselectfiles.get(i));
                        LogUtil.d("要上传的是 "+tempselectfiles.get(i));
                    }
                    tv_publish.setClickable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                break;
            case R.id.tv_photograph:

                choiceDialog.dismiss();
                // A new timestamped path in the storage root is made for each capture, and
                // onActivityResult reads it back.
                takePhotoFilePath = Environment.getExternalStorageDirectory().toString()
                        + "/" + System.currentTimeMillis()+".jpg";
                // From Android M storage and camera need runtime grants; otherwise
                // onRequestPermissionsResult takes the photo after the request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int storagePermission = ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int cameraPermission = ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA);
                    if (storagePermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED) {
                        cameraUtil.takephoto(takePhotoFilePath);
                    } else {
                        CheckPermissionUtil.verifyCameraAndStoragePermissions(this);
                    }
                } else {
                    cameraUtil.takephoto(takePhotoFilePath);
                }
                break;

            case R.id.tv_album:
                choiceDialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The request is made first; if access is already held the picker opens here,
                    // otherwise it opens from onRequestPermissionsResult.
                    CheckPermissionUtil.verifyStoragePermissions(this);
                    int storagePermission = ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(this, PickerActivity.class);
                        intent.putExtra("picLength",tempselectfiles.size());
                        startActivityForResult(intent,10);
                    }
                } else {
                    Intent intent = new Intent(this, PickerActivity.class);
                    intent.putExtra("picLength",tempselectfiles.size());
                    startActivityForResult(intent,10);

                }
                break;
            case R.id.tv_cancel:
                choiceDialog.dismiss();
                break;
        }

    }
    /**
     * Sends one file as a multipart upload; if the file is missing, nothing is sent and no
     * callback runs.
     */
    private void uploadFile(String filepath) {
        final File mFile;
        mFile = new File(filepath);
        if (mFile.exists()) {
            FileUploadService service =
                    ServiceGenerator.createService(FileUploadService.class);

            // A fixed description part goes with every upload.
            String descriptionString = "hello, this is description speaking";
            RequestBody description =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"), descriptionString);

            final File file = new File(filepath);
            // create RequestBody instance from file
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            file
                    );

            Call<ShowResultBean> call = service.upload(requestFile,description);

            call.enqueue(new Callback<ShowResultBean>() {
                @Override
                public void onResponse(Call<ShowResultBean> call, Response<ShowResultBean> response) {
                    ShowResultBean bean = response.body();
                        // On state "0001" with a photo name, the name is stored under the local
                        // path and the copy deleted; a null name records nothing, so commit never
                        // fires. Any other state or empty body closes the dialog with a failure
                        // toast.
                        if (bean != null && bean.getState().equals("0001")) {
                            String photo = bean.getResult().getPhoto();
                            if (photo!=null){
                                LogUtil.d("photo "+photo);
                                newNameList.put(filepath, photo);
                                file.delete();
                                // Only the callback that completes the set of names for all
                                // current copies starts the commit, whatever order the uploads
                                // finish in.
                                if (newNameList.keySet().containsAll(tempselectfiles)){
                                    commitComment();
                                }
                            }
                           LogUtil.d("CartStateBean"+bean.getState());

                        }else {
                            progressDialog.dismiss();
                            ToastUtil.toToast("上传失败");
                            LogUtil.d("无法找到上传文件");
                        }
                }

                @Override
                public void onFailure(Call<ShowResultBean> call, Throwable throwable) {
                    LogUtil.d(throwable.getMessage());
                    progressDialog.dismiss();
                    ToastUtil.toToast("网络故障，稍后再试~");
                }
            });

        }
    }
    public interface GetPicPosition{
        void success(int position,String path);
    }

    /**
     * Builds the post from the stored names in tempselectfiles order, so the photo list follows
     * the grid order and not the order uploads finished.
     */
    public void commitComment(){
        // If the user's uid is not valid, the id from UserManager.getUserId is used; either must
        // parse as an integer, or parseInt throws.
        String uidString = UserManager.getUser().getUid();
        if (!StringCheck.isValid(uidString)){
            uidString=UserManager.getUserId();
        }
        int uid = Integer.parseInt(uidString);
        int shopid= Integer.parseInt(MyApplication.getSelectedShopId());
        LogUtil.d("uid "+uid+"shopid "+shopid);
        String content=edt_input.getText().toString();
        StringBuffer buff=new StringBuffer();
        // Each name is followed by ";", so names n1, n2, n3 become "n1;n2;n3;".
        for (String path : tempselectfiles) {
            buff.append(newNameList.get(path)).append(";");
        }
        String photolist = buff.toString();
        LogUtil.d(photolist);
        LogUtil.d(content);
        Call<ToShowResultBean> call = mRestApi.commitOrder(uid, shopid,content, photolist, UserManager.getToken());
        call.enqueue(new Callback<ToShowResultBean>() {
            @Override
            public void onResponse(Call<ToShowResultBean> call, Response<ToShowResultBean> response) {
                ToShowResultBean bean=response.body();
                // State "0001" opens the success screen with the returned sd_id and closes this
                // one; "0005" and every other outcome only show the failure toast.
                if (bean!=null&&bean.getState().equals("0001")){
                    progressDialog.dismiss();
                    ToastUtil.toToast("上传成功");
                    Intent intent=new Intent(mContext, ShowOrderSuccess.class);
                    intent.putExtra("sd_id",bean.getResult().getSuccess().getSd_id());
                    mContext.startActivity(intent);
                   finish();
                    
                }else if (bean!=null&&bean.getState().equals("0005")){
                    progressDialog.dismiss();
                    ToastUtil.toToast("上传失败");
                    
                }else {
                    progressDialog.dismiss();
                    ToastUtil.toToast("上传失败");
                }
            }

            @Override
            public void onFailure(Call<ToShowResultBean> call, Throwable throwable) {
                NetWorkUtil.isNetBreak(throwable);
                progressDialog.dismiss();
                ToastUtil.toToast("上传失败");
            }
        });
    }

    /**
     * 复制单个文件
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source writes nothing and throws nothing; the caller still compresses and
            // lists the target path.
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                File file=new File(newPath);
                // An old file at the target is removed first, so the copy starts empty.
                if (file.exists()){
                    file.delete();
                }
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];

                // Copies in 1444-byte chunks until read returns -1 at end of file.
                while ( (byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        }
        catch (Exception e) {
            // Any I/O error is printed and swallowed, so the caller cannot tell that the copy
            // failed.
            e.printStackTrace();

        }
    }
}
