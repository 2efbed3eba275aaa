/*
 * Hosts three music tabs, pushes a detail list over them when a category is picked, and overlays a
 * search panel with history and a results fragment. The search button, the keyboard's search key
 * and a history row all end in search, which trims, records history and hands the keyword to
 * SearchFragment. Picks arrive as SelectedAudioEvent on the Bus, subscribed in onCreate and
 * unsubscribed in onDestroy. The activity then tracks the audio kind, either starts recording or
 * returns the audio, and finishes. MusicEvent is posted when search opens or closes and when a
 * category is pushed.
 */
package com.prirovik.videomaker.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.AudioCategory;
import com.prirovik.videomaker.api.beans.LocalAudio;
import com.prirovik.videomaker.base.BaseAppCompatActivity;
import com.prirovik.videomaker.events.Bus;
import com.prirovik.videomaker.music.adapter.SearchHistoryAdapter;
import com.prirovik.videomaker.music.control.SearchHistory;
import com.prirovik.videomaker.music.event.MusicEvent;
import com.prirovik.videomaker.music.event.SelectedAudioEvent;
import com.prirovik.videomaker.music.fragments.CategoryFragment;
import com.prirovik.videomaker.music.fragments.CategoryListener;
import com.prirovik.videomaker.music.fragments.DubsCategoryFragment;
import com.prirovik.videomaker.music.fragments.DubsFragment;
import com.prirovik.videomaker.music.fragments.LocalFragment;
import com.prirovik.videomaker.music.fragments.MusicCategoryFragment;
import com.prirovik.videomaker.music.fragments.MusicFragment;
import com.prirovik.videomaker.music.fragments.SearchFragment;
import com.prirovik.videomaker.record.RecordActivity;
import com.prirovik.videomaker.tracking.RecordMusicTypeEvents;
import com.prirovik.videomaker.tracking.SearchMusicEvents;
import com.prirovik.videomaker.widgets.tab.TabFragment;
import com.prirovik.videomaker.widgets.tab.TabView;
import com.prirovik.videomaker.widgets.titlebar.BackTitleImageTitleBar;
import com.prirovik.videomaker.widgets.titlebar.OnImageClickListener;
import com.prirovik.videomaker.widgets.titlebar.OnImageTitleBackClickListener;
import com.prirovik.videomaker.widgets.titlebar.SearchTitleBar;

import java.util.Locale;

/**
 * Music picker: the Music, Dubs and Local tabs, category lists pushed over them, and a keyword
 * search. The picked audio goes back to the caller under "MUSIC".
 */
public class MusicActivity extends BaseAppCompatActivity implements CategoryListener {

    /**
     * Overlay holding the search bar, history list and results; its visibility decides what Back
     * does.
     */
    private View searchPanel;
    private SearchTitleBar searchTitleBar;
    private ListView historyListView;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Kept across recreation: initSearch reuses the instance the fragment manager restored before
     * it ever adds a new one.
     */
    private SearchFragment searchFragment;

