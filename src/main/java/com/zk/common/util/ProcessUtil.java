/*
 * Tracks the progress of a long task in the HTTP session. The working request writes a ProcessBean
 * through begin, set and finish, and a polling request reads it as JSON through getProcess. Each
 * write replaces the stored bean under the session mutex and carries over unread messages, except
 * at begin. Each read clears the message, so a poll returns only text added since the previous
 * poll. An instance is bound to the session of the request that is current when it is constructed.
 */
package com.zk.common.util;

import com.google.gson.Gson;

import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.springframework.web.util.WebUtils;

/**
 * 长时间操作的进度：处理数据的请求设置进度，另一请求（轮询）通过getProcess取得进度JSON。
 * 进度保存在当前用户的HTTP session中；两次轮询之间设置的消息会累积，取走后清空
 */
public class ProcessUtil {

	private static Logger logger = Logger.getLogger(ProcessUtil.class);

	private static final String SESSION_KEY = "zk_process_bean";

	private static final String STATE_BEGIN = "begin";
	private static final String STATE_PROCESSING = "processing";
	private static final String STATE_FINISH = "finish";

	private final HttpSession session;

	public ProcessUtil() {
		// Must run on a Struts request thread. The session is created if missing, and later calls
		// keep using it even from another thread.
		this.session = ServletActionContext.getRequest().getSession();
	}

	/** 开始处理：进度清零 */
	public void beginProcess(String msg) {
		// Not appending discards messages left over from an earlier run.
		store(new ProcessBean(0, 0, msg, ""), STATE_BEGIN, false);
	}

	/** 更新进度，消息追加到未取走的消息之后 */
	public void setProcess(ProcessBean bean) {
		store(bean, STATE_PROCESSING, true);
	}

	/** 处理完成：进度100% */
	public void finishProcess(String msg) {
		store(new ProcessBean(100, 100, msg, ""), STATE_FINISH, true);
	}

	private void store(ProcessBean bean, String state, boolean appendMessage) {
		// Writer and poller share Spring's session mutex, so a read-and-append cannot interleave
		// with a read-and-clear.
		synchronized (WebUtils.getSessionMutex(session)) {
			ProcessBean old = (ProcessBean) session.getAttribute(SESSION_KEY);
			if (appendMessage && old != null) {
				// For example, setProcess with "a" and then "b" before a poll stores "ab". That
				// poll returns "ab", and the next returns "" unless more is set.
				bean.message = old.message + bean.message;
			}
			bean.state = state;
			session.setAttribute(SESSION_KEY, bean);
		}
	}

	/**
	 * 把当前进度以JSON写到响应：{currentProcess, totalProcess, message, currentTitle, state}，
	 * 尚未开始时写 {}
	 */
	public void getProcess() {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		synchronized (WebUtils.getSessionMutex(session)) {
			ProcessBean bean = (ProcessBean) session.getAttribute(SESSION_KEY);
			if (bean != null) {
				json.put("currentProcess", bean.getCurrentProcess());
				json.put("totalProcess", bean.getTotalProcess());
				json.put("message", PageUtil.i18n(bean.getMessage()));
				json.put("currentTitle", PageUtil.i18n(bean.getCurrentTitle()));
				json.put("state", bean.getState());
				// The bean stays stored, so the state and percentages are returned again on later
				// polls.
				bean.message = "";
			}
		}
		try {
			// The response is written outside the lock, so a slow client does not hold up progress
			// updates.
			HttpServletResponse response = ServletActionContext.getResponse();
			response.setContentType("application/json;charset=UTF-8");
			PrintWriter out = response.getWriter();
			out.write(new Gson().toJson(json));
			out.flush();
		} catch (Exception e) {
			logger.error("write process error", e);
		}
	}

	/** 进度信息 */
	public class ProcessBean {
		private final int currentProcess;
		private final int totalProcess;
		private String message;
		private final String currentTitle;
		private String state;

		/**
		 * @param currentProcess 当前项进度（%）
		 * @param totalProcess 总体进度（%）
		 * @param message 本次输出的消息
		 * @param currentTitle 当前项标题
		 */
		public ProcessBean(int currentProcess, int totalProcess, String message, String currentTitle) {
			this.currentProcess = currentProcess;
			this.totalProcess = totalProcess;
			// A null message becomes "", so appending never produces the text "null".
			this.message = message == null ? "" : message;
			this.currentTitle = currentTitle;
		}

		public int getCurrentProcess() {
			return currentProcess;
		}

		public int getTotalProcess() {
			return totalProcess;
		}

		public String getMessage() {
			return message;
		}

		public String getCurrentTitle() {
			return currentTitle;
		}

		public String getState() {
			return state;
		}
	}
}
