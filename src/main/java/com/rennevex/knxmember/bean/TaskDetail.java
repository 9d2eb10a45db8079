/*
 * Holds the parsed reply of a help task's details: an outer wrapper whose datas carries a status
 * string and the task record. Every value is a String, including ones that read as numbers such as
 * age, distance or voice_time, so any arithmetic on them needs parsing by the caller. There are no
 * setters and no logic, so the fields are only filled by reflection, such as a JSON mapper
 * matching keys to these field names.
 */
package com.rennevex.knxmember.bean;

// Urls.getTask_Detail (/member/ecg_network/<uid>/task_detail), HelpVolunteerIssueActivity
public class TaskDetail {
    /**
     * Nothing here gives datas a default, so callers check it for null before calling
     * getTask_data.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String status;
        /**
         * Separate from status, so a status that is present does not guarantee that the task
         * record is present too.
         */
        private Task_dataBean task_data;

        public String getStatus() {
            return status;
        }

        public Task_dataBean getTask_data() {
            return task_data;
        }

        public static class Task_dataBean {
            private String name;
            private String sex;
            private String age;
            private String avatar;
            private String phone_number;
            private String formatted_address;
            private String address;
            private String phys_sign;
            /**
             * Both voice and voice_time are plain strings; nothing here links the time to the
             * voice value or checks that it is numeric.
             */
            private String voice;
            private String voice_time;
            private String vol;
            private String create_time;
            private String use_time;
            private String volunteer_name;
            private String help;
            private String distance;
            private String task_level;

            public String getName() {
                return name;
            }

            public String getSex() {
                return sex;
            }

            public String getAge() {
                return age;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public String getFormatted_address() {
                return formatted_address;
            }

            public String getAddress() {
                return address;
            }

            public String getPhys_sign() {
                return phys_sign;
            }

            public String getVoice() {
                return voice;
            }

            public String getVoice_time() {
                return voice_time;
            }

            public String getVol() {
                return vol;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getUse_time() {
                return use_time;
            }

            public String getVolunteer_name() {
                return volunteer_name;
            }

            public String getHelp() {
                return help;
            }

            public String getDistance() {
                return distance;
            }

            public String getTask_level() {
                return task_level;
            }
        }
    }
}
