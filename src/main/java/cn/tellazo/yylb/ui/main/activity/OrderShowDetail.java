/*
 * Loads one posted order entry by the id passed in the starting intent and shows the poster, goods
 * details, comment text and up to three photos; the user can also like the entry. onCreate reads
 * the intent extras, binds the views, builds a Gson-converting RestApi and a progress dialog, then
 * starts obtainData. Retrofit delivers the response on the main thread, and a success hands the
 * entry to showView. The like click builds a second, string-converting RestApi and parses the
 * reply by hand. sd_id keys both requests, and pDialog is shared by both.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.common.responsebean.orderdetail.OrderDetail;
import cn.tellazo.yylb.common.responsebean.orderdetail.OrderDetailBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.TimeUtil;
import cn.tellazo.yylb.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.AutoLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.ConnectException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields are filled by the generated OrderShowDetail$$ViewBinder, so they must stay
 * non-private for it to assign them.
 */
public class OrderShowDetail extends Activity {
    private static final String TAG = "OrderShowDetail";
    @Bind(R.id.iv_head_showdetail)
    ImageView iv_head_showdetail;
    @Bind(R.id.iv_detail1)
    ImageView iv_detail1;
    @Bind(R.id.iv_detail2)
    ImageView iv_detail2;
    @Bind(R.id.iv_detail3)
    ImageView iv_detail3;
    @Bind(R.id.iv_dianzan)
    ImageView iv_dianzan;

    @Bind(R.id.tv_name_showdetail)
    TextView tv_name_showdetail;
    @Bind(R.id.tv_date_showdetail)
    TextView tv_date_showdetail;
    @Bind(R.id.tv_zanstatus)
    TextView tv_zanstatus;
    @Bind(R.id.tv_goods_showdetail)
    TextView tv_goods_showdetail;
    @Bind(R.id.tv_this_play_showdetail)
    TextView tv_this_play_showdetail;
    @Bind(R.id.tv_lucky_number_showdetail)
    TextView tv_lucky_number_showdetail;
    @Bind(R.id.tv_announce_date_showdetail)
    TextView tv_announce_date_showdetail;
    @Bind(R.id.tv_comment_showdetail)
    TextView tv_comment_showdetail;

    @Bind(R.id.dianzan_layout_showorder_detail)
    AutoLinearLayout dianzan_layout_showorder_detail;

