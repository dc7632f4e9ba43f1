/*
 * Shows one row per scene, each made of a title and a horizontal RecyclerView whose
 * InnerRecyAddImageAdapter holds that scene's photo records. Each outer holder builds its own
 * inner adapter once, in its constructor. onBindViewHolder feeds that adapter the scene's list,
 * and drawRecycler then wraps the inner click and delete callbacks so they also carry the outer
 * row's position. drawRecycler attaches only the outer listeners already set at bind time, so they
 * must be set before rows are bound.
 */
package com.example.bobocorn_sj.ui.fw.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.ui.fw.main.bean.ActiveStoreDeatilBean;

import java.util.List;

public class EditOuterRecyAdapter extends RecyclerView.Adapter<EditOuterRecyAdapter.OuterViewHolder> {

    private Context context;
    private List<List<ActiveStoreDeatilBean.ResponseBean.PosContentPhotoRecordBean>> sceneList;
    private LayoutInflater inflater;
    private TransferOnItemClickListener transferOnItemClickListener;
    private TransOnItemDelListener delListener;
    /**
     * Points to the inner adapter of the holder bound most recently; each bind overwrites it.
     */
    private InnerRecyAddImageAdapter innerRecyAddImageAdapter;

    public void setTransferOnItemClickListener(TransferOnItemClickListener transferOnItemClickListener) {
        this.transferOnItemClickListener = transferOnItemClickListener;
    }

    public void setDelListener(TransOnItemDelListener delListener) {
        this.delListener = delListener;
    }

    public EditOuterRecyAdapter(Context context, List<List<ActiveStoreDeatilBean.ResponseBean.PosContentPhotoRecordBean>> sceneList) {
        this.context = context;
        this.sceneList = sceneList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public OuterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_outer_scene_content, parent, false);
        return new OuterViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(OuterViewHolder holder, int position) {
        // The title comes from the scene's first record, so each inner list must hold at least one
        // record.
        holder.mTvTitle.setText(sceneList.get(position).get(0).getScene__name());
        if (sceneList != null && sceneList.size() > 0) {
            ((InnerRecyAddImageAdapter) holder.mRecy.getAdapter()).notifyDataSetChanged(sceneList.get(position));
        }
        drawRecycler(holder);
    }

    @Override
    public int getItemCount() {
        return sceneList.size();
    }


    private void drawRecycler(final OuterViewHolder holder) {
        // Both branches below set their listener on this holder's inner adapter.
        innerRecyAddImageAdapter = ((InnerRecyAddImageAdapter) holder.mRecy.getAdapter());
        if (transferOnItemClickListener != null) {
            innerRecyAddImageAdapter.setOnItemClickListenter(new InnerRecyAddImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position, String url) {
                    // getLayoutPosition is read at click time, so the outer index matches the
                    // row's current place even after the holder is reused.
                    transferOnItemClickListener.onItemClick(holder.getLayoutPosition(), position, url);
                }
            });
        }

        if (delListener != null) {
            innerRecyAddImageAdapter.setOnItemDeleteListenter(new InnerRecyAddImageAdapter.OnItemDeleteListenter() {
                @Override
                public void onItemDelClick(int innerPos, int outerPos) {
                    // Both ints from the inner adapter pass through unchanged as the second and
                    // third arguments, after the outer row position.
                    delListener.onItemDelClick(holder.getLayoutPosition(), innerPos, outerPos);
                }
            });
        }
    }

    public static class OuterViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        public RecyclerView mRecy;
        public InnerRecyAddImageAdapter addImageAdapter;

        public OuterViewHolder(Context context, View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_scene_title);
            mRecy = itemView.findViewById(R.id.horizontal_recyclerView);

            // Fixed size and disabled nested scrolling keep the inner horizontal list from taking
            // scroll events the outer list needs.
            mRecy.setHasFixedSize(true);
            mRecy.setNestedScrollingEnabled(false);
            mRecy.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

            // One inner adapter per holder, kept for as long as RecyclerView reuses that holder.
            addImageAdapter = new InnerRecyAddImageAdapter(context);
            mRecy.setAdapter(addImageAdapter);

        }
    }

    public interface TransferOnItemClickListener {
        void onItemClick(int outerPosition, int position, String url);
    }

    public interface TransOnItemDelListener {
        /**
         * Arguments arrive as outer row position, then the two values reported by the inner
         * adapter's delete callback, in that order.
         */
        void onItemDelClick(int outerPosition, int position, int inPos);
    }
}
