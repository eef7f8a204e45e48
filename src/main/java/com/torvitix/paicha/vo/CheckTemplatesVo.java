/*
 * Holds a check template as nested groups: each group pairs one major item, with a name and score,
 * with a list of minor items, each with a name, score, criterion and suggestion. All values are
 * plain fields behind getters and setters, and scores are kept as text.
 */
package com.torvitix.paicha.vo;

import java.util.List;

/**
 * A check template: its items, grouped by major item.
 */
public class CheckTemplatesVo {
    /**
     * Null until set; each element is one group.
     */
    private List<AssortEnforceCheckItmesBean> assortEnforceCheckItmes;

    public List<AssortEnforceCheckItmesBean> getAssortEnforceCheckItmes() {
        return assortEnforceCheckItmes;
    }

    public void setAssortEnforceCheckItmes(List<AssortEnforceCheckItmesBean> assortEnforceCheckItmes) {
        this.assortEnforceCheckItmes = assortEnforceCheckItmes;
    }

    /**
     * A group of the template: its major item and the minor items under it.
     */
    public static class AssortEnforceCheckItmesBean {
        /**
         * Major item of the group; its score sits beside the minor scores in child, with nothing
         * here relating the two.
         */
        private ParentBean parent;
        /**
         * Minor items in list order; null until set.
         */
        private List<ChildBean> child;

        public ParentBean getParent() {
            return parent;
        }

        public void setParent(ParentBean parent) {
            this.parent = parent;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        public static class ParentBean {
            private String name;
            /**
             * Score kept as a String, so any numeric use must parse it.
             */
            private String majorCriterionScore;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMajorCriterionScore() {
                return majorCriterionScore;
            }

            public void setMajorCriterionScore(String majorCriterionScore) {
                this.majorCriterionScore = majorCriterionScore;
            }
        }

        /**
         * One minor item: its name, score, the criterion it is judged by and the suggestion given
         * for it.
         */
        public static class ChildBean {
            private String name;
            /**
             * Text like majorCriterionScore, to be parsed by whoever needs a number.
             */
            private String minorCriterionScore;
            private String criterion;
            private String suggestion;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMinorCriterionScore() {
                return minorCriterionScore;
            }

            public void setMinorCriterionScore(String minorCriterionScore) {
                this.minorCriterionScore = minorCriterionScore;
            }

            public String getCriterion() {
                return criterion;
            }

            public void setCriterion(String criterion) {
                this.criterion = criterion;
            }

            public String getSuggestion() {
                return suggestion;
            }

            public void setSuggestion(String suggestion) {
                this.suggestion = suggestion;
            }
        }
    }
}
