/*
 * Checks MailSender2Impl's failure handling and settings. A send to a closed local port must fail,
 * and sendMailFailTip must turn that failure into the tip for a wrong SMTP address or port. A
 * blank sender address must be refused, and switching SSL off must drop the SSL socket factory.
 * The shared settings are cloned first and restored afterwards.
 */
package com.zk.common.email;

import static org.junit.Assert.*;

import com.zk.common.bean.MailSenderBean;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PropertiesUtil;
import com.zk.test.WebApp;

import java.net.ServerSocket;
import java.util.Properties;

import org.junit.Test;

public class MailSender2ImplTest {

	@Test
	public void refusedConnectionBecomesTip() throws Exception {
		MailSender2Impl sender = (MailSender2Impl) WebApp.context().getBean("mailSender");
		// Binding port 0 and closing at once yields a free local port with no listener, so the
		// connection is refused.
		ServerSocket s = new ServerSocket(0);
		s.close();
		Properties settings = PropertiesUtil.getProperties();
		Properties saved = (Properties) settings.clone();
		settings.setProperty("base.mailServerPort", String.valueOf(s.getLocalPort()));
		settings.setProperty("base.mailUserName", "u"); // with no account JavaMail refuses before connecting
		settings.setProperty("base.mailPassword", "p");
		MailSenderBean b = new MailSenderBean();
		b.setFromAddress("from@localhost");
		b.setToAddress("to@localhost");
		b.setSubject("s");
		b.setContent("c");
		try {
			sender.sendHtmlMail(b, "Sender");
			fail("no server, yet sent");
		} catch (Exception e) {
			try {
				sender.sendMailFailTip(e);
				// sendMailFailTip is expected to throw for this failure; returning normally fails
				// the test.
				fail();
			} catch (ZKBusinessException tip) {
				assertEquals("${base_mail_smtpAddressOrPortWrong}", tip.getMessage());
			}
		} finally {
			// Cleared and refilled rather than reassigned, because the test changed the very
			// object PropertiesUtil hands out.
			settings.clear();
			settings.putAll(saved);
		}
		try {
			sender.processFrom("Sender", " ");
			fail();
		} catch (ZKBusinessException e) {
			assertEquals("${base_mail_errorSender}", e.getMessage());
		}
		// A non-blank address is combined as the name followed by the address in angle brackets.
		assertEquals("Sender<a@b>", sender.processFrom("Sender", "a@b"));
		// SSL switched off: the SSL socket factory goes too
		MailSender2Impl switched = new MailSender2Impl();
		switched.setParams("localhost", "u", "p", 465, true);
		switched.setParams("localhost", "u", "p", 25, false);
		assertNull(switched.getJavaMailProperties().getProperty("mail.smtp.socketFactory.class"));
	}
}
