/*
 * Builds the price-range options offered by a filter, chosen by an int type from 1 to 4 and a city
 * name. getPriceFilters first returns any non-empty list held in the static cache field for that
 * type. Otherwise it builds a new list, either inline per city or through one of four public
 * helper methods, and then puts an unbounded "不限" entry at the front. Each band is a FiltersEntity
 * whose startValue and endValue are numeric strings, ascending and contiguous, with the top band
 * ending at "999999". The helpers return bare band lists, and only getPriceFilters adds "不限".
 */
package unnamed;

import com.ralravik.common.widget.entity.FiltersEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the four lists below are shared by all callers of this class and no
 * instance is ever needed.
 */
public class PriceFilterOptions {
    /**
     * Cache read by getPriceFilters for type 4. It starts empty, and getPriceFilters only reads it
     * and never stores its own result here, so a type-4 call returns this list only after other
     * code has put entries into it.
     */
    public static List<FiltersEntity>  cityPriceFilters = new ArrayList<>();
    /**
     * Cache read for type 1. Like the other three, it is public and mutable, so any code may
     * replace or alter the list that later type-1 calls return.
     */
    public static List<FiltersEntity> 	rentPriceFilters = new ArrayList<>();
    /**
     * Cache read for type 3. Type 3 bands store label amounts at face value, so the label 8千 is
     * stored as 8000, on the same scale as types 1 and 4.
     */
    public static List<FiltersEntity>  salePriceFilters = new ArrayList<>();
    /**
     * Cache read for type 2. Type 2 amounts are counted in 万, so a stored startValue of "30" is
     * the 30万 boundary rather than 30 yuan.
     */
    public static List<FiltersEntity>  totalPriceFilters = new ArrayList<>();
    /**
     * Returns the bands for one type and city. For types 1 to 4, an empty or null cache leads to a
     * Java string switch on mCityName, which throws NullPointerException when the name is null; a
     * filled cache returns before the switch and so accepts null. Any other type skips both the
     * cache and the switch and yields an empty list with no "不限". Example: type 1 with "江门" gives
     * 7 entries, "不限" followed by six bands from 0-500 to 3000-999999.
     */
    public static List<FiltersEntity>  getPriceFilters(int type,String mCityName){
        // Holds the list to return. It ends up either as the empty list made below with inline
        // bands added, or as a list created by one of the helper methods.
        List<FiltersEntity> mFilters;
        //已有缓存的选项时直接返回
        if(type== 3){
            // A null field counts the same as an empty one: the test falls through to building a
            // new list rather than dereferencing null.
            if(null!=salePriceFilters&&salePriceFilters.size()>0){
                // Returns the shared field object itself, so a caller that adds to or clears the
                // result changes what every later type-3 call receives.
                return PriceFilterOptions.salePriceFilters;
            }
        }else if(type== 2){
            if(null!=totalPriceFilters&&totalPriceFilters.size()>0){
                return PriceFilterOptions.totalPriceFilters;
            }
        }else if(type== 1){
            if(null!=rentPriceFilters&&rentPriceFilters.size()>0){
                return PriceFilterOptions.rentPriceFilters;
            }
        }else if(type== 4){
            if(null!=cityPriceFilters&&cityPriceFilters.size()>0){
                return PriceFilterOptions.cityPriceFilters;
            }
        }
        // A fresh empty list is made before the switch for the branches that add bands inline.
        // Branches that call a helper discard it and take the helper's own new list instead.
        mFilters=new ArrayList<>();
        // The catch-all is built on every call but inserted only after the switch, and only when
        // the switch produced bands. Unlike every band, it gets no type or valueType here, so
        // those keep whatever values a new FiltersEntity starts with.
        FiltersEntity filterNolimit= new FiltersEntity();
        filterNolimit.name="不限";
        filterNolimit.startValue="0";
        // The range from "0" to "99999999" contains every band in every table, since all bands
        // start at 0 or higher and end at or below "999999". For type 2 the same strings are
        // counted in 万.
        filterNolimit.endValue="99999999";
        if(type== 4){//价格单位是元
            // A string switch compares with equals, so spelling and whitespace must match a case
            // label exactly. The same name can map to different tables under different types: "江门"
            // has its own block under types 1 and 4 but shares the default under type 3.
            switch (mCityName){
                case "深圳":
                    // Reuses getMediumRentFilters, whose five bands run from under 1万 to above 3万,
                    // the fewest of any type-4 table. The helper's new list replaces the empty one
                    // made above.
                    mFilters=getMediumRentFilters();
                    break;
                case "东莞": {
                    // Six bands: 0-4000, then 2000-yuan steps to 10000, one 5000-wide step to
                    // 15000, and an open top band from 15000.
                    FiltersEntity filter1= new FiltersEntity();
                    filter1.name="4千以下";
                    filter1.startValue="0";
                    filter1.endValue="4000";
                    // type is 1 on every band in this class, and valueType follows the band's
                    // place: 1 on the first band, 2 on each middle band and 3 on the open-ended
                    // last one. A band added in the middle takes valueType 2. A new top band takes
                    // 3, and the old top band turns to 2.
                    filter1.type=1;
                    filter1.valueType=1;
                    mFilters.add(filter1);
                    FiltersEntity filter2= new FiltersEntity();
                    filter2.name="4千-6千";
                    // Each startValue repeats the previous band's endValue (4000 here), so the
                    // bands leave no gaps and neighbouring bands share their boundary value.
                    filter2.startValue="4000";
                    filter2.endValue="6000";
                    filter2.type=1;
                    filter2.valueType=2;
                    mFilters.add(filter2);
                    FiltersEntity filter3= new FiltersEntity();
                    filter3.name="6千-8千";
                    filter3.startValue="6000";
                    filter3.endValue="8000";
                    filter3.type=1;
                    filter3.valueType=2;
                    mFilters.add(filter3);
                    FiltersEntity filter4= new FiltersEntity();
                    filter4.name="8千-1万";
                    filter4.startValue="8000";
                    filter4.endValue="10000";
                    filter4.type=1;
                    filter4.valueType=2;
                    mFilters.add(filter4);
                    FiltersEntity filter5= new FiltersEntity();
                    filter5.name="1万-1.5万";
                    filter5.startValue="10000";
                    filter5.endValue="15000";
                    filter5.type=1;
                    filter5.valueType=2;
                    mFilters.add(filter5);
                    FiltersEntity filter6= new FiltersEntity();
                    filter6.name="1.5万以上";
                    filter6.startValue="15000";
                    // The top band's end "999999" is the ceiling in every table in this class,
                    // whatever the unit. Under type 4 it is read in yuan, and under type 2 in 万.
                    filter6.endValue="999999";
                    filter6.type=1;
                    filter6.valueType=3;
                    mFilters.add(filter6);
                    break;
                }
                // Seven bands with the lowest amounts of the type-4 tables: 0-2000, a 1000-yuan
                // step to 3000, then 1500-yuan steps to 9000, and 9000 and above.
                case "惠州": {
                    FiltersEntity filter1= new FiltersEntity();
                    filter1.name="2千以下";
                    filter1.startValue="0";
                    filter1.endValue="2000";
                    filter1.type=1;
                    filter1.valueType=1;
                    mFilters.add(filter1);
                    FiltersEntity filter2= new FiltersEntity();
                    filter2.name="2千-3千";
                    filter2.startValue="2000";
                    filter2.endValue="3000";
                    filter2.type=1;
                    filter2.valueType=2;
                    mFilters.add(filter2);
                    FiltersEntity filter3= new FiltersEntity();
                    filter3.name="3千-4.5千";
                    filter3.startValue="3000";
                    filter3.endValue="4500";
                    filter3.type=1;
                    filter3.valueType=2;
                    mFilters.add(filter3);
                    FiltersEntity filter4= new FiltersEntity();
                    filter4.name="4.5千-6千";
                    filter4.startValue="4500";
                    filter4.endValue="6000";
                    filter4.type=1;
                    filter4.valueType=2;
                    mFilters.add(filter4);
                    FiltersEntity filter5= new FiltersEntity();
                    filter5.name="6千-7.5千";
                    filter5.startValue="6000";
                    filter5.endValue="7500";
                    filter5.type=1;
                    filter5.valueType=2;
                    mFilters.add(filter5);
                    FiltersEntity filter6= new FiltersEntity();
                    filter6.name="7.5千-9千";
                    filter6.startValue="7500";
                    filter6.endValue="9000";
                    filter6.type=1;
                    filter6.valueType=2;
                    mFilters.add(filter6);
                    FiltersEntity filter7= new FiltersEntity();
                    filter7.name="9千以上";
                    filter7.startValue="9000";
                    filter7.endValue="999999";
                    filter7.type=1;
                    filter7.valueType=3;
                    mFilters.add(filter7);
                    break;
                }
                // The first two labels have no statements, so execution falls through into the
                // third label's block. All three names get the same eight bands, from 0-6000 up to
                // 30000 and above.
                case "清远":
                case "佛山":
                case "广州": {
                    FiltersEntity filter1= new FiltersEntity();
                    filter1.name="6千以下";
                    filter1.startValue="0";
                    filter1.endValue="6000";
                    filter1.type=1;
                    filter1.valueType=1;
                    mFilters.add(filter1);
                    FiltersEntity filter2= new FiltersEntity();
                    filter2.name="6千-8千";
                    filter2.startValue="6000";
                    filter2.endValue="8000";
                    filter2.type=1;
                    filter2.valueType=2;
                    mFilters.add(filter2);
                    FiltersEntity filter3= new FiltersEntity();
                    filter3.name="8千-1万";
                    filter3.startValue="8000";
                    filter3.endValue="10000";
                    filter3.type=1;
                    filter3.valueType=2;
                    mFilters.add(filter3);
                    FiltersEntity filter4= new FiltersEntity();
                    filter4.name="1万-1.2万";
                    filter4.startValue="10000";
                    filter4.endValue="12000";
                    filter4.type=1;
                    filter4.valueType=2;
                    mFilters.add(filter4);
                    FiltersEntity filter5= new FiltersEntity();
                    filter5.name="1.2万-1.5万";
                    filter5.startValue="12000";
                    filter5.endValue="15000";
                    filter5.type=1;
                    filter5.valueType=2;
                    mFilters.add(filter5);
                    FiltersEntity filter6= new FiltersEntity();
                    filter6.name="1.5万-2万";
                    filter6.startValue="15000";
                    filter6.endValue="20000";
                    filter6.type=1;
                    filter6.valueType=2;
                    mFilters.add(filter6);
                    FiltersEntity filter7= new FiltersEntity();
                    filter7.name="2万-3万";
                    filter7.startValue="20000";
                    filter7.endValue="30000";
                    filter7.type=1;
                    filter7.valueType=2;
                    mFilters.add(filter7);
                    FiltersEntity filter8= new FiltersEntity();
                    filter8.name="3万以上";
                    filter8.startValue="30000";
                    filter8.endValue="999999";
                    filter8.type=1;
                    filter8.valueType=3;
                    mFilters.add(filter8);
                    break;
                }
                // Same first four bands as "东莞", but 10000-15000 is split into 10000-12000 and
                // 12000-15000, giving seven bands instead of six.
                case "江门": {
                    FiltersEntity filter1= new FiltersEntity();
                    filter1.name="4千以下";
                    filter1.startValue="0";
                    filter1.endValue="4000";
                    filter1.type=1;
                    filter1.valueType=1;
                    mFilters.add(filter1);
                    FiltersEntity filter2= new FiltersEntity();
                    filter2.name="4千-6千";
                    filter2.startValue="4000";
                    filter2.endValue="6000";
                    filter2.type=1;
                    filter2.valueType=2;
                    mFilters.add(filter2);
                    FiltersEntity filter3= new FiltersEntity();
                    filter3.name="6千-8千";
                    filter3.startValue="6000";
                    filter3.endValue="8000";
                    filter3.type=1;
                    filter3.valueType=2;
                    mFilters.add(filter3);
                    FiltersEntity filter4= new FiltersEntity();
                    filter4.name="8千-1万";
                    filter4.startValue="8000";
                    filter4.endValue="10000";
                    filter4.type=1;
                    filter4.valueType=2;
                    mFilters.add(filter4);
                    FiltersEntity filter5= new FiltersEntity();
                    filter5.name="1万-1.2万";
                    filter5.startValue="10000";
                    filter5.endValue="12000";
                    filter5.type=1;
                    filter5.valueType=2;
                    mFilters.add(filter5);
                    FiltersEntity filter6= new FiltersEntity();
                    filter6.name="1.2万-1.5万";
                    filter6.startValue="12000";
                    filter6.endValue="15000";
                    filter6.type=1;
                    filter6.valueType=2;
                    mFilters.add(filter6);
                    FiltersEntity filter7= new FiltersEntity();
                    filter7.name="1.5万以上";
                    filter7.startValue="15000";
                    filter7.endValue="999999";
                    filter7.type=1;
                    filter7.valueType=3;
                    mFilters.add(filter7);
                    break;
                }
                // Seven bands: 0-6000, then 3000-yuan steps to 18000, a narrower 18000-20000 band,
                // and 20000 and above.
                case "珠海": {
                    FiltersEntity filter1= new FiltersEntity();
                    filter1.name="6千以下";
                    filter1.startValue="0";
                    filter1.endValue="6000";
                    filter1.type=1;
                    filter1.valueType=1;
                    mFilters.add(filter1);
                    FiltersEntity filter2= new FiltersEntity();
                    filter2.name="6千-9千";
                    filter2.startValue="6000";
                    filter2.endValue="9000";
                    filter2.type=1;
                    filter2.valueType=2;
                    mFilters.add(filter2);
                    FiltersEntity filter3= new FiltersEntity();
                    filter3.name="9千-1.2万";
                    filter3.startValue="9000";
                    filter3.endValue="12000";
                    filter3.type=1;
                    filter3.valueType=2;
                    mFilters.add(filter3);
                    FiltersEntity filter4= new FiltersEntity();
                    filter4.name="1.2万-1.5万";
                    filter4.startValue="12000";
                    filter4.endValue="15000";
                    filter4.type=1;
                    filter4.valueType=2;
                    mFilters.add(filter4);
                    FiltersEntity filter5= new FiltersEntity();
                    filter5.name="1.5万-1.8万";
                    filter5.startValue="15000";
                    filter5.endValue="18000";
                    filter5.type=1;
                    filter5.valueType=2;
                    mFilters.add(filter5);
                    FiltersEntity filter6= new FiltersEntity();
                    filter6.name="1.8万-2万";
                    filter6.startValue="18000";
                    filter6.endValue="20000";
                    filter6.type=1;
                    filter6.valueType=2;
                    mFilters.add(filter6);
                    FiltersEntity filter7= new FiltersEntity();
                    filter7.name="2万以上";
                    filter7.startValue="20000";
                    filter7.endValue="999999";
                    filter7.type=1;
                    filter7.valueType=3;
                    mFilters.add(filter7);
                    break;
                }
                // Any other name lands here, including one listed only under another type, such as
                // "长沙". It gets six bands with 1000-yuan steps between 4000 and 6000, so a type-4
                // call for an unlisted city returns seven entries once "不限" is added.
                default: {
                    FiltersEntity filter11= new FiltersEntity();
                    filter11.name="4千以下";
                    filter11.startValue="0";
                    filter11.endValue="4000";
                    filter11.type=1;
                    filter11.valueType=1;
                    mFilters.add(filter11);
                    FiltersEntity filter22= new FiltersEntity();
                    filter22.name="4千-5千";
                    filter22.startValue="4000";
                    filter22.endValue="5000";
                    filter22.type=1;
                    filter22.valueType=2;
                    mFilters.add(filter22);
                    FiltersEntity filter33= new FiltersEntity();
                    filter33.name="5千-6千";
                    filter33.startValue="5000";
                    filter33.endValue="6000";
                    filter33.type=1;
                    filter33.valueType=2;
                    mFilters.add(filter33);
                    FiltersEntity filter44= new FiltersEntity();
                    filter44.name="6千-8千";
                    filter44.startValue="6000";
                    filter44.endValue="8000";
                    filter44.type=1;
                    filter44.valueType=2;
                    mFilters.add(filter44);
                    FiltersEntity filter55= new FiltersEntity();
                    filter55.name="8千-1万";
                    filter55.startValue="8000";
                    filter55.endValue="10000";
                    filter55.type=1;
                    filter55.valueType=2;
                    mFilters.add(filter55);
                    FiltersEntity filter66= new FiltersEntity();
                    filter66.name="1万以上";
                    filter66.startValue="10000";
                    filter66.endValue="999999";
                    filter66.type=1;
                    filter66.valueType=3;
                    mFilters.add(filter66);
                    break;
                }
            }
        }else if(type== 2){
            //价格单位是万元
            switch (mCityName){
            // Type 2 names only one city. That city takes getTotalPriceFilters, which starts at
            // 200万, while all other names use the default below, which starts at 30万.
            case "深圳":
                mFilters=getTotalPriceFilters();
                break;
                // The default has no braces, so filter1 to filter7 are scoped to the whole switch
                // block, and a new case declaring the same names without its own braces would not
                // compile. Its seven bands in 万 are 0-30, 30-50, 50-80, 80-100, 100-150, 150-300,
                // and 300 and above. A price of 120万 falls in "100-150万".
                default:
                    FiltersEntity filter1= new FiltersEntity();
                    filter1.name="30万以下";
                    filter1.startValue="0";
                    filter1.endValue="30";
                    filter1.type=1;
                    filter1.valueType=1;
                    // The add calls run in sequence, so list order equals the order of these
                    // blocks. The first band added becomes index 1 once "不限" is inserted at index
                    // 0.
                    mFilters.add(filter1);
                    FiltersEntity filter2= new FiltersEntity();
                    filter2.name="30-50万";
                    filter2.startValue="30";
                    filter2.endValue="50";
                    filter2.type=1;
                    filter2.valueType=2;
                    mFilters.add(filter2);
                    FiltersEntity filter3= new FiltersEntity();
                    filter3.name="50-80万";
                    filter3.startValue="50";
                    filter3.endValue="80";
                    filter3.type=1;
                    filter3.valueType=2;
                    mFilters.add(filter3);
                    FiltersEntity filter4= new FiltersEntity();
                    filter4.name="80-100万";
                    filter4.startValue="80";
                    filter4.endValue="100";
                    filter4.type=1;
                    filter4.valueType=2;
                    mFilters.add(filter4);
                    FiltersEntity filter5= new FiltersEntity();
                    filter5.name="100-150万";
                    filter5.startValue="100";
                    filter5.endValue="150";
                    filter5.type=1;
                    filter5.valueType=2;
                    mFilters.add(filter5);
                    FiltersEntity filter6= new FiltersEntity();
                    filter6.name="150-300万";
                    filter6.startValue="150";
                    filter6.endValue="300";
                    filter6.type=1;
                    filter6.valueType=2;
                    mFilters.add(filter6);

                    FiltersEntity filter7= new FiltersEntity();
                    filter7.name="300万以上";
                    filter7.startValue="300";
                    filter7.endValue="999999";
                    filter7.type=1;
                    filter7.valueType=3;
                    mFilters.add(filter7);
                    break;
            }
        }else if(type== 1){
            //价格单位是元
            switch (mCityName){
                // Uses getSmallRentFilters, whose first band is 0-1000, whereas every other type-1
                // table opens with 0-500.
                case "深圳":
                    mFilters=getSmallRentFilters();
                    break;
                // Eight bands, equal to the type-1 default except that its top 8000-and-above band
                // is split into 8000-10000 and 10000 and above.
                case "佛山": {
                    FiltersEntity filter1= new FiltersEntity();
                    filter1.name="500元以下";
                    filter1.startValue="0";
                    filter1.endValue="500";
                    filter1.type=1;
                    filter1.valueType=1;
                    mFilters.add(filter1);
                    FiltersEntity filter2= new FiltersEntity();
                    filter2.name="500-1千";
                    filter2.startValue="500";
                    filter2.endValue="1000";
                    filter2.type=1;
                    filter2.valueType=2;
                    mFilters.add(filter2);
                    FiltersEntity filter3= new FiltersEntity();
                    filter3.name="1千-2千";
                    filter3.startValue="1000";
                    filter3.endValue="2000";
                    filter3.type=1;
                    filter3.valueType=2;
                    mFilters.add(filter3);
                    FiltersEntity filter4= new FiltersEntity();
                    filter4.name="2千-3千";
                    filter4.startValue="2000";
                    filter4.endValue="3000";
                    filter4.type=1;
                    filter4.valueType=2;
                    mFilters.add(filter4);
                    FiltersEntity filter5= new FiltersEntity();
                    filter5.name="3千-5千";
                    filter5.startValue="3000";
                    filter5.endValue="5000";
                    filter5.type=1;
                    filter5.valueType=2;
                    mFilters.add(filter5);
                    FiltersEntity filter6= new FiltersEntity();
                    filter6.name="5千-8千";
                    filter6.startValue="5000";
                    filter6.endValue="8000";
                    filter6.type=1;
                    filter6.valueType=2;
                    mFilters.add(filter6);
                    FiltersEntity filter7= new FiltersEntity();
                    filter7.name="8千-1万";
                    filter7.startValue="8000";
                    filter7.endValue="10000";
                    filter7.type=1;
                    filter7.valueType=2;
                    mFilters.add(filter7);
                    FiltersEntity filter8= new FiltersEntity();
                    filter8.name="1万以上";
                    filter8.startValue="10000";
                    filter8.endValue="999999";
                    filter8.type=1;
                    filter8.valueType=3;
                    mFilters.add(filter8);
                    break;
                }
                // Six bands with 500-yuan steps from 0 to 2000, then 2000-3000, and an open top at
                // 3000, the lowest top of the type-1 tables.
                case "江门": {
                    FiltersEntity filter1= new FiltersEntity();
                    filter1.name="500元以下";
                    filter1.startValue="0";
                    filter1.endValue="500";
                    filter1.type=1;
                    filter1.valueType=1;
                    mFilters.add(filter1);
                    FiltersEntity filter2= new FiltersEntity();
                    filter2.name="500-1千";
                    filter2.startValue="500";
                    filter2.endValue="1000";
                    filter2.type=1;
                    filter2.valueType=2;
                    mFilters.add(filter2);
                    FiltersEntity filter3= new FiltersEntity();
                    filter3.name="1千-1.5千";
                    filter3.startValue="1000";
                    filter3.endValue="1500";
                    filter3.type=1;
                    filter3.valueType=2;
                    mFilters.add(filter3);
                    FiltersEntity filter4= new FiltersEntity();
                    filter4.name="1.5千-2千";
                    filter4.startValue="1500";
                    filter4.endValue="2000";
                    filter4.type=1;
                    filter4.valueType=2;
                    mFilters.add(filter4);
                    FiltersEntity filter5= new FiltersEntity();
                    filter5.name="2千-3千";
                    filter5.startValue="2000";
                    filter5.endValue="3000";
                    filter5.type=1;
                    filter5.valueType=2;
                    mFilters.add(filter5);
                    FiltersEntity filter6= new FiltersEntity();
                    filter6.name="3千以上";
                    filter6.startValue="3000";
                    filter6.endValue="999999";
                    filter6.type=1;
                    filter6.valueType=3;
                    mFilters.add(filter6);
                    break;
                }
                // Seven bands with uneven widths of 500, 300, 400, 800, 1000 and 2000 yuan, then
                // 5000 and above.
                case "珠海": {
                    FiltersEntity filter1= new FiltersEntity();
                    filter1.name="500元以下";
                    filter1.startValue="0";
                    filter1.endValue="500";
                    filter1.type=1;
                    filter1.valueType=1;
                    mFilters.add(filter1);
                    FiltersEntity filter2= new FiltersEntity();
                    filter2.name="500-800元";
                    filter2.startValue="500";
                    filter2.endValue="800";
                    filter2.type=1;
                    filter2.valueType=2;
                    mFilters.add(filter2);
                    FiltersEntity filter3= new FiltersEntity();
                    filter3.name="800-1.2千";
                    filter3.startValue="800";
                    filter3.endValue="1200";
                    filter3.type=1;
                    filter3.valueType=2;
                    mFilters.add(filter3);
                    FiltersEntity filter4= new FiltersEntity();
                    filter4.name="1.2千-2千";
                    filter4.startValue="1200";
                    filter4.endValue="2000";
                    filter4.type=1;
                    filter4.valueType=2;
                    mFilters.add(filter4);
                    FiltersEntity filter5= new FiltersEntity();
                    filter5.name="2千-3千";
                    filter5.startValue="2000";
                    filter5.endValue="3000";
                    filter5.type=1;
                    filter5.valueType=2;
                    mFilters.add(filter5);
                    FiltersEntity filter6= new FiltersEntity();
                    filter6.name="3千-5千";
                    filter6.startValue="3000";
                    filter6.endValue="5000";
                    filter6.type=1;
                    filter6.valueType=2;
                    mFilters.add(filter6);
                    FiltersEntity filter7= new FiltersEntity();
                    filter7.name="5千以上";
                    filter7.startValue="5000";
                    filter7.endValue="999999";
                    filter7.type=1;
                    filter7.valueType=3;
                    mFilters.add(filter7);
                    break;
                }
                // Fallback for type 1: seven bands from 0-500 to 8000 and above, so an unlisted
                // city returns eight entries with "不限" first.
                default: {
                    FiltersEntity filter8= new FiltersEntity();
                    filter8.name="500元以下";
                    filter8.startValue="0";
                    filter8.endValue="500";
                    filter8.type=1;
                    filter8.valueType=1;
                    mFilters.add(filter8);
                    FiltersEntity filter9= new FiltersEntity();
                    filter9.name="500-1千";
                    filter9.startValue="500";
                    filter9.endValue="1000";
                    filter9.type=1;
                    filter9.valueType=2;
                    mFilters.add(filter9);
                    FiltersEntity filter10= new FiltersEntity();
                    filter10.name="1千-2千";
                    filter10.startValue="1000";
                    filter10.endValue="2000";
                    filter10.type=1;
                    filter10.valueType=2;
                    mFilters.add(filter10);
                    FiltersEntity filter11= new FiltersEntity();
                    filter11.name="2千-3千";
                    filter11.startValue="2000";
                    filter11.endValue="3000";
                    filter11.type=1;
                    filter11.valueType=2;
                    mFilters.add(filter11);
                    FiltersEntity filter12= new FiltersEntity();
                    filter12.name="3千-5千";
                    filter12.startValue="3000";
                    filter12.endValue="5000";
                    filter12.type=1;
                    filter12.valueType=2;
                    mFilters.add(filter12);
                    FiltersEntity filter13= new FiltersEntity();
                    filter13.name="5千-8千";
                    filter13.startValue="5000";
                    filter13.endValue="8000";
                    filter13.type=1;
                    filter13.valueType=2;
                    mFilters.add(filter13);
                    FiltersEntity filter14= new FiltersEntity();
                    filter14.name="8千以上";
                    filter14.startValue="8000";
                    filter14.endValue="999999";
                    filter14.type=1;
                    filter14.valueType=3;
                    mFilters.add(filter14);
                    break;
                }
            }
        }else if(type== 3){
            // Type 3 has labels for "深圳", "长沙", "广州" and "江门". Its first bands end at 5000 or
            // more, against 500 or 1000 for type 1.
            switch (mCityName){
                // Uses getLargeRentFilters, whose top band begins at 100000, the highest opening
                // of any table outside type 2.
                case "深圳":
                    mFilters=getLargeRentFilters();
                    break;
                // This name appears only under type 3, so types 1, 2 and 4 send it to their
                // defaults. Seven bands: 0-8000, 8000-10000, 10000-12000, 12000-15000,
                // 15000-18000, 18000-20000, and 20000 and above.
                case "长沙": {
                    FiltersEntity filter1= new FiltersEntity();
                    filter1.name="8千以下";
                    filter1.startValue="0";
                    filter1.endValue="8000";
                    filter1.type=1;
                    filter1.valueType=1;
                    mFilters.add(filter1);
                    FiltersEntity filter2= new FiltersEntity();
                    filter2.name="8千-1万";
                    filter2.startValue="8000";
                    filter2.endValue="10000";
                    filter2.type=1;
                    filter2.valueType=2;
                    mFilters.add(filter2);
                    FiltersEntity filter3= new FiltersEntity();
                    filter3.name="1-1.2万";
                    filter3.startValue="10000";
                    filter3.endValue="12000";
                    filter3.type=1;
                    filter3.valueType=2;
                    mFilters.add(filter3);
                    FiltersEntity filter4= new FiltersEntity();
                    filter4.name="1.2-1.5万";
                    filter4.startValue="12000";
                    filter4.endValue="15000";
                    filter4.type=1;
                    filter4.valueType=2;
                    mFilters.add(filter4);
                    FiltersEntity filter5= new FiltersEntity();
                    filter5.name="1.5-1.8万";
                    filter5.startValue="15000";
                    filter5.endValue="18000";
                    filter5.type=1;
                    filter5.valueType=2;
                    mFilters.add(filter5);
                    FiltersEntity filter6= new FiltersEntity();
                    filter6.name="1.8-2万";
                    filter6.startValue="18000";
                    filter6.endValue="20000";
                    filter6.type=1;
                    filter6.valueType=2;
                    mFilters.add(filter6);
                    FiltersEntity filter7= new FiltersEntity();
                    filter7.name="2万以上";
                    filter7.startValue="20000";
                    filter7.endValue="999999";
                    filter7.type=1;
                    filter7.valueType=3;
                    mFilters.add(filter7);
                    break;
                }
                // Eight bands that widen upward: 0-10000, 5000-yuan steps to 20000, 10000-yuan
                // steps to 50000, then 50000-70000, and 70000 and above.
                case "广州": {
                    FiltersEntity filter33= new FiltersEntity();
                    filter33.name="1万以下";
                    filter33.startValue="0";
                    filter33.endValue="10000";
                    filter33.type=1;
                    filter33.valueType=1;
                    mFilters.add(filter33);
                    FiltersEntity filter34= new FiltersEntity();
                    filter34.name="1-1.5万";
                    filter34.startValue="10000";
                    filter34.endValue="15000";
                    filter34.type=1;
                    filter34.valueType=2;
                    mFilters.add(filter34);
                    FiltersEntity filter44= new FiltersEntity();
                    filter44.name="1.5-2万";
                    filter44.startValue="15000";
                    filter44.endValue="20000";
                    filter44.type=1;
                    filter44.valueType=2;
                    mFilters.add(filter44);
                    FiltersEntity filter55= new FiltersEntity();
                    filter55.name="2-3万";
                    filter55.startValue="20000";
                    filter55.endValue="30000";
                    filter55.type=1;
                    filter55.valueType=2;
                    mFilters.add(filter55);
                    FiltersEntity filter66= new FiltersEntity();
                    filter66.name="3-4万";
                    filter66.startValue="30000";
                    filter66.endValue="40000";
                    filter66.type=1;
                    filter66.valueType=2;
                    mFilters.add(filter66);
                    FiltersEntity filter7= new FiltersEntity();
                    filter7.name="4-5万";
                    filter7.startValue="40000";
                    filter7.endValue="50000";
                    filter7.type=1;
                    filter7.valueType=2;
                    mFilters.add(filter7);
                    FiltersEntity filter8= new FiltersEntity();
                    filter8.name="5-7万";
                    filter8.startValue="50000";
                    filter8.endValue="70000";
                    filter8.type=1;
                    filter8.valueType=2;
                    mFilters.add(filter8);
                    FiltersEntity filter9= new FiltersEntity();
                    filter9.name="7万以上";
                    filter9.startValue="70000";
                    filter9.endValue="999999";
                    filter9.type=1;
                    filter9.valueType=3;
                    mFilters.add(filter9);
                    break;
                }
                // The "江门" label has no statements, so it runs the default block and gets the same
                // seven bands as any unlisted name: 0-5000, 5000-8000, then up through
                // 15000-20000, and 20000 and above.
                case "江门":
                default: {
                    FiltersEntity filter111= new FiltersEntity();
                    filter111.name="5千以下";
                    filter111.startValue="0";
                    filter111.endValue="5000";
                    filter111.type=1;
                    filter111.valueType=1;
                    mFilters.add(filter111);
                    FiltersEntity filter222= new FiltersEntity();
                    filter222.name="5-8千";
                    filter222.startValue="5000";
                    filter222.endValue="8000";
                    filter222.type=1;
                    filter222.valueType=2;
                    mFilters.add(filter222);
                    FiltersEntity filter333= new FiltersEntity();
                    filter333.name="8千-1万";
                    filter333.startValue="8000";
                    filter333.endValue="10000";
                    filter333.type=1;
                    filter333.valueType=2;
                    mFilters.add(filter333);
                    FiltersEntity filter444= new FiltersEntity();
                    filter444.name="1-1.2万";
                    filter444.startValue="10000";
                    filter444.endValue="12000";
                    filter444.type=1;
                    filter444.valueType=2;
                    mFilters.add(filter444);
                    FiltersEntity filter555= new FiltersEntity();
                    filter555.name="1.2-1.5万";
                    filter555.startValue="12000";
                    filter555.endValue="15000";
                    filter555.type=1;
                    filter555.valueType=2;
                    mFilters.add(filter555);
                    FiltersEntity filter666= new FiltersEntity();
                    filter666.name="1.5-2万";
                    filter666.startValue="15000";
                    filter666.endValue="20000";
                    filter666.type=1;
                    filter666.valueType=2;
                    mFilters.add(filter666);
                    FiltersEntity filter71= new FiltersEntity();
                    filter71.name="2万以上";
                    filter71.startValue="20000";
                    filter71.endValue="999999";
                    filter71.type=1;
                    filter71.valueType=3;
                    mFilters.add(filter71);
                    break;
                }
            }
        }
        // Every city branch, default included, adds at least five bands. The list is therefore
        // empty here only when type was outside 1 to 4, and then no "不限" is added.
        if(null!=mFilters&&mFilters.size()>0){
            // Inserting at index 0 shifts all bands one place right, so the catch-all comes first.
            // Repeated calls don't stack copies because each list here was freshly built. The
            // cached lists returned above skip this step and hold only what other code stored in
            // them.
            mFilters.add(0,filterNolimit);
        }
        // The result is not stored in any cache field, so a repeated call with the same type and
        // city rebuilds an equal list of new objects.
        return mFilters;
    }

