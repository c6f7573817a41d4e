/*
 * Plain data holder for a three-level region tree whose public fields share the names of the JSON
 * keys in the sample doc comments. Each level carries id, name, parent_id and is_hot and nests its
 * own child list, so a consumer walks from a region to its children and then to theirs; only the
 * top level has a code field.
 */
package com.talvozo.shanyueshenghuo.ui.home.bean;

import java.util.List;

public class AreasBean {


    /**
     * id : 110000
     * name : 北京市
     * code : 1
     * parent_id : 0
     * is_hot : 0
     * children : [{"id":110100,"name":"北京市辖区","parent_id":110000,"is_hot":0,"children":[{"id":110101,"name":"东城区","parent_id":110100,"is_hot":1},{"id":110102,"name":"西城区","parent_id":110100,"is_hot":1}]}]
     */


    public int id;
    public String name;
    public String code;
    public int parent_id;
    public int is_hot;
    public List<ChildrenBeanX> children;

    public static class ChildrenBeanX {
        /**
         * id : 110100
         * name : 北京市辖区
         * parent_id : 110000
         * is_hot : 0
         * children : [{"id":110101,"name":"东城区","parent_id":110100,"is_hot":1},{"id":110102,"name":"西城区","parent_id":110100,"is_hot":1}]
         */

        public int id;
        public String name;
        public int parent_id;
        public int is_hot;
        public List<ChildrenBean> children;

        /**
         * Innermost level: it has no children field, so the tree stops at three levels.
         */
        public static class ChildrenBean {
            /**
             * id : 110101
             * name : 东城区
             * parent_id : 110100
             * is_hot : 1
             */

            public int id;
            public String name;
            public int parent_id;
            public int is_hot;
        }
    }
}
