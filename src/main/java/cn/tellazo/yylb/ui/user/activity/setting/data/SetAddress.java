/*
 * Lists the user's shipping addresses and lets them toggle an edit mode or open AddAddress.
 * loadData fetches the list through RestApi and, on success, puts a new AddressAdapter on the
 * RecyclerView. It runs when the screen is created and again after every returning activity
 * result. onClick reads the edit label's tag, not its text, to choose the next label, while the
 * adapter keeps its own editable flag.
 */
package cn.tellazo.yylb.ui.user.activity.setting.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.AddressAdapter;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.address_load.Address;
import cn.tellazo.yylb.common.responsebean.address_load.AddressLoad;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetAddress extends Activity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private RestApi mRestApi;
    /**
     * Edit/done toggle whose tag mirrors its text so onClick can compare tags.
     */
    private TextView mEditManageAddress;
    /**
     * Null until the first successful load, then replaced by a new instance on each later
     * successful load.
     */
    private AddressAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_manage_address);
        initView();
    }

    public void initView() {
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        mEditManageAddress = (TextView) findViewById(R.id.tv_edit_address);
        mEditManageAddress.setOnClickListener(this);
        mEditManageAddress.setTag("编辑");
        findViewById(R.id.add_address_layout).setOnClickListener(this);
        findViewById(R.id.back_layout_address_manage).setOnClickListener(this);
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_address_manage:
                finish();
                break;
            case R.id.tv_edit_address:
                // With no adapter or no rows, the label goes back to 编辑 and the adapter's flag is
                // left alone.
                if (mAdapter == null || mAdapter.getItemCount() <= 0) {
                    mEditManageAddress.setText("编辑");
                    mEditManageAddress.setTag("编辑");
                    break;
                }
                // The adapter's editable flag is inverted from its own value, not from the label's
                // tag.
                boolean flag = mAdapter.getEditable();
                if (flag) {
                    flag = false;
                } else {
                    flag = true;
                }
                if (mEditManageAddress.getTag().equals("编辑")) {
                    mEditManageAddress.setText("完成");
                    mEditManageAddress.setTag("完成");
                } else {
                    mEditManageAddress.setText("编辑");
                    mEditManageAddress.setTag("编辑");
                }
                mAdapter.setEditable(flag);
                break;
            case R.id.add_address_layout:
                Intent intent = new Intent(this, AddAddress.class);
                // Any result from AddAddress, including a cancel, triggers a reload in
                // onActivityResult.
                startActivityForResult(intent, 5);
                break;
        }
    }

    public void loadData() {
        String uid = UserManager.getUserId();
        String token = UserManager.getToken();
        Call<AddressLoad> call = mRestApi.loadAddress(uid, token);
        call.enqueue(new Callback<AddressLoad>() {

            @Override
            public void onResponse(Call<AddressLoad> call, Response<AddressLoad> response) {
                AddressLoad al = response.body();
                if (al != null) {
                    String state = al.getState();
                    // 0001 builds a new adapter and layout manager each time. 0003 means no
                    // addresses and leaves any list from an earlier load in place.
                    if (state.equals("0001")) {
                        List<Address> list = al.getResult().getAddress();
                        mAdapter = new AddressAdapter(SetAddress.this, list);
                        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_address_data);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(SetAddress.this, LinearLayoutManager.VERTICAL, false);
                        mRecyclerView.setLayoutManager(layoutManager);
                        mRecyclerView.setAdapter(mAdapter);

                    } else if (state.equals("0003")) {
                        ToastUtil.toToast("暂无收货地址");
                    }
                }
            }

            @Override
            public void onFailure(Call<AddressLoad> call, Throwable throwable) {

                // A failed load keeps whatever list is already shown.
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label is reset and the list reloaded for every returning result, whatever its
        // request or result code.
        mEditManageAddress.setTag("编辑");
        mEditManageAddress.setText("编辑");
        loadData();
        if (requestCode == 0) {
            if (1 == resultCode) {
                Bundle bundle = data.getBundleExtra("bundle");
                String mAddressId = bundle.getString("return");

            }
        }
    }

}
