/*
 * Runs keyword searches through a SearchAudioLoader and feeds the results to a detail view;
 * setKeyword stores a term and searches at once.
 */
package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.music.loader.SearchAudioLoader;
import com.prirovik.videomaker.music.views.DetailView;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

public class KeywordMusicController extends ActivatableControllerBase {

    private PagedDataSourceListener listener = new KeywordMusicListener(this);

    /**
     * It is set at its declaration, so it already exists when the constructor registers the
     * listener after super returns.
     */
    SearchAudioLoader loader = new SearchAudioLoader();

    private String keyword;

    public KeywordMusicController(DetailView view) {
        super(view);
        loader.addListener(listener);
        view.addAudios(loader);
    }

    /**
     * This stores the keyword and then searches right away, so load reruns the last keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        load();
    }

    @Override
    public void load() {
        if (loader != null) {
            loader.search(keyword);
        }
    }

    @Override
    public void release() {
        // After release, load does nothing and setKeyword only stores the term; isActive is not
        // overridden, so it always returns false.
        if (loader != null) {
            loader.removeListener(listener);
            loader.destroy();
            loader = null;
        }
    }

}
