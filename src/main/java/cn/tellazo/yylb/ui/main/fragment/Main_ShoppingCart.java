/*
 * Shows the logged-in user's shopping cart. setData fetches it through RestApi.selectShoppingCart,
 * and the response either fills a RecyclerView through MyCartAdapter with the settlement bar
 * visible or shows an empty placeholder. The count and amount labels follow the adapter's map of
 * checked goods, recomputed by toAccount or pushed by the adapter's listener. Settlement saves
 * pending adapter changes first, then reloads with cartPay true, so updateAdapter prunes checked
 * goods the server no longer lists and opens CartPay with the rest; returning from CartPay or
 * Login reloads the cart. mCheckType lets the select-all box and the unchecking of single items
 * work together without one undoing the other.
 */
package cn.tellazo.yylb.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.MyCartAdapter;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.shopcart.CartBean;
import cn.tellazo.yylb.common.responsebean.shopcart.Goodslist;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.main.activity.Mall;
import cn.tellazo.yylb.ui.main.activity.pay.CartPay;
import cn.tellazo.yylb.ui.user.activity.loginreg.Login;
import cn.tellazo.yylb.utils.NetWorkUtil;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import com.belnoro.xutil.Collection.ListConverter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Main_ShoppingCart extends Fragment implements View.OnClickListener {
    /**
     * Inflated root; findViewById and every view lookup depend on it being set in onCreateView.
     */
    private View contentView;
    private Context mContext;

    //控件定义
    private Button bt_goto_lbmall_cart;
    private RecyclerView mRecyclerView;
    private MyCartAdapter mAdapter;
    /**
     * Select-all box; its listener acts only in SellectByHand mode, see mCheckType.
     */
    private CheckBox SelectAllCheckBox;
    private TextView tv_on_number, tv_on_money;
    private Button bt_settlement;
    private LinearLayout backLayout;
    private LinearLayout cart_placeHolder;
    private RelativeLayout cart_settle_layout;

    private RestApi mRestApi;
    /**
     * Progress dialog, created on the first setData and then reused; each branch of the callback
     * dismisses it.
     */
    private PDialog mPDialog;
    /**
     * Set through setBackVisible and read only in onViewCreated, so it must be set before the view
     * is created for the back row to show.
     */
    private boolean showBack;
    public static final String GOODLIST = "goodlist";
    /**
     * Request code for CartPay, distinct from the 0 used for Login, so onActivityResult can tell
     * the two apart.
     */
    private final int REQUEST_CARTPAY = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        contentView = inflater.inflate(R.layout.fragment_cart, container, false);
        initView();
        initEvent();
        return contentView;
    }


    public void initView() {
        // Gets the Retrofit API built with the Gson converter.
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        cart_settle_layout = (RelativeLayout) findViewById(R.id.cart_settle_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.cart_recyclview);

        SelectAllCheckBox = (CheckBox) findViewById(R.id.all_checkbox_cart);

        cart_placeHolder = (LinearLayout) findViewById(R.id.layout_null_cart);
        // The mall button sits inside the empty-cart placeholder, so it is looked up from that
        // layout.
        bt_goto_lbmall_cart = (Button) cart_placeHolder.findViewById(R.id.bt_goto_lbmall_cart);

        tv_on_number = (TextView) findViewById(R.id.tv_total_number);
        tv_on_money = (TextView) findViewById(R.id.tv_total_money);
        backLayout = (LinearLayout) findViewById(R.id.back_layout_cart);
        // Totals start at zero until a selection is made.
        tv_on_number.setText("0");
        tv_on_money.setText("0");

    }

    private void initEvent() {
        backLayout.setOnClickListener(this);
        SelectAllCheckBox.setOnCheckedChangeListener(new SelectAllListener());
        bt_goto_lbmall_cart.setOnClickListener(this);
    }

    /**
     * Queries the cart for uid asynchronously and shows a progress dialog until the answer
     * arrives. cartPay is passed on to updateAdapter, where true means the reload was started by
     * settlement and should end in CartPay.
     */
    public void setData(String uid, final boolean cartPay) {
        if (mPDialog == null) {
            mPDialog = new PDialog(getContext());
        }
        mPDialog.showDialog("正在查询....");
        Call<CartBean> call = mRestApi.selectShoppingCart(uid);
        call.enqueue(new Callback<CartBean>() {
            @Override
            public void onResponse(Call<CartBean> call, Response<CartBean> response) {
                // A null body, as Retrofit gives for a non-success HTTP status, is reported as a
                // network fault.
                CartBean bean = response.body();
                //没有网络
                if (bean == null) {
                    ToastUtil.toToast("网络故障，稍后再试~");
                    mPDialog.dismiss();

                } else if (bean != null && bean.getState().equals("0001")) {
                    // State "0001" is the only one that shows goods; a null or empty list and
                    // every other state fall back to showNoData.
                    List<Goodslist> list = bean.getResult().getShoppingCart().getGoodslist();
                    if (list == null) {//购物车为空
                        ToastUtil.toToast("购物车为空");
                        showNoData();
                        mPDialog.dismiss();
                    } else {
                        if (list.size() > 0) {
                            cart_settle_layout.setVisibility(View.VISIBLE);
                            cart_placeHolder.setVisibility(View.GONE);
                            // The settlement button is bound here, each time a non-empty cart
                            // arrives, so it only gets its click listener once there is something
                            // to settle.
                            bt_settlement = (Button) findViewById(R.id.bt_settlement);
                            bt_settlement.setOnClickListener(Main_ShoppingCart.this);
                            updateAdapter(list, cartPay);
                            mPDialog.dismiss();
                        } else {
                            ToastUtil.toToast("购物车为空");
                            showNoData();
                            mPDialog.dismiss();
                        }
                    }
                }else {
                    showNoData();
                    mPDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CartBean> call, Throwable throwable) {
                // Transport failures only dismiss the dialog and leave the reaction to
                // NetWorkUtil.isNetBreak; the current list stays on screen.
                mPDialog.dismiss();
                throwable.printStackTrace();
                NetWorkUtil.isNetBreak(throwable);
            }
        });
    }

    public View findViewById(int ReId) {
        return contentView.findViewById(ReId);
    }

    public CheckBox getSelectAllCheckBox() {
        return SelectAllCheckBox;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_cart:
                if (mListener != null) {
                    mListener.onBackPress();
                }
                break;
            // Settlement always goes through a fresh server read before CartPay opens. With no
            // checked goods it stops with a toast; with unsaved adapter changes it saves first and
            // reloads from the update listener; otherwise it reloads at once. Each of these
            // reloads calls setData(uid, true).
            case R.id.bt_settlement:
                if (mAdapter != null) {
                    int size = mAdapter.getCheckLists().size();
                    if (size == 0) {
                        ToastUtil.toToast("请选择要结算的商品！");
                        return;
                    }
                    if (mAdapter.isChanged()) {
                        mAdapter.setUpdateListener(new MyCartAdapter.UpdateListener() {
                            @Override
                            public void OnSuccess() {
                                String uid = UserManager.getUserId();
                                if (StringCheck.isValid(uid)) {
                                    setData(uid, true);
                                }
                            }

                            // On a failed save the cart reloads anyway, so settlement still
                            // proceeds on the server's current list.
                            @Override
                            public void OnFailure() {
                                String uid = UserManager.getUserId();
                                setData(uid, true);
                            }
                        });
                        mAdapter.updateCart();
                    } else {
                        String uid = UserManager.getUserId();
                        if (StringCheck.isValid(uid)) {
                            setData(uid, true);
                        }
                    }
                }
                break;
            case R.id.bt_goto_lbmall_cart:
                Intent intent = new Intent(getActivity(), Mall.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 更新购物车数据
     */
    public void updateAdapter(List<Goodslist> list, boolean cartPay) {
        // The badge shows the number of cart entries, not the sum of quantities. The first call
        // only creates and attaches the adapter, so cartPay has no effect then; settlement is only
        // reachable once mAdapter exists.
        if (MyApplication.getBadgeView() != null) {
            int size = list.size();
            MyApplication.getBadgeView().setText(String.valueOf(size));
        }
        if (mAdapter == null) {
            mAdapter = new MyCartAdapter(this, list);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setItemCheckListener(new ItemSelectChange());
        } else {
            // Pruning runs before updateList so the checked map already matches the new list when
            // CartPay is built.
            if (cartPay) {
                modifycheckList(list);
            }
            mAdapter.updateList(list);
            if (cartPay) {
                // The checked goods go to CartPay as an ArrayList under GOODLIST. CartPay is
                // started from the fragment, so its result comes back to onActivityResult below
                // with REQUEST_CARTPAY.
                ArrayList<Goodslist> gl = ListConverter.getListFromLinkHashMaps(mAdapter.getCheckLists());
                Intent intent = new Intent(mContext,CartPay.class);
                intent.putExtra(GOODLIST, gl);
                startActivityForResult(intent,REQUEST_CARTPAY);
            }
        }

    }

    /**
     * 修改checkList 没有的数据
     * @param newList
     */
    private void modifycheckList(List<Goodslist> newList) {
        // The checked map is keyed by goods id. For example, if A and B are checked and the server
        // now returns A and C, B is dropped from the map with a toast and the totals are
        // recomputed from A alone. One toast is shown per dropped item; goods with an invalid id
        // stay in the map.
        List<Goodslist> arrayList =  ListConverter.getListFromLinkHashMaps(mAdapter.getCheckLists());
        for (Goodslist gl : arrayList) {
            String goodId  = gl.getId();
            if (StringCheck.isValid(goodId)) {
                if (!containsSelected(newList,goodId)) { //有异常
                    mAdapter.getCheckLists().remove(goodId);
                    ToastUtil.toToast("商品人次不足");
                }
            }
        }
        toAccount(mAdapter.getCheckLists());
    }

    /**
     * Linear scan of the new list, comparing ids with equals.
     */
    private boolean containsSelected(List<Goodslist>  newList,String goodId) {
        for (Goodslist gl: newList) {
            if (gl.getId().equals(goodId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新购物车的数据，当购物车有变化时才提交。
     */
    public void updateCart() {
        // Saves only when the fragment is visible and the adapter reports changes; a hidden
        // fragment keeps its changes unsaved until a later call or a settlement.
        if (isVisible() && mAdapter != null) {
            if (mAdapter.isChanged()) {
                // Only saves: the settlement's listener must not open CartPay from here.
                mAdapter.setUpdateListener(null);
                mAdapter.updateCart();
            }
        }
    }

    /**
     * Empties the adapter, hides the cart badge and the two other badges when present, and swaps
     * the settlement bar for the empty placeholder.
     */
    public void showNoData() {
        if (mAdapter != null) {
            mAdapter.clearAll();
        }
        MyApplication.getBadgeView().hide();

        if (MyApplication.getBadgeView1() != null) {
            MyApplication.getBadgeView1().hide();
        }
        if (MyApplication.getBadgeView2() != null) {
            MyApplication.getBadgeView2().hide();
        }
        cart_settle_layout.setVisibility(View.GONE);
        cart_placeHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not read; only the request code and the current login state
        // decide what happens.
        String uid = UserManager.getUserId();
        // After CartPay the cart reloads. After Login (code 0 from onViewCreated) the cart
        // loads, or the view clears when still logged out.
        if (requestCode == REQUEST_CARTPAY) {
            if (StringCheck.isValid(uid)) {
                setData(uid, false);
            }
        } else {
            if (!StringCheck.isValid(uid)) {
                showNoData();
            } else {
                setData(uid, false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        String uid = UserManager.getUserId();
        // The back row is shown only when setBackVisible(true) came first; otherwise it keeps the
        // layout's visibility.
        if (showBack) {
            backLayout.setVisibility(View.VISIBLE);
        }
        // Without a valid uid, Login opens for result with request code 0, which onActivityResult
        // handles by loading the cart or showing the empty view.
        if (!StringCheck.isValid(uid)) {
            Intent intent = new Intent(mContext, Login.class);
            startActivityForResult(intent, 0);
        } else {
            setData(uid, false);
        }
    }

    /**
     * Acts only after a caller has set SelectByReset: it clears all checks, zeroes the adapter's
     * money and count and both labels, then returns to SellectByHand.
     */
    public void resetCheck() {
        if (mAdapter != null && mCheckType == CheckBoxSelectType.SelectByReset) {
            mAdapter.getCheckLists().clear();
            mAdapter.setMoney(0);
            mAdapter.setCount(0);
            tv_on_number.setText("0");
            tv_on_money.setText("0");
            setCheckType(CheckBoxSelectType.SellectByHand);
        }

    }

    /**
     * selectAll and unselectAll run only in SellectByHand mode; the total is recomputed from the
     * checked map and stored in the adapter.
     */
    public void selectAll() {
        if (mAdapter != null && mCheckType == CheckBoxSelectType.SellectByHand) {
            mAdapter.selectAll();
            mAdapter.setMoney(toAccount(mAdapter.getCheckLists()));
        }
    }

    public void unselectAll() {
        if (mAdapter != null && mCheckType == CheckBoxSelectType.SellectByHand) {
            mAdapter.CancellSelectAll();
            mAdapter.setMoney(toAccount(mAdapter.getCheckLists()));
        }
    }

    /**
     * Returns the amount for the checked goods and writes both labels. Each entry adds canyurenci,
     * multiplied by 10 when yunjiage is exactly "10". For example, entries with 3 at yunjiage "10"
     * and 5 at "1" give 30 + 5 = 35, while the count label shows 2, the number of entries. A null
     * map returns 0 and leaves the labels alone; entries with an invalid canyurenci add nothing.
     */
    public int toAccount(LinkedHashMap<String, Goodslist> goodslists) {
        int money = 0, size = 0;
        if (goodslists != null) {
            size = goodslists.size();
            List<Goodslist> data = ListConverter.getListFromLinkHashMaps(goodslists);
            for (Goodslist gl : data) {
                String gonumber = gl.getCanyurenci();
                if (StringCheck.isValid(gonumber)) {
                    if (gl.getYunjiage().equals("10")) {
                        money += Integer.parseInt(gonumber) * 10;
                    } else {
                        money += Integer.parseInt(gonumber);
                    }
                }
            }
            tv_on_number.setText(String.valueOf(size));
            tv_on_money.setText(String.valueOf(money));
        }


        return money;
    }

    /**
     * Called both by user taps and by setChecked from ItemSelectChange; after either, the mode
     * returns to SellectByHand.
     */
    class SelectAllListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                selectAll();
            } else {
                unselectAll();
            }
            setCheckType(CheckBoxSelectType.SellectByHand);
        }
    }

    /**
     * Receives single-item changes from the adapter and returns the new total.
     */
    class ItemSelectChange implements MyCartAdapter.ItemSelectChangeListener {

        @Override
        public int checked(LinkedHashMap<String, Goodslist> goodslists, boolean checked) {
            // When one item is unchecked while select-all is on, the mode is set to SelectByAuto
            // first. The onCheckedChanged fired synchronously by setChecked(false) then skips
            // unselectAll, so only the box clears and the other items stay checked, and
            // SelectAllListener resets the mode to SellectByHand.
            if (!checked) {
                mCheckType = CheckBoxSelectType.SelectByAuto;//自动选择
                if (SelectAllCheckBox.isChecked()) {
                    SelectAllCheckBox.setChecked(false);
                } else {
                    mCheckType = CheckBoxSelectType.SellectByHand;//手动选择
                }
            }
            return toAccount(goodslists);
        }

        @Override
        public void onMoneyChage(String money) {
            tv_on_money.setText(money);
        }


        @Override
        public void onCountChange(String count) {
            tv_on_number.setText(count);
        }
    }

    public void setCheckType(CheckBoxSelectType type) {
        mCheckType = type;
    }

    /**
     * Modes guarding the select-all box; see SelectAllListener and ItemSelectChange.
     */
    public enum CheckBoxSelectType {
        /**
         * 手动选择或取消全部
         */
        SellectByHand,
        /**
         * 单独选择某一个
         */
        SelectByAuto,
        /**
         * 重置
         */
        SelectByReset;

    }

    /**
     * Starts in SellectByHand so that the first tap on select-all takes effect.
     */
    private CheckBoxSelectType mCheckType = CheckBoxSelectType.SellectByHand;

    public void setBackVisible(boolean flag) {
        showBack = flag;
    }

    private OnBackPressListener mListener;

    /**
     * Hook for the back row; without a listener the tap does nothing.
     */
    public void setOnBackPressListener(OnBackPressListener listener) {
        mListener = listener;
    }

    public interface OnBackPressListener {
        void onBackPress();
    }
}
