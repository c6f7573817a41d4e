package com.talvozo.shanyueshenghuo.ui.base.datas;

import java.util.List;

/**
 * One page of a paged list as the server sends it: the rows of the page, the current page number
 * and the number of the last page.
 */
public class BasePageData<T> {
    private int current_page;
    private int last_page;
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    /**
     * True when no page follows this one; an empty page object (no page numbers) counts as the
     * last page.
     */
    public boolean isLastPage() {
        // Page 2 of 5 gives false, and page 5 of 5 gives true.
        return current_page >= last_page;
    }
}
