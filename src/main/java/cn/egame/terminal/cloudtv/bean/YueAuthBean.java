package cn.egame.terminal.cloudtv.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of product id and name pairs. getPackageList creates an empty list on first call,
 * so it never returns null, and later changes to that list stay in the bean.
 */
public class YueAuthBean {
    private List<PackageListBean> packageList;


    public List<PackageListBean> getPackageList() {
        if (packageList == null) {
            packageList = new ArrayList<>();
        }
        return packageList;
    }

    public static class PackageListBean {
        public String product_id;
        public String product_name;

    }
}
