/*
 * Fetches home-page data asynchronously through Retrofit and hands the result to one listener.
 * loadhomeData passes count and page to RestApi.loadhomeData and queues the call. On a non-null
 * body, the callback stores the body in resultBean and passes it to mListener. On failure, it
 * clears resultBean and passes null. Set the listener before the response arrives, or that result
 * is not delivered.
 */
package cn.tellazo.yylb.common.responsebean.shouye_loadmanager;

import cn.tellazo.yylb.common.responsebean.shouyeload_all.ResponseBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.NetWorkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadManager {
    private ResponseBean resultBean;
    /**
     * Public and also assignable through setLoadListener; it holds only one listener, and a later
     * assignment replaces the earlier one.
     */
    public OnLoadListener mListener = null;


    public void loadhomeData(String count, String page) {
        RestApi restApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        Call<ResponseBean> call = restApi.loadhomeData(count,page);
        // enqueue returns at once, and the request runs later, so loadhomeData itself yields
        // nothing and results arrive only through mListener.
        call.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                if (null == response) {
                    return;
                }
               ResponseBean rb = response.body();
                // A response with no body returns early, so the listener is not called and
                // resultBean keeps whatever an earlier call stored.
                if (null == rb) {
                    return;
                }
                resultBean = rb;
                if (null != mListener) {
                    mListener.load(resultBean);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable throwable) {

                // The stack trace is printed only when NetWorkUtil.isNetBreak accepts the
                // throwable, but the listener is notified with null in every failure case.
                if (NetWorkUtil.isNetBreak(throwable)) {
                    throwable.printStackTrace();
                }
                resultBean = null;
                if (null != mListener) {
                    mListener.load(null);//加载失败
                }
            }
        });
    }


    public void setLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

}
