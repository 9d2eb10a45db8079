/*
 * Holds image, subject, template id and order number as Strings. Only the default constructor
 * exists, so every field is filled through setters.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;

public class Project implements Serializable {
    private String img;
    private String subject;
    private String template_id;
    private String order_no;

    public void setImg(String img) {
        this.img = img;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getImg() {
        return img;
    }


    public String getSubject() {
        return subject;
    }

    public String getTemplate_id() {
        return template_id;
    }

    /**
     * Uses lower-case names, so code that looks for getOrder_no or setOrder_no will not find
     * these.
     */
    public String getorder_no() {
        return order_no;
    }

    public void setorder_no(String order_no) {
        this.order_no = order_no;
    }

}
