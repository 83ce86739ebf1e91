/*
 * Shows a list of world cities read from the world.json asset, grouped under uppercase pinyin
 * initials with a side letter bar, and searches it by keyword. Loading parses the JSON, assigns
 * each city a letter, sorts by it, marks the first row of each letter as a header, and builds the
 * letter-to-row map and the letter list from those marks. Search copies matching cities into a
 * second RecyclerView. A click in either list goes to dispatchSelection, which acts on the int
 * "senderID" extra.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvelor.XActivity;
import com.belvelor.android.us.user.adapter.WorldCityAdapter;
import com.belvelor.android.us.user.bean.AllWorldBean;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.PinyinUtils;
import com.belvelor.android.us.widget.addressbook.AddressBookLayout;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectedWorldActivity extends XActivity {

    @BindView(R.id.addressBookLayout)
    public AddressBookLayout addressBookLayout;
    @BindView(R.id.et_search_input)
    public AppCompatEditText appCompatEditText;
    @BindView(R.id.iv_search_icon)
    public ImageView ivSearchIcon;
    @BindView(R.id.recyclerView2)
    public RecyclerView recyclerView2;
    @BindView(R.id.rl_search_result_layout)
    public RelativeLayout rlSearchResultLayout;
    @BindView(R.id.tv_search_result_tip)
    public TextView tvSearchResuleTip;
    /**
     * Holds the full sorted list, which searchWorlds also reads as its data source.
     */
    WorldCityAdapter worldAdapter;
    /**
     * Read from the "senderID" extra. It stays 0 without extras, and then dispatchSelection
     * ignores clicks.
     */
    int selectionMode;
    /**
     * Created on the first non-empty search and reused after that.
     */
    private WorldCityAdapter searchAdapter;
    private List<AllWorldBean> worldList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.selected_all_world_activity_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        Bundle loginBundle = getIntent().getExtras();
        if (loginBundle != null) {
            selectionMode = loginBundle.getInt("senderID");
        }

        // Must run before any search, because searchWorlds reads worldAdapter's data.
        loadWorldData();
        worldList.clear();


        // The search icon is hidden while the field has focus and shown again when focus leaves.
        appCompatEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ivSearchIcon.setVisibility(View.GONE);
                } else {
                    ivSearchIcon.setVisibility(View.VISIBLE);
                }
            }
        });


        appCompatEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action is consumed even when the trimmed keyword is empty, so the
                // keyboard's default action does not run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        List<AllWorldBean> searchList = searchWorlds(keyword);
                        showSearchResults(searchList);
                    }
                    return true;
                }
                return false;
            }
        });


        appCompatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field returns to the full list. Whitespace-only text is non-empty
                // but trims to empty, so the current view stays as it was.
                if (editable.length() == 0) {
                    rlSearchResultLayout.setVisibility(View.GONE);
                    addressBookLayout.setVisibility(View.VISIBLE);
                } else {
                    String keyword = editable.toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        List<AllWorldBean> searchList = searchWorlds(keyword);
                        showSearchResults(searchList);
                    }

                }
            }
        });
    }

    // Mode 1 opens the login screen with the choice, mode 2 stores it and closes
    private void dispatchSelection(AllWorldBean world) {
        // Any mode other than 1 or 2 does nothing.
        if (selectionMode == 1) {
            openLoginWithWorld(world);
        } else if (selectionMode == 2) {
            returnSelectedWorld(world);
        }
    }

    private void loadWorldData() {
        worldAdapter = new WorldCityAdapter(activity);
        addressBookLayout.setLayoutManager(new LinearLayoutManager(activity));
        addressBookLayout.setAdapter(worldAdapter);
        worldAdapter.setListener(new WorldCityAdapter.WorldCityListener() {
            @Override
            public void onItemClick(AllWorldBean worldBean, int position) {
                dispatchSelection(worldBean);
            }

        });


        // Any failure while reading or parsing is logged, and the list stays empty.
        try {
            String jsonStr = FileUtils.readAssetText(activity, "world.json");
            Gson gson = new Gson();
            Type type = new TypeToken<List<AllWorldBean>>() {
            }.getType();
            // Gson returns null for empty input. The size call then throws and is caught below.
            List<AllWorldBean> worldBeanList = gson.fromJson(jsonStr, type);


            // An empty list never reaches showWorldList, so the adapter and side bar get no data.
            if (worldBeanList.size() > 0) {
                Logger.debug("talk", "" + worldBeanList.size());


                List<AllWorldBean> newContect = new ArrayList<>();
                newContect.clear();
                for (int i = 0; i < worldBeanList.size(); i++) {
                    AllWorldBean bean = worldBeanList.get(i);

                    // A name gets its first pinyin letter in uppercase. An empty name gets "#",
                    // which sorts before A to Z because '#' is 35 and 'A' is 65.
                    if (!TextUtils.isEmpty(bean.getCityName())) {
                        bean.setIsFistLetter(PinyinUtils.getFirstPinyinLetter(bean.getCityName()).toUpperCase());
                    } else {
                        bean.setIsFistLetter("#");
                    }
                    newContect.add(bean);
                }

                Logger.debug("talk", " 名称转换后的结果 :" + newContect.size());
                showWorldList(newContect);
            }


        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("talk", " 解析后的结果 error:" + e.toString());
        }
    }

    /**
     * The order matters. Headers are marked after sorting, and the index and side bar letters both
     * read those header marks.
     */
    private void showWorldList(List<AllWorldBean> newContect) {

        Logger.debug("talk", " 解析后的结果 :" + newContect.size());

        // Collections.sort is stable, so cities sharing a letter keep their JSON order.
        Collections.sort(newContect, new Comparator<AllWorldBean>() {
            public int compare(AllWorldBean o1, AllWorldBean o2) {
                return o1.getIsFistLetter().compareTo(o2.getIsFistLetter());
            }
        });

        markSectionHeaders(newContect);
        // The offset is 0 because the adapter adds no rows ahead of the cities.
        Map<String, Integer> letterIndex = buildLetterIndex(newContect, 0);
        List<String> sectionLetters = collectSectionLetters(newContect);



        worldAdapter.setData(newContect);
        worldAdapter.updateLetterIndex(letterIndex);

        addressBookLayout.setSideBarData(sectionLetters);
    }


    /**
     * The activity is not finished, so leaving the login screen comes back to this list.
     */
    private void openLoginWithWorld(AllWorldBean result) {
        ActivityRouter.from(this).to(LoginActiivty.class).putObject("AllWorldBean", result).start();

    }

    /**
     * Mode 2 hands the choice back through preferences under "AllWorldBean" rather than through an
     * activity result.
     */
    private void returnSelectedWorld(AllWorldBean result) {
        PreferenceHelper.getInstance(activity).putObject("AllWorldBean", result);
        finish();
    }


    @OnClick({R.id.cannclBack})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cannclBack:
                finish();
                break;
        }
    }

    /**
     * searchWorlds returns null when nothing matches, which lands in the else branch. That branch
     * shows the tip but leaves addressBookLayout's visibility unchanged.
     */
    public void showSearchResults(List<AllWorldBean> searchList) {
        if (searchList != null && searchList.size() > 0) {
            rlSearchResultLayout.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.VISIBLE);
            addressBookLayout.setVisibility(View.GONE);
            tvSearchResuleTip.setVisibility(View.GONE);

            if (searchAdapter == null) {
                searchAdapter = new WorldCityAdapter(this);
                recyclerView2.setLayoutManager(new LinearLayoutManager(this));
                recyclerView2.setAdapter(searchAdapter);
                searchAdapter.setListener(new WorldCityAdapter.WorldCityListener() {
                    @Override
                    public void onItemClick(AllWorldBean worldBean, int position) {
                        dispatchSelection(worldBean);
                    }

                });
            }

            Collections.sort(searchList, new Comparator<AllWorldBean>() {
                public int compare(AllWorldBean o1, AllWorldBean o2) {
                    return o1.getIsFistLetter().compareTo(o2.getIsFistLetter());
                }
            });

            // Runs on copies, so the full list's header marks are untouched.
            markSectionHeaders(searchList);
            searchAdapter.setData(searchList);
        } else {
            rlSearchResultLayout.setVisibility(View.VISIBLE);
            tvSearchResuleTip.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);

        }
    }

    /**
     * For sorted letters "#", "A", "A", "B" the header flags come out true, true, false, true. An
     * empty letter is never a header and does not change the letter being tracked.
     */
    public static void markSectionHeaders(List<AllWorldBean> searchList) {
        String tempLocationLetter = "";

        for (int i = 0; i < searchList.size(); i++) {
            AllWorldBean location = searchList.get(i);
            String currentLetter = location.getIsFistLetter();
            if (TextUtils.isEmpty(currentLetter) || tempLocationLetter.equals(currentLetter)) {
                location.setShowFuLayout(false);
            } else {
                tempLocationLetter = currentLetter;
                location.setShowFuLayout(true);
            }

        }
    }

    /**
     * Matches case-sensitive substrings of the city name and skips empty names. Returns null
     * rather than an empty list when nothing matches.
     */
    public List<AllWorldBean> searchWorlds(String keyword) {
        List<AllWorldBean> searchList = null;
        List<AllWorldBean> mWorldList = worldAdapter.getData();

        for (int i = 0; i < mWorldList.size(); i++) {
            AllWorldBean worldBean = mWorldList.get(i);
            String cityName = worldBean.getCityName();
            if (!TextUtils.isEmpty(cityName)) {
                if (cityName.contains(keyword)) {
                    if (searchList == null) {
                        searchList = new ArrayList<>();
                    }
                    // A copy, so marking the results' headers leaves the full list's as they are.
                    AllWorldBean result = new AllWorldBean();
                    result.setCode(worldBean.getCode());
                    result.setCityName(cityName);
                    result.setIsFistLetter(worldBean.getIsFistLetter());
                    searchList.add(result);
                }
            }
        }

        return searchList;
    }

    /**
     * Maps each header letter to its row plus baseOffset. For headers at rows 0, 1 and 3 it gives
     * "#" 0, "A" 1 and "B" 3.
     */
    public Map<String, Integer> buildLetterIndex(List<AllWorldBean> mWorldList, int baseOffset) {
        Map<String, Integer> letterIndex = new HashMap<>();
        for (int i = 0; i < mWorldList.size(); i++) {
            AllWorldBean itemWorldBean = mWorldList.get(i);
            if (itemWorldBean.isShowFuLayout()) {
                letterIndex.put(itemWorldBean.getIsFistLetter(), i + baseOffset);
            }
        }
        return letterIndex;
    }

    /**
     * Collects header letters in row order, which becomes the side bar order.
     */
    public static List<String> collectSectionLetters(List<AllWorldBean> newContect) {
        List<String> letters = new ArrayList<>();

        for (int i = 0; i < newContect.size(); i++) {
            AllWorldBean profileBean = newContect.get(i);
            if (profileBean.isShowFuLayout()) {
                if ("".equals(profileBean.getIsFistLetter())) {
                    letters.add("");
                } else {
                    letters.add(profileBean.getIsFistLetter());
                }
            }
        }
        return letters;
    }

    /**
     * This screen uses no presenter.
     */
    @Override
    public Object createPresenter() {
        return null;
    }


}
