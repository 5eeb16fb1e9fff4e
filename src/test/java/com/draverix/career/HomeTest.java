/*
 * Robolectric tests that run the screens against the local SiteServer, using server, signIn,
 * waitFor and next from the ServerTest base. openHome builds HomeScreenActivity and polls until
 * the drawer menu has items, because categories arrive over the network. row switches the pager
 * and waits for a list's adapter, and settle steps the drawer animation by hand. Each test then
 * checks what the screens show and which activity or toast follows.
 */
package com.draverix.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draverix.career.MVP.Model.userModels.UserModel;
import com.draverix.career.MVP.View.Activity.HomeScreenActivity;
import com.draverix.career.MVP.View.Activity.LoginActivity;
import com.draverix.career.MVP.View.Activity.PostDetailActivity;
import com.draverix.career.MVP.View.Activity.ProfileActivity;
import com.draverix.career.MVP.View.Activity.SearchResultActivity;
import com.draverix.career.Networking.ApiClient;
import com.draverix.career.Utilities.MyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import okhttp3.OkHttpClient;

import site.SiteServer;

/**
 * Jobs 5-12: the home screen, its post lists, post detail, search and menu.
 */
public class HomeTest extends ServerTest {

    @Before
    public void signIn() {
        // Runs before every test, so each one starts with a signed-in session.
        signIn("student", 3600);
    }

