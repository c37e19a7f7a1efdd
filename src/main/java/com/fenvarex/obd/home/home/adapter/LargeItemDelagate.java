/*
 * Binds a LARGE discover row: it sets the title and one photo whose height follows the screen
 * width. The image URL is the fragment's shared prefix plus the first entry of the item's first
 * image path.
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

/**
 * Item delegate for large discover entries with a single photo.
 */
public class LargeItemDelagate implements ItemViewDelegate<SurpriseBean> {
    private Context mContext;

    public LargeItemDelagate(Context context) {
        // The context is used to look up the WindowManager on every bind.
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.adapter_large_item;
    }

    @Override
    public boolean isForViewType(SurpriseBean item, int position) {
        // The adapter picks this delegate only for items whose find type is LARGE.
        return item.getFindType() == FindType.LARGE;
    }

    @Override
    public void convert(ViewHolder holder, SurpriseBean surpriseBean, int position) {
        holder.setText(R.id.tv_name, surpriseBean.getTitle());

        ImageView ivPhoto = ((ImageView) ((ViewHolder) holder).getConvertView().findViewById(R.id.iv_photo));
        WindowManager wm = (WindowManager) (mContext).
                getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        ViewGroup.LayoutParams linearParams =
                ivPhoto.getLayoutParams();
        // The height is 0.433 of the screen width, truncated: a 1080 px wide screen gives 467.64,
        // so 467 px.
        linearParams.height = (int) (display.getWidth() * 0.433);
        ivPhoto.setLayoutParams(linearParams);
        // This assumes the image path list has at least one element; the photo uses its first
        // entry.
        UniversalImageLoadUtil.disPlay(DisCoverFragment.imgHeadUrl + surpriseBean.getImgPath().get(0).getOne(),
                ivPhoto, 0);



    }


}
