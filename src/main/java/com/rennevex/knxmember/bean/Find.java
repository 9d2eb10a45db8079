/*
 * A plain holder for one item's url, subject, created, img and replys texts, each set and read
 * through its own accessor with no checks.
 */
package com.rennevex.knxmember.bean;

public class Find {
	private String url;
	public void setUrl(String url) {
		this.url = url;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setReplys(String replys) {
		this.replys = replys;
	}
	public String getImg() {
		return img;
	}
	public String getUrl() {
		return url;
	}
	public String getSubject() {
		return subject;
	}
	public String getCreated() {
		return created;
	}
	public String getReplys() {
		return replys;
	}
	/**
	 * These fields are declared after the accessors that use them, which Java allows; all of them
	 * start null.
	 */
	private String subject;
	private String created;
	private String img;
	private String replys;
}
