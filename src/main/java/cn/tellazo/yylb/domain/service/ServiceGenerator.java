/*
 * createService builds a new Retrofit on every call and returns an implementation of the given
 * interface, such as FileUploadService.
 */
package cn.tellazo.yylb.domain.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建上传用的retrofit服务, 与RestApi同一个服务器, 返回结果用gson解析
 */
public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RestApi.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
