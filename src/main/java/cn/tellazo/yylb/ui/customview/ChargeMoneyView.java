/*
 * A recharge-amount picker with five preset buttons (20, 50, 100, 200, 500) and a text field for
 * any other amount. Clicking a preset or focusing the field records the choice and calls select,
 * which highlights just that control. getCount reports the amount as a string: the last preset's
 * value, or the trimmed field text while the field is the active choice. Count is null until a
 * preset is clicked or getCount reads the field.
 */
package cn.tellazo.yylb.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.yylb.R;

import com.zhy.autolayout.AutoRelativeLayout;

public class ChargeMoneyView extends AutoRelativeLayout {
    @Bind(R.id.bt_recharge20)
    Button bt_recharge20;
    @Bind(R.id.bt_recharge50)
    Button bt_recharge50;
    @Bind(R.id.bt_recharge100)
    Button bt_recharge100;
    @Bind(R.id.bt_recharge200)
    Button bt_recharge200;
    @Bind(R.id.bt_recharge500)
    Button bt_recharge500;
    @Bind(R.id.ed_other_recharge)
    EditText ed_other_recharge;
    /**
     * The preset amounts double as the choice keys passed to select; CUSTOM is the key for the
     * text field and matches no preset.
     */
    private static final String TWENTY = "20";
    private static final String FIFTY = "50";
    private static final String ONE_HUNDED = "100";
    private static final String TWO_HUNDED = "200";
    private static final String FIVE_HUNDED = "500";
    private static final String CUSTOM = "-1";
    /**
     * CustomCount equals CUSTOM while the text field is the active choice and is empty otherwise;
     * Count holds the last preset or the field text last read by getCount.
     */
    private String Count;
    private String CustomCount = "";

    public ChargeMoneyView(Context context) {
        // Passes null attributes so views built in code and views inflated from XML share one
        // setup path.
        this(context,null);
    }

    public ChargeMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout to this view, so ButterKnife can find
        // the bound ids inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.charge_money,this);
        ButterKnife.bind(this,view);
        // Only gaining focus matters; losing focus leaves the custom choice active until a preset
        // is clicked.
        ed_other_recharge.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    CustomCount = CUSTOM;
                    select(CUSTOM);
                }
            }
        });
    }
    /**
     * Each preset empties CustomCount so that getCount returns the preset instead of the field
     * text.
     */
    @OnClick({R.id.bt_recharge20,R.id.bt_recharge50,R.id.bt_recharge100,R.id.bt_recharge200,R.id.bt_recharge500})
    public void OnClick(View v){
           switch (v.getId()) {
               case R.id.bt_recharge20:
                   CustomCount = "";
                   Count=TWENTY;
                   select(TWENTY);
                   break;
               case R.id.bt_recharge50:
                   CustomCount = "";
                   Count=FIFTY;
                   select(FIFTY);
                   break;
               case R.id.bt_recharge100:
                   Count=ONE_HUNDED;
                   CustomCount = "";
                   select(ONE_HUNDED);
                   break;
               case R.id.bt_recharge200:
                   Count=TWO_HUNDED;
                   CustomCount = "";
                   select(TWO_HUNDED);
                   break;
               case R.id.bt_recharge500:
                   Count=FIVE_HUNDED;
                   CustomCount = "";
                   select(FIVE_HUNDED);
                   break;
           }
    }

    /**
     * Example: after the field is focused and " 35 " typed, this returns "35" and also stores it
     * in Count; a later preset click resets CustomCount so the preset wins.
     */
    public String getCount() {
        if (CustomCount.equals(CUSTOM)) {
            Count=ed_other_recharge.getText().toString().trim();
        }
        return Count;

    }

    /**
     * Each control is styled by comparing its own key with choice, so a key that matches none
     * leaves every control unselected.
     */
    private void select(String choice) {
        bt_recharge20.setBackgroundResource(choice.equals(TWENTY) ? R.drawable.shape_red_bianf_noradius : R.drawable.shape_black_bianf);
        bt_recharge20.setTextColor(choice.equals(TWENTY) ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.top_black));
        bt_recharge50.setBackgroundResource(choice.equals(FIFTY) ? R.drawable.shape_red_bianf_noradius : R.drawable.shape_black_bianf);
        bt_recharge50.setTextColor(choice.equals(FIFTY) ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.top_black));
        bt_recharge100.setBackgroundResource(choice.equals(ONE_HUNDED) ? R.drawable.shape_red_bianf_noradius : R.drawable.shape_black_bianf);
        bt_recharge100.setTextColor(choice.equals(ONE_HUNDED) ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.top_black));
        bt_recharge200.setBackgroundResource(choice.equals(TWO_HUNDED) ? R.drawable.shape_red_bianf_noradius : R.drawable.shape_black_bianf);
        bt_recharge200.setTextColor(choice.equals(TWO_HUNDED) ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.top_black));
        bt_recharge500.setBackgroundResource(choice.equals(FIVE_HUNDED) ? R.drawable.shape_red_bianf_noradius : R.drawable.shape_black_bianf);
        bt_recharge500.setTextColor(choice.equals(FIVE_HUNDED) ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.top_black));

        ed_other_recharge.setBackgroundResource(!choice.equals(CUSTOM) ? R.drawable.shape_black_bianf : R.drawable.shape_red_bianf_noradius);
        ed_other_recharge.setTextColor(choice.equals(CUSTOM) ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.top_black));
        // A preset choice empties and unfocuses the field so stale custom text is not shown beside
        // the highlighted preset.
        if (!choice.equals(CUSTOM)) {
            ed_other_recharge.clearFocus();
            ed_other_recharge.setText("");
        }
    }


}
