/*
 * Sends mail through SimpleMailUtil to a GreenMail SMTP server that is started on a free local
 * port before each test and stopped after it. The text mail uses the host and port in the
 * MailSenderBean. The HTML test writes base.mail* entries into the shared properties, and stop
 * restores the saved copy so later tests see the original settings.
 */
package com.zk.common.util;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.zk.common.bean.MailSenderBean;

import java.net.ServerSocket;
import java.util.Properties;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SimpleMailUtilTest {

	private GreenMail smtp;
	/**
	 * The object shared through PropertiesUtil, edited in place by htmlMailUsesMailSettings.
	 */
	private final Properties settings = PropertiesUtil.getProperties();
	/**
	 * A snapshot taken when the instance is built, which JUnit does for each test method; stop
	 * copies it back.
	 */
	private final Properties saved = (Properties) settings.clone();

	/**
	 * Binding port 0 lets the system pick a free port. The socket is closed so that GreenMail can
	 * bind the same number.
	 */
	static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		s.close();
		return s.getLocalPort();
	}

	@Before
	public void start() throws Exception {
		smtp = new GreenMail(new ServerSetup(freePort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// The account u/p matches base.mailUserName and base.mailPassword set in
		// htmlMailUsesMailSettings.
		smtp.setUser("u@localhost", "u", "p");
		smtp.start();
	}

	@After
	public void stop() {
		smtp.stop();
		// Clearing first and then putting the saved entries back also removes keys the test added.
		settings.clear();
		settings.putAll(saved);
	}

	private MailSenderBean mail(String subject, String content) {
		MailSenderBean b = new MailSenderBean();
		b.setMailServerHost("127.0.0.1");
		b.setMailServerPort(String.valueOf(smtp.getSmtp().getPort()));
		b.setFromAddress("from@localhost");
		b.setToAddress("to@localhost");
		b.setSubject(subject);
		b.setContent(content);
		return b;
	}

	@Test
	public void textMailArrives() throws Exception {
		assertTrue(SimpleMailUtil.getInstance().sendTextMail(mail("Hello", "plain body"), "Sender"));
		MimeMessage m = smtp.getReceivedMessages()[0];
		assertEquals("Hello", m.getSubject());
		assertEquals("Sender", ((InternetAddress) m.getFrom()[0]).getPersonal());
		assertEquals("plain body", ((String) m.getContent()).trim());
	}

	/** the HTML mail goes to the server of the base.mail* settings (MailSender2Impl), with their account */
	@Test
	public void htmlMailUsesMailSettings() throws Exception {
		settings.setProperty("base.mailServerHost", "127.0.0.1");
		settings.setProperty("base.mailServerPort", String.valueOf(smtp.getSmtp().getPort()));
		settings.setProperty("base.mailUserName", "u");
		settings.setProperty("base.mailPassword", "p");
		MailSenderBean b = mail("Report", "<b>bold</b>");
		// The bean points at port 1, yet the mail still arrives, so the port used came from the
		// base.mailServerPort setting.
		b.setMailServerPort("1");
		assertTrue(SimpleMailUtil.getInstance().sendHtmlMail(b, "Sender"));
		MimeMessage m = smtp.getReceivedMessages()[0];
		assertEquals("Report", m.getSubject());
		assertTrue(m.getContentType().startsWith("text/html"));
		assertEquals("<b>bold</b>", ((String) m.getContent()).trim());
	}
}
