/*
 * Builds the home screen from remote category data. init fetches all categories and keeps those
 * with parent 0 as top-level menu entries, each holding its direct children. It then fetches quiz
 * categories and appends them as one more entry before building the drawer and the tabs. The
 * shared list menuName is the index space for everything after that: drawer item ids, the tab id
 * stored in MyPreferences and the pager content all refer to positions in it. The options menu
 * adds post search, profile loading through UserPresenter and logout, and back needs two presses
 * to exit.
 */
package com.draverix.career.MVP.View.Activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draverix.career.MVP.Model.Categories;
import com.draverix.career.MVP.Model.Posts;
import com.draverix.career.MVP.Model.SubCategories;
import com.draverix.career.MVP.Model.quizModel.QuizCategoryModel;
import com.draverix.career.MVP.Model.userModels.UserModel;
import com.draverix.career.MVP.View.Fragment.HomeListFragment;
import com.draverix.career.MVP.presenter.userMVP.UserPresenter;
import com.draverix.career.MVP.presenter.userMVP.UserViewInterface;
import com.draverix.career.Networking.APIService;
import com.draverix.career.Networking.ApiClient;
import com.draverix.career.R;
import com.draverix.career.Utilities.CommonUtil;
import com.draverix.career.Utilities.MyPreferences;
import com.draverix.career.adapter.SubCategoriesAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeScreenActivity extends BaseActivity implements UserViewInterface {
    /**
     * Top-level entries in drawer order. An entry's position is its drawer item id and the value
     * stored as the tab id.
     */
    List<Categories> menuName = new ArrayList<>();
    /**
     * Raw category list from the last response, with children and top-level entries mixed.
     */
    List<Categories> categoriesList = new ArrayList<>();
    /**
     * Posts from the last search; only its size is checked before opening the result screen.
     */
    List<Posts> searchList = new ArrayList<>();
    HomeListFragment homelistfragment;
    CoordinatorLayout coreview;
    Cursor phones;
    ContentResolver resolver;
    protected ActionBarDrawerToggle mDrawerToggle;
    ActionBar actionBar;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private TabLayout tabLayout;
    ViewPager viewPager;
    SubCategoriesAdapter viewPagerAdapter;
    private UserPresenter mUserPresenter;

    /**
     * Set by the first back press and cleared 3 seconds later. While it is true, another back
     * press finishes the activity.
     */
    private Boolean exit = false;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the presenter is recreated here; the views, drawer items and tabs from the first
        // launch stay as they are.
        super.onNewIntent(intent);
        initField();
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        initField();
        initView();
        getCategories();
        setupToolbar();
    }

    private void initField() {
        mUserPresenter = new UserPresenter(this);
    }

    private void initView() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.content_frame);
        coreview = findViewById(R.id.main_content);
    }

    /**
     * Requests categories with the argument 100 and turns them into menuName. A failed call or a
     * null body builds nothing, so mDrawerLayout stays null and the home button shows the retry
     * snackbar instead of a drawer.
     */
    private void getCategories() {


        final APIService apiService = ApiClient.getClient().create(APIService.class);
        Call<List<Categories>> call = apiService.getCategories(100);
        call.enqueue(new Callback<List<Categories>>() {
            @Override
            public void onResponse(Call<List<Categories>> call, Response<List<Categories>> response) {
                if (response.body() != null) {
                    Log.i("Categories response", response.body().toString());
                    categoriesList = response.body();
                    if (categoriesList != null) {
                        // First pass: each category with parent 0 is copied into a new top-level
                        // entry, without children yet.
                        for (Categories category : categoriesList) {
                            if (category.getParent() == 0) {
                                Categories topCategory = new Categories();
                                topCategory.setId(category.getId());
                                topCategory.setName(category.getName());
                                topCategory.setSlug(category.getSlug());
                                topCategory.setParent(category.getParent());

                                menuName.add(topCategory);
                            }
                        }
                        // Second pass: each top-level entry gets the categories whose parent
                        // equals its id, copied as SubCategories. For example, with categories 5
                        // (parent 0), 7 (parent 5) and 9 (parent 5), entry 5 receives [7, 9]. An
                        // entry with no children gets an empty list, since setSubcategories runs
                        // on every inner iteration and the list always contains the entry itself.
                        for (Categories categories : menuName) {
                            List<SubCategories> list = new ArrayList<>();
                            for (Categories subCategory : categoriesList) {
                                // intValue() compares the numbers. == on two Integer objects would
                                // compare references, which fails for values outside the small
                                // cached range.
                                if (subCategory.getParent().intValue() == categories.getId().intValue()) {
                                    SubCategories subCategories = new SubCategories();
                                    subCategories.setId(subCategory.getId());
                                    subCategories.setName(subCategory.getName());
                                    subCategories.setSlug(subCategory.getSlug());
                                    subCategories.setParent(subCategory.getParent());

                                    list.add(subCategories);
                                }
                                categories.setSubcategories(list);
                            }
                        }
                        // The drawer and tabs are built once the quiz categories have come.
                        getQuizCategories();
                    } else {
                        // A null list skips the quiz request and builds the drawer from menuName
                        // as it stands, but sets up no tabs.
                        initNavigationDrawer();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Categories>> call, Throwable t) {
            }
        });

    }

    /**
     * Appends a Quiz entry with id 0 and parent 0 after all real categories, so it becomes the
     * last drawer item. Its subentries carry the quiz category ids and names. The drawer and tabs
     * are built only after the entry is added, so both include it.
     */
    private void addQuiz(List<QuizCategoryModel> quizCategoryModelList) {
        Categories categories = new Categories();
        categories.setId(0);
        categories.setName(getString(R.string.quiz));
        categories.setParent(0);

        List<SubCategories> subCategoriesList = new ArrayList<>();
        for (QuizCategoryModel quizCategoryModel : quizCategoryModelList) {
            SubCategories subCategories = new SubCategories();
            // Integer.valueOf throws NumberFormatException when category_id is not a whole number
            // in text form.
            subCategories.setId(Integer.valueOf(quizCategoryModel.getCategory_id()));
            subCategories.setName(quizCategoryModel.getCategory_name());
            subCategories.setParent(0);

            subCategoriesList.add(subCategories);

        }
        categories.setSubcategories(subCategoriesList);

        menuName.add(categories);

        initNavigationDrawer();
        tabsPrefrencesSetup();
    }

    /**
     * A response with a body goes through addQuiz, and a failure builds the drawer and tabs
     * without the Quiz entry. A response with a null body builds neither.
     */
    private void getQuizCategories() {

        final APIService apiService = ApiClient.getClient().create(APIService.class);
        Call<List<QuizCategoryModel>> call = apiService.getQuizCategories();
        call.enqueue(new Callback<List<QuizCategoryModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<QuizCategoryModel>> call, @NonNull Response<List<QuizCategoryModel>> response) {
                if (response.body() != null) {
                    List<QuizCategoryModel> quizCategoryModelList = response.body();
                    addQuiz(quizCategoryModelList);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<QuizCategoryModel>> call, @NonNull Throwable t) {
                initNavigationDrawer();
                tabsPrefrencesSetup();
            }
        });

    }

    /**
     * Chooses which menuName entry the pager shows once the menu is final, and keeps that choice
     * in MyPreferences across launches.
     */
    private void tabsPrefrencesSetup() {
        // -1 means no tab is chosen yet, and logout sets it again. A stored position beyond the
        // current menu is chosen again too. The default is the first entry whose name contains
        // "Kick start your day", else the first entry.
        if (MyPreferences.getInstance().getTabId() == -1 || MyPreferences.getInstance().getTabId() >= menuName.size()) {
            MyPreferences.getInstance().setTabId(0);
            for (int i = 0; i < menuName.size(); i++) {
                if (menuName.get(i).getName().contains("Kick start your day")) {
                    MyPreferences.getInstance().setTabId(i);
                    break;
                }
            }
        }
        // The stored id indexes menuName directly. For example, with three categories plus Quiz, a
        // stored 5 is reset, while a stored 3 opens the Quiz entry's subentries.
        setupSubcatViewPager(menuName.get(MyPreferences.getInstance().getTabId()).getSubcategories(),
                menuName.get(MyPreferences.getInstance().getTabId()).getName());
    }

    private void setupSubcatViewPager(List<SubCategories> subcategoriesList, String name) {
        // Names can carry HTML, so the title is stripped through html2text first. actionBar must
        // already be set by setupToolbar.
        actionBar.setTitle(html2text(name));
        // A new adapter replaces the old one on each switch, and setupWithViewPager rebuilds the
        // tabs from its pages.
        viewPagerAdapter = new SubCategoriesAdapter(getSupportFragmentManager(), subcategoriesList);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Category names can carry HTML markup or entities, and Jsoup returns the plain text. For
     * example, "Jobs &amp; Careers" becomes "Jobs & Careers".
     */
    public static String html2text(String html) {
        return Jsoup.parse(html).text();
    }

    /**
     * The home button shows the menu icon, and onOptionsItemSelected turns a press on it into
     * handleDrawer.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Runs only once menuName is final, because setupDrawerContent adds one item per entry at call
     * time and does not follow later changes.
     */
    private void initNavigationDrawer() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.navigation_view);
        setupActionBarDrawerToogle();
        if (mNavigationView != null) {
            setupDrawerContent(mNavigationView);
        }
    }


    /**
     * Resets the tab choice to -1 so the next build picks the default again, and removes the
     * stored tokens and expiry date. It then opens LoginActivity and finishes, so back does not
     * return here.
     */
    private void logout() {
        MyPreferences.getInstance().setTabId(-1);
        MyPreferences.getInstance().delete("permanentToken");
        MyPreferences.getInstance().delete("token");
        MyPreferences.getInstance().delete("tokenExpireDate");
        CommonUtil.showToast(this, getString(R.string.logout_successfully));
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void setupActionBarDrawerToogle() {
        // The toggle is only registered as the drawer listener, and its open and close callbacks
        // do nothing. handleDrawer opens the drawer instead.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close) {

            public void onDrawerClosed(View view) {
            }

            public void onDrawerOpened(View drawerView) {
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    private void setupDrawerContent(NavigationView navigationView) {
        addItemsRunTime(navigationView);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                        // The item id is the menuName index given in addItemsRunTime, so it is
                        // stored as the tab id and used to look up the entry directly.
                        int id = menuItem.getItemId();

                        String name = menuName.get(id).getName();

                        MyPreferences.getInstance().setTabId(id);
                        setupSubcatViewPager(menuName.get(id).getSubcategories(), name);
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                }
        );
    }

    private void addItemsRunTime(NavigationView navigationView) {
        Menu m = navigationView.getMenu();
        // Item i gets id i and shares order 0 with the others, so the items keep list order. Names
        // are shown without HTML.
        for (int i = 0; i < menuName.size(); i++) {
            m.add(0, i, 0, html2text(menuName.get(i).getName()));
            m.getItem(i).setIcon(getResources().getDrawable(R.drawable.ic_menu));
        }

        // Looks for a ListView child of the NavigationView and tells its wrapped adapter that the
        // data changed, so the new items are drawn. When no child is a ListView, the loop does
        // nothing.
        int size = mNavigationView.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = mNavigationView.getChildAt(i);
            if (child != null && child instanceof ListView) {
                ListView menuView = (ListView) child;
                HeaderViewListAdapter adapter = (HeaderViewListAdapter) menuView.getAdapter();
                BaseAdapter wrapped = (BaseAdapter) adapter.getWrappedAdapter();
                wrapped.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise the first press shows a toast and arms exit
        // for 3 seconds; a second press within that window finishes the activity, and a later one
        // starts over.
        if (isNavDrawerOpen()) {
            closeNavDrawer();
            return;
        }

        if (exit) {
            finish(); // finish activity
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }

    }

    protected boolean isNavDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    protected void closeNavDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(searchItem);
        if (searchView != null) {
            searchView.setIconifiedByDefault(false);
        }
        // A query is sent only on submit, while text changes are just logged.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.i("search query :", query);
                openSearchResults(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.i("entered text", newText);
                return true;
            }
        });

        return true;
    }

    /**
     * Runs the search here with per_page 100 only to check for results. An empty list shows a
     * snackbar; otherwise SearchResultActivity opens with the query, not the list. A failure or a
     * null body shows nothing.
     */
    public void openSearchResults(final String query) {
        APIService apiService = ApiClient.getClient().create(APIService.class);
        Map<String, String> getPostParams = new HashMap<>();
        getPostParams.put("per_page", String.valueOf(100));
        getPostParams.put("search", query);

        Call<List<Posts>> call = apiService.getPosts(getPostParams);
        call.enqueue(new Callback<List<Posts>>() {
            @Override
            public void onResponse(Call<List<Posts>> call, Response<List<Posts>> response) {
                if (response.body() != null) {
                    Log.i("Categories response", response.body().toString());
                    searchList = response.body();

                    if (searchList.size() == 0) {
                        Snackbar.make(coreview, "No search results found for this search! ", Snackbar.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(HomeScreenActivity.this, SearchResultActivity.class);
                        intent.putExtra("searchquery", query);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Posts>> call, Throwable t) {
            }
        });

    }

    protected void handleDrawer() {
        // mDrawerLayout is set only in initNavigationDrawer, so null means the menu was never
        // built, and the snackbar offers a retry.
        if (mDrawerLayout != null) {

            mDrawerLayout.openDrawer(GravityCompat.START);
        } else {
            snackAction();
        }
    }

    public void snackAction() {

        // RETRY calls getCategories again, which restarts the whole fetch and build sequence.
        Snackbar snackbar = Snackbar
                .make(coreview, R.string.network_error, Snackbar.LENGTH_LONG)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCategories();
                    }
                });

        // Changing action text color
        snackbar.setActionTextColor(Color.RED);


        // Changing message text color
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);


        snackbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens the drawer and the settings item logs out. The profile item shows progress
        // until onGetUserSuccess or onGetUserFailure hides it.
        int i = item.getItemId();
        if (i == android.R.id.home) {
            handleDrawer();
            return true;
        } else if (i == R.id.action_settings) {
            logout();
            return true;
        } else if (i == R.id.action_profile) {
            CommonUtil.showProgress(this);
            mUserPresenter.fetchUserData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openMyProfile(UserModel userModel) {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("userModel", userModel);
        // Unlike the path from ChangePasswordActivity, this one passes profilePage as true along
        // with the user.
        intent.putExtra("profilePage", true);
        startActivity(intent);
    }

    @Override
    public void onGetUserSuccess(UserModel userModel) {
        CommonUtil.hideProgress();
        openMyProfile(userModel);
    }

    @Override
    public void onGetUserFailure(String message) {
        CommonUtil.hideProgress();
        CommonUtil.showToast(this, message);
    }

    @Override
    protected int getContentResource() {
        return R.layout.activity_home_screen;
    }
}
