/*
 * Models a nested payload whose shape the inline sample JSON comments show: a boolean flag, a
 * source app string and a list of items. Each item has an id, image URL, name, score, a list of
 * input-type strings and a start-intent object holding action, class name, package name, start
 * type, URI and a list of k/t/v string entries. Every class implements Serializable so the whole
 * tree can go through Java serialization, and toString renders the tree as JSON with Gson.
 */
package cn.egame.terminal.cloudtv.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; changing fields can
 * make previously serialized forms fail to load.
 */
public class SyvovioBean implements Serializable {


    /**
     * bool :
     * item : [{"id":"","imgurl":"","inputype":["","",""],"name":"","score":"","startintent":{"action":"","clsname":"","extralist":[{"k":"","t":"","v":""}],"pkgname":"","starttype":"","uri":""}}]
     * srcApp :
     */

    private boolean bool;
    private String srcApp;
    /**
     * Null until set; the getter hands back this same list, so edits through it change the bean.
     */
    private List<ItemBean> item;

    public List<ItemBean> getItem() {
        return item;
    }

    public String getSrcApp() {
        return srcApp;
    }

    public boolean isBool() {
        return bool;
    }

    public void setBool(boolean bool) {
        this.bool = bool;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    public void setSrcApp(String srcApp) {
        this.srcApp = srcApp;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and serializes all fields reflectively, nested items
        // included; under Gson's default settings null fields are left out of the output.
        return new Gson().toJson(this);
    }

    /**
     * Nested classes must also be Serializable, since Java serialization of the outer bean walks
     * into item and throws NotSerializableException on any field whose type is not.
     */
    public static class ItemBean implements Serializable {
        /**
         * id :
         * imgurl :
         * inputype : ["","",""]
         * name :
         * score :
         * startintent : {"action":"","clsname":"","extralist":[{"k":"","t":"","v":""}],"pkgname":"","starttype":"","uri":""}
         */

        private String id;
        private String imgurl;
        private String name;
        /**
         * Score is kept as a string, as in the sample, so any numeric use needs parsing by the
         * caller.
         */
        private String score;
        /**
         * One nested object per item; null when never set.
         */
        private StartintentBean startintent;
        /**
         * Holds strings in the given order; the sample shows three entries, but no count is
         * enforced.
         */
        private List<String> inputype;

        public String getId() {
            return id;
        }

        public String getImgurl() {
            return imgurl;
        }

        public List<String> getInputype() {
            return inputype;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }

        public StartintentBean getStartintent() {
            return startintent;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setInputype(List<String> inputype) {
            this.inputype = inputype;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setStartintent(StartintentBean startintent) {
            this.startintent = startintent;
        }

        public static class StartintentBean implements Serializable {
            /**
             * action :
             * clsname :
             * extralist : [{"k":"","t":"","v":""}]
             * pkgname :
             * starttype :
             * uri :
             */

            private String action;
            private String clsname;
            private String pkgname;
            private String starttype;
            private String uri;
            /**
             * Each entry holds three strings, k, t and v, stored as given.
             */
            private List<ExtralistBean> extralist;

            public String getAction() {
                return action;
            }

            public String getClsname() {
                return clsname;
            }

            public List<ExtralistBean> getExtralist() {
                return extralist;
            }

            public String getPkgname() {
                return pkgname;
            }

            public String getStarttype() {
                return starttype;
            }

            public String getUri() {
                return uri;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public void setClsname(String clsname) {
                this.clsname = clsname;
            }

            public void setExtralist(List<ExtralistBean> extralist) {
                this.extralist = extralist;
            }

            public void setPkgname(String pkgname) {
                this.pkgname = pkgname;
            }

            public void setStarttype(String starttype) {
                this.starttype = starttype;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            /**
             * Innermost level of the tree; like its parents, it only stores and returns strings.
             */
            public static class ExtralistBean implements Serializable {
                /**
                 * k :
                 * t :
                 * v :
                 */

                private String k;
                private String t;
                private String v;

                public String getK() {
                    return k;
                }

                public String getT() {
                    return t;
                }

                public String getV() {
                    return v;
                }

                public void setK(String k) {
                    this.k = k;
                }

                public void setT(String t) {
                    this.t = t;
                }

                public void setV(String v) {
                    this.v = v;
                }
            }
        }
    }
}
