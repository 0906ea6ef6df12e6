/*
 * Screen for choosing up to three images, with a grid of pictures and a right-hand drawer of
 * folders. picLength from the launching intent is the number of images the caller already holds;
 * it limits the grid adapter and is added to the live selection count on the finish button.
 * Finishing copies the shared static selection into a string array returned under "imgpaths", then
 * clears that selection. Choosing a folder updates the title and toggles the drawer.
 */
package cn.tellazo.yylb.common.custom.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends Activity implements View.OnClickListener {

    private GridView mGridView;
    private List<String> mImgList;
    private ListView mListView;
    private Button bt_finish_picker;
    private TextView tv_dir_name;
    private DrawerLayout drawerLayout;
    private LinearLayout draw_right_layout;
    private ImageButton expandButton;
    private boolean isexpand = false;
    private int picLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_main);
        // Defaults to 3 when the extra is missing, which leaves the adapter a cap of 0.
        picLength=getIntent().getIntExtra("picLength",3);
        initView();
    }

    public void initView() {

        findViewById(R.id.picker_back).setOnClickListener(this);
        tv_dir_name = (TextView) findViewById(R.id.picker_dir_name);
        bt_finish_picker = (Button) findViewById(R.id.bt_finish_picker);
        bt_finish_picker.setOnClickListener(this);
        mImgList = new ArrayList<String>();
        drawerLayout = (DrawerLayout) findViewById(R.id.picker_drawer_ly);
        draw_right_layout = (LinearLayout) findViewById(R.id.draw_right_layout);
        mGridView = (GridView) findViewById(R.id.id_gridview);
        mListView = (ListView) findViewById(R.id.right_folder_listview);
        expandButton = (ImageButton) findViewById(R.id.bt_expand_drawer);
        final ImageDataAdapter adapter = new ImageDataAdapter(this, mImgList, picLength);
        mGridView.setAdapter(adapter);
        // The same label is rebuilt after every add or delete in the listener below.
        bt_finish_picker.setText("完成(" + (picLength + ImageDataAdapter.mSelectedImg.size()) + "/3)");
        PhotoPicker photoPicker = new PhotoPicker(this, adapter, mListView);
        photoPicker.setSelectedListener(new PhotoPicker.SelectedListener() {
            @Override
            public void addItem(String path) {
                // Example: picLength 1 with one image ticked shows 完成(2/3).
                bt_finish_picker.setText("完成(" + (picLength + ImageDataAdapter.mSelectedImg.size()) + "/3)");
            }

            @Override
            public void deleteItem(String path) {
                bt_finish_picker.setText("完成(" + (picLength + ImageDataAdapter.mSelectedImg.size()) + "/3)");
            }

            @Override
            public void selectedDir(String dirNmae) {

                tv_dir_name.setText(dirNmae);
                // The folder list sits inside the drawer, so after a folder click this normally
                // closes it.
                toggle();
            }
        });
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        // Keeps isexpand in step when the user drags the drawer, so toggle picks the right action
        // afterwards.
        drawerLayout.setDrawerListener(new MyDrawerListner());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picker_back:
               finish();
                break;
            case R.id.bt_finish_picker:
                String[] imgs = new String[ImageDataAdapter.mSelectedImg.size()];
                // With nothing chosen a toast is shown and the screen stays open.
                if (imgs.length<1){
                    ToastUtil.toToast("至少选择一张图片！");
                    return;
                }
                int i = 0;
                for (String path : ImageDataAdapter.mSelectedImg) {
                    imgs[i] = path;
                    i++;
                }
                // The launching intent is reused as the result, so its extras such as picLength go
                // back along with the paths.
                Intent intent = getIntent();
                intent.putExtra("imgpaths", imgs);
                setResult(RESULT_OK, intent);
                // Cleared after copying because the list is static and would otherwise carry into
                // the next picker.
                ImageDataAdapter.mSelectedImg.clear();
                finish();
                break;


        }

    }

    class MyDrawerListner implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            //抽屉滑动时触发
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            //当抽屉被完全打开时触发 isexpand为抽屉状态  true为打开的 false为关闭的
            isexpand = true;
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            //当抽屉被完全关闭时触发
            isexpand = false;
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            //当抽屉改变时触发
        }


    }

    //用来开闭抽屉
    public void toggle() {
        // The flag is set here straight away rather than waiting for the listener, whose callbacks
        // fire only once the drawer is fully open or closed.
        if (!isexpand) {
            drawerLayout.openDrawer(draw_right_layout);
            isexpand = true;
        } else {
            drawerLayout.closeDrawer(draw_right_layout);
            isexpand = false;
        }
    }
}
