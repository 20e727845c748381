/*
 * Shared error endpoints. The exception property must be set before a handler runs, and each
 * handler turns it into a level and an i18n message key written through writerRetResult.
 * handleException logs the full stack trace and picks a message by exception type.
 * handleZKBusinessException replies with the exception's own message and level, and logs only
 * error-level ones.
 */
package com.zk.common.web;

import com.zk.common.exception.ZKBusinessException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.apache.shiro.authz.AuthorizationException;
import org.hibernate.HibernateException;
import org.hibernate.ObjectNotFoundException;
import org.springframework.context.annotation.Scope;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ObjectRetrievalFailureException;
import org.springframework.stereotype.Controller;

import redis.clients.jedis.exceptions.JedisConnectionException;

/**
 * @Description: 统一异常处理
 */
@Controller
@Scope("prototype")
public class ExceptionAction extends BaseAction {
	
	/**
	 * This static logger hides the inherited instance logger, so entries go under ExceptionAction.
	 */
	private static Logger logger = Logger.getLogger(ExceptionAction.class);
	
	private Throwable exception;
	public Throwable getException() {
		return exception;
	}
	
	public void setException(Throwable exception) {
		this.exception = exception;
	}

	public String handleException() {
		String message = "${common_prompt_wrong}";
		String messageDetail = "";
		String level = ERROR;
		messageDetail = getExceptionMessage(exception);
		logger.error(messageDetail);
		// Order matters. ObjectRetrievalFailureException is a DataAccessException and
		// ObjectNotFoundException is a HibernateException, so this branch must come first to
		// downgrade them to WARNING. A type matched by no branch keeps the generic message at
		// ERROR.
		if (exception instanceof ObjectRetrievalFailureException || exception instanceof ObjectNotFoundException || exception instanceof NullPointerException || exception.getCause() instanceof NullPointerException) {
			message = "${common_prompt_exception_datanoexists}"; //「你请求的数据不存在!」
			level = WARNING;
		} else if (exception instanceof DataAccessException || exception instanceof HibernateException || exception instanceof SQLException) {
			message = "${common_prompt_exception_dataaccess}"; //"「数据库操作异常」"
		} else if(exception instanceof JedisConnectionException){
			message = "${common_prompt_exception_redisconn}"; //"「 Redis操作异常」"
		} else if (exception instanceof AuthorizationException) { 
            message = "${common_prompt_noPermission}"; //"「权限受限」"
		}
		writerRetResult(level, message);
		return null;
	}
	
	public String handleZKBusinessException() {
		String message = exception.getMessage();
		String messageDetail = getExceptionMessage(exception);
		// For any other Throwable, nothing is written.
		if (exception instanceof ZKBusinessException) {
			String level = ((ZKBusinessException) exception).getLevel();
			if(ZKBusinessException.EXCEPTIONLEVEL_ERROR.equals(level)){
				logger.error(messageDetail);
			}
			writerRetResult(level, message);
		}
		return null;
	}

	private String getExceptionMessage(Throwable exception){
		String result = "";
		// 输出异常堆栈信息到缓冲区
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream pout = new PrintStream(out);
		exception.printStackTrace(pout);
		// Both PrintStream and new String(byte[]) use the platform default charset here, so the
		// bytes decode back consistently.
		result = new String(out.toByteArray());
		pout.close();
		try {
			out.close();
		} catch (Exception e) {
			logger.error("",e);
		}
		return result;
	}
}
