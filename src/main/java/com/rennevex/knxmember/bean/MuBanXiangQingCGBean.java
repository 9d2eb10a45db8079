/*
 * Models a package-details reply whose datas bundles four parts: a list of projects, a template,
 * the services and a follow-up scheme. Each project groups ContentBean items under a type. The
 * template carries descriptive and scheduling fields, services carries five strings, and the
 * scheme nests stages that each hold a list of tasks. All leaf values are strings or string lists.
 * Getters return the stored objects, so any part absent from the reply is null, and callers must
 * check each level before reaching into it.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getPackageInfoYes (/member/doctor/<uid>/package), MuBanXiangQingCGActivity package details;
// a template's details (ChuangJianMuBanXiangQingCGBean) are the same less the package's own fields
public class MuBanXiangQingCGBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        /**
         * project is a list while template, services and scheme are single objects; a missing
         * project list (null) and an empty one must both be handled.
         */
        private List<ProjectBean> project;
        private TemplateBean template;
        private ServicesBean services;
        private SchemeBean scheme;

        public List<ProjectBean> getProject() {
            return project;
        }

        public TemplateBean getTemplate() {
            return template;
        }

        public ServicesBean getServices() {
            return services;
        }

        public SchemeBean getScheme() {
            return scheme;
        }

        /**
         * TemplateBean has its own five service_-prefixed fields (service_text, service_voice,
         * service_video, service_ecg, service_assess). They are separate from ServicesBean's
         * fields and are read from a different part of the reply.
         */
        public static class TemplateBean {
            private String subject;
            private String objective;
            private String notice;
            /**
             * days is a string, so a caller counting with it must parse it and handle a blank or
             * non-numeric value.
             */
            private String days;
            private String disease_name;
            private String create_time;
            /**
             * The template holds start_date, end_date and range_str; nothing here derives one from
             * another, so each reads exactly what the reply sent.
             */
            private String start_date;
            private String end_date;
            private String range_str;
            /**
             * amount stays a string, so no rounding or currency handling happens here.
             */
            private String amount;
            private String device;
            private String service_text;
            private String service_voice;
            private String service_video;
            private String service_ecg;
            private String service_assess;

            public String getSubject() {
                return subject;
            }

            public String getObjective() {
                return objective;
            }

            public String getNotice() {
                return notice;
            }

            public String getDays() {
                return days;
            }

            public String getDisease_name() {
                return disease_name;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getStart_date() {
                return start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public String getRange_str() {
                return range_str;
            }

            public String getAmount() {
                return amount;
            }

            public String getDevice() {
                return device;
            }

            public String getService_text() {
                return service_text;
            }

            public String getService_voice() {
                return service_voice;
            }

            public String getService_video() {
                return service_video;
            }

            public String getService_ecg() {
                return service_ecg;
            }

            public String getService_assess() {
                return service_assess;
            }
        }

        /**
         * Its five fields match the template's service_ fields by suffix but live in the separate
         * services object of datas.
         */
        public static class ServicesBean {
            private String text;
            private String voice;
            private String video;
            private String ecg;
            private String assess;

            public String getText() {
                return text;
            }

            public String getVoice() {
                return voice;
            }

            public String getVideo() {
                return video;
            }

            public String getEcg() {
                return ecg;
            }

            public String getAssess() {
                return assess;
            }
        }

        /**
         * The scheme pairs a fu_scheme header (name and memo) with a list of stages kept in the
         * order the reply sent them.
         */
        public static class SchemeBean {
            private Fu_schemeBean fu_scheme;
            private List<StageBean> stage;

            public Fu_schemeBean getFu_scheme() {
                return fu_scheme;
            }

            public List<StageBean> getStage() {
                return stage;
            }

            public static class Fu_schemeBean {
                private String scheme_name;
                private String memo;

                public String getScheme_name() {
                    return scheme_name;
                }

                public String getMemo() {
                    return memo;
                }
            }

            /**
             * Each stage has a stage_no apart from its position in the list; the two are
             * independent, so code that needs a stage by number must search for it, not index.
             */
            public static class StageBean {
                private String stage_no;
                private String stage_name;
                /**
                 * order_interval, crf_number and note_number are strings, so any counting or
                 * spacing of stages needs parsing first.
                 */
                private String order_interval;
                private String crf_number;
                private String note_number;
                /**
                 * task_datas is null for a stage whose reply has no such key, which differs from
                 * an empty list.
                 */
                private List<Task_datasBean> task_datas;

                public String getStage_no() {
                    return stage_no;
                }

                public String getStage_name() {
                    return stage_name;
                }

                public String getOrder_interval() {
                    return order_interval;
                }

                public String getCrf_number() {
                    return crf_number;
                }

                public String getNote_number() {
                    return note_number;
                }

                public List<Task_datasBean> getTask_datas() {
                    return task_datas;
                }

                /**
                 * All four task values are plain strings, and task_content and url may each be
                 * null.
                 */
                public static class Task_datasBean {
                    private String task_type;
                    private String task_name;
                    private String task_content;
                    private String url;

                    public String getTask_type() {
                        return task_type;
                    }

                    public String getTask_name() {
                        return task_name;
                    }

                    public String getTask_content() {
                        return task_content;
                    }

                    public String getUrl() {
                        return url;
                    }
                }
            }
        }

        /**
         * A project groups content items under one type, and each content item also has its own
         * type field; the two are separate values.
         */
        public static class ProjectBean {
            private String type;
            private List<ContentBean> content;

            public String getType() {
                return type;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            /**
             * ContentBean carries drug-style fields (drug_spec, units, administration, frequency,
             * dosage, perform_time), sports_ fields with video and video_name, and device_type and
             * measure_type. Nothing here marks which group a given item fills, so the rest may be
             * null.
             */
            public static class ContentBean {
                private String type;
                /**
                 * day is a string, so ordering items by day needs parsing.
                 */
                private String day;
                private String name;
                private String drug_spec;
                private String units;
                private String administration;
                private String frequency;
                /**
                 * dosage and perform_time are two separate lists with no enforced equal length;
                 * pair them by index only after checking both sizes.
                 */
                private List<String> dosage;
                private List<String> perform_time;
                private String sports_type;
                private String sports_tag;
                private String video;
                private String video_name;
                private String device_type;
                private String sports_time;
                private String sports_last;
                private String measure_type;

                public String getType() {
                    return type;
                }

                public String getDay() {
                    return day;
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

                public List<String> getDosage() {
                    return dosage;
                }

                public List<String> getPerform_time() {
                    return perform_time;
                }

                public String getSports_type() {
                    return sports_type;
                }

                public String getSports_tag() {
                    return sports_tag;
                }

                public String getVideo() {
                    return video;
                }

                public String getVideo_name() {
                    return video_name;
                }

                public String getDevice_type() {
                    return device_type;
                }

                public String getSports_time() {
                    return sports_time;
                }

                public String getSports_last() {
                    return sports_last;
                }

                public String getMeasure_type() {
                    return measure_type;
                }
            }
        }
    }
}
