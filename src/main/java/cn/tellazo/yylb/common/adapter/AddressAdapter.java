/*
 * Lists a user's delivery addresses in a RecyclerView and lets each row be edited or deleted. The
 * adapter reads the caller's list directly, and setEditable shows or hides the edit and delete
 * icons on all rows. Edit hands the chosen Address to MyApplication and opens AddressChange for a
 * result with REQUEST_CODE. Delete asks the server through RestApi and removes the row from the
 * list only after a success state comes back.
 */
package cn.tellazo.yylb.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.address_change.AddressStateBean;
import cn.tellazo.yylb.common.responsebean.address_load.Address;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.user.activity.setting.data.AddressChange;
import cn.tellazo.yylb.utils.LogUtil;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {

    public static final String AddressId = "addressid";
    private AlertDialog alertDialog;
    private Context mContext;
    private List<Address> addressList;
    private LayoutInflater mInflater;
    private boolean editable;
    private RestApi mRestApi;
    private Activity mActivity;

    /**
     * Keeps the caller's list object, so removals in delete also change the caller's list. The
     * same Activity serves as the Context for inflation and as the starter of AddressChange.
     */
    public AddressAdapter(Activity mActivity,List<Address> list) {
        this.mActivity = mActivity;
        this.mContext = mActivity;
        this.addressList = list;
        this.mInflater = LayoutInflater.from(mContext);
        this.mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.rvitem_data_address, parent, false);
        MyViewHolder holder = new MyViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Address address = addressList.get(position);
        if (address != null) {
            final String addressid = address.getId();
            LogUtil.d("addressid "+addressid);
            String user_name = address.getShouhuoren();
            // INVISIBLE rather than GONE keeps the icons' space, so the row layout does not shift
            // when edit mode is toggled.
            if (editable) {
                holder.iv_edit.setVisibility(View.VISIBLE);
                holder.iv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.iv_edit.setVisibility(View.INVISIBLE);
                holder.iv_delete.setVisibility(View.INVISIBLE);
            }
            // The selected address reaches the edit screen through MyApplication rather than the
            // Intent. AddressChange is started for a result with REQUEST_CODE, which arrives in
            // the activity's onActivityResult.
            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, AddressChange.class);
                    MyApplication.setSelectedAdress(address);
                    mActivity.startActivityForResult(intent, REQUEST_CODE);
                }
            });
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time; delete finds the row by its id
                    // when the server answers, as an earlier deletion may have moved it by then.
                    delete(addressid, position);
                }
            });
            String user_phone = address.getMobile();
            String province = address.getSheng();
            String city = address.getShi();
            String region = address.getXian();
            String street = address.getJiedao();
            // The four region parts are joined in this order with no separator into one display
            // line.
            String addressDetail = province + city + region + street;
            String isdefault = address.getDefault();
            if (StringCheck.isValid(user_name)) {
                holder.tv_username.setText(user_name);
            }
            if (StringCheck.isValid(user_phone)) {
                holder.tv_phone.setText(user_phone);
            }
            if (StringCheck.isValid(addressDetail)) {
                holder.tv_address.setText(addressDetail);
            }
            // "Y" writes the default label and "N" clears it from a reused row. Any other value
            // leaves tv_isdefault as it is.
            if (StringCheck.isValid(isdefault)) {
                if (isdefault.equals("Y")) {
                    holder.tv_isdefault.setText("[默认]");
                } else if (isdefault.equals("N")) {
                    holder.tv_isdefault.setText("");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    /**
     * Request code for the AddressChange screen; the host activity compares a returned result
     * against this value to recognise the edit.
     */
    public static final int REQUEST_CODE = 5;

    /**
     * Rebinds every row so each one picks up the new icon visibility.
     */
    public void setEditable(boolean bl) {
        this.editable = bl;
        notifyDataSetChanged();
    }

    public boolean getEditable() {
        return this.editable;
    }

    /**
     * Sends the user id from UserManager and the address id. Retrofit calls back on the Android
     * main thread, so the list can be changed there for the adapter.
     */
    public void delete(String addressid, final int position) {
        String uid = UserManager.getUserId();
        Call<AddressStateBean> call = mRestApi.deleteAddress(uid, addressid);
        call.enqueue(new Callback<AddressStateBean>() {
            @Override
            public void onResponse(Call<AddressStateBean> call, Response<AddressStateBean> response) {
                // A null body ends handling silently. State "0001" removes the first row with the
                // same id and then refreshes; if no row matches, nothing is removed. "0002" and
                // "0005" show the same failure toast, and any other state shows nothing.
                AddressStateBean bean = response.body();
                if (bean != null) {
                    String state = bean.getState();
                    if (state.equals("0001")) {
                        for (int i = 0; i < addressList.size(); i++) {
                            if (addressList.get(i).getId().equals(addressid)) {
                                addressList.remove(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                    } else if (state.equals("0002")) {
                        ToastUtil.toToast("删除失败");
                    } else if (state.equals("0005")) {
                        ToastUtil.toToast("删除失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<AddressStateBean> call, Throwable throwable) {
                ToastUtil.toToast("网络故障，稍后再试~");
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_username, tv_phone, tv_address, tv_isdefault;
        ImageView iv_edit, iv_delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Scales the row's sizes with the autolayout library before the child views are found.
            AutoUtils.autoSize(itemView);
            tv_username = (TextView) itemView.findViewById(R.id.tv_user_name_address);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_user_phone_address);
            tv_isdefault = (TextView) itemView.findViewById(R.id.tv_isdefault_addreass);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            iv_edit = (ImageView) itemView.findViewById(R.id.iv_edit);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

}
