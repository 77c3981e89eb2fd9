package app.kids.fragment.tabs;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenririx.kids.entity.AudioBean;
import com.fenririx.kids.utils.Utils;

import app.kids.adapter.AudioAdapter;

import java.io.IOException;
import java.util.List;

/**
 * Home page 1: the school's audios from assets/audioJson.json; a row's play button plays its link,
 * one at a time.
 */
public class ContentFragment extends Fragment implements AudioAdapter.OnPlayClickListener {
    public RecyclerView recyclerView;
    public List<AudioBean> audios;
    public MediaPlayer mediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        audios = JSON.parseArray(Utils.getJson("audioJson.json", getActivity()), AudioBean.class);
        AudioAdapter adapter = new AudioAdapter(getActivity(), audios);
        adapter.setOnPlayClickListener(this);
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onPlay(View view, int position) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                releasePlayer();
            }
        });
        try {
            mediaPlayer.setDataSource(audios.get(position).getLink());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            releasePlayer();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        releasePlayer();
        super.onDestroyView();
    }
}
