/*
 * Shows cart items as RecyclerView rows, where the user can select rows, change each item's buy
 * count with the minus and plus buttons or by typing, delete items, and send all counts to the
 * server. The static maps mCheckList (selected items by id) and mCartList are shared by every row.
 * Money is a running total that changes by small steps and is reported through
 * ItemSelectChangeListener. The isInput flag lets the code set the count text without its
 * TextWatcher handling that change. The changed flag marks local count edits until updateCart
 * finishes. setItemCheckListener must be called before rows that are already selected get bound,
 * because setCheck calls that listener without a null check.
 */
package cn.tellazo.yylb.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.add_delete_cart.CartCount;
import cn.tellazo.yylb.common.responsebean.good_limit.GoodLimitBean;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.common.responsebean.modify_cart.UpDateCart;
import cn.tellazo.yylb.common.responsebean.shopcart.Goodslist;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.customview.BadgeView;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.ui.main.fragment.Main_ShoppingCart;
import cn.tellazo.yylb.utils.NetWorkUtil;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCartAdapter extends RecyclerView.Adapter<MyCartAdapter.CartViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy. Delete removes from it and clearAll empties it,
     * so the caller sees those changes, while updateList swaps in another list.
     */
    private List<Goodslist> cartBeanList;
    private RestApi mRestApi;
    /**
     * Set true by any count edit. Set false when an updateCart response or failure arrives, or
     * when deleting empties the cart.
     */
    private boolean changed=false;
    private UpdateListener mListener;
    /**
     * When false, the next afterTextChanged call only sets it back to true and returns. Code sets
     * it false just before its own setText so that change is skipped.
     */
    private boolean isInput=true;
    private ItemSelectChangeListener mItemSelectChangeListener;
    /**
     * Static, and replaced with an empty map by each constructor. setCheck fills it for rows bound
     * as selected, and updateList and CancellSelectAll clear it.
     */
    public static LinkedHashMap<String,Goodslist> mCartList;
    /**
     * Starts as the number of cart rows. After a selected item is deleted it becomes the number of
     * selected items.
     */
    private int mCount;
    private Main_ShoppingCart mCartFragment;

    private HashMap<String,String> LimitGoods=new HashMap<>(); //限购商品的剩余可购次数
    /**
     * Selected items by getId, in the order they were selected. It is static and replaced by each
     * constructor, so getCheckLists hands out this same live map.
     */
    public static LinkedHashMap<String, Goodslist> mCheckList;
    private Activity mActivity;
    /**
     * Total for the selected rows. It is set from the value checked() returns, or by setMoney, and
     * then moved by steps: 10 per unit when the price string is "10", otherwise 1.
     */
    private int Money;

    /**
     * The fragment must already be attached, because its activity is used as the inflater context
     * and to start the detail screen.
     */
    public MyCartAdapter(Main_ShoppingCart cartFragment, List<Goodslist> list){
        mCartFragment=cartFragment;
        mActivity=cartFragment.getActivity();
        mContext=mActivity;
        mInflater = LayoutInflater.from(mContext);
        cartBeanList = list;
        mRestApi= RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        mCheckList=new LinkedHashMap<>();
        mCartList = new LinkedHashMap<>();
        mCount = cartBeanList.size();
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView=mInflater.inflate(R.layout.rvitem_cart,parent,false);
        CartViewHolder holder=new CartViewHolder(convertView);
        // The holder is kept out of RecyclerView's recycled pool, so its views and the listeners
        // bound to them are not handed to another position from that pool.
        holder.setIsRecyclable(false);
        return holder;
    }

    /**
     * Only mCartList is cleared here. mCheckList keeps its ids, so when rows are rebound setCheck
     * checks again any row whose id is still selected.
     */
    public void updateList(List<Goodslist> list){
        cartBeanList=list;
        mCartList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final CartViewHolder holder, final int position) {

            // The listeners below capture this position. The count controls also store it as a
            // view tag to find their item again later.
            final Goodslist good=cartBeanList.get(position);


         if(good!=null) {
            String needcount = good.getZongrenci();
            String overcount = good.getS_shenyurenci();
            String joinCount = good.getCanyurenci();
            String iconurl = good.getThumb();
            String surplus = good.getSurplus();
            int isten=good.getIsShiyuan();

             int isquota=good.getIsQuota();


             // Clears the logo first. If both flags are 1, the limit logo set below replaces the
             // ten logo.
             holder.iv_type_logo.setImageResource(0);
             if(isten==1){
                 holder.iv_type_logo.setImageResource(R.mipmap.ic_10yuan);
             }
             // For limited items, this shows the cached surplus and starts an async request that
             // later rewrites the remaining text and the count text. The label set here is checked
             // again below.
             if(isquota==1){
                 //可购数量
                 if (StringCheck.isValid(surplus)) {
                     holder.tv_over_number.setText(surplus);
                 }

                 getGoodLimit(good,holder.tv_play_number,holder.tv_over_number);//限购商品请求次数
                 holder.quota_num.setText("可购");
                 holder.iv_type_logo.setImageResource(R.mipmap.ic_limit);
             }

            String title = good.getS_title();
            // Server titles may carry the HTML "&nbsp;" entity, which is shown as a plain space.
            if (title!=null && title.contains("&nbsp;")) {
                title = title.replace("&nbsp;", " ");
            }
             /*商品标题*/
            if(StringCheck.isValid(title)) {
                holder.tv_goods_title.setText(title);
            }
            if(StringCheck.isValid(needcount)) {
                holder.cart_all_number.setText(needcount);
            }
            if(StringCheck.isValid(overcount)){
                // The label text marks a limited row, so the general remaining count does not
                // overwrite the surplus shown for it.
                if(!holder.quota_num.getText().equals("可购")){
                    holder.tv_over_number.setText(overcount);
                }
            }
            //参与次数
            if(StringCheck.isValid(joinCount)) {
                holder.tv_play_number.setText(joinCount);
            }

            //图片
             if(StringCheck.isValid(iconurl)) {
                 // The thumb path is relative and is added to LoadManager.BaseImgUrl.
                 String imgurl = LoadManager.BaseImgUrl + iconurl;
                 Glide.with(mContext).load(imgurl).into(holder.iv_pic);
             }


            // These tags hold the adapter position. The click handlers and the TextWatcher read
            // them back to look up the item in cartBeanList.
            holder.iv_reduce.setTag(position);
            holder.iv_plus.setTag(position);
            holder.tv_play_number.setTag(position);
            //商品图片跳转
            holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen only when sid is valid, passing it under the key
                    // "goodId".
                    if (StringCheck.isValid(good.getSid())){
                        Intent intent=new Intent(mActivity, TreasureDetail.class);
                        intent.putExtra("goodId",good.getSid());
                        mActivity.startActivity(intent);
                    }
                }
            });
            // setCheck runs after checkListener, so its setChecked reaches the new listener. For
            // an id already in mCheckList that listener does nothing, so the one checked() call
            // inside setCheck sets Money.
            Delete(holder,good);
            reduceBuyCount(holder,good);
            addBuyCount(holder,good);
            checkListener(holder,position);
            inputListener(holder);
            setCheck(holder,good);
         }
    }

    @Override
    public int getItemCount() {
        return cartBeanList.size();
    }


    /**
     * The item is looked up at click time through the position captured when the row was bound.
     */
    private void checkListener(final CartViewHolder holder, final int position) {
        //复选框选择逻辑
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Goodslist goodslist = cartBeanList.get(position);
                if(isChecked){
                    //判断剩余次数
                    if(holder.tv_over_number.getText().toString().equals("0")){
                        holder.checkBox.setChecked(false);
                    }else {
                        // The duplicate check stops checked() from running twice for the same id.
                        // Money takes the value the listener returns instead of being changed by a
                        // step.
                        if(!mCheckList.containsKey(goodslist.getId())){
                            mCheckList.put(goodslist.getId(),goodslist);
                            if (mItemSelectChangeListener != null) {
                                Money = mItemSelectChangeListener.checked(mCheckList, true);
                            }
                        }
                    }
                }else {
                    if(mCheckList.containsKey(goodslist.getId())){
                        mCheckList.remove(goodslist.getId());
                        if(mItemSelectChangeListener != null){
                            Money = mItemSelectChangeListener.checked(mCheckList,false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies the selection stored in mCheckList to a newly bound row. The put refreshes the
     * stored object to this bound instance and also records the row in mCartList.
     */
    private void setCheck(CartViewHolder holder, Goodslist good) {
        if(mCheckList.containsKey(good.getId())){
            mCheckList.put(good.getId(),good);
            mCartList.put(good.getId(),good);
            holder.checkBox.setChecked(true);
            Money = mItemSelectChangeListener.checked(mCheckList, true);
        }else{
            holder.checkBox.setChecked(false);
        }
    }

    /**
     * Limits a typed count to the range 1 to the remaining count, and also to 490 units when the
     * price is "10" or 4900 otherwise. It then moves Money by the difference from the old count.
     */
    private void inputListener(final CartViewHolder holder) {
        //输入值
        holder.tv_play_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!isInput){
                    isInput=true;
                    return;
                }
                // The tag gives the row position, so the item is looked up again rather than
                // captured.
                int index=(int)holder.tv_play_number.getTag();

                Goodslist mGood=cartBeanList.get(index);
                String mPrice=mGood.getYunjiage();

                setChanged(true);
                String renci;

                int over ;

                 // For limited items the limit is the surplus shown on screen, falling back to
                 // getS_shenyurenci when that is blank. Other items use getS_shenyurenci. Text
                 // that is not a number makes parseInt throw NumberFormatException.
                 if(mGood.getIsQuota()==1){//当前商品限购
                    String surplus=holder.tv_over_number.getText().toString();
                    if(StringCheck.isValid(surplus))
                        over = Integer.parseInt(surplus); //剩余次数
                    else{
                        over = Integer.parseInt(mGood.getS_shenyurenci()); //剩余次数
                    }
                 }else
                     over = Integer.parseInt(mGood.getS_shenyurenci()); //剩余次数


                // With nothing left to buy, the count is forced to "0" on screen and in the item.
                // isInput is cleared first so this setText is not handled again.
                if(over==0){
                    isInput=false;
                    holder.tv_play_number.setText("0");
                    mGood.setCanyurenci("0");
                    return;
                }
                // The count stored before this edit, used below to work out the change to Money.
                int playnum=Integer.parseInt(mGood.getCanyurenci());
                String inputText=holder.tv_play_number.getText().toString();
                // Empty or "0" input counts as 1 here, because over is not zero at this point. The
                // text field itself is not rewritten in this case.
                if(inputText.equals("")||inputText.equals("0")){
                    renci=(over==0?"0":"1");
                }else{
                    int value=Integer.parseInt(inputText);
                    // setText calls this watcher again while isInput is true, and that second pass
                    // stores the value and updates Money. Example: remaining 5, user types 8, the
                    // text becomes "5", and the second pass stores 5.
                    if(value>over){
                        renci=String.valueOf(over);
                        holder.tv_play_number.setText(renci);
                        int lenth=holder.tv_play_number.getText().length();
                        holder.tv_play_number.setSelection(lenth);
                        return;
                    }else {
                        // Both caps come to the same amount: 490 units times 10 is 4900, and 4900
                        // units times 1 is 4900. The setText here also calls the watcher again, as
                        // above.
                        if(mPrice.equals("10")){
                            if(value>490){
                                renci=String.valueOf(490);
                                holder.tv_play_number.setText(renci);
                                int lenth=holder.tv_play_number.getText().length();
                                holder.tv_play_number.setSelection(lenth);
                                ToastUtil.toToast("单次购买金额不能大于4900");
                                return;
                            }else{
                                renci=String.valueOf(value);
                            }
                        }else{
                            if(value>4900){
                                renci=String.valueOf(4900);
                                holder.tv_play_number.setText(renci);
                                int lenth=holder.tv_play_number.getText().length();
                                holder.tv_play_number.setSelection(lenth);
                                ToastUtil.toToast("单次购买金额不能大于4900");
                                return;
                            }else{
                                renci=String.valueOf(value);
                            }
                        }
                    }
                }
                mGood.setCanyurenci(String.valueOf(renci));
                // Example: old count 3, new count 7, price "10", row selected, so Money goes up by
                // 4 × 10 = 40.
                int xValue=Integer.parseInt(renci)-playnum;
                if(mPrice.equals("10")){
                    if(mCheckList.containsKey(mGood.getId())) {
                        Money = Money+xValue*10;
                    }
                }else{
                    if(mCheckList.containsKey(mGood.getId())) {
                        Money = Money+xValue;
                    }
                }
                // Only selected rows report a new total to the listener.
                if(mCheckList.containsKey(mGood.getId())) {
                    if (mItemSelectChangeListener != null) {
                        mItemSelectChangeListener.onMoneyChage(String.valueOf(Money));
                    }
                }
            }
        });
    }

    /**
     * Deletes the item on the server by user id and item id. The local list, totals and badge
     * change only when the response state is "0001".
     */
    private void Delete(final CartViewHolder holder, final Goodslist good) {
        //删除操作
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Call<CartCount> call=mRestApi.deleteFormCart(UserManager.getUserId(),good.getId());
                call.enqueue(new Callback<CartCount>() {
                    @Override
                    public void onResponse(Call<CartCount> call, Response<CartCount> response) {
                        CartCount bean=response.body();
                        if(bean==null){
                            return;
                        }
                        if(bean.getState().equals("0001")) {
                            /*修改TotalMoney*/
                            int money = Integer.parseInt(good.getCanyurenci());
                            if(good.getYunjiage().equals("10")){
                                if(mCheckList.containsKey(good.getId())){
                                    Money = Money - money * 10;
                                }
                            }else{
                                if(mCheckList.containsKey(good.getId())){
                                    Money = Money - money;
                                }
                            }
                            if(mCheckList.containsKey(good.getId())){
                                if (mItemSelectChangeListener != null) {
                                    mItemSelectChangeListener.onMoneyChage("" + Money);
                                }
                            }
                            // List.remove(Object) removes by equals, not by position.
                            cartBeanList.remove(good);
                            // Both the map removal and the count update happen only when a
                            // listener is set.
                            if(mCheckList.containsKey(good.getId())){
                                if (mItemSelectChangeListener != null) {
                                    mCheckList.remove(good.getId());
                                    mCount=mCheckList.size();
                                    mItemSelectChangeListener.onCountChange(String.valueOf(mCount));
                                }
                            }
                            // The server's new cart count is shown on the app badge, which is
                            // hidden when the count is "0".
                            String count=bean.getResult().getCount();
                            if(StringCheck.isValid(count)){
                                BadgeView badgeview=MyApplication.getBadgeView();
                                if(badgeview!=null){
                                    badgeview.setText(count);
                                }
                                if(count.equals("0") && badgeview!=null){
                                    badgeview.hide();
                                }
                            }
                            // Rebinds every row, so each view's position tag moves to its new
                            // index.
                            updateLocalData();
                            // An empty cart clears the changed flag, resets and hides the badge,
                            // and asks the fragment for its empty view.
                            if(cartBeanList.size()==0){
                                setChanged(false);
                                MyApplication.getBadgeView().setText("0");
                                MyApplication.getBadgeView().hide();
                                mCartFragment.showNoData();
                            }
                        }else if(bean.getState().equals("0002")){
                            ToastUtil.toToast("删除失败");
                        }else if(bean.getState().equals("0005")){
                            ToastUtil.toToast("删除失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<CartCount> call, Throwable throwable) {
                        // On a network failure the throwable's message is shown, and the throwable
                        // is passed to NetWorkUtil.
                        ToastUtil.toToast(throwable.getMessage());
                        NetWorkUtil.isNetBreak(throwable);
                    }
                });
            }
        });
    }

    private void reduceBuyCount(final CartViewHolder holder, final Goodslist good) {
        //【-】点击事件
        holder.iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the clicked view's tag. The selection checks below use
                // the good captured when the row was bound.
                int index=(int)v.getTag();
                Goodslist mGood=cartBeanList.get(index);
                String mPrice=mGood.getYunjiage();
                setChanged(true);
                // Stops the watcher from handling the setText below. isInput is set back to true
                // after that setText.
                isInput=false;
                String buynum=mGood.getCanyurenci();
                int num=Integer.parseInt(buynum);
                // The count never goes below 1. At 1, Money is unchanged and the same value is
                // written back to the text.
                if(num>1){
                    num--;
                    mGood.setCanyurenci(String.valueOf(num));
                    if(mPrice.equals("10")){
                        if(mCheckList.containsKey(good.getId())) {
                            Money = Money - 10;
                        }
                    }else{
                        if(mCheckList.containsKey(good.getId())){
                            Money = Money - 1;
                        }
                    }
                }
                holder.tv_play_number.setText(String.valueOf(num));
                if(mCheckList.containsKey(good.getId())){
                    if (mItemSelectChangeListener != null) {
                        mItemSelectChangeListener.onMoneyChage(String.valueOf(Money));
                    }
                }
                isInput=true;
                Editable etable = holder.tv_play_number.getText();
                // Moves the cursor to the end of the new text.
                Selection.setSelection(etable, etable.length());
            }
        });
    }

    private void addBuyCount(final CartViewHolder holder, final Goodslist good) {
        //【+】点击事件
        holder.iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index=(int)v.getTag();
                Goodslist mGood=cartBeanList.get(index);
                String mPrice=mGood.getYunjiage();
                setChanged(true);
                isInput=false;
                String buynum=mGood.getCanyurenci();
                int num=Integer.parseInt(buynum);
                int over_num;
                // Uses the same limit rule as the typed input: the surplus shown for limited
                // items, otherwise getS_shenyurenci.
                if(mGood.getIsQuota()==1){//当前商品限购
                    String surplus=holder.tv_over_number.getText().toString();
                    if(StringCheck.isValid(surplus))
                        over_num = Integer.parseInt(surplus); //剩余次数
                    else{
                        over_num = Integer.parseInt(mGood.getS_shenyurenci()); //剩余次数
                    }
                }else
                    over_num = Integer.parseInt(mGood.getS_shenyurenci()); //剩余次数
                        // The count goes up only while it is below the remaining count. The 490 or
                        // 4900 cap is checked before adding. Example: price "10" and count 490
                        // shows a toast and returns without changing anything.
                        if(num<over_num){
                        if(mPrice.equals("10")){
                            if(num>=490){
                                ToastUtil.toToast("单次购买金额不能大于4900");
                                return;
                            }
                        }else{
                            if(num>=4900){
                                ToastUtil.toToast("单次购买金额不能大于4900");
                                return;
                            }
                        }
                        num++;
                        mGood.setCanyurenci(String.valueOf(num));
                        if (mPrice.equals("10")) {
                            if(mCheckList.containsKey(good.getId())) {
                                Money = Money + 10;
                            }
                        } else {
                            if(mCheckList.containsKey(good.getId())){
                                Money = Money + 1;
                            }
                        }
                    }else{
                        ToastUtil.toToast("剩余次数已买满");
                    }

                // The text is written only if the EditText's tag still matches the clicked
                // position.
                int tableTag=Integer.valueOf(holder.tv_play_number.getTag().toString());
                if(tableTag==index)
                    holder.tv_play_number.setText(String.valueOf(num));

                if(mCheckList.containsKey(good.getId())){
                    if (mItemSelectChangeListener != null) {
                        mItemSelectChangeListener.onMoneyChage(String.valueOf(Money));
                    }
                }
                isInput=true;
                Editable etable = holder.tv_play_number.getText();
                Selection.setSelection(etable, etable.length());
            }
        });
    }

    /**
     * 限购商品请求次数
     * @param good
     * @param buyCountView
     * @param tv_over_number
     */
    private void getGoodLimit(final Goodslist good, final EditText buyCountView, final TextView tv_over_number) {
        // Runs on every bind of a limited row. Its callback writes to the views captured at bind
        // time.
        Call<GoodLimitBean> call=mRestApi.getGoodLimit(UserManager.getUserId(),good.getSid());
        call.enqueue(new Callback<GoodLimitBean>() {
            @Override
            public void onResponse(Call<GoodLimitBean> call, Response<GoodLimitBean> response) {
                GoodLimitBean bean=response.body();
                // Only a "0001" response is used. The surplus is cached by sid, shown, and saved
                // into the item so later binds display it.
                if(bean!=null && bean.getState().equals("0001")){
                    String surplus=bean.getResult().getSurplus();
                    bean.getResult().getLimit();
                    LimitGoods.put(good.getSid(),surplus);
                    tv_over_number.setText(surplus);
                    good.setSurplus(surplus);//纠正购物车剩余次数
                    // A surplus of "0" sets the item's count to 0. In both branches isInput is
                    // cleared so the watcher skips the setText.
                    if(surplus.equals("0")){
                        good.setCanyurenci("0");
                        isInput=false;
                        buyCountView.setText("0");
                    }else {
                        isInput=false;
                        buyCountView.setText(good.getCanyurenci());
                    }
                }
            }

            @Override
            public void onFailure(Call<GoodLimitBean> call, Throwable throwable) {
                ToastUtil.toToast("网路连接错误");
            }
        });
    }

    /*更新购物车*/
    public void updateCart(){
        // Builds "id:count" pairs joined by ";" with no separator after the last. Example: ids a
        // and b with counts 2 and 5 give "a:2;b:5". An empty cart gives an empty string.
        StringBuffer buffer=new StringBuffer();
        for(int i=0;i<cartBeanList.size();i++){
            Goodslist good = cartBeanList.get(i);
            String id=good.getId();
            String buynum=good.getCanyurenci();
            String combine=id+":"+buynum;
            if(i!=cartBeanList.size()-1){
                buffer.append(combine).append(";");
            }else{
                buffer.append(combine);
            }
        }
        String bundle=buffer.toString();
        Call<UpDateCart> call=mRestApi.updateCart(UserManager.getUserId(),bundle);
        call.enqueue(new Callback<UpDateCart>() {
            @Override
            public void onResponse(Call<UpDateCart> call, Response<UpDateCart> response) {
                UpDateCart bean=response.body();
                // A null body leaves changed as it was.
                if(bean==null){
                    ToastUtil.toToast("暂时无法查看");
                }else {
                    String state = bean.getState();
                    // Only "0001" counts as success. Four other states are logged, and any state
                    // other than "0001" reports OnFailure.
                    if (state.equals("0001")) {
                        if (mListener != null) {
                            mListener.OnSuccess();
                        }
                    }else if (state.equals("0002")) {
                        Log.e("MyAdapter", "onResponse: " + bean.getMessage());
                    } else if (state.equals("0003")) {
                        Log.e("MyAdapter", "onResponse: " + bean.getMessage());
                    } else if (state.equals("0005")) {
                        Log.e("MyAdapter", "onResponse: " + bean.getMessage());
                    } else if (state.equals("0006")) {
                        Log.e("MyAdapter", "onResponse: " + bean.getMessage());
                    }
                    if (!state.equals("0001") && mListener != null) {
                        mListener.OnFailure();
                    }
                    setChanged(false);
                }
            }
            @Override
            public void onFailure(Call<UpDateCart> call, Throwable throwable) {
                setChanged(false);
                ToastUtil.toToast("网络故障，稍后再试~");
                if(mListener!=null){
                    mListener.OnFailure();
                }
            }
        });
    }

    /**
     * Rebinds all rows from cartBeanList and mCheckList.
     */
    public void updateLocalData() {
        this.notifyDataSetChanged();
    }

    /**
     * Empties the caller's list object. mCheckList and Money are left unchanged.
     */
    public void clearAll(){
        cartBeanList.clear();
        notifyDataSetChanged();
    }

    /**
     * Selects every item whose count is not "0". Money is not set here, because rebinding calls
     * setCheck, which asks the listener for the total of each selected row.
     */
    public void selectAll(){
        mCheckList.clear();
        for (Goodslist gl:cartBeanList) {
            if(!gl.getCanyurenci().equals("0")){
                mCheckList.put(gl.getId(),gl);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * mCartList is cleared after the rebind. With mCheckList empty, setCheck adds nothing to it.
     * Money is not reset here.
     */
    public void CancellSelectAll(){
        mCheckList.clear();
        this.notifyDataSetChanged();
        mCartList.clear();
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setUpdateListener(UpdateListener listener){
        mListener=listener;
    }

    /**
     * Reports the outcome of updateCart. OnSuccess is called only for state "0001", and OnFailure
     * for any other state and on network failure.
     */
    public interface UpdateListener{
        void OnSuccess();
        void OnFailure();
    }

    /**
     * Holds one row's views, found once by id when the row is created.
     */
    class CartViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_pic;
        ImageView iv_type_logo;
        TextView tv_goods_title;
        TextView cart_all_number;
        TextView quota_num;
        TextView tv_over_number;
        EditText tv_play_number;
        ImageView iv_reduce,iv_plus;
        TextView tv_delete;
        CheckBox checkBox;

        public CartViewHolder(View convertView) {
            super(convertView);
            iv_pic=(ImageView) convertView.findViewById(R.id.iv_pic);
            iv_type_logo=(ImageView) convertView.findViewById(R.id.iv_type_logo);
            tv_goods_title=(TextView) convertView.findViewById(R.id.tv_goods_title_cart);
            cart_all_number=(TextView) convertView.findViewById(R.id.all_number_cart);
            quota_num=(TextView)convertView.findViewById(R.id.quota_num);
            tv_over_number=(TextView) convertView.findViewById(R.id.tv_over_number_cart);
            tv_play_number=(EditText) convertView.findViewById(R.id.ed_play_number_cart);
            iv_reduce=(ImageView) convertView.findViewById(R.id.iv_reduce_cart);
            iv_plus=(ImageView) convertView.findViewById(R.id.iv_plus_cart);
            tv_delete=(TextView) convertView.findViewById(R.id.tv_delete_cart);
            checkBox=(CheckBox) convertView.findViewById(R.id.checkbox_cart);
        }
    }

    /**
     * checked() returns the new total that the adapter stores in Money. onMoneyChage receives that
     * total as a decimal string. onCountChange receives the selected count after a delete.
     */
    public interface ItemSelectChangeListener {
        int checked(LinkedHashMap<String, Goodslist> list, boolean isChecked);
        void onMoneyChage(String price);
        void onCountChange(String count);
    }

    /**
     * Returns the shared static map itself, so later selection changes show through it.
     */
    public LinkedHashMap<String, Goodslist> getCheckLists() {
        return mCheckList;
    }

    /**
     * Copies the entries into the existing map, so references taken earlier see them. Rows are not
     * rebound here.
     */
    public void setCheckLists(LinkedHashMap<String, Goodslist> cartList){
        mCheckList.clear();
        mCheckList.putAll(cartList);
    }

    public void setItemCheckListener(ItemSelectChangeListener listener) {
        mItemSelectChangeListener = listener;
    }

    public int getMoney() {
        return Money;
    }

    /**
     * Sets the starting total that the count controls and delete then change step by step.
     */
    public void setMoney(int money) {
        Money = money;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Only sets the stored value, which the next delete of a selected item overwrites.
     */
    public void setCount(int mCount) {
        this.mCount = mCount;
    }
}
