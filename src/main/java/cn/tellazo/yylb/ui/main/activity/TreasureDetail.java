/*
 * Shows one goods period. loadData fetches the goods record by id, and setData routes a successful
 * response to three methods: setAnnounce draws the countdown, the winner or the progress panel;
 * setJoinState draws the user's own codes or the buy bar; bundleBottomLayout picks the bottom bar.
 * Each screen section lives in a ViewStub that is inflated at most once, tracked by a field
 * becoming non-null, and later refreshes only toggle its visibility. update, next, onRestart and
 * the login result all reissue the goods query and feed setData again, so the same fields are
 * rewritten on every response. A shared Handler closes and clears the loading dialog on message 0,
 * and loadData only shows a new dialog once that field is null again.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.custom.other.BuyNumWindow;
import cn.tellazo.yylb.common.custom.other.SaveToCart;
import cn.tellazo.yylb.common.custom.other.Timer;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.good_infor.GoodBean;
import cn.tellazo.yylb.common.responsebean.good_infor.Goods;
import cn.tellazo.yylb.common.responsebean.good_infor.GouCodeBean;
import cn.tellazo.yylb.common.responsebean.good_infor.Q_user;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.common.utils.CartUtil;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.customview.BadgeView;
import cn.tellazo.yylb.ui.customview.Carousel.CarouselView;
import cn.tellazo.yylb.ui.main.activity.pay.Pay;
import cn.tellazo.yylb.ui.user.activity.loginreg.Login;
import cn.tellazo.yylb.utils.LogUtil;
import cn.tellazo.yylb.utils.NetWorkUtil;
import cn.tellazo.yylb.utils.OnRcvScrollListener;
import cn.tellazo.yylb.utils.PDialog;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.TimeUtil;
import cn.tellazo.yylb.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TreasureDetail extends Activity implements View.OnClickListener {

    private static final String TAG = "TreasureDetail";
    /**
     * Intent extra keys shared with the screens this activity starts; GOOD_ID is also read from
     * the incoming intent in loadData.
     */
    public static final String SID = "sid";
    public static final String GOOD_ID = "goodId";
    public static final String TITLE_KEY = "title";
    public static final String Thumb_KEY = "thumb";
    /**
     * Extra key for the amount computed by calcu, sent to Pay together with the chosen count.
     */
    public static final String JOIN_MONEY="joinrenci";
    /**
     * Extra key under which the chosen count is sent to Pay.
     */
    public static final String JOIN_RENCI = "";
    /**
     * Static, so the last remaining count written by setAnnounce is shared by every instance of
     * this activity; mShengyurenci holds the per-instance copy that caps the buy window.
     */
    public static String shengyurenci;
    //头结点info
    @Bind(R.id.carouselView)
    CarouselView carouselView;
    //底部
    private ImageView iv_cart_bottom;
    private Button bt_lb_now;
    private TextView bt_go_cart;
    private Button bt_go_now;
    //TextView
    private TextView tv_goods_title_detail;
    private TextView tv_calculate_detail;
    //公告
    private TextView tv_announce_state;
    private ImageView iv_type_logo;
    /**
     * Found in initView and inflated only in the countdown case; countDownView keeps the inflated
     * view, so this stub is inflated at most once.
     */
    private ViewStub vs_annoucing;
    private View countDownView;
    /**
     * Non-null only after its stub has been inflated, in setAnnounce or in setJoinState; calling
     * setVisibility on an inflated ViewStub applies to the view that replaced it.
     */
    private ViewStub vs_announce_null;
    private ViewStub vs_announced;
    private ProgressBar progressBar;
    private TextView tv_need_number_vp;
    private TextView tv_over_number_vp;
    /**
     * onClick reads its text back as a number for quota goods, so this view carries state as well
     * as display.
     */
    private TextView tv_quota;
    private TextView tv_quota_number;
    private TextView tv_syrc;
    private TextView tv_surplus_number;
    //参与状态
    private ViewStub vs_joined;
    private TextView tv_join_buy;
    private TextView tv_goucode;
    private ViewStub vs_bottom_join;
    private TextView join_text;
    private ViewStub vs_bottom_unjoin;
    private ViewStub vs_unjoin;
    //揭晓
    private ImageView iv_headerIcon;
    private TextView winner_nickname;
    private TextView user_Id;
    private TextView buyNum;
    private TextView announceTime;
    private TextView luckynum;
    //网络请求
    private RestApi mRestApi;
    private ViewStub vs_bottom;
    /**
     * Remaining count, set only when setAnnounce takes the in-progress branch with valid totals;
     * the buy window takes the smaller of this and the quota.
     */
    private String mShengyurenci;

    Intent intent  = null;
    private String mId;
    /**
     * Copied together with mShengyurenci in the in-progress branch; calcu multiplies by ten when
     * it is true.
     */
    private boolean mIsten;
    /**
     * The single running countdown. It is created only while null, and next and onBackPressed
     * cancel and clear it.
     */
    private Timer mLoader;
    private boolean isCountDowning;
    private String quota_number;
    private BuyNumWindow addWindow;
    private BadgeView mBadgeView2;
    /**
     * Set from every applied response in setData, before setAnnounce and setJoinState read it to
     * pick the logo; onClick also reads it for the default buy count.
     */
    private boolean is_ten;
    private boolean isquota;
    private String mTitle;
    private boolean joined = false;
    private View JoinView = null;
    /**
     * Holds the latest goods query; loadData, update and next each overwrite it.
     */
    private Call<GoodBean> call;
    /**
     * Set only by loadData and only when a user is logged in; the code-page requests send it as it
     * is, so it may be null.
     */
    private String Uid;
    Customer user;
    private Context mContext;
    /**
     * Static, so the sid from the last applied response is shared across instances; it keys the
     * past, image-text and share screens and the query in next.
     */
    private static String mSid;
    private String currentQishu;
    /**
     * Loading dialog; null means none is held. Message 0 to handler dismisses it and clears the
     * field, so the next loadData creates and shows a fresh one.
     */
    private PDialog progressDialog;
    /**
     * Built while the activity is constructed, so it handles messages on the main thread's looper;
     * several paths send message 0, and the null check makes repeats harmless.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
            }
        }
    };
    /**
     * Page index for code requests. showDialog's scroll listener raises it before each fetch, and
     * dismissing that dialog sets it back to 0, so getShopCode asks for page 0 unless a dialog is
     * open.
     */
    private int pager = 0;

    /**
     * Opens a dialog that lists buyCodeData in a three-column grid with buy as its header count,
     * and fetches further pages of codes by mId and Uid as the grid reaches its bottom; mContext
     * must be an Activity, since it is cast for the adapter.
     */
    public void showDialog(Context mContext, String[] buyCodeData, String buy) {

        // A one-element array lets the anonymous listeners flip this flag; true means no further
        // pages will be requested.
        final boolean[] isLoadingData = {false};

        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        View mMainView = LayoutInflater.from(mContext).inflate(R.layout.dialog_check_number, null, false);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(mMainView, lp);

        TextView tv_playCount = (TextView) mMainView.findViewById(R.id.tv_playCount);
        tv_playCount.setText(buy);

        AutoRelativeLayout atrl_close = (AutoRelativeLayout) mMainView.findViewById(R.id.close_layout_check_number);
        atrl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        //dialog上的recyclerview
        RecyclerView recyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerview_dialog_lbnumber);

        //获取gridlayout实例
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);

        //手动创建适配器
        final List<String> list = new ArrayList<>();
        recyclerView.setLayoutManager(gridLayoutManager);
        final CodeDialogAdapter roomInfoDialogAdapter = new CodeDialogAdapter((Activity) mContext, recyclerView, list);

        for (String t : buyCodeData) {
            list.add(t);
        }
        // A first batch under 300 codes counts as complete: with 120 codes the flag is set and
        // onBottom never fetches.
        if (list.size() < 300) {
            isLoadingData[0] = true;
        }
        //监听recycleview的滑动效果
        recyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();

                // Each time the bottom is reached with the flag clear, the footer shows and the
                // next page is requested; pager is raised first, so the first scroll asks for page
                // 1.
                if (!isLoadingData[0]) {
                    roomInfoDialogAdapter.showFooter();
                    pager++;
                    RestApi restApi = RestApi.Factory.getInstance(RestApi.Factory.STRING_CONVERTER);
                    Call<String> call = restApi.ShopCode(mId, Uid, String.valueOf(pager), null);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.body() != null) {
                                String body = response.body();
                                try {
                                    JSONObject jso = new JSONObject(body);
                                    if (jso != null) {
                                        String state = jso.getString("state");
                                        if (state.equals("0001")) {
                                            String result = jso.getString("result");
                                            if (!result.isEmpty()) {
                                                Gson gs = new Gson();
                                                GouCodeBean gouCodeBean = gs.fromJson(result, GouCodeBean.class);
                                                if (gouCodeBean != null) {
                                                    String gouCode = gouCodeBean.getGoods().getGouCode();
                                                    // Codes arrive comma-separated; an empty string
                                                    // marks the end, showing the no-more footer and
                                                    // stopping further fetches.
                                                    String[] buyCode = gouCode.split(",");
                                                    if (gouCode.length() == 0) {
                                                        roomInfoDialogAdapter.showNoMore();
                                                        isLoadingData[0] = true;
                                                    } else {
                                                        // This list shadows the dialog's list; only the new
                                                        // page is handed to loadmore.
                                                        List<String> list = new ArrayList<>();
                                                        for (String t : buyCode) {
                                                            list.add(t);
                                                        }
                                                        Log.d(TAG, "loading old data");
                                                        roomInfoDialogAdapter.loadmore(list);
                                                    }
                                                }
                                            }
                                        } else if (state.equals("0002")) {
                                            ToastUtil.toToast("购买信息不存在");
                                        }
                                    }
                                } catch (JSONException e) {
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable throwable) {
                            ToastUtil.toToast("网络故障，暂时无法获取领宝码！");
                        }
                    });

                }
            }
        });
        // Resetting pager here makes the next dialog page from 1 again and lets getShopCode ask
        // for page 0.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pager = 0;
            }
        });

        recyclerView.setAdapter(roomInfoDialogAdapter);
        dialog.show();
    }

    /**
     * initView must also run before loadData, since setData writes tv_goods_title_detail and
     * setAnnounce inflates vs_annoucing, both of which are found there.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_goods_detail);
        // Binding must run before loadData, whose callback uses carouselView.
        ButterKnife.bind(this);
        initView();
        loadData();
    }

    /**
     * Finds the views present in the base layout and routes clicks on the five header rows to
     * onClick; the contents of the stubs are looked up later, when setAnnounce, setJoinState and
     * bundleBottomLayout inflate them.
     */
    public void initView() {
        mContext = this;
        findViewById(R.id.back_layout_goods_detail).setOnClickListener(this);

        findViewById(R.id.past_announce_layout).setOnClickListener(this);

        findViewById(R.id.imgtext_detail_layout).setOnClickListener(this);

        findViewById(R.id.showorder_share_layout).setOnClickListener(this);

        findViewById(R.id.play_record_layout).setOnClickListener(this);

        tv_goods_title_detail = (TextView) findViewById(R.id.tv_goods_title_detail);

        tv_announce_state = (TextView) findViewById(R.id.tv_announce_state);

        iv_type_logo = (ImageView) findViewById(R.id.iv_type_logo);

        vs_annoucing = (ViewStub) findViewById(R.id.vs_annoucing);

    }

    /**
     * Buttons inside stubs get this listener only once their stubs are inflated, so cases such as
     * bt_lb_now and tv_calculate_detail can fire only after the matching layout exists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_layout_goods_detail:
                onBackPressed();
                break;

            case R.id.imgtext_detail_layout:
                // The image-text screen gets the sid under the GOOD_ID key, while the record
                // screen below gets mId under the same key.
                intent = new Intent(this,ImgtextDetail.class);
                intent.putExtra(GOOD_ID,mSid);
                startActivity(intent);
                break;

            case R.id.past_announce_layout:

                intent = new Intent(this,PreviousAnnounce.class);
                intent.putExtra(SID,mSid);
                startActivity(intent);
                break;

            case R.id.showorder_share_layout:
                intent = new Intent(this,OrderShare.class);
                intent.putExtra(SID,mSid);
                startActivity(intent);
                break;

            case R.id.play_record_layout:
                intent = new Intent(this, JoinRecord.class);
                intent.putExtra(GOOD_ID, mId);
                startActivity(intent);
                break;

            case R.id.tv_calculate_detail:
                intent  = new Intent(this,ShopCalcuDetail.class);
                intent.putExtra("shopId",mId);
                startActivity(intent);
                break;

            case R.id.bt_go_now:
                next();
                break;

            case R.id.bt_lb_now:
                // For quota goods, a remaining limit shown as "0" stops the purchase before the
                // window opens.
                if (isquota) {
                    if (tv_quota_number.getText().equals("0")) {
                        ToastUtil.toToast("限购数量最大额，请等待开奖");
                        return;
                    }
                }
                // The window and its listener are built once and reused; the listener reads mId
                // and mIsten at click time, so it follows later refreshes.
                if (addWindow == null) {

                    addWindow = new BuyNumWindow(this, this, "立即支付");
                    addWindow.setClickListener(new BuyNumWindow.ClickListener() {
                        @Override
                        public void click(String joinRenci) {
                            // A logged-out user is sent to Login with request code 1, and
                            // onActivityResult answers that code by reloading the goods.
                            Customer user = UserManager.getUser();
                                if(user == null){
                                    intent = new Intent(TreasureDetail.this,Login.class);
                                    startActivityForResult(intent,1);
                                }else {
                                   // A count whose first character is "0", such as "0" or "05",
                                   // opens nothing.
                                   if(!(joinRenci.substring(0,1)).equals("0")){
                                       intent = new Intent(TreasureDetail.this,Pay.class);
                                       intent.putExtra(GOOD_ID,mId);
                                       intent.putExtra(JOIN_RENCI,joinRenci);
                                       // calcu turns the count into the amount: "3" gives "30"
                                       // when mIsten is true and "3" when it is false.
                                       intent.putExtra(JOIN_MONEY,calcu(Integer.valueOf(joinRenci),mIsten));
                                       startActivity(intent);
                                   }
                                }
                        }
                    });
                }
                // The window's maximum is the smaller of the remaining count and the remaining
                // limit: remaining "5" with limit "8" gives "5", and remaining "12" with limit "8"
                // gives "8".
                if (isquota) {
                    if (tv_quota_number != null) {
                        String limitnum = tv_quota_number.getText().toString();
                        if(Integer.valueOf(mShengyurenci) < Integer.valueOf(limitnum)){
                            addWindow.setShengyunum(mShengyurenci, true);
                        }else {
                            addWindow.setShengyunum(limitnum, true);
                        }
                    }
                }
                // Goods flagged is_ten open the window at "10"; all other goods open it at "1".
                if (is_ten) {
                    addWindow.setBuynum("10", true);
                } else {
                    addWindow.setBuynum("1", false);
                }
                addWindow.toShow(bt_lb_now, Gravity.CENTER, 0, 0);
                break;

            case R.id.bt_go_cart:
                if (isquota) {
                    if (tv_quota_number.getText().equals("0")) {
                        ToastUtil.toToast("限购数量最大额，请等待开奖");
                        return;
                    }
                }
                //添加到购物车
                SaveToCart saveToCart = new SaveToCart();
                // Adds a single unit of mId to the cart.
                saveToCart.Save(this, mId, String.valueOf(1));
                break;

            case R.id.iv_cart_bottom:
                startActivity(new Intent(this, ShopCart.class));
                break;
        }
    }

    /**
     * Returns count times ten when mIsten is true and the count itself otherwise, as a decimal
     * string; the parameter hides the field of the same name.
     */
    private String calcu(Integer count, boolean mIsten) {
        if(mIsten){
            return String.valueOf(count * 10);
        }else{
            return String.valueOf(count);
        }
    }

    /**
     * Only state "0001" is applied; any other state leaves the screen as it was and only closes
     * the loading dialog. is_ten and isquota must be set before setAnnounce and setJoinState,
     * which use them to pick the logo and hide the quota views.
     */
    public void setData(GoodBean bean) {
        // Sent before any check, so a null bean also closes the loading dialog.
        handler.sendEmptyMessage(0);
        if(bean != null){
            if (bean.getState().equals("0001")) {
                Goods good = bean.getResult().getGoods();
                String sid = good.getSid();
                is_ten = good.getIs_ten();
                isquota = good.isQuota();
                //设置标题
                String title = good.getTitle();
                String qishu = good.getQishu();
                // Kept for bundleBottomLayout, which compares it with the maximum period to decide
                // whether bt_go_now gets a listener.
                currentQishu = qishu;
                if (title != null) {
                    // Replaces the HTML &nbsp; entity with a plain space.
                    if (title.contains("&nbsp;")) {
                        title = title.replace("&nbsp;", " ");
                    }
                }
                // A valid period is put in front of the title: qishu "12" with title "Phone" gives
                // "(第12期)Phone".
                if (StringCheck.isValid(qishu)) {
                    title = "(" + "第" + qishu + "期" + ")" + title;
                }
                if (StringCheck.isValid(title)) {
                    tv_goods_title_detail.setText(title);
                    mTitle = title;
                }
                // mSid and mId are taken from the response, so after next the activity points at
                // the goods it just received.
                mSid = good.getSid();
                mId = good.getId();
                //设置公告
                setAnnounce(bean);
                //设置参与
                setJoinState(bean);
            }
        }
    }

    /**
     * Picks one of three announce states. q_showtime "Y" starts the countdown; otherwise a q_uid
     * that is valid and not "0" shows the winner panel; anything else shows the progress panel
     * with counts and quota. getQ_showtime must return non-null, since equals is called on it.
     */
    public void setAnnounce(GoodBean bean) {
        Goods good = bean.getResult().getGoods();
        String user_id = bean.getResult().getGoods().getQ_uid();
        String q_show_time = good.getQ_showtime();
        // Hides any earlier countdown first; the "Y" branch shows it again.
        if (countDownView != null) {
            countDownView.setVisibility(View.GONE);
            isCountDowning = false;
        }

        if (q_show_time.equals("Y")) {
            String endTime = bean.getResult().getGoods().getQ_end_time_surplus();
            long end = 0;
            if (StringCheck.isValid(endTime)) {
                // The cast binds before the multiply, so the seconds are truncated first: "12.7"
                // gives 12 * 1000 = 12000 ms.
                end = (long) Double.parseDouble(endTime) * 1000;
            }
            isCountDowning = true;

            tv_announce_state.setText("揭晓中");
            if (countDownView == null) {
                countDownView = vs_annoucing.inflate();
            }

            countDownView.setVisibility(View.VISIBLE);

            TextView tv_countdown = (TextView) countDownView.findViewById(R.id.tv_reveal_countdown_ing);
            // A timer is made only when none exists and the end is non-zero, so a refresh during a
            // countdown keeps the one already running.
            if (mLoader == null && end!=0) {

                mLoader = new Timer(end, tv_countdown);
                mLoader.setCountDownFinishListener(new Timer.CountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        // Four seconds after the countdown finishes, update re-queries the goods
                        // and setData redraws the panels.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                update();
                            }
                        }, 4000);

                    }
                });
                mLoader.start();
            }

            if (vs_announce_null != null) {
                vs_announce_null.setVisibility(View.GONE);
            }

            // When both flags are set, the ten-unit logo is applied last and wins; the other two
            // branches follow the same order.
            if (isquota) {
                iv_type_logo.setImageResource(R.mipmap.ic_limit);
            }
            if (is_ten) {
                iv_type_logo.setImageResource(R.mipmap.ic_10yuan);
            }
        } else {
            isCountDowning = false;
            if (StringCheck.isValid(user_id) && !user_id.equals("0")){
                if (isquota) {
                    iv_type_logo.setImageResource(R.mipmap.ic_limit);
                }
                if (is_ten) {
                    iv_type_logo.setImageResource(R.mipmap.ic_10yuan);
                }
                if (vs_announce_null != null) {
                    vs_announce_null.setVisibility(View.GONE);
                }
                tv_announce_state.setText("已揭晓");

                // The winner stub is looked up and inflated only on the first announced response,
                // and later ones reuse the found views. tv_calculate_detail gets its listener
                // here, so its case in onClick can fire only after this point.
                if (vs_announced == null) {
                    vs_announced = (ViewStub) findViewById(R.id.vs_announced);
                    View contentView = vs_announced.inflate();

                    iv_headerIcon = (ImageView) contentView.findViewById(R.id.iv_winner_detail);
                    winner_nickname = (TextView) contentView.findViewById(R.id.tv_nc);
                    user_Id = (TextView) contentView.findViewById(R.id.tv_id);
                    buyNum = (TextView) contentView.findViewById(R.id.tv_this_play);
                    announceTime = (TextView) contentView.findViewById(R.id.tv_announce_date);
                    luckynum = (TextView) contentView.findViewById(R.id.tv_lucky_number_detail);
                    tv_calculate_detail = (TextView) findViewById(R.id.tv_calculate_detail);
                    tv_calculate_detail.setOnClickListener(this);
                }

                Q_user user = bean.getResult().getGoods().getQ_user();
                if (user == null) {
                    LogUtil.d("未获取到用户");
                }else {
                    String nickname = user.getUsername();

                    String uid = user.getUid();

                    String end_time = bean.getResult().getGoods().getQ_end_time();

                    String winnercode = bean.getResult().getGoods().getQ_user_code();

                    String buynum = bean.getResult().getGoods().getQ_goNumber();

                    if(StringCheck.isValid(nickname)){
                        winner_nickname.setText(nickname);
                    }else {
                        winner_nickname.setText("领宝用户");
                    }
                    if(StringCheck.isValid(uid)){
                        user_Id.setText(uid);
                    }

                    if(StringCheck.isValid(buynum)){
                        buyNum.setText(buynum);

                    }
                    if (StringCheck.isValid(buynum)) {
                        buyNum.setText(buynum);
                    }
                    if(StringCheck.isValid(end_time)){
                        end_time  = TimeUtil.getDate(end_time);
                        announceTime.setText(end_time);
                    }
                    if(StringCheck.isValid(winnercode)){
                        luckynum.setText(winnercode);
                    }


                    // The image path is joined to LoadManager.BaseImgUrl before Glide loads it
                    // into the header icon.
                    String header_icon = bean.getResult().getGoods().getQ_user().getImg();

                    if (StringCheck.isValid(header_icon)) {
                        String hpurl = LoadManager.BaseImgUrl + header_icon;
                        Glide.with(MyApplication.getContext()).load(hpurl).into(iv_headerIcon);
                    }
                }
            } else {
                if (vs_announced != null) {
                    vs_announced.setVisibility(View.GONE);
                }

                tv_announce_state.setText("揭晓中");

                // The first of setAnnounce and setJoinState to reach this state with no stub yet
                // inflates it; the null check keeps it from being inflated twice.
                if (vs_announce_null == null) {
                    vs_announce_null = (ViewStub) findViewById(R.id.vs_announce_null);
                    View contentView = vs_announce_null.inflate();
                    progressBar = (ProgressBar) contentView.findViewById(R.id.pb_goodsdetail);
                    tv_need_number_vp = (TextView) contentView.findViewById(R.id.tv_need_number);
                    tv_over_number_vp = (TextView) contentView.findViewById(R.id.tv_surplus_number);
                    tv_quota = (TextView) contentView.findViewById(R.id.tv_quota);
                    tv_quota_number = (TextView) contentView.findViewById(R.id.tv_quota_number);
                    tv_syrc = (TextView) contentView.findViewById(R.id.tv_syrc);
                    tv_surplus_number = (TextView) contentView.findViewById(R.id.tv_surplus_number);
                    // Without a quota, the limit label and number are hidden, and they stay hidden
                    // across refreshes because this runs only at inflation.
                    if (isquota) {
                        iv_type_logo.setImageResource(R.mipmap.ic_limit);
                    }else {
                        tv_quota.setVisibility(View.GONE);
                        tv_quota_number.setVisibility(View.GONE);
                    }
                    if (is_ten) {
                        iv_type_logo.setImageResource(R.mipmap.ic_10yuan);
                    }
                }
                String zongrenci = good.getZongrenshu();

                String canyurenci = good.getCanyurenshu();

                // Written to the static field on every in-progress response, even when the counts
                // below are invalid.
                shengyurenci = good.getShenyurenshu();

                boolean isten = good.getIs_ten();
                // Counts are applied only when both the total and the joined count are valid;
                // otherwise the panel keeps its earlier values and mShengyurenci is not updated.
                if (StringCheck.isValid(zongrenci) && StringCheck.isValid(canyurenci)) {

                    double allpeople = Double.valueOf(zongrenci);

                    // Percentage of the total already joined: 30 of 120 gives 25.0, shown as 25. A
                    // total of "0" yields Infinity or NaN, which the int cast turns into
                    // Integer.MAX_VALUE or 0.
                    double progress = (Double.valueOf(canyurenci) / allpeople) * 100;

                    progressBar.setProgress((int) progress);

                    tv_need_number_vp.setText(zongrenci);

                    tv_over_number_vp.setText(shengyurenci);

                    mShengyurenci = shengyurenci;
                    mIsten = isten;

                    if (isquota) {
                        if(StringCheck.isValid(bean.getResult().getGoods().getLimit()) && StringCheck.isValid(bean.getResult().getGoods().getGoNumber())){
                            // The remaining limit is the limit minus the user's count: limit "5"
                            // with goNumber "2" gives 3. Without a valid goNumber, the whole limit
                            // is shown.
                            int left = Integer.valueOf(bean.getResult().getGoods().getLimit()) - Integer.valueOf(bean.getResult().getGoods().getGoNumber());
                            tv_quota_number.setText(String.valueOf(left));
                        }else {
                            tv_quota_number.setText(String.valueOf(Integer.valueOf(bean.getResult().getGoods().getLimit())));
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the user's own purchase panel when getIsShop is true. Otherwise it shows the buy bar
     * and, unless the goods are announced or counting down, the progress panel. Both paths end in
     * bundleBottomLayout.
     */
    public void setJoinState(GoodBean bean) {
        joined = bean.getResult().getGoods().getIsShop();
        if (joined) {
            // uselessId is hidden while the joined panel shows and is shown again otherwise.
            findViewById(R.id.uselessId).setVisibility(View.GONE);
            if (vs_joined == null) {
                vs_joined = (ViewStub) findViewById(R.id.vs_joined);
                JoinView = vs_joined.inflate();
                tv_join_buy = (TextView) JoinView.findViewById(R.id.tv_play_ing);
                tv_goucode = (TextView) JoinView.findViewById(R.id.tv_lb_number_ing);

            } else {
                vs_joined.setVisibility(View.VISIBLE);
            }
            // goucode is a comma-separated list; at most its first 80 characters go in the panel,
            // and a tap loads the full list through getShopCode. getGouCode must not return null,
            // since length is called on it.
            String buy = String.valueOf(bean.getResult().getGoods().getGoNumber());
            String goucode = bean.getResult().getGoods().getGouCode();
            String code;
            if (goucode.length() > 80) {
                code = goucode.substring(0, 80);
            } else {
                code = goucode;
            }
            if (StringCheck.isValid(buy)) {
                tv_join_buy.setText(buy);
            }
            if (StringCheck.isValid(code)) {
                tv_goucode.setText(code);
                // The listener is set again on each joined response, and each call replaces the
                // one before.
                JoinView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getShopCode();
                    }
                });
            }

        } else {
            findViewById(R.id.uselessId).setVisibility(View.VISIBLE);
            if (vs_joined != null) {
                vs_joined.setVisibility(View.GONE);
            }

            // The progress panel is shown only when the goods are neither announced nor in the "Y"
            // countdown; the single | evaluates both calls, so getQ_showtime must be non-null.
            if (!(bean.getResult().getGoods().getIsAnnounced() | bean.getResult().getGoods().getQ_showtime().equals("Y"))) {
                if (vs_announce_null != null) {
                    vs_announce_null.setVisibility(View.VISIBLE);
                } else {
                    // This runs only when setAnnounce has not inflated the stub; the progress bar
                    // and counts are not filled here, only the quota number.
                    vs_announce_null = (ViewStub) findViewById(R.id.vs_announce_null);
                    View contentView = vs_announce_null.inflate();
                    progressBar = (ProgressBar) contentView.findViewById(R.id.pb_goodsdetail);
                    tv_need_number_vp = (TextView) contentView.findViewById(R.id.tv_need_number);
                    tv_over_number_vp = (TextView) contentView.findViewById(R.id.tv_surplus_number);
                    tv_quota = (TextView) contentView.findViewById(R.id.tv_quota);
                    tv_quota_number = (TextView) contentView.findViewById(R.id.tv_quota_number);
                    bean.getResult().getGoods().getLimit();
                    tv_syrc = (TextView) contentView.findViewById(R.id.tv_syrc);
                    tv_surplus_number = (TextView) contentView.findViewById(R.id.tv_surplus_number);
                    if (isquota) {
                        iv_type_logo.setImageResource(R.mipmap.ic_limit);
                    }else {
                        tv_quota.setVisibility(View.GONE);
                        tv_quota_number.setVisibility(View.GONE);
                    }
                    if (is_ten) {
                        iv_type_logo.setImageResource(R.mipmap.ic_10yuan);
                    }
                    if (isquota) {
                        if(StringCheck.isValid(bean.getResult().getGoods().getLimit()) && StringCheck.isValid(bean.getResult().getGoods().getGoNumber())){
                            int left = Integer.valueOf(bean.getResult().getGoods().getLimit()) - Integer.valueOf(bean.getResult().getGoods().getGoNumber());
                            tv_quota_number.setText(String.valueOf(left));
                        }else {
                            tv_quota_number.setText(String.valueOf(Integer.valueOf(bean.getResult().getGoods().getLimit())));
                        }
                    }

                }
            }

            // The buy bar is inflated once. Its cart badge starts hidden and is handed to
            // MyApplication before CartUtil.queryCart runs.
            if (vs_bottom_unjoin == null) {
                vs_bottom_unjoin = (ViewStub) findViewById(R.id.vs_bottom_unjoin);
                View contentView = vs_bottom_unjoin.inflate();
                bt_lb_now = (Button) contentView.findViewById(R.id.bt_lb_now);
                bt_go_cart = (TextView) contentView.findViewById(R.id.bt_go_cart);
                iv_cart_bottom = (ImageView) contentView.findViewById(R.id.iv_cart_bottom);
                bt_lb_now.setOnClickListener(this);
                bt_go_cart.setOnClickListener(this);
                iv_cart_bottom.setOnClickListener(this);
                //底部购物车带颜色数字
                mBadgeView2 = (BadgeView) contentView.findViewById(R.id.home_top_badgeview);
                mBadgeView2.setBadgeMargin(10, 25);
                mBadgeView2.hide();
                MyApplication.setBadgeView2(mBadgeView2);
                CartUtil.queryCart();
            } else {
                vs_bottom_unjoin.setVisibility(View.VISIBLE);
            }
        }
        // Runs for joined and unjoined goods alike, and may hide the buy bar shown above when
        // nothing remains.
        bundleBottomLayout(bean);
    }

    /**
     * Shows a loading dialog, fetches one page of the user's codes with the string converter, and
     * opens showDialog with them. States "0005" and "0002", parse errors and failures close the
     * dialog; on "0001" it closes after showDialog opens.
     */
    private void getShopCode() {
        if (progressDialog == null) {
            progressDialog = new PDialog(this, false);
        }
        progressDialog.showDialog("努力加载中...");
        RestApi mRestApi = RestApi.Factory.getInstance(RestApi.Factory.STRING_CONVERTER);
        // pager is 0 here unless a code dialog is still open, so this normally asks for the first
        // page.
        Call<String> call = mRestApi.ShopCode(mId, Uid, String.valueOf(pager), null);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String body = response.body();
                if (body == null) {    // an HTTP error code brings no body
                    progressDialog.dismiss();
                    return;
                }
                try {
                    JSONObject jso = new JSONObject(body);
                    if (jso != null) {
                        String state = jso.getString("state");
                        if (state.equals("0001")) {
                            String result = jso.getString("result");
                            if (!result.isEmpty()) {
                                Gson gs = new Gson();
                                GouCodeBean gouCodeBean = gs.fromJson(result, GouCodeBean.class);
                                if (gouCodeBean != null) {
                                    String goNumber = gouCodeBean.getGoods().getGoNumber();
                                    String[] buyCode = gouCodeBean.getGoods().getGouCode().split(",");
                                    // goNumber becomes the dialog's header count.
                                    showDialog(TreasureDetail.this, buyCode, goNumber);
                                    progressDialog.dismiss();
                                }
                            }
                        } else if (state.equals("0005")) {
                            progressDialog.dismiss();
                            ToastUtil.toToast("暂时无法购物该商品");
                        }else if(state.equals("0002")){
                            progressDialog.dismiss();
                            ToastUtil.toToast("购买信息不存在");
                        }
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                progressDialog.dismiss();
                ToastUtil.toToast("网络故障，暂时无法购物该商品！");
            }
        });
    }

    /**
     * Chooses the bottom bar. The bar holding bt_go_now is inflated when both the maximum and the
     * current period are valid, and then the remaining count decides which bar stays. It ends with
     * message 0 to close the loading dialog.
     */
    public void bundleBottomLayout(GoodBean bean) {
        String shengyu = bean.getResult().getGoods().getShenyurenshu();
        String maxqishu = bean.getResult().getGoods().getMaxqishu();

        if (StringCheck.isValid(maxqishu)&&StringCheck.isValid(currentQishu)) {
            if (vs_bottom_join == null) {
                vs_bottom_join = (ViewStub) findViewById(R.id.vs_bottom_join);
                View contentView = vs_bottom_join.inflate();
                bt_go_now = (Button) contentView.findViewById(R.id.bt_go_now);
                join_text = (TextView) contentView.findViewById(R.id.join_text);

                // The click-or-gray choice is made only when the stub is first inflated, and later
                // calls only show the bar again. When the current period equals the maximum,
                // bt_go_now gets the gray background and no listener.
                if (!maxqishu.equals(currentQishu)) {
                    bt_go_now.setOnClickListener(this);
                } else {
                    join_text.setText("已是最后一期");
                    bt_go_now.setBackgroundResource(R.drawable.shape_gray_f);
                }
            }else {
               vs_bottom_join.setVisibility(View.VISIBLE);
            }
        }

        // A remaining count of "0" hides the buy bar and leaves the bt_go_now bar. Any other
        // value, null included, hides that bar and makes sure the buy bar exists, so the bar shown
        // above stays only when nothing remains.
        if (shengyu != null && shengyu.equals("0")) {
            if (vs_bottom_unjoin != null) {
                vs_bottom_unjoin.setVisibility(View.GONE);
            }
        } else {
            if (vs_bottom_join != null) {
                vs_bottom_join.setVisibility(View.GONE);
            }
            if (vs_bottom_unjoin == null) {
                vs_bottom_unjoin = (ViewStub) findViewById(R.id.vs_bottom_unjoin);
                View contentView = vs_bottom_unjoin.inflate();
                bt_lb_now = (Button) contentView.findViewById(R.id.bt_lb_now);
                bt_go_cart = (TextView) contentView.findViewById(R.id.bt_go_cart);
                iv_cart_bottom = (ImageView) contentView.findViewById(R.id.iv_cart_bottom);
                bt_lb_now.setOnClickListener(this);
                bt_go_cart.setOnClickListener(this);
                iv_cart_bottom.setOnClickListener(this);
                mBadgeView2 = (BadgeView) contentView.findViewById(R.id.home_top_badgeview);
                mBadgeView2.setBadgeMargin(10, 25);
                mBadgeView2.hide();
                MyApplication.setBadgeView2(mBadgeView2);
                CartUtil.queryCart();
            }
        }
        handler.sendEmptyMessage(0);
    }


    /**
     * Queries the goods record for mId with the Gson converter, sending the user id when someone
     * is logged in. The loading dialog is created and shown only when none is held, so repeat
     * calls before message 0 arrives don't stack dialogs.
     */
    public void loadData() {
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        // Read on every load, so a login made from this screen (or on return to it) counts.
        user = UserManager.getUser();
        if (user != null) {
            Uid = user.getUid();
        }

        if (progressDialog == null) {
            progressDialog = new PDialog(this, false);
            progressDialog.showDialog("获取数据中...");
        }
        // mId is resolved once, from the GOOD_ID extra or else from the application's selected
        // item; later calls, such as from onRestart, reuse it.
        if (mId == null) {

            Intent intent = getIntent();
            if (intent != null) {
                String goodId = intent.getStringExtra(GOOD_ID);
                if (StringCheck.isValid(goodId)) {
                    mId = goodId;
                } else if (StringCheck.isValid(MyApplication.getSlectedItem().getId())) {
                    mId = MyApplication.getSlectedItem().getId();
                }
            }
        }
        if(user != null){
            call = mRestApi.querygoodsInfo(mId, Uid, null);
        }else {
            call = mRestApi.querygoodsInfo(mId, null, null);
        }
        call.enqueue(new Callback<GoodBean>() {
            @Override
            public void onResponse(Call<GoodBean> call, Response<GoodBean> response) {
                GoodBean bean = response.body();
                if(bean != null){
                    //轮播图
                    String Picarr = bean.getResult().getGoods().getPicarr();
                    if (StringCheck.isValid(Picarr)) {
                        // Picture paths are comma-separated.
                        String[] imgs = Picarr.split(",");

                        // onBackPressed nulls carouselView before the default back handling
                        // finishes the activity, so a response that arrives afterwards is skipped
                        // by this check.
                        if (!TreasureDetail.this.isFinishing()) {
                            carouselView.initPictureSwitcher(imgs);
                        }
                    }
                    //其他数据info
                    quota_number = bean.getResult().getGoods().getLimit();
                    setData(bean);
                } else {
                    handler.sendEmptyMessage(0);    // an HTTP error code brings no body
                }
            }

            @Override
            public void onFailure(Call<GoodBean> call, Throwable throwable) {
                handler.sendEmptyMessage(0);
                NetWorkUtil.isNetBreak(throwable);
            }
        });
    }

    /**
     * Stops the carousel and the countdown and drops both references, clears the application's
     * selected item, and then leaves through the default back handling.
     */
    @Override
    public void onBackPressed() {

        if(carouselView != null){
            carouselView.closeLunbo();
            carouselView = null;
        }
        if (mLoader != null) {
            mLoader.cancel();
            mLoader = null;
        }
        MyApplication.setSelectedItem(null);
        MyApplication.removeProcessActivity(this);
        super.onBackPressed();
    }

    /**
     * Request code 1 comes from the Login start in the buy window; any result code reloads through
     * update, which shows a loading dialog only when none is held.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1){
            if (progressDialog == null) {
                progressDialog = new PDialog(this, false);
                progressDialog.showDialog("获取数据中...");
            }
            update();
        }
    }

    /**
     * Re-queries the current mId with whoever is logged in now and applies the result through
     * setData. It reuses mRestApi, so loadData must have run first. It runs after login and after
     * a countdown ends.
     */
    private void update() {

        Customer user = UserManager.getUser();
        if(user != null){
            call = mRestApi.querygoodsInfo(mId, user.getUid(), null);
        }else {
            call = mRestApi.querygoodsInfo(mId, null, null);
        }
        call.enqueue(new Callback<GoodBean>() {
            @Override
            public void onResponse(Call<GoodBean> call, Response<GoodBean> response) {
                GoodBean bean = response.body();
                if(bean != null){
                    setData(bean);
                } else {
                    handler.sendEmptyMessage(0);    // an HTTP error code brings no body
                }
            }

            @Override
            public void onFailure(Call<GoodBean> call, Throwable throwable) {
                handler.sendEmptyMessage(0);
                ToastUtil.toToast("请检查网络！");
            }
        });
    }

    /**
     * Cancels the countdown first, so the next response can start its own, then queries by mSid
     * alone with no goods id. setData then replaces mId and mSid from the response, moving the
     * screen to the goods returned.
     */
    public void next() {
        if (mLoader != null) {
            mLoader.cancel();
            mLoader = null;
        }
        String uid = UserManager.getUserId();

        if (StringCheck.isValid(uid)) {
            call = mRestApi.querygoodsInfo(null, uid, mSid);
        } else {
            call = mRestApi.querygoodsInfo(null, null, mSid);
        }
        call.enqueue(new Callback<GoodBean>() {
            @Override
            public void onResponse(Call<GoodBean> call, Response<GoodBean> response) {
                GoodBean bean = response.body();
                if(bean != null){
                    setData(bean);
                }
            }

            @Override
            public void onFailure(Call<GoodBean> call, Throwable throwable) {
                NetWorkUtil.isNetBreak(throwable);
            }
        });
    }

    /**
     * After a stop, starts the carousel again and reloads the goods, so changes made elsewhere,
     * such as a login, show up.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        carouselView.startTurning();
        loadData();
    }

    /**
     * Stops the carousel while the activity is paused; onRestart starts it again after a stop.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(carouselView!=null){
            carouselView.closeLunbo();
        }
    }
}
