/*
 * Default IBaseData base for JSON entities: it reports no next page and a null next query, so
 * subclasses that page must override both.
 */
package com.calravo.chuchupai.domain.base;

import com.priletor.basebusiness.domain.base.IBaseData;

import java.io.Serializable;
import java.util.Map;

/**
 * json数据实体类基类
 */

public class BaseData implements IBaseData, Serializable {
    private static final long serialVersionUID = 7284745062625128530L;

    @Override
    public boolean hasNextPage() {
        return false;
    }

    @Override
    public Map<String, String> getNext_query() {
        return null;
    }

    @Override
    public String toString() {
        return "BaseData{}";
    }
}
