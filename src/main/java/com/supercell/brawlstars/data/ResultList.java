/*
 * Wraps a generic list payload under the list field.
 */
package com.supercell.brawlstars.data;

import java.util.List;

/**
 * 列表数据：{list}
 */
public class ResultList<T> {

    public List<T> list;

    public List<T> getList() {
        return list;
    }
}
