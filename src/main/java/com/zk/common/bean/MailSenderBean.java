/*
 * Holds everything needed to send one mail: SMTP server and port, whether to authenticate with the
 * user name and password, sender, recipient, subject and body. getProperties turns the server
 * fields into JavaMail session properties, and the other fields are read through their getters by
 * the code that builds the message.
 */
package com.zk.common.bean;

import java.util.Properties;

/**
 * 发送邮件所需的信息：邮件服务器、认证、收发件人及内容
 */
public class MailSenderBean {

	private String mailServerHost;
	/**
	 * Kept as text with the standard SMTP port 25 as default, and copied as-is into
	 * mail.smtp.port.
	 */
	private String mailServerPort = "25";
	/** 是否需要身份验证 */
	private boolean validate = false;
	private String userName;
	private String password;
	private String fromAddress;
	private String toAddress;
	private String subject;
	private String content;

	/**
	 * 获得邮件会话属性
	 */
	public Properties getProperties() {
		// A new Properties is built on each call, so a caller can add keys without changing the
		// bean. Properties rejects null values, so if mailServerHost or mailServerPort is null the
		// put below throws NullPointerException.
		Properties p = new Properties();
		p.put("mail.smtp.host", mailServerHost);
		p.put("mail.smtp.port", mailServerPort);
		// JavaMail reads mail.smtp.auth as the text true or false, so the boolean is written as a
		// string; userName and password do not enter these properties either way.
		p.put("mail.smtp.auth", validate ? "true" : "false");
		return p;
	}

	public String getMailServerHost() {
		return mailServerHost;
	}

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public String getMailServerPort() {
		return mailServerPort;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
