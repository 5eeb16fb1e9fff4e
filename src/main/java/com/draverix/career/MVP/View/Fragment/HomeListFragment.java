/*
 * Shows the posts of one category in a vertical list. onCreate reads the category id and title
 * from the fragment arguments. onViewCreated sets up the RecyclerView and then requests up to 100
 * posts filtered by that id. When a body arrives, a new PostsAdapter is built from the posts, the
 * hosting activity and the category title, and attached to the list. A failed request leaves the
 * list empty.
 */
package com.draverix.career.MVP.View.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draverix.career.MVP.Model.Posts;
import com.draverix.career.Networking.APIService;
import com.draverix.career.Networking.ApiClient;
import com.draverix.career.R;
import com.draverix.career.adapter.PostsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeListFragment extends Fragment {

    /**
     * Holds 0 only until onCreate reads "categoryId"; getArguments() is dereferenced directly, so
     * the fragment must be created with arguments.
     */
    private int categoryId = 0;
    private String categoryname;

    private RecyclerView recyclerViewPosts;
    List<Posts> postList = new ArrayList<>();

    private RecyclerView.Adapter adapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getArguments().getInt("categoryId");
        categoryname = getArguments().getString("categorytitle");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerViewPosts = view.findViewById(R.id.home_data_list);
        // Tells the RecyclerView that its own size does not change with adapter content, so item
        // changes do not force a re-layout of the list itself.
        recyclerViewPosts.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewPosts.setLayoutManager(layoutManager);

        // Runs after the RecyclerView is looked up, so the callback's setAdapter has a view to
        // attach to.
        fetchOtherPost();
    }

    private void fetchOtherPost() {
        APIService apiService =
                ApiClient.getClient().create(APIService.class);

        Map<String, String> params = new HashMap<String, String>();

        // per_page caps the single request at 100 posts, and categories filters by id; for
        // example, categoryId 7 sends categories=7.
        params.put("per_page", String.valueOf(100));
        params.put("categories", String.valueOf(categoryId));

        Call<List<Posts>> call = apiService.getPosts(params);

        call.enqueue(new Callback<List<Posts>>() {
            @Override
            public void onResponse(Call<List<Posts>> call, Response<List<Posts>> response) {

                // Retrofit leaves the body null for unsuccessful responses, so only a parsed list
                // gets this far. Each response builds a fresh adapter rather than updating an
                // existing one.
                if (response.body() != null) {
                    Log.i("Categories response", response.body().toString());
                    adapter = new PostsAdapter(response.body(), getActivity(), categoryname);
                    recyclerViewPosts.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<List<Posts>> call, Throwable t) {
            }
        });
    }

}
