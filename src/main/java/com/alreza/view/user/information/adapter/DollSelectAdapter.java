/*
 * Shows the user's dolls with a check box each and keeps the chosen dolls in a map keyed by doll
 * id. The caller flips a doll with toggleSelect, reads the count or a copy of the chosen dolls,
 * and can clear them all. convert ticks a box only when that doll's id is in the map. Because
 * toggleSelect does not rebind anything, a row shows its new check state only after it is bound
 * again.
 */
package com.alreza.view.user.information.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.common.util.ImageLoader;
import com.alreza.data.bean.DollItem;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's dolls (list 1, first tab) with a check mark each; the selection is kept by id in the
 * order the dolls were picked.
 */
public class DollSelectAdapter extends BaseUserAdapter<DollItem> {

    /**
     * A LinkedHashMap keeps insertion order, so getSelectedList returns dolls in the order they
     * were picked. A present key means the doll is selected.
     */
    private Map<String, DollItem> selected = new LinkedHashMap<>();

    public DollSelectAdapter(Context context) {
        super(context, R.layout.item_doll_select);
    }

    public void toggleSelect(String id, int position) {
        if (selected.containsKey(id)) {
            selected.remove(id);
        } else {
            // The stored doll is taken from the current data by position, so id and position must
            // name the same row.
            selected.put(id, getDatas().get(position));
        }
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public List<DollItem> getSelectedList() {
        // Returns a new list on each call, so changing it leaves the selection as it was.
        return new ArrayList<>(selected.values());
    }

    public void clearSelection() {
        selected.clear();
    }

    @Override
    protected void convert(ViewHolder holder, DollItem item, int position) {
        if (ValidationUtil.isNotEmpty(item)) {
            ImageLoader.load(mContext, item.getIg(), (ImageView) holder.getView(R.id.iv_image));
            holder.setText(R.id.tv_name, item.getName());
            holder.setText(R.id.tv_time, item.getDt());
            ((CheckBox) holder.getView(R.id.cb_select)).setChecked(selected.containsKey(item.getId()));
        }
    }
}
