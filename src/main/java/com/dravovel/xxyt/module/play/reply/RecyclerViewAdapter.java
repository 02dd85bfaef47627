/*
 * Shows a list of local image files as thumbnails, each with a delete icon, for a RecyclerView.
 * The list is held by reference, so the caller that passed it in sees every removal, and the
 * caller adds to the same list itself. After a delete the adapter refreshes itself and then calls
 * the IdeleteImage listener so the caller can update anything that depends on the list, such as a
 * count. The listener must be set through setIdeleteImage before any delete icon is tapped.
 */
package com.dravovel.xxyt.module.play.reply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravovel.xxyt.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {
    Context context;
    /**
     * The constructor stores the caller's list itself, so additions the caller makes appear here
     * once it calls notifyDataSetChanged.
     */
    List<Image> curImages;
    IdeleteImage ideleteImage;

    public interface IdeleteImage {
        void deleteImage();
    }

    public RecyclerViewAdapter(Context context, List<Image> curImages) {
        this.context = context;
        this.curImages = curImages;
    }

    @Override
    public RecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.imageview_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .build();
        // The stored path is a plain filesystem path, so it gets the file scheme that Universal
        // Image Loader needs to load it from disk; the options keep the decoded bitmap in memory
        // for later binds.
        ImageLoader.getInstance().displayImage("file://" + curImages.get(position).path, holder.cur_image, options);

        holder.image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured when this row was bound, then redraws every row
                // so each delete icon is bound again with its current index.
                curImages.remove(position);
                notifyDataSetChanged();
                ideleteImage.deleteImage();
            }
        });
    }

    @Override
    public int getItemCount() {
        return curImages.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView cur_image, image_delete;

        public MyViewHolder(View view) {
            super(view);
            cur_image = (ImageView) view.findViewById(R.id.cur_image);
            image_delete = (ImageView) view.findViewById(R.id.image_delete);
        }
    }

    public IdeleteImage getIdeleteImage() {
        return ideleteImage;
    }

    public void setIdeleteImage(IdeleteImage ideleteImage) {
        this.ideleteImage = ideleteImage;
    }
}
