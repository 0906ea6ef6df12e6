/*
 * Inflates the same order-list layout as the publishing page and stores the host activity twice,
 * as Context and as FragmentActivity. The setup methods and the click handler do nothing, so no
 * data is loaded and no listener is registered.
 */
package cn.tellazo.yylb.ui.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.yylb.R;

public class OrderRecord_published  extends Fragment implements View.OnClickListener{


    private Context mContext;
    private FragmentActivity mActivity;
    private View mContentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view rather than adding it
        // itself.
        mContentView = inflater.inflate(R.layout.recyclerview_show_order,container,false);
        mActivity = getActivity();
        mContext =  getActivity();
        initView();
        initEvent();

        return mContentView;
    }


    private void initView() {
    }

    private void initEvent() {
    }

    @Override
    public void onClick(View v) {
    }
}
