/*
 * Shows up to six remote pictures as an endlessly turning pager with six dots; a tap opens the
 * detail screen for the shop id paired with the tapped picture. initPictureSwitcher takes paths
 * and a parallel shop-id list and builds pages, dots and shop ids in step. It hands them, with the
 * bound ViewPager and the Activity, to a fresh LunBoUtil_Home, closing the one before. closeLunbo
 * keeps the helper, so startTurning can resume it later.
 */
package cn.tellazo.yylb.ui.customview.Carousel;

import android.app.Activity;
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


public class CarouselView_Home extends AutoRelativeLayout {

    private Context mContext;
    /**
     * Page views in pager order, parallel to IndicatorViewList and to the shop ids built in
     * initPictureSwitcher.
     */
    List<ImageView> CarouselList;
    List<ImageView> IndicatorViewList;
    /**
     * Kept after closeLunbo so startTurning can resume it; null only before the first non-empty
     * initPictureSwitcher.
     */
    private LunBoUtil_Home lunbo;
    @Bind(R.id.id_vpLunbo)
    ViewPager viewPager;


    public CarouselView_Home(Context context) {
        this(context, null);
    }


    public CarouselView_Home(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        // Inflates carousel_home into this view itself; the layout must hold id_vpLunbo and the
        // six iv_home_indicator dots.
        View view = LayoutInflater.from(mContext).inflate(R.layout.carousel_home, this);

        // Must follow the inflate; the binder fails when id_vpLunbo is missing.
        ButterKnife.bind(this, view);

        CarouselList = new ArrayList<>();
        IndicatorViewList = new ArrayList<>();
    }

    /**
     * shopidlist is read at the same index as slideList, so it needs an entry at every valid path
     * position used (up to six). A shorter list throws IndexOutOfBoundsException, and a null one
     * throws NullPointerException once a valid path is met.
     */
    public void initPictureSwitcher(String[] slideList, List<String> shopidlist) {

        if (slideList == null || slideList.length == 0) {
            // With no paths it only shows a toast; earlier pages and the helper stay as they were.
            ToastUtil.toToast2StringRes(R.string.temporaryNoPic);
        } else {
            // A later call builds the pages anew, from empty lists.
            CarouselList.clear();
            IndicatorViewList.clear();

            String[] temp;
            // Only the first six paths and their shop ids are used, one per dot; the rest are
            // ignored.
            if(slideList.length>6){
                temp = new String[6];
                for (int i = 0; i < 6; i++) {
                    temp[i] = slideList[i];
                }
            }else{
                temp = slideList;
            }

            List<String> shopids = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            for (int i=0;i<temp.length;i++) {
                String url = temp[i];

                // Paths that fail StringCheck are skipped with their shop ids, so there can be fewer
                // pages than paths. The indicators follow CarouselList.size(), not the input length.
                if (StringCheck.isValid(url)) {
                    String imgUrl = LoadManager.BaseImgUrl + url;
                    SwitcherView switchView = new SwitcherView(mContext);
                    // Non-empty paths load through Glide with the processed image cached on disk;
                    // an empty one shows luobo_default.
                    if (i <= temp.length-1&& (!temp[i].isEmpty()) ){
                    Glide.with(mContext).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).into(switchView);
                    }else {
                        switchView.setImageResource(R.mipmap.luobo_default);
                    }
                    CarouselList.add(switchView);
                    // Uses the input index i, so shop ids stay paired with pictures even after
                    // skipped paths. For example, with path 1 invalid, page 1 gets
                    // shopidlist.get(2).
                    shopids.add(shopidlist.get(i));
                    urls.add(imgUrl);
                }
            }
            // Takes one dot per real picture and hides the others.
            createIndicatorList(0, CarouselList.size());
            // The endless pager holds the page on show and both its neighbours, and a view stands on
            // one page only: one or two pictures get whole rounds of views more, each with its dot
            // and shop id again, until there are three pages or more.
            for (int i = 0, n = urls.size(); n > 0 && (CarouselList.size() < 3 || i % n != 0); i++) {
                SwitcherView switchView = new SwitcherView(mContext);
                // Traced: one picture gives two copies (three pages), two pictures give one more
                // round (four pages), and three or more give none.
                Glide.with(mContext).load(urls.get(i % n)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(switchView);
                CarouselList.add(switchView);
                IndicatorViewList.add(IndicatorViewList.get(i % n));
                // The copy keeps the shop id of the picture it repeats, so a tap on it opens the
                // same item.
                shopids.add(shopids.get(i % n));
            }

            // A later call replaces the helper, whose pages and shop ids are the old ones.
            if (lunbo != null) {
                lunbo.close();
            }
            // The context must be an Activity because it is cast here and later used to start
            // TreasureDetail. Any other Context type throws ClassCastException.
            lunbo = new LunBoUtil_Home(shopids,viewPager, CarouselList, IndicatorViewList,(Activity) mContext);
        }
    }


    /**
     * The cases fall through: case k adds dot k and, when size equals k, hides the higher dots and
     * stops. Size 0 hides all six.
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
     * Resumes the helper's timer, starting a fresh timer thread if the old one has ended; it does
     * nothing before a helper exists.
     */
    public void startTurning() {
        if (lunbo != null) {
            lunbo.startTurning();
        }
    }

    /**
     * Stops the timer; startTurning starts it again.
     */
    public void closeLunbo() {
        if (lunbo != null) {
            lunbo.close();
        }
    }
}
