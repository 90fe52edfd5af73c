package com.calravo.chuchupai.main.skin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Asks the pages of some modules to reload. Built from JSON text whose "module" holds the module
 * names as a JSON array (itself or as its text, e.g. {"module":"[\"cart\"]"}), or from one plain
 * module name.
 */
public class FreshEvent {

    private final String[] moduleName;

    public FreshEvent(String modules) {
        moduleName = parse(modules);
    }

    private static String[] parse(String modules) {
        if (modules == null || modules.isEmpty()) {
            return null;
        }
        try {
            Object module = JSON.parseObject(modules).get("module");
            if (module instanceof String) {
                module = JSON.parse((String) module);
            }
            if (module instanceof List) {
                List<?> list = (List<?>) module;
                String[] names = new String[list.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = String.valueOf(list.get(i));
                }
                return names;
            }
            return module == null ? null : new String[]{String.valueOf(module)};
        } catch (RuntimeException e) {
            return new String[]{modules};
        }
    }

    public String[] getModuleName() {
        return moduleName;
    }
}
