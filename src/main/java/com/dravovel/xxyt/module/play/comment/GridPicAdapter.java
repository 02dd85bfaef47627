/*
 * Shows a comment's pictures, one grid cell per ImgListBean, loading each bean's URL into the
 * cell's image view through YPic.
 */
package com.dravovel.xxyt.module.play.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xxyt.Api.ImgListBean;
import com.dravovel.xxyt.R;

import java.util.List;

public class GridPicAdapter extends YAdapter<ImgListBean> {


    public GridPicAdapter(Context context, List<ImgListBean> dataList) {
        super(context, dataList, R.layout.item_comment_pic, null);

        setBinder(new ViewBind() {

            @Override
            public void bindData(final int position, View view, ViewGroup parent, boolean viewIsNull) {
                ViewHolder holder;
                // Recycled cells reuse the holder kept in their tag, so only new cells do the view
                // lookup.
                if (viewIsNull) {
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                ImgListBean item = getList().get(position);
                // The image is loaded again on every bind, so a recycled cell gets the picture for
                // its new position.
                YPic.with(context).into(holder.picImg).load(item.getUrl());
            }
        });

    }

    static class ViewHolder {
        @Bind(R.id.pic_img)
        ImageView picImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
