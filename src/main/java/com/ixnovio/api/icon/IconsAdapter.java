/*
 * Fills the icon ad panel's grid. setIconItems swaps in a list and redraws, and onCreateViewHolder
 * builds each cell in code as a 64dp image over a one-line name. onBindViewHolder fills a cell,
 * queues its image download under the shared tag, and sets its tap to open the item's link and
 * report the click to the listener.
 */
package com.ixnovio.api.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.common.common.utils.CommonUtil;
import com.ixnovio.api.base.BaseView;
import com.ixnovio.api.utils.IconListener;
import com.jh.utils.AdLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of the icon ad panel: each icon ad's image and name; a tap opens its link and
 * reports the click.
 */
public class IconsAdapter extends RecyclerView.Adapter<IconsAdapter.IconHolder> {
    /**
     * Tag of the image requests: the same string IconView cancels by when the panel closes
     * (string literals are one object, as the queue's cancelAll needs).
     */
    private static final String TAG = "iconView";
    private final Context ctx;
    private final IconListener iconListener;
    private final VolleySingleton volleySingleton;
    /**
     * Starts empty, so the grid shows nothing before setIconItems; a set list is kept as given,
     * and setIconItems must not pass null, as getItemCount calls size on it.
     */
    private List<IconItem> iconItems = new ArrayList<>();

    public IconsAdapter(Context ctx, IconListener iconListener, VolleySingleton volleySingleton) {
        this.ctx = ctx;
        this.iconListener = iconListener;
        this.volleySingleton = volleySingleton;
    }

    public void setIconItems(List<IconItem> iconItems) {
        this.iconItems = iconItems;
        // Redraws every cell, since the new list may differ at any position.
        notifyDataSetChanged();
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(ctx);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = CommonUtil.dip2px(ctx, 8);
        cell.setPadding(padding, padding, padding, padding);

        ImageView icon = new ImageView(ctx);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        int size = CommonUtil.dip2px(ctx, 64);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));

        TextView name = new TextView(ctx);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTextColor(Color.parseColor("#333333"));
        name.setSingleLine();
        // Long names are cut with an ellipsis on one line, so cells keep one height in the grid.
        name.setEllipsize(TextUtils.TruncateAt.END);
        cell.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return new IconHolder(cell, icon, name);
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {
        // Cells are reused across positions, so each bind sets the name, image request and tap
        // handler anew for this position's item.
        final IconItem item = iconItems.get(position);
        final ImageView icon = holder.icon;
        holder.name.setText(item.getName());
        // A max width and height of 0 ask Volley for the image at its own size; FIT_XY then
        // stretches it into the 64dp square.
        ImageRequest request = new ImageRequest(item.getIconUrl(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                icon.setImageBitmap(response);
            }
        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed image is only logged; the cell still shows the name and still opens the
                // link on tap.
                AdLogUtil.LogW(TAG, "icon image failed: " + item.getIconUrl());
            }
        });
        request.setTag(TAG);
        volleySingleton.addToRequestQueue(request);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured at bind time, so the tap opens the link of the item last
                // bound to this cell.
                BaseView.openClickUrl(ctx, item.getClickUrl());
                iconListener.onClickAd(item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return iconItems.size();
    }

    /**
     * Keeps the cell's image and name views so onBindViewHolder reaches them without searching the
     * view tree.
     */
    static class IconHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        IconHolder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
