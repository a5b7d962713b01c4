package com.bupt.koala.dateb.Utils;

import com.bupt.koala.dateb.Utils.javabean.ZICodeBean;
import com.bupt.koala.dateb.Utils.manager.sp.IZIUserCodeSharedPreferences;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Static lookups in the code-to-text lists kept by ZIUserCodeSharedPreferences (type is the list
 * name, e.g. "job"). Unknown codes or texts give "".
 */
public class ZICodeUtils {

    /**
     * A ZICodeBean under the name the pickers use.
     */
    public static class CodeModule extends ZICodeBean {
    }

    private static IZIUserCodeSharedPreferences codes() {
        return PreferencesManager.getInstance().getZiUserCodeSharedPreferences();
    }

    public static String getCodeText(String type, int code) {
        return codes().getCodeText(type, String.valueOf(code));
    }

    public static String searchCode(String type, String text) {
        return codes().searchCode(type, text);
    }

    /**
     * Null when nothing is stored for the type.
     */
    public static List<CodeModule> getCodeList(String type) {
        List<ZICodeBean> beans = codes().getCodeList(type);
        if (beans == null) {
            return null;
        }
        List<CodeModule> list = new ArrayList<>();
        for (ZICodeBean bean : beans) {
            CodeModule module = new CodeModule();
            module.setCode(bean.getCode());
            module.setText(bean.getText());
            list.add(module);
        }
        return list;
    }
}
