/*
 * Shows a dialog where the user picks an exchange amount, either one of five preset values or a
 * typed custom value, and hands it to a caller. A tap on a preset stores its string in Count and
 * highlights it through select. Focusing the text field switches to custom mode by setting
 * CustomCount to the CUSTOM marker. The submit button reads the typed text only in custom mode and
 * rejects an amount that StringCheck.isValid refuses or that equals "0" with a toast. Otherwise it
 * calls SubmitListener.onSubmit, after which the caller reads the amount through getCount, so
 * setSubmitListener has to be called before the user can submit.
 */
package cn.tellazo.yylb.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

public class ExchangeView extends Dialog {

    private SubmitListener submitListener;
    @Bind(R.id.tv_myintegral)
    TextView tv_myintegral;
    @Bind(R.id.tv_exchange1)
    TextView tv_exchange1;
    @Bind(R.id.tv_exchange3)
    TextView tv_exchange3;
    @Bind(R.id.tv_exchange5)
    TextView tv_exchange5;
    @Bind(R.id.tv_exchange10)
    TextView tv_exchange10;
    @Bind(R.id.tv_exchange30)
    TextView tv_exchange30;

    /**
     * Preset amounts kept as strings, compared with which in select and handed out by getCount.
     * CUSTOM is the marker for custom mode, held in CustomCount and passed to select.
     */
    private static final String ONE = "1";
    private static final String THREE = "3";
    private static final String FIVE = "5";
    private static final String TEN = "10";
    private static final String THIRTY = "30";
    private static final String CUSTOM = "-1";
    @Bind(R.id.edt_exchange)
    EditText edt_exchange;
    @Bind(R.id.mycommision)
    TextView tv_mycommision;
    @Bind(R.id.commisiontext)
    TextView tv_commisiontext;



    /**
     * Count stays null until a preset is tapped or a custom value is read on submit. CustomCount
     * starts empty, so the equals call on submit needs no null check, and it equals CUSTOM only
     * while custom mode is active.
     */
    private String Count;
    private String CustomCount = "";
    private Context mContext;

    public ExchangeView(Context context) {
        this(context, 0);
    }

