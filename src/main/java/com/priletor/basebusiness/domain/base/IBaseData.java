package com.priletor.basebusiness.domain.base;

import java.util.Map;

/**
 * The payload of an answer, which may be one page of several.
 */
public interface IBaseData {

    boolean hasNextPage();

    Map<String, String> getNext_query();
}
