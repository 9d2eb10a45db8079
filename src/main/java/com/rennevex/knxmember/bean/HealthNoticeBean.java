/*
 * Models a notice reply with an int code and one datas object. That object groups four notice
 * categories, drug, service, assess and ecg, each in the same NoticeBean shape. A NoticeBean pairs
 * a status string with a list of ContentBean rows. ContentBean carries many ids and texts, and
 * nothing here marks which ones a given category fills, so any of them may be null. No value is
 * converted; all stay strings.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getHealth_Notice (/member/rehab/<uid>/health_notice), KNXNewFragment notice marquee
public class HealthNoticeBean {
    private int code;
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        /**
         * All four categories share one class, so code written for one fits all; a category
         * missing from the reply makes its getter return null.
         */
        private NoticeBean notice_drug;
        private NoticeBean notice_service;
        private NoticeBean notice_assess;
        private NoticeBean notice_ecg;

        public NoticeBean getNotice_drug() {
            return notice_drug;
        }

        public NoticeBean getNotice_service() {
            return notice_service;
        }

        public NoticeBean getNotice_assess() {
            return notice_assess;
        }

        public NoticeBean getNotice_ecg() {
            return notice_ecg;
        }

        public static class NoticeBean {
            private String status;
            private List<ContentBean> content;

            public String getStatus() {
                return status;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            public static class ContentBean {
                private String body;
                private String service_id;
                private String create_time;
                private String name;
                /**
                 * This row-level status is a separate field from the enclosing NoticeBean.status,
                 * and the two are read independently.
                 */
                private String status;
                private String assessment;
                private String assess_id;
                private String time;
                private String ecg_id;
                private String notice_id;

                public String getBody() {
                    return body;
                }

                public String getService_id() {
                    return service_id;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getName() {
                    return name;
                }

                public String getStatus() {
                    return status;
                }

                public String getAssessment() {
                    return assessment;
                }

                public String getAssess_id() {
                    return assess_id;
                }

                public String getTime() {
                    return time;
                }

                public String getEcg_id() {
                    return ecg_id;
                }

                public String getNotice_id() {
                    return notice_id;
                }
            }
        }
    }
}
