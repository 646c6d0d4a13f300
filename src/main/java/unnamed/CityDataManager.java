/*
 * Loads a place hierarchy from the CityBeanDao table into three parallel nested lists, one set
 * rooted at grade 1 and one at grade 2, and shows a CityPickerDialog over them. loadLevel1Cities
 * and loadLevel2Cities fill their lists on a background thread, one top-level item at a time. show
 * checks whether the lists for the requested level are complete. If they are not, it shows a toast
 * and starts the load at most once instead of opening the picker. The picker reports wheel
 * indexes, which show maps back to CityBean entries for an OnCitySelectedListener, and the
 * remaining methods are single queries on the same table.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.db.CityBeanDao;
import com.ralravik.common.entity.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市加载类
 */

public class CityDataManager {
    /**
     * Created lazily by the first getInstance call; the loaded lists live on it, so later show
     * calls reuse them.
     */
    public static CityDataManager instance;
    /**
     * Parallel lists indexed together: level1Items.get(i) is a grade-1 entry,
     * level1Children.get(i) holds its direct children (ParentCode equal to its code), and
     * level1Grandchildren.get(i).get(j) holds the children of level1Children.get(i).get(j).
     */
    public List<CityBean> level1Items = new ArrayList<>();
    public List<List<CityBean>> level1Children = new ArrayList<>();
    public List<List<List<CityBean>>> level1Grandchildren = new ArrayList<>();
    /**
     * Replaced by each show that gets past the readiness check.
     */
    public CityPickerDialog<CityBean> picker;


    /**
     * Same three-level layout as the level1 lists, but rooted at grade-2 entries; used by show
     * with levelType 3.
     */
    public List<CityBean> level2Items = new ArrayList<>();
    public List<List<CityBean>> level2Children = new ArrayList<>();
    public List<List<List<CityBean>>> level2Grandchildren = new ArrayList<>();

    public static CityDataManager getInstance() {
        if (instance == null) {
            instance = new CityDataManager();
        }
        return instance;
    }

    /**
     * Set when a load starts rather than when it ends, so a show during loading starts no second
     * thread; nothing here sets them back to false.
     */
    public boolean level1Loaded = false;
    public boolean level2Loaded = false;

    /**
     * 加载一级城市
     */
    public void loadLevel1Cities() {
        level1Loaded = true;
        // The nested lists grow one item at a time on this thread, so show can see level1Items
        // already assigned while the nested lists are still shorter than it.
        new Thread() {
            @Override
            public void run() {
                CityBeanDao cityBeanDao = BaseApplication.getInstance().getDaoSession().getCityBeanDao();
                level1Items = cityBeanDao.queryBuilder().where(CityBeanDao.Properties.Grade.eq(1)).list();
                if (level1Items == null || level1Items.size() == 0) {
                    return;
                }
                // Both nested lists get one entry for every item, even one with no children, so
                // index i in each list keeps pointing at the same item; each districts entry is a
                // fresh list filled by addAll, possibly empty.
                for (CityBean cityBean : level1Items) {
                    List<CityBean> city = cityBeanDao.queryBuilder().where(CityBeanDao.Properties.ParentCode.eq(cityBean.getCode())).list();

                    List<List<CityBean>> districts = new ArrayList<>();
                    if (city != null) {
                        for (CityBean cb : city) {
                            List<CityBean> depCities = new ArrayList<>();
                            depCities.addAll(cityBeanDao.queryBuilder().where(CityBeanDao.Properties.ParentCode.eq(cb.getCode())).list());
                            districts.add(depCities);
                        }
                    }
                    level1Children.add(city);
                    level1Grandchildren.add(districts);
                }
            }
        }.start();
    }

