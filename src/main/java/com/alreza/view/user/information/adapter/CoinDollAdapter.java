/*
 * Tracks the selection as a set of doll ids. The set is seeded from the dolls passed in and
 * flipped by toggleSelect, and each row reads its checkbox state from it when bound. The count,
 * the ids and the total are all worked out again from the current rows on each call, so an id
 * still in the set but absent from the rows stays selected yet counts for nothing.
 */
package com.alreza.view.user.information.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.common.util.ImageLoader;
import com.alreza.data.bean.CoinDollItem;
import com.alreza.data.bean.DollItem;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Dolls offered for coins (list 10). The dolls picked on the previous screen start selected; a tap
 * toggles one, and the summary and total follow the selection.
 */
public class CoinDollAdapter extends BaseUserAdapter<CoinDollItem> {

    /**
     * Keyed by id, not by position, so the selection survives when the rows are reloaded or
     * reordered.
     */
    private Set<String> selectedIds = new HashSet<>();

    public CoinDollAdapter(Context context, List<DollItem> dolls) {
        super(context, R.layout.item_coin_doll);
        // A null list starts with nothing selected.
        if (ValidationUtil.isNotNull(dolls)) {
            for (DollItem doll : dolls) {
                selectedIds.add(doll.getId());
            }
        }
    }

    public void toggleSelect(String id) {
        // remove returns false when the id was absent, so one call either deselects or selects.
        // convert reads this set, so the row's checkbox changes only when the row is bound again.
        if (!selectedIds.remove(id)) {
            selectedIds.add(id);
        }
    }

    /**
     * Selected ids in list order, counting only dolls the list shows.
     */
    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();
        for (CoinDollItem item : getDatas()) {
            if (selectedIds.contains(item.getId())) {
                ids.add(item.getId());
            }
        }
        return ids;
    }

    public int getTotalCoin() {
        int total = 0;
        for (CoinDollItem item : getDatas()) {
            if (selectedIds.contains(item.getId())) {
                // Example: selected rows costing 30 and 50 give 80; a selected id that has no row
                // adds nothing.
                total += item.getCo();
            }
        }
        return total;
    }

    public String getSelectedSummary() {
        // The count and the total each take their own pass over the rows.
        return mContext.getString(R.string.adapter_coin_summary, getSelectedIds().size(), getTotalCoin());
    }

    @Override
    protected void convert(ViewHolder holder, CoinDollItem item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            ImageLoader.load(mContext, item.getIg(), (ImageView) holder.getView(R.id.iv_image));
            holder.setText(R.id.tv_name, item.getNa());
            // The checkbox on the next line is set on every bind, so a recycled row never keeps
            // another doll's check.
            holder.setText(R.id.tv_coin, mContext.getString(R.string.adapter_coins, item.getCo()));
            ((CheckBox) holder.getView(R.id.cb_select)).setChecked(selectedIds.contains(item.getId()));
        }
    }
}
