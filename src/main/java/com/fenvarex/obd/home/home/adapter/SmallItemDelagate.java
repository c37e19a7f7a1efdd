/*
 * Binds a SMALL discover row: it sets the title, three photos of equal height and a byline with
 * the creator, click count and creation date. Each photo height is derived from a third of the
 * screen width. The three image URLs are the fragment's shared prefix plus the one, two and three
 * entries of the item's first image path.
 */
package com.fenvarex.obd.home.home.adapter;

import android.content.Context;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.home.home.DisCoverFragment;
import com.fenvarex.obd.home.home.bean.FindType;
import com.fenvarex.obd.home.home.bean.SurpriseBean;
import com.fenvarex.obd.util.image.UniversalImageLoadUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Item delegate for small discover entries with three photos.
 */
public class SmallItemDelagate implements ItemViewDelegate<SurpriseBean> {
    private Context mContext;

    public SmallItemDelagate(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.adapter_small_item;
    }

    @Override
    public boolean isForViewType(SurpriseBean item, int position) {
        // The adapter picks this delegate only for items whose find type is SMALL.
        return item.getFindType() == FindType.SMALL;
    }

    @Override
    public void convert(ViewHolder holder, SurpriseBean surpriseBean , int position) {

        ImageView ivPhotoOne = ((ImageView) ((ViewHolder) holder).getConvertView().findViewById(R.id.iv_photo_one));
        ImageView ivPhotoTwo = ((ImageView) ((ViewHolder) holder).getConvertView().findViewById(R.id.iv_photo_two));
        ImageView ivPhotoThr = ((ImageView) ((ViewHolder) holder).getConvertView().findViewById(R.id.iv_photo_thr));

        WindowManager wm = (WindowManager) (mContext).
                getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        ViewGroup.LayoutParams linearParams =
                ivPhotoOne.getLayoutParams();
        // Integer division happens before the multiply: 1000 / 3 gives 333, and 333 * 0.688 =
        // 229.1, so the height is 229 px.
        linearParams.height = (int) (display.getWidth() / 3 * 0.688);
        // One LayoutParams object is set on all three views, so they share the same height and any
        // other value it carries.
        ivPhotoOne.setLayoutParams(linearParams);
        ivPhotoTwo.setLayoutParams(linearParams);
        ivPhotoThr.setLayoutParams(linearParams);
        holder.setText(R.id.tv_name, surpriseBean.getTitle());
        // All three URLs come from element 0 of the image path list, so that list must not be
        // empty.
        UniversalImageLoadUtil.disPlay(DisCoverFragment.imgHeadUrl + surpriseBean.getImgPath().get(0).getOne(),
                ivPhotoOne, 0);
        UniversalImageLoadUtil.disPlay(DisCoverFragment.imgHeadUrl + surpriseBean.getImgPath().get(0).getTwo(),
                ivPhotoTwo, 0);
        UniversalImageLoadUtil.disPlay(DisCoverFragment.imgHeadUrl + surpriseBean.getImgPath().get(0).getThree(),
                ivPhotoThr, 0);
        Date date = new Date();
        // Date.setTime takes epoch milliseconds, so createTime is read as milliseconds.
        date.setTime(surpriseBean.getCreateTime());
        // The byline joins the creator, the 阅读 label with the click count, and the formatted date,
        // using " * " as the separator.
        holder.setText(R.id.tv_date, surpriseBean.getCreator() + " * 阅读 " +
                surpriseBean.getClicks()
                + " * " + dateFormat.format(date));
    }

    /**
     * This is one formatter per delegate instance, built when the delegate is constructed. It
     * prints a four-digit year, then a two-digit month and day, separated by space-padded hyphens.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy - MM - dd",
            Locale.CHINA);
}
