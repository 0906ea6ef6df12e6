package cn.tellazo.yylb.domain.service;

import cn.tellazo.yylb.common.responsebean.modify_photo.UpLoadState;
import cn.tellazo.yylb.common.responsebean.showupload.ShowResultBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 上传图片: 一个文件和一段描述文字, 返回服务器保存的图片路径 (result.photo)
 */
public interface FileUploadService {

    /**
     * 上传头像
     */
    @Multipart
    @POST("/yylbAPP/index.php/home/Upload/upload")
    Call<UpLoadState> uploadheadphoto(@Part("file\"; filename=\"image.jpg") RequestBody file,
                                      @Part("description") RequestBody description);

    /**
     * 上传晒单图片
     */
    @Multipart
    @POST("/yylbAPP/index.php/home/Upload/upload")
    Call<ShowResultBean> upload(@Part("file\"; filename=\"image.jpg") RequestBody file,
                                @Part("description") RequestBody description);
}
