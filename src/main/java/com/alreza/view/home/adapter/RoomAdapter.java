/*
 * Binds RoomInfo entries to item_room cards that are sized two per row, and patches live counts
 * into the held data through updateStatus. convert styles each card from the item's own colour and
 * icon fields, and falls back to app drawables and colours when a field is empty. The hot and new
 * tags also depend on the nic map in the session's ConfigInfo. The show field is read as a set of
 * three flag bits, and status selects the background image.
 */
package com.alreza.view.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.lib.util.ValidationUtil;
import com.core.lib.util.ScreenUtil;
import com.core.lib.util.ResourceUtil;
import com.alreza.app.AppSession;
import com.alreza.data.bean.ConfigInfo;
import com.alreza.data.bean.RoomInfo;
import com.alreza.data.model.RoomStatus;
import com.alreza.action.R;
import com.alreza.common.util.ColorUtil;
import com.alreza.common.util.ImageLoader;
import com.alreza.view.user.information.adapter.InfoBaseAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class RoomAdapter extends InfoBaseAdapter<RoomInfo> {

    /**
     * Two cards per row: the screen width minus 60dp of spacing, halved. On a 1080px screen at 3x
     * density this is (1080 - 180) / 2 = 450px.
     */
    private int itemWidth = (ScreenUtil.getScreenWidth() - ResourceUtil.dp2px(60.0F)) / 2;
    /**
     * The image area is 10dp narrower than its card, which is 450 - 30 = 420px in the same
     * example.
     */
    private int imageWidth = itemWidth - ResourceUtil.dp2px(10.0F);

    public RoomAdapter(Context context) {
        super(context, R.layout.item_room);
    }

    /**
     * Copies status, tl and itl from each RoomStatus onto the held RoomInfo with the same id. The
     * inner break stops at the first match, and ids with no match are ignored. Only the data
     * changes here, so rows redraw only once the adapter is notified elsewhere.
     */
    public void updateStatus(List<RoomStatus> status) {
        for (RoomStatus item : status) {
            for (RoomInfo info : getDatas()) {
                if (info.getId().equals(item.getId())) {
                    info.setStatus(item.getStatus());
                    info.setTl(item.getTl());
                    info.setItl(item.getItl());
                    break;
                }
            }
        }
    }

    @Override
    protected void convert(ViewHolder holder, RoomInfo item, int position) {
        // An item that ValidationUtil reports as empty leaves its row unbound.
        if (!ValidationUtil.isNotEmpty(item)) {
            return;
        }
        // The fixed widths computed at construction override the layout's own widths on every
        // bind.
        holder.getView(R.id.fl_bg).getLayoutParams().width = itemWidth;
        holder.getView(R.id.fl_bg_img).getLayoutParams().width = imageWidth;
        holder.setText(R.id.tv_name, item.getName());
        // Negative tl and itl values are shown as 0. For example, an itl of -1 reads as 0 in
        // leisure_room.
        holder.setText(R.id.tv_all_room, mContext.getString(R.string.room_all, item.getTl() >= 0 ? item.getTl() : 0));
        holder.setText(R.id.tv_room, mContext.getString(R.string.leisure_room, item.getItl() >= 0 ? item.getItl() : 0));
        // Any free room (itl above 0) gets the leisure background, and zero or a negative value
        // gets the busy one.
        holder.setBackgroundRes(R.id.tv_room, item.getItl() > 0 ? R.drawable.room_leisure : R.drawable.room_busy);

        // An st of 1 shows the price badge, using fct as its image or home_juan when fct is empty.
        // Any other st hides the badge.
        if (1 == item.getSt()) {
            holder.setVisible(R.id.iv_price, true);
            if (ValidationUtil.isEmpty(item.getFct())) {
                ImageLoader.load(mContext,R.drawable.home_juan,(ImageView) holder.getView(R.id.iv_price));
            }else {
                ImageLoader.load(mContext, item.getFct(), (ImageView) holder.getView(R.id.iv_price));
            }
        } else {
            holder.setVisible(R.id.iv_price, false);
        }

        //设置图标
        if (ValidationUtil.isEmpty(item.getFt())) {
            holder.setVisible(R.id.iv_activity_icon, false);
        } else {
            holder.setVisible(R.id.iv_activity_icon, true);
            ImageLoader.load(mContext, item.getFt(), (ImageView) holder.getView(R.id.iv_activity_icon));
        }


        // The rl_bg background is cast to GradientDrawable, and its fill is white when fc is
        // empty. Otherwise fc is passed through ColorUtil.formatColor and then Color.parseColor,
        // which throws IllegalArgumentException on an unparsable string.
        if (ValidationUtil.isEmpty(item.getFc())) {
            ((GradientDrawable)holder.getView(R.id.rl_bg).getBackground()).setColor(Color.parseColor("#ffffff"));
        } else {
            ((GradientDrawable)holder.getView(R.id.rl_bg).getBackground()).setColor(Color.parseColor(ColorUtil.formatColor(item.getFc())));
        }

        // ffc, fdfc and fdofc follow the same pattern. An empty value falls back to a colour
        // resource, and any other value is formatted and parsed as a colour.
        if(ValidationUtil.isEmpty(item.getFfc())){
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.record_name));
        }else {
            holder.setTextColor(R.id.tv_name, Color.parseColor(ColorUtil.formatColor(item.getFfc())));
        }

        // Read once per bind and used only by the hot and new tag checks below.
        ConfigInfo info = AppSession.getConfigInfo();
        // The current price from coin is always shown; only its colour varies.
        holder.setText(R.id.tv_price,mContext.getString(R.string.room_has_coin,item.getCoin()));
        if (ValidationUtil.isEmpty(item.getFdfc())){
            holder.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.coin_text_color));
        }else {
            holder.setTextColor(R.id.tv_price, Color.parseColor(ColorUtil.formatColor(item.getFdfc())));
        }

        // bit 2 of show: strike-through old price
        if (1 == (item.getShow() >> 2 & 1)) {
            // With show = 5 (binary 101), bits 2 and 0 are set, so the old price and the new tag
            // appear and the hot tag stays hidden.
            holder.setVisible(R.id.tv_old_price, true);
            holder.setText(R.id.tv_old_price,mContext.getString(R.string.room_has_coin,item.getdCoin()));
            ((TextView) holder.getView(R.id.tv_old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (ValidationUtil.isEmpty(item.getFdofc())){
                holder.setTextColor(R.id.tv_old_price,mContext.getResources().getColor(R.color.record_coin));
            }else {
                holder.setTextColor(R.id.tv_old_price, Color.parseColor(ColorUtil.formatColor(item.getFdofc())));
            }
        } else {
            holder.setVisible(R.id.tv_old_price, false);
        }
        // bit 1 of show: hot tag
        if (1 == (item.getShow() >> 1 & 1)) {
            // The hot tag stays visible only if the config is present and its nic map has key "2".
            // fh then replaces that default image. Without the key the tag is hidden even when fh
            // is set.
            holder.setVisible(R.id.iv_hot, true);
            if (ValidationUtil.isNotNull(info) && ValidationUtil.isNotEmpty(info.getNic()) && info.getNic().containsKey("2")) {
                if (ValidationUtil.isEmpty(item.getFh())) {
                    ImageLoader.load(mContext, info.getNic().get("2"), (ImageView) holder.getView(R.id.iv_hot));
                } else {
                    ImageLoader.load(mContext, item.getFh(), (ImageView) holder.getView(R.id.iv_hot));
                }
            } else {
                holder.setVisible(R.id.iv_hot, false);
            }
        } else {
            holder.setVisible(R.id.iv_hot, false);
        }

        // bit 0 of show: new tag
        if (1 == (item.getShow() >> 0 & 1)) {
            // Same rule as the hot tag, using nic key "1" and fn.
            holder.setVisible(R.id.iv_new, true);
            if (ValidationUtil.isNotNull(info) && ValidationUtil.isNotEmpty(info.getNic()) && info.getNic().containsKey("1")) {
                if (ValidationUtil.isEmpty(item.getFn())) {
                    ImageLoader.load(mContext, info.getNic().get("1"), (ImageView) holder.getView(R.id.iv_new));
                } else {
                    ImageLoader.load(mContext, item.getFn(), (ImageView) holder.getView(R.id.iv_new));
                }
            } else {
                holder.setVisible(R.id.iv_new, false);
            }
        } else {
            holder.setVisible(R.id.iv_new, false);
        }
        // Statuses 1 and 4 show the cover, and 2 and 3 show the maintenance image. Any other value
        // loads nothing into iv_bg.
        switch (item.getStatus()) {
            case 1:
                ImageLoader.load(mContext, item.getCover(), (ImageView) holder.getView(R.id.iv_bg), 5);
                break;
            case 2:
            case 3:
                ImageLoader.load(mContext, R.drawable.maintenanceo_replenishment, (ImageView) holder.getView(R.id.iv_bg), 5);
                break;
            case 4:
                //空闲
                ImageLoader.load(mContext, item.getCover(), (ImageView) holder.getView(R.id.iv_bg), 5);
                break;
            default:
                break;
        }
    }


}
