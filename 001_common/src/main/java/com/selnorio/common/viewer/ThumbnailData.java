/*
 * Mutable holder that pairs a page with its index and a selection flag. ThumbnailView shows the
 * index plus one as the page number and uses the flag to choose selection colours.
 */
package com.selnorio.common.viewer;

import com.selnorio.common.page.AbstractPage;

import java.io.Serializable;

public class ThumbnailData implements Serializable {
    public AbstractPage page;
    public int pageIndex;
    /**
     * New instances start unselected, and the two-argument constructor also passes false.
     */
    public boolean selected = false;
    public ThumbnailData() {
    }
    public ThumbnailData(AbstractPage page,int pageIndex) {
        this(page,pageIndex,false);
    }
    public ThumbnailData(AbstractPage page,int pageIndex,boolean selected) {
        this.page = page;
        this.pageIndex = pageIndex;
        this.selected = selected;
    }
    public AbstractPage getPage() {
        return page;
    }
    public void setPage(AbstractPage page) {
        this.page = page;
    }
    public int getPageIndex() {
        return pageIndex;
    }
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
