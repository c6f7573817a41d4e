// Stand-in for com.baidu.mapapi.search.poi.PoiIndoorResult (Baidu map SDK): named by the listener; the stand-in
// server answers no detail or indoor searches, so none is ever delivered.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
