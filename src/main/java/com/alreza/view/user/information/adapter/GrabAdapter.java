/*
 * Binds game record rows: image, name and date, plus a state label that is visible only when the
 * adapter was built with showResult. The label text is still chosen on every bind, even while it
 * is hidden.
 */
package com.alreza.view.user.information.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.common.util.ImageLoader;
import com.alreza.data.bean.GrabRecord;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Game records (list 3). With showResult each row says whether the round caught the doll (st 1)
 * and whether it has been applied for (aStat 1).
 */
public class GrabAdapter extends BaseUserAdapter<GrabRecord> {

    private boolean showResult;

    public GrabAdapter(Context context, boolean showResult) {
        super(context, R.layout.item_grab);
        this.showResult = showResult;
    }

    @Override
    protected void convert(ViewHolder holder, GrabRecord item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            ImageLoader.load(mContext, item.getIg(), (ImageView) holder.getView(R.id.iv_image));
            holder.setText(R.id.tv_name, item.getNa());
            holder.setText(R.id.tv_time, item.getDt());
            holder.setVisible(R.id.tv_state, showResult);
            // An applied record (aStat 1) shows the applied text whatever its catch result.
            // Otherwise st 1 gives caught and any other st gives missed, so aStat 0 with st 2
            // shows missed.
            if (1 == item.getaStat()) {
                holder.setText(R.id.tv_state, mContext.getString(R.string.adapter_applied));
            } else {
                holder.setText(R.id.tv_state, mContext.getString(1 == item.getSt() ? R.string.adapter_caught : R.string.adapter_missed));
            }
        }
    }
}
