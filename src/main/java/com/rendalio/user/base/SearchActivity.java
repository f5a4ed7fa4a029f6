/*
 * Address search screen opened from MainActivity. loadData lists past searches, saved as one
 * comma-joined string under KEY_SEARCH_HISTORY, and tapping an entry's icon deletes it. Each text
 * change starts an async input-tips request, and every reply replaces the list with Tips; tapping
 * a Tip returns it to the caller. Submitting saves the query to history and runs a geocode lookup,
 * whose addresses also replace the list, so one RecyclerView switches among three adapters.
 */
package com.rendalio.user.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.rendalio.user.R;
import com.rendalio.user.framework.adapter.RecyclerAdapter;
import com.rendalio.user.framework.base.BaseActivity;
import com.rendalio.user.framework.stack.CommonUtils;
import com.rendalio.user.framework.widget.MyDecoration;
import com.rendalio.user.framework.widget.MyLinearLayoutManager;
import com.rendalio.user.framework.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索页面
 */
public class SearchActivity extends BaseActivity implements Inputtips.InputtipsListener {

    public static Intent newIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    SearchView searchView;
    MyRecyclerView resultRecycler;

    @Override
    protected int getLayoutId() {
        return R.layout.search_activity;
    }

    @Override
    protected void initView() {
        setTitleText("搜索");
        //地理编码搜索
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
                // Only code 1000 is handled; any other code leaves the list as it was.
                if (code == 1000) {
                    // Shows the geocoded addresses in their own list (historyList stays the
                    // history); the new adapter gets no click listener, so its icons do nothing.
                    List<String> addresses = new ArrayList<>();
                    List<GeocodeAddress> list = geocodeResult.getGeocodeAddressList();
                    for (int j = 0; j < list.size(); j++) {
                        GeocodeAddress geocodeAddress = list.get(j);
                        addresses.add(geocodeAddress.getFormatAddress());
                    }
                    resultRecycler.setAdapter(new SearchHistoryAdapter(SearchActivity.this, addresses, null));
                }
            }
        });

        searchView = (SearchView) findViewCached(R.id.search_sv);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                //搜索按钮
                addHistory(s);
                // The geocode lookup is scoped to the "changsha" city, and its result arrives in
                // onGeocodeSearched above. Returning false also lets SearchView run its default
                // submit action.
                GeocodeQuery query = new GeocodeQuery(s, "changsha");
                geocodeSearch.getFromLocationNameAsyn(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                //文字变化时
                InputtipsQuery inputquery = new InputtipsQuery(s, "changsha");
                inputquery.setCityLimit(true);//限制在当前城市
                Inputtips input = new Inputtips(SearchActivity.this, inputquery);
                input.setInputtipsListener(SearchActivity.this);
                // Runs on every text change; each reply replaces the list in onGetInputtips, so
                // the reply that arrives last is the one shown.
                input.requestInputtipsAsyn();
                return false;
            }
        });
        // loadData attaches the history adapter to this view, so it needs initView to have run
        // first.
        resultRecycler = findRecyclerView(R.id.search_rv);
        resultRecycler.setLayoutManager(new MyLinearLayoutManager(this));
        resultRecycler.addItemDecoration(new MyDecoration(this, 0));
    }

    //获取到搜索结果
    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // The list and the result code i are used as received; each reply gets a new adapter and a
        // new listener.
        final SearchAdapter adapter = new SearchAdapter(SearchActivity.this, list);
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Tip is Parcelable, so it rides in the result under "search"; the activity's own
                // launch Intent is reused as the result and returned with code 100, not RESULT_OK.
                bundle.putParcelable("search", adapter.getItem(position));
                getIntent().putExtras(bundle);
                setResult(100, getIntent());
                finish();
            }
        });
        resultRecycler.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Entries are stored joined by commas, newest first, for example "b,a".
        String history = CommonUtils.getString(this, "KEY_SEARCH_HISTORY", "");
        historyList = new ArrayList<>();
        // The length check matters because "".split(",") gives one empty string, which would show
        // as a blank entry; "a,b" gives ["a", "b"].
        if (history.length() > 0) {
            String[] entries = history.split(",");
            for (int i = 0; i < entries.length; i++) {
                historyList.add(entries[i]);
            }
        }
        // Tapping an entry's icon only removes it from history; it does not run a search.
        historyAdapter = new SearchHistoryAdapter(this, historyList, new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onHistoryClick(String str) {
                removeHistory(str);
            }
        });
        resultRecycler.setAdapter(historyAdapter);
    }

    @Override
    protected String[] getPermissions() {
        return new String[0];
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }

    private GeocodeSearch geocodeSearch;

    //历史搜索
    List<String> historyList;
    SearchHistoryAdapter historyAdapter;

    public void addHistory(String address) {
        // A repeated query is ignored and keeps its old position; a new one goes to the front, and
        // the whole list is rewritten to preferences. This needs historyList and historyAdapter
        // from loadData.
        if (!historyList.contains(address)) {
            historyList.add(0, address);
            historyAdapter.notifyDataSetChanged();
            CommonUtils.putString(this, "KEY_SEARCH_HISTORY", joinHistory(historyList));
        }
    }

    public void removeHistory(String address) {
        // Removes the first matching entry and saves the rest; an address not in the list changes
        // nothing.
        if (historyList.contains(address)) {
            int position = historyList.indexOf(address);
            historyList.remove(position);
            historyAdapter.notifyDataSetChanged();
            CommonUtils.putString(this, "KEY_SEARCH_HISTORY", joinHistory(historyList));
        }
    }

    public void clearHistory(View view) {
        // Deletes the stored key, so loadData's default "" yields an empty list next time.
        CommonUtils.removePref(this, "KEY_SEARCH_HISTORY");
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
    }

    public static String joinHistory(List<String> tokens) {
        // Null gives null and an empty list gives ""; ["a", "b"] gives "a,b", the format loadData
        // splits on.
        if (tokens == null) {
            return null;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            boolean isFirst = true;

            for (String s : tokens) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    stringBuilder.append(',');
                }
                stringBuilder.append(s);
            }

            return stringBuilder.toString();
        }
    }
}