    public ExchangeView(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setCanceledOnTouchOutside(false);
        // requestWindowFeature has to run before setContentView, as Android rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exchang_lbbi, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Focus, not a click, is what enters custom mode. Losing focus does nothing, so when a
        // preset tap calls select and clears the field's focus, the dialog does not switch back to
        // custom.
        edt_exchange.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    CustomCount = CUSTOM;
                    select(CUSTOM);
                }
            }
        });
    }

    @OnClick({R.id.tv_myintegral, R.id.bt_exchange_now, R.id.tv_exchange1, R.id.tv_exchange3, R.id.tv_exchange5,
            R.id.tv_exchange10, R.id.tv_exchange30, R.id.edt_exchange, R.id.close_hbDialog_layout})
    public void OnClick(View view) {
        // tv_myintegral and edt_exchange are also routed here by the binder, but they match no
        // case, so their clicks do nothing.
        switch (view.getId()) {
            case R.id.close_hbDialog_layout:
                dismiss();
                break;
            // Each preset clears CustomCount, so a later submit uses Count as set here and ignores
            // the field. select also empties the field. Example: tapping tv_exchange10 leaves
            // Count as "10".
            case R.id.tv_exchange1:
                CustomCount = "";
                Count = ONE;
                select(ONE);
                break;
            case R.id.tv_exchange3:
                Count = THREE;
                CustomCount = "";
               select(THREE);
                break;
            case R.id.tv_exchange5:
                CustomCount = "";
                Count = FIVE;
               select(FIVE);
                break;
            case R.id.tv_exchange10:
                CustomCount = "";
                Count = TEN;
                select(TEN);
                break;
            case R.id.tv_exchange30:
                CustomCount = "";
                Count = THIRTY;
                select(THIRTY);
                break;
            // Example: after focusing the field and typing " 25 ", CustomCount is CUSTOM, so Count
            // becomes "25" and onSubmit fires. Typing "0" shows the toast instead. The dialog is
            // not dismissed here in either case.
            case R.id.bt_exchange_now:
                if(CustomCount.equals(CUSTOM)) {
                    Count = edt_exchange.getText().toString().trim();
                }
                if(!StringCheck.isValid(Count)||Count.equals("0")){
                    ToastUtil.toToast(mContext.getString(R.string.pleaseInputCount));
                }else{
                    submitListener.onSubmit();
                }
                break;

        }
    }

    /**
     * Returns the last preset string or the trimmed custom text. It is only meaningful after
     * onSubmit; before that it may be null or a preset the user later switched away from.
     */
    public String getCount() {
        return Count;
    }

    /**
     * Radio-style highlighting: the control whose constant equals which gets the red background
     * and colorPrimary text, and all others get the gray background and top_black text. For any
     * preset it also clears the field's focus and text, so leaving custom mode keeps no stale
     * input. Example: select(FIVE) highlights only tv_exchange5 and empties edt_exchange.
     */
    private void select(String which) {
        tv_exchange1.setBackgroundResource(which.equals(ONE) ? R.drawable.shape_red_bianf : R.drawable.shape_gray_bianf);
        tv_exchange1.setTextColor(which.equals(ONE) ? mContext.getResources().getColor(R.color.colorPrimary) : mContext.getResources().getColor(R.color.top_black));
        tv_exchange3.setBackgroundResource(which.equals(THREE) ? R.drawable.shape_red_bianf : R.drawable.shape_gray_bianf);
        tv_exchange3.setTextColor(which.equals(THREE) ? mContext.getResources().getColor(R.color.colorPrimary) : mContext.getResources().getColor(R.color.top_black));
        tv_exchange5.setBackgroundResource(which.equals(FIVE) ? R.drawable.shape_red_bianf : R.drawable.shape_gray_bianf);
        tv_exchange5.setTextColor(which.equals(FIVE) ? mContext.getResources().getColor(R.color.colorPrimary) : mContext.getResources().getColor(R.color.top_black));
        tv_exchange10.setBackgroundResource(which.equals(TEN) ? R.drawable.shape_red_bianf : R.drawable.shape_gray_bianf);
        tv_exchange10.setTextColor(which.equals(TEN) ? mContext.getResources().getColor(R.color.colorPrimary) : mContext.getResources().getColor(R.color.top_black));
        tv_exchange30.setBackgroundResource(which.equals(THIRTY) ? R.drawable.shape_red_bianf : R.drawable.shape_gray_bianf);
        tv_exchange30.setTextColor(which.equals(THIRTY) ? mContext.getResources().getColor(R.color.colorPrimary) : mContext.getResources().getColor(R.color.top_black));
        edt_exchange.setBackgroundResource(which.equals(CUSTOM) ? R.drawable.shape_red_bianf : R.drawable.shape_gray_bianf);
        edt_exchange.setTextColor(which.equals(CUSTOM) ? mContext.getResources().getColor(R.color.colorPrimary) : mContext.getResources().getColor(R.color.top_black));
        if(!which.equals(CUSTOM)){
            edt_exchange.clearFocus();
            edt_exchange.setText("");
        }
    }

    /**
     * Writes the two commission texts directly into their views. It works whether the dialog is
     * showing or not.
     */
    public void setComissionText(String mycommision,String commisiontext){
        tv_mycommision.setText(mycommision);
        tv_commisiontext.setText(commisiontext);
    }

    public void setSubmitListener(ExchangeView.SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * Sets the balance text first, so it is already in place when the dialog appears.
     */
    public void show(String myintegral){
        tv_myintegral.setText(myintegral);
       show();
    }

    /**
     * Called without arguments once validation passes. The listener fetches the amount through
     * getCount.
     */
    public interface SubmitListener {
        void onSubmit();
    }


}
