/*
 * Models a list reply where each row describes one drug item: id, suggest_num, image, name, spec,
 * units, administration and frequency as strings, plus separate string lists for perform times and
 * dosages. Getters hand out the bean's own lists, not copies.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getUseDrugList (/member/rehab/<uid>/use_drug_list), FuYaoTiXingLieBiaoActivity
public class FuYaoTiXingLieBiaoBean {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String project_id;
        private String suggest_num;
        private String img;
        private String name;
        private String drug_spec;
        private String units;
        private String administration;
        private String frequency;
        /**
         * perform_time and dosage are two separate lists. Nothing here keeps their lengths equal
         * or pairs entry i of one with entry i of the other, so code that indexes both must check
         * both sizes first.
         */
        private List<String> perform_time;
        private List<String> dosage;

        public String getProject_id() {
            return project_id;
        }

        public String getSuggest_num() {
            return suggest_num;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getDrug_spec() {
            return drug_spec;
        }

        public String getUnits() {
            return units;
        }

        public String getAdministration() {
            return administration;
        }

        public String getFrequency() {
            return frequency;
        }

        public List<String> getPerform_time() {
            return perform_time;
        }

        public List<String> getDosage() {
            return dosage;
        }
    }
}
