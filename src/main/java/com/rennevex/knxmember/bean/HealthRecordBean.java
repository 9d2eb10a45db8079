/*
 * Models a medical-record reply. Its datas holds one summary in member_mr (id, diagnosis, update
 * time) and a list of body entries in mr_body. Each body entry carries a type, id, url, text
 * content, create and update times and a list of image strings.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getMrlist (/member/mr/<uid>/mrlist), HealthRecordActivity medical records
public class HealthRecordBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private MemberMrBean member_mr;
        private List<MrBodyBean> mr_body;

        public MemberMrBean getMember_mr() {
            return member_mr;
        }

        public List<MrBodyBean> getMr_body() {
            return mr_body;
        }

        public static class MemberMrBean {
            private String mr_id;
            private String diagnosis;
            private String update_time;

            public String getMr_id() {
                return mr_id;
            }

            public String getDiagnosis() {
                return diagnosis;
            }

            public String getUpdate_time() {
                return update_time;
            }
        }

        public static class MrBodyBean {
            private String mr_type;
            private String body_id;
            private String url;
            private String content;
            private String create_time;
            private String update_time;
            /**
             * image is a list even for a single picture; it is null when the key is absent and
             * empty for an empty array, so check both.
             */
            private List<String> image;

            public String getMr_type() {
                return mr_type;
            }

            /**
             * mr_type is the only field here with a setter, so it is the one value callers can
             * change after the bean is filled. The change is made in place, so every holder of the
             * same entry sees it.
             */
            public void setMr_type(String mr_type) {
                this.mr_type = mr_type;
            }

            public String getBody_id() {
                return body_id;
            }

            public String getUrl() {
                return url;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public List<String> getImage() {
                return image;
            }
        }
    }
}
