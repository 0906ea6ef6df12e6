/*
 * Shows the "me" tab. It inflates fragment_me, wires each row and button to onClick, and fills in
 * the avatar, nickname and balance of the user held by UserManager; with no one logged in it
 * leaves the login prompt. onClick reads the current user on every click, and most rows open Login
 * for result with the LOGIN code while logged out and their own screen otherwise. updateAccount
 * repeats the view filling from the current user and runs on each onActivityResult; its logged-out
 * branch also resets the avatar and broadcasts "clear". onViewCreated hands the balance TextView
 * to MoneyChangeBroadCast through a static field, so balance changes can be written into it from
 * there.
 */
package cn.tellazo.yylb.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.broadcast.MoneyChangeBroadCast;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.ui.main.activity.Recharge;
import cn.tellazo.yylb.ui.main.activity.TreasureRecord;
import cn.tellazo.yylb.ui.user.activity.AccoutDetail;
import cn.tellazo.yylb.ui.user.activity.Help;
import cn.tellazo.yylb.ui.user.activity.MyOrderShow;
import cn.tellazo.yylb.ui.user.activity.PrizeRecord;
import cn.tellazo.yylb.ui.user.activity.Setting;
import cn.tellazo.yylb.ui.user.activity.UserFarDefined;
import cn.tellazo.yylb.ui.user.activity.UserInfo;
import cn.tellazo.yylb.ui.user.activity.commision.Manage;
import cn.tellazo.yylb.ui.user.activity.loginreg.Login;
import cn.tellazo.yylb.utils.StringCheck;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 我的页面布局
 */
public class Main_Me extends Fragment implements View.OnClickListener {
    /**
     * Avatar view, which is also clickable and leads to Login or UserInfo; its image is replaced
     * either by Glide or by the no_login mipmap.
     */
    ImageView mHeaderPhoto;

    TextView tv_nc_me;
    TextView tv_balance_me;
    AutoLinearLayout login_layout_me;
    AutoRelativeLayout nc_layout;
    /**
     * Root of the inflated layout, set in onCreateView; findViewById below searches only inside
     * it, so every lookup must come after inflation.
     */
    private View mContentView;
    Button btn_recharge;

    private Context mContext;

    /**
     * Inflates without attaching to the container, keeps the host activity as mContext for the
     * intents built in onClick, then binds the views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_me, container, false);
        mContext = getActivity();
        initView();
        return mContentView;
    }

    /**
     * Fragment has no findViewById of its own, so this delegates to the inflated root, which is
     * null before onCreateView.
     */
    public View findViewById(int resId) {
        return mContentView.findViewById(resId);
    }

    /**
     * Looks up the views and registers this fragment as click listener for the avatar, the login
     * prompt, the recharge button and eight rows, then shows the user data when logged in. With no
     * valid uid nothing is changed, so the layout's own visibility defaults apply.
     */
    private void initView() {
        tv_nc_me = (TextView) findViewById(R.id.tv_nc_me);
        tv_balance_me = (TextView) findViewById(R.id.tv_balance_me);
        login_layout_me = (AutoLinearLayout) findViewById(R.id.login_layout_me);
        mHeaderPhoto = (ImageView) findViewById(R.id.iv_head_me);
        nc_layout = (AutoRelativeLayout) findViewById(R.id.nc_layout);
        mHeaderPhoto.setOnClickListener(this);
        login_layout_me.setOnClickListener(this);

        btn_recharge = (Button) findViewById(R.id.bt_recharge);
        btn_recharge.setOnClickListener(this);

        findViewById(R.id.setting_me_layout).setOnClickListener(this);
        findViewById(R.id.myorder_layout).setOnClickListener(this);
        findViewById(R.id.myinterest__layout).setOnClickListener(this);
        findViewById(R.id.myLBrecord_layout).setOnClickListener(this);
        findViewById(R.id.myWrecord_layout).setOnClickListener(this);
        findViewById(R.id.myAccount_detail_layout).setOnClickListener(this);
        findViewById(R.id.mymanage_layout).setOnClickListener(this);
        findViewById(R.id.myhelp_layout).setOnClickListener(this);

        findViewById(R.id.bt_recharge).setOnClickListener(this);

        Customer user = UserManager.getUser();
        // Logged in here means a non-null user whose uid passes StringCheck.isValid.
        if (user != null && StringCheck.isValid(user.getUid())) {
            nc_layout.setVisibility(View.VISIBLE);
            login_layout_me.setVisibility(View.GONE);
            String imgUrl = "";
            // A path containing "http" is used as a full URL; any other value is prefixed with
            // LoadManager.BaseImgUrl, so "head/1.jpg" becomes BaseImgUrl + "head/1.jpg".
            if (user.getImg().contains("http")) {
                imgUrl = user.getImg();
            } else {
                imgUrl = LoadManager.BaseImgUrl + user.getImg();
            }
            // DiskCacheStrategy.RESULT keeps only the decoded, transformed image on disk, not the
            // source download.
            Glide.with(getActivity()).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(mHeaderPhoto);

            String money = user.getMoney();
            // An empty balance leaves the label as it is; otherwise the string is parsed as a
            // double and the int cast truncates toward zero, so "12.90" shows "12". A non-numeric
            // string makes Double.parseDouble throw NumberFormatException.
            if (!money.equals("")) {
                int m = (int) Double.parseDouble(money);
                tv_balance_me.setText(m + "");
            }

            String nick = user.getUsername();
            tv_nc_me.setText(nick);
        }

    }

