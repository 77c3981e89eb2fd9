/*
 * Binds a list of AudioBean items into RecyclerView rows from kids_audio_item, each with a title,
 * two dots, two connecting lines and a play button. onCreateViewHolder inflates a row, and
 * AudioViewHolder looks up its views once. onBindViewHolder then fills those views for each
 * position. Taps on a play button go to the OnPlayClickListener given to setOnPlayClickListener,
 * which receives the row's position.
 */
package app.kids.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenririx.kids.R;
import com.fenririx.kids.entity.AudioBean;

import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {
    public Context context;
    /**
     * Read by index on every bind and count. The adapter holds the caller's list itself, so
     * changes to it show only after the caller notifies the adapter.
     */
    public List<AudioBean> audios;
    /**
     * Stays null until setOnPlayClickListener is called, and clicks before then are dropped.
     */
    public OnPlayClickListener playListener=null;


    public AudioAdapter(Context context,List<AudioBean> audios){
        this.context=context;
        this.audios=audios;
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.kids_audio_item,parent,false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, final int position) {
        // no connecting line above the first item or below the last one
        if(position==0){
            // INVISIBLE rather than GONE, so the line keeps its space in the layout. With three
            // rows, row 0 hides its top line and row 2 its bottom line, and a single row hides
            // both.
            holder.topLine.setVisibility(View.INVISIBLE);
        }else{
            holder.topLine.setVisibility(View.VISIBLE);
        }

        if(position==audios.size()-1){
            holder.bottomLine.setVisibility(View.INVISIBLE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        holder.titleText.setText(audios.get(position).getTitle());
        // Dot shapes and colours are set on every bind, so a recycled row always ends up with the
        // same styling.
        holder.topDot.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_point_highlight));
        holder.bottomDot.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_point));
        holder.topLine.setBackgroundColor(context.getResources().getColor(R.color.color_point));
        holder.bottomLine.setBackgroundColor(context.getResources().getColor(R.color.color_point));
        holder.titleText.setTextColor(context.getResources().getColor(R.color.color_point_highlight));
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still gets clicks.
                // The position is the value captured when this row was bound.
                if(playListener!=null){
                    playListener.onPlay(view,position);
                }
            }
        });
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return audios.size();
    }

    public void setOnPlayClickListener(OnPlayClickListener listener){
        this.playListener=listener;
    }

    public interface OnPlayClickListener{
        void onPlay(View view,int position);
    }

    public static class AudioViewHolder extends RecyclerView.ViewHolder{

        public View topLine;
        public View bottomLine;
        public TextView titleText;
        public View topDot;
        public View bottomDot;
        public ImageView playButton;


        public AudioViewHolder(View itemView) {
            super(itemView);
            topLine=itemView.findViewById(R.id.view_top);
            bottomLine=itemView.findViewById(R.id.view_bottom);
            titleText=itemView.findViewById(R.id.tv_title);
            topDot=itemView.findViewById(R.id.top_dot);
            bottomDot=itemView.findViewById(R.id.bottom_dot);
            playButton=itemView.findViewById(R.id.iv_play);
        }
    }
}
