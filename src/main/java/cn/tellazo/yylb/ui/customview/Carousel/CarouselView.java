/*
 * Shows up to six remote pictures as an endlessly turning pager with a row of six dots.
 * initPictureSwitcher is the entry point: it stops any running helper, builds one SwitcherView per
 * valid path plus repeat copies, and picks the matching dots through createIndicatorList. It then
 * hands pages, dots and the bound ViewPager to a new LunBoUtil, which runs the timer and moves the
 * red dot. CarouselList and IndicatorViewList are parallel: entry k of each belongs to page k.
 * After closeLunbo there is no helper, so only another initPictureSwitcher starts turning again.
 */
package cn.tellazo.yylb.ui.customview.Carousel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;


public class CarouselView extends AutoRelativeLayout {

    private Context mContext;
    /**
     * Page views in pager order. LunBoUtil stores this very list object, not a copy, which is why
     * it is cleared and refilled in place.
     */
    List<ImageView> CarouselList;
    /**
     * Holds one dot view per page, with the same length and order as CarouselList; a repeated page
     * shares its original's dot.
     */
    List<ImageView> IndicatorViewList;
    /**
     * Helper that owns the timer for the current pages. It is null before the first non-empty
     * initPictureSwitcher and after closeLunbo.
     */
    private LunBoUtil lunbo;
    @Bind(R.id.id_vpLunbo)
    ViewPager viewPager;


    public CarouselView(Context context) {
        this(context, null);
    }


    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        // Inflates the carousel layout into this view itself; the layout must hold id_vpLunbo and
        // the six iv_home_indicator dots used below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.carousel, this);

        // Must follow the inflate, since binding looks up id_vpLunbo among the views just added
        // and fails when it is missing.
        ButterKnife.bind(this, view);

