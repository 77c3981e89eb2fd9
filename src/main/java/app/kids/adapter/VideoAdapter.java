/*
 * Binds VideoBean items into RecyclerView rows from kids_video_item, each holding a title and a
 * JzvdStd player. onBindViewHolder sets the title and hands the video link to the player. It then
 * loads the cover image with Glide into the player's thumbnail view and resizes the player to fit
 * the row's width.
 */
package app.kids.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.fenririx.kids.R;
import com.fenririx.kids.entity.VideoBean;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    public Context context;
    public List<VideoBean> videos;


    public VideoAdapter(Context context,List<VideoBean> videos){
        this.context=context;
        this.videos=videos;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.kids_video_item,parent,false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        holder.titleText.setText(videos.get(position).getTitle());
        // Posted so the width is read once the view has been laid out, since during binding it can
        // still be 0. A width of 1080 gives a height of 607.
        holder.player.post(new Runnable() {
            @Override
            public void run() {
                // keep the player at a 16:9 aspect ratio
                FrameLayout.LayoutParams params=(FrameLayout.LayoutParams) holder.player.getLayoutParams();
                params.height= (int) (holder.player.getWidth()*0.5625);
                holder.player.setLayoutParams(params);
            }
        });
        // The second argument is the title passed to the player, here empty; the row's own
        // TextView carries the visible title.
        holder.player.setUp(videos.get(position).getLink(), "");

        Glide.with(this.context).load(videos.get(position).getImg()).into(holder.player.thumbImageView);
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder{
        public JzvdStd player;
        public TextView titleText;


        public VideoViewHolder(View itemView) {
            super(itemView);
            player=itemView.findViewById(R.id.jzvd_std);
            titleText=itemView.findViewById(R.id.tv_title);
        }
    }
}
