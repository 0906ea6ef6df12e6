/*
 * Shows a full-width popup for choosing how many participations to buy. It has minus and plus
 * buttons, an editable count and quick picks of 10, 20 and 50. The three-argument constructor
 * inflates the layout, routes every button to onClick and makes the popup focusable and closable
 * by an outside touch. toShow dims the host activity to half alpha, and the dismiss listener
 * restores it. A TextWatcher caps every typed or set value by the remaining count and a
 * per-purchase limit. The pay button passes the current text to the ClickListener and then closes
 * the popup.
 */
package cn.tellazo.yylb.common.custom.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

public class BuyNumWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private Activity mActivity;
    private View mContentView;
    private RelativeLayout closeLayout;// 关闭Dialog布局
    private ImageView mReduce, mIncrease;// 减号 和 加号
    private EditText inputText;
    private TextView tv_10_choice, tv_20_choice, tv_50_choice; // 最下方的选择按钮
    private TextView addTo;// 确定按钮
    /**
     * Text put on the pay button once the layout is inflated.
     */
    private String mText = "";// 支付

    private ClickListener mListener;

    public interface ClickListener {
        void click(String text);
    }

    public BuyNumWindow(Context context) {
        this(context, null, 0);
    }

    /**
     * Set by setBuynum. When true, the watcher caps counts above 490 at 490; otherwise only counts
     * above 4900 are cut to 4900.
     */
    private boolean isten;
    /**
     * When true, the watcher reads the remaining count from quota_number instead of
     * TreasureDetail.shengyurenci.
     */
    private boolean isquota;
    String quota_number;

    /**
     * Setting the text runs the watcher at once, so num is capped against the isquota and
     * quota_number values already set; call setShengyunum first if the quota should apply.
     */
    public void setBuynum(String num, boolean isten) {
        this.isten = isten;
        inputText.setText(num);
    }

    public void setShengyunum(String num, boolean isquota) {
        quota_number = num;
        this.isquota = isquota;
    }

    /**
     * Only this constructor inflates the layout and sets mActivity, which toShow and the dismiss
     * listener both read.
     */
    public BuyNumWindow(Context context, Activity activity, String buttonText) {
        this(context);
        mActivity = activity;
        this.mText = buttonText;
        mContext = context;
        initContentView();
        initEvent();

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(new BitmapDrawable());

        setWidth(WindowManager.LayoutParams.MATCH_PARENT); // 设置弹窗的宽
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT); // 设置弹窗的高

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full alpha that toShow lowered to 0.5, however the popup gets
                // closed.
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    public BuyNumWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initContentView() {
        mContentView = View.inflate(mContext, R.layout.dialog_person_choice, null);
        setContentView(mContentView);
        closeLayout = (RelativeLayout) mContentView.findViewById(R.id.close_paydialog_layout);
        mReduce = (ImageView) mContentView.findViewById(R.id.iv_reduce_choice);
        mIncrease = (ImageView) mContentView.findViewById(R.id.iv_plus_choice);

        inputText = (EditText) mContentView.findViewById(R.id.et_play_number_choice);
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = inputText.getText().toString();
                //剩余任次
                String shengyu = TreasureDetail.shengyurenci;
                if (isquota)
                    shengyu = quota_number;

                // Nothing is capped while either string is invalid, so the field may be emptied
                // here; onClick handles the empty case.
                if (StringCheck.isValid(shengyu) && StringCheck.isValid(input)) {
                    // The remaining count may carry a fraction: "12.0" gives 12.
                    int over = (int) Double.parseDouble(shengyu);
                    int count = Integer.parseInt(input);
                    // The remaining count is checked before the per-purchase cap. Typing 600 with
                    // 30 left gives 30; with 1000 left it gives 490 when isten is true, and 600
                    // stays when isten is false.
                    if (count > over) {
                        // setText runs this watcher again with the capped value, which then passes
                        // both checks, so there is only one extra round.
                        inputText.setText(String.valueOf(over));
                        inputText.setSelection(inputText.getText().toString().length());
                    } else if (count > 490) {
                        if (isten) {
                            inputText.setText(String.valueOf(490));
                            inputText.setSelection(inputText.getText().toString().length());
                            ToastUtil.toToast("单次购买金额不能大于4900");
                        } else if (count > 4900) {
                            inputText.setText(String.valueOf(4900));
                            inputText.setSelection(inputText.getText().toString().length());
                            ToastUtil.toToast("单次购买金额不能大于4900");
                        }

                    }
                }

            }
        });

        inputText.setSelection(inputText.getText().length());
        // The watcher is already attached, so this starting "1" is checked against the remaining
        // count as well.
        inputText.setText("1");

        addTo = (TextView) mContentView.findViewById(R.id.tv_pay_now);
        addTo.setText(mText);

        tv_10_choice = (TextView) mContentView.findViewById(R.id.tv_10_choice);
        tv_20_choice = (TextView) mContentView.findViewById(R.id.tv_20_choice);
        tv_50_choice = (TextView) mContentView.findViewById(R.id.tv_50_choice);

    }

    /**
     * Public, but the constructor already calls it; calling it again only registers the same
     * listener again.
     */
    public void initEvent() {
        closeLayout.setOnClickListener(this);

        mReduce.setOnClickListener(this);
        mIncrease.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        addTo.setOnClickListener(this);
        tv_10_choice.setOnClickListener(this);
        tv_20_choice.setOnClickListener(this);
        tv_50_choice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String canyurenshu = inputText.getText().toString();
        // Empty input or a leading zero ("0", "05") is never parsed. The close area still
        // dismisses, the pay button only warns, and for every button the field is reset to "1"
        // with the cursor at the end.
        if (canyurenshu == null | canyurenshu.equals("") | (canyurenshu.length() != 0 && canyurenshu.charAt(0) == '0')) {
            if (v.getId() == R.id.close_paydialog_layout) {
                dismiss();
            } else if (v.getId() == R.id.tv_pay_now) {
                ToastUtil.toToast("请输入至少为1的参与人次");
            }
            inputText.setText("1");
            Editable etable = inputText.getText();
            Selection.setSelection(etable, etable.length());
            return;
        }
        // Parsed only after the empty and leading-zero cases have returned.
        int renci = Integer.parseInt(canyurenshu); // 参加人数
        switch (v.getId()) {
            case R.id.close_paydialog_layout:
                dismiss();
                break;
            case R.id.iv_reduce_choice: {// 减号
                reduce(renci);
                Editable etable = inputText.getText();
                Selection.setSelection(etable, etable.length());
            }
            break;
            case R.id.iv_plus_choice: { // 加号
                increase(renci);
                Editable etable = inputText.getText();
                Selection.setSelection(etable, etable.length());
            }
            break;
            case R.id.tv_10_choice:
                // Quick picks still pass through the watcher, so 10 or 20 is lowered to the
                // remaining count when that count is smaller.
                inputText.setText("10");
                inputText.setSelection(inputText.getText().toString().length());
                break;
            case R.id.tv_20_choice:
                inputText.setText("20");
                inputText.setSelection(inputText.getText().toString().length());
                break;
            case R.id.tv_50_choice:
                // 50 is capped at TreasureDetail.shengyurenci only, never quota_number. With 30
                // (or "30.0") remaining, the field shows "30".
                String good_over = TreasureDetail.shengyurenci;
                if (StringCheck.isValid(good_over)) {
                    int over = (int) Double.parseDouble(good_over);
                    if (50 > over) {
                        inputText.setText(String.valueOf(over));
                    } else {
                        inputText.setText("50");
                    }
                    inputText.setSelection(inputText.getText().toString().length());
                }
                break;
            // The listener gets the field text as the watcher left it, e.g. "20", before the popup
            // closes.
            case R.id.tv_pay_now: // 立即支付
                if (mListener != null)
                    mListener.click(canyurenshu);
                dismiss();
                break;
        }
    }

    /**
     * Never goes below 1: with renci 1 the field is left unchanged.
     */
    public void reduce(int renci) {
        if (renci > 1) {
            inputText.setText("" + (renci - 1));
        }
    }

    /**
     * Upper bound is TreasureDetail.shengyurenci, read as the watcher reads it ("5.0" is 5). With
     * renci 5 and 5 remaining, or the remaining count unknown, nothing changes.
     */
    public void increase(int renci) {
        String good_over = TreasureDetail.shengyurenci;
        if (StringCheck.isValid(good_over) && renci < (int) Double.parseDouble(good_over)) {
            inputText.setText("" + (renci + 1));
        }
    }

    /**
     * Dims the host window before showing; the dismiss listener set in the constructor undoes
     * this.
     */
    public void toShow(View parentView, int gravity, int x, int y) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().setAttributes(lp);
        showAtLocation(parentView, gravity, x, y);

    }

    /**
     * Only one listener is kept. A later call replaces it, and with null the pay button only
     * dismisses.
     */
    public void setClickListener(ClickListener listener) {
        mListener = listener;
    }
}
