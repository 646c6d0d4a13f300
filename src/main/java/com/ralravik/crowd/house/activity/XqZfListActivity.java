package com.ralravik.crowd.house.activity;

/**
 * Describe: 小区租房列表
 */
public class XqZfListActivity {
}
