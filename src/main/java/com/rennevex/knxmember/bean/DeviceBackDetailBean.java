/*
 * Three nested levels, datas and then send_data, lead to the return-shipment text: title, prompt,
 * express type, date and time, and the sender's name, phone and address, all strings.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;

// Urls.getrentDeviceBackDetail (/device/device/<uid>/rent_device_back_detail), BindListActivity → ReturnOfEquipmentActivity (Intent extra)
public class DeviceBackDetailBean implements Serializable {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    /**
     * Each nested class must be Serializable too, because serializing the outer object writes
     * every non-transient field and throws NotSerializableException at the first object that is
     * not.
     */
    public static class DatasBean implements Serializable {
        private Send_dataBean send_data;

        public Send_dataBean getSend_data() {
            return send_data;
        }

        public static class Send_dataBean implements Serializable {
            private String title;
            private String prompt_msg;
            private String express_type;
            private String express_date;
            private String express_time;
            private String sender_name;
            private String sender_phone;
            private String sender_addr;

            public String getTitle() {
                return title;
            }

            public String getPrompt_msg() {
                return prompt_msg;
            }

            public String getExpress_type() {
                return express_type;
            }

            public String getExpress_date() {
                return express_date;
            }

            public String getExpress_time() {
                return express_time;
            }

            public String getSender_name() {
                return sender_name;
            }

            public String getSender_phone() {
                return sender_phone;
            }

            public String getSender_addr() {
                return sender_addr;
            }
        }
    }
}
