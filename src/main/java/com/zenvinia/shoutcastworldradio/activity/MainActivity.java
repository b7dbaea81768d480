/*
 * Runs the radio app's main screen: a toolbar, a left drawer that holds the navigation panel, a
 * media player container and a content area that shows one section at a time. The panel reports a
 * chosen position through onItemSelected. That method empties the back stack and runs the
 * ContentAction stored under that position in contentActions, which replaces the fragment in
 * fragment_container. Each section fragment is looked up by tag before a new one is made, so
 * fragments that the fragment manager restored are reused. In the genre section, back presses step
 * back through stacked levels; otherwise they lead to an exit promotion or the default back
 * behavior. The back stack is emptied again on stop and before state is saved.
 */
package com.zenvinia.shoutcastworldradio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.core.AppUtils;
import com.zenvinia.shoutcastworldradio.fragment.CreditFragment;
import com.zenvinia.shoutcastworldradio.fragment.FavoriteFragment;
import com.zenvinia.shoutcastworldradio.fragment.GenreListFragment;
import com.zenvinia.shoutcastworldradio.fragment.MediaFragment;
import com.zenvinia.shoutcastworldradio.fragment.NavigationPanelFragment;
import com.zenvinia.shoutcastworldradio.fragment.SearchStationsFragment;
import com.zenvinia.shoutcastworldradio.fragment.TrendingFragment;
import com.zenvinia.utility.ads.AdManager;
import com.zenvinia.utility.promote.PromoteManager;
import com.zenvinia.utility.transaction.FragmentTransactionHelper;
import com.zenvinia.utility.utils.Logger;

public class MainActivity extends AppCompatActivity implements NavigationPanelFragment.NavigationListener {

    private FragmentTransactionHelper fragmentNavigator;
    private TrendingFragment trendingFragment;
    private GenreListFragment genreFragment;
    private SearchStationsFragment searchFragment;
    private FavoriteFragment favoriteFragment;
    private MediaFragment mediaFragment;
    private NavigationPanelFragment navigationPanel;
    private AdManager adManager;

    /**
     * Fragments are added under these tags so that setupFragmentInstances can find them again by
     * findFragmentByTag after the activity is recreated.
     */
    private String navigationPanelTag = "NavigationPanel";
    private String trendingTag = "trendingFragment";
    private String mediaTag = "MediaFragment";
    private String genreTag = "GenreFragment";
    private String searchTag = "searchFragment";
    private String favoriteTag = "favoriteFragment";

    /**
     * Read through isPaused; it starts false and becomes true only once onStop has finished.
     */
    private boolean paused = false;

    /**
     * Maps a drawer position (keys 0 to 4) to the action that shows that section; it is filled in
     * setupFragments.
     */
    private SparseArray<ContentAction> contentActions;

    /**
     * Both views are filled by ButterKnife.bind(this) in onCreate, which must run after
     * setContentView so the ids exist in the inflated layout.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before setupToolbar and setupDrawer, because both use the bound
        // toolbar and mDrawerLayout.
        ButterKnife.bind(this);
        PromoteManager.getInstance(this).refresh();

        AppUtils.initImageLoader(getApplicationContext());

        setupToolbar();
        setupDrawer();
        // setupFragments must run after setupDrawer: it shows the selected section, and the drawer
        // it closes later has to be bound by then.
        setupFragments();
        setupAds();

        Logger.enabled = false;
    }

    /**
     * Ad setup is asynchronous. Only when the configuration loads is a banner shown in adContainer
     * and an interstitial preloaded. Until then adManager stays null, and onItemSelected checks
     * for that before showing a fullscreen ad.
     */
    private void setupAds() {
        AdManager.initialize(this, "YOUR_APP_ID", new AdManager.ConfigListener() {
            @Override
            public void onLoaded() {
                new AdManager(MainActivity.this).showBanner((ViewGroup) findViewById(R.id.adContainer), "YOUR_BANNER_AD_UNIT_ID");
                adManager = new AdManager(MainActivity.this);
                adManager.loadFullscreen(false, "YOUR_INTERSTITIAL_AD_UNIT_ID");
            }
        });
    }