    /**
     * 加载二级城市
     */
    public void loadLevel2Cities() {
        level2Loaded = true;
        new Thread() {
            @Override
            public void run() {
                CityBeanDao cityBeanDao = BaseApplication.getInstance().getDaoSession().getCityBeanDao();
                // Mirrors loadLevel1Cities step for step, with grade 2 as the top level and the
                // level2 lists as the target.
                level2Items = cityBeanDao.queryBuilder().where(CityBeanDao.Properties.Grade.eq(2)).list();
                if (level2Items == null || level2Items.size() == 0) {
                    return;
                }
                for (CityBean cityBean : level2Items) {
                    List<CityBean> city = cityBeanDao.queryBuilder().where(CityBeanDao.Properties.ParentCode.eq(cityBean.getCode())).list();

                    List<List<CityBean>> districts = new ArrayList<>();
                    if (city != null) {
                        for (CityBean cb : city) {
                            List<CityBean> depCities = new ArrayList<>();
                            depCities.addAll(cityBeanDao.queryBuilder().where(CityBeanDao.Properties.ParentCode.eq(cb.getCode())).list());
                            districts.add(depCities);
                        }
                    }
                    level2Children.add(city);
                    level2Grandchildren.add(districts);
                }
            }
        }.start();
    }

    /**
     * 展示城市选择器
     *
     * @param levelType 城市数据类型
     * @param fm        用于显示选择器
     */
    public void show(int levelType, FragmentManager fm, final OnCitySelectedListener listener) {
        // levelType 1 opens a three-wheel linked picker over grade-1 data, 3 does the same over
        // grade-2 data, and any other value opens a two-wheel picker over grade-1 entries and
        // their children only.
        if (levelType == 1) {
            // Data counts as not ready while any list is null or empty, or until every item has
            // both its child and grandchild lists.
            if (level1Items == null || level1Children == null || level1Grandchildren == null ||
                    level1Items.size() == 0 || level1Children.size() < level1Items.size() || level1Grandchildren.size() < level1Items.size()) {
                AppUtils.showToast(BaseApplication.getInstance(), "城市数据初始化中，请稍后", 2);
                // Example: with 34 grade-1 items and only 20 child lists appended so far, the
                // check fails and the toast shows; level1Loaded is already true, so no second load
                // starts and the caller must call show again later.
                if (!level1Loaded) {
                    loadLevel1Cities();
                }
                return;
            }
            CityPickerDialog.CityPickerBuilder<CityBean> pickerBuilder = new CityPickerDialog.CityPickerBuilder<CityBean>(BaseApplication.getInstance());
            pickerBuilder.setLinkedItems(level1Items, level1Children, level1Grandchildren);
            pickerBuilder.setCancelText("取消");
            pickerBuilder.setConfirmText("确定");
            pickerBuilder.setTitleText("选择地区");
            // year, month and day carry the top, second and third wheel indexes, not a date.
            pickerBuilder.setListener(new DateSelectListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    CityBean p = level1Items.get(year), c = level1Children.get(year).get(month);
                    CityBean d;
                    // A second-level entry with no children has an empty grandchild list, so
                    // get(day) throws and the third value passed on is null.
                    try {
                        d = level1Grandchildren.get(year).get(month).get(day);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        d = null;
                    }
                    if (listener != null) {
                        listener.onCitySelected(p, c, d);
                    }
                }
            });
            picker = pickerBuilder.build();
        } else if (levelType == 3) {
            if (level2Items == null || level2Children == null || level2Grandchildren == null ||
                    level2Items.size() == 0 || level2Children.size() < level2Items.size() || level2Grandchildren.size() < level2Items.size()) {
                AppUtils.showToast(BaseApplication.getInstance(), "城市数据初始化中，请稍后", 2);
                if (!level2Loaded) {
                    loadLevel2Cities();
                }
                return;
            }
            CityPickerDialog.CityPickerBuilder<CityBean> pickerBuilder = new CityPickerDialog.CityPickerBuilder<CityBean>(BaseApplication.getInstance());
            pickerBuilder.setLinkedItems(level2Items, level2Children, level2Grandchildren);
            pickerBuilder.setCancelText("取消");
            pickerBuilder.setConfirmText("确定");
            pickerBuilder.setTitleText("选择地区");
            pickerBuilder.setListener(new DateSelectListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    CityBean p = level2Items.get(year), c = level2Children.get(year).get(month);
                    CityBean d;
                    try {
                        d = level2Grandchildren.get(year).get(month).get(day);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        d = null;
                    }
                    if (listener != null) {
                        listener.onCitySelected(p, c, d);
                    }
                }
            });
            picker = pickerBuilder.build();
        } else {
            // Only the top and second levels are checked, since this picker never reads
            // grandchildren.
            if (level1Items == null || level1Children == null || level1Items.size() == 0 || level1Children.size() < level1Items.size()) {
                AppUtils.showToast(BaseApplication.getInstance(), "城市数据初始化中，请稍后", 2);
                if (!level1Loaded) {
                    loadLevel1Cities();
                }
                return;
            }
            CityPickerDialog.CityPickerBuilder<CityBean> pickerBuilder = new CityPickerDialog.CityPickerBuilder<CityBean>(BaseApplication.getInstance());
            pickerBuilder.setTwoLevelItems(level1Items, level1Children);
            pickerBuilder.setCancelText("取消");
            pickerBuilder.setConfirmText("确定");
            pickerBuilder.setTitleText("选择地区");
            pickerBuilder.setListener(new DateSelectListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    // The third value is always null because this picker has no district wheel.
                    CityBean p = level1Items.get(year), c = level1Children.get(year).get(month);
                    if (listener != null) {
                        listener.onCitySelected(p, c, null);
                    }
                }
            });
            picker = pickerBuilder.build();
        }
        if(picker!=null){
            picker.show(fm);
        }else {
            AppUtils.showToast(BaseApplication.getInstance(), "城市数据初始化中，请稍后", 2);
        }

    }

    /**
     * The city (grade 2) whose name starts with name, e.g. "深圳" finds "深圳市".
     */
    public CityBean findCityByName(Context context, String name) {
        // Name.like(name + "%") is a prefix match, and any % or _ inside name also acts as a
        // wildcard; only the first row is returned, and no match gives null.
        List<CityBean> list = BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder()
                .where(CityBeanDao.Properties.Grade.eq(2), CityBeanDao.Properties.Name.like(name + "%")).list();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * The place (any level) with this code.
     */
    public CityBean findCity(Context context, String code) {
        // If several rows share the code, the first row the query returns wins.
        List<CityBean> list = BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder()
                .where(CityBeanDao.Properties.Code.eq(code)).list();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * All cities (grade 2).
     */
    public List<CityBean> getCities(Context context) {
        return BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder()
                .where(CityBeanDao.Properties.Grade.eq(2)).list();
    }

    /**
     * The districts of the city with this code.
     */
    public List<CityBean> getAreas(Context context, String cityCode) {
        return BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder()
                .where(CityBeanDao.Properties.ParentCode.eq(cityCode)).list();
    }

    /**
     * The towns of the district with this code.
     */
    public List<CityBean> getTowns(Context context, String areaCode) {
        // Towns are found the same way as districts, as rows whose ParentCode is the given code,
        // so one query serves both.
        return getAreas(context, areaCode);
    }

    /**
     * Cities (grade 2) whose name matches the SQL LIKE pattern.
     */
    public static List<CityBean> searchCities(Context context, String pattern) {
        // pattern reaches LIKE unchanged, so the caller supplies the wildcards: "%ab%" matches any
        // grade-2 name containing "ab", while "ab" alone needs an exact name.
        return BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder()
                .where(CityBeanDao.Properties.Grade.eq(2), CityBeanDao.Properties.Name.like(pattern)).list();
    }

    /**
     * area is null for the two-level picker and whenever the chosen second-level entry has nothing
     * at the third index.
     */
    public interface OnCitySelectedListener {
        void onCitySelected(CityBean province, CityBean city, CityBean area);
    }
}
