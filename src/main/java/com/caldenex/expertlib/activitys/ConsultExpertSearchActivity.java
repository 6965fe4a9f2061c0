/*
 * Runs a keyword search screen with a result list, a paging footer and a list of recent searches.
 * Searches are persisted in the "illHistroy" preferences file as one string under the key
 * "illHistroy", joined by a fixed separator. loadHistory splits that string into historyStore,
 * oldest first, then fills recentItems in reverse for display. A search checks the network and
 * that the input is non-empty, then hides the keyboard. It then replaces the PagedList and
 * IllnessListAdapter and starts a ConsultExpertSearchTask with an empty parameter; the footer
 * passes "more" for later pages. A text watcher shows the clear-keyword button only while the
 * input holds non-blank text.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.NetworkChecker;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertlib.doc.consult.PagedList;
import com.caldenex.expertlib.doclist.IllnessListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家搜索结果列表
 */
public class ConsultExpertSearchActivity extends Activity implements TextWatcher, View.OnClickListener {
    /**
     * Backed by recentItems, so changes to that list appear only after notifyDataSetChanged.
     */
    ArrayAdapter<String> historyAdapter;
    private ListView historyList;
    /**
     * Newest search first; this is the list the user sees.
     */
    List<String> recentItems;
    /**
     * Same entries in stored order, oldest first; saveHistory edits it in place.
     */
    List<String> historyStore;
    String keyword;
    IllnessListAdapter searchAdapter;
    ListView resultList;
    PagedList searchModel;
    long lastId;
    FrameLayout resultFrame;
    LinearLayout loadingLayout;
    RelativeLayout retryLayout;
    LinearLayout historyContainer;
    Button searchButton;
    AutoCompleteTextView searchInput;
    LinearLayout noResultLayout;
    private Button clearHistoryButton;

    View footerView = null;
    Button moreButton = null;
    ProgressBar footerProgress = null;
    TextView footerText;
    SharedPreferences historyPrefs;
    /**
     * Letters only, so String.split treats this regex as a literal delimiter.
     */
    private final String historySeparator = "illhistory";
    private View clearKeywordButton;

