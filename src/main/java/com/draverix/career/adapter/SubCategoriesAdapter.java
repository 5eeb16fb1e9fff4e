/*
 * Supplies one HomeListFragment page per subcategory and gives each page its category id and
 * plain-text name as arguments. The same HTML-stripped name is used as the tab title. The data
 * goes into an arguments Bundle so the pager can recreate a fragment from saved state with
 * identical data.
 */
package com.draverix.career.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.draverix.career.MVP.Model.SubCategories;
import com.draverix.career.MVP.View.Fragment.HomeListFragment;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class SubCategoriesAdapter extends FragmentStatePagerAdapter {

    private List<SubCategories> subCategoryList = new ArrayList<>();
    private ArrayList<String> fragmentName;


    public SubCategoriesAdapter(FragmentManager fm, List<SubCategories> subCategoryList) {
        super(fm);
        this.subCategoryList = subCategoryList;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment homeList = new HomeListFragment();
        int categoryId = subCategoryList.get(position).getId();
        // Names may contain HTML entities, e.g. "News &amp; Events" becomes "News & Events", so
        // the fragment title matches the tab title.
        String title = html2text(subCategoryList.get(position).getName());
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId",categoryId);
        bundle.putString("categorytitle",title);
        homeList.setArguments(bundle);
        return homeList;
    }

    @Override
    public int getCount() {
        // One page per list entry; an empty list gives a pager with no pages.
        return subCategoryList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return html2text(subCategoryList.get(position).getName());
    }

    public static String html2text(String html) {
        return Jsoup.parse(html).text();
    }
}
