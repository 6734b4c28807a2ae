/*
 * Shows episodes as RecyclerView grid cells and keeps one cell highlighted. Each bound cell shows
 * the episode name and is marked selected when its position equals selectedPosition. A tap first
 * reports the episode to the registered listener, then moves the highlight to that cell.
 */
package com.example.xinjieappyings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalletix.nom.R;
import com.zalletix.nom.model.Episode;

import java.util.List;

/**
 * 一起看剧集Grid适配器
 */
public class WatchTogetherEpisodeAdapter extends RecyclerView.Adapter<WatchTogetherEpisodeAdapter.ViewHolder> {
    
    private Context context;
    private List<Episode> episodes;
    /**
     * Starts at 0, so the first episode is highlighted before any tap or call to
     * setSelectedPosition.
     */
    private int selectedPosition = 0;
    private OnEpisodeClickListener listener;
    
    public interface OnEpisodeClickListener {
        void onEpisodeClick(Episode episode, int position);
    }
    
    public WatchTogetherEpisodeAdapter(Context context, List<Episode> episodes) {
        this.context = context;
        this.episodes = episodes;
    }
    
    public void setOnEpisodeClickListener(OnEpisodeClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * Rebinds only the old and new cells, not the whole list; for example, moving from 2 to 5
     * rebinds item 2 (now unselected) and item 5 (now selected), and choosing the current position
     * rebinds that one cell twice.
     */
    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_episode_grid, parent, false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Episode episode = episodes.get(position);
        holder.tvEpisode.setText(episode.getName());
        
        // 设置选中状态
        holder.tvEpisode.setSelected(position == selectedPosition);
        
        // The handler uses the episode and position captured when this cell was bound. The
        // listener is called before the highlight moves, and a missing listener still lets the
        // highlight move.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEpisodeClick(episode, position);
            }
            setSelectedPosition(position);
        });
    }
    
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cells are bound and onBindViewHolder never reads it.
        return episodes != null ? episodes.size() : 0;
    }
    
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvEpisode;
        
        ViewHolder(View itemView) {
            super(itemView);
            tvEpisode = itemView.findViewById(R.id.tv_episode);
        }
    }
}
