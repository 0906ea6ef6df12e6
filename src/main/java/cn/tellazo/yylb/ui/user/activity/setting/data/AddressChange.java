/*
 * Edit screen for an existing shipping address. initView fills the form from the address returned
 * by MyApplication.getSelectedAdress and keeps its id. upload checks the form and sends that id
 * with the edited fields through RestApi.modifyAddress, closing the screen on success. Tapping the
 * region text opens ChoiceAddress, whose result replaces the province, city and district that
 * upload sends.
 */
package cn.tellazo.yylb.ui.user.activity.setting.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.address_change.AddressStateBean;
import cn.tellazo.yylb.common.responsebean.address_load.Address;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressChange extends Activity implements View.OnClickListener {

    private EditText edt_phonenumber;
    private EditText edt_receiver;
    private CheckBox defaultCheck;//是否默认checkbox
    private EditText edt_zip;
    private TextView tv_address;
    private EditText edt_street;//街道
    private RestApi mRestApi;
    /**
     * Id of the address being edited. It stays null when no address was selected, and upload then
     * refuses to send.
     */
    private String mAddressId;
    private String province;
    private String city;
    private String xian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_change_address);
        initView();
    }

    private void initView() {
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        findViewById(R.id.back_layout_change_address).setOnClickListener(this);
        findViewById(R.id.bt_change_address_ok).setOnClickListener(this);
        //收货人
        edt_receiver = (EditText) findViewById(R.id.ed_name_change_address);
        //手机号
        edt_phonenumber = (EditText) findViewById(R.id.ed_phone_change_address);
        //邮编
        edt_zip = (EditText) findViewById(R.id.ed_zip_change_address);
        //选择省市区地址
        tv_address = (TextView) findViewById(R.id.tv_change_address);
        tv_address.setOnClickListener(this);
        //街道
        edt_street = (EditText) findViewById(R.id.ed_street_address);
        //是否设置为默认地址
        defaultCheck = (CheckBox) findViewById(R.id.check_default_address);
        // With no selected address, the form stays blank and mAddressId stays null.
        Address mAdress =MyApplication.getSelectedAdress();
        if (mAdress != null) {
            province=mAdress.getSheng();
            city=mAdress.getShi();
            xian=mAdress.getXian();
            edt_receiver.setText(mAdress.getShouhuoren());
            edt_phonenumber.setText(mAdress.getMobile());
            edt_zip.setText(mAdress.getYoubian());
            // The region is shown as its three parts joined with no separator, the same way
            // AddAddress shows a picked region.
            tv_address.setText(mAdress.getSheng() + mAdress.getShi() + mAdress.getXian());
            edt_street.setText(mAdress.getJiedao());
            String isdefault = mAdress.getDefault();
            // Y checks the box and N clears it. Any other value leaves the checkbox as the layout
            // set it.
            if(isdefault.equals("Y")){
                defaultCheck.setChecked(true);
            }
            else if(isdefault.equals("N")){
                defaultCheck.setChecked(false);
            }
            mAddressId = mAdress.getId();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_change_address:
                finish();
                break;
            case R.id.tv_change_address:
                Intent intent = new Intent();
                intent.setClass(this, ChoiceAddress.class);
                // Request code 0 is matched in onActivityResult.
                startActivityForResult(intent, 0);

                break;
            case R.id.bt_change_address_ok:
                upload();
                break;
        }
    }

    public void upload() {
        String uid = UserManager.getUser().getUid();
        String street = edt_street.getText().toString();
        String isdefault = null;
        // The uid from UserManager and the street must be non-empty. Province, city and xian are
        // sent as prefilled or as last picked.
        if (uid.equals("") || street.equals("")) {
            ToastUtil.toToast("请补全信息");
        } else {
            String zip = edt_zip.getText().toString();
            String receiver = edt_receiver.getText().toString();
            String phone = edt_phonenumber.getText().toString();
            // A missing address id also counts as incomplete and shows the same toast. No field is
            // trimmed, so spaces count as filled.
            if (mAddressId == null || mAddressId.equals("") || zip.equals("") || receiver.equals("") || phone.equals("")) {
                ToastUtil.toToast("请补全信息");
            } else {
                if (defaultCheck.isChecked()) {
                    isdefault = "Y";
                } else {
                    isdefault = "N";
                }
                // The argument order differs from addAddress: receiver and phone come before
                // isdefault, and zip goes last.
                Call<AddressStateBean> call = mRestApi.modifyAddress(uid, mAddressId,province, city, xian, street, receiver, phone, isdefault, zip);
                call.enqueue(new Callback<AddressStateBean>() {
                    @Override
                    public void onResponse(Call<AddressStateBean> call, Response<AddressStateBean> response) {
                        AddressStateBean bean = response.body();
                        if (bean != null) {
                            String state = bean.getState();
                            // 0001 shows success and closes the screen. 0003 and 0005 show the
                            // same failure toast. Any other state, or a null body, shows nothing.
                            if (state.equals("0001")) {
                                ToastUtil.toToast("修改地址成功");
                                finish();
                            } else if (state.equals("0003")) {
                                ToastUtil.toToast("修改失败");
                            } else if (state.equals("0005")) {
                                ToastUtil.toToast("修改失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AddressStateBean> call, Throwable throwable) {
                        // A network or parse failure shows a retry-later toast and keeps the form
                        // as entered.
                        ToastUtil.toToast("网络故障，稍后再试~");
                    }
                });
            }
        }
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // Only result code 0, a picked region, is handled (a cancelled picker answers 0 with
            // no data). A code 2 result is ignored here, unlike in AddAddress.
            if (resultCode == 0 && data != null) {
                Bundle bundle = data.getBundleExtra("bundle");
                province=bundle.getString("returnProvince");
                city = bundle.getString("returnCity");
                xian = bundle.getString("returnXian");
                tv_address.setText(province+city + xian);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
