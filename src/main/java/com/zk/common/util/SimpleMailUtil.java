/*
 * Sends one mail described by a MailSenderBean to a single recipient. Plain-text mail is built and
 * sent here through JavaMail, and HTML mail is handed to MailSender2Impl. getInstance lazily
 * creates one shared object. MailAuthenticator gives the bean's credentials to the session when
 * the bean asks for validation.
 */
package com.zk.common.util;

import com.zk.common.bean.MailSenderBean;
import com.zk.common.email.MailSender2Impl;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.apache.log4j.Logger;

public class SimpleMailUtil {
  private static Logger logger = Logger.getLogger(SimpleMailUtil.class);
  static SimpleMailUtil simpleMailUtil = null;

  public static SimpleMailUtil getInstance() {
    if (simpleMailUtil == null) {
      simpleMailUtil = new SimpleMailUtil();
    }
    return simpleMailUtil;
  }

  private SimpleMailUtil() {
  }

  /**
   * Returns true once Transport.send finishes. A MessagingException is logged and rethrown, so
   * this method never returns false.
   */
  public boolean sendTextMail(MailSenderBean simpleMailBean, String mailShowName)
      throws UnsupportedEncodingException, MessagingException {
    MailAuthenticator authenticator = null;
    Properties pro = simpleMailBean.getProperties();
    // Without validation the authenticator stays null, and the session is created with no
    // credentials.
    if (simpleMailBean.isValidate()) {
      authenticator = new MailAuthenticator(simpleMailBean.getUserName(),
          simpleMailBean.getPassword());
    }
    Session sendMailSession = Session.getInstance(pro, authenticator);
    try {
      Message mailMessage = new MimeMessage(sendMailSession);
      Address from = null;
      // The display name is MIME-encoded so that names with non-ASCII characters stay intact in
      // the From header.
      String nick = MimeUtility.encodeText(mailShowName);

      from = new InternetAddress(simpleMailBean.getFromAddress(), nick);
      mailMessage.setFrom(from);

      Address to = new InternetAddress(simpleMailBean.getToAddress());
      mailMessage.setRecipient(Message.RecipientType.TO, to);

      mailMessage.setSubject(simpleMailBean.getSubject());
      mailMessage.setSentDate(new Date());
      String mailContent = simpleMailBean.getContent();
      mailMessage.setText(mailContent);
      Transport.send(mailMessage);
      return true;
    } catch (MessagingException ex) {
      logger.error("", ex);
      throw ex;
    }
  }

  /**
   * Returns the stored user name and password when the mail server asks for authentication; the
   * no-argument constructor leaves both null.
   */
  class MailAuthenticator extends Authenticator {
    String userName = null;
    String password = null;

    public MailAuthenticator() {
    }

    public MailAuthenticator(String username, String password) {
      this.userName = username;
      this.password = password;
    }

    protected PasswordAuthentication getPasswordAuthentication() {
      return new PasswordAuthentication(userName, password);
    }
  }

  /**
   * A new MailSender2Impl is created on each call, and its result and exceptions are passed
   * straight to the caller.
   */
  public boolean sendHtmlMail(MailSenderBean simpleMailBean, String mailShowName) throws Exception {
    final MailSender2Impl sender = new MailSender2Impl();
    return sender.sendHtmlMail(simpleMailBean, mailShowName);
  }
}
