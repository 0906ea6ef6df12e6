/*
 * Fetches data asynchronously with Retrofit and passes the parsed ResponseBean to one registered
 * listener. loadData builds a RestApi with the Gson converter and queues the call; on success it
 * keeps the body in resultBean and passes it on, and on failure it clears resultBean and passes
 * null. mListener is read only when a callback runs, so a listener set before the response arrives
 * is still called, while a missing listener means the result is dropped.
 */
package cn.tellazo.yylb.common.responsebean.loadmanager;

import cn.tellazo.yylb.common.responsebean.load_all.ResponseBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.NetWorkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadManager {

    private ResponseBean resultBean;//初始化
    public static   String BaseImgUrl="http://images.example/statics/uploads/";
    public OnLoadListener mListener;

    /**
     * Returns at once; the three strings go to RestApi.loadData unchanged and the outcome arrives
     * later through mListener.
     */
    public void loadData(final String count, final String page, final String cid){

        RestApi api= RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        Call<ResponseBean> call = api.loadData(count,page,cid);
        call.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                if (response==null){
                    return;
                }
                ResponseBean rb = response.body();
                // Retrofit gives a null body for non-success HTTP codes; that case leaves
                // resultBean as it was and calls no listener, so the caller gets no callback.
                if (rb!=null){
                    resultBean=rb;
                    if (mListener!=null) {
                        mListener.load(rb);
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable throwable) {
                if(NetWorkUtil.isNetBreak(throwable)){
                    //断网操作
                }
                throwable.printStackTrace();
                // Failure clears the last result and sends null, so every listener must treat null
                // as a failed load.
                resultBean=null;
                if (mListener!=null) {
                    mListener.load(null);
                }
            }
        });


    }


    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    public void setLoadListener(OnLoadListener l){
        mListener=l;
    }

}
