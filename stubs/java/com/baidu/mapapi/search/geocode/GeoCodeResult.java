// Stand-in for com.baidu.mapapi.search.geocode.GeoCodeResult (Baidu map SDK): named by the listener; only
// reverse geocoding is asked of the stand-in, so none is ever delivered.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