    /**
     * getSupportActionBar returns the toolbar only after setSupportActionBar, so the two display
     * calls must follow it.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * The toggle ties the drawer to the toolbar's home button, and its two overrides only call the
     * parent methods. Registering it as the drawer listener lets its icon follow drawer slides.
     * syncState in onPostCreate sets the starting icon.
     */
    private void setupDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        mDrawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Back first closes an open drawer. In the genre section (position 1), it pops one stacked
     * level while any exist. When no level is stacked, or in any other section, confirmExit
     * decides what happens. Example: with 2 entries, the station list and current genre are
     * cleared and one entry is popped. The next back press sees 1 entry, calls clearState and pops
     * the last one.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else if (navigationPanel != null && navigationPanel.getSelectedPosition() == 1) {
            int entryCount = getSupportFragmentManager().getBackStackEntryCount();

            if (entryCount > 0) {
                Logger.log("clear data with entry count: " + entryCount);

                // Drop the genre section's saved state for the level being left
                if (entryCount == 2 && genreFragment != null) {
                    genreFragment.getStationList().clear();
                    genreFragment.setCurrentGenre(null);
                    Logger.log("Clear saved stations");
                } else if (entryCount == 1) {
                    genreFragment.clearState();
                    Logger.log("Clear all data");
                }

                // Because entryCount > 0 here, the default back handling pops the top back stack
                // entry rather than finishing the activity.
                super.onBackPressed();
            } else {
                confirmExit();
            }
        } else {
            confirmExit();
        }
    }

    /**
     * Brings the home screen to the front with a HOME intent without finishing this activity; the
     * promotion's minimize choice uses it.
     */
    public void returnToHome() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * When promotion is enabled, a dialog offers exit and minimize. Exit broadcasts
     * action.close.media.player and then finishes; minimize goes home. When promotion is disabled,
     * the activity's default back behavior runs.
     */
    private void confirmExit() {
        if (PromoteManager.getInstance(this).isEnabled()) {
            PromoteManager.getInstance(this)
                    .setShowExit(true)
                    .setShowMinimize(true)
                    .show(this, new PromoteManager.PromoteListener() {
                        @Override
                        public void onExit() {
                            super.onExit();
                            // The broadcast is sent while the activity is still alive, before
                            // finish(), so any receiver for this action is told about the exit.
                            sendBroadcast(new Intent("action.close.media.player"));
                            finish();
                        }

                        @Override
                        public void onMinimize() {
                            super.onMinimize();
                            returnToHome();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * setupFragmentInstances must run first, since the transactions below use the fields it fills.
     * The panel and media fragments get their own containers and stay outside the content area.
     * Unlike onItemSelected, there is no null check on the lookup, so the panel's selected
     * position must be one of the keys 0 to 4.
     */
    private void setupFragments() {
        fragmentNavigator = new FragmentTransactionHelper(this, R.id.fragment_container);

        setupFragmentInstances();

        // Replacing with a tag lets findFragmentByTag return this fragment after the activity is
        // recreated, instead of adding a second copy.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.left_drawer, navigationPanel, navigationPanelTag)
                .commit();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.media_container, mediaFragment, mediaTag)
                .commit();

        contentActions = new ContentFactory().createContentActions();

        contentActions.get(navigationPanel.getSelectedPosition()).showContent();
    }

    /**
     * Each fragment is reused if the fragment manager already holds one under its tag, and created
     * otherwise. Only the genre fragment is set to be retained across configuration changes. A
     * restored navigation panel is given this activity as its listener; a new panel receives it
     * through newInstance.
     */
    private void setupFragmentInstances() {
        genreFragment = (GenreListFragment) getSupportFragmentManager().findFragmentByTag(genreTag);
        if (genreFragment == null) {
            genreFragment = new GenreListFragment();
            genreFragment.setRetainInstance(true);
        }

        trendingFragment = (TrendingFragment) getSupportFragmentManager().findFragmentByTag(trendingTag);
        if (trendingFragment == null) {
            trendingFragment = new TrendingFragment();
        }

        searchFragment = (SearchStationsFragment) getSupportFragmentManager().findFragmentByTag(searchTag);
        if (searchFragment == null) {
            searchFragment = new SearchStationsFragment();
        }

        favoriteFragment = (FavoriteFragment) getSupportFragmentManager().findFragmentByTag(favoriteTag);
        if (favoriteFragment == null) {
            favoriteFragment = new FavoriteFragment();
        }

        mediaFragment = (MediaFragment) getSupportFragmentManager().findFragmentByTag(mediaTag);
        if (mediaFragment == null) {
            mediaFragment = new MediaFragment();
        }

        Fragment f = getSupportFragmentManager().findFragmentByTag(navigationPanelTag);
        if (f != null) {
            navigationPanel = (NavigationPanelFragment) f;
            navigationPanel.setListener(this);
        } else {
            navigationPanel = NavigationPanelFragment.newInstance(this);
        }
    }

    /**
     * Counts selections made since this activity instance was created. It is not saved, so it
     * starts again at 0 after recreation.
     */
    private int adCounter = 0;

    /**
     * The back stack is emptied first so the new section starts at its top level, not under the
     * genre section's stacked levels. A position with no action only closes the drawer. Ad
     * example: selections 1 and 2 show nothing, selection 3 shows an ad and loads the next one,
     * and 6 shows another. While adManager is null the ad is skipped, but the counter still
     * advances.
     */
    @Override
    public void onItemSelected(int position) {
        clearBackStack();

        if (contentActions.get(position) != null) {
            contentActions.get(position).showContent();
        }

        mDrawerLayout.closeDrawers();

        // Fullscreen ad on every third navigation
        adCounter++;
        if (adCounter % 3 == 0 && adManager != null) {
            adManager.showFullscreen();
            adManager.loadFullscreen(false, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        }
    }

    /**
     * One subclass per drawer position; each showContent replaces whatever is currently in
     * fragment_container.
     */
    private abstract class ContentAction {
        public abstract void showContent();
    }

    private class ContentFactory {
        /**
         * Keys are drawer positions: 0 trending, 1 genre, 2 search, 3 favorite, 4 credits.
         * onBackPressed relies on 1 being the genre section.
         */
        public SparseArray<ContentAction> createContentActions() {
            SparseArray<ContentAction> actions = new SparseArray<>(3);
            actions.put(0, new TrendingContent());
            actions.put(1, new GenreContent());
            actions.put(2, new SearchContent());
            actions.put(3, new FavoriteContent());
            actions.put(4, new CreditContent());
            return actions;
        }
    }

    /**
     * Unlike the other sections, credits get a new untagged CreditFragment each time, so nothing
     * is reused or found by tag.
     */
    private class CreditContent extends ContentAction {
        @Override
        public void showContent() {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, new CreditFragment())
                    .commit();
        }
    }

    private class SearchContent extends ContentAction {
        @Override
        public void showContent() {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, searchFragment, searchTag)
                    .commit();
        }
    }

    private class FavoriteContent extends ContentAction {
        @Override
        public void showContent() {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, favoriteFragment, favoriteTag)
                    .commit();
        }
    }

    /**
     * After the genre fragment is shown, pendingRestore is set only when its genre list is
     * non-empty; an empty list leaves the flag unchanged.
     */
    public class GenreContent extends ContentAction {
        @Override
        public void showContent() {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, genreFragment, genreTag)
                    .commit();

            Logger.logDebug("showMainContent GenreNavigation");

            if (!genreFragment.getGenreList().isEmpty()) {
                genreFragment.pendingRestore = true;
            } else {
                Logger.logDebug("getSavedSecondaryGenres is empty");
            }
        }
    }

    private class TrendingContent extends ContentAction {
        @Override
        public void showContent() {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, trendingFragment, trendingTag)
                    .commit();
        }
    }

    /**
     * Queues one popBackStack per current entry. Pops run asynchronously, so the count is read
     * once before the loop, and the stack is empty only after the queued pops execute; onStop
     * forces that with executePendingTransactions.
     */
    private void clearBackStack() {
        Logger.log("Clear backstack");
        int entryCount = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < entryCount; i++) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Returns true from the end of onStop until the next onResume, and not during onPause alone.
     */
    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Stacked levels are popped, and the pops carried out, before super.onStop() marks the fragment
     * state as saved: from Android 9 on, state is saved after onStop, when the fragment manager
     * refuses a pop. paused is cleared again only in onResume.
     */
    @Override
    protected void onStop() {
        clearBackStack();
        getSupportFragmentManager().executePendingTransactions();
        super.onStop();
        paused = true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after onPostCreate, once the drawer has restored its open or closed state, so the
        // toggle icon matches that state.
        drawerToggle.syncState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The promotion dialog is dismissed before state is saved. Before Android 9, state is saved
        // before onStop, so stacked levels are popped here too; after onStop none are left.
        clearBackStack();
        PromoteManager.getInstance(this).dismiss();
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;

        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_more_app:
                if(PromoteManager.getInstance(this).isEnabled()) {
                    PromoteManager.getInstance(this).setShowExit(false).setShowMinimize(false).show(this, null);
                }
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }
}
