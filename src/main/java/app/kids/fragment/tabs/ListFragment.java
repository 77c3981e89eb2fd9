package app.kids.fragment.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenririx.kids.entity.VideoBean;
import com.fenririx.kids.utils.Utils;

import app.kids.adapter.VideoAdapter;

/**
 * Home page 0: the school's videos from assets/videoJson.json, a player per row.
 */
public class ListFragment extends Fragment {
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new VideoAdapter(getActivity(),
                JSON.parseArray(Utils.getJson("videoJson.json", getActivity()), VideoBean.class)));
        return recyclerView;
    }
}