        CarouselList = new ArrayList<>();
        IndicatorViewList = new ArrayList<>();
    }

    public void initPictureSwitcher(String[] slideList) {

        // With no paths it only shows a toast, leaving any earlier pages and helper as they were.
        if (slideList == null || slideList.length == 0) {
            ToastUtil.toToast2StringRes(R.string.temporaryNoPic);
        } else {
            // A later call (the detail loads again when it comes back) builds the pages anew: the
            // old helper stops and both lists start empty.
            closeLunbo();
            CarouselList.clear();
            IndicatorViewList.clear();

            String[] temp;
            // Only the first six paths are used, one per dot in the layout; for example, nine
            // paths become paths 0 to 5.
            if(slideList.length>6){
                temp = new String[6];
                for (int i = 0; i < 6; i++) {
                    temp[i] = slideList[i];
                }
            }else{
                temp = slideList;
            }

            List<String> urls = new ArrayList<>();
            for (int i=0;i<temp.length;i++) {
                String url = temp[i];

                // Paths that fail StringCheck get no page, so the page count can fall below the
                // path count; the dots follow the page count.
                if (StringCheck.isValid(url)) {
                    String imgUrl = LoadManager.BaseImgUrl + url;
                    ImageView switchView = new SwitcherView(mContext);

                    // A non-empty path is loaded through Glide with the processed image kept in
                    // the disk cache; an empty one shows the carousel_null picture instead.
                    if (i <= temp.length-1&& (!temp[i].isEmpty()) ){

                        Glide.with(mContext).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).into(switchView);
                    }else {
                        switchView.setImageResource(R.mipmap.carousel_null);
                    }


                    CarouselList.add(switchView);
                    urls.add(imgUrl);
                }
            }
            // Puts the first N dots into IndicatorViewList and hides the rest, where N is the real
            // picture count before any repeats.
            createIndicatorList(0, CarouselList.size());
            // The endless pager holds the page on show and both its neighbours, and a view stands on
            // one page only: one or two pictures get whole rounds of views more, each with its dot
            // again, until there are three pages or more.
            for (int i = 0, n = urls.size(); n > 0 && (CarouselList.size() < 3 || i % n != 0); i++) {
                // Traced: with one picture, i = 0 and 1 add copies and the loop stops at i = 2
                // with three pages. With two pictures, i = 0 and 1 add copies and it stops at i =
                // 2 with four pages. With none, or three or more, nothing is added.
                ImageView switchView = new SwitcherView(mContext);
                Glide.with(mContext).load(urls.get(i % n)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(switchView);
                CarouselList.add(switchView);
                // The copy reuses the dot of the picture it repeats, keeping both lists the same
                // length, which LunBoUtil checks.
                IndicatorViewList.add(IndicatorViewList.get(i % n));
            }

            // closeLunbo above has dropped any earlier helper, so each call builds one.
            if (lunbo == null) {
                lunbo = new LunBoUtil(viewPager, CarouselList, IndicatorViewList);
            }
        }
    }


    /**
     * The cases fall through from case start. Each case k adds dot k and, when size equals k,
     * hides the dots above k and stops. From start 0, size 3 adds dots 1 to 3 and hides 4 to 6;
     * size 0 hides all six and adds none; size 6 adds all six.
     */
    private void createIndicatorList(int start, int size) {

        switch (start) {
            case 0:
                if (size == 0) {
                    findViewById(R.id.iv_home_indicator1).setVisibility(GONE);
                    findViewById(R.id.iv_home_indicator2).setVisibility(GONE);
                    findViewById(R.id.iv_home_indicator3).setVisibility(GONE);
                    findViewById(R.id.iv_home_indicator4).setVisibility(GONE);
                    findViewById(R.id.iv_home_indicator5).setVisibility(GONE);
                    findViewById(R.id.iv_home_indicator6).setVisibility(GONE);
                    break;
                }
            case 1:
                IndicatorViewList.add((ImageView) findViewById(R.id.iv_home_indicator1));
                if (size == 1) {
                    findViewById(R.id.iv_home_indicator2).setVisibility(GONE);
                    findViewById(R.id.iv_home_indicator3).setVisibility(GONE);
                    findViewById(R.id.iv_home_indicator4).setVisibility(GONE);
                    findViewById(R.id.iv_home_indicator5).setVisibility(GONE);
                    findViewById(R.id.iv_home_indicator6).setVisibility(GONE);
                    break;
                }
            case 2:
                IndicatorViewList.add((ImageView) findViewById(R.id.iv_home_indicator2));
                if (size == 2) {
                    findViewById(R.id.iv_home_indicator3).setVisibility(GONE);
                    findViewById(R.id.iv_home_indicator4).setVisibility(GONE);
                    findViewById(R.id.iv_home_indicator5).setVisibility(GONE);
                    findViewById(R.id.iv_home_indicator6).setVisibility(GONE);
                    break;
                }
            case 3:
                IndicatorViewList.add((ImageView) findViewById(R.id.iv_home_indicator3));
                if (size == 3) {
                    findViewById(R.id.iv_home_indicator4).setVisibility(GONE);
                    findViewById(R.id.iv_home_indicator5).setVisibility(GONE);
                    findViewById(R.id.iv_home_indicator6).setVisibility(GONE);
                    break;
                }
            case 4:
                IndicatorViewList.add((ImageView) findViewById(R.id.iv_home_indicator4));
                if (size == 4) {
                    findViewById(R.id.iv_home_indicator5).setVisibility(GONE);
                    findViewById(R.id.iv_home_indicator6).setVisibility(GONE);
                    break;
                }

            case 5:
                IndicatorViewList.add((ImageView) findViewById(R.id.iv_home_indicator5));
                if (size == 5) {
                    findViewById(R.id.iv_home_indicator6).setVisibility(GONE);
                    break;
                }
            case 6:
                IndicatorViewList.add((ImageView) findViewById(R.id.iv_home_indicator6));
                break;
        }
    }

    /**
     * Forwards to the helper when there is one. After closeLunbo there is none, so this does
     * nothing until the next initPictureSwitcher.
     */
    public void startTurning() {
        if (lunbo != null) {
            lunbo.startTurning();
        }
    }

    /**
     * Clears the helper's running flag, which ends its timer loop and makes its handler ignore
     * ticks, then drops the helper.
     */
    public void closeLunbo() {
        if (lunbo != null) {
            lunbo.close();
            lunbo = null;
        }
    }
}
