/*
 * Shows a vertical list of scenes, each with a title and a horizontal strip of media. Each row's
 * ViewHolder builds its own InnerRecyAddImageAdapter once. Binding then swaps that scene's photo
 * list into it. Clicks inside a strip are passed on with both the scene's row index and the item's
 * index inside the strip.
 */
package com.example.bobocorn_sj.ui.fw.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.ui.fw.store.bean.GetScenePlanBean;

import java.util.List;

public class PositionAdvertOuterAdapter extends RecyclerView.Adapter<PositionAdvertOuterAdapter.OuterViewHolder> {
    private Context context;
    /**
     * Held by reference and must not be null, since getItemCount reads its size.
     */
    private List<GetScenePlanBean.ResponseBean> sceneList;
    private LayoutInflater inflater;


    private TransferOnItemClickListener transferOnItemClickListener;
    public void setTransferOnItemClickListener(TransferOnItemClickListener transferOnItemClickListener) {
        this.transferOnItemClickListener = transferOnItemClickListener;
    }
    public PositionAdvertOuterAdapter(Context context, List<GetScenePlanBean.ResponseBean> sceneList) {
        this.context = context;
        this.sceneList=sceneList;
        inflater=LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public OuterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_outer_scene_content,parent,false);
        return new OuterViewHolder(context,view);
    }

    @Override
    public void onBindViewHolder(@NonNull OuterViewHolder holder, int position) {
        // The inner adapter below gets this scene's own list object, so deletions in the strip
        // change the scene bean's list.
        holder.mTvTitle.setText(sceneList.get(position).getTitle());
        ((InnerRecyAddImageAdapter) holder.mRecy.getAdapter()).notifyDataSetChanged(sceneList.get(position).getPos_content_photo_record());
        //子图片列表点击
        initInnerRecyclerClick(holder);
    }

    @Override
    public int getItemCount() {
        return sceneList.size();
    }

    //子图片列表点击
    private void initInnerRecyclerClick(OuterViewHolder holder) {
        // Inner click forwarding is set up only if the transfer listener was set before this row
        // was bound.
        if (transferOnItemClickListener != null) {
            ((InnerRecyAddImageAdapter) holder.mRecy.getAdapter()).setOnItemClickListenter(new InnerRecyAddImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position,String url) {
                    // getLayoutPosition is read at click time, so the outer index reflects where
                    // the row sits when tapped.
                    transferOnItemClickListener.onItemClick(holder.getLayoutPosition(),position,url);
                }
            });

        }
    }
    public interface TransferOnItemClickListener{
        /**
         * outerPartIndex is the scene row. inlinePartIndex is the index inside its strip, which
         * equals the data size for the add tile. path is empty for the add tile.
         */
        void onItemClick(int outerPartIndex,int inlinePartIndex,String path);
    }


    public static class OuterViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        public InnerRecyAddImageAdapter addImageAdapter;
        public RecyclerView mRecy;
        public OuterViewHolder(Context context,@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_scene_title);
            mRecy = itemView.findViewById(R.id.horizontal_recyclerView);
            // item的布局固定，不考虑宽高的情况，耗费时间
            mRecy.setHasFixedSize(true);
            // Keeps the horizontal strip out of nested scrolling with the vertical parent list.
            mRecy.setNestedScrollingEnabled(false);
            //LinearLayoutManager 进行布局
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            mRecy.setLayoutManager(layoutManager);
            // One inner adapter per holder, reused across bindings. Only its data changes.
            addImageAdapter = new InnerRecyAddImageAdapter(context);
            mRecy.setAdapter(addImageAdapter);
        }
    }
    
}
