/*
 * Shows the delivery progress of one item, whose id arrives as the "goodId" intent extra, and lets
 * the user confirm receipt. initView builds two RestApi clients and three step indicators, and
 * then loadData queries the logistics. If the returned record's traffic is not "N", isDelivey is
 * set and the delivery step is lit; a complete value of "Y" also lights the received step.
 * toReceive refuses to run until isDelivey is set, then sends the receipt for the saved mId and
 * parses the reply as raw JSON. A customer-service dialog offers a dial intent.
 */
package cn.tellazo.yylb.ui.user.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.logistics.LogisticsBean;
import cn.tellazo.yylb.common.responsebean.logistics.Record;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogisticsStateActivity extends Activity implements View.OnClickListener {
    private RestApi mQueryApi;
    private RestApi mReceiveApi;
    /**
     * Set from the intent in loadData and reused by toReceive, so the receipt targets the same
     * item that was queried.
     */
    private String mId;
    private ImageView iv_stepUnDelivey, iv_stepDelivery, iv_stepReceive;
    private PDialog mDialog;
    private TextView tv_confirm_receive, tv_express_order;
    /**
     * Stays false until a query reply shows the item has shipped. It also stays false while the
     * query is pending or if it fails, so an early tap on confirm only shows a toast.
     */
    private boolean isDelivey;
    /**
     * Set by showServiceDialog. The close handler dismisses whatever dialog this field points to.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_state);

        initView();
    }

    private void initView() {
        // The query call reads a Gson bean, and the receive call a plain string.
        mQueryApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        mReceiveApi = RestApi.Factory.getInstance(RestApi.Factory.STRING_CONVERTER);

        findViewById(R.id.back_layout_logistics).setOnClickListener(this);
        findViewById(R.id.tv_online_service).setOnClickListener(this);

        iv_stepUnDelivey = ((ImageView) findViewById(R.id.iv_indicator1_logistics));
        iv_stepDelivery = ((ImageView) findViewById(R.id.iv_indicator2_logistics));
        iv_stepReceive = ((ImageView) findViewById(R.id.iv_indicator3_logistics));
        // The first step is always lit; the other two depend on the query result.
        iv_stepUnDelivey.setImageResource(R.mipmap.ic_logistics_highlight1);
        tv_confirm_receive = (TextView) findViewById(R.id.tv_confirm_receive);
        tv_confirm_receive.setOnClickListener(this);
        tv_express_order = ((TextView) findViewById(R.id.tv_express_order));

        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_logistics:
                finish();
                break;
            case R.id.tv_confirm_receive:
                toReceive();
                break;
            case R.id.tv_online_service:
                showServiceDialog();
                break;
            // The dialog's views send their clicks to this same listener, so these two cases fire
            // only from inside the service dialog.
            case R.id.close_service_layout:
                dialog.dismiss();
                break;
            case R.id.service_layout:
                String customer_service = "4000-123-456";
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customer_service));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    private void showServiceDialog() {
        // Each call builds a fresh dialog and view and stores the new dialog in the field.
        dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_customer_service, null, false);
        view.findViewById(R.id.close_service_layout).setOnClickListener(this);
        view.findViewById(R.id.service_layout).setOnClickListener(this);
        dialog.setContentView(view);
        dialog.show();
    }

    private void loadData() {

        String uid = UserManager.getUserId();
        // If there is no intent, goodId stays null. The invalid-id toast is then shown and no
        // request is made.
        String goodId = null;
        Intent intent = getIntent();
        if (intent != null) {
            goodId = intent.getStringExtra("goodId");
            mId = goodId;
        }

        if (!StringCheck.isValid(goodId)) {
            ToastUtil.toToast("暂时无法查询物流");
        } else {
            mDialog = new PDialog(this, false);
            mDialog.showDialog("正在查询....");
            Call<LogisticsBean> call = mQueryApi.logistics(uid, goodId, UserManager.getUser().getToken());
            call.enqueue(new Callback<LogisticsBean>() {
                @Override
                public void onResponse(Call<LogisticsBean> call, Response<LogisticsBean> response) {
                    // The progress dialog is closed first on every reply path, including a null
                    // body from an error status.
                    mDialog.dismiss();
                    LogisticsBean bean = response.body();

                    if (bean == null) {
                        ToastUtil.toToast("暂时无法查询物流");
                    } else if (bean.getState().equals("0001")) {
                        Record record = bean.getResult().getRecord();
                        if (record == null) {
                            ToastUtil.toToast("暂时无法查询物流");
                        } else {
                            // For example, traffic "Y" with complete "N" sets isDelivey and lights
                            // the delivery step, but leaves the received step unlit and the
                            // confirm button unchanged.
                            if (!record.getTraffic().equals("N")) {
                                isDelivey = true;
                                iv_stepDelivery.setImageResource(R.mipmap.ic_logistics_highlight2);

                                String company = record.getCompany();
                                String code = record.getCompany_code();
                                // The express line is written only when both company and code pass
                                // StringCheck; otherwise the layout's own text stays.
                                if (StringCheck.isValid(company) && StringCheck.isValid(code)) {
                                    tv_express_order.setText("[" + company + "]  订单号：" + code);
                                }

                                // complete is checked only inside the shipped branch, so a record
                                // with traffic "N" never lights the received step.
                                if (record.getComplete().equals("Y")) {
                                    iv_stepReceive.setImageResource(R.mipmap.ic_logistics_highlight2);
                                    // Only the button's background changes. Its click listener
                                    // stays attached, so later taps still reach toReceive.
                                    tv_confirm_receive.setBackgroundResource(R.drawable.shape_gray_f);
                                }
                            }
                        }
                    } else {
                        ToastUtil.toToast(bean.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<LogisticsBean> call, Throwable throwable) {
                    // A network failure only closes the progress dialog and leaves the indicators
                    // at the first step.
                    mDialog.dismiss();
                }
            });
        }
    }

    /**
     * 确认收货，通知服务器告诉商家
     */
    private void toReceive() {
        // This guard depends on loadData having already finished with a shipped record.
        if (!isDelivey) {
            ToastUtil.toToast("商家为未发货！");
            return;
        }
        String uid = UserManager.getUserId();
        String goodId = mId;
        String token = UserManager.getToken();

        // If uid, goodId or token fails StringCheck, the same toast is shown and no request is
        // sent.
        if (!StringCheck.isValid(uid)) {
            ToastUtil.toToast("暂时无法查询物流");
        } else if (!StringCheck.isValid(goodId)) {
            ToastUtil.toToast("暂时无法查询物流");
        } else if (!StringCheck.isValid(token)) {
            ToastUtil.toToast("暂时无法查询物流");
        } else {
            // mReceiveApi uses the string converter, so the body arrives as raw JSON text and is
            // parsed by hand below.
            Call<String> call = mReceiveApi.goodReceive(uid, goodId, token);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String jsondata = response.body();
                    if (jsondata == null) {
                        ToastUtil.toToast("暂时无法查询物流");
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsondata);
                        // getString throws JSONException when "state" is absent, which sends
                        // control to the catch block.
                        String state = jsonObject.getString("state");

                        if (StringCheck.isValid(state)) {
                            if (state.equals("0001")) {
                                ToastUtil.toToast("收货成功！");
                                iv_stepReceive.setImageResource(R.mipmap.ic_logistics_highlight2);
                                tv_confirm_receive.setBackgroundResource(R.drawable.shape_gray_f);

                            } else {
                                // For a state other than "0001", the message is only logged, and
                                // the user sees no toast.
                                String message = jsonObject.getString("message");
                                if (StringCheck.isValid(message)) {
                                    Log.d("物流", message);
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        // Reached for text that is not JSON or that lacks a required key.
                        ToastUtil.toToast("暂时无法查询物流");
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    ToastUtil.toToast("网络故障，稍后再试~");
                }
            });
        }
    }
}
