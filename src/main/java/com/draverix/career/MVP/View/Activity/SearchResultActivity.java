/*
 * Runs one posts search for the searchquery extra as soon as the screen starts. The answer is
 * shown through PostsAdapter in a vertical list. The query also serves as the toolbar title and is
 * handed to the adapter.
 */
package com.draverix.career.MVP.View.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.draverix.career.MVP.Model.Posts;
import com.draverix.career.Networking.APIService;
import com.draverix.career.Networking.ApiClient;
import com.draverix.career.R;
import com.draverix.career.adapter.PostsAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The posts that match the "searchquery" extra.
 */
public class SearchResultActivity extends BaseActivity {

    private RecyclerView recyclerViewPosts;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        String query = getIntent().getStringExtra("searchquery");
        setupBackToolbar(query);
        recyclerViewPosts = findViewById(R.id.search_list);
        recyclerViewPosts.setLayoutManager(new LinearLayoutManager(this));
        // Runs after the layout manager is set, so the adapter attached in the callback can lay
        // out its rows straight away.
        fetchPosts(query);
    }

    private void fetchPosts(final String query) {
        APIService apiService = ApiClient.getClient().create(APIService.class);
        Map<String, String> params = new HashMap<>();
        // Asks for up to 100 matches in a single page; any matches beyond that are not fetched.
        params.put("per_page", String.valueOf(100));
        params.put("search", query);

        apiService.getPosts(params).enqueue(new Callback<List<Posts>>() {
            @Override
            public void onResponse(Call<List<Posts>> call, Response<List<Posts>> response) {
                // A null body, as Retrofit gives for an error status, leaves the list without an
                // adapter, so the screen stays empty.
                if (response.body() != null) {
                    // Touching the view from this callback works because ApiClient delivers
                    // callbacks on the main looper.
                    recyclerViewPosts.setAdapter(new PostsAdapter(response.body(), SearchResultActivity.this, query));
                }
            }

            // A network failure shows nothing, and the list simply stays empty.
            @Override
            public void onFailure(Call<List<Posts>> call, Throwable t) {
            }
        });
    }

    @Override
    protected int getContentResource() {
        return R.layout.activity_search_result;
    }
}
