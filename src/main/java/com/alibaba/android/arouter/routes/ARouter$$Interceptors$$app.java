/*
 * Fills the interceptor map handed to loadInto with a single entry, UnLoginInterceptor under key
 * 1; another put with key 1 would replace it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.calravo.chuchupai.business.router.UnLoginInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(1, UnLoginInterceptor.class);
  }
}
