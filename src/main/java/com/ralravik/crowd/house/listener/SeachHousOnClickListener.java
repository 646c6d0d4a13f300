/*
 * Callback fired with the keyword match picked from a search list.
 */
package com.ralravik.crowd.house.listener;

import com.ralravik.crowd.house.entity.KeywordRelation;

/**
 * Describe: 小区搜索列表
 */

public interface SeachHousOnClickListener {
    void onItem(KeywordRelation keywordRelation);
}
