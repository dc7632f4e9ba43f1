/*
 * Shows a horizontal strip of photos and looping .mp4 videos, ending in an "add" tile while there
 * is room under maxImages. onBindViewHolder stores each row's position in the item view's tag. The
 * adapter-wide onClick reads that tag back to tell a media item from the add tile and report its
 * path. Delete buttons remove entries from the list the caller handed over. For remote entries
 * they also report the item id to the delete listener, and then redraw the whole strip.
 */
package com.example.bobocorn_sj.ui.fw.main.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.ui.fw.main.bean.ActiveStoreDeatilBean;

import java.io.File;
import java.util.List;

/**
 * 内部图片列表的适配器
 */
public class InnerRecyAddImageAdapter extends RecyclerView.Adapter<InnerRecyAddImageAdapter.AddImgViewHolder> implements View.OnClickListener {
    private List<ActiveStoreDeatilBean.ResponseBean.PosContentPhotoRecordBean> datas;//图片列表数据
    /**
     * Cap on the item count, with the add tile counted. The add tile is dropped once the cap is
     * reached.
     */
    private int maxImages = 10;
    private OnItemClickListener onItemClickListener;
    private LayoutInflater inflater;
    private View inflateView;
    private Context context;
    private OnItemDeleteListenter deleteListenter;
    /**
     * Path reported to the click listener, recomputed on every click.
     */
    private String strUrl;
    /**
     * Id of the last remote item reported to the delete listener. It is compared against the
     * item's id before that item is removed.
     */
    private int tempId;
    private String files;
    public InnerRecyAddImageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    @Override
    public int getItemCount() {

        // One extra slot for the add tile. With null data this is 1, so only the add tile shows.
        int count = (datas != null) ? datas.size() + 1 : 0 + 1;
        // Example with maxImages 10: 9 items give count 10, which is >= 10, so 9 is returned and
        // there is no add tile. 8 items give 9, which is returned, so the add tile shows.
        if (count >= maxImages) {
            return (datas != null) ? datas.size() : 0;
        } else {
            return count;
        }
    }

    public void setOnItemClickListenter(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteListenter(OnItemDeleteListenter onItemDeleteListenter) {
        deleteListenter = onItemDeleteListenter;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the removals in the delete handlers
     * also change the caller's list.
     */
    public void notifyDataSetChanged(List<ActiveStoreDeatilBean.ResponseBean.PosContentPhotoRecordBean> datas) {
        this.datas = datas;
        super.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int Position, String url);
    }

    public interface OnItemDeleteListenter {
        void onItemDelClick(int position, int id);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The tag is the bound position from onBindViewHolder. A tag at or past the data size
            // is the add tile, which reports an empty path.
            if (datas != null && ((int) v.getTag() < datas.size())) {
                strUrl = datas.get((int) v.getTag()).getPic_file();
            } else {
                strUrl = "";
            }
            onItemClickListener.onItemClick(v, (int) v.getTag(), strUrl);
        }

    }

    @NonNull
    @Override
    public AddImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every inflated row sends its taps to this adapter's onClick, so clicks depend on the tag
        // set at the end of binding.
        inflateView = inflater.inflate(R.layout.item_grid_jianbo, parent, false);
        inflateView.setOnClickListener(this);
        return new AddImgViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(@NonNull AddImgViewHolder holder, int position) {
        // The slot past the data is the add tile. It shows the add icon and hides the video and
        // the delete button.
        if (datas == null || position >= datas.size()) {//最后一个item
            holder.ivimage.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.GONE);
            Glide.with(context).load(R.mipmap.post_add_pic)
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .into(holder.ivimage);
            holder.ivimage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.btdel.setVisibility(View.GONE);
        } else {

            // The media type is chosen only by a ".mp4" suffix on the path. Anything else is
            // loaded as an image.
            if (datas.get(position).getPic_file().endsWith(".mp4")) {
                holder.videoView.setVisibility(View.VISIBLE);
                holder.ivimage.setVisibility(View.GONE);
                File file = new File(datas.get(position).getPic_file());
                // A path containing "http" is streamed as a URI. Any other path is played as a
                // local file.
                if (datas.get(position).getPic_file().contains("http") || datas.get(position).getPic_file().contains("https")) {
                    holder.videoView.setVideoURI(Uri.parse(datas.get(position).getPic_file()));
                } else {
                    holder.videoView.setVideoPath(file.getAbsolutePath());
                    holder.videoView.requestFocus();
                }
                holder.videoView.start();
                // Restarts on completion, so the video loops for as long as the row is shown.
                holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        holder.videoView.start();
                    }
                });

                holder.btdel.setVisibility(View.VISIBLE);
                holder.btdel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A local file at that path is deleted from disk before the entry leaves
                        // the list.
                        if (file.exists()) {
                            file.delete();
                        }
                        //吧id存起来
                        if (datas.get(position).getPic_file().contains("http") || datas.get(position).getPic_file().contains("https")) {
                            if (deleteListenter != null) {
                                tempId = datas.get(position).getId();
                                deleteListenter.onItemDelClick(position, datas.get(position).getId());
                            }
                            if (datas.get(position).getId() != 0) {
                                if (tempId == datas.get(position).getId()) {
                                    datas.remove(position);
                                }
                            }
                        } else {
                            datas.remove(position);
                        }
                        // A full refresh re-binds every row, which also resets each row's tag and
                        // delete handler to its new position.
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.videoView.setVisibility(View.GONE);
                holder.ivimage.setVisibility(View.VISIBLE);
                File file = new File(datas.get(position).getPic_file());
                // Remote images load from the URL and local ones from the file. Glide handles
                // both.
                if (datas.get(position).getPic_file().contains("http") || datas.get(position).getPic_file().contains("https")) {
                    Glide.with(context).load(datas.get(position).getPic_file())
                            .priority(Priority.HIGH)
                            .into(holder.ivimage);
                } else {
                    Glide.with(context).load(file)
                            .priority(Priority.HIGH)
                            .into(holder.ivimage);
                }
                holder.btdel.setVisibility(View.VISIBLE);
                holder.btdel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (file.exists()) {
                            file.delete();
                        }
                        //吧id存起来
                        if (datas.get(position).getPic_file().contains("http") || datas.get(position).getPic_file().contains("https")) {
                            if (deleteListenter != null) {
                                tempId = datas.get(position).getId();
                                deleteListenter.onItemDelClick(position, datas.get(position).getId());
                            }
                            if (datas.get(position).getId() != 0) {
                                if (tempId == datas.get(position).getId()) {
                                    datas.remove(position);
                                }
                            }
                        } else {
                            datas.remove(position);
                        }
                        notifyDataSetChanged();
                    }
                });

            }
        }
        // Stored last so onClick can map a tapped row back to its position.
        holder.itemView.setTag(position);

    }

    class AddImgViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivimage;
        public Button btdel;
        public RelativeLayout rl_item;
        public VideoView videoView;

        public AddImgViewHolder(@NonNull View itemView) {
            super(itemView);
            ivimage = itemView.findViewById(R.id.iv_image);
            btdel = itemView.findViewById(R.id.bt_del);
            videoView = itemView.findViewById(R.id.video_view);
            rl_item = itemView.findViewById(R.id.image_layout);
        }
    }
}
