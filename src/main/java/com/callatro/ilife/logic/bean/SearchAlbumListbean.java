package com.callatro.ilife.logic.bean;

import java.util.List;

/**
 * Reply of SEARCH_ALBUM: one page of albums and the total hit count.
 */
public class SearchAlbumListbean {
    private int totalCount;
    private List<SearchAlbumbean> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<SearchAlbumbean> getList() {
        return list;
    }

    public void setList(List<SearchAlbumbean> list) {
        this.list = list;
    }
}
