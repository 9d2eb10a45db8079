/*
 * Models a JSON-shaped reply that carries a status message and code plus one datas object grouping
 * doctor details, a scheme header and the scheme's stages. Data runs from the reply to datas, then
 * scheme_datas, then one of three stage lists, then each stage's task list. The three stage
 * classes and their task classes carry identical fields but are distinct nested types, so code
 * that walks all three lists must handle each type separately. Every value apart from code is a
 * String, none is parsed or checked, and the classes offer only getters and setters.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

public class BuyedFollowUpPlanBean {

    /**
     * msg : Success
     * code : 0
     */

    private String msg;
    /**
     * Null when the reply carries no datas key, so check it before descending to doctor_info,
     * fu_scheme or scheme_datas.
     */
    private DatasBean datas;
    /**
     * A primitive int, so a reply without a code key reads as 0, the same value the sample pairs
     * with Success. An absent code cannot be told apart from a sent 0.
     */
    private int code;

    /**
     * Returns whatever text the server put in msg, such as the sample's Success. The bean does not
     * compare it or derive code from it.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static nested, so it is built without an outer instance. Each of its three parts is
     * independent and is null on its own when its key is absent.
     */
    public static class DatasBean {

        /**
         * Held separately from fu_scheme, so a reply may fill one and omit the other, leaving only
         * the absent one null.
         */
        private DoctorInfoBean doctor_info;
        private FuSchemeBean fu_scheme;
        private SchemeDatasBean scheme_datas;

        public DoctorInfoBean getDoctor_info() {
            return doctor_info;
        }

        public void setDoctor_info(DoctorInfoBean doctor_info) {
            this.doctor_info = doctor_info;
        }

        public FuSchemeBean getFu_scheme() {
            return fu_scheme;
        }

        public void setFu_scheme(FuSchemeBean fu_scheme) {
            this.fu_scheme = fu_scheme;
        }

        /**
         * A caller reaching a task goes through four nullable steps: datas, scheme_datas, a stage
         * list and task_datas. Each step may be null independently.
         */
        public SchemeDatasBean getScheme_datas() {
            return scheme_datas;
        }

        public void setScheme_datas(SchemeDatasBean scheme_datas) {
            this.scheme_datas = scheme_datas;
        }

        /**
         * Four display strings with no sample block, unlike its siblings; each is null when its
         * key is absent.
         */
        public static class DoctorInfoBean {

            private String create_user;
            private String dept_name;
            private String doctor_name;
            private String hospital_name;

            public String getCreate_user() {
                return create_user;
            }

            public void setCreate_user(String create_user) {
                this.create_user = create_user;
            }

            public String getDept_name() {
                return dept_name;
            }

            public void setDept_name(String dept_name) {
                this.dept_name = dept_name;
            }

            public String getDoctor_name() {
                return doctor_name;
            }

            public void setDoctor_name(String doctor_name) {
                this.doctor_name = doctor_name;
            }

            public String getHospital_name() {
                return hospital_name;
            }

            public void setHospital_name(String hospital_name) {
                this.hospital_name = hospital_name;
            }
        }

        /**
         * Holds the scheme's header as text. Values such as status and share_level are kept as raw
         * strings and compared or parsed by callers; nothing here restricts them to the sample's
         * values.
         */
        public static class FuSchemeBean {
            /**
             * create_time : 2017-10-29 00:00:00
             * fu_tag : 0
             * memo : 适合测试
             * scheme_exec_id :
             * scheme_id : 100000000000000981
             * scheme_name : 移交测试方案
             * share_level : 3
             * status : 0
             * tag_name : 移交测试
             */

            private String create_time;
            /**
             * Timestamp kept as text in the yyyy-MM-dd HH:mm:ss shape the sample shows. Parse it
             * with a matching pattern if date arithmetic is needed.
             */
            private String fu_tag;
            /**
             * Free text that may hold non-ASCII characters, as in the sample; it is stored
             * unchanged.
             */
            private String memo;
            /**
             * The sample sends this as an empty string, which differs from an absent key: empty
             * yields "" while absence yields null, so checks need to cover both.
             */
            private String scheme_exec_id;
            /**
             * Must stay text or be parsed as a long. The sample's 18-digit 100000000000000981
             * exceeds the int maximum of 2147483647, so Integer.parseInt would throw, while
             * Long.parseLong succeeds because the long maximum has 19 digits.
             */
            private String scheme_id;
            private String scheme_name;
            /**
             * The sample's 3 is stored as the string "3", so equals("3") matches but equals("03")
             * does not.
             */
            private String share_level;
            /**
             * Raw text like the sample's 0; this class maps it to no named states.
             */
            private String status;
            private String tag_name;

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getFu_tag() {
                return fu_tag;
            }

            public void setFu_tag(String fu_tag) {
                this.fu_tag = fu_tag;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public String getScheme_exec_id() {
                return scheme_exec_id;
            }

            public void setScheme_exec_id(String scheme_exec_id) {
                this.scheme_exec_id = scheme_exec_id;
            }

            public String getScheme_id() {
                return scheme_id;
            }

            public void setScheme_id(String scheme_id) {
                this.scheme_id = scheme_id;
            }

            public String getScheme_name() {
                return scheme_name;
            }

            public void setScheme_name(String scheme_name) {
                this.scheme_name = scheme_name;
            }

            public String getShare_level() {
                return share_level;
            }

            public void setShare_level(String share_level) {
                this.share_level = share_level;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }

        /**
         * Splits the stages by key into three lists rather than one combined list, and each list
         * keeps its JSON array order. A list is null, not empty, when its key is absent, so guard
         * before iterating.
         */
        public static class SchemeDatasBean {
            private List<StageBeforeBean> stage_before;
            private List<StageLaterBean> stage_later;
            /**
             * Although the three lists share a field layout, a List<StageUseBean> cannot be
             * assigned to a List<StageLaterBean>, because generic lists of distinct element types
             * are not interchangeable.
             */
            private List<StageUseBean> stage_use;

            /**
             * Returns the stored list reference, so changes a caller makes through it are seen by
             * anyone else holding this bean.
             */
            public List<StageBeforeBean> getStage_before() {
                return stage_before;
            }

            public void setStage_before(List<StageBeforeBean> stage_before) {
                this.stage_before = stage_before;
            }

            public List<StageLaterBean> getStage_later() {
                return stage_later;
            }

            public void setStage_later(List<StageLaterBean> stage_later) {
                this.stage_later = stage_later;
            }

            public List<StageUseBean> getStage_use() {
                return stage_use;
            }

            public void setStage_use(List<StageUseBean> stage_use) {
                this.stage_use = stage_use;
            }

            /**
             * One stage with its header values and its own task list. Numeric-looking fields are
             * Strings: the sample start_interval of -7 parses with Integer.parseInt to -7.
             */
            public static class StageBeforeBean {
                /**
                 * crf_number : 1
                 * finish_count_note :
                 * finish_count_task :
                 * interval_unit : 2
                 * note_number : 0
                 * order_interval : 0
                 * stage_id : 100070
                 * stage_name : 术前
                 * stage_no : 1
                 * stage_start_date : 2017-10-29 00:00:00
                 * start_interval : -7
                 * task_datas : [{"task_content":"凝血功能","task_id":"1","task_name":"检验","task_result":"-1","task_type":"-1","use_status":"1"}]
                 */

                private String crf_number;
                /**
                 * The sample sends this and finish_count_task as empty strings, and
                 * Integer.parseInt("") throws NumberFormatException, so treat "" as no value
                 * before parsing.
                 */
                private String finish_count_note;
                private String finish_count_task;
                /**
                 * An opaque code kept as text. The before sample sends 2 and the later and use
                 * samples send 3, and this class attaches no meaning to either.
                 */
                private String interval_unit;
                private String note_number;
                private String order_interval;
                /**
                 * Six digits in the samples, such as 100070, which fits an int. It is still kept
                 * as text, so larger ids cannot overflow here.
                 */
                private String stage_id;
                private String stage_name;
                /**
                 * The samples give 1, 2 and 3 for the before, later and use stages. The bean tells
                 * stages apart by which list holds them, not by stage_no.
                 */
                private String stage_no;
                /**
                 * Text in the same shape as create_time. All three samples share one start date
                 * while their start_interval differs, so the two values are stored independently.
                 */
                private String stage_start_date;
                /**
                 * A signed offset stored as text. The samples span -7, 0 and 1 across the three
                 * stages, so parsing must accept a leading minus sign, which Integer.parseInt
                 * does.
                 */
                private String start_interval;
                /**
                 * Null when absent. The sample shows a one-element array, but any length,
                 * including zero, is accepted.
                 */
                private List<TaskDatasBean> task_datas;

                public String getCrf_number() {
                    return crf_number;
                }

                public void setCrf_number(String crf_number) {
                    this.crf_number = crf_number;
                }

                public String getFinish_count_note() {
                    return finish_count_note;
                }

                public void setFinish_count_note(String finish_count_note) {
                    this.finish_count_note = finish_count_note;
                }

                public String getFinish_count_task() {
                    return finish_count_task;
                }

                public void setFinish_count_task(String finish_count_task) {
                    this.finish_count_task = finish_count_task;
                }

                public String getInterval_unit() {
                    return interval_unit;
                }

                public void setInterval_unit(String interval_unit) {
                    this.interval_unit = interval_unit;
                }

                public String getNote_number() {
                    return note_number;
                }

                public void setNote_number(String note_number) {
                    this.note_number = note_number;
                }

                public String getOrder_interval() {
                    return order_interval;
                }

                public void setOrder_interval(String order_interval) {
                    this.order_interval = order_interval;
                }

                public String getStage_id() {
                    return stage_id;
                }

                public void setStage_id(String stage_id) {
                    this.stage_id = stage_id;
                }

                public String getStage_name() {
                    return stage_name;
                }

                public void setStage_name(String stage_name) {
                    this.stage_name = stage_name;
                }

                public String getStage_no() {
                    return stage_no;
                }

                public void setStage_no(String stage_no) {
                    this.stage_no = stage_no;
                }

                public String getStage_start_date() {
                    return stage_start_date;
                }

                public void setStage_start_date(String stage_start_date) {
                    this.stage_start_date = stage_start_date;
                }

                public String getStart_interval() {
                    return start_interval;
                }

                public void setStart_interval(String start_interval) {
                    this.start_interval = start_interval;
                }

                public List<TaskDatasBean> getTask_datas() {
                    return task_datas;
                }

                public void setTask_datas(List<TaskDatasBean> task_datas) {
                    this.task_datas = task_datas;
                }

                /**
                 * Shares its simple name with the task classes nested in StageLaterBean and
                 * StageUseBean, yet is a distinct type. Importing more than one requires
                 * qualifying them, for example StageBeforeBean.TaskDatasBean.
                 */
                public static class TaskDatasBean {
                    /**
                     * task_content : 凝血功能
                     * task_id : 1
                     * task_name : 检验
                     * task_result : -1
                     * task_type : -1
                     * use_status : 1
                     */

                    private String task_content;
                    /**
                     * Kept as text, so the samples 1, 6 and 23 compare as strings.
                     * "6".compareTo("23") is positive, so sorting by this field puts 23 before 6.
                     */
                    private String task_id;
                    private String task_name;
                    /**
                     * The sample -1 stays the string "-1". equals("-1") works, while comparing
                     * with the int -1 needs parsing first.
                     */
                    private String task_result;
                    /**
                     * The sample -1 is kept as text and handled the same way as task_result.
                     */
                    private String task_type;
                    /**
                     * Not part of the sample above, so a reply of that shape leaves it null; code
                     * opening it must handle null.
                     */
                    private String url;

                    private String use_status;

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getTask_content() {
                        return task_content;
                    }

                    public void setTask_content(String task_content) {
                        this.task_content = task_content;
                    }

                    public String getTask_id() {
                        return task_id;
                    }

                    public void setTask_id(String task_id) {
                        this.task_id = task_id;
                    }

                    public String getTask_name() {
                        return task_name;
                    }

                    public void setTask_name(String task_name) {
                        this.task_name = task_name;
                    }

                    public String getTask_result() {
                        return task_result;
                    }

                    public void setTask_result(String task_result) {
                        this.task_result = task_result;
                    }

                    public String getTask_type() {
                        return task_type;
                    }

                    public void setTask_type(String task_type) {
                        this.task_type = task_type;
                    }

                    public String getUse_status() {
                        return use_status;
                    }

                    public void setUse_status(String use_status) {
                        this.use_status = use_status;
                    }
                }
            }

            /**
             * Matches StageBeforeBean field for field yet is a separate type, so a change made to
             * one stage class has to be repeated in the other two to keep the three lists alike.
             */
            public static class StageLaterBean {
                /**
                 * crf_number :
                 * finish_count_note :
                 * finish_count_task :
                 * interval_unit : 3
                 * note_number : 0
                 * order_interval : 0
                 * stage_id : 100071
                 * stage_name : 术后
                 * stage_no : 2
                 * stage_start_date : 2017-10-29 00:00:00
                 * start_interval : 0
                 * task_datas : [{"task_content":"收缩压、舒张压(标按)","task_id":"6","task_name":"量表","task_result":"-1","task_type":"-1","use_status":"1"}]
                 */

                private String crf_number;
                /**
                 * The later-stage sample sends crf_number and both finish counts as "", not null,
                 * so parse them only after an emptiness check.
                 */
                private String finish_count_note;
                private String finish_count_task;
                private String interval_unit;
                private String note_number;
                private String order_interval;
                private String stage_id;
                private String stage_name;
                private String stage_no;
                private String stage_start_date;
                /**
                 * The sample gives 0 here. Nothing in these classes sorts stages by this value or
                 * by stage_no.
                 */
                private String start_interval;
                /**
                 * Typed to this class's own TaskDatasBean, so a list taken from StageBeforeBean
                 * cannot be passed to setTask_datas here.
                 */
                private List<TaskDatasBean> task_datas;

                public String getCrf_number() {
                    return crf_number;
                }

                public void setCrf_number(String crf_number) {
                    this.crf_number = crf_number;
                }

                public String getFinish_count_note() {
                    return finish_count_note;
                }

                public void setFinish_count_note(String finish_count_note) {
                    this.finish_count_note = finish_count_note;
                }

                public String getFinish_count_task() {
                    return finish_count_task;
                }

                public void setFinish_count_task(String finish_count_task) {
                    this.finish_count_task = finish_count_task;
                }

                public String getInterval_unit() {
                    return interval_unit;
                }

                public void setInterval_unit(String interval_unit) {
                    this.interval_unit = interval_unit;
                }

                public String getNote_number() {
                    return note_number;
                }

                public void setNote_number(String note_number) {
                    this.note_number = note_number;
                }

                public String getOrder_interval() {
                    return order_interval;
                }

                public void setOrder_interval(String order_interval) {
                    this.order_interval = order_interval;
                }

                public String getStage_id() {
                    return stage_id;
                }

                public void setStage_id(String stage_id) {
                    this.stage_id = stage_id;
                }

                public String getStage_name() {
                    return stage_name;
                }

                public void setStage_name(String stage_name) {
                    this.stage_name = stage_name;
                }

                public String getStage_no() {
                    return stage_no;
                }

                public void setStage_no(String stage_no) {
                    this.stage_no = stage_no;
                }

                public String getStage_start_date() {
                    return stage_start_date;
                }

                public void setStage_start_date(String stage_start_date) {
                    this.stage_start_date = stage_start_date;
                }

                public String getStart_interval() {
                    return start_interval;
                }

                public void setStart_interval(String start_interval) {
                    this.start_interval = start_interval;
                }

                public List<TaskDatasBean> getTask_datas() {
                    return task_datas;
                }

                public void setTask_datas(List<TaskDatasBean> task_datas) {
                    this.task_datas = task_datas;
                }

                /**
                 * Its own type despite matching the before-stage task class field for field. A
                 * StageBeforeBean.TaskDatasBean instance cannot be stored in this stage's
                 * task_datas list.
                 */
                public static class TaskDatasBean {
                    /**
                     * task_content : 收缩压、舒张压(标按)
                     * task_id : 6
                     * task_name : 量表
                     * task_result : -1
                     * task_type : -1
                     * use_status : 1
                     */

                    private String task_content;
                    private String task_id;
                    private String task_name;
                    /**
                     * The sample -1 arrives as the string "-1"; Integer.parseInt gives -1 when a
                     * number is needed.
                     */
                    private String task_result;
                    private String task_type;
                    /**
                     * Absent from the sample, so null for a reply of that shape.
                     */
                    private String url;

                    private String use_status;

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getTask_content() {
                        return task_content;
                    }

                    public void setTask_content(String task_content) {
                        this.task_content = task_content;
                    }

                    public String getTask_id() {
                        return task_id;
                    }

                    public void setTask_id(String task_id) {
                        this.task_id = task_id;
                    }

                    public String getTask_name() {
                        return task_name;
                    }

                    public void setTask_name(String task_name) {
                        this.task_name = task_name;
                    }

                    public String getTask_result() {
                        return task_result;
                    }

                    public void setTask_result(String task_result) {
                        this.task_result = task_result;
                    }

                    public String getTask_type() {
                        return task_type;
                    }

                    public void setTask_type(String task_type) {
                        this.task_type = task_type;
                    }

                    public String getUse_status() {
                        return use_status;
                    }

                    public void setUse_status(String use_status) {
                        this.use_status = use_status;
                    }
                }
            }

            /**
             * Element type of the third stage list, with the same layout and caveats as the other
             * two. In the sample, its start_interval is 1 and its stage_no is 3.
             */
            public static class StageUseBean {
                /**
                 * crf_number :
                 * finish_count_note :
                 * finish_count_task :
                 * interval_unit : 3
                 * note_number : 0
                 * order_interval : 0
                 * stage_id : 100072
                 * stage_name : 随访
                 * stage_no : 3
                 * stage_start_date : 2017-10-29 00:00:00
                 * start_interval : 1
                 * task_datas : [{"task_content":"评估是否进行运动康复治疗","task_id":"23","task_name":"教育","task_result":"-1","task_type":"-1","use_status":"1"}]
                 */

                private String crf_number;
                private String finish_count_note;
                private String finish_count_task;
                private String interval_unit;
                private String note_number;
                private String order_interval;
                private String stage_id;
                private String stage_name;
                private String stage_no;
                private String stage_start_date;
                private String start_interval;
                /**
                 * Holds this stage's own TaskDatasBean type and is null when the key is absent.
                 */
                private List<TaskDatasBean> task_datas;

                public String getCrf_number() {
                    return crf_number;
                }

                public void setCrf_number(String crf_number) {
                    this.crf_number = crf_number;
                }

                public String getFinish_count_note() {
                    return finish_count_note;
                }

                public void setFinish_count_note(String finish_count_note) {
                    this.finish_count_note = finish_count_note;
                }

                public String getFinish_count_task() {
                    return finish_count_task;
                }

                public void setFinish_count_task(String finish_count_task) {
                    this.finish_count_task = finish_count_task;
                }

                public String getInterval_unit() {
                    return interval_unit;
                }

                public void setInterval_unit(String interval_unit) {
                    this.interval_unit = interval_unit;
                }

                public String getNote_number() {
                    return note_number;
                }

                public void setNote_number(String note_number) {
                    this.note_number = note_number;
                }

                public String getOrder_interval() {
                    return order_interval;
                }

                public void setOrder_interval(String order_interval) {
                    this.order_interval = order_interval;
                }

                public String getStage_id() {
                    return stage_id;
                }

                public void setStage_id(String stage_id) {
                    this.stage_id = stage_id;
                }

                public String getStage_name() {
                    return stage_name;
                }

                public void setStage_name(String stage_name) {
                    this.stage_name = stage_name;
                }

                public String getStage_no() {
                    return stage_no;
                }

                public void setStage_no(String stage_no) {
                    this.stage_no = stage_no;
                }

                public String getStage_start_date() {
                    return stage_start_date;
                }

                public void setStage_start_date(String stage_start_date) {
                    this.stage_start_date = stage_start_date;
                }

                public String getStart_interval() {
                    return start_interval;
                }

                public void setStart_interval(String start_interval) {
                    this.start_interval = start_interval;
                }

                /**
                 * Returns the stored reference, and null stays null, so iterate only after a
                 * check.
                 */
                public List<TaskDatasBean> getTask_datas() {
                    return task_datas;
                }

                public void setTask_datas(List<TaskDatasBean> task_datas) {
                    this.task_datas = task_datas;
                }

                /**
                 * Third copy of the task layout as its own type. Code shared across stages has to
                 * read the fields from each type separately, since the three have no common
                 * supertype besides Object.
                 */
                public static class TaskDatasBean {
                    /**
                     * task_content : 评估是否进行运动康复治疗
                     * task_id : 23
                     * task_name : 教育
                     * task_result : -1
                     * task_type : -1
                     * use_status : 1
                     */

                    private String task_content;
                    private String task_id;
                    private String task_name;
                    private String task_result;
                    private String task_type;
                    /**
                     * Not in the sample above, so it is null unless the reply supplies it.
                     */
                    private String url;

                    /**
                     * The sample value 1 is held as text; no set of allowed values is enforced.
                     */
                    private String use_status;

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getTask_content() {
                        return task_content;
                    }

                    public void setTask_content(String task_content) {
                        this.task_content = task_content;
                    }

                    public String getTask_id() {
                        return task_id;
                    }

                    public void setTask_id(String task_id) {
                        this.task_id = task_id;
                    }

                    public String getTask_name() {
                        return task_name;
                    }

                    public void setTask_name(String task_name) {
                        this.task_name = task_name;
                    }

                    public String getTask_result() {
                        return task_result;
                    }

                    public void setTask_result(String task_result) {
                        this.task_result = task_result;
                    }

                    public String getTask_type() {
                        return task_type;
                    }

                    public void setTask_type(String task_type) {
                        this.task_type = task_type;
                    }

                    public String getUse_status() {
                        return use_status;
                    }

                    /**
                     * Plain assignment with no checks; any text, including null, is stored as
                     * given.
                     */
                    public void setUse_status(String use_status) {
                        this.use_status = use_status;
                    }
                }
            }
        }
    }
}
