/*
 * Shows progress through a seven-day sign-in run by marking the first N days as signed. show
 * passes the count to setSignDay, whose switch enters at case 0 and falls through case after case,
 * each case marking one day, until the case equal to day breaks. Marks are only added, never
 * reset, so a later show with a smaller count leaves the earlier marks in place.
 */
package cn.tellazo.yylb.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.utils.ToastUtil;

import com.zhy.autolayout.AutoRelativeLayout;

public class SignDateView extends AutoRelativeLayout {
    @Bind(R.id.iv_1day)
    ImageView iv_1day;
    @Bind(R.id.iv_2day)
    ImageView iv_2day;
    @Bind(R.id.iv_3day)
    ImageView iv_3day;
    @Bind(R.id.iv_4day)
    ImageView iv_4day;
    @Bind(R.id.iv_5day)
    ImageView iv_5day;
    @Bind(R.id.iv_6day)
    ImageView iv_6day;
    @Bind(R.id.iv_7day)
    ImageView iv_7day;
    @Bind(R.id.tv_1day)
    TextView tv_1day;
    @Bind(R.id.tv_2day)
    TextView tv_2day;
    @Bind(R.id.tv_3day)
    TextView tv_3day;
    @Bind(R.id.tv_4day)
    TextView tv_4day;
    @Bind(R.id.tv_5day)
    TextView tv_5day;
    @Bind(R.id.tv_6day)
    TextView tv_6day;
    @Bind(R.id.tv_7day)
    TextView tv_7day;
    @Bind(R.id.divider12)
    View divider12;
    @Bind(R.id.divider23)
    View divider23;
    @Bind(R.id.divider34)
    View divider34;
    @Bind(R.id.divider45)
    View divider45;
    @Bind(R.id.divider56)
    View divider56;
    @Bind(R.id.divider67)
    View divider67;

    public SignDateView(Context context) {
        this(context,null);
    }

    /**
     * Inflates sign_date into this layout and binds the fields. Every day keeps the look defined
     * in the layout until show is called.
     */
    public SignDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.sign_date,this);
        ButterKnife.bind(this,view);
    }
    /**
     * day is the number of signed days, and next is always 0, so marking always starts at day one.
     * Example: show(3) enters case 0, sees day is not 0, then runs cases 1, 2 and 3 and breaks
     * after marking three days.
     */
    public void show(int day){
        setSignDay(0,day);
    }
    // Marks days from "next" onward as signed, falling through until "day" is reached
    private void setSignDay(int next,int day){
        switch (next){
            case 0:
                // A count of 0 breaks at once and marks nothing.
                if(day==0){
                    break;
                }
            // Each case sets the signed icon and colours its label and the divider named after
            // this day and the next with colorPrimary. It also writes the reward, which grows by 5
            // per day: day n shows +5n, from +5 on day one up to +35 on day seven.
            case 1:
                iv_1day.setImageResource(R.mipmap.ic_signed);
                tv_1day.setTextColor(getResources().getColor(R.color.colorPrimary));
                divider12.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_1day.setText("+5");
                if(day==1){
                    break;
                }
            case 2:
                iv_2day.setImageResource(R.mipmap.ic_signed);
                tv_2day.setTextColor(getResources().getColor(R.color.colorPrimary));
                divider23.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_2day.setText("+10");
                if(day==2){
                    break;
                }
            case 3:
                iv_3day.setImageResource(R.mipmap.ic_signed);
                tv_3day.setTextColor(getResources().getColor(R.color.colorPrimary));
                divider34.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_3day.setText("+15");
                if(day==3){
                    break;
                }
            case 4:
                iv_4day.setImageResource(R.mipmap.ic_signed);
                tv_4day.setTextColor(getResources().getColor(R.color.colorPrimary));
                divider45.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_4day.setText("+20");
                if(day==4){
                    break;
                }
            case 5:
                iv_5day.setImageResource(R.mipmap.ic_signed);
                tv_5day.setTextColor(getResources().getColor(R.color.colorPrimary));
                divider56.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_5day.setText("+25");
                if(day==5){
                    break;
                }
            case 6:
                iv_6day.setImageResource(R.mipmap.ic_signed);
                tv_6day.setTextColor(getResources().getColor(R.color.colorPrimary));
                divider67.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_6day.setText("+30");
                if(day==6){
                    break;
                }
            // Day seven has no divider to colour.
            case 7:
                iv_7day.setImageResource(R.mipmap.ic_signed);
                tv_7day.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_7day.setText("+35");
                if(day==7){
                    break;
                }
            // Reached only when day is above 7 or negative. By then the fall-through has already
            // marked all seven days, and it shows the Unknow string as a toast.
            default:
                ToastUtil.toToast(getResources().getString(R.string.Unknow));
        }
    }
}