    //加载历史搜索记录
    private void loadHistory() {
        // Both lists are emptied first, so repeated calls never duplicate entries.
        historyStore.clear();
        recentItems.clear();
        // Example: a stored "a"+sep+"b" gives historyStore [a, b] and recentItems [b, a].
        String history[] = historyPrefs.getString("illHistroy", "").split(historySeparator);
        // Splitting an empty string yields a single empty element, so the stored value is checked
        // for emptiness to avoid showing one blank row.
        if (history != null && !historyPrefs.getString("illHistroy", "").equals("")) {
            for (int i = 0; i < history.length; i++) {
                historyStore.add(history[i]);
            }
            for (int i = historyStore.size() - 1; i >= 0; i--) {
                recentItems.add(historyStore.get(i));
            }
            historyAdapter.notifyDataSetChanged();
        }

        // With no entries the history panel is hidden; otherwise it is shown and the loading area
        // is collapsed.
        if (recentItems.size() == 0) {
            historyContainer.setVisibility(View.GONE);
        } else {
            historyContainer.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
        historyAdapter.notifyDataSetChanged();
    }

    //保存搜索记录
    void saveHistory(String word) {
        int i = 0;
        if (historyStore.size() > 9) {
            historyStore.remove(0);
        }
        for (int j = 0; j < historyStore.size(); j++) {
            if (historyStore.get(j).equals(word) || historyStore.get(j).equals("")) {
                historyStore.remove(j);
            }
        }
        String history = "";
        // Each kept entry is followed by the separator, so appending the word yields a correctly
        // delimited string.
        for (; i < historyStore.size(); i++) {
            history = history + historyStore.get(i) + historySeparator;
        }
        SharedPreferences.Editor editor = historyPrefs.edit();
        editor.putString("illHistroy", history + word);
        editor.commit();
    }

    //加载更多
    void loadMore() {
        // Footer button swaps to progress plus text while the "more" page loads.
        moreButton.setVisibility(View.GONE);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        new ConsultExpertSearchTask(this).execute("more");
    }

    /**
     * Result taps are handled only after this attaches a SearchResultSelectListener; onCreate does
     * not attach one.
     */
    void bindResultItemClick() {
        resultList.setOnItemClickListener(new SearchResultSelectListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.search_button) {
            NetworkChecker networkChecker = new NetworkChecker(this);
            if (!networkChecker.isNetworkAvailable()) {
                Toast toast = Toast.makeText(getApplicationContext(), getString(ResStrings.network_unavailable), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                historyContainer.setVisibility(View.GONE);
                resultFrame.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.VISIBLE);
            } else {
                // Input is checked untrimmed, so text of only spaces still searches; an empty
                // field shows a toast instead.
                if (searchInput != null && !searchInput.getText().toString().equals("")) {
                    resultFrame.setVisibility(View.VISIBLE);
                    noResultLayout.setVisibility(View.GONE);
                    //收起软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
                    inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // The footer is collapsed while a new search starts from its first page.
                    footerView.setVisibility(View.GONE);
                    searchModel = new PagedList(this);
                    searchAdapter = new IllnessListAdapter(this, searchModel);
                    searchAdapter.setData(searchModel);
                    resultList.setAdapter(searchAdapter);
                    // The search button is disabled once the new search begins.
                    searchButton.setEnabled(false);
                    ConsultExpertSearchTask task = new ConsultExpertSearchTask(this);
                    task.execute("");

                    // The stored history is reread and the panel's visibility refreshed.
                    loadHistory();
                } else {
                    Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == ViewIds.retry_layout) {
            // Retry rebuilds the model and adapter and searches again with the current text.
            // Unlike the search button, it leaves the keyboard and button state alone, and does
            // nothing when the input is empty.
            NetworkChecker networkChecker = new NetworkChecker(this);
            if (!networkChecker.isNetworkAvailable()) {
                Toast toast = Toast.makeText(getApplicationContext(), getString(ResStrings.network_unavailable), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                resultFrame.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.VISIBLE);
            } else if (searchInput != null && !searchInput.getText().toString().equals("")) {
                searchModel = new PagedList(this);
                searchAdapter = new IllnessListAdapter(this, searchModel);
                searchAdapter.setData(searchModel);
                resultList.setAdapter(searchAdapter);
                ConsultExpertSearchTask task = new ConsultExpertSearchTask(this);
                task.execute("");
            }
        } else if (v.getId() == ViewIds.clear_keyword_button) {
            // Setting empty text also fires onTextChanged, which hides this button again.
            clearKeywordButton.setVisibility(View.GONE);
            searchInput.setText("");
        } else if (v.getId() == ViewIds.clear_history_button) {
            // clear() removes every key in the history preferences; loadHistory then finds nothing
            // and hides the panel.
            historyPrefs.edit().clear().commit();
            loadHistory();
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.consult_expert_search);
        AppContext.register(this);
        resultList = (ListView) this.findViewById(ViewIds.result_list);
        resultFrame = (FrameLayout) this.findViewById(ViewIds.content_frame);
        loadingLayout = (LinearLayout) this.findViewById(ViewIds.loading_layout);
        retryLayout = (RelativeLayout) this.findViewById(ViewIds.retry_layout);
        retryLayout.setOnClickListener(this);

        searchInput = (AutoCompleteTextView) findViewById(ViewIds.search_input);
        searchInput.addTextChangedListener(this);

        searchButton = (Button) this.findViewById(ViewIds.search_button);
        searchButton.setOnClickListener(this);
        
        retryLayout.setOnClickListener(this);

        clearKeywordButton = findViewById(ViewIds.clear_keyword_button);
        clearKeywordButton.setOnClickListener(this);

        historyContainer = (LinearLayout) this.findViewById(ViewIds.history_layout);
        historyList = (ListView) this.findViewById(ViewIds.history_list);
        noResultLayout = (LinearLayout) this.findViewById(ViewIds.no_result_layout);
        clearHistoryButton = (Button) findViewById(ViewIds.clear_history_button);
        clearHistoryButton.setOnClickListener(this);

        // The lists and historyPrefs must exist before loadHistory runs, as must the history and
        // loading layouts it toggles.
        recentItems = new ArrayList<String>();
        historyStore = new ArrayList<String>();

        historyPrefs = getSharedPreferences("illHistroy", Context.MODE_PRIVATE);
        historyAdapter = new ArrayAdapter<String>(this, LayoutIds.history_item, ViewIds.history_item_text, recentItems);
        loadHistory();
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new SearchResultClickListener(this));

        //判断是否有网络
        NetworkChecker networkChecker = new NetworkChecker(this);
        // Offline at start: the retry layout replaces both the loading area and the history panel.
        if (!networkChecker.isNetworkAvailable()) {
            Toast toast = Toast.makeText(getApplicationContext(), getString(ResStrings.network_unavailable), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            loadingLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
            historyContainer.setVisibility(View.GONE);
        }

        // 初始化footerView
        if (resultList.getFooterViewsCount() == 0) {
            footerView = getLayoutInflater().inflate(LayoutIds.list_footer, null);
            moreButton = (Button) footerView.findViewById(ViewIds.more_button);
            footerProgress = (ProgressBar) footerView.findViewById(ViewIds.more_progress);
            footerText = (TextView) footerView.findViewById(ViewIds.more_text);

            footerProgress.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
            // Footer button taps go to a SearchButtonClickListener that is given this activity.
            moreButton.setOnClickListener(new SearchButtonClickListener(this));
            resultList.addFooterView(footerView, null, false);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatService.onResume(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed, so whitespace-only input counts as empty and hides the clear button.
        if (s.toString().trim().length() > 0) {
            clearKeywordButton.setVisibility(View.VISIBLE);
        } else {
            clearKeywordButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
