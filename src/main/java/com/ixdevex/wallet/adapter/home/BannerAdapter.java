/*
 * Pages through home banner images in a ViewPager. Each page is a single full-size ImageView
 * created in instantiateItem and added to the container. That view is returned as the page key,
 * and destroyItem removes it. A page with an image path loads it through the shared ImageLoader. A
 * page without one shows a bundled placeholder drawable. setList swaps the backing list.
 */
package com.ixdevex.wallet.adapter.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.common.BannerEntity;
import com.ixdevex.wallet.frame.common.ImageLoaderUtil;
import com.ixdevex.wallet.frame.common.LoadLocalImageUtil;
import com.ixdevex.wallet.frame.common.StringUtils;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<BannerEntity> mdata;
    private Context mContext;
    private ImageLoader mLoader;
    private Fragment fragment;

    public BannerAdapter(Context context, Fragment frag, List<BannerEntity> data) {
        mContext = context;
        fragment = frag;
        mdata = data;
        mLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // The page count equals the list size, so an empty list shows no pages.
        return mdata.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the ImageView itself as the page key.
        return view == object;

    }

    @Override
    public Object instantiateItem(final ViewGroup container,
                                  final int position) {

        ImageView image = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        image.setLayoutParams(params);
        container.addView(image);
        int h = (int) (0.6 * mContext.getResources().getDisplayMetrics().widthPixels);
        // The container's layout params are reset to match its parent each time a page is created.
        container.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the page exactly and ignores its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        String imagepath = mdata.get(position)
                .getImage();
        // A null or empty path falls back to the local banner drawable instead of a network load.
        if (StringUtils.isNotEmpty(imagepath)) {
            mLoader.displayImage(imagepath, image, ImageLoaderUtil.mBannerTopIconLoaderOptions);
        } else {
            LoadLocalImageUtil.getInstance()
                    .displayFromDrawable(R.drawable.banner_top_loader, image);
        }

        return image;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    /**
     * This only replaces the reference. PagerAdapter requires notifyDataSetChanged before the
     * pager reflects the new count.
     */
    public void setList(List<BannerEntity> data) {
        mdata = data;
    }
}