    /**
     * Opened from the home screen: the picked audio goes on to the record screen.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MusicActivity.class));
    }

    /**
     * For callers that want the audio back: getCallingActivity is then non-null, so
     * onEventMainThread sets a result instead of starting the record screen.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MusicActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        BackTitleImageTitleBar titleBar = (BackTitleImageTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.music_activity_title));
        titleBar.setImage(R.drawable.music_search);
        titleBar.setBackClickListener(new OnImageTitleBackClickListener() {
            @Override
            public void onImageBackClick(View view) {
                finish();
            }
        });
        titleBar.setImageClickListener(new OnImageClickListener() {
            @Override
            public void onImageClick(View view) {
                openSearch();
            }
        });

        TabView tabView = (TabView) findViewById(R.id.tab_view);
        tabView.setFragments(this, new TabFragment[]{
                MusicCategoryFragment.newInstance(),
                DubsCategoryFragment.newInstance(),
                LocalFragment.newInstance()}, 0);

        initSearch();
        // Paired with the unsubscribe in onDestroy; while subscribed, SelectedAudioEvent reaches
        // onEventMainThread on the main thread.
        Bus.subscribe(this);
    }

    private void initSearch() {
        searchPanel = findViewById(R.id.search_panel);
        searchTitleBar = (SearchTitleBar) findViewById(R.id.search_title_bar);
        searchTitleBar.setSearchButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchTitleBar.getSearchViewText());
            }
        });
        searchTitleBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is consumed; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchTitleBar.getSearchViewText());
                    return true;
                }
                return false;
            }
        });

        historyListView = (ListView) findViewById(R.id.search_history_list);
        historyAdapter = new SearchHistoryAdapter(this);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History rows are plain keyword strings; the bar text is set first so it shows
                // the keyword being searched.
                String keyword = (String) historyAdapter.getItem(position);
                searchTitleBar.setSearchViewText(keyword);
                search(keyword);
            }
        });

        // After a configuration change the results fragment is already restored in its container,
        // so adding another here would stack a second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.search_result_container);
        if (fragment instanceof SearchFragment) {
            searchFragment = (SearchFragment) fragment;
        } else {
            searchFragment = SearchFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_result_container, searchFragment).commit();
        }
    }

    private void openSearch() {
        // The same MusicEvent is posted when search closes and when a category list is pushed.
        new MusicEvent().post();
        // History is reloaded on every open, so keywords recorded since the last open are listed.
        historyAdapter.setHistories(new SearchHistory().loadHistory());
        historyListView.setVisibility(View.VISIBLE);
        searchPanel.setVisibility(View.VISIBLE);
        searchTitleBar.requestSearchFocus();
        searchTitleBar.showKeyboard();
    }

    private void closeSearch() {
        new MusicEvent().post();
        searchTitleBar.hideKeyboard();
        searchPanel.setVisibility(View.GONE);
    }

    private void search(String keyword) {
        // Trimmed first, so a keyword of only spaces, such as "   ", becomes empty and returns
        // without being recorded or searched.
        keyword = keyword.trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // The device's country is stored with the keyword, and the list is reloaded at once so the
        // new entry appears.
        new SearchHistory().recordSearch(keyword, Locale.getDefault().getCountry());
        historyAdapter.setHistories(new SearchHistory().loadHistory());
        // The history list is hidden while the panel stays open, leaving the results in view.
        historyListView.setVisibility(View.GONE);
        searchTitleBar.hideKeyboard();
        searchFragment.search(keyword);
        SearchMusicEvents.trackSearchMusic();
    }

    @Override
    public void onBackPressed() {
        // With a category list pushed, Back pops it even while the panel is open; only with an
        // empty back stack does it close search, and otherwise it leaves the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0
                && searchPanel.getVisibility() == View.VISIBLE) {
            closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCategoryPicked(AudioCategory category, CategoryFragment fragment) {
        // the tab under the pushed list is neither paused nor hidden, so its preview is stopped
        new MusicEvent().post();
        // A pick from DubsCategoryFragment opens DubsFragment; a pick from any other category
        // fragment opens MusicFragment.
        Fragment detail = fragment instanceof DubsCategoryFragment
                ? DubsFragment.newInstance(category) : MusicFragment.newInstance(category);
        // Added over the tabs rather than replacing them, and kept on the back stack so that Back
        // removes it.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, detail)
                .addToBackStack(null)
                .commit();
    }

    public void onEventMainThread(SelectedAudioEvent event) {
        Audio audio = event.getAudio();
        // LocalAudio is checked before isDubs, so a local file is always tracked as local, never
        // as dubs or music.
        if (audio instanceof LocalAudio) {
            RecordMusicTypeEvents.trackLocal();
        } else if (Audio.isDubs(audio)) {
            RecordMusicTypeEvents.trackDubs();
        } else {
            RecordMusicTypeEvents.trackMusic();
        }
        // getCallingActivity is null unless the screen was started for a result, as startForResult
        // does.
        if (getCallingActivity() == null) {
            // Opened from the home screen: the picked music goes on to the record screen.
            RecordActivity.start(this, audio);
        } else {
            // The caller reads the picked audio as a Serializable under the "MUSIC" extra.
            setResult(RESULT_OK, new Intent().putExtra("MUSIC", audio));
        }
        // Finishes in both cases, so the picker leaves the stack as soon as audio is chosen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribed before super.onDestroy, so no later event reaches this activity.
        Bus.unsubscribe(this);
        super.onDestroy();
    }
}