    /**
     * Request code for every startActivityForResult in onClick, including Setting and UserInfo,
     * not only Login.
     */
    public static final int LOGIN = 1;



    @Override
    public void onClick(View v) {
        // Read again on each click so that a login or logout since the view was built takes
        // effect; here only a null user counts as logged out.
        Customer mUser = UserManager.getUser();
        switch (v.getId()) {
            //设置
            case R.id.setting_me_layout:
                Intent intent = new Intent(getActivity(), Setting.class);
                // These calls go through the host activity, so their results arrive at the
                // activity's onActivityResult; this fragment's onActivityResult sees them only if
                // the host forwards them.
                getActivity().startActivityForResult(intent, LOGIN);
                break;
            case R.id.iv_head_me:
                if (mUser == null) {
                    intent = new Intent(mContext, Login.class);
                    getActivity().startActivityForResult(intent, LOGIN);
                }else {
                    intent = new Intent(getActivity(), UserInfo.class);
                    getActivity().startActivityForResult(intent, LOGIN);
                }
                break;
            case R.id.login_layout_me:
                intent = new Intent(mContext, Login.class);
                getActivity().startActivityForResult(intent, LOGIN);
                break;
            // Gated rows follow one pattern: Login for result while logged out, otherwise the
            // target screen is started through the fragment with no result expected.
            case R.id.bt_recharge:
                if (mUser == null) {
                    intent = new Intent(mContext, Login.class);
                    getActivity().startActivityForResult(intent, LOGIN);
                } else {
                    intent = new Intent(mContext, Recharge.class);
                    startActivity(intent);
                }
                break;
            case R.id.myorder_layout:
                if (mUser == null) {
                    intent = new Intent(getActivity(), Login.class);
                    getActivity().startActivityForResult(intent, LOGIN);
                } else {
                    intent = new Intent(mContext, MyOrderShow.class);
                    startActivity(intent);
                }
                break;
            case R.id.myinterest__layout:
                if (mUser == null) {
                    intent = new Intent(mContext, Login.class);
                    getActivity().startActivityForResult(intent, LOGIN);
                } else {
                    intent = new Intent(mContext, UserFarDefined.class);
                    startActivity(intent);
                }
                break;
            case R.id.mymanage_layout:
                if (mUser == null) {
                    intent = new Intent(mContext, Login.class);
                    getActivity().startActivityForResult(intent, LOGIN);
                } else {
                    intent = new Intent(mContext, Manage.class);
                    startActivity(intent);
                }
                break;
            case R.id.myLBrecord_layout:
                if (mUser == null) {
                    intent = new Intent(mContext, Login.class);
                    getActivity().startActivityForResult(intent, LOGIN);
                } else {
                    intent = new Intent(mContext, TreasureRecord.class);
                    startActivity(intent);
                }
                break;
            case R.id.myWrecord_layout:
                if (mUser == null) {
                    intent = new Intent(mContext, Login.class);
                    getActivity().startActivityForResult(intent, LOGIN);
                } else {
                    intent = new Intent(mContext, PrizeRecord.class);
                    startActivity(intent);
                }
                break;
            case R.id.myAccount_detail_layout:
                if (mUser == null) {
                    intent = new Intent(mContext, Login.class);
                    getActivity().startActivityForResult(intent, LOGIN);
                } else {
                    intent = new Intent(mContext, AccoutDetail.class);
                    startActivity(intent);
                }
                break;
            // Setting and Help open without checking for a user.
            case R.id.myhelp_layout:
                intent = new Intent(mContext, Help.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 登录成功更新我的界面
     */
    public void updateAccount() {
        // Redraws the same views initView fills, from the user UserManager holds now. A user
        // counts as logged in here when its uid is not null. The nc_layout null checks skip all
        // view work when this is called before initView has bound the views.
        final Customer user = UserManager.getUser();
        if (user != null && user.getUid() != null) {
            if (nc_layout != null) {
                nc_layout.setVisibility(View.VISIBLE);
                login_layout_me.setVisibility(View.GONE);
                String imgUrl = "";
                if (user.getImg().contains("http")) {
                    imgUrl = user.getImg();
                } else {
                    imgUrl = LoadManager.BaseImgUrl + user.getImg();
                }
                Glide.with(getActivity()).load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(mHeaderPhoto);
                String money = user.getMoney();
                if (!money.equals("")) {
                    int m = (int) Double.parseDouble(money);
                    tv_balance_me.setText(m + "");
                }
                String username = user.getUsername();
                tv_nc_me.setText(username);

            }
        } else {
            // Logged out: hides the user block, shows the login prompt, resets the avatar to the
            // no_login image and sends a broadcast with action "clear" to any receivers listening
            // for it; getActivity() must be attached at this point.
            if (nc_layout != null) {
                nc_layout.setVisibility(View.GONE);
                login_layout_me.setVisibility(View.VISIBLE);
                mHeaderPhoto.setImageResource(R.mipmap.no_login);
                Intent intent = new Intent("clear");
                getActivity().sendBroadcast(intent);
            }
        }
    }

    /**
     * Any result, whatever its request or result code, refreshes the account views.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateAccount();
    }

    /**
     * Runs after onCreateView, so tv_balance_me is already bound when it is stored in the static
     * MoneyChangeBroadCast.tv_money. A valid MoneyChangeBroadCast.Money then replaces the balance
     * written by initView and is shown as the raw string without truncation.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        MoneyChangeBroadCast.tv_money = tv_balance_me;
        String money = MoneyChangeBroadCast.Money;
        if (StringCheck.isValid(money)) {
            tv_balance_me.setText(money);
        }
    }
}
