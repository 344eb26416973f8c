package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK's PoiResult: the outcome of a nearby search. */
public class PoiResult extends SearchResult {
}
