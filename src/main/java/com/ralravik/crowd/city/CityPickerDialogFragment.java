/*
 * Full-screen dialog fragment for picking a city, backed by the grade-2 rows of the city table
 * sorted by NameSpell. onCreate loads the data and puts a located-city row at index 0 and a
 * hot-city header row at index 1. onCreateView then builds the sectioned list, the side index bar
 * and a separate search list over that data. Typing runs a substring query and shows the matches
 * in an overlay list. Choosing a row or pressing cancel hides the keyboard and dismisses the
 * dialog; only a real row is reported to pickListener. Setters for located city and hot cities
 * only take effect if called before onCreate.
 */
package com.ralravik.crowd.city;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.db.CityBeanDao;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.HotCity;
import com.ralravik.common.entity.LocatedCity;
import com.ralravik.common.widget.MyListView;
import com.ralravik.common.widget.SideIndexBar;
import com.ralravik.crowd.R;
import com.ralravik.crowd.city.adapter.CityListAdapter;
import com.ralravik.crowd.city.decoration.SectionItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CityAdapter;
import unnamed.CityPickerListener;
import unnamed.CityPickerListener2;
import unnamed.KeyboardUtils;

/**
 * 城市列表Fragment
 *
 */
public class CityPickerDialogFragment extends AppCompatDialogFragment implements TextWatcher, View.OnClickListener
        , SideIndexBar.OnIndexChangedListener, CityPickerListener {
    /**
     * Filled once by buildSectionTitles in first-seen order and then reused as a cache.
     */
    public List<String> sectionTitles = new ArrayList<>();//定义汉字索引表
    public View rootView;
    public RecyclerView recyclerView;
    public CityListAdapter cityAdapter;
    public LinearLayoutManager layoutManager;
    public SectionItemDecoration sectionDecoration;

    public View searchResultView;
    public ImageView clearButton;
    public TextView cancelButton;
    public EditText searchEdit;
    public View emptyView;
    public CityAdapter searchAdapter;//搜索结果adapter
    public SideIndexBar sideIndexBar;//右侧的索引

    /**
     * After onCreate: the located city at index 0, the hot-city header at 1, then the sorted
     * grade-2 cities.
     */
    public List<CityBean> allCities;
    public List<CityBean> hotCities;
    /**
     * The list the side index reads; it is the same object as allCities until a non-empty query
     * replaces it with query results.
     */
    public List<CityBean> searchResults;
    public LocatedCity locatedCity;
    /**
     * One of the three codes set by updateLocateState.
     */
    public int locateState;
    public CityPickerListener2 pickListener;

    public MyListView cityListView;
    public boolean enableAnim = false;
    @StyleRes
    public int themeResId = R.style.cp_default_theme;

    /**
     * Static accessor used by the anonymous search-list click listener.
     */
    public static CityAdapter getSearchAdapter(CityPickerDialogFragment cityPickerFragment) {
        return cityPickerFragment.searchAdapter;
    }

    /**
     * Looked up by exact name when no hot cities were supplied before onCreate.
     */
    public String[] hotCityNames = {"深圳", "广州", "中山", "惠州", "佛山", "清远", "东莞", "江门", "珠海"};

    /**
     * The flag travels in the arguments bundle and is read back in onCreate, so it survives
     * fragment re-creation.
     */
    public static CityPickerDialogFragment newInstance(boolean enableAnim) {
        CityPickerDialogFragment fragment = new CityPickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("cp_enable_anim", enableAnim);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Forwards a close to the listener as a cancel.
     */
    @Override
    public void onClose() {
        if (pickListener != null) {
            pickListener.onCancel();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String keyword = editable.toString();
        if (TextUtils.isEmpty(keyword)) {
            clearButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            searchResultView.setVisibility(View.GONE);
            searchResults = allCities;
            cityAdapter.setData(searchResults);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            String val = "%" + keyword + "%";
            searchResults = BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder()
                    .where(CityBeanDao.Properties.Grade.eq(2), CityBeanDao.Properties.Name.like(val))
                    .orderAsc(CityBeanDao.Properties.NameSpell).list();
            // Both a null and an empty result show the empty view instead of the overlay.
            if (searchResults == null || searchResults.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                searchResultView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                searchResultView.setVisibility(View.VISIBLE);
                searchAdapter.setCities(searchResults);

            }

        }
        // The main list returns to the top on every text change.
        recyclerView.scrollToPosition(0);

    }

    @Override
    public void onCitySelected(int position, CityBean bean) {
        KeyboardUtils.hideSoftInput(searchEdit, getActivity());
        if (pickListener != null && position != -1) {
            pickListener.onCitySelected(position, bean);
        }
        dismiss();
    }

    /**
     * Titles are computed only while the cache is empty, so every later call returns the first
     * result, whatever list is passed. For sections A, A, B the titles are [A, B]. The map groups
     * cities by section, but only the titles are returned.
     */
    public final List<String> buildSectionTitles(List<CityBean> cities) {
        if (sectionTitles.size() == 0) {
            Map<String, List<CityBean>> maps = new HashMap<>();
            if (cities != null && cities.size() > 0) {
                for (CityBean cityBean : cities) {
                    if (!maps.containsKey(cityBean.getSection())) {
                        List<CityBean> beans = new ArrayList<>();
                        beans.add(cityBean);
                        maps.put(cityBean.getSection(), beans);
                        sectionTitles.add(cityBean.getSection());
                    } else {
                        maps.get(cityBean.getSection()).add(cityBean);
                    }
                }
            }
        }
        return sectionTitles;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onIndexChanged(String letter, int position) {
        if (buildSectionTitles(searchResults) == null || buildSectionTitles(searchResults).isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(letter)) {
            return;
        }
        int total = buildSectionTitles(searchResults).size();

        for (int i = 0; i < total; i++) {

            if (TextUtils.equals(letter.substring(0, 1), buildSectionTitles(searchResults).get(i).substring(0, 1))) {
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                }
                return;
            }

        }
    }

    /**
     * Hot cities are fetched name by name. A name with several grade-2 rows adds all of them, and
     * a name with none adds nothing. This lookup is skipped if setHotCities supplied a list first.
     */
    public final void loadCities() {
        allCities = BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder().where(CityBeanDao.Properties.Grade.eq(2)).orderAsc(CityBeanDao.Properties.NameSpell).list();
        if (hotCities == null || hotCities.isEmpty()) {   // 设置默认热门城市
            hotCities = new ArrayList<>();
            for (String cityName : hotCityNames) {
                hotCities.addAll(BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder()
                        .where(CityBeanDao.Properties.Name.eq(cityName), CityBeanDao.Properties.Grade.eq(2)).list());
            }
        }
    }

    // 123: locating, 321: failed, 132: located
    public final void updateLocateState() {
        // With no located city supplied, a placeholder named "定位中" is created, so the row inserted
        // at index 0 is never null.
        if (locatedCity == null) {
            locatedCity = new LocatedCity(-1L, System.currentTimeMillis(), "000000", "", 2, "定位中", "",
                    false, 0D, 0D);
            locateState = 123;
        } else if (locatedCity.getName().equals("定位中")) {
            locateState = 123;
        } else if (locatedCity.getName().equals("定位失败")) {
            locateState = 321;
        } else {
            locateState = 132;
        }
    }

    /**
     * Has an effect only after onCreateView has built the adapter; earlier calls do nothing.
     */
    public void updateLocatedCity(LocatedCity location, int state) {
        if (cityAdapter != null) {
            cityAdapter.updateLocatedCity(location, state);
        }
    }

    @Override
    public void onClick(View view) {
        // The click is reported to the statistics agent before it is handled.
        DSAgent.onClickView(view);
        int id = view.getId();
        if (R.id.cancelButton == id) {
            // cancel clicked
            onCitySelected(-1, null);
        } else if (R.id.clearBtn == id) {
            // clear clicked

            searchEdit.setText("");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CP_Anim_Fade_Dialog);
        Bundle bundle = getArguments();
        if (bundle != null) {
            enableAnim = bundle.getBoolean("cp_enable_anim");
        }
        loadCities();
        updateLocateState();
        allCities.add(0, locatedCity);
        allCities.add(1, new HotCity(-1L, System.currentTimeMillis(), "000000", "", 2, "热门城市", "", false, 0D, 0D));
        searchResults = allCities;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is made transparent, unpadded and full screen; the custom window animation
        // applies only when enableAnim is true.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (enableAnim) {
                window.setWindowAnimations(themeResId);
            }
        }
        return dialog;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_city_picker, container, false);
        recyclerView = rootView.findViewById(R.id.cityRecyclerView);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // This first call fixes the cached section titles from allCities, header rows included.
        sectionDecoration = new SectionItemDecoration(getActivity(), buildSectionTitles(allCities));
        recyclerView.addItemDecoration(sectionDecoration, 0);
        // The adapter receives the locate state computed in onCreate; later changes go through
        // updateLocatedCity.
        cityAdapter = new CityListAdapter(getActivity(), allCities, hotCities, locateState);

        cityAdapter.setOnCityClickListener(this);
        recyclerView.setAdapter(cityAdapter);

        searchResultView = rootView.findViewById(R.id.searchResultView);
        cityListView = rootView.findViewById(R.id.listview_all_city);
        // The search adapter starts empty and is filled by afterTextChanged.
        searchAdapter = new CityAdapter(getActivity(), new ArrayList<CityBean>());
        cityListView.setAdapter(searchAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                // The clicked position in the search list is resolved to its bean through the
                // search adapter.
                final CityBean cityBean = (CityBean) getSearchAdapter(CityPickerDialogFragment.this).getItem(position);
                onCitySelected(position, cityBean);
            }
        });
        emptyView = rootView.findViewById(R.id.empty_view);
        TextView overlay = rootView.findViewById(R.id.city_picker_overlay);
        //調用 sideIndexBar 接口
        sideIndexBar = rootView.findViewById(R.id.sideIndexBar);
        sideIndexBar.setOnIndexChangedListener(this);//绑定事件
        // The side bar's letters come from the main adapter's section indexes.
        sideIndexBar.setIndexItems(cityAdapter.getSectionIndexes());//绑定数据
        searchEdit = rootView.findViewById(R.id.searchEdit);
        searchEdit.addTextChangedListener(this);
        cancelButton = rootView.findViewById(R.id.cancelButton);
        clearButton = rootView.findViewById(R.id.clearBtn);

        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);


        return rootView;
    }

    @SuppressLint("ResourceType")
    public void setThemeResId(@StyleRes int resId) {
        // A zero or negative id falls back to the default theme.
        if (resId <= 0) {
            resId = R.style.cp_default_theme;
        }
        themeResId = resId;
    }

    public void setHotCities(List<CityBean> hotCities) {
        // A null or empty list is ignored, which keeps the default name lookup. The setter must be
        // called before onCreate for its list to reach the adapter.
        if (hotCities != null && !hotCities.isEmpty()) {
            this.hotCities = hotCities;
        }
    }

    /**
     * Must be called before onCreate, since updateLocateState reads it there.
     */
    public void setLocatedCity(LocatedCity locatedCity) {
        this.locatedCity = locatedCity;
    }

    public void setEnableAnim(boolean enableAnim) {
    }

    public void setOnPickListener(CityPickerListener2 listener) {
        pickListener = listener;
    }

}
