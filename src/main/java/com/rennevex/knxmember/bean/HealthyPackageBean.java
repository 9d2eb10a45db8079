/*
 * Models a health-package reply. Its datas gives a date and a package; the package holds a status
 * and a list of rehab_info task entries. Each entry describes one task with category, type, id,
 * quantum, timing and status strings and a list of ProjectContent items. The @SerializedName
 * annotation lets Gson fill a field from the JSON key package.
 */
package com.rennevex.knxmember.bean;

import com.google.gson.annotations.SerializedName;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.ProjectContent;
import java.util.ArrayList;
import java.util.List;

// Urls.getHealth_Package (/member/rehab/<uid>/health_package), HealthInfoFragment; a task's content goes to MorningMedicationActivity as ArrayList<ProjectContent>
public class HealthyPackageBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String date;
        /**
         * package is a Java keyword and cannot name a field, so the field is packageX and this
         * annotation maps the JSON key package onto it; without it packageX would stay null after
         * parsing.
         */
        @SerializedName("package")
        private PackageBean packageX;

        public String getDate() {
            return date;
        }

        public PackageBean getPackageX() {
            return packageX;
        }

        public static class PackageBean {
            private String status;
            private List<RehabInfoBean> rehab_info;

            public String getStatus() {
                return status;
            }

            public List<RehabInfoBean> getRehab_info() {
                return rehab_info;
            }

            public static class RehabInfoBean {
                private String category;
                private String perform_type;
                private String type;
                private String rehab_id;
                private String quantum;
                private String measure_type;
                private String task_type;
                private String time;
                private String status;
                /**
                 * Declared as ArrayList, not List, so the parsed value can be passed on wherever
                 * an ArrayList is required, with no copy; Gson builds an ArrayList for this
                 * declared type.
                 */
                private ArrayList<ProjectContent> content;

                public String getCategory() {
                    return category;
                }

                public String getPerform_type() {
                    return perform_type;
                }

                public String getType() {
                    return type;
                }

                public String getRehab_id() {
                    return rehab_id;
                }

                public String getQuantum() {
                    return quantum;
                }

                public String getMeasure_type() {
                    return measure_type;
                }

                public String getTask_type() {
                    return task_type;
                }

                public String getTime() {
                    return time;
                }

                public String getStatus() {
                    return status;
                }

                public ArrayList<ProjectContent> getContent() {
                    return content;
                }
            }
        }
    }
}
