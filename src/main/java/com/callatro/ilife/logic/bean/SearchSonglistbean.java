package com.callatro.ilife.logic.bean;

import java.util.List;

/**
 * Reply of SEARCH_SONG: one page of songs and the total hit count.
 */
public class SearchSonglistbean {
    private int totalCount;
    private List<SearchSongbean> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<SearchSongbean> getList() {
        return list;
    }

    public void setList(List<SearchSongbean> list) {
        this.list = list;
    }
}
