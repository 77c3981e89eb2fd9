/*
 * Lets the user pick a country from an alphabetical list and returns its data to the caller.
 * initView reads "countryJson.json" through Utils.getJson, parses it with fastjson into
 * CountryBean objects, and convertCountries turns these into SortModel entries with a first-letter
 * key. The entries are sorted with PinyinComparator and shown through SortAdapter. Touching a
 * SideBar letter scrolls to the first entry in that section. Tapping an entry sends back its tel
 * code, English name and key with result code 21, then finishes.
 */
package com.fenririx.kids.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.fenririx.kids.R;
import com.fenririx.kids.entity.CountryBean;
import com.fenririx.kids.entity.SortModel;
import com.fenririx.kids.ui.widget.SideBar;
import com.fenririx.kids.utils.AppManager;
import com.fenririx.kids.utils.PinyinComparator;
import com.fenririx.kids.utils.Utils;

import app.kids.adapter.SortAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchAreaActivity extends AppCompatActivity implements
        View.OnClickListener {


    public ListView listView;
    public SortAdapter adapter;
    public SideBar sideBar;
    public List<SortModel> sortModels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_search_area);

        initView();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // The back image is the only view whose id this handler checks, so clicks from any other
        // registered view do nothing.
        if (viewId == R.id.image_back) {
            AppManager.getInstance().finishActivity(this);
        }
    }

    public final void initView() {

        findViewById(R.id.image_back).setOnClickListener(this);
        TextView mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(R.string.select_area_code);
        listView = findViewById(R.id.country_lvcountry);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The extras use the keys "areaCode", "country" and "countrykey", which the
                // calling activity must read.
                intent.putExtra("areaCode", ((SortModel) adapter.getItem(position)).getCode());
                intent.putExtra("country", ((SortModel) adapter.getItem(position)).getEn());
                intent.putExtra("countrykey", ((SortModel) adapter.getItem(position)).getKey());
                // A caller must check for result code 21 to recognize a selection.
                setResult(21, intent);
                AppManager.getInstance().finishActivity(SearchAreaActivity.this);
            }
        });
        sortModels = convertCountries(JSON.parseArray(Utils.getJson("countryJson.json", this), CountryBean.class));
        // Sorting must happen before the adapter is built, because section lookups rely on the
        // list order.
        Collections.sort(sortModels, new PinyinComparator());
        adapter = new SortAdapter(this, sortModels);
        listView.setAdapter(adapter);
        sideBar = findViewById(R.id.sideBar);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A position of -1 means no entry starts with that letter, so the list stays where
                // it is.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
    }


    /**
     * Each English name must be non-empty, because its first character becomes the sort key. For
     * example, "Brazil" gives "B", while "Åland" gives "Å", which fails [A-Z], so it is filed
     * under "#".
     */
    public final List<SortModel> convertCountries(List<CountryBean> countries) {
        List<SortModel> sortModels = new ArrayList<>();
        for (int i = 0; i < countries.size(); i++) {
            SortModel mSortModel = new SortModel();
            mSortModel.setCode(countries.get(i).getTel());
            mSortModel.setEn(countries.get(i).getEn());
            mSortModel.setKey(countries.get(i).getKey());
            String name = countries.get(i).getEn();
            String sortString = name.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                mSortModel.setSortLetters(sortString.toUpperCase());
            } else {
                mSortModel.setSortLetters("#");
            }
            sortModels.add(mSortModel);
        }
        return sortModels;

    }
}
