/*
 * Form for adding a shipping address. Tapping the region text opens ChoiceAddress for a result,
 * and onActivityResult stores the province, city and district it returns for upload to send.
 * upload checks the form, disables the submit button while it works, and calls RestApi.addAddress.
 * Success closes the screen, and every other outcome makes the button clickable again.
 */
package cn.tellazo.yylb.ui.user.activity.setting.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.address_change.AddressStateBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAddress extends Activity implements View.OnClickListener {

    private Button btn_add_address;
    private EditText edt_phonenumber;
    private EditText edt_receiver;
    private CheckBox defaultCheck;//是否默认checkbox
    private EditText edt_zip;
    private TextView tv_all_address;
    private EditText edt_street;//街道
    private ImageView down;//添加地址右侧向下箭头
    private RestApi mRestApi;
    /**
     * These region parts are filled only by a code-0 picker result. Until then they are null, and
     * addAddress receives them as they are.
     */
    private String province;
    private String city;
    private String xian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_add_address);
        initView();
    }

    public void initView() {
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        findViewById(R.id.back_layout_add_address).setOnClickListener(this);
        //添加地址按钮
        btn_add_address = (Button) findViewById(R.id.bt_add_address_ok);
        btn_add_address.setOnClickListener(this);
        //收货人
        edt_receiver = (EditText) findViewById(R.id.ed_name_add_address);
        //手机号
        edt_phonenumber = (EditText) findViewById(R.id.ed_phone_add_address);
        down= (ImageView) findViewById(R.id.iv_down);
        //邮编
        edt_zip = (EditText) findViewById(R.id.ed_zip_add_address);
        //选择省市区地址
        tv_all_address = (TextView) findViewById(R.id.tv_choice_address);
        tv_all_address.setOnClickListener(this);
        //街道
        edt_street = (EditText) findViewById(R.id.ed_add_street_address);
        //是否设置为默认地址
        defaultCheck = (CheckBox) findViewById(R.id.check_setdefault_address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_add_address:
                finish();
                break;
            case R.id.tv_choice_address:
                Intent intent = new Intent();
                intent.setClass(this, ChoiceAddress.class);
                // Request code 0 is the one onActivityResult matches.
                startActivityForResult(intent, 0);
                break;
            case R.id.bt_add_address_ok:
                upload();
                break;
        }
    }

    public void upload() {
        // The button is disabled first so a second tap can't start another add. Every early exit
        // below re-enables it.
        btn_add_address.setClickable(false);
        String uid = UserManager.getUser().getUid();
        String street = edt_street.getText().toString();
        // The shown region text and the street must both be non-empty.
        if (tv_all_address.getText().toString().equals("") || street.equals("")) {
            btn_add_address.setClickable(true);
            ToastUtil.toToast("请补全信息");
        } else {

            String zip = edt_zip.getText().toString();
            String receiver = edt_receiver.getText().toString();
            String phone = edt_phonenumber.getText().toString();
            // Zip, receiver and phone are checked next. No field is trimmed, so spaces count as
            // filled.
            if (zip.equals("") || receiver.equals("") || phone.equals("")) {
                btn_add_address.setClickable(true);
                ToastUtil.toToast("请补全信息");
            } else {
                // Only the length is tested: any 11-character entry passes, while 10 or 12
                // characters fail.
                if (phone.length() != 11) {
                    btn_add_address.setClickable(true);
                    ToastUtil.toToast("无效手机号");
                } else {
                    // The checkbox maps to the server's Y/N default flag.
                    String isdefault = null;
                    if (defaultCheck.isChecked()) {
                        isdefault = "Y";
                    } else {
                        isdefault = "N";
                    }
                    Call<AddressStateBean> call = mRestApi.addAddress(uid, province, city, xian, street, zip, receiver, phone, isdefault);
                    call.enqueue(new Callback<AddressStateBean>() {
                        @Override
                        public void onResponse(Call<AddressStateBean> call, Response<AddressStateBean> response) {
                            AddressStateBean bean = response.body();
                            // Any answer but success lets the user submit again.
                            btn_add_address.setClickable(true);
                            if (bean != null) {
                                String state = bean.getState();
                                // Success leaves the button disabled and closes the screen at
                                // once. 0002 and 0005 show a failure toast. Any other state keeps
                                // the button enabled with no message.
                                if (state.equals("0001")) {
                                    btn_add_address.setClickable(false);
                                    ToastUtil.toToast("添加成功");
                                    finish();
                                } else if (state.equals("0002")) {
                                    btn_add_address.setClickable(true);
                                    ToastUtil.toToast("添加失败");
                                } else if (state.equals("0005")) {
                                    btn_add_address.setClickable(true);
                                    ToastUtil.toToast("添加失败");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AddressStateBean> call, Throwable throwable) {
                            // A failed request re-enables the button so the user can try again.
                            btn_add_address.setClickable(true);
                            ToastUtil.toToast("网络故障，稍后再试~");
                        }
                    });
                }
            }
        }
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // Result code 0 carries the picked region in the "bundle" extra as three strings,
            // shown joined with no separator. For example "广东省" + "广州市" + "天河区" shows as
            // "广东省广州市天河区". A cancelled picker answers 0 too, with no data.
            if (resultCode == 0 && data != null) {
                Bundle bundle = data.getBundleExtra("bundle");
                province = bundle.getString("returnProvince");
                city = bundle.getString("returnCity");
                xian = bundle.getString("returnXian");
                tv_all_address.setText(province + city + xian);
                // The down arrow is hidden once a region is picked, and no code here shows it
                // again.
                down .setVisibility(View.GONE);
            }
            // Result code 2 carries a whole address string under "finish" in the same bundle. Only
            // the shown text changes; province, city and xian keep their earlier values.
            if (2 == resultCode) {
                String finishaddress = data.getBundleExtra("bundle").getString("finish");
                tv_all_address.setText(finishaddress);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
