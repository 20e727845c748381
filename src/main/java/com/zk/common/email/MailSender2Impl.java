/*
 * Extends Spring's JavaMailSenderImpl so that SMTP host, port, credentials and SSL choice are read
 * from PropertiesUtil keys and applied through setParams, once in initMethod and again at the
 * start of every sendHtmlMail call. sendHtmlMail builds a MIME message with an encoded display
 * name, one TO recipient, subject, current date and HTML body, then sends it. getMailFailTip maps
 * failures to message-key tips, which sendMailFailTip rethrows as ZKBusinessException.
 */
package com.zk.common.email;

import com.zk.common.bean.MailSenderBean;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PropertiesUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mail.MailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * 每次邮件发送前会从配置文件读取邮件的host，port等参数
 * 
 */
public class MailSender2Impl extends JavaMailSenderImpl implements MailSender {

	private static Logger logger = LoggerFactory.getLogger(MailSender2Impl.class);	
	
	public void setParams(String host, String userName, String password, int port, boolean isSsl) {
		setDefaultEncoding("UTF-8");
		setHost(host);
		setUsername(userName);
		setPassword(password);
		setPort(port);
		// Authentication is always requested and the SMTP timeout is fixed at 25000 ms, whatever
		// the arguments.
		getJavaMailProperties().setProperty("mail.smtp.auth", "true");
		getJavaMailProperties().setProperty("mail.smtp.timeout", "25000");
		// 使用SSL
		if (isSsl) {
			getJavaMailProperties().setProperty("mail.smtp.socketFactory.port", port + "");
			getJavaMailProperties().setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		} else {
			// The properties object persists across calls, so the SSL socket-factory keys are
			// removed when SSL is off; otherwise an earlier SSL setting would linger.
			getJavaMailProperties().remove("mail.smtp.socketFactory.port");
			getJavaMailProperties().remove("mail.smtp.socketFactory.class");
		}
		getJavaMailProperties().setProperty("mail.smtp.socketFactory.fallback", "false");
		getJavaMailProperties().setProperty("mail.smtp.starttls.enable", "true");
	}

	public void initMethod() {
		reloadSenderParams();
	}

	/**
	 * 发邮件前需要重新加载配置的发件人和邮件服务器信息
	 */
	public void reloadSenderParams() {
		String host = PropertiesUtil.getValue("base.mailServerHost");
		// A missing port key defaults to 25; a non-numeric value makes parseInt throw
		// NumberFormatException.
		Integer port = Integer.parseInt(StringUtils.defaultString(PropertiesUtil.getValue("base.mailServerPort"), "25"));
		String userName = PropertiesUtil.getValue("base.mailUserName");
		String password = PropertiesUtil.getValue("base.mailPassword");
		/*fromEmail*/ PropertiesUtil.getValue("base.mailFromAddress");
		/*showName*/   PropertiesUtil.getValue("base.mailShowMailName");
		// SSL is on only when the key equals exactly "1"; a missing key or any other value means
		// off.
		boolean isSsl = StringUtils.defaultString(PropertiesUtil.getValue("base.mailSSLSelect"), "0").equals("1");
		setParams(host, userName, password, port, isSsl);
	}

	public String processFrom(String mailShowName, String fromEmail) {
		String nick = null;
		try {
			if (StringUtils.isBlank(fromEmail)) {
				throw new ZKBusinessException("${base_mail_errorSender}");
			}
			nick = MimeUtility.encodeText(StringUtils.trimToEmpty(mailShowName));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("generate email nick name error", e);
		}
		return StringUtils.defaultString(nick) + "<" + StringUtils.trimToEmpty(fromEmail) + ">";
	}
	
	public boolean sendHtmlMail(MailSenderBean simpleMailBean, String mailShowName) throws Exception {
		// Reloads configuration first so that each send uses the current server settings.
		reloadSenderParams();
		MimeMessage msg = createMimeMessage();

		String nick;
		Address from = null;
		// mailShowName is encoded as given, without the trimming that processFrom applies.
		nick = MimeUtility.encodeText(mailShowName);
		from = new InternetAddress(simpleMailBean.getFromAddress(), nick);
		msg.setFrom(from);
		// 设置收件人
		Address to = new InternetAddress(simpleMailBean.getToAddress());
		msg.setRecipient(Message.RecipientType.TO, to);
		// 设置邮件标题
		msg.setSubject(simpleMailBean.getSubject());
		// 设置发送时间
		msg.setSentDate(new Date());
		// 设置邮件的内容体
		MimeMessageHelper helper = new MimeMessageHelper(msg);
		// true marks the content as HTML.
		helper.setText(simpleMailBean.getContent(), true);
		send(msg);
		// Returns true only after send completes; any failure propagates as an exception rather
		// than as false.
		return true;
	}
	
	/**
	 * 邮件发送错误，抛出ZKBusinessException，并提示。
	 * @param e
	 */
	public void sendMailFailTip(Exception e) {
		// Never returns normally; the caller receives the tip as the exception message.
		String tip = getMailFailTip(e);
		throw new ZKBusinessException(tip);
	}

	/**
	 * 得到邮件发送错误的具体错误提示
	 * @param e
	 * @return
	 */
	public String getMailFailTip(Exception e) {
		String tip = null;
		String exceptionMessage = StringUtils.defaultString(e.getMessage());
		// Checks run in order on substrings of the exception message, and the first match wins. A
		// null message becomes empty and falls through to the generic tip.
		if (exceptionMessage.contains("Authentication failed") && exceptionMessage.contains("550")) {// 没开启SMTP服务
			tip = "${base_mail_checkStmpOn}";
		} else if (exceptionMessage.contains("Authentication failed") && exceptionMessage.contains("535")) { // 用户名 或密码 输入错误
			tip = "${base_mail_userOrPwdWrong}";
		} else if (exceptionMessage.contains("Mail server connection failed") && exceptionMessage.contains("Could not connect to SMTP")) { // 已开启SMTP，但服务器地址或端口错误
			tip = "${base_mail_smtpAddressOrPortWrong}";
		} else if (exceptionMessage.contains("Mail server connection failed") && exceptionMessage.contains("Unknown SMTP host")) {// 网络未连接，服务器地址拼接错误
			tip = "${base_mail_networkNotConnect}";
		} else if (exceptionMessage.contains("Illegal address")) {// 收件地址错误
			tip = "${base_mail_errorRecipient}";
		} else {// 其他错误
			tip = "${base_mail_undefineMailCallAdmin}";
		}
		return tip;
	}

	/**
	 * 从配置文件读取邮件默认发件人
	 * @return
	 */
	public String getDefaultFromEmail() {
		return PropertiesUtil.getValue("base.mailFromAddress");
	}
	
	/**
	 * 从配置文件读取邮件默认发件人昵称
	 * @return
	 */
	public String getDefaultShowName() {
		return PropertiesUtil.getValue("base.mailShowMailName");
	}
	
	
}