    /**
     * sd_id, userName and img come from the intent; url holds the base address that is put in
     * front of relative image paths.
     */
    RestApi restApi;
    PDialog pDialog;
    String sd_id;
    String userName;
    String img;
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showorder_detail);
        // None of the extras are checked here; sd_id is sent to both requests as it is, and
        // userName and img come from the caller, not from the response.
        Intent intent=getIntent();
        sd_id=intent.getStringExtra("sd_id");
        userName=intent.getStringExtra("userName");
        img=intent.getStringExtra("img");
        // Binding must come after setContentView, or the required view lookups in the binder fail.
        ButterKnife.bind(this);
        restApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        pDialog=new PDialog(this,false);
        url= LoadManager.BaseImgUrl;
        // The request starts only after every field is set, because its callback uses the views,
        // url and pDialog.
        obtainData();
    }
    /**
     * A null response or null body closes the dialog and leaves the screen empty.
     */
    private void obtainData(){
        pDialog.showDialog("正在加载...");
        Call<OrderDetailBean> call=restApi.ShaidanInfo(sd_id);
        call.enqueue(new Callback<OrderDetailBean>() {
            @Override
            public void onResponse(Call<OrderDetailBean> call, Response<OrderDetailBean> response) {
                pDialog.dismiss();
                if (response!=null) {
                    OrderDetailBean orderDetailBean = response.body();
                    if (orderDetailBean!=null) {
                        String state = orderDetailBean.getState();
                        // "0001" fills the screen. "0002" and "0005" show a message. Any other
                        // state shows nothing; the dialog closes on every answer.
                        if (state.equals("0001")) {
                            // On "0001" the result object is read without a null check, so that
                            // state implies a result is present.
                            OrderDetail orderDetails = orderDetailBean.getResult().getShaidan();
                            showView(orderDetails);
                        } else if (state.equals("0002")) {
                            ToastUtil.toToast(getString(R.string.ShaiDanIsNotExist));
                        } else if (state.equals("0005")) {
                            ToastUtil.toToast("暂时无法查看");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetailBean> call, Throwable throwable) {
                pDialog.dismiss();
                // Only a ConnectException gets a message; any other failure, such as a timeout,
                // just closes the dialog.
                if (throwable instanceof ConnectException) {
                    ToastUtil.toToast("无法连接服务器");
                }
            }
        });
    }
    /**
     * Each text view is filled only when StringCheck.isValid accepts its value; otherwise the view
     * keeps whatever the layout set.
     */
    private void showView(OrderDetail orderDetail){
        if (orderDetail!=null) {
            orderDetail.getSd_userid();
            if (StringCheck.isValid(img)){
                // A relative avatar path such as "upload/a.jpg" becomes url + "upload/a.jpg"; any
                // value that contains "http" anywhere is loaded unchanged.
                if (!img.contains("http"))
                    img = url + img;
                Glide.with(this).load(img).into(iv_head_showdetail);
            }else{
                // If there is no usable avatar path, the default head image is shown.
                iv_head_showdetail.setImageResource(R.mipmap.head_default);
            }
            tv_name_showdetail.setText(userName);
            String sd_date = orderDetail.getSd_time();
            if (StringCheck.isValid(sd_date))
                tv_date_showdetail.setText(TimeUtil.friendly_time(sd_date));
            String shopname = orderDetail.getShopname();
            if (StringCheck.isValid(shopname))
                tv_goods_showdetail.setText(shopname);
            String gonumber = orderDetail.getGonumber();
            // For example, a gonumber of "5" is shown as "5 人次".
            if (StringCheck.isValid(gonumber))
                tv_this_play_showdetail.setText(gonumber + " 人次");
            String lucky_number_showdetail = orderDetail.getQ_code();
            if (StringCheck.isValid(lucky_number_showdetail))
                tv_lucky_number_showdetail.setText(lucky_number_showdetail);
            String announce_date_showdetail = orderDetail.getQ_end_time();
            if (StringCheck.isValid(announce_date_showdetail))
                tv_announce_date_showdetail.setText(announce_date_showdetail);
            String content = orderDetail.getSd_content();
            if (StringCheck.isValid(content)) {
                tv_comment_showdetail.setText(content);
            }
            //图片加载
            String piclist = orderDetail.getSd_photolist();
            if (StringCheck.isValid(piclist)){
                // Java's split drops trailing empty parts, so "a.jpg;b.jpg;" gives a count of 2:
                // iv_detail1 and iv_detail2 load url + each name, and iv_detail3 is left
                // unchanged. Unlike the avatar, photo paths always get the url prefix.
                String[] picurl = piclist.split(";");
                int count = picurl.length;
                // Show at most the first three pictures, in order
                if (count >= 1) {
                    String pic = url + picurl[0];
                    Glide.with(this).load(pic).into(iv_detail1);
                }
                if (count >= 2) {
                    String pic = url + picurl[1];
                    Glide.with(this).load(pic).into(iv_detail2);
                }
                if (count >= 3) {
                    String pic = url + picurl[2];
                    Glide.with(this).load(pic).into(iv_detail3);
                }
            }
            pDialog.dismiss();
        }
    }
    /**
     * This annotation lists the ids that the generated binder wires to this method. The switch
     * picks the action by the clicked view's id.
     */
    @OnClick({R.id.back_layout_showdetail,R.id.dianzan_layout_showorder_detail})
    public void OnClick(View v){
        switch (v.getId()) {
            case R.id.back_layout_showdetail:
                finish();
                break;
            case R.id.dianzan_layout_showorder_detail:
                pDialog.showDialog("赞赞赞～！");
                // This local RestApi hides the field and uses the string converter, so the body
                // arrives as raw text for JSONObject to parse.
                RestApi restApi = RestApi.Factory.getInstance(RestApi.Factory.STRING_CONVERTER);
                Call<String> call = restApi.zan(sd_id);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() != null) {
                            String result = response.body();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(result);
                                // On success the like icon, label and colour change and the layout
                                // is disabled, so the entry cannot be liked a second time while
                                // this screen is open.
                                if (jsonObject.getString("state").equals("0001")) {
                                    iv_dianzan.setImageResource(R.mipmap.ic_yizan);
                                    tv_zanstatus.setText("已赞");
                                    tv_zanstatus.setTextColor(getResources().getColor(R.color.red));
                                    dianzan_layout_showorder_detail.setEnabled(false);
                                } else if (jsonObject.getString("state").equals("0002")) {
                                    ToastUtil.toToast("网络错误～");
                                    Log.d(TAG, jsonObject.getString("message"));
                                } else if (jsonObject.getString("state").equals("0005")) {
                                    ToastUtil.toToast("网络错误～");
                                    Log.d(TAG, jsonObject.getString("message"));
                                } else
                                    ToastUtil.toToast("网络错误～");
                            } catch (JSONException e) {
                                // A body that is not JSON, or one with no "state" key, is only
                                // printed; the user sees no message, but the dialog is still
                                // closed.
                                e.printStackTrace();
                            }
                            pDialog.dismiss();
                        } else {
                            // Retrofit gives a null body for a non-success HTTP status, and that
                            // case also ends here.
                            ToastUtil.toToast("网络错误～");
                            pDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                        // Every failure gets the same message, whatever its cause.
                        ToastUtil.toToast("网络故障，暂时无法查看！");
                        pDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }
}