    private static HomeScreenActivity openHome() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        NavigationView navigationView = home.findViewById(R.id.navigation_view);
        // The menu fills only after the categories call answers on the main looper, so the test
        // polls instead of asserting at once.
        waitFor(() -> navigationView.getMenu().size() > 0);
        return home;
    }

    /**
     * Joins the toolbar title and the tab titles into one string, such as "Quiz: Aptitude,
     * Reasoning", so a single assertEquals checks the whole drawer choice.
     */
    private static String tabs(HomeScreenActivity home) {
        TabLayout tabLayout = home.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.append(i > 0 ? ", " : "").append(tabLayout.getTabAt(i).getText());
        }
        return ((Toolbar) home.findViewById(R.id.toolbar)).getTitle() + ": " + titles;
    }

    @Test
    public void drawerListsCategoriesThenQuizAndKeepsTheChoice() {
        HomeScreenActivity home = openHome();
        Menu menu = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
        // Expects four drawer entries built from the stub site's categories, with Quiz at index 3.
        assertEquals(4, menu.size());
        assertEquals("Jobs & Careers", menu.getItem(1).getTitle().toString());
        assertEquals("Quiz", menu.getItem(3).getTitle().toString());
        // No choice is stored yet, so the first entry and its tabs are shown.
        assertEquals("Kick start your day: Daily Motivation, Current Affairs", tabs(home));

        // performIdentifierAction takes the item id. Here ids 1 and 3 name the same entries as
        // positions 1 and 3 above.
        menu.performIdentifierAction(3, 0);
        assertEquals("Quiz: Aptitude, Reasoning", tabs(home));
        menu.performIdentifierAction(1, 0);
        assertEquals("Jobs & Careers: Interview Tips, Resume Writing, Job Alerts", tabs(home));
        // A new home screen restores the choice stored by the last pick, so the selection survives
        // reopening.
        assertEquals("Jobs & Careers: Interview Tips, Resume Writing, Job Alerts", tabs(openHome()));

        // A stored position of 9 lies past the four entries, so the screen falls back to the first
        // entry.
        MyPreferences.getInstance().setTabId(9);
        assertEquals("Kick start your day: Daily Motivation, Current Affairs", tabs(openHome()));
    }

    /**
     * Selects a pager page and runs pending main-thread work so the page's list exists. It then
     * waits for the posts to arrive and idles again so the rows are laid out before the holder
     * lookup.
     */
    private static RecyclerView.ViewHolder row(HomeScreenActivity home, int page, int position) {
        ViewPager pager = home.findViewById(R.id.content_frame);
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) pager.getChildAt(page);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void postListsShowTheirCategoryAndOpenThePost() {
        HomeScreenActivity home = openHome();
        // Page 0 is the Daily Motivation tab, and its row 1 is an article with a picture and no
        // video.
        RecyclerView.ViewHolder article = row(home, 0, 1);
        assertEquals("Answering “Tell me about yourself”", ((TextView) article.itemView.findViewById(R.id.post_title)).getText().toString());
        assertEquals("A short story of your studies and aims.", ((TextView) article.itemView.findViewById(R.id.post_desc)).getText().toString());
        assertEquals(View.GONE, article.itemView.findViewById(R.id.video_layout).getVisibility());
        ImageView image = article.itemView.findViewById(R.id.post_image);
        // The picture arrives asynchronously, so the test waits for a drawable before clicking the
        // row.
        waitFor(() -> image.getDrawable() != null);
        article.itemView.findViewById(R.id.click_Layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen gets the post's link on the stub server as its page and the tab's name
        // as its title.
        assertEquals(server.url() + "tell-me-about-yourself/", intent.getStringExtra("pageUrl"));
        assertEquals("Daily Motivation", intent.getStringExtra("title"));

        // Row 0 of page 1 is a video post: its picture is hidden, its video layout shows, and a
        // tap opens the embed address instead of the post link.
        RecyclerView.ViewHolder video = row(home, 1, 0);
        assertEquals(View.VISIBLE, video.itemView.findViewById(R.id.video_layout).getVisibility());
        assertEquals(View.GONE, video.itemView.findViewById(R.id.post_image).getVisibility());
        video.itemView.findViewById(R.id.click_Layout).performClick();
        assertEquals("https://www.youtube.com/embed/n3wsD1g3st", shadowOf(home).getNextStartedActivity().getStringExtra("pageUrl"));
        assertEquals("Mock interview, live", ((TextView) row(home, 1, 1).itemView.findViewById(R.id.post_title)).getText().toString());
    }

    @Test
    public void recycledRowsShowNoPictureOfThePreviousPost() {
        HomeScreenActivity home = openHome();
        RecyclerView.ViewHolder row = row(home, 0, 1);
        ImageView image = row.itemView.findViewById(R.id.post_image);
        waitFor(() -> image.getDrawable() != null);
        RecyclerView.Adapter adapter = ((RecyclerView) row.itemView.getParent()).getAdapter();
        // Rebinding the holder to position 2 must clear the picture at once, so the row never
        // shows the previous post's image.
        adapter.bindViewHolder(row, 2);
        assertNull(image.getDrawable());
        // Binding back to 1 starts that post's picture request, and rebinding to 2 straight after
        // leaves the request's answer aimed at a reused view.
        adapter.bindViewHolder(row, 1);
        adapter.bindViewHolder(row, 2);
        // callFactory is the OkHttpClient that Retrofit builds by default. The test waits until
        // its dispatcher has no calls running, then idles the main looper so late callbacks have
        // run before the final check.
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(image.getDrawable());
    }

    @Test
    public void postDetailShowsThePageUnderItsTitle() {
        // Builds the intent by hand, so the detail screen is tested without going through a list.
        Intent intent = new Intent().putExtra("pageUrl", server.url() + "one-page-resumes/").putExtra("title", "Resume Writing");
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        assertEquals(server.url() + "one-page-resumes/", shadowOf(detail.<android.webkit.WebView>findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Resume Writing", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle());
        // The up arrow goes through BaseActivity's handler, which calls onBackPressed and so
        // finishes the screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void searchOpensResultsOrSaysThereAreNone() {
        HomeScreenActivity home = openHome();
        SearchView searchView = (SearchView) ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Submits a query with no matches. The user stays on the home screen and a snackbar says
        // so.
        searchView.setQuery("astronomy", true);
        waitFor(() -> home.findViewById(R.id.snackbar_text) != null);
        assertEquals("No search results found for this search! ", ((TextView) home.findViewById(R.id.snackbar_text)).getText().toString());

        // A query with matches opens SearchResultActivity with the query passed through unchanged,
        // and the stub site answers with one post.
        searchView.setQuery("RESUME", true);
        SearchResultActivity results = next(home, SearchResultActivity.class);
        assertEquals("RESUME", results.getIntent().getStringExtra("searchquery"));
        RecyclerView list = results.findViewById(R.id.search_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void menuOpensTheProfilePageAndLogsOut() {
        HomeScreenActivity home = openHome();
        // The profile item hands the fetched user on as a Serializable extra.
        shadowOf(home).clickMenuItem(R.id.action_profile);
        ProfileActivity profile = next(home, ProfileActivity.class);
        // profilePage set to true puts ProfileActivity in its menu mode.
        assertTrue(profile.getIntent().getBooleanExtra("profilePage", false));
        assertEquals("student@example.com", ((UserModel) profile.getIntent().getSerializableExtra("userModel")).getEmail());

        // action_settings logs out. It returns to login, clears the permanent token so it reads as
        // empty, and resets the drawer choice to -1.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        next(home, LoginActivity.class);
        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("", MyPreferences.getInstance().getPreference("permanentToken"));
        assertEquals(-1, MyPreferences.getInstance().getTabId());
    }

    @Test
    public void homeButtonOffersRetryWhileCategoriesAreMissing() throws IOException {
        // With the server down the categories call fails and the drawer stays empty. The home
        // button then shows the network error snackbar instead of opening the drawer.
        server.stop();
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        shadowOf(home).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.network_error), ((TextView) home.findViewById(R.id.snackbar_text)).getText().toString());

        // Port 0 lets the system pick a free port, so the new server has a new address. Setting
        // the property makes ApiClient rebuild its Retrofit instance for the retry.
        server = SiteServer.start(0);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url());
        // The snackbar's action retries, and the drawer then fills with all four entries.
        home.findViewById(R.id.snackbar_action).performClick();
        NavigationView navigationView = home.findViewById(R.id.navigation_view);
        waitFor(() -> navigationView.getMenu().size() == 4);
    }

    @Test
    public void backClosesTheDrawerThenNeedsASecondPressWithinThreeSeconds() {
        HomeScreenActivity home = openHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        shadowOf(home).clickMenuItem(android.R.id.home);
        // Opening and closing are animated, so the drawer's state is checked only after settling.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the open drawer.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // With the drawer closed, back shows the exit toast and arms a second press.
        home.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        // Three seconds pass, so the next press counts as a first press again and does not exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // This press comes within the window after the previous one, so it finishes the screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Runs the drawer's slide to its end, as the frames that draw it would. */
    private static void settle(DrawerLayout drawer) {
        // 60 steps of 16 ms cover 960 ms, enough for the slide to end. computeScroll advances the
        // drawer's position on each step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
