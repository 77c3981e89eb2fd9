package com.fenririx.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenririx.kids.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import app.kids.fragment.HomeTabsFragment;
import app.kids.fragment.tabs.ContentFragment;
import app.kids.fragment.tabs.ListFragment;
import cn.jzvd.JzvdStd;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsFragmentTest {
    private HomeTabsFragment home;

    @Before
    public void setUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.thirdTab.performClick();
        TestSupport.idle();
        home = activity.thirdFragment;
    }

    @Test
    public void radioTabsAndPagerMoveTogether() {
        RadioButton videos = home.getView().findViewById(R.id.tab_select_search);
        assertEquals(0, home.pager.getCurrentItem());
        assertTrue(videos.isChecked());
        assertTrue(home.pagerAdapter.getItem(0) instanceof ListFragment);

        ((RadioButton) home.getView().findViewById(R.id.tab_select_store)).setChecked(true);
        TestSupport.idle();
        assertEquals(1, home.pager.getCurrentItem());
        assertTrue(home.pagerAdapter.getItem(1) instanceof ContentFragment);
        assertEquals(View.VISIBLE, home.panelTwo.getVisibility());

        home.pager.setCurrentItem(0);
        assertTrue(videos.isChecked());
        assertEquals(View.VISIBLE, home.panelOne.getVisibility());
    }

    @Test
    public void viewMadeAgainKeepsTheTwoPages() {
        FragmentManager manager = home.getParentFragmentManager();
        manager.beginTransaction().detach(home).commitNow();
        manager.beginTransaction().attach(home).commitNow();
        TestSupport.idle();
        assertEquals(2, home.pagerAdapter.getCount());
        assertEquals(0, home.pager.getCurrentItem());
        assertSame(home.pager, home.firstTab.getView().getParent());
    }

    @Test
    public void videoRowsSetUpAPlayerWithTheLinkAndThumbnail() throws Exception {
        RecyclerView list = home.firstTab.recyclerView;
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("拼音儿歌：a o e", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        JzvdStd player = row.findViewById(R.id.jzvd_std);
        assertEquals("https://www.school.example/videos/pinyin-song.mp4", player.jzDataSource.getCurrentUrl().toString());
        // Glide was given the image for the player's thumbnail (its request keeps the model).
        Object request = player.thumbImageView.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals("https://www.school.example/videos/pinyin-song.jpg", model.get(request));
    }

    @Test
    public void audioRowsDrawTheTimelineAndPlayTheTappedLink() {
        home.pager.setCurrentItem(1);
        TestSupport.idle();
        ContentFragment audios = home.secondTab;
        RecyclerView list = audios.recyclerView;
        assertEquals(3, list.getChildCount());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.view_top).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.view_bottom).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.view_bottom).getVisibility());

        String link = "https://www.school.example/audios/two-tigers.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        list.getChildAt(1).findViewById(R.id.iv_play).performClick();
        TestSupport.idle();
        MediaPlayer player = audios.mediaPlayer;
        assertEquals(DataSource.toDataSource(link), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }
}
