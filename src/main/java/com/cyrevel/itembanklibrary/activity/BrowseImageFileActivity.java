/*
 * Shows a full-screen pager of attachment images with an "n/total" indicator. A caller passes a
 * Serializable ArrayList<AttachBean> under the filePathList key and a start index under
 * initImageBrowsePosition. onCreate reads these extras before building the views, because initView
 * creates one Glide-loaded ImageView per attachment URL. Tapping an image, through the adapter
 * callback, or tapping the close view finishes the activity.
 */
package com.cyrevel.itembanklibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrevel.itembanklibrary.R;
import com.cyrevel.itembanklibrary.adapter.ImageViewPagerAdapter;
import com.cyrevel.itembanklibrary.bean.AttachBean;

import java.util.ArrayList;
import java.util.List;

public class BrowseImageFileActivity extends Activity {
    /**
     * These constants are the Intent extra keys, and of them only filePathList and
     * initImageBrowsePosition are read here.
     */
    public static final String filePathList = "filePathList";
    public static final String deletefilePathList = "deletefilePathList";
    public static final String initImageBrowsePosition = "initImageBrowsePosition";
    public static final String fileCanDelete = "fileCanDelete";
    private ArrayList<AttachBean> deleteFilePathLists = new ArrayList<>();
    private ArrayList<AttachBean> filePathLists = new ArrayList<>();
    /**
     * The start index is zero-based, and the indicator shows it plus one.
     */
    private int initPosition = 0;
    private TextView mIndicationPoint;
    private ViewPager mViewpager;
    private List<ImageView> imageViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置为全屏显示
        setContentView(R.layout.browse_image_file);
        getBundleExtras();
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mIndicationPoint = (TextView) findViewById(R.id.indication);
        mViewpager = (ViewPager) findViewById(R.id.image_viepager);
        imageViewList = new ArrayList<>();
        for (AttachBean attachImage : filePathLists) {
            // The decor view is passed only so the inflated view gets layout params. attachToRoot
            // is false, leaving the adapter to add the view to the pager.
            ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_image_view, (ViewGroup) getWindow().getDecorView(), false);
            Glide.with(this).load(attachImage.getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            imageViewList.add(imageView);
        }
        ImageViewPagerAdapter imageViewPagerAdapter = new ImageViewPagerAdapter(imageViewList, new ImageViewPagerAdapter.CallBack() {
            @Override
            public void onClick() {
                BrowseImageFileActivity.this.finish();
            }
        });
        // For example, an initPosition of 2 with five images shows "3/5".
        mIndicationPoint.setText((initPosition+1) + "/" + filePathLists.size());
        mViewpager.setAdapter(imageViewPagerAdapter);
        mViewpager.setCurrentItem(initPosition);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page index i is zero-based, so the first page shows "1/total".
                mIndicationPoint.setText((i+1) + "/" + filePathLists.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowseImageFileActivity.this.finish();
            }
        });

    }
    //获取传递过来的参数
    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without extras or the list key, the list stays empty and the index stays 0. The pager is
        // then empty and the indicator reads "1/0".
        if (bundle != null && bundle.containsKey(filePathList)) {
            filePathLists = (ArrayList<AttachBean>) bundle.getSerializable(filePathList);
            // getInt returns 0 when the position key is absent.
            initPosition=bundle.getInt(initImageBrowsePosition);
        }
    }
}