    /**
     * Seven bands in 万 for type 2 with "深圳": under 200万, 100万 steps to 500万, then 500-700万,
     * 700-2000万, and 2000万 and above. No "不限" entry is included here, since getPriceFilters adds
     * it. Each call builds a new list and new entities, so a caller may alter the result without
     * affecting other calls.
     */
    public static List<FiltersEntity> getTotalPriceFilters(){
        List<FiltersEntity> mFilters = new ArrayList<>();
        FiltersEntity filter6= new FiltersEntity();
        filter6.name="200万以下";
        filter6.startValue="0";
        filter6.endValue="200";
        filter6.type=1;
        filter6.valueType=1;
        mFilters.add(filter6);


        // List order comes from the order of the add calls, not the numbers in the variable names.
        // Keeping the bands ascending and contiguous depends on that order.
        FiltersEntity filter = new FiltersEntity();
        filter.name = "200-300万";
        filter.startValue = "200";
        filter.endValue = "300";
        filter.type = 1;
        filter.valueType = 2;
        mFilters.add(filter);

        FiltersEntity filter2= new FiltersEntity();
        filter2.name="300-400万";
        filter2.startValue="300";
        filter2.endValue="400";
        filter2.type=1;
        filter2.valueType=2;
        mFilters.add(filter2);

        FiltersEntity filter8= new FiltersEntity();
        filter8.name="400-500万";
        filter8.startValue="400";
        filter8.endValue="500";
        filter8.type=1;
        filter8.valueType=2;
        mFilters.add(filter8);

        FiltersEntity filter10= new FiltersEntity();
        filter10.name="500-700万";
        filter10.startValue="500";
        filter10.endValue="700";
        filter10.type=1;
        filter10.valueType=2;
        mFilters.add(filter10);

        // The 700-2000万 band is much wider than the rest, so every price between 700万 and 2000万
        // shares one option.
        FiltersEntity filter13= new FiltersEntity();
        filter13.name="700-2000万";
        filter13.startValue="700";
        filter13.endValue="2000";
        filter13.type=1;
        filter13.valueType=2;
        mFilters.add(filter13);

        FiltersEntity filter15= new FiltersEntity();
        filter15.name="2000万以上";
        filter15.startValue="2000";
        filter15.endValue="999999";
        filter15.type=1;
        filter15.valueType=3;
        mFilters.add(filter15);
        return mFilters;
    }
    /**
     * Seven bands for type 3 with "深圳". Like the other helpers, it returns a new list without
     * "不限".
     */
    public static List<FiltersEntity> getLargeRentFilters(){
        List<FiltersEntity> mFilters = new ArrayList<>();
        FiltersEntity filter = new FiltersEntity();
        // The label counts in 万, but the stored end is "20000" at face value, unlike type 2, where
        // "200万以下" is stored as "200". Code reading these values must know the type to know the
        // unit.
        filter.name = "2万以下";
        filter.startValue = "0";
        filter.endValue = "20000";
        filter.type = 1;
        filter.valueType = 1;
        mFilters.add(filter);

        FiltersEntity filter2= new FiltersEntity();
        filter2.name="2-3万";
        filter2.startValue="20000";
        filter2.endValue="30000";
        filter2.type=1;
        filter2.valueType=2;
        mFilters.add(filter2);

        FiltersEntity filter5= new FiltersEntity();
        filter5.name="3-4万";
        filter5.startValue="30000";
        filter5.endValue="40000";
        filter5.type=1;
        filter5.valueType=2;
        mFilters.add(filter5);

        FiltersEntity filter6= new FiltersEntity();
        filter6.name="4-5万";
        filter6.startValue="40000";
        filter6.endValue="50000";
        filter6.type=1;
        filter6.valueType=2;
        mFilters.add(filter6);

        FiltersEntity filter7= new FiltersEntity();
        filter7.name="5-7万";
        filter7.startValue="50000";
        filter7.endValue="70000";
        filter7.type=1;
        filter7.valueType=2;
        mFilters.add(filter7);

        // 70000-100000 is the widest closed band here at 30000 yuan, against 10000 for each of the
        // first three steps and 20000 for 50000-70000.
        FiltersEntity filter8= new FiltersEntity();
        filter8.name="7-10万";
        filter8.startValue="70000";
        filter8.endValue="100000";
        filter8.type=1;
        filter8.valueType=2;
        mFilters.add(filter8);

        FiltersEntity filter9= new FiltersEntity();
        filter9.name="10万以上";
        filter9.startValue="100000";
        filter9.endValue="999999";
        filter9.type=1;
        filter9.valueType=3;
        mFilters.add(filter9);
        return mFilters;
    }
    /**
     * Five bands for type 4 with "深圳", from under 1万 to 3万 and above. It is the shortest table, so
     * that call returns six entries once "不限" is prepended.
     */
    public static List<FiltersEntity> getMediumRentFilters(){
        List<FiltersEntity> mFilters = new ArrayList<>();
        FiltersEntity filter = new FiltersEntity();
        filter.name = "1万以下";
        filter.startValue = "0";
        filter.endValue = "10000";
        filter.type = 1;
        filter.valueType = 1;
        mFilters.add(filter);

        FiltersEntity filter2= new FiltersEntity();
        filter2.name="1万-1.5万";
        filter2.startValue="10000";
        filter2.endValue="15000";
        filter2.type=1;
        filter2.valueType=2;
        mFilters.add(filter2);

        FiltersEntity filter5= new FiltersEntity();
        filter5.name="1.5万-2万";
        filter5.startValue="15000";
        filter5.endValue="20000";
        filter5.type=1;
        filter5.valueType=2;
        mFilters.add(filter5);

        FiltersEntity filter6= new FiltersEntity();
        filter6.name="2万-3万";
        filter6.startValue="20000";
        filter6.endValue="30000";
        filter6.type=1;
        filter6.valueType=2;
        mFilters.add(filter6);

        FiltersEntity filter7= new FiltersEntity();
        filter7.name="3万以上";
        filter7.startValue="30000";
        filter7.endValue="999999";
        filter7.type=1;
        filter7.valueType=3;
        mFilters.add(filter7);
        return mFilters;
    }
    /**
     * Seven bands for type 1 with "深圳": 0-1000, 1000-yuan steps to 3000, 3000-5000, 5000-8000,
     * 8000-10000, then 10000 and above.
     */
    public static List<FiltersEntity> getSmallRentFilters(){
        List<FiltersEntity> mFilters = new ArrayList<>();
        FiltersEntity filter = new FiltersEntity();
        filter.name = "1千以下";
        filter.startValue = "0";
        filter.endValue = "1000";
        filter.type = 1;
        filter.valueType = 1;
        mFilters.add(filter);

        FiltersEntity filter2= new FiltersEntity();
        filter2.name="1千-2千";
        filter2.startValue="1000";
        filter2.endValue="2000";
        filter2.type=1;
        filter2.valueType=2;
        mFilters.add(filter2);

        FiltersEntity filter5= new FiltersEntity();
        filter5.name="2千-3千";
        filter5.startValue="2000";
        filter5.endValue="3000";
        filter5.type=1;
        filter5.valueType=2;
        mFilters.add(filter5);

        FiltersEntity filter6= new FiltersEntity();
        filter6.name="3千-5千";
        filter6.startValue="3000";
        filter6.endValue="5000";
        filter6.type=1;
        filter6.valueType=2;
        mFilters.add(filter6);

        FiltersEntity filter7= new FiltersEntity();
        filter7.name="5千-8千";
        filter7.startValue="5000";
        filter7.endValue="8000";
        filter7.type=1;
        filter7.valueType=2;
        mFilters.add(filter7);

        FiltersEntity filter9= new FiltersEntity();
        filter9.name="8千-1万";
        filter9.startValue="8000";
        filter9.endValue="10000";
        filter9.type=1;
        filter9.valueType=2;
        mFilters.add(filter9);

        // The open top band begins at 10000, matching the top of the "佛山" type-1 table rather than
        // the type-1 default, whose top band starts at 8000.
        FiltersEntity filter10= new FiltersEntity();
        filter10.name="1万以上";
        filter10.startValue="10000";
        filter10.endValue="999999";
        filter10.type=1;
        filter10.valueType=3;
        mFilters.add(filter10);
        return mFilters;
    }
}
